// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served by any registry):
// told when Bluetooth is turned on (true) or off (false).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {

    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
