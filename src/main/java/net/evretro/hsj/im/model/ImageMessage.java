/*
 * Represents an image chat message and draws it as a scaled thumbnail inside the holder's content
 * container. bindView chooses the source by message status: the local file while sending or after
 * a failed send, and after a successful send the server thumbnail, falling back to the original
 * image's size or, for the sender's own messages, to the local file. computeThumbSize fixes the
 * shorter side and scales the longer one by the aspect ratio. loadThumbnail adds a background view
 * and an image view, then hands the load to Glide with an ImageLoadListener.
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
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;

import net.evretro.hsj.StringDecrypter;
import app.RoundedCornersTransformation;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.MaskImageView;

public class ImageMessage extends ChatMessageItem {
    static {
        // Runs once when the class is loaded, and the returned value is discarded.
        StringDecrypter.decrypt("");
    }

    public ImageMessage(V2TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String friendPath) {
        this(friendPath, false);
    }

    /**
     * isSelf is not read; the IM SDK builds the image message from the path alone.
     */
    public ImageMessage(String friendPath, boolean isSelf) {
        message = V2TIMManager.getMessageManager().createImageMessage(friendPath);
    }

    @Override
    public SpannableStringBuilder buildContentText(float fontSize, boolean isTop) {
        // A status label from the base class, when present, replaces the generic image text.
        String text = getStatusLabel();
        if (text != null) {
            return new SpannableStringBuilder(text);
        } else {
            return new SpannableStringBuilder(ResourceHelper.getString(unmaskImageInt(945176821)));
        }
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener listener) {
        // Clears whatever an earlier binding left in the holder; a recalled message stops right
        // after this.
        clearContent(holder);

        if (showRecalled(holder)) {
            return;
        }
        V2TIMImageElem imageElem = message.getImageElem();

        // This one options object, with placeholder, error image and rounded corners, is passed to
        // every load in this bind.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(unmaskImageInt(944719407))
                .error(unmaskImageInt(944719392))
                .transform(new RoundedCornersTransformation(5));

        //开始显示
        int status = message.getStatus();
        // v2消息状态，1:发送中 2：发送成功 3：发送失败
        switch (status) {
            case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                clearContent(holder);
                // 从文件载入图片
                int[] size = readImageSize(imageElem.getPath());
                if (size != null) {
                    int width = size[0];
                    int height = size[1];

                    MaskImageView imageView = new MaskImageView(context);
                    // The view is added at the scaled size, so the container has its final size
                    // before Glide finishes loading.
                    bindContainer(holder).addView(imageView, width, height);
                    try {
                        GlideUtil.requestWithContext(context)
                                .load(new File(imageElem.getPath()))
                                .signature(new MultiFolderDiskLruCacheWrapper.CacheKey(imageElem.getPath()))
                                .apply(options)
                                .into(imageView);
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }
                }
                holder.leaveMsgView.setVisibility(View.GONE);
                holder.riskWarn.setVisibility(View.GONE);
                updateSendStatus(holder, listener);
                break;

            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
                long srcWidth = 0;
                long srcHeight = 0;
                long thumbWidth = 0;
                long thumbHeight = 0;
                String thumbUrl = null;
                // If several entries share a type, the last one wins; the thumbnail entry supplies
                // URL and size, while the original supplies only size.
                if (imageElem.getImageList() != null) {
                    for (V2TIMImageElem.V2TIMImage image : imageElem.getImageList()) {
                        if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                            thumbUrl = image.getUrl();
                            thumbWidth = image.getWidth();
                            thumbHeight = image.getHeight();
                        }
                        if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                            srcWidth = image.getWidth();
                            srcHeight = image.getHeight();
                        }
                    }
                }
                //若缩略图不存在，使用原图代替
                if (TextUtils.isEmpty(thumbUrl)) {
                    String localPath = imageElem.getPath();
                    if (message.isSelf() && !TextUtils.isEmpty(localPath)) {
                        int[] imageSize = ImageUtils.getImageSize(localPath);
                        // A dimension read as 0 becomes 200, so an unreadable size is laid out as
                        // a square.
                        int width = imageSize[0] == 0 ? 200 : imageSize[0];
                        int height = imageSize[1] == 0 ? 200 : imageSize[1];
                        int[] wh = computeThumbSize(width, height);
                        if (wh != null) {
                            // loadThumbnail scales the pair again, and because the shorter side is
                            // set to the same value, the size stays the same apart from integer
                            // rounding.
                            loadThumbnail(wh[0], wh[1], localPath, holder, context, options);
                            bindClickListener(holder);
                        }
                    }

                    holder.leaveMsgView.setVisibility(View.GONE);
                    holder.riskWarn.setVisibility(View.GONE);
                    updateSendStatus(holder, listener);
                    return;
                }
                // A thumbnail with no size borrows the original's size; if that is also zero,
                // computeThumbSize returns null and loadThumbnail adds nothing.
                if (thumbWidth == 0 || thumbHeight == 0) {
                    thumbWidth = srcWidth;
                    thumbHeight = srcHeight;
                }
                loadThumbnail((int) thumbWidth, (int) thumbHeight, thumbUrl, holder, context, options);
                bindClickListener(holder);

                holder.leaveMsgView.setVisibility(View.GONE);
                holder.riskWarn.setVisibility(View.GONE);
                updateSendStatus(holder, listener);
                break;
            // Any other status only hides the leave-message and risk views and refreshes the send
            // status.
            default:
                holder.leaveMsgView.setVisibility(View.GONE);
                holder.riskWarn.setVisibility(View.GONE);
                updateSendStatus(holder, listener);
                break;
        }
    }


    /**
     * The shorter side is set to whatever OooO0oO.o00oO0o.OooO0O0(100.0F) returns, called H here.
     * A 400x200 source gives height H and width 400*H/200 = 2H, while portrait and square sources
     * take the else branch with width H. Integer division truncates. A zero side returns null so
     * callers draw nothing.
     */
    private int[] computeThumbSize(int srcWidth, int srcHeight) {
        if (srcWidth == 0 || srcHeight == 0) return null;
        int width, height;
        if (srcWidth > srcHeight) {
            height = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(100.0F);
            width = (srcWidth * height) / srcHeight;
        } else {
            width = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(100.0F);
            height = (srcHeight * width) / srcWidth;
        }
        return new int[]{width, height};
    }

    private int[] readImageSize(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without decoding
        // pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        return computeThumbSize(opt.outWidth, opt.outHeight);
    }

    private void loadThumbnail(int width, int height, String url, ChatAdapter.ViewHolder holder, Context context, RequestOptions options) {
        int[] wh = computeThumbSize(width, height);
        if (wh != null) {
            RelativeLayout contentLayout = bindContainer(holder);
            int w = wh[0];
            int h = wh[1];
            MaskImageView imageView = new MaskImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The background view goes in first, which makes the image view child 1; the onClick
            // in bindClickListener depends on that index.
            View view = new View(context);
            view.setBackgroundResource(unmaskImageInt(944719669));
            contentLayout.addView(view, new RelativeLayout.LayoutParams(w, h));
            contentLayout.addView(imageView, new RelativeLayout.LayoutParams(w, h));
            try {
                GlideUtil.requestWithContext(context)
                        .load(url)
                        .signature(new MultiFolderDiskLruCacheWrapper.CacheKey(url))
                        .apply(options.override(wh[0], wh[1]))
                        .listener(new ImageLoadListener(this, url, context, options, wh, imageView))
                        .into(imageView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindClickListener(ChatAdapter.ViewHolder holder) {
        bindContainer(holder).setOnClickListener(new View.OnClickListener() {
            // Only the low byte 0xE6 of the constant affects the result, because each byte is
            // masked to 8 bits when reassembled.
            private int unmaskClickInt(int digest) {
                int[] bytes = new int[4];
                bytes[3] = (digest >> 24) & 255;
                bytes[2] = (digest >> 16) & 255;
                bytes[1] = (digest >> 8) & 255;
                bytes[0] = digest & 255;
                for (int byIndex = 0; byIndex < bytes.length; ++byIndex) {
                    bytes[byIndex] ^= 0x8180a8e6;
                }
                return bytes[0] & 255 | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
            }

            @Override
            public void onClick(View view) {
                if (clickListener == null)  return;
                ViewGroup group = (ViewGroup) view;
                // Child 1 is the image view that loadThumbnail adds after the background view;
                // with fewer than two children the click is ignored.
                if (group.getChildCount() > 1) {
                    ImageView imageView = (ImageView) group.getChildAt(1);
                    clickListener.onClick(imageView);
                }
            }
        });

    }

    private static int unmaskImageInt(int digest) {
        int[] bytes = new int[4];
        bytes[3] = (digest >> 24) & 255;
        bytes[2] = (digest >> 16) & 255;
        bytes[1] = (digest >> 8) & 255;
        bytes[0] = digest & 255;
        for (int byIndex = 0; byIndex < bytes.length; ++byIndex) {
            // Only the low byte 0x47 of the constant matters after the & 255 masks, and applying
            // the method twice gives back the input.
            bytes[byIndex] ^= 0xa3a1cf47;
        }
        return bytes[0] & 255 | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }
}
