/*
 * Shows an idea's introduction as rendered HTML, or an empty-state view when there is no text.
 * newInstance stores the text in the argument bundle. initViews looks up the views, and
 * initListeners reads the text back and uses those views, so it depends on initViews having run
 * first. Two main-thread event subscribers later re-render the content view, one from the stored
 * text and one from an idea carried by an event.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.data.model.IdeaHolder;
import net.evretro.idea.events.RefreshFullContentEvent;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.hsj.utils.are.AreTextView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创意详情-简介
 */
public class DrawIdeaDetailInfoFragment extends BaseFragment {

    private AreTextView contentView;
    private NoDataAndErrorDataView emptyView;
    private View divider;
    private String content;

    public static DrawIdeaDetailInfoFragment newInstance(String content) {
        DrawIdeaDetailInfoFragment fragment = new DrawIdeaDetailInfoFragment();
        Bundle args = new Bundle();
        // Null and empty text are both stored as "", so initListeners handles them the same way
        // and shows the no-data view.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        args.putString(StringDecrypter.decrypt(""), content);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 按字节异或还原被混淆的整数
     */
    private static int decodeXorInt(int value) {
        // The int is split into four bytes with the low byte at index 0. The reassembly masks each
        // byte with 0xff, so only the constant's low byte, 0xa1, affects the result; for example,
        // byte 0x00 becomes 0xa1 and 0xa1 becomes 0x00.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xba448ba1;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(decodeXorInt(-559046428), container, false);
    }

    @Override
    public void initViews(View view) {
        divider = view.findViewById(R.id.lineView);
        contentView = view.findViewById(R.id.areTextView);
        emptyView = view.findViewById(decodeXorInt(-559371682));
    }

    @Override
    protected void initListeners() {
        // Without arguments no view is shown or hidden, and content stays null.
        if (getArguments() != null) {
            content = getArguments().getString(StringDecrypter.decrypt(""));
            if (TextUtils.isEmpty(content)) {
                divider.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                emptyView.showType(NO_DATA_TYPE.NO_DATA);
                // The data field of the resolved theme attribute is used directly as the
                // background colour.
                emptyView.setBackgroundColor(ThemeUtils.resolveThemeAttr(getContext(), decodeXorInt(-559570466)).data);
            } else {
                divider.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                contentView.fromHtml(content);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeIndex) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFullContent(RefreshFullContentEvent event) {
        // Re-renders from the text saved in initListeners, not from any newer idea received by
        // updateIdea.
        contentView.fromHtml(content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIdea(IdeaHolder event) {
        if (event == null) return;
        DrawIdea drawIdea = event.idea;
        if (drawIdea != null) {
            // This changes only the HTML shown; content, visibility and the empty view are left
            // untouched.
            contentView.fromHtml(drawIdea.getFullContent());
        }
    }
}
