/*
 * Chat-message model for image messages: it builds the list summary and binds the image into a
 * chat row. bindMessage picks a source by send status: remote URLs from the image list for status
 * 2, a local file for statuses 1 and 3. It sizes the image with computeThumbSize. Remote images
 * and self-sent local images go through loadImageInto, which adds a background view and a
 * MaskImageView to the content layout and attaches an ImageLoadListener. That listener's failure
 * path falls back to cached files or to ErrorRetryRunnable, whose retry click calls loadImageInto
 * again.
 */
package net.evretro.hsj.im.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;

import net.evretro.hsj.StringDecoder;
import app.AppState2;
import net.evretro.hsj.im.adapter.ChatAdapter;
import density.DensityUtil;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.MaskImageView;

public class ImageMessageModel extends MessageModel {
    static {
        StringDecoder.decode("");
    }

    public ImageMessageModel(String str) {
        this(str, false);
    }

    public ImageMessageModel(String str, boolean z) {
        // Builds a new image message from the path str through the IM SDK message manager.
        this.message = V2TIMManager.getMessageManager().createImageMessage(str);
    }

    public ImageMessageModel(V2TIMMessage v2TIMMessage) {
        this.message = v2TIMMessage;
    }

    @Override
    public SpannableStringBuilder buildSummary(float f, boolean z) {
        // A custom summary, when set, takes precedence over the fixed string resource.
        String summary = getCustomSummary();
        if (summary != null) {
            return new SpannableStringBuilder(summary);
        }
        return new SpannableStringBuilder(ResourceHelper.getString(2131822961));
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds), so no pixel data is decoded, then turns
     * them into a thumbnail size.
     */
    private int[] measureImageFile(String str) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        return computeThumbSize(options.outWidth, options.outHeight);
    }

    // The shorter side becomes 100dp, the longer side keeps the aspect ratio.
    private int[] computeThumbSize(int width, int height) {
        int thumbWidth;
        int thumbHeight;
        // Null tells callers to add no image view at all, and every caller checks for it.
        if (width == 0 || height == 0) {
            return null;
        }
        // If the call below returns 250 for 100.0f, a 400x300 image gives height 250 and width
        // 400*250/300 = 333 after integer division. A 300x400 image gives width 250 and height
        // 333. Square images take the else branch.
        if (width > height) {
            thumbHeight = com.scwang.smartrefresh.layout.OooO0o0.OooOOO0.OooO0O0(100.0f);
            // Multiplying before dividing keeps integer precision; dividing first would truncate
            // 400/300 to 1 in the example above.
            thumbWidth = width * thumbHeight / height;
        } else {
            thumbWidth = com.scwang.smartrefresh.layout.OooO0o0.OooOOO0.OooO0O0(100.0f);
            thumbHeight = height * thumbWidth / width;
        }
        return new int[]{thumbWidth, thumbHeight};
    }

    @Override
    public void bindMessage(final ChatAdapter.ViewHolder viewHolder, final Context context, final View.OnClickListener onClickListener) {
        clearBubble(viewHolder);
        if (handleSpecialState(viewHolder)) {
            return;
        }
        final V2TIMImageElem imageElem = this.message.getImageElem();
        // DATA caches the original fetched data on disk. The placeholder shows while loading and
        // the error drawable on failure. These options are shared with ImageLoadListener and its
        // retry and cache paths.
        final com.bumptech.glide.request.RequestOptions requestOptions = (com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(2131231142).error(2131231141).transform(new net.evretro.hsj.common.RoundTransform(5));
        String url = null;
        int width = 0;
        int height = 0;
        int fallbackHeight = 0;
        long fallbackWidth = 0;
        // Status 2 uses remote images. Statuses 1 and 3 skip this block and show the local file
        // below. Any other status only updates the common views.
        int status = this.message.getStatus();
        if (status != 1) {
            if (status == 2) {
                if (imageElem.getImageList() != null) {
                    for (V2TIMImageElem.V2TIMImage v2TIMImage : imageElem.getImageList()) {
                        // Type 1 supplies the URL and size to display; type 0 supplies only a
                        // fallback size. If several images share a type, the last one in the list
                        // wins.
                        if (v2TIMImage.getType() == 1) {
                            url = v2TIMImage.getUrl();
                            width = (int) v2TIMImage.getWidth();
                            height = (int) v2TIMImage.getHeight();
                        }
                        if (v2TIMImage.getType() == 0) {
                            fallbackWidth = v2TIMImage.getWidth();
                            fallbackHeight = (int) v2TIMImage.getHeight();
                        }
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    // When the type 1 image reports no size, type 0's size is used. If that is
                    // also zero, computeThumbSize returns null and loadImageInto adds nothing.
                    if (width == 0 || height == 0) {
                        loadImageInto(imageElem, (int) fallbackWidth, fallbackHeight, url, viewHolder, context, requestOptions);
                    } else {
                        loadImageInto(imageElem, width, height, url, viewHolder, context, requestOptions);
                    }
                    bindClickListener(viewHolder);
                } else {
                    String path = imageElem.getPath();
                    // Without a URL, the image is shown only for a message sent by this user that
                    // has a local path; otherwise the bubble stays empty.
                    if (this.message.isSelf() && !TextUtils.isEmpty(path)) {
                        int[] imageSize = ImageUtils.getImageSize(path);
                        int sourceWidth = imageSize[0];
                        // A zero dimension falls back to 200, so computeThumbSize cannot return
                        // null here; for example, 0x600 becomes 200x600.
                        if (sourceWidth == 0) {
                            sourceWidth = 200;
                        }
                        int sourceHeight = imageSize[1];
                        if (sourceHeight == 0) {
                            sourceHeight = 200;
                        }
                        int[] computeThumbSize = computeThumbSize(sourceWidth, sourceHeight);
                        if (computeThumbSize != null) {
                            loadImageInto(imageElem, computeThumbSize[0], computeThumbSize[1], path, viewHolder, context, requestOptions);
                            bindClickListener(viewHolder);
                        }
                    }
                }
                // 8 is View.GONE.
                viewHolder.sendingProgress.setVisibility(8);
                viewHolder.sendFailedIcon.setVisibility(8);
                bindCommonViews(viewHolder, onClickListener);
                return;
            } else if (status != 3) {
                viewHolder.sendingProgress.setVisibility(8);
                viewHolder.sendFailedIcon.setVisibility(8);
                bindCommonViews(viewHolder, onClickListener);
                return;
            }
        }
        // Statuses 1 and 3 show the local file directly, with no background view, listener or
        // click handler.
        clearBubble(viewHolder);
        int[] measureImageFile = measureImageFile(imageElem.getPath());
        if (measureImageFile != null) {
            int fileWidth = measureImageFile[0];
            int fileHeight = measureImageFile[1];
            MaskImageView maskImageView = new MaskImageView(context);
            // The view is given the measured thumbnail size before the load starts. If the file's
            // bounds are zero, nothing is added.
            getContentLayout(viewHolder).addView(maskImageView, fileWidth, fileHeight);
            // The CacheKey signature keys the disk cache entry by the file path.
            try {
                ((com.bumptech.glide.RequestBuilder) GlideUtil.requestWithContext(context).load(new File(imageElem.getPath())).signature(new MultiFolderDiskLruCacheWrapper.CacheKey(imageElem.getPath()))).apply(requestOptions).into(maskImageView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
        viewHolder.sendingProgress.setVisibility(8);
        viewHolder.sendFailedIcon.setVisibility(8);
        bindCommonViews(viewHolder, onClickListener);
    }

    /**
     * Adds two views to the content layout in a fixed order: a background view at child index 0,
     * then the MaskImageView at index 1, which bindClickListener relies on. The Glide request is
     * keyed by CacheKey(source) and decoded at the uncapped thumbnail size. An ImageLoadListener
     * watches it and carries the raw size for retries.
     */
    final void loadImageInto(V2TIMImageElem v2TIMImageElem, int width, int height, String source, ChatAdapter.ViewHolder viewHolder, Context context, com.bumptech.glide.request.RequestOptions requestOptions) {
        final int[] computeThumbSize = computeThumbSize(width, height);
        if (computeThumbSize == null) {
            return;
        }
        final RelativeLayout relativeLayout = getContentLayout(viewHolder);
        int thumbWidth = computeThumbSize[0];
        int thumbHeight = computeThumbSize[1];
        V2TIMMessage v2TIMMessage = this.message;
        // Only incoming images have their width capped. For example, with screenWidth 1080 and the
        // dp2px calls returning 390 and 63, the cap is 627. Height is not reduced, and
        // CENTER_INSIDE fits the decoded image into the narrower view.
        if (!v2TIMMessage.isSelf() && thumbWidth > (AppState2.screenWidth - DensityUtil.dp2px(130.0f)) - DensityUtil.dp2px(21.0f)) {
            thumbWidth = (AppState2.screenWidth - DensityUtil.dp2px(130.0f)) - DensityUtil.dp2px(21.0f);
        }
        MaskImageView maskImageView = new MaskImageView(context);
        maskImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        View view = new View(context);
        view.setBackgroundResource(2131230854);
        relativeLayout.addView(view, new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));
        relativeLayout.addView(maskImageView, new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));
        // The override uses the uncapped computeThumbSize values, not the capped thumbWidth.
        try {
            ((com.bumptech.glide.RequestBuilder) GlideUtil.requestWithContext(context).load(new net.evretro.hsj.view.ImageModels.UrlModel(source)).signature(new MultiFolderDiskLruCacheWrapper.CacheKey(source))).apply(requestOptions.override(computeThumbSize[0], computeThumbSize[1])).listener(new ImageLoadListener(this, context, requestOptions, maskImageView, viewHolder, v2TIMImageElem, width, height, source, computeThumbSize)).into(maskImageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks on the content layout are forwarded with the layout's second child cast to ImageView,
     * which loadImageInto makes the MaskImageView.
     */
    private void bindClickListener(ChatAdapter.ViewHolder viewHolder) {
        getContentLayout(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ImageMessageModel.this.contentClickListener != null) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    // With fewer than two children, such as when no thumbnail was added, the click
                    // is ignored.
                    if (viewGroup.getChildCount() > 1) {
                        ImageMessageModel.this.contentClickListener.onClick((ImageView) viewGroup.getChildAt(1));
                    }
                }
            }
        });
    }
}
