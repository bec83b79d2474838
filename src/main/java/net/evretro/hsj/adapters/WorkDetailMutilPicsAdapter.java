/*
 * Shows a work's pictures at screen width in a RecyclerView and loads each one as a bitmap through
 * Glide. The decode size is limited by the device's max texture size and by a 9,000,000-pixel
 * budget, while the row is sized separately from the picture's aspect ratio. A per-position flag
 * map decides whether a bind must start a new load: setPictures and markAllForReload set the flags
 * and binding clears them. When a bitmap arrives, the adapter is not read-only and mode differs
 * from the current user's id, the image path is recorded once and the bitmap goes to
 * ImageProcessor. The processing result comes back to this adapter, which forwards it to the
 * listener given in setWorkInfo.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yalantis.ucrop.util.EglUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.WaterMarkViewTiny;

import app.image.ImageProcessor;

import app.text.TextCodec;

import app.theme2.MaskVisibilitySetter;

import app.AppState2;

/**
 * 浏览多张图片 适配器
 */
public class WorkDetailMutilPicsAdapter extends RecyclerView.Adapter<WorkDetailMutilPicsAdapter.PicViewHolder>
        implements ImageProcessor.ImageLoadListener {

    public ArrayList<Picture> pictures;
    /**
     * Paths already sent for processing, stored both as the raw URL and as its parsed Uri path, so
     * the same image is processed only once.
     */
    public ArrayList<String> paths;

    public String label;
    /**
     * Maps each position to a flag that forces the next bind to reload, even when the view already
     * shows the same URL. A position with no entry also reloads.
     */
    public HashMap<Integer, Boolean> pendingLoads = new HashMap<>();
    public ImageProcessor.ImageLoadListener callback;
    public int workId;
    /**
     * When true, loaded bitmaps are only displayed and are never recorded in paths or sent for
     * processing.
     */
    public boolean readOnly;
    /**
     * Compared with the current user's id, and processing runs only when the two differ.
     */
    public int mode;
    public View.OnClickListener itemClickListener;

    public Context context;

    public WorkDetailMutilPicsAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a UiMode ordinal to a preview style. Any ordinal not matched falls back to the purple
     * style.
     */
    public  int getThemeRes(int theme) {
        if(theme == UiMode.Night.ordinal()) {
            return R.style.AppTheme_Work_Preview_Pics_Night;
        } else if(theme == UiMode.Normal.ordinal()) {
            return R.style.AppTheme_Work_Preview_Pics;
        } else if (theme == UiMode.PINK.ordinal()) {
            return R.style.AppTheme_Work_Preview_Pics_Pink;
        } else if (theme == UiMode.BLUE.ordinal()) {
            return R.style.AppTheme_Work_Preview_Pics_Blue;
        } else {
            return R.style.AppTheme_Work_Preview_Pics_Purple;
        }

    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_show_pics, parent, false);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PicViewHolder holder, final int position) {
        final Picture picture = pictures.get(position);
        float heightScaleRatio = 1;

        if (paths == null) {
            paths = new ArrayList<>();
        }

        int requestBasedOnWidth = AppState2.screenWidth;
        int requestBasedOnHeight;
        // The decode size comes from the cover dimensions first, then from the picture's own
        // dimensions. The height ratio is kept to size the row later. Example: a 1200x1800 cover
        // gives ratio 1.5 and a 1200x1800 request.
        if (picture.getCoverWidth() > 0 && picture.getCoverHeight() > 0) {
            heightScaleRatio = 1.0f * picture.getCoverHeight() / picture.getCoverWidth();
            requestBasedOnWidth = picture.getCoverWidth();
            requestBasedOnHeight = picture.getCoverHeight();
        } else if (picture.getWidth() > 0 && picture.getHeight() > 0) {
            heightScaleRatio = 1.0f * picture.getHeight() / picture.getWidth();
            requestBasedOnWidth = picture.getWidth();
            requestBasedOnHeight = picture.getHeight();
        } else {
            // 没有尺寸信息时按条目宽度请求正方形图像
            requestBasedOnHeight = requestBasedOnWidth;
        }

        ImageUtils.checkImageSize(requestBasedOnWidth, requestBasedOnHeight);
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .skipMemoryCache(false)
                .override(requestBasedOnWidth, requestBasedOnHeight);

        /*
         * 高度超过最大纹理尺寸时，按比例缩小请求的宽高
         */
        int maxTextureSize = EglUtils.getMaxTextureSize() - 1;
        // Example: with a max texture size of 4096 the limit is 4095, so a 1000x20000 request has
        // ratio 0.05 and becomes 204x4095.
        if (requestBasedOnHeight > maxTextureSize) {
            float ratio = 1.0f * requestBasedOnWidth / requestBasedOnHeight;
            requestBasedOnWidth = (int) (ratio * maxTextureSize);
            requestBasedOnHeight = maxTextureSize;
            requestOptions = requestOptions.override(requestBasedOnWidth, requestBasedOnHeight);
        }

        /*
         * 像素数目超过900w时，等比例缩小
         * 只缩小width 和height
         */
        if (requestBasedOnWidth * requestBasedOnHeight > 9000000) {
            // The scale is the square root of 9,000,000 over the current pixel count, so both
            // sides shrink by the same factor. Example: 4000x3000 is 12,000,000 pixels, scales by
            // about 0.866 and becomes 3464x2598.
            float pixelRatioScale = (float) Math.sqrt(1F * 3000 * 3000 / (requestBasedOnWidth * requestBasedOnHeight));
            requestBasedOnWidth = (int) (requestBasedOnWidth * pixelRatioScale);
            requestBasedOnHeight = (int) (requestBasedOnHeight * pixelRatioScale);
            requestOptions = requestOptions.override(requestBasedOnWidth, requestBasedOnHeight);
        }

        // 优先使用水印图地址，没有时使用原图地址
        final String photoUrl = (String) (picture.getWmPath() != null && !TextUtils.isEmpty(picture.getWmPath()) ? picture.getWmPath() : picture.getImgPath());
        final String pathRef = photoUrl;

        boolean reLoad = true;
        // A missing entry leaves reLoad true, so a position that has no flag yet always loads.
        if (pendingLoads.get(position) != null) {
            reLoad = Boolean.TRUE.equals(pendingLoads.get(position));
        }
        // From here on the two variables hold the on-screen size, not the decode size. The width
        // is the screen width and the height follows the ratio; for example, 1080 px at ratio 1.5
        // gives 1620 px.
        requestBasedOnWidth = AppState2.screenWidth;
        requestBasedOnHeight = (int) (requestBasedOnWidth * heightScaleRatio);
        ViewGroup.LayoutParams pictureLayoutParams = holder.photo.getLayoutParams();
        ViewGroup.LayoutParams cardParams = holder.itemView.getLayoutParams();
        // Since && binds tighter than ||, a load starts when the URL differs from the one tagged
        // on the view or when the position is flagged. The flag is cleared before the load, so
        // later binds with the same URL do not reload.
        if (photoUrl != null && !photoUrl.equals(holder.photo.getTag(R.id.show_pics)) || reLoad) {
            pendingLoads.put(position, Boolean.FALSE);
            try {
                GlideUtil.requestWithContext(context)
                        .asBitmap()
                        .load(photoUrl)
                        .apply(requestOptions)
                        .into(new CustomViewTarget<AppCompatImageView, Bitmap>(holder.photo) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // The show_pics keyed tag records which URL the view shows. It is
                                // separate from the plain tag that holds the position, set at the
                                // end of the bind.
                                holder.photo.setTag(R.id.show_pics, pathRef);

                                String photoUri = pathRef;
                                // If parsing throws, photoUri stays the raw URL.
                                try {
                                    Uri uri = Uri.parse(photoUri);
                                    if (uri != null) {
                                        photoUri = uri.getPath();
                                    }
                                } catch (Exception ignored) {
                                }
                                // Both the raw URL and its Uri path are checked and recorded, so a
                                // match on either form counts as already processed. The result
                                // arrives later through onProcessResult.
                                if (!readOnly && mode != AppState2.currentUser.getId() && !paths.contains(pathRef) && !paths.contains(photoUri)) {
                                    if (!paths.contains(pathRef)) {
                                        paths.add(pathRef);
                                    }
                                    if (!paths.contains(photoUri)) {
                                        paths.add(photoUri);
                                    }
                                    ImageProcessor.process(workId, bitmap, WorkDetailMutilPicsAdapter.this);
                                }
                                holder.photo.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }

                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {
                                // Clearing the URL tag makes the next bind's comparison fail, so a
                                // cleared view loads again.
                                holder.photo.setTag(R.id.show_pics, null);
                                holder.photo.setImageDrawable(placeholder);
                            }
                        });
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }

        // The item and the image both take the on-screen size, so each row is screen width and as
        // tall as the picture's ratio requires. A picture with no size information gets a square
        // row.
        cardParams.width = requestBasedOnWidth;
        cardParams.height = requestBasedOnHeight;
        holder.itemView.setLayoutParams(cardParams);
        pictureLayoutParams.width = requestBasedOnWidth;
        pictureLayoutParams.height = requestBasedOnHeight;
        holder.photo.setLayoutParams(pictureLayoutParams);


        if (!TextUtils.isEmpty(label)) {
            // The decoded prefix goes before the label, and only when a label is set.
            holder.watermark.setText(TextCodec.decode("KA==") + label);
        }
        // The plain tag carries the position for the click listener, independent of the keyed URL
        // tag.
        holder.photo.setTag(position);
        holder.photo.setOnClickListener(itemClickListener);

    }

    @Override
    public int getItemCount() {
        return null == pictures ? 0 : pictures.size();
    }

    // 标记所有位置下次绑定时重新加载
    public void markAllForReload() {
        // The keys run from 0 to size-1, the same positions setPictures filled, so every known
        // position reloads on its next bind. Nothing is redrawn until those rows are bound again.
        for (int i = 0; i < pendingLoads.size(); i++) {
            pendingLoads.put(i, Boolean.TRUE);
        }
    }

    public void setItemClickListener(View.OnClickListener onClickListener) {
        this.itemClickListener = onClickListener;
    }

    public void setPictures(ArrayList<Picture> pictures) {
        this.pictures = pictures;
        // Resets the reload map and flags every position of the new list. It does not call
        // notifyDataSetChanged itself.
        pendingLoads.clear();
        if (pictures != null) {
            for (int i = 0; i < pictures.size(); i++) {
                pendingLoads.put(i, Boolean.TRUE);
            }
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWorkInfo(int mode, int workId, ImageProcessor.ImageLoadListener callback) {
        this.mode = mode;
        this.workId = workId;
        this.callback = callback;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public void onProcessResult(int workId, boolean mShowWatermark) {
        if (callback != null) {
            callback.onProcessResult(workId, mShowWatermark);
        }

    }

    /**
     * 分离item 布局
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView photo;
        public WaterMarkViewTiny watermark;
        public MaskImageView mask;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = (AppCompatImageView) itemView.findViewById(R.id.show_pics);
            watermark = (WaterMarkViewTiny) itemView.findViewById(R.id.wm_view);
            mask = (MaskImageView) itemView.findViewById(R.id.mask);
            //动态修改蒙版资源
            MaskImageView maskView = itemView.findViewById(R.id.mask);
            // Applies the mask visibility attribute from the preview style that matches the
            // current theme id. This step is skipped when there is no context.
            MaskVisibilitySetter set = new MaskVisibilitySetter(maskView, R.attr.isHideDetailMask);
            if(context != null){
                set.applyTheme(context.getTheme(), getThemeRes(ThemeUtils.getCurrentThemeId()));
            }
        }
    }
}
