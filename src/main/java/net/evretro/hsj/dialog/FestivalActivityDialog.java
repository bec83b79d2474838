/*
 * Shows a full-screen dialog whose content is a remote background image with invisible tap areas
 * laid over it. onCreateView binds views, then readArguments either dismisses when no model
 * arrived or lets loadBackground fetch the image through Glide. When the drawable is ready, its
 * intrinsic size drives layoutImage, which fits and centers the image and passes its on-screen
 * rectangle to placeButtons, where each model button item becomes a hotspot View scaled to that
 * rectangle. A hotspot tap may open a web page and then dismisses; on dismissal after a successful
 * load, the model's id is added to the shown-id list and saved to preferences.
 */
package net.evretro.hsj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.FestivalActivityModel;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

import app.util3.JsonUtils;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;

import app.AppState2;

public class FestivalActivityDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String PARAM_MODEL =
            TextCodec.decryptText("");
    /**
     * Argument key for a JSON list of integer ids, parsed in loadBackground and extended by
     * saveShownId.
     */
    private static final String PARAM_IDS =
            TextCodec.decryptText("");
    public FestivalActivityModel model;
    public FrameLayout rootLayout;
    public TextView loadingText;
    public ImageView imageView;
    /**
     * Placeholders until onResourceReady stores the drawable's intrinsic size; layoutImage is only
     * reached after that.
     */
    public int imageWidth = 1;
    public int imageHeight = 1;
    public int radius = DisplayUtils.dpToPx(25);
    /**
     * Gates both re-layout on configuration change and saving the shown id, so a failed or skipped
     * load records nothing.
     */
    public boolean imageLoaded = false;
    public String shownIdsJson;
    /**
     * Stays null when no id JSON was passed; saveShownId then starts a new list.
     */
    public ArrayList<Integer> shownIds = null;
    /**
     * Hotspots currently in rootLayout, kept so placeButtons can remove them before adding a fresh
     * set.
     */
    public ArrayList<View> buttonViews = new ArrayList<>();


    private void onButtonClick(View buttonView, View buttonArea) {
        // Disabled first so a second tap before dismissal cannot launch again.
        buttonView.setEnabled(false);
        final int buttonType = (Integer) buttonView.getTag();
        switch (buttonType) {
            // Type 1 opens the link stored under the R.id.html tag in WebViewActivity, only when
            // that tag holds a String; other types just dismiss.
            case 1:
                if (buttonView.getTag(R.id.html) instanceof String) {
                    String link = (String) buttonView.getTag(R.id.html);
                    WebViewActivity.launch(getContext(), "", link);
                }
                break;
        }
        dismiss();
    }


    // 按图片宽高比在屏幕内缩放并居中，再按显示区域摆放按钮
    public void layoutImage() {
        Rect rootRect = DeviceUtils.getRelativeRect(rootLayout, rootLayout.getRootView());

        Rect displayRect = new Rect();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();

        // Bounds are four fifths of screen width and two thirds of root height, each reduced to
        // one half when DeviceUtils.isDefaultAppName() is true.
        int maxWidth = AppState2.screenWidth * 4 / 5;
        int maxHeight = rootRect.height() * 2 / 3;

        if (DeviceUtils.isDefaultAppName()) {
            maxWidth = AppState2.screenWidth / 2;
            maxHeight = rootRect.height() / 2;
        }

        int displayWidth = maxWidth;
        int displayHeight = maxHeight;

        // Wider than tall: fit the height at two thirds of root height, then clamp the width. E.g.
        // screen 2000, root height 1000, image 1600x900, isDefaultAppName false: height 666, width
        // 666/900*1600 = 1184, under 1600, so kept.
        if (AppState2.screenWidth > rootRect.height()) {
            displayHeight = rootRect.height() * 2 / 3;
            displayWidth = (int) (displayHeight * 1f / imageHeight * imageWidth);
            if (displayWidth > maxWidth) {
                displayWidth = maxWidth;
                displayHeight = (int) (displayWidth * 1f / imageWidth * imageHeight);
            }
        } else {
            // Otherwise fit the width first, then clamp the height. E.g. screen 1000, root height
            // 2000, image 500x1000: width 800 gives height 1600, over the 1333 limit, so height
            // 1333 and width 666.
            displayWidth = maxWidth;
            displayHeight = (int) (displayWidth * 1f / imageWidth * imageHeight);
            if (displayHeight > maxHeight) {
                displayHeight = maxHeight;
                displayWidth = (int) (displayHeight * 1f / imageHeight * imageWidth);
            }
        }

        layoutParams.width = displayWidth;
        layoutParams.height = displayHeight;
        // Equal margins center the box: in the first example the left margin is (2000-1184)/2 =
        // 408 and the top margin (1000-666)/2 = 167; displayRect then holds that box in rootLayout
        // coordinates.
        layoutParams.leftMargin = (AppState2.screenWidth - displayWidth) / 2;
        layoutParams.rightMargin = (AppState2.screenWidth - displayWidth) / 2;
        layoutParams.topMargin = (rootRect.height() - displayHeight) / 2;
        layoutParams.bottomMargin = (rootRect.height() - displayHeight) / 2;

        displayRect.left = layoutParams.leftMargin;
        displayRect.top = layoutParams.topMargin;
        displayRect.right = displayRect.left + layoutParams.width;
        displayRect.bottom = displayRect.top + layoutParams.height;

        placeButtons(displayRect);
    }

    public final void bindViews(View rootView) {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.ll_panel);
        loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
        imageView = (ImageView) rootView.findViewById(R.id.html);
    }

    public final void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            model = (FestivalActivityModel) arguments.getParcelable(PARAM_MODEL);
            shownIdsJson = arguments.getString(PARAM_IDS);
        }
        // Returning here skips the image request, so imageLoaded stays false and onDismiss saves
        // nothing.
        if (model == null) {
            dismiss();
            return;
        }
        loadBackground();
    }

    public final void loadBackground() {
        if (!TextUtils.isEmpty(shownIdsJson)) {
            shownIds = JsonUtils.parseList(shownIdsJson, Integer.class);
        }
        // The loading text stays until onResourceReady hides it; the request gives up after 5000
        // ms.
        loadingText.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions().timeout(5000);
        try {
            GlideUtil.requestWithContext(getContext()).load(model.getBackgroundUrl())
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                                                    @NonNull Target<Drawable> target, boolean isFirstResource) {
                            // A load failure shows a toast and closes the dialog; returning false
                            // leaves Glide's normal failure handling in place.
                            ToastHelper.show(TextCodec.decryptText(""));
                            dismiss();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                                       Target<Drawable> target, @NonNull DataSource dataSource,
                                                       boolean isFirstResource) {
                            // Returning true once the fragment has lost its context marks the
                            // event handled, so Glide does not set the drawable into imageView.
                            if (getContext() == null) {
                                return true;
                            }
                            loadingText.setVisibility(View.GONE);
                            imageWidth = resource.getIntrinsicWidth();
                            imageHeight = resource.getIntrinsicHeight();
                            imageLoaded = true;
                            layoutImage();
                            return false;
                        }
                    }).into(imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    public final void placeButtons(Rect displayRect) {
        // Old hotspots go first so a re-layout after a configuration change does not stack
        // duplicates.
        if (buttonViews.size() > 0) {
            for (int i = 0; i < buttonViews.size(); i++) {
                View buttonArea = buttonViews.get(i);
                if (buttonArea != null) {
                    rootLayout.removeView(buttonArea);
                }
            }
            buttonViews.clear();
        }
        if (model != null) {
            ArrayList<FestivalActivityModel.ButtonItem> buttonItems = model.getButtons();
            if (buttonItems != null && buttonItems.size() > 0) {
                for (int i = 0; i < buttonItems.size(); i++) {
                    FestivalActivityModel.ButtonItem buttonItem = buttonItems.get(i);
                    // Coordinates are fractions of the displayed image: x1,y1 is the top-left
                    // corner and x2,y2 the bottom-right.
                    float x1 = buttonItem.getX1();
                    float y1 = buttonItem.getY1();
                    float x2 = buttonItem.getX2();
                    float y2 = buttonItem.getY2();
                    View buttonArea = new View(getContext());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // With the 1184x666 box at 408,167 and an item spanning x 0.25 to 0.75 and y
                    // 0.8 to 0.9: width 592, height 66, left 408+296 = 704, top 167+532.8
                    // truncated to 699.
                    layoutParams.width = (int) (displayRect.width() * (x2 - x1));
                    layoutParams.height = (int) (displayRect.height() * (y2 - y1));
                    layoutParams.leftMargin = (int) (displayRect.left + displayRect.width() * x1);
                    layoutParams.topMargin = (int) (displayRect.top + displayRect.height() * y1);
                    rootLayout.addView(buttonArea, layoutParams);
                    buttonViews.add(buttonArea);
                    // The default tag holds the type that onButtonClick casts to Integer; the
                    // R.id.html tag holds the link.
                    buttonArea.setTag(buttonItem.getType());
                    buttonArea.setTag(R.id.html, buttonItem.getLink());
                    bindButtonClick(buttonArea);
                }
            }
        }
    }

    public final void saveShownId() {
        int shownId = model.getId();
        if (shownIds == null) {
            shownIds = new ArrayList<>();
        }
        // Each id is added once, so showing the same model again does not grow the list.
        if (!shownIds.contains(shownId)) {
            shownIds.add(shownId);
        }
        // The whole list, including ids parsed from the arguments, is written back as one JSON
        // string.
        AppPreferences.setStringValueB(JsonUtils.toJsonString(shownIds));
    }

    public final void bindButtonClick(View view) {
        view.setOnClickListener((buttonArea) -> {
            onButtonClick(view, buttonArea);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout depends on the drawable's size, so it is redone only after a load, posted 250 ms
        // later on the root layout.
        if (imageLoaded) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutImage();
                }
            }, 250);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_festival_activity, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        bindViews(view);
        // Must follow bindViews because loadBackground uses loadingText and imageView.
        readArguments();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Saving only after a load also keeps saveShownId from reading a model that readArguments
        // found missing.
        if (imageLoaded) {
            saveShownId();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT makes rootLayout span the window, the area layoutImage centers the
                // image in.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
