/*
 * Robolectric tests of the Wi-Fi and Bluetooth scan-history lists: a first page of ten records,
 * loading more by pulling up at the bottom, reloading by pulling down at the top, and opening a
 * record's result. record() creates records through TestSupport.api, drag() sends a four-event
 * touch gesture to the refresh layout, and tapRow() clicks a row and peeks the Intent it starts
 * without taking it, so TestSupport.startNext can start that screen afterwards.
 */
package cn.ixronix.wifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.ui.BluetoothSearchResultActivity;
import cn.ixronix.wifi.ui.MyBluetoothSearchRecordActivity;
import cn.ixronix.wifi.ui.MyWifiSearchRecordActivity;
import cn.ixronix.wifi.ui.WifiSearchResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Uploads a scan of n devices and unlocks it (ScanRecord_List) as the search screens do; returns its id. */
    private static int record(UserInfoBean user, String scanType, int n) {
        JSONArray hosts = new JSONArray();
        for (int i = 0; i < n; i++) {
            hosts.add(new JSONObject().fluentPut("ip", "127.0.0." + (i + 2)).fluentPut("macAddress", "00:11:22:33:44:" + (10 + i)));
        }
        int id = TestSupport.api("ScanRecord_Upload", new JSONObject().fluentPut("scanType", scanType).fluentPut("hostList", hosts),
                user.getId()).getIntValue("content");
        TestSupport.api("ScanRecord_List", new JSONObject().fluentPut("scanRecordId", id), user.getId());
        return id;
    }

    /** A finger drag over the view from y to y, as a pull would. */
    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at the start, a first move 30 px toward the end, then the end twice, e.g. 400 → 50
        // gives 400, 370, 50, 50.
        float[] ys = {from, from + Math.signum(to - from) * 30, to, to};
        for (int i = 0; i < 4; i++) {
            // Events are 10 ms apart at a fixed x of 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
        // Two seconds of looper time let the pull's loading and list update run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    private static Intent tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Peeking leaves the Intent queued for the startNext call that follows.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void wifiHistoryPagesRefreshesLoadsMoreAndOpensResult() {
        // The finally block puts offstatus back to 0 once the 13 records exist, even if an upload
        // fails.
        TestSupport.server().setting("offstatus", "1");
        UserInfoBean user = TestSupport.login();
        int newest = 0;
        try {
            // One Bluetooth record is made first; the Wi-Fi list must leave it out and show only
            // the 12 Wi-Fi records.
            record(user, "BLUETOOTH", 1);
            for (int i = 1; i <= 12; i++) {
                // Only the last, newest record has 3 devices; its text and its id at row 0 show
                // newest-first order.
                newest = record(user, "WIFI", i == 12 ? 3 : 1);
            }
        } finally {
            TestSupport.server().setting("offstatus", "0");
        }
        Activity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyWifiSearchRecordActivity.class));
        RecyclerView list = screen.findViewById(R.id.wifi_RecyclerView);
        View refresh = screen.findViewById(R.id.refreshLayout);
        // The first page holds 10 of the 12 records.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(TestSupport.texts(list).contains("本次WIFI检测共发现 3 台设备"));

        list.scrollToPosition(9);
        TestSupport.waitUntil(() -> !list.canScrollVertically(1));
        // Pulling up at the bottom loads the remaining 2 records.
        drag(refresh, 400, 50);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        TestSupport.waitUntil(() -> !list.canScrollVertically(1));
        drag(refresh, 400, 50);
        // A further pull finds nothing more: a toast, and the count stays at 12.
        TestSupport.waitUntil(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        TestSupport.waitUntil(() -> !list.canScrollVertically(-1));
        // Pulling down at the top reloads, leaving only the first page of 10.
        drag(refresh, 50, 400);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        Intent open = tapRow(list, 0);
        assertEquals(WifiSearchResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("HISTORY", open.getStringExtra("busType"));
        assertEquals(newest, open.getIntExtra("scanRecordId", 0));
        Activity result = TestSupport.startNext();
        RecyclerView devices = result.findViewById(R.id.wifi_RecyclerView);
        // The newest record's result screen lists its 3 devices.
        TestSupport.waitUntil(() -> devices.getAdapter().getItemCount() == 3);
    }

    @Test
    public void bluetoothHistoryListsItsRecordsAndOpensResult() {
        UserInfoBean user = TestSupport.login();
        int id = record(user, "BLUETOOTH", 2);
        Activity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyBluetoothSearchRecordActivity.class));
        RecyclerView list = screen.findViewById(R.id.bluetooth_RecyclerView);
        // The user's single Bluetooth record, holding 2 devices, forms the whole list.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(TestSupport.texts(list).contains("本次蓝牙检测共发现 2 个设备"));

        Intent open = tapRow(list, 0);
        assertEquals(BluetoothSearchResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("HISTORY", open.getStringExtra("busType"));
        assertEquals(id, open.getIntExtra("scanRecordId", 0));
        Activity result = TestSupport.startNext();
        RecyclerView devices = result.findViewById(R.id.bluetooth_RecyclerView);
        TestSupport.waitUntil(() -> devices.getAdapter().getItemCount() == 2);
    }
}
