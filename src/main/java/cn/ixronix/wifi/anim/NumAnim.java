/*
 * Counts a TextView's text up from 0 to a target integer over 1.5 seconds with a ValueAnimator,
 * writing the current animated value as text on each frame.
 */
package cn.ixronix.wifi.anim;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * 数字滚动：文字从 0 数到目标值。
 */
public class NumAnim {

    private static final long DURATION = 1500;

    public static void startAnim(final TextView textView, int num) {
        // A negative num counts down from 0, and a num of 0 just keeps showing "0" for the
        // duration.
        ValueAnimator animator = ValueAnimator.ofInt(0, num);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
