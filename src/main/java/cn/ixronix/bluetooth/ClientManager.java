/*
 * Hands out one shared BluetoothClient built on the application context from BaseApplication. The
 * client is created lazily under the class lock and rebuilt only when that context object changes.
 */
package cn.ixronix.bluetooth;

import android.content.Context;

import cn.ixronix.wifi.BaseApplication;

import com.inuker.bluetooth.library.BluetoothClient;

/**
 * 应用唯一的蓝牙客户端，用应用上下文创建。
 */
public class ClientManager {

    private static BluetoothClient mClient;
    private static Context mContext;

    public static synchronized BluetoothClient getClient() {
        Context context = BaseApplication.getAppContext();
        // 应用上下文一个进程只有一个；换了（如测试里新建的 Application）才重建
        if (mClient == null || mContext != context) {
            // The context is stored so later calls can compare against it and keep returning the
            // same client.
            mContext = context;
            mClient = new BluetoothClient(context);
        }
        return mClient;
    }
}
