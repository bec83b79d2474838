/*
 * Shows a dialog of share and export targets in one or two horizontal lists, picked by mode, with
 * a switch whose state is stored in AppPreferences and which only a VIP user can turn off. The
 * caller sets listener, mode and sizeType before the dialog is shown. onCreateView then rounds the
 * background, binds the views and fills the lists. An accepted tap passes the target, the switch
 * state and sizeType to the listener and closes the dialog. A non-VIP user who turns the switch
 * off goes through LoginGuard with requestCode, and onActivityResult handles the return.
 */
package net.evretro.hsj.view.paint;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.themes.classic.CustomPlatformPageAdapter;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.meishu.sdk.R;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;

import app.share.base.ShareItem;
import app.share.base.ShareItemConfig;

import density.DensityUtil;

import app.text.TextCodec;

import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.VipHelper;
import app.util3.AppPreferences;

import app.ui.DebouncedClickListener;

import app.util3.DisplayUtils;

import app.collect.LoginGuard;

/**
 * 导出分享弹窗，适配平板模式
 */
public class ExportPictureView3 extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The top list of targets. extraList is given an adapter only if it is still visible after the
     * mode branch in populateAdapters.
     */
    public RecyclerView platformList;
    public RecyclerView extraList;
    /**
     * May be null. A tap still closes the dialog without it.
     */
    public ExportPictureView.ExportListener listener;
    /**
     * Read by populateAdapters when the view is created, so setMode after that point leaves the
     * lists unchanged. A tap still passes the current value.
     */
    public int mode;
    public SwitchCompat toggleSwitch;
    public View headerView;
    public View footerView;
    public View closeButton;
    public View bottomView;
    /**
     * Passed to LoginGuard when a non-VIP user turns the switch off, and matched in
     * onActivityResult to know that result is the answer.
     */
    public final int requestCode = 109;
    /** How big an export is: the canvas size, limited, the screen size, or a pixel canvas scaled up by whole steps. */
    public enum ExportPictureSizeType {
        ORIGINAL,
        LIMITED,
        NORMAL,
        PIXEL
    }

    /**
     * Passed unchanged to the listener on each accepted tap. It stays null if setSizeType was
     * never called.
     */
    public ExportPictureView3.ExportPictureSizeType sizeType;

    /**
     * Starts at 0, so the first tap always passes the one-second check. Both lists share one
     * clicker, so a tap in either list blocks the other for that second.
     */
    public long lastClickTime = 0L;


    @Override
    public void applyDialogBackground(Window window, View contentView) {
        float radius = DensityUtil.dpToPx(8.0f);
        float[] radii;
        // Uses the same condition as onStart. A dialog sized by getDialogWidth gets all corners
        // rounded; the full-width sheet pinned to the bottom does not.
        if (DeviceUtils.isDefaultAppName() || DeviceUtils.isTablet(getContext())) {
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else {
            // Only the first four of the eight radius values are non-zero, so only two corners are
            // rounded.
            radii = new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
        }
        // The fill colour comes from a theme attribute, so it follows the current theme.
        contentView.setBackground(ThemeDrawables.createRoundedDrawable(radii, ThemeUtils.resolveThemeAttr(context, 2130969647).data));

        // A transparent window lets the rounded corners of the content show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(ExportPictureView.ExportListener listener) {
        this.listener = listener;
    }

    public final void bindCloseButton() {
        // Closing this way tells the listener nothing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public final void populateAdapters() {
        platformList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        extraList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        DebouncedClickListener clicker = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                long currentTime = System.currentTimeMillis();
                // 1 秒内的重复点击忽略
                if (currentTime - ExportPictureView3.this.lastClickTime < 1000) return;
                ExportPictureView3.this.lastClickTime = currentTime;
                // The tag picks the call. A ShareItemConfig passes its own shareType (0 or 1 as
                // built below); a Platform passes shareType 2 together with the platform.
                if (view.getTag() instanceof ShareItemConfig) {
                    ShareItemConfig config = (ShareItemConfig) ResHelper.forceCast(view.getTag());
                    if (listener != null) {
                        listener.onShareToPlatform(config.shareType, mode, null, toggleSwitch.isChecked(), sizeType, null);
                    }
                } else {
                    Platform platform = (Platform) ResHelper.forceCast(view.getTag());
                    if (listener != null) {
                        listener.onShareToPlatform(2, mode, platform, toggleSwitch.isChecked(), sizeType, null);
                    }
                }
                // Dismisses after every accepted tap, whether or not a listener is set.
                dismiss();
            }
        };
        // One instance is shared by every platform entry. It only shows a toast for the outcome of
        // a ShareSDK share.
        PlatformActionListener shareListener = new ShareActionListener();
        ArrayList<ShareItem> topItems = new ArrayList<>();
        ArrayList<ShareItem> bottomItems = new ArrayList<>();
        // Modes 0 and 1 put four ShareSDK platforms on top and the two config items (shareType 0
        // and 1) in the second list.
        if (mode == 0 || mode == 1) {
            topItems.add(new ShareItem(ShareSDK.getPlatform(QQ.NAME)));
            topItems.add(new ShareItem(ShareSDK.getPlatform(QZone.NAME)));
            topItems.add(new ShareItem(ShareSDK.getPlatform(Wechat.NAME)));
            topItems.add(new ShareItem(ShareSDK.getPlatform(WechatMoments.NAME)));
            bottomItems.add(new ShareItem(new ShareItemConfig(getString(2131823656), BitmapFactory.decodeResource(getResources(), 2131231638), null, 0)));
            bottomItems.add(new ShareItem(new ShareItemConfig(getString(2131821402), BitmapFactory.decodeResource(getResources(), 2131231367), null, 1)));

            headerView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (mode == 2) {
            topItems.add(new ShareItem(ShareSDK.getPlatform(QQ.NAME)));
            topItems.add(new ShareItem(ShareSDK.getPlatform(Wechat.NAME)));
            topItems.add(new ShareItem(new ShareItemConfig(getString(2131821402), BitmapFactory.decodeResource(getResources(), 2131231367), null, 1)));
            extraList.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            topItems.add(new ShareItem(ShareSDK.getPlatform(QQ.NAME)));
            topItems.add(new ShareItem(ShareSDK.getPlatform(Wechat.NAME)));
            topItems.add(new ShareItem(new ShareItemConfig(getString(2131823656), BitmapFactory.decodeResource(getResources(), 2131231638), null, 0)));
            topItems.add(new ShareItem(new ShareItemConfig(getString(2131821402), BitmapFactory.decodeResource(getResources(), 2131231367), null, 1)));
            bottomView.setVisibility(View.GONE);
            boolean isVip = VipHelper.isVip();
            boolean savedChecked = AppPreferences.getBooleanByKey(TextCodec.decryptText(""), true);
            // The switch starts off only for a VIP user whose stored value is false. A non-VIP
            // user always starts with it on, and the stored value is rewritten to true.
            if (isVip && !savedChecked) {
                toggleSwitch.setChecked(false);
            } else {
                toggleSwitch.setChecked(true);
                AppPreferences.setBooleanByKeyB(TextCodec.decryptText(""), true);
            }
            toggleSwitch.isChecked();
            // Attached after the starting state is set, so setting that state does not run the
            // check. Modes 0 to 2 never attach it.
            toggleSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
        // Only platform entries get the share callback; config items have no platform.
        for (ShareItem top : topItems) {
            if (top.platform != null) {
                top.platform.setPlatformActionListener(shareListener);
            }
        }
        CustomPlatformPageAdapter adapter = new CustomPlatformPageAdapter(context, topItems, clicker, 1);
        adapter.setHasStableIds(true);
        platformList.setAdapter(adapter);
        // Checked after the mode branch, so mode 2, which hides extraList, creates no adapter for
        // it.
        if (extraList.getVisibility() == View.VISIBLE) {
            CustomPlatformPageAdapter bottomAdapter = new CustomPlatformPageAdapter(context, bottomItems, clicker, 1);
            bottomAdapter.setHasStableIds(true);
            extraList.setAdapter(bottomAdapter);
        }
    }

    public final void bindViews(View contentView) {
        platformList = (RecyclerView) contentView.findViewById(R.id.platform_list);
        extraList = (RecyclerView) contentView.findViewById(R.id.bottom_list);
        toggleSwitch = (SwitchCompat) contentView.findViewById(R.id.toggle_switch);
        headerView = contentView.findViewById(R.id.header_switch_view);
        footerView = contentView.findViewById(2131300545);
        closeButton = contentView.findViewById(R.id.iv_close);
        bottomView = contentView.findViewById(2131298249);
    }

    public void setSizeType(ExportPictureView3.ExportPictureSizeType sizeType) {
        this.sizeType = sizeType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As an int, 0xffffffff is -1, the value of Activity.RESULT_OK. Only the request sent with
        // this fragment's requestCode is handled.
        if (resultCode == 0xffffffff && requestCode == this.requestCode) {
            if (VipHelper.isVip()) {
                // checkedChangeListener is still attached, so the flip runs it too. For example,
                // the switch was set back on before the redirect; the flip turns it off, the
                // listener stores false, and the next line stores false again.
                toggleSwitch.setChecked(!toggleSwitch.isChecked());
                AppPreferences.setBooleanByKeyB(TextCodec.decryptText(""), toggleSwitch.isChecked());
            } else {
                // The user is still not VIP after the return, so the VIP dialog is shown, and its
                // button closes this dialog.
                VipHelper.showVipDialog(getActivity(), 16, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(2131493787, container, false);
        applyDialogBackground(getDialog().getWindow(), contentView);

        // bindViews must run first, because bindCloseButton and populateAdapters read the fields
        // it sets.
        bindViews(contentView);
        bindCloseButton();
        populateAdapters();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Tablet-style layout uses getDialogWidth with default gravity. Otherwise the
                // dialog spans the screen width and sits at the bottom.
                if (DeviceUtils.isDefaultAppName() || DeviceUtils.isTablet(getContext())) {
                    window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setLayout(DisplayUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
                window.setDimAmount(0.3f);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Turning the switch on needs no check.
            if (isChecked) {
                return;
            }
            // Detached so the setChecked(true) below does not call this listener again.
            toggleSwitch.setOnCheckedChangeListener(null);
            if (VipHelper.isVip()) {
                AppPreferences.setBooleanByKeyB(TextCodec.decryptText(""), false);
            } else {
                // A non-VIP user cannot turn it off: the switch goes back on and the stored value
                // stays true.
                toggleSwitch.setChecked(true);
                AppPreferences.setBooleanByKeyB(TextCodec.decryptText(""), true);

                // If redirectFragmentForResult returns false, the VIP dialog is shown here.
                // Otherwise the answer arrives in onActivityResult under requestCode.
                if (!LoginGuard.redirectFragmentForResult(ExportPictureView3.this, requestCode)) {
                    VipHelper.showVipDialog(getActivity(), 16, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            }
            // Every path that reaches this point reattaches the listener itself.
            toggleSwitch.setOnCheckedChangeListener(this);
        }
    };

    /**
     * 分享回调监听器
     */
    public static class ShareActionListener implements PlatformActionListener {
        /**
         * Shows one toast for a cancelled, completed or failed share.
         */
        public ShareActionListener() {
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastHelper.showToast(2131823115);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastHelper.showToast(2131823116);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Stays empty when there is no throwable, so the toast shows only the resource text.
            String msg = "";
            if (throwable != null) {
                msg = throwable.getMessage();
            }
            ToastHelper.showToast(ResourceHelper.getString(2131823117) + msg);
        }
    }
}
