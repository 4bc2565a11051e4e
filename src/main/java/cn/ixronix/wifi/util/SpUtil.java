/*
 * Stores small values in one private SharedPreferences file, always opened through the application
 * context. The file holds boolean flags that default to false, and the logged-in user kept as a
 * JSON string under SpKey.UserInfo. setUserInfoBean writes or removes that entry, getUserInfoBean
 * parses it back, and isLogin depends on that parse.
 */
package cn.ixronix.wifi.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixronix.wifi.bean.UserInfoBean;

/**
 * SharedPreferences 封装：协议标记、登录用户。
 */
public class SpUtil {

    private static final String SP_NAME = "wifi_sp";

    /**
     * Uses the application context, so passing an Activity or a Service reaches the same file and
     * holds no reference to the caller.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written reads as false.
     */
    public static boolean getBool(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setBool(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 保存登录用户；传 null 清除（退出登录）
     */
    public static void setUserInfoBean(Context context, UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            sp(context).edit().remove(SpKey.UserInfo).apply();
        } else {
            sp(context).edit().putString(SpKey.UserInfo, FastJsonUtil.convertObjectToJSON(userInfoBean)).apply();
        }
    }

    /**
     * 登录用户，未登录为 null
     */
    public static UserInfoBean getUserInfoBean(Context context) {
        return FastJsonUtil.toBean(sp(context).getString(SpKey.UserInfo, null), UserInfoBean.class);
    }

    /**
     * 已保存带编号的用户即为已登录
     */
    public static boolean isLogin(Context context) {
        UserInfoBean userInfoBean = getUserInfoBean(context);
        // A saved user whose id is null still counts as logged out.
        return userInfoBean != null && userInfoBean.getId() != null;
    }
}
