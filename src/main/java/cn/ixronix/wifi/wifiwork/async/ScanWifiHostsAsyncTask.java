/*
 * Finds the hosts on the phone's Wi-Fi network in the background and reports them through a weakly
 * held MainAsyncResponse. doInBackground first gives slices of the subnet's address range to
 * ScanHostsRunnable workers and waits for them. It then collects IP/MAC pairs from `ip neighbor`
 * on Android 10 and up, or from /proc/net/arp below that. It pings the /24 only when those pairs
 * are empty. The pairs plus the phone itself become Host objects, named by reverse DNS with a
 * NetBIOS fallback, and go to the delegate once through publishProgress. The lifecycle callbacks
 * report begin, finish and cancel.
 */
package cn.ixronix.wifi.wifiwork.async;

import android.net.DhcpInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import cn.ixronix.wifi.util.StringUtil;
import cn.ixronix.wifi.wifiwork.Host;
import cn.ixronix.wifi.wifiwork.response.MainAsyncResponse;
import cn.ixronix.wifi.wifiwork.runnable.ScanHostsRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jcifs.netbios.NbtAddress;

public class ScanWifiHostsAsyncTask extends AsyncTask<Integer, List<Host>, Integer> {

    /**
     * Held weakly so the task does not keep the caller alive; every callback re-reads it and skips
     * the call when it has been cleared.
     */
    private final WeakReference<MainAsyncResponse> delegate;
    private DhcpInfo dhcpInfo;
    private String internalMobileIpAddress;
    private String selfMobileMacAddress;

    public ScanWifiHostsAsyncTask(MainAsyncResponse delegate, DhcpInfo dhcpInfo, String internalMobileIpAddress, String selfMobileMacAddress) {
        super();
        this.delegate = new WeakReference<MainAsyncResponse>(delegate);
        this.dhcpInfo = dhcpInfo;
        this.internalMobileIpAddress = internalMobileIpAddress;
        this.selfMobileMacAddress = selfMobileMacAddress;
    }

