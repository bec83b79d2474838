package net.evretro.hsj.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import net.evretro.hsj.adapters.CommentWithReplyItemAdapter;
import net.evretro.hsj.adapters.WorkDetailMutilPicsAdapter;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract$Presenter;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.comment.CommentPraiseParam;
import net.evretro.hsj.net.param.comment.CommentUnPraiseParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ThemeConfig;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.CourseView;
import net.evretro.hsj.view.DrawIdeaView;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.RiskTipsView;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.ScrollSubsamplingScaleImageView;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.WaterMarkViewTiny;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import refresh.RefreshLayout;

import loadmore.OnLoadMoreListener;

import image.ImageProcessor;

import app.text.TextCodec;
import app.data.model.CommentNode;

import app.net.request.ResultCallback;

import app.theme2.MaskVisibilitySetter;
import app.theme2.ThemeDrawables;
import theme.ThemeUtils;

import app.util3.AppPreferences;
import app.util3.ResourceHelper;
import app.util3.WalletPaymentGuard;

import app.presenter.SimplePlayerPresenter;

import display.DensityUtil;

import style.DisplaySettings;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback<ResultBase>,
        EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {

    // Bundle key under which the parcelled Work is passed
    public static final String WORK_EXTRA_KEY = TextCodec.decryptText("");
    public View headerView;
    public TagsView tagsView;
    public DrawIdeaView drawIdeaView;
    public LinearLayout actionContainer;
    public CourseView courseView;
    public View bottomDivider;
    public View followLayout;
    public View infoLayout;
    public View collectView;
    public TextView authorNameText;
    public View commentSection;
    public TextView countText;
    public TextView animInfoText;
    public TextView collectCountText;
    public ImageView avatarImage;
    public AtTextView contentText;
    public View cooperationPanel;
    public TextView titleText;
    public RiskWarn riskWarn;
    public MaskImageView coverImage;
    public FrameLayout bannerContainer;
    public FrameLayout imageContainer;
    public View contentView;
    public ImageView badgeImage;
    public FrameLayout bottomContainer;
    public View backgroundView;
    public View footerView;
    public ImageView closeImage;
    public View divider;
    public View footerView2;
    public ScrollSubsamplingScaleImageView scaleImageView;
    public WaterMarkViewTiny watermarkView;
    public LinearLayout bottomLineLayout;
    public TextView countLabelText;
    public TextView commentCountText;
    public TextView collectCountText2;
    public TextView commentCountText2;
    public View bottomBarView;
    public View placeholderView;
    public View errorView;
    public ImageView hintImage;
    public Button actionButton;
    public View bottomBar;
    public RiskTipsView riskTipsView;
    public RecyclerView recyclerView;
    public TextView loadingText;
    public ViewStub commentStub;
    public TextView loadingText2;
    public ViewStub avatarStub;
    public String authorKey;
    public View detailView;
    public Bitmap blurBitmap;
    public NoDataAndErrorDataView errorView2;
    public String coverPath;
    public SimplePlayerPresenter audioFocusHelper;
    public View contentView2;
    public View actionView;
    public int pageSourceType;
    public WalletPaymentGuard commentPresenter;
    public HorizontalDividerItemDecoration dividerDecoration;
    public WorkDetailMutilPicsAdapter picsAdapter;
    public int workId;
    public boolean isLoadingMore2;
    public AppBarLayout appBarLayout;
    public TextView statusText;
    public long pageStartTime;
    public View bubbleView;
    public NetContract$Presenter presenter;
    public Work work;
    public Comment replyComment;
    public View likeBar;
    public NoDataAndErrorDataView commentErrorView;
    public EmptyRecyclerView commentList;
    public CommentWithReplyItemAdapter commentAdapter;
    public RecyclerView cooperRecyclerView;
    public MaskImageView blurCoverView;
    public SmartRefreshLayout refreshLayout;
    public long lastLoadTime;
    public int currentPage = 1;
    public int fromType = 0;
    public int commentOffset = 0;
    public boolean isAppBarCollapsible = false;
    public boolean autoShowComments = false;
    public boolean isChecked = false;
    public boolean hasPendingRefresh = false;
    public Handler uiHandler = new Handler();
    public int linkSourceType = 0;
    public int columnMode = DisplaySettings.columnMode;
    public int riskLevel = DisplaySettings.riskLevel;

    @Override
    public void initToolbar() {
        collectView.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        bottomDivider.setOnClickListener(this);
        contentView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        commentSection.setOnClickListener(this);
        actionView.setOnClickListener(this);
        scaleImageView.setOnClickListener(this);
        hintImage.setOnClickListener(this);
        headerView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        likeBar.setOnClickListener(this);
        errorView2.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                WorkDetailFragment fragment = WorkDetailFragment.this;
                WorkDetailFragment.loadPage(fragment, WorkDetailFragment.getPageLimit(fragment), true);
            }
        });
        refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (WorkDetailFragment.isLoadingMore(WorkDetailFragment.this)) {
                    return;
                }
                WorkDetailFragment.setLoadingMore(WorkDetailFragment.this, true);
                WorkDetailFragment.setLoadMoreRequested(WorkDetailFragment.this, true);
                WorkDetailFragment.this.loadComments();
            }
        });
        commentErrorView.setRetryHandler(() -> reloadData());
    }

    @Override
    public void initData() {

        pageStartTime = System.currentTimeMillis();

        presenter = new NetPresenter(this);
        commentAdapter = new CommentWithReplyItemAdapter(getContext(), this);
        commentAdapter.setOnPageSelectedListener(new CommentWithReplyItemAdapter.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int page) {
                if (WorkDetailFragment.getCurrentPage(WorkDetailFragment.this) == page) return;
                WorkDetailFragment.setCurrentPage(WorkDetailFragment.this, page);
                AppPreferences.putInt(TextCodec.decryptText(""), page);
                WorkDetailFragment.reloadComments(WorkDetailFragment.this);
            }
        });
        commentAdapter.setOnPraiseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a praise request is still in flight
                if (WorkDetailFragment.getPendingComment(WorkDetailFragment.this) != null) {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                    return;
                }
                if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) == null) {
                    ToastHelper.showToastRes(2131821162);
                    return;
                }
                Comment tag = (Comment) v.getTag();
                if (tag != null) {
                    WorkDetailFragment.setPendingComment(WorkDetailFragment.this, tag);
                    IParam param = tag.getIsPraised()
                            ? new CommentUnPraiseParam(tag.getId(), 2,
                                    WorkDetailFragment.getPageLimit(WorkDetailFragment.this))
                            : new CommentPraiseParam(tag.getId(), 2,
                                    WorkDetailFragment.getPageLimit(WorkDetailFragment.this),
                                    WorkDetailFragment.getPageLimit2(WorkDetailFragment.this),
                                    WorkDetailFragment.getPicIndex(WorkDetailFragment.this),
                                    WorkDetailFragment.getShareWork(WorkDetailFragment.this).isWork());
                    WorkDetailFragment.getPresenter(WorkDetailFragment.this).request(param);
                }
            }
        });
        commentList.setEmptyView(commentErrorView);
        currentPage = AppPreferences.getIntByKey(
                TextCodec.decryptText(""), 1);
        Bundle bundle = getArguments();
        coverPath = bundle.getString(TextCodec.decryptText(""));
        authorKey = bundle.getString(TextCodec.decryptText(""));
        fromType = bundle.getInt(TextCodec.decryptText(""), 0);
        commentOffset = bundle.getInt(TextCodec.decryptText(""), 0);
        autoShowComments = bundle.getBoolean(TextCodec.decryptText(""), false);
        isAppBarCollapsible = bundle.getBoolean(TextCodec.decryptText(""), false);
        pageSourceType = bundle.getInt(TextCodec.decryptText(""));
        linkSourceType = bundle.getInt(TextCodec.decryptText(""));

        commentAdapter.setSourceType(pageSourceType);

        if (bundle.getParcelable(WORK_EXTRA_KEY) != null) {
            work = bundle.getParcelable(WORK_EXTRA_KEY);
            workId = work.getId();
            if (work != null) {
                bindWorkView(work, false);
                commentAdapter.setCommentCount(work.getCommentCount());
                commentAdapter.setWorkInfo(workId, work.getUser() == null ? work.getUserId() : work.getUser().getId());

                if (hasPendingRefresh) {
                    reportStatsOnce();
                    scheduleScroll(work.getId());
                    loadComments();
                }
            } else {
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        } else if (!TextUtils.isEmpty(bundle.getString(TextCodec.decryptText("")))) {

            String id = bundle.getString(TextCodec.decryptText(""));
            try {
                workId = Integer.parseInt(id);
                commentAdapter.setWorkId(workId);
                scheduleScroll(workId);
                if (hasPendingRefresh) {
                    reportStatsOnce();
                    loadComments();
                }
            } catch (Exception e) {
                ToastHelper.showToast(TextCodec.decryptText("") + id,
                        ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        } else {
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    @Override
    public void initViews(View view) {
        isChecked = true;
        commentPresenter = new WalletPaymentGuard(getContext());
        headerView = view.findViewById(2131299349);
        contentView2 = view.findViewById(com.meishu.sdk.R.id.content);
        appBarLayout = (AppBarLayout) view.findViewById(2131296449);
        bottomDivider = view.findViewById(2131298158);
        followLayout = view.findViewById(2131298091);
        collectView = view.findViewById(2131298119);
        infoLayout = view.findViewById(2131298191);
        tagsView = (TagsView) view.findViewById(2131299878);
        drawIdeaView = (DrawIdeaView) view.findViewById(2131297328);
        courseView = (CourseView) view.findViewById(2131297128);
        actionContainer = (LinearLayout) view.findViewById(2131296438);
        commentCountText = (TextView) view.findViewById(2131296871);
        countLabelText = (TextView) view.findViewById(2131296886);
        collectCountText2 = (TextView) view.findViewById(2131296880);
        bottomLineLayout = (LinearLayout) view.findViewById(com.wangmai.appsdkdex.R.id.bottom_line);
        commentCountText2 = (TextView) view.findViewById(2131299472);
        coverImage = (MaskImageView) view.findViewById(2131297726);
        riskWarn = (RiskWarn) view.findViewById(2131299298);
        bannerContainer = (FrameLayout) view.findViewById(2131297482);
        imageContainer = (FrameLayout) view.findViewById(2131297484);
        bottomContainer = (FrameLayout) view.findViewById(2131297483);
        backgroundView = view.findViewById(2131297485);
        badgeImage = (ImageView) view.findViewById(2131297655);
        footerView = view.findViewById(2131296769);
        commentStub = (ViewStub) view.findViewById(2131300535);
        avatarStub = (ViewStub) view.findViewById(2131296935);
        try {
            GlideUtil.requestWithContext(getContext())
                    .load(Integer.valueOf(2131624130))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof WebpDrawable) {
                                ((WebpDrawable) resource).start();
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(badgeImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        cooperRecyclerView = (RecyclerView) view.findViewById(2131299221);
        loadingText = (TextView) view.findViewById(2131300181);
        TypedValue attr = ThemeUtils.getThemeAttr(getContext(), 2130969667);
        if (attr.data == 1) {
            // tint the background with the configured alpha
            int alpha = 0xFF - DisplaySettings.dimAlpha;
            int backgroundColor = (alpha << 24) & 0xFF000000;
            backgroundView.setBackgroundColor(backgroundColor);
        }
        closeImage = (ImageView) view.findViewById(2131298351);
        footerView2 = view.findViewById(2131298975);
        scaleImageView = (ScrollSubsamplingScaleImageView) view.findViewById(2131297727);
        scaleImageView.setMinScale(0.01f);
        scaleImageView.setMaxScale(50f);
        scaleImageView.setMinimumScaleType(4);
        divider = view.findViewById(2131298831);
        watermarkView = (WaterMarkViewTiny) view.findViewById(2131300614);
        contentView = view.findViewById(2131297736);
        countText = (TextView) view.findViewById(2131297177);
        contentText = (AtTextView) view.findViewById(2131299916);
        contentText.setLinkSource(VerifyLinkSource.WORK);
        contentText.setPatternCommentFace(true);
        contentText.setClickParent(false);
        contentText.setPatternCommentFace(true);
        titleText = (TextView) view.findViewById(2131299917);
        authorNameText = (TextView) view.findViewById(2131298256);
        animInfoText = (TextView) view.findViewById(2131298257);
        avatarImage = (ImageView) view.findViewById(2131298254);
        collectCountText = (TextView) view.findViewById(2131297622);
        commentSection = view.findViewById(2131297620);
        cooperationPanel = view.findViewById(2131298255);
        bubbleView = view.findViewById(2131300717);
        placeholderView = view.findViewById(2131299189);
        errorView = view.findViewById(2131299188);
        bottomBarView = view.findViewById(2131300545);
        actionButton = (Button) view.findViewById(2131299190);
        hintImage = (ImageView) view.findViewById(2131297974);
        errorView2 = (NoDataAndErrorDataView) view.findViewById(2131300567);
        bottomBar = view.findViewById(2131298123);
        actionView = view.findViewById(2131297070);
        Drawable background = ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(18.0f), ThemeUtils.getThemeAttr(getContext(), 2130968738).data);
        actionView.setBackground(background);
        riskTipsView = (RiskTipsView) view.findViewById(2131299297);
        View bottomLayout = view.findViewById(2131297535);
        refreshLayout = (SmartRefreshLayout) bottomLayout.findViewById(2131299689);
        commentErrorView = (NoDataAndErrorDataView) bottomLayout.findViewById(2131300567);
        commentErrorView.setNoDataTips(ResourceHelper.getString(2131822143));
        commentErrorView.setCanRefresh(false);
        commentList = (EmptyRecyclerView) bottomLayout.findViewById(2131299213);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView = (RecyclerView) view.findViewById(2131298781);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (dividerDecoration == null) {
            dividerDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                    .OooOO0(ThemeUtils.getThemeAttr(getContext(),
                            2130969250).data)
                    .OooOOOO(2131165487)
                    .build();
        } else {
            recyclerView.removeItemDecoration(dividerDecoration);
        }
        recyclerView.addItemDecoration(dividerDecoration);
        loadingText2 = (TextView) view.findViewById(2131300337);
        MaskImageView maskView = blurCoverView = (MaskImageView) view.findViewById(2131298353);
        MaskVisibilitySetter maskSetter = new MaskVisibilitySetter(maskView, 2130969667);
        maskSetter.apply(getActivityTheme(), getThemeStyleRes(ThemeConfig.getThemeId()));
        blurCoverView.setVisibility(View.GONE);
        likeBar = view.findViewById(2131297042);
        detailView = view.findViewById(2131296684);
        statusText = (TextView) view.findViewById(2131300130);
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        if (isLoadingMore2) return;
        if (columnMode != DisplaySettings.columnMode && riskLevel != DisplaySettings.riskLevel) {
            columnMode = DisplaySettings.columnMode;
            riskLevel = DisplaySettings.riskLevel;
            loadImage(false, null);
            if (picsAdapter != null) {
                picsAdapter.setAllPending();
                uiHandler.removeCallbacksAndMessages(null);
                // refresh the pictures once the list is idle, retrying until then
                Runnable drainToPendingTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!WorkDetailFragment.getCommentRecycler(WorkDetailFragment.this).isComputingLayout()
                                && WorkDetailFragment.getCommentRecycler(WorkDetailFragment.this).getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            WorkDetailFragment.getPicsAdapter(WorkDetailFragment.this).notifyDataSetChanged();
                            WorkDetailFragment.setLoadingMore2(WorkDetailFragment.this, false);
                        } else {
                            WorkDetailFragment.getWorkHandler(WorkDetailFragment.this).post(this);
                        }
                    }
                };
                isLoadingMore2 = true;
                drainToPendingTask.run();
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(2131493322, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEvent(CommentNode node) {
        if (node.depth != workId) return;
        if (node.rank == 1) {
            addComment(node.comment);
        } else if (node.rank == 2) {
            updateComment(node.comment);
        }
    }
}
