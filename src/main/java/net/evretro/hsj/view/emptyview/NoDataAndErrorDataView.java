/*
 * A scrolling empty-state container that shows one of a loading, no-data or error/permission
 * panel, selected by `showType`. The loading view comes from the layout. The other two panels are
 * inflated from `ViewStub`s on first use and then reused. Most setters only store a value, which
 * is applied the next time `showNoData` or `showError` runs. Touches are turned into clicks by
 * hand in `dispatchTouchEvent`, and `canRefresh` decides whether unclaimed events reach the scroll
 * view. `onUiModeChange` swaps the default empty image between its night and day drawables.
 */
package net.evretro.hsj.view.emptyview;


import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.DeviceUtils;

import app.theme2.UiModeListener;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;

import ui.empty.EmptyView;

import app.AppConstants;

public class NoDataAndErrorDataView extends NestedScrollView implements EmptyView, UiModeListener {
    /**
     * The last type applied by `showType`. Equal requests are skipped against it, and
     * `getCurDataType` returns it.
     */
    private NO_DATA_TYPE mCurDataType = NO_DATA_TYPE.NONE;
    private View errorDataView;
    private View loadingView;
    private View noDataView;
    private ImageView imageView_no_data;
    private ImageView imageView_no_data2;
    private TextView textView_no_data;
    private TextView tvAction;
    private String noDataAction;
    /**
     * Picks which of the two default empty images is used. It is set in `onFinishInflate` and
     * again on every `onUiModeChange`.
     */
    private boolean isNightMode;

    private TextView errorTv;
    private TextView retryTv;
    private ImageView iv_error;

    /**
     * A one-shot flag: the next non-permission `showError` reads it and resets it to false.
     */
    private boolean showErrorTips = false;
    private String noDataTips;
    private Spanned noDataSpanned;

    /**
     * Built only when the context is an `Activity`; otherwise it stays null and `onUiModeChange`
     * skips reapplying the theme.
     */
    private ThemeHelper.ThemeBuilder mColorfulBuilder;


    /**
     * Returning false means this scroll view never takes a gesture away from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setRetryHandler(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    /**
     * Clearing the panel click listeners keeps a listener from the previous state from firing;
     * `showError` and `showNoData` set them again.
     */
    private void hideAll() {
        setVisibility(View.GONE);
        if (errorDataView != null && errorDataView.getVisibility() != View.GONE) {
            errorDataView.setVisibility(View.GONE);
        }
        if (noDataView != null && noDataView.getVisibility() != View.GONE) {
            noDataView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setOnClickListener(null);
        }
        if (errorDataView != null) {
            errorDataView.setOnClickListener(null);
        }
    }

    private void initView() {
        // The `instanceof` check is needed because the builder is constructed with an `Activity`.
        if (mColorfulBuilder == null && getContext() instanceof Activity) {
            mColorfulBuilder = new ThemeHelper.ThemeBuilder((Activity) getContext());
        }
    }

    public NoDataAndErrorDataView(Context context) {
        this(context, null);
    }

