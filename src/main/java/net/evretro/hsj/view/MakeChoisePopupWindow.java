/*
 * Shows a full-screen creation menu as a popup, with a snapshot bitmap as its background: five
 * floating action buttons, a promotional banner and a grid of up to four idea entries. showPopup
 * inflates the layout, binds the fields, tints the buttons from theme attributes and routes the
 * clicks of the buttons, banner, idea button and grid items to onClick. It then animates the menu
 * in with showButtons, shows the window, and finally loads the banner with showAdBanner. onClick
 * launches the paint and draft screens directly and sends other ids to handleButtonClick, which
 * requires a logged-in user for all but the publish button. hideButtons runs the exit animation
 * and dismisses on a delay, using the shared handler.
 */
package net.evretro.hsj.view;


import app.AppState2;
import net.evretro.hsj.theme.ThemeUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.clans.fab.FloatingActionButton;
import com.ruffian.library.widget.RFrameLayout;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.CourseSquareActivity;
import net.evretro.hsj.activities.DraftActivity;
import net.evretro.hsj.activities.DrawIdeaActivity;
import net.evretro.hsj.activities.MPRoomListActivity;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.managers.CantScrollGridManager;
import net.evretro.hsj.model.DrawIdeaAd;
import net.evretro.hsj.model.MakeChoiceDrawIdeaModel;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;

import app.RoundedCornersTransformation;
import app.draft.db.DeepLinkHandler;
import app.collect.LoginGuard;
import app.collect.PublishLauncher;
import app.text.TextCodec;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

/**
 * Acts as the click listener for every interactive child view, so all navigation goes through
 * onClick and handleButtonClick.
 */
public class MakeChoisePopupWindow extends PopupWindow implements View.OnClickListener {

    public FloatingActionButton paintFab;
    public FloatingActionButton roomFab;

    public FloatingActionButton squareFab;
    public FloatingActionButton teamFab;
    public FloatingActionButton draftFab;
    /**
     * 图片
     */
    public ImageView adImage;
    public Activity activity;
    public LinearLayout menuLayout;
    public ImageView menuToggle;

    public ViewGroup adContainer;
    public ViewGroup buttonGroup;

    public View drawIdeaButton;
    public RecyclerView ideaList;
    public DrawIdeaAdapter adapter;
    /**
     * Taken from Dictionary in showPopup and read by the adapter on each bind; getItemCount caps
     * the visible entries at four.
     */
    public ArrayList<MakeChoiceDrawIdeaModel> drawIdeaModels;
    /**
     * Its width is read after layout in onBindViewHolder to cap the width of each idea name.
     */
    public View overlayView;
    public View extraView;
    /**
     * Stored by showPopup just before applyPopupSize reads it along with popupHeight, so the
     * window size always reflects the latest call.
     */
    public int popupWidth;
    public int popupHeight;
    public final String placeholder = TextCodec.decryptText("");
    /**
     * When non-null, the paint button passes it to PaintActivity.launchWithIdea instead of the
     * plain launch.
     */
    public DrawIdea selectedIdea;
    /**
     * Created on the constructing thread; it runs the staggered button animations and the delayed
     * dismiss posted by hideButtons.
     */
    public Handler handler = new Handler();
    /**
     * Debounce flag for the banner: cleared on a banner tap and set back to true 400 ms later, so
     * repeat taps in that window do nothing.
     */
    public boolean adClickable = true;

    /**
     * Only stores the activity; views and content are bound later by showPopup.
     */
    public MakeChoisePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * menuLayout is bound only in showPopup, so before the first show this returns without
     * animating.
     */
    public void hideMenuIfShowing() {
        if (menuLayout == null) return;
        if (isShowing()) {
            hideButtons(menuLayout);
        }
    }

