package cn.ixronix.wifi.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.fragment.GuidePageFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {
    @ViewInject(R.id.viewpager)
    ViewPager mPager;
    /**
     * Number of guide pages. getItem gives each fragment a position from 0 to NUM_PAGES-1.
     */
    private static final int NUM_PAGES = 2;
    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        // With true, pages are drawn from last to first, so the page on the left stays on top
        // while the right page shrinks beneath it.
        mPager.setPageTransformer(true, new DepthPageTransformer());
    }

    @Override
    public void reqData() {

    }

    @Override
    public void initListener() {

    }

    @Event({})
    private void setClick(View v){
        switch (v.getId()) {
        }

    }

    @Override
    public void initData() {
        setCloseBackAnimation(true);
    }

    @Override
    public void onBackPressed() {
        // On the first page Back leaves the guide. On any later page it steps back one page.
        if (mPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }
    /**
     * A simple pager adapter that represents NUM_PAGES GuidePageFragment objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter can destroy and recreate page fragments, so each call
            // builds a new one and sets its position.
            GuidePageFragment fragment = new GuidePageFragment();
            fragment.setPosition(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            // position is the offset from the current page: 0 is centred, -1 is one page to the
            // left, 1 is one page to the right.
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);
            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1f);
                // The same view can come back from the (0,1] range, so translation and scale set
                // there are reset here.
                view.setTranslationX(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875 and alpha is 0.5. A
                // translation of -pageWidth/2 cancels the slide so the page shrinks in place.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0f);
            }
        }
    }

    /**
     * 变小淡出效果
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            // Pages off screen are only hidden. Their last scale and translation stay as they
            // were.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                // The scale is clamped to 0.85..1, so it only changes while |position| is at most
                // 0.15. At 0.1 the scale is 0.9 and alpha is 0.5 + 0.05 / 0.15 * 0.5 ≈ 0.67. From
                // 0.15 to 1 both stay at 0.85 and 0.5.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // Moves the shrunken page back toward the centre: pages on the left move right
                    // and pages on the right move left, by the horizontal margin less half the
                    // vertical margin.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else {
                view.setAlpha(0);
            }
        }
    }
}