    /**
     * `showPermission` picks the text pair and the spacing. The permission case hides the icon and
     * pulls the text up with a -35dp top margin. The normal case shows the icon with a 10dp gap
     * above the text.
     */
    private void showError(boolean showPermission) {
        setVisibility(View.VISIBLE);
        // After `ViewStub.inflate` the stub is removed from the hierarchy, so this null check
        // keeps the lookup from running a second time.
        if (errorDataView == null) {
            errorDataView = ((ViewStub) findViewById(R.id.errorView)).inflate();
            errorTv = (TextView) errorDataView.findViewById(R.id.tv_error);
            retryTv = (TextView) errorDataView.findViewById(R.id.tv_retry);
            iv_error = (ImageView) errorDataView.findViewById(R.id.iv_error);
        }
        errorDataView.setVisibility(View.VISIBLE);
        retryTv.setVisibility(View.VISIBLE);
        // The existing layout parameters are reused if present; otherwise a wrap-content set is
        // created so the margins can still be applied.
        RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) errorTv.getLayoutParams();
        if (rll == null) {
            rll = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (showPermission) {
            iv_error.setVisibility(View.GONE);
            errorTv.setText(ResourceHelper.getString(2131822317));
            retryTv.setText(ResourceHelper.getString(2131821602));
            rll.setMargins(0, -DisplayUtils.dpToPx(35.0F), 0, 0);
        } else {
            iv_error.setVisibility(View.VISIBLE);
            errorTv.setText(ResourceHelper.getString(2131822131));
            retryTv.setText(ResourceHelper.getString(2131821006));
            rll.setMargins(0, DisplayUtils.dpToPx(10.0F), 0, 0);
            // When armed, the custom no-data tips replace the error text and the retry label is
            // hidden; clearing the flag makes the next error look standard again.
            if (showErrorTips) {
                showErrorTips = false;
                errorTv.setText(noDataTips);
                retryTv.setVisibility(GONE);
            }
        }
        errorTv.setLayoutParams(rll);

        // This is set on every call because `hideAll` clears it each time the state changes.
        errorDataView.setOnClickListener(v -> {
            if (retryHandler != null) {
                retryHandler.onRetry();
            }
        });
    }

    private void showLoading() {
        setVisibility(View.VISIBLE);
        // `loadingView` is looked up in `onFinishInflate`, so this needs a child with that id in
        // the inflated layout.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showNoData() {
        setVisibility(View.VISIBLE);
        Drawable drawable;

        // The default image is chosen from `isNightMode` once, at inflation; later theme switches
        // update it through `onUiModeChange`.
        if (noDataView == null) {
            noDataView = ((ViewStub) findViewById(R.id.noDataView)).inflate();
            imageView_no_data = (ImageView) noDataView.findViewById(R.id.imageView_no_data);
            imageView_no_data2 = (ImageView) noDataView.findViewById(R.id.imageView_no_data2);
            textView_no_data = (TextView) noDataView.findViewById(R.id.textView_no_data);
            tvAction = (TextView) noDataView.findViewById(R.id.tv_action);
            drawable = getResources().getDrawable(isNightMode ? 2131231499 : 2131231498);
            imageView_no_data.setImageDrawable(drawable);
            imageView_no_data2.setImageDrawable(drawable);
        }

        // A custom drawable is shown in the second image view in place of the default image.
        if (null != emptyDrawable) {
            imageView_no_data.setVisibility(GONE);
            imageView_no_data2.setVisibility(VISIBLE);
            imageView_no_data2.setImageDrawable(emptyDrawable);
        }
        // The action button appears only once a listener is registered; its label is whatever
        // `setNoDataActionListener` stored.
        if (tvAction != null && noDataActionListener != null) {
            tvAction.setText(noDataAction);
            tvAction.setVisibility(View.VISIBLE);
            tvAction.setOnClickListener(noDataActionListener);
        }
        if (!TextUtils.isEmpty(noDataTips) && textView_no_data != null) {
            textView_no_data.setText(noDataTips);
        }
        // The styled text is applied after the plain tips, so when both are set the styled one is
        // what shows.
        if (!TextUtils.isEmpty(noDataSpanned) && textView_no_data != null) {
            textView_no_data.setText(noDataSpanned);
        }
        noDataView.setVisibility(View.VISIBLE);
        if (noDataListener != null) {
            noDataView.setOnClickListener(noDataListener);
        }
        if (noDataTvListener != null) {
            textView_no_data.setOnClickListener(noDataTvListener);
        }
    }

    private RetryHandler retryHandler;
    private View.OnClickListener noDataListener;
    private View.OnClickListener noDataTvListener;
    private View.OnClickListener noDataActionListener;

    /**
     * Bounds of the child pressed on `ACTION_DOWN`, in this view's coordinates; null means no
     * press is being tracked.
     */
    private Rect keyDownRect;

    // Clicks are delivered by hand: a press is remembered on ACTION_DOWN and fired on ACTION_UP
    // if it ends inside the same visible child.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Coordinates of the first pointer, relative to this view, compared against each child's
        // relative bounds.
        int x = (int) ev.getX(0);
        int y = (int) ev.getY(0);

