/*
 * Binds one picture thumbnail in a list item. It loads the image through Glide at the given size
 * with a rounded crop, shows a long-image icon when the picture's dimensions classify as
 * non-normal, and shows a "more" marker and the picture count. Child views are looked up only in
 * onFinishInflate, so setData and showWaterMark need an inflated layout; setCorners and
 * onUiModeChange skip the image while it is missing. The image mask follows the night theme or the
 * global mask flag, both on bind and on each UI mode change.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;

import net.evretro.hsj.model.result.work.Picture;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.hsj.utils.ThemeUtils;

import app.AppConstants;
import app.CropRoundedTransformation;
import app.theme2.UiModeListener;

public class PicWorkItemView extends FrameLayout implements UiModeListener {
    private MaskRImageView iv_pic;
    private View view_longTypeIcon;
    private View view_more;
    private TextView tv_count;
    private WaterMarkViewTiny watermarktiny;

    public PicWorkItemView(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PicWorkItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PicWorkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PicWorkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Runs after inflation, so the children exist when they are looked up.
     */
    private void initView() {
        iv_pic = (MaskRImageView) findViewById(2131297957);
        view_longTypeIcon = (View) findViewById(2131300565);
        view_more = (View) findViewById(2131300566);
        tv_count = (TextView) findViewById(R.id.tv_count);
        watermarktiny = (WaterMarkViewTiny)findViewById(2131300614);
    }

    @Override
    public void onUiModeChange(Resources.Theme theme, int flags) {
        // The null check covers an instance created in code and never inflated.
        if (iv_pic != null)
            iv_pic.setIsShowMask(ThemeUtils.isNightTheme() || AppConstants.showImageMask);
    }

    public void setCorners(float tl, float tr, float bl, float br) {
        if (iv_pic != null)
            iv_pic.setCorner(tl, tr, bl, br);
    }

    /**
     * Hides the watermark on every bind, so it shows only after a later showWaterMark call. Null
     * info leaves the other views as they were.
     */
    public void setData(Picture info, boolean isMore, int picCount, int width, int height) {
        watermarktiny.setVisibility(GONE);
        if (info != null) {
            initData(info, isMore, picCount, width, height);
        }
    }

    /**
     * A null text becomes an empty string, and visibility follows xiugai.
     */
    public void showWaterMark(boolean xiugai, String s) {
        watermarktiny.setText(s == null ? "" : s);
        watermarktiny.setVisibility(xiugai ? VISIBLE : GONE);
    }

    private void initData(Picture info, boolean isMore, int picCount, int width, int height) {
        // Glide errors raised through GlideUtil are printed, and the icons and count below are
        // still bound.
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(width, height);
            BitmapTransformation t = new CropRoundedTransformation();
            requestOptions.transform(t);
            iv_pic.setIsShowMask(ThemeUtils.isNightTheme() || AppConstants.showImageMask);
            GlideUtil.requestWithContext(getContext())
                    .load(info.getImgPath())
                    .apply(requestOptions)
                    .into(iv_pic);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        // A missing or zero width or height hides the long-image icon without classifying the
        // picture.
        if (info.getWidth() > 0 && info.getHeight() > 0) {
            ImageUtils.LongImgType imgType = ImageUtils.getLongImgType(info.getWidth(), info.getHeight());
            if (imgType != ImageUtils.LongImgType.NORMAL) {
                view_longTypeIcon.setVisibility(View.VISIBLE);
            } else {
                view_longTypeIcon.setVisibility(View.GONE);
            }
        } else {
            view_longTypeIcon.setVisibility(View.GONE);
        }

        view_more.setVisibility(isMore ? View.VISIBLE : View.GONE);
        // The count is shown as plain text, so 3 becomes "3".
        tv_count.setText(String.valueOf(picCount));
    }
}
