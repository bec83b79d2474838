/*
 * Runs a pair of vertical drag sliders, one for brush opacity and one for brush width, that read
 * and write the current brush builder stored in AppState2.brushBuilders under mPaintView.MINE_KEY.
 * onFinishInflate finds the child views, builds the idle and active backgrounds and attaches one
 * shared touch listener to both slider thumbs. A press on a thumb sets state, disables the other
 * thumb, loads the builder through setValues and shows the backdrop, preview and value label. Each
 * move becomes a vertical delta that changePenOpacity or changePenWidth clamps, converts to a
 * value, reports to the listener and stores in the builder, and release or cancel hides everything
 * and saves the brush through DraftDao. setPaintView has to be called before any touch or
 * setValues call, since every builder lookup goes through mPaintView.
 */
package net.evretro.hsj.paint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.hsj.view.BrushFastSettingPreviewView;

import app.draft.db.DraftDao;
import density.DensityUtil;
import net.evretro.hsj.theme.DrawableFactory;
import app.AppState2;
import app.text.StringResources;

public class BrushFastSetttingView extends RelativeLayout {

    public interface BrushFastSettingListener {
        void onOpacityChanged(float opacity);

        void onWidthChanged(float width);
    }

    public BrushFastSettingListener listener;// 透明度发生改变的回调,也可以是宽度改变

    public View opacity1View;// 调节透明度视图的背景View
    public View opacity2View;// 调节透明度视图的滑块View
    public View opacity3View;// 调节透明度视图的主界面

    public View width1View;// 调节宽度视图的背景View
    public View width2View;// 调节宽度视图的滑块View
    public View width3View;// 调节宽度视图的主界面

    /**
     * Both sliders use this travel: a thumb Y of 0 means the maximum value and a Y equal to this
     * height means the minimum.
     */
    public float seekBarHeight;// 可以滑动的高度（滑块的高度可以忽略不计）

    /**
     * Raw screen Y of the previous touch event; each move is applied as the difference from it,
     * and then it is replaced.
     */
    public float lastTouchY;

    /**
     * Holds one of the STATE_ constants; moves are applied only when it matches the thumb being
     * dragged.
     */
    public int state;// 点击了调节画笔的透明度还是调节画笔的宽度
    public View bgView;// 调节各种属性时显示的背景View
    /**
     * Scale for the percent shown in the label, so builder alpha 0.45 becomes 45.
     */
    public float alphaMaxValue = 100;
    public float widthMaxValue = 100;
    public float widthMinValue = 0;
    public float alphaCurValue = 0;
    public float widthCurValue = 0;
    public TextView valueTv;
    public BrushFastSettingPreviewView previewView;

    public static final int STATE_NONE = 0;// 默认状态,什么都没有点击

    public static final int STATE_CHANGE_OPACITY = 1;// 改变透明度的状态

    public static final int STATE_CHANGE_WIDTH = 2;// 改变笔宽的状态

    public RelativeLayout.LayoutParams opacityLayoutParams;

    public RelativeLayout.LayoutParams widthLayoutParams;

    public RelativeLayout opacityLayout;

    public RelativeLayout widthLayout;

    public View.OnTouchListener touchListener;

    private PaintView mPaintView;

    private int maxHeight;

    private int maxWidth;

    private Drawable defaultBackground;

    private Drawable activeBackground;

    public BrushFastSetttingView(Context context) {
        super(context);
    }

    public BrushFastSetttingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushFastSetttingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BrushFastSetttingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        defaultBackground = DrawableFactory.createStrokedDrawable(
                DensityUtil.dpToPx(6), getResources().getColor(R.color.border_stroke), DensityUtil.dpToPx(1),
                getResources().getColor(R.color.grey)
        );
        activeBackground = DrawableFactory.createSolidRoundDrawable(
                DensityUtil.dpToPx(6), Color.WHITE
        );
        maxWidth = DensityUtil.dpToPx(200) + 1;
        maxHeight = DensityUtil.dpToPx(250) + 1;
        opacity1View = findViewById(R.id.opacity_1);
        opacity2View = findViewById(R.id.opacity_2);
        opacity3View = findViewById(R.id.opacity_3);
        opacity3View.setBackground(defaultBackground);
        // Kept so that touch handling can shift the opacity panel by editing leftMargin on this
        // object directly; the width panel uses rightMargin the same way.
        opacityLayoutParams = (RelativeLayout.LayoutParams) opacity3View.getLayoutParams();
        opacity1View.setVisibility(INVISIBLE);

