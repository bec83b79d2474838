/*
 * Shows one row of a layer list: a thumbnail, a visibility toggle, a settings button and a 1-based
 * index label, and reports taps to a LayerViewEventListener using the stored layer index. Child
 * views are looked up and click handlers attached in onFinishInflate, so the view must be inflated
 * from a layout holding those ids before any setter runs. The toggle's selected state stands for
 * visibility and starts as visible. setOpacity and setLayerIndex store the values that the
 * callbacks later pass out.
 */
package net.evretro.hsj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import net.evretro.hsj.R;

public class LayerView extends LinearLayout implements View.OnClickListener {
    public ImageView mLayerImgIv;
    public View mVisibleView;
    public View mSettingView;
    public TextView mLayerIndexTv;
    /**
     * Zero-based; the label shows it plus one, and every listener callback receives it.
     */
    public int mLayerIndex;
    /**
     * Opacity on a 0–255 scale, handed to onLayerSettingClick unchanged.
     */
    public int mOpacity;

    public LayerViewEventListener layerViewEventListener;

    public LayerView(@NonNull Context context) {
        super(context);
    }

    public LayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getLayerIndex() {
        return mLayerIndex;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing, and the visibility toggle's selected state does not
        // flip either.
        if (layerViewEventListener == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.img_iv:
                layerViewEventListener.onLayerImageClick(mLayerIndex);
                break;
            case R.id.visible_view:
                // The toggle flips first and the new state is then reported: selected means the
                // layer is shown.
                if (mVisibleView.isSelected()) {
                    mVisibleView.setSelected(false);
                    layerViewEventListener.onLayerHide(mLayerIndex);
                } else {
                    mVisibleView.setSelected(true);
                    layerViewEventListener.onLayerShow(mLayerIndex);
                }
                break;
            case R.id.setting_view:
                layerViewEventListener.onLayerSettingClick(mLayerIndex, mOpacity);
                break;
            default:
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mLayerImgIv = findViewById(R.id.img_iv);
        mVisibleView = findViewById(R.id.visible_view);
        mSettingView = findViewById(R.id.setting_view);
        mLayerIndexTv = findViewById(R.id.layer_index_tv);

        mLayerImgIv.setOnClickListener(this);
        mVisibleView.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mVisibleView.setSelected(true);
        mLayerImgIv.setSelected(false);
    }

    /**
     * The layer view is selected.
     */
    public void select(boolean selected) {
        // Calling setSelected on this group also sets every child's selected state, which would
        // overwrite the visibility toggle, so its value is saved and put back afterwards.
        boolean visible = mVisibleView.isSelected();
        setSelected(selected);
        mVisibleView.setSelected(visible);
    }

    public void setImg(Bitmap bitmap) {
        mLayerImgIv.setImageBitmap(bitmap);
    }

    public void setLayerImgSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mLayerImgIv.getLayoutParams();
        // Measuring with zero specs (UNSPECIFIED) gives the thumbnail a height before layout. Its
        // width then follows the layer's aspect ratio: a measured height of 100 with a 1920x1080
        // layer gives 100 / 1080 * 1920 = 177 after truncation.
        measure(0, 0);//use the size of mLayerImgIv to scale the layer ratio.
        layoutParams.width = (int) (mLayerImgIv.getMeasuredHeight() * 1.0f / height * width);

        mLayerImgIv.setLayoutParams(layoutParams);
    }

    public void setLayerIndex(int layerIndex) {
        mLayerIndex = layerIndex;
        // Stored zero-based and shown one-based, so index 0 displays "1".
        mLayerIndexTv.setText(String.valueOf(layerIndex + 1));
    }

    public void setLayerViewEventListener(LayerViewEventListener layerViewEventListener) {
        this.layerViewEventListener = layerViewEventListener;
    }

    public void setOpacity(int opacity) {
        mOpacity = opacity;
        // Maps 0–255 onto alpha 0.0–1.0, e.g. 128 gives about 0.502; the value is not clamped.
        mLayerImgIv.setAlpha(1.0f * mOpacity / 0xff);
    }

    /**
     * Callbacks for a row's taps; each receives the row's layer index as last set by
     * setLayerIndex.
     */
    public interface LayerViewEventListener {
        void onLayerShow(int layerIndex);

        void onLayerHide(int layerIndex);

        void onLayerSettingClick(int layerIndex, int opacity);

        void onLayerImageClick(int layerIndex);
    }
}
