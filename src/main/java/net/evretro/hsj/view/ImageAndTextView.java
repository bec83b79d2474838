/*
 * A grid cell that shows exactly one of four states: a local placeholder layout, a rounded-corner
 * image loaded from a URL, text content, or a plain themed colour block. setData chooses the state
 * from its arguments and toggles the visibility of the other views. The child views are looked up
 * in onFinishInflate and must exist before setData is called.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.ruffian.library.widget.RImageView;

import net.evretro.hsj.R;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.GlideUtil;

import app.RoundedCornersTransformation;

public class ImageAndTextView extends FrameLayout {
    public RImageView imageView;
    public AtTextView textView;
    public View no_work_layout;
    public ImageView iv_empty;
    public TextView tv_empty;
    /**
     * Resolved from the theme when the view is constructed, and used as the fill when there is no
     * image to show.
     */
    private int picBgColor = ThemeUtils.resolveThemeAttr(getContext(), R.attr.home_image_bg).data;
    public @NonNull
    RequestOptions options = new RequestOptions().transform(new RoundedCornersTransformation(6));
    public ImageAndTextView(@NonNull Context context) {
        super(context);
    }

    public ImageAndTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageAndTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageAndTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.iv_image);
        textView = findViewById(R.id.tv_text);
        no_work_layout = findViewById(R.id.no_work_layout);
        iv_empty = findViewById(R.id.iv_empty);
        tv_empty = findViewById(R.id.tv_empty);
    }

    /**
     * local takes priority, then a non-empty fileUrl, then non-empty content, then the colour
     * block. The width argument only sizes the placeholder icon.
     */
    public void setData(String fileUrl, String content, boolean richContent, boolean local, int width) {
        if (local) {
            ViewGroup.LayoutParams layoutParams = iv_empty.getLayoutParams();
            if (DeviceUtils.isDefaultAppName() || DeviceUtils.isTablet(getContext())) {
                // The icon is two-thirds of the width on the default app or a tablet and half
                // otherwise. For example, a width of 300 gives 200 or 150, using integer division.
                layoutParams.width = layoutParams.height = 2 * width / 3;
                tv_empty.setTextSize(13);
            } else {
                tv_empty.setTextSize(11);
                layoutParams.width = layoutParams.height = width / 2;
            }
            imageView.setVisibility(GONE);
            textView.setVisibility(GONE);
            no_work_layout.setVisibility(VISIBLE);
        } else {
            if(!TextUtils.isEmpty(fileUrl)) {
                try {
                    GlideUtil.requestWithContext(getContext()).load(fileUrl).apply(options).into(imageView);
                    // Clears any colour block left on this view from an earlier setData call.
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                    imageView.setVisibility(VISIBLE);
                    textView.setVisibility(GONE);
                } catch (GlideUtil.GlideException e) {
                    // If the request throws, the plain coloured block is shown instead.
                    e.printStackTrace();
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundColor(picBgColor);
                    imageView.setVisibility(VISIBLE);
                    textView.setVisibility(GONE);
                }
            } else if(!TextUtils.isEmpty(content)) {//文字创作
                textView.setAtText(content, false, false, false, richContent, true);
                imageView.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
            } else {//状态创作
                // With neither an image nor text, the cell is filled with the themed colour and no
                // image.
                imageView.setImageDrawable(null);
                imageView.setBackgroundColor(picBgColor);
                imageView.setVisibility(VISIBLE);
                textView.setVisibility(GONE);
            }
            // The placeholder is hidden in every non-local branch, including the image-failure
            // path.
            no_work_layout.setVisibility(GONE);
        }
    }

}
