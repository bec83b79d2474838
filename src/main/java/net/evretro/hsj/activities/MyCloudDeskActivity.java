/*
 * Hosts the cloud desk screen: a three-page pager of brush, picture and draft fragments, with a
 * shared toolbar, search box, bottom action bar and a sliding detail panel for the selected file.
 * The bottom-bar actions read the current page's selected file or folder. They then call CloudApi
 * directly through Retrofit (delete, rename), post params through the NetPresenter (which answers
 * in onSuccess/onFailure here), or pass work to a CloudUploadController that holds this activity
 * as its callback. Page position maps to a tab type of 1, 2 or 3, and most requests send it as
 * their category. EventBus events, received between initView and onDestroy, add folders or files
 * and reload fragments. Intent extras set count limits and a mode flag; the flag decides whether a
 * chosen image or draft opens in the editor or goes back to the caller as a result.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.DialogHelper;

import file.FileUtils2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.api.CloudApi;
import net.evretro.hsj.callback.DataLoadListener;
import app.listener2.DrawInfoListener;
import app.AppState2;
import app.RoundedCornersTransformation;
import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.dialog.CloudDeskInfoDialog;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.FileBatch;
import net.evretro.idea.events.FolderEvent;
import net.evretro.idea.events.IntTriple;
import app.collect.LoginGuard;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.fragments.CloudBaseFragment;
import net.evretro.hsj.fragments.CloudDeskBrushFragment;
import net.evretro.hsj.fragments.CloudDeskDraftFragment;
import net.evretro.hsj.fragments.CloudDeskPicFragment;
import net.evretro.database.managers.LoginStatusChecker;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.cloud.CloudDeskModel;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.cloud.CloudDeskInfoResult;
import net.evretro.hsj.model.result.cloud.CloudHasSameResult;
import net.evretro.hsj.model.result.cloud.CreateFolderResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.cloud.CloudInfoParam;
import net.evretro.hsj.net.param.cloud.CloudMoveFileParam;
import net.evretro.hsj.net.param.cloud.CloudMoveFolderParam;
import net.evretro.hsj.net.param.cloud.CreateFolderParam;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.CloudUploadController;
import app.util3.DateUtils;
import net.evretro.draw.utils.DialogUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.hsj.view.ClearEditText;
import net.evretro.hsj.view.NoScrollViewPager;
import net.evretro.hsj.view.ToggleSwitchView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCloudDeskActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<ResultBase>, DataLoadListener {
    /**
     * Tag under which onSuccess dismisses any earlier description dialog and shows the new one, so
     * only one copy stays open.
     */
    private static final String dialogTag = StringDecrypter.decrypt("");
    private View searchBackground;

    private TextView titleText;
    private ImageView closeButton;
    private ImageView searchButton;
    private View chooseBar;
    private ImageView moreButton;
    private TextView filterText;
    private ImageView arrowImage;
    private View filterContainer;
    private ClearEditText searchEditText;
    private ImageView spanCountButton;
    private NoScrollViewPager contentPager;
    private View bottomView;
    private View functionView;
    private View confirmView;
    private TextView pageTitle;
    private TextView pageTitleText;
    private TextView secondaryText;
    private ImageView infoButton;
    private ImageView folderButton;
    private ImageView deleteButton;
    private ImageView settingButton;
    private View detailInfoView;
    private ImageView detailCoverImage;
    private ImageView detailCloseButton;
    private TextView detailNameText;
    private TextView detailSourceText;
    private TextView detailSizeText;
    private TextView detailTimeText;
    private ToggleSwitchView modeSwitch;
    private View lineLeft;
    private View lineRight;

    /**
     * Rotation and slide animations are built once in initAnimations and reused; the detail panel
     * slides in and out with the two translations.
     */
    private Animation rotateOpenAnim;
    private Animation rotateCloseAnim;
    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;

    /**
     * Created in initView; every post/get below depends on it, and its results come back to
     * onSuccess/onFailure.
     */
    private NetContract.Presenter presenter;
    private CloudUploadController cloudOperator;
    /**
     * Cached description text from the last info request with return type 2; the more-menu shows
     * it without a network call once it is non-empty.
     */
    private String description = null;
    /**
     * Holds PreferenceStore.isSwitchR(); while true, initData requests the description so the
     * dialog shows automatically, and the first successful load clears both this field and the
     * preference.
     */
    private boolean firstVisit = true;

    /**
     * Set from intent extras in initData; each one defaults to false or 0 when the extra is
     * absent. limitFlag blocks installing on the picture tab. maxCount and currentCount drive the
     * quota dialog. imagePickMode chooses whether loaded items open in the editor or are returned
     * as a result.
     */
    private boolean limitFlag = false;
    private int maxCount = 0;
    private int currentCount = 0;
    private boolean imagePickMode = false;

    // Resource ids are stored masked: each byte is XORed with the low byte of the key.
    private static int decodeResId(int value, int key) {
        // Splits the int into four bytes, low byte first, XORs each with the key, and reassembles;
        // with made-up values 0x01020304 and key 0x0F the bytes become 0x0B, 0x0C, 0x0D, 0x0E,
        // giving 0x0E0D0C0B, and running it again restores the input.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Default key for ids that have no explicit key; the two-argument calls further down pair each
     * value with its own key, and that pairing must be kept or the wrong resource id results.
     */
    private static int decodeResId(int value) {
        return decodeResId(value, 0xbc5b870a);
    }

    /**
     * Starts the screen without waiting for a result, passing a single boolean extra set to true.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyCloudDeskActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), true);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen for a result with the caller's item limit, current count and limit flag,
     * which initData reads back.
     */
    public static void launchForResult(Activity activity, int maxCount, int currentCount, int requestCode, boolean limitFlag) {
        Intent intent = new Intent(activity, MyCloudDeskActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), maxCount);
        intent.putExtra(StringDecrypter.decrypt(""), currentCount);
        intent.putExtra(StringDecrypter.decrypt(""), limitFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getStatusBarColor() {
        // The Normal theme takes its status-bar colour from a resource; every other theme mode
        // uses a fixed parsed colour string.
        if (PreferenceStore.getUserThemeMode() == UiMode.Normal.ordinal()) {
            return ResourceHelper.getColor(decodeResId(1963723357));
        }
        return Color.parseColor(StringDecrypter.decrypt(""));
    }

    @Override
    public boolean getDarkModeByUiMode(int modeType) {
        // Dark styling is used for every mode except Normal.
        return modeType != UiMode.Normal.ordinal();
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeResId(1963330173));
    }

    @Override
    protected void initData(Bundle bundle) {
        // contentPager and modeSwitch are dereferenced here but assigned only in initView, so
        // initView must run first.
        Intent intent = getIntent();
        if (intent != null) {
            maxCount = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
            currentCount = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
            limitFlag = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
            imagePickMode = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
        }
        // The adapter creates and caches the three fragments in the brush, picture and draft
        // fields that getCurrentFragment reads.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        contentPager.setAdapter(adapter);

        // Three labels for the mode switch, in the same order as the pager pages; index 0 is
        // selected to match the pager's starting page.
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(ResourceHelper.getString(decodeResId(1964707225)));
        nameList.add(ResourceHelper.getString(decodeResId(1964706621)));
        nameList.add(ResourceHelper.getString(decodeResId(1964707386)));
        modeSwitch.setNames(nameList);
        modeSwitch.changeOpenState(0);

        firstVisit = PreferenceStore.isSwitchR();
        // On a first visit the description is requested with return type 2, and onSuccess then
        // opens the description dialog.
        if (firstVisit) {
            CloudInfoParam infoParam = new CloudInfoParam(2);
            presenter.post(infoParam);
        }
        // The filter row is hidden on the brush page (position 0) and shown on the other two,
        // matching onPageSelected.
        filterContainer.setVisibility(contentPager.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below receive
        // events only during that span.
        EventBus.getDefault().register(this);
        initAnimations();
        // The controller gets this activity as its callback, so the import and download work it
        // starts reports back through the DataLoadListener methods of this class.
        cloudOperator = new CloudUploadController(mActivity);
        cloudOperator.setCallback(this);
        presenter = new NetPresenter(this);
        searchBackground = findViewById(R.id.bg_search);
        titleText = (TextView) findViewById(decodeResId(1963131156));
        closeButton = (ImageView) findViewById(R.id.iv_close);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        lineLeft = (View) findViewById(R.id.line_left);
        lineRight = (View) findViewById(R.id.line_right);

        modeSwitch = (ToggleSwitchView) findViewById(decodeResId(1963131758));
        chooseBar = findViewById(decodeResId(1963131379));
        filterText = (TextView) findViewById(decodeResId(1963131124));
        arrowImage = (ImageView) findViewById(R.id.arrow);
        filterContainer = findViewById(decodeResId(1963131693));
        spanCountButton = (ImageView) findViewById(R.id.iv_span_count);
        searchEditText = (ClearEditText) findViewById(decodeResId(1963131495));
        // The search box background is cast to GradientDrawable and recoloured from a theme
        // attribute; the cast needs that background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) searchEditText.getBackground();
        drawable.setColor(ThemeUtils.resolveThemeAttr(this, decodeResId(1963853921)).data);
        searchEditText.setBackgroundDrawable(drawable);
        contentPager = (NoScrollViewPager) findViewById(decodeResId(1963131370));
        bottomView = findViewById(R.id.bottom_view);
        functionView = findViewById(R.id.function_view);
        confirmView = findViewById(R.id.bottom_confirm);
        pageTitle = (TextView) findViewById(decodeResId(1963131102));
        pageTitleText = (TextView) findViewById(decodeResId(1963131166));
        secondaryText = (TextView) findViewById(decodeResId(1963131269));
        infoButton = (ImageView) findViewById(R.id.iv_info);
        folderButton = (ImageView) findViewById(R.id.iv_folder);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        settingButton = (ImageView) findViewById(R.id.iv_setting);
        detailInfoView = findViewById(R.id.detail_info_view);
        detailCoverImage = (ImageView) findViewById(R.id.iv_detail_cover);
        detailCloseButton = (ImageView) findViewById(R.id.iv_detail_close);
        detailNameText = (TextView) findViewById(decodeResId(1963131105));
        detailSourceText = (TextView) findViewById(decodeResId(1963131104));
        detailSizeText = (TextView) findViewById(decodeResId(1963131110));
        detailTimeText = (TextView) findViewById(decodeResId(1963131111));
        // Below API 23 the compound drawables of three text views are tinted by hand with a theme
        // colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int tintColor = ThemeUtils.resolveThemeAttr(mActivity, decodeResId(1963854136)).data;
            ThemeUtils.tintCompoundDrawables(titleText, tintColor);
            ThemeUtils.tintCompoundDrawables(pageTitleText, tintColor);
            ThemeUtils.tintCompoundDrawables(secondaryText, tintColor);
        }
    }

    private void initAnimations() {
        // Rotations between 0 and -180 degrees about the view centre, each 250 ms with a linear
        // interpolator; fillAfter keeps the end angle after the animation stops.
        rotateOpenAnim = new RotateAnimation(0.0F, -180F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateOpenAnim.setInterpolator(linearInterpolator);
        rotateOpenAnim.setDuration(250L);
        rotateOpenAnim.setFillAfter(true);
        rotateCloseAnim = new RotateAnimation(-180F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateCloseAnim.setInterpolator(linearInterpolator);
        rotateCloseAnim.setDuration(250L);
        rotateCloseAnim.setFillAfter(true);
        // The slide-in moves from one full own-height below to its resting place in 150 ms; the
        // slide-out reverses that.
        slideInAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 1.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
        slideInAnim.setDuration(150L);
        slideOutAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 1.0F);
        slideOutAnim.setDuration(150L);
        // The panel becomes GONE only when the slide-out ends, so it stays on screen while it
        // animates away.
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation anim) {
                detailInfoView.setVisibility(View.GONE);
            }
            public void onAnimationRepeat(Animation anim) {
            }
            public void onAnimationStart(Animation anim) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the views registered in bindListener and any others that route
        // here; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_market:
                // Opens the market web page built by getMarketUrl(true).
                WebViewActivity.launchWithOptions(mActivity, "", getMarketUrl(true), true);
                break;
            case R.id.iv_search://搜索
                // The keyboard is hidden before searchByKeyword runs, which either starts a search
                // or shows a toast for an empty keyword.
                hideSoftInput();
                searchByKeyword();
                break;
            case R.id.search_edittext:
                focusSearch(false);
                break;
            case R.id.span_view:
                // Syncs the span button's selected state with the current fragment's multi-select
                // state.
                spanCountButton.setSelected(getCurrentFragment().isMultiSelect());
                break;
            case R.id.view_filter:
                showFilterMenu();
                break;
            case R.id.iv_setting://重命名
                // Renaming needs a current fragment, a selected file and an adapter; the dialog is
                // opened with mode 2 and index -1. When any of these is missing, the brush tab
                // (type 1) shows one toast and the other tabs show another.
                CloudBaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null && currentFragment.getSelectedFile() != null && currentFragment.getAdapter() != null) {
                    getCurrentFragment().showRenameDialog(getCurrentTabType(), 2, currentFragment.getSelectedFile(), -1);
                } else {
                    int currentTabType = getCurrentTabType();
                    if (currentTabType == 1) {
                        ToastHelper.showToastRes(decodeResId(1964707541));
                    } else {
                        ToastHelper.showToastRes(decodeResId(1964707562));
                    }
                }
                break;
            case R.id.tv_install:
                installCurrentItem();
                break;
            case R.id.iv_delete://删除
                confirmDelete(getCurrentTabType());
                break;
            case R.id.bottom_confirm:
                // Status -1 makes onFilesLoaded skip the append and only run setBottomMode(1),
                // which swaps the confirm bar back to the function bar.
                onFilesLoaded(1, -1, null);
                break;
            case R.id.iv_info:
                showDetailPanel(true);
                break;
            case R.id.iv_detail_close:
                // The panel is set visible before the slide-out starts; the animation listener
                // hides it again when the slide ends.
                detailInfoView.setVisibility(View.VISIBLE);
                detailInfoView.clearAnimation();
                detailInfoView.startAnimation(slideOutAnim);
                break;
            case R.id.iv_folder:
                String defaultName = StringDecrypter.decrypt("");
                String str = StringDecrypter.decrypt("");
                // The folder type follows the page: 1 for brushes, 2 for pictures (position 1) and
                // 3 for drafts (position 2). The prompt text and default name change with it, and
                // tab and title are copied to finals for the click listener.
                int type = 1;
                if (contentPager.getCurrentItem() == 1) {
                    type = 2;
                    str = StringDecrypter.decrypt("");
                    defaultName = StringDecrypter.decrypt("");
                } else if (contentPager.getCurrentItem() == 2) {
                    type = 3;
                    str = StringDecrypter.decrypt("");
                    defaultName = StringDecrypter.decrypt("");
                }
                final int tab = type;
                final String title = str;
                CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                View view = LayoutInflater.from(mActivity)
                        .inflate(decodeResId(1963330273), null);
                TextView text = (TextView) view.findViewById(decodeResId(1963131276));
                text.setText(str);
                EditText editText = (EditText) view.findViewById(R.id.group_name);
                // Folder names are limited to 16 characters, and the field is prefilled with the
                // tab's default name.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                editText.setText(defaultName);
                editText.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(4.0F), -855051));
                builder.setCustomContent(view);
                builder.setNegativeButton(decodeResId(1964706553), null);
                builder.setPositiveButton(decodeResId(1964707251), new View.OnClickListener() {
                    public void onClick(View v) {
                        // An empty name shows a toast and leaves the dialog open. Otherwise a
                        // CreateFolderParam with the tab type is posted, and onSuccess adds the
                        // returned folder to the current fragment.
                        String groupName = editText.getText().toString();
                        if (TextUtils.isEmpty(groupName)) {
                            ToastHelper.show(StringDecrypter.decrypt("") + title);
                            return;
                        }
                        CreateFolderParam folderParam = new CreateFolderParam(tab, groupName);
                        presenter.post(folderParam);
                    }
                });
                builder.create().show();
                break;
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.tv_upload:
                // Stops here when redirectIfNotLoggedIn returns true. Otherwise the upload source
                // depends on the page: brush picker (request 500), local image picker (request
                // 501, handled in onActivityResult) or draft picker (request 502).
                if (LoginGuard.redirectIfNotLoggedIn(mActivity)) break;
                if (contentPager.getCurrentItem() == 0) {
                    ChooseBrushActivity.startBrushSelect(this, 500, 2, 50, false, 0, false);
                } else if (contentPager.getCurrentItem() == 1) {
                    Intent intent = new Intent(this, LocalImageActivity.class);
                    intent.putExtra(StringDecrypter.decrypt(""), 2);
                    intent.putExtra(StringDecrypter.decrypt(""), false);
                    intent.putExtra(StringDecrypter.decrypt(""), 9);
                    startActivityForResult(intent, 501);
                } else {
                    DraftActivity.startForResult(this, 4, 502, 20, 2);
                }
                break;
            default:
                break;
        }
    }

    private void focusSearch(boolean isForceShow) {
        // Acts only while the box is not yet focusable: it makes it focusable and shows the
        // keyboard, and with isForceShow it moves the cursor to the end of the text.
        if (!searchEditText.isFocusable()) {
            showSearchKeyboard();
            if (isForceShow) {
                searchEditText.setSelection(searchEditText.getText().length());
            }
        }
    }

    private void installCurrentItem() {
        // With limitFlag set, the picture tab refuses to install and only shows a toast.
        if (limitFlag && getCurrentTabType() == 2) {
            ToastHelper.showToastRes(decodeResId(1964707550));
            return;
        }
        CloudFileModel file = getCurrentFragment().getSelectedFile();
        // With nothing selected, the toast names the item kind of the current tab, and nothing is
        // installed.
        if (file == null) {
            if (getCurrentTabType() == 1) {
                ToastHelper.showToastRes(decodeResId(1964707541));
            } else if (getCurrentTabType() == 2) {
                ToastHelper.showToastRes(decodeResId(1964707560));
            } else {
                ToastHelper.showToastRes(decodeResId(1964707562));
            }
            return;
        }
        // Wraps the single selected file in a new folder model. It copies name, id and category
        // from the selected folder when there is one; otherwise it takes the id and category from
        // the file itself and uses a fixed name.
        final CloudFolderModel selectedFolder = new CloudFolderModel();
        CloudFolderModel selectedFolderInfo = getCurrentFragment().getSelectedFolder();
        if (selectedFolderInfo != null) {
            selectedFolder.setName(selectedFolderInfo.getName());
            selectedFolder.setId(selectedFolderInfo.getId());
            selectedFolder.setCate(selectedFolderInfo.getCate());
        } else {
            selectedFolder.setName(StringDecrypter.decrypt(""));
            selectedFolder.setId(file.getFolderId());
            selectedFolder.setCate(file.getCate());
        }
        ArrayList<CloudFileModel> fileList = new ArrayList<>();
        fileList.add(file);
        selectedFolder.setFiles(fileList);
        // Brushes are imported at once. Pictures go through a confirm dialog in pick mode, or
        // otherwise through the quota check, and both paths end in selectTargetFolder. Drafts go
        // through a confirm dialog in pick mode, or otherwise through DialogHelper's dismiss
        // dialog, before importTemplateFolder.
        if (getCurrentTabType() == 1) {
            cloudOperator.importBrushFolder(selectedFolder, 2, null);
        } else {
            int positiveBtnText = decodeResId(1964707251);
            int negativeBtnText = decodeResId(1964706553);
            if (getCurrentTabType() == 2) {
                if (imagePickMode) {
                    CommonDialog.Builder negativeDialogBuilder = new CommonDialog.Builder(mActivity);
                    negativeDialogBuilder.setMessage(StringDecrypter.decrypt(""));
                    negativeDialogBuilder.setNegativeButton(negativeBtnText, null);
                    negativeDialogBuilder.setPositiveButton(positiveBtnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectTargetFolder(selectedFolder);
                        }
                    });
                    negativeDialogBuilder.create().show();
                } else {
                    showQuotaDialog(selectedFolder);
                }
            } else {
                if (imagePickMode) {
                    CommonDialog.Builder negativeDialogBuilder = new CommonDialog.Builder(mActivity);
                    negativeDialogBuilder.setMessage(StringDecrypter.decrypt(""));
                    negativeDialogBuilder.setNegativeButton(negativeBtnText, null);
                    negativeDialogBuilder.setPositiveButton(positiveBtnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cloudOperator.importTemplateFolder(selectedFolder, 2, null);
                        }
                    });
                    negativeDialogBuilder.create().show();
                } else {
                    DialogHelper.showDismissDialog(mActivity, new DrawInfoListener() {
                        @Override
                        public void onDrawInfo(DrawInfo drawInfo) {
                            cloudOperator.importTemplateFolder(selectedFolder, 2, null);
                        }
                    });
                }
            }
        }
    }

    private void showDetailPanel(boolean showPanel) {
        // The selected file is read even when hiding, so getCurrentFragment must not return null
        // here.
        CloudFileModel file = getCurrentFragment().getSelectedFile();
        if (showPanel) {
            if (file != null) {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                        .transform(new RoundedCornersTransformation(DisplayUtils.dpToPx(2.0F)));
                // Formats the creation time with a fixed pattern; per the helper's name, the
                // original string is kept when parsing fails.
                String time = DateUtils.parseDateOrOriginal(file.getCreateTime(), StringDecrypter.decrypt(""));
                String name;
                int placeholder = decodeResId(1963068269);
                // Each page supplies its own fallback name and placeholder. Only the brush page
                // tints the cover with a theme colour; the others clear the filter so earlier
                // tints do not carry over.
                if (contentPager.getCurrentItem() == 0) {
                    name = ResourceHelper.getString(decodeResId(1964706525));
                    options.placeholder(placeholder).error(placeholder);
                    detailCoverImage.setColorFilter(ThemeUtils.resolveThemeAttr(mActivity, decodeResId(1963854156)).data);
                } else if (contentPager.getCurrentItem() == 1) {
                    name = ResourceHelper.getString(decodeResId(1964706096));
                    options.placeholder(placeholder).error(placeholder);
                    detailCoverImage.setColorFilter(Color.TRANSPARENT);
                } else {
                    name = ResourceHelper.getString(decodeResId(1964706804));
                    int draftPlaceholder = decodeResId(1963199083);
                    options.placeholder(draftPlaceholder).error(draftPlaceholder);
                    detailCoverImage.setColorFilter(Color.TRANSPARENT);
                }
                // Each detail line joins a fixed label with a value. The name falls back to the
                // tab's generic name when empty, and source value 1 picks one of two texts.
                detailNameText.setText(StringDecrypter.decrypt("") + (!TextUtils.isEmpty(file.getFileName()) ? file.getFileName() : name));
                detailSourceText.setText(StringDecrypter.decrypt("") + (file.getSource() == 1 ? StringDecrypter.decrypt("") : StringDecrypter.decrypt("")));
                detailSizeText.setText(StringDecrypter.decrypt("") + FileUtils2.formatSize(file.getFileSize()));
                detailTimeText.setText(StringDecrypter.decrypt("") + time);
                // Image load failures from GlideUtil are caught and printed, and the text fields
                // are still shown.
                try {
                    GlideUtil.requestWithContext(mActivity)
                            .load(file.getCoverUrl())
                            .apply(options)
                            .into(detailCoverImage);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                // Slides in only from GONE. When the panel is already open the call only refreshes
                // its contents, which refreshDetail relies on.
                if (detailInfoView.getVisibility() == View.GONE) {
                    detailInfoView.setVisibility(View.VISIBLE);
                    detailInfoView.clearAnimation();
                    detailInfoView.startAnimation(slideInAnim);
                }
            } else {
                // With no selection, the toast text is chosen by page position, and the panel is
                // left as it is.
                int typeText;
                if (contentPager.getCurrentItem() == 0) {
                    typeText = decodeResId(1964707541);
                } else if (contentPager.getCurrentItem() == 1) {
                    typeText = decodeResId(1964707560);
                } else {
                    typeText = decodeResId(1964707562);
                }
                ToastHelper.show(ResourceHelper.getString(typeText));
            }
        } else {
            // Hiding animates only a visible panel; the slide-out listener then sets it GONE.
            if (detailInfoView.getVisibility() == View.VISIBLE) {
                detailInfoView.clearAnimation();
                detailInfoView.startAnimation(slideOutAnim);
            }
        }
    }

    private void confirmDelete(int tabType) {
        // Tab 1 uses the default prompt and tip, and tabs 2 and 3 replace them. The dialog opens
        // only when a file is selected, and confirming calls checkDuplicateName, which sends the
        // delete request.
        String deletePrompt = StringDecrypter.decrypt("");
        String noSelectionTip = ResourceHelper.getString(decodeResId(1964707541));
        if (tabType == 2) {
            deletePrompt = StringDecrypter.decrypt("");
            noSelectionTip = ResourceHelper.getString(decodeResId(1964707560));
        } else if (tabType == 3) {
            deletePrompt = StringDecrypter.decrypt("");
            noSelectionTip = ResourceHelper.getString(decodeResId(1964707562));
        }
        if (getCurrentFragment().getSelectedFile() == null) {
            ToastHelper.show(noSelectionTip, ToastHelper.ToastType.WARNING);
            return;
        }
        CommonDialog.Builder confirmDialogBuilder = new CommonDialog.Builder(mActivity);
        confirmDialogBuilder.setMessage(deletePrompt);
        confirmDialogBuilder.setNegativeButton(decodeResId(1964706553), null);
        confirmDialogBuilder.setPositiveButton(decodeResId(1964707251), new View.OnClickListener() {
            public void onClick(View v) {
                checkDuplicateName(tabType);
            }
        });
        confirmDialogBuilder.create().show();
    }

    private void checkDuplicateName(int tabType) {
        // Sends the selected file's id to CloudApi.deleteFiles with type 2 and the tab category.
        // The file's folder id is kept so that, on status 1, the fragment can find and remove the
        // file in that folder.
        final ArrayList<Integer> fileIdList = new ArrayList<>();
        final ArrayList<Integer> folderIdList = new ArrayList<>();
        fileIdList.add(getCurrentFragment().getSelectedFile().getId());
        folderIdList.add(getCurrentFragment().getSelectedFile().getFolderId());
        RetrofitManager.getInstance().createApi(CloudApi.class).deleteFiles(AppState2.currentUser.getId(), 2, tabType, fileIdList).enqueue(new Callback<CloudHasSameResult>() {

            @Override
            public void onFailure(Call<CloudHasSameResult> call, Throwable t) {
                // Network failure shows the failure text plus the throwable's message when there
                // is one; the list is left unchanged.
                ToastHelper.show(ResourceHelper.getString(decodeResId(-558849922, 0x87e93ca1)) + (t.getMessage() != null ? StringDecrypter.decrypt("") + t.getMessage() : ""));
            }

            @Override
            public void onResponse(Call<CloudHasSameResult> call, Response<CloudHasSameResult> response) {
                // A null body shows a fixed toast, status 1 removes the file and shows success,
                // and any other status formats the server message into the failure text.
                if (response.body() != null) {
                    CloudHasSameResult result = response.body();
                    if (result.getStatus() == 1) {
                        getCurrentFragment().removeFilesFromFolders(folderIdList, fileIdList);
                        ToastHelper.showToast(decodeResId(-558849982, 0x87e93ca1), ToastHelper.ToastType.SUCCESS);
                    } else {
                        ToastHelper.show(String.format(ResourceHelper.getString(decodeResId(-558849922, 0x87e93ca1)), TextUtils.isEmpty(result.getMsg()) ? "" : StringDecrypter.decrypt("") + result.getMsg()));
                    }
                } else {
                    ToastHelper.show(StringDecrypter.decrypt(""));
                }
            }
        });
    }

    private void showMoreMenu() {
        final PopupMenu popupMenu = new PopupMenu(mActivity, moreButton, Gravity.BOTTOM);
        // The info item requests return type 1, which onSuccess turns into the storage-usage
        // dialog. The explain item shows the cached description or, while none is cached, requests
        // type 2, which opens the same dialog after loading.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.cloud_desk_info) {//进度条 已用空间 总空间
                    CloudInfoParam infoParam = new CloudInfoParam(1);
                    presenter.post(infoParam);
                } else if (itemId == R.id.cloud_desk_explain) {
                    if (TextUtils.isEmpty(description)) {
                        CloudInfoParam infoParam = new CloudInfoParam(2);
                        presenter.post(infoParam);
                    } else {
                        // Any dialog already shown under this tag is dismissed first, so repeated
                        // taps do not stack dialogs.
                        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), StringDecrypter.decrypt(""));
                        CloudDeskInfoDialog fragment = new CloudDeskInfoDialog();
                        fragment.show(getSupportFragmentManager(), StringDecrypter.decrypt(""));
                        fragment.setMessage(description);
                    }
                }
                // Returns false for every item, including unhandled ones.
                return false;
            }
        });
        popupMenu.inflate(decodeResId(1963395597));
        popupMenu.show();
    }

    private void showStorageUsage(ArrayList<CloudDeskModel.UsedModel> stat, long maxSize) {

        // Used size is the sum of every entry's file size, and a null list counts as 0.
        long usedSize = 0;
        if (stat != null) {
            for (CloudDeskModel.UsedModel usedModel : stat) {
                usedSize += usedModel.getFileSize();
            }
        }
        int progress = 0;
        // The percentage is clamped to 1..100 when both sizes are positive and is 0 otherwise.
        // Examples: 50 of 1000 gives 5; 1 of 1000 gives 0.1, which truncates to 0 and is raised to
        // 1; 2000 of 1000 gives 200, which is capped at 100.
        if (maxSize > 0 && usedSize > 0) {
            progress = Math.max(Math.min((int) (usedSize * 1.0f / maxSize * 100), 100), 1);
        }
        View view = LayoutInflater.from(mActivity).inflate(decodeResId(1963330542), null, false);
        TextView infoText = (TextView) view.findViewById(decodeResId(1963131290));
        ProgressBar progressBar = (ProgressBar) view.findViewById(decodeResId(1963134285));
        progressBar.setProgress(progress);
        // The text shows used size, maximum size and the percentage followed by a fixed suffix,
        // formatted into a resource string.
        infoText.setText(String.format(ResourceHelper.getString(decodeResId(1964706680)), FileUtils2.formatSize(usedSize), FileUtils2.formatSize(maxSize), progress + StringDecrypter.decrypt("")));

        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
        builder.setCustomContent(view);
        // A single neutral button with a null listener.
        builder.setNeutralButton(decodeResId(1964707251), null);
        builder.create().show();
    }

    private void showFilterMenu() {
        PopupMenu popupMenu = new PopupMenu(mActivity, filterText, Gravity.BOTTOM);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                int state;
                // All maps to state 0 and the buy item to 2; any other item maps to 1.
                if (itemId == R.id.cloud_filter_all) {
                    state = 0;
                } else if (itemId == R.id.cloud_filter_buy) {
                    state = 2;
                } else {
                    state = 1;
                }
                // The filter only reruns a search that already has a keyword; with an empty box
                // the chosen filter has no effect.
                if (searchEditText.getText() != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                    getCurrentFragment().startSearch(getCurrentTabType(), state, searchEditText.getText().toString(), true);
                    filterText.setText(getCurrentFragment().getSearchHint());
                }
                return false;
            }
        });
        popupMenu.inflate(decodeResId(1963395586));
        popupMenu.show();
    }

    /**
     * Only afterTextChanged acts. When the box becomes empty, the current fragment's onDataLoaded
     * is called. onPageSelected detaches this watcher while it fills in the saved keyword, so
     * switching pages does not trigger it.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || TextUtils.isEmpty(searchEditText.getText().toString())) {
                getCurrentFragment().onDataLoaded();
            }
        }
    };

    /**
     * Page 0 gives the brush fragment and page 1 the picture fragment; any other position gives
     * the draft fragment. These fields are set by the adapter and stay null until their page is
     * instantiated.
     */
    private CloudBaseFragment getCurrentFragment() {

        if (contentPager.getCurrentItem() == 0) {
            return brushFragment;
        } else if (contentPager.getCurrentItem() == 1) {
            return picFragment;
        }
        return draftFragment;
    }

    /**
     * Converts the zero-based page into the 1-based tab type (0→1, 1→2, otherwise 3) that the API
     * calls and dialogs use as category.
     */
    private int getCurrentTabType() {
        if (contentPager.getCurrentItem() == 0) {
            return 1;
        } else if (contentPager.getCurrentItem() == 1) {
            return 2;
        }
        return 3;
    }

    private void searchByKeyword() {
        // A non-empty keyword searches the current tab and refreshes the filter label with the
        // fragment's hint; an empty keyword only shows a toast.
        if (searchEditText.getText() != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
            int currentTab = getCurrentTabType();
            getCurrentFragment().searchWithType(currentTab, searchEditText.getText().toString(), true);
            filterText.setText(getCurrentFragment().getSearchHint());
        } else {
            ToastHelper.show(ResourceHelper.getString(decodeResId(1964707543)));
        }
    }

    private void showSearchKeyboard() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.findFocus();
        // The system service is looked up by a string name and cast to InputMethodManager before
        // the forced show.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(StringDecrypter.decrypt(""));
        inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void bindListener() {
        // Each view here routes to onClick, so new clickable ids need both a listener and a case
        // there.
        titleText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        chooseBar.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
        pageTitleText.setOnClickListener(this);
        secondaryText.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        folderButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        detailCloseButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Load-more is re-enabled on any editor action. Only the search action hides the
                // keyboard through the current focus's window token, runs the search and consumes
                // the event.
                getCurrentFragment().getRefreshLayout().setEnableLoadMore(true);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(StringDecrypter.decrypt(""));
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    searchByKeyword();
                    return true;
                }
                return false;
            }
        });
        searchEditText.setOnClickListener(this);
        modeSwitch.setChangeListener(new ToggleSwitchView.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Tapping the switch moves the pager; the page-change listener then updates the
                // switch state, the toolbar and the bottom bar.
                contentPager.setCurrentItem(position);
            }
        });
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the switch and the filter row in step with the page. The span button shows
                // the fragment's editable state on pages other than 0. Any open detail panel
                // slides out, because its content belongs to the previous tab.
                modeSwitch.changeOpenState(position, true);
                filterContainer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                if (position != 0) {
                    boolean isListMode = getCurrentFragment().isEditable();
                    spanCountButton.setSelected(isListMode);
                }
                showDetailPanel(false);
                // The title depends on the page. The picture page hides rename, the choose bar and
                // the search controls; brush and draft pages show them.
                if (position == 0) {
                    pageTitleText.setText(ResourceHelper.getString(decodeResId(-1363094911, 0x55ee1dd1)));
                    settingButton.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                    searchEditText.setVisibility(View.VISIBLE);
                    lineLeft.setVisibility(View.VISIBLE);
                    chooseBar.setVisibility(View.VISIBLE);
                    lineRight.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    pageTitleText.setText(ResourceHelper.getString(decodeResId(-1363094790, 0x55ee1dd1)));
                    settingButton.setVisibility(View.GONE);
                    searchButton.setVisibility(View.INVISIBLE);
                    searchEditText.setVisibility(View.INVISIBLE);
                    lineLeft.setVisibility(View.INVISIBLE);
                    chooseBar.setVisibility(View.GONE);
                    lineRight.setVisibility(View.INVISIBLE);
                } else {
                    pageTitleText.setText(ResourceHelper.getString(decodeResId(-1363094184, 0x55ee1dd1)));
                    settingButton.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                    searchEditText.setVisibility(View.VISIBLE);
                    lineLeft.setVisibility(View.VISIBLE);
                    chooseBar.setVisibility(View.VISIBLE);
                    lineRight.setVisibility(View.VISIBLE);
                }
                // The watcher is detached while the saved keyword of the new page (or an empty
                // string) is put back, so the restore does not count as the user clearing the box.
                searchEditText.removeTextChangedListener(searchTextWatcher);
                searchEditText.setText(getCurrentFragment().getKeyword() != null ? getCurrentFragment().getKeyword() : "");
                searchEditText.addTextChangedListener(searchTextWatcher);
                filterText.setText(getCurrentFragment().getSearchHint());
                // Each page change brings back the normal function bar and unlocks paging.
                setBottomMode(1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFailure(IParam param, ApiException error) {
        // 113002 gets the info-failure text plus the error message, 113001 gets a fixed toast, and
        // 113006 or 113007 share another. Any other code fails silently.
        if (113002 == param.code()) {
            ToastHelper.show(ResourceHelper.getString(decodeResId(1964706204)) + (error.getMessage() != null ? error.getMessage() : ""));
        } else if (113001 == param.code()) {
            ToastHelper.show(StringDecrypter.decrypt(""));
        } else if (113006 == param.code() || 113007 == param.code()) {
            ToastHelper.show(StringDecrypter.decrypt(""));
        }
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        if (113002 == param.code()) {
            // Both types are checked before casting, so a mismatched param or result is ignored.
            if (param instanceof CloudInfoParam && result instanceof CloudDeskInfoResult) {
                CloudInfoParam infoParam = (CloudInfoParam) param;
                CloudDeskInfoResult infoResult = (CloudDeskInfoResult) result;
                if (infoResult.getData() != null) {
                    CloudDeskModel model = infoResult.getData();
                    // Return type 1 shows the storage-usage dialog. Any other type caches the
                    // description and shows it. If this was the first visit, the flag and its
                    // preference are cleared once.
                    if (infoParam.returnType == 1) {
                        showStorageUsage(model.getUsedSize(), model.getMaxSize());
                    } else {
                        description = model.getDescription();
                        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), dialogTag);
                        CloudDeskInfoDialog fragment = new CloudDeskInfoDialog();
                        fragment.show(getSupportFragmentManager(), dialogTag);
                        fragment.setMessage(description);
                        if (firstVisit) {
                            firstVisit = false;
                            PreferenceStore.setSwitchR(false);
                        }
                    }
                }
            }
        } else if (113001 == param.code()) {
            // The toast shows before the type check. When both types match, a folder model is
            // built from the requested category and name and the id returned by the server, then
            // added to the current fragment.
            ToastHelper.show(StringDecrypter.decrypt(""));
            if (param instanceof CreateFolderParam && result instanceof CreateFolderResult) {
                CreateFolderParam folderParam = (CreateFolderParam) param;
                CreateFolderResult createFolderResult = (CreateFolderResult) result;
                CloudFolderModel cloudFolder = new CloudFolderModel();
                cloudFolder.setCate(folderParam.cate);
                cloudFolder.setName(folderParam.name);
                cloudFolder.setId(createFolderResult.getData());
                getCurrentFragment().addFolder(cloudFolder);
            }
        } else if (113006 == param.code() || 113007 == param.code()) {
            // 113006 and 113007 both show the same fixed toast on success.
            ToastHelper.show(StringDecrypter.decrypt(""));
        }
    }

    /**
     * Deletes a whole folder by calling deleteFiles with type 1, the given category and the folder
     * id, then removes that folder from the current fragment when the status is 1.
     */
    public void showCheckDuplicateDialog(final CloudFolderModel cloudFolderModel, final int cate) {
        final ArrayList<Integer> folderIdList = new ArrayList<>();
        folderIdList.add(cloudFolderModel.getId());
        RetrofitManager.getInstance().createApi(CloudApi.class).deleteFiles(AppState2.currentUser.getId(), 1, cate, folderIdList).enqueue(new Callback<CloudHasSameResult>() {

            @Override
            public void onFailure(Call<CloudHasSameResult> call, Throwable t) {
                ToastHelper.show(ResourceHelper.getString(decodeResId(1513366778, 0x8bfc725)) + (t.getMessage() != null ? StringDecrypter.decrypt("") + t.getMessage() : ""));
            }

            @Override
            public void onResponse(Call<CloudHasSameResult> call, Response<CloudHasSameResult> response) {
                CloudHasSameResult result = response.body();
                // A null body or a non-1 status shows the failure text, with the server message
                // appended when there is one.
                if (result != null && result.getStatus() == 1) {
                    getCurrentFragment().removeFolders(folderIdList);
                    ToastHelper.showToast(decodeResId(1513366726, 0x8bfc725), ToastHelper.ToastType.SUCCESS);
                } else {
                    ToastHelper.show(ResourceHelper.getString(decodeResId(1513366778, 0x8bfc725)) + (result != null && !TextUtils.isEmpty(result.getMsg()) ? StringDecrypter.decrypt("") + result.getMsg() : ""));
                }
            }
        });
    }

    /**
     * Both moves are sent with presenter.get, so their outcome arrives in onSuccess/onFailure
     * under the param's code.
     */
    public void moveFile(int parentFolderId, CloudFileModel file, int toFolderId, int cate) {
        CloudMoveFileParam moveFileParam = new CloudMoveFileParam(parentFolderId, file.getFolderId(), file.getId(), toFolderId, cate);
        presenter.get(moveFileParam);
    }

    public void moveFolder(int parentFolderId, int cate, int toCate, int folderId) {
        CloudMoveFolderParam moveFileParam = new CloudMoveFolderParam(parentFolderId, cate, toCate, folderId);
        presenter.get(moveFileParam);
    }

    @Override
    public void onFilesLoaded(int cate, int status, ArrayList<CloudFileModel> files) {
        // Files are appended only for a non-negative status and a non-empty list; the bottom bar
        // is always reset to function mode.
        if (status >= 0) {
            if (files != null && files.size() > 0) {
                getCurrentFragment().appendFiles(cate, status, files);
            }
        }
        setBottomMode(1);
    }

    @Override
    public void onDrawInfosLoaded(int cate, ArrayList<DrawInfo> infos) {
        // Only the first draft is used, and nothing happens for an empty list. After
        // checkDraftCanOpen approves it, pick mode opens it in place. Otherwise it is stored in
        // AppState2.drawInfo and RESULT_OK is set with an int extra of 1. The activity finishes
        // either way.
        if (infos != null && infos.size() > 0) {
            cloudOperator.checkDraftCanOpen(infos.get(0), new DrawInfoListener() {
                @Override
                public void onDrawInfo(DrawInfo drawInfo) {
                    if (imagePickMode) {
                        cloudOperator.openDraft(drawInfo);
                    } else {
                        AppState2.drawInfo = drawInfo;
                        Intent data = new Intent();
                        data.putExtra(StringDecrypter.decrypt(""), 1);
                        setResult(Activity.RESULT_OK, data);
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public void onStringsLoaded(int cate, ArrayList<String> pathes) {
        // An empty list only shows a toast. Otherwise only the first path is used. Pick mode opens
        // the image in PaintActivity, while the other mode returns it in a RESULT_OK intent with
        // an int extra of 0. finish runs in both cases, even when the path is empty.
        if (pathes != null && pathes.size() > 0) {
            if (imagePickMode) {
                String path = pathes.get(0);
                if (!TextUtils.isEmpty(path)) {
                    ImageUtils.ImageInfo2 info2 = ImageUtils.getImageInfo(path);
                    try {
                        ExifInterface exif = new ExifInterface(path);
                        int orientationInt = exif.getAttributeInt(StringDecrypter.decrypt(""), ExifInterface.ORIENTATION_NORMAL);
                        // For 90° or 270° EXIF orientation, width and height are swapped so the
                        // canvas follows the upright image. A failed EXIF read is printed and the
                        // stored size is kept.
                        if (orientationInt == ExifInterface.ORIENTATION_ROTATE_90 || orientationInt == ExifInterface.ORIENTATION_ROTATE_270) {
                            int tmp = info2.height;
                            info2.height = info2.width;
                            info2.width = tmp;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 1080×1080 is the fallback canvas when the image size is not positive.
                    int width = 1080;
                    int height = 1080;
                    if (info2.width > 0 && info2.height > 0) {
                        // Scale down to about nine million pixels, never up
                        float scale = (float) Math.sqrt(9E06F / (info2.width * info2.height));
                        if (scale > 1) {
                            scale = 1;
                        }
                        // Example: 4000×3000 is 12,000,000 pixels, so the scale is sqrt(0.75) ≈
                        // 0.866, giving 3464×2598. A 2000×1500 image gives a scale above 1, which
                        // is capped, so it keeps its size.
                        width = (int) (info2.width * scale);
                        height = (int) (info2.height * scale);
                    }
                    PaintVariables variables = new PaintVariables();
                    // Load mode 1 with an empty active name and parent folder, id -1 and the
                    // computed size, so the editor starts a new canvas from this picture.
                    variables.setLoadMode(1)
                            .setFixDraft(false)
                            .setActiveId(-1)
                            .setActiveName("")
                            .setWidth(width)
                            .setHeight(height)
                            .setParentFolderId("")
                            .setPicPath(path);
                    PaintActivity.launch(mActivity, null, variables);
                }
            } else {
                String path = pathes.get(0);
                Intent intent = new Intent();
                intent.putExtra(StringDecrypter.decrypt(""), 0);
                intent.putExtra(StringDecrypter.decrypt(""), path);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        } else {
            ToastHelper.showToastRes(decodeResId(1964707448));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 501 (the local image picker started from the upload button) is acted on.
        // Its paths are handed to CloudSelectFolderActivity through a static field before the
        // activity is started with type 2.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 501) {
                if (data != null) {
                    ArrayList<String> files = data.getStringArrayListExtra(StringDecrypter.decrypt(""));
                    if (files != null && files.size() > 0) {
                        CloudSelectFolderActivity.selectedPaths = files;
                        CloudSelectFolderActivity.start(mActivity, 2);
                    } else {
                        ToastHelper.showToastRes(decodeResId(1964707560));
                    }
                }
            }
        }
    }

    /**
     * Filled by ViewPagerAdapter; getCurrentFragment and buyProductSuccess read them and must
     * allow for null before a page is created.
     */
    private CloudDeskDraftFragment draftFragment;
    private CloudDeskBrushFragment brushFragment;
    private CloudDeskPicFragment picFragment;

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        /**
         * This empty override leaves out the base class's detach, so a page fragment stays
         * attached after it is scrolled away.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the three switch labels and the tab types 1 to 3.
            return 3;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // getItem is called only when the FragmentManager has no fragment for the position
            // yet; the new instance is also cached in the matching field.
            if (position == 0) {
                brushFragment = CloudDeskBrushFragment.newInstance();
                return brushFragment;
            } else if (position == 1) {
                picFragment = CloudDeskPicFragment.newInstance();
                return picFragment;
            } else {
                draftFragment = CloudDeskDraftFragment.newInstance();
                return draftFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment the FragmentManager restored rather than one
            // from getItem; storing that result keeps the fields pointing at the attached
            // instances after recreation.
            if (position == 0) {
                brushFragment = (CloudDeskBrushFragment) super.instantiateItem(container, position);
                return brushFragment;
            } else if (position == 1) {
                picFragment = (CloudDeskPicFragment) super.instantiateItem(container, position);
                return picFragment;
            } else {
                draftFragment = (CloudDeskDraftFragment) super.instantiateItem(container, position);
                return draftFragment;
            }
        }

    }

    /**
     * Despite the name, this sends one renameFile request with the folder, tab type, file id and
     * new value. mode and count are only passed on to applyRename after success. The loading
     * dialog is shown and dismissed on the UI thread.
     */
    public void runBatchOperation(final int pageType, final int toFolderId, final int fileId, final String value, final int mode, final int count) {
        hideSoftInput();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBaseLoadingDialog(false, false, StringDecrypter.decrypt(""));
            }
        });
        final Runnable dismissTask = new Runnable() {

            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissBaseLoadingDialog();
                    }
                });
            }
        };
        RetrofitManager.getInstance().createApi(CloudApi.class).renameFile(AppState2.currentUser.getId(), toFolderId, pageType, fileId, value).enqueue(new Callback<ResultBase>() {

            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                ResultBase result = response.body();
                // Status 1 applies the rename in the current fragment; a null body or any other
                // status formats the server message into the failure text. Both paths, and
                // onFailure, dismiss the loading dialog.
                if (result != null && result.getStatus() == 1) {
                    getCurrentFragment().applyRename(pageType, toFolderId, fileId, value, mode, count);
                } else {
                    ToastHelper.show(String.format(ResourceHelper.getString(decodeResId(1028868048, 0xfea42d42)), result != null ? StringDecrypter.decrypt("") + result.getMsg() : ""));
                }
                dismissTask.run();
            }

            @Override
            public void onFailure(Call<ResultBase> call, Throwable t) {
                ToastHelper.show(String.format(ResourceHelper.getString(decodeResId(1028868048, 0xfea42d42)), t != null ? StringDecrypter.decrypt("") + t.getMessage() : ""));
                dismissTask.run();
            }
        });
    }

    /**
     * Re-reads the selection from the current fragment rather than using the argument, and
     * refreshes only while the panel is visible.
     */
    public void refreshDetail(CloudFileModel newCloudFile) {
        if (detailInfoView.getVisibility() == View.VISIBLE) {
            showDetailPanel(true);
        }
    }

    private void setBottomMode(int mode) {
        // Mode 1 shows the function bar and unlocks paging and the switch. Any other value shows
        // the confirm bar and locks both, so the user cannot change tabs while confirming.
        if (mode == 1) {
            functionView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.GONE);
            contentPager.setCanScroll(true);
            modeSwitch.setClickable(true);
        } else {
            functionView.setVisibility(View.GONE);
            confirmView.setVisibility(View.VISIBLE);
            contentPager.setCanScroll(false);
            modeSwitch.setClickable(false);
        }
    }

    /**
     * Delivered on the main thread; the folder goes to whichever fragment is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateSuccessEvent(FolderEvent event) {
        getCurrentFragment().addFolder(event.folder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccessEvent(FileBatch event) {
        // The event's batch id and index are passed as the category and status arguments of
        // appendFiles on the current fragment.
        getCurrentFragment().appendFiles(event.batchId, event.index, event.files);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buyProductSuccess(IntTriple intPair) {
        // Each of the three flags equal to 1 reloads its own fragment, and fragments not yet
        // created are skipped.
        if (intPair.getFirst() == 1 && brushFragment != null) {
            brushFragment.reload();
        }
        if (intPair.getSecond() == 1 && picFragment != null) {
            picFragment.reloadData();
        }
        if (intPair.getThird() == 1 && draftFragment != null) {
            draftFragment.reloadData();
        }
    }

    private void showQuotaDialog(CloudFolderModel selectedFolder) {
        int errCode = LoginStatusChecker.getLoginStatusCode();
        // The dialog appears only when currentCount has reached maxCount. Both default to 0, so
        // without extras 0 ≥ 0 always shows it; below the limit the folder is downloaded at once.
        if (currentCount >= maxCount) {
            StringBuffer msg = new StringBuffer();
            int payWay = -1;
            boolean isVip = false;
            // Login status picks the message and payment option. 102 gives pay way 0 with the VIP
            // button; 103 gives pay way 0 and 104 gives pay way 1, both with a count message; 105
            // shows the count message without a pay option. 106 and 107 have their own messages
            // and no pay option, and other codes add only the trailing text.
            switch (errCode) {
                case 102:
                    msg.append(ResourceHelper.getString(decodeResId(1964706236)));
                    payWay = 0;
                    isVip = true;
                    break;
                case 103:
                case 104:
                case 105:
                    if (errCode == 103) {
                        payWay = 0;
                    } else if (errCode == 104) {
                        payWay = 1;
                    }
                    msg.append(String.format(ResourceHelper.getString(decodeResId(1964706403)), currentCount));
                    break;
                case 106:
                    msg.append(ResourceHelper.getString(decodeResId(1964706220)));
                    break;
                case 107:
                    msg.append(ResourceHelper.getString(decodeResId(1964707415)));
                    break;
                default:
                    break;
            }
            msg.append("").append(ResourceHelper.getString(decodeResId(1964706400)));
            CommonDialog.Builder dialog = new CommonDialog.Builder(mActivity);
            dialog.setTitle(decodeResId(1964706040));
            dialog.setMessage(msg.toString());
            int positiveBtnText = decodeResId(1964706712);
            // With a pay option there are three buttons: neutral (user page for VIP, or a plain
            // close), pay (its text differs for pay way 1) and continue. Without one there are
            // only cancel and continue.
            if (payWay >= 0) {
                if (isVip) {
                    dialog.setNeutralButton(decodeResId(1964705957), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipDialogUtils.openUserWebPage(mActivity);
                        }
                    });
                } else {
                    dialog.setNeutralButton(decodeResId(1964707251), null);
                }
                String payText = ResourceHelper.getString(decodeResId(1964707457));
                if (payWay == 1) {
                    payText = ResourceHelper.getString(decodeResId(1964704339));
                }
                dialog.setThirdButton(payText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users go to the VIP centre. Others are sent to log in with
                        // request code 503, which onActivityResult here does not act on.
                        if (AppState2.currentUser.hasLogin()) {
                            VipCenterActivity.start(mActivity, 1);
                        } else {
                            LoginGuard.redirectIfNotLoggedInForResult(mActivity, 503);
                        }
                    }
                });
                dialog.setPositiveButton(positiveBtnText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTargetFolder(selectedFolder);
                    }
                });
            } else {
                dialog.setNegativeButton(decodeResId(1964706553), null);
                dialog.setPositiveButton(positiveBtnText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTargetFolder(selectedFolder);
                    }
                });
            }
            dialog.create().show();
        } else {
            selectTargetFolder(selectedFolder);
        }
    }

    private void selectTargetFolder(final CloudFolderModel selectedFolder) {
        // Downloads every file in the wrapped folder with mode 2 and false; it is the shared end
        // point of the picture install paths.
        cloudOperator.downloadFolderFiles(selectedFolder, 2, false);
    }

    public String getMarketUrl(boolean isMine) {
        // vipBack is 1 or 0 from a preference. The market link ends with vipBack alone. Otherwise
        // a category follows, mapped from the tab: brush gives 2, picture 4 and draft 3, so the
        // picture tab yields cate 4.
        int vipBack = PreferenceStore.isSwitchP() ? 1 : 0;
        if (isMine) {
            return StringTable.webBaseUrl + StringDecrypter.decrypt("") + vipBack;
        }
        int cate = 2;
        int currentTab = getCurrentTabType();
        if (currentTab == 2) {
            cate = 4;
        } else if (currentTab == 3) {
            cate = 3;
        }
        return StringTable.webBaseUrl + StringDecrypter.decrypt("") + vipBack + StringDecrypter.decrypt("") + cate;
    }

    public void moveFolderTo(CloudFolderModel folderModel) {
        // Always imports as a brush folder with mode 2, whatever tab is current.
        cloudOperator.importBrushFolder(folderModel, 2, null);
    }

}
