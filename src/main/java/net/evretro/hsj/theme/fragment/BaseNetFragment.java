/*
 * Base for fragments that use a NetContract presenter. onCreate asks the subclass for one through
 * createPresenter and, when it is not null, registers it as an observer of the fragment's
 * lifecycle before the superclass onCreate runs. Theme changes are ignored at this level.
 */
package net.evretro.hsj.theme.fragment;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import net.evretro.hsj.net.NetContract;

public abstract class BaseNetFragment extends BaseFragment {
    protected NetContract.Presenter presenter;

    private static int maskNetKey(int num) {
        int[] bytes = new int[4];
        bytes[0] = num & 0xFF;
        bytes[1] = (num >> 8) & 0xFF;
        bytes[2] = (num >> 16) & 0xFF;
        bytes[3] = (num >> 24) & 0xFF;

        int key = 0xb5fdf30d;

        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= key;
        }

        num = ((bytes[0] & 0xFF) << 0) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
        return num;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // createPresenter runs before super.onCreate, so subclasses must not rely on anything the
        // base onCreate sets up.
        presenter = createPresenter();
        // Returning null is allowed; presenter then stays null, and subclasses must check it
        // before use.
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeResId) {

    }

    protected abstract NetContract.Presenter createPresenter();
}
