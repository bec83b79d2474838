/*
 * Shows one work's detail page inside WorkDetailNewActivity. It takes a Work or a work id from its
 * arguments, binds the picture, long-image, multi-picture or video views, and pages the comment
 * list through a NetPresenter whose results return to onSuccess and onFail keyed by param.code().
 * A work passed in is bound at once; an id is loaded by posting a message to messageHandler, which
 * calls loadWork 50 ms later. loadWork parks its result in pendingWork while isTextVisible is
 * false, and setUserVisible swaps it in later. Likes, follows, collects, recommendations, pinning,
 * deletion and sharing each call their own helper or API, then patch the shared work object and
 * refresh the counts. initViews must bind the view fields before initToolbar and initData use
 * them, and onDestroyView and onDestroy cancel pending messages, abandon audio focus and release
 * the player.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.utils.ThemeUtils;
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
import app.image.ImageProcessor;
import app.data.model.CommentReply;
import app.AppState2;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.WalletPaymentGuard;
import pub.devrel.easypermissions.EasyPermissions;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.comment.CommentPraiseParam;
import net.evretro.hsj.net.param.comment.CommentUnPraiseParam;
import net.evretro.draw.utils.GlideUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import app.data.model.CommentNode;
import app.theme2.MaskVisibilitySetter;
import app.theme2.ThemeDrawables;
import app.util3.AppPreferences;
import app.presenter.SimplePlayerPresenter;
import density.DensityUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.ClipData;
import android.content.ClipboardManager;
import net.evretro.hsj.activities.RecommendSettingActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.CommentResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.param.comment.CommentListParam;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.FileHelper;
import app.collect.WorkHelper;
import app.collect.SocialHelper;
import app.data.model.Dimensions;
import app.data.model.IdList;
import app.draft.db.ApiManager;
import app.api.WorkApi;
import app.api.RatingApi;
import app.drawing.PosterBuilder;
import bus.AppEventBus;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import app.StringConstants;
import android.graphics.BitmapFactory;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TalkingDataSDK;
import java.util.Map;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.MainActivity;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.CommentWithReplyBean;
import net.evretro.hsj.model.LogModel;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import app.data.model.PagingWindow;
import app.util3.DateUtils;
import org.greenrobot.eventbus.EventBus;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewParent;
import androidx.appcompat.app.AlertDialog;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zzhoujay.richtext.RichText;
import java.lang.ref.WeakReference;
import net.evretro.hsj.activities.ReplayActivity;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.PaintVer;
import net.evretro.hsj.model.result.collect.CollectFolderModel;
import net.evretro.hsj.view.BaseBottomSheetDialog;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.OtherCollectFolderListView;
import app.draft.db.DeepLinkHandler;
import app.util3.LinkRenderer;
import app.util3.DisplayUtils;
import app.listener2.FailableCallback;
import http.ApiResponse;
import app.AppState;
import app.collect.CollectManager;
import app.collect.LoginGuard;
import link.UrlClickListener;
import app.RoundedCornersTransformation;
import app.WebpFallbackListener;
import android.graphics.PointF;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.yalantis.ucrop.util.EglUtils;
import net.evretro.hsj.model.ShareCardModel;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.hsj.view.AppRequestOptions;
import net.evretro.hsj.view.CreateCollectFolderView;
import share.ActionSheet;
import share.PlatformSelectListener;
import android.content.Intent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import net.evretro.hsj.activities.LotteryActivity;
import net.evretro.hsj.activities.MaskTopicByWorkDetailActivity;
import net.evretro.hsj.activities.MemberSelectActivity;
import net.evretro.hsj.activities.ReportActivity;
import net.evretro.draw.utils.ImageLoader2;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.hsj.view.bubbleview.BubbleFrameLayout;
import net.evretro.hsj.view.bubbleview.RelativePos;
import app.collect.PublishLauncher;
import app.data.model.FlaggedIndex;
import app.util3.PlatformChecker;
import app.event.EventDispatcher;
import screen.ScreenUtils;
import android.graphics.drawable.LevelListDrawable;
import android.view.WindowManager;
import com.kk.taurus.playerbase.entity.DataSource;
import net.evretro.hsj.adapters.CooperAdapter;
import net.evretro.hsj.model.TipsModel;
import net.evretro.hsj.model.result.user.TeaUser;
import net.evretro.hsj.view.decoration.TeaWorkPlayerItemDecoration;
import o000OO.PlayerEventListener;
import app.util.NetworkUtils;
import app.presenter.PlayerCallback;
import android.widget.RelativeLayout;
import java.util.Arrays;
import java.util.Iterator;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.model.TagVo;
import net.evretro.hsj.model.result.work.Recommend;
import net.evretro.hsj.view.TopicsView;
import app.data.model.TrackRecord;
import video.player.BasePlayer;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import com.bumptech.glide.Glide;
import net.evretro.hsj.activities.HotDetailActivity;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewActivity;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;
import codec.ControlEncoder;
import app.data.model.TopicPage;
import app.data.model.TopicPage2;
import app.draft.db.LogCache;
import android.content.res.Resources;
import android.widget.EditText;
import app.data.model.EmptyPayload;
import java.util.Random;
import app.listener2.CommentListener;
import net.evretro.hsj.model.result.AddCommentResult;
import net.evretro.hsj.net.param.comment.TopCommentParam;
import net.evretro.hsj.net.param.work.SendToFansParam;
import app.util3.TextCounterWatcher;

/**
 * Implements five callback interfaces, so all of these events land on methods of this one object:
 * view clicks for its own views, NetPresenter results for comment, praise, pin and send-to-fans
 * requests, EasyPermissions grant and deny, the ImageProcessor check result, and audio focus
 * changes.
 */