        width1View = findViewById(R.id.width_1);
        width2View = findViewById(R.id.width_2);
        width3View = findViewById(R.id.width_3);
        width3View.setBackground(defaultBackground);
        widthLayoutParams = (RelativeLayout.LayoutParams) width3View.getLayoutParams();
        width1View.setVisibility(INVISIBLE);
        valueTv = findViewById(R.id.value_tv);
        previewView = findViewById(R.id.preview_view);
        bgView = findViewById(R.id.v_brush_bg);
        bgView.setVisibility(VISIBLE);
        findViewById(R.id.iv_reduce)
                .setBackground(DrawableFactory.createStrokedDrawable(DensityUtil.dpToPx(8), getResources().getColor(R.color.border_stroke)
                        , DensityUtil.dpToPx(1), Color.TRANSPARENT));
        findViewById(R.id.iv_add)
                .setBackground(DrawableFactory.createStrokedDrawable(DensityUtil.dpToPx(8), Color.TRANSPARENT
                        , DensityUtil.dpToPx(1), getResources().getColor(R.color.grey)));

        opacityLayout = findViewById(R.id.rl_opacity);
        widthLayout = findViewById(R.id.rl_brush_width);
        bgView.setVisibility(GONE);
        previewView.setVisibility(GONE);
        valueTv.setVisibility(GONE);
        originWidth = getResources().getDimensionPixelSize(R.dimen.size_5);
        largeWidth = getResources().getDimensionPixelSize(R.dimen.size_10);
        // Thumb travel in pixels from two dimension resources; every conversion between position
        // and value divides by it.
        seekBarHeight = getResources().getDimensionPixelSize(R.dimen.len_536) - getResources()
                .getDimensionPixelSize(R.dimen.size_140);

