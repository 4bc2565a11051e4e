// Stand-in for TwinklingRefreshLayout's BottomProgressView footer (com.lcodecore.tkrefreshlayout,
// not served by any registry): a spinner shown below the content while pulling up and loading. It
// takes the normal colour while pulled and the animating colour while loading (the layout marks
// loading with View.setActivated).
package com.lcodecore.tkrefreshlayout.Footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class BottomProgressView extends ProgressBar {

    private int normalColor = 0xFF9E9E9E;
    private int animatingColor = 0xFF9E9E9E;
    private int indicatorId;

    public BottomProgressView(Context context) {
        super(context);
        setIndeterminate(true);
        applyColors();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        applyColors();
    }

    public void setAnimatingColor(int color) {
        animatingColor = color;
        applyColors();
    }

    /**
     * 库里按编号选加载动画样式；这个替身只有转圈一种样式，编号仅记下。
     */
    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    private void applyColors() {
        setIndeterminateTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_activated}, {}},
                new int[]{animatingColor, normalColor}));
    }
}
