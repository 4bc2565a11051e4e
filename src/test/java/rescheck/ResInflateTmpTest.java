package rescheck;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.navigation.Navigation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import cn.ixronix.wifi.R;
import cn.ixronix.wifi.ui.MainActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResInflateTmpTest {
    @Test
    public void inflateAll() throws Exception {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        StringBuilder bad = new StringBuilder();
        for (Field f : R.layout.class.getFields()) {
            try {
                View v = LayoutInflater.from(ctx).inflate(f.getInt(null), new FrameLayout(ctx), false);
                System.out.println("OK " + f.getName() + " " + v.getClass().getSimpleName());
            } catch (Throwable t) {
                bad.append(f.getName()).append(": ").append(t).append(" / ").append(t.getCause()).append('\n');
            }
        }
        System.out.println("BAD:\n" + bad);
        for (String s : new String[]{"agree_tip", "textview_wifi_result", "tip_paydesrc"}) {
            int id = ctx.getResources().getIdentifier(s, "string", "cn.ixronix.wifi");
            System.out.println(s + " = " + ctx.getString(id));
        }
        System.out.println(String.format(ctx.getString(R.string.textview_wifi_result), 3));
    }

    @Test
    public void navToSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View wifi = main.findViewById(R.id.wifi_ConstraintLayout);
        wifi.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DEST " + (Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId() == R.id.navigation_search));
        TextView t = main.findViewById(R.id.wifiname_textView);
        System.out.println("WIFI view " + (t == null ? null : t.getText()));
    }
}
