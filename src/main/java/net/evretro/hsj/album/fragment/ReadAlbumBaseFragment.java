/*
 * Serves as a base for album reader fragments. Every BaseFragment and DanmuController method here
 * is empty, returns 0 or returns null, so subclasses override only what they need. The class
 * itself just stores a selection index, a PaintAlbumListener helper and click and long-click
 * listeners, and keeps them in protected fields for subclasses to use.
 */
package net.evretro.hsj.album.fragment;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import net.evretro.hsj.callback.PaintAlbumListener;
import app.danmu.DanmuController;
import app.danmu.WorkRef;
import net.evretro.hsj.danmaku.PositionListener;
import net.evretro.hsj.net.bean.DanmuBean;
import net.evretro.hsj.theme.fragment.BaseFragment;

public class ReadAlbumBaseFragment extends BaseFragment implements DanmuController {

    /**
     * -1 means nothing is selected, and only subclasses change it.
     */
    protected int selectedIndex = -1;
    protected PaintAlbumListener helper;

    /**
     * Assigned through setClickListener.
     */
    protected OooO0OO.OooO00o.OooO00o.OooO00o.OooOO0.OooO00o_2 callback;
    protected View.OnLongClickListener longClickListener;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Returns no view, so a subclass that shows content must override this.
        return null;
    }

    @Override
    public void initViews(View rootView) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeResId) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setPosition(int ms) {

    }

    public void setClickListener(OooO0OO.OooO00o.OooO00o.OooO00o.OooOO0.OooO00o_2 callback) {
        this.callback = callback;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public void setCallback(PositionListener listener) {

    }

    @Override
    public void setSpeed(int speed) {

    }

    @Override
    public void setPaused(boolean paused) {

    }

    @Override
    public WorkRef getSource() {
        // Returns null unless a subclass provides a source.
        return null;
    }

    @Override
    public void addDanmu(DanmuBean item) {

    }

    @Override
    public void scrollToPosition(int position) {

    }

    /**
     * 作品列表数据变化后刷新
     */
    public void refreshAdapter() {

    }

    public void setHelper(PaintAlbumListener helper) {
        this.helper = helper;
    }
}
