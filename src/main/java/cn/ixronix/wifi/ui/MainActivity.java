package cn.ixronix.wifi.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.ixronix.wifi.R;

/**
 * 主界面：activity_main 里的 nav_host_fragment 按 mobile_navigation 导航图显示首页（HomeFragment），
 * 首页的 WiFi 入口导航到 navigation_search（WifiSearchFragment），返回键由 NavHostFragment 退回首页。
 * 不继承 BaseActivity，因为 BaseActivity 的返回键处理会直接关闭本页而不回退导航。
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与其它页面一致：不显示 ActionBar，状态栏用主题色
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.activity_main);
    }
}
