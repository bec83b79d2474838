package net.evretro.hsj.fragments;

import sheet.ActionSheet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.text.TextCodec;
import com.google.android.material.appbar.AppBarLayout;
import com.ruffian.library.widget.RRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.net.request.ResultCallback;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.adapters.CommentWithReplyItemAdapter;
import net.evretro.hsj.adapters.WorkDetailMutilPicsAdapter;
import net.evretro.hsj.enums.RecommendTrackType;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.ShareDetailResult;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract$Presenter;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.UpdateHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.CourseView;
import net.evretro.hsj.view.DrawIdeaView;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.RiskTipsView;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.ScrollSubsamplingScaleImageView;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.WaterMarkViewTiny;
import net.evretro.hsj.view.bubbleview.BubblePopup;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import image.ImageProcessor;

import app.data.model.CommentReply;

import share.ShareDialog;

import app.AppState2;

import app.util3.ResourceHelper;
import app.util3.WalletPaymentGuard;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback<ResultBase>,
        EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {


    public static final String WORK_EXTRA_KEY = TextCodec.decryptText("");
    public WorkDetailNewActivity activity;
    public View headerView;
    public TagsView tagsView;
    public DrawIdeaView drawIdeaView;
    public LinearLayout actionContainer;
    public CourseView courseView;
    public View bottomBar;
    public View bottomDivider;
    public View followLayout;
    public View recommendLayout;
    public TextView titleText;
    public View progressView;
    public TextView authorNameText;
    public TextView collectCountText;
    public TextView commentCountText;
    public ImageView avatarImage;
    public AtTextView contentText;
    public View contentView;
    public TextView likeCountText;
    public RiskWarn riskWarn;
    public MaskImageView coverImage;
    public FrameLayout imageContainer;
    public FrameLayout flContainer;
    public View titleBarContainer;
    public ImageView badgeImage;
    public FrameLayout bottomContainer;
    public View detailView;
    public View tipView;
    public ImageView closeImage;
    public View likeBar;
    public View moreView;
    public ScrollSubsamplingScaleImageView scaleImageView;
    public WaterMarkViewTiny waterMarkView;
    public LinearLayout bottomLineLayout;
    public TextView countText;
    public TextView countLabelText;
    public TextView countText2;
    public TextView replyCountText;
    public View bottomBar2;
    public View errorTipBar;
    public View loadingView;
    public ImageView hintImage;
    public Button retryButton;
    public View emptyView;
    public RiskTipsView riskTipsView;
    public RecyclerView cooperRecyclerView;
    public TextView loadingText;
    public ViewStub cooperationStub;
    public TextView emptyTipText;
    public View cooperationPanel;
    public ViewStub commentStub;
    public RRelativeLayout avatarLayout;
    public String coverPath;
    public View errorView;
    public Bitmap avatarBitmap;
    public ActionSheet actionSheet;
    public Bitmap blurBitmap;
    public NoDataAndErrorDataView noDataView;
    public Comment selectedComment;
    public String authorKey;
    public ShareDialog shareDialog;
    public View footerView;
    public View headerDivider;
    public int pageSourceType;
    public WalletPaymentGuard paymentGuard;
    public HorizontalDividerItemDecoration dividerDecoration;
    public WorkDetailMutilPicsAdapter picsAdapter;
    public int linkSourceType;
    public AudioManager audioManager;
    public List<Comment> comments;
    public Work pendingWork;
    public boolean fullscreenActive;
    public AppBarLayout appBarLayout;
    public TextView titleBarText;
    public long lastLoadTime;
    public BubblePopup bubblePopup;
    public View shadowView;
    public TextView followText;
    public TextView timeText;
    public NetContract$Presenter presenter;
    public Work work;
    public Comment replyComment;
    public View contentLayout;
    public NoDataAndErrorDataView errorDataView;
    public EmptyRecyclerView commentRecyclerView;
    public CommentWithReplyItemAdapter commentAdapter;
    public MaskImageView maskImage;
    public RecyclerView picsRecyclerView;
    public MaskImageView blurCoverView;
    public SmartRefreshLayout refreshLayout;
    public long replyId;
    public Comment pendingComment;
    public TextView moreText;

    public String keyword = null;
    public boolean isLoading = false;
    public boolean isCommentLoading = false;
    public int commentPage = 1;
    public int currentPage = 1;
    public boolean isLoadingMore = false;
    public int pageIndex = 1;
    public int fromType = 0;
    public int commentOffset = 0;
    public boolean isAppBarCollapsible = false;
    public boolean autoShowComments = false;
    public boolean isVideo = false;
    public UpdateHelper permissionHelper = new UpdateHelper();
    public ArrayList<String> imageUrls = new ArrayList<>();
    public boolean autoPlayEnabled = false;
    public boolean hasPendingRefresh = false;
    public boolean isCollected = false;
    public boolean commentsShown = false;
    public boolean isTextVisible = true;
    public boolean commentsLoaded = false;
    public boolean isLoadingMore2 = false;
    public Handler delayHandler = new Handler();
    public Handler uiHandler = new Handler();
    public Handler handler = new Handler();
    public int scrollPosition = 0;
    public int pageLimit = 2;
    public HashMap<String, Boolean> selectedMap = new HashMap<>();
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1032:
                    loadWorkDetail(msg.arg1,true);
                    break;
                case 1033:
                    loadComments();
                    break;
                case 1034:
                    if(getTipView(WorkDetailFragment.this)!=null)getTipView(WorkDetailFragment.this).setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
    });
    public boolean isShowingRisk = false;
    public int columnMode = AppState2.pendingCount;
    public int riskLevel = AppState2.drawCount;

    public static int getPageLimit(WorkDetailFragment fragment) {
        return fragment.pageLimit;
    }

    public static void callLoadWorkDetail(WorkDetailFragment fragment, int page, boolean refresh) {
        fragment.loadWorkDetail(page, refresh);
    }

    public static View getTipView(WorkDetailFragment fragment) {
        return fragment.tipView;
    }

    public static NetContract$Presenter getPresenter(WorkDetailFragment fragment) {
        return fragment.presenter;
    }

    public static View getErrorView(WorkDetailFragment fragment) {
        return fragment.errorView;
    }

    public static Handler getHandler(WorkDetailFragment fragment) {
        return fragment.handler;
    }

    public static View getContentLayout(WorkDetailFragment fragment) {
        return fragment.contentLayout;
    }

    public static TextView getTitleBarText(WorkDetailFragment fragment) {
        return fragment.titleBarText;
    }

    public static UpdateHelper getPermissionHelper(WorkDetailFragment fragment) {
        return fragment.permissionHelper;
    }

    public static Comment setReplyComment(WorkDetailFragment fragment, Comment comment) {
        fragment.replyComment = comment;
        return comment;
    }

    public static void callShowCommentDialog(WorkDetailFragment fragment) {
        fragment.showCommentDialog();
    }

    public static int getLinkSourceType(WorkDetailFragment fragment) {
        return fragment.linkSourceType;
    }

    public static Bitmap getAvatarBitmap(WorkDetailFragment fragment) {
        return fragment.avatarBitmap;
    }

    public static void callLoadAvatarBitmap(WorkDetailFragment fragment) {
        fragment.loadAvatarBitmap();
    }

    public static Bitmap setAvatarBitmap(WorkDetailFragment fragment, Bitmap bitmap) {
        fragment.avatarBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBlurBitmap(WorkDetailFragment fragment) {
        return fragment.blurBitmap;
    }

    public static Bitmap setBlurBitmap(WorkDetailFragment fragment, Bitmap bitmap) {
        fragment.blurBitmap = bitmap;
        return bitmap;
    }

    public static void callSetLikeState2(WorkDetailFragment fragment, int state) {
        fragment.setLikeState2(state);
    }

    public static MaskImageView getBlurCoverView(WorkDetailFragment fragment) {
        return fragment.blurCoverView;
    }

    public static void callBindWork(WorkDetailFragment fragment, Work work) {
        fragment.bindWork(work);
    }

    public static Button getRetryButton(WorkDetailFragment fragment) {
        return fragment.retryButton;
    }

    public static boolean isTextVisible(WorkDetailFragment fragment) {
        return fragment.isTextVisible;
    }

    public static boolean setTextVisible(WorkDetailFragment fragment, boolean visible) {
        fragment.isTextVisible = visible;
        return visible;
    }

    public static EmptyRecyclerView getCommentRecyclerView(WorkDetailFragment fragment) {
        return fragment.commentRecyclerView;
    }

    public static View getLoadingView(WorkDetailFragment fragment) {
        return fragment.loadingView;
    }

    public static NoDataAndErrorDataView getNoDataView(WorkDetailFragment fragment) {
        return fragment.noDataView;
    }

    public static MaskImageView getCoverImage(WorkDetailFragment fragment) {
        return fragment.coverImage;
    }

    public static ScrollSubsamplingScaleImageView getScaleImageView(WorkDetailFragment fragment) {
        return fragment.scaleImageView;
    }

    public static TextView getCommentCountText(WorkDetailFragment fragment) {
        return fragment.commentCountText;
    }

    public static int getCurrentPage(WorkDetailFragment fragment) {
        return fragment.currentPage;
    }

    public static void callUpdateCommentCount(WorkDetailFragment fragment, int count) {
        fragment.updateCommentCount(count);
    }

    public static void callUpdateCounts(WorkDetailFragment fragment) {
        fragment.updateCounts();
    }

    public static void callSetLikeState(WorkDetailFragment fragment, int state) {
        fragment.setLikeState(state);
    }

    public static void callShowShareOptions(WorkDetailFragment fragment, ShareDetailResult.ShareDetailData data) {
        fragment.showShareOptions(data);
    }

    public static void callInitDefaultCover(WorkDetailFragment fragment) {
        fragment.initDefaultCover();
    }

    public static AtTextView getContentText(WorkDetailFragment fragment) {
        return fragment.contentText;
    }

    public static void callCopyToClipboard(WorkDetailFragment fragment, String keyword) {
        fragment.copyToClipboard(keyword);
    }

    public static void callShowDeleteWorkDialog(WorkDetailFragment fragment) {
        fragment.showDeleteWorkDialog();
    }

    public static ShareDialog getShareDialog(WorkDetailFragment fragment) {
        return fragment.shareDialog;
    }

    public static void callShowSendToFansDialog(WorkDetailFragment fragment) {
        fragment.showSendToFansDialog();
    }

    public static boolean callCheckUserLoadedWithToast(WorkDetailFragment fragment) {
        return fragment.checkUserLoadedWithToast();
    }

    public static void callScrollToTopAndReload(WorkDetailFragment fragment) {
        fragment.scrollToTopAndReload();
    }

    public static void callDeleteWork(WorkDetailFragment fragment) {
        fragment.deleteWork();
    }

    public static void callLoadRichText(WorkDetailFragment fragment, String text) {
        fragment.loadRichText(text);
    }

    public static Comment getSelectedComment(WorkDetailFragment fragment) {
        return fragment.selectedComment;
    }

    public static int getPageIndex(WorkDetailFragment fragment) {
        return fragment.pageIndex;
    }

    public static Handler getDelayHandler(WorkDetailFragment fragment) {
        return fragment.delayHandler;
    }

    public static View getCooperationPanel(WorkDetailFragment fragment) {
        return fragment.cooperationPanel;
    }

    public static void callShowConfirmDialog(WorkDetailFragment fragment, CommentReply option) {
        fragment.showConfirmDialog(option);
    }

    public static void callDeleteComment(WorkDetailFragment fragment, Comment comment) {
        fragment.deleteComment(comment);
    }

    public static Work getWork(WorkDetailFragment fragment) {
        return fragment.work;
    }

    public static ArrayList getImageUrls(WorkDetailFragment fragment) {
        return fragment.imageUrls;
    }

    public static boolean setShowingRisk(WorkDetailFragment fragment, boolean showing) {
        fragment.isShowingRisk = showing;
        return showing;
    }

    public static RecyclerView getCooperRecyclerView(WorkDetailFragment fragment) {
        return fragment.cooperRecyclerView;
    }

    public static Comment setPendingComment(WorkDetailFragment fragment, Comment comment) {
        fragment.pendingComment = comment;
        return comment;
    }

    public static WorkDetailMutilPicsAdapter getPicsAdapter(WorkDetailFragment fragment) {
        return fragment.picsAdapter;
    }

    public static boolean setFullscreenActive(WorkDetailFragment fragment, boolean active) {
        fragment.fullscreenActive = active;
        return active;
    }

    public static Handler getUiHandler(WorkDetailFragment fragment) {
        return fragment.uiHandler;
    }

    public static int setCurrentPage(WorkDetailFragment fragment, int page) {
        fragment.currentPage = page;
        return page;
    }

    public static Work setWork(WorkDetailFragment fragment, Work work) {
        fragment.work = work;
        return work;
    }

    public static String getKeyword(WorkDetailFragment fragment) {
        return fragment.keyword;
    }

    public static View getErrorTipBar(WorkDetailFragment fragment) {
        return fragment.errorTipBar;
    }

    public static Comment getPendingComment(WorkDetailFragment fragment) {
        return fragment.pendingComment;
    }

    public static RiskWarn getRiskBubble(WorkDetailFragment fragment) {
        return fragment.riskWarn;
    }

    public static void callShowCollectFolderDialog(WorkDetailFragment fragment, int type) {
        fragment.showCollectFolderDialog(type);
    }

    private void reloadData() {
        startReload();
    }

    public static void callReportRecommendTrack(WorkDetailFragment fragment, RecommendTrackType type, long id) {
        fragment.reportRecommendTrack(type, id);
    }

    public static WorkDetailNewActivity getHostActivity(WorkDetailFragment fragment) {
        return fragment.activity;
    }

    public static Handler getMessageHandler(WorkDetailFragment fragment) {
        return fragment.messageHandler;
    }

    public static TextView getLoadingText(WorkDetailFragment fragment) {
        return fragment.loadingText;
    }

    public static boolean setLoadingMore(WorkDetailFragment fragment, boolean loadingMore) {
        fragment.isLoadingMore = loadingMore;
        return loadingMore;
    }

    public static boolean setLoading(WorkDetailFragment fragment, boolean loading) {
        fragment.isLoading = loading;
        return loading;
    }

    public static View getFooterView(WorkDetailFragment fragment) {
        return fragment.footerView;
    }

    public static int getFromType(WorkDetailFragment fragment) {
        return fragment.fromType;
    }

    public static long setReplyId(WorkDetailFragment fragment, long id) {
        fragment.replyId = id;
        return id;
    }

    public static CommentWithReplyItemAdapter getCommentAdapter(WorkDetailFragment fragment) {
        return fragment.commentAdapter;
    }

    public static boolean setCommentLoading(WorkDetailFragment fragment, boolean loading) {
        fragment.isCommentLoading = loading;
        return loading;
    }

    public static int getScrollPosition(WorkDetailFragment fragment) {
        return fragment.scrollPosition;
    }

    public static void callShareWork(WorkDetailFragment fragment) {
        fragment.shareWork();
    }

    public static Work getPendingWork(WorkDetailFragment fragment) {
        return fragment.pendingWork;
    }

    public static Work setPendingWork(WorkDetailFragment fragment, Work work) {
        fragment.pendingWork = work;
        return work;
    }

    public static boolean setPendingRefresh(WorkDetailFragment fragment, boolean pending) {
        fragment.hasPendingRefresh = pending;
        return pending;
    }

    public static boolean getLoadingMore(WorkDetailFragment fragment) {
        return fragment.isLoadingMore;
    }

    public static int getCommentOffset(WorkDetailFragment fragment) {
        return fragment.commentOffset;
    }

    public static int getPageSourceType(WorkDetailFragment fragment) {
        return fragment.pageSourceType;
    }

    public static WorkDetailFragment newInstance(String tabName,
                                                 Work work, String workId, String coverImage, int columnMode,
                                                 int flag, boolean showComment, boolean autoShowImages,
                                                 int viewType, int comments) {
        WorkDetailFragment fragment = new WorkDetailFragment();
        Bundle args = new Bundle();
        if (work != null) {
            args.putParcelable(WORK_EXTRA_KEY, work);
        }
        if (!TextUtils.isEmpty(workId)) {
            args.putString(TextCodec.decryptText(""), workId);
        }
        if (!TextUtils.isEmpty(coverImage)) {
            args.putString(TextCodec.decryptText(""), coverImage);
        }
        args.putInt(TextCodec.decryptText(""), viewType);
        args.putInt(TextCodec.decryptText(""), columnMode);
        args.putInt(TextCodec.decryptText(""), flag);
        args.putBoolean(TextCodec.decryptText(""), showComment);
        args.putBoolean(TextCodec.decryptText(""), autoShowImages);
        args.putInt(TextCodec.decryptText(""), comments);
        if (!TextUtils.isEmpty(tabName)) {
            args.putString(TextCodec.decryptText(""), tabName);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {
        dismissPermissionAlert();
        handlePermissions(list, true);
        if (i == 10000) {
            String permissionList = ResourceHelper.getString(R.string.request_permissions);
            DialogHelper.showPermissionDeniedDialog(getActivity(), list, permissionList);
        } else {
            ToastHelper.showToast(R.string.permission_not_granted);
        }
        permissionHelper.onPermissionDenied(i, list, getActivity());
    }

    @Override
    public void onRiskResult(final int workId, final boolean isRisk) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WorkDetailFragment.getWork(WorkDetailFragment.this) != null
                        && WorkDetailFragment.getWork(WorkDetailFragment.this).getId() == workId){
                    if (WorkDetailFragment.getRiskBubble(WorkDetailFragment.this) != null && isRisk) {
                        WorkDetailFragment.getRiskBubble(WorkDetailFragment.this).setDisplayType(101);
                        WorkDetailFragment.getRiskBubble(WorkDetailFragment.this).setRiskText(
                                ResourceHelper.getString(R.string.deliver_processing));
                        WorkDetailFragment.getRiskBubble(WorkDetailFragment.this).setVisibility(View.VISIBLE);
                        if (WorkDetailFragment.getPicsAdapter(WorkDetailFragment.this) != null) {
                            WorkDetailFragment.getPicsAdapter(WorkDetailFragment.this).setReadOnly(true);
                        }
                        WorkDetailFragment.getRiskBubble(WorkDetailFragment.this).setTag(WorkDetailFragment.getWork(WorkDetailFragment.this).getId()
                                + TextCodec.decryptText("") + "1");
                    }
                }
            }
        });
    }
}
