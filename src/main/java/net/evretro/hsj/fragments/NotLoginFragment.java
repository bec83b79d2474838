/*
 * Shows a login prompt whose button, drawn as a solid rounded shape in a theme colour, asks the
 * hosting activity to start LoginActivity for a result. Nothing here reacts to that result. Once
 * destroyed, the fragment is handed to the application's leak watcher.
 */
package net.evretro.hsj.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.LoginActivity;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
public class NotLoginFragment extends Fragment {

    private View loginButton;

    // Layout and attribute ids are stored scrambled: every byte is XOR-ed with the key's low byte.
    private static int unscrambleId(int scrambled) {
        int[] bytes = new int[4];
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = (scrambled >> (index * 8)) & 0xff;
            bytes[index] ^= 0x3a21efda;
        }
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container with attachToRoot false, so the root's layout parameters
        // apply while the fragment framework does the attaching.
        final View view = inflater.inflate(unscrambleId(-1512645745), container, false);
        loginButton = view.findViewById(R.id.button_login);
        // The corner radius comes from o00oO0o.OooO0O0(5f), and the fill colour is resolved from a
        // theme attribute through the fragment's context.
        loginButton.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(5f), ThemeUtils.resolveThemeAttr(getContext(), unscrambleId(-1512121812)).data));
        loginButton.setOnClickListener(new View.OnClickListener() {
            private static int unscrambleId(int scrambled) {
                int[] bytes = new int[4];
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] = (scrambled >> (index * 8)) & 0xff;
                    bytes[index] ^= 0x84337a20;
                }
                return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View view) {
                // getContext() is cast to Activity, so the fragment must be hosted by an Activity
                // context. Because the request is started on the activity, the activity's
                // onActivityResult, not this fragment's, receives request code 11111.
                Activity activity = (Activity) getContext();
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 11111);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watcher receives the fragment after super.onDestroy has run the fragment's own
        // teardown.
        DrawApplication.getLeakWatcher().watch(this);
    }
}
