/*
 * Scans the subnet around the DHCP gateway for reachable hosts, names each one and reports it to a
 * weakly held listener. `run` turns the gateway integer into dotted form and probes each address
 * in turn. For each host that answers, it tries reverse DNS first and falls back to a NetBIOS name
 * query. Each host is passed to `processFinish` together with a running count. Any lookup or I/O
 * failure ends the scan and is reported, and `processFinish(true)` then comes last whenever the
 * listener was alive at the start.
 */
package cn.ixronix.wifi.wifiwork.runnable;

import android.net.DhcpInfo;
import android.util.Log;

import cn.ixronix.wifi.util.StringUtil;
import cn.ixronix.wifi.wifiwork.Host;
import cn.ixronix.wifi.wifiwork.response.MainAsyncResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jcifs.netbios.NbtAddress;

public class ScanHostsDhcpInfoRunnable implements Runnable {

    private final WeakReference<MainAsyncResponse> delegate;
    private DhcpInfo dhcpInfo;

    public ScanHostsDhcpInfoRunnable(WeakReference<MainAsyncResponse> delegate, DhcpInfo dhcpInfo) {
        this.delegate = delegate;
        this.dhcpInfo = dhcpInfo;
    }

    @Override
    public void run() {
        final AtomicInteger count = new AtomicInteger(0);
        // The listener is read once, so if it has been collected the scan still runs but nothing
        // is reported.
        MainAsyncResponse response = delegate.get();
        List<Host> foundHosts = new ArrayList<>();
        Host host = null;
        try {
            //得到网关对应的IP地址，扫描其所在网段
            InetAddress gateWay = InetAddress.getByName(intToIp(this.dhcpInfo.gateway));
            byte[] ip = gateWay.getAddress();

            // Only the last octet changes, so this scans the /24 around the gateway, skipping .0 and
            // .255. Probes run one after another; 254 misses at 100 ms each take about 25 s.
            for (int i = 1; i <= 254; i++) {
                    // Overwrites the last octet of the gateway's own address bytes, keeping the
                    // first three.
                    ip[3] = (byte) i;
                    InetAddress address = InetAddress.getByAddress(ip);
                    //判断网络是否可达 超时时间为100ms
                    if (address.isReachable(100)) {
                        host = new Host();
                        final String ipAddress = address.toString().replace("/", "");
                        Log.i("检测到IP", ipAddress);
                        // Reverse lookup, which gives back the IP text itself when no name is
                        // found, hence the check below.
                        final String machineName = InetAddress.getByName(ipAddress).getCanonicalHostName();

                        String hostName = machineName;
                        if(StringUtil.isEmpty(machineName) || machineName.equals(ipAddress)) {
                            // A failed NetBIOS query throws, which is caught below and stops the
                            // rest of the scan.
                            NbtAddress nbtAddress = NbtAddress.getByName(ipAddress);
                            String calledName = nbtAddress.nextCalledName();
                            if(!StringUtil.isEmpty(calledName)) {
                                hostName = calledName;
                            }
                        }
                        Log.i("检测到hostname", hostName);
                        host.setIp(ipAddress);
                        host.setHostName(hostName);
                        foundHosts.add(host);

                        if (null != response) {
                            count.incrementAndGet();
                            response.processFinish(host, count);
                        }
                    } else if (!address.getHostAddress().equals(address.getHostName())) {
                        Log.i("检测到IP", address.getHostAddress() + "machine is kNown in a DNS lookup");
                    }
            }
        } catch (UnknownHostException e) {
            count.decrementAndGet();
            if (null != response) {
                response.processFinish(e);
            }
        } catch (IOException e) {
            count.decrementAndGet();
            if (null != response) {
                response.processFinish(e);
            }
        } finally {
            if (null != response) {
                response.processFinish(true);
            }
        }
    }

    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }
}
