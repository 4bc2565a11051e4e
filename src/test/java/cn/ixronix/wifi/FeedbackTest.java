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
    public void countsCutsRefusesBlankAndSubmits() throws Exception {
        HistoryTest.login();
        FeedbackInfoActivity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackInfoActivity.class));
        EditText text = screen.findViewById(R.id.desrc_editText);
        TextView left = screen.findViewById(R.id.leftcharcount_textView);

        text.setText("abc");
        assertEquals("还可以输入2997字数", left.getText().toString());
        text.setText(new String(new char[3005]).replace('\0', 'x'));
        assertEquals("超出字数限制", ShadowToast.getTextOfLatestToast());
        assertEquals(3000, text.length());
        assertEquals("还可以输入0字数", left.getText().toString());

        text.setText(" \n ");
        Thread.sleep(400); // xUtils' @Event drops a click within 300 ms of the last one
        screen.findViewById(R.id.submit_bnt).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        text.setText("很好用");
        Thread.sleep(400);
        screen.findViewById(R.id.submit_bnt).performClick();
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("提交成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
    }
}
