/*
 * An image view that clips its drawing to a rectangle with 6 dp rounded corners.
 */
package cn.ixronix.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：绘制前按 6dp 圆角裁剪（消息列表的头像）。
 */
public class RoundRecImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundRecImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is fixed in pixels at construction, for example 18 px at density 3.0.
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so the clip follows the current size after any
        // resize.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // The clip must be set before super.onDraw so the image pixels are cut. The view
        // background is drawn before onDraw and is not clipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
