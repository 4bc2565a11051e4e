/*
 * Background task that probes every usable address in the current Wi-Fi subnet. It takes the
 * phone's IP, the prefix length and a timeout, finds the host range and splits it into contiguous
 * slices, one ScanHostsRunnable per slice on a cached thread pool. Each runnable reports progress
 * and found hosts to the delegate directly from its worker thread. The task waits up to five
 * minutes, interrupts any runnables still working, and then reports completion on the main thread.
 */
package cn.ixronix.wifi.wifiwork.async;

import android.os.AsyncTask;

import cn.ixronix.wifi.wifiwork.response.MainAsyncResponse;
import cn.ixronix.wifi.wifiwork.runnable.ScanHostsRunnable;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description: 扫描wifi子网内的主机：把子网地址段分给多个 ScanHostsRunnable 并发探测，
 * 每台主机由 runnable 回调 processFinish(Host, AtomicInteger)，全部结束后回调一次 processFinish(true)
 */
public class ScanHostsAsyncTask extends AsyncTask<Integer, Void, Void> {

    /**
     * 弱引用，扫描未结束时不持有界面
     */
    private final WeakReference<MainAsyncResponse> delegate;

    public ScanHostsAsyncTask(MainAsyncResponse delegate) {
        super();
        this.delegate = new WeakReference<MainAsyncResponse>(delegate);
    }

    /**
     * @param integers 本机IP（网络字节序整数）, 掩码位数, 超时ms
     */
    @Override
    protected Void doInBackground(Integer... integers) {
        long ip = integers[0] & 0xFFFFFFFFL;
        int hostBits = 32 - integers[1];
        int timeout = integers[2];

        // 网络地址和广播地址不探测（/31、/32 没有这两个地址）
        long network = ip & (0xFFFFFFFFL << hostBits) & 0xFFFFFFFFL;
        long first = hostBits <= 1 ? network : network + 1;
        long last = network + (1L << hostBits) - (hostBits <= 1 ? 1 : 2);

        // 与 ScanWifiHostsAsyncTask 相同：线程数为主机位数，地址平均分段
        long hostCount = last - first + 1;
        // One thread per host bit, never more than the number of hosts and at least one. /24 gives
        // 8 threads and /30 gives 2.
        int threadCount = (int) Math.max(1, Math.min(hostBits, hostCount));
        // Rounds up. For example, 254 hosts over 8 threads gives 32 per slice: .1–.32, .33–.64,
        // and so on up to .225–.254, where the last slice is cut short by last.
        long ipPerThread = (hostCount + threadCount - 1) / threadCount;

        // 任务自身占1，主机计数不会在扫描中途归零；扫描结束由 processFinish(true) 通知
        AtomicInteger count = new AtomicInteger(1);
        ExecutorService executor = Executors.newCachedThreadPool();
        for (long from = first; from <= last; from += ipPerThread) {
            long to = Math.min(from + ipPerThread - 1, last);
            // The casts return the addresses to signed ints, which keep the same bits in network
            // byte order. The runnable masks them back to unsigned.
            executor.execute(new ScanHostsRunnable((int) from, (int) to, (int) ip, timeout, count, delegate));
        }
        // shutdown() accepts no new work, but lets the queued slices finish.
        executor.shutdown();
        try {
            // 防止某个线程一直不结束
            executor.awaitTermination(5, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Interrupts any runnables still running after the wait. They check the interrupt flag
        // between addresses and stop.
        executor.shutdownNow();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The weak reference may already be cleared if the receiver has been collected.
        // processFinish(true) is sent even after a timeout or an interrupt.
        MainAsyncResponse mainAsyncResponse = this.delegate.get();
        if (mainAsyncResponse != null) {
            mainAsyncResponse.processFinish(true);
        }
    }
}
