package net.evretro.hsj.fragments;

import app.AppState;
import app.RoundedCornersTransformation;
import app.WebpFallbackListener;
import app.collect.CollectManager;
import app.data.model.CommentReply;
import image.ImageProcessor;
import app.net.request.ResultCallback;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import app.util3.DisplayUtils;
import app.util3.ResourceHelper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ruffian.library.widget.RRelativeLayout;
import com.yalantis.ucrop.util.EglUtils;
import java.util.HashMap;
import java.util.List;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.model.ShareCardModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AppRequestOptions;
import net.evretro.hsj.view.BaseBottomSheetDialog;
import net.evretro.hsj.view.CreateCollectFolderView;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.ScrollSubsamplingScaleImageView;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.bubbleview.BubblePopup;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener,
        ResultCallback<ResultBase>, EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener,
        AudioManager.OnAudioFocusChangeListener {

    public Work work;
    public MaskImageView coverImage, blurCoverView, maskImage;
    public ScrollSubsamplingScaleImageView scaleImageView;
    public ImageView hintImage, closeImage;
    public TextView descriptionText, emptyTipText;
    public TextView countText2, countLabelText;
    public RRelativeLayout avatarLayout;
    public ViewStub avatarStub;
    public WorkDetailNewActivity activity;
    public String coverPath;
    public Button actionButton;
    public BubblePopup bubblePopup;
    public TagsView tagsView;
    public Work pendingWork;
    public View headerView, divider;
    public View errorView, emptyView, bottomBarView;
    public View bottomBar;
    public RecyclerView recyclerView;
    public String keyword = null;
    public int commentPage2 = 1;
    public HashMap<String, Boolean> selectedMap = new HashMap<>();

    public boolean isCollected = false;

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
        int h = (int) ((float) AppState.screenWidth / (float) width * height);
        if (work.getTargetType() != 6) {
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            layoutParams.width = AppState.screenWidth;
            layoutParams.height = h;
        }
        if (recyclerView.getVisibility() == View.VISIBLE
                && work.getMultiImages() != null && work.getMultiImages().size() > 0) {
            int coverHeight = 0;
            for (int i = 0; i < work.getMultiImages().size(); i++) {
                Picture pic = work.getMultiImages().get(i);
                if (pic.getCoverWidth() > 0 && pic.getCoverHeight() > 0) {
                    coverHeight += (float) pic.getCoverHeight() * 1f / pic.getCoverWidth()
                            * AppState.screenWidth;
                } else if (pic.getWidth() > 0 && pic.getHeight() > 0) {
                    coverHeight += (float) pic.getHeight() * 1f / pic.getWidth()
                            * AppState.screenWidth;
                } else {
                    coverHeight += AppState.screenWidth;
                }
            }
            coverHeight += DisplayUtils.dpToPx(8) * (work.getMultiImages().size() - 1);
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            layoutParams.width = AppState.screenWidth;
            layoutParams.height = coverHeight - 2;
            ViewGroup.LayoutParams rvParams = recyclerView.getLayoutParams();
            rvParams.width = AppState.screenWidth;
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
                    options = options.override(AppState.screenWidth, h);
                }

                if (imgType != ImageUtils.LongImgType.NORMAL && imgType != ImageUtils.LongImgType.HORIZONTAL_LONG) {
                    try {
                        final String originImageUrl = imgPath;
                        final int finalW = width, finalH = height;
                        int showW = AppState.screenWidth, showH = h;
                        final ImageUtils.LongImgType finalImgType = imgType;
                        // 优化长图浏览性能，防止OOM和画布超限
                        int maxSize = EglUtils.getMaxTextureSize();
                        if (h > maxSize) {
                            showH = maxSize - 1;
                            showW = (int) ((float) AppState.screenWidth / h * showH);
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
                                    double sqrt = Math.sqrt((float) 6000 * 6000 / (rW * rH));
                                    rW *= sqrt;
                                    rH *= sqrt;
                                }
                                final Bitmap newResource = Bitmap.createScaledBitmap(resource, rW, rH, false);

                                final int newWidth = finalW, newHeight = finalH;
                                if (getShareWork(WorkDetailFragment.this).getUser() != null
                                        && getShareWork(WorkDetailFragment.this).getUser().getId()
                                        != AppState.currentUser.getId()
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
                                        != AppState.currentUser.getId()
                                        && getRiskBubble(WorkDetailFragment.this).getVisibility() != View.VISIBLE
                                        && !getSelectedPics(WorkDetailFragment.this).contains(originImageUrl)) {
                                    getSelectedPics(WorkDetailFragment.this).add(originImageUrl);
                                    ImageProcessor.process(getShareWork(WorkDetailFragment.this).getId(), resource,
                                            WorkDetailFragment.this);
                                }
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
                    if (callback == null && work.getTargetType() != 6) {
                        coverImage.setVisibility(View.VISIBLE);
                        scaleImageView.setVisibility(View.GONE);
                        blurCoverView.setVisibility(View.GONE);
                    }
                }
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
            activity.onFollowStateChanged(work != null ? work.getUser() : null, follow);
        }
    }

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
                        showComment(WorkDetailFragment.this, reply.comment);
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
}
