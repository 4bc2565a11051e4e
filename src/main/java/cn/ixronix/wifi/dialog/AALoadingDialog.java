/*
 * Modal loading dialog. It inflates dialog_loading, paints a white 10dp-rounded panel behind the
 * message on a transparent window, and turns off cancelling, so only an explicit dismiss closes
 * it.
 */
package cn.ixronix.wifi.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ixronix.wifi.R;

/**
 * 加载中对话框：转圈加文字，不能被返回键或点外部关闭，由调用方 dismiss。
 */
public class AALoadingDialog extends android.app.Dialog {

    private final TextView msgView;

    public AALoadingDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        msgView = findViewById(R.id.loading_msg_textView);

        GradientDrawable panel = new GradientDrawable();
        panel.setColor(Color.WHITE);
        // 10dp converted to pixels by density, e.g. 10 × 3.0 = 30px at density 3.
        panel.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
        ((View) msgView.getParent()).setBackground(panel);
        if (getWindow() != null) {
            // A transparent window lets only the rounded panel show, not the default dialog frame
            // behind it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
    }
}
