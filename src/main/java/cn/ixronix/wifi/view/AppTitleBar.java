/*
 * Builds a title bar in code as a FrameLayout: a white back label pinned to the start edge and a
 * white single-line title centred over the full width. The constructor reads android:background
 * and android:text from the layout attributes. Callers reach the two labels through the getters or
 * through the fixed ids R.id.title_bar_back and R.id.title_bar_title.
 */
package cn.ixronix.wifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixronix.wifi.R;

/**
 * 页面标题栏：左侧返回、居中标题。标题初始文字取布局里的 android:text；
 * 没有设置 android:background 时用主题色做底。布局里写在标题栏内的子控件（如右侧操作按钮）照常加在其上。
 */
public class AppTitleBar extends FrameLayout {

    private final TextView back;
    private final TextView title;

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, for example 16 dp at density 3.0 becomes 48 px. The cast
        // truncates.
        int padding = (int) (16 * density);
        // super(context, attrs) has already applied any android:background from the layout, so a
        // null here means none was set.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        // This is only a minimum. A taller layout_height or taller children can still make the bar
        // higher.
        setMinimumHeight((int) (48 * density));

        back = new TextView(context);
        // Fixed ids let screens reach the labels through findViewById without holding an
        // AppTitleBar reference.
        back.setId(R.id.title_bar_back);
        back.setText(R.string.views_title_back);
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(padding, 0, padding, 0);
        // MATCH_PARENT height makes the whole bar height tappable for the back label, not just its
        // text.
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        title = new TextView(context);
        title.setId(R.id.title_bar_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        // FrameLayout ignores android:text, so the attribute is read here by hand. When it is
        // missing, getText(0) gives null and the title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        // The TypedArray must be recycled once its value has been read.
        a.recycle();
        // The title is centred on the whole bar, not on the space to the right of the back label.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 返回控件，点击事件由 BaseActivity 设置。
     */
    public TextView getBack() {
        return back;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
