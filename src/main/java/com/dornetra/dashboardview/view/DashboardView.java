/*
 * Draws a 240-degree gauge: a grey base arc, a coloured progress arc, 51 ticks labelled every 20,
 * a needle and a centred reading, all computed in onDraw from the single field pointerValue.
 * setPercent clamps the target, cancels any running animator and starts a new one whose update
 * listener writes pointerValue and calls invalidate, so each animation frame is one redraw. Arc,
 * needle and reading take one colour from colorOf on the clamped value, so they change band
 * together. onDetachedFromWindow cancels the animator so no further updates reach a detached view.
 */
package com.dornetra.dashboardview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dornetra.dashboardview.Interpolator.SpringInterpolator;
import com.dornetra.dashboardview.util.StringUtil;

/**
 * 仪表盘：240° 的表盘从左下到右下，刻度 0~100，指针和彩色进度弧指向 setPercent 的值，
 * 中间用 StringUtil.floatFormat 写出指针当前的读数。指针以 SpringInterpolator 弹到新值。
 */
public class DashboardView extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock, so 150° is lower left and 150 + 240 = 390, the
     * same as 30°, is lower right, leaving a 120° gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;
    private static final long ANIM_DURATION = 1000;

    /**
     * Both arcs use this one paint, so onDraw sets its colour again before each drawArc.
     */
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Turns dp sizes into pixels; at density 2 the arc stroke is 20 px and the needle 6 px.
     */
    private final float density;

    /** 最近一次 setPercent 的值（0~100） */
    private int percent;
    /** 指针当前所指的值，动画中从旧值弹向 percent */
    private float pointerValue;
    /**
     * Kept so that the next setPercent or a detach can cancel it; null until the first setPercent.
     */
    private ValueAnimator animator;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(10 * density);
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        tickPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * 设置读数（0~100，超出按边界算），指针以弹簧动画转过去。
     */
    public void setPercent(int percent) {
        // Out-of-range input is pinned to the nearest bound, e.g. 130 becomes 100 and -5 becomes
        // 0.
        this.percent = Math.max(0, Math.min(100, percent));
        if (animator != null) {
            // Without this cancel, two animators would write pointerValue in turn and the needle
            // would jitter between them.
            animator.cancel();
        }
        // The start is pointerValue, not the old percent, so an interrupted animation goes on from
        // where the needle is drawn.
        animator = ValueAnimator.ofFloat(pointerValue, this.percent);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new SpringInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The spring interpolator can overshoot, so values slightly outside 0..100 arrive
                // here; onDraw clamps them for arc and text only.
                pointerValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public int getPercent() {
        return percent;
    }

    /** 读数所在的颜色段：绿、橙、红 */
    private static int colorOf(float value) {
        // Bands are half-open: 44.9 is the first colour, exactly 45 the second, and 70 and above
        // the third.
        if (value < 45) {
            return Color.rgb(0x12, 0xAC, 0x3E);
        } else if (value < 70) {
            return Color.rgb(0xFB, 0x8C, 0x00);
        }
        return Color.rgb(0xE5, 0x39, 0x35);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting one stroke width keeps the thick arc inside the view; a 400×300 view at
        // density 1 gives centre (200, 150) and radius 150 − 10 = 140.
        float radius = Math.min(cx, cy) - arcPaint.getStrokeWidth();
        // A view too small for the stroke draws nothing rather than an inverted rectangle.
        if (radius <= 0) {
            return;
        }
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // 底弧与走过的彩色弧（弹簧动画可能略超出 0~100，画弧时按边界算）
        float shown = Math.max(0, Math.min(100, pointerValue));
        arcPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(colorOf(shown));
        // The coloured sweep is proportional to the reading, e.g. 50 gives 240 × 50 / 100 = 120°.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * shown / 100f, false, arcPaint);

        // 刻度：每 10 一格长刻度并标数字
        tickPaint.setTextSize(radius / 9f);
        // Ticks start one stroke width inside the arc's centre line and point inward, so they
        // never overlap the arc.
        float inner = radius - arcPaint.getStrokeWidth();
        for (int i = 0; i <= 50; i++) {
            // Each of the 50 steps is 4.8°, i.e. 2 units of the 0..100 scale, which is why labels
            // show i * 2.
            double a = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / 50f);
            // Every fifth tick, 10 units apart, is twice as long as the others.
            float len = i % 5 == 0 ? radius / 10f : radius / 20f;
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + (inner - len) * cos, cy + (inner - len) * sin, tickPaint);
            if (i % 10 == 0) {
                float r = inner - radius / 5f;
                // Adding a third of the text size to the baseline roughly centres the label
                // vertically on its point.
                canvas.drawText(String.valueOf(i * 2), cx + r * cos, cy + r * sin + tickPaint.getTextSize() / 3, tickPaint);
            }
        }

        // 指针
        double a = Math.toRadians(START_ANGLE + SWEEP_ANGLE * pointerValue / 100f);
        // The angle uses the unclamped pointerValue, so the needle shows the spring overshoot past
        // 0 or 100 while the arc stops at the bounds.
        float len = radius * 0.6f;
        pointerPaint.setColor(colorOf(shown));
        canvas.drawLine(cx, cy, cx + len * (float) Math.cos(a), cy + len * (float) Math.sin(a), pointerPaint);
        canvas.drawCircle(cx, cy, 5 * density, pointerPaint);

        // 读数
        textPaint.setTextSize(radius / 4f);
        // The reading comes from the clamped value, so an overshoot never shows a number outside
        // 0..100.
        canvas.drawText(StringUtil.floatFormat(shown), cx, cy + radius * 0.55f, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running animation so its listener no longer calls invalidate on a detached view.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
