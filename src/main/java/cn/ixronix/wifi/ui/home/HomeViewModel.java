package cn.ixronix.wifi.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * 首页的 ViewModel。HomeFragment 只持有它的字段，首页数据都由 HomeFragment 自己请求并显示，所以这里没有状态。
 */
public class HomeViewModel extends ViewModel {
}
