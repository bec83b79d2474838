/*
 * Shows a placeholder image and replaces it with a bitmap loaded through Glide. Until loading
 * succeeds, each getDrawable call starts a request for imageUrl, scaled to a 32dp square. When the
 * bitmap arrives, reflection writes it into ImageSpan's private drawable field and clears
 * DynamicDrawableSpan's cached reference, so the next measure and draw use it. The loaded flag
 * then stops further requests. The owning TextView, or failing that the view held by
 * AppState.targetTextView, has its text set again so that layout picks up the new size.
 */
package span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.draw.utils.GlideUtil;

import density.DensityUtil;

import app.AppState;

public class GlideImageSpan extends ImageSpan{
    public String imageUrl;
     public int size;
    public boolean loaded;
    public String cacheKey;
    public TextView textView;
    /**
     * Static, so every span shares one options object, and each getDrawable call overrides it with
     * that span's size.
     */
    public  static RequestOptions requestOptions;
    public GlideImageSpan(Context context,String imageUrl,TextView textView) {
        super(context,R.drawable.image_holder_round);
        this.imageUrl=imageUrl;
        // 32dp converted to pixels, used as both the width and the height of the Glide override.
        size= DensityUtil.dpToPx(32.0F);
        this.textView=textView;
    }
    public void setCacheKey(String cacheKey){
        this.cacheKey=cacheKey;
    }
    @Override
    public Drawable getDrawable() {
        // getDrawable runs during measuring and drawing, so several requests may start before the
        // first one completes.
        if(!loaded){
            try {
                if(requestOptions==null){
                    requestOptions=new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE);
                }
                requestOptions=(RequestOptions)requestOptions.override(size,size);
                // Falls back to the application context when no TextView was given.
                GlideUtil.requestWithContext(textView==null?DrawApplication.getInstance():textView.getContext())
                        .asBitmap()
                        .load(imageUrl)
                        .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        Resources resources=DrawApplication.getInstance().getResources();
                        BitmapDrawable bitmapDrawable=new BitmapDrawable(resources,bitmap);
                        // The bounds are the bitmap's intrinsic size because the span measures
                        // itself from the drawable's bounds.
                        bitmapDrawable.setBounds(0,0,bitmapDrawable.getIntrinsicWidth(),bitmapDrawable.getIntrinsicHeight());
                        try {
                            // ImageSpan.getDrawable returns mDrawable when it is set, so storing
                            // the bitmap drawable here makes super.getDrawable return it instead
                            // of the placeholder resource.
                            Field field=ImageSpan.class.getDeclaredField("mDrawable");
                            field.setAccessible(true);
                            field.set(GlideImageSpan.this,bitmapDrawable);
                            //清空mDrawableRef
                            field = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                            // DynamicDrawableSpan keeps the last drawable in a weak reference;
                            // setting it to null forces the next fetch to go through getDrawable
                            // again.
                            field.setAccessible(true);
                            field.set(GlideImageSpan.this, null);
                            // Set only after both fields were written, so a reflection failure
                            // leaves loaded false and the next getDrawable call retries.
                            loaded = true;
                            //刷新一下TextView
                            if(GlideImageSpan.this.textView!=null){
                                // Setting the same text again makes the TextView remeasure and
                                // redraw the span at the bitmap's size.
                                GlideImageSpan.this.textView.setText(GlideImageSpan.this.textView.getText());
                            }else{
                                WeakReference<TextView> targetRef=AppState.targetTextView;
                                if(targetRef!=null){
                                    TextView tv=targetRef.get();
                                    if(tv!=null)tv.setText(tv.getText());
                                }
                            }
                        } catch (IllegalAccessException | NoSuchFieldException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the placeholder stays and loaded stays false, so later
                        // getDrawable calls request the image again.
                        super.onLoadFailed(errorDrawable);
                    }
                });

            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
        // Before loading completes, this returns the placeholder resource.
        return super.getDrawable();
    }
}
