package net.evretro.hsj.fragments;

import share.ActionSheet;
import share.PlatformSelectListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import net.evretro.hsj.activities.LotteryActivity;
import net.evretro.hsj.activities.MaskTopicByWorkDetailActivity;
import net.evretro.hsj.activities.MemberSelectActivity;
import net.evretro.hsj.activities.ReportActivity;
import net.evretro.hsj.adapters.WorkDetailMutilPicsAdapter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.RecommendTrackType;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.ShareDetailResult;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.UpdateHelper;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ImageLoader2;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.WaterMarkViewTiny;
import net.evretro.hsj.view.bubbleview.BubbleFrameLayout;
import net.evretro.hsj.view.bubbleview.BubblePopup;
import net.evretro.hsj.view.bubbleview.RelativePos;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import image.ImageProcessor;
import app.collect.CollectManager;
import app.collect.LoginGuard;
import app.collect.PublishLauncher;

import app.text.TextCodec;
import app.data.model.FlaggedIndex;

import app.net.request.ResultCallback;

import app.util3.ResourceHelper;
import app.util3.DisplayUtils;
import app.util3.PlatformChecker;

import bus.EventDispatcher;

import app.AppState2;
import app.StringConstants;

import screen.ScreenUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback<ResultBase>,
        EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {
    public View contentView;
    public TagsView tagsView;
    public LinearLayout infoLayout;
    public View dividerView;
    public View bottomBar;
    public TextView titleText;
    public TextView timeText;
    public AtTextView descText;
    public TextView viewCountText;
    public RiskWarn riskWarn;
    public FrameLayout imageContainer;
    public ImageView coverImage;
    public WaterMarkViewTiny waterMarkView;
    public LinearLayout picsLayout;
    public View collectTipView;
    public View tipAnchorView;
    public ImageView tipArrowView;
    public Button collectTipButton;
    public ActionSheet actionSheet;
    public NoDataAndErrorDataView emptyView;
    public HorizontalDividerItemDecoration dividerDecoration;
    public WorkDetailMutilPicsAdapter picsAdapter;
    public BubblePopup bubblePopup;
    public TextView followText;
    public Work work;
    public boolean loaded = false;
    public UpdateHelper updateHelper = new UpdateHelper();
    public ArrayList<String> imageUrls = new ArrayList<>();
    public boolean playing = false;
    public boolean paused = false;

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
                        PermissionHelper.requestStoragePermissions(WorkDetailFragment.this.getContext(), new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onDenied(String[] permissions) {
                                DialogHelper.requestManageStorageFragment(WorkDetailFragment.this, ResourceHelper.getString(2131822346), ResourceHelper.getString(2131822331), 10000, null);
                            }

                            @Override
                            public void onGranted() {
                                WorkDetailFragment.refreshFollowState(WorkDetailFragment.this);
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
                            WorkDetailFragment.setKeyword(WorkDetailFragment.this, format);
                        }
                    });
                }
                this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231287), TextCodec.decryptText(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WorkDetailFragment fragment = WorkDetailFragment.this;
                        WorkDetailFragment.setKeyword(fragment, WorkDetailFragment.getAtTextView(fragment).getText().toString());
                    }
                });
                if (this.work.getTargetType() != 0 && hasPreviousPage()) {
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
                            WorkDetailFragment.refreshHeader(WorkDetailFragment.this);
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
                            if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity()) && WorkDetailFragment.hasPermission(WorkDetailFragment.this)) {
                                ReportActivity.start(WorkDetailFragment.this.getContext(), 1, WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUser().getNick(), WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId(), "", true, false, WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId());
                            }
                        }
                    });
                    this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231286), TextCodec.decryptText(shareDetailData.getIsCollect() == 0 ? "" : ""), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                                if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) == null) {
                                    ToastHelper.showRes(2131821162);
                                    return;
                                }
                                CollectManager.toggleCollect(shareDetailData.getIsCollect() == 1, AppState2.currentUser.getId(), WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId(), WorkDetailFragment.getLoadState(WorkDetailFragment.this), WorkDetailFragment.getPageLimit(WorkDetailFragment.this), WorkDetailFragment.getShareWork(WorkDetailFragment.this).isWork(), new CollectManager.ToggleCallback() {
                                    @Override
                                    public void onSuccess(boolean collected, int index) {
                                        shareDetailData.setIsCollect(collected ? 1 : 0);
                                        EventDispatcher.getInstance().post(new FlaggedIndex(index, collected));
                                        if (collected) {
                                            WorkDetailFragment.trackRecommend(WorkDetailFragment.this, RecommendTrackType.RecommendTrackTypeCollectWork, 0L);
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
                                    public void onFailure() {
                                    }
                                });
                            }
                        }
                    });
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
                                                WorkDetailFragment.resetPaging(WorkDetailFragment.this);
                                            }
                                        }).build().show();
                                    } else {
                                        new CommonDialog.Builder(WorkDetailFragment.this.getContext()).setMessage(2131820894).setMessageGravity(17).setPositiveButton(2131822208, null).build().show();
                                    }
                                }
                            };
                        } else {
                            str = TextCodec.decryptText("") + shareDetailData.getLastShareCount();
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                                        return;
                                    }
                                    if (shareDetailData.getLastShareCount() > 0) {
                                        WorkDetailFragment.refreshLikes(WorkDetailFragment.this);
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
                showPlatforms = hasImage;
            } else if (AppState2.currentUser.getId() == this.work.getUserId()) {
                this.actionSheet.addItem(ImageUtils.getBitmap(getContext(), 2131231288), ResourceHelper.getString(2131821186), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WorkDetailFragment.refreshHeader(WorkDetailFragment.this);
                    }
                });
            }
            this.actionSheet.setSaveDir(FileHelper.getShareDir());
            this.actionSheet.setWorkId(this.work.getId());
            this.actionSheet.setPlatformSelectListener(new PlatformSelectListener() {
                @Override
                public boolean onPlatformSelected(Runnable runnable) {
                    if (!WorkDetailFragment.hasPermission(WorkDetailFragment.this)) {
                        return true;
                    }
                    WorkDetailFragment.refreshFollowState(WorkDetailFragment.this);
                    runnable.run();
                    return true;
                }
            });
            this.actionSheet.show(getContext(), showPlatforms, true);
        }
    }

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
}
