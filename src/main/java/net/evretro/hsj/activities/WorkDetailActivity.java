/*
 * Shows one work (a picture, video or text post) with its author, counts, tags, albums,
 * recommendation state and comment list, and lets the viewer like, gift, comment, follow, share,
 * report, delete or replay it. initData reads the intent and either loads the work by id through
 * loadWork, or draws a passed Work at once and then reloads it. A successful load replaces the
 * work field and calls setupWorkView, which creates the comment fragment once and hands off to
 * refreshViews to fill every view. Most handlers read the shared work field directly, so they rely
 * on it having been set. Comment changes arrive from local popups and from EventBus events, and
 * each path updates the fragment at index 0 together with the comment counters. A small
 * FLAG_SECURE window is added in initData and removed when the loaded work permits it, while
 * onResume and onPause time viewing for logged works.
 */
package net.evretro.hsj.activities;

import app.util3.DateUtils;

import app.util3.JsonUtils;

import net.evretro.draw.utils.DeviceUtils;

import net.evretro.draw.utils.ResourceHelper;


import net.evretro.hsj.theme.ThemeUtils;
import app.presenter.PlayerCallback;
import app.presenter.SimplePlayerPresenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OooO0OO_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.tendcloud.tenddata.TCAgent;
import com.yalantis.ucrop.util.EglUtils;
import com.zzhoujay.richtext.OooOO0O.OooOo00;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.adapters.CooperAdapter;
import net.evretro.hsj.adapters.WorkDetailPagerAdapter;
import net.evretro.hsj.album.model.PaintAlbum;
import app.api.RatingApi;
import app.api.WorkApi;
import app.AppState2;
import app.RoundedCornersTransformation;
import net.evretro.hsj.common.Dictionary;
import app.StringConstants;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.NextStepType;
import app.data.model.FlaggedIndex;
import app.data.model.CommentReply;
import app.data.model.CommentNode;
import app.data.model.Dimensions;
import app.data.model.EmptyPayload;
import app.data.model.PagingWindow;
import app.data.model.IdList;
import app.data.model.TopicPage;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.fragments.WorkDetail_Com_Fragment;
import app.collect.CollectManager;
import app.collect.SocialHelper;
import app.collect.LoginGuard;
import app.collect.PublishLauncher;
import app.collect.WorkHelper;
import net.evretro.hsj.callback.CompletionCallback;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.LogCache;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.LogModel;
import net.evretro.hsj.model.PaintVer;
import net.evretro.hsj.model.TagVo;
import net.evretro.hsj.model.result.AddCommentResult;
import net.evretro.hsj.model.result.GiftComment;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.ShareDetailResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.TeaUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Recommend;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import app.net.request.ResultCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.comment.TopCommentParam;
import net.evretro.hsj.net.param.work.SendToFansParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.UpdateHelper;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ImageLoader2;
import app.util3.TextCounterWatcher;
import net.evretro.hsj.utils.TipsUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.ToastHelper.ToastType;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.CommentPopUpWindow;
import net.evretro.hsj.view.DrawIdeaView;
import net.evretro.hsj.view.GiveGiftViewFragment;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.TopicsView;
import net.evretro.hsj.view.WaterMarkViewTiny;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewActivity;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;
import net.evretro.hsj.view.decoration.TeaWorkPlayerItemDecoration;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;
import app.drawing.PosterBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ResultCallback for the presenter requests sent from here (pinning a comment and
 * sending to fans), OnClickListener for every view registered in bindListener, and
 * PermissionCallbacks for the EasyPermissions results forwarded from onRequestPermissionsResult.
 */
