/*
 * Checks that the launcher entry opens the splash activity, which on the main looper's clock
 * finishes and starts MainActivity showing HomeFragment, and that the guide screen builds two
 * pages; shownFragment gives the current navigation destination and WifiSearchTest reuses it.
 */
package cn.ixronix.wifi;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.ixronix.wifi.fragment.GuidePageFragment;
import cn.ixronix.wifi.ui.AppLoadingActivity;
import cn.ixronix.wifi.ui.GuideActivity;
import cn.ixronix.wifi.ui.MainActivity;
import cn.ixronix.wifi.ui.home.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Takes the nav host fragment from MainActivity's layout and returns its child manager's
     * primary navigation fragment, which is the destination currently shown.
     */
    static Fragment shownFragment(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void launcherShowsSplashThenHome() {
        // Starts the in-process server on the BASE_URL port once, so any request the screens make
        // gets an answer.
        TestSupport.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.ixronix.wifi");
        assertEquals(AppLoadingActivity.class.getName(), launch.getComponent().getClassName());
        AppLoadingActivity splash = TestSupport.start(launch);

        // Nothing opens before the splash delay; then MainActivity, once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Advancing the looper clock by 250 ms runs the splash's delayed step, which finishes it
        // and queues the next intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(splash.isFinishing());
        // Fails if nothing was queued.
        MainActivity main = TestSupport.startNext();
        assertTrue(shownFragment(main) instanceof HomeFragment);
    }

    @Test
    public void guideShowsItsTwoPages() {
        GuideActivity guide = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Both titles are found only if the pager has created both pages' views, not only the
        // current one.
        java.util.List<String> shown = TestSupport.texts(guide.getWindow().getDecorView());
        assertTrue(shown.contains(guide.getString(R.string.views_guide_title_1)));
        assertTrue(shown.contains(guide.getString(R.string.views_guide_title_2)));
        assertTrue(guide.getSupportFragmentManager().getFragments().get(1) instanceof GuidePageFragment);
    }
}
