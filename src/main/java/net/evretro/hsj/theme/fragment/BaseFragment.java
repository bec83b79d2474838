/*
 * Abstract base for fragments that fixes how their view is built and gives them theme, permission,
 * dialog and analytics support. onCreateView is final and always runs createContentView,
 * initViews, initListeners, initToolbar and initData in that order. The fragment is registered on
 * AppEventBus from onCreate to onDestroy, and ThemeItem events restyle the host activity and call
 * onThemeChanged. Helpers compute status bar and toolbar heights, record permission choices in
 * AppPreferences, and manage one progress dialog reference. Page views are reported to TalkingData
 * in onResume and onPause.
 */
package net.evretro.hsj.theme.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meishu.sdk.R;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.List;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.DialogHelper;

import app.text.TextCodec;
import app.theme.ThemeItem;

import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

import bus.AppEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment{

	public ThemeHelper themeHelper;

	public Fragment hostFragment;
	/**
	 * 进度条
	 */
	public ProgressDialog progressDialog;
	/**
	 * Returns null unless the host activity is a BaseActivity.
	 */
	public Resources.Theme getActivityTheme(){
		if (getActivity() != null && getActivity() instanceof BaseActivity){
			return ((BaseActivity)getActivity()).getTheme();
		}
		return null;
	}

	/**
	 * 初始化所有的ui界面
	 */
	public abstract void initViews(View contentView);

	/**
	 * 初始化标题
	 */
	public void initToolbar() {
	}

	protected void initListeners() {
	}


	/**
	 * 初始化数据
	 */
	public abstract void initData();

	public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

	public int toolbarHeight;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppEventBus.getDefault().register(this);

	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		onBeforeCreateView();

		View rootView = createContentView(inflater, container);
		// Only a ViewGroup root has fitsSystemWindows turned off; any other root view keeps its
		// setting.
		if(rootView instanceof  ViewGroup){
			rootView.setFitsSystemWindows(false);
		}

		// Views are set up before listeners, toolbar and data so those steps can use the fields
		// initViews assigns.
		initViews(rootView);
		initListeners();
		initToolbar();
		initData();
		return rootView;
	}

	public void onBeforeCreateView(){

	}

	/**
	 * Events are delivered on the main thread. Without a BaseActivity host the event is ignored,
	 * and themeHelper may be null when a subclass has not built one. onThemeChanged receives the
	 * style id as its uiMode.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUiModeChange(ThemeItem themeItem){
		if(getActivity() != null && getActivity() instanceof BaseActivity){
			BaseActivity baseActivity = (BaseActivity) getActivity();
			int themeId = baseActivity.getThemeIdByUiMode(themeItem.theme.getId());
			baseActivity.setTheme(themeId);
			if(themeHelper != null){
				themeHelper.applyUiMode(themeId);
			}
			onThemeChanged(baseActivity.getTheme(),themeId);
		}
	}

	public abstract void onThemeChanged(Resources.Theme theme, int uiMode);

	/**
	 * 页面可见或窗口宽度变化后调用，子类据此刷新列表
	 */
	public void onPageReady() {
	}

	public int getStatusBarHeight(){
		int result = 0;
		// A resource id of 0 means the named dimension was not found.
		int resourceId = getResources().getIdentifier(TextCodec.decryptText(""), TextCodec.decryptText(""), TextCodec.decryptText(""));
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		// A missing or non-positive size falls back to 24dp.
		if (result <= 0){
			result=DisplayUtils.dpToPx(24.0F);
		}

		return result;
	}

	public int getToolbarHeight(){
		// The height is cached once it is positive, so a result of 0 is recomputed on each call.
		if (toolbarHeight <= 0){
			toolbarHeight=getStatusBarHeight()+ResourceHelper.getDimensionPixelSize(2131166007);
		}
		return toolbarHeight;
	}

	/**
	 * 判断fragment所属的activity是否可访问
	 */
	public boolean isActivityAlive(){
		Context context = getContext();
		// isAdded is checked first because getActivity is only meaningful while the fragment is
		// attached.
		if (context == null || !isAdded()){
			return false;
		}
		Activity activity = getActivity();
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}

	public void hidePermissionAlert(){
		if (getActivity() != null && getActivity() instanceof BaseActivity){
			((BaseActivity)getActivity()).hidePermissionAlert();
		}
	}

	public void handlePermissions(List<String> deniedList, boolean dontNeverShow){
		// A null list writes nothing.
		if (deniedList == null){
			return;
		}
		// Names are compared ignoring case. The loop stops at the first entry that matches any
		// branch, so at most one preference is written per call.
		for (String perm: deniedList){
			if (TextCodec.decryptText("").equalsIgnoreCase(perm) || TextCodec.decryptText("").equalsIgnoreCase(perm)){
				AppPreferences.setOptionU(dontNeverShow);
				break;
			}

			if (TextCodec.decryptText("").equalsIgnoreCase(perm)){
				AppPreferences.setOptionT(dontNeverShow);
				break;
			}

			if (TextCodec.decryptText("").equalsIgnoreCase(perm)){
				AppPreferences.setOptionO(dontNeverShow);
				break;
			}
		}
	}

	/**
	 * 隐藏进度条
	 */
	public final void dismissProgressDialog() {
		Activity activity = getActivity();
		// When the activity is finishing or destroyed the dialog is neither dismissed nor
		// released.
		if (progressDialog != null && activity != null && !activity.isDestroyed() && !activity.isFinishing() && getContext() != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 显示加载框
	 */
	public final ProgressDialog showLoadingDialog() {
		// Any earlier dialog is dismissed first so the field holds only the newest one.
		dismissProgressDialog();
		progressDialog = DialogHelper.createProgressDialog(getContext(), new DialogHelper.ProgressOptions()
				.setCanceledOnTouchOutside(false)
				.setCancelable(true)
				.setMessage(ResourceHelper.getString(R.string.loading)));
		return progressDialog;
	}

	/**
	 * 显示加载框
	 */
	public final ProgressDialog showProgressDialog(boolean canOutSide,boolean cancelable,String message) {
		dismissProgressDialog();
		progressDialog = DialogHelper.createProgressDialog(getContext(), new DialogHelper.ProgressOptions()
				.setCanceledOnTouchOutside(canOutSide)
				.setCancelable(cancelable)
				.setMessage(message));
		return progressDialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus stops delivering to this fragment
		// once it is destroyed.
		AppEventBus.getDefault().unregister(this);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hostFragment = this;
	}

	public void onPageShown() {
	}

	public void onPageHidden() {
	}

	public void onLazyLoad() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The class's simple name is used as the page name, so each subclass is reported as its
		// own page.
		TalkingDataSDK.onPageBegin(getContext(), getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page end is reported only while the fragment is not hidden.
		if (!isHidden()) {
			TalkingDataSDK.onPageEnd(getActivity(), getClass().getSimpleName());
		}
		super.onPause();

	}
}
