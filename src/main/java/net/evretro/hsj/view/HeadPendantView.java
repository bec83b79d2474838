/*
 * A square frame that shows a circle-cropped avatar, an optional pendant image over it and a
 * certification badge, all sized by a HeadPendantSize preset. setData stores the user id as the
 * pendant view's tag, loads the avatar and looks up the pendant URL in the shared pendant table.
 * If that URL is missing, it registers with HeadPendantLoader so that onSuccess can repeat the
 * lookup. The pendant is loaded through Glide with a listener that drops results whose user no
 * longer matches the tag. The listener also limits GIF and WebP loops to gifLoopCount. For GIFs it
 * swaps in a still bitmap when the animation ends and keeps that bitmap in a small app-wide cache.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import net.evretro.hsj.R;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.enums.HeadPendantSize;
import net.evretro.hsj.model.PendantItem;
import net.evretro.hsj.model.result.PendantTable;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.GlideUtil;

import app.listener2.SuccessCallback;
import app.draft.db.HeadPendantLoader;
import app.AppState2;
import app.util3.DigestUtil;
import app.util3.DisplayUtils;
import app.util3.TaskExecutor;
import app.util3.UriPathHelper;

public class HeadPendantView extends FrameLayout implements SuccessCallback {
    /**
     * The three child views are null until onFinishInflate runs, and setData dereferences them, so
     * it must not be called before inflation.
     */
    private AppCompatImageView iv_head;
    private AppCompatImageView iv_pendant;
    private AppCompatImageView iv_vip;
    /**
     * Loop limit for an animated pendant, replaced by the frame argument of setData. A value of
     * zero or below skips the loop setup and leaves the drawable's own looping as it is.
     */
    private int gifLoopCount = 3;
    /**
     * Compared with iv_pendant's tag when a pendant arrives. Zero means no user, and pendant
     * results are then never shown because the listener requires a positive id.
     */
    private int userId;
    /**
     * Kept so that onSuccess can repeat the table lookup for the same pendant after a deferred
     * load.
     */
    private int headPendantId;
    /**
     * Shared avatar options: failed loads fall back to the default head drawable, and every result
     * is fitted and then cropped to a circle.
     */
    private RequestOptions mHeadRequestOptions = new RequestOptions().error(R.drawable.ic_default_head).fitCenter().transform(new CircleCropTransformation());
    public HeadPendantView(@NonNull Context context) {
        super(context);
    }

    public HeadPendantView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadPendantView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeadPendantView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Renders the GIF's current frame into a new bitmap at the drawable's intrinsic size. It uses
     * ARGB_8888 when the drawable reports any transparency and RGB_565 when it is fully opaque.
     */
    private Bitmap createBitmap(Bitmap target, GifDrawable gifDrawable) {
        int intrinsicWidth = gifDrawable.getIntrinsicWidth();
        int intrinsicHeight = gifDrawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, gifDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        gifDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        gifDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * A null or empty URL clears the pendant image directly instead of issuing a request.
     */
    private void loadHeadPendant(final String pendantUrl) {
        if (TextUtils.isEmpty(pendantUrl)) {
            iv_pendant.setImageBitmap(null);
            return;
        }
        realLoadHeadPendant(pendantUrl);
    }
    private void realLoadHeadPendant(final String engineUrl) {
        try {
            GlideUtil.requestWithContext(getContext()).load(engineUrl).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException , Object o, Target<Drawable> target, boolean b) {
                    // Returning false leaves failure handling to Glide's normal path for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The view may have been rebound to another user while this load was running,
                    // because setData rewrites the tag. A result is used only if the tag still
                    // equals the current positive userId, and otherwise it is silently dropped.
                    if (userId > 0 && iv_pendant.getTag() instanceof Integer && userId == (Integer)iv_pendant.getTag()) {
                        if (gifLoopCount > 0) {
                            final Integer firstFrequencyTag = gifLoopCount;
                            if (resource instanceof GifDrawable || resource instanceof WebpDrawable) {
                                if (resource instanceof GifDrawable) {
                                    final GifDrawable gifDrawable = (GifDrawable) resource;
                                    Bitmap bitmap = null;
                                    String cacheKey = null;
                                    if (engineUrl != null) {
                                        // The key is derived from the cleaned URL, not from the
                                        // user, so every user showing the same pendant shares one
                                        // still frame.
                                        cacheKey = DigestUtil.md5(UriPathHelper.cleanUrl(engineUrl));
                                        if (AppState2.bitmapCache.containsKey(cacheKey)) {
                                            Bitmap cachedBitmap = AppState2.bitmapCache.get(cacheKey);
                                            if (cachedBitmap != null) {
                                                // A cached frame smaller than 110dp on either side
                                                // is treated as possibly low-resolution. A fresh
                                                // frame is rendered and kept only if it is wider.
                                                // For example, a cached frame 200px wide loses to a
                                                // new 300px one but beats a new 150px one.
                                                int min = DisplayUtils.dpToPx(110.0f);
                                                if (cachedBitmap.getWidth() < min || cachedBitmap.getHeight() < min) {
                                                    bitmap = createBitmap(null, gifDrawable);
                                                    if (bitmap != null && bitmap.getWidth() <= cachedBitmap.getWidth()) {
                                                        bitmap = cachedBitmap;
                                                    }
                                                } else {
                                                    bitmap = cachedBitmap;
                                                }
                                            }
                                        }
                                    }
                                    // Without a usable cached frame, one is rendered from the GIF
                                    // now, before start() is called.
                                    Bitmap resultBitmap = bitmap;
                                    if (bitmap == null) {
                                        resultBitmap = createBitmap(resultBitmap, gifDrawable);
                                    }
                                    final String finalCacheKey = cacheKey;
                                    final Bitmap finalBitmap = resultBitmap;
                                    // Clearing first ensures that only the callback below is
                                    // registered on this drawable instance.
                                    gifDrawable.clearAnimationCallbacks();
                                    gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                        @Override
                                        public void onAnimationEnd(Drawable drawable) {
                                            super.onAnimationEnd(drawable);
                                            if (finalBitmap != null) {
                                                // The still frame replaces the finished animation
                                                // only if the view still belongs to this user. After
                                                // that, the view is static until the next load.
                                                if (userId == (Integer) iv_pendant.getTag()) {
                                                    iv_pendant.setImageBitmap(finalBitmap);
                                                }
                                                // Entries are added only while the shared cache
                                                // holds fewer than five, and nothing is evicted
                                                // here, so later pendants are rendered again each
                                                // time.
                                                if (AppState2.bitmapCache.size() < 5 && finalCacheKey != null) {
                                                    AppState2.bitmapCache.put(finalCacheKey, finalBitmap);
                                                }
                                            }
                                            gifDrawable.clearAnimationCallbacks();
                                        }
                                    });
                                    // A finite loop count is what makes the animation end and fire
                                    // the callback above. With a frame value of 3, the GIF plays
                                    // three times and then freezes on the saved bitmap.
                                    gifDrawable.setLoopCount(firstFrequencyTag);
                                } else {
                                    // WebP pendants get the same loop limit but no still-frame
                                    // swap, because their end callback only calls the default.
                                    WebpDrawable webpDrawable = (WebpDrawable) resource;
                                    webpDrawable.setLoopCount(firstFrequencyTag);
                                    webpDrawable.clearAnimationCallbacks();
                                    webpDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                        @Override
                                        public void onAnimationEnd(Drawable drawable) {
                                            super.onAnimationEnd(drawable);
                                        }
                                    });
                                }
                            }
                        }
                        // Because the listener returns true, Glide does not set or start the
                        // drawable itself, so both happen here.
                        iv_pendant.setImageDrawable(resource);
                        if (resource instanceof WebpDrawable) {
                            ((WebpDrawable) resource).start();
                        } else if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).start();
                        }
                    }
                    // True is returned for matched and unmatched results alike, which is what
                    // keeps stale results off the view.
                    return true;
                }
            }).into(iv_pendant);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }
    /**
     * Drains byteBuffer from its current position to its limit into the file at fileUri, one byte
     * at a time. This overwrites the file and advances the buffer's position, so the same buffer
     * writes nothing the second time unless it is rewound. IOExceptions are printed and swallowed.
     */
    private void saveWebDrawable(final String fileUri, final ByteBuffer byteBuffer) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    File targetFile = new  File(fileUri);
                    FileOutputStream outputStream = new FileOutputStream(targetFile);
                    while (byteBuffer.hasRemaining())  {
                        outputStream.write(byteBuffer.get());
                    }
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        };
        // 主线程上交给后台执行，否则直接写入
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.instance.execute(runnable);
        } else {
            runnable.run();
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looked up by id among this frame's descendants, so the inflated layout must contain all
        // three ids.
        iv_head = findViewById(R.id.iv_head);
        iv_pendant = findViewById(R.id.iv_pendant);
        iv_vip = findViewById(R.id.iv_vip);
    }

    @Override
    public void onSuccess() {
        PendantTable pendantTable = Dictionary.INSTANCE.getPendantTable();
        String pendantUrl = "";
        if (pendantTable != null) {
            PendantItem itemById = pendantTable.getItemById(headPendantId);
            if (itemById != null) {
                pendantUrl = itemById.getImageUrl();
            }
        }
        loadHeadPendant(pendantUrl);
    }

    /**
     * Same as the full overload with useCache set to true, which always consults the pendant
     * table.
     */
    public void setData(BaseUser user, int pendantId, HeadPendantSize headPendantSize, boolean userVip, int frame) {
        setData(user, pendantId, headPendantSize, userVip, true, frame);
    }

    public void setData(BaseUser user, int pendantId, HeadPendantSize headPendantSize, boolean showVip, boolean useCache, int frame) {
        String pendantUrl = "";
        if (user != null) {
            userId = user.getId();
            // This tag is the identity that the Glide listener checks, so it must be set before
            // the pendant load starts. A null user stores 0.
            iv_pendant.setTag(userId);
        } else {
            userId = 0;
            iv_pendant.setTag(0);
        }
        gifLoopCount = frame;
        headPendantId = pendantId;
        try {
            GlideUtil.requestWithContext(getContext()).load(user == null ? "" : user.getAvatar()).apply(mHeadRequestOptions).into(iv_head);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // With useCache false, pendantUrl stays empty, so the pendant is cleared and no loader
        // callback is registered.
        if (useCache) {
            PendantTable pendantTable = Dictionary.INSTANCE.getPendantTable();
            if (pendantTable != null) {
                PendantItem itemById = pendantTable.getItemById(headPendantId);
                if (itemById != null) {
                    pendantUrl = itemById.getImageUrl();
                }
            }
            // An id of zero or below means no pendant, so only a positive id with no URL yet is
            // deferred to the loader. The pendant stays cleared until onSuccess.
            if (TextUtils.isEmpty(pendantUrl) && pendantId > 0) {
                //没有缓存，加入缓存队列，请求
                HeadPendantLoader.getInstance().addCallback(this);
            }
        }
        loadHeadPendant(pendantUrl);

        //认证信息
        iv_vip.setVisibility(View.GONE);
        // The badge is shown only when showVip is set and certificationSig is positive. It is
        // selected only for the value 1, so a value of 2, for example, shows it unselected.
        if (user != null && user.getCertificationSig() > 0 && showVip) {
            iv_vip.setVisibility(View.VISIBLE);
            iv_vip.setSelected(user.getCertificationSig() == 1);
        }
        // These dp sizes are the large preset, used for any size other than MIDDLE and MIN,
        // including null. The outer frame, the avatar, and the badge with its right and bottom
        // margins are each sized from them.
        int defaultSize = 110, defaultHeadSize = 80, vipMargin = 17, vipSize = 20;
        if (headPendantSize == HeadPendantSize.MIDDLE) {
            defaultSize = 46;
            defaultHeadSize = 34;
            vipMargin = 4;
            vipSize = 16;
        } else if (headPendantSize == HeadPendantSize.MIN) {
            defaultSize = 41;
            defaultHeadSize = 30;
            vipMargin = 3;
            vipSize = 14;
        }
        //设置宽高
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The layout params are changed in place, so this view must already have params from its
        // parent when setData runs.
        layoutParams.width = layoutParams.height = DisplayUtils.dpToPx(defaultSize);
        layoutParams = iv_head.getLayoutParams();
        layoutParams.width = layoutParams.height = DisplayUtils.dpToPx(defaultHeadSize);
        FrameLayout.LayoutParams vipLayoutParams = (LayoutParams) iv_vip.getLayoutParams();
        vipLayoutParams.width = vipLayoutParams.height = DisplayUtils.dpToPx(vipSize);
        vipLayoutParams.rightMargin = vipLayoutParams.bottomMargin = DisplayUtils.dpToPx(vipMargin);
    }
}
