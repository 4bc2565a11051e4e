package cn.ixronix.wifi.wifiwork.response;

import cn.ixronix.wifi.wifiwork.Host;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description: 扫描主机回调
 */
public interface MainAsyncResponse {

    /**
     * 发现一台主机（工作线程调用）
     *
     * @param host 主机
     * @param i    共享计数：每台上报的主机加1，接收方处理后减1；扫描结束由 processFinish(true) 通知
     */
    void processFinish(Host host, AtomicInteger i);

    /**
     * 扫描进度：已探测的地址数（工作线程调用）
     */
    void processFinish(int output);

    /**
     * 文本结果
     */
    void processFinish(String output);

    /**
     * 扫描结束，true 为全部完成
     */
    void processFinish(boolean output);

    /**
     * 扫描出错
     */
    <T extends Throwable> void processFinish(T output);
}
