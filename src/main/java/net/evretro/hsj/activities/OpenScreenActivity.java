/*
 * Shows a grid of open-screen images, either read from a cached JSON list or fetched from the
 * server, lets the user pick up to eight of them, and sends the chosen ids back to the server.
 * initData loads the list, restores the saved selection and reads the opt-in flag from the user
 * profile. toggleSelection adds or removes one screen and then refreshes the count text, the
 * confirm button and the sheet toggle. Two ScreenAdapter instances read the same selection lists:
 * the main grid shows every screen and opens the PhotoPagerAdapter viewer on tap, and the bottom
 * sheet grid shows only the selected screens. Turning the opt-in on needs a VIP id; otherwise a
 * dialog offers the VIP screen, and onActivityResult retries the request.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.theme.ThemeUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ruffian.library.widget.RImageView;
import com.yalantis.ucrop.util.EglUtils;

import java.io.File;
import java.util.ArrayList;

import net.evretro.hsj.album.view.PhotoViewPager;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.OpenScreenModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.SplashImagesResult;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.photoview.PhotoTapHandler;

import density.DensityUtil;

import app.text.TextCodec;

import app.draft.db.ApiManager;
import app.draft.db.DraftDao;

import app.gif.GifUtils;

import app.api.UserApi;

import app.theme2.ThemeDrawables;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import app.collect.SocialHelper;

import app.AppState2;
import app.ResultCallback;

public class OpenScreenActivity extends BaseActivity implements View.OnClickListener {

    public TopBar topBar;

    /**
     * Clicking this row calls updateOptIn with the opposite of the switch's current checked state;
     * bindListener sets no listener on the switch itself.
     */
    public View switchRow;

    public SwitchCompat openSwitch;

    public View festivalEntry;

    public RecyclerView mainRecycler;

    public TextView sheetToggle;

    public RecyclerView secondaryRecycler;

    public ImageView closeButton;

    /**
     * Visible only while optedIn is true; updateLayout sets its width.
     */
    public View listPanel;

    public TextView confirmButton;

    /**
     * Its visibility is what onClick checks to decide whether the sheet is open; collapsePanel
     * sets it to GONE only when the exit animation ends.
     */
    public View sheetPanel;

    /**
     * The child that is animated in and out; updateLayout sets its height to 80% of the screen
     * height.
     */
    public View sheetView;

    public TextView selectedCountText;

    public TextView actionLabel;

    /**
     * Shown only while the photo pager is visible; clicking it selects or deselects the page that
     * is currently shown.
     */
    public View selectButton;

    /**
     * Its selected state mirrors whether the current pager page's id is in selectedIds, and the
     * StateListDrawable from initView turns that state into one of two images.
     */
    public ImageView favoriteIcon;

    public PhotoViewPager photoPager;

    /**
     * Full screen list used by the main adapter, the pager and the filtering in
     * loadSavedSelection; null until the cache or the network provides it, and loadSavedSelection
     * replaces null with an empty list.
     */
    public ArrayList<OpenScreenModel> screens;
    public ScreenAdapter mainAdapter;
    public ScreenAdapter secondaryAdapter;
    public PhotoPagerAdapter photoAdapter;
    /**
     * Kept in the same order as selectedIds. The secondary adapter is given this same list object,
     * so secondaryAdapter.notifyDataSetChanged shows in-place edits.
     */
    public ArrayList<OpenScreenModel> selectedModels = new ArrayList<>();
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Ids the server last accepted, compared with selectedIds in toggleSelection to decide whether
     * there is anything new to save.
     */
    public ArrayList<Integer> savedIds = new ArrayList<>();
    /**
     * Default column counts; updateLayout overwrites both, using 5 and 6 on tablets or 3 and 4
     * otherwise.
     */
    public int mainColumns = 3;
    public int secondaryColumns = 4;
    /**
     * Gap between grid cells in pixels, used both by GridSpacingDecoration and by the item size
     * formula in ScreenAdapter.
     */
    public int spacing = DisplayUtils.dpToPx(12.0F);
    public GridSpacingDecoration mainDecoration;
    public GridSpacingDecoration secondaryDecoration;
    /**
     * Opt-in state last confirmed by the profile or by a successful request; openSwitch is set
     * ahead of a request and reset to this value when the request ends.
     */
    public boolean optedIn;
    /**
     * Upper bound on selectedIds; toggleSelection shows a toast instead of adding a ninth screen.
     */
    public final int maxSelection = 8;
    /**
     * Screen picked in the photo viewer while opted out; updateOptIn selects it once the opt-in
     * request succeeds, then clears it.
     */
    public OpenScreenModel pendingModel = null;

    /**
     * Adds a left gap only to items whose adapter position is a multiple of mainColumns, and a
     * right and top gap to every item; with 3 columns, positions 0, 3 and 6 get the left gap, so
     * each row has spacing on both outer edges and between cells.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Reads mainColumns at the time offsets are computed, so it follows whatever
            // updateLayout last set.
            int currentColumns = mainColumns;
            if (position % currentColumns == 0) {
                outRect.left = spacing;
            }
            outRect.right = spacing;
            outRect.top = spacing;
        }
    }

    /**
     * Builds both adapters before any data exists. It then uses the cached list when that list is
     * non-empty and the stored version string equals Dictionary's current open-screen version; in
     * every other case it fetches from the server. Runs after initView, whose view fields it uses.
     */
    @Override
    public void initData(Bundle bundle) {
        mainAdapter = new ScreenAdapter(this, true, mainColumns);
        secondaryAdapter = new ScreenAdapter(this, false, secondaryColumns);
        mainDecoration = new GridSpacingDecoration();
        mainRecycler.setAdapter(mainAdapter);
        secondaryRecycler.setAdapter(secondaryAdapter);
        // Built here with whatever screens holds, which can still be null; showPhoto hands the
        // pager the current list before the pager is shown.
        photoAdapter = new PhotoPagerAdapter(screens, this, null, AppState2.screenWidth, AppState2.screenHeight);
        photoPager.setAdapter(photoAdapter);

        String local = AppPreferences.getStringByKey(TextCodec.decode(""), "");
        if (!TextUtils.isEmpty(local)) {
            this.screens = JsonUtils.parseList(local, OpenScreenModel.class);
        }

        String openScreenVersion = AppPreferences.getStringByKey(TextCodec.decode(""), "");
        if (this.screens != null && !this.screens.isEmpty() && openScreenVersion.equals(Dictionary.INSTANCE.getOpenScreenVersion())) {
            // The saved selection is restored before setScreens so that the first bind already
            // shows the right check marks.
            loadSavedSelection();
            mainAdapter.setScreens(this.screens);
        } else {
            fetchSplashImages();
        }

        // The profile item of type 78 holds the opt-in value; if several such items exist, the
        // last one wins.
        ArrayList<HHUser.UserPrivateItem> profile = AppState2.currentUser.getProfile();
        if (profile != null) {
            for (int i = 0; i < profile.size(); i++) {
                HHUser.UserPrivateItem item = profile.get(i);
                if (item != null && item.getType() == 78) {
                    optedIn = item.getVal().equals(TextCodec.decode(""));
                }
            }
        }
        openSwitch.setChecked(optedIn);
        listPanel.setVisibility(optedIn ? View.VISIBLE : View.GONE);
        // updateLayout needs optedIn to decide whether the main grid shows check icons, so it runs
        // after the profile is read.
        updateLayout();
        // Called with nulls only to refresh the count, the confirm button and the sheet toggle
        // from the restored selection.
        toggleSelection(null, null);
    }

    /**
     * Requests the splash image list. A response counts as success only when the body is non-null,
     * its status is 1 and data is present; the list then replaces screens and is cached as JSON.
     * Other responses are ignored silently, and transport failures show the exception message.
     */
    public final void fetchSplashImages() {
        ApiManager.createService(UserApi.class, ApiManager.createRetrofitWithInterceptor(2)).getSplashImages(1, 20)
                .enqueue(new ApiCallback<SplashImagesResult>() {
                    @Override
                    public void onResponse(ApiCall<SplashImagesResult> call, ApiResponse<SplashImagesResult> response) {
                        SplashImagesResult result = response.body();
                        if (result != null && result.getStatus() == 1 && result.getData() != null) {
                            SplashImagesResult.ItemData data = result.getData();
                            // Stores the server's last update time under a preference key before
                            // the list itself is stored.
                            AppPreferences.setStringByKey(TextCodec.decode(""), data.getLastUpdateTime());
                            OpenScreenActivity.this.screens = data.getSplashImages();
                            // The saved selection must be rebuilt against the new list before
                            // toggleSelection recounts it, because ids missing from the new list
                            // are dropped from both savedIds and selectedIds.
                            loadSavedSelection();
                            toggleSelection(null, null);
                            mainAdapter.setScreens(OpenScreenActivity.this.screens);
                            // A null list is stored as an empty string, which initData treats as
                            // no cache.
                            AppPreferences.setStringByKey(TextCodec.decode(""),
                                    OpenScreenActivity.this.screens != null ? JsonUtils.toJsonString(OpenScreenActivity.this.screens) : "");
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<SplashImagesResult> call, Throwable throwable) {
                        ToastHelper.show(throwable.getMessage());
                    }
                });
    }

    /**
     * Rebuilds the grids when the window size changes, since both the tablet check and the item
     * sizes depend on it.
     */
    @Override
    public void onWinSizeChanged() {
        super.onWinSizeChanged();
        updateLayout();
    }

    /**
     * Wires the click targets handled in onClick, the back arrow in the top bar and the pager
     * listener that keeps the title and favorite icon in step with the visible page.
     */
    @Override
    public void bindListener() {
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sheetToggle.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        festivalEntry.setOnClickListener(this);
        listPanel.setOnClickListener(this);
        sheetPanel.setOnClickListener(this);
        switchRow.setOnClickListener(this);
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first closes the photo viewer if it is open and refreshes both
                // grids; only when the viewer is already closed does it finish the activity.
                if (closePhotoViewIfShown(OpenScreenActivity.this)) {
                    mainAdapter.notifyDataSetChanged();
                    secondaryAdapter.setScreens(selectedModels);
                } else {
                    finish();
                }
            }
        });
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The pager pages map one to one onto screens, so the page index is used directly
                // as the list index.
                OpenScreenModel model = screens.get(i);
                topBar.setTitle(model.getDescription());
                boolean selected = selectedIds.contains(model.getId());
                favoriteIcon.setSelected(selected);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Picks the column counts, then recreates the layout managers and decorations of both grids.
     * The old decoration is removed first because offsets from every attached decoration add up,
     * so skipping that step would double the gaps on each call. The main grid shows check icons
     * only while opted in, and the sheet grid shows them always.
     */
    public final void updateLayout() {
        int columns;
        if (DeviceUtils.isTablet(this)) {
            mainColumns = 5;
            columns = 6;
        } else {
            mainColumns = 3;
            columns = 4;
        }
        secondaryColumns = columns;
        mainRecycler.setLayoutManager(new StaggeredGridLayoutManager(mainColumns, StaggeredGridLayoutManager.VERTICAL));
        GridSpacingDecoration decoration = this.mainDecoration;
        if (decoration != null) {
            mainRecycler.removeItemDecoration(decoration);
        }
        mainDecoration = new GridSpacingDecoration();
        mainRecycler.addItemDecoration(this.mainDecoration);
        mainAdapter.setColumns(this.mainColumns);
        mainAdapter.setCheckVisible(optedIn);
        mainAdapter.notifyDataSetChanged();
        secondaryRecycler.setLayoutManager(new StaggeredGridLayoutManager(this.secondaryColumns, StaggeredGridLayoutManager.VERTICAL));
        GridSpacingDecoration secondaryDecoration = this.secondaryDecoration;
        if (secondaryDecoration != null) {
            secondaryRecycler.removeItemDecoration(secondaryDecoration);
        }
        this.secondaryDecoration = new GridSpacingDecoration();
        secondaryRecycler.addItemDecoration(this.secondaryDecoration);
        secondaryAdapter.setColumns(this.secondaryColumns);
        secondaryAdapter.setCheckVisible(true);
        secondaryAdapter.notifyDataSetChanged();
        ViewGroup.MarginLayoutParams sheetPanelMargin = (ViewGroup.MarginLayoutParams) sheetView.getLayoutParams();
        // Example: with a screen height of 2400 px, the sheet gets a height of 1920 px.
        sheetPanelMargin.height = (int) (AppState2.screenHeight * 0.8);
        ViewGroup.MarginLayoutParams sheetMargin = (ViewGroup.MarginLayoutParams) listPanel.getLayoutParams();
        if (DeviceUtils.isTablet(this)) {
            // On tablets the panel is 500 dp wide, or 40 dp narrower than the screen if the screen
            // is too small for that.
            sheetMargin.width = Math.min(DisplayUtils.dpToPx(500.0F), AppState2.screenWidth - DisplayUtils.dpToPx(40.0F));
        } else {
            // On phones the width is the screen width minus both outer gaps plus 8 dp; with a 1080
            // px screen, spacing of 36 px and 8 dp equal to 24 px, that gives 1080 - 72 + 24 =
            // 1032 px.
            sheetMargin.width = AppState2.screenWidth - spacing * 2 + DisplayUtils.dpToPx(8.0F);
        }
    }

    /**
     * Looks up every view by its numeric resource id; this must happen before initData and
     * bindListener, which use these fields.
     */
    @Override
    public void initView() {
        topBar = findViewById(2131300010);
        switchRow = findViewById(2131296750);
        openSwitch = findViewById(2131299706);
        festivalEntry = findViewById(2131296710);
        mainRecycler = findViewById(2131299213);
        sheetToggle = findViewById(2131300233);
        secondaryRecycler = findViewById(2131299457);
        closeButton = findViewById(2131297986);
        listPanel = findViewById(2131296687);
        confirmButton = findViewById(2131300343);
        sheetPanel = findViewById(2131296744);
        sheetView = findViewById(2131296745);
        selectedCountText = findViewById(2131300348);
        actionLabel = findViewById(2131300234);
        selectButton = findViewById(2131299433);
        favoriteIcon = findViewById(2131299432);
        // Maps the not-selected state to one image and the selected state to another, so
        // setSelected on favoriteIcon is all that is needed to switch between them.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_selected}, getResources().getDrawable(2131624052));
        selector.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(2131624050));
        favoriteIcon.setImageDrawable(selector);
        photoPager = findViewById(2131300582);
    }

    @Override
    public void setActiContentView() {
        setContentView(2131493005);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296710:
                OpenScreenFestivalActivity.start(this);
                break;
            case 2131296750:
                // Sends the opposite of what the switch now shows; the switch is corrected again
                // once the request finishes.
                updateOptIn(!openSwitch.isChecked());
                break;
            case 2131297986:
                collapsePanel();
                break;
            case 2131299433: {
                int currentItem = photoPager.getCurrentItem();
                // The select button is shown only with the pager, so the pager's current item
                // names the screen being viewed.
                OpenScreenModel model = screens.get(currentItem);
                if (optedIn) {
                    toggleSelection(model, null);
                } else {
                    // remember the screen so it can be selected once the switch is turned on
                    pendingModel = model;
                    updateOptIn(true);
                }
                // Reflects only the state at this moment; when an opt-in request is pending,
                // updateOptIn sets the icon again after it succeeds.
                boolean selected = selectedIds.contains(model.getId());
                favoriteIcon.setSelected(selected);
                break;
            }
            case 2131300233:
                // Any running sheet animation is stopped first so that a new one starts from a
                // known state.
                sheetView.clearAnimation();
                // While the exit animation is running, the panel is still VISIBLE, so a tap during
                // that time counts as the sheet being open.
                if (sheetPanel.getVisibility() == View.VISIBLE) {
                    collapsePanel();
                    break;
                }
                expandPanel();
                break;
            case 2131300343:
                saveSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the opt-in value to the server as the string 1 for on or 2 for off, after first
     * checking VIP status when turning it on. optedIn changes only on a response with status 1.
     * Then either the pending screen is selected, or the selection is cleared (off) or reloaded
     * from storage (on). Every ending of the request sets the switch back to optedIn, so a failed
     * request leaves the switch unchanged.
     */
    public final void updateOptIn(final boolean value) {
        if (value && !ensureVip()) {
            return;
        }
        this.showBaseLoadingDialog(false, false, TextCodec.decode(""));
        // The switch is set before the request so the user sees the change while the loading
        // dialog is up.
        openSwitch.setChecked(value);
        final ArrayList<Integer> types = new ArrayList<>();
        types.add(78);
        final ArrayList<String> values = new ArrayList<>();
        values.add(String.valueOf(value ? 1 : 2));
        SocialHelper.submitBatch(types, values, new ResultCallback<ResultBase, String>() {
            @Override
            public void onSuccess(ResultBase resultBase) {
                OpenScreenActivity.this.dismissBaseLoadingDialog();
                if (resultBase != null && resultBase.getStatus() == 1) {
                    optedIn = value;
                    // Builds profile items from the same types and values that were sent, so the
                    // locally stored user matches what the server accepted.
                    ArrayList<HHUser.UserPrivateItem> items = new ArrayList<>();
                    for (int i = 0; i < types.size(); i++) {
                        HHUser.UserPrivateItem item = new HHUser.UserPrivateItem();
                        item.setType(types.get(i));
                        item.setVal(values.get(i));
                        items.add(item);
                    }
                    AppState2.currentUser.combineProfile(items);
                    DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
                    if (pendingModel != null) {
                        // A screen picked from the photo viewer is added to the selection as it
                        // stands, without first reloading the saved selection.
                        toggleSelection(pendingModel, null);
                        boolean selected = selectedIds.contains(pendingModel.getId());
                        favoriteIcon.setSelected(selected);
                        pendingModel = null;
                    } else {
                        if (!optedIn) {
                            selectedIds.clear();
                            selectedModels.clear();
                            // Turning off clears the locally stored id string, and the sheet grid
                            // gets a new empty list rather than the cleared selectedModels.
                            AppPreferences.setUserScopedStringB("");
                            secondaryAdapter.setScreens(new ArrayList<OpenScreenModel>());
                        } else {
                            loadSavedSelection();
                        }

                        toggleSelection(null, null);
                    }
                    mainAdapter.setCheckVisible(optedIn);
                    mainAdapter.notifyDataSetChanged();
                    listPanel.setVisibility(optedIn ? View.VISIBLE : View.GONE);
                } else {
                    // Falls back to a generic string resource when the body is null.
                    ToastHelper.show(resultBase != null ? resultBase.getMsg() : ResourceHelper.getString(2131822710));
                }
                openSwitch.setChecked(optedIn);
            }

            @Override
            public void onError(String e) {
                OpenScreenActivity.this.dismissBaseLoadingDialog();
                openSwitch.setChecked(optedIn);
                String message = ResourceHelper.getString(2131822710);
                if (!TextUtils.isEmpty(e)) {
                    // The error detail is appended only when it is non-empty.
                    message = message + TextCodec.decode("") + e;
                }
                ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        });
    }

    /**
     * Returns true when the current user has a VIP id above 0. Otherwise it shows a dialog whose
     * positive button opens VipCenterActivity for result with request code 18201, and it returns
     * false so that updateOptIn stops before sending anything.
     */
    public final boolean ensureVip() {
        if (AppState2.currentUser.getVipId() <= 0) {
            new CommonDialog.Builder(this.mActivity)
                    .setTitle(2131821684)
                    .setMessage(2131822233)
                    .setNegativeButton(2131820870, null)
                    .setPositiveButton(2131822219, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipCenterActivity.startForResult(OpenScreenActivity.this.mActivity, 34, 18201);
                        }
                    })
                    .build()
                    .show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only a successful return from the VIP screen started by
        // ensureVip retries turning the opt-in on, and updateOptIn checks VIP status again.
        if (resultCode == -1 && requestCode == 18201) {
            optedIn = true;
            openSwitch.setChecked(true);
            updateOptIn(optedIn);
        }
    }

    /**
     * Rebuilds savedIds, selectedIds and selectedModels from the locally stored id string. Pieces
     * that do not parse as integers are skipped after their stack trace is printed. The result
     * follows the order of screens, not the stored order. Example: stored ids 5, 9 and 12 with
     * screens holding 9 then 5 give a selection of [9, 5], and 12 is dropped from savedIds as
     * well.
     */
    public final void loadSavedSelection() {
        if (this.screens == null) {
            this.screens = new ArrayList<>();
        }
        savedIds.clear();
        selectedIds.clear();
        selectedModels.clear();
        String userScopedString = AppPreferences.getUserScopedString();
        if (!TextUtils.isEmpty(userScopedString)) {
            String[] idArray = userScopedString.split(TextCodec.decode(""));
            if (idArray != null) {
                for (int i = 0; i < idArray.length; i++) {
                    try {
                        savedIds.add(Integer.parseInt(idArray[i]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // keep only saved ids that still exist in the current screen list
        ArrayList<Integer> validIds = new ArrayList<>();
        for (int i = 0; i < screens.size(); i++) {
            OpenScreenModel model = screens.get(i);
            if (model != null && savedIds.contains(model.getId())) {
                selectedModels.add(model);
                validIds.add(model.getId());
            }
        }
        savedIds.clear();
        savedIds.addAll(validIds);
        selectedIds.clear();
        selectedIds.addAll(validIds);
    }

    /**
     * Toggles one screen when model is non-null and then recomputes the derived UI; a null model
     * only does the recompute. Removing a screen finds its index first because
     * selectedIds.remove(int) removes by index, not by value. Adding stops at maxSelection with a
     * toast. The confirm button is enabled only when the selection is non-empty and differs from
     * savedIds as a set. Example: saved [3, 5] and selected [5, 3] count as unchanged, while
     * selected [3, 7] counts as changed.
     */
    public final void toggleSelection(OpenScreenModel model, ScreenViewHolder holder) {
        if (model != null) {
            if (selectedIds.contains(model.getId())) {
                int position = -1;
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (selectedIds.get(i) == model.getId()) {
                        position = i;
                        break;
                    }
                }
                if (position >= 0) {
                    selectedIds.remove(position);
                    selectedModels.remove(model);
                    // The holder is given only when the toggle comes from a grid cell, so its
                    // check icon updates at once without a rebind.
                    if (holder != null && holder.getCheckIcon() != null) {
                        holder.getCheckIcon().setSelected(false);
                    }
                }
            } else if (selectedIds.size() < maxSelection) {
                if (!selectedIds.contains(model.getId())) {
                    selectedIds.add(model.getId());
                    selectedModels.add(model);
                }
                if (holder != null && holder.getCheckIcon() != null) {
                    holder.getCheckIcon().setSelected(true);
                }
            } else {
                ToastHelper.showToast(2131822228);
            }
            // The sheet adapter holds a reference to selectedModels after setScreens, so notifying
            // it is enough to show the change.
            secondaryAdapter.notifyDataSetChanged();
        }
        selectedCountText.setText("" + selectedModels.size());
        // the selection counts as changed unless it holds exactly the saved ids
        boolean isChanged = true;
        if (savedIds.size() == selectedIds.size()) {
            isChanged = false;
            for (int i = 0; i < savedIds.size(); i++) {
                int savedId = savedIds.get(i);
                boolean found = false;
                for (int j = 0; j < selectedIds.size(); j++) {
                    if (selectedIds.get(j) == savedId) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    isChanged = true;
                    break;
                }
            }
        }
        confirmButton.setEnabled(!selectedIds.isEmpty() && isChanged);
        // The enabled and disabled looks use different background and text colors, and the action
        // label is centered vertically only while the button is enabled.
        if (confirmButton.isEnabled()) {
            confirmButton.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(15.0F),
                    net.evretro.hsj.utils.ThemeUtils.getNavBarButtonBgColor(false,
                            ThemeUtils.resolveThemeAttr(mActivity, 2130969884).data)));
            confirmButton.setTextColor(net.evretro.hsj.utils.ThemeUtils.getNavBarButtonTextColor(false,
                    ThemeUtils.resolveThemeAttr(mActivity, 2130969885).data));
            ((LinearLayout.LayoutParams) actionLabel.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        } else {
            confirmButton.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(15.0F),
                    net.evretro.hsj.utils.ThemeUtils.getNavBarButtonBgColor(true, ResourceHelper.getColor(2131099895))));
            confirmButton.setTextColor(net.evretro.hsj.utils.ThemeUtils.getNavBarButtonTextColor(true, ResourceHelper.getColor(2131099896)));
            ((LinearLayout.LayoutParams) actionLabel.getLayoutParams()).gravity = Gravity.START;
        }
        // The sheet toggle is hidden when nothing is selected, so an empty sheet cannot be opened
        // from it.
        sheetToggle.setVisibility(selectedModels.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Gives the sheet grid the current selectedModels list before making the panel visible and
     * starting the enter animation, then switches the toggle's label and end drawable to the open
     * state.
     */
    public final void expandPanel() {
        secondaryAdapter.setScreens(selectedModels);
        sheetView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, com.meishu.sdk.R.anim.dialog_enter);
        sheetPanel.setVisibility(View.VISIBLE);
        sheetView.startAnimation(animation);
        sheetToggle.setText(ResourceHelper.getString(2131822230));
        Drawable drawable = getResources().getDrawable(2131231790);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sheetToggle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Starts the exit animation and hides the panel only in onAnimationEnd, so the sheet stays on
     * screen while it slides out. The main grid is refreshed because checks may have been toggled
     * inside the sheet, and the favorite icon is synced when the photo viewer is open.
     */
    public final void collapsePanel() {
        sheetView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, com.meishu.sdk.R.anim.dialog_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sheetPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sheetView.startAnimation(animation);
        sheetToggle.setText(ResourceHelper.getString(2131822229));
        Drawable drawable = getResources().getDrawable(2131230999);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sheetToggle.setCompoundDrawables(null, null, drawable, null);
        mainAdapter.notifyDataSetChanged();
        if (photoPager.getVisibility() == View.VISIBLE) {
            boolean selected = selectedIds.contains(screens.get(photoPager.getCurrentItem()).getId());
            favoriteIcon.setSelected(selected);
        }
    }

    /**
     * Joins selectedIds into one string and sends it with the current user's id. On status 1 the
     * selection becomes the new savedIds, and toggleSelection then sees no change and disables the
     * confirm button. The string is also stored locally. Any other body shows its message or a
     * fallback string, and transport failures show the exception message.
     */
    public final void saveSelection() {
        String joined;
        if (!selectedIds.isEmpty()) {
            joined = TextUtils.join(TextCodec.decode(""), selectedIds);
        } else {
            joined = "";
        }
        // Copied into a final local so the callback stores exactly the string that was sent, even
        // if the selection changes before the response arrives.
        final String saveValue = joined;
        ApiManager.getInstance().createDefaultService(UserApi.class)
                .saveSplashImages(AppState2.currentUser.getId(), saveValue).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onResponse(ApiCall<ResultBase> call, ApiResponse<ResultBase> response) {
                ResultBase result = response.body();
                if (result != null && result.getStatus() == 1) {
                    ToastHelper.showToast(2131822812);
                    savedIds.clear();
                    savedIds.addAll(selectedIds);
                    toggleSelection(null, null);
                    AppPreferences.setUserScopedStringB(saveValue);
                } else {
                    ToastHelper.show(result != null ? result.getMsg() : ResourceHelper.getString(2131822797));
                }
            }

            @Override
            public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                ToastHelper.show(t.getMessage());
            }
        });
    }

    /**
     * Opens the full-screen pager at the given screen, found by id. If the id is not in screens,
     * the pager opens at index 0. The pager is handed the current list first because it may have
     * been built while screens was still null.
     */
    public final void showPhoto(OpenScreenModel model) {
        selectButton.setVisibility(View.VISIBLE);
        photoPager.setVisibility(View.VISIBLE);
        topBar.setTitle(model.getDescription());
        int index = 0;
        for (int i = 0; i < screens.size(); i++) {
            if (screens.get(i).getId() == model.getId()) {
                index = i;
                break;
            }
        }
        photoAdapter.updateScreens(screens);
        // Jumps straight to the page without a smooth scroll.
        photoPager.setCurrentItem(index, false);
        boolean selected = selectedIds.contains(screens.get(index).getId());
        favoriteIcon.setSelected(selected);
    }

    /**
     * Closes the photo viewer and returns true only if it was open, so callers can treat back as
     * consumed. Both grids are refreshed because the select button may have changed the selection
     * while the viewer was shown.
     */
    public final boolean hidePhotoView() {
        if (photoPager.getVisibility() == View.VISIBLE) {
            selectButton.setVisibility(View.GONE);
            photoPager.setVisibility(View.GONE);
            topBar.setTitle(ResourceHelper.getString(2131822231));
            mainAdapter.notifyDataSetChanged();
            secondaryAdapter.setScreens(selectedModels);
            return true;
        }
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OpenScreenActivity.class);
        context.startActivity(intent);
    }

    /**
     * Back first closes the photo viewer; the activity closes only when the viewer is not showing.
     */
    @Override
    public void onBackPressed() {
        if (!hidePhotoView()) {
            super.onBackPressed();
        }
    }

    /**
     * These static helpers give plain read or write access to the activity's fields and methods;
     * each setter returns the value it stored.
     */
    public static boolean closePhotoViewIfShown(OpenScreenActivity activity) {
        return activity.hidePhotoView();
    }

    public static ScreenAdapter getMainAdapter(OpenScreenActivity activity) {
        return activity.mainAdapter;
    }

    public static ScreenAdapter getSecondaryAdapter(OpenScreenActivity activity) {
        return activity.secondaryAdapter;
    }

    public static ArrayList<OpenScreenModel> getScreens(OpenScreenActivity activity) {
        return activity.screens;
    }

    public static View getSheetPanel(OpenScreenActivity activity) {
        return activity.sheetPanel;
    }

    public static View getListPanel(OpenScreenActivity activity) {
        return activity.listPanel;
    }

    public static int getMainColumns(OpenScreenActivity activity) {
        return activity.mainColumns;
    }

    public static int getSpacing(OpenScreenActivity activity) {
        return activity.spacing;
    }

    public static TopBar getTopBar(OpenScreenActivity activity) {
        return activity.topBar;
    }

    public static ArrayList<OpenScreenModel> getSelectedModels(OpenScreenActivity activity) {
        return activity.selectedModels;
    }

    public static ArrayList<Integer> getSelectedIds(OpenScreenActivity activity) {
        return activity.selectedIds;
    }

    public static ArrayList<Integer> getSavedIds(OpenScreenActivity activity) {
        return activity.savedIds;
    }

    public static ImageView getFavoriteIcon(OpenScreenActivity activity) {
        return activity.favoriteIcon;
    }

    public static void toggleSelectionFor(OpenScreenActivity activity, OpenScreenModel model, ScreenViewHolder holder) {
        activity.toggleSelection(model, holder);
    }

    public static void showSelectedScreen(OpenScreenActivity activity, OpenScreenModel model) {
        activity.showPhoto(model);
    }

    public static void loadSavedSelectionFor(OpenScreenActivity activity) {
        activity.loadSavedSelection();
    }

    public static ArrayList<OpenScreenModel> setScreens(OpenScreenActivity activity, ArrayList<OpenScreenModel> screens) {
        activity.screens = screens;
        return screens;
    }

    public static boolean isOptedIn(OpenScreenActivity activity) {
        return activity.optedIn;
    }

    public static OpenScreenModel getPendingModel(OpenScreenActivity activity) {
        return activity.pendingModel;
    }

    public static boolean setOptedIn(OpenScreenActivity activity, boolean optedIn) {
        activity.optedIn = optedIn;
        return optedIn;
    }

    public static OpenScreenModel setPendingModel(OpenScreenActivity activity, OpenScreenModel pendingModel) {
        activity.pendingModel = pendingModel;
        return pendingModel;
    }

    public static SwitchCompat getOpenSwitch(OpenScreenActivity activity) {
        return activity.openSwitch;
    }

    /**
     * Holds one grid cell. The check icon gets a selected-state drawable so setSelected switches
     * its look, and the frame gets a rounded stroked background in a theme color with a 4 dp
     * corner radius.
     */
    public class ScreenViewHolder extends RecyclerView.ViewHolder {
        public RImageView coverImage;
        public TextView vipLevelText;
        public TextView descriptionText;
        public ImageView checkIcon;
        public View itemFrame;

        public ScreenViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(2131297780);
            vipLevelText = itemView.findViewById(2131300250);
            descriptionText = itemView.findViewById(2131300417);
            checkIcon = itemView.findViewById(2131296985);
            checkIcon.setImageDrawable(ThemeDrawables.createSelectedStateDrawable(OpenScreenActivity.this.mActivity));
            itemFrame = itemView.findViewById(2131296736);
            int defaultItemFrameStrokeColor = ThemeUtils.resolveThemeAttr(OpenScreenActivity.this.mActivity, 2130968657).data;
            Drawable itemFrameDrawable = ThemeDrawables.createRoundedStrokeDrawable(DisplayUtils.dpToPx(4.0F), 0, 1, defaultItemFrameStrokeColor);
            itemFrame.setBackground(itemFrameDrawable);
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public TextView getVipLevelText() {
            return vipLevelText;
        }

        public TextView getDescriptionText() {
            return descriptionText;
        }

        public View getItemFrame() {
            return itemFrame;
        }

        public RImageView getCoverImage() {
            return coverImage;
        }
    }

    /**
     * Binds one screen per cell for either grid. primaryList decides whether tapping the cover
     * opens the photo viewer, and checkVisible decides whether the check icon is shown. Selection
     * state is read from the activity's selectedIds at bind time.
     */
    public class ScreenAdapter extends RecyclerView.Adapter<ScreenViewHolder> {
        public ArrayList<OpenScreenModel> screens;
        public boolean checkVisible;
        /**
         * These resource colors are replaced by theme colors in the constructor.
         */
        public int vipTextColor = ResourceHelper.getColor(2131100175);
        public int highlightColor = ResourceHelper.getColor(com.meishu.sdk.R.color.colorAccent);
        public Context context;
        public boolean primaryList;
        public int columns;

        public ScreenAdapter(Context context, boolean primaryList, int columns) {
            this.context = context;
            this.primaryList = primaryList;
            this.columns = columns;
            vipTextColor = ThemeUtils.resolveThemeAttr(context, 2130969845).data;
            highlightColor = net.evretro.hsj.utils.ThemeUtils.getAccentColor(context);
        }

        /**
         * Keeps the list reference as given and does not copy it, so later edits to that list
         * appear after a notify.
         */
        public void setScreens(ArrayList<OpenScreenModel> screens) {
            this.screens = screens;
            notifyDataSetChanged();
        }

        /**
         * Takes effect only on the next bind; callers notify afterwards.
         */
        public void setCheckVisible(boolean checkVisible) {
            this.checkVisible = checkVisible;
        }

        public void setColumns(int columns) {
            this.columns = columns;
        }

        @Override
        public int getItemCount() {
            return screens != null ? screens.size() : 0;
        }

        @NonNull
        @Override
        public ScreenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(2131493409, parent, false);
            return new ScreenViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ScreenViewHolder holder, int position) {
            // The label text and color depend on the minimum VIP level; only levels 0, 1 and 2 are
            // handled.
            final OpenScreenModel model = screens.get(position);
            holder.getVipLevelText().setText(model.getDescription());
            if (model.getMinVipLevel() == 0) {
                holder.getDescriptionText().setText(ResourceHelper.getString(2131821538));
                holder.getDescriptionText().setTextColor(vipTextColor);
            } else if (model.getMinVipLevel() == 1) {
                holder.getDescriptionText().setText(ResourceHelper.getString(2131822287));
                holder.getDescriptionText().setTextColor(highlightColor);
            } else if (model.getMinVipLevel() == 2) {
                holder.getDescriptionText().setText(ResourceHelper.getString(2131822288));
                holder.getDescriptionText().setTextColor(highlightColor);
            }
            // Example: a 1080 px screen, 36 px spacing and 3 columns give (1080 - 144) / 3 = 312
            // px wide, and 312 * 194 / 110 = 550 px high, using integer division.
            int itemWidth = (AppState2.screenWidth - spacing * (columns + 1)) / columns;
            int itemHeight = itemWidth * 194 / 110;
            ((ViewGroup.MarginLayoutParams) holder.getItemFrame().getLayoutParams()).height = itemHeight;
            try {
                final String coverUrl = model.getCoverUrl();
                // The URL is stored as the tag so the async callback can check that the holder
                // still shows this screen.
                holder.getCoverImage().setTag(coverUrl);
                GlideUtil.requestWithActivity(mActivity).load(coverUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // the holder may have been rebound to another cover meanwhile
                        if (holder.getCoverImage().getTag() != null && coverUrl.equals(holder.getCoverImage().getTag())) {
                            holder.getCoverImage().setImageDrawable(resource);
                        }
                        // Animated WebP and GIF drawables do not play until start is called.
                        if (resource instanceof WebpDrawable) {
                            ((WebpDrawable) resource).start();
                        } else if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).start();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.getCheckIcon().setVisibility(checkVisible ? View.VISIBLE : View.GONE);
            boolean selected = selectedIds.contains(model.getId());
            holder.getCheckIcon().setSelected(selected);
            // Listeners are set again on every bind so a recycled holder acts on the screen it now
            // shows.
            holder.getCheckIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(model, holder);
                }
            });
            holder.getCoverImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cover taps in the sheet grid do nothing; only the main grid opens the
                    // viewer.
                    if (ScreenAdapter.this.primaryList) {
                        showPhoto(model);
                    }
                }
            });
        }
    }

    /**
     * Creates one page per screen. Each page downloads the image to a file, reads its size, limits
     * the decode size and then shows it as a GIF or a bitmap. pageViews tracks the pages that are
     * currently attached.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        public ArrayList<OpenScreenModel> screens;
        public Context context;
        public PhotoTapHandler.OnPhotoTapListener photoListener;
        public ArrayList<View> pageViews;
        public int screenWidth;
        public int screenHeight;

        public PhotoPagerAdapter(ArrayList<OpenScreenModel> screens, Context context, PhotoTapHandler.OnPhotoTapListener tapListener, int width, int height) {
            this.screens = screens;
            this.context = context;
            this.photoListener = tapListener;
            this.pageViews = new ArrayList<>();
            this.screenWidth = width;
            this.screenHeight = height;
        }

        @Override
        public int getCount() {
            return screens != null ? screens.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            // Removes the page from both the tracking list and the container, matching what
            // instantiateItem added.
            pageViews.remove(item);
            container.removeView((View) item);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            if (screens != null) {
                // Inflated without a parent and then added by hand, since the pager expects the
                // page to be in the container when this method returns.
                View itemView = LayoutInflater.from(context).inflate(2131493398, null);
                itemView.setTag(position);
                pageViews.add(itemView);
                ImageView imageView = itemView.findViewById(2131298963);
                loadPhoto(screens.get(position), imageView);
                container.addView(itemView);
                return itemView;
            }
            return null;
        }

        /**
         * instantiateItem returns the page view itself, so identity is enough to match a view to
         * its object.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Tablets running under the default app name get the image from gethImgUrl, and all other
         * devices get it from getvImgUrl. The image is downloaded to a file first so its pixel
         * size can be read before decoding. A failed download leaves the page without an image.
         */
        @SuppressLint("CheckResult")
        public final void loadPhoto(final OpenScreenModel model, final ImageView imageView) {
            try {
                String imageUrl = DeviceUtils.isTablet(context) && DeviceUtils.isDefaultAppName()
                        ? model.gethImgUrl() : model.getvImgUrl();
                final RequestOptions options = new RequestOptions();
                GlideUtil.requestWithContext(context)
                        .load(imageUrl).apply(options)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                displayImageFile(resource, model, imageView, options);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }
                        });
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }

        /**
         * Limits the decode size through options.override before loading, so very large or very
         * tall images are not decoded at full size. GIF files are loaded straight into the view,
         * and other files are decoded as a bitmap and set by the target. If the size cannot be
         * read, the image loads with the options unchanged.
         */
        public final void displayImageFile(File imageFile, OpenScreenModel model, final ImageView imageView, RequestOptions options) {
            int[] imageSize = ImageUtils.getImageSize(imageFile.getPath());
            if (imageSize[0] > 0 && imageSize[1] > 0) {
                int width = imageSize[0];
                int height = imageSize[1];
                int pixels = width * height;
                // scale very large images down to about nine million pixels
                if (pixels > 9000000) {
                    // Example: a 4000 x 3000 image has 12,000,000 pixels, so scale is sqrt(0.75),
                    // about 0.866, giving 3464 x 2598.
                    float scale = (float) Math.sqrt(9E06F / pixels);
                    width = (int) (width * scale);
                    height = (int) (height * scale);
                    if (options != null) {
                        options = options.override(width, height);
                    }
                }
                // keep the height below the GPU's maximum texture size
                int maxTextureSize = EglUtils.getMaxTextureSize();
                if (height > maxTextureSize) {
                    // Example with a maximum of 4096: a 1500 x 6000 size becomes 4095 high and
                    // 1500 / 6000 * 4095 = 1023 wide. This override replaces the earlier one, so
                    // the last size set is the one used.
                    int capHeight = maxTextureSize - 1;
                    int capWidth = (int) (width * 1.0f / height * capHeight);
                    if (options != null) {
                        options = options.override(capWidth, capHeight);
                    }
                }
            }
            File file = new File(imageFile.getPath());
            if (GifUtils.isGifFile(file)) {
                try {
                    GlideUtil.requestWithContext(context).asGif().load(file).apply(options).into(imageView);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                // The view is made visible at once for GIFs; for bitmaps this waits until the
                // bitmap arrives.
                imageView.setVisibility(View.VISIBLE);
            } else {
                try {
                    GlideUtil.requestWithContext(context).asBitmap().load(imageFile).apply(options).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Replaces the list reference and makes the pager rebuild its pages.
         */
        public void updateScreens(ArrayList<OpenScreenModel> screens) {
            this.screens = screens;
            notifyDataSetChanged();
        }
    }
}
