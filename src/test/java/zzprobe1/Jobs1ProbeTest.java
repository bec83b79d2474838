package zzprobe1;

import android.app.Activity;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;

/** Scratch probe of jobs1, deleted before the report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class Jobs1ProbeTest {
    static String[] NAMES = System.getProperty("probe.names", "").split(",");

    @Test
    public void probe() {
        DrawApplication.getInstance().policyAccepted = true;
        LoginUser u = new LoginUser();
        u.setId(7);
        AppState2.currentUser = u;
        StringBuilder out = new StringBuilder();
        for (String n : NAMES) {
            if (n.isEmpty()) continue;
            try {
                Class<?> c = Class.forName(n);
                if (Activity.class.isAssignableFrom(c)) {
                    Robolectric.buildActivity((Class<? extends Activity>) c).setup();
                } else {
                    AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
                    a.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
                    Fragment f = (Fragment) c.getDeclaredConstructor().newInstance();
                    a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
                }
                org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
                out.append("OK   ").append(n).append('\n');
            } catch (Throwable t) {
                Throwable r = t;
                while (r.getCause() != null && r.getCause() != r) r = r.getCause();
                out.append("FAIL ").append(n).append(" :: ").append(r).append('\n');
                if (System.getProperty("probe.full") != null) {
                    java.io.StringWriter sw = new java.io.StringWriter();
                    t.printStackTrace(new java.io.PrintWriter(sw));
                    out.append(sw.toString(), 0, Math.min(8000, sw.toString().length()));
                }
                int k = 0;
                for (StackTraceElement e : r.getStackTrace()) {
                    if (e.getClassName().startsWith("net.evretro") || e.getClassName().startsWith("app.") || e.getClassName().startsWith("com.bravinex")) {
                        out.append("        at ").append(e).append('\n');
                        if (++k == 3) break;
                    }
                }
            }
        }
        System.err.println("PROBE-OUT\n" + out);
    }
}
