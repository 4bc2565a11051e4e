/*
 * A null-or-zero-length check for strings.
 */
package cn.ixronix.wifi.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 或 "" 为空（空白串不算空）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
