// Stand-in for TwinklingRefreshLayout's ProgressLayout header (com.lcodecore.tkrefreshlayout, not
// served by any registry): a spinner shown above the content while pulling down and refreshing.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressLayout extends ProgressBar {

    public ProgressLayout(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /**
     * 转圈的颜色；给了多个颜色时用第一个。
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
        }
    }
}
