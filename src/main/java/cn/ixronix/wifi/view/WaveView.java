/*
 * Draws a circular gauge whose fill level shows a 0–100 progress value. A sine-wave water surface
 * is clipped to the circle, then the outline and the centred percentage text are drawn on top.
 * setProgress clamps the value and invalidates, and onDraw rebuilds both paths from the current
 * size on each pass.
 */
package cn.ixronix.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.ixronix.wifi.R;

/**
 * 水波球：圆内的水面高度表示进度（0~100，WiFi 信号强度），中间写出百分比。
 */
public class WaveView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    /**
     * Always kept within 0..100 by setProgress.
     */
    private int progress;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = getResources().getColor(R.color.colorPrimary);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(color);
        wavePaint.setColor(color);
        wavePaint.setAlpha(120);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * 设置进度，超出 0~100 的值按边界算。
     */
    public void setProgress(int progress) {
        // For example, -5 is stored as 0 and 130 as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The inset by the stroke width keeps the 2 dp outline inside the view bounds.
        float radius = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        // 水面：以进度定高度，画一段正弦波，裁剪在圆内
        float top = cy + radius - 2 * radius * progress / 100f;
        // At 0 and 100 the wave is flat, so the empty or full circle shows no wave poking in.
        float amplitude = progress == 0 || progress == 100 ? 0 : radius / 12f;
        wavePath.reset();
        // The shape starts at the bottom-left of the bounding square, traces the surface and
        // closes along the bottom, so everything below the surface is filled.
        wavePath.moveTo(cx - radius, cy + radius);
        // x runs across the diameter in 2 px steps. sin(PI * x / radius) covers exactly one full
        // period, from -PI to PI.
        for (float x = -radius; x <= radius; x += 2) {
            wavePath.lineTo(cx + x, top + amplitude * (float) Math.sin(Math.PI * x / radius));
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        // Clipping to the circle trims the filled rectangle-and-wave shape to the ball.
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // The text size scales with the ball, for example radius 100 px gives 40 px text.
        textPaint.setTextSize(radius / 2.5f);
        // ascent is negative and descent positive, so this offset places the text's vertical
        // midpoint on cy instead of its baseline.
        canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
