/*
 * Shows one idea, identified by an int id from the launching intent, and lets the user subscribe
 * to it, open or download its draft in the paint screen, preview its cover, or pass or refuse it
 * when opened for audit. initData reads the id and starts a detail request through NetPresenter.
 * onSuccess and onFailure tell requests apart by param.code(): 106007 is handled as the detail
 * load, and 106004 and 106005 as subscribe and unsubscribe. The loaded ideaDetail fills the header
 * in bindIdea, which then builds either a three-page ViewPager or, in audit mode, a single info
 * fragment. Cover, launch and download clicks first ask for storage permission, store a
 * NextStepType and go through handleNextStep. The instance field ideaDetail and the static
 * draftInfo are shared by these paths and are cleared in exitPage and onDestroy.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.DialogHelper;

import app.util3.AppPreferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.File;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.api.FileDownloadApi;
import app.api.IdeaApi;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.NextStepType;
import app.data.model.IdeaSelection;
import app.data.model.IdeaHolder;
import net.evretro.idea.events.StringListHolder;
import net.evretro.hsj.fans.FansActions;
import app.collect.LoginGuard;
import net.evretro.hsj.fragments.DrawIdeaDetailInfoFragment;
import net.evretro.hsj.fragments.DrawIdeaDetailWorkFragment;
import app.idea.IdeaSubmitter;
import net.evretro.database.managers.ActivityTracker2;
import net.evretro.database.managers.DraftPackager;
import app.draft.db.DraftDao;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.idea.IdeaDetailParam;
import net.evretro.hsj.net.param.idea.IdeaSubscribeParam;
import net.evretro.hsj.net.param.idea.IdeaUnSubscribeParam;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.theme.fragment.BaseFragment;
import app.util3.TaskExecutor;
import net.evretro.draw.utils.DialogUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import app.net.ProgressResponseBody;
import app.util3.SpanBuilder;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AutoDestroyFragmentPagerAdapter;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.MaskRImageView;
import net.evretro.hsj.view.TagSpan;
import net.evretro.hsj.view.ThemeSimplePagerTitleView;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewActivity;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取idea详情
 * 创作/白板 下载Draft，打开绘画
 * 后台： 通过/拒绝
 */
