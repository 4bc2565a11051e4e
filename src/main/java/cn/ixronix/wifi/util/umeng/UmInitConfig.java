/*
 * Configures the Umeng SDK in one call: common initialisation for a phone device, WeChat and QQ
 * share credentials with the app's file provider for image sharing, no capture of uncaught
 * exceptions, share counting from H5 pages kept from being counted twice, and automatic page
 * tracking.
 */
package cn.ixronix.wifi.util.umeng;

import android.content.Context;
import android.os.Handler;

import cn.ixronix.wifi.BaseApplication;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class UmInitConfig {
    /**
     * The log tag takes the name of BaseApplication, not of this class.
     */
    private static final String TAG = BaseApplication.class.getName();

    private Handler handler;

    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";


    public void UMinit(Context context) {
        // 参数一：当前上下文context；
        // 参数二：设备类型，UMConfigure.DEVICE_TYPE_PHONE表示手机；
        // 参数三：Push推送业务的secret
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");

        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // 微信 图片分享文件提供者
        PlatformConfig.setWXFileProvider("cn.ixronix.wifi.fileprovider");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // QQ 图片分享文件提供者
        PlatformConfig.setQQFileProvider("cn.ixronix.wifi.fileprovider");

        // 不捕获未处理异常
        MobclickAgent.setCatchUncaughtExceptions(false);
        /**
         *  UMConfigure.setProcessEvent用于在h5页面中调用原生分享时，防止重复统计分享。
         */
        UMConfigure.setProcessEvent(true);
        // 页面统计采用自动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


}
