// Stand-in for MarqueeView (com.sunfusheng.marqueeview, not served by any registry): a one-line
// TextView that shows the given lines in turn, the next one every 3 seconds, looping, while it is
// attached to a window.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends AppCompatTextView {

    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CharSequence> messages = new ArrayList<>();
    private int position;

    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            position = (position + 1) % messages.size();
            setText(messages.get(position));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
    }

    /**
     * 换成这组文字，从第一条开始轮流显示。
     */
    public void startWithList(List<? extends CharSequence> list) {
        handler.removeCallbacks(flipRunnable);
        messages.clear();
        messages.addAll(list);
        position = 0;
        setText(messages.isEmpty() ? "" : messages.get(0));
        startFlipping();
    }

    /** 多于一条且在窗口上时，每隔 INTERVAL 换下一条 */
    private void startFlipping() {
        handler.removeCallbacks(flipRunnable);
        if (messages.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(flipRunnable, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flipRunnable);
        super.onDetachedFromWindow();
    }
}