        switch (ev.getAction()) {
            // Children are tested in a fixed priority: action button, error panel, tips text, then
            // the whole no-data panel. The first hit wins, so a press on the action button inside
            // the no-data panel is claimed by the button.
            case MotionEvent.ACTION_DOWN: {
                Rect keyDowntmpRect;
                if (tvAction != null && tvAction.getVisibility() == VISIBLE && noDataActionListener != null) {
                    keyDowntmpRect = DeviceUtils.getRelativeRect(tvAction, this);
                    if (keyDowntmpRect.contains(x, y)) {
                        keyDownRect = keyDowntmpRect;
                        return true;
                    }
                }
                if (errorDataView != null && errorDataView.getVisibility() == VISIBLE) {
                    keyDowntmpRect = DeviceUtils.getRelativeRect(errorDataView, this);
                    if (keyDowntmpRect.contains(x, y)) {
                        keyDownRect = keyDowntmpRect;
                        return true;
                    }
                }
                if (textView_no_data != null && textView_no_data.getVisibility() == VISIBLE && noDataTvListener != null) {
                    keyDowntmpRect = DeviceUtils.getRelativeRect(textView_no_data, this);
                    if (keyDowntmpRect.contains(x, y)) {
                        keyDownRect = keyDowntmpRect;
                        return true;
                    }
                }
                if (noDataView != null && noDataView.getVisibility() == VISIBLE && noDataListener != null) {
                    keyDowntmpRect = DeviceUtils.getRelativeRect(noDataView, this);
                    if (keyDowntmpRect.contains(x, y)) {
                        keyDownRect = keyDowntmpRect;
                        return true;
                    }
                }
                break;
            }
            // The released child is matched to the pressed one by comparing rectangle centres. A
            // click fires only if the release is inside that same child's current bounds.
            case MotionEvent.ACTION_UP: {
                Rect rect = new Rect();
                if (keyDownRect != null) {
                    if (tvAction != null && tvAction.getVisibility() == VISIBLE) {
                        rect = DeviceUtils.getRelativeRect(tvAction, this);
                        if (rect.centerX() == keyDownRect.centerX() && rect.centerY() == keyDownRect.centerY()) {
                            if (DeviceUtils.getRelativeRect(tvAction, this).contains(x, y)) {
                                if (noDataActionListener != null) {
                                    noDataActionListener.onClick(tvAction);
                                }
                                keyDownRect = null;
                                return true;
                            }
                        }
                    }
                    if (errorDataView != null && errorDataView.getVisibility() == View.VISIBLE) {
                        rect = DeviceUtils.getRelativeRect(errorDataView, this);
                        if (rect.centerX() == keyDownRect.centerX() && rect.centerY() == keyDownRect.centerY()) {
                            if (DeviceUtils.getRelativeRect(errorDataView, this).contains(x, y)) {
                                // A tap on the error panel calls the retry handler directly.
                                if (retryHandler != null) {
                                    retryHandler.onRetry();
                                }

                                keyDownRect = null;
                                return true;
                            }
                        }
                    }
                    if (textView_no_data != null && textView_no_data.getVisibility() == VISIBLE) {
                        rect = DeviceUtils.getRelativeRect(textView_no_data, this);
                        if (rect.centerX() == keyDownRect.centerX() && rect.centerY() == keyDownRect.centerY()) {
                            if (DeviceUtils.getRelativeRect(textView_no_data, this).contains(x, y)) {
                                if (noDataTvListener != null) {
                                    noDataTvListener.onClick(textView_no_data);
                                }
                                keyDownRect = null;
                                return true;
                            }
                        }
                    }
                    if (noDataView != null && noDataView.getVisibility() == VISIBLE) {
                        rect = DeviceUtils.getRelativeRect(noDataView, this);
                        if (rect.centerX() == keyDownRect.centerX() && rect.centerY() == keyDownRect.centerY()) {
                            if (DeviceUtils.getRelativeRect(noDataView, this).contains(x, y)) {
                                if (noDataListener != null) {
                                    noDataListener.onClick(noDataView);
                                }
                                keyDownRect = null;
                                return true;
                            }
                        }
                    }
                    // A release that matches no child cancels the press without a click, but the
                    // event is still consumed.
                    keyDownRect = null;
                    return true;
                }
            }
        }
        // Events not claimed above include moves and releases with no tracked press. While
        // `canRefresh` is true, the default, they are reported as unhandled and skip the scroll
        // view's own handling. When it is false, they go through `NestedScrollView`'s normal
        // dispatch.
        return canRefresh ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.loadingView);
        // Night mode is on when either the theme says so or the app-wide force flag is set.
        isNightMode = ThemeUtils.isNightTheme() || AppConstants.forceNightMode;
    }

    @Override
    public void onUiModeChange(Resources.Theme theme, int uiMode) {
        if (mColorfulBuilder != null) {
            mColorfulBuilder.build().applyUiMode(uiMode);
        }
        isNightMode = ThemeUtils.isNightTheme() || AppConstants.forceNightMode;
        Drawable drawable = getResources().getDrawable(isNightMode ? 2131231499 : 2131231498);
        if (imageView_no_data != null) {
            imageView_no_data.setImageDrawable(drawable);
        }
        if (imageView_no_data2 != null) {
            // The second image keeps a custom drawable if one was set, and falls back to the new
            // default otherwise.
            imageView_no_data2.setImageDrawable(emptyDrawable != null ? emptyDrawable : drawable);
        }
    }

    @Override
    public void showType(NO_DATA_TYPE noDataType) {
        // Because equal types are ignored, tips or listeners changed while `NO_DATA` is already
        // shown are applied only after switching to another type first, for example `NONE`.
        if (noDataType == mCurDataType) {
            return;
        }
        hideAll();

        switch (noDataType) {
            case NO_DATA:
                // Going from `ERROR_DATA` to `NO_DATA` redisplays the error panel and returns
                // before `mCurDataType` is updated, so the view keeps reporting `ERROR_DATA`.
                if (mCurDataType == NO_DATA_TYPE.ERROR_DATA) {
                    showError(false);
                    return;
                }
                showNoData();
                break;
            case ERROR_DATA:
                showError(false);
                break;
            case NOT_WRITE_READ_PERMISSION:
                showError(true);
                break;
            case LOADING:
                showLoading();
                break;
            // `NONE` falls here, and `hideAll` has already left every panel and this view gone.
            default:
                break;
        }

        mCurDataType = noDataType;
    }

    @Override
    public NO_DATA_TYPE getCurDataType() {
        return mCurDataType;
    }

    public NoDataAndErrorDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor delegates here, so both constructors run `initView`.
        initView();
    }

    private Drawable emptyDrawable;

    @Override
    public void setEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
    }

    /**
     * Defaults to true, so by default touches the manual click handling does not claim never reach
     * the scroll view.
     */
    private boolean canRefresh = true;

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public TextView getRetryTv() {
        return retryTv;
    }

    public TextView getErrorTv() {
        return errorTv;
    }

    public ImageView getErrorIv() {
        return iv_error;
    }

    public void setNoDataListener(OnClickListener noDataListener) {
        this.noDataListener = noDataListener;
    }


    /**
     * The label and listener are stored together; the button shows on the next `showNoData` only
     * when the listener is not null.
     */
    public void setNoDataActionListener(String action, OnClickListener actionListener) {
        this.noDataAction = action;
        this.noDataActionListener = actionListener;
    }

    public void setNoDataTips(String tips) {
        this.noDataTips = tips;
    }

    public void setNoDataTips(Spanned spanned) {
        this.noDataSpanned = spanned;
    }

    public void setNoDataTvListener(OnClickListener noDataListener) {
        this.noDataTvListener = noDataListener;
    }

    /**
     * Arms the one-shot flag used by the next `showError`.
     */
    public void showErrorTips(boolean showErrorTips) {
        this.showErrorTips = showErrorTips;
    }

    public interface RetryHandler {
        void onRetry();
    }
}
