package net.evretro.hsj.watermark;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.evretro.hsj.enums.WaterMarkLocation;

/**
 * The preview of a picture with its watermark: the picture fills the view, the watermark image is
 * drawn over it by its WaterMarkParams. At scale 1 the watermark's longer side is a fifth of the
 * picture's shorter side; it is scaled, then rotated about its top left corner, then moved to
 * (offsetX, offsetY), and drawn with the params' alpha ratio.
 */
public class WaterMarkPosSettingView extends FrameLayout {

    /** The quick positions of the setting page. */
    public enum FAST_SETTING_POS {
        BOTTOM_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        IMG_CENTER
    }

    private static final float BASE_SIZE_RATIO = 0.2f;
    private static final float MARGIN_RATIO = 0.03f;

    private final ImageView bottomIv;
    private final ImageView waterMarkIv;
    private WaterMarkParams waterMarkParams = new WaterMarkParams();
    private int waterMarkWidth;
    private int waterMarkHeight;

    public WaterMarkPosSettingView(Context context) {
        this(context, null);
    }

    public WaterMarkPosSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomIv = new ImageView(context);
        bottomIv.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bottomIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        waterMarkIv = new ImageView(context);
        waterMarkIv.setScaleType(ImageView.ScaleType.MATRIX);
        waterMarkIv.setVisibility(View.GONE);
        addView(waterMarkIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WaterMarkParams getWaterMarkParams() {
        return waterMarkParams;
    }

    public ImageView getWaterMarkIv() {
        return waterMarkIv;
    }

    /** A local file or a url; the int (remote or not) does not change how it loads. */
    public void setBottomImg(String path, int extra) {
        Glide.with(getContext()).load(path).into(bottomIv);
    }

    public void setBottomImg(int resId) {
        bottomIv.setImageResource(resId);
    }

    /** Loads the watermark at its size for scale 1 in a picture of the given size, and shows it. */
    public void setWaterMarkImg(String url, int width, int height, int pictureWidth, int pictureHeight) {
        if (width <= 0 || height <= 0) {
            return;
        }
        float base = BASE_SIZE_RATIO * Math.min(pictureWidth, pictureHeight) / Math.max(width, height);
        waterMarkWidth = Math.max(1, Math.round(width * base));
        waterMarkHeight = Math.max(1, Math.round(height * base));
        Glide.with(getContext()).load(url).override(waterMarkWidth, waterMarkHeight).into(waterMarkIv);
        showWaterMark(true);
    }

    public void showWaterMark(boolean show) {
        waterMarkIv.setVisibility(show ? View.VISIBLE : View.GONE);
        applyParams();
    }

    /** The alpha ratio, 0 to 1, the watermark is drawn with. */
    public void setOpacity(float alphaRatio) {
        waterMarkParams.alphaRatio = alphaRatio;
        applyParams();
    }

    /** Takes the params of a picture of any size over to this picture's size. */
    public void setWaterMarkParams(WaterMarkParams params, int width, int height) {
        if (params == null) {
            return;
        }
        if (params.originalWidth <= 0 || params.originalHeight <= 0) {
            params.originalWidth = width;
            params.originalHeight = height;
        } else {
            params.resize(width, height);
        }
        waterMarkParams = params;
        applyParams();
    }

    /** Puts the unrotated watermark in a corner, at the bottom middle or in the middle of the picture. */
    public void fastSettingPos(FAST_SETTING_POS pos, int width, int height) {
        WaterMarkParams params = waterMarkParams;
        params.originalWidth = width;
        params.originalHeight = height;
        params.rotation = 0;
        float markWidth = waterMarkWidth * params.scale;
        float markHeight = waterMarkHeight * params.scale;
        float margin = MARGIN_RATIO * Math.min(width, height);
        switch (pos) {
            case BOTTOM_LEFT:
                params.offsetX = margin;
                params.offsetY = height - markHeight - margin;
                params.location = WaterMarkLocation.BOTTOM_LEFT;
                break;
            case BOTTOM_CENTER:
                params.offsetX = (width - markWidth) / 2;
                params.offsetY = height - markHeight - margin;
                params.location = WaterMarkLocation.BOTTOM_CENTER;
                break;
            case IMG_CENTER:
                params.offsetX = (width - markWidth) / 2;
                params.offsetY = (height - markHeight) / 2;
                params.location = WaterMarkLocation.CENTER;
                break;
            default:
                params.offsetX = width - markWidth - margin;
                params.offsetY = height - markHeight - margin;
                params.location = WaterMarkLocation.BOTTOM_RIGHT;
                break;
        }
        applyParams();
    }

    private void applyParams() {
        WaterMarkParams params = waterMarkParams;
        Matrix matrix = new Matrix();
        matrix.setScale(params.scale, params.scale);
        matrix.postRotate(params.rotation);
        matrix.postTranslate(params.offsetX, params.offsetY);
        waterMarkIv.setImageMatrix(matrix);
        waterMarkIv.setAlpha(Math.max(0f, Math.min(1f, params.alphaRatio)));
        params.computePosition();
        invalidate();
    }
}
