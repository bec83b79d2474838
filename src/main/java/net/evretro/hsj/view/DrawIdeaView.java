/*
 * A flow layout that shows at most one rounded tag for a DrawIdea. setDrawIdea clears the children
 * and, for a non-null idea, addTag builds a frame holding a horizontal row with an icon, an
 * optional badge, the idea's name and, when requested, a text and image pair that open the idea's
 * detail screen. Item height and bottom padding are read only while addTag builds, so
 * setItemHeight and setBottomPadding must be called before setDrawIdea to affect the tag.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.DrawIdeaDetailActivity;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;

import org.apmem.tools.layouts.FlowLayout;

public class DrawIdeaView extends FlowLayout {
    private int mItemHeight;
    private Context mContext;
    private int bottomPadding;
    /**
     * Guards init so its setup runs only once per instance.
     */
    private boolean bInit = false;

    public DrawIdeaView(Context context) {
        super(context);
        init();
    }

    public DrawIdeaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public DrawIdeaView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    /**
     * z decides whether the trailing link text and image are added; a null idea adds nothing.
     */
    private void addTag(DrawIdea drawIdea, boolean z) {
        if (drawIdea == null) {
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this.mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // The inner row fills the frame, so this bottom padding leaves a strip of the frame's own
        // background visible beneath the row.
        frameLayout.setPadding(0, 0, 0, this.bottomPadding);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(4.0f), Color.parseColor(StringDecrypter.decrypt(""))));
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        frameLayout.addView(linearLayout);
        linearLayout.setOrientation(0);
        layoutParams2.gravity = 16;
        // A minimum rather than fixed height, so a name that wraps can make the row taller than
        // mItemHeight.
        linearLayout.setMinimumHeight(this.mItemHeight);
        linearLayout.setLayoutParams(layoutParams2);
        // Gravity 16 centres children vertically, and orientation 0 lays the row out horizontally.
        linearLayout.setGravity(16);
        linearLayout.setPadding(o00oO0o.OooO0O0(7.0f), 0, o00oO0o.OooO0O0(7.0f), 0);
        linearLayout.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(4.0f), ThemeUtils.resolveThemeAttr(this.mContext, unscrambleInt(-2030174799)).data));
        Resources resources = this.mContext.getResources();
        int unscrambleInt = unscrambleInt(-2030045106);
        int color = resources.getColor(unscrambleInt);
        Drawable drawable = this.mContext.getResources().getDrawable(unscrambleInt(-2030962518));
        ImageView imageView = new ImageView(this.mContext);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        imageView.setImageDrawable(drawable);
        imageView.setLayoutParams(layoutParams3);
        layoutParams3.gravity = 16;
        layoutParams3.rightMargin = o00oO0o.OooO0O0(3.0f);
        linearLayout.addView(imageView);
        // The badge is added only when getIsActive returns exactly 1. It uses 10sp text (unit 2 is
        // sp) in opaque white (-1) on a drawable background.
        if (drawIdea.getIsActive() == 1) {
            TextView textView = new TextView(this.mContext);
            textView.setTextSize(2, 10.0f);
            textView.setTextColor(-1);
            textView.setText(StringDecrypter.decrypt(""));
            textView.setIncludeFontPadding(false);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams4.rightMargin = o00oO0o.OooO0O0(6.0f);
            layoutParams4.gravity = 17;
            textView.setLayoutParams(layoutParams4);
            textView.setPadding(DisplayUtils.dpToPx(4.0f), DisplayUtils.dpToPx(2.0f), DisplayUtils.dpToPx(4.0f), DisplayUtils.dpToPx(2.0f));
            textView.setBackground(this.mContext.getResources().getDrawable(unscrambleInt(-2030962302)));
            linearLayout.addView(textView);
        }
        TextView textView2 = new TextView(this.mContext);
        textView2.setTextSize(2, 14.0f);
        textView2.setTextColor(color);
        textView2.setIncludeFontPadding(false);
        // Weight 1 lets the name take all spare width, which pushes the link text and image to the
        // row's right end; gravity 19 is vertical centre plus left.
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2, 1.0f);
        layoutParams5.rightMargin = DisplayUtils.dpToPx(3.0f);
        layoutParams5.gravity = 19;
        textView2.setLayoutParams(layoutParams5);
        textView2.setText(drawIdea.getName());
        linearLayout.addView(textView2);
        if (z) {
            int attrId = unscrambleInt(-2030174841);
            // The same theme attribute colours the link text and, through tinting, the image, so
            // the two match.
            int i = ThemeUtils.resolveThemeAttr(this.mContext, attrId).data;
            TextView textView3 = new TextView(this.mContext);
            textView3.setTextSize(2, 12.0f);
            textView3.setTextColor(i);
            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams6.gravity = 19;
            textView3.setLayoutParams(layoutParams6);
            textView3.setText(StringDecrypter.decrypt(""));
            linearLayout.addView(textView3);
            Drawable drawable2 = this.mContext.getResources().getDrawable(unscrambleInt(-2030962476));
            ImageView imageView2 = new ImageView(this.mContext);
            imageView2.setImageDrawable(drawable2);
            linearLayout.addView(imageView2);
            ThemeUtils.tintImageView(imageView2, ThemeUtils.resolveThemeAttr(this.mContext, attrId).data);
            // Only these two views open the detail screen; the rest of the tag does not react to
            // clicks.
            setOnClickListener(textView3, drawIdea);
            setOnClickListener(imageView2, drawIdea);
        }
        addView(frameLayout);
    }

    private static int unscrambleInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xbfdfb1f9;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    /**
     * mItemHeight gets its default here until setItemHeight replaces it, while bottomPadding stays
     * 0 until setBottomPadding is called.
     */
    private void init() {
        if (!this.bInit) {
            this.bInit = true;
            this.mContext = getContext();
            setOrientation(0);
            this.mItemHeight = o00oO0o.OooO0O0(40.0f);
        }
    }

    private void setOnClickListener(View view, final DrawIdea drawIdea) {
        view.setOnClickListener(new View.OnClickListener() {
            private static int unscrambleInt(int i) {
                int[] iArr = new int[4];
                iArr[3] = (i >> 24) & 255;
                iArr[2] = (i >> 16) & 255;
                iArr[1] = (i >> 8) & 255;
                iArr[0] = i & 255;
                for (int i2 = 0; i2 < iArr.length; i2++) {
                    iArr[i2] = iArr[i2] ^ 0x86a00b72;
                }
                return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
            }

            @Override
            public void onClick(View view) {
                // Uses the idea captured when the tag was built; a later setDrawIdea replaces
                // these views rather than retargeting the listener.
                DrawIdeaDetailActivity.start(DrawIdeaView.this.mContext, drawIdea.getId(), false);
            }
        });
    }

    /**
     * The value is converted once through DisplayUtils.dpToPx and applies only to tags built after
     * this call.
     */
    public void setBottomPadding(int i) {
        this.bottomPadding = DisplayUtils.dpToPx(i);
    }

    public void setDrawIdea(DrawIdea drawIdea, boolean z) {
        // Clearing first means the view never holds more than one tag, and a null idea leaves it
        // empty.
        removeAllViews();
        if (drawIdea != null) {
            addTag(drawIdea, z);
        }
    }

    /**
     * Like the bottom padding, the converted height is read only when the next tag is built.
     */
    public void setItemHeight(int i) {
        this.mItemHeight = DisplayUtils.dpToPx(i);
    }
}
