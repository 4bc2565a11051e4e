/*
 * Tests PayOnceActivity and PayVipActivity against the test server, with user 1 stored before each
 * test. The first two tests check the agreement box and plan checks and go as far as the payment
 * SDKs, whose unpaid answers bring up a failure alert. The third applies shadows from TestShadows
 * so payment succeeds, then checks the screens that follow. payFails compares the latest dialog
 * with the one shown before the click, so each call needs a new alert even when an earlier one had
 * the same text.
 */
package cn.ixronix.wifi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.ui.MainActivity;
import cn.ixronix.wifi.ui.PayOnceActivity;
import cn.ixronix.wifi.ui.PayVipActivity;
import cn.ixronix.wifi.ui.WifiSearchResultActivity;
import cn.ixronix.wifi.util.SpUtil;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** The seeded user (13900000001) is user 1; pre-orders change nothing of it. */
    @Before
    public void logIn() {
        // Only the id is set; requests carry it as the user.
        UserInfoBean user = new UserInfoBean();
        user.setId(1);
        SpUtil.setUserInfoBean(RuntimeEnvironment.getApplication(), user);
    }

    private static Intent payOnce() {
        // scanRecordId 7 is checked again on the result screen's intent after a paid order.
        return new Intent(RuntimeEnvironment.getApplication(), PayOnceActivity.class)
                .putExtra("scanRecordId", 7).putExtra("scanType", "WIFI");
    }

    /** Clicks pay and waits for a new "支付失败" alert, then closes it. */
    private static void payFails(View payButton) {
        // Captured before the click, so an earlier alert cannot satisfy the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.click(payButton);
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Requiring dialog_message_textView keeps a dialog without it, such as a loading one,
            // from satisfying the wait.
            return d != before && d.isShowing() && d.findViewById(R.id.dialog_message_textView) != null;
        });
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", TestSupport.text(alert.getWindow().getDecorView(), R.id.dialog_message_textView));
        // The alert is closed before the next step clicks pay again.
        alert.findViewById(R.id.dialog_positive_button).performClick();
    }

    @Test
    public void payOnceChecksAndBothSdksAnswerUnpaid() {
        TestSupport.server();
        PayOnceActivity activity = TestSupport.start(payOnce());
        View root = activity.getWindow().getDecorView();
        // The price comes from the server; both ways show the same amount.
        TestSupport.waitUntil(() -> TestSupport.text(root, R.id.alipaymoney_TextView).equals("￥6.00元"));
        assertEquals("￥6.00元", TestSupport.text(root, R.id.wecharmoney_TextView));
        assertEquals(View.VISIBLE, root.findViewById(R.id.wechartpayway_constraint).getVisibility());

        View pay = root.findViewById(R.id.pay_bnt);
        TestSupport.click(pay);
        // With the box unchecked, pay is refused with a toast.
        assertEquals("您需要同意《用户协议》，请选中勾选框", ShadowToast.getTextOfLatestToast());
        TestSupport.click(root.findViewById(R.id.agree_checkBox));
        // Alipay (preselected): pre-order, then the stand-in's unpaid answer.
        payFails(pay);
        // WeChat: pre-order with the six fields, WeChat is not installed.
        TestSupport.click(root.findViewById(R.id.wechartpayway_constraint));
        payFails(pay);
        // Two failed payments leave the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payVipNeedsAgreementAndPlan() throws Exception {
        TestSupport.server();
        // The server handles one request at a time: an unfinished request holds the price list back.
        try (Socket stall = new Socket("127.0.0.1", TestSupport.PORT)) {
            OutputStream out = stall.getOutputStream();
            out.write("POST /Price_PayWaylist HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 2\r\n\r\n{".getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Gives the server 300 ms to take this connection before the activity sends its own
            // price request.
            Thread.sleep(300);
            PayVipActivity activity = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PayVipActivity.class));
            View pay = activity.findViewById(R.id.pay_bnt);
            // This box starts checked: the first click clears it, so pay is refused for the
            // agreement.
            TestSupport.click(activity.findViewById(R.id.agree_checkBox));
            TestSupport.click(pay);
            assertEquals("您需要同意《用户协议》，请选中勾选框", ShadowToast.getTextOfLatestToast());
            TestSupport.click(activity.findViewById(R.id.agree_checkBox));
            // With no price list yet, no plan is selected.
            TestSupport.click(pay);
            assertEquals("未选中套餐", ShadowToast.getTextOfLatestToast());
            // The second byte completes the body; blocking on one byte of reply means the server
            // has finished with this request and can serve the activity's.
            out.write('}');
            out.flush();
            stall.getInputStream().read();

            View root = activity.getWindow().getDecorView();
            // Once the list loads, the third plan shows 120.00 and the second 45.00.
            TestSupport.waitUntil(() -> TestSupport.text(root, R.id.price3_textView).equals("120.00"));
            assertEquals("45.00", TestSupport.text(root, R.id.price2_textView));
            assertEquals("1个月", TestSupport.text(root, R.id.count1_textView));
            TestSupport.click(root.findViewById(R.id.price3_constraint));
            payFails(pay);
        }
    }

    @Test
    @Config(shadows = {TestShadows.LooperCameraDevice.class, TestShadows.RecordingSession.class, TestShadows.PaidAliPay.class})
    public void whenTheSdkPaysTheScreensMoveOn() {
        // The server from serverIfFree goes to TestShadows.stop in finally, however the test ends.
        StubServer server = TestShadows.serverIfFree();
        try {
            PayOnceActivity once = TestSupport.start(payOnce());
            TestSupport.waitUntil(() -> TestSupport.text(once.getWindow().getDecorView(), R.id.alipaymoney_TextView).equals("￥6.00元"));
            TestSupport.click(once.findViewById(R.id.agree_checkBox));
            TestSupport.click(once.findViewById(R.id.pay_bnt));
            // After a paid answer the app toasts, then shows a loading dialog with the analysis
            // text.
            TestSupport.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(TestSupport.texts(loading.getWindow().getDecorView()).contains("正在分析设备信息"));
            // 3000 ms of looper time is enough for the dialog to close and the result screen to
            // start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertFalse(loading.isShowing());
            Intent result = shadowOf(once).getNextStartedActivity();
            assertEquals(WifiSearchResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(7, result.getIntExtra("scanRecordId", 0));
            assertEquals("REALTIME", result.getStringExtra("busType"));

            PayVipActivity vip = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PayVipActivity.class));
            TestSupport.waitUntil(() -> TestSupport.text(vip.getWindow().getDecorView(), R.id.price2_textView).equals("45.00"));
            // No box or plan click: the box starts checked and, once prices load, a plan is
            // already chosen, so pay goes straight through.
            TestSupport.click(vip.findViewById(R.id.pay_bnt));
            TestSupport.waitUntil(vip::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestShadows.stop(server);
        }
    }
}
