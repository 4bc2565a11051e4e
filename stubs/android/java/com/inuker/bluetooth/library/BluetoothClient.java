// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served by any registry):
// the BluetoothClient members the app calls, doing the real LE search through Android's
// BluetoothLeScanner and reporting Bluetooth on/off to registered listeners.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.List;

public class BluetoothClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> mStateListeners = new ArrayList<>();
    private SearchTask mSearchTask;

    public BluetoothClient(Context context) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // 只报告开、关两种稳定状态
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    for (BluetoothStateListener listener : new ArrayList<>(mStateListeners)) {
                        listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                    }
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        mStateListeners.remove(listener);
    }

    /**
     * 按请求搜索：每轮扫描 duration 毫秒，共 times 轮；先 onSearchStarted，结束时 onSearchStopped。
     * 正在进行的搜索先被取消（onSearchCanceled）。
     */
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        mSearchTask = new SearchTask(request, response);
        response.onSearchStarted();
        mSearchTask.nextRound();
    }

    /** 结束正在进行的搜索，回调 onSearchCanceled */
    public void stopSearch() {
        SearchTask task = mSearchTask;
        if (task != null) {
            task.end();
            task.response.onSearchCanceled();
        }
    }

    private class SearchTask extends ScanCallback implements Runnable {
        final SearchResponse response;
        final int duration;
        int roundsLeft;
        BluetoothLeScanner scanner;

        SearchTask(SearchRequest request, SearchResponse response) {
            this.response = response;
            this.duration = request.getDuration();
            this.roundsLeft = request.getTimes();
        }

        void nextRound() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (roundsLeft > 0 && adapter != null && adapter.isEnabled()) {
                scanner = adapter.getBluetoothLeScanner();
            }
            if (scanner == null) {
                end();
                response.onSearchStopped();
                return;
            }
            roundsLeft--;
            scanner.startScan(this);
            mHandler.postDelayed(this, duration);
        }

        /** 本轮时间到 */
        @Override
        public void run() {
            stopScan();
            nextRound();
        }

        void stopScan() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // 蓝牙已关闭时系统已停止扫描，stopScan 会抛异常
            if (scanner != null && adapter != null && adapter.isEnabled()) {
                scanner.stopScan(this);
            }
            scanner = null;
        }

        void end() {
            mHandler.removeCallbacks(this);
            stopScan();
            if (mSearchTask == this) {
                mSearchTask = null;
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mSearchTask == this) {
                response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi()));
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }
}
