/*
 * Tests SettingMainActivity against the server's version settings. versionCode 2 on the server,
 * newer than the app's 1.0.0, gives the new-version badge and dialog; versionCode 1 gives the
 * up-to-date toast. It also opens the three page entries in WebViewActivity and checks logout.
 * upToDate sets versionCode to 1 and puts 2 back in finally, the value the other tests here and in
 * HomeTest rely on.
 */
package cn.ixronix.wifi;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.ui.LoginPhoneActivity;
import cn.ixronix.wifi.ui.SettingMainActivity;
import cn.ixronix.wifi.ui.WebViewActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.SpUtil;
import cn.ixronix.wifi.view.AppTitleBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static SettingMainActivity settings() {
        return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class));
    }

    @Test
    public void versionPagesAndLogout() throws Exception {
        TestSupport.server();
        // A stored user with id 1 gives logout something to clear.
        UserInfoBean user = new UserInfoBean();
        user.setId(1);
        SpUtil.setUserInfoBean(RuntimeEnvironment.getApplication(), user);
        SettingMainActivity settings = settings();
        // The version label comes from the app itself, before any answer arrives.
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.versionnum_textView)).getText().toString());

        // Newer version on the server: badge, then the dialog leads to the apk address.
        TestSupport.waitUntil(() -> settings.findViewById(R.id.newVersion_textView).getVisibility() == View.VISIBLE);
        TestSupport.click(settings.findViewById(R.id.version_constraint));
        // The dialog is found by its message text, which carries the server's version name.
        TestSupport.dialog("有新版本1.1.0可以更新").findViewById(R.id.dialog_positive_button).performClick();
        Intent apk = HomeTest.nextStarted();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals(ApiConstantParam.Html_AboutUsDesrcHtml, apk.getDataString());

        // The three pages, each shown by WebViewActivity with its title and address.
        Object[][] pages = {{R.id.userPolicy_constraint, "用户协议", ApiConstantParam.Html_AppUserPolicyHtml},
                {R.id.privacyPolicy_constraint, "隐私政策", ApiConstantParam.Html_AppPrivacyPolicyHtml},
                {R.id.aboutUs_constraint, "关于我们", ApiConstantParam.Html_AboutUsDesrcHtml}};
        for (Object[] page : pages) {
            // The Integer cast is needed because each row of the array holds Objects.
            TestSupport.click(settings.findViewById((Integer) page[0]));
            // startNext turns the started intent into a running WebViewActivity, so its title bar
            // and WebView can be read.
            WebViewActivity web = TestSupport.startNext();
            AppTitleBar bar = web.findViewById(R.id.app_title_bar);
            assertEquals(page[1], bar.getTitle().getText().toString());
            WebView view = web.findViewById(R.id.webView);
            // getLastLoadedUrl gives the address the activity passed to the WebView.
            assertEquals(page[2], shadowOf(view).getLastLoadedUrl());
        }

        // Logout clears the stored user and opens login.
        TestSupport.click(settings.findViewById(R.id.logout_textView));
        // Logout asks for confirmation first; only the positive button clears the user.
        TestSupport.dialog("温馨提示").findViewById(R.id.dialog_positive_button).performClick();
        assertNull(SpUtil.getUserInfoBean(settings));
        assertTrue(settings.isFinishing());
        assertEquals(LoginPhoneActivity.class.getName(), HomeTest.nextStarted().getComponent().getClassName());
    }

    @Test
    public void upToDate() {
        TestSupport.server().setting("versionCode", 1);
        try {
            SettingMainActivity settings = settings();
            // The loading dialog closes when the answer is in.
            TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.GONE, settings.findViewById(R.id.newVersion_textView).getVisibility());
            // With no newer version the tap shows a toast instead of the update dialog.
            TestSupport.click(settings.findViewById(R.id.version_constraint));
            assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.server().setting("versionCode", 2);
        }
    }
}
