/*
 * Builds an app bar by inflating a toolbar layout into this AppBarLayout and making it the hosting
 * AppCompatActivity's support action bar. The bar has a title, an optional right-hand text and
 * icon, and a navigation button. Construction reads the TopBar styleable attributes and several
 * theme colors, and it throws unless the context is an AppCompatActivity. Every setter below works
 * on the child views that initView finds, so they can only be used after construction.
 * onUiModeChange reads the colors again from a new theme so the bar follows a theme change.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.appbar.AppBarLayout;

import net.evretro.hsj.R;
import app.text.TextCodec;

import app.util3.DisplayUtils;

import app.theme2.UiModeListener;

import density.DensityUtil;

public class TopBar extends AppBarLayout implements UiModeListener {

    /**
     * Set in initView from the context. Because initView throws for any other context, a
     * constructed bar always has it, and both default navigation listeners rely on it to call
     * finish().
     */
    public AppCompatActivity activity;
    /**
     * Child views looked up inside the inflated toolbar. They are used without null checks, so the
     * toolbar layout must contain every id that initView searches for.
     */
    private ImageView imageView_right;
    private RelativeLayout mid_rl;
    private TextView textView_right;
    private TextView textView_title;
    private ImageView title_right_iv;
    private Toolbar toolbar;

    public TopBar(Context context) {
        // Passes no attributes, so obtainStyledAttributes returns defaults. The title and right
        // text are then empty and the mode read at index 2 is 0, which hides both right views.
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // Inflated without a parent, so it carries no layout params. addView then gives it
        // AppBarLayout's default params.
        toolbar = (Toolbar) LayoutInflater.from(context).inflate(R.layout.layout_actionbar_hsj, null, false);
        addView(toolbar);
        ThemeUtils.setBackgroundColorFromTheme(toolbar, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), R.attr.colorPrimaryCompat).data);
        textView_title = (TextView) toolbar.findViewById(R.id.title_tv);
        mid_rl = toolbar.findViewById(R.id.mid_rl);
        title_right_iv = (ImageView) toolbar.findViewById(R.id.title_right_iv);
        textView_right = (TextView) toolbar.findViewById(R.id.title_right);
        imageView_right = (ImageView) toolbar.findViewById(R.id.right_iv);
        // The indices read below are positions in the TopBar styleable array: 4 is the title, 3
        // the right text, 0 the right icon, 2 the right-side mode and 1 the navigation icon
        // resource.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.TopBar);
        String string = obtainStyledAttributes.getString(4);
        textView_title.setText(string);
        textView_title.setTextColor(ThemeUtils.getNavBarTextColor(net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), R.attr.appBarTextColor).data));
        String string2 = obtainStyledAttributes.getString(3);
        textView_right.setText(string2);
        textView_right.setTextColor(ThemeUtils.getNavBarTextColor(net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), R.attr.appBarTextColor).data));

        Drawable drawable = obtainStyledAttributes.getDrawable(0);
        imageView_right.setImageDrawable(drawable);
        // Tints the right icon with navbarIconColor as soon as it is set, as every right-icon
        // setter in this class also does.
        setRightIconColor();
        // 0: nothing on the right, 1: text only, otherwise icon only
        int i = obtainStyledAttributes.getInt(2, 0);
        if (i == 0) {
            textView_right.setVisibility(View.GONE);
            imageView_right.setVisibility(View.GONE);
        } else if (i == 1) {
            textView_right.setVisibility(View.VISIBLE);
            imageView_right.setVisibility(View.GONE);
        } else {
            textView_right.setVisibility(View.GONE);
            imageView_right.setVisibility(View.VISIBLE);
        }
        // Only an AppCompatActivity can host a support action bar. Any other context skips this
        // block and reaches the throw at the end.
        if (getContext() instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) getContext();
            this.activity.setSupportActionBar(toolbar);
            // Hides the toolbar's built-in title so that only textView_title shows text.
            this.activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.activity.getTheme();
            // -1 marks a missing attribute, and the packaged back icon is used instead.
            int resourceId = obtainStyledAttributes.getResourceId(1, -1);
            if (resourceId != -1) {
                toolbar.setNavigationIcon(resourceId);
            } else {
                toolbar.setNavigationIcon(R.drawable.back_icon_hsj);
            }
            // Must run after the icon is set, because setNavigationIconColor does nothing when the
            // toolbar has no navigation icon.
            setNavigationIconColor(net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, R.attr.navbarIconColor).data);
            // By default the back button finishes the hosting activity. setNavigationClickListener
            // can replace this.
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    TopBar.this.activity.finish();
                }
            });
            // Returns the attribute array to the framework. It must come after the last read from
            // it.
            obtainStyledAttributes.recycle();
            return;
        }
        throw new RuntimeException(TextCodec.decryptText(""));
    }

    /**
     * Resolves navbarIconColor from the context's theme at call time, so the tint follows
     * whichever theme is current.
     */
    private void setRightIconColor() {
        ThemeUtils.tintImageView(this.imageView_right, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), R.attr.navbarIconColor).data);
    }

    public ImageView getImageView_right() {
        return this.imageView_right;
    }

    public RelativeLayout getMid_rl() {
        return mid_rl;
    }

    public TextView getTextView_right() {
        return this.textView_right;
    }

    public TextView getTextView_title() {
        return this.textView_title;
    }

    /**
     * Reads the text from the view, so this is whatever was set last. If nothing was set, it is an
     * empty string.
     */
    public String getTitle() {
        return this.textView_title.getText().toString();
    }

    public ImageView getTitle_right_iv() {
        return title_right_iv;
    }

    /**
     * Hides both right-hand views; either can be shown again with the show methods below.
     */
    public void hiddenRightIconAndText() {
        this.textView_right.setVisibility(View.GONE);
        this.imageView_right.setVisibility(View.GONE);
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    /**
     * Title color and bar background come from the theme passed in. The same TypedValue is reused
     * because each resolveAttribute call overwrites it.
     */
    @Override
    public void onUiModeChange(Resources.Theme theme, int i) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.appBarTextColor, typedValue, true);
        textView_title.setTextColor(ThemeUtils.getNavBarTextColor(typedValue.data));
        theme.resolveAttribute(R.attr.colorPrimaryCompat, typedValue, true);
        ThemeUtils.setBackgroundColorFromTheme(toolbar, typedValue.data);

        // Resets the navigation icon to the default back icon, which replaces any custom icon from
        // attributes or setNavigationIcon. It is then tinted using the context's theme.
        toolbar.setNavigationIcon(R.drawable.back_icon_hsj);
        setNavigationIconColor(net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), R.attr.navbarIconColor).data);

        // The icon next to the title is retinted only while it is visible. A hidden one keeps its
        // earlier tint.
        if (title_right_iv.getVisibility() == View.VISIBLE) {
            theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);

            net.evretro.hsj.theme.ThemeUtils.tintImageView(title_right_iv, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), R.attr.colorPrimaryDark).data);
        }
    }

    public void setBgColor(int i) {
        // Colors only the toolbar, not this AppBarLayout. A later onUiModeChange overwrites it
        // with colorPrimaryCompat.
        toolbar.setBackgroundColor(i);
    }

    /**
     * A null listener brings back the default behavior of finishing the activity, rather than
     * removing the click handler.
     */
    public void setNavigationClickListener(OnClickListener onClickListener) {
        if (onClickListener == null) {
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    TopBar.this.activity.finish();
                }
            });
        } else {
            toolbar.setNavigationOnClickListener(onClickListener);
        }
    }

    public void setNavigationIcon(int i) {
        toolbar.setNavigationIcon(i);
    }

    /**
     * Maps the given color through getNavBarIconColor and wraps the icon with DrawableCompat so
     * the tint applies on all API levels. The wrapped drawable is set back so the toolbar shows
     * the tinted version. Does nothing when there is no toolbar or icon yet.
     */
    public void setNavigationIconColor(int originColor) {
        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            int finalColor = ThemeUtils.getNavBarIconColor(originColor);
            Drawable wrappedDrawable = DrawableCompat.wrap(toolbar.getNavigationIcon());
            DrawableCompat.setTint(wrappedDrawable, finalColor);
            toolbar.setNavigationIcon(wrappedDrawable);
        }
    }

    /**
     * Like the other right-icon setters, reapplies the navbarIconColor tint after replacing the
     * image.
     */
    public void setRightIconBitmap(Bitmap bitmap) {
        imageView_right.setImageBitmap(bitmap);
        setRightIconColor();
    }

    /**
     * Resolves the theme attribute i to the drawable resource it points to, so the icon can differ
     * from one theme to another.
     */
    public void setRightIconByTheme(Resources.Theme theme, int i) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(i, typedValue, true);
        imageView_right.setImageResource(typedValue.resourceId);
        setRightIconColor();
    }

    public void setRightIconClickListener(OnClickListener onClickListener) {
        imageView_right.setOnClickListener(onClickListener);
    }

    public void setRightIconDrawable(int i) {
        imageView_right.setImageResource(i);
        setRightIconColor();
    }

    /**
     * Empty or null text hides the right text and returns early, so neither the text nor the
     * listener is applied in that case. Otherwise the text is shown and the listener replaces any
     * earlier one.
     */
    public void setRightText(String str, OnClickListener onClickListener) {
        if (TextUtils.isEmpty(str)) {
            textView_right.setVisibility(View.GONE);
            return;
        }
        textView_right.setVisibility(View.VISIBLE);
        textView_right.setText(str);
        textView_right.setOnClickListener(onClickListener);
    }

    /**
     * Gives the right text a filled rounded background in btnTextBg with btnTextColor text.
     * RoundRectShape takes eight radii, an x/y pair for each of the four corners, and null inset
     * arguments make it a solid shape with no inner hole.
     */
    public void setRightTextBgRoundCorner() {
        float px = DisplayUtils.dpToPx(3.0F);
        float[] fArr = new float[]{px, px, px, px, px, px, px, px};
        RoundRectShape roundRectShape = new RoundRectShape(fArr, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.btnTextBg, typedValue, true);
        shapeDrawable.getPaint().setColor(typedValue.data);
        textView_right.setBackground(shapeDrawable);

        getContext().getTheme().resolveAttribute(R.attr.btnTextColor, typedValue, true);
        textView_right.setTextColor(typedValue.data);
        // The margin and padding are applied only when the text's params are Toolbar.LayoutParams.
        // Under any other parent it keeps its current spacing.
        if (textView_right.getLayoutParams() instanceof Toolbar.LayoutParams) {
            Toolbar.LayoutParams btnParams = (Toolbar.LayoutParams) textView_right.getLayoutParams();
            btnParams.rightMargin = DensityUtil.dpToPx(15f);
            textView_right.setLayoutParams(btnParams);
            textView_right.setPadding(DensityUtil.dpToPx(12f), 0, DensityUtil.dpToPx(12f), 0);
        }
    }

    public void setRightTextClickListener(OnClickListener onClickListener) {
        textView_right.setOnClickListener(onClickListener);
    }

    /**
     * setCompoundDrawables draws each drawable at its existing bounds, so callers must call
     * setBounds first or the drawables will not appear. The top and bottom drawables are always
     * cleared.
     */
    public void setRightTextCompoundDrawable(Drawable drawable, Drawable drawable2) {
        textView_right.setCompoundDrawables(drawable, null, drawable2, null);
    }

    /**
     * Disabled look: the same rounded shape as setRightTextBgRoundCorner, but with the btnUnable
     * colors. setEnabled(false) stops the text from performing clicks, and nothing in this class
     * turns it back on.
     */
    public void setRightTextUnEnable() {
        textView_right.setEnabled(false);

        float px = DisplayUtils.dpToPx(3.0F);
        float[] fArr = new float[]{px, px, px, px, px, px, px, px};
        RoundRectShape roundRectShape = new RoundRectShape(fArr, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.btnUnableTextBg, typedValue, true);
        shapeDrawable.getPaint().setColor(typedValue.data);
        textView_right.setBackground(shapeDrawable);

        getContext().getTheme().resolveAttribute(R.attr.btnUnableTextColor, typedValue, true);
        textView_right.setTextColor(typedValue.data);
        if (textView_right.getLayoutParams() instanceof Toolbar.LayoutParams) {
            Toolbar.LayoutParams btnParams = (Toolbar.LayoutParams) textView_right.getLayoutParams();
            btnParams.rightMargin = DensityUtil.dpToPx(15f);
            textView_right.setLayoutParams(btnParams);
            textView_right.setPadding(DensityUtil.dpToPx(12f), 0, DensityUtil.dpToPx(12f), 0);
        }
    }

    public void setTitle(String str) {
        textView_title.setText(str);
    }

    public void setTitleColor(int i) {
        textView_title.setTextColor(i);
    }

    public void showRightIcon() {
        textView_right.setVisibility(View.GONE);
        imageView_right.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the attribute mode read in initView, which shows at most one right view, this shows
     * both.
     */
    public void showRightIconAndText() {
        textView_right.setVisibility(View.VISIBLE);
        imageView_right.setVisibility(View.VISIBLE);
    }

    public void showRightText() {
        textView_right.setVisibility(View.VISIBLE);
        imageView_right.setVisibility(View.GONE);
    }

    public void setNavigationIcon(Drawable drawable) {
        toolbar.setNavigationIcon(drawable);
    }

    /**
     * Looks up the string resource through the view's context.
     */
    public void setTitle(int i) {
        textView_title.setText(getContext().getResources().getString(i));
    }

    public void setRightIconDrawable(Drawable drawable) {
        imageView_right.setImageDrawable(drawable);
        setRightIconColor();
    }

    /**
     * Handles empty text like the two-argument overload but leaves any existing click listener in
     * place.
     */
    public void setRightText(String str) {
        if (TextUtils.isEmpty(str)) {
            textView_right.setVisibility(View.GONE);
            return;
        }
        textView_right.setVisibility(View.VISIBLE);
        textView_right.setText(str);
    }
}
