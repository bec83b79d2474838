/*
 * Square grid cell that inflates a layout holding a picture, a mask, a can't-select overlay and a
 * check button. It hands those views out through getters so the caller can bind data and set
 * visibility. Click listeners are attached only when they are non-null. onMeasure makes the height
 * equal to the width.
 */
package net.evretro.hsj.album.ui;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.DrawableFactory;

public class PAManagerItemView extends FrameLayout {

    private ImageView mPicImageView;
    private View maskView;
    private View cant_select_view;
    private ImageView mDeleteImageView;
    private ClipDrawable clipDrawable;

    public PAManagerItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PAManagerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PAManagerItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the child fields are set before any getter runs.
     * attachToRoot is true, so the layout becomes the content of this FrameLayout; the check
     * button gets its selected icon from DrawableFactory.
     */
    private void initView() {
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.pa_manager_rv_item_view, this, true);
        mPicImageView = inflate.findViewById(R.id.iv_pic);

        cant_select_view = inflate.findViewById(R.id.cant_select_view);

        this.maskView = inflate.findViewById(R.id.v_mask);
        mDeleteImageView = inflate.findViewById(R.id.checkbtn);
        mDeleteImageView.setImageDrawable(DrawableFactory.createSelectedIconDrawable(getContext()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public ImageView getPicImageView() {
        return mPicImageView;
    }

    public View getCantSelectView() {
        return cant_select_view;
    }

    public ImageView getmDeleteImageView() {
        return mDeleteImageView;
    }

    public View getMaskView() {
        return maskView;
    }

    /**
     * A null listener leaves any earlier listener in place instead of clearing it.
     */
    public void setDeleteClickListener(OnClickListener onClickListener) {

        if (onClickListener != null) {
            mDeleteImageView.setOnClickListener(onClickListener);
        }

    }

    public void setImageClickListener(OnClickListener onClickListener) {

        if (onClickListener != null) {
            mPicImageView.setOnClickListener(onClickListener);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) getDefaultSize(0, widthMeasureSpec);
        int height = (int) getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(width, height);

        // 以宽度作为正方形边长
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, widthSpec);
    }
}
