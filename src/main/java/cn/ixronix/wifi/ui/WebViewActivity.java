/*
 * Shows a single web page, using "mytitle" as the title and "bundleData" as the address, both read
 * from the starting intent. JavaScript is enabled, cached pages take priority, and zoom is turned
 * off. The WebView is destroyed when the activity ends.
 */
package cn.ixronix.wifi.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.util.StringUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.webView)
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        reqData();
    }


    @Override
    public void initView() {
        // The title bar is changed only when the extra is non-empty, otherwise it keeps whatever
        // it already shows.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("mytitle"))) {
            mTitleBar.setTitle(getIntent().getStringExtra("mytitle"));
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        // Callers pass the page address in "bundleData": ApiConstantParam pages, or a message's own link.
        webView.loadUrl(getIntent().getStringExtra("bundleData"));
        //支持JS
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //禁止缩放
        webSettings.setSupportZoom(false);
        //不显示内置缩放控件
        webSettings.setBuiltInZoomControls(false);

    }

    @Override
    public void reqData() {

    }


    @Event(value = {})
    private void setClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is destroyed after the base teardown and the field is cleared. Any
            // exception is printed rather than rethrown, so onDestroy still completes.
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
