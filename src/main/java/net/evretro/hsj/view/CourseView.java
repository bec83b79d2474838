/*
 * Shows at most one course as a rounded tag inside a flow layout. A caller picks a setCourseView
 * overload, which stores the activity, clears the old children and, for a non-null course, has
 * addTag build a framed row holding a label, the course name and, on request, an action text with
 * an icon. Clicking the action text or the icon opens the course detail through CourseNavigator.
 * Item height and bottom padding are read only while a tag is built, so their setters must run
 * before setCourseView to take effect.
 */
package net.evretro.hsj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.CourseModelParcelable;
import app.collect.CourseNavigator;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;

import org.apmem.tools.layouts.FlowLayout;

public class CourseView extends FlowLayout {
    /**
     * Guards init so it runs only once, whichever constructor calls it.
     */
    private boolean bInit = false;

    private Context mContext;
    private int mItemHeight;
    private int bottomPadding;
    /**
     * Set by each setCourseView call and read by the click listeners only when a click happens,
     * not when the listener is created.
     */
    private Activity activity;

    public CourseView(Context context) {
        super(context);
        init();
    }

    public CourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CourseView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (bInit){
            return;
        }
        bInit = true;
        mContext = getContext();

        setOrientation(HORIZONTAL);

        // Default minimum row height. setItemHeight replaces it, but only for tags built after
        // that call.
        mItemHeight = o00oO0o.OooO0O0(40);
    }

    /**
     * Builds two layers: a root FrameLayout with its own rounded background, and an inner
     * LinearLayout with the theme background. The root's bottom padding leaves a strip of the root
     * colour visible under the inner layer. A null course adds nothing.
     */
    private void addTag(final CourseModelParcelable course, boolean hasAction) {
        if (course == null) {
            return;
        }
        final FrameLayout root = new FrameLayout(mContext);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // bottomPadding stays 0 until setBottomPadding is called, and then no strip shows.
        root.setPadding(0, 0, 0, bottomPadding);
        root.setLayoutParams(rootLayoutParams);
        root.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(4), Color.parseColor(StringDecrypter.decrypt(""))));

        LinearLayout layout = new LinearLayout(mContext);
        FrameLayout.LayoutParams layoutLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.addView(layout);
        layout.setOrientation(HORIZONTAL);
        layoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // A minimum height only, so larger text can still make the row taller.
        layout.setMinimumHeight(mItemHeight);
        layout.setLayoutParams(layoutLayoutParams);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(o00oO0o.OooO0O0(7), 0, o00oO0o.OooO0O0(7), 0);

        int bgColor = ThemeUtils.resolveThemeAttr(mContext, R.attr.Background2).data;
        layout.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(4), bgColor));

        int textColor = mContext.getResources().getColor(R.color.CourseText);

        TextView courseTitle = new TextView(mContext);
        courseTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        courseTitle.setTextColor(Color.WHITE);
        courseTitle.setText(StringDecrypter.decrypt(""));
        courseTitle.setIncludeFontPadding(false);

        LinearLayout.LayoutParams courseTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        courseTitleLayoutParams.rightMargin = o00oO0o.OooO0O0(6);
        courseTitleLayoutParams.gravity = Gravity.CENTER;
        courseTitle.setLayoutParams(courseTitleLayoutParams);

        courseTitle.setPadding(DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(2));
        courseTitle.setBackground(mContext.getResources().getDrawable(R.drawable.pink));
        layout.addView(courseTitle);


        TextView courseText = new TextView(mContext);
        courseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        courseText.setTextColor(textColor);
        courseText.setIncludeFontPadding(false);

        // Weight 1 gives the name all spare width in the row, which pushes the optional action
        // text and icon to the far end.
        LinearLayout.LayoutParams courseTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        courseTextLayoutParams.rightMargin = DisplayUtils.dpToPx(3);
        courseTextLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        courseText.setLayoutParams(courseTextLayoutParams);

        courseText.setText(course.getName());
        layout.addView(courseText);

        // Only the action text and the icon get click listeners. The rest of the tag does not
        // respond to clicks.
        if (hasAction) {

            int darkColor = ThemeUtils.resolveThemeAttr(mContext, R.attr.Colour4).data;

            TextView actionText = new TextView(mContext);
            actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            actionText.setTextColor(darkColor);

            LinearLayout.LayoutParams actionTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            actionTextLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            actionText.setLayoutParams(actionTextLayoutParams);

            actionText.setText(StringDecrypter.decrypt(""));
            layout.addView(actionText);


            Drawable drawable = mContext.getResources().getDrawable(R.drawable.attention);
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(drawable);
            layout.addView(imageView);
            // Uses the same theme colour as the action text, so the icon matches it.
            ThemeUtils.tintImageView(imageView, ThemeUtils.resolveThemeAttr(mContext, R.attr.Colour4).data);

            setOnClickListener(actionText, course);
            setOnClickListener(imageView, course);

        }

        addView(root);
    }

    /**
     * The course is captured when the listener is created, and its id is read at click time.
     */
    private void setOnClickListener(View view, final CourseModelParcelable course) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseNavigator.openCourseDetail(activity,
                        course.getId(), true);
            }
        });
    }

    /**
     * The value is given in dp and stored in pixels. Tags that already exist keep their old
     * padding.
     */
    public void setBottomPadding(int bottomPaddingDp) {
        bottomPadding = DisplayUtils.dpToPx(bottomPaddingDp);
    }

    /**
     * Copies only the id and name into a CourseModelParcelable so that both overloads share one
     * builder.
     */
    public void setCourseView(Activity baseActivity, CourseModel model, boolean hasAction){
        activity = baseActivity;

        // Clearing first keeps at most one tag in the view. With a null model, the view is left
        // empty.
        removeAllViews();

        if (model != null) {
            CourseModelParcelable course = new CourseModelParcelable();
            course.setId(model.getId());
            course.setName(model.getName());
            addTag(course, hasAction);
        }
    }

    public void setCourseView(Activity baseActivity, CourseModelParcelable model, boolean hasAction) {
        activity = baseActivity;

        removeAllViews();

        if (model != null) {
            addTag(model, hasAction);
        }
    }


    /**
     * The value is given in dp and stored in pixels. It overrides the default from init for tags
     * built later.
     */
    public void setItemHeight(int heightDp) {
        mItemHeight = DisplayUtils.dpToPx(heightDp);
    }

}
