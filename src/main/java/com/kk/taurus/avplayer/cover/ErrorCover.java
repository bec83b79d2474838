/*
 * Provides a player cover that shows an error or network prompt with a single action button, and
 * turns clicks on that button into retry or resume requests. Network changes from onReset,
 * onReceiverEvent and onPlayerEvent, and player errors from onErrorEvent, all decide the text and
 * the retryState. onRetryClick later branches on that retryState. The fields errorShown,
 * retryState and dataArg are shared across these callbacks, and the flags "error_show",
 * "network_resource" and "can_error_show" are read from or written to the group value. onAttach
 * must bind the views before any text is set, and onDestroy releases them.
 */
package com.kk.taurus.avplayer.cover;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.evretro.hsj.DrawApplication;
import cover.BaseCover;

import com.kk.taurus.playerbase.extension.NetworkEventProducer;

import pool.BundlePool;

import density.DensityUtil;

import app.data.model.EmptyPayload;

import app.theme2.ThemeDrawables;

import bus.EventHub;

public class ErrorCover extends BaseCover {
    /**
     * Filled by ButterKnife.bind in onAttach, so it is null until then. setInfoText and
     * setRetryText need onAttach to have run first.
     */
    @BindView(2131300182)
    public TextView mInfo;
    @BindView(2131300333)
    public TextView mRetry;
    /**
     * Set in onAttach and used by onDestroy to release the bound views.
     */
    public Unbinder unbinder;
    //errorShown表示错误提示布局是否显示
    public boolean errorShown;

    //预计消耗的流量，非wifi提示时显示
    public String estimatedTraffic;

    /**
     * Holds the last "int_arg1" from player event -99019 and is reset to 0 on -99001. It is sent
     * as "int_data" in every retry or resume bundle.
     */
    public int dataArg;
    //重试按钮点击时对应的处理状态
    public final int stateReplay = -1;
    public final int stateIdle = 0;
    public final int stateMobile = 1;
    public final int stateNoNetwork = 2;
    /**
     * Chooses what a retry click does. stateIdle matches no case, so a click does nothing.
     * setErrorShown(false) writes 0 back, which equals stateIdle.
     */
    public int retryState = stateIdle;

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        return View.inflate(context, 2131493496, null);
    }

    @Override
    public int getPriority() {
        return coverLevel(0);
    }

    @Override
    public void onReset() {
        super.onReset();
        //播放器重置时刷新网络状态提示
        updateNetworkState(NetworkEventProducer.getNetworkState(getContext()));
    }

    @Override
    public void onReceiverEvent(String event, Object obj) {
        super.onReceiverEvent(event, obj);
        if ("network_state".equals(event)) {
            // Unboxing the Object to int throws if obj is null or not an Integer.
            int netState = (int) obj;

            //当前有错误提示，并且网络重新连接到wifi时，重试播放。
            if (netState == 1 && errorShown) {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_data", dataArg);
                requestRetry(bundle);
            }
            updateNetworkState(netState);
        }
    }

    @Override
    public void onPlayStateEvent(int event, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {
        switch (event) {
            case -99019:
                dataArg = bundle.getInt("int_arg1");
                break;
            case -99001:
                dataArg = 0;
                updateNetworkState(NetworkEventProducer.getNetworkState(getContext()));
                break;
        }
    }

    @Override
    public void onErrorEvent(int event, Bundle bundle) {
        // The state is set even when a prompt is already visible. If the mobile-network prompt is
        // showing, its text stays but the button now retries instead of resuming.
        retryState = stateReplay;
        if (!errorShown) {
            setInfoText("出错了");
            setRetryText("重试");
            setErrorShown(true);
        }
        // An EmptyPayload is posted on every error, including when the prompt was already shown.
        EventHub.getDefault().post(new EmptyPayload());
    }

    @Override
    public void onAttach() {
        super.onAttach();
        unbinder = ButterKnife.bind(this, getView());
        // The background is built from 4dp converted to pixels and the theme's accent color, and
        // is applied after binding because mRetry is null before that.
        mRetry.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F), ThemeUtils.getAccentColor(getContext())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    /**
     * stateReplay and stateNoNetwork do the same thing: hide the prompt and request a retry.
     * stateMobile also sets the application-wide flag, so later non-wifi updates return early and
     * show no prompt.
     */
    public final void onRetryClick() {
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", dataArg);
        switch (retryState) {
            case stateReplay:
                //重试
                setErrorShown(false);
                requestRetry(bundle);
                break;
            case stateMobile:
                //允许在移动网络下继续播放
                DrawApplication.mobileDataPlayAllowed = true;
                setErrorShown(false);
                requestResume(bundle);
                break;
            case stateNoNetwork:
                //重试
                setErrorShown(false);
                requestRetry(bundle);
                break;
        }
    }

    /**
     * Acts only when "network_resource" is true, and it defaults to true when absent. A negative
     * netState means no network, 1 means wifi, and any other value is treated as a mobile network.
     * For example, netState 0 with "can_error_show" true, the flag unset and an empty
     * estimatedTraffic shows "您正在使用移动网络".
     */
    public final void updateNetworkState(int netState) {
        if (getGroupValue().getBoolean("network_resource", true)) {
            if (netState < 0) {
                //无网
                retryState = stateNoNetwork;
                setInfoText("无网络");
                setRetryText("重试");
                setErrorShown(true);
                EventHub.getDefault().post(new EmptyPayload());
            } else if (netState == 1) {
                //wifi
                if (errorShown) {
                    // On wifi the prompt is hidden only if it was showing. Hiding it also clears
                    // retryState.
                    setErrorShown(false);
                }
            } else {
                // The mobile prompt is skipped unless the group value reports "can_error_show" as
                // true. The no-network prompt ignores this flag.
                if (!getGroupValue().getBoolean("can_error_show")) {
                    return;
                }
                //非wifi
                if (DrawApplication.mobileDataPlayAllowed) return;
                retryState = stateMobile;
                if (TextUtils.isEmpty(estimatedTraffic)) {
                    setInfoText("您正在使用移动网络");
                } else {
                    setInfoText("非wi-fi播放，预计消耗" + estimatedTraffic + "流量");
                }
                setRetryText("继续观看");
                setErrorShown(true);
                EventHub.getDefault().post(new EmptyPayload());
            }
        }
    }

    public final void setInfoText(String info) {
        mInfo.setText(info);
    }

    public final void setRetryText(String retry) {
        mRetry.setText(retry);
    }

    /**
     * Keeps errorShown, the cover's visibility, retryState and the group flag "error_show" in
     * step. Hiding resets retryState so that a later click does nothing. Showing notifies other
     * receivers with event -111.
     */
    public final void setErrorShown(boolean shown) {
        errorShown = shown;
        setCoverVisibility(shown ? View.VISIBLE : View.GONE);
        if (!shown) {
            retryState = 0;
        } else {
            //UI 显示出错的时候应该发一个出错的事件
            notifyReceiverEvent(-111, null);
        }
        getGroupValue().putBoolean("error_show", shown);
    }

    @OnClick(2131300333)
    public void onViewClick(View view) {
        // Only the retry button's id is handled. Any other id is ignored.
        switch (view.getId()) {
            case 2131300333:
                onRetryClick();
                break;
        }
    }
}
