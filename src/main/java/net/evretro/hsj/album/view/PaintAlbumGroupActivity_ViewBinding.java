/*
 * Binds the views of PaintAlbumGroupActivity's layout to its fields with ButterKnife's Utils
 * helpers, and clears them again in unbind. The constructor looks up each view by id under source.
 * findRequiredView and findRequiredViewAsType throw if a view is missing, and the typed form also
 * throws if it is of another class, so the layout must contain every one of them. unbind works
 * once: a second call finds target null and throws IllegalStateException.
 */
package net.evretro.hsj.album.view;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meishu.sdk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.view.MaskRImageView;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import app.text.TextCodec;

public class PaintAlbumGroupActivity_ViewBinding implements Unbinder {
    public PaintAlbumGroupActivity target;

    /**
     * Must run on the UI thread, as the annotation declares; source is the root view searched for
     * every id.
     */
    @UiThread
    public PaintAlbumGroupActivity_ViewBinding(PaintAlbumGroupActivity target, View source) {
        this.target = target;

        // The string argument of each lookup is the description ButterKnife puts in its error
        // message when the view cannot be bound.
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, TextCodec.decryptText(""), CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, TextCodec.decryptText(""), AppBarLayout.class);
        target.layout_top = Utils.findRequiredView(source, R.id.layout_top, TextCodec.decryptText(""));
        target.tvSubscribe = Utils.findRequiredViewAsType(source, R.id.tvSubscribe, TextCodec.decryptText(""), Button.class);
        target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, TextCodec.decryptText(""), ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, TextCodec.decryptText(""), ImageView.class);
        target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tvGroupName, TextCodec.decryptText(""), TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, TextCodec.decryptText(""), Toolbar.class);
        target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, TextCodec.decryptText(""), MaskRImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, TextCodec.decryptText(""), TextView.class);
        target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, TextCodec.decryptText(""), TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, TextCodec.decryptText(""), TextView.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, TextCodec.decryptText(""), TextView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, TextCodec.decryptText(""), SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, TextCodec.decryptText(""), EmptyRecyclerView.class);
        target.view_no_data = Utils.findRequiredViewAsType(source, R.id.view_no_data, TextCodec.decryptText(""), NoDataAndErrorDataView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaintAlbumGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException(TextCodec.decryptText(""));
        // Clearing target before the fields makes a repeated unbind fail fast at the null check
        // above.
        this.target = null;

        // Nulling every field drops the activity's references to its views once unbinding is done.
        target.collapsingToolbarLayout = null;
        target.appBarLayout = null;
        target.layout_top = null;
        target.tvSubscribe = null;
        target.iv_more = null;
        target.iv_share = null;
        target.tv_group_name = null;
        target.toolbar = null;
        target.img_head = null;
        target.tv_title = null;
        target.tv_author = null;
        target.tv_desc = null;
        target.tv_count = null;
        target.swipe_refresh_layout = null;
        target.recyclerView = null;
        target.view_no_data = null;
    }
}
