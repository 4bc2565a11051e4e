/*
 * Probes one contiguous slice of IPv4 addresses on a worker thread. For each address it first
 * tries isReachable and then TCP connects to ports 80 and 554, and reports each host that answers
 * with its IP and reverse-resolved name. Progress is reported once per address, including the
 * skipped own address, so the total number of progress calls equals the slice size. All callbacks
 * go through a weak reference and are dropped if the receiver is gone.
 */
package cn.ixronix.wifi.wifiwork.runnable;

import cn.ixronix.wifi.wifiwork.Host;
import cn.ixronix.wifi.wifiwork.response.MainAsyncResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description: 探测一段连续的ip地址（start..stop，网络字节序整数），本机地址 self 跳过（由界面自己加入）。
 * 每个地址回调一次进度 processFinish(1)，每台有应答的主机回调 processFinish(Host, count)
 */
public class ScanHostsRunnable implements Runnable {

    /**
     * ping 不通时再试的端口：网页管理、RTSP（摄像头常用）
     */
    private static final int[] PORTS = {80, 554};

    /**
     * Bounds in network byte order, first octet in the high byte, both inclusive.
     */
    private final int start;
    private final int stop;
    private final int self;
    private final int timeout;
    private final AtomicInteger count;
    private final WeakReference<MainAsyncResponse> delegate;

    public ScanHostsRunnable(int start, int stop, int self, int timeout, AtomicInteger count, WeakReference<MainAsyncResponse> delegate) {
        this.start = start;
        this.stop = stop;
        this.self = self;
        this.timeout = timeout;
        this.count = count;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // A long index makes the loop run as unsigned, so stop = 0xFFFFFFFF cannot overflow into
        // an endless loop. The interrupt check lets shutdownNow end the loop between addresses.
        for (long i = start & 0xFFFFFFFFL; i <= (stop & 0xFFFFFFFFL) && !Thread.currentThread().isInterrupted(); i++) {
            // The phone's own address is not probed, but it still counts as progress below.
            if ((int) i != self) {
                probe((int) i);
            }
            MainAsyncResponse response = delegate.get();
            if (response != null) {
                response.processFinish(1);
            }
        }
    }

    private void probe(int ip) {
        try {
            // ByteBuffer is big-endian by default, so the high byte becomes the first octet. This
            // matches the network byte order of ip.
            InetAddress address = InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(ip).array());
            if (!answers(address)) {
                return;
            }
            Host host = new Host();
            host.setIp(address.getHostAddress());
            // This does a reverse lookup, which can block. When no name is found it returns the
            // address text.
            host.setHostName(address.getCanonicalHostName());
            MainAsyncResponse response = delegate.get();
            if (response != null) {
                // The counter is raised before the callback, so the receiver sees a count that
                // already includes this host.
                count.incrementAndGet();
                response.processFinish(host, count);
            }
        } catch (IOException e) {
            // 地址不可达，跳过
        }
    }

    private boolean answers(InetAddress address) throws IOException {
        // If this fails, each port is tried in turn, each with its own timeout. A silent address
        // can therefore take up to three timeouts.
        if (address.isReachable(timeout)) {
            return true;
        }
        for (int port : PORTS) {
            // try-with-resources closes the socket whether the connection works or fails.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), timeout);
                return true;
            } catch (IOException e) {
                // 端口未开放
            }
        }
        return false;
    }
}