public class DrawIdeaDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<ResultBase>, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.iv_download)
    AppCompatImageView iv_download;
    @BindView(R.id.iv_launch)
    RelativeLayout iv_launch;
    @BindView(R.id.iv_edit)
    AppCompatImageView iv_edit;
    @BindView(R.id.subscribe_btn)
    Button subscribe_btn;
    @BindView(R.id.works_layout)
    LinearLayout works_layout;
    @BindView(R.id.tv_refuse)
    TextView tv_refuse;
    @BindView(R.id.tv_pass)
    TextView tv_pass;
    @BindView(R.id.audit_bottom_view)
    RelativeLayout audit_bottom_view;
    @BindView(R.id.info_fragment)
    LinearLayout info_fragment;
    @BindView(R.id.textView_title)
    TextView textView_title;
    @BindView(R.id.top_view)
    RelativeLayout top_view;
    @BindView(R.id.works)
    TextView tv_works;
    @BindView(R.id.tv_members)
    TextView tv_members;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.create_time)
    TextView create_time;
    @BindView(R.id.tv_owner)
    TextView tv_owner;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_dian)
    TextView tv_dian;
    @BindView(R.id.tv_keyword)
    TextView tv_keyword;
    @BindView(R.id.pic_iv)
    MaskRImageView pic_iv;
    @BindView(R.id.members_icon)
    View work_member_view;
    /**
     * These three views are found with findViewById in initView, not bound. bindListener
     * dereferences appBarLayout and detailImage, so initView must have run before it.
     */
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private AppCompatImageView detailImage;
    /**
     * Request code passed to CreateDrawIdeaActivity.startEditIdea and matched again in
     * onActivityResult.
     */
    private int requestCode = 3001;
    @BindView(R.id.owner)
    TextView owner;
    @BindView(R.id.keyword)
    TextView keyword;
    /**
     * Intent extra key for the idea id. start writes it and initData reads it, with -1 as the
     * default when it is missing.
     */
    public static String EXTRA_IDEA_ID = StringDecrypter.decrypt("");
    private Context context;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * One title per pager position 0..2. getPageTitle and the navigator's title views index it
     * directly, so its length must match the three entries in pageIds.
     */
    private String[] pageTitles = new String[]{StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt("")};
    /**
     * Starts as an empty placeholder from initData, so clicks that call ideaDetail methods before
     * the load finishes do not hit null. onSuccess replaces it with server data, and exitPage and
     * onDestroy set it back to null.
     */
    private DrawIdeaDetailResult.DrawIdeaDetail ideaDetail;
    private DrawIdeaDetailPagerAdapter pagerAdapter;
    /**
     * Copied from the idea in updateAuditButtons. The pass and refuse handlers branch on it: 2 is
     * treated as the passed state, and 3 or 6 as refused states.
     */
    private int ideaStatus = 1;
    /**
     * -1 means no usable id came in the intent.
     */
    private int ideaId = -1;
    private NetContract.Presenter presenter;
    private boolean fromAudit;
    /**
     * Set from instantiateItem as the pager attaches pages. They stay null until then, which is
     * why bindIdea null-checks the two work fragments.
     */
    private DrawIdeaDetailInfoFragment infoFragment;
    private DrawIdeaDetailWorkFragment workFragment;
    private DrawIdeaDetailWorkFragment workFragment2;
    /**
     * Chosen on click before the permission request. Its ordinal also serves as the permission
     * request code, so onGranted and onPermissionsGranted can read it after the user answers.
     * handleNextStep resets it to NONE.
     */
    private NextStepType nextStepType = NextStepType.NONE;
    /**
     * Reason code currently picked in the reject dialog. ReasonUpdater reads it to set the radio
     * buttons. 7 is the only code that needs free text, and showRejectDialog resets it to 2 each
     * time it opens.
     */
    int rejectReason = 2;
    /**
     * The open reject dialog, if any. submitAudit dismisses it before sending.
     */
    private CommonDialog dialog = null;

    /**
     * Links one draft download to its loading dialog. The dialog's cancel listener sets cancelled
     * and cancels call, and downloadDraftFile checks cancelled after the request and again after
     * saving the body.
     */
    public static class DownloadTask {
        public boolean cancelled;
        public Call<ResponseBody> call;

        public DownloadTask() {
            cancelled = false;
            call = null;
        }
    }

    /**
     * Three pages. Position 0 holds the idea's full content in an info fragment; positions 1 and 2
     * are work fragments built with types 1 and 2 for the current ideaId.
     */
    public class DrawIdeaDetailPagerAdapter extends AutoDestroyFragmentPagerAdapter {

        private ArrayList<Integer> pageIds;
        private DrawIdea idea;

        public DrawIdeaDetailPagerAdapter(FragmentManager fm, ArrayList<Integer> pageIds, DrawIdea idea) {
            super(fm);
            this.pageIds = pageIds;
            this.idea = idea;
        }

        @Override
        public int getCount() {
            // With a null id list the pager shows no pages instead of throwing.
            return pageIds == null ? 0 : pageIds.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // After the base class removes a page, a work fragment is told to refreshAdapter. Info
            // fragments are skipped by the instanceof check.
            super.destroyItem(container, position, object);
            if (null != object && object instanceof DrawIdeaDetailWorkFragment)
                ((DrawIdeaDetailWorkFragment) object).refreshAdapter();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Any position other than 0 or 1 falls to the type-2 work fragment, so the mapping
            // depends on getCount staying at 3.
            if (position == 0) {
                fragment = DrawIdeaDetailInfoFragment.newInstance(idea.getFullContent());
            } else if (position == 1) {
                fragment = DrawIdeaDetailWorkFragment.newInstance(1, ideaId);
            } else {
                fragment = DrawIdeaDetailWorkFragment.newInstance(2, ideaId);
            }
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fields are assigned from what super.instantiateItem returns, so they point at
            // the fragment actually attached at that position. The casts only hold while getItem
            // keeps position 0 as the info fragment and the other positions as work fragments.
            if (position == 0) {
                infoFragment = (DrawIdeaDetailInfoFragment) super.instantiateItem(container, position);
                return infoFragment;
            } else if (position == 1) {
                workFragment = (DrawIdeaDetailWorkFragment) super.instantiateItem(container, position);
                return workFragment;
            } else {
                workFragment2 = (DrawIdeaDetailWorkFragment) super.instantiateItem(container, position);
                return workFragment2;
            }
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            BaseFragment fragment = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }


    /**
     * The local copy of the idea's draft for the current user, looked up in bindIdea. It is null
     * when none exists or when the copy is in the recycle bin. LAUNCH_PAINT and DOWNLOAD_DRAFT
     * both check it to choose between opening locally and downloading. Being static, it outlives
     * the instance until exitPage or onDestroy clears it.
     */
    static DrawInfo draftInfo;

    /**
     * Builds the intent with the idea id under EXTRA_IDEA_ID and the audit flag under a second
     * key, which initData reads with false as its default.
     */
    public static void start(Context context, int ideaId, boolean fromAudit) {
        Intent intent = new Intent(context, DrawIdeaDetailActivity.class);
        intent.putExtra(EXTRA_IDEA_ID, ideaId);
        intent.putExtra(StringDecrypter.decrypt(""), fromAudit);
        context.startActivity(intent);
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // For subscribe (106004) or unsubscribe (106005) the toast adds the exception message. For
        // the detail load (106007) the loading dialog from initData is dismissed first. Any other
        // code fails silently.
        if (param.code() == 106004 || param.code() == 106005) {
            ToastHelper.show(ResourceHelper.getString(decodeResId(844908992)) + StringDecrypter.decrypt("") + e.getMessage(), ToastHelper.ToastType.ERROR);
        } else if (106007 == param.code()) {
            dismissBaseLoadingDialog();
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions callback. Only request codes equal to one of the three NextStepType
        // ordinals go on to handleNextStep, so grants from other requests stop after the event is
        // posted.
        hidePermissionAlert();
        EventBus.getDefault().post(new StringListHolder(perms));
        if (requestCode == NextStepType.DOWNLOAD_DRAFT.ordinal() || requestCode == NextStepType.LAUNCH_PAINT.ordinal() || requestCode == NextStepType.PREVIEW_COVER.ordinal()) {
            FileHelper.initDirs(mActivity);
            handleNextStep(requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        hidePermissionAlert();
        setHasRequestStoragePermission(perms, true);
    }

    @Override
    protected void bindListener() {
        iv_launch.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_pass.setOnClickListener(this);
        subscribe_btn.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        pic_iv.setOnClickListener(this);
        detailImage.setOnClickListener(this);
        owner.setOnClickListener(this);
        tv_owner.setOnClickListener(this);
        // i is 0 when the bar is fully expanded and minus the total scroll range when it is
        // collapsed. With a range of 300 and i = -150, topAlpha is 0.5 and the title alpha is 0.5.
        // With i = -30, topAlpha is 0.9 and the title alpha of 0.1 is raised to 0, so the title
        // stays hidden until the bar is more than 20% collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, int i) {
                float topAlpha = 1.0f - Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange();
                top_view.setAlpha(topAlpha);
                float title_alhpa = 1.0f - topAlpha;
                if (title_alhpa < 0.2) {
                    title_alhpa = 0;
                }
                textView_title.setAlpha(title_alhpa);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created before any early return, so onDestroy can always cancel it once
        // initData has run.
        presenter = new NetPresenter(this);
        if (null == ideaDetail)
            ideaDetail = new DrawIdeaDetailResult.DrawIdeaDetail();
        boolean invalidIdea = true;
        if (null != getIntent()) {
            ideaId = getIntent().getIntExtra(EXTRA_IDEA_ID, -1);
            if (-1 != ideaId)
                invalidIdea = false;
        }
        // With no valid id the page shows a toast and stays open without loading. The audit setup
        // and the loading dialog are skipped.
        if (invalidIdea) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return;
        }
        fromAudit = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
        // Audit mode hides launch, works, member and subscribe controls and shows the audit bar,
        // create time and the single info container. bindIdea later shows launch and download only
        // if a draft URL exists.
        if (fromAudit) {
            iv_launch.setVisibility(View.GONE);
            works_layout.setVisibility(View.GONE);
            info_fragment.setVisibility(View.VISIBLE);
            create_time.setVisibility(View.VISIBLE);
            work_member_view.setVisibility(View.GONE);
            audit_bottom_view.setVisibility(View.VISIBLE);
            subscribe_btn.setVisibility(View.GONE);
        } else {
            // Outside audit mode, only users with identity level 101 or higher get the edit
            // button.
            if (AppState2.currentUser.getIdentityLevel() >= 101) {
                iv_edit.setVisibility(View.VISIBLE);
            }
        }
        // This loading dialog is dismissed on the 106007 branches of onSuccess and onFailure.
        showBaseLoadingDialog(false, false, ResourceHelper.getString(decodeResId(844910288)));
        loadDetail();
    }

    @Override
    protected void initView() {
        FileHelper.initDirs(this);
        context = this;
        // Registers for IdeaHolder events handled in updateIdea. onDestroy unregisters.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(decodeResId(843335463));
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        detailImage = (AppCompatImageView) findViewById(R.id.iv_detail);
        CollapsingToolbarLayout.LayoutParams toolbarLp = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // The top margin equals the status bar height, so the toolbar sits below the status bar.
        toolbarLp.setMargins(0, getStatusBarHeight(), 0, 0);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        // 去除默认Title显示
        toolbar.setTitle("");
        int backIconRes = decodeResId(843271623);
        // The back icon is tinted with one color in night theme mode and another otherwise.
        if (PreferenceStore.getUserThemeMode() == UiMode.Night.ordinal()) {
            toolbar.setNavigationIcon(ThemeUtils.getTintedDrawable(this, backIconRes, Color.parseColor(StringDecrypter.decrypt(""))));
        } else {
            toolbar.setNavigationIcon(ThemeUtils.getTintedDrawable(this, backIconRes, Color.parseColor(StringDecrypter.decrypt(""))));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeResId(843140357));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detail:
                DrawIdeaDetail2Activity.start(mActivity, ideaDetail);
                break;
            case R.id.pic_iv:
            case R.id.iv_launch:
            case R.id.iv_download:
                // Cover, launch and download all share this permission flow. The rationale text
                // changes for launch and download and keeps its initial value for the cover.
                String rationale = StringDecrypter.decrypt("");
                if (v.getId() == decodeResId(843336284)) {
                    nextStepType = NextStepType.PREVIEW_COVER;
                } else {
                    if (v.getId() == R.id.iv_launch) {
                        nextStepType = NextStepType.LAUNCH_PAINT;
                        rationale = StringDecrypter.decrypt("");
                    } else {
                        nextStepType = NextStepType.DOWNLOAD_DRAFT;
                        rationale = StringDecrypter.decrypt("");
                    }
                }
                final String dialogMsg = rationale;
                // nextStepType is read inside the callbacks instead of being captured, so it must
                // not change between this request and the answer. handleNextStep resets it
                // afterwards.
                PermissionHelper.requestStoragePermissions(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        FileHelper.initDirs(mActivity);
                        handleNextStep(nextStepType.ordinal());
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions) {
                        // The denied dialog gets the rationale text and the next-step ordinal as
                        // its request code. Its confirm callback does nothing here.
                        DialogUtils.showMicrophonePermissionDialog(mActivity, dialogMsg, nextStepType.ordinal(), new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                            }
                        });
                    }
                });
                break;
            case R.id.iv_edit:
                CreateDrawIdeaActivity.startEditIdea(mActivity, ideaDetail, requestCode);
                break;
            case R.id.owner:
            case R.id.tv_owner:
                // The owner links open the user center only in audit mode and only when the idea
                // has a user attached.
                if (fromAudit && null != ideaDetail && null != ideaDetail.getIdea() && null != ideaDetail.getIdea().getUser()) {
                    FansActions.openUserCenter(mActivity, ideaDetail.getIdea().getUser().getId());
                }
                break;
            case R.id.subscribe_btn:
                // Guests are sent to login. A subscribed user must confirm before unsubscribing,
                // while subscribing is sent at once. onSuccess then updates the flag and the
                // button and posts an IdeaSelection event.
                if (AppState2.currentUser.hasLogin()) {
                    if (ideaDetail.isSubscribe()) {
                        // 取消订阅
                        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                        builder.setMessage(StringDecrypter.decrypt(""));
                        builder.setFirstButton(decodeResId(844910014), null);
                        builder.setSecondButton(decodeResId(844909001), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unsubscribeIdea();
                            }
                        });
                        builder.create().show();
                    } else {
                        subscribeIdea();
                    }
                } else {
                    LoginGuard.redirectIfNotLoggedIn(mActivity);
                }
                break;
            // Pass button. When the idea is already passed (status 2), confirming calls
            // changeStatus(3), which opens the reject dialog. In any other status, confirming
            // calls changeStatus(2), which submits a pass directly.
            case R.id.tv_pass:
                String content = ResourceHelper.getString(decodeResId(844910426));
                if (ideaStatus == 2) {
                    content = ResourceHelper.getString(decodeResId(844910424));
                }
                CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                builder.setMessage(content);
                builder.setFirstButton(decodeResId(844910014), null);
                builder.setSecondButton(decodeResId(844909001), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ideaStatus == 2) {
                            changeStatus(3);
                        } else {
                            changeStatus(2);
                        }
                    }
                });
                builder.create().show();
                break;
            // Refuse button. When the idea is already refused (3 or 6), confirming calls
            // changeStatus(2), which passes it. Otherwise changeStatus(3) opens the reject-reason
            // dialog with no confirm step.
            case R.id.tv_refuse:
                if (ideaStatus == 3 || ideaStatus == 6) {
                    content = ResourceHelper.getString(decodeResId(844910425));
                    builder = new CommonDialog.Builder(mActivity);
                    builder.setMessage(content);
                    builder.setFirstButton(decodeResId(844910014), null);
                    builder.setSecondButton(decodeResId(844909001), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeStatus(2);
                        }
                    });
                    builder.create().show();
                } else {
                    changeStatus(3);
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void exitPage() {
        int size = ActivityTracker2.getInstance().activities.size();
        // MainActivity is started with CLEAR_TOP when this is the only tracked activity, or when
        // there are two and the bottom one is not MainActivity. With stack [Splash, this], for
        // example, back leads to the main screen instead of out of the task.
        if (size <= 1 || (size == 2 && !(ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity))) {
            Intent intent = new Intent(DrawIdeaDetailActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Shared state is cleared before finish so the static draftInfo does not carry over to the
        // next idea opened.
        ideaDetail = null;
        draftInfo = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ideaDetail = null;
        draftInfo = null;
        // Cancels the presenter's requests and unregisters the EventBus subscription that initView
        // registered.
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Sends incrDownload for the current user and the idea without waiting for it. Both callbacks
     * are empty, so a failure has no visible effect. It is called next to each draft download
     * started from this screen.
     */
    public static void recordView(DrawIdea idea) {
        RetrofitManager.getInstance().createApi(IdeaApi.class)
                .incrDownload(
                        AppState2.currentUser.getId(),
                        idea.getId())
                .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {

                    }

                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {

                    }
                });
    }

    /**
     * Builds the three-tab navigator and the pager, then binds them. bindIdea calls it after each
     * detail bind outside audit mode.
     */
    private void setupViewPager() {
        final ArrayList<Integer> pageIds = new ArrayList<>();
        pageIds.add(0);
        pageIds.add(1);
        pageIds.add(2);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o.OooO00o_2() {
            // 按字节异或还原主题属性 id
            private int decodeAttr(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xf4d778ac;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public int OooO00o() {
                // The tab count comes from the same pageIds list the pager adapter uses, so tabs
                // and pages stay equal in number.
                return pageIds.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o.OooO0OO_2 OooO0O0(Context context) {
                // Line indicator, 2.7dp high with a 1dp corner radius and as wide as its title,
                // colored from a theme attribute.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DisplayUtils.dpToPx(1.0f));
                indicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
                indicator.setColors(ThemeUtils.resolveThemeAttr(context, decodeAttr(-743920550)).data);
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o.OooO0o OooO0OO(Context context, final int index) {
                // One title view per page. Its normal and selected colors come from theme
                // attributes, and tapping it selects that page.
                ThemeSimplePagerTitleView simplePagerTitleView = new ThemeSimplePagerTitleView(context);
                simplePagerTitleView.setText(pageTitles[index]);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(ThemeUtils.resolveThemeAttr(context, decodeAttr(-743919721)).data);
                simplePagerTitleView.setSelectedColor(ThemeUtils.resolveThemeAttr(context, decodeAttr(-743919936)).data);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        pagerAdapter = new DrawIdeaDetailPagerAdapter(getSupportFragmentManager(), pageIds, ideaDetail.getIdea());
        // A limit of 2 with three pages keeps every page attached whichever one is selected, so
        // all three fragments stay instantiated.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        // 106004 and 106005 flip the local subscribe flag, restyle the button and post an
        // IdeaSelection event with the new state. 106007 accepts the result only when it is a
        // DrawIdeaDetailResult whose data holds an idea, and in every 106007 case the loading
        // dialog is dismissed.
        if (106004 == param.code()) {
            ToastHelper.showToastRes(decodeResId(844909949), ToastHelper.ToastType.SUCCESS);
            ideaDetail.setSubscribe(true);
            updateSubscribeButton();
            EventBus.getDefault().post(new IdeaSelection(ideaDetail.getIdea(), true));
        } else if (106005 == param.code()) {
            ToastHelper.showToastRes(decodeResId(844909922), ToastHelper.ToastType.SUCCESS);
            ideaDetail.setSubscribe(false);
            updateSubscribeButton();
            EventBus.getDefault().post(new IdeaSelection(ideaDetail.getIdea(), false));
        } else if (106007 == param.code()) {
            if (result instanceof DrawIdeaDetailResult) {
                DrawIdeaDetailResult detailResult = (DrawIdeaDetailResult) result;
                if (null != detailResult && null != detailResult.getData()) {
                    DrawIdeaDetailResult.DrawIdeaDetail data = detailResult.getData();
                    if (null == data.getIdea()) {
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    } else {
                        ideaDetail = data;
                        bindIdea();
                    }
                } else {
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                }
            }
            dismissBaseLoadingDialog();
        }
    }

    /**
     * 绑定view数据
     */
    private void bindIdea() {
        // Runs after the detail load and again after each IdeaHolder event, so every view it sets
        // must be safe to set more than once.
        final DrawIdea idea = ideaDetail.getIdea();
        try {
            GlideUtil.requestWithContext(this).load(idea.getCoverUrl()).into(pic_iv);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // In audit mode launch and download appear only if the idea has a draft URL. Elsewhere
        // launch is always shown here, but the end-time check below can hide it again.
        if (fromAudit) {
            // 审核页
            if (!TextUtils.isEmpty(idea.getDraftUrl())) {
                iv_launch.setVisibility(View.VISIBLE);
                iv_download.setVisibility(View.VISIBLE);
            }
        } else {// 创作/白板页
            iv_launch.setVisibility(View.VISIBLE);
        }
        textView_title.setText(idea.getName());
        // Counts go through DeviceUtils.formatCount before a suffix is appended.
        tv_works.setText(DeviceUtils.formatCount(idea.getWorkCount()) + StringDecrypter.decrypt(""));
        tv_members.setText(DeviceUtils.formatCount(idea.getMemberCount()) + StringDecrypter.decrypt(""));
        // Active ideas get a 30x17dp rounded tag with white 11sp text before the name. Inactive
        // ideas show the plain name.
        if (idea.getIsActive() == 1) {
            SpanBuilder builder = new SpanBuilder();
            TagSpan tagSpan = new TagSpan(this, DisplayUtils.dpToPx(30.0f),
                    DisplayUtils.dpToPx(17.0f));
            tagSpan.setPaddingRight(DisplayUtils.dpToPx(7.0f));
            tagSpan.setTextColor(Color.WHITE);
            tagSpan.setTextSize(DisplayUtils.spToPx(11.0f));
            tagSpan.setRadius(DisplayUtils.dpToPx(4.0f));
            tagSpan.setFillColor(Color.parseColor(StringDecrypter.decrypt("")));
            builder.openSpan(tagSpan);
            builder.appendText(StringDecrypter.decrypt(""));
            builder.closeSpan();
            builder.appendText(idea.getName());
            tv_name.setText(builder.build());
        } else {
            tv_name.setText(idea.getName());
        }
        // The create time is parsed with one pattern and shown with another. If parsing fails, the
        // raw server string is shown.
        if (!TextUtils.isEmpty(idea.getCreateTime())) {
            String date = idea.getCreateTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecrypter.decrypt(""));
            SimpleDateFormat createTimeFormat = new SimpleDateFormat(StringDecrypter.decrypt(""));
            try {
                Date dt = createTimeFormat.parse(idea.getCreateTime());
                date = dateFormat.format(dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            create_time.setText(StringDecrypter.decrypt("") + date);
        }
        // A local draft with a positive recycle time counts as absent. Launch then goes through
        // promptDraftOrPaint and offers to download again.
        if (!TextUtils.isEmpty(idea.getDraftId())) {
            draftInfo = DraftDao.getInstance()
                    .queryDrawInfo(idea.getDraftId(), true,
                            AppState2.currentUser.getId());
            if (null != draftInfo && null != draftInfo.getExportDraftInfo() && draftInfo.getExportDraftInfo().getRecycleTime() > 0) {
                draftInfo = null;
            }
        }
        // Countdown to the end time. If the end is already past, the label shows the expired text
        // and launch is hidden. Otherwise whole days are counted from today's midnight and rounded
        // up when more than an hour is left over: an end 2 days 5 hours after midnight shows 3,
        // and 2 days 30 minutes shows 2. If the end falls before the next midnight, hours from now
        // are shown, rounded up: 2.5 h shows 3, and under one hour shows 1.
        if (!TextUtils.isEmpty(idea.getActiveEndTime())
                && !StringDecrypter.decrypt("").equals(idea.getActiveEndTime())) {
            tv_time.setVisibility(View.VISIBLE);
            tv_dian.setVisibility(View.VISIBLE);
            long now = System.currentTimeMillis();
            SimpleDateFormat formatter1 = new SimpleDateFormat(StringDecrypter.decrypt(""));//初始化Formatter的转换格式。
            long beginLong = -1;
            boolean hasException = false;
            try {
                beginLong = formatter1.parse(idea.getActiveEndTime()).getTime();
                if (beginLong - now <= 0) {
                    tv_time.setText(StringDecrypter.decrypt(""));
                    iv_launch.setVisibility(View.GONE);
                } else {
                    Calendar calender = Calendar.getInstance();
                    calender.set(Calendar.HOUR_OF_DAY, 0);
                    calender.set(Calendar.MINUTE, 0);
                    calender.set(Calendar.SECOND, 0);
                    long nowDay = calender.getTimeInMillis();
                    int diff = (int) ((beginLong - nowDay) / 86400000L);
                    if (diff > 0) {
                        if ((beginLong - nowDay) % 86400000L > 3600000L) {
                            diff += 1;
                        }
                        tv_time.setText(diff + StringDecrypter.decrypt(""));
                    } else {
                        long remain = beginLong - System.currentTimeMillis();
                        diff = (int) (remain / 3600000L);
                        if (diff > 0) {
                            if (remain % 3600000L > 0) {
                                diff += 1;
                            }
                        } else {
                            diff = 1;
                        }
                        tv_time.setText(diff + StringDecrypter.decrypt(""));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                hasException = true;
            }
            // An unparseable end time hides both the time label and its separator instead of
            // showing a partial countdown.
            if (hasException) {
                tv_time.setVisibility(View.GONE);
                tv_dian.setVisibility(View.GONE);
            }
        }
        // Without a user, the owner label and name are both hidden.
        if (null != idea.getUser()) {
            tv_owner.setText(idea.getUser().getRealName());
        } else {
            tv_owner.setVisibility(View.GONE);
            owner.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(idea.getSummary())) {
            tv_keyword.setText(idea.getSummary());
        } else {
            tv_keyword.setVisibility(View.GONE);
            keyword.setVisibility(View.GONE);
        }
        // Audit mode adds only the info fragment into the frame. The normal page builds the tabbed
        // pager.
        if (fromAudit) {
            updateAuditButtons();
            // 审核页只有详情
            DrawIdeaDetailInfoFragment fragment = DrawIdeaDetailInfoFragment.newInstance(idea.getFullContent());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment, fragment, StringDecrypter.decrypt(""))
                    .commit();
        } else {
            setupViewPager();
        }
        updateSubscribeButton();
        // Work fragments get the viewer's permission level only if the pager has already
        // instantiated them.
        if (workFragment != null) {
            workFragment.setPermissionLevel(ideaDetail.getLevel());
        }
        if (workFragment2 != null) {
            workFragment2.setPermissionLevel(ideaDetail.getLevel());
        }
    }

    /**
     * The subscribed and unsubscribed states use different backgrounds, text colors and text. The
     * button shows only outside audit mode, and then only when the idea is missing or belongs to
     * another user.
     */
    private void updateSubscribeButton() {
        // 更新订阅状态
        if (ideaDetail.isSubscribe()) {
            subscribe_btn.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(5.0f), getResources().getColor(decodeResId(843795861))));
            subscribe_btn.setTextColor(getResources().getColor(decodeResId(843795860)));
            subscribe_btn.setText(ResourceHelper.getString(decodeResId(844909923)));
        } else {
            subscribe_btn.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(5.0f), ThemeUtils.resolveThemeAttr(mActivity, decodeResId(843664827)).data));
            subscribe_btn.setTextColor(getResources().getColor(decodeResId(843796336)));
            subscribe_btn.setText(StringDecrypter.decrypt("") + ResourceHelper.getString(decodeResId(844909289)));
        }
        subscribe_btn.setVisibility(!fromAudit && (ideaDetail.getIdea() == null || ideaDetail.getIdea().getUserId() != AppState2.currentUser.getId()) ? View.VISIBLE : View.GONE);
    }

    /**
     * The result comes back through onSuccess or onFailure, where it is matched on param.code().
     */
    private void loadDetail() {
        IdeaDetailParam ideaDetailParam = new IdeaDetailParam(ideaId, 0);
        presenter.get(ideaDetailParam);
    }

    private void subscribeIdea() {
        IdeaSubscribeParam subscribeParam = new IdeaSubscribeParam(ideaId);
        presenter.get(subscribeParam);
    }

    private void unsubscribeIdea() {
        IdeaUnSubscribeParam unsubscribeParam = new IdeaUnSubscribeParam(ideaId);
        presenter.get(unsubscribeParam);
    }

    /**
     * LAUNCH_PAINT opens the saved local draft through the size checks, or falls back to
     * promptDraftOrPaint. DOWNLOAD_DRAFT goes through openEditor. PREVIEW_COVER opens the image
     * previewer on the cover. Unknown codes do nothing, and every path ends by resetting
     * nextStepType.
     */
    private void handleNextStep(int requestCode) {
        if (requestCode == NextStepType.LAUNCH_PAINT.ordinal()) {
            // 启动画板
            if (null != draftInfo) {// 已收藏草稿
                checkDraftSize(draftInfo);
            } else {// 未收藏草稿
                promptDraftOrPaint();
            }
        } else if (requestCode == NextStepType.DOWNLOAD_DRAFT.ordinal()) {
            openEditor();
        } else if (requestCode == NextStepType.PREVIEW_COVER.ordinal()) {
            if (null != ideaDetail && null != ideaDetail.getIdea()) {
                DrawIdea idea = ideaDetail.getIdea();
                if (!TextUtils.isEmpty(idea.getCoverUrl())) {
                    // One image with one matching ViewData at dataPos 0. A fresh Rect gives x, y,
                    // width and height of 0, and animation in and out is off.
                    ArrayList<ImageData> includeShareScene = new ArrayList<>();
                    ImageData uncheckImage = new ImageData();
                    uncheckImage.imageUrl = (idea.getCoverUrl());
                    includeShareScene.add(uncheckImage);
                    Rect rect = new Rect();
                    ArrayList<ViewData> viewDataList = new ArrayList<>();
                    ViewData viewData = new ViewData();
                    viewData.x = rect.left;
                    viewData.y = rect.top;
                    viewData.dataPos = 0;
                    viewData.width = rect.width();
                    viewData.height = rect.height();
                    viewDataList.add(viewData);
                    ImagePreviewBuilder builder = ImagePreviewBuilder.create();
                    builder.setPageGap(81);
                    builder.setImageDataList(includeShareScene);
                    int currentItem = 0;
                    builder.setCurrentPosition(currentItem);// 设置开始查看的图片索引
                    builder.setAnimateIn(false);
                    builder.setRestoreStyle(RestoreStyle.DEFAULT);
                    builder.setViewDataList(viewDataList);
                    builder.setAnimateOut(false);
                    builder.showWithAnimation(mActivity, ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.DEFAULT);
                }
            }
        }
        nextStepType = NextStepType.NONE;
    }

    /**
     * If the idea has a draft URL, the user is asked first, and confirming downloads the draft and
     * records the view. Otherwise a logged-in user gets a blank paint screen in load mode 1 with
     * no active id, linked to the idea when one is present. Guests are sent to login.
     */
    private void promptDraftOrPaint() {
        if (null != ideaDetail && null != ideaDetail.getIdea()) {
            DrawIdea idea = ideaDetail.getIdea();
            if (!TextUtils.isEmpty(idea.getDraftUrl())) {
                // 有草稿时提示是否下载草稿
                CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                builder.setTitle(decodeResId(844910527));
                builder.setMessage(decodeResId(844910437));
                builder.setFirstButton(decodeResId(844910014), null);
                builder.setSecondButton(decodeResId(844909001), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DrawIdea idea = ideaDetail.getIdea();
                        downloadDraft((BaseActivity) mActivity, idea);
                        recordView(idea);
                    }
                });
                builder.create().show();
                return;
            }
        }
        // 直接创作
        if (AppState2.currentUser.hasLogin()) {
            // 未收藏草稿，直接打开画板
            PaintVariables variables = new PaintVariables();
            variables.setLoadMode(1)
                    .setFixDraft(false)
                    .setActiveId(-1)
                    .setActiveName("");
            if (null != ideaDetail.getIdea())
                PaintActivity.launchWithIdea(mActivity, null, variables, ideaDetail.getIdea());
            else
                PaintActivity.launch(context, null, variables);
        } else {
            LoginGuard.redirectIfNotLoggedIn(this);
        }
    }

    // 下载草稿文件并导入本地
    public void downloadDraft(final BaseActivity activity, final DrawIdea targetIdea) {
        final DownloadTask task = new DownloadTask();
        activity.showBaseLoadingDialog(false, true, ResourceHelper.getString(decodeResId(844910288))).setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    // 按字节异或还原资源 id
                    private int decodeRes(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] ^= 0x28fefade;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        task.cancelled = true;
                        if (null != task.call) {
                            task.call.cancel();
                            task.call = null;
                        }
                        ToastHelper.show(ResourceHelper.getString(decodeRes(-1580212700)), ToastHelper.ToastType.INFO);
                    }
                });
        // 监听下载数据
        ProgressResponseBody.ProgressListener rangeListener = new DrawIdeaRangeListener(activity, task);
        TaskExecutor.instance.execute(new DrawIdeaDetailRunnable(this, rangeListener, targetIdea, task, activity));
    }

    /**
     * Progress becomes a whole percentage: 512 of 2048 bytes gives 0.25 * 100 = 25. No update is
     * made once the task is cancelled.
     */
    static void updateDownloadProgress(DownloadTask task, BaseActivity activity, long current, long total) {
        if (!task.cancelled) {
            activity.changeBaseLoadingDialogMessage(ResourceHelper.getString(decodeResId(844910288))
                    + (int) (current * 1.0F / total * 100.0F) + StringDecrypter.decrypt(""));
        }
    }

    static void postDownloadProgress(BaseActivity activity, DownloadTask task, long current, long total, boolean done) {
        // Progress arrives off the UI thread, so the message update is posted to the activity's UI
        // thread.
        activity.runOnUiThread(new DrawIdeaDetailRangeRunnable(task, activity, current, total));
    }

    /**
     * Runs the download synchronously on the calling thread, then writes it to a temp file and
     * hands that file to DraftPackager to import into the draft folder.
     */
    public void downloadDraftFile(ProgressResponseBody.ProgressListener rangeListener, DrawIdea targetIdea, DownloadTask task, BaseActivity activity) {
        File file = null;
        try {
            Response<ResponseBody> response = RetrofitManager.createService(FileDownloadApi.class,
                    RetrofitManager.buildRetrofit(rangeListener)).downloadFile(targetIdea.getDraftUrl()).execute();
            // Checks after the request returns, so a cancel during the transfer stops before
            // anything is written.
            if (task.cancelled) {
                return;
            }

            // The file name is the text after the last slash: for a URL ending in /drafts/abc.zip
            // the temp file is named abc.zip.
            int lastIdx = targetIdea.getDraftUrl().lastIndexOf('/') + 1;
            String draftName = targetIdea.getDraftUrl().substring(lastIdx);
            String tempFilePath = FileHelper.getTempDir();
            com.vondear.rxtools.OooOO0O.OooOo0(tempFilePath);
            tempFilePath = tempFilePath + StringDecrypter.decrypt("") + draftName;
            file = new File(tempFilePath);
            com.vondear.rxtools.OooOO0O.OooOOoo(tempFilePath);
            file.createNewFile();

            ResponseBody body = response.body();
            FileHelper.saveResponseBody(body, tempFilePath);
            // A cancel that arrives while the body is being saved deletes the partly written file.
            if (task.cancelled) {
                com.vondear.rxtools.OooOO0O.OooOOo(file);
                return;
            }

            activity.changeBaseLoadingDialogMessage(ResourceHelper.getString(decodeResId(844910083)));
            final File f = file;
            DraftPackager.importDraftOptionallyAsync(true, null, tempFilePath, FileHelper.getDraftDir(), new DrawIdeaDownloadCallback(this, f, activity), false, "", true);
        } catch (Exception e) {
            // Any failure shows an error toast, with extra text for an unknown host, deletes the
            // temp file if one was created and dismisses the loading dialog on the UI thread.
            String error = "";
            if (e instanceof UnknownHostException) {
                error = ResourceHelper.getString(decodeResId(844909574));
            }
            ToastHelper.show(ResourceHelper.getString(decodeResId(844910299)) + error,
                    ToastHelper.ToastType.ERROR);
            com.vondear.rxtools.OooOO0O.OooOOo(file);
            activity.runOnUiThread(new DismissLoadingTask(this, activity));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resulCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resulCode, data);
        if (resulCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                DrawIdea parcelableExtra = (DrawIdea) data.getParcelableExtra(StringDecrypter.decrypt(""));
            }
        }
    }

    /**
     * 草稿容量检查通过后打开草稿
     */
    private void openDraftInPaint(DrawInfo draftInfo) {
        ToastHelper.show(StringDecrypter.decrypt(""));
        // Drafts with a positive room id are not opened here. The toast above still shows.
        if (draftInfo.getExportDraftInfo().getRoomId() > 0) {
            return;
        }
        // Load mode 2 opens the existing draft with its saved active id and name, linked to the
        // current idea.
        PaintVariables variables = new PaintVariables();
        variables.setLoadMode(2)
                .setActiveId(draftInfo.getExportDraftInfo().getActiveId())
                .setActiveName(draftInfo.getExportDraftInfo().getActiveName())
                .setFixDraft(false);
        PaintActivity.launchWithIdea(context, draftInfo, variables, ideaDetail.getIdea());
    }

    // 按字节异或还原资源 id 等整型常量
    static int decodeResId(int resId) {
        int[] bytes = new int[4];
        bytes[3] = resId >> 24 & 0xff;
        bytes[2] = resId >> 16 & 0xff;
        bytes[1] = resId >> 8 & 0xff;
        bytes[0] = resId & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xd808664d;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Checks run in a fixed order and each failure shows a non-cancellable dialog and stops: the
     * draft folder is missing, the paint version is above 31, the canvas is larger than the saved
     * maximum, or the draft's final memory is above the device limit. With a saved maximum of
     * 4096, a 5000x3000 draft fails the size check and the dialog shows those three numbers.
     */
    final void checkDraftSize(DrawInfo drawInfo) {
        if (null == drawInfo) return;
        // Recovery runs before the folder check, so a draft whose last save failed is checked in
        // its recovered state.
        drawInfo.checkIfSaveFailedAndRecovery(DrawApplication.getInstance());
        if (!new File(drawInfo.getFolderPathNotMakeExist()).exists()) {// 草稿文件可能已删除
            int btnTextResId = decodeResId(844909001);
            CommonDialog.Builder builder = new CommonDialog.Builder(context);
            builder.setCancelable(false);
            builder.setFirstButton(btnTextResId, null);
            builder.setMessage(ResourceHelper.getString(decodeResId(844909012)));
            builder.create().show();
            return;
        }

        if (drawInfo.getExportDraftInfo().getPaintVer() > 31) {
            int btnTextResId = decodeResId(844909001);
            CommonDialog.Builder builder = new CommonDialog.Builder(context);
            builder.setCancelable(false);
            builder.setFirstButton(btnTextResId, null);
            builder.setMessage(decodeResId(844907955));
            builder.create().show();
        } else {
            int initCaptureWidth = drawInfo.getExportDraftInfo().getCanvasWidth();
            int initCaptureHeight = drawInfo.getExportDraftInfo().getCanvasHeight();
            drawInfo.getExportDraftInfo().getMaxMem();
            long peakMem = drawInfo.getExportDraftInfo().getFinalMem();
            drawInfo.getExportDraftInfo().getMaxCanvasSize();
            int savedMaxCanvasSize = AppPreferences.getIntByKey(
                    StringDecrypter.decrypt(""), decodeResId(850571954));
            long availMem = CanvasRateView.getMemoryLimit(context);
            if (initCaptureWidth > savedMaxCanvasSize || initCaptureHeight > savedMaxCanvasSize) {
                // 允许的画布超标
                int btnTextResId = decodeResId(844909001);
                String errMsg = String.format(
                        ResourceHelper.getString(decodeResId(844909229)),
                        initCaptureWidth, initCaptureHeight, savedMaxCanvasSize);
                CommonDialog.Builder builder = new CommonDialog.Builder(context);
                builder.setCancelable(false);
                builder.setFirstButton(btnTextResId, null);
                builder.setMessage(errMsg);
                builder.create().show();
            } else if (peakMem > availMem) {
                // 超过所需的内存
                int btnTextResId = decodeResId(844909001);
                CommonDialog.Builder builder = new CommonDialog.Builder(context);
                builder.setCancelable(false);
                builder.setFirstButton(btnTextResId, null);
                builder.setMessage(decodeResId(844909647));
                builder.create().show();
            } else {
                // 符合条件, 进入画板
                openDraftInPaint(drawInfo);
            }
        }
    }

    /**
     * Uses the local draft if one is known. Otherwise it downloads the idea's draft and records
     * the view.
     */
    private void openEditor() {
        // 判断是否已收藏草稿
        if (null != draftInfo) {
            checkDraftSize(draftInfo);
        } else {// 先下载草稿
            DrawIdea idea = ideaDetail.getIdea();
            downloadDraft((BaseActivity) mActivity, idea);
            recordView(idea);
        }
    }

    /**
     * On success only the local status changes and the audit buttons are restyled. Errors are
     * ignored, so the buttons keep their previous look.
     */
    private void submitAudit(final int status, int rejectReason, String rejectInfo) {
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
        IdeaSubmitter.submit(mActivity, ideaDetail.getIdea(), status, rejectReason, rejectInfo, new IdeaSubmitter.IdeaCallback() {
            @Override
            public void onIdeaSubmitted(DrawIdea idea) {
                if (null != ideaDetail && null != ideaDetail.getIdea()) {
                    ideaDetail.getIdea().setStatus(status);
                    updateAuditButtons();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 选择拒绝原因
     */
    private void showRejectDialog(final int status) {
        // Each opening starts over from reason 2 with a new dialog instance.
        dialog = null;
        rejectReason = 2;
        View view = LayoutInflater.from(mActivity).inflate(
                decodeResId(843140268), null, false);
        View rl_reason1 = view.findViewById(decodeResId(843335019));
        View rl_reason2 = view.findViewById(decodeResId(843335018));
        View rl_reason3 = view.findViewById(decodeResId(843335013));
        View rl_reason4 = view.findViewById(decodeResId(843335012));
        View rl_reason5 = view.findViewById(decodeResId(843335015));
        View rl_reason6 = view.findViewById(decodeResId(843335014));
        View rl_reason7 = view.findViewById(decodeResId(843335009));
        View rl_reason8 = view.findViewById(decodeResId(843335008));
        RadioButton rb_reason1 = (RadioButton) view.findViewById(decodeResId(843336254));
        RadioButton rb_reason2 = (RadioButton) view.findViewById(decodeResId(843336249));
        RadioButton rb_reason3 = (RadioButton) view.findViewById(decodeResId(843336248));
        RadioButton rb_reason4 = (RadioButton) view.findViewById(decodeResId(843336251));
        RadioButton rb_reason5 = (RadioButton) view.findViewById(decodeResId(843336250));
        RadioButton rb_reason6 = (RadioButton) view.findViewById(decodeResId(843336245));
        RadioButton rb_reason7 = (RadioButton) view.findViewById(decodeResId(843336244));
        RadioButton rb_reason8 = (RadioButton) view.findViewById(decodeResId(843336247));
        final EditText edittext = (EditText) view.findViewById(R.id.edittext);
        View bg_edittext = view.findViewById(R.id.bg_edittext);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        bg_edittext.setBackground(DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(5.33f), 0,
                2, ThemeUtils.resolveThemeAttr(mActivity, decodeResId(843664413)).data));

        // The radios are passed out of layout order so that each constructor slot matches a reason
        // code: rb_reason1 is checked for reason 2, rb_reason2 for 8, rb_reason3 for 1, and
        // rb_reason4 through rb_reason8 for 3 through 7. This matches the row click mapping below.
        final Runnable refresher = new ReasonRefresher(this,
                rb_reason1, rb_reason2, rb_reason3, rb_reason4,
                rb_reason5, rb_reason6, rb_reason7, rb_reason8, bg_edittext);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_reason_1:
                        rejectReason = 2;
                        break;
                    case R.id.rl_reason_2:
                        rejectReason = 8;
                        break;
                    case R.id.rl_reason_3:
                        rejectReason = 1;
                        break;
                    case R.id.rl_reason_4:
                        rejectReason = 3;
                        break;
                    case R.id.rl_reason_5:
                        rejectReason = 4;
                        break;
                    case R.id.rl_reason_6:
                        rejectReason = 5;
                        break;
                    case R.id.rl_reason_7:
                        rejectReason = 6;
                        break;
                    case R.id.rl_reason_8:
                        rejectReason = 7;
                        break;
                    default:
                        break;
                }
                // After each row click the radios and the text box are updated to the new reason.
                refresher.run();

            }
        };
        // The first run checks the default reason 2 and hides the free-text box before the dialog
        // is shown.
        refresher.run();
        rl_reason1.setOnClickListener(onClickListener);
        rl_reason2.setOnClickListener(onClickListener);
        rl_reason3.setOnClickListener(onClickListener);
        rl_reason4.setOnClickListener(onClickListener);
        rl_reason5.setOnClickListener(onClickListener);
        rl_reason6.setOnClickListener(onClickListener);
        rl_reason7.setOnClickListener(onClickListener);
        rl_reason8.setOnClickListener(onClickListener);
        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
        builder.setCustomView(view);
        builder.setTitle(decodeResId(844908705));
        builder.setFirstButton(decodeResId(844910014), null);
        View.OnClickListener listener1 = new View.OnClickListener() {
            // 按字节异或还原资源 id
            private int decodeRes(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x962014fc;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View arg0) {
                // A checked box submits status 6 instead of the requested status. Reason 7 needs
                // non-blank text and sends it trimmed; other reasons send empty text. With blank
                // text for reason 7 a toast appears and nothing is submitted. submitAudit is what
                // dismisses this dialog.
                boolean isHe = checkBox.isChecked();
                if (rejectReason == 7) {
                    if (edittext.getText() == null || TextUtils.isEmpty(edittext.getText().toString().trim())) {
                        ToastHelper.showToastRes(decodeRes(-2081556438));
                        return;
                    }
                    submitAudit(isHe ? 6 : status, rejectReason, edittext.getText().toString().trim());
                } else
                    submitAudit(isHe ? 6 : status, rejectReason, "");
            }
        };
        builder.setSecondButton(decodeResId(844909300), false, listener1);
        dialog = builder.create();
        dialog.show();
    }

    private void updateAuditButtons() {
        // Both buttons start outlined in the theme color. Status 2 fills the pass button, changes
        // its text and makes its text white. Status 3 or 6 fills the refuse button instead. Any
        // other status keeps both outlined.
        ideaStatus = ideaDetail.getIdea().getStatus();
        int passTextColor = Color.parseColor(StringDecrypter.decrypt(""));
        int refuseTextColor = Color.parseColor(StringDecrypter.decrypt(""));
        int themeColorAttr = decodeResId(843664827);
        Drawable refuseBg = DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(8.0f), 0,
                DisplayUtils.dpToPx(1.0f), ThemeUtils.resolveThemeAttr(mActivity, themeColorAttr).data);
        Drawable passBg = DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(8.0f), 0,
                DisplayUtils.dpToPx(1.0f), ThemeUtils.resolveThemeAttr(mActivity, themeColorAttr).data);
        tv_refuse.setText(ResourceHelper.getString(decodeResId(844910456)));
        tv_pass.setText(ResourceHelper.getString(decodeResId(844910463)));
        switch (ideaStatus) {
            case 2:
                refuseTextColor = Color.parseColor(StringDecrypter.decrypt(""));
                refuseBg = DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(8.0f), Color.parseColor(StringDecrypter.decrypt("")),
                        DisplayUtils.dpToPx(1.0f), Color.parseColor(StringDecrypter.decrypt("")));
                passBg = DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(8.0f), ThemeUtils.resolveThemeAttr(mActivity, themeColorAttr).data,
                        DisplayUtils.dpToPx(1.0f), ThemeUtils.resolveThemeAttr(mActivity, themeColorAttr).data);
                tv_pass.setText(ResourceHelper.getString(decodeResId(844910462)));
                passTextColor = Color.WHITE;
                break;
            case 3:
            case 6:
                passTextColor = Color.parseColor(StringDecrypter.decrypt(""));
                passBg = DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(8.0f), Color.parseColor(StringDecrypter.decrypt("")),
                        DisplayUtils.dpToPx(1.0f), Color.parseColor(StringDecrypter.decrypt("")));
                refuseBg = DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(8.0f), ThemeUtils.resolveThemeAttr(mActivity, themeColorAttr).data,
                        DisplayUtils.dpToPx(1.0f), ThemeUtils.resolveThemeAttr(mActivity, themeColorAttr).data);
                refuseTextColor = Color.WHITE;
                break;
            default:
                break;
        }
        tv_pass.setBackground(passBg);
        tv_refuse.setBackground(refuseBg);
        tv_pass.setTextColor(passTextColor);
        tv_refuse.setTextColor(refuseTextColor);
    }

    private void changeStatus(int status) {
        // A pass is submitted at once with reason 0 and empty text. Any other status first goes
        // through the reject dialog.
        if (status == 2)
            submitAudit(status, 0, "");
        else {
            showRejectDialog(status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIdea(IdeaHolder holder) {
        if (null == holder || null == holder.idea) return;
        DrawIdea targetIdea = holder.idea;
        DrawIdea idea = ideaDetail.getIdea();
        idea.setName(targetIdea.getName());
        idea.setSummary(targetIdea.getSummary());
        idea.setCoverUrl(targetIdea.getCoverUrl());
        idea.setIsActive(targetIdea.getIsActive());
        idea.setActiveStartTime(targetIdea.getActiveStartTime());
        idea.setActiveEndTime(targetIdea.getActiveEndTime());
        idea.setContent(targetIdea.getContent());
        idea.setFullContent(targetIdea.getFullContent());
        idea.setDraftId(targetIdea.getDraftId());
        idea.setDraftUrl(targetIdea.getDraftUrl());
        // 更新界面
        bindIdea();
    }

}
