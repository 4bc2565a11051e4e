// Stand-in for the Umeng share SDK's PlatformConfig (com.umeng.socialize, not served by any registry):
// the setters the app calls; they keep the share platforms' keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    /** 平台名 -> 配置项 */
    private static final Map<String, String> CONFIGS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("weixin.appId", appId);
        CONFIGS.put("weixin.appSecret", appSecret);
    }

    public static void setWXFileProvider(String authority) {
        CONFIGS.put("weixin.fileProvider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("qq.appId", appId);
        CONFIGS.put("qq.appKey", appKey);
    }

    public static void setQQFileProvider(String authority) {
        CONFIGS.put("qq.fileProvider", authority);
    }
}
