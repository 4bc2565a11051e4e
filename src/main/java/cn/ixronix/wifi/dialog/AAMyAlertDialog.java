/*
 * General alert dialog built from dialog_my_alert: a title, a message, an optional red hint with
 * clickable HTML links, and up to two buttons. The constructor looks up the views and paints a
 * white 12dp-rounded panel. onCreate then makes the window transparent and 80% of the screen
 * width. A button becomes visible once it is set, and the divider between the buttons shows only
 * when both are visible. A click only runs the given listener, so that listener must dismiss the
 * dialog itself.
 */
package cn.ixronix.wifi.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.util.TextHtmlUtil;

/**
 * 通用提示对话框：标题、内容、可选的红色提示，以及"取消"与"确定"两个按钮。
 * 只有设置过的按钮才显示；按钮只调用传入的监听，关闭对话框由监听自己 dismiss。
 */
public class AAMyAlertDialog extends android.app.Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView messageRedView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private final View buttonLine;
    /**
     * Kept so setMessageRed can pass a context to TextHtmlUtil when building clickable HTML.
     */
    private final Context context;

    public AAMyAlertDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_alert);
        titleView = findViewById(R.id.dialog_title_textView);
        messageView = findViewById(R.id.dialog_message_textView);
        messageRedView = findViewById(R.id.dialog_messageRed_textView);
        negativeButton = findViewById(R.id.dialog_negative_button);
        positiveButton = findViewById(R.id.dialog_positive_button);
        buttonLine = findViewById(R.id.dialog_button_line);

        // 白色圆角底板
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(Color.WHITE);
        // 12dp in pixels, e.g. 12 × 3.0 = 36px at density 3.
        panel.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
        ((View) messageView.getParent()).setBackground(panel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 宽度为屏幕的 80%
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            // A 1080px-wide screen gives 1080 × 0.8 = 864px, with the cast truncating any
            // fraction; the height wraps the content.
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the title view instead of leaving a blank row.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 内容下方的红色提示（如用户协议提示），其中的链接可点击。
     */
    public void setMessageRed(String messageRed) {
        // Null clears the text without calling TextHtmlUtil; any other string is turned into HTML
        // text with clickable spans.
        messageRedView.setText(messageRed == null ? null : TextHtmlUtil.getClickableHtml(messageRed, context));
        // Without LinkMovementMethod the links would render but not react to taps.
        messageRedView.setMovementMethod(LinkMovementMethod.getInstance());
        // An empty string still sets the text but hides the view, the same as null.
        messageRedView.setVisibility(messageRed == null || messageRed.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    /**
     * Shared by both button setters; calling it again for the same button just replaces its text
     * and listener.
     */
    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        // 两个按钮都显示时才画中间的分隔线
        boolean both = negativeButton.getVisibility() == View.VISIBLE
                && positiveButton.getVisibility() == View.VISIBLE;
        // Checked after this button is made visible, so setting the second button turns the
        // divider on. If the other button is still not visible, the divider stays gone.
        buttonLine.setVisibility(both ? View.VISIBLE : View.GONE);
    }
}
