/*
 * Abstract base activity that runs a fixed setup sequence in onCreate. That sequence applies the
 * theme for the stored UI mode, orientation and full screen, then the subclass content view,
 * status-bar placeholder views, view binding and bar colours, and finally the subclass hooks init,
 * initView, bindListener and initData. A layout-change listener on the root view writes its size
 * into the shared AppState2 fields, and the size is also compared across pause and resume; changes
 * surface through the onWin*Changed hooks. It keeps one loading ProgressDialog and one permission
 * banner attached to the root view, and registers a broadcast receiver in onResume that onPause
 * unregisters. EventBus UI-mode events on the main thread re-apply theme, bar colours and
 * placeholders to the running activity.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.DialogHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.im.ImLoginManager;
import net.evretro.idea.events.StringListHolder;
import net.evretro.hsj.paint.utils.ColorUtils;
import net.evretro.hsj.receiver.HSJActivityReceiver;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.theme.uimode.UiModeHolder;
import app.theme.ThemeItem;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.DialogUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.InputMethodLeakFix;
import net.evretro.draw.utils.KeyboardVisibilityWatcher;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Splits i into four bytes, XORs each with the constant and joins them again; because each
     * byte is masked with 255 after the XOR, only the constant's lowest byte changes the result.
     * Its outputs are passed on as theme attribute, resource and layout ids.
     */
    private static int decodeInt8(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xfbcd2440;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    /**
     * Filter and receiver are built once by registerBroadCast and reused on every resume; onPause
     * unregisters the same receiver instance.
     */
    private IntentFilter mBaseIntentFilter;
    private HSJActivityReceiver mBaseReceiver;

    protected Activity mActivity;

    protected ThemeHelper mColorful;

    /**
     * Window height snapshot from AppState2 taken in onPause; checkIfWindowSizeChanged compares it
     * on the next resume.
     */
    protected int mHeightWhenPause;

    protected int mWidthWhenPause;

    /**
     * The single loading dialog; each showBaseLoadingDialog dismisses the previous one before
     * replacing it, and it is null whenever none is held.
     */
    protected ProgressDialog mBaseLoadingDialog;

    /**
     * First child of android.R.id.content, i.e. the view installed by setActiContentView; it stays
     * null if onCreate returns early or notSupportActivity is true.
     */
    protected ViewGroup mBaseRootView;
    /**
     * Created only when isKeyboardStateListen returns true; onDestroy removes its layout listener
     * and drops it.
     */
    private KeyboardVisibilityWatcher androidAdjustResizeBugFix;
    public boolean mIsShowLoginStateErrorDialog;
    /**
     * Colour painted on the status-bar placeholder: 0 when the bar is translucent, otherwise the
     * subclass or theme colour.
     */
    private int mBaseStatusBarColor;
    /**
     * Both placeholder views are created together in addTakePlaceView, so they are either both
     * null or both set.
     */
    private View mStatusbarMaskView;
    private View mStatusbarPlaceView;
    /**
     * The banner shown by showPermissionTopAlert; at most one exists because showing a new one
     * first removes the old.
     */
    private View permissionView;

    /**
     * Thread id recorded in onCreate, used by changeBaseLoadingDialogMessage to decide whether it
     * must post to the UI thread.
     */
    private long mUiThreadId;

    /**
     * Set in onPause and cleared in onResume, so the size check runs only on a resume that follows
     * a pause, not the first resume after creation.
     */
    private boolean mBasePauseFlag = false;

    /**
     * Updated only by onGlobalLayoutListener; the KeyboardVisibilityWatcher path in
     * setListenerToRootView calls the hooks without touching it.
     */
    private boolean base_mKeyboardUp = false;

    /**
     * Integer.MIN_VALUE marks that no baseline bottom edge has been recorded yet.
     */
    private int base_rootBottom = Integer.MIN_VALUE;

    private View base_rootView;
    /**
     * Compares the root's visible bottom with the first bottom it saw and fires hooks only on
     * transitions. Example: baseline 2000; a layout with bottom 1200 calls onKeyboardOpen once,
     * further layouts at 1200 call nothing, and a bottom back at 2000 calls onKeyboardClose. The
     * baseline is never updated after the first layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private static int decodeLayoutInt(int i) {
            int[] iArr = new int[4];
            iArr[3] = (i >> 24) & 255;
            iArr[2] = (i >> 16) & 255;
            iArr[1] = (i >> 8) & 255;
            iArr[0] = i & 255;
            for (int i2 = 0; i2 < iArr.length; i2++) {
                iArr[i2] = iArr[i2] ^ 0xa9188670;
            }
            return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            Rect rect = new Rect();
            BaseActivity.this.base_rootView.getGlobalVisibleRect(rect);
            // The first layout only records the initial bottom edge
            if (BaseActivity.this.base_rootBottom == Integer.MIN_VALUE) {
                BaseActivity.this.base_rootBottom = rect.bottom;
                return;
            }
            // Any bottom at or beyond the baseline counts as keyboard closed.
            if (rect.bottom < BaseActivity.this.base_rootBottom) {
                if (!BaseActivity.this.base_mKeyboardUp) {
                    BaseActivity.this.base_mKeyboardUp = true;
                    BaseActivity.this.onKeyboardOpen();
                }
            } else if (BaseActivity.this.base_mKeyboardUp) {
                BaseActivity.this.base_mKeyboardUp = false;
                BaseActivity.this.onKeyboardClose();
            }
        }
    };
    private boolean mBaseMaskFlag = false;
    private View mBaseMaskView = null;

    /**
     * Needs mBaseRootView to be set, so it is called only after the content view is installed in
     * onCreate.
     */
    private void addLayoutChangeListener() {
        mBaseRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private static int decodeInt21(int i) {
                int[] iArr = new int[4];
                iArr[3] = (i >> 24) & 255;
                iArr[2] = (i >> 16) & 255;
                iArr[1] = (i >> 8) & 255;
                iArr[0] = i & 255;
                for (int i2 = 0; i2 < iArr.length; i2++) {
                    iArr[i2] = iArr[i2] ^ 0xb00eff7d;
                }
                return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
            }

            @Override // android.view.View.OnLayoutChangeListener
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                // Zero or negative sizes are skipped so AppState2 never stores an empty size; the
                // placeholder sync below still runs.
                if (width > 0) {
                    int height = bottom - top;
                    if (height > 0) {
                        // Old values are kept so change flags can be computed after the write.
                        // Example: 1080x2000 to 1080x1200 calls onWinSizeChanged and
                        // onWinHeightChanged but not onWinWidthChanged.
                        int i = AppState2.screenWidth;
                        int i2 = AppState2.screenHeight;
                        if (AppState2.screenWidth != width) {
                            AppState2.screenWidth = width;
                        }
                        if (AppState2.screenHeight != height) {
                            AppState2.screenHeight = height;
                        }
                        boolean z = i != AppState2.screenWidth;
                        boolean z2 = i2 != AppState2.screenHeight;
                        if (z || z2) {
                            onWinSizeChanged();
                            if (z) {
                                onWinWidthChanged();
                            }
                            if (z2) {
                                onWinHeightChanged();
                            }
                        }
                    }
                }
                // Runs on every layout change so the placeholder heights follow the root's current
                // top padding.
                setPlaceHolderViewState();
            }
        });
    }

    /**
     * Builds the placeholders only once, guarded by the null check, so repeated theme changes
     * reuse them. 67108864 is WindowManager FLAG_TRANSLUCENT_STATUS; both views are full width (-1
     * is MATCH_PARENT) with the height of a dimension resource looked up by name, and are added to
     * the content frame after the root so they draw over its top edge.
     */
    @RequiresApi(api = 19)
    private void addTakePlaceView() {
        if (this.mStatusbarPlaceView == null) {
            getWindow().addFlags(67108864);
            int identifier = getResources().getIdentifier(StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
            int dimensionPixelSize = getResources().getDimensionPixelSize(identifier);
            this.mStatusbarPlaceView = new View(this);
            this.mStatusbarPlaceView.setLayoutParams(new ViewGroup.LayoutParams(-1, dimensionPixelSize));
            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            viewGroup.addView(this.mStatusbarPlaceView);
            this.mStatusbarMaskView = new View(this);
            this.mStatusbarMaskView.setLayoutParams(new ViewGroup.LayoutParams(-1, dimensionPixelSize));
            viewGroup.addView(this.mStatusbarMaskView);
        }
    }

    /**
     * AppState2 is static and written by every activity's layout listener, so a size change made
     * while this activity was paused shows up here. The general hook fires first, then the width
     * and/or height hook.
     */
    private void checkIfWindowSizeChanged() {
        if (AppState2.screenWidth != this.mWidthWhenPause || AppState2.screenHeight != this.mHeightWhenPause) {
            onWinSizeChanged();
            if (AppState2.screenWidth != this.mWidthWhenPause) {
                onWinWidthChanged();
            }
            if (AppState2.screenHeight != this.mHeightWhenPause) {
                onWinHeightChanged();
            }
        }
    }

    /**
     * Called from every onResume; each registration is paired with unRegisterBroadCast in onPause.
     */
    private void registerBroadCast() {
        if (this.mBaseReceiver == null) {
            this.mBaseIntentFilter = new IntentFilter();
            this.mBaseIntentFilter.addAction(StringDecrypter.decrypt(""));
            this.mBaseIntentFilter.addAction(StringDecrypter.decrypt(""));
            this.mBaseIntentFilter.addAction(StringDecrypter.decrypt(""));
            this.mBaseReceiver = new HSJActivityReceiver();
        }
        registerReceiver(this.mBaseReceiver, this.mBaseIntentFilter);
    }

    /**
     * On API 24 and up, sets an int field, found by name through reflection, on the decor view to
     * 0; any lookup or access failure is silently ignored and the window is left as is.
     */
    private void removeHalfGrayMask() {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Field declaredField = Class.forName(StringDecrypter.decrypt("")).getDeclaredField(StringDecrypter.decrypt(""));
                declaredField.setAccessible(true);
                declaredField.setInt(getWindow().getDecorView(), 0);
            } catch (Exception e) {
            }
        }
    }

    private void setDecorViewSystemUiChangeListener() {
        if (!(getWindow() == null || getWindow().getDecorView() == null)) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                private static int decodeInt22(int i) {
                    int[] iArr = new int[4];
                    iArr[3] = (i >> 24) & 255;
                    iArr[2] = (i >> 16) & 255;
                    iArr[1] = (i >> 8) & 255;
                    iArr[0] = i & 255;
                    for (int i2 = 0; i2 < iArr.length; i2++) {
                        iArr[i2] = iArr[i2] ^ 0x6fe2c150;
                    }
                    return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
                }

                @Override // android.view.View.OnSystemUiVisibilityChangeListener
                public void onSystemUiVisibilityChange(int visibility) {
                    BaseActivity.this.systemUiVisibilityChange();
                }
            });
        }
    }

    /**
     * Acts only when a subclass returns true from getFullScreen; on the first run it clears
     * FLAG_FULLSCREEN (1024) instead of entering full screen.
     */
    private void setFullScreen() {
        if (getFullScreen()) {
            if (AppState2.isFirstRun) {
                getWindow().clearFlags(1024);
            } else {
                DeviceUtils.setFullScreen(getWindow(), true);
            }
        }
    }

    /**
     * The watcher's callback maps each visibility change straight to onKeyboardOpen or
     * onKeyboardClose, with no de-duplication here.
     */
    private void setListenerToRootView() {
        if (isKeyboardStateListen()) {
            this.androidAdjustResizeBugFix = new KeyboardVisibilityWatcher(this);
            this.androidAdjustResizeBugFix.setListener(new KeyboardVisibilityWatcher.KeyboardListener() {
                private static int decodeInt(int i) {
                    int[] iArr = new int[4];
                    iArr[3] = (i >> 24) & 255;
                    iArr[2] = (i >> 16) & 255;
                    iArr[1] = (i >> 8) & 255;
                    iArr[0] = i & 255;
                    for (int i2 = 0; i2 < iArr.length; i2++) {
                        iArr[i2] = iArr[i2] ^ 0xf1cd70b1;
                    }
                    return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
                }

                @Override // net.evretro.draw.utils.KeyboardVisibilityWatcher.KeyboardListener
                public void onKeyboardVisibilityChanged(boolean isKeyboardOpen, int keyboardHeight) {
                    if (isKeyboardOpen) {
                        BaseActivity.this.onKeyboardOpen();
                    } else {
                        BaseActivity.this.onKeyboardClose();
                    }
                }
            });
        }
    }

    /**
     * API 26 and up only: the navigation bar takes the colour from a theme attribute, and the
     * dark-mode flag is passed to DeviceUtils.setLightStatusBar.
     */
    private void setNavigationBarColor(boolean z) {
        if (Build.VERSION.SDK_INT >= 26) {
            DeviceUtils.setNavigationBarColor(getWindow(), ThemeUtils.resolveThemeAttr(this, decodeInt8(1061438324)).data);
            DeviceUtils.setLightStatusBar(getWindow(), z);
        }
    }

    /**
     * Applies only on API 21+, outside full screen and once placeholders exist. When the root has
     * top padding, both views take that height and the place view gets the status colour; with no
     * padding the place view turns transparent. Example: padding 72 px gives both views 72 px.
     */
    private void setPlaceHolderViewState() {
        if (Build.VERSION.SDK_INT >= 21 && (getWindow().getAttributes().flags & 1024) == 0 && this.mStatusbarPlaceView != null && this.mStatusbarMaskView != null) {
            boolean z = mBaseRootView.getPaddingTop() > 0;
            if (z) {
                this.mStatusbarPlaceView.getLayoutParams().height = mBaseRootView.getPaddingTop();
                this.mStatusbarMaskView.getLayoutParams().height = mBaseRootView.getPaddingTop();
                this.mStatusbarPlaceView.setBackgroundColor(this.mBaseStatusBarColor);
            } else if (!z) {
                this.mStatusbarPlaceView.setBackgroundColor(0);
            }
        }
    }

    /**
     * Picks the colour first: 0 when translucent, else the subclass colour, where the -1 sentinel
     * means a theme attribute chosen by the dark flag. Placeholders are then added on API 21+ when
     * not full screen; on API 19 and 20 the mask view is also tinted with a parsed colour when the
     * status colour is similar to white (-1), otherwise made transparent. Below API 19 nothing is
     * added.
     */
    private void setTakePlaceView(boolean z) {
        if (isStatusBarTranslucent()) {
            this.mBaseStatusBarColor = 0;
        } else {
            int statusBarColor = getStatusBarColor();
            this.mBaseStatusBarColor = statusBarColor == -1 ? ThemeUtils.resolveThemeAttr(this, z ? decodeInt8(1061437763) : decodeInt8(1061437764)).data : statusBarColor;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if ((getWindow().getAttributes().flags & 1024) == 0) {
                addTakePlaceView();
                this.mStatusbarPlaceView.setBackgroundColor(this.mBaseStatusBarColor);
            }
        } else if (Build.VERSION.SDK_INT >= 19 && (getWindow().getAttributes().flags & 1024) == 0) {
            addTakePlaceView();
            if (ColorUtils.isSimilarColor(this.mBaseStatusBarColor, -1)) {
                this.mStatusbarMaskView.setBackgroundColor(Color.parseColor(StringDecrypter.decrypt("")));
            } else {
                this.mStatusbarMaskView.setBackgroundColor(0);
            }
            this.mStatusbarPlaceView.setBackgroundColor(this.mBaseStatusBarColor);
        }
    }

    private void smoothSwitchScreen() {
    }

    private void unRegisterBroadCast() {
        unregisterReceiver(this.mBaseReceiver);
    }

    /**
     * Only when shouldAddMask is true: if the theme attribute's data is 1, a full-size view at 25%
     * alpha with a drawable background is added over the content once, with mBaseMaskFlag
     * preventing duplicates; otherwise a previously added mask is removed. The same view object is
     * reused on later adds.
     */
    protected void addOrDeleteMaskIfNeed() {
        if (shouldAddMask()) {
            if (ThemeUtils.resolveThemeAttr(this, decodeInt8(1061438353)).data == 1) {
                if (!this.mBaseMaskFlag) {
                    if (this.mBaseMaskView == null) {
                        this.mBaseMaskView = new View(this);
                        this.mBaseMaskView.setAlpha(0.25f);
                        this.mBaseMaskView.setBackgroundDrawable(getResources().getDrawable(decodeInt8(1061700161)));
                    }
                    ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).addView(this.mBaseMaskView, new FrameLayout.LayoutParams(-1, -1));
                    this.mBaseMaskFlag = true;
                }
            } else if (this.mBaseMaskFlag) {
                ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).removeView(this.mBaseMaskView);
                this.mBaseMaskFlag = false;
            }
        }
    }

    protected abstract void bindListener();

    /**
     * On the UI thread the message is set at once; from any other thread the update is posted, and
     * the dialog field is read again when the post runs, so a dialog dismissed in between is
     * skipped.
     */
    public final void changeBaseLoadingDialogMessage(final String str) {
        if (Thread.currentThread().getId() == this.mUiThreadId) {
            ProgressDialog progressDialog = this.mBaseLoadingDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                this.mBaseLoadingDialog.setMessage(str);
                return;
            }
            return;
        }
        runOnUiThread(new Runnable() {
            private static int decodeRunnableInt(int i) {
                int[] iArr = new int[4];
                iArr[3] = (i >> 24) & 255;
                iArr[2] = (i >> 16) & 255;
                iArr[1] = (i >> 8) & 255;
                iArr[0] = i & 255;
                for (int i2 = 0; i2 < iArr.length; i2++) {
                    iArr[i2] = iArr[i2] ^ 0x71e45f66;
                }
                return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
            }

            @Override
            public void run() {
                ProgressDialog progressDialog = BaseActivity.this.mBaseLoadingDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    BaseActivity.this.mBaseLoadingDialog.setMessage(str);
                }
            }
        });
    }

    /**
     * Clearing the field makes a second call a no-op; onDestroy relies on this.
     */
    public final void dismissBaseLoadingDialog() {
        ProgressDialog progressDialog = this.mBaseLoadingDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
            this.mBaseLoadingDialog = null;
        }
    }

    public boolean getBasePauseFlag() {
        return this.mBasePauseFlag;
    }

    /**
     * Only the Night mode counts as dark; every other value, including unknown ones, is light.
     */
    public boolean getDarkModeByUiMode(int i) {
        return i == UiMode.Night.ordinal();
    }

    protected boolean getFullScreen() {
        return false;
    }

    protected int getStatusBarColor() {
        return -1;
    }

    public int getStatusBarHeight() {
        int identifier = getResources().getIdentifier(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        if (identifier > 0) {
            return getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Maps a UI-mode ordinal to a theme style id. PINK shares DANQING's id and BLUE shares
     * QIUHAO's, and any value that matches no mode falls back to the Night id. ThemeItem ids from
     * onUiModeChange are matched against the same ordinals.
     */
    public int getThemeIdByUiMode(int i) {
        int ordinal = UiMode.Night.ordinal();
        int decodeInt = decodeInt8(1062355020);
        if (i == ordinal) {
            return decodeInt;
        }
        if (i == UiMode.Normal.ordinal()) {
            return decodeInt8(1062355039);
        }
        int ordinal2 = UiMode.DANQING.ordinal();
        int decodeInt2 = decodeInt8(1062355042);
        if (i == ordinal2) {
            return decodeInt2;
        }
        int ordinal3 = UiMode.QIUHAO.ordinal();
        int decodeInt3 = decodeInt8(1062355033);
        if (i == ordinal3) {
            return decodeInt3;
        }
        if (i == UiMode.PINK.ordinal()) {
            return decodeInt2;
        }
        if (i == UiMode.BLUE.ordinal()) {
            return decodeInt3;
        }
        return i == UiMode.Green.ordinal() ? decodeInt8(1062355036) : decodeInt;
    }

    /**
     * Removes the banner only when both it and the root exist; if the root is null the banner
     * reference is kept.
     */
    public void hidePermissionAlert() {
        if (permissionView != null && mBaseRootView != null) {
            mBaseRootView.removeView(permissionView);
            permissionView = null;
        }
    }

    /**
     * Hides the keyboard for the decor view's window token, using an input method service looked
     * up by a name resolved at runtime.
     */
    public final void hideSoftInput() {
        ((InputMethodManager) getSystemService(StringDecrypter.decrypt(""))).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected void init() {
    }

    protected abstract void initData(Bundle bundle);

    protected abstract void initView();

    /**
     * Any stored mode other than Night and Normal, including unknown values, counts as colourful.
     */
    public boolean isColorFulUiMode() {
        int userThemeMode = PreferenceStore.getUserThemeMode();
        return (userThemeMode == UiMode.Night.ordinal() || userThemeMode == UiMode.Normal.ordinal()) ? false : true;
    }

    /**
     * Reports only the state tracked by onGlobalLayoutListener.
     */
    protected final boolean isKeyBoardOpen() {
        return this.base_mKeyboardUp;
    }

    protected boolean isKeyboardStateListen() {
        return false;
    }

    protected boolean isStatusBarTranslucent() {
        return false;
    }

    protected boolean notSupportActivity() {
        return false;
    }

    /**
     * Request code 654, the same value isStoragePermissionActivityResult checks, asks for storage
     * again; on grant a StringListHolder with two strings is posted on the default EventBus, and a
     * denial is ignored.
     */
    @Override
    protected void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 654) {
            PermissionHelper.requestStoragePermissions(this, new PermissionHelper.PermissionCallback() {
                private static int decodeInt4(int i) {
                    int[] iArr = new int[4];
                    iArr[3] = (i >> 24) & 255;
                    iArr[2] = (i >> 16) & 255;
                    iArr[1] = (i >> 8) & 255;
                    iArr[0] = i & 255;
                    for (int i2 = 0; i2 < iArr.length; i2++) {
                        iArr[i2] = iArr[i2] ^ 0xd9580819;
                    }
                    return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
                }

                @Override // net.evretro.draw.utils.PermissionHelper.PermissionCallback
                public void onGranted() {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(StringDecrypter.decrypt(""));
                    arrayList.add(StringDecrypter.decrypt(""));
                    EventBus.getDefault().post(new StringListHolder(arrayList));
                }

                @Override // net.evretro.draw.utils.PermissionHelper.PermissionCallback
                public void onDenied(String[] strArr) {
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Final so subclasses customise through the hooks instead. If the privacy policy is not
     * accepted, the launch component is started in a fresh task (268468224 is
     * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK), the IM session is logged out and the
     * process is killed, so nothing below runs.
     */
    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.mUiThreadId = Thread.currentThread().getId();
        if (!DrawApplication.getInstance().policyAccepted) {
            // Restart from the launch activity in a fresh task, then end this process
            String packageName = getApplication().getPackageName();
            ComponentName componentName = new ComponentName(packageName, com.vondear.rxtools.OooO00o_2.OooO00o(this.getApplication(), packageName));
            Intent intent = new Intent();
            intent.setFlags(268468224);
            intent.setComponent(componentName);
            startActivity(intent);
            ImLoginManager.getInstance().logout();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }
        this.mActivity = this;
        // A subclass returning true skips all setup: no theme, no content view, and mBaseRootView
        // stays null, so methods that need the root do nothing or must not be called.
        if (!notSupportActivity()) {
            int userThemeMode = PreferenceStore.getUserThemeMode();
            // The theme must be set before setActiContentView inflates views, or they would be
            // created with the default theme.
            setTheme(getThemeIdByUiMode(userThemeMode));
            ToastHelper.updateContext(this);
            setOritation();
            setFullScreen();
            smoothSwitchScreen();
            boolean darkModeByUiMode = getDarkModeByUiMode(userThemeMode);
            removeHalfGrayMask();
            setActiContentView();
            // Must follow setActiContentView, because the root is read as the first child of the
            // content frame.
            this.mBaseRootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            addLayoutChangeListener();
            // Runs after the content view is in place, so the placeholders are added after the
            // root and draw above it.
            setTakePlaceView(darkModeByUiMode);
            // Binding happens after the content view exists and before initView, so subclass views
            // are injected by then.
            ButterKnife.bind(this);
            setStatusBarDarkMode(darkModeByUiMode);
            setNavigationBarColor(darkModeByUiMode);
            // Hook order is fixed: init, initView, bindListener, then initData with the saved
            // state bundle.
            init();
            initView();
            bindListener();
            initData(bundle);
            setListenerToRootView();
            addOrDeleteMaskIfNeed();
        }
    }

    /**
     * Releases the keyboard watcher, dismisses a still-open loading dialog, hands the activity to
     * the leak watcher and clears input method references to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.androidAdjustResizeBugFix != null) {
            this.androidAdjustResizeBugFix.removeLayoutListener();
            this.androidAdjustResizeBugFix = null;
        }
        dismissBaseLoadingDialog();
        DrawApplication.getLeakWatcher().watch(this);
        InputMethodLeakFix.clearInputMethodLeak(this);
    }

    protected void onKeyboardClose() {
    }

    protected void onKeyboardOpen() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onMultiWindowModeChanged(boolean z) {
        super.onMultiWindowModeChanged(z);
        setLayoutByMultiScreenMode();
    }

    /**
     * Snapshots the shared size for the next resume, marks the pause, unregisters the receiver
     * registered in onResume and ends the analytics page named by the simple class name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.mWidthWhenPause = AppState2.screenWidth;
        this.mHeightWhenPause = AppState2.screenHeight;
        this.mBasePauseFlag = true;
        unRegisterBroadCast();
        TalkingDataSDK.onPageEnd(this, getClass().getSimpleName());
    }

    /**
     * The size comparison only runs after a real pause; the receiver is then registered again and
     * the analytics page begins.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.mBasePauseFlag) {
            checkIfWindowSizeChanged();
            this.mBasePauseFlag = false;
        }
        registerBroadCast();
        TalkingDataSDK.onPageBegin(this, getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChange(UiModeHolder uiModeHolder) {
        applyUiMode(uiModeHolder.mode.ordinal());
    }

    /**
     * The theme item's id is passed on as a UI-mode value and mapped by getThemeIdByUiMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChange(ThemeItem themeItem) {
        applyUiMode(themeItem.theme.getId());
    }

    /**
     * Re-themes the running activity: setTheme affects views inflated later, mColorful, when set,
     * is asked to apply the new theme, and bar colours and placeholders are refreshed.
     * setTakePlaceView does not add placeholders twice because addTakePlaceView checks for
     * existing ones.
     */
    private void applyUiMode(int uiMode) {
        int themeIdByUiMode = getThemeIdByUiMode(uiMode);
        setTheme(themeIdByUiMode);
        ToastHelper.updateContext(this);
        if (this.mColorful != null) {
            this.mColorful.applyUiMode(themeIdByUiMode);
        }
        boolean darkModeByUiMode = getDarkModeByUiMode(uiMode);
        setStatusBarDarkMode(darkModeByUiMode);
        setNavigationBarColor(darkModeByUiMode);
        setTakePlaceView(darkModeByUiMode);
        setPlaceHolderViewState();
    }

    protected void onWinHeightChanged() {
    }

    protected void onWinSizeChanged() {
    }

    protected void onWinWidthChanged() {
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
    }

    protected abstract void setActiContentView();

    /**
     * Unlike changeBaseLoadingDialogMessage, this calls setMessage on the calling thread without
     * posting.
     */
    public final void setBaseDialogText(String str) {
        ProgressDialog progressDialog = this.mBaseLoadingDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.mBaseLoadingDialog.setMessage(str);
        }
    }

    public void setHasRequestStoragePermission(List<String> list, boolean z) {
        if (list != null) {
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (StringDecrypter.decrypt("").equalsIgnoreCase(next) || StringDecrypter.decrypt("").equalsIgnoreCase(next)) {
                    PreferenceStore.setSwitchK(z);
                    return;
                } else if (StringDecrypter.decrypt("").equalsIgnoreCase(next)) {
                    PreferenceStore.setSwitchI(z);
                    return;
                } else if (StringDecrypter.decrypt("").equalsIgnoreCase(next)) {
                    PreferenceStore.setSwitchJ(z);
                    return;
                }
            }
        }
    }

    protected void setLayoutByMultiScreenMode() {
    }

    /**
     * 1 is SCREEN_ORIENTATION_PORTRAIT; an IllegalStateException from the platform is swallowed so
     * onCreate continues.
     */
    public void setOritation() {
        try {
            setRequestedOrientation(1);
        } catch (IllegalStateException unused) {
        }
    }

    public void setStatusBarDarkMode(boolean z) {
        DeviceUtils.StatusBarHelper.setStatusBarDark(this, z);
    }

    protected boolean shouldAddMask() {
        return false;
    }

    public boolean shouldCheckFangchenmi() {
        return true;
    }

    /**
     * The default dialog ignores outside touches but can be cancelled with back, and its message
     * comes from a string resource. The dialog is returned and kept in mBaseLoadingDialog.
     */
    public final ProgressDialog showBaseLoadingDialog() {
        dismissBaseLoadingDialog();
        DialogHelper.ProgressOptions progressDialogOptions = new DialogHelper.ProgressOptions();
        progressDialogOptions.setCanceledOnTouchOutside(false);
        progressDialogOptions.setCancelable(true);
        progressDialogOptions.setMessage(getString(decodeInt8(1062290397)));
        this.mBaseLoadingDialog = DialogHelper.createProgressDialog(this, progressDialogOptions);
        return this.mBaseLoadingDialog;
    }

    /**
     * z controls cancelling on outside touch, z2 whether the dialog can be cancelled at all.
     */
    public final ProgressDialog showBaseLoadingDialog(boolean z, boolean z2, String str) {
        dismissBaseLoadingDialog();
        DialogHelper.ProgressOptions progressDialogOptions = new DialogHelper.ProgressOptions();
        progressDialogOptions.setCanceledOnTouchOutside(z);
        progressDialogOptions.setCancelable(z2);
        progressDialogOptions.setMessage(str);
        this.mBaseLoadingDialog = DialogHelper.createProgressDialog(this, progressDialogOptions);
        return this.mBaseLoadingDialog;
    }

    /**
     * True when storage may already be used. Otherwise it is asked for: once granted, onGranted runs; when
     * refused, the reason (messageRes) is shown and onStorageActionCancelled is called.
     */
    public boolean ensureStoragePermission(int titleRes, final int messageRes, final Runnable onGranted) {
        if (PermissionHelper.hasStoragePermission(this)) {
            return true;
        }
        // The banner is shown while the system request runs and is removed in both callbacks.
        showPermissionTopAlert(PermissionHelper.STORAGE_PERMISSIONS);
        PermissionHelper.requestStoragePermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                hidePermissionAlert();
                onGranted.run();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                hidePermissionAlert();
                ToastHelper.showToast(messageRes);
                onStorageActionCancelled();
            }
        });
        // False tells the caller to wait; the action then continues only through onGranted.
        return false;
    }

    /** Whether an activity result is the return from the storage settings that onActivityResult handles. */
    public boolean isStoragePermissionActivityResult(int requestCode) {
        return requestCode == 654;
    }

    /** Called when the user refuses the storage an action needs. */
    public void onStorageActionCancelled() {
    }

    /**
     * The old banner is always removed first, even when the new array is null or empty and nothing
     * replaces it. Title and description come from the first matching permission group; other
     * groups keep the layout's own text. The card is min(420 dp, 5/6 of screen width) wide: for a
     * 1080 px screen, 5/6 gives 900 px, which wins if 420 dp is wider. The banner is added to the
     * root at screen width by 120 dp, and if the root is null it is inflated and kept but not
     * attached.
     */
    public void showPermissionTopAlert(String[] strArr) {
        hidePermissionAlert();
        if (strArr != null && strArr.length != 0) {
            final ArrayList arrayList = new ArrayList();
            for (String str : strArr) {
                arrayList.add(str);
            }
            this.permissionView = LayoutInflater.from(this).inflate(decodeInt8(1061962173), null);
            View findViewById = this.permissionView.findViewById(decodeInt8(1061767307));
            TextView textView = (TextView) this.permissionView.findViewById(decodeInt8(1061768134));
            TextView textView2 = (TextView) this.permissionView.findViewById(decodeInt8(1061767848));
            if (arrayList.contains(StringDecrypter.decrypt("")) || arrayList.contains(StringDecrypter.decrypt(""))) {
                textView.setText(ResourceHelper.getString(decodeInt8(1062290560)));
                textView2.setText(ResourceHelper.getString(decodeInt8(1062290687)));
            } else if (arrayList.contains(StringDecrypter.decrypt(""))) {
                textView.setText(ResourceHelper.getString(decodeInt8(1062290678)));
                textView2.setText(ResourceHelper.getString(decodeInt8(1062290677)));
            } else if (arrayList.contains(StringDecrypter.decrypt(""))) {
                textView.setText(ResourceHelper.getString(decodeInt8(1062290682)));
                textView2.setText(ResourceHelper.getString(decodeInt8(1062290681)));
            }
            if (this.mBaseRootView != null) {
                findViewById.getLayoutParams().width = (int) Math.min(DisplayUtils.dpToPx(420.0f), ((float) (AppState2.screenWidth * 5)) * 1.0f / 6.0f);
                this.mBaseRootView.addView(this.permissionView, new ViewGroup.LayoutParams(AppState2.screenWidth, DisplayUtils.dpToPx(120.0f)));
            }
        }
    }

    /**
     * As showPermissionTopAlert(String[]), with the given text in place of the permission group's own description
     * (an empty text keeps it).
     */
    public void showPermissionTopAlert(String[] strArr, String message) {
        // The replacement text is applied whenever the banner was inflated, even if it could not
        // be attached.
        showPermissionTopAlert(strArr);
        if (this.permissionView != null && message != null && !message.isEmpty()) {
            ((TextView) this.permissionView.findViewById(decodeInt8(1061767848))).setText(message);
        }
    }

    /**
     * 2 is InputMethodManager.SHOW_FORCED.
     */
    protected final void showSoftInput(EditText editText) {
        showSoftInput(editText, 2);
    }

    /**
     * The field is made focusable before requestFocus, because an unfocusable view would not take
     * focus and the keyboard would not open for it.
     */
    protected final void showSoftInput(EditText editText, int i) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        ((InputMethodManager) getSystemService(StringDecrypter.decrypt(""))).showSoftInput(editText, i);
    }

    protected void systemUiVisibilityChange() {
    }

    /**
     * true enters full screen (FLAG_FULLSCREEN, 1024) and hides both placeholders (GONE); false
     * clears the flag and shows them again. Before placeholders exist it does nothing, not even
     * change the flag.
     */
    protected void transferScreen(boolean z) {
        if (this.mStatusbarPlaceView != null && this.mStatusbarMaskView != null) {
            if (z) {
                getWindow().addFlags(1024);
                this.mStatusbarPlaceView.setVisibility(8);
                this.mStatusbarMaskView.setVisibility(8);
                return;
            }
            getWindow().clearFlags(1024);
            this.mStatusbarPlaceView.setVisibility(0);
            this.mStatusbarMaskView.setVisibility(0);
        }
    }
}
