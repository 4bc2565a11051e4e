/*
 * Measures a camera preview TextureView to the largest size with a set width:height ratio that
 * fits inside the space its parent offers. setAspectRation stores the ratio and requests a new
 * layout, and onMeasure applies it on every pass.
 */
package cn.ixronix.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 按给定宽高比测量自己的 TextureView（相机预览用），在可用空间内取最大的该比例尺寸。
 */
public class AutoFitTextureView extends TextureView {

    /**
     * 0 means no ratio is set, and the view then takes the full size it is offered.
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置宽高比，例如 (3, 4)；只看比例，不看数值大小。
     */
    public void setAspectRation(int width, int height) {
        // Zero is allowed and switches the ratio off. Only negative values are rejected.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        // Without requestLayout the new ratio would only apply on the next layout pass that
        // happens for some other reason.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < (long) height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, (int) ((long) width * ratioHeight / ratioWidth));
        } else {
            // Height is the limiting side. For example, 1920x1080 available with ratio 4:3 gives
            // 1080*4/3 = 1440, so the result is 1440x1080.
            setMeasuredDimension((int) ((long) height * ratioWidth / ratioHeight), height);
        }
    }
}