public class WorkDetailActivity extends BaseActivity implements ResultCallback<ResultBase>, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Keys for the intent extras that initData reads; each one is assigned in the static block
     * below.
     */
    public static final String workIdExtra;
    public static final String sourceExtra;
    public static final String otherSourceExtra;
    public static final String workExtra;
    public static final String typeIdExtra;
    public static final String factionIdExtra;
    public static final String autoPlayExtra;

    static {
        // The keys come from StringDecoder when the class loads, so callers can build an Intent
        // with them before any instance of this activity exists.
        StringDecoder.decode("");
        workIdExtra = StringDecoder.decode("");
        sourceExtra = StringDecoder.decode("");
        otherSourceExtra = StringDecoder.decode("");
        workExtra = StringDecoder.decode("");
        typeIdExtra = StringDecoder.decode("");
        factionIdExtra = StringDecoder.decode("");
        autoPlayExtra = StringDecoder.decode("");
    }

    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private CommentPopUpWindow commentPopup;
    private ImageView backButton;
    private ImageView shareButton;
    private MaskImageView userHeadView;
    private MaskImageView userIdentView;
    private View praiseLayout, commentLayout, giftLayout;
    private View workInfoLayout;
    private LinearLayout albumsLayout;
    private TagsView tagsView;
    private DrawIdeaView drawIdeaView;
    private TextView userNickText;
    private TextView lineCountText;
    private TextView lineCountText1;
    private TextView heatText;
    private TextView giftCountText;
    private TextView commentCountText;
    private TextView praiseCountText;
    private TextView sendCommentText;
    private Button followButton;
    private Button recommendButton;
    /**
     * The work on screen. It is replaced by each successful loadWork, and most click and event
     * handlers dereference it without checking, so they expect initData or loadWork to have set it
     * first.
     */
    private Work work;
    private AtTextView workNameText;
    private TextView workTitleText;
    private FrameLayout videoContainer;
    private FrameLayout videoContainerParent;
    private WaterMarkViewTiny watermarkView;
    private View replayButtonView;
    private FrameLayout landscapeVideoContainer;
    private RiskWarn riskWarnView;
    /**
     * Created once in setupWorkView. Index 0 holds the WorkDetail_Com_Fragment, which every
     * comment insert, removal, pin and count update casts and uses, so those paths need
     * setupWorkView to have run.
     */
    private ArrayList<Fragment> fragments;
    private MaskImageView picImageView;
    private OooO0OO_2 shareDialog;
    /**
     * Set by updateCover from the picture's video path. A non-empty value makes refreshViews build
     * and attach the player, and makes a tap on the cover do nothing.
     */
    private String videoPath = null;
    private TextView createTimeText;
    private LinearLayout bottomLine;
    private ImageView longTypeIcon;
    private View picParentView;
    private View noWorkLayout;
    private View lineCountLayout;
    private ImageView lineCountIcon;
    private TextView riskText;
    /**
     * Stops loadWork from starting overlapping requests. It is reset only in the failure callback,
     * so once a load has succeeded, later calls return at once.
     */
    private boolean loadingWork = false;
    /**
     * Set when a work of target type 2 loads; onPause then adds the time since resumeTimeMillis to
     * that work's cached log item.
     */
    private boolean logWatching = false;
    /**
     * Start of the current viewing span. Both onResume and a type 2 load reset it, and onPause
     * turns the difference into whole seconds.
     */
    private long resumeTimeMillis;
    /**
     * Receives the permission and activity results that this activity forwards, and runs the
     * update check offered by openReplay's last branch.
     */
    private final UpdateHelper permissionHelper = new UpdateHelper();
    /**
     * The comment whose action sheet was opened last. The pin result in onSuccess and the reply
     * path of addComment both read it.
     */
    private Comment selectedComment;
    /**
     * 1 asks to pin the selected comment, 2 asks to unpin it. It is set when the action sheet is
     * built, then read both when TopCommentParam is sent and in onSuccess to choose the local
     * update.
     */
    private int topSeqAction = 1;
    private String sourceValue;
    private String otherSourceValue;
    /**
     * typeId and factionId come from the intent (0 when absent) and are only copied into newly
     * created log items.
     */
    private int typeId = 0;
    private int factionId = 0;
    private boolean autoPlay = false;
    private View dividerView;
    private NetContract.Presenter presenter;
    private View groupLayout;
    /**
     * Null for a top-level comment. The sheet's reply option sets it, and checkCommentPermission
     * clears it. It decides the popup's hint, its source id and which branch addComment takes.
     */
    private Comment replyComment;
    private GiveGiftViewFragment giftView;
    private View workOptLayout;
    private View recommendProgress;
    private View recommendErrorView;
    private View videoMaskView;
    /**
     * Shared by recommendWork and revoteRecommend, so only one of those two requests runs at a
     * time. Every response and failure branch clears it again.
     */
    private boolean requestInProgress = false;
    private WalletDialogManager pageHelper;
    /**
     * The bitmap last delivered by the cover load. onShareClick refuses to build a poster for a
     * picture work until it is set.
     */
    private Bitmap coverBitmap;
    /**
     * The avatar bitmap, captured by the Glide listener only when the loaded drawable is a
     * BitmapDrawable. onShareClick falls back to a default resource when it is still null.
     */
    private Bitmap userHeadBitmap;
    /**
     * The id parsed from the intent, reused by the no-data retry handler. The retry view only
     * appears when a load started with no work, which in initData happens only on the id path, so
     * this field holds a real id there.
     */
    private int pendingWorkId;
    private NoDataAndErrorDataView noDataView;
    private View overlayView;
    /**
     * True when the loaded work allows screenshots (or belongs to the viewer, or is missing). Only
     * then do onRestart and the cover preview remove the secure window. addOverlay resets it to
     * false.
     */
    private boolean overlayAdded = false;
    private View contentView;
    /**
     * Updated in onConfigurationChanged, and only when a player exists. It decides which
     * orientation restoreOrientation requests and whether back leaves the page.
     */
    private boolean landscape;
    private SimplePlayerPresenter videoPlayer;
    private View commentContainer;

    /**
     * Records a comment locally after the server has accepted it. Gifts (targetType 3) and
     * comments with no reply target go to the fragment's addNewComment. Replies are built here as
     * a Comment under the selected comment's floor and inserted at the head of the list. Either
     * way the work's count rises by one and is pushed to the fragment and the counter.
     */
    private void addComment(int id, int targetType, String content) {
        final WorkDetail_Com_Fragment comFragment = (WorkDetail_Com_Fragment) fragments.get(0);
        if (replyComment == null || targetType == 3) {
            comFragment.addNewComment(null, work.getId(), id, content, targetType);
        } else {
            final Comment c = new Comment();
            c.setUser(AppState2.currentUser);
            c.setUserId(AppState2.currentUser.getId());
            c.setId(id);
            // The creation time comes from the local clock, because only the new id and the
            // content are passed in.
            c.setCreateTime(DateUtils.formatDateTime(System.currentTimeMillis()));
            c.setContent(content);
            c.setTargetType(targetType);
            c.setTargetValue(work.getId());
            c.setRepliedUser(null);
            // The reply path is reached only after the action sheet has set both replyComment and
            // selectedComment to the same comment, so selectedComment's id is the floor being
            // replied to.
            c.setMainFloorId(selectedComment.getId());
            comFragment.insertCommentAtHead(c);
        }
        // Both paths add one to the count, so a work with 4 comments shows 5 after a reply or a
        // gift comment.
        work.setCommentCount(work.getCommentCount() + 1);
        updateCommentCount(work.getCommentCount());
    }

    /**
     * Returns false as soon as any string from DeviceUtils.getStoragePathList() occurs inside the
     * work's tag text, and true otherwise, including when the tags are empty. For example, tag
     * text "abcd" with a list entry "bc" gives false. updateRecommendState offers self
     * recommendation only when this returns true.
     */
    private boolean hasForbiddenTag() {
        final String unionTags = work.getTags();
        if (TextUtils.isEmpty(unionTags)) {
            return true;
        }
        for (String forbidden : DeviceUtils.getStoragePathList()) {
            if (unionTags.contains(forbidden)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Guards the gift action. With no work or no author it shows a warning toast and returns
     * false.
     */
    private boolean checkUserLoaded() {
        if (work == null || work.getUser() == null) {
            ToastHelper.show(ResourceHelper.getString(R.string.im_get_user_profile_fail), ToastType.WARNING);
            return false;
        } else {
            return true;
        }
    }


    /**
     * SocialHelper.runWithConfirm sends follow (1) or unfollow (0) for the current user. On
     * success the user object, the button and the nick are updated, and onSuccess returns 1 for a
     * follow and -1 for an unfollow.
     */
    private void followUser(final BaseUser user, final int follow) {
        SocialHelper.runWithConfirm(this, follow, AppState2.currentUser.getId(), user.getId(), new SocialHelper.ActionListener() {
            @Override
            public int onSuccess() {
                user.setIsFollow(follow);
                updateFollowButton(follow);
                // Dimensions carries the user id as width and the follow state as height. This
                // activity's own onFocusUser receives the event too and reads those fields the
                // same way.
                EventBus.getDefault().post(new Dimensions(user.getId(), follow));
                userNickText.setText(user.getNick());
                return follow < 1 ? -1 : 1;
            }

            @Override
            public void onFailed(String error) {
                ToastHelper.show(error, ToastType.ERROR);
            }
        });
    }
    /**
     * Sends the user, work and comment ids through WorkHelper.reportItem. Only on success is the
     * comment removed from the fragment and the count lowered by one, so a failed call leaves the
     * list and the counter as they were.
     */
    private void deleteComment(final Comment comment) {
        WorkHelper.reportItem(AppState2.currentUser.getId(), work.getId(), comment.getId(), new WorkHelper.SimpleCallback() {
            @Override
            public void onSuccess() {
                WorkDetail_Com_Fragment fragment = (WorkDetail_Com_Fragment) fragments.get(0);
                fragment.removeComment(comment);
                work.setCommentCount(work.getCommentCount() - 1);
                updateCommentCount(work.getCommentCount());
                ToastHelper.show(StringDecoder.decode(""), ToastType.SUCCESS);
            }
            @Override
            public void onFailed(String error) {
                ToastHelper.show(StringDecoder.decode("") + error, ToastType.ERROR);
            }
        });
    }
    /**
     * Puts the text on the primary clip under a fixed label and confirms with a toast. The service
     * is looked up by a name that StringDecoder supplies.
     */
    private void copyToClipboard(String text) {
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(StringDecoder.decode(""));
        final ClipData clipData = ClipData.newPlainText(StringDecoder.decode(""), text);
        clipboardManager.setPrimaryClip(clipData);
        ToastHelper.show(getString(R.string.copy_to_clipboard), ToastType.INFO);
    }
    /**
     * Asks for confirmation before calling WorkHelper.updateAlbumWork with this work's id and an
     * empty id list. Cancelling only dismisses the dialog.
     */
    private void showDeleteDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(StringDecoder.decode(""));
        builder.setMessage(StringDecoder.decode(""));
        builder.setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WorkHelper.updateAlbumWork(work.getId(), new ArrayList<Integer>(), new WorkHelper.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        ToastHelper.show(StringDecoder.decode(""), ToastType.SUCCESS);
                        EventBus.getDefault().post(new IdList(work.getId()));
                        // On success the IdList event tells listeners about this work id, the
                        // current user's works count goes down by one and the whole user object is
                        // posted, and then finish closes this page.
                        AppState2.currentUser.setWorksCount(AppState2.currentUser.getWorksCount() - 1);
                        EventBus.getDefault().post(AppState2.currentUser);
                        finish();
                    }
                    @Override
                    public void onFailed(String error) {
                        ToastHelper.show(StringDecoder.decode(""), ToastType.ERROR);
                    }
                });
            }
        });
        builder.setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    private void openRecommendSettings() {
        // hasVideo is true only when the work has a picture whose video path is non-empty. Text
        // works pass false.
        boolean hasVideo = work.getPic() != null && !TextUtils.isEmpty(work.getPic().getVideoPath());
        RecommendSettingActivity.startFromActivity(this, work.getId(), hasVideo);
    }
    /**
     * Shows the loading dialog and fetches share details for this work and user. Status 1 opens
     * showShareMenu. Any other status, or a missing body, shows an error toast. The dialog is
     * dismissed on every path.
     */
    private void loadShareInfo() {
        this.showBaseLoadingDialog();
        final String errorHint = ResourceHelper.getString(R.string.get_share_info_fail);
        final WorkApi api = RetrofitManager.getInstance().createApi(WorkApi.class);
        api.getShareDetail(work.getId(), AppState2.currentUser.getId()).enqueue(new Callback<ShareDetailResult>() {
            @Override
            public void onResponse(Call<ShareDetailResult> call, Response<ShareDetailResult> response) {
                final ShareDetailResult result = response.body();
                if (result != null && result.getStatus() == 1) {
                    showShareMenu(result.getData());
                } else {
                    // errorMessage stays null when there is no body or no message, and the toast
                    // then shows only the generic hint.
                    final String errorMessage = result == null || result.getMsg() == null ? null : result.getMsg();
                    ToastHelper.show(TextUtils.isEmpty(errorMessage) ? errorHint :
                            errorHint + StringDecoder.decode("") + errorMessage, ToastType.ERROR);
                }
                WorkDetailActivity.this.dismissBaseLoadingDialog();
            }
            @Override
            public void onFailure(Call<ShareDetailResult> call, Throwable t) {
                WorkDetailActivity.this.dismissBaseLoadingDialog();
                ToastHelper.show(errorHint, ToastType.ERROR);
            }
        });
    }
    /**
     * Returns the drawable resource as a bitmap, drawing it at its intrinsic size
     * when it is not already a bitmap drawable.
     */
    public static Bitmap drawableToBitmap(Context context, @DrawableRes int id) {
        final Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables that are not BitmapDrawables are rendered onto a new ARGB_8888 bitmap.
            // Bitmap.createBitmap rejects a width or height of zero or less, so the resource must
            // report an intrinsic size.
            final Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }
    /**
     * Builds the share poster at the cover's own size from the work link, the avatar with the
     * author's real name, the tags and content text, a badge and a footer divider, and saves it to
     * FileHelper.getShareImagePath(). It needs both coverBitmap and userHeadBitmap, which
     * onShareClick checks or fills in before calling it.
     */
    private void saveShareImage() {
        final int width = coverBitmap.getWidth();
        final int height = coverBitmap.getHeight();
        final PosterBuilder builder = new PosterBuilder(coverBitmap, width, height, true, true);
        builder.drawCodeBlock(String.format(StringConstants.workLinkFormat, "" + work.getId()));
        builder.drawIconWithLabel(userHeadBitmap, work.getUser().getRealName());
        builder.drawTitleAndSubtitle(work.getTags(), workNameText.getText().toString());
        builder.drawBadge(work.getUser().getRealName());
        builder.drawFooterDivider();
        FileHelper.saveBitmap(FileHelper.getShareImagePath(), builder.getResult(), false, 72, 95);
    }
    private void showGiftDialog() {
        // A second tap while the gift sheet is showing does nothing, so only one gift fragment
        // exists at a time.
        if (giftView != null && giftView.isVisible()) {
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any fragment already registered under the gift tag is removed first.
        final Fragment prev = fragmentManager.findFragmentByTag(StringDecoder.decode(""));
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create the view
        giftView = new GiveGiftViewFragment();
        giftView.setWork(work);
        giftView.setOnGiveListener(new GiveGiftViewFragment.GiftActionListener() {
            @Override
            public void onGiftSent(int value, int giftId, String words, int targetId) {
                // A gift of value 5 with no words only raises heat by 5 and the gift count by one.
                // A value of 10 or more, or any words, also adds a type 3 comment whose content is
                // the JSON of a GiftComment.
                if (value >= 10 || !TextUtils.isEmpty(words)) {
                    final GiftComment comment = new GiftComment();
                    comment.setGiftId(giftId);
                    comment.setWords(words);
                    // Use gift as comment
                    addComment(targetId, 3, JsonUtils.toJsonString(comment));
                }
                work.setHotPoint(work.getHotPoint() + value);
                heatText.setText("" + work.getHotPoint());
                work.setGiftCount(work.getGiftCount() + 1);
                // The counter shows the formatted count only when it is above zero; otherwise it
                // shows fixed text.
                giftCountText.setText(work.getGiftCount() > 0 ? DeviceUtils.formatCount(work.getGiftCount()) : StringDecoder.decode(""));
                // giftView is cleared after dismissal so the visibility check at the top of
                // showGiftDialog lets the next tap build a new sheet.
                giftView.dismiss();
                giftView = null;
            }
            @Override
            public void onGiftFailed(int giftId) {
            }
        });
        giftView.show(getSupportFragmentManager(), StringDecoder.decode(""));
    }
    /**
     * Fetches the work by id through WorkHelper.loadWork. showErrorPage captures whether any work
     * was already on screen. With none, the content is hidden behind the loading view. With one,
     * the content stays and only the recommend area shows a spinner.
     */
    private void loadWork(int workId) {
        if (loadingWork) {
            return;
        }
        loadingWork = true;
        final boolean showErrorPage = work == null;
        if (showErrorPage) {
            contentView.setVisibility(View.GONE);
            recommendProgress.setVisibility(View.GONE);
            recommendErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.showType(NO_DATA_TYPE.LOADING);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            recommendProgress.setVisibility(View.VISIBLE);
            recommendButton.setVisibility(View.INVISIBLE);
            recommendErrorView.setVisibility(View.GONE);
        }
        WorkHelper.loadWork(workId, sourceValue, autoPlay, new WorkHelper.ResultCallback<Work>() {

            @Override
            public void onSuccess(Work data) {
                work = data;
                // The secure window is hidden and marked removable when the work is missing, has
                // noScreenshot 0, or belongs to the viewer. Otherwise it stays in place.
                if ((work == null || work.getNoScreenshot() == 0 || work.getUserId() == AppState2.currentUser.getId())
                        && overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                    overlayAdded = true;
                }
                // Only target type 2 works are timed. A log item for the viewer and the work is
                // created once, with watch time 0 and the picture's line count. A later visit
                // finds that item and keeps it, and onPause adds the seconds to it.
                if (work != null && work.getTargetType() == 2) {
                    logWatching = true;
                    resumeTimeMillis = System.currentTimeMillis();
                    final LogCache logHelper = LogCache.getInstance();
                    final LogModel.LogItem logItem = logHelper.findLogItem(AppState2.currentUser.getId(), work.getId());
                    if (logItem == null) {
                        final LogModel.LogItem item = new LogModel.LogItem();
                        item.setFactionId(factionId);
                        item.setOccurTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
                        item.setTypeId(typeId);
                        item.setUserId(work.getUserId());
                        item.setWatchTime(0);
                        item.setWorkId(work.getId());
                        if (work.getPic() != null) {
                            item.setPaintCount(work.getPic().getTotalLineCount());
                        }
                        logHelper.addLogItem(AppState2.currentUser.getId(), item);
                    }
                }
                recommendProgress.setVisibility(View.GONE);
                recommendButton.setVisibility(View.VISIBLE);
                // A first load reveals the content and draws it. A reload redraws over content
                // that is already visible.
                if (showErrorPage) {
                    noDataView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    setupWorkView(work);
                } else {
                    setupWorkView(work);
                }
            }

            @Override
            public void onFailed(String error) {
                recommendProgress.setVisibility(View.GONE);
                recommendErrorView.setVisibility(View.VISIBLE);
                loadingWork = false;
                // A failed reload only shows the retry text in the recommend area. A failed first
                // load with a server message toasts it and closes the page; with no message it
                // shows the error page, whose retry calls loadWork(pendingWorkId).
                if (showErrorPage) {
                    if (!TextUtils.isEmpty(error)) {
                        ToastHelper.show(error, ToastType.ERROR);
                        finish();
                    } else {
                        ToastHelper.show(StringDecoder.decode(""), ToastType.ERROR);
                        noDataView.showType(NO_DATA_TYPE.ERROR_DATA);
                    }
                }
            }
        });
    }
    @Override
    protected boolean getFullScreen() {
        return false;
    }
    /**
     * addOverlay runs before anything is loaded, so the secure window is in place while the first
     * content appears. Either workIdExtra or workExtra must be present, otherwise the page closes
     * with a toast.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        addOverlay();
        this.presenter = new NetPresenter(this);
        final Intent intent = getIntent();
        sourceValue = intent.getStringExtra(sourceExtra);
        otherSourceValue = intent.getStringExtra(otherSourceExtra);
        typeId = intent.getIntExtra(typeIdExtra, 0);
        factionId = intent.getIntExtra(factionIdExtra, 0);
        autoPlay = intent.getBooleanExtra(autoPlayExtra, false);
        if (intent.hasExtra(workIdExtra)) {
            final String idString = intent.getStringExtra(workIdExtra);
            try {
                // The id arrives as a string. Integer.parseInt throws for null, empty or
                // non-numeric text such as "12a", and all of these end in a toast and finish.
                final int id = Integer.parseInt(idString);
                pendingWorkId = id;
                loadWork(id);
            } catch (final Exception e) {
                ToastHelper.show(StringDecoder.decode("") + idString, ToastType.ERROR);
                finish();
            }
        } else if (intent.hasExtra(workExtra)) {
            work = intent.getParcelableExtra(workExtra);
            if (work != null) {
                // A passed Work is drawn at once. loadWork then runs with work non-null, so it
                // shows only the small spinner instead of the full loading page and refreshes the
                // data from the server.
                setupWorkView(work);
                loadWork(work.getId());
            } else {
                ToastHelper.show(StringDecoder.decode(""), ToastType.ERROR);
                finish();
            }
        } else {
            ToastHelper.show(StringDecoder.decode(""), ToastType.ERROR);
            finish();
        }
    }
    @Override
    protected void initView() {
        pageHelper = new WalletDialogManager(mActivity);
        contentView = findViewById(R.id.content);
        appBarLayout = findViewById(R.id.appBarLayout);
        praiseLayout = findViewById(R.id.layout_praise);
        commentLayout = findViewById(R.id.layout_comment);
        giftLayout = findViewById(R.id.layout_gift);
        workInfoLayout = findViewById(R.id.layout_work_info);
        tagsView = findViewById(R.id.textView_tags);
        drawIdeaView = findViewById(R.id.drawIdeaView);
        albumsLayout = findViewById(R.id.albums_layout);
        backButton = findViewById(R.id.imageView_back);
        shareButton = findViewById(R.id.imageView_share);
        followButton = findViewById(R.id.focus_auther_btn);
        userHeadView = findViewById(R.id.user_head);
        userIdentView = findViewById(R.id.user_ident);
        userNickText = findViewById(R.id.user_nick_tv);
        commentCountText = findViewById(R.id.button_comment);
        praiseCountText = findViewById(R.id.button_praise);
        giftCountText = findViewById(R.id.button_gift);
        bottomLine = findViewById(R.id.bottom_line);
        sendCommentText = findViewById(R.id.send_comment_textview);
        viewPager = findViewById(R.id.viewPager);
        picImageView = findViewById(R.id.imageView_pic);
        riskWarnView = findViewById(R.id.risk_warn);
        videoContainer = findViewById(R.id.flVideoContainer);
        videoContainerParent = findViewById(R.id.flVideoContainer_parent);
        landscapeVideoContainer = findViewById(R.id.flVideoContainerLandScape);
        videoMaskView = findViewById(R.id.flVideoMask);
        // When the theme's show_mask attribute is 1, the video mask gets a black color whose alpha
        // is 255 minus AppState2.userLevelCode, shifted into the top byte. A code of 55, for
        // example, gives alpha 200, which is 0xC8000000. The mask keeps only the alpha byte.
        if (ThemeUtils.resolveThemeAttr(this, R.attr.show_mask).data == 1) {
            videoMaskView.setBackgroundColor(((255 - AppState2.userLevelCode) << 24) & 0xFF000000);
        }
        longTypeIcon = findViewById(R.id.longTypeIcon);
        picParentView = findViewById(R.id.pic_parent);
        noWorkLayout = findViewById(R.id.no_work_layout);
        watermarkView = findViewById(R.id.watermarktiny);
        replayButtonView = findViewById(R.id.imageView_replay);
        createTimeText = findViewById(R.id.create_time_tv);
        workNameText = findViewById(R.id.textView_work_name);
        workNameText.setClickParent(false);
        workTitleText = findViewById(R.id.textView_work_title);
        lineCountText = findViewById(R.id.line_count_tv);
        lineCountText1 = findViewById(R.id.line_count_tv1);
        lineCountIcon = findViewById(R.id.line_count_icon);
        heatText = findViewById(R.id.heat_tv);
        heatLayout = findViewById(R.id.heat_layout);
        lineCountLayout = findViewById(R.id.line_count_layout);
        workOptLayout = findViewById(R.id.workOptLayout);
        recommendProgress = findViewById(R.id.recommendStatePb);
        recommendErrorView = findViewById(R.id.recommendLoadErrorTv);
        dividerView = findViewById(R.id.view_divider);
        recommendButton = findViewById(R.id.recommendWork);
        noDataView = findViewById(R.id.view_no_data);

        riskText = findViewById(R.id.risk_tv);
        riskText.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(5.0F), Color.parseColor(StringDecoder.decode(""))));

        groupLayout = findViewById(R.id.layout_group);
        commentContainer = findViewById(R.id.comment_view);
        commentContainer.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(18.0F), ThemeUtils.resolveThemeAttr(mActivity, R.attr.bg_color).data));
    }
    @Override
    protected void bindListener() {
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        userHeadView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        replayButtonView.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        recommendErrorView.setOnClickListener(this);
        picImageView.setOnClickListener(this);
        heatLayout.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The retry button on the no-data view reloads by the id parsed from the intent.
        noDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {

            @Override
            public void onRetry() {
                loadWork(pendingWorkId);
            }
        });
    }

    /**
     * CommentNode rank 1 inserts at the head of the comment list and rank 2 at the tail; any other
     * rank is ignored. It uses fragments, so it needs setupWorkView to have run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEvent(CommentNode commentListEvent) {
        WorkDetail_Com_Fragment ceventFragment = (WorkDetail_Com_Fragment) fragments.get(0);
        switch (commentListEvent.rank) {
            case 1:
                ceventFragment.insertCommentAtHead(commentListEvent.comment);
                break;
            case 2:
                ceventFragment.insertCommentAtTail(commentListEvent.comment);
                break;
            default:
                break;
        }
    }
    private View heatLayout;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reads the size of ActivityTracker2's activity stack. With one or none it returns false. With
     * two it returns true only when the bottom one is MainActivity. With three or more it returns
     * true. So [MainActivity, this] gives true, while [SomeOtherActivity, this] gives false.
     */
    private boolean hasPrevActivity() {
        int count = ActivityTracker2.getInstance().activities.size();
        if (count <= 1) {
            return false;
        } else if (count == 2) {
            return ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity;
        } else {
            return true;
        }
    }

    private void exitToMain() {
        // When nothing suitable lies underneath, MainActivity is started with CLEAR_TOP before
        // this page finishes, so the user lands on the main screen instead of leaving the app.
        if (!hasPrevActivity()) {
            // Go to MainActivity if there are no others
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returns early while finishing, because async callbacks can arrive after finish. Both callers
     * pass the work field itself, so the parameter and this.work are the same object here.
     */
    private void setupWorkView(Work work) {
        if (isFinishing()) {
            return;
        }
        if (work != null) {
            // The comment fragment and pager adapter are created only on the first call. Later
            // reloads keep the same fragment at index 0.
            if (fragments == null) {
                fragments = new ArrayList<>();
                WorkDetail_Com_Fragment fragment_com =
                        WorkDetail_Com_Fragment.newInstance(work.getId(), work.getUserId(), true);
                fragments.add(fragment_com);
                final WorkDetailPagerAdapter adapter = new WorkDetailPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(2);
            }

            // Add warning hint
            if (!TextUtils.isEmpty(this.work.getTips())) {
                // Non-empty tips from the server show the risk banner with display type 101.
                riskWarnView.setDisplayType(101);
                riskWarnView.setRiskText(this.work.getTips());
                riskWarnView.setVisibility(View.VISIBLE);
            }
            refreshViews(false);
        }
    }
    private void setLiked(int isLike) {
        if (work != null) {
            // The praise counter's selected state follows isLike, so any value above 0 shows as
            // liked.
            work.setIsLike(isLike);
            praiseCountText.setSelected(isLike > 0);
        }
    }
    private void removeOverlay() {
        if (overlayView != null) {
            // removeViewImmediate takes the window out synchronously, and nulling the field turns
            // later calls into no-ops. That matters because onRestart, the cover preview and
            // onDestroy can all call this.
            getWindowManager().removeViewImmediate(overlayView);
            overlayView = null;
        }
    }
    /**
     * Asks the server to recommend another user's work with the work's current recommend type. The
     * flag is raised before the null check and lowered again there, so a missing recommend leaves
     * no request pending.
     */
    private void recommendWork() {
        if (requestInProgress) {
            return;
        }
        requestInProgress = true;
        if (work == null || work.getRecommend() == null) {
            requestInProgress = false;
            return;
        }
        // The analytics event is sent only when the viewer is not the author.
        if (AppState2.currentUser.getId() != work.getUserId()) {
            TCAgent.onEvent(this, StringDecoder.decode(""));
        }
        RatingApi recommendApi = RetrofitManager.getInstance().createApi(RatingApi.class);
        recommendApi.recommendWork(AppState2.currentUser.getId(), work.getId(), work.getRecommend().getRecommendType())
                .enqueue(new Callback<ResultBase>() {

                    @Override
                    public void onResponse(Call<ResultBase> call,
                                           Response<ResultBase> response) {
                        ResultBase result = response.body();
                        if (result != null) {
                            // Status 43 is treated like 1 for the button: its server message is
                            // shown as an error, but the button still switches to
                            // recommended-by-me, disabled, at level 2. Any other status only shows
                            // the message.
                            if (result.getStatus() == 1 || result.getStatus() == 43) {
                                if (result.getStatus() == 1) {
                                    ToastHelper.show(StringDecoder.decode(""), ToastType.SUCCESS);
                                } else {
                                    ToastHelper.show(result.getMsg(), ToastType.ERROR);
                                }
                                recommendButton.setText(getString(R.string.recommend_by_me));
                                recommendButton.setEnabled(false);
                                setRecommendLevel(2);
                            } else {
                                ToastHelper.show(result.getMsg(), ToastType.ERROR);
                            }
                        } else {
                            ToastHelper.show(StringDecoder.decode(""), ToastType.ERROR);
                        }
                        requestInProgress = false;
                    }

                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        ToastHelper.show(StringDecoder.decode(""), ToastType.ERROR);
                        requestInProgress = false;
                    }
                });
    }
    /**
     * Calls recoverWork for the viewer's own work. Status 1 leaves the button disabled and
     * selected with the wait-for-revote text. Every outcome clears requestInProgress.
     */
    private void revoteRecommend() {
        if (requestInProgress) {
            return;
        }
        requestInProgress = true;
        if (work == null || work.getRecommend() == null) {
            requestInProgress = false;
            return;
        }
        RatingApi recommendApi = RetrofitManager.getInstance().createApi(RatingApi.class);
        recommendApi.recoverWork(AppState2.currentUser.getId(), work.getId()).enqueue(new Callback<ResultBase>() {
            @Override
            public void onResponse(Call<ResultBase> call,
                                   Response<ResultBase> response) {
                ResultBase result = response.body();
                if (result != null) {
                    if (result.getStatus() == 1) {
                        ToastHelper.show(StringDecoder.decode(""), ToastType.SUCCESS);
                        recommendButton.setText(getString(R.string.recommend_wait_revote));
                        recommendButton.setEnabled(false);
                        recommendButton.setSelected(true);
                    } else {
                        ToastHelper.show(result.getMsg(), ToastType.ERROR);
                    }
                } else {
                    ToastHelper.show(StringDecoder.decode(""), ToastType.ERROR);
                }
                requestInProgress = false;
            }
            @Override
            public void onFailure(Call<ResultBase> call, Throwable t) {
                ToastHelper.show(StringDecoder.decode(""), ToastType.ERROR);
                requestInProgress = false;
            }
        });
    }
    /**
     * Needs a picture with a file path. Paint version 29 or lower starts the replay at once. A
     * higher version, with a positive dictionary version that has tips and is lower than the
     * work's version, shows those tips. Anything else offers an update check. For example, version
     * 35 with dictionary version 30 and tips shows the tips, while version 35 with dictionary
     * version 40 falls through to the update prompt.
     */
    private void openReplay() {
        if (work.getPic() != null && !TextUtils.isEmpty(work.getPic().getFilePath())) {
            final PaintVer ver = Dictionary.INSTANCE.getPaintVer();
            if (29 >= work.getPic().getPaintVer()) {
                ReplayActivity.startExternalReplay(this,
                        work.getPic(), work.getUser(), false, work.getIsMultiPaint(),
                        work.getUser().getVipId() > 0, String.valueOf(work.getId()), work.getNoScreenshot());
            } else if (ver != null && ver.getPaint_data_ver() > 0
                    && !TextUtils.isEmpty(ver.getTips())
                    && work.getPic().getPaintVer() > ver.getPaint_data_ver()) {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setMessage(Dictionary.INSTANCE.getPaintVer().getTips());
                builder.setPositiveButton(R.string.got_it, null);
                builder.create().show();
            } else {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this);
                builder.setCancelable(true).setTitle(StringDecoder.decode("")).setMessage(StringDecoder.decode(""))
                        .setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The update check is set to report its result and to be
                                // impossible to dismiss before it starts.
                                permissionHelper.setShowResultToast(true);
                                permissionHelper.setCancelable(false);
                                permissionHelper.checkUpdate(WorkDetailActivity.this);
                            }
                        }).setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        } else {
            ToastHelper.show(StringDecoder.decode(""), ToastType.ERROR);
        }
    }
    // Tiny secure window that keeps the screen from being captured
    private void addOverlay() {
        WindowManager windowManager = getWindowManager();
        overlayView = new FrameLayout(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window starts from this activity's attributes and is then shrunk to 10 by 10 at
        // (200, 200). It is not touchable and not focusable, so it never takes input away from the
        // page beneath it.
        lp.copyFrom(getWindow().getAttributes());
        lp.format = PixelFormat.TRANSLUCENT;
        lp.width = 10;
        lp.height = 10;
        lp.x = 200;
        lp.y = 200;
        lp.flags = WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.windowAnimations = 0;
        windowManager.addView(overlayView, lp);
        overlayAdded = false;
    }
    /**
     * Picks the cover source in order: a Picture uses its watermarked path and its cover size,
     * falling back to the full size when either cover side is 0 or less, and supplies videoPath.
     * Otherwise the first TextWorkPic is used, unless the target type is 6. Otherwise there is no
     * image. The view height follows the screen width at the cover's aspect ratio.
     */
    private void updateCover() {
        if (work == null) {
            return;
        }
        final Picture picture = work.getPic();
        final List<?> pics = work.getPics();
        final String path;
        int coverWidth;
        int coverHeight;
        boolean hasImage;
        if (picture != null) {
            path = picture.getWmPath();
            if (picture.getCoverWidth() <= 0 || picture.getCoverHeight() <= 0) {
                coverWidth = picture.getWidth();
                coverHeight = picture.getHeight();
            } else {
                coverWidth = picture.getCoverWidth();
                coverHeight = picture.getCoverHeight();
            }
            videoPath = picture.getVideoPath();
            hasImage = false;
        } else if (pics != null && !pics.isEmpty()
                && work.getTargetType() != 6) {
            final TextWorkPic pic = (TextWorkPic) pics.get(0);
            path = pic.getImgPath();
            coverWidth = pic.getWidth();
            coverHeight = pic.getHeight();
            hasImage = true;
        } else {
            path = null;
            coverWidth = 0;
            coverHeight = 0;
            hasImage = false;
        }
        if (!TextUtils.isEmpty(path)) {
            final int canvasWidth = AppState2.screenWidth;
            // For a 1080-wide screen and a 1000 by 3000 cover, the height is 1080 / 1000 × 3000 =
            // 3240.
            int canvasHeight = (int) ((float) canvasWidth / (float) coverWidth * coverHeight);
            boolean tooLong = false;
            int maxTexSize = EglUtils.getMaxTextureSize();
            // A height at or above the GL maximum texture size is clamped to one less and flagged
            // as too long. With a 4096 limit, a 1000 by 5000 cover (5400 high) becomes 4095.
            if (canvasHeight >= maxTexSize) {
                canvasHeight = maxTexSize - 1;
                tooLong = true;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(canvasWidth, canvasHeight);
            picParentView.setLayoutParams(params);
            try {
                final boolean isOverflow = tooLong;

                RequestOptions options = new RequestOptions().fitCenter();
                // Picture covers are decoded at exactly the view size. TextWorkPic images are not
                // overridden and are only fit-centred.
                if (!hasImage) {
                    options = options.override(canvasWidth, canvasHeight);
                }
                final int finalBitmapHeight = canvasHeight;
                GlideUtil.requestWithContext(this).asBitmap().load(path).apply(options)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                                // The height passed along is the bitmap width scaled by
                                // finalBitmapHeight / canvasWidth, starting from the top-left
                                // corner. A 1080-wide bitmap in a 4095-high view therefore keeps
                                // 4095 rows.
                                if (isOverflow) {
                                    // Crop the bitmap to the clamped view height
                                    resource = com.vondear.rxtools.OooOOO0.OooO0o0(resource, 0, 0, resource.getWidth(),
                                            (int) (resource.getWidth() * 1.0F / canvasWidth * finalBitmapHeight));
                                }
                                picImageView.setImageBitmap(resource);
                                coverBitmap = resource;
                            }
                        });
            } catch (final GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            // Check image type
            if (coverWidth > 0 && coverHeight > 0) {
                final ImageUtils.LongImgType imageType = ImageUtils.getLongImgType(coverWidth, coverHeight);
                if (imageType != ImageUtils.LongImgType.NORMAL) {
                    longTypeIcon.setVisibility(View.GONE);
                } else {
                    longTypeIcon.setVisibility(View.GONE);
                }
            } else {
                longTypeIcon.setVisibility(View.GONE);
            }
            // The long-image icon is shown whenever the height had to be clamped, whatever the
            // type check above decided.
            if (tooLong) {
                longTypeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // With no cover path the whole picture area is hidden.
            picParentView.setVisibility(View.GONE);
        }
    }
    /**
     * Unlogged users are sent to login and nothing else happens. Otherwise the wallet is loaded
     * first and the popup opens in its completion callback, with replyComment cleared so the
     * comment is top-level.
     */
    private void checkCommentPermission() {
        if (LoginGuard.redirectIfNotLoggedIn(this)) {
            return;
        }
        pageHelper.loadWalletThen(new CompletionCallback() {
            @Override
            public void onCompleted() {
                replyComment = null;
                showCommentPopup();
                TCAgent.onEvent(WorkDetailActivity.this, StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        });
    }
    /**
     * Closes any dialog fragment already shown under the popup's tag first. The popup and its
     * callback are created once and reused, and each call sets the source id (the reply target's
     * id, or 0) and a hint that carries the reply target's nick when there is one.
     */
    private void showCommentPopup() {
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), StringDecoder.decode(""));
        if (commentPopup == null) {
            commentPopup = new CommentPopUpWindow();
            commentPopup.setTargetId(work.getId());
            commentPopup.setCallback(new CommentPopUpWindow.CommentCallback() {
                @Override
                public void onSuccess(AddCommentResult result, String hint) {
                    // The new id and the text the popup returns go to addComment as type 1;
                    // replyComment then decides between a top-level comment and a reply.
                    addComment(result.getComment().getId(), 1, hint);
                    ToastHelper.show(StringDecoder.decode(""), ToastType.SUCCESS);
                }
                @Override
                public void onError(String failMsg) {
                    ToastHelper.show(failMsg, ToastType.ERROR);
                }
            });
        }
        int replyId = replyComment == null ? 0 : replyComment.getId();
        commentPopup.setSourceId(replyId);
        final Bundle args = new Bundle();
        if (replyComment == null) {
            args.putString(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else {
            args.putString(StringDecoder.decode(""), StringDecoder.decode("") +
                    replyComment.getUser().getNick());
        }
        commentPopup.setArguments(args);
        commentPopup.show(getSupportFragmentManager(), StringDecoder.decode(""));
    }
    /**
     * Deletion runs only after the positive button. The event's comment is captured so the right
     * one is removed even if another sheet changes selectedComment later.
     */
    private void confirmDeleteComment(CommentReply event) {
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(StringDecoder.decode("")).setCancelable(true).setMessage(StringDecoder.decode(""))
                .setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(event.comment);
                        dialog.dismiss();
                    }
                }).setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
    /**
     * Builds the share menu from fresh share details. A work with status 8 or 9 gets only a delete
     * entry, and only for its owner. Every other work gets save, copy and owner or visitor
     * entries. The menu is then given the poster path and the work id and shown.
     */
    private void showShareMenu(final ShareDetailResult.ShareDetailData data) {
        if (data == null) {
            return;
        }
        TCAgent.onEvent(this, StringDecoder.decode(""));
        boolean showImage = false;
        final boolean enableSave = work.getStatus() != 8 && work.getStatus() != 9;
        final boolean hasImage = work.getPic() != null;
        shareDialog = new OooO0OO_2();
        shareDialog.OooO00o();
        if (enableSave) {
            // 保存到手机
            Bitmap bmpSave = drawableToBitmap(this, R.drawable.save_to_photo);
            String name = StringDecoder.decode("");
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving asks for storage permission first. The owner of a picture work gets
                    // the original image saved; any other viewer gets
                    // ImageLoader2.copyDefaultImage.
                    PermissionHelper.requestStoragePermissions(WorkDetailActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onDenied(String[] permissions) {
                            // A denial re-requests the permissions through EasyPermissions with
                            // code 10000. onPermissionsGranted and onPermissionsDenied handle that
                            // code.
                            EasyPermissions.requestPermissions(WorkDetailActivity.this,
                                    StringDecoder.decode(""),
                                    10000, permissions);
                        }

                        @Override
                        public void onGranted() {
                            if (work.getUserId() == AppState2.currentUser.getId()) {
                                if (work.getPic() != null) {
                                    showBaseLoadingDialog(false, true, getString(R.string.saving));
                                    try {
                                        RequestOptions options = new RequestOptions();
                                        options = options.fitCenter();
                                        GlideUtil.requestWithContext(WorkDetailActivity.this).asBitmap().apply(options)
                                                .load(work.getPic().getOrgPath())
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource,
                                                                                Transition<? super Bitmap> transition) {
                                                        // The loading dialog closes either here or when
                                                        // GlideUtil throws synchronously, so it stays open
                                                        // while the bitmap is still loading.
                                                        ImageLoader2.saveBitmapAndNotify(resource, false, 72, 100);
                                                        dismissBaseLoadingDialog();
                                                    }
                                                });
                                    } catch (GlideUtil.GlideException e) {
                                        dismissBaseLoadingDialog();
                                    }

                                }
                            } else {
                                ImageLoader2.copyDefaultImage();
                            }
                        }
                    });
                }
            };
            shareDialog.OooO0o(bmpSave, name, true, listener);

            // The link entry exists only for works with a picture, and uses the same link format
            // as the poster's code block.
            if (work.getPic() != null) {
                final String url = String.format(StringConstants.workLinkFormat, "" + work.getId());
                Bitmap bmpLink = drawableToBitmap(this, R.mipmap.copy_link_url);
                String labelLink = StringDecoder.decode("");
                View.OnClickListener listenerLink = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyToClipboard(url);
                    }
                };
                shareDialog.OooO0o0(bmpLink, labelLink, listenerLink);
            }

            // 拷贝文字
            Bitmap bmpCopy = drawableToBitmap(this, R.drawable.ic_share_copy);
            String labelCopy = StringDecoder.decode("");
            View.OnClickListener listenerCopy = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyToClipboard(workNameText.getText().toString());
                }
            };
            shareDialog.OooO0o0(bmpCopy, labelCopy, listenerCopy);

            // Forwarding needs a non-zero target type and an activity underneath according to
            // hasPrevActivity. The tap then needs login and user level 2 or higher.
            if (work.getTargetType() != 0 && hasPrevActivity()) {
                // 转发给粉丝  最低2级才有
                Bitmap bmpShar = drawableToBitmap(this, R.drawable.ic_work_share);
                String labelShar = StringDecoder.decode("");
                View.OnClickListener listenerShar = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailActivity.this)) {
                            if (AppState2.currentUser.getLevel() < 2) {
                                VipDialogUtils.showWarningToast();
                            } else {
                                Intent intent = new Intent(WorkDetailActivity.this, MemberSelectActivity.class);
                                intent.putExtra(StringDecoder.decode(""), work);
                                startActivity(intent);
                            }
                        }

                    }
                };
                shareDialog.OooO0o(bmpShar, labelShar, true, listenerShar);
            }

            if (AppState2.currentUser.getId() == work.getUserId()) {
                // 删除
                Bitmap bmpDelete = drawableToBitmap(this, R.drawable.ic_share_delete);
                String labelDeleteke = ResourceHelper.getString(R.string.delete);
                View.OnClickListener listenerDeleteke = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteDialog();
                    }
                };
                shareDialog.OooO0o0(bmpDelete, labelDeleteke, listenerDeleteke);

                // 编辑
                Bitmap bmpEdit = drawableToBitmap(this, R.drawable.ic_share_edit);
                String labelEdit = StringDecoder.decode("");
                View.OnClickListener listenerEdit = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublishLauncher.startPublishFromWork(WorkDetailActivity.this, work);
                    }
                };
                shareDialog.OooO0o0(bmpEdit, labelEdit, listenerEdit);

                // 抽奖
                Bitmap bmpLotte = drawableToBitmap(this, R.drawable.ic_share_choujiang);
                String labelLotte = StringDecoder.decode("");
                View.OnClickListener listenerLotte = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The lottery entry needs at least one comment; with 0 it only shows an
                        // info toast.
                        if (work.getCommentCount() <= 0) {
                            ToastHelper.show(StringDecoder.decode(""), ToastType.INFO);
                        } else {
                            Intent intent = new Intent(WorkDetailActivity.this, LotteryActivity.class);
                            intent.putExtra(StringDecoder.decode(""), work.getId());
                            startActivity(intent);
                        }
                    }
                };
                shareDialog.OooO0o0(bmpLotte, labelLotte, listenerLotte);
            } else {
                // 举报
                Bitmap bmpReport = drawableToBitmap(this, R.drawable.ic_share_report);
                String labelReport = StringDecoder.decode("");
                View.OnClickListener listenerReport = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LoginGuard.redirectIfNotLoggedIn(WorkDetailActivity.this)) {
                            return;
                        }
                        ReportActivity.startWithTargetId(WorkDetailActivity.this, 1, work.getUser().getNick(), work.getId(), true);
                    }
                };
                shareDialog.OooO0o0(bmpReport, labelReport, listenerReport);

                // 收藏 收藏/取消收藏
                Bitmap bmpCollect = drawableToBitmap(this, R.drawable.ic_share_collection);
                // The label is chosen by the collected flag in the share data.
                String labelCollect = StringDecoder.decode(data.getIsCollect() == 0 ? "" : "");
                View.OnClickListener listenerCollect = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailActivity.this)) {
                            // The current state is passed (collected when the flag is 1). On
                            // success the new state is written back into data, so another tap on
                            // this same menu toggles the other way.
                            CollectManager.toggleCollect(data.getIsCollect() == 1, AppState2.currentUser.getId(),
                                    work.getId(), 0, 0, work.isWork(), new CollectManager.ToggleCallback() {
                                        @Override
                                        public void onSuccess(boolean collect, int retCode) {
                                            data.setIsCollect(collect ? 1 : 0);
                                            EventBus.getDefault().post(new FlaggedIndex(retCode, collect));
                                        }

                                        @Override
                                        public void onFailed() {

                                        }
                                    });
                        }
                    }
                };
                shareDialog.OooO0o0(bmpCollect, labelCollect, listenerCollect);
                // 转发给粉丝  最低3级才有
                if (AppState2.currentUser.getLevel() >= 3) {
                    int redColor = 0;
                    Bitmap bmpToFans = drawableToBitmap(this, R.drawable.ic_share_to_fans);
                    if (data.isHasRecommended2Fans()) {
                        redColor = ThemeUtils.resolveThemeAttr(this, R.attr.colorAccent).data;
                        bmpToFans = DeviceUtils.tintBitmap(bmpToFans, ThemeUtils.resolveThemeAttr(this, R.attr.colorAccent).data);
                    }
                    String lableToFans;
                    View.OnClickListener listenerToFans;
                    if (data.isHasRecommended2Fans()) {
                        lableToFans = StringDecoder.decode("");
                        listenerToFans = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailActivity.this)) {
                                    boolean result = true;
                                    try {
                                        // Revoking is allowed within 300 seconds of recommendTime.
                                        // Recommended 240 seconds ago gives the revoke dialog; 360
                                        // seconds gives the cannot-revoke dialog. If parsing
                                        // throws, result stays true and the revoke dialog is
                                        // shown.
                                        long recommendTime = DateUtils.parseToMillis(data.getRecommendTime(), StringDecoder.decode(""));
                                        result = (System.currentTimeMillis() - recommendTime) / 1000 <= 5 * 60;
                                    } catch (Exception e) {

                                    }
                                    if (result) {
                                        CommonDialog.Builder builder = new CommonDialog.Builder(WorkDetailActivity.this);
                                        builder.setMessage(R.string.revoke_share_hint);
                                        builder.setMessageGravity(Gravity.CENTER);
                                        builder.setNegativeButton(R.string.cancel, null);
                                        builder.setPositiveButton(R.string.sure, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                revokeShare();
                                            }
                                        });
                                        builder.create().show();
                                    } else {
                                        CommonDialog.Builder builder = new CommonDialog.Builder(WorkDetailActivity.this);
                                        builder.setMessage(R.string.cant_revoke_share_hint);
                                        builder.setMessageGravity(Gravity.CENTER);
                                        builder.setPositiveButton(R.string.ok, null);
                                        builder.create().show();
                                    }
                                }
                            }
                        };
                    } else {
                        // The label ends with the remaining share count. A tap with a count of 0
                        // shows the used-up dialog instead of the send dialog.
                        lableToFans = StringDecoder.decode("") + data.getLastShareCount();
                        listenerToFans = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailActivity.this)) {
                                    if (data.getLastShareCount() > 0) {
                                        showSendToFans();
                                    } else {
                                        CommonDialog.Builder builder = new CommonDialog.Builder(WorkDetailActivity.this);
                                        builder.setMessage(R.string.share_count_use_out);
                                        builder.setMessageGravity(Gravity.CENTER);
                                        builder.setPositiveButton(R.string.ok, null);
                                        builder.create().show();
                                    }
                                }
                            }
                        };
                    }
                    shareDialog.OooO0oO(bmpToFans, lableToFans, false, listenerToFans, redColor);
                }
            }
            // The image option is turned on only in this branch, and only when the work has a
            // picture.
            showImage = hasImage;
        } else {
            if (AppState2.currentUser.getId() == work.getUserId()) {
                Bitmap bmpReport = ImageUtils.getBitmap(mActivity, R.drawable.ic_share_delete);
                String labelReport = ResourceHelper.getString(R.string.delete);
                View.OnClickListener listenerReport = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteDialog();
                    }
                };
                shareDialog.OooO0o0(bmpReport, labelReport, listenerReport);
            }
        }

        // The poster path written by saveShareImage and the work id are handed over before the
        // menu is shown with showImage.
        shareDialog.OooO0oo(FileHelper.getShareImagePath());
        shareDialog.OooOOo0(work.getId());
        shareDialog.OooOOo(this, showImage, true);
    }
    /**
     * Shows a send-to-fans dialog with a thumbnail and a reason field. The thumbnail is the
     * picture's image, or the first text image's thumbnail (falling back to its image). With
     * neither, the work's content text is shown instead of an image.
     */
    private void showSendToFans() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_to_fans, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogThemeRoundCorner).setCancelable(true).setView(view).create();
        dialog.show();
        ImageView iv_work = view.findViewById(R.id.iv_work);
        final AtTextView tv = view.findViewById(R.id.share_words_tv);
        View sharWordsParent = view.findViewById(R.id.share_words_tv_parent);
        try {
            String url = null;
            if (work.getPic() != null) {
                url = work.getPic().getImgPath();
            } else if (work.getPics() != null && !work.getPics().isEmpty()) {
                TextWorkPic workPic = (TextWorkPic) work.getPics().get(0);
                if (TextUtils.isEmpty(workPic.getThumbImagePath())) {
                    url = workPic.getImgPath();
                } else {
                    url = workPic.getThumbImagePath();
                }
            }
            if (url != null) {
                sharWordsParent.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_img_place_holder).error(R.drawable.ic_img_place_holder);
                options = options.transform(new RoundedCornersTransformation(4));
                GlideUtil.requestWithContext(this).load(url).apply(options).into(iv_work);
            } else {
                iv_work.setVisibility(View.GONE);
                tv.setAtText(work.getContent() == null ? "" : work.getContent());
            }
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        EditText editText = view.findViewById(R.id.et_reason);
        TextView textView = view.findViewById(R.id.wordsCountView);
        // The reason field is counted against 40 characters, with the count shown in
        // wordsCountView.
        editText.addTextChangedListener(new TextCounterWatcher(40, editText, textView, null));
        // The keyboard is requested 100 ms later, after the dialog has been shown.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(editText, 1);
            }
        }, 100);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send goes through the presenter; its outcome arrives in onSuccess (code
                // 105001) or onFail.
                SendToFansParam param = new SendToFansParam(work.getId(), editText.getText().toString());
                presenter.post(param);
                dialog.dismiss();
            }
        });
    }
    /**
     * The report-only menu is used when the work is shown as unavailable and the viewer is not its
     * owner.
     */
    private void showReportShare() {
        shareDialog = new OooO0OO_2();
        shareDialog.OooO00o();
        // 举报
        Bitmap bmpReport = drawableToBitmap(this, R.drawable.ic_share_report);
        String labelReport = StringDecoder.decode("");
        View.OnClickListener listenerReport = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginGuard.redirectIfNotLoggedIn(WorkDetailActivity.this)) {
                    return;
                }
                ReportActivity.startWithTargetId(WorkDetailActivity.this, 1, work.getUser().getNick(), work.getId(), true);
            }
        };
        shareDialog.OooO0o0(bmpReport, labelReport, listenerReport);

        shareDialog.OooOOo(this, false, true);
    }
    /**
     * Redraws every part of the page from the work field. When the source extra differs from one
     * fixed value and the status is 2, or the other-source extra differs from another and the
     * status is 5, the work is shown as unavailable and the media and info areas are hidden. A
     * null extra counts as different, because equals returns false for null.
     */
    private void refreshViews(boolean sync) {

        if (!StringDecoder.decode("").equals(sourceValue) && work.getStatus() == 2
                || !StringDecoder.decode("").equals(otherSourceValue) && work.getStatus() == 5) {
            noWorkLayout.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.GONE);
            picImageView.setVisibility(View.GONE);
            longTypeIcon.setVisibility(View.GONE);
            replayButtonView.setVisibility(View.GONE);
            workOptLayout.setVisibility(View.GONE);
            workInfoLayout.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
            picParentView.setVisibility(View.GONE);
            videoContainerParent.setVisibility(View.GONE);
        } else {
            updateCover();
            if (TextUtils.isEmpty(videoPath)) {
                videoContainerParent.setVisibility(View.GONE);
            } else {
                // The screen is kept on for as long as this page shows a video.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // Show video container parent
                videoContainerParent.setVisibility(View.VISIBLE);
                // Target type 5 marks the video as isCert. It is passed to the player, and it
                // stops the loop below.
                boolean isCert = work.getTargetType() == 5;
                // The player is created once and reused when refreshViews runs again.
                if (videoPlayer == null) {
                    videoPlayer = SimplePlayerPresenter.create(this);
                }

                videoPlayer.setActivity(this);
                videoPlayer.startPlayback(this, 3, isCert);
                videoPlayer.setPlayStarted(true);

                videoPlayer.setSessionValue(StringDecoder.decode(""), Boolean.FALSE);

                videoPlayer.getSessionInfo().putBoolean(StringDecoder.decode(""), true);

                videoPlayer.attachView(videoContainer);

                videoPlayer.addPlayerListener(new OnPlayerEventListener() {
                    @Override
                    public void onPlayerEvent(int eventCode, Bundle bundle) {
                        // For works of any target type other than 5, completion restarts playback
                        // from position 0, which loops the video.
                        if (eventCode == -99016) {
                            // Playback completed
                            if (!isCert) {
                                videoPlayer.start(0, false);
                            }
                        } else if (eventCode == -99015) {
                            // Video rendering started
                            picImageView.setVisibility(View.GONE);
                        }
                    }
                });
                videoPlayer.setPlayerCallback(new PlayerCallback() {
                    @Override
                    public void onPlayStart() {
                        // The start callback calls restoreOrientation, which flips the requested
                        // orientation away from the one the landscape flag records.
                        restoreOrientation();
                    }

                    @Override
                    public void onPlayRetry() {
                        onShareClick();
                    }

                    @Override
                    public void onBack() {
                        onBackPressed();
                    }
                });

                DataSource dataSource = new DataSource(videoPath, false);
                // The title defaults to an empty string when the work has no real title.
                dataSource.OooOOOo(work.getRealTitle() == null ? "" : work.getRealTitle());
                videoPlayer.setDataSource(dataSource);

            }
        }


        // Load content
        updateTagsAndAlbums();

        // Line count, replay and the painter group belong to target type 2 only. The group list
        // needs at least two painters.
        if (work.getTargetType() != 2) {
            lineCountLayout.setVisibility(View.GONE);
            replayButtonView.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
        } else {
            ArrayList<TeaUser> multiPainter = work.getMultiPainter();
            if (multiPainter != null && multiPainter.size() >= 2) {
                groupLayout.setVisibility(View.VISIBLE);
                RecyclerView recyclerView = findViewById(R.id.recyclerView_group);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                CooperAdapter cooperAdapter = new CooperAdapter(this, multiPainter);
                recyclerView.setAdapter(cooperAdapter);
                recyclerView.addItemDecoration(new TeaWorkPlayerItemDecoration());
            } else {
                groupLayout.setVisibility(View.GONE);
            }
        }

        updateContent();

        updateCommentCount(work.getCommentCount());
        updateCounts();

        Picture pic = work.getPic();
        if (pic != null) {
            // A picture counts as animated only when it has a video path and more than 0 animation
            // frames. Twelve frames with a video path show "12" and the frame icon; a video path
            // with 0 frames shows the total line count.
            boolean isGif = !TextUtils.isEmpty(pic.getVideoPath());
            int animCount = pic.getAnimFrameCount();
            isGif &= animCount > 0;
            if (isGif) {
                lineCountIcon.setImageResource(R.mipmap.gif_frame1);
            }
            lineCountText.setText((isGif ? pic.getAnimFrameCount() : pic.getTotalLineCount()) + "");
            lineCountText1.setText(StringDecoder.decode(isGif ? "" : ""));
        }

        heatText.setText("" + work.getHotPoint());

        // Update recommend status
        if (work.getTargetType() != 2 || work.getPic() == null
                || work.getPic().getTotalLineCount() == 0) {
            // No recommend
            workOptLayout.setVisibility(View.GONE);
        } else {
            // The recommend area is used only for type 2 works whose picture has more than 0
            // lines. The changeType argument false makes a null recommend leave the button as it
            // is.
            updateRecommendState(work.getRecommend(), false);
        }

        // Set like status and count
        setLiked(work.getIsLike());

        // Update authors info
        final BaseUser user = work.getUser();

        if (user != null) {
            // On the viewer's own work the follow button and the watermark are hidden. Anyone
            // else's work shows the watermark with the author's real name.
            if (AppState2.currentUser.isSelf(user)) {
                // Hide author info when self
                followButton.setVisibility(View.GONE);
                watermarkView.setVisibility(View.GONE);
            } else {
                // Set follow status
                updateFollowButton(user.getIsFollow());
                watermarkView.setVisibility(View.VISIBLE);
                watermarkView.setText(StringDecoder.decode("") + user.getRealName());
            }

            try {
                RequestOptions options = new RequestOptions();
                options = options.fitCenter().placeholder(R.drawable.small_default_head)
                        .error(R.drawable.small_default_head).transform(new CircleCropTransformation());
                GlideUtil.requestWithContext(this).load(user.getAvatar()).apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                // The avatar bitmap is kept for the share poster. Returning false
                                // lets Glide still put the image into userHeadView.
                                if (resource instanceof BitmapDrawable) {
                                    userHeadBitmap = ((BitmapDrawable) resource).getBitmap();
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target,
                                                        boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(userHeadView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

            // The identity badge appears for any certification value above 0, and is selected only
            // when that value is 1.
            if (user.getCertificationSig() > 0) {
                userIdentView.setVisibility(View.VISIBLE);
                userIdentView.setSelected(user.getCertificationSig() == 1);
            }
            userNickText.setText(user.getNick());
            VipHelper.setVipIconOnText(userNickText, user.getVipId());
        }

        if (!TextUtils.isEmpty(work.getCreateTime())) {
            createTimeText.setVisibility(View.VISIBLE);
            createTimeText.setText(work.getCreateTime());
        } else {
            createTimeText.setVisibility(View.GONE);
        }

        // A fraud-prevention flag of 1 shows the anti-fraud tip from TipsUtil.
        if (work.getProventionDeceiveFlag() == 1) {
            riskText.setVisibility(View.VISIBLE);
            riskText.setText(TipsUtil.getAntiFraudTip());
        }
    }
    /**
     * Each counter shows the formatted count when it is above zero, and fixed text otherwise. When
     * any of the three counts passes 1,000,000, for example 1,000,001 likes, the sizes drop by one
     * sp to 11, 12 and 11. The gift and comment counters both use indigneSize, and commentSize
     * goes to the send-comment text.
     */
    private void updateCounts() {
        giftCountText.setText(work.getGiftCount() > 0 ? DeviceUtils.formatCount(work.getGiftCount()) : StringDecoder.decode(""));
        commentCountText.setText(work.getCommentCount() > 0 ? DeviceUtils.formatCount(work.getCommentCount()) : StringDecoder.decode(""));
        praiseCountText.setText(work.getLikeCount() > 0 ? DeviceUtils.formatCount(work.getLikeCount()) : StringDecoder.decode(""));
        int indigneSize = 12;
        int commentSize = 13;
        int heartSize = 12;
        if (work.getGiftCount() > 1000000
                || work.getCommentCount() > 1000000
                || work.getLikeCount() > 1000000) {
            indigneSize = 11;
            commentSize = 12;
            heartSize = 11;
        }
        giftCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, indigneSize);
        commentCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, indigneSize);
        praiseCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, heartSize);
        sendCommentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, commentSize);
    }

    /**
     * Requests portrait when the page is marked landscape and landscape otherwise.
     * onConfigurationChanged then updates the flag and moves the player.
     */
    private void restoreOrientation() {
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    /**
     * The fragment receives the parameter, while the label reads the work's own count. Every
     * caller passes work.getCommentCount(), so both match. Nothing happens before the fragments
     * exist.
     */
    private void updateCommentCount(int commentCount) {
        if (fragments != null && !fragments.isEmpty()) {
            if (fragments.get(0) instanceof WorkDetail_Com_Fragment) {
                ((WorkDetail_Com_Fragment) fragments.get(0)).setCommentCount(commentCount);
            }
            commentCountText.setText(work.getCommentCount() > 0 ? DeviceUtils.formatCount(work.getCommentCount()) : StringDecoder.decode(""));
        }
    }
    private void updateContent() {
        final String content = work.getContent();
        final String title = work.getRealTitle();
        if (!TextUtils.isEmpty(content)) {
            // Content of target type 6 goes through the com.zzhoujay.richtext calls into
            // workNameText, with an OooOo00 handler that returns false for every URL. Other
            // content is set through setAtText.
            if (work.getTargetType() == 6) {
                com.zzhoujay.richtext.OooO0o.OooO0O0_2 richText = com.zzhoujay.richtext.OooO0OO_2.OooOO0(content);
                richText.OooO0O0(new OooOo00() {
                    @Override
                    public boolean OooO00o(String url) {
                        return false;
                    }
                });
                richText.OooO00o(workNameText);
            } else {
                workNameText.setAtText(content);
            }
        } else {
            workNameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            workTitleText.setVisibility(View.VISIBLE);
            workTitleText.setText(title);
        } else {
            workTitleText.setVisibility(View.GONE);
        }
    }
    /**
     * Maps the recommend data to the button's text, enabled state and icon level. Without data the
     * button is left alone unless changeType forces a redraw. A work with no picture or fewer than
     * 300 lines (299, say) is marked as not recommendable at level 0.
     */
    private void updateRecommendState(Recommend r, boolean changeType) {
        if (r == null && !changeType) {
            return;
        }
        if (work.getPic() == null || work.getPic().getTotalLineCount() < 300) {
            recommendButton.setText(getString(R.string.recommend_can_not));
            recommendButton.setEnabled(false);
            setRecommendLevel(0);
            return;
        }
        // No data, a negative style or a type of -1 means no recommendation has been set up. The
        // owner gets the self-recommend option at level 1 only when hasForbiddenTag returns true;
        // other viewers get the cannot-rate text.
        if (r == null || r.getRecommendStyle() < 0 || r.getRecommendType() == -1) {
            if (work.getUserId() == AppState2.currentUser.getId()) {
                if (hasForbiddenTag()) {
                    recommendButton.setText(getString(R.string.recommend_self));
                    setRecommendLevel(1);
                } else {
                    recommendButton.setText(getString(R.string.recommend_can_not));
                    recommendButton.setEnabled(false);
                    setRecommendLevel(0);
                }
            } else {
                recommendButton.setText(getString(R.string.recommend_can_not_rate));
                recommendButton.setEnabled(false);
                setRecommendLevel(0);
            }
            return;
        }
        // States 0 to 2: an existing recommendation disables the button at level 2. Otherwise
        // style 0 disables it at level 2 for the owner and shows level 1 for others, while any
        // other style shows level 1, with the opened text for the owner.
        if (r.getRecommendState() >= 0 && r.getRecommendState() <= 2) {
            if (r.isHasRecommended()) {
                if (work.getUserId() == AppState2.currentUser.getId() && r.getRecommendStyle() == 0) {
                    recommendButton.setText(getString(R.string.recommend_self_already));
                } else {
                    recommendButton.setText(getString(R.string.recommend_by_me));
                }
                recommendButton.setEnabled(false);
                setRecommendLevel(2);
            } else {
                if (r.getRecommendStyle() == 0) {
                    if (work.getUserId() == AppState2.currentUser.getId()) {
                        recommendButton.setText(getString(R.string.recommend_self_already));
                        recommendButton.setEnabled(false);
                        setRecommendLevel(2);
                    } else {
                        setRecommendLevel(1);
                    }
                } else {
                    if (work.getUserId() == AppState2.currentUser.getId()) {
                        recommendButton.setText(getString(R.string.opened_recommend));
                    }
                    setRecommendLevel(1);
                }
            }
        } else if (r.getRecommendState() >= 3 && r.getRecommendState() <= 7) {
            // States 3 and 4 show the rating-over text at level 0. States 5 to 7 name the
            // recommend area at level 5. All of them disable the button.
            if (r.getRecommendState() == 3 || r.getRecommendState() == 4) {
                recommendButton.setText(getString(R.string.recommend_rate_over));
                setRecommendLevel(0);
            } else {
                recommendButton.setText(String.format(getString(R.string.recommend_to_area), r.getRecommendTypeName()));
                setRecommendLevel(5);
            }
            recommendButton.setEnabled(false);
        } else if (r.getRecommendState() == 8) {
            // State 8 lets only the owner ask for a revote (enabled, level 3). onClick routes that
            // tap to revoteRecommend.
            if (work.getUserId() == AppState2.currentUser.getId()) {
                recommendButton.setText(getString(R.string.recommend_call_revote));
                recommendButton.setEnabled(true);
                setRecommendLevel(3);
            } else {
                recommendButton.setText(getString(R.string.recommend_rate_over));
                recommendButton.setEnabled(false);
                setRecommendLevel(0);
            }
        } else if (r.getRecommendState() == 9) {
            // State 9 shows the owner the waiting-for-revote text at level 4 and everyone else the
            // rating-over text, and disables the button.
            if (work.getUserId() == AppState2.currentUser.getId()) {
                recommendButton.setText(getString(R.string.recommend_wait_revote));
                setRecommendLevel(4);
            } else {
                recommendButton.setText(getString(R.string.recommend_rate_over));
                setRecommendLevel(0);
            }
            recommendButton.setEnabled(false);
        } else {
            // States outside 0 to 9, for example 10, fall back to the cannot-rate text at level 0.
            recommendButton.setText(getString(R.string.recommend_can_not_rate));
            recommendButton.setEnabled(false);
            setRecommendLevel(0);
        }
    }
    /**
     * On an unavailable work the owner gets a warning and others get the report-only menu.
     * Otherwise a picture work must have its cover bitmap before the poster is saved, and the
     * poster is written synchronously before the share details are requested, so the file exists
     * by the time the menu opens. Text works skip the poster.
     */
    private void onShareClick() {
        if (noWorkLayout.getVisibility() == View.VISIBLE) {
            if (work.getUserId() == AppState2.currentUser.getId()) {
                ToastHelper.show(StringDecoder.decode(""), ToastType.WARNING);
            } else {
                showReportShare();
            }
        } else {
            if (work.getPic() != null) {
                if (coverBitmap == null) {
                    ToastHelper.show(StringDecoder.decode(""), ToastType.WARNING);
                    return;
                }
                if (userHeadBitmap == null) {
                    userHeadBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_head_image);
                }
                saveShareImage();
            }
            loadShareInfo();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_praise:
                if (LoginGuard.redirectIfNotLoggedIn(this)) {
                    return;
                }
                toggleLike();
                TCAgent.onEvent(this, StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case R.id.layout_comment:
                // Collapsing the app bar scrolls the page down to the comment list.
                this.appBarLayout.setExpanded(false);
                break;
            case R.id.comment_view:
                checkCommentPermission();
                break;
            case R.id.layout_gift:
                // Giving a gift needs login, a loaded author and an author other than the viewer.
                if (LoginGuard.redirectIfNotLoggedIn(mActivity)) {
                    return;
                } else {
                    if (checkUserLoaded()) {
                        final BaseUser to = work.getUser();
                        if (AppState2.currentUser.isSelf(to)) {
                            // Do not give gift to self
                            ToastHelper.show(getString(R.string.cant_give_gift_to_self), ToastType.WARNING);
                        } else {
                            showGiftDialog();
                        }
                    }
                }
                break;
            case R.id.imageView_back:
                exitToMain();
                break;
            case R.id.imageView_share:
                // Sharing needs storage permission, since it writes the poster file. A denial
                // shows a dialog that carries NextStepType.SHARE's ordinal, which
                // onPermissionsGranted matches to retry onShareClick.
                PermissionHelper.requestStoragePermissions(WorkDetailActivity.this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied(String[] permissions) {
                        DialogUtils.showStoragePermissionDialog(WorkDetailActivity.this.mActivity,
                                StringDecoder.decode(""),
                                NextStepType.SHARE.ordinal(), null);
                    }

                    @Override
                    public void onGranted() {
                        onShareClick();
                    }
                });
                break;
            case R.id.user_head:
                SocialHelper.openUserCenterDefault(this, work.getUserId());
                break;
            case R.id.focus_auther_btn:
                if (LoginGuard.redirectIfNotLoggedIn(this)) {
                    return;
                }
                // Any isFollow below 1 sends a follow (1); 1 or more sends an unfollow (0). So 0
                // follows, and 1 or 2 unfollows.
                final boolean follow = work.getUser().getIsFollow() < 1;
                followUser(work.getUser(), follow ? 1 : 0);
                if (follow) {
                    TCAgent.onEvent(this, StringDecoder.decode(""),
                            StringDecoder.decode(""));
                } else {
                    TCAgent.onEvent(this, StringDecoder.decode(""),
                            StringDecoder.decode(""));
                }
                break;
            case R.id.imageView_pic:
                // A video work ignores cover taps. A picture opens its original watermarked image,
                // and a text post opens its first image. The author's name is attached only when
                // the work is someone else's.
                if (!TextUtils.isEmpty(videoPath)) {
                    return;
                } else if (work != null && (work.getPic() != null || work.isShuoShuo())) {
                    ArrayList<ImageData> images = new ArrayList<>();
                    String url = null;
                    if (work.getPic() != null) {
                        url = work.getPic().getOrgWmPath();
                    } else if (!work.getPics().isEmpty()) {
                        url = ((TextWorkPic) work.getPics().get(0)).getImgPath();
                    }
                    ImageData imageData = new ImageData();
                    imageData.imageUrl = url;
                    if (work.getUser() != null && work.getUserId() != AppState2.currentUser.getId()) {
                        imageData.auther = work.getUser().getRealName();
                    }
                    images.add(imageData);
                    // The Rect is never filled, so the preview receives a position and size of all
                    // zeros.
                    Rect drawable_rect = new Rect();
                    ArrayList<ViewData> views = new ArrayList<>();
                    ViewData viewData = new ViewData();
                    viewData.x = drawable_rect.left;
                    viewData.y = drawable_rect.top;
                    viewData.dataPos = 0;
                    viewData.width = drawable_rect.width();
                    viewData.height = drawable_rect.height();
                    views.add(viewData);
                    // The secure window is removed before the preview only when the loaded work
                    // allowed it.
                    if (this.overlayAdded) {
                        this.removeOverlay();
                    }
                    ImagePreviewBuilder builder = ImagePreviewBuilder.create();
                    builder.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    builder.setImageDataList(images);
                    builder.setCurrentPosition(0);
                    builder.setEnableSave(false);
                    builder.setRestoreStyle(RestoreStyle.FIT);
                    builder.setViewDataList(views);
                    builder.setFullScreen(false);
                    builder.showWithAnimation(this,
                            ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.SCALE);
                }
                break;
            case R.id.imageView_replay:
                TCAgent.onEvent(this, StringDecoder.decode(""));
                // Replay needs storage permission too. A denial dialog carries
                // NextStepType.REPLAY's ordinal, which is matched in onPermissionsGranted.
                PermissionHelper.requestStoragePermissions(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied(String[] permissions) {
                        DialogUtils.showStoragePermissionDialog(WorkDetailActivity.this.mActivity,
                                StringDecoder.decode(""),
                                NextStepType.REPLAY.ordinal(), null);
                    }

                    @Override
                    public void onGranted() {
                        openReplay();
                    }
                });
                break;
            case R.id.recommendWork:
                if (work == null || work.getRecommend() == null) {
                    return;
                }
                if (LoginGuard.redirectIfNotLoggedIn(this)) {
                    return;
                }
                // The owner with recommend style -1 opens the settings page, and the owner in
                // state 8 triggers a revote; in any other state the owner's tap does nothing.
                // Every other viewer's tap sends a recommendation.
                if (work.getUserId() == AppState2.currentUser.getId()
                        && work.getRecommend().getRecommendStyle() == -1) {
                    openRecommendSettings();
                } else if (work.getUserId() == AppState2.currentUser.getId()) {
                    if (work.getRecommend().getRecommendState() == 8) {
                        revoteRecommend();
                    }
                } else {
                    recommendWork();
                }
                break;
            case R.id.recommendLoadErrorTv:
                if (work != null) {
                    // The retry text reloads the same work. loadWork returns at once if an earlier
                    // load succeeded.
                    this.loadWork(work.getId());
                }
                break;
            case R.id.heat_layout:
                // heat explain
                HotDetailActivity.startHotDetail(this, work.getId(), work.getLikeCount(), work.getGiftCount(), 0);
                break;
            default:
                break;
        }
    }
    /**
     * like is 1 - isLike, so 0 becomes 1 and 1 becomes 0. On success the like count and heat both
     * move by one in that direction, for example 10 likes and 50 heat become 11 and 51, and a
     * PagingWindow event carries the new count and state.
     */
    private void toggleLike() {
        final int like = 1 - work.getIsLike();
        WorkHelper.toggleWorkLike(work, 0, 0, work.isWork(), new WorkHelper.SimpleCallback() {
            @Override
            public void onSuccess() {
                if (like > 0) {
                    work.setLikeCount(work.getLikeCount() + 1);
                    work.setHotPoint(work.getHotPoint() + 1);
                } else {
                    work.setLikeCount(work.getLikeCount() - 1);
                    work.setHotPoint(work.getHotPoint() - 1);
                }
                heatText.setText("" + work.getHotPoint());
                setLiked(like);
                updateCounts();
                EventBus.getDefault().post(new PagingWindow(work.getId(), work.getLikeCount(), like));
            }
            @Override
            public void onFailed(String error) {
                ToastHelper.show(error, ToastType.ERROR);
            }
        });
    }
    /**
     * Cancels the work's recommendation to fans after the confirm dialog. Status 1 shows success;
     * any other status, or no body, shows the generic hint, with the server message appended when
     * there is one.
     */
    private void revokeShare() {
        this.showBaseLoadingDialog();
        final String errorHint = ResourceHelper.getString(R.string.revoke_share_fail);
        final WorkApi api = RetrofitManager.getInstance().createApi(WorkApi.class);
        api.cancelRecommend(AppState2.currentUser.getId(), work.getId()).enqueue(new Callback<ResultBase>() {
            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                final ResultBase result = response.body();
                if (result != null && result.getStatus() == 1) {
                    ToastHelper.showToastRes(R.string.revoke_share_success, ToastType.SUCCESS);
                } else {
                    final String errorMessage = result == null || result.getMsg() == null ? null : result.getMsg();
                    ToastHelper.show(TextUtils.isEmpty(errorMessage) ? errorHint :
                            errorHint + StringDecoder.decode("") + errorMessage, ToastType.ERROR);
                }
                WorkDetailActivity.this.dismissBaseLoadingDialog();
            }
            @Override
            public void onFailure(Call<ResultBase> call, Throwable t) {
                WorkDetailActivity.this.dismissBaseLoadingDialog();
                ToastHelper.show(errorHint, ToastType.ERROR);
            }
        });
    }
    /**
     * 0 shows the follow text with theme colours. Any other value shows disabled colours, with one
     * text for 1 and another for every other value, such as 2.
     */
    private void updateFollowButton(int isFollow) {
        if (isFollow == 0) {
            followButton.setText(StringDecoder.decode("") + ResourceHelper.getString(R.string.my_follow));
            followButton.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(12.0F), ThemeUtils.resolveThemeAttr(WorkDetailActivity.this, R.attr.top_bar_btn_bg).data));
            followButton.setTextColor(ThemeUtils.resolveThemeAttr(WorkDetailActivity.this, R.attr.top_bar_btn_txt).data);
        } else {
            followButton.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(12.0F), getResources().getColor(R.color.disable_btn_bg)));
            followButton.setTextColor(getResources().getColor(R.color.disable_btn_txt));
            if (isFollow == 1) {
                followButton.setText(StringDecoder.decode(""));
            } else {
                followButton.setText(StringDecoder.decode(""));
            }
        }
    }
    private void setRecommendLevel(int recommendLevel) {
        // Expects the button's left compound drawable to be a LevelListDrawable, whose level picks
        // the icon. Level 0 also turns the text grey, and any other level turns it green.
        final LevelListDrawable drawable = (LevelListDrawable) recommendButton.getCompoundDrawables()[0];
        drawable.setLevel(recommendLevel);
        if (recommendLevel == 0) {
            recommendButton.setTextColor(getResources().getColor(R.color.recommend_btn_txt_disable));
        } else {
            recommendButton.setTextColor(getResources().getColor(R.color.assist_color_green));
        }
    }

    /**
     * Draws the idea view, the tags and the album cards. Faction entries take precedence;
     * otherwise the tag text is split into a list.
     */
    private void updateTagsAndAlbums() {
        if (isFinishing()) {
            return;
        }
        if (work.getIdea() != null) {
            drawIdeaView.setDrawIdea(work.getIdea(), true);
            drawIdeaView.setVisibility(View.VISIBLE);
        } else {
            drawIdeaView.setVisibility(View.GONE);
        }
        if (work.getFaction() != null && work.getFaction().size() > 0) {
            ArrayList<TagVo> tags = TopicsView.ConvertTagVoList(null, null, work.getFaction());
            tagsView.setTagsAndListener(tags, true);
            tagsView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(work.getTags())) {
            ArrayList<TagVo> tags = TopicsView.ConvertTagVoList(
                    Arrays.asList(work.getTags().split(StringDecoder.decode("")))
                    , null, null);
            tagsView.setTagsAndListener(tags, true);
            tagsView.setVisibility(View.VISIBLE);
        }
        final LayoutInflater inflater = LayoutInflater.from(this);
        final ArrayList<PaintAlbum> albums = work.getAlbums();
        if (albums != null) {
            albumsLayout.setVisibility(albums.size() > 0 ? View.VISIBLE : View.GONE);
            // The album cards are cleared before they are rebuilt, so repeated refreshViews calls
            // do not stack duplicate cards.
            albumsLayout.removeAllViews();
            for (final PaintAlbum album: albums) {
                final RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.work_detail_album, null);
                layout.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(4.0F),
                        ThemeUtils.resolveThemeAttr(this, R.attr.work_detail_album_bg).data));
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadAlbumActivity.launchAlbum(WorkDetailActivity.this, album);
                    }
                });
                final RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = o00oO0o.OooO0O0(7.0F);
                layoutParams.bottomMargin = o00oO0o.OooO0O0(7.0F);
                albumsLayout.addView(layout, layoutParams);

                final ImageView cover = layout.findViewById(R.id.album_cover);
                final TextView name = layout.findViewById(R.id.album_name);
                final TextView intro = layout.findViewById(R.id.album_intro);
                final View tag = layout.findViewById(R.id.album_tag);
                final View shadow = layout.findViewById(R.id.album_shadow);

                tag.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(1.5f),
                        getResources().getColor(R.color.item_text_color)));
                final float radius = o00oO0o.OooO0O0(2.6f);
                shadow.setBackground(DrawableFactory.createCornerDrawable(
                        new float[] { 0, 0, radius, radius, radius, radius, 0, 0 },
                        ThemeUtils.resolveThemeAttr(this, R.attr.album_shadow_color).data));

                final RequestOptions options = new RequestOptions();
                try {
                    GlideUtil.requestWithContext(this).asBitmap().load(album.getPicUrl()).apply(options).into(cover);
                } catch (final GlideUtil.GlideException e) {
                    e.printStackTrace();
                }

                // A null album name or introduction becomes an empty string before it is set.
                String albumName = album.getAlbumName();
                if (albumName == null) {
                    albumName = "";
                }
                name.setText(albumName);
                String albumIntro = album.getIntroduction();
                if (albumIntro == null) {
                    albumIntro = "";
                }
                intro.setText(albumIntro);
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public void onFail(IParam param, ApiException exception) {
        // 103005 is the code that onSuccess handles as the pin request; its failure shows fixed
        // text. Other failures show the exception's message.
        if (param.code() == 103005) {
            final String error = StringDecoder.decode("");
            ToastHelper.show(error, ToastType.ERROR);
        } else {
            ToastHelper.show(exception.getErrorMessage(), ToastType.ERROR);
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Code 10000, from the save entry, shows a rationale dialog; other codes show a toast.
        // Every denial is also forwarded to the update helper.
        if (requestCode == 10000) {
            DialogHelper.showPermissionDeniedDialog(this, perms,
                    ResourceHelper.getString(R.string.sd_write_permission_rational));
        } else {
            ToastHelper.show(R.string.permission_authorize_fail);
        }
        permissionHelper.onPermissionDenied(requestCode, perms, this);
    }
    @Override
    public void onSuccess(IParam param, ResultBase result) {
        // For a pin request the selected comment's topSeq becomes 1 (pin) or 0 (unpin), depending
        // on the topSeqAction set when its sheet was built, and the fragment is told to move it.
        if (103005 == param.code()) {
            WorkDetail_Com_Fragment ceventFragment = (WorkDetail_Com_Fragment) fragments.get(0);
            if (topSeqAction == 1) {
                selectedComment.setTopSeq(1);
                ceventFragment.updateCommentTop(selectedComment, true);
                ToastHelper.show(StringDecoder.decode(""), ToastType.SUCCESS);
            } else if (topSeqAction == 2) {
                selectedComment.setTopSeq(0);
                ceventFragment.updateCommentTop(selectedComment, false);
                ToastHelper.showToastRes(R.string.Successfully_cancel, ToastType.SUCCESS);
            }
        } else if (105001 == param.code()) {
            ToastHelper.show(StringDecoder.decode(""), ToastType.SUCCESS);
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The storage directories are created first, so the follow-up actions below can write
        // files.
        FileHelper.initDirs(this);
        if (requestCode == 10000) {
            ImageLoader2.copyDefaultImage();
        } else if (requestCode == NextStepType.SHARE.ordinal()) {
            onShareClick();
        } else if (requestCode == NextStepType.REPLAY.ordinal()) {
            openReplay();
        }
        permissionHelper.onPermissionGranted(requestCode, perms, this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                case 100:
                    break;
                case 2002:
                    // Code 2002 sets recommend state 1 with the returned style (default 0) and
                    // type (default 3), then redraws with changeType true so the null guard is
                    // skipped. State 1 falls in the 0 to 2 branch of updateRecommendState.
                    if (work != null && work.getRecommend() != null && data != null) {
                        work.getRecommend().setRecommendState(1);
                        work.getRecommend().setRecommendStyle(
                                data.getIntExtra(StringDecoder.decode(""), 0));
                        work.getRecommend().setRecommendType(
                                data.getIntExtra(StringDecoder.decode(""), 3));
                        updateRecommendState(work.getRecommend(), true);
                    }
                    break;
                default:
                    break;
            }
        }
        permissionHelper.onActivityResult(requestCode, resultCode, data, this);
    }
    @Override
    public void onBackPressed() {
        // In landscape, back first flips the requested orientation instead of leaving the page.
        if (landscape) {
            restoreOrientation();
        } else {
            exitToMain();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes only move the video when a player and both containers exist;
        // otherwise the landscape flag is not updated.
        if (videoPlayer == null || videoContainer == null || landscapeVideoContainer == null) {
            return;
        }

        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape moves the player into the black full-screen container with mode 4. Portrait
        // returns it to the inline container with mode 3 and clears the background.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeVideoContainer.setBackgroundColor(0xFF000000);
            videoPlayer.attachViewGroup(landscapeVideoContainer, false);
            videoPlayer.startPlayback(this, 4, true);
            transferScreen(true);
        } else {
            landscapeVideoContainer.setBackgroundColor(0);

            videoPlayer.attachViewGroup(videoContainer, false);
            videoPlayer.startPlayback(this, 3, true);
            transferScreen(false);
        }
        videoPlayer.setSessionValue(StringDecoder.decode(""), landscape);
        videoPlayer.setSessionValue(StringDecoder.decode(""), landscape);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter and EventBus registration end before the views go away, so late results
        // and events do not reach a destroyed page.
        presenter.destroy();
        EventBus.getDefault().unregister(this);
        com.zzhoujay.richtext.OooO0OO_2.OooOo00();
        // The share dialog and popup teardown is wrapped so a failure there does not stop the
        // memory, player and overlay cleanup that follows.
        try {
            if (shareDialog != null)
                shareDialog.OooO0O0();
            if (commentPopup != null) {
                commentPopup.dismiss();
                commentPopup = null;
            }
        } catch (Exception e) {
        }
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {
        }
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
        }
        removeOverlay();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditWork(final TopicPage evt) {
        // TopicPage is reused for edits. hasMore must be set and sort must equal this work's id,
        // and keyword, description, tag and drawIdea become the content, tags, faction ids and
        // idea before the page is redrawn.
        if (evt.hasMore && work != null && evt.sort == work.getId()) {
            work.setContent(evt.keyword);
            work.setTags(evt.description);
            work.setFactionIds(evt.tag);
            work.setIdea(evt.drawIdea);
            refreshViews(true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusUser(Dimensions event) {
        // Compares the event's width (user id) with the author and applies its height as the
        // follow state. It dereferences work and its user.
        if (event.width == work.getUser().getId()) {
            updateFollowButton(event.height);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideCoverEvent(EmptyPayload event) {
        if (picImageView != null) {
            picImageView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    protected void onWinWidthChanged() {
        super.onWinWidthChanged();
        // updateCover reads AppState2.screenWidth, so running it again resizes the cover to the
        // current width.
        updateCover();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A new viewing span starts on every resume, so onPause adds only the time spent in the
        // foreground.
        this.resumeTimeMillis = System.currentTimeMillis();
        if (videoContainerParent.getVisibility() == View.VISIBLE && videoPlayer != null) {
            // Player state 6 is left alone. Otherwise playback resumes only when it had started
            // and the player is in a playback state.
            if (videoPlayer.getState() == 6) {
                return;
            }
            boolean needResume = videoPlayer.hasStartedPlay();
            if (videoPlayer.isInPlaybackState() && needResume) {
                videoPlayer.resume();
            }
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();

        // The secure window is removed on restart only when the loaded work allowed it.
        if (overlayAdded) {
            removeOverlay();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (logWatching) {
            final LogCache logHelper = LogCache.getInstance();
            final LogModel.LogItem logItem = logHelper.findLogItem(AppState2.currentUser.getId(), work.getId());
            if (logItem != null) {
                // Elapsed milliseconds are cut to whole seconds, so 90,900 ms adds 90 to the
                // stored watch time, and the occurrence time is moved to now.
                final int watchTime = (int) ((System.currentTimeMillis() - resumeTimeMillis) / 1000);
                logItem.setWatchTime(logItem.getWatchTime() + watchTime);
                logItem.setOccurTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
            }
        }
        if (videoContainerParent.getVisibility() == View.VISIBLE && videoPlayer != null) {

            if (videoPlayer.getState() == 6) {
                return;
            }
            // Outside player state 6, a player in a playback state is paused so onResume can
            // continue it; otherwise it is stopped.
            if (videoPlayer.isInPlaybackState()) {
                videoPlayer.pause();
            } else {
                videoPlayer.stop();
            }
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_work_detail);
        TCAgent.onEvent(this, StringDecoder.decode(""));
        // Registration here is paired with the unregister call in onDestroy, and the @Subscribe
        // handlers depend on it.
        EventBus.getDefault().register(this);
    }
    /**
     * 显示评论功能
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentActionView(final CommentReply event) {
        // Stores the comment for the pin and reply paths. The sheet always offers copy and reply.
        // The pin option appears only for the work's owner, delete only for the work's owner or
        // the comment's author, and report only for other users' comments.
        selectedComment = event.comment;
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.AppTheme_DialogStyle_FullScreen);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_comment_option, null);
        dialogView.findViewById(R.id.textView_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(event.text);
                dialog.dismiss();
            }
        });
        if (AppState2.currentUser.getId() == work.getUserId()) {
            dialogView.findViewById(R.id.view_divider_top).setVisibility(View.VISIBLE);
            final TextView topTextView = dialogView.findViewById(R.id.textView_setTop);
            topTextView.setVisibility(View.VISIBLE);
            // A comment that is already pinned (topSeq above 0) offers unpinning, action 2; any
            // other comment offers pinning, action 1.
            if (selectedComment.getTopSeq() > 0) {
                topSeqAction = 2;
                topTextView.setText(StringDecoder.decode(""));
            } else {
                topSeqAction = 1;
                topTextView.setText(StringDecoder.decode(""));
            }

            topTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopCommentParam param = new TopCommentParam(selectedComment.getId(),
                            topSeqAction, selectedComment.getTargetValue(), 1);
                    presenter.get(param);
                    dialog.dismiss();
                }
            });
        }
        dialogView.findViewById(R.id.textView_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginGuard.redirectIfNotLoggedIn(WorkDetailActivity.this)) {
                    return;
                }
                // Setting replyComment before opening the popup makes the popup show the reply
                // hint and makes addComment take the reply path.
                replyComment = event.comment;
                WorkDetailActivity.this.showCommentPopup();
                dialog.dismiss();
            }
        });
        final View reportTextView = dialogView.findViewById(R.id.textView_report);
        if (event.comment.getUser().getId() == AppState2.currentUser.getId()) {
            reportTextView.setVisibility(View.GONE);
            dialogView.findViewById(R.id.view_divider_report).setVisibility(View.GONE);
        } else {
            reportTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailActivity.this)) {
                        ReportActivity.startWithTargetId(WorkDetailActivity.this, 3,
                                selectedComment.getUser().getNick(), event.comment.getId(), true);
                    }
                    dialog.dismiss();
                }
            });
        }
        final View deleteTextView = dialogView.findViewById(R.id.textView_delete);
        // Deleting is offered when the viewer owns the work or wrote the comment; otherwise the
        // entry and its divider are hidden.
        if (AppState2.currentUser.getId() == work.getUserId()
                || AppState2.currentUser.getId() == event.comment.getUser().getId()) {
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginGuard.redirectIfNotLoggedIn(WorkDetailActivity.this)) {
                        return;
                    }
                    confirmDeleteComment(event);
                    dialog.dismiss();
                }
            });
        } else {
            deleteTextView.setVisibility(View.GONE);
            dialogView.findViewById(R.id.view_divider_delete).setVisibility(View.GONE);
        }
        dialogView.findViewById(R.id.textView_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }
}
