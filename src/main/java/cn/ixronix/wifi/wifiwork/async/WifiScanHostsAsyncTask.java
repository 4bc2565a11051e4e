/*
 * Finds hosts on the Wi-Fi network and streams each one to a weakly held MainAsyncResponse as it
 * is found. doInBackground runs `ip neighbor` once on Android 10 and up, then calls
 * onProgressUpdate directly, so the whole scan runs on the worker thread. That scan reads the
 * neighbor table (`ip neighbor` on Android 10+, /proc/net/arp below). When it finds entries, it
 * appends the phone, flags the DHCP gateway, and resolves each name in a cached thread pool. When
 * it finds none, pool tasks ping .1 to .254 of the gateway's /24. Each host goes out through
 * processDuring(host) from a pool thread. After the pool finishes, processFinish(true) is called
 * from the worker thread.
 */
package cn.ixronix.wifi.wifiwork.async;

import android.net.DhcpInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import cn.ixronix.wifi.util.StringUtil;
import cn.ixronix.wifi.wifiwork.Host;
import cn.ixronix.wifi.wifiwork.response.MainAsyncResponse;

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

import jcifs.netbios.NbtAddress;

public class WifiScanHostsAsyncTask extends AsyncTask<Integer, Void, Void> {

    /**
     * Held weakly so the task does not keep the caller alive; every report re-reads it and skips
     * the call when it has been cleared.
     */
    private final WeakReference<MainAsyncResponse> delegate;

    private DhcpInfo dhcpInfo;
    private String internalMobileIpAddress;
    private String selfMobileMacAddress;
    public WifiScanHostsAsyncTask(MainAsyncResponse delegate, DhcpInfo dhcpInfo, String internalMobileIpAddress, String selfMobileMacAddress) {
        super();
        this.delegate = new WeakReference<MainAsyncResponse>(delegate);
        this.dhcpInfo = dhcpInfo;
        this.internalMobileIpAddress = internalMobileIpAddress;
        this.selfMobileMacAddress = selfMobileMacAddress;
    }