public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback<ResultBase>,
        EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {


    /**
     * Bundle key under which newInstance stores the Work parcelable and initData reads it back.
     * Both sides must use this same constant, or initData falls through to the id branch.
     */
    public static final String WORK_EXTRA_KEY = TextCodec.decryptText("");
    /**
     * Host activity, set through setActivity. Most methods null-check it, and several also check
     * isFinishing or isDestroyed, before calling into it. It is a separate field from
     * detailActivity, which only handleBackPressed and notifyActivityState read.
     */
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
    /**
     * Read from the arguments in initData. updateWorkView compares it with a decoded constant, and
     * together with a work status of 2 the comparison switches the page into the blocked state
     * that hides media and actions.
     */
    public String coverPath;
    public View errorView;
    public Bitmap avatarBitmap;
    public ActionSheet actionSheet;
    public Bitmap blurBitmap;
    public NoDataAndErrorDataView noDataView;
    public Comment selectedComment;
    /**
     * Read from the arguments in initData. updateWorkView compares it with a decoded constant, and
     * together with a work status of 5 the comparison switches the page into the same blocked
     * state.
     */
    public String authorKey;
    public ActionSheet shareDialog;
    public View footerView;
    public View headerDivider;
    /**
     * Page source read from the arguments and passed to the comment adapter. reportRecommendTrack
     * posts track records only while this value is greater than zero.
     */
    public int pageSourceType;
    public WalletPaymentGuard paymentGuard;
    public HorizontalDividerItemDecoration dividerDecoration;
    public WorkDetailMutilPicsAdapter picsAdapter;
    /**
     * Link source read from the arguments and handed to DeepLinkHandler when a title link view is
     * clicked.
     */
    public int linkSourceType;
    public AudioManager audioManager;
    /**
     * Comments held for later display. When setUserVisible(true) finds this list non-empty, it
     * copies the list into the adapter, then clears it and sets the field to null, so the list is
     * applied at most once.
     */
    public List<Comment> comments;
    /**
     * Latest loaded Work kept while the page is not visible. loadWork stores the server object
     * here and gives work a Gson copy. setUserVisible(true) replaces work with this object,
     * rebinds the views and resets it to null.
     */
    public Work pendingWork;
    /**
     * When true, opening an image preview first calls activity.toggleOrientation, so the preview
     * opens after the orientation is toggled back.
     */
    public boolean fullscreenActive;
    public AppBarLayout appBarLayout;
    public TextView titleBarText;
    /**
     * Start of the current watch interval. onResume and loadWork set it for target type 2, and
     * onPause converts the time elapsed since then into whole seconds of watch time.
     */
    public long lastLoadTime;
    public BubblePopup bubblePopup;
    public View shadowView;
    public TextView followText;
    public TextView timeText;
    /**
     * NetPresenter created in initData with this fragment as the callback. Every get or post
     * result returns through onSuccess or onFail, and onDestroyView destroys the presenter.
     */
    public NetContract.Presenter presenter;
    /**
     * The work currently shown. Many methods dereference it without a null check, so they may only
     * run after initData or loadWork has set it.
     */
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
    /**
     * Set by the comment item click listener before a praise or unpraise request is sent. While it
     * is non-null, further taps only show an info toast.
     */
    public Comment pendingComment;
    public TextView moreText;

    /**
     * Video path of the work's picture, set by loadImage. Non-empty means the work plays as a
     * video: updateWorkView sets up the player, and the single-image preview click is ignored.
     */
    public String keyword = null;
    public boolean isLoading = false;
    public boolean isCommentLoading = false;
    /**
     * Next comment page to request. scrollToTopAndReload and startReload reset it to 1, and each
     * successful comment page increments it.
     */
    public int commentPage = 1;
    /**
     * Comment order chosen through the adapter's order listener. It is restored from
     * AppPreferences with a default of 1 and sent as the last CommentListParam argument.
     */
    public int currentPage = 1;
    /**
     * Allows only one comment load at a time from load-more or startReload. It is cleared when a
     * comment page arrives in onSuccess or fails in onFail.
     */
    public boolean isLoadingMore = false;
    public int pageIndex = 1;
    public int fromType = 0;
    /**
     * Read from the arguments. loadWork writes it into a new watch log item as the faction id.
     */
    public int commentOffset = 0;
    public boolean isAppBarCollapsible = false;
    public boolean autoShowComments = false;
    public boolean isVideo = false;
    /**
     * Receives permission results and activity results, and drives the app update check offered by
     * openReplay.
     */
    public UpdateHelper permissionHelper = new UpdateHelper();
    /**
     * URLs already sent to ImageProcessor.process, so each image URL is checked only once per
     * page. The same list is handed to the multi-picture adapter and is cleared in onDestroyView.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Gates player start in updateWorkView, overlay hiding in triggerScreenshot and pausing in
     * pauseMedia. While it is true, setUserVisible does not schedule a work reload.
     */
    public boolean autoPlayEnabled = false;
    /**
     * When true at the time initData runs, comments load immediately instead of waiting for
     * setUserVisible.
     */
    public boolean hasPendingRefresh = false;
    /**
     * In-flight guard for recommendWork. It is set before the request and cleared on failure and
     * after every response, so a second tap during a request does nothing.
     */
    public boolean isCollected = false;
    public boolean commentsShown = false;
    /**
     * Visibility flag consulted by loadWork. While it is false, a loaded work is parked in
     * pendingWork instead of being bound. setUserVisible, scrollToTopAndReload and startReload
     * change it.
     */
    public boolean isTextVisible = true;
    public boolean commentsLoaded = false;
    /**
     * True while onPageHidden's picture refresh task is still waiting for the pictures list to
     * become idle. It blocks another resize pass until then.
     */
    public boolean isLoadingMore2 = false;
    /**
     * The three plain Handlers use the Looper of the thread that constructs the fragment.
     * onDestroyView clears delayHandler and handler, and the collect flows use uiHandler for the
     * 5-second hide of moreView.
     */
    public Handler delayHandler = new Handler();
    public Handler uiHandler = new Handler();
    public Handler handler = new Handler();
    /**
     * Posted with follow changes in the Dimensions event. A comment is tracked as a recommendation
     * action only while this value is greater than zero.
     */
    public int scrollPosition = 0;
    /**
     * Passed as an argument of CollectManager.toggleCollect in the share sheet's collect item.
     */
    public int pageLimit = 2;
    public HashMap<String, Boolean> selectedMap = new HashMap<>();
    /**
     * Routes delayed work on the main thread. Code 1032 loads the work whose id is in arg1, 1033
     * loads comments, and 1034 reveals tipView. setUserVisible(false), the commentSend click and
     * the teardown methods remove these messages.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1032:
                    // arg1 carries the work id that scheduleScroll put into the message. The true
                    // argument also scrolls the comment list back to the top.
                    loadWork(msg.arg1,true);
                    break;
                case 1033:
                    loadComments();
                    break;
                case 1034:
                    // Posted 3 ms after a video data source is set. The player event that hides
                    // the covers removes this message again.
                    if(getTipView(WorkDetailFragment.this)!=null)getTipView(WorkDetailFragment.this).setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
    });
    public boolean isShowingRisk = false;
    /**
     * Screen width and height captured when the fragment is created. onPageHidden reloads the
     * picture layout only when both values differ from the current AppState2 values, then stores
     * the new ones.
     */
    public int columnMode = AppState2.screenWidth;
    public int riskLevel = AppState2.screenHeight;

    /**
     * Static bridges through which the anonymous listeners and callbacks below reach this
     * fragment's state. Each one reads, writes or calls exactly what its body shows, which
     * sometimes differs from its name, and every setter returns the value it wrote.
     */
    public static int getPageLimit(WorkDetailFragment fragment) {
        return fragment.pageLimit;
    }

    public static void callLoadWorkDetail(WorkDetailFragment fragment, int page, boolean refresh) {
        fragment.loadWork(page, refresh);
    }

    public static View getTipView(WorkDetailFragment fragment) {
        return fragment.tipView;
    }

    public static NetContract.Presenter getPresenter(WorkDetailFragment fragment) {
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

    /**
     * Despite its name, this sets the level of the recommend button's drawable through
     * setActionButtonLevel. It does not touch the like state.
     */
    public static void callSetLikeState2(WorkDetailFragment fragment, int state) {
        fragment.setActionButtonLevel(state);
    }

    public static MaskImageView getBlurCoverView(WorkDetailFragment fragment) {
        return fragment.blurCoverView;
    }

    /**
     * Rebinds the whole page through updateWorkView(Work), which ends in applyWork.
     */
    public static void callBindWork(WorkDetailFragment fragment, Work work) {
        fragment.updateWorkView(work);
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

    /**
     * Builds the share poster through shareWorkImage. No cover is initialised here.
     */
    public static void callInitDefaultCover(WorkDetailFragment fragment) {
        fragment.shareWorkImage();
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

    public static ActionSheet getShareDialog(WorkDetailFragment fragment) {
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

    /**
     * Renders text into contentText through renderContent. contentText.post uses this bridge once
     * the view has been laid out.
     */
    public static void callLoadRichText(WorkDetailFragment fragment, String text) {
        fragment.renderContent(text);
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

    /**
     * Only stores the flag. Showing or hiding the risk warning happens elsewhere, through
     * riskWarn.
     */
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

    /**
     * Returns the same work field as getWork. The separate name changes nothing.
     */
    public static Work getShareWork(WorkDetailFragment fragment) {
        return fragment.work;
    }

    /**
     * Returns imageUrls, the list of URLs already sent for image checking.
     */
    public static ArrayList<String> getSelectedPics(WorkDetailFragment fragment) {
        return fragment.imageUrls;
    }

    public static TextView getReplyCountText(WorkDetailFragment fragment) {
        return fragment.replyCountText;
    }

    public static View getContentView(WorkDetailFragment fragment) {
        return fragment.contentView;
    }

    public static View getBodyView(WorkDetailFragment fragment) {
        return fragment.bodyView;
    }

    public static boolean setLoadingWork(WorkDetailFragment fragment, boolean loading) {
        fragment.isLoadingWork = loading;
        return loading;
    }

    public static boolean setAllLoaded(WorkDetailFragment fragment, boolean loaded) {
        fragment.allLoaded = loaded;
        return loaded;
    }

    /**
     * Returns workId. loadWork passes it to the comment adapter as the source id.
     */
    public static int getCommentTargetId(WorkDetailFragment fragment) {
        return fragment.workId;
    }

    /**
     * Writes lastLoadTime, the start of the interval that onPause adds to the watch log.
     */
    public static long setWatchStartTime(WorkDetailFragment fragment, long time) {
        fragment.lastLoadTime = time;
        return time;
    }

    /**
     * Returns sourceType, which loadWork writes into the watch log item as its type id.
     */
    public static int getSourceTypeId(WorkDetailFragment fragment) {
        return fragment.sourceType;
    }

    /**
     * Returns commentList, the comment RecyclerView that loadWork scrolls back to the top.
     */
    public static EmptyRecyclerView getEmptyRecycler(WorkDetailFragment fragment) {
        return fragment.commentList;
    }

    /**
     * Returns recyclerView, the multi-picture list, not the comment list. onPageHidden waits for
     * this view to be idle.
     */
    public static RecyclerView getCommentRecycler(WorkDetailFragment fragment) {
        return fragment.recyclerView;
    }

    public static boolean setLoadingMore2(WorkDetailFragment fragment, boolean loading) {
        fragment.isLoadingMore2 = loading;
        return loading;
    }

    public static boolean setCollected(WorkDetailFragment fragment, boolean collected) {
        fragment.isCollected = collected;
        return collected;
    }

    /**
     * Sets isLoadingComments. The comment result in onSuccess clears it again.
     */
    public static boolean setLoadMoreRequested(WorkDetailFragment fragment, boolean requested) {
        fragment.isLoadingComments = requested;
        return requested;
    }

    /**
     * Returns sourceType under another name. The praise request uses this value.
     */
    public static int getPageLimit2(WorkDetailFragment fragment) {
        return fragment.sourceType;
    }

    /**
     * Returns subSourceType. It is passed to praise requests together with sourceType.
     */
    public static int getPicIndex(WorkDetailFragment fragment) {
        return fragment.subSourceType;
    }

    /**
     * Returns sourceType again. toggleCollect receives it.
     */
    public static int getLoadState(WorkDetailFragment fragment) {
        return fragment.sourceType;
    }

    /**
     * Returns countText, the view that shows the work's hot point.
     */
    public static TextView getHotPointText(WorkDetailFragment fragment) {
        return fragment.countText;
    }

    public static View getMoreView(WorkDetailFragment fragment) {
        return fragment.moreView;
    }

    public static View getProgressView(WorkDetailFragment fragment) {
        return fragment.progressView;
    }

    public static SimplePlayerPresenter getPlayerHelper(WorkDetailFragment fragment) {
        return fragment.playerHelper;
    }

    public static int getCommentPage2(WorkDetailFragment fragment) {
        return fragment.commentPage2;
    }

    public static Handler getMainHandler(WorkDetailFragment fragment) {
        return fragment.handler;
    }

    /**
     * Builds the fragment with an argument Bundle. The work is stored only when non-null, and the
     * work id, cover image and tab name only when non-empty. The six int and boolean values are
     * always stored. initData reads these entries back with the same decoded keys, so a key
     * changed here must also change there.
     */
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

    /**
     * hidePermissionAlert and handlePermissions come from the base class. The grant is forwarded
     * last, so the update helper acts after the shared bookkeeping.
     */
    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {
        hidePermissionAlert();
        handlePermissions(list, false);
        permissionHelper.onPermissionGranted(i, list, getActivity());
    }

    /**
     * Request code 10000 is the code showShareOptions passes when storage access is refused. A
     * denial under that code opens the explanatory permission dialog; every other code only shows
     * a toast.
     */
    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {

        hidePermissionAlert();
        handlePermissions(list, true);
        if (i == 10000) {
            String permissionList = ResourceHelper.getString(R.string.request_permissions);
            DialogHelper.showPermissionDeniedDialog(getActivity(), list, permissionList);
        } else {
            ToastHelper.showToast(R.string.permission_not_granted);
        }
        permissionHelper.onPermissionDenied(i, list, getActivity());
    }

    /**
     * Receives the ImageProcessor check result for a picture sent from loadImage. It does nothing
     * once the activity is gone, and runs its update through runOnUiThread, so the callback may
     * come from any thread.
     */
    @Override
    public void onProcessResult(final int workId, final boolean isRisk) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The id comparison drops results for a work that is no longer shown, for example
                // after the page has moved to another work while the check was running.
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
                        // The tag has the form work id, decoded separator, then "1". applyWork
                        // parses it later to keep the warning visible when the same work is bound
                        // again.
                        WorkDetailFragment.getRiskBubble(WorkDetailFragment.this).setTag(WorkDetailFragment.getWork(WorkDetailFragment.this).getId()
                                + TextCodec.decryptText("") + "1");
                    }
                }
            }
        });
    }
    /**
     * Views bound in initViews. updateWorkView toggles most of them for the blocked, video and
     * multi-picture states.
     */
    public View infoLayout;
    public View collectView;
    public View commentSection;
    public TextView animInfoText;
    public FrameLayout bannerContainer;
    public View backgroundView;
    public View divider;
    public View footerView2;
    public WaterMarkViewTiny watermarkView;
    public TextView collectCountText2;
    public TextView commentCountText2;
    public View bottomBarView;
    public View placeholderView;
    public Button actionButton;
    public RecyclerView recyclerView;
    public TextView loadingText2;
    public ViewStub avatarStub;
    public NoDataAndErrorDataView errorView2;
    /**
     * Player consulted by the lifecycle, orientation and audio focus methods. Each of them does
     * nothing while it is null.
     */
    public SimplePlayerPresenter audioFocusHelper;
    public View contentView2;
    public View actionView;
    /**
     * Wallet check run by showConfirmDialog before the comment input opens.
     */
    public WalletPaymentGuard commentPresenter;
    /**
     * Id of the work shown. It comes from the Work argument or is parsed from the id argument, is
     * sent in every comment request and filters the EventBus events.
     */
    public int workId;
    public TextView statusText;
    /**
     * Set in initData. onDestroyView subtracts it from the current time to report how long the
     * page stayed open.
     */
    public long pageStartTime;
    public View bubbleView;
    public NoDataAndErrorDataView commentErrorView;
    public EmptyRecyclerView commentList;
    public boolean isChecked = false;

    /**
     * Wires click listeners and retry handlers onto views bound by initViews, so initViews must
     * run first or these calls throw NullPointerException.
     */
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
        // Retrying the page error reloads the work by workId with the comment list scrolled back
        // to the top.
        errorView2.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                WorkDetailFragment fragment = WorkDetailFragment.this;
                WorkDetailFragment.callLoadWorkDetail(fragment, fragment.workId, true);
            }
        });
        // Load-more keeps one request at a time: while isLoadingMore is set, further pulls are
        // ignored until the comment result or failure clears it.
        refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (WorkDetailFragment.getLoadingMore(WorkDetailFragment.this)) {
                    return;
                }
                WorkDetailFragment.setLoadingMore(WorkDetailFragment.this, true);
                WorkDetailFragment.setLoadMoreRequested(WorkDetailFragment.this, true);
                WorkDetailFragment.this.loadComments();
            }
        });
        // Retrying the comment error goes through reloadData, which calls startReload.
        commentErrorView.setRetryHandler(() -> reloadData());
    }

    @Override
    public void initData() {

        // Start time for the stay duration reported from onDestroyView.
        pageStartTime = System.currentTimeMillis();

        presenter = new NetPresenter(this);
        commentAdapter = new CommentWithReplyItemAdapter(getContext());
        commentAdapter.setOrderListener(new CommentWithReplyItemAdapter.OrderChangeListener() {
            @Override
            public void onOrderChanged(int page) {
                // Picking the order that is already active does nothing. Any other order is saved,
                // and the comments reload from page 1.
                if (WorkDetailFragment.getCurrentPage(WorkDetailFragment.this) == page) return;
                WorkDetailFragment.setCurrentPage(WorkDetailFragment.this, page);
                AppPreferences.setIntByKey(TextCodec.decryptText(""), page);
                WorkDetailFragment.callScrollToTopAndReload(WorkDetailFragment.this);
            }
        });
        commentAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a praise request is still in flight
                if (WorkDetailFragment.getPendingComment(WorkDetailFragment.this) != null) {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                    return;
                }
                // The praise request needs the work's isWork flag, so a tap before the work exists
                // only shows a toast.
                if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) == null) {
                    ToastHelper.showToastRes(2131821162);
                    return;
                }
                // The adapter must put the tapped Comment into the view's tag. A view without a
                // Comment tag is ignored.
                Comment tag = (Comment) v.getTag();
                if (tag != null) {
                    WorkDetailFragment.setPendingComment(WorkDetailFragment.this, tag);
                    // The current praised state decides the request: an already praised comment is
                    // unpraised. The praise and unpraise success branches in onSuccess then flip
                    // the flag and adjust the count.
                    IParam param = tag.getIsPraised()
                            ? new CommentUnPraiseParam(tag.getId(), 2,
                                    WorkDetailFragment.this.workId)
                            : new CommentPraiseParam(tag.getId(), 2,
                                    WorkDetailFragment.this.workId,
                                    WorkDetailFragment.getPageLimit2(WorkDetailFragment.this),
                                    WorkDetailFragment.getPicIndex(WorkDetailFragment.this),
                                    WorkDetailFragment.getShareWork(WorkDetailFragment.this).isWork());
                    WorkDetailFragment.getPresenter(WorkDetailFragment.this).get(param);
                }
            }
        });
        commentList.setEmptyView(commentErrorView);
        // The saved comment order is restored, defaulting to 1.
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

        // The Work from the arguments is shown at once without a network load. The adapter gets
        // the comment total and the source ids straight from it, with the author id taken from the
        // user object when present and from getUserId otherwise.
        if (bundle.getParcelable(WORK_EXTRA_KEY) != null) {
            work = bundle.getParcelable(WORK_EXTRA_KEY);
            workId = work.getId();
            if (work != null) {
                applyWork(work, false);
                commentAdapter.setTotalCount(work.getCommentCount());
                commentAdapter.setSourceIds(workId, work.getUser() == null ? work.getUserId() : work.getUser().getId());

                if (hasPendingRefresh) {
                    reportStatsOnce();
                    // The fresh load runs 50 ms later through a 1032 message to messageHandler.
                    scheduleScroll(work.getId());
                    loadComments();
                }
            } else {
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        } else if (!TextUtils.isEmpty(bundle.getString(TextCodec.decryptText("")))) {

            // A work id that does not parse as an int is caught here and shown in an error toast
            // together with the raw text.
            String id = bundle.getString(TextCodec.decryptText(""));
            try {
                workId = Integer.parseInt(id);
                commentAdapter.setSourceType(workId);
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

    /**
     * Binds every view field by resource id, loads the animated badge, applies theme colours and
     * sets up the comment and picture lists. initToolbar and initData rely on these fields, so
     * this method must run before either of them.
     */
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
                        // A WebP resource is an animated drawable that has to be started to play.
                        // Returning false lets Glide still put the drawable into badgeImage.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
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
        TypedValue attr = ThemeUtils.resolveThemeAttr(getContext(), 2130969667);
        // The alpha is 0xFF minus AppState2.userLevelCode, shifted into the top byte with the
        // colour bits zero. For example, userLevelCode 55 gives alpha 200, which is 0xC8000000,
        // black at that opacity.
        if (attr.data == 1) {
            // tint the background with the configured alpha
            int alpha = 0xFF - AppState2.userLevelCode;
            int backgroundColor = (alpha << 24) & 0xFF000000;
            backgroundView.setBackgroundColor(backgroundColor);
        }
        closeImage = (ImageView) view.findViewById(2131298351);
        footerView2 = view.findViewById(2131298975);
        scaleImageView = (ScrollSubsamplingScaleImageView) view.findViewById(2131297727);
        // Zoom on the long-image view is allowed from 1% to 50 times.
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
        Drawable background = ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(18.0f), ThemeUtils.resolveThemeAttr(getContext(), 2130968738).data);
        actionView.setBackground(background);
        riskTipsView = (RiskTipsView) view.findViewById(2131299297);
        View bottomLayout = view.findViewById(2131297535);
        // Searching inside bottomLayout picks the instance of each id that lies in that subtree.
        // errorView2 used the same id but searched the whole view, so the two fields can refer to
        // different views.
        refreshLayout = (SmartRefreshLayout) bottomLayout.findViewById(2131299689);
        commentErrorView = (NoDataAndErrorDataView) bottomLayout.findViewById(2131300567);
        commentErrorView.setNoDataTips(ResourceHelper.getString(2131822143));
        commentErrorView.setCanRefresh(false);
        commentList = (EmptyRecyclerView) bottomLayout.findViewById(2131299213);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView = (RecyclerView) view.findViewById(2131298781);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration survives view recreation. It is removed before being added again, so the
        // pictures list never carries two copies.
        if (dividerDecoration == null) {
            dividerDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                    .OooOO0(ThemeUtils.resolveThemeAttr(getContext(),
                            2130969250).data)
                    .OooOOOO(2131165487)
                    .build();
        } else {
            recyclerView.removeItemDecoration(dividerDecoration);
        }
        recyclerView.addItemDecoration(dividerDecoration);
        loadingText2 = (TextView) view.findViewById(2131300337);
        // The blurred cover follows the current theme through MaskVisibilitySetter and stays
        // hidden until loadImage takes the long-image path.
        MaskImageView maskView = blurCoverView = (MaskImageView) view.findViewById(2131298353);
        MaskVisibilitySetter maskSetter = new MaskVisibilitySetter(maskView, 2130969667);
        maskSetter.applyTheme(getActivityTheme(), getThemeStyleRes(ThemeUtils.getCurrentThemeId()));
        blurCoverView.setVisibility(View.GONE);
        likeBar = view.findViewById(2131297042);
        detailView = view.findViewById(2131296684);
        statusText = (TextView) view.findViewById(2131300130);
    }

    /**
     * When the screen size has changed, this recomputes the image layout, marks every picture for
     * reload and refreshes the picture adapter. Nothing happens while an earlier refresh is still
     * waiting.
     */
    @Override
    public void onPageHidden() {
        super.onPageHidden();
        if (isLoadingMore2) return;
        if (columnMode != AppState2.screenWidth && riskLevel != AppState2.screenHeight) {
            columnMode = AppState2.screenWidth;
            riskLevel = AppState2.screenHeight;
            // With full set to false, loadImage only resizes the image containers and starts no
            // image request.
            loadImage(false, null);
            if (picsAdapter != null) {
                picsAdapter.markAllForReload();
                // This clears every task pending on uiHandler, including any 5-second hide of
                // moreView posted by the collect flows.
                uiHandler.removeCallbacksAndMessages(null);
                // refresh the pictures once the list is idle, retrying until then
                Runnable drainToPendingTask = new Runnable() {
                    @Override
                    public void run() {
                        // The refresh waits until the pictures list is neither computing a layout
                        // nor scrolling. RecyclerView throws if its adapter reports changes in the
                        // middle of a layout pass.
                        if (!WorkDetailFragment.getCommentRecycler(WorkDetailFragment.this).isComputingLayout()
                                && WorkDetailFragment.getCommentRecycler(WorkDetailFragment.this).getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            WorkDetailFragment.getPicsAdapter(WorkDetailFragment.this).notifyDataSetChanged();
                            WorkDetailFragment.setLoadingMore2(WorkDetailFragment.this, false);
                        } else {
                            WorkDetailFragment.getUiHandler(WorkDetailFragment.this).post(this);
                        }
                    }
                };
                isLoadingMore2 = true;
                drainToPendingTask.run();
            }
        }
    }

    /**
     * attachToRoot is false because the base fragment attaches the returned view itself.
     */
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(2131493322, container, false);
    }

    /**
     * Runs on the main thread for comment events. Only events whose depth equals this page's
     * workId apply: rank 1 adds the comment as a reply, rank 2 removes it from its main floor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEvent(CommentNode node) {
        if (node.depth != workId) return;
        if (node.rank == 1) {
            addComment(node.comment);
        } else if (node.rank == 2) {
            updateComment(node.comment);
        }
    }
    /**
     * Description line of the share card, bound when the card stub is inflated.
     */
    public TextView descriptionText;

    /**
     * 推荐作品
     */
    public final void recommendWork() {
        // The isCollected flag rejects a second request while one is in flight. It is also reset
        // when there is no work or no recommendation to act on.
        if (isCollected) {
            return;
        }
        isCollected = true;

        if (work == null || work.getRecommend() == null) {
            isCollected = false;
            return;
        }
        ApiManager.getInstance().createDefaultService(RatingApi.class).recommendWork(
                AppState2.currentUser.getId(), work.getId(), work.getRecommend().getRecommendType()
        ).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                WorkDetailFragment.setCollected(WorkDetailFragment.this, false);
            }

            @Override
            public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                ResultBase result = response.body();
                if (result != null) {

                    // Status 1 and status 43 both lock the button into the recommended look, with
                    // the text set, the button disabled and level 2. Only status 1 shows the
                    // success toast; 43 shows the server message instead.
                    if (result.getStatus() == 1 || result.getStatus() == 43) {
                        if (result.getStatus() == 1) {
                            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                        }
                        else {
                            ToastHelper.showToast(result.getMsg(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                        WorkDetailFragment.getRetryButton(WorkDetailFragment.this).setText(ResourceHelper.getString(2131822544));
                        WorkDetailFragment.getRetryButton(WorkDetailFragment.this).setEnabled(false);
                        WorkDetailFragment.callSetLikeState2(WorkDetailFragment.this, 2);
                    } else {
                        ToastHelper.showToast(result.getMsg(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }
                } else {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
                // The in-flight flag is cleared after every response, successful or not.
                WorkDetailFragment.setCollected(WorkDetailFragment.this, false);
            }
        });
    }

    /**
     * Maps a UiMode ordinal to a theme style resource. Any ordinal not listed falls to the last
     * style.
     */
    public int getThemeStyleRes(int mode) {
        if (mode == UiMode.Night.ordinal()) {
            return 2131886116;
        }
        else if (mode == UiMode.Normal.ordinal()) {
            return 2131886105;
        }
        else if (mode == UiMode.PINK.ordinal()) {
            return 2131886119;
        }
        else if (mode == UiMode.BLUE.ordinal()) {
            return 2131886110;
        }
        else {
            return 2131886113;
        }
    }

    /**
     * Adds the comment as a reply through the adapter, then refreshes the whole list.
     */
    public void addComment(Comment comment) {
        commentAdapter.addReply(comment);
        commentAdapter.notifyDataSetChanged();

    }

    /**
     * A reply, meaning replyComment is set and the category is not 3, goes in as a reply.
     * Everything else becomes a top-level comment. The work's comment count grows by one in both
     * cases, and the counter views follow it.
     */
    public void onCommentAdded(int workId, Comment comment, int commentCategory, String content) {
        if (work != null && work.getId() == workId) {
            if (replyComment != null && commentCategory != 3) {
                addComment(comment);
            } else {
                insertComment(null, work.getId(), comment, content, commentCategory);
            }
            work.setCommentCount(work.getCommentCount() + 1);
            updateCommentCount(work.getCommentCount());
        }
    }

    /**
     * Only comment is used from the arguments. The method makes sure the adapter has a list,
     * inserts the comment after any pinned comments, refreshes the list and resets the comment
     * list view.
     */
    public void insertComment(final BaseUser user, final int workId, final Comment comment, final String content, final int commentCategory) {
        ArrayList<Comment> commentArrayList = new ArrayList<>();
        if (commentAdapter.getComments() == null) {
            CommentResult commentResult = new CommentResult();
            commentResult.setComments(new ArrayList<Comment>());
            commentResult.setCount(0);
            commentAdapter.setComments(commentArrayList);
        }
        addComment(comment, false);
        commentAdapter.notifyDataSetChanged();
        commentList.reset();
    }

    /**
     * Many actions call this before dereferencing work.getUser(). It returns false when the work
     * or its user is missing, and shows a warning toast when reporting is true.
     */
    public final boolean checkUserLoaded(boolean reporting) {
        if ((work == null) || (work.getUser() == null)) {
            if (reporting) {
                ToastHelper.showToast(ResourceHelper.getString(2131821728), ToastHelper.ToastType.TOAST_TYPE_WARNING);
            }
            return false;
        }
        return true;

    }

    public final boolean checkUserLoadedWithToast() {
        return checkUserLoaded(true);

    }

    /**
     * Returns false as soon as any entry of DeviceUtils.getStoragePathList() occurs as a substring
     * of the work's tags. It returns true when the tags are empty or nothing matches.
     * updateRecommendState keeps the button enabled on true and disables it on false. work must be
     * non-null.
     */
    public final boolean containsBannedTag() {
        String tags = work.getTags();
        if (!TextUtils.isEmpty(tags)) {
            for (String bannedTag : DeviceUtils.getStoragePathList()) {
                if (tags.contains(bannedTag)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Hides the activity overlay only while autoPlayEnabled is set. The check uses pendingWork
     * when present, otherwise work, and allows hiding when screenshots are not blocked or the
     * viewer owns the work.
     */
    public void triggerScreenshot() {
        if (autoPlayEnabled) {
            if (pendingWork != null) {
                if (pendingWork.getNoScreenshot() == 0 || pendingWork.getUserId() == AppState2.currentUser.getId()) {
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        activity.hideOverlay();
                    }
                }
            } else if (work != null) {
                if (work.getNoScreenshot() == 0 || work.getUserId() == AppState2.currentUser.getId()) {
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        activity.hideOverlay();
                    }
                }
            }
        }
    }

    /**
     * The decoded service name must resolve to the clipboard service, or the ClipboardManager cast
     * fails. A confirmation toast follows every copy.
     */
    public final void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(TextCodec.decryptText(""));
        ClipData clip = ClipData.newPlainText(TextCodec.decryptText(""), content);
        clipboard.setPrimaryClip(clip);
        ToastHelper.showToast(ResourceHelper.getString(2131821099), ToastHelper.ToastType.TOAST_TYPE_INFO);
    }

    /**
     * Removal uses the Comment's equals. The method does nothing while the adapter has no list
     * yet.
     */
    public void removeComment(Comment comment) {
        if (commentAdapter.getComments() == null) {
            return;
        }
        commentAdapter.getComments().remove(comment);
        commentAdapter.notifyDataSetChanged();

    }

    /**
     * Removes the comment from the replies of the floor given by its main floor id, then refreshes
     * the whole list.
     */
    public void updateComment(Comment comment) {
        commentAdapter.removeReply(comment.getMainFloorId(), comment);
        commentAdapter.notifyDataSetChanged();

    }

    /**
     * Calls WorkHelper.reportItem with the user, work and comment ids. Only on success does the
     * comment leave the list and the work's count drop by one. A failure toast appends the
     * helper's message.
     */
    public final void deleteComment(final Comment comment) {
        WorkHelper.reportItem(AppState2.currentUser.getId(), work.getId(), comment.getId(), new WorkHelper.SimpleCallback() {

            @Override
            public void onFailed(String msg) {
                ToastHelper.showToast(TextCodec.decryptText("") + msg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }

            @Override
            public void onSuccess() {
                WorkDetailFragment.this.removeComment(comment);
                WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                        .setCommentCount(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getCommentCount() - 1);
                WorkDetailFragment fragment = WorkDetailFragment.this;
                WorkDetailFragment.callUpdateCommentCount(fragment, WorkDetailFragment.getShareWork(fragment).getCommentCount());
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            }
        });
    }

    /**
     * Confirms deletion of the current work. When it belongs to at least one album, status 8 swaps
     * the message and any other status adds a checkbox. The ids list passed to
     * WorkHelper.updateAlbumWork holds the work id only if the checkbox runnable ran.
     */
    public final void showDeleteWorkDialog() {
        final ArrayList<Integer> ids = new ArrayList<>();
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity()).setTitle(2131821684).setMessage(2131821184);
        boolean empty = false;
        // The loop sets its flag as soon as it finds one non-null album. A list holding only nulls
        // leaves the dialog without the album handling.
        if (work.getAlbums() != null && work.getAlbums().size() > 0) {
            for (PaintAlbum album : work.getAlbums()) {
                if (album != null) {
                    empty = true;
                    break;
                }
            }
        }
        if (empty) {
            if (work.getStatus() == 8) {
                builder.setMessage(2131821185);
            } else {
                builder.setCheckBox(2131821183, new Runnable() {
                    @Override
                    public void run() {
                        ids.add(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId());
                    }
                });
            }
        }
        builder.setNegativeButton(2131820870, null)
                .setPositiveButton(2131823272, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success the host activity finishes, an IdList event announces the
                        // removed id, and the current user's works count drops by one before the
                        // user is re-posted.
                        WorkHelper.updateAlbumWork(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId(), ids, new WorkHelper.SimpleCallback() {
                            @Override
                            public void onFailed(String msg) {
                                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                            }

                            @Override
                            public void onSuccess() {
                                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).finish();
                                }
                                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                                AppEventBus.getDefault().post(new IdList(Integer.valueOf(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId())));
                                AppState2.currentUser.setWorksCount(AppState2.currentUser.getWorksCount() - 1);
                                AppEventBus.getDefault().post(AppState2.currentUser);
                            }
                        });
                    }
                });
        builder.build().show();

    }

    public final void openRecommendSettings() {
        // A video path on the picture makes RecommendSettingActivity start with its second flag
        // set to true.
        boolean useNextActivity = work.getPic() != null && !TextUtils.isEmpty(work.getPic().getVideoPath());
        RecommendSettingActivity.startFromActivity(getActivity(), work.getId(), useNextActivity);
    }

    public final void dismissPopup() {
        // The popup reference is dropped once dismissed, so showHintBubble always builds a new
        // one.
        if (bubblePopup != null && bubblePopup.isShowing()) {
            bubblePopup.dismiss();
            bubblePopup = null;
        }
    }

    /**
     * Runs the follow change through SocialHelper. On success it maps the user's follow state 0 to
     * 1, 1 to 0, 2 to 3 and 3 to 2; any other value takes type. The new state is posted in a
     * Dimensions event together with scrollPosition.
     */
    public final void followUser(final BaseUser user, final int type) {
        SocialHelper.runWithConfirm(getContext(), type, AppState2.currentUser.getId(), user.getId(), new SocialHelper.ActionListener() {
            @Override
            public void onFailed(String msg) {
                ToastHelper.showToast(msg, ToastHelper.ToastType.TOAST_TYPE_ERROR);

            }

            @Override
            public int onSuccess() {
                int targetState = type;
                if (user.getIsFollow() == 0) {
                    targetState = 1;
                } else if (user.getIsFollow() == 1) {
                    targetState = 0;
                } else if (user.getIsFollow() == 2) {
                    targetState = 3;
                } else if (user.getIsFollow() == 3) {
                    targetState = 2;
                }
                user.setIsFollow(targetState);
                AppEventBus.getDefault().post(new Dimensions(user.getId(), targetState, WorkDetailFragment.getScrollPosition(WorkDetailFragment.this)));
                // The return value is -1 when type is below 1 (an unfollow from toggleFollow) and
                // 1 otherwise.
                return type < 1 ? -1 : 1;
            }
        });
    }

    /**
     * Requests page commentPage in order currentPage for workId. The result returns through
     * onSuccess or onFail, and nothing is sent while the presenter is null.
     */
    public void loadComments() {
        CommentListParam commentListParam = new CommentListParam(workId, 1, commentPage, currentPage);
        if (presenter != null) {
            presenter.get(commentListParam);
        }
    }

    /**
     * Draws a share poster from blurBitmap with the work link code, avatar and name, tags and
     * content text, badge and footer divider, then saves it to the save directory. blurBitmap and
     * the work's user must be non-null, so callers load both first.
     */
    public final void createShareImage() {
        int originalWidth = blurBitmap.getWidth(); // 图片原寬度
        int originalHeight = blurBitmap.getHeight(); // 图片原高度

        PosterBuilder shareCardBuilder = new PosterBuilder(blurBitmap, originalWidth, originalHeight, true, true);

        shareCardBuilder.drawCodeBlock(String.format(StringConstants.workLinkFormat, "" + work.getId()));
        shareCardBuilder.drawIconWithLabel(avatarBitmap, work.getUser().getRealName());
        shareCardBuilder.drawTitleAndSubtitle(work.getTags(), contentText.getText().toString());
        shareCardBuilder.drawBadge(work.getUser().getRealName());
        shareCardBuilder.drawFooterDivider();

        // A false return from saveBitmap is reported with an error toast. No retry follows.
        boolean writeSuccess = FileHelper.saveBitmap(FileHelper.getSaveDir(), shareCardBuilder.getResult(), false, 72, 95);
        if (!writeSuccess) {
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    /**
     * Fetches the share details for the current work and user, then opens the share sheet through
     * showShareOptions. The loading dialog is dismissed on failure and after every response.
     */
    public final void shareWork() {
        showLoadingDialog();
        final String shareFailedMsg = ResourceHelper.getString(2131821573);
        WorkApi workApi = ApiManager.getInstance().createDefaultService(WorkApi.class);
        workApi.getShareDetail(work.getId(), AppState2.currentUser.getId()).enqueue(new ApiCallback<ShareDetailResult>() {
            @Override
            public void onFailure(ApiCall<ShareDetailResult> call, Throwable t) {
                WorkDetailFragment.this.dismissProgressDialog();
                ToastHelper.showToast(shareFailedMsg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }

            @Override
            public void onResponse(ApiCall<ShareDetailResult> call, Response2<ShareDetailResult> response) {
                ShareDetailResult result = response.body();
                if (result != null && result.getStatus() == 1) {
                    WorkDetailFragment.callShowShareOptions(WorkDetailFragment.this, result.getData());
                } else {
                    // A non-empty server message is appended to the generic failure text after a
                    // decoded separator. Otherwise only the generic text appears.
                    String errorMsg = (result == null || result.getMsg() == null) ? null : result.getMsg();
                    ToastHelper.showToast(
                            TextUtils.isEmpty(errorMsg) ? shareFailedMsg : shareFailedMsg + TextCodec.decryptText("") + errorMsg,
                            ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
                WorkDetailFragment.this.dismissProgressDialog();
            }
        });
    }
    /**
     * Host reference read only by notifyActivityState and handleBackPressed. Both do nothing while
     * it is null.
     */
    public WorkDetailNewActivity detailActivity;
    public View bodyView;
    public NoDataAndErrorDataView commentEmptyView;
    public Comment topActionComment;
    public String sourceKey;
    /**
     * Position passed back to the activity by notifyActivityWork.
     */
    public int workPosition;
    /**
     * First comment page kept aside when commentsReady is false. A later page result clears and
     * drops it.
     */
    public List<Comment> pendingComments;
    public TextView pagesText;
    public TextView descText;
    public TextView authorText;
    public NoDataAndErrorDataView workErrorView;
    public RecyclerView picsList;
    public MaskImageView imgCover;
    /**
     * Comment whose praise or unpraise is being confirmed. The success branches adjust it and then
     * reset the field to null.
     */
    public Comment praiseComment;
    /**
     * Guard that keeps loadWork to one request at a time. It is cleared on success and on failure.
     */
    public boolean isLoadingWork = false;
    public boolean isWatching = false;
    public boolean isLoadingComments = false;
    /**
     * Decides the pin branch of onSuccess: 1 pins the comment to the top, 2 unpins it.
     */
    public int topAction = 1;
    public boolean isPaused = false;
    public boolean collapseHeader = false;
    public boolean isPreview = false;
    /**
     * Set after every load attempt, whether it succeeded or failed. loadIfNeeded loads only while
     * it is false.
     */
    public boolean allLoaded = false;
    public boolean isPageVisible = false;
    public boolean pendingLoad = false;
    /**
     * While true, the first comment page goes straight into the adapter. While false, it waits in
     * pendingComments.
     */
    public boolean commentsReady = true;
    public boolean commentAdapterSet = false;
    /**
     * Source type and sub-type sent with praise, like and collect requests, and looked up in
     * StringTable for the praise analytics event.
     */
    public int sourceType = 0;
    public int subSourceType = 2;

    /**
     * Loads the work with sourceKey and isPreview through WorkHelper, allowing one call at a time.
     * On success it either parks the result, when the page is hidden, or binds it and records a
     * watch log entry. scrollToTop also returns the comment list to its first item.
     */
    public final void loadWork(int i, boolean scrollToTop) {
        if (isLoadingWork) {
            return;
        }
        isLoadingWork = true;
        WorkHelper.loadWork(i, sourceKey, isPreview, new WorkHelper.ResultCallback<Work>() {
            @Override
            public void onSuccess(Work work) {
                // The literal visibilities 8 and 0 are View.GONE and View.VISIBLE.
                WorkDetailFragment.getReplyCountText(WorkDetailFragment.this).setVisibility(8);
                WorkDetailFragment.getContentView(WorkDetailFragment.this).setVisibility(0);
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).setShareVisible(false);
                }
                WorkDetailFragment.setLoadingWork(WorkDetailFragment.this, false);
                // A hidden page keeps the server object in pendingWork and binds nothing.
                // setUserVisible(true) later puts that object into work and rebinds the page.
                if (!WorkDetailFragment.isTextVisible(WorkDetailFragment.this)) {
                    WorkDetailFragment.setPendingWork(WorkDetailFragment.this, work);
                    try {
                        // deep copy through a JSON round trip
                        Gson gson = new Gson();
                        WorkDetailFragment fragment = WorkDetailFragment.this;
                        // The Gson round trip gives work a separate copy, so edits made to work
                        // before the swap do not alter pendingWork. A serialization failure is
                        // only logged and leaves work unchanged.
                        WorkDetailFragment.setWork(fragment,
                                gson.fromJson(gson.toJson(WorkDetailFragment.getPendingWork(fragment)), Work.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                WorkDetailFragment.setWork(WorkDetailFragment.this, work);
                WorkDetailFragment.setAllLoaded(WorkDetailFragment.this, true);
                // The overlay is hidden when there is no work, when screenshots are allowed, or
                // when the viewer is the owner.
                if ((WorkDetailFragment.getShareWork(WorkDetailFragment.this) == null
                        || WorkDetailFragment.getShareWork(WorkDetailFragment.this).getNoScreenshot() == 0
                        || WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUserId()
                        == app.AppState2.currentUser.getId())
                        && WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).hideOverlay();
                }
                // The adapter gets the author id when the user object is present, and only the
                // target id otherwise.
                if (WorkDetailFragment.getCommentAdapter(WorkDetailFragment.this) != null) {
                    if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) != null
                            && WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUser() != null) {
                        WorkDetailFragment.getCommentAdapter(WorkDetailFragment.this)
                                .setSourceIds(WorkDetailFragment.getCommentTargetId(WorkDetailFragment.this),
                                WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUser().getId());
                    } else {
                        WorkDetailFragment.getCommentAdapter(WorkDetailFragment.this)
                                .setSourceType(WorkDetailFragment.getCommentTargetId(WorkDetailFragment.this));
                    }
                }
                if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) != null
                        && WorkDetailFragment.getShareWork(WorkDetailFragment.this).getTargetType() == 2) {
                    WorkDetailFragment.setCommentLoading(WorkDetailFragment.this, true);
                    WorkDetailFragment.setWatchStartTime(WorkDetailFragment.this, System.currentTimeMillis());
                    // A watch log entry is created only for target type 2 and only when none
                    // exists yet for this user and work, so repeated loads keep one entry. onPause
                    // later adds watch time to it.
                    if (app.draft.db.LogCache.getInstance()
                            .findLogItem(app.AppState2.currentUser.getId(),
                            WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId()) == null) {
                        LogModel.LogItem item = new LogModel.LogItem();
                        item.setFactionId(WorkDetailFragment.getCommentOffset(WorkDetailFragment.this));
                        item.setOccurTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
                        item.setTypeId(WorkDetailFragment.getSourceTypeId(WorkDetailFragment.this));
                        item.setUserId(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUserId());
                        item.setWatchTime(0);
                        item.setWorkId(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId());
                        if (WorkDetailFragment.getShareWork(WorkDetailFragment.this).getPic() != null) {
                            item.setPaintCount(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getPic()
                                    .getTotalLineCount());
                        }
                        app.draft.db.LogCache.getInstance().addLogItem(app.AppState2.currentUser.getId(), item);
                    }
                }
                WorkDetailFragment.getLoadingView(WorkDetailFragment.this).setVisibility(8);
                WorkDetailFragment.getBodyView(WorkDetailFragment.this).setVisibility(0);
                WorkDetailFragment fragment = WorkDetailFragment.this;
                // Binding goes through updateWorkView(Work), then applyWork with refresh set to
                // true.
                WorkDetailFragment.callBindWork(fragment, WorkDetailFragment.getShareWork(fragment));
                if (scrollToTop) {
                    // The scroll is wrapped in a catch-all, so a layout manager that is not a
                    // LinearLayoutManager silently skips it.
                    try {
                        if (WorkDetailFragment.this.getActivity() != null
                                && !WorkDetailFragment.this.getActivity().isDestroyed()
                                && !WorkDetailFragment.this.getActivity().isDestroyed()
                                && WorkDetailFragment.getEmptyRecycler(WorkDetailFragment.this) != null) {
                            ((LinearLayoutManager) WorkDetailFragment.getEmptyRecycler(WorkDetailFragment.this)
                                    .getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        }
                    } catch (Exception e) {}
                }
            }

            // Both failure paths mark the load as finished, hide the loading view and show the
            // error view. A non-empty message replaces the content with that text and shows it as
            // a toast; an empty one shows a generic toast and the error-data state. Either way the
            // host activity is finished when present.
            @Override
            public void onFailed(String s) {
                WorkDetailFragment.setAllLoaded(WorkDetailFragment.this, true);
                WorkDetailFragment.getLoadingView(WorkDetailFragment.this).setVisibility(8);
                WorkDetailFragment.getErrorView(WorkDetailFragment.this).setVisibility(0);
                WorkDetailFragment.setLoadingWork(WorkDetailFragment.this, false);
                if (!TextUtils.isEmpty(s)) {
                    WorkDetailFragment.getReplyCountText(WorkDetailFragment.this).setText(s);
                    WorkDetailFragment.getReplyCountText(WorkDetailFragment.this).setVisibility(0);
                    WorkDetailFragment.getContentView(WorkDetailFragment.this).setVisibility(8);
                    ToastHelper.showToast(s, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                        WorkDetailFragment.getHostActivity(WorkDetailFragment.this).setShareVisible(true);
                        WorkDetailFragment.getHostActivity(WorkDetailFragment.this).finish();
                    }
                } else {
                    ToastHelper.showToast(TextCodec.decryptText(""),
                            ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    WorkDetailFragment.getNoDataView(WorkDetailFragment.this).showType(NO_DATA_TYPE.ERROR_DATA);
                }
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).finish();
                }
            }
        });
    }

    /**
     * Only a WorkDetailNewActivity host receives the update, which carries the current work and
     * workPosition.
     */
    public final void notifyActivityWork() {
        FragmentActivity activity = getActivity();
        if (activity instanceof WorkDetailNewActivity) {
            ((WorkDetailNewActivity) activity).updateWork(work, workPosition);
        }
    }

    public Work getWork() {
        return work;
    }

    public final void notifyActivityState(boolean z) {
        WorkDetailNewActivity activity = detailActivity;
        if (activity != null) {
            activity.updateFocusButtonVisibility(z);
        }
    }

    /**
     * Schedules a reload through scheduleScroll, preferring workId when positive and falling back
     * to the loaded work's id. With neither, it only shows an error toast.
     */
    public void reloadWork() {
        int id = workId;
        if (id > 0) {
            scheduleScroll(id);
        } else {
            Work work = this.work;
            if (work != null) {
                scheduleScroll(work.getId());
            } else {
                ToastHelper.showToast(TextCodec.decryptText(""),
                        ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        }
    }

    /**
     * Rebinds through applyWork with refresh true, so checkUserLoaded shows its toast when the
     * user is missing.
     */
    public final void updateWorkView(Work work) {
        applyWork(work, true);
    }

    /**
     * Counts the activities tracked by ActivityTracker2. More than two returns true, exactly two
     * only when the bottom one is MainActivity, and one or none returns false. showShareOptions
     * uses it to decide whether to offer the member-select item.
     */
    public final boolean hasPreviousActivity() {
        int size = net.evretro.database.managers.ActivityTracker2.getInstance().activities.size();
        return size > 1 && (size != 2
                || net.evretro.database.managers.ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity);
    }

    /**
     * Returns true only when it actually closed the host's panel, so the caller can consume the
     * back press in that case alone.
     */
    public boolean handleBackPressed() {
        WorkDetailNewActivity activity = detailActivity;
        if (activity != null) {
            boolean popupShowing = activity.isPanelShowing();
            if (popupShowing) {
                detailActivity.hidePanel();
            }
            return popupShowing;
        }
        return false;
    }

    /**
     * Binds the risk warning, the picture read-only state, the main views and the share card. It
     * runs only while the activity is alive and the context exists. The parameter is checked only
     * for null, and the body reads this.work, so callers set the field first, as initData does.
     */
    public final void applyWork(Work work, boolean z) {
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && getContext() != null
                && work != null) {
            Object tag = riskWarn.getTag();
            boolean isStringTag = tag instanceof String;
            int i = 8;
            boolean z2 = true;
            if (isStringTag) {
                // tag holds "<workId><separator><shown flag>"
                String[] ss = ((String) tag).split(TextCodec.decryptText(""));
                int shown;
                if (ss.length > 1) {
                    try {
                        int parseInt = Integer.parseInt(ss[0]);
                        if (this.work.getId() == parseInt && Integer.parseInt(ss[1]) == 1) {
                            shown = 1;
                        } else {
                            shown = 0;
                        }
                    } catch (Exception e) {
                        shown = 0;
                    }
                } else {
                    shown = 0;
                }
                riskWarn.setVisibility(shown != 0 ? 0 : i);
            } else {
                riskWarn.setVisibility(8);
            }
            // Tips from the server override the tag check. They show the warning with display type
            // 101 and rewrite the tag, so a later rebind keeps the warning.
            if (!TextUtils.isEmpty(this.work.getTips())) {
                riskWarn.setDisplayType(101);
                riskWarn.setRiskText(this.work.getTips());
                riskWarn.setVisibility(0);
                riskWarn.setTag(this.work.getId() + TextCodec.decryptText("") + "1");
            }
            WorkDetailMutilPicsAdapter picsAdapter = this.picsAdapter;
            if (picsAdapter != null) {
                // The pictures become read-only exactly when the risk warning is visible.
                picsAdapter.setReadOnly(riskWarn.getVisibility() != 0 ? false : z2);
            }
            updateWorkView(z);
            showShareCard();
            if (collapseHeader) {
                appBarLayout.setExpanded(false);
            }
        }
    }

    /**
     * Loads only when the work has not been loaded yet and the page is visible. Every other call
     * records pendingLoad instead.
     */
    public void loadIfNeeded() {
        if (!allLoaded && isPageVisible) {
            reportStatsOnce();
            reloadWork();
            return;
        }
        pendingLoad = true;
    }

    /**
     * Non-video works give up audio focus. A video work requests exclusive transient focus on the
     * music stream, and only while other music is already playing.
     */
    public void updateAudioFocus(Work work) {
        String s = work != null && work.getPic() != null ? work.getPic().getVideoPath() : null;
        if (audioManager == null) {
            audioManager = (AudioManager) DrawApplication.getInstance().getSystemService(TextCodec.decryptText(""));
        }
        if (!TextUtils.isEmpty(s)) {
            if (audioManager.isMusicActive()) {
                audioManager.requestAudioFocus(this, 3, 4);
            }
        } else {
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Dispatches presenter results by request code. The 103005 branch sets topSeq and moves the
     * comment; 105001 tracks the send-to-fans action; 103001 carries a comment page; 103002 and
     * 103003 confirm a praise and an unpraise.
     */
    @Override
    public void onSuccess(IParam param, ResultBase base) {
        if (103005 == param.code()) {
            int action = topAction;
            if (action == 1) {
                // Pinning sets topSeq to 1 and moves the comment to index 0. Unpinning sets it to
                // 0 and reinserts it before the first unpinned comment.
                topActionComment.setTopSeq(1);
                addComment(topActionComment, true);
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            } else if (action == 2) {
                topActionComment.setTopSeq(0);
                addComment(topActionComment, false);
                ToastHelper.showToastRes(2131820592, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            }
        } else if (105001 == param.code()) {
            reportRecommendTrack(RecommendTrackType.RecommendTrackTypeShareToFans, 0L);
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
        } else if (param.code() == 103001) {
            CommentWithReplyBean bean = (CommentWithReplyBean) base;
            // Page 1 replaces the whole list and reattaches the adapter while commentsReady is
            // true. While it is false, the page is held in pendingComments.
            if (commentPage == 1) {
                commentsLoaded = true;
                if (commentsReady) {
                    commentAdapter.setComments(bean.getData().getComments());
                    commentList.setAdapter(commentAdapter);
                    commentAdapterSet = true;
                } else {
                    this.pendingComments = bean.getData().getComments();
                }
            } else {
                List<Comment> pendingComments = this.pendingComments;
                if (pendingComments != null) {
                    pendingComments.clear();
                    this.pendingComments = null;
                }
                if (bean.getData().getComments() != null && bean.getData().getComments().size() != 0) {
                    commentAdapter.addComments(bean.getData().getComments());
                    commentAdapter.notifyDataSetChanged();
                }
            }
            // Once the server reports no more data, load-more stops offering further pages.
            if (!bean.isHasMore()) {
                refreshLayout.setNoMoreData(true);
            }
            isLoadingComments = false;
            isLoadingMore = false;
            // The page counter grows after every successful page, page 1 included, so the next
            // load-more requests page 2.
            commentPage++;
            refreshLayout.finishLoadMore();
        } else if (param.code() == 103002) {
            Comment comment = praiseComment;
            if (comment != null) {
                comment.setIsPraised(true);
                CommentBase praised = praiseComment;
                praised.setPraiseCount(praised.getPraiseCount() + 1);
                commentAdapter.notifyDataSetChanged();
                praiseComment = null;
                // The praise analytics event is sent only when StringTable has text for this
                // source type and sub-type.
                String s = app.text2.StringTable.getTextForMode(sourceType, subSourceType);
                if (!TextUtils.isEmpty(s)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(TextCodec.decryptText(""), s);
                    map.put(TextCodec.decryptText(""), app.text2.StringTable.getText(sourceType));
                    map.put(TextCodec.decryptText(""), app.text2.StringTable.getTextForIndex(subSourceType));
                    TalkingDataSDK.onEvent(DrawApplication.getInstance(),
                            TextCodec.decryptText(""), map);
                }
            }
        } else if (param.code() == 103003) {
            Comment comment = praiseComment;
            if (comment != null) {
                comment.setIsPraised(false);
                CommentBase praised = praiseComment;
                praised.setPraiseCount(praised.getPraiseCount() - 1);
                commentAdapter.notifyDataSetChanged();
                praiseComment = null;
            }
        }
    }

    /**
     * Flips the like state of the current work. likeState is 1 minus isLike, so 0 becomes 1 (like)
     * and 1 becomes 0 (unlike). On success the like count and hot point both move by one in that
     * direction, the views refresh and a PagingWindow event announces the new count.
     */
    public final void toggleLike() {
        Work work = this.work;
        if (work == null) {
            return;
        }
        int likeState = 1 - work.getIsLike();
        Work currentWork = this.work;
        WorkHelper.toggleWorkLike(currentWork, sourceType, subSourceType, currentWork.isWork(), new WorkHelper.SimpleCallback() {
            @Override
            public void onFailed(String s) {
                ToastHelper.showToast(s, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }

            @Override
            public void onSuccess() {
                if (likeState > 0) {
                    WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                            .setLikeCount(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getLikeCount() + 1);
                    WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                            .setHotPoint(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getHotPoint() + 1);
                    WorkDetailFragment.callReportRecommendTrack(WorkDetailFragment.this,
                            RecommendTrackType.RecommendTrackTypeLike, 0L);
                } else {
                    WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                            .setLikeCount(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getLikeCount() - 1);
                    WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                            .setHotPoint(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getHotPoint() - 1);
                }
                WorkDetailFragment.getHotPointText(WorkDetailFragment.this)
                        .setText("" + WorkDetailFragment.getShareWork(WorkDetailFragment.this).getHotPoint());
                WorkDetailFragment.callSetLikeState(WorkDetailFragment.this, likeState);
                WorkDetailFragment.callUpdateCounts(WorkDetailFragment.this);
                EventBus.getDefault()
                        .post(new PagingWindow(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId(),
                        WorkDetailFragment.getShareWork(WorkDetailFragment.this).getLikeCount(), likeState));
            }
        });
    }

    /**
     * Falls back to a bundled image when no avatar has been loaded, then draws the poster.
     * blurBitmap must already be set.
     */
    public final void shareWorkImage() {
        if (avatarBitmap == null) {
            avatarBitmap = BitmapFactory.decodeResource(getResources(), 2131623982);
        }
        createShareImage();
    }

    /**
     * Requires a login and a loaded author. A follow state below 1 or equal to 3 sends type 1
     * (follow); states 1 and 2 send 0. A different analytics event is logged for each direction.
     */
    public void toggleFollow() {
        if (app.collect.LoginGuard.redirectIfNotLoggedIn(getActivity())) {
            return;
        }
        if (!checkUserLoadedWithToast()) {
            return;
        }
        int i = 0;
        if (work.getUser().getIsFollow() < 1 || work.getUser().getIsFollow() == 3) {
            i = 1;
        }
        followUser(work.getUser(), i);
        Map<String, Object> map = new HashMap<>();
        if (i == 1) {
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0.0, map);
        } else {
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0.0, map);
        }
    }
    /**
     * Message code that makes messageHandler call loadWork with the id in arg1.
     */
    private static final int MSG_ID_AUTO_SCROLL = 1032;
    /**
     * Message code that makes messageHandler call loadComments.
     */
    private static final int MSG_ID_DELAYED_LOAD = 1033;
    public View bottomBarView2;
    public TextView nameText;

    /**
     * Requires a login, then runs the wallet check. Only on success is replyComment cleared, so
     * the input posts a top-level comment, and the comment input opens. An error does nothing.
     */
    public final void showConfirmDialog() {
        if (LoginGuard.redirectIfNotLoggedIn(getActivity()))
            return;

        commentPresenter.checkWalletOrError(new FailableCallback() {

            @Override
            public void onSuccess() {
                WorkDetailFragment.setReplyComment(WorkDetailFragment.this, null);
                WorkDetailFragment.callShowCommentDialog(WorkDetailFragment.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Makes sure an avatar bitmap exists before shareWork runs. A cached bitmap or a work without
     * a user goes straight to shareWork. Otherwise the avatar is loaded as a circle crop, and
     * every outcome, success, load failure or Glide exception, ends in shareWork.
     */
    public final void loadAvatarBitmap() {
        if (avatarBitmap == null) {
            if (work.getUser() == null) {
                shareWork();
            } else {
                try {
                    RequestOptions requestOptions = new RequestOptions()
                            .fitCenter()
                            .placeholder(2131231697)
                            .error(2131231697)
                            .transform(new CircleCropTransformation());
                    GlideUtil
                            .requestWithFragment(this)
                            .asBitmap()
                            .load(WorkDetailFragment.this.work.getUser().getAvatar())
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) == null) {
                                        return;
                                    }
                                    WorkDetailFragment.setAvatarBitmap(WorkDetailFragment.this, resource);
                                    WorkDetailFragment.callShareWork(WorkDetailFragment.this);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    if (errorDrawable instanceof BitmapDrawable) {
                                        WorkDetailFragment.setAvatarBitmap(WorkDetailFragment.this,
                                                ((BitmapDrawable) errorDrawable).getBitmap());
                                    }

                                    if (WorkDetailFragment.getAvatarBitmap(WorkDetailFragment.this) == null) {
                                        WorkDetailFragment.setAvatarBitmap(WorkDetailFragment.this,
                                                BitmapFactory.decodeResource(getResources(), 2131231697));
                                    }
                                    WorkDetailFragment.callShareWork(WorkDetailFragment.this);
                                }
                            });
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                    shareWork();
                }
            }
        } else {
            shareWork();
        }
    }

    /**
     * Handles the open action and also serves as the player's retry callback. On a blocked page
     * the owner sees a warning and others get the report sheet. Otherwise works without any image
     * share directly, and works with images first make sure blurBitmap is loaded.
     */
    public void onOpenClick() {
        if (!checkUserLoadedWithToast())
            return;
        if (footerView2.getVisibility() == View.VISIBLE) {
            if (work.getUserId() == AppState2.currentUser.getId()) {
                ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
            } else {
                showReportPopup();
            }
        } else {
            if (work.getPic() == null && (work.getMultiImages() == null || work.getMultiImages().size() <= 0)) {
                shareWork();
            } else {
                if (blurBitmap == null) { // 图片未加载完
                    // Loads the full image with a callback so that loadImage stores blurBitmap. A
                    // null bitmap after completion means the image could not load, and sharing
                    // stops with a warning.
                    loadImage(true, new Callback2() {
                        @Override
                        public void onComplete() {
                            if (WorkDetailFragment.getBlurBitmap(WorkDetailFragment.this) == null) {
                                ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                                return;
                            }
                            WorkDetailFragment.callLoadAvatarBitmap(WorkDetailFragment.this);
                        }
                    });
                } else { // 图片已加载完
                    loadAvatarBitmap();
                }
            }
        }
    }

    /**
     * Opens the replay for works with a paint file and a loaded author. Paint versions up to 32
     * start ReplayActivity. A higher version with a dictionary limit and tips shows those tips
     * when it exceeds the limit; otherwise the user is offered an update check. For example,
     * version 40 against limit 35 shows the tips, while version 33 against limit 35 offers the
     * update.
     */
    public final void openReplay() {
        Work work = this.work;
        if (work != null && work.getPic() != null && !TextUtils.isEmpty(this.work.getPic().getFilePath())) {
            if (this.work.getUser() == null) {
                ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                return;
            }
            Dictionary dictionary = Dictionary.INSTANCE;
            PaintVer paintVer = dictionary.getPaintVer();
            if (32 >= this.work.getPic().getPaintVer()) {
                ReplayActivity.startExternalReplay(getContext(), this.work.getPic(), this.work.getUser(), false,
                        this.work.getIsMultiPaint(), this.work.getUser().getVipId() > 0,
                        String.valueOf(this.work.getId()), this.work.getNoScreenshot());
            } else if (paintVer != null && paintVer.getPaint_data_ver() > 0 && !TextUtils.isEmpty(paintVer.getTips())
                    && this.work.getPic().getPaintVer() > paintVer.getPaint_data_ver()) {
                new CommonDialog.Builder(getContext()).setMessage(dictionary.getPaintVer().getTips())
                        .setPositiveButton(2131821604, null).create().show();
            } else if (getContext() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(true);
                builder.setTitle(TextCodec.decode(""));
                builder.setMessage(TextCodec.decode(""));
                builder.setPositiveButton(TextCodec.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        WorkDetailFragment.getPermissionHelper(WorkDetailFragment.this).setShowResultToast(true);
                        WorkDetailFragment.getPermissionHelper(WorkDetailFragment.this).setCancelable(false);
                        WorkDetailFragment.getPermissionHelper(WorkDetailFragment.this)
                                .checkUpdate(WorkDetailFragment.this.getActivity());
                    }
                }).setNegativeButton(TextCodec.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        } else {
            ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    /**
     * Sends cancelRecommend for the current user and work, then shows a success toast or the
     * failure text with the server message appended after a decoded separator. The recent-push
     * dialog in showShareOptions calls it.
     */
    public final void deleteWork() {
        showLoadingDialog();
        final String errorMessage = ResourceHelper.getString(2131822683);

        ApiManager.getInstance().createDefaultService(WorkApi.class)
                .cancelRecommend(AppState2.currentUser.getId(), work.getId())
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        WorkDetailFragment.this.dismissProgressDialog();
                        ToastHelper.showToast(errorMessage, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }

                    @Override
                    public void onResponse(ApiCall<ResultBase> call, ApiResponse<ResultBase> response) {
                        ResultBase resultBase = response.body();
                        if (resultBase != null && resultBase.getStatus() == 1) {
                            ToastHelper.showToast(2131822685, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                        } else {
                            String msg = null;
                            if (resultBase != null && resultBase.getMsg() != null) {
                                msg = resultBase.getMsg();
                            }
                            if (TextUtils.isEmpty(msg)) {
                                msg = errorMessage;
                            } else {
                                msg = errorMessage + TextCodec.decode("") + msg;
                            }
                            ToastHelper.showToast(msg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                        WorkDetailFragment.this.dismissProgressDialog();
                    }
                });
    }

    /**
     * Ids of zero or less are ignored. Each call posts another message, and setUserVisible(false)
     * removes all pending ones.
     */
    public final void scheduleScroll(int i) {
        if (i > 0) {
            Message message = new Message();
            message.what = MSG_ID_AUTO_SCROLL;
            message.arg1 = i;
            messageHandler.sendMessageDelayed(message, 50L);
        }
    }

    public final void postDelayedLoad() {
        Message message = new Message();
        message.what = MSG_ID_DELAYED_LOAD;
        messageHandler.sendMessageDelayed(message, 50L);
    }

    /**
     * Called with the page's visibility. Becoming visible applies a parked work, or schedules a
     * reload when auto-play is off, then shows held comments or schedules a comment load. Becoming
     * hidden cancels both pending loads.
     */
    public void setUserVisible(boolean z) {
        isTextVisible = z;
        if (z) {
            if (pendingWork != null) {
                work = pendingWork;
                updateWorkView(work);
                placeholderView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                pendingWork = null;
            } else {
                if (!autoPlayEnabled) {
                    scheduleScroll(workId);
                }
            }

            // After held comments are applied, isTextVisible is set back to false, so a loadWork
            // result that arrives afterwards is parked in pendingWork again.
            if (comments != null && comments.size() > 0) { // 有评论
                ArrayList<Comment> comments = new ArrayList<>();
                comments.addAll(this.comments);
                commentAdapter.setComments(comments);
                commentList.setAdapter(commentAdapter);
                this.comments.clear();
                this.comments = null;
                isTextVisible = false;
            } else if (!commentsLoaded || !commentsShown) {
                postDelayedLoad();
            }
        } else {
            messageHandler.removeMessages(MSG_ID_DELAYED_LOAD);
            messageHandler.removeMessages(MSG_ID_AUTO_SCROLL);
        }
    }

    /**
     * Keeps a weak reference to contentText in AppState.targetTextView, which onDestroyView
     * clears. Content containing a decoded marker is rendered as HTML; other content is linkified
     * with every newline doubled. Tapped URLs open through DeepLinkHandler and count as handled
     * only while an activity is attached.
     */
    public final void renderContent(String content) {
        AppState.targetTextView = new WeakReference<>(contentText);
        (content.contains(TextCodec.decode(""))
                ? RichText.OooO0oO(LinkRenderer.renderHtml(content))
                : RichText.OooO0oo(LinkRenderer.linkify(content.replaceAll("\n", "\n\n"))))
                .OooO0OO(new UrlClickListener() {
                    @Override
                    public boolean onUrlClick(String url) {
                        if (WorkDetailFragment.this.getActivity() != null) {
                            DeepLinkHandler.openUriString(WorkDetailFragment.this.getActivity(), url, "", VerifyLinkSource.WORK);
                            return true;
                        }
                        return false;
                    }
                }).into(contentText);
    }

    /**
     * Bottom sheet for adding the collected item to existing folders. The new-folder button
     * switches to showCollectFolderDialog with the same id, and commit adds collectionId to every
     * selected folder. Committing with no folder selected dismisses the progress dialog and shows
     * a toast.
     */
    public final void showCollectDialog(int collectionId) {
        BaseBottomSheetDialog dialog = new BaseBottomSheetDialog(getContext(), 2131886102);
        View view = LayoutInflater.from(getContext()).inflate(2131493222, null);
        Drawable backgroundDrawable = ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(12.0F), 0);
        view.setBackground(backgroundDrawable);
        ImageView ivClose = (ImageView) view.findViewById(com.meishu.sdk.R.id.iv_close);
        View mTvAddNewFolder = view.findViewById(2131296701);
        OtherCollectFolderListView otherCollectFolderListView = (OtherCollectFolderListView) view.findViewById(2131297520);
        TextView tvCommit = (TextView) view.findViewById(2131300379);
        View.OnClickListener onClickListener = v -> {
            int id = v.getId();
            if (id == 2131296701) {
                dialog.dismiss();
                WorkDetailFragment.callShowCollectFolderDialog(WorkDetailFragment.this, collectionId);
            } else if (id == com.meishu.sdk.R.id.iv_close) {
                dialog.dismiss();
            } else if (id == 2131300379) {
                showLoadingDialog();

                ArrayList<CollectFolderModel> list = otherCollectFolderListView.getSelectedList();
                if (list != null && list.size() > 0) {
                    ArrayList<Integer> integers = new ArrayList<>();
                    integers.add(collectionId);
                    CollectManager.addCollectsToFolders(integers, list, new CollectManager.NamesCallback() {
                        @Override
                        public void onSuccess(ArrayList<String> names) {
                            WorkDetailFragment.this.dismissProgressDialog();
                            dialog.dismiss();

                            // After a successful add, moreView is shown with the folder names and
                            // hidden again after 5 seconds. Clearing uiHandler first keeps an
                            // earlier hide from cutting this one short.
                            WorkDetailFragment.getProgressView(WorkDetailFragment.this).setTag(0);
                            WorkDetailFragment.getUiHandler(WorkDetailFragment.this).removeCallbacksAndMessages(null);
                            WorkDetailFragment.getUiHandler(WorkDetailFragment.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    WorkDetailFragment.getMoreView(WorkDetailFragment.this).setVisibility(View.GONE);
                                }
                            }, 5000L);
                            WorkDetailFragment.getMoreView(WorkDetailFragment.this).setVisibility(View.VISIBLE);
                            WorkDetailFragment.getProgressView(WorkDetailFragment.this).setVisibility(View.GONE);
                            // Each folder name is wrapped in decoded pieces. One trailing
                            // character is removed when the text ends with the decoded suffix.
                            StringBuilder content = new StringBuilder(TextCodec.decode(""));
                            for (int i = 0; i < names.size(); i++) {
                                content.append(TextCodec.decode(""));
                                content.append(names.get(i));
                                content.append(TextCodec.decode(""));
                                content.append(TextCodec.decode(""));
                            }
                            String s = content.toString();
                            if (s.endsWith(TextCodec.decode(""))) {
                                s = s.substring(0, s.length() - 1);
                            }
                            WorkDetailFragment.getTitleBarText(WorkDetailFragment.this).setText(s);
                        }

                        @Override
                        public void onFailed(String s) {
                            WorkDetailFragment.this.dismissProgressDialog();
                            ToastHelper.showToast(s);
                        }
                    });
                } else {
                    dismissProgressDialog();
                    ToastHelper.showToast(TextCodec.decode(""));
                }
            }
        };

        ivClose.setOnClickListener(onClickListener);
        mTvAddNewFolder.setOnClickListener(onClickListener);
        tvCommit.setOnClickListener(onClickListener);
        otherCollectFolderListView.setCurFolderId(0, false);

        dialog.setContentView(view);
        // After setContentView, the sheet's FrameLayout container is the view's parent. Making it
        // transparent lets the 12 dp rounded background show, and the sheet opens expanded and
        // cannot be dragged away.
        ViewParent parent = view.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).setBackgroundColor(Color.TRANSPARENT);

            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
        }
        dialog.show();
    }

    public interface ImageLoadCallback {
        void onComplete();
    }
    /**
     * Pin request value sent in TopCommentParam. showCommentActionView sets it to 2 for an already
     * pinned comment and to 1 otherwise.
     */
    public int commentPage2 = 1;

    /**
     * Shows the work's share card below the content. The stub is inflated once and its views
     * cached. The link is stored as the card's tag, and a type 4 card shows the extra label.
     * Without a card, the card stays hidden.
     */
    public final void showShareCard() {
        if (avatarLayout != null) {
            avatarLayout.setVisibility(View.GONE);
        }
        ShareCardModel card = work.getCard();
        if (card == null) {
            return;
        }

        if (avatarLayout == null) {
            avatarStub.setLayoutResource(2131493351);
            avatarLayout = (RRelativeLayout) avatarStub.inflate();
            maskImage = avatarLayout.findViewById(2131299519);
            countText2 = avatarLayout.findViewById(2131299520);
            descriptionText = avatarLayout.findViewById(2131299518);
            emptyTipText = avatarLayout.findViewById(2131296933);
            emptyTipText.setBackground(ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(4),
                    Color.parseColor(TextCodec.decrypt(""))));
        }
        avatarLayout.setOnClickListener(this);
        avatarLayout.setTag(card.getLink());

        emptyTipText.setVisibility(card.getType() == 4 ? View.VISIBLE : View.GONE);
        countText2.setText(card.getTitle());
        descriptionText.setText(card.getDescription());
        try {
            AppRequestOptions requestOptions = new AppRequestOptions()
                    .transform(new RoundedCornersTransformation(4));
            GlideUtil.requestWithFragmentActivity(getActivity())
                    .load(card.getCoverUrl())
                    .apply(requestOptions)
                    .listener(new WebpFallbackListener(requestOptions))
                    .into(maskImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        avatarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the work's main image, sizes the image containers to the screen width, and, when
     * full is true, loads the image into the cover view or the long-image view. When a callback is
     * given, blurBitmap is set to the loaded bitmap before the callback fires. The callback also
     * fires on a null work, a Glide exception and a missing image, so callers are never left
     * waiting.
     */
    public final void loadImage(boolean full, final Callback2 callback) {
        if (work == null) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        Picture picture = work.getPic();
        List<TextWorkPic> pics = work.getPics();
        String imgPath = null;
        int width = 0, height = 0;
        boolean multiv = false;
        // Image text works use their first picture, preferring the watermarked path and defaulting
        // to 300 by 300 when the size is unknown. Other works use the picture's cover size,
        // falling back to its full size, or the first text-work picture when there is no picture.
        if (work.getTargetType() == 6 && work.getMultiImages() != null
                && work.getMultiImages().size() > 0) {
            Picture pic = work.getMultiImages().get(0);
            imgPath = pic.getWmPath();
            if (imgPath == null) {
                imgPath = pic.getImgPath();
            }
            width = pic.getWidth() > 0 && pic.getHeight() > 0 ? pic.getWidth() : 300;
            height = pic.getWidth() > 0 && pic.getHeight() > 0 ? pic.getHeight() : 300;
        } else if (picture == null) {
            if (pics != null && !pics.isEmpty() && work.getTargetType() != 6) {
                imgPath = pics.get(0).getImgPath();
                width = pics.get(0).getWidth();
                height = pics.get(0).getHeight();
                multiv = true;
            }
        } else {
            imgPath = picture.getWmPath();
            width = picture.getCoverWidth();
            height = picture.getCoverHeight();
            if (picture.getCoverWidth() > 0 && picture.getCoverHeight() > 0) {
                width = picture.getCoverWidth();
                height = picture.getCoverHeight();
            } else {
                width = picture.getWidth();
                height = picture.getHeight();
            }
            keyword = picture.getVideoPath();
        }
        // The display height keeps the aspect ratio at screen width. For example, a 600 by 1200
        // image on a 1080-pixel screen gives 2160. A width of 0 makes the float division infinite
        // and the cast yields Integer.MAX_VALUE, while 0 by 0 gives NaN and casts to 0.
        int h = (int) ((float) AppState2.screenWidth / (float) width * height);
        if (work.getTargetType() != 6) {
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            layoutParams.width = AppState2.screenWidth;
            layoutParams.height = h;
        }
        // The stacked height of all pictures is each picture's height scaled to screen width, plus
        // an 8 dp gap between neighbours. For example, 1000 by 500 and an unsized picture on a
        // 1080 screen give 540 plus 1080 plus one gap. The int compound addition truncates at each
        // step.
        if (recyclerView.getVisibility() == View.VISIBLE
                && work.getMultiImages() != null && work.getMultiImages().size() > 0) {
            int coverHeight = 0;
            for (int i = 0; i < work.getMultiImages().size(); i++) {
                Picture pic = work.getMultiImages().get(i);
                if (pic.getCoverWidth() > 0 && pic.getCoverHeight() > 0) {
                    coverHeight += (float) pic.getCoverHeight() * 1f / pic.getCoverWidth()
                            * AppState2.screenWidth;
                } else if (pic.getWidth() > 0 && pic.getHeight() > 0) {
                    coverHeight += (float) pic.getHeight() * 1f / pic.getWidth()
                            * AppState2.screenWidth;
                } else {
                    coverHeight += AppState2.screenWidth;
                }
            }
            coverHeight += DisplayUtils.dpToPx(8) * (work.getMultiImages().size() - 1);
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            layoutParams.width = AppState2.screenWidth;
            layoutParams.height = coverHeight - 2;
            ViewGroup.LayoutParams rvParams = recyclerView.getLayoutParams();
            rvParams.width = AppState2.screenWidth;
            rvParams.height = layoutParams.height;
        }
        if (coverImage.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverImage.setLayoutParams(layoutParams);
        }
        if (scaleImageView.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = scaleImageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            scaleImageView.setLayoutParams(layoutParams);
        }

        if (full) {
            if (!TextUtils.isEmpty(imgPath)) {
                ImageUtils.LongImgType imgType = ImageUtils.getLongImgType(width, height);
                RequestOptions options = new RequestOptions().fitCenter();
                // Text work pictures are loaded without a fixed size
                if (!multiv) {
                    options = options.override(AppState2.screenWidth, h);
                }

                // Images that are neither normal nor horizontally long go to the subsampling view,
                // which can pan a bitmap larger than the screen.
                if (imgType != ImageUtils.LongImgType.NORMAL && imgType != ImageUtils.LongImgType.HORIZONTAL_LONG) {
                    try {
                        final String originImageUrl = imgPath;
                        final int finalW = width, finalH = height;
                        int showW = AppState2.screenWidth, showH = h;
                        final ImageUtils.LongImgType finalImgType = imgType;
                        // 优化长图浏览性能，防止OOM和画布超限
                        int maxSize = EglUtils.getMaxTextureSize();
                        if (h > maxSize) {
                            showH = maxSize - 1;
                            showW = (int) ((float) AppState2.screenWidth / h * showH);
                            options = options.override(showW, showH);
                        }
                        final int targetW = showW, targetH = showH;

                        GlideUtil.requestWithContext(getContext())
                                .asBitmap().load(imgPath).apply(options).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull final Bitmap resource,
                                                        final @Nullable Transition<? super Bitmap> transition) {
                                if (getShareWork(WorkDetailFragment.this) == null) {
                                    return;
                                }
                                int rW, rH;
                                rW = resource.getWidth();
                                rH = resource.getHeight();
                                // Downscale bitmaps larger than 6000 x 6000 pixels in area
                                if (rW * rH > 36000000) {
                                    // The factor is the square root of 36,000,000 over the pixel
                                    // count, so the area shrinks to about 36 megapixels. For
                                    // example, 8000 by 6000 scales by about 0.866 to roughly 6928
                                    // by 5196. The compound assignments truncate to int.
                                    double sqrt = Math.sqrt((float) 6000 * 6000 / (rW * rH));
                                    rW *= sqrt;
                                    rH *= sqrt;
                                }
                                final Bitmap newResource = Bitmap.createScaledBitmap(resource, rW, rH, false);

                                final int newWidth = finalW, newHeight = finalH;
                                // Another user's image is sent for checking only while no risk
                                // warning is shown and its URL has not been checked yet. The URL
                                // is recorded before the call, so the same image is never sent
                                // twice, and the result returns to onProcessResult.
                                if (getShareWork(WorkDetailFragment.this).getUser() != null
                                        && getShareWork(WorkDetailFragment.this).getUser().getId()
                                        != AppState2.currentUser.getId()
                                        && getRiskBubble(WorkDetailFragment.this).getVisibility() != View.VISIBLE
                                        && !getSelectedPics(WorkDetailFragment.this).contains(originImageUrl)) {
                                    getSelectedPics(WorkDetailFragment.this).add(originImageUrl);
                                    ImageProcessor.process(getShareWork(WorkDetailFragment.this).getId(), resource,
                                            WorkDetailFragment.this);
                                }
                                if (callback != null) {
                                    setBlurBitmap(WorkDetailFragment.this, resource);
                                    callback.onComplete();
                                }
                                // recycle clears any image loaded earlier, so the following check
                                // sees an empty view and sets the new bitmap.
                                if (getScaleImageView(WorkDetailFragment.this).isImageLoaded()) {
                                    getScaleImageView(WorkDetailFragment.this).recycle();
                                }

                                if (!getScaleImageView(WorkDetailFragment.this).isImageLoaded()) {
                                    int w = newResource.getWidth(),
                                            hh = newResource.getHeight();
                                    if (w <= 0) {
                                        w = newWidth;
                                    }
                                    if (hh <= 0) {
                                        hh = newHeight;
                                    }
                                    float scale;
                                    // Vertically long images start scaled to fit the target width,
                                    // other long images to fit the target height, and neither is
                                    // enlarged above 1. For example, a target width of 1080 and a
                                    // bitmap 1500 wide give 0.72.
                                    if (finalImgType == ImageUtils.LongImgType.VERTICAL_LONG) {
                                        scale = Math.min((float) targetW / w, 1);
                                    } else {
                                        scale = Math.min((float) targetH / hh, 1);
                                    }

                                    getScaleImageView(WorkDetailFragment.this).setImage(ImageSource.bitmap(newResource),
                                            new ImageViewState(scale, new PointF(0, 0), 0));
                                }
                            }
                        });
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                    if (work.getTargetType() != 6) {
                        coverImage.setVisibility(View.GONE);
                        scaleImageView.setVisibility(View.VISIBLE);
                        blurCoverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        final String originImageUrl = imgPath;
                        GlideUtil.requestWithFragment(this)
                                .asBitmap()
                                .load(imgPath)
                                .apply(options)
                                .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull final Bitmap resource,
                                                        final @Nullable Transition<? super Bitmap> transition) {
                                if (getShareWork(WorkDetailFragment.this) == null) {
                                    return;
                                }
                                if (getShareWork(WorkDetailFragment.this).getUser() != null
                                        && getShareWork(WorkDetailFragment.this).getUser().getId()
                                        != AppState2.currentUser.getId()
                                        && getRiskBubble(WorkDetailFragment.this).getVisibility() != View.VISIBLE
                                        && !getSelectedPics(WorkDetailFragment.this).contains(originImageUrl)) {
                                    getSelectedPics(WorkDetailFragment.this).add(originImageUrl);
                                    ImageProcessor.process(getShareWork(WorkDetailFragment.this).getId(), resource,
                                            WorkDetailFragment.this);
                                }
                                // The plain cover shows the bitmap only for non-video works that
                                // are not image text works. Video works keep their player area
                                // instead.
                                if (TextUtils.isEmpty(getKeyword(WorkDetailFragment.this))) {
                                    if (getShareWork(WorkDetailFragment.this).getTargetType() != 6) {
                                        getCoverImage(WorkDetailFragment.this).setImageBitmap(resource);
                                        getCoverImage(WorkDetailFragment.this).setVisibility(View.VISIBLE);
                                    }
                                }
                                if (callback != null) {
                                    setBlurBitmap(WorkDetailFragment.this, resource);
                                    callback.onComplete();
                                }
                            }
                        });
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                    // The view visibilities switch only when no callback is given. A
                    // share-triggered load leaves the current layout untouched.
                    if (callback == null && work.getTargetType() != 6) {
                        coverImage.setVisibility(View.VISIBLE);
                        scaleImageView.setVisibility(View.GONE);
                        blurCoverView.setVisibility(View.GONE);
                    }
                }
                // Every branch hides closeImage, so this view never shows after an image load.
                if (width > 0 && height > 0) {
                    if (imgType != ImageUtils.LongImgType.NORMAL) {
                        closeImage.setVisibility(View.GONE);
                    } else {
                        closeImage.setVisibility(View.GONE);
                    }
                } else {
                    closeImage.setVisibility(View.GONE);
                }
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }
    }

    public interface Callback2 {
        void onComplete();
    }

    public final void updateFollowState(int follow) {
        if (activity != null) {
            activity.updateFollowButton(work != null ? work.getUser() : null, follow);
        }
    }

    /**
     * Stores the like state on the work and marks the like count text as selected for any positive
     * state.
     */
    public final void setLikeState(int like) {
        if (work != null) {
            work.setIsLike(like);
            if (like > 0) {
                countLabelText.setSelected(true);
            } else {
                countLabelText.setSelected(false);
            }
        }
    }

    /**
     * Bottom sheet for creating a new collect folder. Validation in folderView.create() must pass
     * before CollectManager creates the folder with the item id. On success the sheet closes and
     * moreView shows a message for 5 seconds.
     */
    public final void showCollectFolderDialog(int id) {
        final BaseBottomSheetDialog sheet = new BaseBottomSheetDialog(getContext(), 2131886102);
        View createView = LayoutInflater.from(getContext()).inflate(2131493223, null);
        ImageView closeCreate = createView.findViewById(com.meishu.sdk.R.id.iv_close);
        TextView btnCreate = createView.findViewById(2131300194);
        final CreateCollectFolderView folderView = createView.findViewById(2131297167);
        TextView textView = createView.findViewById(2131300103);

        final int finalId = id;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == com.meishu.sdk.R.id.iv_close) {
                    sheet.dismiss();
                } else if (viewId == 2131300103) {
                    sheet.dismiss();
                } else if (viewId == 2131300194) {
                    if (!folderView.create()) {
                        return;
                    }

                    CollectManager.createFolder(folderView.getTitle(), folderView.getDesc(), 0, finalId, new CollectManager.ActionCallback() {
                        @Override
                        public void onFailed(String msg) {
                            ToastHelper.show(msg);
                        }

                        @Override
                        public void onSuccess() {
                            sheet.dismiss();

                            getProgressView(WorkDetailFragment.this).setTag(0);
                            getUiHandler(WorkDetailFragment.this).removeCallbacksAndMessages(null);
                            getUiHandler(WorkDetailFragment.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getMoreView(WorkDetailFragment.this).setVisibility(View.GONE);
                                }
                            }, 5000L);
                            getMoreView(WorkDetailFragment.this).setVisibility(View.VISIBLE);
                            getProgressView(WorkDetailFragment.this).setVisibility(View.GONE);
                            getTitleBarText(WorkDetailFragment.this).setText(ResourceHelper.getString(2131821142));
                        }
                    });
                }
            }
        };
        closeCreate.setOnClickListener(listener);
        btnCreate.setOnClickListener(listener);
        textView.setOnClickListener(listener);

        sheet.setContentView(createView);
        ViewParent parent = createView.getParent();

        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).setBackgroundColor(0);
            BottomSheetBehavior<FrameLayout> behavior = sheet.getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
        }
        sheet.show();
    }

    /**
     * Asks for confirmation before deleting the comment carried by reply. Cancel only dismisses
     * the dialog.
     */
    public final void showConfirmDialog(final CommentReply reply) {
        if (getContext() == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(TextCodec.decrypt(""))
                .setCancelable(true)
                .setMessage(TextCodec.decrypt(""))
                .setPositiveButton(TextCodec.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callDeleteComment(WorkDetailFragment.this, reply.comment);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(TextCodec.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }
    public View dividerView;
    public TextView viewCountText;
    public LinearLayout picsLayout;
    public View collectTipView;
    public View tipAnchorView;
    public ImageView tipArrowView;
    public Button collectTipButton;
    public boolean loaded = false;
    public UpdateHelper updateHelper = new UpdateHelper();
    public boolean playing = false;
    public boolean paused = false;

    /**
     * Builds and shows the share sheet. It runs only while a work, share data and a live activity
     * exist. Works with status 8 or 9 offer only deletion, and only to their owner. Other works
     * get save, link and content copy, owner or viewer items, and topic entry; the platform row
     * appears only when the work has an image.
     */
    public final void showShareOptions(final ShareDetailResult.ShareDetailData shareDetailData) {
        Activity activity = getActivity();
        if (this.work != null && shareDetailData != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            int status = this.work.getStatus();
            boolean showPlatforms = false;
            // Works in status 8 or 9 only offer the refresh action to their owner
            boolean shareable = status != 8 && this.work.getStatus() != 9;
            boolean hasImage = this.work.getPic() != null || this.work.getTargetType() == 6;
            this.actionSheet = new ActionSheet();
            this.actionSheet.reset();
            if (shareable) {
                this.actionSheet.addHighlightedItem(ImageUtils.getBitmap(getContext(), 2131231638), TextCodec.decryptText(""), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saving needs storage permission. A refusal opens the storage settings
                        // prompt with request code 10000, which onPermissionsDenied recognises.
                        PermissionHelper.requestStoragePermissions(WorkDetailFragment.this.getContext(), new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onDenied(String[] permissions) {
                                DialogHelper.requestManageStorageFragment(WorkDetailFragment.this, ResourceHelper.getString(2131822346), ResourceHelper.getString(2131822331), 10000, null);
                            }

                            @Override
                            public void onGranted() {
                                WorkDetailFragment.this.createShareImage();
                                // The owner also saves the original upload, the original path or
                                // else the image path of the picture or of the first multi-image.
                                // Other users get ImageLoader2.copyDefaultImage after the poster.
                                if (WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUserId() == AppState2.currentUser.getId()) {
                                    String orgPath = null;
                                    Picture pic = WorkDetailFragment.getShareWork(WorkDetailFragment.this).getPic();
                                    if (pic != null) {
                                        orgPath = pic.getOrgPath();
                                        if (TextUtils.isEmpty(orgPath)) {
                                            orgPath = pic.getImgPath();
                                        }
                                    } else {
                                        ArrayList<Picture> multiImages = WorkDetailFragment.getShareWork(WorkDetailFragment.this).getMultiImages();
                                        if (multiImages != null && multiImages.size() > 0) {
                                            Picture picture = multiImages.get(0);
                                            if (picture != null) {
                                                orgPath = picture.getOrgPath();
                                                if (TextUtils.isEmpty(orgPath)) {
                                                    orgPath = picture.getImgPath();
                                                }
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(orgPath)) {
                                        WorkDetailFragment.this.showProgressDialog(false, true, ResourceHelper.getString(2131822728));
                                        try {
                                            RequestOptions fitCenter = new RequestOptions().fitCenter();
                                            GlideUtil.requestWithContext(WorkDetailFragment.this.getContext()).asBitmap().apply(fitCenter).load(orgPath).into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                    ImageLoader2.saveBitmapAndNotify(bitmap, false, 72, 100);
                                                    WorkDetailFragment.this.dismissProgressDialog();
                                                }
                                            });
                                        } catch (GlideUtil.GlideException e) {
                                            WorkDetailFragment.this.dismissProgressDialog();
                                        }
                                    }
                                } else {
                                    ImageLoader2.copyDefaultImage();
                                }
                            }
                        });
                    }
                });
                if (this.work.getPic() != null || this.work.getTargetType() == 6) {
                    final String format = String.format(StringConstants.workLinkFormat, "" + this.work.getId());
                    this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131623977), TextCodec.decryptText(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WorkDetailFragment.callCopyToClipboard(WorkDetailFragment.this, format);
                        }
                    });
                }
                this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231287), TextCodec.decryptText(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WorkDetailFragment fragment = WorkDetailFragment.this;
                        WorkDetailFragment.callCopyToClipboard(fragment, WorkDetailFragment.getContentText(fragment).getText().toString());
                    }
                });
                // The member-select item needs a non-zero target type and an activity below this
                // one. Users below level 2 only see a VIP warning.
                if (this.work.getTargetType() != 0 && hasPreviousActivity()) {
                    this.actionSheet.addHighlightedItem(ImageUtils.getBitmap(getContext(), 2131231327), TextCodec.decryptText(""), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                                if (AppState2.currentUser.getLevel() < 2) {
                                    VipDialogUtils.showWarningToast();
                                    return;
                                }
                                Intent intent = new Intent(WorkDetailFragment.this.getContext(), MemberSelectActivity.class);
                                intent.putExtra(TextCodec.decryptText(""), WorkDetailFragment.getShareWork(WorkDetailFragment.this));
                                WorkDetailFragment.this.startActivity(intent);
                            }
                        }
                    });
                }
                if (AppState2.currentUser.getId() == this.work.getUserId()) {
                    this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231288), ResourceHelper.getString(2131821186), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WorkDetailFragment.callShowDeleteWorkDialog(WorkDetailFragment.this);
                        }
                    });
                    this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231289), TextCodec.decryptText(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublishLauncher.startPublishFromWork(WorkDetailFragment.this.getContext(), WorkDetailFragment.getShareWork(WorkDetailFragment.this));
                        }
                    });
                    this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231285), TextCodec.decryptText(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The lottery screen needs at least one comment on the work. Otherwise
                            // only an info toast appears.
                            if (WorkDetailFragment.getShareWork(WorkDetailFragment.this).getCommentCount() <= 0) {
                                ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                                return;
                            }
                            Intent intent = new Intent(WorkDetailFragment.this.getContext(), LotteryActivity.class);
                            intent.putExtra(TextCodec.decryptText(""), WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId());
                            WorkDetailFragment.this.startActivity(intent);
                        }
                    });
                } else {
                    this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231294), TextCodec.decryptText(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity()) && WorkDetailFragment.callCheckUserLoadedWithToast(WorkDetailFragment.this)) {
                                ReportActivity.startWithTargetId(WorkDetailFragment.this.getContext(), 1, WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUser().getNick(), WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId(), true);
                            }
                        }
                    });
                    // The label depends on whether the share data reports the work as already
                    // collected.
                    this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231286), TextCodec.decryptText(shareDetailData.getIsCollect() == 0 ? "" : ""), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                                if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) == null) {
                                    ToastHelper.showToastRes(2131821162);
                                    return;
                                }
                                // Toggles the collect state from the share data's current value.
                                // On success the share data is updated, so the next tap flips
                                // back, and a FlaggedIndex event carries the index. A new collect
                                // also tracks the action and shows moreView with the index in
                                // progressView's tag for 5 seconds.
                                CollectManager.toggleCollect(shareDetailData.getIsCollect() == 1, AppState2.currentUser.getId(), WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId(), WorkDetailFragment.getLoadState(WorkDetailFragment.this), WorkDetailFragment.getPageLimit(WorkDetailFragment.this), WorkDetailFragment.getShareWork(WorkDetailFragment.this).isWork(), new CollectManager.ToggleCallback() {
                                    @Override
                                    public void onSuccess(boolean collected, int index) {
                                        shareDetailData.setIsCollect(collected ? 1 : 0);
                                        EventDispatcher.getInstance().post(new FlaggedIndex(index, collected));
                                        if (collected) {
                                            WorkDetailFragment.callReportRecommendTrack(WorkDetailFragment.this, RecommendTrackType.RecommendTrackTypeCollectWork, 0L);
                                        }
                                        if (collected) {
                                            WorkDetailFragment.getProgressView(WorkDetailFragment.this).setTag(Integer.valueOf(index));
                                            WorkDetailFragment.getUiHandler(WorkDetailFragment.this).removeCallbacksAndMessages(null);
                                            WorkDetailFragment.getUiHandler(WorkDetailFragment.this).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    WorkDetailFragment.getMoreView(WorkDetailFragment.this).setVisibility(8);
                                                }
                                            }, 5000L);
                                            WorkDetailFragment.getMoreView(WorkDetailFragment.this).setVisibility(0);
                                            WorkDetailFragment.getProgressView(WorkDetailFragment.this).setVisibility(0);
                                            WorkDetailFragment.getTitleBarText(WorkDetailFragment.this).setText(ResourceHelper.getString(2131821057));
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                    }
                                });
                            }
                        }
                    });
                    // Users at level 3 or above get the push-to-fans item. It is tinted with the
                    // accent colour once the work has been pushed.
                    if (AppState2.currentUser.getLevel() >= 3) {
                        Bitmap bitmap = ImageUtils.getBitmap(getContext(), 2131231296);
                        int tintColor;
                        if (shareDetailData.isHasRecommended2Fans() && getContext() != null) {
                            tintColor = ThemeUtils.getAccentColor(getContext());
                            bitmap = DeviceUtils.tintBitmap(bitmap, ThemeUtils.getAccentColor(getContext()));
                        } else {
                            tintColor = 0;
                        }
                        String str;
                        View.OnClickListener listener;
                        if (shareDetailData.isHasRecommended2Fans()) {
                            str = TextCodec.decryptText("");
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                                        return;
                                    }
                                    TimeZone timeZone = TimeZone.getTimeZone(TextCodec.decryptText(""));
                                    long recommendTime = 0L;
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TextCodec.decryptText(""), Locale.getDefault());
                                    simpleDateFormat.setTimeZone(timeZone);
                                    try {
                                        Date parse = simpleDateFormat.parse(shareDetailData.getRecommendTime());
                                        if (parse != null) {
                                            recommendTime = parse.getTime();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // A push made within the last 300 seconds can be repeated
                                    boolean recent = Math.abs((Calendar.getInstance(timeZone).getTimeInMillis() - recommendTime) / 1000L) <= 300L;
                                    if (recent) {
                                        new CommonDialog.Builder(WorkDetailFragment.this.getContext()).setMessage(2131822684).setMessageGravity(17).setNegativeButton(2131820870, null).setPositiveButton(2131823272, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view2) {
                                                WorkDetailFragment.callDeleteWork(WorkDetailFragment.this);
                                            }
                                        }).build().show();
                                    } else {
                                        new CommonDialog.Builder(WorkDetailFragment.this.getContext()).setMessage(2131820894).setMessageGravity(17).setPositiveButton(2131822208, null).build().show();
                                    }
                                }
                            };
                        } else {
                            // The label appends the remaining push count. With none left, tapping
                            // only explains that in a dialog.
                            str = TextCodec.decryptText("") + shareDetailData.getLastShareCount();
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                                        return;
                                    }
                                    if (shareDetailData.getLastShareCount() > 0) {
                                        WorkDetailFragment.callShowSendToFansDialog(WorkDetailFragment.this);
                                    } else {
                                        new CommonDialog.Builder(WorkDetailFragment.this.getContext()).setMessage(2131822825).setMessageGravity(17).setPositiveButton(2131822208, null).build().show();
                                    }
                                }
                            };
                        }
                        this.actionSheet.addColoredItem(bitmap, str, false, listener, tintColor);
                    }
                }
                final ArrayList faction = this.work.getFaction();
                if (faction != null && faction.size() > 0) {
                    this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131624043), TextCodec.decryptText(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                                MaskTopicByWorkDetailActivity.start(WorkDetailFragment.this.getContext(), WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId(), faction);
                            }
                        }
                    });
                }
                // The platform row is shown only when the work is shareable and has an image or is
                // an image text work.
                showPlatforms = hasImage;
            } else if (AppState2.currentUser.getId() == this.work.getUserId()) {
                this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231288), ResourceHelper.getString(2131821186), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WorkDetailFragment.callShowDeleteWorkDialog(WorkDetailFragment.this);
                    }
                });
            }
            this.actionSheet.setSaveDir(FileHelper.getShareDir());
            this.actionSheet.setWorkId(this.work.getId());
            // Before any platform action runs, the author must be loaded and the poster is
            // redrawn. Returning true in every case tells the sheet the selection was handled.
            this.actionSheet.setPlatformSelectListener(new PlatformSelectListener() {
                @Override
                public boolean onPlatformSelected(Runnable runnable) {
                    if (!WorkDetailFragment.callCheckUserLoadedWithToast(WorkDetailFragment.this)) {
                        return true;
                    }
                    WorkDetailFragment.this.createShareImage();
                    runnable.run();
                    return true;
                }
            });
            this.actionSheet.show(getContext(), showPlatforms, true);
        }
    }

    /**
     * Shows a 200 dp wide hint bubble under the view. When PlatformChecker flags the device and
     * the reported height is above 60, the bubble is offset by that height. A reported height of 0
     * is replaced by the navigation bar height first.
     */
    public final void showHintBubble(View view) {
        dismissPopup();
        BubbleFrameLayout bubbleFrameLayout = (BubbleFrameLayout) LayoutInflater.from(getContext()).inflate(2131493472, null);
        ((TextView) bubbleFrameLayout.findViewById(2131300404)).setText(ResourceHelper.getString(2131822552));
        this.bubblePopup = new BubblePopup(bubbleFrameLayout, bubbleFrameLayout);
        int dpToPx = DisplayUtils.dpToPx(200.0f);
        DisplayUtils.dpToPx(250.0f);
        this.bubblePopup.setSize(dpToPx, 0);
        boolean isSuspicious = PlatformChecker.isSuspicious(getContext());
        int[] resolution = PlatformChecker.getResolution(getContext());
        if (resolution[1] == 0) {
            resolution[1] = ScreenUtils.getNavigationBarHeight(getContext());
        }
        int offsetY = (isSuspicious && resolution[1] > 60) ? resolution[1] : 0;
        RelativePos relativePos = new RelativePos(0, 1);
        this.bubblePopup.show(view, relativePos, 0, offsetY);
    }
    public SimplePlayerPresenter playerHelper;
    /**
     * Lets reportStatsOnce log its event only on the first call.
     */
    public boolean eventReported = false;

    /**
     * Sheet with a single report action, used when the page is blocked. The report requires a
     * login and a loaded author.
     */
    public final void showReportPopup() {
        (actionSheet = new ActionSheet()).init();
        Bitmap bitmap = ImageUtils.getBitmap(getContext(), R.drawable.report_icon);
        actionSheet.addAction(bitmap, TextCodec.decryptText(""),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                            return;
                        }
                        if (WorkDetailFragment.callCheckUserLoadedWithToast(WorkDetailFragment.this)) {
                            ReportActivity.startWithTargetId(WorkDetailFragment.this.getContext(), 1,
                                    WorkDetailFragment.getWork(WorkDetailFragment.this).getUser().getNick(),
                                    WorkDetailFragment.getWork(WorkDetailFragment.this).getId(), true);
                        }
                    }
                });
        actionSheet.show(getContext(), false, true);
    }

    /**
     * Binds the loaded work into the views. Blocked works hide their media and actions. Others
     * load the image and, for a video path, set up the player and, with auto-play, start it. Tags,
     * cooperation list, text, counts, recommend button, author state and review tips follow. A
     * missing author stops binding after the like state.
     */
    public final void updateWorkView(boolean refresh) {
        footerView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // The page is blocked when coverPath differs from a decoded constant and status is 2, or
        // when authorKey differs from one and status is 5.
        if ((!TextCodec.decryptText("").equals(coverPath) && work.getStatus() == 2) ||
                (!TextCodec.decryptText("").equals(authorKey) && work.getStatus() == 5)) {
            footerView2.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            scaleImageView.setVisibility(View.GONE);
            blurCoverView.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
        } else {
            // loadImage sets keyword from the picture's video path, so it must run before the
            // keyword check below.
            loadImage(true, null);
            if (TextUtils.isEmpty(keyword)) {
                imageContainer.setVisibility(View.GONE);
            } else {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                imageContainer.setVisibility(View.VISIBLE);
                if (playerHelper == null) {
                    playerHelper = SimplePlayerPresenter.create(getActivity());
                }
                // For works other than target type 5, player event -99016 restarts playback from
                // position 0. Event -99015 cancels the pending tip message and hides the tip and
                // all cover views.
                final boolean isVideoType = (work.getTargetType() == 5);
                playerHelper.setActivity(getActivity());
                playerHelper.startPlayback(getContext(), 3, isVideoType);
                playerHelper.setPlayStarted(true);
                playerHelper.setSessionValue(TextCodec.decryptText(""), Boolean.FALSE);
                playerHelper.getSessionInfo().put(TextCodec.decryptText(""), true);
                playerHelper.getSessionInfo().put(TextCodec.decryptText(""), false);
                playerHelper.attachView(bannerContainer);
                playerHelper.addPlayerListener(new PlayerEventListener() {
                    @Override
                    public void onPlayerEvent(int eventCode, Bundle bundle) {
                        if (eventCode == -99016) {
                            if (!isVideoType) {
                                WorkDetailFragment.getPlayerHelper(WorkDetailFragment.this).start(0, false);
                            }
                        } else if (eventCode == -99015) {
                            WorkDetailFragment.getMessageHandler(WorkDetailFragment.this).removeMessages(1034);
                            WorkDetailFragment.getTipView(WorkDetailFragment.this).setVisibility(View.GONE);
                            WorkDetailFragment.getCoverImage(WorkDetailFragment.this).setVisibility(View.GONE);
                            WorkDetailFragment.getScaleImageView(WorkDetailFragment.this).setVisibility(View.GONE);
                            WorkDetailFragment.getBlurCoverView(WorkDetailFragment.this).setVisibility(View.GONE);
                        }
                    }
                });
                playerHelper.setPlayerCallback(new PlayerCallback() {
                    @Override
                    public void onPlayStart() {
                        if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                            WorkDetailFragment.getHostActivity(WorkDetailFragment.this).toggleOrientation();
                        }
                    }

                    @Override
                    public void onPlayRetry() {
                        WorkDetailFragment.this.onOpenClick();
                    }

                    @Override
                    public void onBack() {
                        if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                            WorkDetailFragment.getHostActivity(WorkDetailFragment.this).onBackPressed();
                        }
                    }
                });
                final DataSource dataSource = new DataSource(keyword, false);
                dataSource.setTitle(work.getRealTitle() != null ? work.getRealTitle() : "");
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (audioManager == null) {
                        audioManager = (AudioManager) DrawApplication.getInstance().
                                getSystemService(TextCodec.decryptText(""));
                    }
                    // Focus is requested only while other music is playing and this fragment is
                    // visible.
                    if (audioManager.isMusicActive() && isVisible()) {
                        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                    }
                }
                // Playback starts only with auto-play on. On any network type other than 1, the
                // user must first confirm the tip, unless an earlier confirmation already set the
                // global mobileDataPlayAllowed flag.
                if (autoPlayEnabled && getContext() != null) {
                    if (NetworkUtils.getNetworkType(getContext(), false) != 1
                            && !DrawApplication.mobileDataPlayAllowed) {
                        //非wifi状态 界面提示，用户确定直接播放
                        if (emptyView == null) {
                            commentStub.setLayoutResource(R.layout.view_stub_play_tip);
                            emptyView = commentStub.inflate();
                        }
                        emptyView.setVisibility(View.VISIBLE);
                        TextView tip = (TextView) emptyView.findViewById(R.id.tv_tips);
                        TextView sure = (TextView) emptyView.findViewById(R.id.sure);
                        tip.setText(TextCodec.decryptText(""));
                        sure.setText(TextCodec.decryptText(""));
                        sure.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F),
                                ThemeUtils.getAccentColor(getContext())));
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WorkDetailFragment.getLoadingView(WorkDetailFragment.this).setVisibility(View.GONE);
                                // The confirmation is stored application-wide, so later videos on
                                // mobile data start without asking.
                                DrawApplication.mobileDataPlayAllowed = true;
                                if (WorkDetailFragment.getPlayerHelper(WorkDetailFragment.this) != null) {
                                    WorkDetailFragment.getTipView(WorkDetailFragment.this).setVisibility(View.GONE);
                                    WorkDetailFragment.getMessageHandler(WorkDetailFragment.this).sendEmptyMessageDelayed(1034, 3L);
                                    WorkDetailFragment.getPlayerHelper(WorkDetailFragment.this).setDataSource(dataSource);
                                }
                            }
                        });
                    } else {
                        footerView.setVisibility(View.GONE);
                        messageHandler.sendEmptyMessageDelayed(1034, 3L);
                        playerHelper.getSessionInfo().put(TextCodec.decryptText(""), true);
                        playerHelper.setDataSource(dataSource);
                    }
                }
            }
        }
        showWorkExtras();
        // Cooperation works with at least two painters show a horizontal list of painters. With
        // fewer, the cooperation bar stays hidden.
        if (work.getTargetType() == 2) {
            //合作作品显示
            final ArrayList<TeaUser> multiPainter = work.getMultiPainter();
            if (multiPainter != null && multiPainter.size() >= 2) {
                bottomBar2.setVisibility(View.VISIBLE);
                cooperRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                cooperRecyclerView.setAdapter(new CooperAdapter(getContext(), multiPainter));
                cooperRecyclerView.addItemDecoration(new TeaWorkPlayerItemDecoration());
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        } else {
            //合作控件隐藏
            cooperationPanel.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
        }
        updateContent();
        updateCommentCount(work.getCommentCount());
        updateCounts();
        Picture pic = work.getPic();
        if (pic != null) {
            boolean hasVideo = !TextUtils.isEmpty(pic.getVideoPath());
            // A picture with a video path and at least one frame counts as animated: it shows the
            // frame count and the animation icon. Otherwise the total line count is shown.
            int frameCount = pic.getAnimFrameCount();
            boolean isAnim = hasVideo && frameCount > 0;
            if (isAnim) {
                avatarImage.setImageResource(R.mipmap.profile_anim_icon);
            }
            authorNameText.setText("" + (isAnim ? pic.getAnimFrameCount() : pic.getTotalLineCount()));
            animInfoText.setText(TextCodec.decryptText(isAnim ? "" : ""));
        }
        countText.setText("" + work.getHotPoint());
        // The recommend area appears only for target type 2 works whose picture has a non-zero
        // line count.
        if (work.getTargetType() == 2 &&
                work.getPic() != null &&
                work.getPic().getTotalLineCount() != 0) {
            bubbleView.setVisibility(View.VISIBLE);
            updateRecommendState(work.getRecommend(), false);
        } else {
            bubbleView.setVisibility(View.GONE);
        }
        setLikeState(work.getIsLike());
        if (!checkUserLoaded(refresh)) {
            return;
        }
        BaseUser user = work.getUser();
        // The owner sees no watermark. For other users the follow button is updated and the
        // author's name becomes a watermark, or, for image text works, the label of the pictures
        // adapter.
        if (AppState2.currentUser.isSelf(user)) {
            notifyActivityState(true);
            watermarkView.setVisibility(View.GONE);
        } else {
            notifyActivityState(false);
            updateFollowState(user.getIsFollow());
            if (work.getTargetType() == 6) {
                if (picsAdapter != null) {
                    picsAdapter.setLabel(user.getRealName());
                    picsAdapter.notifyDataSetChanged();
                }
                watermarkView.setVisibility(View.GONE);
            } else {
                watermarkView.setVisibility(View.VISIBLE);
                watermarkView.setText(TextCodec.decryptText("") + user.getRealName());
            }
        }
        if (activity != null) {
            activity.updateUserHeader();
        }
        if (!TextUtils.isEmpty(work.getCreateTime())) {
            collectCountText.setVisibility(View.VISIBLE);
            collectCountText.setText(work.getCreateTime());
        } else {
            collectCountText.setVisibility(View.GONE);
        }
        //处理审核提示逻辑
        ArrayList<TipsModel> tips = user.getTips();
        if (tips != null && tips.size() > 0) {
            ArrayList<TipsModel> data = new ArrayList<>();
            for (TipsModel tipsModel : tips) {
                if (tipsModel.getType() == 1) {
                    data.add(tipsModel);
                    break;
                }
            }
            riskTipsView.setDatas(data, work.getUserId());
            if (data.size() > 0) {
                riskTipsView.setVisibility(View.VISIBLE);
            } else {
                riskTipsView.setVisibility(View.GONE);
            }
        } else {
            riskTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Places the comment in the top-level list after removing any earlier copy, so it is never
     * listed twice. Pinned comments go to index 0. Others go in front of the first comment whose
     * topSeq is 0, or at the end when every entry is pinned. For example, [P1, P2, A, B] plus C
     * gives [P1, P2, C, A, B].
     */
    public void addComment(Comment comment, boolean isTopSet) {
        List<Comment> datas = commentAdapter.getComments();
        if (datas == null) {
            commentAdapter.setComments(new ArrayList<Comment>());
            datas = commentAdapter.getComments();
        }
        datas.remove(comment);
        if (isTopSet) {
            datas.add(0, comment);
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getTopSeq() == 0) {
                    datas.add(i, comment);
                    commentAdapter.notifyDataSetChanged();
                    return;
                }
            }
            datas.add(comment);
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Resumes the player while its container is shown, unless it is already playing or in state 6.
     */
    public void resumePlayerIfNeeded() {
        if (playerHelper != null &&
                imageContainer.getVisibility() == View.VISIBLE) {
            if (playerHelper.isPlaying()) {
                return;
            }
            if (playerHelper.getState() == 6) {
                return;
            }
            playerHelper.hasStartedPlay();
            playerHelper.resume();
        }
    }

    /**
     * The button's left compound drawable must be a LevelListDrawable. Level 0 uses the tint
     * colour for the text, and any other level uses red.
     */
    public final void setActionButtonLevel(int level) {
        ((LevelListDrawable) actionButton.getCompoundDrawables()[0]).setLevel(level);
        if (level == 0) {
            actionButton.setTextColor(getResources().getColor(R.color.action_button_tint_color));
        } else {
            actionButton.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Shows formatted gift, comment and like counts, or a decoded placeholder for zero. When any
     * count passes 1,000,000, the numbers drop to 11 sp and the comment label to 12 sp; for
     * example, 1,200,000 likes shrink all of them.
     */
    public final void updateCounts() {
        collectCountText2.setText(work.getGiftCount() > 0 ? DeviceUtils.formatCount(work.getGiftCount()) : TextCodec.decryptText(""));
        commentCountText.setText(work.getCommentCount() > 0 ? DeviceUtils.formatCount(work.getCommentCount()) : TextCodec.decryptText(""));
        countLabelText.setText(work.getLikeCount() > 0 ? DeviceUtils.formatCount(work.getLikeCount()) : TextCodec.decryptText(""));
        int commentTextSize = 13;
        int numTextSize = 12;
        //数字太大时做缩放
        if (work.getGiftCount() > 1000000 || work.getCommentCount() > 1000000 || work.getLikeCount() > 1000000) {
            numTextSize = 11;
            commentTextSize = 12;
        }
        collectCountText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, numTextSize);
        commentCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, numTextSize);
        countLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, numTextSize);
        commentCountText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, commentTextSize);
    }

    public final void reportStatsOnce() {
        if (!eventReported) {
            eventReported = true;
            TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0.0, null);
        }
    }

    /**
     * Copies only the hot point and the gift count from the other work and refreshes those two
     * views. this.work must be non-null.
     */
    public void updateFromWork(Work work) {
        this.work.setHotPoint(work.getHotPoint());
        this.work.setGiftCount(work.getGiftCount());
        countText.setText("" + this.work.getHotPoint());
        collectCountText2.setText(this.work.getGiftCount() > 0 ? DeviceUtils.formatCount(this.work.getGiftCount()) : TextCodec.decryptText(""));
    }

    /**
     * The adapter receives count, while the counter text reads the work's own comment count, so
     * callers update the work first.
     */
    public final void updateCommentCount(int count) {
        if (commentAdapter != null) {
            commentAdapter.setTotalCount(count);
            commentAdapter.notifyDataSetChanged();
        }
        commentCountText.setText(work.getCommentCount() > 0 ? DeviceUtils.formatCount(work.getCommentCount()) : TextCodec.decryptText(""));
    }

    /**
     * Sets the recommend button's text, enabled state and drawable level from the recommendation.
     * It returns early unless a recommendation is given or force is set. Pictures under 300 lines
     * always get the disabled level-0 text.
     */
    public final void updateRecommendState(Recommend recommend, boolean force) {
        hintImage.setVisibility(View.GONE);
        if (work == null || (recommend == null && !force)) {
            return;
        }
        if (work.getPic() != null && work.getPic().getTotalLineCount() >= 300) {
            // Without a usable recommendation, meaning none, a negative style or type -1, the
            // owner's button depends on containsBannedTag, and other users get a disabled button.
            if (recommend == null || recommend.getRecommendStyle() < 0 || recommend.getRecommendType() == -1) {
                if (work.getUserId() == AppState2.currentUser.getId()) {
                    if (containsBannedTag()) {
                        actionButton.setText(ResourceHelper.getString(2131822553));
                        setActionButtonLevel(0);
                    } else {
                        actionButton.setText(ResourceHelper.getString(2131822547));
                        actionButton.setEnabled(false);
                        setActionButtonLevel(0);
                    }
                } else {
                    actionButton.setText(ResourceHelper.getString(2131822548));
                    actionButton.setEnabled(false);
                    setActionButtonLevel(0);
                }
            } else {
                // States 3 to 7 are all disabled. States 3 and 4 get level 0, and states 5 to 7
                // get level 5 with the type name formatted in. For example, state 6 shows the type
                // name at level 5.
                if (recommend.getRecommendState() < 0 || recommend.getRecommendState() > 2) {
                    if (recommend.getRecommendState() >= 3 && recommend.getRecommendState() <= 7) {
                        if (recommend.getRecommendState() == 3 || recommend.getRecommendState() == 4) {
                            actionButton.setText(ResourceHelper.getString(2131822555));
                            setActionButtonLevel(0);
                        } else {
                            actionButton.setText(String.format(ResourceHelper.getString(2131822559), recommend.getRecommendTypeName()));
                            setActionButtonLevel(5);
                        }
                        actionButton.setEnabled(false);
                    } else if (recommend.getRecommendState() == 8) {
                        if (work.getUserId() == AppState2.currentUser.getId()) {
                            actionButton.setText(ResourceHelper.getString(2131822546));
                            actionButton.setEnabled(true);
                            setActionButtonLevel(3);
                        } else {
                            actionButton.setText(ResourceHelper.getString(2131822555));
                            actionButton.setEnabled(false);
                            setActionButtonLevel(0);
                        }
                    } else if (recommend.getRecommendState() == 9) {
                        if (work.getUserId() == AppState2.currentUser.getId()) {
                            actionButton.setText(ResourceHelper.getString(2131822560));
                            setActionButtonLevel(4);
                        } else {
                            actionButton.setText(ResourceHelper.getString(2131822555));
                            setActionButtonLevel(0);
                        }
                        actionButton.setEnabled(false);
                    } else if (recommend.getRecommendState() == 10) {
                        if (work.getUserId() == AppState2.currentUser.getId() && 1 == recommend.getRecommendStyle()) {
                            actionButton.setText(ResourceHelper.getString(2131822550));
                            hintImage.setVisibility(View.VISIBLE);
                        } else {
                            actionButton.setText(ResourceHelper.getString(2131822548));
                        }
                        actionButton.setEnabled(false);
                        setActionButtonLevel(0);
                    } else {
                        actionButton.setText(ResourceHelper.getString(2131822548));
                        actionButton.setEnabled(false);
                        setActionButtonLevel(0);
                    }
                } else if (recommend.getRecommendState() == 0 && work.getStatus() != 1) {
                    if (work.getUserId() == AppState2.currentUser.getId() && 1 == recommend.getRecommendStyle()) {
                        actionButton.setText(ResourceHelper.getString(2131822551));
                        hintImage.setVisibility(View.VISIBLE);
                    } else {
                        actionButton.setText(ResourceHelper.getString(2131822548));
                    }
                    actionButton.setEnabled(false);
                    setActionButtonLevel(0);
                } else if (recommend.isHasRecommended()) {
                    if (work.getUserId() == AppState2.currentUser.getId() && recommend.getRecommendStyle() == 0) {
                        actionButton.setText(ResourceHelper.getString(2131822557));
                    } else {
                        actionButton.setText(ResourceHelper.getString(2131822544));
                    }
                    actionButton.setEnabled(false);
                    setActionButtonLevel(2);
                } else if (recommend.getRecommendStyle() == 0) {
                    if (work.getUserId() == AppState2.currentUser.getId()) {
                        actionButton.setText(ResourceHelper.getString(2131822557));
                        actionButton.setEnabled(false);
                        setActionButtonLevel(2);
                    } else {
                        setActionButtonLevel(1);
                    }
                } else {
                    if (work.getUserId() == AppState2.currentUser.getId()) {
                        actionButton.setText(ResourceHelper.getString(2131822220));
                    }
                    setActionButtonLevel(1);
                }
            }
        } else {
            actionButton.setText(ResourceHelper.getString(2131822547));
            actionButton.setEnabled(false);
            setActionButtonLevel(0);
        }
    }

    /**
     * Shows the drawing idea, course, topics or plain tags, and one card per album. The method
     * does nothing once the activity is finishing or destroyed. Topics win over tags, which are
     * split on a decoded separator. With neither, tagsView keeps its previous visibility.
     */
    public final void showWorkExtras() {
        ArrayList<TagVo> tagList;
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        if (work.getIdea() != null) {
            drawIdeaView.setDrawIdea(work.getIdea(), true);
            drawIdeaView.setVisibility(View.VISIBLE);
        } else {
            drawIdeaView.setVisibility(View.GONE);
        }

        if (work.getCourse() != null) {
            courseView.setCourseView(getActivity(), work.getCourse(), true);
            courseView.setVisibility(View.VISIBLE);
        } else {
            courseView.setVisibility(View.GONE);
        }

        if (work.getFaction() != null && work.getFaction().size() > 0) {
            tagList = TopicsView.ConvertTagVoList(null, null, work.getFaction());
            tagsView.setTagsAndListener(tagList, true);
            tagsView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(work.getTags())) {
            tagList = TopicsView.ConvertTagVoList(Arrays.asList(work.getTags().split(TextCodec.decryptText(""))), null, null);
            tagsView.setTagsAndListener(tagList, true);
            tagsView.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ArrayList<PaintAlbum> paintAlbums = work.getAlbums();
        // The album container is cleared and rebuilt on every call. It is shown only when at least
        // one album exists, and a card click opens that album.
        if (paintAlbums != null && getContext() != null) {
            actionContainer.setVisibility(paintAlbums.size() > 0 ? View.VISIBLE : View.GONE);
            actionContainer.removeAllViews();
            Iterator<PaintAlbum> it = paintAlbums.iterator();
            while (it.hasNext()) {
                PaintAlbum paintAlbum = it.next();
                RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.layout_action_card, null);
                item.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dp2px(4.0f), ThemeUtils.resolveThemeAttr(getContext(), R.attr.bgActionBGView).data));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        ReadAlbumActivity.launch(WorkDetailFragment.this.getContext(), paintAlbum, false);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = DensityUtil.dp2px(7.0f);
                layoutParams.bottomMargin = DensityUtil.dp2px(7.0f);
                actionContainer.addView(item, layoutParams);
                ImageView imageView = (ImageView) item.findViewById(R.id.icon);
                TextView titleView = (TextView) item.findViewById(R.id.title);
                TextView subTitleView = (TextView) item.findViewById(R.id.subTitle);
                View leftIcon = item.findViewById(R.id.leftIcon);
                View gradientView = item.findViewById(R.id.gradient);
                leftIcon.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dp2px(1.5f), getResources().getColor(R.color.theme_color)));
                float radius = DensityUtil.dp2px(2.6f);
                gradientView.setBackground(ThemeDrawables.createRoundedDrawable(new float[]{0.0f, 0.0f, radius, radius, radius, radius, 0.0f, 0.0f}, ThemeUtils.resolveThemeAttr(getContext(), R.attr.bgActionSubCardView).data));
                RequestOptions requestOptions = new RequestOptions();
                try {
                    GlideUtil.requestWithFragment(this).asBitmap().load(paintAlbum.getPicUrl()).apply(requestOptions).into(imageView);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                String realName = paintAlbum.getAlbumName();
                if (realName == null) {
                    realName = "";
                }
                titleView.setText(realName);
                String introduction = paintAlbum.getIntroduction();
                if (introduction == null) {
                    introduction = "";
                }
                subTitleView.setText(introduction);
            }
        }
    }

    /**
     * Posts a TrackRecord only while pageSourceType is positive. Pages opened without a source
     * never post one.
     */
    public final void reportRecommendTrack(RecommendTrackType recommendTrackType, long value) {
        if (this.pageSourceType > 0) {
            EventDispatcher.getInstance().post(new TrackRecord(recommendTrackType, pageSourceType, value));
        }
    }

    /**
     * Fills the text, title and risk flag. Image text works render their content as rich text and
     * lay out every picture in a stacked list sized like loadImage's calculation. Other works set
     * the content as mention text.
     */
    public final void updateContent() {
        String realContent = work.getContent();
        String realTitle2 = work.getRealTitle();
        int type = work.getTargetType();
        if (type == 6) {
            if (!TextUtils.isEmpty(realContent)) {
                contentText.setVisibility(View.VISIBLE);
                // Rich text needs the view's width, so before the first layout the render is
                // posted to run once the view is measured.
                if (contentText.getWidth() > 0) {
                    renderContent(realContent);
                } else {
                    // wait for layout so the text view has a width
                    contentText.post(new Runnable() {
                        @Override
                        public void run() {
                            WorkDetailFragment.callLoadRichText(WorkDetailFragment.this, realContent);
                        }
                    });
                }
            } else {
                contentText.setVisibility(View.GONE);
            }
            if (work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                int totalHeight = 0;
                for (int i = 0; i < work.getMultiImages().size(); i++) {
                    Picture picture = work.getMultiImages().get(i);

                    if (picture.getCoverWidth() > 0 && picture.getCoverHeight() > 0) {
                        totalHeight = (int) (totalHeight + (picture.getCoverHeight() * 1.0f / picture.getCoverWidth() * AppState2.screenWidth));
                    } else if (picture.getWidth() > 0 && picture.getHeight() > 0) {
                        totalHeight = (int) (totalHeight + (picture.getHeight() * 1.0f / picture.getWidth() * AppState2.screenWidth));
                    } else {
                        totalHeight += AppState2.screenWidth;
                    }
                }
                int listHeight = totalHeight + ((work.getMultiImages().size() - 1) * DisplayUtils.dpToPx(8.0f));
                // The pictures adapter is created once and afterwards only receives new pictures.
                // It starts read-only when the risk warning is visible.
                if (this.picsAdapter == null) {
                    WorkDetailMutilPicsAdapter workDetailMutilPicsAdapter = new WorkDetailMutilPicsAdapter(getContext(), imageUrls);
                    picsAdapter = workDetailMutilPicsAdapter;
                    workDetailMutilPicsAdapter.setPictures(work.getMultiImages());
                    picsAdapter.setWorkInfo(work.getUser() != null ? work.getUser().getId() : -1, work.getId(), this);
                    picsAdapter.setLabel(work.getUser() != null ? work.getUser().getRealName() : "");
                    picsAdapter.setReadOnly(riskWarn != null && riskWarn.getVisibility() == View.VISIBLE);
                    picsAdapter.setHasStableIds(true);
                    recyclerView.setAdapter(picsAdapter);
                    picsAdapter.setItemClickListener(this);
                } else {
                    picsAdapter.setPictures(work.getMultiImages());
                    picsAdapter.notifyDataSetChanged();
                }
                ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
                layoutParams.width = AppState2.screenWidth;
                layoutParams.height = listHeight - 2;
                recyclerView.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                scaleImageView.setVisibility(View.GONE);
                blurCoverView.setVisibility(View.GONE);
                watermarkView.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(realContent)) {
            contentText.setAtText(realContent, true, false, false, false, true);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(realTitle2)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(realTitle2);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(work.getRiskFlag())) {
            nameText.setText(work.getRiskFlag());
            nameText.setVisibility(View.VISIBLE);
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the comments to the top and reloads page 1 in the current order. Unlike startReload,
     * isLoadingMore does not guard it.
     */
    public final void scrollToTopAndReload() {
        if (commentList != null) {
            commentList.scrollToPosition(0);
            commentPage = 1;
            refreshLayout.setNoMoreData(false);
            isTextVisible = true;
            loadComments();
        }
    }

    /**
     * Reloads comments from page 1 with the list in its loading state. Nothing happens while
     * another comment load is running.
     */
    public final void startReload() {
        if (isLoadingMore) {
            return;
        }
        commentPage = 1;
        isLoadingMore = true;
        commentList.setLoading();
        refreshLayout.setNoMoreData(false);
        isTextVisible = true;
        loadComments();
    }

    public void setActivity(WorkDetailNewActivity activity) {
        this.activity = activity;
    }

    /**
     * Result code 2002 carrying the current work's id marks the recommendation as state 1 with the
     * returned style and type, defaulting to 0 and 3, and forces a button refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        permissionHelper.onActivityResult(requestCode, resultCode, intent, getActivity());
        if (requestCode == 2002 && work != null && work.getRecommend() != null) {
            if (intent != null && intent.getIntExtra(TextCodec.decryptText(""), 0) == work.getId()) {
                work.getRecommend().setRecommendState(1);
                work.getRecommend().setRecommendStyle(intent.getIntExtra(TextCodec.decryptText(""), 0));
                work.getRecommend().setRecommendType(intent.getIntExtra(TextCodec.decryptText(""), 3));
                updateRecommendState(work.getRecommend(), true);
            }
        }
    }

    /**
     * Every focus loss has a negative code, so any loss pauses the player while it is playing.
     */
    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public void onAudioFocusChange(int focusChange) {
        if (focusChange < 0) {
            BasePlayer player = audioFocusHelper;
            if (player != null && imageContainer != null && player.isPlaying()) {
                audioFocusHelper.pause();
            }
        }
    }
    public Comment comment;
    public int page = 1;

    /**
     * While the host's panel is open, a click on anything but the function view only closes the
     * panel. The switch then handles the clicked view by id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.function) {
            if (activity != null && activity.isPanelShowing()) {
                activity.hidePanel();
                return;
            }
        }
        switch (view.getId()) {
            case R.id.multishareIV:
                // The tag holds the tapped picture's index. Every picture goes into the preview,
                // using the watermarked original when present and the image path otherwise. The
                // author name is shown only on other users' works.
                if(view.getTag() instanceof Integer && getContext() != null){
                    int position = (int) view.getTag();
                    if (!checkUserLoadedWithToast()) {
                        return;
                    }
                    if (work != null && work.getMultiImages() != null && work.getMultiImages().size() > 0) {


                        ArrayList<ImageData> imageDataList = new ArrayList<>();
                        String auther = "";
                        if (work.getUser() != null && work.getUserId() != AppState2.currentUser.getId()) {
                            auther = work.getUser().getRealName();
                        }

                        for (int i = 0; i < work.getMultiImages().size(); i++) {
                            ImageData imageData = new ImageData();
                            Picture picutre = work.getMultiImages().get(i);
                            if (!TextUtils.isEmpty(picutre.getOrgWmPath())) {
                                imageData.imageUrl = picutre.getOrgWmPath();
                            } else {
                                imageData.imageUrl = picutre.getImgPath();
                            }
                            imageData.auther = auther;
                            imageDataList.add(imageData);
                        }

                        // An empty Rect gives the preview a zero origin and size for its restore
                        // animation.
                        Rect rect = new Rect();
                        ArrayList<ViewData> viewDataList = new ArrayList<>();
                        ViewData viewData = new ViewData();
                        viewData.x = rect.left;
                        viewData.y = rect.top;
                        viewData.dataPos = 0;
                        viewData.width = rect.width();
                        viewData.height = rect.height();
                        viewDataList.add(viewData);
                        if (fullscreenActive && activity != null) {
                            activity.toggleOrientation();
                        }
                        ImagePreviewBuilder.create()
                                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                                .setImageDataList(imageDataList)
                                .setCurrentPosition(position)
                                .setTapToClose(false)
                                .setRestoreStyle(RestoreStyle.RESTORE_TO_ORI)
                                .setViewDataList(viewDataList)
                                .setShowIndicator(false)
                                .showWithAnimation(getContext(), ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.ALPHA);
                    }
                }
                break;
            case R.id.shareIV:
            case R.id.workImage:
                // Video works ignore image taps. Other works need a picture or must be a text
                // post. The preview path prefers the picture's watermarked original, then the
                // first text picture, then the first multi-image, each falling back to its image
                // path.
                if (!TextUtils.isEmpty(keyword)) {
                    return;
                }
                if (!checkUserLoadedWithToast()) {
                    return;
                }
                if(work == null || (work.getPic() == null && !work.isShuoShuo())){
                    return;
                }

                ArrayList<ImageData> imageDataList = new ArrayList<>();
                String imagePath = null;
                if (work.getPic() != null) {
                    imagePath = work.getPic().getOrgWmPath();
                } else if (work.getPics() != null && work.getPics().size() > 0) {
                    TextWorkPic textWorkPic = work.getPics().get(0);
                    imagePath = textWorkPic.getOrgPath();
                    if (TextUtils.isEmpty(imagePath)) {
                        imagePath = textWorkPic.getImgPath();
                    }
                } else if (work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                    Picture picture = work.getMultiImages().get(0);
                    imagePath = picture.getOrgPath();
                    if (TextUtils.isEmpty(imagePath)) {
                        imagePath = picture.getImgPath();
                    }

                }

                ImageData imageData = new ImageData();
                imageData.imageUrl = imagePath;
                if (work.getUser() != null && work.getUserId() != AppState2.currentUser.getId()) {
                    imageData.auther = work.getUser().getRealName();
                }

                imageDataList.add(imageData);
                Rect rect = new Rect();
                ArrayList<ViewData> viewDataList = new ArrayList<>();
                ViewData viewData = new ViewData();
                viewData.x = rect.left;
                viewData.y = rect.top;
                viewData.dataPos = 0;
                viewData.width = rect.width();
                viewData.height = rect.height();
                viewDataList.add(viewData);
                if (fullscreenActive && activity != null) {
                    activity.toggleOrientation();
                }
                if (getContext() != null) {
                    ImagePreviewBuilder.create()
                            .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                            .setImageDataList(imageDataList)
                            .setCurrentPosition(0)
                            .setTapToClose(false)
                            .setRestoreStyle(RestoreStyle.RESTORE_TO_ORI)
                            .setViewDataList(viewDataList)
                            .setShowIndicator(false)
                            .showWithAnimation(getContext(), ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.ALPHA);
                }
                break;
            case R.id.hot:
                if (work != null) {
                    HotDetailActivity.startHotDetail(getContext(), work.getId(), work.getLikeCount(), work.getGiftCount(), 0);
                }
                break;
            // Cancels every pending messageHandler message, including scheduled work and comment
            // loads and the tip reveal. An Integer tag greater than zero opens the folder dialog
            // for that id.
            case R.id.commentSend:
                messageHandler.removeCallbacksAndMessages(null);
                likeBar.setVisibility(View.GONE);
                Object object = view.getTag();
                if (object instanceof Integer) {
                    int level = Integer.parseInt("" + object);
                    if (level > 0) {
                        showCollectDialog(level);
                    }
                }
                break;
            case R.id.retry:
                if (work != null) {
                    loadWork(work.getId(), false);
                }
                break;
            case R.id.likeCancelBtn:
                messageHandler.removeCallbacksAndMessages(null);
                likeBar.setVisibility(View.GONE);
                break;
            case R.id.heart:
                if(LoginGuard.redirectIfNotLoggedIn(getActivity())){
                    return;
                }
                toggleLike();
                break;
            case R.id.editBtn:
                if(LoginGuard.redirectIfNotLoggedIn(getActivity())){
                    return;
                }
                if (checkUserLoadedWithToast()) {
                    BaseUser user = work.getUser();
                    if (AppState2.currentUser.isSelf(user)) {
                        ToastHelper.showToast(ResourceHelper.getString(R.string.hsj_topic_toast_cannot_meet_self), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                        return;
                    }
                    notifyActivityWork();
                }
                break;
            case R.id.function:
                showConfirmDialog();
                break;
            // 2131297974 is the id initViews binds to hintImage, so tapping the hint icon opens
            // the bubble.
            case 2131297974:
                showHintBubble(view);
                break;
            case R.id.replay:
                TalkingDataSDK.onEvent(getContext(), ControlEncoder.decryptControl(""), 0.0, null);
                openReplay();
                break;
            case R.id.goAppBar:
                appBarLayout.setExpanded(false);
                break;
            case R.id.titleLink:
                if (view.getTag() != null && view.getTag() instanceof String) {
                    String linkURL = (String) view.getTag();
                    if (TextUtils.isEmpty(linkURL)) {
                        break;
                    }
                    if (!DeepLinkHandler.openUriStringAt(getActivity(), linkURL, null, VerifyLinkSource.WORK, linkSourceType)) {
                        ToastHelper.showToast(R.string.title_jump_fail);
                    }
                }
                break;
            // The owner opens recommend settings while the style is -1 and can re-request only in
            // state 8. Other users request a recommendation directly.
            case R.id.recommendFL:
                if(work == null || work.getRecommend() == null){
                    return;
                }
                if(LoginGuard.redirectIfNotLoggedIn(getActivity())){
                    return;
                }
                if(work.getUserId() == AppState2.currentUser.getId()) {
                    if (work.getRecommend().getRecommendStyle() == -1) {
                        openRecommendSettings();
                    } else if (work.getUserId() == AppState2.currentUser.getId()) {
                        if (work.getRecommend().getRecommendState() == 8) {
                            recommendWork();
                        }
                    }
                }else{
                    recommendWork();
                }
                break;
        }
    }

    /**
     * Moves the player between the banner, in portrait, and the bottom container, in landscape,
     * and tells the activity about the new orientation. Nothing happens until the player and both
     * containers exist.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (audioFocusHelper == null || bannerContainer == null || bottomContainer == null) {
            return;
        }
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        if (activity != null) {
            activity.landscape = isLand;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomContainer.setBackgroundColor(Color.BLACK);
            audioFocusHelper.attachViewGroup(bottomContainer, false);
            audioFocusHelper.startPlayback(getContext(), 4, true);
            if (activity != null) {
                activity.applyScreenTransfer(true);
            }
        } else {
            bottomContainer.setBackgroundColor(Color.TRANSPARENT);
            audioFocusHelper.attachViewGroup(bannerContainer, false);
            audioFocusHelper.startPlayback(getContext(), 3, true);
            if (activity != null) {
                activity.applyScreenTransfer(false);
            }
        }
        audioFocusHelper.setSessionValue(ControlEncoder.decryptControl(""), isLand);
        audioFocusHelper.setSessionValue(ControlEncoder.decryptControl(""), isLand);
    }

    /**
     * Cancels the three message codes, unregisters from EventBus, recycles RichText, clears
     * Glide's memory cache, and stops and releases the player. Errors from dismissing the sheet or
     * clearing the cache are ignored, so teardown always continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //删除未处理的消息
        messageHandler.removeMessages(1032);
        messageHandler.removeMessages(1033);
        messageHandler.removeMessages(1034);
        EventBus.getDefault().unregister(this);
        RichText.recycle();
        try {
            if (actionSheet != null) {
                actionSheet.dismiss();
            }
        } catch (Exception ex) {

        }
        try {
            if (getContext() != null) {
                Glide.get(getContext()).clearMemory();
            }
        } catch (Exception ex) {

        }
        if (audioFocusHelper != null) {
            audioFocusHelper.stop();
            audioFocusHelper.release();
        }
    }

    /**
     * Clears the plain handlers and destroys the presenter, so no result arrives after the views
     * are gone. It also drops the rich text reference and abandons audio focus. A stay longer than
     * 5 seconds is tracked; for example, 12 seconds reports 12000.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        delayHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        presenter.destroy();
        if (AppState.targetTextView != null) {
            AppState.targetTextView.clear();
            AppState.targetTextView = null;
        }
        long delta = System.currentTimeMillis() - pageStartTime;
        if(delta > 5000){
            reportRecommendTrack(RecommendTrackType.RecommendTrackTypeDetailStay, delta);
        }
        messageHandler.removeCallbacksAndMessages(null);
        imageUrls.clear();
        if (audioManager == null) {
            audioManager = (AudioManager) DrawApplication.getInstance().getSystemService(ControlEncoder.decryptControl(""));
        }
        audioManager.abandonAudioFocus(this);
        audioManager = null;
    }

    /**
     * Handles an edit of the shown work, which applies only when hasMore is set and sort matches
     * the work id. A finished edit reloads from the server; otherwise the edited fields are copied
     * in and the page is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditWork(TopicPage event) {
        if (!event.hasMore || work == null || event.sort != work.getId()) {
            return;
        }
        if (event.finished) {
            loadWork(event.sort,true);
        } else {
            // Image text works take their new content from the event's title field, and other
            // works from its keyword field.
            if (work.getTargetType() == 6) {
                work.setContent(event.title);
            } else {
                work.setContent(event.keyword);
            }
            work.setTags(event.description);
            work.setFactionIds(event.tag);
            work.setIdea(event.drawIdea);
            if (event.getTopics() != null && event.getTopics().size() > 0) {
                work.setFaction(event.getTopics());
            }
            updateWorkView(true);
            showShareCard();
        }
    }

    /**
     * Failures are handled by request code. Pinning shows the server error or a decoded prefix
     * with the exception. Comment pages stop the load-more spinner and show the empty state for
     * code 401 or the error state otherwise. Praise and unpraise clear the comment field, and any
     * other code shows the error message.
     */
    @Override
    public void onFail(IParam param, ApiException exception) {
        if (param.code() == 103005) {
            if (!TextUtils.isEmpty(exception.getErrorMessage())) {
                ToastHelper.showToast(exception.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            } else {
                ToastHelper.showToast(ControlEncoder.decryptControl("") + exception, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        } else if(param.code() == 103001){
            refreshLayout.finishLoadMore();
            if(exception.getCode() == 401){
                commentList.setEmpty();
            }else {
                commentList.setError();
            }
            // commentPage is unchanged, so the next attempt requests the same page again.
            isLoadingMore = false;
        } else if (param.code() == 103002) {
            comment = null;
        } else if (param.code() == 103003) {
            comment = null;
        } else {
            ToastHelper.showToast(exception.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    /**
     * Adds the whole seconds since lastLoadTime to the watch log entry, for example 90 for 90.5
     * seconds, and refreshes its time. It then pauses or stops the player, unless the player is in
     * state 6.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(isCommentLoading){
            LogModel.LogItem item = LogCache.getInstance().findLogItem(AppState2.currentUser.getId(), work.getId());
            if (item != null) {
                int state = (int) ((System.currentTimeMillis() - lastLoadTime) / 1000);
                item.setWatchTime(item.getWatchTime() + state);
                item.setOccurTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
            }
        }
        if (imageContainer.getVisibility() == View.VISIBLE && audioFocusHelper != null) {
            if (audioFocusHelper.getState() == 6) {
                return;
            }
            if (audioFocusHelper.isInPlaybackState()) {
                audioFocusHelper.pause();
            } else {
                audioFocusHelper.stop();
            }
        }
    }

    /**
     * Hands the result to EasyPermissions, which in turn calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Starts a new watch interval and resumes a player that had started and is still in a playback
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();
        lastLoadTime = System.currentTimeMillis();
        if (imageContainer.getVisibility() == View.VISIBLE && activity != null
                && !activity.isFinishing() && !activity.isDestroyed() && audioFocusHelper != null) {
            if (audioFocusHelper.getState() == 6) {
                return;
            }
            boolean hasStarted = audioFocusHelper.hasStartedPlay();
            if (audioFocusHelper.isInPlaybackState() && hasStarted) {
                audioFocusHelper.resume();
            }
        }
    }

    /**
     * Copies the block flag from the event's topics onto topics of the shown work with the same
     * id. Events for other work ids are ignored, and work must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicBlockListEvent(TopicPage2 topicPage) {
        if (topicPage.index != workId) {
            return;
        }
        List<TopicBean.DataBean> blockList = topicPage.topics;
        ArrayList<TopicBean.DataBean> faction = work.getFaction();
        if (blockList == null || faction == null) {
            return;
        }
        for (int i = 0; i < blockList.size(); i++) {
            TopicBean.DataBean dataBean = blockList.get(i);
            for (int j = 0; j < faction.size(); j++) {
                TopicBean.DataBean blockBean = faction.get(j);
                if (blockBean.getId() == dataBean.getId()) {
                    blockBean.setBlock(dataBean.isBlock());
                    break;
                }
            }
        }
    }

    /**
     * Pauses the player only when auto-play is on and its container is visible, and never in state
     * 6.
     */
    public void pauseMedia() {
        if (imageContainer != null && imageContainer.getVisibility() == View.VISIBLE
                && audioFocusHelper != null && autoPlayEnabled) {
            if (audioFocusHelper.getState() == 6) {
                return;
            }
            audioFocusHelper.pause();
        }
    }


    /**
     * Opens the action sheet for a long-pressed comment of this work. Copy is always offered,
     * pinning to the work's owner, report to other users' comments, and delete to the work's owner
     * or the comment's author. Expanded replies and events for other works are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentActionView(final CommentReply reply) {
        int visible = 0;
        if (reply.expanded) {
            return;
        }
        if (reply.position == workId) {
            selectedComment = reply.comment;
        } else {
            return;
        }
        if (getContext() == null || selectedComment == null) {
            return;
        }
        // A status 4 comment with image info hides the pin and edit items, because visible becomes
        // 8, which is View.GONE.
        if (selectedComment.getStatus() == 4) {
            if (selectedComment.getImageInfo() != null) {
                visible = 8;
            }
        }
        final BaseBottomSheetDialog dialog = new BaseBottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_comment, null);
        dialogView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkDetailFragment.callCopyToClipboard(WorkDetailFragment.this, reply.text);
                dialog.dismiss();
            }
        });
        // 自己的作品可以置顶评论
        if (AppState2.currentUser.getId() == work.getUserId()) {
            View topView = dialogView.findViewById(R.id.rl_top_comment);
            TextView topBtn = (TextView) dialogView.findViewById(R.id.tv_top_comment);
            topBtn.setVisibility(visible);
            topView.setVisibility(visible);
            if (selectedComment.getTopSeq() > 0) {
                this.commentPage2 = 2;
                topBtn.setText(TextCodec.decryptText(""));
            } else {
                this.commentPage2 = 1;
                topBtn.setText(TextCodec.decryptText(""));
            }
            topBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopCommentParam param = new TopCommentParam(WorkDetailFragment.getSelectedComment(WorkDetailFragment.this).getId(
                    ), WorkDetailFragment.getCommentPage2(WorkDetailFragment.this),
                            WorkDetailFragment.getSelectedComment(WorkDetailFragment.this).getTargetValue(), 1);
                    WorkDetailFragment.getPresenter(WorkDetailFragment.this).get(param);
                    dialog.dismiss();
                }
            });
        }
        View tv_comment_edit = dialogView.findViewById(R.id.tv_comment_edit);
        View v_line1 = dialogView.findViewById(R.id.v_line1);
        tv_comment_edit.setVisibility(visible);
        v_line1.setVisibility(visible);
        tv_comment_edit.setOnClickListener(new DialogDismissClickListener(this, dialog, reply));
        View comment_my_report = dialogView.findViewById(R.id.comment_my_report);

        if (reply.comment.getUser().getId() == AppState2.currentUser.getId()) {//说明这个评论是自己发出的
            comment_my_report.setVisibility(View.GONE);
            dialogView.findViewById(R.id.v_line2).setVisibility(View.GONE);
        } else {
            comment_my_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                        ReportActivity.startWithTargetId(WorkDetailFragment.this.getContext(), 3,
                                WorkDetailFragment.getSelectedComment(WorkDetailFragment.this).getUser().getNick(),
                                reply.comment.getId(), true);//关于评论的举报就在这里了
                    }
                    dialog.dismiss();
                }
            });
        }
        View tv_comment_copy = dialogView.findViewById(R.id.tv_comment_copy);
        //作者、评论用户属于自己的时候，才可操作
        if ((AppState2.currentUser.getId() == work.getUserId()) || (AppState2.currentUser.getId() == reply.comment.getUser().getId())) {
            tv_comment_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                        return;
                    }
                    WorkDetailFragment.callShowConfirmDialog(WorkDetailFragment.this, reply);
                    dialog.dismiss();
                }
            });
        } else {
            tv_comment_copy.setVisibility(View.GONE); //不属于自己的，直接不可见，不可点。
            dialogView.findViewById(R.id.v_line4).setVisibility(View.GONE);
        }
        View cancel = dialogView.findViewById(R.id.tv_action_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideCoverEvent(EmptyPayload event) {
    }

    /**
     * Opens the host's comment input for the current work, as a reply when replyComment is set and
     * top-level otherwise. It does nothing without a work or a live host activity.
     */
    public final void showCommentDialog() {
        if (work == null) {
            return;
        }
        Activity hostActivity = activity;
        if (hostActivity == null || hostActivity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        CommentListener listener = new CommentListener() {

            @Override
            public void onCommentAdded(int f_cid, AddCommentResult result, String sc) {
                // Only results for the shown work are added. The current user is attached to the
                // returned comment before it is inserted, so the list can show the author.
                if (f_cid == WorkDetailFragment.getWork(WorkDetailFragment.this).getId()) {
                    Comment comment = result.getComment();
                    if (comment != null) {
                        comment.setUser(AppState2.currentUser);
                        WorkDetailFragment.this.onCommentAdded(f_cid, comment, 1, sc);
                    }
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                    if (WorkDetailFragment.getScrollPosition(WorkDetailFragment.this) > 0) {
                        WorkDetailFragment.callReportRecommendTrack(WorkDetailFragment.this,
                                RecommendTrackType.RecommendTrackTypeComment, 0L);
                    }
                }
            }

            @Override
            public void onSubmitting() {
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isFinishing()
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isDestroyed()) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).onCommentSubmitting();
                }
            }

            @Override
            public void onCancelled() {
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isFinishing()
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isDestroyed()) {
                    // Hiding the keyboard waits 50 ms after the cancel, giving the input time to
                    // close first.
                    WorkDetailFragment.getMessageHandler(WorkDetailFragment.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WorkDetailFragment.getHostActivity(WorkDetailFragment.this).hideSoftInput();
                        }
                    }, 50L);
                }
            }

            @Override
            public void onDismiss() {
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isFinishing()
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isDestroyed()) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).onCommentDismiss();
                }
            }

            @Override
            public void onFail(String de) {
                ToastHelper.show(de, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        };

        long replyCommentId = 0;
        if (replyComment != null) {
            replyCommentId = replyComment.getId();
        }

        String replyWords;
        // Top-level comments show a random tip from the dictionary, seeded with the time and the
        // user id, or a decoded default when there are no tips. Replies show a decoded prefix
        // followed by the target's nickname.
        if (replyComment == null) {
            replyWords = TextCodec.decryptText("");
            ArrayList<String> commentTips = Dictionary.INSTANCE.getCommentTips();
            if (commentTips != null && commentTips.size() > 0) {
                Random random = new Random();
                random.setSeed(System.nanoTime() + AppState2.getCurrentUser().getId() * 1000L);
                replyWords = commentTips.get(random.nextInt(commentTips.size()));
            }
        } else {
            replyWords = TextCodec.decryptText("") + replyComment.getUser().getNick();
        }


        activity.showCommentInput(work.getId(), work.getUserId(), replyCommentId, replyWords, false, true, work.isWork(), listener);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int mode) {
    }

    /**
     * Dialog for pushing the work to fans with a note of at most 40 characters. It previews the
     * picture, the first text picture's thumbnail or image, or else the content text. Send posts a
     * SendToFansParam, whose success branch in onSuccess tracks the push.
     */
    public final void showSendToFansDialog() {
        if (getContext() == null) {
            return;
        }
        final AlertDialog dialog;
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_to_fans, null, false);
        dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setCancelable(true)
                .setView(dialogView)
                .create();
        dialog.show();

        ImageView coverView = (ImageView) dialogView.findViewById(R.id.iv_img);
        AtTextView textView = (AtTextView) dialogView.findViewById(R.id.tv_words);
        View textViewContainer = dialogView.findViewById(R.id.rl_words);
        try {
            String imageViewUrl = null;
            Picture illustPicture = work.getPic();
            List<TextWorkPic> textWorkPictures = work.getPics();
            if (illustPicture != null) {
                imageViewUrl = illustPicture.getImgPath();
            } else if (textWorkPictures != null && textWorkPictures.size() > 0) {
                TextWorkPic pic1 = textWorkPictures.get(0);
                if (TextUtils.isEmpty(pic1.getThumbImagePath())) {
                    imageViewUrl = pic1.getImgPath();
                } else {
                    imageViewUrl = pic1.getThumbImagePath();
                }
            }
            if (imageViewUrl != null) {
                textViewContainer.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder);
                RequestOptions trans = options.transform(new RoundedCornersTransformation(4));
                GlideUtil.requestWithFragment(this).load(imageViewUrl).apply(trans).listener(new WebpFallbackListener(trans)).into(coverView);
            } else {
                coverView.setVisibility(View.GONE);
                textView.setAtText(work.getContent() == null ? "": work.getContent(), true,false ,false, false, true);
            }
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        final EditText contentText = (EditText) dialogView.findViewById(R.id.et_content);
        TextView countText = (TextView) dialogView.findViewById(R.id.tv_count);
        final int maxLength = 40;
        TextCounterWatcher textWatcher = new TextCounterWatcher(maxLength, contentText, countText, null);
        contentText.addTextChangedListener(textWatcher);
        // The keyboard request is delayed by 100 ms, so the shown dialog's EditText can take focus
        // first.
        contentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                WorkDetailFragment.getHostActivity(WorkDetailFragment.this).showInput(contentText, 1);

            }
        }, 100L);
        ((TextView) dialogView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialogView.findViewById(R.id.tv_sendtofans)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendToFansParam param = new SendToFansParam(WorkDetailFragment.getWork(WorkDetailFragment.this).getId(),
                        contentText.getText().toString());
                WorkDetailFragment.getPresenter(WorkDetailFragment.this).post(param);
                dialog.dismiss();
            }
        });
    }
}
