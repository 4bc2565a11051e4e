// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served by any registry):
// a search request of "times" BLE scans of "duration" ms each, built as the app builds it.
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    private final int duration;
    private final int times;

    private SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /** 每轮扫描时长（毫秒） */
    public int getDuration() {
        return duration;
    }

    /** 扫描轮数 */
    public int getTimes() {
        return times;
    }

    public static class Builder {
        private int duration;
        private int times;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
