/*
 * Shows a thumbnail of a quoted image message, sized so its shorter side has a fixed length and
 * the longer side keeps the aspect ratio. onDrawReplyQuote picks the thumbnail URL and its size,
 * falling back to the original image's size. For the user's own message without a URL, it uses the
 * local file path instead. loadThumbImage asks Glide for the image at the computed size, and if
 * that fails while a cached copy exists on disk, it retries from that file in a posted task. The
 * image view's layout params are set to the same box, so the view matches the requested bitmap
 * size.
 */
package net.evretro.hsj.im.reply;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.tencent.imsdk.v2.V2TIMImageElem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.RoundedCornersTransformation;
import chat.message.ImageMessage;
import chat.message.ChatMessageItem;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;

public class ImageReplyQuoteView extends TUIReplyQuoteView {
    protected static final int DEFAULT_RADIUS = 0;
    /**
     * Shared by every load from this view: it caches source data on disk, shows a placeholder
     * while loading and rounds corners with radius 5.
     */
    RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .placeholder(net.evretro.hsj.R.drawable.default_image)
            .error(0x7F080169)
            .transform(new RoundedCornersTransformation(5));
    protected final List<String> downloadEles = new ArrayList<>();
    protected String mImagePath = null;
    protected ImageView imageMsgIv;

    public ImageReplyQuoteView(Context context) {
        super(context);
        imageMsgIv = findViewById(net.evretro.hsj.R.id.image_msg_iv);
    }

    /**
     * Returns {width, height} with the shorter side fixed at the length from
     * o00oO0o.OooO0O0(50.0f) and the other side scaled with integer division, or null if either
     * input is zero. With that length as M, a 400x200 image gives {2M, M} and a 200x400 image
     * gives {M, 2M}.
     */
    private int[] getReqSize(int width, int height) {
        int reqHeight;
        int reqWidth;
        if (width == 0 || height == 0) {
            return null;
        }
        int minSideSize = o00oO0o.OooO0O0(50.0f);
        if (width > height) {
            reqHeight = minSideSize;
            reqWidth = width * reqHeight / height;
        } else {
            reqWidth = minSideSize;
            reqHeight = height * reqWidth / width;
        }
        return new int[]{reqWidth, reqHeight};
    }

    /**
     * Does nothing when getReqSize returns null, so a zero width or height leaves the view empty
     * and its layout params unchanged.
     */
    private void loadThumbImage(int width, int height, final String path, final Context context, RequestOptions options) {
        final int reqSize[] = getReqSize(width, height);
        if (reqSize != null) {
            try {
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = GlideUtil.requestWithContext(context).load(path);
                // The signature mixes a key built from the path into Glide's cache key, and the
                // override forces decoding at the computed box size.
                requestBuilder.signature(new MultiFolderDiskLruCacheWrapper.CacheKey(path)).apply(options.override(reqSize[0], reqSize[1])).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        File imageFile;
                        boolean originImage = true;
                        // Tries the cache file from the lookup with true first, then the one with
                        // false; originImage records which lookup succeeded.
                        imageFile = MultiFolderDiskLruCacheWrapper.getCacheFile(path, true);
                        if (imageFile == null) {
                            originImage = false;
                            imageFile = MultiFolderDiskLruCacheWrapper.getCacheFile(path, false);
                        }

                        if (imageFile != null) {
                            final File originFile = imageFile;
                            final boolean finalOriginImage = originImage;
                            // The retry runs later on a posted Handler task. Returning true tells
                            // Glide the failure is handled, so its error drawable is not applied
                            // to the target.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        com.bumptech.glide.RequestBuilder<Drawable> retryRequestBuilder = GlideUtil.requestWithContext(context).load(originFile);
                                        // Only a file from the false lookup gets the path-based
                                        // signature again.
                                        if (!finalOriginImage) {
                                            retryRequestBuilder.signature(new MultiFolderDiskLruCacheWrapper.CacheKey(path));
                                        }
                                        retryRequestBuilder.apply(options.override(reqSize[0], reqSize[1])).into(imageMsgIv);
                                    } catch (GlideUtil.GlideException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                            return true;
                        }
                        // No cached copy exists: returning false lets Glide apply the error
                        // drawable as usual.
                        return false;
                    }
                }).into(imageMsgIv);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

            // Runs right after the request is started and sizes the view to the same box that the
            // load was overridden to.
            ViewGroup.LayoutParams params = imageMsgIv.getLayoutParams();
            params.width = reqSize[0];
            params.height = reqSize[1];
        }
    }

    @Override
    public int getLayoutResourceId() {
        return net.evretro.hsj.R.layout.reply_quote_message_bubble_image_content;
    }

    @Override
    public void onDrawReplyQuote(ChatMessageItem chatMessageItem) {
        ImageMessage imageMessage = (ImageMessage) chatMessageItem;
        V2TIMImageElem imgElem = imageMessage.getMessage().getImageElem();
        String imgPath = null;

        long originWidth = 0;
        long originHeight = 0;
        long width = 0;
        long height = 0;
        if (imgElem.getImageList() != null) {
            for (V2TIMImageElem.V2TIMImage img : imgElem.getImageList()) {
                // Type 1 supplies the URL and its size, and type 0 only the original size used as
                // a fallback; if several type 1 entries exist, the last one wins.
                if (img.getType() == 1) {
                    imgPath = img.getUrl();
                    width = img.getWidth();
                    height = img.getHeight();
                }

                if (img.getType() == 0) {
                    originWidth = img.getWidth();
                    originHeight = img.getHeight();
                }
            }
        }

        if (!TextUtils.isEmpty(imgPath)) {
            // A zero thumbnail size would make getReqSize return null, so the original size is
            // tried instead; the long values are then narrowed to int.
            if (width == 0 || height == 0) {
                width = originWidth;
                height = originHeight;
            }
            loadThumbImage((int) width, (int) height, imgPath, this.getContext(), options);
        } else {
            String filePath = imgElem.getPath();
            // Without a URL, only a message sent by this user has a local file to show; for any
            // other message nothing is drawn.
            if (imageMessage.isSelfMessage() && !TextUtils.isEmpty(filePath)) {
                int[] size = ImageUtils.getImageSize(filePath);
                // Unknown dimensions default to 200. The result goes to loadThumbImage, which runs
                // getReqSize again; with M as the fixed short side, a 400x200 file yields {2M, M}
                // both times, so the box is stable apart from integer rounding.
                int reqSize[] = getReqSize(size[0] == 0 ? 200 : size[0], size[1] == 0 ? 200 : size[1]);
                if (null != reqSize) {
                    loadThumbImage(reqSize[0], reqSize[1], filePath, this.getContext(), options);
                }
            }
        }
    }
}
