/*
 * Robolectric test of the feedback screen: the remaining-characters label, the cut at 3000
 * characters with a toast, refusal of text that is only whitespace, and a submit that finishes the
 * screen with a thank-you toast.
 */
package cn.ixronix.wifi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ixronix.wifi.ui.FeedbackInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void countsCutsRefusesBlankAndSubmits() {
        TestSupport.login();
        FeedbackInfoActivity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackInfoActivity.class));
        EditText text = screen.findViewById(R.id.desrc_editText);
        TextView left = screen.findViewById(R.id.leftcharcount_textView);

        text.setText("abc");
        // 3000 − 3 = 2997 characters are left.
        assertEquals("还可以输入2997字数", left.getText().toString());
        // 3005 'x' characters, five over the limit; the screen keeps the first 3000 and shows a
        // toast.
        text.setText(new String(new char[3005]).replace('\0', 'x'));
        assertEquals("超出字数限制", ShadowToast.getTextOfLatestToast());
        assertEquals(3000, text.length());
        assertEquals("还可以输入0字数", left.getText().toString());

        // Spaces and a newline count as empty, so the screen stays open with a prompt.
        text.setText(" \n ");
        TestSupport.click(screen.findViewById(R.id.submit_bnt));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        text.setText("很好用");
        TestSupport.click(screen.findViewById(R.id.submit_bnt));
        // The submit completes asynchronously, so the test waits for the screen to finish before
        // checking the toast.
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("提交成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
    }
}
