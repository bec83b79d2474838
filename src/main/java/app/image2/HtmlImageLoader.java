/*
 * Supplies drawables for img tags while Html parses text for a TextView. getDrawable picks a
 * loading path by the source's prefix: it either returns a resource drawable at its intrinsic
 * size, or returns a PlaceholderDrawable at once and lets Glide fill it in later. ImageTarget then
 * scales the bitmap, sets it as the placeholder's overlay, refreshes the TextView and writes a
 * cache file that later calls prefer over the source.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.utils.are.AREditText;

import app.util.BitmapUtils;

import app.text.TextCodec;

import app.util3.DisplayUtils;

import app.util4.AppConstants;
import app.util4.ImageUtils2;

import android.text.Html;

/**
 * description: Html中的图片加载器
 */
public class HtmlImageLoader implements Html.ImageGetter {

    /**
     * 管理对象
     */
    public static RequestManager glideManager;
    /**
     * 当前上下文
     */
    public Context context;
    /**
     * 显示图片的文本控件
     */
    public TextView textView;

    public HtmlImageLoader(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        // glideManager is static, so each new loader replaces the manager that every loader's
        // getDrawable uses, bound to the latest context.
        HtmlImageLoader.glideManager = Glide.with(context);
    }

    @Override
    public Drawable getDrawable(String source) {
        // Branches are tried in order and the first matching decoded prefix wins. In the resource
        // branch, the text after the first six characters must parse as an int resource id, or
        // NumberFormatException escapes getDrawable. A source that matches no prefix returns null.
        if (source.startsWith(TextCodec.decryptText(""))) {
            // 表示是资源文件
            int resId = Integer.parseInt(source.substring(6));
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } else if (source.startsWith(TextCodec.decryptText(""))) {
            // 优先加载已缓存的文件
            PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(context);
            // The target is built with the original source before that source may be swapped for
            // the cache path, so the cache file name is still derived from the original source
            // when the image is saved.
            ImageTarget imageTarget = new ImageTarget(placeholderDrawable, source, textView);
            String savePath = FileHelper.getCachePath(source);
            if (new File(savePath).exists()) {
                source = savePath;
            }
            // The placeholder is returned at once, and Glide calls onResourceReady later with the
            // bitmap.
            glideManager.asBitmap().load(source).into(imageTarget);
            return placeholderDrawable;
        } else if (source.startsWith(TextCodec.decryptText(""))) {
            // 表示是Uri对应的文件
            PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(context);
            ImageTarget imageTarget = new ImageTarget(placeholderDrawable, source, textView);
            try {
                Uri uri = Uri.parse(source);
                glideManager.asBitmap().load(uri).into(imageTarget);
                return placeholderDrawable;
            } catch (Exception e) {
                // A parse failure is logged and falls through to return null, so no image is shown
                // for this source.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 图片加载的目标对象
     */
    public static class ImageTarget extends SimpleTarget<Bitmap> {

        /**
         * 占位图片
         */
        public final PlaceholderDrawable placeholder;
        /**
         * 宿主
         */
        public TextView textView;
        /**
         * 当前的地址
         */
        public String path;

        public ImageTarget(PlaceholderDrawable placeholder, String path, TextView textView) {
            this.placeholder = placeholder;
            this.textView = textView;
            this.path = path;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // The bitmap is scaled against AppConstants.retryCount minus 40dp in pixels, and the
            // placeholder then takes the scaled size.
            int width = DisplayUtils.dpToPx(40f);
            resource = ImageUtils2.scaleBitmap(resource, AppConstants.retryCount - width);
            width = resource.getWidth();
            int height = resource.getHeight();
            Rect rect = new Rect(0, 0, width, height);
            Drawable drawable = new BitmapDrawable(resource);
            drawable.setBounds(rect);
            placeholder.setBounds(rect);
            placeholder.setOverlayDrawable(drawable);
            AREditText.stopMonitor();
            // Setting the same text again makes the TextView lay out its spans anew, so the
            // placeholder's new bounds take effect. The call is wrapped in AREditText.stopMonitor
            // and startMonitor.
            textView.setText(textView.getText());
            textView.invalidate();
            AREditText.startMonitor();
            // 对加载完成的图片做本地缓存
            String savePath = FileHelper.getCachePath(path);
            // Only the first load writes the JPEG, and an existing cache file is never
            // overwritten.
            if (!new File(savePath).exists()) {
                BitmapUtils.saveToPath(resource, savePath, Bitmap.CompressFormat.JPEG);
            }
        }

    }

}
