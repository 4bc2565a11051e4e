/*
 * Drives LoginPhoneActivity against the test server through the input checks, the code countdown,
 * a wrong code, the policy box, and a correct code that stores the user and opens MainActivity; a
 * second test taps the privacy link in the policy text. The countdown is advanced with the main
 * looper's idleFor rather than real time. To see that app info reached the server with the user
 * id, the test captures System.out, where a "/User_AddAppInfo userId=" line is expected, and
 * restores it in finally.
 */
package cn.ixronix.wifi;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.ui.LoginPhoneActivity;
import cn.ixronix.wifi.ui.MainActivity;
import cn.ixronix.wifi.ui.WebViewActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginBySmsCode() {
        TestSupport.server();
        LoginPhoneActivity login = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class));
        EditText phone = login.findViewById(R.id.telphone_editText);
        EditText code = login.findViewById(R.id.smscode_editText);
        TextView send = login.findViewById(R.id.sendCode_textView);

        // Before any input: sending a code with an empty phone gives a toast, and the login button
        // stays disabled.
        View button = login.findViewById(R.id.login_button);
        TestSupport.click(send);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(button.isEnabled());
        // Text in the code field alone enables the button; the missing phone is caught on click.
        code.setText("x");
        assertTrue(button.isEnabled());
        TestSupport.click(button);
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());

        // Send code: the countdown runs 60 s, then the label is back and clickable.
        String tel = TestSupport.freshPhone();
        phone.setText(tel);
        TestSupport.click(send);
        // The sent text shows first, and the label stops taking clicks while counting.
        TestSupport.waitUntil(() -> "验证码已发送".equals(send.getText().toString()));
        assertFalse(send.isClickable());
        // One second of looper time is one tick: 60 - 1 = 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", send.getText().toString());
        // Another 60 s covers the remaining 59 ticks and the reset of the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // A wrong code: the server's message, no user.
        TestSupport.click(button);
        TestSupport.waitUntil(() -> TestSupport.dialog("验证码错误") != null);
        assertFalse(SpUtil.isLogin(login));

        // The policy box cleared: refused.
        ((CheckBox) login.findViewById(R.id.policy_checkBox)).setChecked(false);
        TestSupport.click(button);
        // The box is checked again afterwards so the last login is not refused for it.
        assertEquals(login.getString(R.string.warntip_agreepolicy), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.policy_checkBox)).setChecked(true);

        // The right code: user stored, app info reported with the user, MainActivity opened.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Kept to be restored in finally, so later tests print to the real stdout even if a wait
        // fails.
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            // smsCode reads back the code the server issued for this phone.
            code.setText(TestSupport.server().smsCode(tel));
            TestSupport.click(button);
            TestSupport.waitUntil(() -> SpUtil.isLogin(login));
            UserInfoBean user = SpUtil.getUserInfoBean(login);
            assertEquals(tel, user.getTelphone());
            TestSupport.waitUntil(() -> log.toString().contains("/User_AddAppInfo userId=" + user.getId()));
        } finally {
            System.setOut(out);
        }
        // Checked after the finally block: the login started MainActivity and finished itself.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void policyLinksOpenTheirPages() {
        LoginPhoneActivity login = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class));
        TextView policy = login.findViewById(R.id.policy_textView);
        Spanned text = (Spanned) policy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Two clickable spans in the policy text; index 1 is the privacy policy.
        assertEquals(2, links.length);
        links[1].onClick(policy);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // WebViewActivity takes its title from "mytitle" and its address from "bundleData".
        assertEquals("隐私政策", page.getStringExtra("mytitle"));
        assertEquals(ApiConstantParam.Html_AppPrivacyPolicyHtml, page.getStringExtra("bundleData"));
    }
}
