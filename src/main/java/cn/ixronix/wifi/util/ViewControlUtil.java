/*
 * Finds views by id in an Activity and reads their text with surrounding whitespace trimmed,
 * including an emptiness check built on StringUtil.
 */
package cn.ixronix.wifi.util;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 按 id 取控件及其文字
 */
public class ViewControlUtil {

    public static EditText getEt(Activity activity, int id) {
        // The return type is inferred from the call, so an id that belongs to a different widget
        // class fails with a ClassCastException.
        return activity.findViewById(id);
    }

    public static TextView getTv(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * EditText 的文字，去掉首尾空白
     */
    public static String getStrFrEdit(Activity activity, int id) {
        // An id that is not in the current layout gives null from findViewById, and getText then
        // throws a NullPointerException.
        return getEt(activity, id).getText().toString().trim();
    }

    public static String getStrFrTv(Activity activity, int id) {
        return getTv(activity, id).getText().toString().trim();
    }

    /**
     * 去掉首尾空白后为空
     */
    public static boolean isEditEmpty(Activity activity, int id) {
        // Whitespace-only input counts as empty here, because it is trimmed before
        // StringUtil.isEmpty runs.
        return StringUtil.isEmpty(getStrFrEdit(activity, id));
    }

    public static boolean isTvEmpty(Activity activity, int id) {
        return StringUtil.isEmpty(getStrFrTv(activity, id));
    }
}
