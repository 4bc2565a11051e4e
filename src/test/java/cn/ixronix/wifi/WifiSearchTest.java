package cn.ixronix.wifi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.ixronix.wifi.ui.LoginPhoneActivity;
import cn.ixronix.wifi.ui.MainActivity;
import cn.ixronix.wifi.ui.PayOnceActivity;
import cn.ixronix.wifi.ui.PayVipActivity;
import cn.ixronix.wifi.ui.WifiSearchResultActivity;
import cn.ixronix.wifi.ui.search.WifiSearchFragment;
import cn.ixronix.wifi.view.RadarView;
import cn.ixronix.wifi.view.WaveView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wi-Fi search and its result from the home screen's Wi-Fi entry: Wi-Fi at 127.0.0.1/29, so only 127.0.0.1..6 is probed. */
@RunWith(RobolectricTestRunner.class)
public class WifiSearchTest {
    /**
     * Order matters: the requested permissions are compared to this array in order.
     */
    static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each openSearch; later reads use the last MainActivity started.
     */
    private MainActivity main;

    /**
     * Both the detailed and the coarse state follow connected; the same info serves the
     * connectivity manager and the broadcast extra.
     */
    static NetworkInfo netInfo(boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Returns the WifiManager so a test can later turn Wi-Fi off while the connectivity state
     * stays as set.
     */
    private WifiManager wifi(boolean connected) throws Exception {
        TestSupport.server();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A loopback address, so every host probed in its subnet is this machine and can answer.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setSSID("TestNet");
        // The gauge turns this RSSI into the 60 checked later.
        shadowOf(info).setRssi(-70);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = 0xF8FFFFFF; // 255.255.255.248, low byte first as Android gives it
        shadowOf(wm).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, netInfo(connected));
        return wm;
    }

    /**
     * The click waits until navigation shows WifiSearchFragment, then returns that fragment's view
     * for id lookups.
     */
    private View openSearch() {
        main = TestSupport.start(new Intent(app, MainActivity.class));
        TestSupport.click(main.findViewById(R.id.wifi_ConstraintLayout));
        TestSupport.waitUntil(() -> StartTest.shownFragment(main) instanceof WifiSearchFragment);
        return StartTest.shownFragment(main).getView();
    }