        touchListener = new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used because the thumb itself moves with setY, so a
                // view-relative Y would shift under the finger.
                float currentY = event.getRawY();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        // One listener serves both thumbs, so the touched view decides which
                        // slider is being edited.
                        if (v.equals(opacity2View)) {
                            opacity1View.setVisibility(VISIBLE);
                            opacity3View.setBackground(activeBackground);
                            opacityLayoutParams.leftMargin = DensityUtil.dpToPx(2);
                            state = STATE_CHANGE_OPACITY;
                            // The other thumb is disabled so a second slider cannot start while
                            // this one is dragged.
                            width2View.setEnabled(false);
                            // false selects the opacity text for the label; the width branch
                            // passes true.
                            setValues(false);
                        } else if (v.equals(width2View)) {
                            width1View.setVisibility(VISIBLE);
                            width3View.setBackground(activeBackground);
                            widthLayoutParams.rightMargin = (DensityUtil.dpToPx(2));
                            state = STATE_CHANGE_WIDTH;
                            opacity2View.setEnabled(false);
                            setValues(true);
                        }
                        bgView.setVisibility(VISIBLE);
                        previewView.setVisibility(VISIBLE);
                        valueTv.setVisibility(VISIBLE);
                        lastTouchY = currentY;
                    }
                    break;
                    // A second finger ends the drag the same way as lifting or cancelling.
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        opacity1View.setVisibility(INVISIBLE);
                        opacity3View.setBackground(defaultBackground);
                        opacityLayoutParams.leftMargin = 0;
                        width1View.setVisibility(INVISIBLE);
                        width3View.setBackground(defaultBackground);
                        widthLayoutParams.rightMargin = DensityUtil.dpToPx(0);
                        opacity2View.setEnabled(true);
                        width2View.setEnabled(true);
                        bgView.setVisibility(GONE);
                        previewView.setVisibility(GONE);
                        valueTv.setVisibility(GONE);
                        state = STATE_NONE;
                        // Persists the builder once per gesture, after all the changes made during
                        // the drag.
                        DraftDao.getInstance().saveBrush(AppState2.brushBuilders.get(mPaintView.MINE_KEY), null, 2);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // Positive when the finger moves down, which lowers the value on both
                        // sliders.
                        float deltaY = currentY - lastTouchY;
                        if (v.equals(opacity2View)) {
                            if (state == STATE_CHANGE_OPACITY) {
                                changePenOpacity(deltaY);
                            }
                        } else if (v.equals(width2View)) {
                            if (state == STATE_CHANGE_WIDTH) {
                                changePenWidth(deltaY);
                            }
                        }
                        // The baseline moves on every event so the next move applies only the new
                        // distance.
                        lastTouchY = currentY;
                    }
                    break;
                }
                // Returning false leaves the event to the thumb's own onTouchEvent, so whether
                // later events reach this listener depends on that view taking the press.
                return false;
            }
        };
        opacity2View.setOnTouchListener(touchListener);
        width2View.setOnTouchListener(touchListener);
    }

    public void setListener(BrushFastSettingListener listener) {
        this.listener = listener;
    }

    public void setPaintView(PaintView mPaintView) {
        this.mPaintView = mPaintView;
    }

    public int originWidth;

    public int largeWidth;

    private void changeWidth(View view, boolean useOriginWidth) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (useOriginWidth) {
            layoutParams.width = originWidth;
        } else {
            layoutParams.width = largeWidth;
        }
        view.setLayoutParams(layoutParams);
    }

    public void hidePrevView() {
        opacity1View.setVisibility(View.INVISIBLE);
        opacity3View.setBackground(defaultBackground);
        opacityLayoutParams.leftMargin = 0;
        width1View.setVisibility(View.INVISIBLE);
        width3View.setBackground(defaultBackground);
        widthLayoutParams.rightMargin = DensityUtil.dpToPx(0);
        bgView.setVisibility(View.GONE);
        previewView.setVisibility(View.GONE);
        valueTv.setVisibility(View.GONE);
    }

    /**
     * Copies the builder's width range, width and alpha into the fields the slider math uses, then
     * places both thumbs and sizes the preview to match. Example: alpha 0.45 gives alphaCurValue
     * 45 and, with showWidth false, a label starting with 45.
     */
    public void setValues(boolean showWidth) {
        BrushModel.Brush.Builder builder = AppState2.brushBuilders.get(mPaintView.MINE_KEY);
        widthMaxValue = builder.getMaxWidth();
        widthMinValue = builder.getMinWidth();
        alphaCurValue = alphaMaxValue * builder.getAlpha();
        widthCurValue = builder.getWidth();

        previewView.setBrushColor(builder.getColor());
        setOpacityBarPos();
        setWidthBarPos(builder);
        setPreviewWidth((int) widthCurValue);
        if (showWidth)
            valueTv.setText((int) widthCurValue + StringResources.decode("GA0="));
        else
            valueTv.setText((int) alphaCurValue + StringResources.decode("TQ=="));
    }

    /**
     * Inverse of getWidthValue: brushes with a maximum below 60 map linearly, larger ones use a
     * cube so that the cube-root mapping there gives back the same width. Example with
     * seekBarHeight 400, range 1 to 101 and width 51: percent 0.5 gives Y 200 linearly, or 400 ×
     * 0.125 = 50 with the cube.
     */
    private void setWidthBarPos(BrushModel.Brush.Builder builder) {
        float percent = (widthCurValue - widthMinValue) / (widthMaxValue - widthMinValue);
        double pos;
        if(builder.getMaxWidth()<60){
            pos = seekBarHeight * (1.0 - percent);
        }else{
            pos = seekBarHeight * Math.pow(1.0 - percent, 3);
        }
        width2View.setY((float)pos);
    }

    /**
     * Preview size in pixels is the brush width times the cache store scale plus 2dp; width 10 at
     * scale 1.5 gives 15 px plus 2dp.
     */
    private void setPreviewWidth(int width) {
        float scale = AppState2.getCacheStore().getScale();
        previewView.setBrushWidth((int) (width * scale + DeviceUtils.dpToPx(2)));
    }

    /**
     * Full opacity puts the thumb at the top: alphaCurValue 45 with seekBarHeight 400 gives Y 400
     * − 180 = 220.
     */
    private void setOpacityBarPos() {
        float pos = seekBarHeight - alphaCurValue / alphaMaxValue * seekBarHeight;
        opacity2View.setY(pos);
    }

    private void changePenOpacity(float deltaY) {
        // The new Y is clamped to the travel range, so drags past either end stop at full or zero
        // opacity.
        float opacityBarPos = opacity2View.getY() + deltaY;
        if (opacityBarPos < 0) {
            opacityBarPos = 0;
        } else if (opacityBarPos > seekBarHeight) {
            opacityBarPos = seekBarHeight;
        }
        opacity2View.setY(opacityBarPos);
        // Example: Y 220 moved down 20 becomes 240, giving opacity 1 − 240/400 = 0.4 and a label
        // starting with 40.
        float opacity = getOpacityValue(opacityBarPos);
        if (listener != null) {
            listener.onOpacityChanged(opacity);
        }
        // The preview shows opacity through the view's own alpha, not through the brush color set
        // in setValues.
        previewView.setAlpha(opacity);
        valueTv.setText((int) (100.0f * opacity) + StringResources.decode("TQ=="));
        BrushModel.Brush.Builder builder = AppState2.brushBuilders.get(mPaintView.MINE_KEY);
        builder.setAlpha(opacity);
    }

    /**
     * Same clamp as changePenOpacity, then the Y is converted to a width by getWidthValue, sent to
     * the listener, preview and label, and stored in the builder.
     */
    private void changePenWidth(float deltaY) {
        float widthBarPos = width2View.getY() + deltaY;
        if (widthBarPos < 0) {
            widthBarPos = 0;
        } else if (widthBarPos > seekBarHeight) {
            widthBarPos = seekBarHeight;
        }
        width2View.setY(widthBarPos);
        BrushModel.Brush.Builder builder = AppState2.brushBuilders.get(mPaintView.MINE_KEY);
        float width = getWidthValue(widthBarPos, builder.getPixelPen(), builder);
        if (listener != null) {
            listener.onWidthChanged(width);
        }
        setPreviewWidth((int) width);
        valueTv.setText(((int) width) + StringResources.decode("GA0="));
        // For brushes whose maximum is not 25, the small width follows the same relative change as
        // the main width. Example: width 20 to 24 with minimum 0 and small width 10 gives ratio
        // 4/21 ≈ 0.19 and small width 10 + 0.19 × 11 ≈ 12.1.
        if (builder.getMaxWidth() != 25.0f) {
            float value = width - builder.getWidth();
            float ratio = value / (builder.getWidth() - builder.getMinWidth() + 1);
            float smallWidth = builder.getSmallWidth() + ratio * (builder.getSmallWidth() - builder.getMinWidth() + 1);
            // 只在高于最小宽度时限制到最大宽度
            if (!(smallWidth <= builder.getMinWidth()) && smallWidth >= builder.getMaxWidth()) {
                smallWidth = builder.getMaxWidth();
            }
            builder.setSmallWidth(smallWidth);
        }
        // Stored last because the small-width step above reads the previous width through
        // builder.getWidth().
        builder.setWidth(width);
    }

    /**
     * Stepped change of the opacity slider: label 1 moves the thumb down by one thirtieth of
     * widthLayout's height, lowering opacity, label 2 moves it up by the same amount, and any
     * other label uses yRatio as a raw pixel delta. Example: a 600 px layout gives 20 px per step.
     * The panel is shown, but state and the other thumb are left as they are.
     */
    public void changePenOpacityByDevice(int label, float yRatio) {
        setValues(true);
        bgView.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.VISIBLE);
        valueTv.setVisibility(View.VISIBLE);
        opacity1View.setVisibility(View.VISIBLE);
        opacity3View.setBackground(activeBackground);
        opacityLayoutParams.leftMargin = (DensityUtil.dpToPx(2));
        float deltaY = yRatio;
        if (label == 1) {
            deltaY = widthLayout.getHeight() / 30.0f;
        } else if (label == 2) {
            deltaY = -widthLayout.getHeight() / 30.0f;
        }
        changePenOpacity(deltaY);
    }

    /**
     * Same stepping as changePenOpacityByDevice, applied to the width slider: label 1 narrows the
     * brush and label 2 widens it.
     */
    public void changePenWidthByDevice(int label, float yRatio) {
        setValues(true);
        bgView.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.VISIBLE);
        valueTv.setVisibility(View.VISIBLE);
        width1View.setVisibility(View.VISIBLE);
        width3View.setBackground(activeBackground);
        widthLayoutParams.rightMargin = (DensityUtil.dpToPx(2));
        float deltaY = yRatio;
        if (label == 1) {
            deltaY = widthLayout.getHeight() / 30.0f;
        } else if (label == 2) {
            deltaY = -widthLayout.getHeight() / 30.0f;
        }
        changePenWidth(deltaY);
    }

    /**
     * 获取画笔透明度
     */
    private float getOpacityValue(float value) {
        // Y 0 gives 1.0 and Y equal to seekBarHeight gives 0.0, linear in between.
        return 1.0f - value / seekBarHeight;
    }

    /**
     * 获取笔宽值
     */
    private float getWidthValue(float value, boolean pixelPen, BrushModel.Brush.Builder builder) {
        // Fraction of travel from the top: 0 at maximum width and 1 at minimum.
        double percent = value / seekBarHeight;
        double ratio;
        if (builder.getMaxWidth() < 60){
            ratio = 1 - percent;
        }else{
            // The cube root makes the width change slowly near the bottom of the track, so thin
            // widths get finer control: Y 50 of 400 gives percent 0.125, cube root 0.5, ratio 0.5
            // and width 51 for the range 1 to 101.
            ratio = 1 - Math.pow(percent, 1 / 3.0);
        }
        double width = widthMaxValue - widthMinValue;
        double res = width * ratio + widthMinValue;
        // Pixel pens get whole widths, so 3.6 becomes 4.
        if (pixelPen) {
            res = Math.round(res);
        }
        return (float) res;
    }

}
