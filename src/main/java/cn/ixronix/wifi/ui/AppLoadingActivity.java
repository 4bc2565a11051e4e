/*
 * Splash screen that opens MainActivity either 200 ms after start or on a tap anywhere on the root
 * layout, whichever comes first. Both paths go through jump, which cancels the pending runnable,
 * starts MainActivity with the slide animation and finishes. Because finish also cancels the
 * runnable, leaving the screen early stops the timer from firing.
 */
package cn.ixronix.wifi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixronix.wifi.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_app_loading)
public class AppLoadingActivity extends BaseActivity {

    int SPLASH_DISPLAY_LENGHT = 3;

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    /**
     * xUtils binds this click handler to rel_root during the injection done in
     * BaseActivity.onCreate.
     */
    @Event({R.id.rel_root})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.rel_root:
                jump();
                break;
        }
    }

    @Override
    public void reqData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.onCreate has already run initView, initListener and initData, so the timer
        // is posted before this call.
        reqData();
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

    };

    Runnable runnable;

    @Override
    public void initData() {
        runnable = new Runnable() {
            @Override
            public void run() {
                jump();
            }
        };
        try {
            // The handler is created with the activity on the main thread, so jump runs on the UI
            // thread.
            mHandler.postDelayed(runnable, 200L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jump() {
        try {
            // Removing the runnable here covers the tap path, where the timer may still be
            // pending.
            mHandler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        animStartActivity(new Intent(myActivity, MainActivity.class));
        finish();
    }

    @Override
    public void finish() {
        // Leaving this screen, by back or by the jump, drops the pending timer so that it cannot
        // open MainActivity after the user left.
        mHandler.removeCallbacks(runnable);
        super.finish();
    }

    private Handler mHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

        }

    };

    Runnable updateThread;



}
