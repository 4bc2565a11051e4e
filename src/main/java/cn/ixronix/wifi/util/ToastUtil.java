/*
 * Shows a short or long Toast with the given text.
 */
package cn.ixronix.wifi.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 封装
 */
public class ToastUtil {

    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastShowLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
