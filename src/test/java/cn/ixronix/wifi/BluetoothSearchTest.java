/*
 * Robolectric tests of the Bluetooth search flow: a scan started from the home screen, its timing,
 * the upload and the grouped result list; the permission, Bluetooth-off and logged-out branches;
 * and where a finished scan leads depending on free count, unpaid record and the offline setting.
 * setUp calls TestSupport.server(), enables the shadow adapter and grants location, so each test
 * starts where scanning is possible and changes only what it checks. The helpers start a scan,
 * advance the main looper past both scan passes, tap the result button and take the next started
 * Intent; resultTexts reads a result screen as three counts followed by four texts per row.
 */
package cn.ixronix.wifi;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.ixronix.wifi.adapter.BluetoothResultAdapter;
import cn.ixronix.wifi.ui.BluetoothSearchActivity;
import cn.ixronix.wifi.ui.BluetoothSearchResultActivity;
import cn.ixronix.wifi.ui.LoginPhoneActivity;
import cn.ixronix.wifi.ui.MainActivity;
import cn.ixronix.wifi.ui.PayOnceActivity;
import cn.ixronix.wifi.ui.PayVipActivity;
import cn.ixronix.wifi.ui.WebViewActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.SpUtil;
import cn.ixronix.wifi.view.RadarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSearchTest {
    /**
     * Permissions granted or denied and activities started during a test are recorded on this
     * application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        TestSupport.server();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter on, the screen starts in its "Bluetooth on" state and a tap on search
        // begins scanning at once.
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void homeEntryScansUploadsAndShowsResult() throws Exception {
        TestSupport.login();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // 海康威视 (danger) reported twice, 小米 (warn) once
        scanner.addScanResult(result("44:47:CC:00:00:01", "cam", -59, 1));
        scanner.addScanResult(result("44:47:CC:00:00:01", "cam", -59, 2));
        scanner.addScanResult(result("A4:45:19:00:00:02", "band", -79, 3));

        MainActivity main = TestSupport.start(new Intent(app, MainActivity.class));
        // Enters the search screen by tapping the Bluetooth tile in the home screen's shown
        // fragment, as a user would.
        TestSupport.click(StartTest.shownFragment(main).getView().findViewById(R.id.bluetooth_ConstraintLayout));
        BluetoothSearchActivity search = TestSupport.startNext();
        assertEquals("蓝牙已开启", TestSupport.text(search, R.id.bluetoothstate_textView));

        Button searchButton = search.findViewById(R.id.bluetooth_search_bnt);
        TestSupport.click(searchButton);
        RadarView radar = search.findViewById(R.id.radarView);
        assertTrue(radar.isScanning());
        assertFalse(searchButton.isEnabled());
        // two passes of 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertTrue(radar.isScanning());
        // Another 4.1 s makes 10.1 s in total, just past the end of both passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertFalse(radar.isScanning());
        assertEquals(View.GONE, searchButton.getVisibility());
        // Three results with two distinct MACs give the count of 2.
        assertTrue(TestSupport.text(search, R.id.searchResult_textview).contains("共发现 2 台设备"));

        TestSupport.click(search.findViewById(R.id.search_result_bnt));
        // nextStarted waits, since the activity starts only after the upload completes.
        Intent next = nextStarted();
        assertEquals(BluetoothSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("REALTIME", next.getStringExtra("busType"));
        List<String> shown = resultTexts(next);
        // grouped: warn before danger, distances from the first RSSI
        assertEquals(Arrays.asList("0个", "1个", "1个", "小米", "band", "约10.0m", "A4:45:19:00:00:02",
                "海康威视", "cam", "约1.0m", "44:47:CC:00:00:01"), shown);
        // Opening the same record as HISTORY must give exactly the list shown for REALTIME.
        assertEquals(shown, resultTexts(next.putExtra("busType", "HISTORY")));
    }

    @Test
    public void recycledResultRowDropsTheEarlierDevicesLook() {
        // The row built by WifiResultTest.rebound for this adapter must show only the
        // unknown-vendor texts and zero elevation, with nothing kept from an earlier binding.
        View row = WifiResultTest.rebound(BluetoothResultAdapter::new);
        assertEquals(Arrays.asList("未知厂商", "距离未知", "搜索厂商"), TestSupport.texts(row));
        assertEquals(0, row.findViewById(R.id.item_ConstraintLayout).getElevation(), 0);
    }

    @Test
    public void stateLoginPermissionAndMethodPage() {
        // Clearing the stored user info leaves the app logged out for the tap at 274.
        SpUtil.setUserInfoBean(app, null);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(adapter).setEnabled(false);
        BluetoothSearchActivity search = TestSupport.start(new Intent(app, BluetoothSearchActivity.class));
        // the screen turns Bluetooth on and asks for location
        assertTrue(adapter.isEnabled());
        ShadowActivity.PermissionsRequest asked = shadowOf(search).getLastRequestedPermission();
        // Index 1 of the request is fine location, so both location permissions were asked for in
        // order.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[1]);
        // Both results are −1, PackageManager.PERMISSION_DENIED, with no rationale due yet, which
        // leads to the settings dialog.
        search.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        dialogButton(R.id.dialog_positive_button);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        // denied before: the reason first; cancel tells what is lost
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // A new screen is started so that its permission check, which runs on start as shown
        // above, sees the rationale flag.
        search = TestSupport.start(new Intent(app, BluetoothSearchActivity.class));
        dialogButton(R.id.dialog_negative_button);
        // The first text of the dialog shown after cancelling must name the refused Bluetooth
        // permission.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).contains("您拒绝蓝牙设备权限"));

        // Bluetooth off: the tap only turns it on; then logged out: login
        shadowOf(app).clearNextStartedActivities();
        shadowOf(adapter).setEnabled(false);
        TestSupport.click(search.findViewById(R.id.bluetooth_search_bnt));
        assertTrue(adapter.isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
        // With Bluetooth now on and no user stored, the second tap leads to the login screen.
        TestSupport.click(search.findViewById(R.id.bluetooth_search_bnt));
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The method link opens the Bluetooth instructions page in WebViewActivity.
        TestSupport.click(search.findViewById(R.id.lin_action));
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiConstantParam.Html_BlueToothInstructionsHtml, page.getStringExtra("bundleData"));
    }

    @Test
    public void routesByOffstatusEntitlementAndResultState() throws Exception {
        TestSupport.login();
        // the free count: result screen, which uses it
        BluetoothSearchActivity search = TestSupport.start(new Intent(app, BluetoothSearchActivity.class));
        TestSupport.click(search.findViewById(R.id.bluetooth_search_bnt));
        // Bluetooth switched off and on while scanning: the label follows
        shadowOf(adapter).setEnabled(false);
        // The screen learns of the change only from this broadcast; idling the looper delivers it
        // before the label is checked.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("蓝牙未开启，请先打开蓝牙", TestSupport.text(search, R.id.bluetoothstate_textView));
        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("蓝牙已开启", TestSupport.text(search, R.id.bluetoothstate_textView));
        // The scan begun before the toggling still finishes and uploads normally.
        Intent next = finishScanAndUpload(search);
        assertEquals(BluetoothSearchResultActivity.class.getName(), next.getComponent().getClassName());
        resultTexts(next); // the result screen's ScanRecord_List uses the user's one free scan

        // nothing left: pay once for this record
        next = finishScanAndUpload(scan());
        // The free scan is used up, so this record leads to the pay-once screen for a Bluetooth
        // scan.
        assertEquals(PayOnceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BLUETOOTH", next.getStringExtra("scanType"));
        // its result asks for VIP
        TestSupport.start(new Intent(app, BluetoothSearchResultActivity.class)
                .putExtra("scanRecordId", next.getIntExtra("scanRecordId", 0)).putExtra("busType", "REALTIME"));
        // Opening that unpaid record's result sends the user on to the VIP purchase screen.
        assertEquals(PayVipActivity.class.getName(), nextStarted().getComponent().getClassName());

        // app offline: result screen without the entitlement check
        TestSupport.server().setting("offstatus", "1");
        // The finally block puts offstatus back to 0 even if the scan or upload fails.
        try {
            next = finishScanAndUpload(scan());
        } finally {
            TestSupport.server().setting("offstatus", "0");
        }
        assertEquals(BluetoothSearchResultActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Starts a fresh search screen and taps search; the caller must be logged in with Bluetooth on
     * for the scan to begin.
     */
    private BluetoothSearchActivity scan() {
        BluetoothSearchActivity search = TestSupport.start(new Intent(app, BluetoothSearchActivity.class));
        TestSupport.click(search.findViewById(R.id.bluetooth_search_bnt));
        return search;
    }

    private Intent finishScanAndUpload(BluetoothSearchActivity search) {
        // 10.1 s covers both scan passes, matching the timing checked in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));
        TestSupport.click(search.findViewById(R.id.search_result_bnt));
        return nextStarted();
    }

    private Intent nextStarted() {
        // Starting happens after an asynchronous upload, so this waits; peek leaves the Intent
        // queued and get then takes it.
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Counts, then each row's level, name, distance and MAC. */
    private List<String> resultTexts(Intent intent) {
        BluetoothSearchResultActivity result = TestSupport.start(intent);
        RecyclerView list = result.findViewById(R.id.bluetooth_RecyclerView);
        // Either rows or the "没有数据" toast ends the wait, so a record without devices also returns.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0 || "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        // A short idle lets the RecyclerView lay out its children before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.normalNum_textView, R.id.warnNum_textView, R.id.dangerNum_textView}) {
            out.add(TestSupport.text(result, id));
        }
        // Only laid-out child rows are read, so the list is expected to fit the screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.lable_textView, R.id.hostname_textView, R.id.distance_textView, R.id.mac_textView}) {
                out.add(TestSupport.text(list.getChildAt(i), id));
            }
        }
        return out;
    }

    private static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private ScanResult result(String mac, String name, int rssi, long time) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // The scan record is null and the time goes in as the timestamp, so results for one device
        // differ only in RSSI and time.
        return new ScanResult(device, null, rssi, time);
    }
}
