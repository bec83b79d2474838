/*
 * Pages a list of ImageData into a ViewPager. Each page holds a SubsamplingScaleImageView for
 * still images, an AppCompatImageView for GIFs, a progress view and a WaterMarkView.
 * instantiateItem sends single taps to the click listener and hands the page to bindPage. For
 * local files, bindPage sizes and loads the file directly through Glide. For remote URLs it
 * downloads the file first, falls back to disk-cache copies of the image or its thumbnail on
 * failure, and then loadImage caps the size, computes a fit scale and shows one of the two views.
 * Live pages are kept in pageViews under their position tag, which getPageImageView and
 * getItemPosition rely on, and setCurrentPosition forces one page to be rebuilt.
 */
package net.evretro.hsj.view.commonImagepre;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.yalantis.ucrop.util.EglUtils;

import java.io.File;
import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;
import net.evretro.hsj.view.WaterMarkView;
import net.evretro.hsj.view.photoview.PhotoTapHandler;

import app.gif.GifUtils;

import net.evretro.draw.utils.ResourceHelper;

public class ImagePreviewAdapter extends PagerAdapter {
        /**
         * Backing dataset; when it is null, getCount reports zero and instantiateItem returns
         * null.
         */
        public ArrayList<ImageData> images;
        public PhotoTapHandler.OnViewTapListener clickListener;
        public ImagePreviewListener previewListener;
        /**
         * Pages currently attached, added in instantiateItem and removed in destroyItem; each
         * carries its position as its tag.
         */
        public ArrayList<View> pageViews;
        public Context context;
        /**
         * Position whose page is recreated on the next notifyDataSetChanged; -1 means none, and
         * getItemPosition resets it after one match.
         */
        public int currentPosition=-1;
        public int previewMode;
        /**
         * Viewport size in the same units as bitmap pixels, used to compute each image's fit
         * scale.
         */
        public int screenWidth;
        public int screenHeight;
        public ImagePreviewAdapter(ArrayList<ImageData> dataset, Context context,int previewMode, PhotoTapHandler.OnViewTapListener listener,ImagePreviewListener previewListener,int screenWidth,int screenHeight) {
            this.images = dataset;
            this.context = context;
            this.previewMode=previewMode;
            clickListener = listener;
            this.previewListener = previewListener;
            this.pageViews=new ArrayList<>();
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }

        /**
         * Marks one page stale and notifies the pager, which then asks getItemPosition about each
         * live page; the matching page gets POSITION_NONE and is destroyed and instantiated again.
         */
        public void setCurrentPosition(int pos){
            this.currentPosition=pos;
            notifyDataSetChanged();
        }


        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            View itemView=null;

