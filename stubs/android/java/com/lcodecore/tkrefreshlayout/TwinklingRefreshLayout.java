// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served by any registry):
// a pull-to-refresh / pull-to-load FrameLayout around one content view (its first child in the
// layout). A vertical drag down while the content is at its top, or up while it is at its bottom,
// moves the content with half the finger's distance; let go past the threshold (60dp) and it
// stays open and calls onRefresh / onLoadMore, until finishRefreshing() / finishLoadmore().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final int touchSlop;
    private final float threshold;
    private View childView;
    private View headerView;
    private View bottomView;
    private RefreshListenerAdapter listener;
    private int state = IDLE;
    private float downY;
    private float offset;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        childView = getChildAt(0);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) threshold, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        moveTo(offset);
    }

    public void setBottomView(View bottom) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = bottom;
        addView(bottom, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) threshold, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        moveTo(offset);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** 结束刷新，内容回到原位 */
    public void finishRefreshing() {
        if (state == REFRESHING) {
            reset();
        }
    }

    /** 结束加载更多，内容回到原位 */
    public void finishLoadmore() {
        if (state == LOADING) {
            reset();
        }
    }

    /**
     * The content jumps straight back to rest with no animation in this stub, unlike
     * TwinklingRefreshLayout, which animates the content back when refreshing or loading ends.
     */
    private void reset() {
        state = IDLE;
        moveTo(0);
    }

    /** offset > 0：内容下移露出头部；offset < 0：内容上移露出底部 */
    private void moveTo(float newOffset) {
        offset = newOffset;
        if (childView != null) {
            childView.setTranslationY(offset);
        }
        if (headerView != null) {
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            headerView.setTranslationY(offset - threshold);
            headerView.setActivated(state == REFRESHING);
        }
        if (bottomView != null) {
            bottomView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            bottomView.setTranslationY(threshold + offset);
            bottomView.setActivated(state == LOADING);
        }
    }

    /** 从按下点起的位移够大、且内容已到顶/到底时进入拖动，返回是否进入 */
    private boolean startDrag(float dy) {
        if (dy > touchSlop && (childView == null || !childView.canScrollVertically(-1))) {
            state = PULLING_DOWN;
        } else if (dy < -touchSlop && (childView == null || !childView.canScrollVertically(1))) {
            state = PULLING_UP;
        }
        return state != IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                state = IDLE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return state != IDLE || startDrag(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没接手的按下（如空列表）也由本控件接手，以便后续拖动
                downY = ev.getY();
                state = IDLE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE && !startDrag(dy)) {
                    return true;
                }
                moveTo(state == PULLING_DOWN ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING_DOWN && offset >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    state = REFRESHING;
                    moveTo(threshold);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == PULLING_UP && -offset >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    state = LOADING;
                    moveTo(-threshold);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }
}
