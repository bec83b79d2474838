/*
 * Shows a full-window popup menu for starting drawing-related screens, with a date header, five
 * themed floating buttons and an optional remote ad image. display builds and shows the window,
 * then showButtons brings the items in one after another. hideButtons, reached from the exit icon
 * or from collapse, takes them out through ShowItemRunnable and dismisses the window afterwards.
 * Every clickable view routes to onClick, which logs an analytics event for most items, checks
 * login for items that need it, and hands the rest to onMenuItemClick. The shared handler carries
 * all delayed show, hide and dismiss steps.
 */
package net.evretro.hsj.view;

import app.collect.PublishLauncher;

import app.collect.LoginGuard;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.clans.fab.FloatingActionButton;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Calendar;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.CourseSquareActivity;
import net.evretro.hsj.activities.DraftActivity;
import net.evretro.hsj.activities.DrawIdeaActivity;
import net.evretro.hsj.activities.MPRoomListActivity;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.common.Dictionary;
import app.AppState2;
import app.RoundedCornersTransformation;
import app.draft.db.DeepLinkHandler;
import net.evretro.hsj.model.DrawIdeaAd;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;

/**
 * 绘画入口菜单弹窗
 */
public class DrawMenuPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Window size in pixels, supplied by display and applied by applyWindowSize before the content
     * is set.
     */
    private int popupWidth;
    private int popupHeight;

    /**
     * The show and hide loops read its first five children, so it must hold at least five;
     * getChildAt returns null past the end and the loops would then fail.
     */
    private LinearLayout buttonLayout;

    private FloatingActionButton singleDrawButton;
    private FloatingActionButton multipleDrawButton;
    private FloatingActionButton courseButton;
    private FloatingActionButton dynamicButton;
    private FloatingActionButton draftButton;

    private ImageView exitButton;

    /**
     * Ad image, hidden when the ad has no image URL and otherwise resized to the loaded bitmap's
     * aspect ratio.
     */
    private ImageView picImage;

    private View moreDrawView;

    Activity activity;

    private DrawIdea idea;

    /**
     * Created when the popup is constructed, so every delayed step is posted to the looper of the
     * thread that built the popup.
     */
    private Handler handler = new Handler();

    public DrawMenuPopup(Activity context) {
        super(context);
        this.activity = context;

    }

    /**
     * Each call inflates a fresh layout and rebinds every view field, then shows the window at the
     * top of parent with the given bitmap as its background.
     */
    public void display(View parent, Bitmap background, int width, int height) {
        this.popupWidth = width;
        this.popupHeight = height;
        // Size and animation style are set before setContentView and showAtLocation so the first
        // layout uses them.
        applyWindowSize();
        LayoutInflater inflater = LayoutInflater.from(activity);

        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.draw_menu_popup,null);
        this.setContentView(root);
        // fillDate searches inside root_layout, so that view must contain the four date text
        // views.
        fillDate((RelativeLayout) root.findViewById(R.id.root_layout));
        buttonLayout = root.findViewById(R.id.aboverRL);
        exitButton = root.findViewById(R.id.exit);

        singleDrawButton = root.findViewById(R.id.button_single_draw);
        multipleDrawButton = root.findViewById(R.id.button_multiple_draw);
        courseButton = root.findViewById(R.id.button_course);
        dynamicButton = root.findViewById(R.id.button_dynamic);
        draftButton = root.findViewById(R.id.button_draft);

        // The data of each resolved attribute is used as a color int: accent for the normal state,
        // the darker accent for pressed.
        int normalBackColor = ThemeUtils.resolveThemeAttr(activity, R.attr.colorAccent).data;
        int pressedBackColor = ThemeUtils.resolveThemeAttr(activity,R.attr.colorAccentDark).data;
        singleDrawButton.setColorNormal(normalBackColor);
        multipleDrawButton.setColorNormal(normalBackColor);
        courseButton.setColorNormal(normalBackColor);
        dynamicButton.setColorNormal(normalBackColor);
        draftButton.setColorNormal(normalBackColor);
        singleDrawButton.setColorPressed(pressedBackColor);
        multipleDrawButton.setColorPressed(pressedBackColor);
        courseButton.setColorPressed(pressedBackColor);
        dynamicButton.setColorPressed(pressedBackColor);
        draftButton.setColorPressed(pressedBackColor);

        // Each icon is tinted with the theme foreground color so it stands out against the accent
        // background.
        Drawable singleDrawDrawable = activity.getResources().getDrawable(R.drawable.ic_white_pin);
        DrawableCompat.setTint(singleDrawDrawable,ThemeUtils.resolveThemeAttr(activity,R.attr.colorForeground).data);
        singleDrawButton.setImageDrawable(singleDrawDrawable);
        Drawable multipleDrawDrawable = activity.getResources().getDrawable(R.drawable.ic_group_white);
        DrawableCompat.setTint(multipleDrawDrawable,ThemeUtils.resolveThemeAttr(activity,R.attr.colorForeground).data);
        multipleDrawButton.setImageDrawable(multipleDrawDrawable);
        Drawable courseDrawable = activity.getResources().getDrawable(R.drawable.play_back);
        DrawableCompat.setTint(courseDrawable,ThemeUtils.resolveThemeAttr(activity,R.attr.colorForeground).data);
        courseButton.setImageDrawable(courseDrawable);
        Drawable dynamicDrawable = activity.getResources().getDrawable(R.drawable.ic_white_place);
        DrawableCompat.setTint(dynamicDrawable,ThemeUtils.resolveThemeAttr(activity,R.attr.colorForeground).data);
        dynamicButton.setImageDrawable(dynamicDrawable);
        Drawable draftDrawable = activity.getResources().getDrawable(R.drawable.ic_white_description);
        DrawableCompat.setTint(draftDrawable,ThemeUtils.resolveThemeAttr(activity,R.attr.colorForeground).data);
        draftButton.setImageDrawable(draftDrawable);

        picImage = root.findViewById(R.id.imageView_pic);
        moreDrawView = root.findViewById(R.id.more_draw_idea_view);

        singleDrawButton.setOnClickListener(this);
        multipleDrawButton.setOnClickListener(this);
        courseButton.setOnClickListener(this);

        dynamicButton.setOnClickListener(this);
        draftButton.setOnClickListener(this);
        picImage.setOnClickListener(this);
        moreDrawView.setOnClickListener(this);
        // The exit icon only starts the hide sequence; the dismiss itself is scheduled later by
        // hideButtons.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    hideButtons(buttonLayout);
                }
            }
        });

        // Items are made invisible and their staggered entry is scheduled before the window is
        // shown, so none appears at its final place first.
        showButtons(buttonLayout);

        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), background));
        setOutsideTouchable(true);
        // A non-focusable popup takes no key focus, so key events such as back stay with the
        // activity.
        setFocusable(false);
        // Clipping disabled lets the window be placed beyond the screen bounds.
        setClippingEnabled(false);
        showAtLocation(parent, Gravity.TOP, 0, 0);

        // Called last because loadAdImage needs picImage and moreDrawView bound above.
        loadAdImage();
    }

    /**
     * The day view gets the day of month and the year view the year, while month and weekday come
     * from string arrays indexed by zero-based values. For example, Calendar.MONTH is 2 in March
     * and DAY_OF_WEEK is 1 on Sunday, so entry 2 of R.array.month and entry 0 of R.array.weekend
     * are shown; the arrays need twelve and seven entries.
     */
    private void fillDate(View view) {
        TextView daily = view.findViewById(R.id.day);
        TextView monthly = view.findViewById(R.id.month);
        TextView yearly = view.findViewById(R.id.year);
        TextView weekend = view.findViewById(R.id.weekend);
        Calendar calendar = Calendar.getInstance();
        String dayString = calendar.get(Calendar.YEAR) + "";
        int month = calendar.get(Calendar.MONTH);
        String monthString = calendar.get(Calendar.DAY_OF_MONTH) + "";
        int weekendValue = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        daily.setText(monthString);
        monthly.setText(activity.getResources().getStringArray(R.array.month)[month]);
        yearly.setText(dayString);
        weekend.setText(activity.getResources().getStringArray(R.array.weekend)[weekendValue]);
    }

    /**
     * Applies the stored size and the popupAnimation window animation style.
     */
    private void applyWindowSize() {
        setAnimationStyle(R.style.popupAnimation);
        setWidth(popupWidth);
        setHeight(popupHeight);
    }

    /**
     * 隐藏菜单时用的动画
     */
    private void hideButtons(ViewGroup buttonLayout) {
        // Items leave in reverse order: item i is posted after (4 - i) * 30 ms, so the fifth
        // starts at once and the first after 120 ms. The exit icon animates once, from 90 back to
        // 0 over 100 ms.
        for (int i = 0; i < 5; i++) {
            View item = buttonLayout.getChildAt(i);
            if (i==0){
                ObjectAnimator animator = ObjectAnimator.ofFloat(exitButton,StringDecrypter.decrypt(""),new float[]{90.0f,0.0f});
                animator.setDuration(100);
                animator.start();
            }
            item.setOnClickListener(this);
            ShowItemRunnable runnable = new ShowItemRunnable(this, item);
            //依次延迟隐藏各项
            handler.postDelayed(runnable, (5 - i - 1) * 30);
            // The dismiss is tied to the child with id button_single_draw_layout; at index i it
            // fires (5 - i) * 30 + 150 ms later, for example 300 ms at index 0. If no child has
            // that id, this method never dismisses the popup.
            if (item.getId() == R.id.button_single_draw_layout) {
                //单人绘画项隐藏后，dismiss PopupWindow
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, (5 - i) * 30 + 150);
            }
        }
    }

    /**
     * Lets other code close the menu with the hide animation; it does nothing before display has
     * bound the layout or while the window is not showing.
     */
    public void collapse(){
        if (buttonLayout == null){
            return;
        }
        if (isShowing()){
            hideButtons(buttonLayout);
        }
    }

    /**
     * Opens the screen for the clicked id, then dismisses the popup if it is showing; an id not
     * listed still dismisses. Only the ad branch can return early and leave the popup open.
     */
    private void onMenuItemClick(View item) {
        switch (item.getId()) {
            case R.id.button_multiple_draw: {
                Intent intent = new Intent(activity, MPRoomListActivity.class);
                activity.startActivity(intent);
                break;
            }
            case R.id.button_course: {
                CourseSquareActivity.start(activity);
                break;
            }
            case R.id.button_dynamic: {
                PublishLauncher.startPublishBlank(activity);
                break;
            }
            case R.id.more_draw_idea_view: {
                DrawIdeaActivity.start(activity);
                break;
            }
            case R.id.imageView_pic: {
                // While the flag is false, taps on the ad are ignored; it resets 400 ms after an
                // accepted tap, so a quick double tap opens the link once.
                if (!adClickEnabled) return;
                DrawIdeaAd ad = Dictionary.INSTANCE.getDrawIdeaAd();
                // An ad without an open URL returns here, so the popup stays open.
                if (ad != null && !TextUtils.isEmpty(ad.getOpenUrl())) {
                    adClickEnabled = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adClickEnabled = true;
                        }
                    }, 400);
                    // Type 1 URLs go to the deep-link handler; any other type only shows a toast.
                    if (ad.getType() == 1) {
                        try {
                            // Exceptions from parsing or opening the link are swallowed, and the
                            // popup still dismisses below.
                            DeepLinkHandler.openUriSimple(activity, Uri.parse(ad.getOpenUrl()), net.evretro.hsj.enums.VerifyLinkSource.NONE);
                        } catch (Exception e) {
                            //打开失败时忽略
                        }
                    } else {
                        ToastHelper.show(StringDecrypter.decrypt(""));
                    }
                } else {
                    return;
                }
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Shared with the ad click branch above; it starts true so the first tap is accepted.
     */
    private boolean adClickEnabled = true;

    /**
     * With no ad, both views keep their layout defaults. Otherwise moreDrawView shows only when
     * the ad asks for it, and picImage is hidden without an image URL or loaded asynchronously
     * with rounded corners.
     */
    private void loadAdImage() {
        final DrawIdeaAd ad = Dictionary.INSTANCE.getDrawIdeaAd();
        if (ad == null) {
            return;
        }
        moreDrawView.setVisibility(ad.isShowMore() ? View.VISIBLE : View.GONE);
        try {
            if (TextUtils.isEmpty(ad.getImageUrl())) {
                picImage.setVisibility(View.GONE);
            } else {
                final int padding = DeviceUtils.dpToPx(14.0f);
                // The image fills the screen width minus 14 dp on each side and keeps the bitmap's
                // aspect ratio. For example, on a 1080 px wide screen where 14 dp is 42 px,
                // contentWidth is 996, and a 600 x 300 bitmap is shown at 996 x 498.
                final int contentWidth = AppState2.screenWidth - padding * 2;
                GlideUtil.requestWithContext(activity)
                        .asBitmap()
                        .load(ad.getImageUrl())
                        .transform(new RoundedCornersTransformation(8))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                picImage.setImageBitmap(resource);
                                picImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                // The cast requires picImage's parent to be a RelativeLayout.
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picImage.getLayoutParams();
                                lp.setMargins(padding, DeviceUtils.dpToPx(20.0f), padding, 0);
                                lp.width = contentWidth;
                                lp.height = (int) (resource.getHeight() * (contentWidth * 1.0f / resource.getWidth()));
                                picImage.setLayoutParams(lp);
                            }
                        });
            }
        } catch (GlideUtil.GlideException e) {
            // A Glide failure from requestWithContext is only logged, and the image keeps its
            // default state.
            e.printStackTrace();
        }

    }

    /**
     * 显示菜单时用到的动画
     */
    private void showButtons(ViewGroup buttonLayout) {
        // Each of the first five children is made invisible now and after i * 50 ms is shown and
        // animated from 600 to 0 over 400 ms with an OvershootEvaluator, so the last one starts at
        // 200 ms. The exit icon animates once, from 0 to 90 over 400 ms.
        for (int i = 0; i < 5; i++) {
            final View item = buttonLayout.getChildAt(i);
            if (i==0){
                ObjectAnimator animator = ObjectAnimator.ofFloat(exitButton,StringDecrypter.decrypt(""),new float[]{0.0f,90.0f});
                animator.setDuration(400);
                animator.start();
            }
            item.setOnClickListener(this);
            item.setVisibility(View.INVISIBLE);
            //依次延迟显示各项
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    item.setVisibility(View.VISIBLE);
                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(item, StringDecrypter.decrypt(""), new float[]{600.0f, 0.0f});
                    valueAnimator.setDuration(400);
                    OvershootEvaluator evaluator = new OvershootEvaluator();
                    evaluator.setDuration(150.0f);
                    valueAnimator.setEvaluator(evaluator);
                    valueAnimator.start();
                }
            }, i * 50);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_single_draw) {
            PaintVariables paintVariables = new PaintVariables();
            // New paint settings for the single-draw screen: load mode 1, fix-draft off and active
            // id -1.
            paintVariables.setLoadMode(1).setFixDraft(false).setActiveId(-1).setActiveName("");
            if (idea!= null){
                PaintActivity.launchWithIdea(activity,null,paintVariables,idea);
            }else {
                PaintActivity.launch(activity,null,paintVariables);
            }
            TalkingDataSDK.onEvent(activity, StringDecrypter.decrypt(""), 0.0, null);
            if (isShowing()) {
                dismiss();
            }
        } else if (v.getId() == R.id.button_draft) {
            DraftActivity.start(activity);
            TalkingDataSDK.onEvent(activity, StringDecrypter.decrypt(""), 0.0, null);
            if (isShowing()) { //隐藏菜单
                dismiss();
            }
        } else if (v.getId() == R.id.button_course){
            //课程广场
            TalkingDataSDK.onEvent(activity,StringDecrypter.decrypt(""),0.0,null);
            onMenuItemClick(v);
        } else{
            if (v.getId() == R.id.button_multiple_draw) {
                TalkingDataSDK.onEvent(activity, StringDecrypter.decrypt(""), 0.0, null);
            } else if (v.getId() == R.id.button_dynamic) {
                TalkingDataSDK.onEvent(activity, StringDecrypter.decrypt(""), 0.0, null);
            }
            // Only multiple draw, dynamic and the views not matched above reach this login check.
            if (AppState2.currentUser.hasLogin()) { //如果已经登录
                onMenuItemClick(v);
            } else {
                //提醒登录
                LoginGuard.redirectIfNotLoggedIn(activity);
                if (isShowing()) { //隐藏菜单
                    dismiss();
                }
            }

        }
    }

}