            if (images != null) {
                // Inflated without a parent; the page is attached by container.addView further
                // down.
                itemView = LayoutInflater.from(context).inflate(R.layout.item_preview_image, null);
                // getPageImageView and getItemPosition find this page through this position tag.
                itemView.setTag(position);
                pageViews.add(itemView);
                //相当于listview getview()
                final AppCompatImageView imageView = (AppCompatImageView) itemView.findViewById(R.id.image_big);

                final SubsamplingScaleImageView subsamplingView = (SubsamplingScaleImageView) itemView.findViewById(R.id.image_scale_big);
                // The custom minimum scale type makes setMinScale decide the smallest zoom; these
                // defaults are replaced by the fit scale once bindPage or loadImage knows the
                // image size.
                subsamplingView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                subsamplingView.setMinScale(0.75f);
                subsamplingView.setMaxScale(2.0f);
                // Only confirmed single taps, not the first tap of a double tap, reach the click
                // listener, reported on the subsampling view with zero coordinates whichever view
                // was touched.
                final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (clickListener != null) {
                            clickListener.onViewTap(subsamplingView, 0, 0);
                        }
                        return true;
                    }
                });
                // One listener serves both views; it returns the detector's result, so events the
                // detector reports as unhandled still reach each view's own touch handling.
                View.OnTouchListener onTouch  = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return detector.onTouchEvent(event);
                    }
                };

                subsamplingView.setOnTouchListener(onTouch);
                imageView.setOnTouchListener(onTouch);

                View progressView = itemView.findViewById(R.id.progress);
                ImageData imageData = images.get(position);

                WaterMarkView autherNameLay= (WaterMarkView) itemView.findViewById(R.id.auther_name_lay);

                    // The edited copy wins over the original when present; for example, a null
                    // editImageUrl loads imageUrl.
                    bindPage(imageData, position, imageData.editImageUrl == null ? imageData.imageUrl : imageData.editImageUrl, subsamplingView, imageView, progressView, autherNameLay, imageData.auther, imageData.isLocal,imageData.fromIm);
                container.addView(itemView);
            }
            return itemView;
        }

    /**
     * Linear search of the live pages by position tag; returns null when no page for that position
     * is currently instantiated.
     */
    public SubsamplingScaleImageView getPageImageView(int position){

        for(View item:pageViews){
            if(((int)(item.getTag()))==position){

                return (SubsamplingScaleImageView) item.findViewById(R.id.image_scale_big);
            }
        }
        return null;
    }

        /**
         * Chooses the load path for one page. Local files are measured on disk, capped, and loaded
         * straight into the GIF view or, through a bitmap target, into the subsampling view at a
         * computed fit scale. Remote URLs are fetched as a file with memory and disk caching off
         * and then handed to loadImage. A GlideException from the request helper is printed and
         * the page is left as it is.
         */
        @SuppressLint("CheckResult")
        public final void bindPage(ImageData images,final int position,final String imageUrl, final SubsamplingScaleImageView image, final AppCompatImageView gif, final View progressView, final WaterMarkView autherName, final String auther, boolean isLocal,boolean fromIm){
            try {

                int width;
                int height;

                if(isLocal) {//local

                    // Nothing has to be downloaded, so the spinner is hidden at once.
                    progressView.setVisibility(View.GONE);
                    int maxWidth = previewMode;

                    // The watermark shows the app name and the author at half opacity; a null or
                    // empty author hides it.
                    if (!TextUtils.isEmpty(auther)) {
                        autherName.setAppName(ResourceHelper.getString(R.string.app_name));
                        autherName.setAutherName(auther);
                        autherName.setAlpha(0.5f);
                        autherName.setVisibility(View.VISIBLE);
                    } else {
                        autherName.setVisibility(View.GONE);
                    }

                    final int[] widthHeight = ImageUtils.getImageSize(imageUrl);

                    width = widthHeight[0];
                    height = widthHeight[1];

                    // An unreadable or zero size returns before any load, so the page shows no
                    // image.
                    if (width <= 0 || height <= 0) {
                        return;
                    }
                    // Caps decoding at 4,000,000 pixels while keeping the aspect ratio: 4000x3000
                    // (12 MP) gives a rate of sqrt(1/3) ≈ 0.577, so the result is about 2309x1732.
                    final int chickenPixel = 4000000;
                    if (chickenPixel < width * height) {
                        float chickenRate = (float) Math.sqrt((float) chickenPixel / (width * height));
                        width *= chickenRate;
                        height *= chickenRate;
                    }

                    // Keeps the height under the GL maximum texture size; with maxSize 4096, a
                    // 2000x8000 image becomes 2000/8000*4095 = 1023 wide and 4095 high.
                    final int maxSize = EglUtils.getMaxTextureSize();
                    if (height > maxSize) {
                        width = (int) (width * 1.f / height * (maxSize - 1));
                        height = (maxSize - 1);
                    }

                    // override decodes at the capped size, and both caches are skipped so each
                    // bind reads the file again.
                    final RequestOptions requestOptions=new RequestOptions()
                            .override(width, height)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);


                    File file = new File(imageUrl);

                    // GIFs go to the plain image view and the subsampling view is hidden.
                    if (GifUtils.isGifFile(file)) {

                        try {
                            GlideUtil.requestWithContext(context)
                                    .asGif()
                                    .load(file)
                                    .apply(requestOptions)
                                    .into(gif);
                        } catch (GlideUtil.GlideException e) {
                            e.printStackTrace();
                        }
                        gif.setVisibility(View.VISIBLE);
                        image.setVisibility(View.GONE);
                    } else {

                        GlideUtil.requestWithContext(context).asBitmap().load(imageUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        int width = resource.getWidth();
                                        int height = resource.getHeight();
                                        ImageUtils.LongImgType longImgType = ImageUtils.getLongImgType(width, height);
                                        // The fit scale depends on shape: NORMAL images fit wholly
                                        // on screen, VERTICAL_LONG fit the screen width, and any
                                        // other type fits the screen height; long images never
                                        // scale above 1. With a 1080x1920 screen, a NORMAL
                                        // 2160x1440 bitmap gives min(0.5, 1.333) = 0.5.
                                        float scale = 0;
                                        if (longImgType == ImageUtils.LongImgType.NORMAL) {
                                            scale = Math.min(screenWidth * 1.f / width, screenHeight * 1.f / height);
                                        } else if (longImgType == ImageUtils.LongImgType.VERTICAL_LONG) {
                                            scale = Math.min(screenWidth * 1.f / width, 1.f);
                                        } else {
                                            scale = Math.min(screenHeight * 1.f / height, 1.f);
                                        }
                                        // Zoom is bounded between the fit scale and three times
                                        // it, and the view starts at the fit scale with center
                                        // point (0,0) and orientation 0.
                                        image.setMaxScale(scale * 3);
                                        image.setMinScale(scale);

                                        image.setImage(ImageSource.bitmap(resource), new ImageViewState(scale, new PointF(0, 0), 0));

                                    }
                                });
                        // Visibility switches right away, before the bitmap arrives.
                        image.setVisibility(View.VISIBLE);
                        gif.setVisibility(View.GONE);
                    }

                }else{//网络

                    // Hidden until loadImage decides from the author.
                    autherName.setVisibility(View.GONE);

                    // Caching is off; the image reaches loadImage as the file downloadOnly
                    // returns.
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);

                    RequestBuilder<Drawable> requestBuilder=GlideUtil.requestWithContext(context).load(imageUrl).apply(options);
                    // fromIm images carry a CacheKey built from their URL as the request
                    // signature.
                    if(fromIm){
                        requestBuilder.signature(new MultiFolderDiskLruCacheWrapper.CacheKey(imageUrl));
                    }

                    // downloadOnly yields the fetched file rather than a decoded image; on success
                    // loadImage decodes it with useOriginUrlSignature set to true.
                    requestBuilder.downloadOnly(new SimpleTarget<File>(){
                                    @Override
                                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                        loadImage(resource,images,position,image, gif, progressView, autherName, auther,options,true);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // On failure, a posted runnable looks for a cached copy of
                                        // the full URL first and then of the thumbnail, each
                                        // checked with flag true before false. A hit with false
                                        // clears hasBigImageCache, and if nothing is found the
                                        // spinner stays and nothing loads.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                File cachedFile=null;
                                                boolean hasBigImageCache=true;
                                                if((cachedFile=MultiFolderDiskLruCacheWrapper.getCacheFile(imageUrl,true))!=null){

                                                }else if((cachedFile=MultiFolderDiskLruCacheWrapper.getCacheFile(imageUrl,false))!=null){
                                                    hasBigImageCache=false;
                                                }

                                                if(cachedFile==null){

                                                    if((cachedFile=MultiFolderDiskLruCacheWrapper.getCacheFile(images.thumbImageUrl,true))!=null){

                                                    }else if((cachedFile=MultiFolderDiskLruCacheWrapper.getCacheFile(images.thumbImageUrl,false))!=null){
                                                        hasBigImageCache=false;
                                                    }

                                                }

                                                if(cachedFile!=null) {

                                                    ImageData temp = (ImageData) images;
                                                    // Stores the fallback file's path in tempImageUrl on
                                                    // the item.
                                                    temp.tempImageUrl=cachedFile.getAbsolutePath();

                                                    loadImage(cachedFile, images, position, image, gif, progressView, autherName, auther, options, hasBigImageCache);

                                                }
                                            }
                                        });


                                    }
                        });

                }

            } catch (GlideUtil.GlideException e) {
                // A GlideException from the request helper is only printed.
                e.printStackTrace();
            }
    }

    /**
     * Shows a file that is already on disk. It sets the watermark and reads the image size,
     * overriding options to stay under 9,000,000 pixels and under the GL texture limit. It then
     * sets zoom bounds from the fit scale and loads the file as a GIF into the plain view or as a
     * bitmap into the subsampling view. When useOriginUrlSignature is false, a CacheKey becomes
     * the signature: the file path for GIFs, the item's imageUrl for bitmaps.
     */
    public final void loadImage(File resource, final ImageData images, final int position, final SubsamplingScaleImageView image, final AppCompatImageView gif, final View progressView, final WaterMarkView autherName, final String auther, RequestOptions options,boolean useOriginUrlSignature){

        progressView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(auther)) {
            autherName.setAppName(ResourceHelper.getString(R.string.app_name));
            autherName.setAutherName(auther);
            autherName.setAlpha(0.5f);
            autherName.setVisibility(View.VISIBLE);
        } else {
            autherName.setVisibility(View.GONE);
        }

        final float scale;

        int width;
        int height;

        final int[] widthHeight = ImageUtils.getImageSize(resource.getPath());

        width = widthHeight[0];
        height = widthHeight[1];

        // An unreadable size falls back to scale 1 with no size override and no change to the zoom
        // bounds.
        if (width <= 0 || height <= 0) {
            scale=1;
        }else {
            // Same aspect-preserving cap as bindPage but at 9,000,000 pixels: 6000x4000 (24 MP)
            // gives sqrt(0.375) ≈ 0.612, about 3674x2449; a null options object gets no override.
            final int chickenPixel = 9000000;
            if (chickenPixel < width * height) {
                float chickenRate = (float) Math.sqrt((float) chickenPixel / (width * height));
                width *= chickenRate;
                height *= chickenRate;
                // override's return value is reassigned, so the capped size travels with options
                // into the request below.
                if(options!=null){
                    options=options.override(width, height);
                }

            }

            // The fit scale uses the pixel-capped size, before the texture-limit shrink below, and
            // becomes the starting scale in the bitmap target.
            float finalImageScale = 0;
            ImageUtils.LongImgType longImgType = ImageUtils.getLongImgType(width, height);
            if (longImgType == ImageUtils.LongImgType.NORMAL) {
                finalImageScale = Math.min(screenWidth * 1.f / width, screenHeight * 1.f / height);
            } else if (longImgType == ImageUtils.LongImgType.VERTICAL_LONG) {
                finalImageScale = Math.min(screenWidth * 1.f / width, 1.f);
            } else {
                finalImageScale = Math.min(screenHeight * 1.f / height, 1.f);
            }

            image.setMaxScale(finalImageScale * 3);
            image.setMinScale(finalImageScale);

            scale=finalImageScale;

            // Same texture-height limit as bindPage, applied after the zoom bounds are set.
            final int maxSize = EglUtils.getMaxTextureSize();
            if (height > maxSize) {
                width = (int) (width * 1.f / height * (maxSize - 1));
                height = (maxSize - 1);
                if(options!=null) {
                    options = options.override(width, height);
                }
            }

        }

        File file=new File(resource.getPath());

        if(GifUtils.isGifFile(file)){

            // Records on the shared item that the file is a GIF.
            images.isGif = true;
            try {
                RequestBuilder<GifDrawable> requestBuilder=GlideUtil.requestWithContext(context)
                        .asGif();
                // A fallback cache file uses its own path as the signature, while the original
                // download keeps the default.
                if(!useOriginUrlSignature){
                    requestBuilder.signature(new MultiFolderDiskLruCacheWrapper.CacheKey(resource.getPath()));
                }
                requestBuilder.load(file)
                        .apply(options)
                        .into(gif);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            gif.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
        }else{
            try {
                RequestBuilder<Bitmap> requestBuilder=GlideUtil.requestWithContext(context)
                        .asBitmap();
                if(!useOriginUrlSignature){
                    requestBuilder.signature(new MultiFolderDiskLruCacheWrapper.CacheKey(images.imageUrl));
                }
                requestBuilder.load(resource)
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>(){
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Visibility switches only after the bitmap arrives, unlike the
                                // GIF path, which switches at once.
                                image.setImage(ImageSource.bitmap(resource), new ImageViewState(scale, new PointF(0, 0), 0));
                                image.setVisibility(View.VISIBLE);
                                gif.setVisibility(View.GONE);
                            }
                        });

            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Existing pages pick up the new listener too, since each confirmed tap reads the field when
     * it fires.
     */
    public void setClickListener(PhotoTapHandler.OnViewTapListener listener) {
        clickListener = listener;
    }


        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its view, so a key matches only that view.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returns POSITION_NONE once, for the page tagged with currentPosition, and resets it
            // to -1 so only that page is recreated; other pages get the default
            // POSITION_UNCHANGED.
            if(((int)(((View)object).getTag()))==currentPosition){
                //要更新的View
                currentPosition=-1;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page from pageViews stops getPageImageView from returning a detached view.
        pageViews.remove(object);
        container.removeView((View) object);
    }

    /**
     * Declares no methods; the adapter only stores the instance it is given.
     */
    public interface ImagePreviewListener{
    }
}
