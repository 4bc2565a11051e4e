// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served by any registry):
// the log methods the app calls, written to android.util.Log.
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {

    private static final String TAG = "BluetoothKit";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