    /**
     * 核心点改进： 先用 ip neighbor 扫描本地，然后再用 ping 来进行补充，因为有些IP运行ping的时候就会出现不可到达的问题
     *
     * @param integers IP, 掩码位数, wifi 编码
     * @return 找到的主机数量
     */
    @Override
    protected Integer doInBackground(Integer... integers) {
        // Expects three values in this order: address as an int, prefix length, Wi-Fi code; fewer
        // throw on indexing.
        int intIP = integers[0]; //IP
        int shortHostMask = integers[1];
        int wifiCode = integers[2];
        MainAsyncResponse mainAsyncResponse = this.delegate.get();
        /* Init variables */
        AtomicInteger allWifiStuff = new AtomicInteger(0);
        List<Pair<String, String>> ipAndMacHostAddress = new ArrayList<>();
        ExecutorService executor = Executors.newCachedThreadPool();

        double hostBits = 32d - shortHostMask;
        // Additive binds tighter than shift, so this is (-1 >> (32 - m)) << (32 - m). -1 stays -1
        // under the arithmetic shift, so the result is the network mask: for m = 24, -1 << 8 =
        // 0xFFFFFF00. ANDing the address with it and adding one gives the first host.
        int hostPart = -1 >> 32 - shortHostMask << 32 - shortHostMask;
        int minIPAddress = intIP & hostPart;
        minIPAddress++;

        // For m = 24: hostCount = 256 - 2 = 254, threadCount = 8, ipPerThread = ceil(254 / 8) =
        // 32.
        int hostCount = (int) Math.pow(2, hostBits) - 2; // host count range
        int threadCount = (int) hostBits;
        int ipPerThread = (int) Math.ceil((double) hostCount / threadCount);
        int fromHost = minIPAddress;
        // The first range spans fromHost..fromHost+30 and each later one spans 32 addresses. For
        // base n with m = 24 the ranges are n+1..n+31, n+32..n+63, and so on up to n+224..n+255.
        int toHost = (fromHost + ipPerThread) - 2;
        for (int i = 0; i < threadCount; i++) {
            executor.execute(new ScanHostsRunnable(fromHost, toHost, wifiCode, delegate));
            fromHost = toHost + 1;
            toHost = fromHost + ipPerThread - 1;
        }
        // wait until all threads are finished
        executor.shutdown();
        // Blocks up to five minutes for the range workers, then shutdownNow interrupts any still
        // running. An interrupt while waiting is kept, and a cancelled task skips the ping sweep.
        try {
            // Should not be reached, but keeps app from running
            // infinitely in background if some thread runs infinitely
            executor.awaitTermination(5, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        executor.shutdownNow();
        /**
         * 步骤1:首先用ip neighbor（或 ARP 表）扫描本地
         */
        BufferedReader reader = null;
        // Android 10 (Q) and up read neighbors via the `ip neighbor` command; older versions read
        // the kernel ARP file directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Process ipNeighborProcess = Runtime.getRuntime().exec(IP_CMD);
                // The output is read before waitFor: unread, a table larger than the pipe buffer
                // would block the command and waitFor would never return.
                reader = new BufferedReader(new InputStreamReader(ipNeighborProcess.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // A resolved entry looks like "<ip> dev <iface> lladdr <mac> <STATE>", so the
                    // MAC is field 4 and the state is the last field. Entries with no lladdr have
                    // too few fields and are skipped.
                    String[] split = line.split("\\s+");
                    if (split.length <= 4) {
                        continue;
                    }
                    String ip = split[0];
                    // With a literal address, getByName parses it without a DNS query. The check
                    // drops IPv6 link-local and loopback neighbors.
                    InetAddress byName = InetAddress.getByName(ip);
                    if (byName.isLinkLocalAddress() || byName.isLoopbackAddress()) {
                        continue;
                    }
                    String macAddress = split[4];
                    String state = split[split.length - 1];
                    if (NEIGHBOR_FAILED.equals(state) || NEIGHBOR_INCOMPLETE.equals(state)) {
                        continue;
                    }
                    ipAndMacHostAddress.add(new Pair<>(ip, macAddress));
                }
                ipNeighborProcess.waitFor();
                int exitValue = ipNeighborProcess.exitValue();
                // A nonzero exit throws away everything parsed, which leaves the list empty and
                // lets the ping sweep run.
                if (exitValue != 0) {
                    ipAndMacHostAddress.clear();
                }
                ipNeighborProcess.destroy();
            } catch (IOException e) {
            } catch (InterruptedException e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            try {
                File arpTabl = new File(ARP_TABLE);
                if (arpTabl.exists() && arpTabl.canRead()) {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(ARP_TABLE), "UTF-8"));
                    //Skip the first line of the arp table:
                    reader.readLine();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        // /proc/net/arp columns are IP, HW type, Flags, HW address, Mask, Device,
                        // so flags are field 2 and the MAC is field 3.
                        String[] split = line.split("\\s+");
                        String ip = split[0];
                        String status = split[2];
                        String macAddress = split[3];
                        if (ARP_INCOMPLETE.equals(status) || ARP_INACTIVE.equals(macAddress)) {
                            continue;
                        }
                        ipAndMacHostAddress.add(new Pair<>(ip, macAddress));
                    }
                }
            } catch (IOException e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        /**
         * 步骤2:用ping 来补充扫描 可以行性 危险，因为存在有些IP一直获取不到的
         */
        if (ipAndMacHostAddress.size() <= 0 && !isCancelled()) {
            try {
                // intToIp takes the low byte first, matching how DhcpInfo stores addresses.
                String ipAddress = intToIp(this.dhcpInfo.ipAddress);
                byte[] address = InetAddress.getByName(ipAddress).getAddress();
                // Sweeps .1 to .254 inside the /24 of the phone's own address, replacing only the
                // last octet. The probes run one after another.
                for (int i = 1; i <= 254; i++) {
                    address[3] = (byte) i;
                    InetAddress ia = InetAddress.getByAddress(address);
                    if (ia.isReachable(100)) {
                        String checkHostAddress = ia.toString().replace("/", "");
                        Log.i("检测到IP", checkHostAddress);
                        // The name found here is only logged; the pair gets an empty MAC, and
                        // names are resolved again for every host further down.
                        String strWifiIPAddress = InetAddress.getByName(checkHostAddress).getCanonicalHostName();
                        if (StringUtil.isEmpty(strWifiIPAddress) || strWifiIPAddress.equals(checkHostAddress)) {
                            // Reverse DNS gave nothing useful (empty, or the IP echoed back), so
                            // the NetBIOS name is used when it is non-empty.
                            NbtAddress wifiIPaddress = NbtAddress.getByName(checkHostAddress);
                            String wifinetbios = wifiIPaddress.nextCalledName();
                            if (!StringUtil.isEmpty(wifinetbios)) {
                                strWifiIPAddress = wifinetbios;
                            }
                        }
                        Log.i("检测到hostname", strWifiIPAddress);
                        ipAndMacHostAddress.add(new Pair<>(checkHostAddress, ""));
                    }
                }
            } catch (UnknownHostException e) {
                // Any lookup failure here ends the sweep and is reported; the hosts found so far
                // are kept.
                if (mainAsyncResponse != null) {
                    // The delegate gets the exception here, on the worker thread; onPostExecute
                    // later still calls processFinish(true) unless the task is cancelled.
                    mainAsyncResponse.processFinish(e);
                }
            } catch (IOException e) {
                if (mainAsyncResponse != null) {
                    mainAsyncResponse.processFinish(e);
                }
            }
        }

        List<Host> hosts = new ArrayList<>();
        // The phone goes first and is flagged local, so the list always holds at least one host
        // and the result is at least 1.
        Host myPhone = new Host(internalMobileIpAddress, selfMobileMacAddress);
        myPhone.setLocal(true);
        hosts.add(myPhone);
        for (Pair<String, String> hostInfo : ipAndMacHostAddress) {
            String hostIp = hostInfo.first;
            String hostMac = hostInfo.second;
            Host host = new Host(hostIp, hostMac);
            hosts.add(host);
        }

        // Names are resolved one host at a time on this thread. If either lookup throws
        // UnknownHostException, that host keeps no name and the loop continues.
        for (Host host : hosts) {
            String strWifiIPAddress = null;
            String ipadr = host.getIp();
            try {
                strWifiIPAddress = InetAddress.getByName(ipadr).getCanonicalHostName();
                if (StringUtil.isEmpty(strWifiIPAddress) || strWifiIPAddress.equals(ipadr)) {
                    NbtAddress wifiIPaddress = NbtAddress.getByName(ipadr);
                    String wifinetbios = wifiIPaddress.nextCalledName();
                    if (!StringUtil.isEmpty(wifinetbios)) {
                        strWifiIPAddress = wifinetbios;
                    }
                }
                host.setHostName(strWifiIPAddress);
            } catch (UnknownHostException e) {
            }
        }

        // The whole list goes to onProgressUpdate on the main thread in a single batch; the
        // returned count includes the phone.
        publishProgress(hosts);
        return hosts.size();
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    @Override
    protected void onProgressUpdate(List<Host>... values) {
        super.onProgressUpdate(values);
        // doInBackground publishes exactly one list, so only values[0] is read.
        List<Host> host = values[0];
        MainAsyncResponse mainAsyncResponse = this.delegate.get();
        if (mainAsyncResponse != null) {
            mainAsyncResponse.processDuring(host, host.size());
        }
    }

    /**
     * NETBIOS 文件服务类型 0x20
     */
    private static final int NETBIOS_FILE_SERVER = 0x20;

    /**
     * ARP表(地址解析协议)，仅在 Android 10 以下读取
     */
    private static final String ARP_TABLE = "/proc/net/arp";
    /**
     * ARP 无效条目标记
     */
    private static final String ARP_INCOMPLETE = "0x0";
    /**
     * An all-zero hardware address means the entry has no resolved MAC, so it is skipped.
     */
    private static final String ARP_INACTIVE = "00:00:00:00:00:00";

    /**
     * Runtime.exec splits this on whitespace into the program "ip" and its argument "neighbor".
     */
    private static final String IP_CMD = "ip neighbor";
    /**
     * States in the last column of `ip neighbor` output that mark an unresolved neighbor; those
     * entries are skipped.
     */
    private static final String NEIGHBOR_FAILED = "FAILED";
    private static final String NEIGHBOR_INCOMPLETE = "INCOMPLETE";

    /**
     * Runs on the main thread before doInBackground, so the delegate hears processBegin before any
     * results.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        MainAsyncResponse mainAsyncResponse = this.delegate.get();
        if (mainAsyncResponse != null) {
            mainAsyncResponse.processBegin();
        }
    }

    /**
     * Runs only when the task was not cancelled, and always reports true, whatever the host count.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        MainAsyncResponse mainAsyncResponse = this.delegate.get();
        if (mainAsyncResponse != null) {
            mainAsyncResponse.processFinish(true);
        }
    }

    /**
     * Called instead of onPostExecute after cancel; the worker may still have been sweeping when
     * cancel was requested.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        MainAsyncResponse mainAsyncResponse = this.delegate.get();
        if (mainAsyncResponse != null) {
            mainAsyncResponse.processCancel();
        }
    }
}
