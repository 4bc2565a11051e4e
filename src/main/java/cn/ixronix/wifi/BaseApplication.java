/*
 * Application subclass that runs once at process start. It records the app's version name,
 * initializes xUtils with debugging off, keeps the application context in a static field for code
 * that has no Context, and sets up Umeng analytics with automatic page tracking and WeChat sharing
 * keys.
 */
package cn.ixronix.wifi;

import android.app.Application;
import android.content.Context;

import cn.ixronix.wifi.util.MethodUtil;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

public class BaseApplication extends Application{
    /**
     * Null until onCreate has run, so getAppContext returns null if called earlier.
     */
    private static Context appContext;
    public static String MyVersionName = "0";
    public static Context getAppContext() { return appContext; }

    @Override
    public void onCreate() {
        super.onCreate();
        MyVersionName = MethodUtil.getVersionName(this);
        x.Ext.init(this);
        x.Ext.setDebug(false);
        appContext = this;
        UMConfigure.setLogEnabled(false);
        //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        //选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //微信 appid appsecret
        PlatformConfig.setWeixin("WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER");

    }
}
