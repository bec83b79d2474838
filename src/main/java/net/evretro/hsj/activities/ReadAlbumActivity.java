/*
 * Shows a paint album's works in one of three reading layouts (vertical list, landscape pager or
 * grid), loaded from the server in pages of 200, and lets the viewer subscribe, share, report,
 * delete or manage the album. initData reads the album and subscription flag from the launch
 * intent, looks up the last read position in a JSON history file and requests page 1. onSuccess
 * and onFailure handle every server reply, telling requests apart by the param's code; the first
 * page rebuilds the fragment for the album's scan mode through switchScanMode. The active fragment
 * is held as a DanmuController and receives scroll, seek and danmaku calls, and finish writes its
 * position back to the history file. EventBus subscribers, registered in bindListener and
 * unregistered in onDestroy, handle danmaku delete or report requests, work count changes and
 * re-sorting.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionButton;
import com.vondear.rxtools.Oooo0;

import danmaku.engine.core.DanmakuViewport;
import danmaku.engine.core.model.data.BaseDanmaku;
import danmaku.engine.core.model.data.DanmakuCollection;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.album.fragment.ReadAlbumGridFragment;
import net.evretro.hsj.album.fragment.ReadAlbumLandFragment;
import net.evretro.hsj.album.fragment.ReadAlbumVerticalFragment;
import net.evretro.hsj.album.model.AlbumUpdateMap;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.model.PaintAlbumWorkResult;
import net.evretro.hsj.album.view.CreateAlbumActivity;
import net.evretro.hsj.album.view.PaintAlbumWorkManagerActivity;
import net.evretro.hsj.callback.PaintAlbumListener;
import app.AppState2;
import net.evretro.hsj.common.StringTable;
import app.danmu.DanmuCache;
import app.danmu.DanmuController;
import app.danmu.DanmuItem;
import app.danmu.WorkRef;
import app.danmu.UserInfoDialog;
import net.evretro.hsj.danmaku.PositionListener;
import net.evretro.hsj.dialog.ClickableDialog;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.dialog.ProgressSeekDialog;
import app.data.model.BoolPair;
import net.evretro.idea.events.IntPair;
import net.evretro.idea.events.KeyMixer;
import net.evretro.idea.events.TagMixer;
import net.evretro.idea.events.TargetRef;
import app.collect.LoginGuard;
import net.evretro.database.managers.ActivityTracker2;
import net.evretro.hsj.model.AlbumReadHistory;
import net.evretro.hsj.model.CommodityShareData;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.DanmuBean;
import net.evretro.hsj.net.bean.DanmuPushResult;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.fieldParam.DanmuPushFieldParam;
import net.evretro.hsj.net.param.queryParam.DanmuPushQueryParam;
import net.evretro.hsj.net.param.work.album.AlbumDelParam;
import net.evretro.hsj.net.param.work.album.AlbumSubscribeParam;
import net.evretro.hsj.net.param.work.album.AlbumUnSubscribeParam;
import net.evretro.hsj.net.param.work.album.AlbumWorkListParam;
import net.evretro.hsj.net.param.work.album.DanmuDelParam;
import net.evretro.hsj.net.param.work.album.DanmuPushParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageUtils;
import app.util3.JsonUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.hsj.view.AlbumManagerView;
import net.evretro.hsj.view.DanmuPopUpWindow;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewActivity;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;

public class ReadAlbumActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<ResultBase>,
        DanmuPopUpWindow.OnSubmitListener, PositionListener,
        DanmakuViewport.DanmakuClickListener, PaintAlbumListener, View.OnLongClickListener {

    /**
     * Intent extra keys: launch writes the album and subscribed flag under extraAlbum and
     * extraSubscribed, and initData reads them back with the same keys.
     */
    public static String extraAlbum = StringDecrypter.decrypt("");
    public static String extraSubscribed = StringDecrypter.decrypt("");
    public static String extraSource = StringDecrypter.decrypt("");
    public static String extraMode = StringDecrypter.decrypt("");
    /**
     * Created in initData; every request goes through it, each answer arrives in onSuccess or
     * onFailure, and onDestroy cancels whatever is still pending.
     */
    private NetContract.Presenter presenter;
    @BindView(R.id.container)
    FrameLayout container;


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_danmu)
    ImageView ivTanmu;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.view_no_data)
    NoDataAndErrorDataView view_no_data;

    @BindView(R.id.iv_seek)
    ImageView ivSeek;
    @BindView(R.id.iv_send_tanmu)
    FloatingActionButton ivSendTanmu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subscribe)
    TextView tvSubscribe;
    @BindView(R.id.iv_manager)
    ImageView ivManager;


    /**
     * Comes from the launch intent; when page 1 of the work list arrives, most of its fields are
     * overwritten with the server's copy.
     */
    private PaintAlbum album;
    /**
     * All works loaded so far, across pages; null until the first list response, replaced on page
     * 1 and appended to on later pages.
     */
    private ArrayList<PaintAlbumWork> works;
    private BaseUser albumUser;

    /**
     * Each layout fragment is created lazily by switchScanMode and reused unless a reload is
     * forced; currentFragment is whichever matches scanMode and stays null until page 1 has
     * loaded, which is why the click handlers check it.
     */
    private ReadAlbumVerticalFragment verticalFragment;
    private ReadAlbumGridFragment gridFragment;
    private ReadAlbumLandFragment landFragment;
    private DanmuController currentFragment;

    /**
     * Starts from the intent extra, then is overwritten by the server's value on page 1 and by
     * subscribe or unsubscribe success.
     */
    private boolean subscribed = false;

    /**
     * Kept so that the push-success branch in onSuccess can build the local danmaku with the same
     * text that was sent.
     */
    private String pendingDanmuText;

    /**
     * Chooses the layout in switchScanMode: 2 is vertical, 1 is landscape, and any other value is
     * the grid.
     */
    private int scanMode = 2;
    /**
     * Position to restore in the current fragment; savedPosition is the value from the history
     * file and is used only while no fragment exists yet.
     */
    private int readProgress = 0;
    /**
     * Loaded by findReadPosition and reused in finish, so entries for other albums survive the
     * rewrite.
     */
    private AlbumReadHistory readHistory;
    private AlbumManagerView managerView;
    private int savedPosition;

    // 是否显示弹幕
    private boolean danmuEnabled = AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), true);

    /**
     * Paging state: loadingWorks stops overlapping list requests, noMoreWorks is set once a page
     * comes back empty or without data, and pageNo advances after every successful list reply.
     */
    private boolean loadingWorks = false;
    private boolean noMoreWorks = false;
    private int pageNo = 1;
    /**
     * The overlay window and its manager; both are created on first use in showOverlay and
     * released in removeOverlay.
     */
    private WindowManager windowManager;
    private FrameLayout overlayLayout;
    private DanmuPopUpWindow danmuPopUp;
    private cn.sharesdk.onekeyshare.OooO0OO_2 shareMenu;

    /**
     * Passes the album as a parcelable, so the activity reads a copy and the caller's object is
     * not changed by later updates.
     */
    public static void launch(Context context, PaintAlbum album, boolean isSubscribe) {
        Intent intent = new Intent(context, ReadAlbumActivity.class);
        intent.putExtra(extraAlbum, album);
        intent.putExtra(extraSubscribed, isSubscribe);
        context.startActivity(intent);
    }

    public static void launchAlbum(Context context, PaintAlbum album) {
        launch(context, album, false);
    }

    /**
     * Builds an album that has only its id and vertical scan mode set; the remaining fields are
     * filled in when page 1 arrives.
     */
    public static void launchById(Context context, int albumId) {
        PaintAlbum album = new PaintAlbum();
        album.setId(albumId);
        album.setScanMode(2);
        launch(context, album, false);
    }

    /**
     * Re-reads the history file on every call and keeps the result in readHistory; the scan stops
     * at the first entry with this album id and returns its last position, or 0 when the file is
     * absent, has no data or has no entry for the album.
     */
    private int findReadPosition(int id) {
        readHistory = JsonUtils.readFromAppFile(FileHelper.getReadHistoryPath(), AlbumReadHistory.class);
        if (readHistory != null && readHistory.getData() != null) {
            for (int i = 0; i < readHistory.getData().size(); i++) {
                if (readHistory.getData().get(i).getAlbumId() == id) {
                    return readHistory.getData().get(i).getLastPos();
                }
            }
        }
        return 0;

    }

    /**
     * Any mode other than Normal counts as dark.
     */
    @Override
    public boolean getDarkModeByUiMode(int uiMode) {
        return uiMode != UiMode.Normal.ordinal();
    }

    /**
     * Splits the value into four bytes, low to high, XORs each one with the constant and
     * reassembles them; since every byte is masked with 0xff, only the constant's lowest byte
     * changes the result, and applying the method twice gives back the input.
     */
    private static int resolveResId(int value) {
        // 资源id经过混淆，按字节异或还原
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x5f94e548;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Same byte-wise XOR scheme as resolveResId with a different constant; used only for the share
     * type description string.
     */
    private static int resolveTypeDescResId(int value) {
        // 分享类型描述的资源id，按字节异或还原
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xfcbafb4;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        setContentView(resolveResId(927221978));
    }

    /**
     * Sends a newly loaded page to every fragment that has been created, not only the visible one,
     * because switchScanMode reuses existing fragments and a hidden one would otherwise lack the
     * later pages.
     */
    private void updateFragmentWorks(ArrayList<PaintAlbumWork> fragmentWorks) {
        if (verticalFragment != null) {
            verticalFragment.appendWorks(fragmentWorks);
        }
        if (landFragment != null) {
            landFragment.appendWorks(fragmentWorks);
        }
        if (gridFragment != null) {
            gridFragment.addWorks(fragmentWorks);
        }

    }

    /**
     * Puts the text on the clipboard as a plain-text clip and confirms with an info toast.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecrypter.decrypt(""));
        ClipData clip = ClipData.newPlainText(StringDecrypter.decrypt(""), text);
        clipboard.setPrimaryClip(clip);
        ToastHelper.showToast(getString(resolveResId(928598486)), ToastHelper.ToastType.INFO);
    }

    /**
     * Only the landscape and vertical fragments show album info, so the grid fragment is not told;
     * called after the subscriber count or work count changes.
     */
    private void refreshAlbumInfo() {
        if (landFragment != null) {
            landFragment.updateAlbum(album);
        }
        if (verticalFragment != null) {
            verticalFragment.updateAlbumInfo(album);
        }
    }

    /**
     * The window manager is fetched lazily, and the window is added only once; later calls just
     * make the existing layout visible again.
     */
    private void showOverlay() {
        if (windowManager == null)
            windowManager = getWindowManager();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (overlayLayout == null) {
                    overlayLayout = new FrameLayout(ReadAlbumActivity.this);
                    // The parameters start as a copy of this activity's window attributes, then
                    // become a 10 by 10 translucent window that is not focusable and not
                    // touchable, so it never takes input from the reading UI; FLAG_SECURE marks
                    // its content as secure.
                    WindowManager.LayoutParams param = new WindowManager.LayoutParams();
                    param.copyFrom(getWindow().getAttributes());
                    param.format = PixelFormat.TRANSLUCENT;
                    param.width = 10;
                    param.height = 10;
                    param.x = 200;
                    param.y = 200;
                    param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_SECURE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    param.windowAnimations = 0;
                    windowManager.addView(overlayLayout, param);
                }
                overlayLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Returning false leaves plain viewport taps and long presses on danmaku unhandled here.
     */
    @Override
    public boolean onViewportClick(DanmakuViewport viewport) {
        return false;
    }

    @Override
    public boolean onDanmakuLongClick(DanmakuCollection danmakuCollection) {
        return false;
    }

    /**
     * Scrolls first, then moves the danmaku position; called after the fragment replace has run
     * and from the seek dialog.
     */
    private void applyReadPosition() {
        currentFragment.scrollToPosition(readProgress);
        seekFragment(readProgress);
    }

    /**
     * The album owner sees the manager button in place of the subscribe button; other viewers get
     * a subscribed or unsubscribed style for the button.
     */
    private void updateSubscribeButton() {
        if (album.getUserId() == AppState2.currentUser.getId()) {
            tvSubscribe.setVisibility(View.GONE);
            ivManager.setVisibility(View.VISIBLE);
        } else {
            // 设置订阅按钮
            if (subscribed) {
                tvSubscribe.setText(ResourceHelper.getString(resolveResId(928598118)));
                tvSubscribe.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(15.0F), getResources().getColor(resolveResId(927877264))));
                tvSubscribe.setTextColor(getResources().getColor(resolveResId(927877265)));
            } else {
                tvSubscribe.setText(StringDecrypter.decrypt("") + ResourceHelper.getString(resolveResId(928600044)));
                tvSubscribe.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(15.0F), ThemeUtils.resolveThemeAttr(this, resolveResId(927746238)).data));
                tvSubscribe.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * The album from the intent is needed before anything else, since scan mode, title and read
     * position all come from it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new NetPresenter(this);
        Intent in = getIntent();
        album = in.getParcelableExtra(extraAlbum);
        subscribed = in.getBooleanExtra(extraSubscribed, false);
        scanMode = album.getScanMode();
        tvTitle.setText(album.getAlbumName());
        savedPosition = findReadPosition(album.getId());
        // Only the subscribed style is set here; the unsubscribed case waits for page 1, whose
        // handler calls updateSubscribeButton in every case.
        if (subscribed) {
            updateSubscribeButton();
        }
        // The overlay is added only when the album forbids snapshots and the viewer is not its
        // owner.
        if (album != null && album.getProhibitSnapshot() == 1
                && album.getUserId() != AppState2.currentUser.getId()) {
            showOverlay();
        }
        noMoreWorks = false;
        // 加载作品
        loadWorks(true);
    }

    /**
     * Nothing is shown once the activity is finishing or destroyed; when the manager view is
     * already visible, only its mode is refreshed instead of building a second one.
     */
    private void showManagerView() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (managerView != null && managerView.isVisible()) {
            managerView.setMode(scanMode);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Any fragment left under the same tag is removed before a new manager view is created.
        Fragment fr = fm.findFragmentByTag(StringDecrypter.decrypt(""));
        if (fr != null) {
            ft.remove(fr);
        }
        ft.addToBackStack(null);

        managerView = new AlbumManagerView();
        // onCancel and onDownload both open the work manager with the album id and work count and
        // differ only in the boolean; a mode choice switches layout without forcing a reload, so
        // an existing fragment for that mode is reused.
        managerView.setListener(new AlbumManagerView.ActionListener() {
            @Override
            public void onCancel() {
                PaintAlbumWorkManagerActivity.startForResult(mActivity, album.getId(), true, album.getWorkCount());
            }

            @Override
            public void onModeSelected(int position) {
                scanMode = position;
                switchScanMode(false);
            }

            @Override
            public void onShare() {
                CreateAlbumActivity.startWithAlbum(mActivity, album, CreateAlbumActivity.createRequestCode, album.getType());
            }

            @Override
            public void onDownload() {
                PaintAlbumWorkManagerActivity.startForResult(mActivity, album.getId(), false, album.getWorkCount());
            }
        });
        managerView.setAlbum(album);
        managerView.show(getSupportFragmentManager(), StringDecrypter.decrypt(""));
        managerView.setMode(scanMode);
    }

    /**
     * A new share menu is built on each call. The URL is the album id formatted into
     * StringTable.albumUrlFormat and is reused by the copy entry, the member share and the menu
     * itself.
     */
    private void showShareDialog() {
        shareMenu =  new cn.sharesdk.onekeyshare.OooO0OO_2();
        shareMenu.OooO00o();
        String url = String.format(StringTable.albumUrlFormat, album.getId());
        {
            String text = StringDecrypter.decrypt("");
            Bitmap bitmap = ImageUtils.getBitmap(this, resolveResId(926960028));
            // The member share needs a logged-in user with level 2 or higher; lower levels get the
            // VIP warning toast and nothing opens.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginGuard.redirectIfNotLoggedIn(mActivity)) return;
                    if (AppState2.currentUser.getLevel() < 2) {
                        VipDialogUtils.showWarningToast();
                        return;
                    }
                    Intent intent = new Intent(mActivity, MemberSelectActivity.class);
                    CommodityShareData shareData = new CommodityShareData();
                    shareData.setCommodityName(album.getAlbumName());
                    shareData.setImgUrl(album.getPicUrl());
                    shareData.setUrl(url);
                    shareData.setShareDes(album.getIntroduction());
                    // The share data carries the album's name, cover, URL and introduction to
                    // MemberSelectActivity.
                    shareData.setTypeDesc(ResourceHelper.getString(resolveTypeDescResId(-878332726)));
                    intent.putExtra(StringDecrypter.decrypt(""), shareData);
                    startActivity(intent);
                }
            };
            shareMenu.OooO0o0(bitmap, text, true, clickListener);
        }
        {
            String text = StringDecrypter.decrypt("");
            Bitmap bitmap = ImageUtils.getBitmap(mActivity, resolveResId(927352927));
            View.OnClickListener copyListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(url);

                }
            };
            shareMenu.OooO0Oo(bitmap, text, copyListener);
        }

        // Logged-in users get a third entry: a report entry on someone else's album, a delete
        // entry on their own.
        if (AppState2.currentUser.hasLogin()) {
            if (album.getUserId() != AppState2.currentUser.getId()) {
                String text = StringDecrypter.decrypt("");
                Bitmap bitmap = ImageUtils.getBitmap(this, resolveResId(926960123));
                View.OnClickListener reportListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginGuard.redirectIfNotLoggedIn(mActivity)) {
                            return;
                        }
                        // Target type 9 with the album id and the author's real name.
                        ReportActivity.startWithTargetId(mActivity, 9, album.getUser().getRealName(), album.getId(), true);
                    }
                };
                shareMenu.OooO0Oo(bitmap, text, reportListener);
            } else {
                String text = StringDecrypter.decrypt("");
                Bitmap bitmap = ImageUtils.getBitmap(this, resolveResId(926960101));
                View.OnClickListener deleteListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteConfirm();
                    }
                };

                shareMenu.OooO0Oo(bitmap, text, deleteListener);
            }
        }
        // The album's name, URL, introduction and picture are handed to the menu before it is
        // shown with this activity.
        shareMenu.OooOO0o(album.getAlbumName());
        shareMenu.OooOOO0(url);
        shareMenu.OooOO0O(album.getIntroduction());
        shareMenu.OooO0oo(album.getPicUrl());
        shareMenu.OooOOO(url);
        shareMenu.OooO(album.getAlbumName());
        shareMenu.OooOO0(url);
        shareMenu.OooOOOo(this, true, false);
    }

    @Override
    protected void initView() {
        // The toggle state reflects the saved preference, but both danmaku buttons are hidden just
        // below, so users cannot reach their click branches.
        ivTanmu.setSelected(danmuEnabled);
        // In the Normal theme the manager icon gets a fixed color filter.
        if (PreferenceStore.getUserThemeMode() == UiMode.Normal.ordinal()) {
            ivManager.setColorFilter(Color.parseColor(StringDecrypter.decrypt("")));
        }
        // 取消弹幕功能
        ivTanmu.setVisibility(View.GONE);
        ivSendTanmu.setVisibility(View.GONE);
    }

    @Override
    protected void bindListener() {
        // Registered here and unregistered in onDestroy, which keeps the subscriber methods live
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);

        ivBack.setOnClickListener(this);
        ivSeek.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
        ivManager.setOnClickListener(this);
        ivTanmu.setOnClickListener(this);
        ivSendTanmu.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        view_no_data.setRetryHandler(new ReadAlbumRetryListener(this));
    }

    /**
     * Not-logged-in users are redirected and no request is sent; the reply is handled in onSuccess
     * under code 107005.
     */
    private void subscribe() {
        // 检查登录
        if (LoginGuard.redirectIfNotLoggedIn(this)) {
            return;
        }
        showBaseLoadingDialog();
        AlbumSubscribeParam param = new AlbumSubscribeParam(album.getId());
        presenter.upload(param);
    }

    /**
     * Same login check as subscribe; the reply arrives in onSuccess under code 107006.
     */
    private void unsubscribe() {
        // 检查登录
        if (LoginGuard.redirectIfNotLoggedIn(this)) {
            return;
        }
        showBaseLoadingDialog();
        AlbumUnSubscribeParam param = new AlbumUnSubscribeParam(album.getId());
        presenter.upload(param);
    }


    /**
     * Called with false when a dialog opens over the content and with true when it closes; only a
     * visible vertical or landscape fragment is told, so the grid is left alone.
     */
    private void refreshVisibleFragment(boolean restart) {
        if (verticalFragment != null && verticalFragment.isVisible()) {
            verticalFragment.updateVisibleHolders(restart);
        } else if (landFragment != null && landFragment.isVisible()) {
            landFragment.setDanmakuPlaying(restart);
        }
    }

    /**
     * Opens the sender's info dialog for the tapped danmaku; delete and report are not done here
     * but posted as a TargetRef with index 1 or 0, which onDanmuActionEvent handles.
     */
    @Override
    public boolean onDanmakuClick(DanmakuCollection danmakuCollection) {
        BaseDanmaku danmaku = danmakuCollection.getDanmaku();

        UserInfoDialog dialog = new UserInfoDialog(this, danmaku, album.getUserId());

        refreshVisibleFragment(false);

        dialog.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When Oooo0.OooO0OO(500) returns true the click is ignored, the dialog stays open
                // and no event is posted.
                if (Oooo0.OooO0OO(500)) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.iv_del:
                        EventBus.getDefault().post(new TargetRef(danmaku, (DanmuItem) danmaku.getExtra(1), 1));
                        dialog.dismiss();
                        break;
                    case R.id.iv_report:
                        EventBus.getDefault().post(new TargetRef(danmaku, (DanmuItem) danmaku.getExtra(1), 0));
                        dialog.dismiss();
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });

        // Danmaku playback resumes only once the dialog has gone, whichever button closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshVisibleFragment(true);
            }
        });

        // Returning true consumes the click.
        return true;
    }

    /**
     * 移除悬浮窗口
     */
    public void removeOverlay() {
        if (overlayLayout != null && windowManager != null) {
            windowManager.removeViewImmediate(overlayLayout);
            overlayLayout = null;
        }
    }

    /**
     * Code 107004 is the work list request; clearing loadingWorks lets a later loadWorks retry. A
     * network failure on that request shows the no-data view, and every other failure shows a
     * toast, using the exception's message when it has one.
     */
    @Override
    public void onFailure(IParam param, ApiException e) {
        dismissBaseLoadingDialog();
        if (107004 == param.code()) {
            loadingWorks = false;
        }
        if (e.isNetworkError()) {
            if (107004 == param.code()) {
                view_no_data.showType(NO_DATA_TYPE.NO_DATA);
            } else {
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            }
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            ToastHelper.showToast(e.getMessage(), ToastHelper.ToastType.ERROR);
        } else {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * 切换显示模式的时候，需要记录当前的位置
     *
     * @param forceReload 是否重新刷视图
     */
    private void switchScanMode(boolean forceReload) {
        if (currentFragment != null) {
            readProgress = currentFragment.getPosition();
        } else {
            readProgress = savedPosition;
            if (readProgress < 0) {
                readProgress = 0;
            } else if (works != null && readProgress >= works.size() + 1) {
                readProgress = works.size();
            }
        }
        // A forced reload builds a new fragment from the current works, user and album even when
        // one exists; the grid fragment is built without the activity as an extra argument.
        if (2 == scanMode) {
            if (verticalFragment == null || forceReload) {
                verticalFragment = ReadAlbumVerticalFragment.newInstance(album, works, albumUser, this);
            }
            verticalFragment.setHelper(this);
            verticalFragment.setLongClickListener(this);
            currentFragment = verticalFragment;
        } else if (1 == scanMode) {
            if (landFragment == null || forceReload) {
                landFragment = ReadAlbumLandFragment.newInstance(album, works, albumUser, this);
            }
            landFragment.setHelper(this);
            landFragment.setLongClickListener(this);
            currentFragment = landFragment;
        } else {
            if (gridFragment == null || forceReload) {
                gridFragment = ReadAlbumGridFragment.newInstance(album, works, albumUser);
            }
            gridFragment.setHelper(this);
            gridFragment.setLongClickListener(this);
            currentFragment = gridFragment;
        }

        currentFragment.setCallback(this);

        // commitAllowingStateLoss does not throw when a server reply lands after the activity has
        // saved its state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, (Fragment) currentFragment)
                .commitAllowingStateLoss();

        // The transaction commits asynchronously, so the scroll is posted to run on a later pass
        // of the main loop, by which time the new fragment has been attached.
        this.ivManager.post(new Runnable() {
            @Override
            public void run() {
                applyReadPosition();
            }
        });


    }

    /**
     * The danmaku position is moved only while danmaku display is enabled; the scroll in
     * applyReadPosition happens either way.
     */
    private void seekFragment(int pos) {
        if (danmuEnabled) {
            currentFragment.setPosition(pos);
        }
    }

    /**
     * Text from the popup goes straight to sendDanmu.
     */
    @Override
    public void onSubmit(String danmaku) {
        sendDanmu(danmaku);
    }

    /**
     * Builds the preview from every loaded work, preferring the original image path over the
     * display path; the author name is added only on someone else's album. The start index is that
     * of the matching work id, for example 1 when ids are 5, 8, 9 and 8 was tapped, and stays 0
     * when nothing matches.
     */
    @Override
    public void onAlbumWorkSelected(PaintAlbumWork work) {
        if (work != null) {
            ArrayList<ImageData> list = new ArrayList<>();
            int startIndex = 0;
            if (works != null && works.size() > 0) {
                for (int i = 0; i < works.size(); i++) {
                    PaintAlbumWork tmp = works.get(i);
                    ImageData g = new ImageData();
                    g.imageUrl = TextUtils.isEmpty(tmp.getOrgImgPath()) ? tmp.getImgPath() : tmp.getOrgImgPath();
                    g.width = tmp.getWidth();
                    g.height = tmp.getHeight();
                    if (album.getUser() != null && album.getUserId() != AppState2.currentUser.getId()) {
                        g.auther = album.getUser().getRealName();
                    }
                    list.add(g);
                    if (work.getId() == tmp.getId()) {
                        startIndex = i;
                    }
                }
            } else {
                ImageData g = new ImageData();
                g.imageUrl = TextUtils.isEmpty(work.getOrgImgPath()) ? work.getImgPath() : work.getOrgImgPath();
                if (album.getUser() != null && album.getUserId() != AppState2.currentUser.getId()) {
                    g.auther = album.getUser().getRealName();
                }
                g.width = work.getWidth();
                g.height = work.getHeight();
                list.add(g);
            }

            // The rectangle is never filled in, so the single ViewData has zero position and size;
            // entry and exit animations are off and the restore style is NONE.
            Rect r = new Rect();

            ArrayList<ViewData> rects = new ArrayList<>();

            ViewData temp = new ViewData();
            temp.x = r.left;
            temp.y = r.top;
            temp.dataPos = 0;
            temp.width = r.width();
            temp.height = r.height();
            rects.add(temp);

            ImagePreviewBuilder builder = ImagePreviewBuilder.create();
            builder.setPageGap(81);
            builder.setImageDataList(list);
            builder.setCurrentPosition(startIndex);
            builder.setAnimateIn(false);
            builder.setRestoreStyle(RestoreStyle.NONE);
            builder.setViewDataList(rects);
            builder.setAnimateOut(false);
            builder.showWithAnimation(mActivity, ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.NONE);
        }
    }

    /**
     * Only viewers of someone else's album get the report dialog, and only for views tagged with a
     * PaintAlbumWork; the method returns true in every case, so the long press is consumed even
     * for the owner.
     */
    @Override
    public boolean onLongClick(View v) {
        if (album.getUserId() != AppState2.currentUser.getId()) {
            if (v.getTag() instanceof PaintAlbumWork) {
                refreshVisibleFragment(false);
                PaintAlbumWork work = (PaintAlbumWork) v.getTag();
                ClickableDialog dialog = new ClickableDialog(mActivity);
                dialog.showDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Oooo0.OooO0OO(500)) {
                            return;
                        }
                        // Type 1 reports the work by its work id under target type 1; type 2
                        // reports the image inside this album by album id and work id; other types
                        // only close the dialog.
                        if (work.getType() == 1) {
                            ReportActivity.startWithTargetId(mActivity, 1, album.getUser().getRealName(), work.getWorkId(), true);
                        } else if (work.getType() == 2) {
                            ReportActivity.startWithImageCount(mActivity, album.getUser().getRealName(), album.getId(), work.getId());
                        }
                        dialog.dismissDialog();
                    }
                });
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshVisibleFragment(true);
                    }
                });
            }

        }
        return true;
    }

    /**
     * The target is the work reported by the current fragment's source; with no source, only a
     * warning toast appears. Success arrives in onSuccess under code 107009.
     */
    private void sendDanmu(String text) {
        pendingDanmuText = text;
        WorkRef source = currentFragment.getSource();
        if (source != null) {
            DanmuPushParam param = new DanmuPushParam();

            DanmuPushQueryParam queryParam = new DanmuPushQueryParam();
            DanmuPushFieldParam fieldParam = new DanmuPushFieldParam(source.getType(), source.getWorkId(), text);

            param.setQueryParam(queryParam);
            param.setFieldParam(fieldParam);
            showBaseLoadingDialog();
            presenter.post(param);
        } else {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
        }
    }

    /**
     * Returns without a request after the last page or while a request is in flight. The page size
     * is 200, and onSuccess or onFailure clears loadingWorks for this request's code.
     */
    public void loadWorks(boolean isShowLoadding) {
        if (noMoreWorks) {
            return;
        }
        if (loadingWorks) {
            return;
        }
        loadingWorks = true;
        if (isShowLoadding) {
            // 弹出loading
            showBaseLoadingDialog();
        }
        // 查询作品列表接口
        AlbumWorkListParam param = new AlbumWorkListParam(AppState2.currentUser.getId(),
                album.getId(), pageNo, 200);
        presenter.post(param);

    }

    /**
     * Only the album owner is taken to the subscribed members list, which is given the current
     * subscriber count.
     */
    @Override
    public void onRefresh() {
        if (album != null && album.getUserId() == AppState2.currentUser.getId()) {
            AlbumSubscribedMembersListActivity.start(mActivity, album.getId(), album.getSubscribeCount());
        }
    }

    /**
     * An OK result for request code 100 restarts paging from page 1, whose reply rebuilds the
     * fragments with a forced reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && 100 == requestCode) {
            pageNo = 1;
            noMoreWorks = false;
            loadWorks(true);
        }
    }

    /**
     * Any TagMixer event closes the open danmaku popup and drops the reference to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDanmuEvent(TagMixer iDutyTypeMixer) {
        if (danmuPopUp != null) {
            danmuPopUp.dismiss();
            danmuPopUp = null;
        }
    }

    /**
     * Back goes through exitToMain so the overlay is removed and the main screen is restored when
     * needed.
     */
    @Override
    public void onBackPressed() {
        exitToMain();
    }

    /**
     * Clicks are ignored whenever Oooo0.OooO0OO(500) returns true; clicks on the manager button
     * fall into the default branch.
     */
    @Override
    public void onClick(View v) {
        if (Oooo0.OooO0OO(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                exitToMain();
                break;
            case R.id.iv_danmu:
                if (currentFragment == null) {
                    return;
                }
                // The new state is saved under the preference key and then passed to the
                // fragment's setPaused.
                danmuEnabled = !danmuEnabled;
                AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), danmuEnabled);
                ivTanmu.setSelected(danmuEnabled);
                currentFragment.setPaused(danmuEnabled);
                break;
            case R.id.iv_seek:
                if (currentFragment == null) {
                    return;
                }
                // The dialog takes the current position and the number of loaded works as its
                // range.
                ProgressSeekDialog dialog = new ProgressSeekDialog(this, currentFragment.getPosition(), works.size());
                dialog.setSeekListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        dialog.updateProgress(progress);
                        // Changes not made by the user are applied at once; a user drag only
                        // updates the label until the touch ends, when onStopTrackingTouch applies
                        // the final value.
                        if (!fromUser) {
                            readProgress = progress;
                            applyReadPosition();
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        readProgress = seekBar.getProgress();
                        applyReadPosition();
                    }
                });
                dialog.showDialog();
                break;
            case R.id.iv_send_tanmu:
                if (currentFragment == null) {
                    return;
                }
                danmuPopUp = new DanmuPopUpWindow();
                danmuPopUp.setSubmitListener(this);
                danmuPopUp.show(getSupportFragmentManager(), StringDecrypter.decrypt(""));

                // The keyboard is requested 100 ms after the popup is shown, on the popup's edit
                // text.
                ivSendTanmu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(danmuPopUp.getEditText(), InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.tv_subscribe:
                // The same button toggles: it unsubscribes when subscribed, otherwise it
                // subscribes.
                if (subscribed) {
                    unsubscribe();
                } else {
                    subscribe();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Remembered so the delete-success branch in onSuccess knows which danmaku to remove from
     * DanmuCache.
     */
    private DanmuItem selectedDanmu;

    /**
     * Index 1 sends a delete request with the album id, danmaku id and owner and waits for code
     * 107011; index 0 opens the report screen with target type 5 and the sender's nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuActionEvent(TargetRef targetRef) {
        selectedDanmu = targetRef.target;
        int danmuId = selectedDanmu.getBean().getId();
        if (1 == targetRef.index) {
            showBaseLoadingDialog();
            DanmuDelParam param = new DanmuDelParam(album.getId(), danmuId, targetRef.owner);
            presenter.get(param);
        } else if (targetRef.index == 0) {
            ReportActivity.startWithTargetId(mActivity, 5, selectedDanmu.getBean().getUser().getNick(), danmuId, true);
        }
    }

    /**
     * Pending requests are cancelled so no reply reaches views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * History is written only if a fragment was ever shown; if page 1 never loaded, the file is
     * left unchanged.
     */
    @Override
    public void finish() {
        super.finish();
        if (currentFragment != null) {
            readProgress = currentFragment.getPosition();
            if (readHistory == null) {
                readHistory = new AlbumReadHistory();
            }
            if (readHistory.getData() == null) {
                readHistory.setData(new ArrayList<>());
            }
            // 当前专辑的阅读记录移到末尾，最多保留200条
            Iterator<AlbumReadHistory.AlbumReadHistoryItem> iterator = readHistory.getData().iterator();
            int index = 0;
            boolean found = false;
            while (iterator.hasNext()) {
                AlbumReadHistory.AlbumReadHistoryItem item = iterator.next();
                if (item.getAlbumId() == album.getId()) {
                    item.setLastPos(readProgress);
                    found = true;
                    break;
                }
                index++;
            }
            if (!found) {
                AlbumReadHistory.AlbumReadHistoryItem item = new AlbumReadHistory.AlbumReadHistoryItem();
                readHistory.getData().add(item);
                item.setAlbumId(album.getId());
                item.setLastPos(readProgress);
            } else {
                AlbumReadHistory.AlbumReadHistoryItem item = readHistory.getData().remove(index);
                readHistory.getData().add(item);
            }
            while (readHistory.getData().size() > 200) {
                readHistory.getData().remove(0);
            }
            JsonUtils.writeToAppFile(FileHelper.getReadHistoryPath(), readHistory);
        }
    }

    /**
     * Vertical and landscape fragments that are attached are told that the page is ready again
     * after the window width changes.
     */
    @Override
    protected void onWinWidthChanged() {
        super.onWinWidthChanged();
        if (verticalFragment != null && verticalFragment.isAdded()) {
            verticalFragment.onPageReady();
        }
        if (landFragment != null && landFragment.isAdded()) {
            landFragment.onPageReady();
        }
    }

    /**
     * The status bar color is read from a theme attribute, so it follows the current theme.
     */
    @Override
    protected int getStatusBarColor() {
        return ThemeUtils.resolveThemeAttr(this, resolveResId(927746868)).data;
    }

    /**
     * Only the second button sends the delete request; the first has no listener. The reply
     * arrives in onSuccess under code 107002.
     */
    public void showDeleteConfirm() {
        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
        builder.setTitle(resolveResId(928598714));
        builder.setMessage(resolveResId(928598416));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用删除接口
                AlbumDelParam param = new AlbumDelParam(album.getId());
                presenter.upload(param);
            }
        };
        builder.setSecondButton(resolveResId(928600049), listener);
        builder.setFirstButton(resolveResId(928598203), null);
        builder.create().show();
    }

    /**
     * Because && binds tighter than ||, MainActivity is started when this is the only tracked
     * activity, or when there are two and the first is neither MainActivity nor FlashActivity. A
     * stack of FlashActivity then this one starts nothing. The overlay is removed before finishing
     * in either case.
     */
    public void exitToMain() {
        int size = ActivityTracker2.getInstance().activities.size();
        if (size <= 1 || size == 2
                && !(ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity)
                && !(ActivityTracker2.getInstance().activities.firstElement() instanceof FlashActivity)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        removeOverlay();
        finish();
    }

    /**
     * Loads the next page with the loading dialog; the guards in loadWorks still apply.
     */
    public void reload() {
        loadWorks(true);
    }

    /**
     * The title is shown only once the position is past the first item.
     */
    @Override
    public void onPositionChanged(int progress) {
        if (progress > 0) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch below matches one request code; the loading dialog is closed first for every
     * reply.
     */
    @Override
    public void onSuccess(IParam param, ResultBase base) {
        dismissBaseLoadingDialog();
        if (107004 == param.code()) {
            loadingWorks = false;
            view_no_data.setVisibility(View.GONE);
            AlbumWorkListParam tmp = (AlbumWorkListParam) param;
            PaintAlbumWorkResult result = (PaintAlbumWorkResult) base;
            PaintAlbumWorkResult.WorkAndUser workAndUser = result.getData();
            if (workAndUser != null) {
                // Page 1 replaces the works, album user and subscription state and copies the
                // server's album fields; name and introduction are kept when the server sends them
                // empty.
                if (tmp.pageNo == 1) {
                    works = workAndUser.getWorks();
                    albumUser = workAndUser.getUser();
                    subscribed = workAndUser.isSubscribed();
                    updateSubscribeButton();
                    if (workAndUser.getAlbum() != null) {
                        PaintAlbum album1 = workAndUser.getAlbum();
                        if (!TextUtils.isEmpty(album1.getAlbumName())) {
                            album.setAlbumName(album1.getAlbumName());
                        }
                        if (!TextUtils.isEmpty(album1.getIntroduction())) {
                            album.setIntroduction(album1.getIntroduction());
                        }
                        album.setWorkCount(album1.getWorkCount());
                        album.setScanMode(album1.getScanMode());
                        album.setSubscribeCount(album1.getSubscribeCount());
                        album.setPicUrl(album1.getPicUrl());
                        album.setCreateTime(album1.getCreateTime());
                        album.setLastUpdateTime(album1.getLastUpdateTime());
                        album.setIsToped(album1.isIsToped());
                        album.setProhibitSnapshot(album1.getProhibitSnapshot());
                        album.setParentId(album1.getParentId());
                        album.setPictureRid(album1.getPictureRid());
                        album.setTopSeq(album1.getTopSeq());
                        album.setUserId(album1.getUserId());
                    }
                    if (album.getUser() == null) {
                        album.setUser(albumUser);
                    }
                    // The scan mode comes from the server's album, and every fragment is rebuilt
                    // so it holds the fresh list.
                    scanMode = album.getScanMode();

                    switchScanMode(true);
                } else {
                    // Later pages are appended to the shared list and passed to every existing
                    // fragment.
                    if (works == null) {
                        works = new ArrayList<>();
                    }
                    if (workAndUser.getWorks() != null) {
                        works.addAll(workAndUser.getWorks());
                    }
                    updateFragmentWorks(workAndUser.getWorks());
                }
                // An empty or missing page ends paging until pageNo is reset.
                if (workAndUser.getWorks() == null || workAndUser.getWorks().size() == 0) {
                    noMoreWorks = true;
                }
            } else {
                updateFragmentWorks(null);
                noMoreWorks = true;
            }
            // The page number advances even when the reply had no data.
            pageNo++;

        } else if (107005 == param.code()) { // 订阅
            ToastHelper.showToast(resolveResId(928598136), ToastHelper.ToastType.SUCCESS);
            subscribed = true;
            updateSubscribeButton();
            // The album is added to AlbumUpdateMap only when it is not already there, which avoids
            // duplicates.
            album.setSubscribeCount(album.getSubscribeCount() + 1);
            refreshAlbumInfo();
            if (!AlbumUpdateMap.getInstance().contains(album)) {
                AlbumUpdateMap.getInstance().add(album);
            }
        } else if (107006 == param.code()) { // 取消订阅
            ToastHelper.showToast(resolveResId(928598119), ToastHelper.ToastType.SUCCESS);
            subscribed = false;
            updateSubscribeButton();
            // The count is floored at 0 so a stale value cannot go negative.
            album.setSubscribeCount(Math.max(album.getSubscribeCount() - 1, 0));
            refreshAlbumInfo();
        } else if (107009 == param.code()) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            if (danmuPopUp != null) {
                danmuPopUp.dismiss();
                danmuPopUp = null;
            }
            // The new danmaku is built locally from the server's id, the current user and the text
            // kept by sendDanmu, then added to the current fragment without reloading.
            DanmuPushResult result = (DanmuPushResult) base;
            DanmuBean danmuBean = new DanmuBean();
            danmuBean.setId(result.getData());
            danmuBean.setUser(AppState2.currentUser);
            danmuBean.setUserId(AppState2.currentUser.getId());
            danmuBean.setContent(pendingDanmuText);
            currentFragment.addDanmu(danmuBean);
        } else if (107011 == param.code()) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            // The deleted danmaku is removed from the cache, and its on-screen entry gets the id
            // -1.
            DanmuCache.getInstance().removeDanmu(
                    selectedDanmu.getWorkId(), selectedDanmu.getBean().getId());
            DanmuDelParam delParam = (DanmuDelParam) param;
            delParam.getDanmaku().setDanmakuId(-1L);
        } else if (107002 == param.code()) { // 删除专辑成功
            ToastHelper.showToast(resolveResId(928598443));
            // The user's album count drops by one and both events are posted, then the activity
            // finishes.
            AppState2.currentUser.setPaintAlbumCount(AppState2.currentUser.getPaintAlbumCount() - 1);
            EventBus.getDefault().post(new BoolPair(true, true));
            EventBus.getDefault().post(AppState2.currentUser);
            finish();
        }

    }

    /**
     * The pair is read as album id, then new work count; events for other albums are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkCountChange(IntPair albumIdAndCount) {
        if (album != null && album.getId() == albumIdAndCount.first) {
            album.setWorkCount(albumIdAndCount.second);
            refreshAlbumInfo();
        }

    }

    /**
     * After a re-sort, paging restarts at page 1 without the loading dialog, and the page-1 reply
     * rebuilds the fragments in the new order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkSortSuccess(KeyMixer obtain) {

        pageNo = 1;
        noMoreWorks = false;
        loadWorks(false);
    }
}