    /**
     * 核心点改进： 先用 ip neighbor 扫描本地，然后再用 ping 来进行补充，因为有些IP运行ping的时候就会出现不可到达的问题
     * @param integers ip,掩码值,wifi 编码
     * @return null
     */
    @Override
    protected Void doInBackground(Integer... integers) {
        // Expects three Integer values; fewer throw on indexing.
        int intIP = integers[0]; //IP
        int shortHostMask = integers[1];
        int wifiCode = integers[2];
        // The command output is read and discarded here (unread, a large table would block the
        // command); this only waits for one run to exit before the scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Runtime runtime = Runtime.getRuntime();
            try {
                Process process = runtime.exec(IP_CMD);
                byte[] discarded = new byte[4096];
                // Reads in 4 KB chunks until end of stream so the command can finish writing and
                // exit.
                while (process.getInputStream().read(discarded) != -1) { }
                process.waitFor();
                process.destroy();
            } catch (IOException e) {
            } catch (InterruptedException e) {
            }
        }
        // Runs onProgressUpdate, which performs the entire scan, here on the worker thread;
        // publishProgress would run it on the main thread.
        onProgressUpdate();//开始
        return null;
    }
    private String intToIp(int addr) {
        return (addr & 0xFF) + "."
                + ((addr >> 8) & 0xFF) + "."
                + ((addr >> 16) & 0xFF) + "."
                + (addr >> 24 & 0xFF);
    }

    /**
     * Final so a subclass cannot replace the scan; doInBackground calls it directly and it returns
     * only after every pooled task is done.
     */
    @Override
    protected final void onProgressUpdate(Void...values) {
        // Filled only on this thread before any task starts; pool tasks then read the Host objects
        // and set their names.
        List<Host> hosts = new ArrayList<>();
        BufferedReader reader = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Process ipNeighborProcess = Runtime.getRuntime().exec(IP_CMD);
                // The output is read before waitFor: unread, a table larger than the pipe buffer
                // would block the command and waitFor would never return.
                reader = new BufferedReader(new InputStreamReader(ipNeighborProcess.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // A resolved entry looks like "<ip> dev <iface> lladdr <mac> <STATE>": MAC at
                    // field 4, state last. Entries lacking lladdr have too few fields.
                    String[] split = line.split("\\s+");
                    if (split.length <= 4) {
                        continue;
                    }
                    String ip = split[0];
                    // A literal address is parsed without DNS; IPv6 link-local and loopback
                    // neighbors are dropped.
                    InetAddress byName = InetAddress.getByName(ip);
                    if (byName.isLinkLocalAddress() || byName.isLoopbackAddress()) {
                        continue;
                    }
                    String macAddress = split[4];
                    String state = split[split.length - 1];
                    if (NEIGHBOR_FAILED.equals(state) || NEIGHBOR_INCOMPLETE.equals(state)) {
                        continue;
                    }
                    hosts.add(new Host(ip, macAddress));
                }
                ipNeighborProcess.waitFor();
                int exitValue = ipNeighborProcess.exitValue();
                // A nonzero exit discards the parsed entries, so the ping-sweep branch runs
                // instead.
                if (exitValue != 0) {
                    hosts.clear();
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
                        // /proc/net/arp columns are IP, HW type, Flags, HW address, Mask, Device;
                        // flags 0x0 or an all-zero MAC mark unresolved entries.
                        String[] split = line.split("\\s+");
                        String ip = split[0];
                        String status = split[2];
                        String macAddress = split[3];
                        if (ARP_INCOMPLETE.equals(status) || ARP_INACTIVE.equals(macAddress)) {
                            continue;
                        }
                        hosts.add(new Host(ip, macAddress));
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
        ExecutorService executor = Executors.newCachedThreadPool();
        // ia also supplies the base address that the sweep branch iterates over.
        InetAddress ia = null;
        String hostAddress = null;
        try {
            // The gateway address from DHCP. If it fails to resolve, gatewayIp stays null and no
            // host is flagged as gateway.
            ia = InetAddress.getByName(intToIp(this.dhcpInfo.gateway));
            // toString puts a slash before the literal, so removing "/" leaves the dotted address
            // used for string comparisons.
            hostAddress = ia.toString().replace("/", "");
        } catch (UnknownHostException e) {

        }
        // Known neighbors go to name resolution; an empty table switches to the active sweep.
        if(hosts.size() >0) {
            // hostAddress is assigned after its declaration, so the lambda needs this effectively
            // final copy.
            final String gatewayIp = hostAddress;
            /**我的手机*/
            Host myPhone = new Host(internalMobileIpAddress, selfMobileMacAddress);
            myPhone.setLocal(true);
            hosts.add(myPhone);
            // Each host gets its own pooled task, so processDuring calls arrive in completion
            // order, not list order.
            hosts.forEach((host)-> {
                String ipadr = host.getIp();
                // Gateway detection is an exact string match against the DHCP gateway address.
                if(!StringUtil.isEmpty(gatewayIp) && gatewayIp.equals(ipadr)) {
                    host.setIzGatewayIp(true);
                }
                executor.execute(
                        () ->{
                    try {
                        String strWifiIPAddress = InetAddress.getByName(ipadr).getCanonicalHostName();
                        Log.i("检测到hostname",strWifiIPAddress);

                        if(StringUtil.isEmpty(strWifiIPAddress) || strWifiIPAddress.equals(ipadr)) {
                            NbtAddress wifiIPaddress = NbtAddress.getByName(ipadr);
                            String wifinetbios = wifiIPaddress.nextCalledName();
                            if(!StringUtil.isEmpty(wifinetbios)) {
                                strWifiIPAddress = wifinetbios;
                            }
                        }
                        // If either lookup throws UnknownHostException, the name is left unset,
                        // but the host is still reported below.
                        host.setHostName(strWifiIPAddress);
                    } catch (UnknownHostException e) {
                    }
                    // Runs on a pool thread, so the delegate must tolerate calls off the main
                    // thread and from several threads at once.
                    MainAsyncResponse mainAsyncResponse = this.delegate.get();
                    if (mainAsyncResponse != null) {
                        mainAsyncResponse.processDuring(host);
                    }
                });
            });
        } else {
            try {
                byte[] address = ia.getAddress();
                // Sweeps .1 to .254 of the gateway's /24, one pooled task per address.
                for(int i = 1; i <= 254;i++ ) {
                    address[3] = (byte)i;
                    // Each task captures this iteration's subIpa and checkHostAddress, not the
                    // address array, which the next iteration changes.
                    InetAddress subIpa = InetAddress.getByAddress(address);
                    String checkHostAddress = subIpa.toString().replace("/", "");
                    Log.i("检测到IP==开始",checkHostAddress);
                    // The anonymous Runnable can capture only effectively final locals, so the
                    // gateway string is copied per iteration.
                    String currentGatewayIp = hostAddress;
                    executor.execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Waits up to 300 ms per address. An IOException is
                                        // swallowed below, so that address is just not reported.
                                        if (subIpa.isReachable(300)) {
                                            Log.i("检测到IP==可回显",checkHostAddress);
                                            String strWifiIPAddress = subIpa.getCanonicalHostName();
                                            if (StringUtil.isEmpty(strWifiIPAddress) || strWifiIPAddress.equals(checkHostAddress)) {
                                                NbtAddress wifiIPaddress = NbtAddress.getByName(checkHostAddress);
                                                String wifinetbios = wifiIPaddress.nextCalledName();
                                                if (!StringUtil.isEmpty(wifinetbios)) {
                                                    strWifiIPAddress = wifinetbios;
                                                }
                                            }
                                            Log.i("检测到IP==hostname",strWifiIPAddress);
                                            Host newhost;
                                            // The phone's own IP is marked local and given
                                            // selfMobileMacAddress. The gateway IP is marked as
                                            // gateway; it and others get an empty MAC.
                                            if(checkHostAddress.equals(internalMobileIpAddress)) {
                                                newhost = new Host(checkHostAddress, selfMobileMacAddress, strWifiIPAddress);
                                                newhost.setLocal(true);
                                            } else if (checkHostAddress.equals(currentGatewayIp)) {
                                                newhost = new Host(checkHostAddress, "", strWifiIPAddress);
                                                newhost.setIzGatewayIp(true);
                                            } else {
                                                newhost = new Host(checkHostAddress, "", strWifiIPAddress);
                                            }
                                            // Reported immediately from the pool thread, so hosts
                                            // appear in the order their probes succeed.
                                            MainAsyncResponse mainAsyncResponse = delegate.get();
                                            if (mainAsyncResponse != null) {
                                                mainAsyncResponse.processDuring(newhost);
                                            }
                                        } else {
                                            Log.i("检测到IP==不可回显",checkHostAddress);
                                        }
                                    } catch (IOException e) {
                                    }
                                }
                            }
                    );
                }
            } catch (UnknownHostException e) {
            }
        }
        // shutdown lets queued tasks finish. The loop polls isTerminated with no timeout, so one
        // hung lookup or probe keeps this method from returning.
        executor.shutdown();
        while (!executor.isTerminated()){ }
        // The finish report is sent from the worker thread once all tasks are done, not from
        // onPostExecute.
        MainAsyncResponse mainAsyncResponse = this.delegate.get();
        if (mainAsyncResponse != null) {
            mainAsyncResponse.processFinish(true);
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
    private static final String ARP_INACTIVE = "00:00:00:00:00:00";

    /**
     * Runtime.exec splits this into the program "ip" and the argument "neighbor".
     */
    private static final String IP_CMD = "ip neighbor";
    /**
     * Last-column states of `ip neighbor` output whose entries are skipped as unresolved.
     */
    private static final String NEIGHBOR_FAILED = "FAILED";
    private static final String NEIGHBOR_INCOMPLETE = "INCOMPLETE";

    /**
     * Only calls super; completion has already been reported from the scan itself.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }


}
