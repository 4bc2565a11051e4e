// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served by any registry):
// one device reported by a search; equal to another result for the same device address.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {

    public BluetoothDevice device;
    public int rssi;

    public SearchResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchResult)) {
            return false;
        }
        return device.getAddress().equals(((SearchResult) o).device.getAddress());
    }

    @Override
    public int hashCode() {
        return device.getAddress().hashCode();
    }
}