    /**
     * Plays the exit animation in reverse order. Child i starts after (5 - i - 1) * 30 ms, so the
     * fifth child starts at 0 ms and the first at 120 ms. Each child moves from 0 to 600 over 200
     * ms and is then hidden. The layout must have at least five children.
     */
    public final void hideButtons(final ViewGroup viewGroup) {
        for (int i = 0; i < 5; i++) {
            final View child = viewGroup.getChildAt(i);
            if (i == 0) {//icon
                // Runs once per call and turns the toggle back from 90 to 0 over 100 ms, mirroring
                // the 0 to 90 turn in showButtons.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(menuToggle, TextCodec.decryptText(""), 90f, 0f);
                objectAnimator.setDuration(100);
                objectAnimator.start();
            }
            // Keeps this class as the listener, so a tap on a button during the exit still reaches
            // onClick.
            child.setOnClickListener(this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Made visible before animating, because showButtons or an earlier exit may
                    // have left the child invisible.
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator animator = ObjectAnimator.ofFloat(child, TextCodec.decryptText(""), 0f, 600f);
                    animator.setDuration(200);
                    OvershootEvaluator evaluator = new OvershootEvaluator();
                    evaluator.setDuration(100f);
                    animator.setEvaluator(evaluator);
                    animator.start();
                    // Attached right after start; the end callback still fires because the
                    // animation runs on later frames.
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hides the child once it reaches its end offset; showButtons sets it
                            // invisible again and animates it back.
                            child.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }, (5 - i - 1) * 30);

            // dismiss once the last button has finished animating out
            if (child.getId() == R.id.actionButton) {
                // The dismiss delay is (5 - i) * 30 + 150 ms for the child with this id; if that
                // child is at index 0, this is 300 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MakeChoisePopupWindow.this.dismiss();
                    }
                }, (5 - i) * 30 + 150);
            }
        }

    }

    /**
     * Dispatch order: paint and draft launch without a login check, publish skips the check as
     * well, and every other id needs a logged-in user. Each recognised button logs an analytics
     * event with value 0.0 before acting.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.paint_image_fab) {
            PaintVariables paintVariables = new PaintVariables();
            // Paint session settings: load mode 1, no fixed draft, active id -1 and an empty
            // active name.
            paintVariables.setLoadMode(1)
                    .setFixDraft(false).setActiveId(-1)
                    .setActiveName("");
            if (selectedIdea != null) {
                PaintActivity.launchWithIdea(activity, null, paintVariables, selectedIdea);
            } else {
                PaintActivity.launch(activity, null, paintVariables);
            }
            TalkingDataSDK.onEvent(activity, TextCodec.decryptText(""), 0.0, null);
            if (isShowing()) {
                dismiss();
            }
        } else if (view.getId() == R.id.fab_draft) {
            DraftActivity.launch(activity, 0);
            TalkingDataSDK.onEvent(activity, TextCodec.decryptText(""), 0.0, null);
            if (isShowing()) {
                dismiss();
            }
        } else if (view.getId() == R.id.fab_publish) {
            // The publish button goes straight to handleButtonClick, so course square opens even
            // for a logged-out user.
            TalkingDataSDK.onEvent(activity, TextCodec.decryptText(""), 0.0, null);
            handleButtonClick(view);
        } else {
            // Covers the remaining buttons, the banner, the idea button and the grid items; only
            // the team and room buttons log an event here.
            if (view.getId() == R.id.fab_team) {
                TalkingDataSDK.onEvent(activity, TextCodec.decryptText(""), 0.0, null);
            } else if (view.getId() == R.id.fab_create) {
                TalkingDataSDK.onEvent(activity, TextCodec.decryptText(""), 0.0, null);
            }
            // A logged-out user is sent to the login flow and the popup closes; otherwise
            // handleButtonClick navigates and dismisses.
            if (AppState2.currentUser.hasLogin()) {
                handleButtonClick(view);
            } else {
                LoginGuard.redirectIfNotLoggedIn(activity);
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    /**
     * Routes a click by view id and then dismisses the popup if it is still showing. The banner
     * case is the exception: it returns early, leaving the popup open, when debounced or when
     * there is no ad or link.
     */
    public final void handleButtonClick(View view) {
        switch (view.getId()) {
            case R.id.fab_create:
                Intent intent = new Intent(activity, MPRoomListActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.fab_publish:
                CourseSquareActivity.start(activity);

                break;
            case R.id.advertisement:
                // The early returns skip the analytics event and the dismiss below.
                if (!adClickable) return;
                DrawIdeaAd drawIdeaAd = Dictionary.INSTANCE.getDrawIdeaAd();
                if (drawIdeaAd == null || TextUtils.isEmpty(drawIdeaAd.getOpenUrl())) return;
                TalkingDataSDK.onEvent(activity, TextCodec.decryptText(""), 0.0, null);
                adClickable = false;
                // A fresh Handler on the current thread restores adClickable 400 ms later; the
                // dismiss still happens at the end of this method.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adClickable = true;
                    }
                }, 400);
                // Type 1 opens the link through the deep-link handler, and any exception from
                // parsing or opening is swallowed; any other type only shows a toast.
                if (drawIdeaAd.getType() == 1) {
                    try {
                        DeepLinkHandler.openUriSimple(activity, Uri.parse(drawIdeaAd.getOpenUrl()), VerifyLinkSource.DRAWIDEA);
                    } catch (Exception e) {
                        // an unparseable or unsupported link is ignored
                    }
                } else {
                    ToastHelper.showToast(TextCodec.decryptText(""));
                }
                break;
            case R.id.shuyishu:
                TalkingDataSDK.onEvent(activity, TextCodec.decryptText(""), 0.0, null);
                DrawIdeaActivity.start(activity, TextCodec.decryptText(""));
                break;
            case R.id.fab_team:
                PublishLauncher.startPublishBlank(activity);
                break;
            case R.id.drawidea:
                // The tag is the model set in onBindViewHolder; a different tag or an empty link
                // leaves only the dismiss.
                if (view.getTag() instanceof MakeChoiceDrawIdeaModel) {
                    MakeChoiceDrawIdeaModel model = (MakeChoiceDrawIdeaModel) view.getTag();
                    if (!TextUtils.isEmpty(model.getLinkUrl())) {
                        DeepLinkHandler.openUriString(activity, model.getLinkUrl(), "", VerifyLinkSource.DRAWIDEA);
                    }
                }
                break;
            default:
                break;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Reads the current ad from Dictionary and stops when there is none or its end time has
     * passed. An empty end time, or one that fails to parse, counts as not ended. It relies on
     * drawIdeaButton, adImage and buttonGroup having been bound by showPopup, which calls it last.
     */
    public final void showAdBanner() {
        DrawIdeaAd draw_idea_ad = Dictionary.INSTANCE.getDrawIdeaAd();
        if (draw_idea_ad == null) return;
        boolean ended = false;
        SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""));
        String time = draw_idea_ad.getEndTime();
        if (!TextUtils.isEmpty(time)) {
            Date date;
            try {
                date = format.parse(time);
                if (date != null) {
                    // The end time is compared as an absolute instant, so the result depends on
                    // how the parsed pattern handles the device time zone.
                    ended = (System.currentTimeMillis() > date.getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (ended) return;
        // Set before the image check, so the idea button follows isShowMore even when the ad has
        // no image.
        drawIdeaButton.setVisibility(draw_idea_ad.isShowMore() ? View.VISIBLE : View.GONE);
        try {
            if (!TextUtils.isEmpty(draw_idea_ad.getImageUrl())) {
                int padding = DeviceUtils.dpToPx(20);
                // Example at density 3 on a 1080 px screen: the padding is 60 px, so the width is
                // 1080 - 120 = 960.
                final int width = AppState2.screenWidth - padding * 2;
                adImage.setVisibility(View.VISIBLE);
                GlideUtil.requestWithActivity(activity).asBitmap().load(draw_idea_ad.getImageUrl())
                        .transform(new RoundedCornersTransformation(8))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                adImage.setImageBitmap(resource);
                                adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                // The cast requires buttonGroup to sit in a RelativeLayout; its
                                // margins put the banner 20 dp from each side and 18 dp from the
                                // top.
                                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) buttonGroup.getLayoutParams();
                                ll.setMargins(padding, DisplayUtils.dpToPx(18), padding, 0);
                                ll.width = width;
                                // Keeps the bitmap's aspect ratio: a 640 x 200 bitmap at width 960
                                // gives 200 * 1.5 = 300 px.
                                ll.height = (int) (resource.getHeight() * (width * 1.0f / resource.getWidth()));
                                buttonGroup.setLayoutParams(ll);

                                // The image takes the same size as buttonGroup, so the two stay
                                // aligned.
                                ViewGroup.LayoutParams adnl = adImage.getLayoutParams();
                                adnl.width = width;
                                adnl.height = ll.height;
                                adImage.setLayoutParams(adnl);
                            }
                        });
            }
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads popupWidth and popupHeight, so those fields must be set before this is called, as
     * showPopup does.
     */
    public final void applyPopupSize() {
        setAnimationStyle(2131886425);
        setWidth(popupWidth);
        setHeight(popupHeight);
    }

    /**
     * Order matters: the size fields come first, then the view lookups, tinting, listeners and
     * grid setup. The entry animation is posted before showAtLocation and runs once the window is
     * up; the banner loads last, because it sizes views that are bound here.
     */
    public void showPopup(View anchor, Bitmap oldBmpForPaint, int popupWidth, int popupHeight) {
        this.popupWidth = popupWidth;
        this.popupHeight = popupHeight;
        applyPopupSize();
        RelativeLayout popupContentView = (RelativeLayout)
                LayoutInflater.from(activity).inflate(2131493513, null);
        setContentView(popupContentView);
        overlayView = popupContentView.findViewById(R.id.fl_overlay);
        menuLayout = popupContentView.findViewById(R.id.ll_menu);
        menuToggle = popupContentView.findViewById(R.id.toggle_menu_button);
        adContainer = popupContentView.findViewById(com.meishu.sdk.R.id.ad_container);
        buttonGroup = popupContentView.findViewById(R.id.button_group);
        paintFab = popupContentView.findViewById(R.id.paint_image_fab);
        roomFab = popupContentView.findViewById(R.id.fab_create);
        squareFab = popupContentView.findViewById(R.id.fab_publish);
        teamFab = popupContentView.findViewById(R.id.fab_team);
        draftFab = popupContentView.findViewById(R.id.fab_draft);
        ideaList = popupContentView.findViewById(R.id.idea_list);
        View indicator = popupContentView.findViewById(R.id.idea_indicator);
        // The indicator is shown only when the newest idea id is non-empty and differs from the
        // stored viewed value; otherwise it keeps its layout default.
        String viewedIdea = AppPreferences.getStringByKey(TextCodec.decryptText(""), "");
        Dictionary dictionary = Dictionary.INSTANCE;

        String draw_idea_newest = dictionary.getIdeaNewest();
        if (!TextUtils.isEmpty(draw_idea_newest)) {
            if (!draw_idea_newest.equals(viewedIdea)) {
                indicator.setVisibility(View.VISIBLE);
            }
        }
        //选择颜色

        int colorPrimary = ThemeUtils.resolveThemeAttr(activity, 2130969356).data;
        int colorAccent = ThemeUtils.resolveThemeAttr(activity, 2130969357).data;
        paintFab.setColorNormal(colorPrimary);
        roomFab.setColorNormal(colorPrimary);
        squareFab.setColorNormal(colorPrimary);
        teamFab.setColorNormal(colorPrimary);
        draftFab.setColorNormal(colorPrimary);

        paintFab.setColorPressed(colorAccent);
        roomFab.setColorPressed(colorAccent);
        squareFab.setColorPressed(colorAccent);
        teamFab.setColorPressed(colorAccent);
        draftFab.setColorPressed(colorAccent);

        Drawable paintFabDrawable = activity.getResources().getDrawable(2131624222);
        DrawableCompat.setTint(paintFabDrawable, ThemeUtils.resolveThemeAttr(activity, 2130969358).data);
        paintFab.setImageDrawable(paintFabDrawable);
        Drawable roomFabDrawable = activity.getResources().getDrawable(2131624219);
        DrawableCompat.setTint(roomFabDrawable, ThemeUtils.resolveThemeAttr(activity, 2130969358).data);
        roomFab.setImageDrawable(roomFabDrawable);
        Drawable squareFabDrawable = activity.getResources().getDrawable(2131624133);
        DrawableCompat.setTint(squareFabDrawable, ThemeUtils.resolveThemeAttr(activity, 2130969358).data);
        squareFab.setImageDrawable(squareFabDrawable);
        Drawable teamFabDrawable = activity.getResources().getDrawable(2131624221);
        DrawableCompat.setTint(teamFabDrawable, ThemeUtils.resolveThemeAttr(activity, 2130969358).data);
        teamFab.setImageDrawable(teamFabDrawable);
        Drawable draftFabDrawable = activity.getResources().getDrawable(2131624217);
        DrawableCompat.setTint(draftFabDrawable, ThemeUtils.resolveThemeAttr(activity, 2130969358).data);
        draftFab.setImageDrawable(draftFabDrawable);

        adImage = popupContentView.findViewById(R.id.advertisement);
        extraView = popupContentView.findViewById(R.id.empty_create_entry);

        drawIdeaButton = popupContentView.findViewById(R.id.shuyishu);
        paintFab.setOnClickListener(this);
        roomFab.setOnClickListener(this);
        squareFab.setOnClickListener(this);
        teamFab.setOnClickListener(this);
        draftFab.setOnClickListener(this);
        adImage.setOnClickListener(this);
        drawIdeaButton.setOnClickListener(this);
        // The toggle only runs the exit animation, and only while the window is showing.
        menuToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    hideButtons(menuLayout);
                }
            }
        });

        // Scrolling is disabled both ways, so the grid shows all of its at most four items in two
        // columns at once.
        CantScrollGridManager cantScrollGridManager = new CantScrollGridManager(2, 1);
        cantScrollGridManager.setCanScrollVertically(false);
        cantScrollGridManager.setCanScrollHorizontally(false);
        ideaList.setLayoutManager(cantScrollGridManager);
        // The 16 dp gap is split into 8 dp on the inner side of each column by
        // ItemSpaceDecoration.
        ItemSpaceDecoration decoration = new ItemSpaceDecoration(2,
                DisplayUtils.dpToPx(16));
        ideaList.addItemDecoration(decoration);

        drawIdeaModels = dictionary.getDrawIdeaModels();
        adapter = new DrawIdeaAdapter();
        ideaList.setAdapter(adapter);
        showButtons(menuLayout);

        // The snapshot bitmap passed in becomes the popup background, behind the menu.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), oldBmpForPaint));

        // The popup is touchable outside but not focusable, and clipping is off so it can extend
        // past the screen bounds when shown at the top of the anchor's window.
        setOutsideTouchable(true);
        setFocusable(false);
        setClippingEnabled(false);
        showAtLocation(anchor, Gravity.TOP, 0, 0);

        showAdBanner();
    }

    /**
     * Entry animation: each child is hidden, then after i * 50 ms (0 to 200 ms) made visible and
     * moved from 600 to 0 over 400 ms. The toggle turns from 0 to 90 over the same 400 ms, and
     * hideButtons reverses these values.
     */
    public final void showButtons(final ViewGroup viewGroup) {
        for (int i = 0; i < 5; i++) {
            final View child = viewGroup.getChildAt(i);
            if (i == 0) {//icon
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(menuToggle, TextCodec.decryptText(""), 0f, 90f);
                objectAnimator.setDuration(400);
                objectAnimator.start();
            }
            child.setOnClickListener(this);
            child.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator animator = ObjectAnimator.ofFloat(child, TextCodec.decryptText(""), 600f, 0f);
                    animator.setDuration(400);
                    OvershootEvaluator evaluator = new OvershootEvaluator();
                    evaluator.setDuration(150f);
                    animator.setEvaluator(evaluator);
                    animator.start();
                }
            }, i * 50);
        }
    }

    /**
     * Binds drawIdeaModels into the grid; each item view has its model as its tag for the click
     * handler.
     */
    public class DrawIdeaAdapter extends RecyclerView.Adapter<DrawIdeaAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(activity).inflate(2131493404, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final MakeChoiceDrawIdeaModel model = drawIdeaModels.get(position);
            // The badge is reset to GONE on every bind, so a recycled holder does not keep the
            // badge of an earlier item.
            holder.badgeFrame.setVisibility(View.GONE);

            int attribute = model.getAttribute();
            // Attribute 3 shows one label with the first colour, attribute 2 another label with
            // the second colour; any other value leaves the badge hidden.
            if (attribute == 2 || attribute == 3) {
                int color = ResourceHelper.getColor(2131099691);
                if (attribute == 3) {
                    holder.tagText.setText(TextCodec.decryptText(""));
                } else {
                    color = ResourceHelper.getColor(2131099693);
                    holder.tagText.setText(TextCodec.decryptText(""));
                }
                // Passes the chosen colour to the badge frame's helper through OooOOO0, then shows
                // the badge.
                holder.badgeFrame.getHelper().OooOOO0(color);
                holder.badgeFrame.setVisibility(View.VISIBLE);
            }

            holder.nameText.setText(model.getName());
            // limit the name width so that it fits in half of the overlay next to the badge
            holder.nameText.post(new Runnable() {
                @Override
                public void run() {
                    // Falls back to the measured width when the overlay has not been laid out yet,
                    // and gives up if both are zero.
                    int left = overlayView.getWidth();
                    if(left <=0) {
                        left = overlayView.getMeasuredWidth();
                    }
                    if (left <= 0) return;
                    // Example at density 3 with a 1080 px overlay: w = (1080 - 126 - 48) / 2 =
                    // 453, ml = 60. A name wider than 387 px is narrowed to 453 - 60 - 6 = 387.
                    int w = (left - DisplayUtils.dpToPx(21) * 2 - DisplayUtils.dpToPx(16)) / 2;
                    int ow = holder.nameText.getWidth();
                    int ml = DisplayUtils.dpToPx(20);
                    if (ow > 0 && ow + ml + DisplayUtils.dpToPx(2) > w) {
                        ViewGroup.LayoutParams params = holder.nameText.getLayoutParams();
                        params.width = w - ml - DisplayUtils.dpToPx(2);
                        holder.nameText.setLayoutParams(params);
                    }
                }
            });

            // Read back by the drawidea case in handleButtonClick.
            holder.itemView.setTag(model);
        }

        /**
         * Returns 0 for a null list and caps the count at four, which fills the 2 x 2 grid.
         */
        @Override
        public int getItemCount() {
            if (drawIdeaModels == null) {
                return 0;
            } else if (drawIdeaModels.size() > 4) {
                return 4;
            } else {
                return drawIdeaModels.size();
            }
        }

        /**
         * Caches the name, badge and tag views; the constructor sends item clicks to the outer
         * onClick.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public RFrameLayout badgeFrame;
            public TextView tagText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.name);
                badgeFrame = itemView.findViewById(R.id.badge);
                tagText = itemView.findViewById(R.id.tag);
                itemView.setOnClickListener(MakeChoisePopupWindow.this);
            }
        }
    }

    /**
     * Puts half the spacing on the inner side of each column, so two columns get one full gap
     * between them and none at the outer edges.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;

        public ItemSpaceDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A view without an adapter position gives -1, and -1 % 2 is -1 in Java, so that view
            // gets the left offset.
            int position = parent.getChildAdapterPosition(view);
            if (position % spanCount == 0) {
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
            }
        }
    }
}