    private void broadcast(boolean connected) {
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, netInfo(connected)));
        // With a true condition, waitUntil only idles the main looper once, which delivers the
        // broadcast.
        TestSupport.waitUntil(() -> true);
    }

    /**
     * The upload button turning visible marks the end of the scan.
     */
    private View scan(View v) {
        TestSupport.click(v.findViewById(R.id.auto_search_bnt));
        View upload = v.findViewById(R.id.search_result_bnt);
        TestSupport.waitUntil(() -> upload.getVisibility() == View.VISIBLE);
        return upload;
    }

    private Intent upload(View button) {
        TestSupport.click(button);
        // peek leaves the intent queued, so startNext can still take it.
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).peekNextStartedActivity();
    }

    /** "ip level" of each row, and the three counts (normal, warn, danger) last. */
    static List<String> shown(WifiSearchResultActivity r, int rows) {
        RecyclerView rv = r.findViewById(R.id.wifi_RecyclerView);
        // Rows come from HTTP answers on worker threads, so this polls until the adapter holds the
        // expected count.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == rows);
        rv.measure(0, 0);
        // A 1080 by 20000 layout gives room for every row, so the RecyclerView creates a child for
        // each and the loop reads all of them.
        rv.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(TestSupport.text(rv.getChildAt(i), R.id.ip_textView) + " " + TestSupport.text(rv.getChildAt(i), R.id.level_textView));
        }
        out.addAll(Arrays.asList(TestSupport.text(r.getWindow().getDecorView(), R.id.normalNum_textView),
                TestSupport.text(r.getWindow().getDecorView(), R.id.warnNum_textView), TestSupport.text(r.getWindow().getDecorView(), R.id.dangerNum_textView)));
        return out;
    }

    @Test
    public void scanFindsLoopbackHostsUploadsAndShowsResult() throws Exception {
        wifi(true);
        shadowOf(app).grantPermissions(LOCATION);
        TestSupport.login();
        View v = openSearch();
        // Permissions granted beforehand mean no request is made.
        assertNull(shadowOf(main).getLastRequestedPermission());
        // The connected broadcast fills in the network name and the signal gauge.
        broadcast(true);
        assertEquals("当前连接WIFI：TestNet", TestSupport.text(v, R.id.wifiname_textView));
        assertEquals(60, ((WaveView) v.findViewById(R.id.wifipower)).getProgress());
        TestSupport.click(v.findViewById(R.id.app_title_action));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        RadarView radar = v.findViewById(R.id.radarView);
        // While the scan runs, the radar spins and the start button is disabled.
        TestSupport.click(v.findViewById(R.id.auto_search_bnt));
        assertTrue(radar.isScanning());
        assertFalse(v.findViewById(R.id.auto_search_bnt).isEnabled());
        View upload = v.findViewById(R.id.search_result_bnt);
        TestSupport.waitUntil(() -> upload.getVisibility() == View.VISIBLE);
        assertFalse(radar.isScanning());
        assertEquals(View.GONE, v.findViewById(R.id.auto_search_bnt).getVisibility());
        // 127.0.0.2..6 answer; the phone's own 127.0.0.1 is left to the fragment
        assertEquals("检测完成，共发现 5 台设备", TestSupport.text(v, R.id.searchResult_textview));
        // The private list is read by reflection; it is the live instance, so the wait below sees
        // it grow.
        Field hosts = WifiSearchFragment.class.getDeclaredField("hosts");
        hosts.setAccessible(true);
        List<?> found = (List<?>) hosts.get(StartTest.shownFragment(main));
        TestSupport.waitUntil(() -> found.size() == 6); // the phone joins after its NetBIOS lookup

        Intent next = upload(upload);
        assertEquals(WifiSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("REALTIME", next.getStringExtra("busType"));
        assertTrue(next.getIntExtra("scanRecordId", 0) > 0);
        String unknown = " 未获取到MAC地址，无法识别厂商";
        List<String> shown = shown(TestSupport.startNext(), 6);
        // Row 0, the phone, keeps its place, and sorting the subList reorders shown itself.
        Collections.sort(shown.subList(1, 6)); // the scan's threads report in any order
        // Counts 1, 0, 5: the phone is normal and the five hosts without a MAC are counted as
        // danger.
        assertEquals(Arrays.asList("127.0.0.1 本机", "127.0.0.2" + unknown, "127.0.0.3" + unknown, "127.0.0.4" + unknown,
                "127.0.0.5" + unknown, "127.0.0.6" + unknown, "1", "0", "5"), shown);
    }

    @Test
    public void scanNeedsLoginAndConnectedWifi() throws Exception {
        // Disconnected and not logged in at first.
        WifiManager wm = wifi(false);
        shadowOf(app).grantPermissions(LOCATION);
        View v = openSearch();
        TestSupport.click(v.findViewById(R.id.auto_search_bnt));
        // Without a stored user, the start button opens the login screen and no scan begins.
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(((RadarView) v.findViewById(R.id.radarView)).isScanning());

        // Stores a user, so the later click passes the login check and reaches the Wi-Fi check.
        TestSupport.login();
        WaveView gauge = v.findViewById(R.id.wifipower);
        broadcast(true);
        assertEquals(60, gauge.getProgress());
        broadcast(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the signal refresh loop has stopped
        assertEquals("未连接WIFI，请先连接WIFI", TestSupport.text(v, R.id.wifiname_textView));
        assertEquals(0, gauge.getProgress());

        // Wi-Fi on but not connected: no scan, the button is back
        TestSupport.click(v.findViewById(R.id.auto_search_bnt));
        TestSupport.waitUntil(() -> true);
        // After the start click with Wi-Fi disconnected, the screen shows this message and resets
        // the button instead of scanning.
        assertEquals("WIFI未开启或未连接，请先连接WIFI", TestSupport.text(v, R.id.wifiname_textView));
        assertTrue(v.findViewById(R.id.auto_search_bnt).isEnabled());
        assertEquals("开始检测", TestSupport.text(v, R.id.auto_search_bnt));
        assertFalse(((RadarView) v.findViewById(R.id.radarView)).isScanning());
        assertEquals(View.GONE, v.findViewById(R.id.search_result_bnt).getVisibility());

        broadcast(true);
        // Wi-Fi turned off while the network info still says connected must still read as not
        // connected.
        wm.setWifiEnabled(false);
        broadcast(true);
        assertEquals("未连接WIFI，请先连接WIFI", TestSupport.text(v, R.id.wifiname_textView));
        assertEquals(0, gauge.getProgress());
        // No screen opened on any of these paths after the login screen was taken.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void uploadGoesToPayOnceUnlessEntitledOrOffline() throws Exception {
        wifi(true);
        shadowOf(app).grantPermissions(LOCATION);
        // freeCount 0 applies while the user is created, giving this user no free scans. The
        // finally restores 1 because the static server is shared by later tests in this JVM.
        TestSupport.server().setting("freeCount", 0);
        try {
            TestSupport.login();
        } finally {
            TestSupport.server().setting("freeCount", 1);
        }
        View upload = scan(openSearch());
        Intent pay = upload(upload);
        assertEquals(PayOnceActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("WIFI", pay.getStringExtra("scanType"));
        int record = pay.getIntExtra("scanRecordId", 0);
        assertTrue(record > 0);
        // Clearing the queue lets the wait below see only what the result screen starts.
        shadowOf(app).clearNextStartedActivities();

        // the result screen itself sends a user with no entitlement to VIP
        TestSupport.start(new Intent(app, WifiSearchResultActivity.class).putExtra("scanRecordId", record).putExtra("busType", "REALTIME"));
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PayVipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With offstatus 1, the same button goes straight to the result screen. Its record id is
        // one above the first upload's, so a second record was made.
        TestSupport.server().setting("offstatus", "1");
        try {
            Intent result = upload(upload);
            assertEquals(WifiSearchResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(record + 1, result.getIntExtra("scanRecordId", 0));
        } finally {
            TestSupport.server().setting("offstatus", "0");
        }
    }

    @Test
    public void locationPermissionRationaleDeniedAndNeverAgain() throws Exception {
        wifi(true);
        // -1 is PackageManager.PERMISSION_DENIED for both permissions.
        int[] denied = {-1, -1};
        // Two rounds, each opening a new MainActivity: first with a rationale shown, then without,
        // as after never ask again.
        for (boolean rationale : new boolean[]{true, false}) {
            for (String p : LOCATION) {
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
            }
            openSearch();
            // With a rationale, a dialog comes first and the request is made only after its
            // positive button.
            if (rationale) {
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick(); // 授权
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            assertEquals(Arrays.asList(LOCATION), Arrays.asList(asked.requestedPermissions));
            // Clearing keeps the settings intent read at the end from being mixed with earlier
            // starts.
            shadowOf(app).clearNextStartedActivities();
            // The denial is delivered directly, as the system would deliver it after the prompt.
            main.onRequestPermissionsResult(asked.requestCode, LOCATION, denied);
        }
        // denied with a rationale: an alert; without one (never ask again): the app's settings page
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick(); // 进入设置
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package.
        assertEquals("package:cn.ixronix.wifi", settings.getDataString());
    }
}
