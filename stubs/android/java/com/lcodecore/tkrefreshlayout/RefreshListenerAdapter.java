// Stand-in for TwinklingRefreshLayout's listener (com.lcodecore.tkrefreshlayout, not served by any
// registry): the two callbacks the app overrides. Both do nothing unless overridden, as in the library.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** 下拉超过阈值松手后调用；结束时调用 refreshLayout.finishRefreshing() */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** 上拉超过阈值松手后调用；结束时调用 refreshLayout.finishLoadmore() */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
