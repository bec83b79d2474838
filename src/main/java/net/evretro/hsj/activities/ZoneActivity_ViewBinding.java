/*
 * Binds ZoneActivity's back button, search field and list to views looked up by id in the given
 * root view, and clears those references again on unbind.
 */
package net.evretro.hsj.activities;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.meishu.sdk.R;

import app.text.TextCodec;

public class ZoneActivity_ViewBinding implements Unbinder {
    public ZoneActivity target;

    @UiThread
    public ZoneActivity_ViewBinding(ZoneActivity zoneActivity, View view) {
        this.target = zoneActivity;
        // Each lookup throws if the view is missing or is not of the expected type, so the layout
        // must contain all three ids.
        zoneActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, TextCodec.decryptText(""), ImageView.class);
        zoneActivity.etSearch = Utils.findRequiredViewAsType(view, R.id.et_search, TextCodec.decryptText(""), EditText.class);
        zoneActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv_recycler_view, TextCodec.decryptText(""), RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ZoneActivity zoneActivity = this.target;
        // A second unbind finds target already null and throws, so unbind may be called only once
        // per binding.
        if (zoneActivity == null) {
            throw new IllegalStateException(TextCodec.decryptText(""));
        }
        // Clearing target and the fields drops the references to the views so they can be
        // collected.
        this.target = null;
        zoneActivity.ivBack = null;
        zoneActivity.etSearch = null;
        zoneActivity.recyclerView = null;
    }
}
