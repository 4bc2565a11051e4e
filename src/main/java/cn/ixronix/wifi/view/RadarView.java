/*
 * Draws a radar: three evenly spaced rings and a cross in the primary colour at low alpha. While a
 * ValueAnimator runs, it also draws a rotating sweep wedge. The animator's updates write angle and
 * call invalidate, and onDraw reads angle to rotate the sweep. The sweep is drawn only while
 * animator is non-null, so stop(), which nulls the animator, also removes it from the screen.
 * Leaving the window calls stop() so the endless animation does not keep running.
 */
package cn.ixronix.wifi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.ixronix.wifi.R;

/**
 * 雷达扫描动画：三圈刻度加十字线，start() 后一道扇形扫光每 2 秒转一圈，stop() 停下并收起扫光。
 */
public class RadarView extends View {

    /**
     * One full 360° turn, in milliseconds.
     */
    private static final long ROUND_DURATION = 2000;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private ValueAnimator animator;
    /**
     * Current sweep rotation in degrees, from 0 to 360. It is written on each animation frame and
     * read in onDraw.
     */
    private float angle;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = getResources().getColor(R.color.colorPrimary);
        linePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 1 dp wide.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        linePaint.setColor(color);
        // Alpha 90 of 255 gives faint grid lines. It must come after setColor, because setColor
        // resets the alpha to the colour's own alpha.
        linePaint.setAlpha(90);
    }

    /**
     * 开始扫描动画；已在转时不重复开始。
     */
    public void start() {
        // A second start() while running keeps the same animator, so the sweep does not jump back
        // to 0°.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(ROUND_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear interpolation gives a constant rotation speed. The default interpolator would
        // slow down near 0° and 360° on every turn.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 停止扫描动画。
     */
    public void stop() {
        if (animator != null) {
            // cancel() stops the updates. Nulling the field makes isScanning() false and makes
            // onDraw skip the sweep.
            animator.cancel();
            animator = null;
        }
        // Redraws at once, so the sweep disappears even though no further animation frame will
        // come.
        invalidate();
    }

    public boolean isScanning() {
        return animator != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // SweepGradient is bound to a centre point, so it is rebuilt whenever the size changes.
        // Colour stops at 0.75 and 1 leave the first three quarters of the circle transparent,
        // then fade up to the primary colour at alpha 160. The result is a 90° wedge that ends at
        // the sweep's leading edge.
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, Color.argb(160, Color.red(color), Color.green(color), Color.blue(color))},
                new float[]{0.75f, 1f}));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the outer ring fully inside the view.
        float radius = Math.min(cx, cy) - linePaint.getStrokeWidth();
        // With a view of zero or tiny size there is nothing to draw.
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            // Rings at one third, two thirds and the full radius.
            canvas.drawCircle(cx, cy, radius * i / 3f, linePaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, linePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, linePaint);
        if (animator != null) {
            // save/restore keeps the rotation off later drawing on the same canvas.
            canvas.save();
            canvas.rotate(angle, cx, cy);
            // The whole disc is filled, but the shader leaves all of it transparent except the
            // coloured wedge.
            canvas.drawCircle(cx, cy, radius, sweepPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
