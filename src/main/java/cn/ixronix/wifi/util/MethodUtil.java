/*
 * Reads this app's own package metadata through PackageManager: version name, version code and the
 * channel meta-data value. It returns "" or 0 instead of throwing when a lookup fails.
 */
package cn.ixronix.wifi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：版本、渠道。
 */
public class MethodUtil {

    /**
     * Flags 0 asks for basic info only, which still includes versionName and versionCode.
     */
    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 版本名称（manifest 的 versionName），取不到为 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = packageInfo(context).versionName;
            // A manifest without a versionName yields "" rather than null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 版本号（manifest 的 versionCode），取不到为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 渠道名（manifest 的 meta-data "UMENG_CHANNEL"），取不到为 ""
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Bundle.get returns an Object, so a numeric channel such as 1001 comes back as
                // its toString, "1001".
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
