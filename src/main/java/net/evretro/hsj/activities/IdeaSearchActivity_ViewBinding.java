/*
 * Looks up the search screen's widgets in a source view, stores them in the activity's fields, and
 * clears them again on unbind. The constructor must run after the layout is inflated. Each
 * ButterKnife Utils lookup throws when its id is missing or the view has another type. Some ids
 * come straight from R; the others pass through unmaskInt before the lookup. unbind works once per
 * binding: it drops the target and the five widget references.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.ClearEditText;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class IdeaSearchActivity_ViewBinding implements Unbinder {
    private IdeaSearchActivity target;

    @UiThread
    public IdeaSearchActivity_ViewBinding(IdeaSearchActivity activity, View source) {
        // Kept so unbind can later reach the same activity and clear what this constructor set.
        this.target = activity;
        activity.search_back = Utils.findRequiredViewAsType(source, unmaskInt(876757797), StringDecrypter.decrypt(""), AppCompatImageView.class);
        activity.search_edittext = Utils.findRequiredViewAsType(source, unmaskInt(876757822), StringDecrypter.decrypt(""), ClearEditText.class);
        activity.beginSearch = Utils.findRequiredViewAsType(source, R.id.beginSearch, StringDecrypter.decrypt(""), AppCompatImageView.class);
        activity.magicIndicator = Utils.findRequiredViewAsType(source, unmaskInt(876760724), StringDecrypter.decrypt(""), MagicIndicator.class);
        activity.viewPager = Utils.findRequiredViewAsType(source, unmaskInt(876758860), StringDecrypter.decrypt(""), ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IdeaSearchActivity activity = this.target;
        // A second unbind finds target already null and fails here instead of silently doing
        // nothing.
        if (activity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        this.target = null;
        activity.search_back = null;
        activity.search_edittext = null;
        activity.beginSearch = null;
        activity.magicIndicator = null;
        activity.viewPager = null;
    }

    // Restores a masked resource id by XOR-ing each of its bytes with a fixed mask.
    private static int unmaskInt(int value) {
        int[] mask = new int[4];
        mask[3] = (value >> 24) & 0xFF;
        mask[2] = (value >> 16) & 0xFF;
        mask[1] = (value >> 8) & 0xFF;
        mask[0] = value & 0xFF;
        // Each slot holds one byte, and the final & 0xFF keeps only the low byte of every XOR
        // result, so only the lowest byte of the constant changes the outcome.
        for (int index = 0; index < mask.length; index++) {
            mask[index] ^= 0xDD02924B;
        }
        return (mask[0] & 0xFF)
                | ((mask[1] & 0xFF) << 8)
                | ((mask[2] & 0xFF) << 16)
                | ((mask[3] & 0xFF) << 24);
    }
}
