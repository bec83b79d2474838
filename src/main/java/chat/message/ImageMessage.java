/*
 * Chat list item for an image message: it builds a one-line summary and binds the image into the
 * holder's container according to send status. A message that is still sending or failed to send
 * shows its local file, sized from the file header. A sent message loads the original-image URL,
 * or for the user's own message without a URL, the local path. Any other status shows only the
 * status row. loadImageInto bounds the size, layers a placeholder view under a MaskImageView and
 * attaches an ImageLoadListener, whose retry tasks can call back into loadImageInto through
 * loadImageStatic.
 */
package chat.message;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;
import net.evretro.hsj.view.MaskImageView;

import net.okhttp.UrlCacheKey;

import app.AppState2;
import app.RoundedCornersTransformation;
import app.text.TextCodec;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

import density.DensityUtil;

public class ImageMessage extends ChatMessageItem {
    public static final String placeholderText = TextCodec.decryptText("");

    public ImageMessage(V2TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String imagePath, boolean isExtra) {
        // Builds an outgoing SDK image message from a local file path.
        this.message = V2TIMManager.getMessageManager().createImageMessage(imagePath);
    }

    public ImageMessage(String imagePath) {
        this(imagePath, false);
    }

    @Override
    public SpannableStringBuilder buildSummary(float density, boolean compact) {
        // A revoked message is summarised by its revoke text instead of the image label.
        String summary = this.getRevokeText();
        if (summary != null) {
            return new SpannableStringBuilder(summary);
        }
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.message_image));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, final View.OnClickListener actionListener) {
        this.clearHolder(holder);

        // When the revoked state applies, no image is added.
        if (this.applyRevokedState(holder)) {
            return;
        }

        V2TIMImageElem elem = this.message.getImageElem();

        // DATA caches the fetched source bytes. This options object is also passed on to the load
        // listener and its retry tasks.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(2131231217)
                .error(R.drawable.default_load_photo_bg)
                .transform(new RoundedCornersTransformation(5));
        int status = this.message.getStatus();
        if (status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL || status == V2TIMMessage.V2TIM_MSG_STATUS_SENDING) {
            this.clearHolder(holder);

            // A null result from readImageSize means a zero dimension, and then no image view is
            // added, though the status row is still bound.
            int[] imageSize = readImageSize(elem.getPath());
            if (imageSize != null) {
                ImageView mImageView = new MaskImageView(context);
                RelativeLayout container = this.bindContainer(holder);
                container.addView(mImageView, imageSize[0], imageSize[1]);
                try {
                    // Uses a path-based CacheKey as the signature, the same kind of key
                    // loadImageInto builds from a URL.
                    GlideUtil.requestWithContext(context)
                            .load(new File(elem.getPath()))
                            .signature(new MultiFolderDiskLruCacheWrapper.CacheKey(elem.getPath()))
                            .apply(options)
                            .into(mImageView);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }

            // Every status branch hides the bubble and the risk warning, so the image in the
            // container is the only content.
            holder.bubbleLayout.setVisibility(View.GONE);
            holder.riskWarn.setVisibility(View.GONE);
            this.bindStatus(holder, actionListener);
        }
        else if (status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            String mUrl = null;
            long width = 0;
            long height = 0;
            long thumbWidth = 0;
            long thumbHeight = 0;

            // The entry of type 1 gives the URL and size, and the entry of type 0 gives only a
            // fallback size. When several entries share a type, the last one wins.
            List<V2TIMImageElem.V2TIMImage> imageList = elem.getImageList();
            if (imageList != null) {
                for (V2TIMImageElem.V2TIMImage image : imageList) {
                    if (image.getType() == 1) {
                        mUrl = image.getUrl();
                        width = image.getWidth();
                        height = image.getHeight();
                    }
                    if (image.getType() == 0) {
                        thumbWidth = image.getWidth();
                        thumbHeight = image.getHeight();
                    }
                }
            }
            if (!TextUtils.isEmpty(mUrl)) {
                // Example: type 1 reports 0×0 and type 0 reports 198×264, so the load uses
                // 198×264.
                if (width == 0 || height == 0) {
                    width = thumbWidth;
                    height = thumbHeight;
                }
                this.loadImageInto(elem, (int) width, (int) height, mUrl, holder, context, options);
                this.bindClickListener(holder);
            } else {
                String localPath = elem.getPath();
                // With no URL, only the user's own messages that have a local path show an image.
                if (this.message.isSelf() && !TextUtils.isEmpty(localPath)) {
                    int[] imageSize = ImageUtils.getImageSize(localPath);

                    // A zero side is replaced by 200 so bounding does not return null, e.g. 0×300
                    // becomes 200×300.
                    int w = imageSize[0] == 0 ? 200 : imageSize[0];
                    int h = imageSize[1] == 0 ? 200 : imageSize[1];
                    // loadImageInto bounds these values again. The short side is already 100dp, so
                    // the second pass keeps that size up to integer rounding.
                    imageSize = this.computeBoundedSize(w, h);
                    if (imageSize != null) {
                        this.loadImageInto(elem, imageSize[0], imageSize[1], localPath, holder, context, options);
                        this.bindClickListener(holder);
                    }
                }
            }

            holder.bubbleLayout.setVisibility(View.GONE);
            holder.riskWarn.setVisibility(View.GONE);
            this.bindStatus(holder, actionListener);
        } else {
            // Other statuses show no image, only the status row.
            holder.bubbleLayout.setVisibility(View.GONE);
            holder.riskWarn.setVisibility(View.GONE);
            this.bindStatus(holder, actionListener);
        }
    }

    // Scales so that the shorter side becomes 100dp.
    public final int[] computeBoundedSize(int width, int height) {
        // A zero side returns null, which every caller treats as "add no image". Example at 300px
        // per 100dp, 400×200 gives h=300, w=400*300/200=600. Equal sides take the else branch and
        // give a square. The division truncates.
        if (width == 0 || height == 0) {
            return null;
        } else {
            int h;
            int w;
            if (width > height) {
                h = DensityUtil.dpToPx(100.0F);
                w = width * h / height;
            } else {
                w = DensityUtil.dpToPx(100.0F);
                h = height * w / width;
            }

            return new int[]{w, h};
        }
    }

    public final int[] readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header: decodeFile allocates no pixels and fills
        // outWidth/outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        return this.computeBoundedSize(width, height);
    }

    public final void bindClickListener(ChatAdapter.ViewHolder holder) {
        bindContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageMessage.this.clickListener != null) {
                    ViewGroup layout = (ViewGroup) v;
                    // Child 1 is the MaskImageView, because loadImageInto adds the placeholder
                    // surface first. With fewer than two children a click does nothing.
                    if (layout.getChildCount() > 1) {
                        ImageView mImageView = (ImageView)layout.getChildAt(1);
                        ImageMessage.this.clickListener.onClick(mImageView);
                    }

                }
            }
        });
    }

    public final void loadImageInto(V2TIMImageElem elem, int width, int height, String url, ChatAdapter.ViewHolder holder, Context context, RequestOptions options) {
        // Returns without adding views when either side is zero.
        int[] imageSize = this.computeBoundedSize(width, height);
        if (imageSize != null) {
            RelativeLayout container = this.bindContainer(holder);
            int w = imageSize[0];
            int h = imageSize[1];
            // For received messages the width is capped at screen width minus 151dp, and the
            // height is kept. Example: a 1080px screen at density 3 gives a cap of
            // 1080−390−63=627. CENTER_INSIDE then fits the image inside the narrower box.
            if (!this.message.isSelf() && w > AppState2.screenWidth - DisplayUtils.dpToPx(130.0F) - DisplayUtils.dpToPx(21.0F)) {
                w = AppState2.screenWidth - DisplayUtils.dpToPx(130.0F) - DisplayUtils.dpToPx(21.0F);
            }

            ImageView mImageView = new MaskImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // 背景.
            View surface = new View(context);
            surface.setBackgroundResource(R.drawable.placeholder_pic);
            // The surface goes in first so it sits under the image view and shows until the
            // drawable arrives.
            container.addView(surface, new RelativeLayout.LayoutParams(w, h));
            container.addView(mImageView, new RelativeLayout.LayoutParams(w, h));
            try {
                // The URL is wrapped in UrlCacheKey as the model and also keys the signature, so
                // loads of one URL share cache entries.
                UrlCacheKey keyGenerator = new UrlCacheKey(url);
                GlideUtil.requestWithContext(context)
                        .load(keyGenerator)
                        .signature(new MultiFolderDiskLruCacheWrapper.CacheKey(url))
                        .apply(options.override(imageSize[0], imageSize[1]))
                        .listener(new ImageLoadListener(this, context, options, mImageView, holder, elem, width, height, url, imageSize))
                        .into(mImageView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Static entry through which RetryTapListener reruns loadImageInto for a given message.
     */
    public static void loadImageStatic(ImageMessage self, V2TIMImageElem imageElem, int imageWidth, int imageHeight, String extraUrl, ChatAdapter.ViewHolder holder, Context context, RequestOptions opts) {
        self.loadImageInto(imageElem, imageWidth, imageHeight, extraUrl, holder, context, opts);
    }
}
