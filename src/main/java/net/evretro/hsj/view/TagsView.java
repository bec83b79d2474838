/*
 * Shows a list of TagVo items as small rounded chips that flow left to right and wrap onto new
 * rows. setTagsAndListener clears the layout and calls addTag once per non-null item, in list
 * order. Each chip is an outer FrameLayout around a LinearLayout row: an optional left icon, the
 * tag text, and for type-2 tags an optional right badge. The tag type picks the background and
 * text colours. When clicks are enabled, the row opens an album for type 1, a topic for type 2, or
 * shows a toast for any other type.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.model.TagVo;
import net.evretro.draw.utils.ToastHelper;

import density.DensityUtil;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import org.apmem.tools.layouts.FlowLayout;

/**
 * 标签组件
 * */
public class TagsView extends FlowLayout {

    /**
     * Every constructor calls init, and this flag makes its setup run only once.
     */
    private boolean bInit = false;

    // 上下文
    private Context mContext;

    /**
     * Fixed pixel height of every chip row, 30dp converted once in init. Only the width follows
     * the content.
     */
    private int mItemHeight;

    public TagsView(Context context) {
        super(context);
        init();
    }
    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!bInit) {
            bInit = true;

            mContext = getContext();

            // Horizontal orientation lays the chips out in rows, left to right.
            setOrientation(HORIZONTAL);

            // 初始化设置
            mItemHeight = DensityUtil.dpToPx(30);
        }
    }

    /**
     * Rebuilds from scratch: removeAllViews drops the previous chips, then each non-null entry
     * gets a new chip. The list itself must not be null, because the for-each loop dereferences
     * it. enableClick applies to every chip built in this call.
     */
    public void setTagsAndListener(List<TagVo> tagVos, boolean enableClick) {
        removeAllViews();

        for (TagVo tag : tagVos) {
            if (tag != null) {
                addTag(tag, enableClick);
            }
        }

    }

    /**
     * Click routing depends on the type: 1 launches the tag's album, 2 starts the topic detail
     * screen with a fixed argument of 1, and any other type shows an info toast.
     */
    private void setOnClickListener(View view, final TagVo item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() == 1) {
                    // 画册
                    ReadAlbumActivity.launchAlbum(mContext, item.getAlbum());
                }
                else if (item.getType() == 2) {
                    // 专题
                    TopicDetailActivity.start(mContext, item.getTopic(), 1);
                }
                else {
                    // Any other type only shows an info toast with text from
                    // TextCodec.decryptText, so nothing is opened.
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                }
            }
        });
    }


    /**
     * Builds one chip and appends it to this layout. The null check repeats the caller's filter,
     * so direct calls are covered too.
     */
    private void addTag(TagVo tag, boolean enableClick) {
        if (tag == null) {
            return;
        }

        // 展示容器
        FrameLayout frameLayout = new FrameLayout(mContext);
        // The 6dp top and right padding on the outer frame spaces neighbouring chips and rows
        // apart, because the chips carry no margins of their own.
        frameLayout.setPadding(0, DensityUtil.dpToPx(6), DensityUtil.dpToPx(6), 0);

        // 显示容器
        LinearLayout linearLayout = new LinearLayout(mContext);
        frameLayout.addView(linearLayout);
        linearLayout.setOrientation(HORIZONTAL);
        // The row wraps its content in width, is exactly mItemHeight tall, and is centred in the
        // frame. The 8dp left and 7dp right padding keeps content off the rounded edges.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, mItemHeight);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(DensityUtil.dpToPx(8), 0, DensityUtil.dpToPx(7), 0);

        // 设置显示容器的背景色
        int bg_color;
        // Type 1 uses widget_bg_color1. Every other type, including 2, shares widget_bg_color2,
        // and the text colour below follows the same split.
        if(1 == tag.getType()) {
            bg_color = R.attr.widget_bg_color1;
        }
        else {
            bg_color = R.attr.widget_bg_color2;
        }
        // The attribute is resolved against the current theme, and its raw data field is passed as
        // the colour of a solid drawable with a 3dp corner radius.
        TypedValue bgColorValue = ThemeUtils.resolveThemeAttr(mContext, bg_color);
        Drawable bgDrawable = ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(3), bgColorValue.data);
        linearLayout.setBackground(bgDrawable);

        int leftTextColorId;
        if (1 == tag.getType()) {
            leftTextColorId = R.color.widget_text_color3;
        }
        else {
            leftTextColorId = R.color.widget_text_color4;
        }
        int text_color = mContext.getResources().getColor(leftTextColorId);

        // 如果有左侧图信息
        if (tag.getLeftIconId() != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), tag.getLeftIconId());
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setImageBitmap(bitmap);
            imageView.setLayoutParams(imageViewLayoutParams);
            imageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageViewLayoutParams.rightMargin = DensityUtil.dpToPx(3);
            linearLayout.addView(imageView);
        }

        TextView textView = new TextView(mContext);
        // Text is 14sp with font padding turned off, so the glyphs centre tightly inside the 30dp
        // row.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(text_color);
        textView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewLayoutParams);
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setText(tag.getTag());

        linearLayout.addView(textView);

        // 右侧的图标
        if(2 == tag.getType()) {
            int rightIconId = 0;
            if (tag.getTopic().isIsBoutique()) {
                // 精品
                rightIconId = R.drawable.icon_nos_boutique;
            }

            if (rightIconId != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), rightIconId);
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setImageBitmap(bitmap);
                imageView.setLayoutParams(imageViewLayoutParams);
                imageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                linearLayout.addView(imageView);
            }
        }


        // The listener goes on the inner row rather than the frame, so taps on the 6dp padding gap
        // do nothing.
        addView(frameLayout);
        if (enableClick)
            setOnClickListener(linearLayout, tag);
    }



}
