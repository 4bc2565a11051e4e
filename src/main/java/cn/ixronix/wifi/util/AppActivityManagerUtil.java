/*
 * Process-wide singleton list of live activities. getInstance lazily creates it under the class
 * lock, and activities are added and later removed by identity.
 */
package cn.ixronix.wifi.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 管理器：BaseActivity 在 onCreate 时加入，在 onDestroy 时移出。
 */
public class AppActivityManagerUtil {

    private static AppActivityManagerUtil instance;
    /**
     * Stack extends Vector, so each add and remove is synchronized. Removing an activity that is
     * not present does nothing.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppActivityManagerUtil() {
    }

    public static synchronized AppActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new AppActivityManagerUtil();
        }
        return instance;
    }

    /**
     * 加入管理器
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 退出管理器
     */
    public void killActivity(Activity activity) {
        // Only drops the reference from the list; the activity itself is not finished here.
        activityStack.remove(activity);
    }
}
