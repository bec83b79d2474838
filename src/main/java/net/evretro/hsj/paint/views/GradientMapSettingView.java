/*
 * A RelativeLayout panel that lists gradient maps in a horizontal RecyclerView and switches to a
 * GradientMapEditView to edit one of them. Once the list has a width after layout, initData loads
 * the saved maps from an app file, merges built-in maps from an asset, fills in missing gmids and
 * pads the list with null placeholders at both ends, so the first and last real items can scroll
 * to the centre. scrollToCenter snaps an item to the middle and selects it in the adapter;
 * selection builds a lookup table with GradientMapLut and sends it to the
 * GradientMapChangedListener. Long-press popups insert, rename, reset or delete maps. Each change
 * goes through resetIds and saveModels, which strip the placeholders, renumber or write the list,
 * and then pad it again.
 */
package net.evretro.hsj.paint.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.paint.GradientMapEditView;
import net.evretro.hsj.view.paint.GradientMapView;
import net.evretro.hsj.view.palette.ColorSettingView;
import net.evretro.paintlib.model.gradientMap.GradientMapModel;
import net.evretro.paintlib.model.gradientMap.GradientMapSaveModel;

import logging.Logger;

import app.text.TextCodec;

import app.render.SmallestPicker;

import app.theme2.UiModeListener;
import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.JsonUtils;
import app.util3.IdGenerator;

import filter.edit.steps.EditHistory;
import filter.edit.steps.GradientMapLut;

import density.DensityUtil;

public class GradientMapSettingView extends RelativeLayout implements View.OnClickListener, UiModeListener {
    private GradientMapEditView gradientMapEdit;

    private RecyclerView recyclerView;

    private RTextView tv_rollback ;

    private RTextView tv_reset ;

    private RTextView tv_new ;

    private RTextView tv_cancel ;

    private TextView tv_select_name;

    private BrushSettingView opacity_seekbar;

    /**
     * Lookup table for tempModel. It is set either by the edit view's change callback or by
     * building it in setSelectedIndex and the cancel handler, and it is re-sent whenever the
     * strength slider moves or a listener is attached.
     */
    private float[][] allRgbs = null;

    /**
     * Model currently being previewed, sent to the listener together with allRgbs.
     */
    private GradientMapModel tempModel = null;

    private boolean isEditing = false;

    /**
     * Copy of the positions, colours and id of the map taken when editing starts. Reset and a
     * cancel without sync restore the list entry from it. It is null while a brand-new map is
     * being created.
     */
    private GradientMapModel isEditingModel = null;

    /**
     * Makes initData run its loading only once, even if it is called again.
     */
    private boolean hasInit = false;

    /**
     * Expected pixel width of one list item, used only to estimate how many items fit across the
     * list.
     */
    private final int CHILDVIEWSIZE = ResourceHelper.getDimensionPixelSize(net.pro.ptextend.R.dimen.du_50dp);
    /**
     * Number of null placeholders added at each end of the list, and so also the adapter position
     * of the first real item. Example: a list 1080 px wide with 150 px items gives ((1080 / 150) +
     * 1) / 2 = (7 + 1) / 2 = 4.
     */
    int childViewHalfCount = 0;

    /**
     * Half the RecyclerView width, which is the x of its centre measured from its left edge. Item
     * centres are compared against it.
     */
    private int centerToLiftDistance;
    /**
     * Set on any touch of the list. The idle-state snap runs only after a touch, so the list's own
     * smoothScrollBy does not trigger another snap.
     */
    private boolean isTouch = false;
    private List<SmallestPicker.IndexedItem> centerViewItems = new ArrayList<>();
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private GradientMapSaveModel mSaveModel;

    GradientMapAdapter adapter;
    private GradientMapChangedListener changedListener;
    /**
     * Time of the last palette popup, used to ignore taps that come within 300 ms of it.
     */
    private long showColorDialogTime = 0;

    public GradientMapSettingView(Context context) {
        super(context);
    }

    public GradientMapSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientMapSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GradientMapSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onUiModeChange(Resources.Theme theme, int currentMode) {
        // Reapplies the background whenever the UI theme mode changes.
        setViewBg();
    }

    private void setViewBg() {
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        gradientMapEdit = findViewById(R.id.gradient_map_edit);
        tv_rollback = findViewById(R.id.tv_rollback);
        tv_reset = findViewById(R.id.tv_reset);
        tv_new = findViewById(R.id.tv_new);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_select_name = findViewById(R.id.tv_select_name);
        opacity_seekbar = findViewById(R.id.opacity_seekbar);
        // Configures the strength slider as a percentage from 0 to 1 in steps of 0.01. Only value
        // changes are handled: they re-send the current model and lookup table with the new
        // strength, and only once both exist.
        opacity_seekbar.setupInfo(null, TextCodec.decryptText(""), 0, 1.0f, 1, BrushSettingView.SettingType.SettingType_Persent, 0.01f, new BrushSettingView.BrushSettingListener() {
            @Override
            public void onClickEditValueView(BrushSettingView settingView) {

            }

            @Override
            public void onSwitchCheckListener(BrushSettingView settingView, boolean on) {

            }

            @Override
            public void onValueChangeListener(BrushSettingView settingView, float value) {
                if (changedListener != null) {
                    if (tempModel != null && allRgbs != null) {
                        changedListener.onGradientChanged(tempModel, allRgbs, getGradientStrength());
                    }
                }
            }

            @Override
            public void onRequestGetPreview() {

            }

            @Override
            public void onStartTrackListener(BrushSettingView settingView) {

            }

            @Override
            public void onStopTrackListener(BrushSettingView settingView, float value) {

            }
        }, false, false, false, false);
        // Starts at full strength, so the first preview is not faded.
        opacity_seekbar.setProgressFromBrushValue(1.0f);
        setViewBg();
    }

    /**
     * Value in the 0 to 1 range, passed as the opacity argument of onGradientChanged.
     */
    private float getGradientStrength() {
        return opacity_seekbar.getValue();
    }

    private void bindListener() {
        tv_rollback.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Edits in the edit view update tempModel and allRgbs first, so later slider moves and
        // listener registration send the edited gradient rather than the list selection.
        gradientMapEdit.setChangedListener(new GradientMapEditView.GradientMapChangedListener() {
            @Override
            public void onValuesChanged(GradientMapModel model, float[][] allRgbs) {
                tempModel = model;
                GradientMapSettingView.this.allRgbs = allRgbs;
                if (changedListener != null) {
                    changedListener.onGradientChanged(tempModel, allRgbs, getGradientStrength());
                }
            }

            @Override
            public void onCtrlPointClick(GradientMapModel model, float centerX, float centerY) {
                //弹出调色板调整颜色
                showColorPallete(model, centerX, centerY);
            }

            @Override
            public void onCtrlPointLongPress(GradientMapModel model, float centerX, float centerY) {
                showDeleteView(centerX, centerY);
            }

            @Override
            public void onTouchDown() {

            }
        });

        // The list width is known only after layout, so the centre distance, the placeholder count
        // and initData wait for the first global layout. The listener removes itself so this work
        // runs once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                centerToLiftDistance = recyclerView.getWidth() / 2;
                // Rounding up by adding 1 before halving makes sure enough placeholders exist to
                // fill half the visible width on either side of the centre.
                childViewHalfCount = ((recyclerView.getWidth() / CHILDVIEWSIZE) + 1) / 2;
                GradientMapSettingView.this.initData();
            }
        });

        // Tries to centre and select the first real item shortly after setup. scrollToCenter
        // clamps the index and does nothing while that item's view is not yet laid out.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToCenter(childViewHalfCount);
            }
        }, 50);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + firstVisibleItemPosition + TextCodec.decryptText("") + lastVisibleItemPosition);
                    // Clearing isTouch before scrolling keeps the programmatic scroll's own idle
                    // event from snapping again.
                    if (isTouch) {
                        isTouch = false;
                        // Starts from the middle of the visible range, then compares that position
                        // and its two neighbours by how far each item's centre is from the list
                        // centre. Example: with positions 2 to 8 visible, it checks 4, 5 and 6 and
                        // scrolls to the one with the smallest distance.
                        int centerPosition = firstVisibleItemPosition + (lastVisibleItemPosition - firstVisibleItemPosition) / 2;
                        centerViewItems.clear();

                        //选出离中心最近的条目
                        if (centerPosition != 0) {
                            for (int i = centerPosition - 1; i < centerPosition + 2; i++) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                View childView = layoutManager.findViewByPosition(i);
                                int currentChildViewCenter = childView.getLeft() + (childView.getWidth() / 2);
                                int distance = Math.abs(centerToLiftDistance - currentChildViewCenter);
                                centerViewItems.add(new SmallestPicker.IndexedItem(i, distance));
                            }
                            SmallestPicker.IndexedItem pickedItem = SmallestPicker.findMinimum(centerViewItems);
                            centerPosition = pickedItem.index;
                        }
                        scrollToCenter(centerPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //重绘所有显示在屏幕上的item
                for (int i=0 ; i<recyclerView.getChildCount();i++){
                    // Every visible child is redrawn on each scroll step, so item drawing stays
                    // current while the list moves.
                    recyclerView.getChildAt(i).invalidate();
                }
            }
        });

        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isTouch = true;
                // Returning false leaves the touch to the RecyclerView, so scrolling still works;
                // the listener only records that the user touched the list.
                return false;
            }
        });
    }

    private void initData() {
        if (hasInit) return;
        hasInit = true;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new GradientMapAdapter();
        // Loads the saved maps. A missing file or missing list is replaced by empty ones, so the
        // steps below can work on the list directly.
        mSaveModel = JsonUtils.readFromAppFile(FileHelper.getGradientMapSavePath(), GradientMapSaveModel.class);
        if (mSaveModel == null) {
            mSaveModel = new GradientMapSaveModel();
        }
        if (mSaveModel.getMapModels() == null) {
            mSaveModel.setMapModels(new ArrayList<GradientMapModel>());
        }
        //还没加载过内置的，就读取内置的并加入
        GradientMapSaveModel models = null;
        // Built-in maps are appended only once. The saved flag stops them being added again on the
        // next load.
        if (!mSaveModel.isHasLoadBuildIn())
            models = JsonUtils.parseAsset(GradientMapSaveModel.class, TextCodec.decryptText(""),
                    getContext());
        if (models != null && models.getMapModels() != null) {
            mSaveModel.getMapModels().addAll(models.getMapModels());
            mSaveModel.setHasLoadBuildIn(true);
        }
        // Looks for any map without a gmid. A single one is enough to trigger the name-based
        // repair below.
        boolean hasModelId = true;
        if (mSaveModel.getMapModels().size() > 0) {
            ArrayList<GradientMapModel> mapModels = mSaveModel.getMapModels();
            for (int i = 0; i < mapModels.size(); i++) {
                GradientMapModel model = mapModels.get(i);
                if (TextUtils.isEmpty(model.getGmid())) {
                    hasModelId = false;
                    break;
                }
            }
        }
        GradientMapSaveModel buildIn = JsonUtils.parseAsset(GradientMapSaveModel.class, TextCodec.decryptText(""), getContext());
        //还有没设置过id的, 按名称匹配内置的，然后进行id复制
        if (!hasModelId && buildIn != null) {
            ArrayList<GradientMapModel> mapModels = buildIn.getMapModels();
            if (mapModels != null) {

                ArrayList<String> buildIds = new ArrayList<>();
                for (int i = 0; i < mapModels.size(); i++) {
                    GradientMapModel model = mapModels.get(i);
                    buildIds.add(model.getName());
                }


                ArrayList<String> realIds = new ArrayList<>();
                for (int i = 0; i < mSaveModel.getMapModels().size(); i++) {
                    GradientMapModel model = mSaveModel.getMapModels().get(i);
                    realIds.add(model.getName());
                }
                // Any built-in map whose name is missing from the saved list is inserted at the
                // index it has in the built-in list, and its name is recorded so it is not
                // inserted twice.
                for (int i = 0; i < buildIds.size(); i++) {
                    String id = buildIds.get(i);
                    if (!realIds.contains(id)) {
                        mSaveModel.getMapModels().add(i, mapModels.get(i));
                        realIds.add(buildIds.get(i));
                    }
                }

                //复制id
                for (int i = 0; i < mSaveModel.getMapModels().size(); i++) {
                    GradientMapModel model = mSaveModel.getMapModels().get(i);
                    boolean isBuild = buildIds.contains(model.getName());
                    if (isBuild) {
                        if (TextUtils.isEmpty(model.getGmid())) {
                            int index = buildIds.indexOf(model.getName());
                            GradientMapModel temp = mapModels.get(index);
                            String gmid = temp.getGmid();
                            if (TextUtils.isEmpty(gmid)) {
                                model.setGmid(IdGenerator.generateId());
                            } else {
                                model.setGmid(gmid);
                            }
                        }
                    } else {
                        model.setBuild(false);
                        if (TextUtils.isEmpty(model.getGmid())) {
                            String id = IdGenerator.generateId();
                            model.setGmid(id);
                        }
                    }
                }
            }
            saveModels();
        }
        //首先对所有颜色进行id重置操作
        resetIds(mSaveModel.getMapModels());
        // setModels selects position childViewHalfCount, the first real map. The listener then
        // receives that map's lookup table at the slider's current strength.
        adapter.setModels(mSaveModel.getMapModels());
        recyclerView.setAdapter(adapter);
        if (changedListener != null) {
            GradientMapModel selectedModel = adapter.getSelectedModel();
            if (selectedModel != null) {
                changedListener.onGradientChanged(selectedModel, GradientMapLut.buildLut(selectedModel), getGradientStrength());
            }
        }
    }

    /**
     * Collects the null entries first and then removes them all, so the list is not modified while
     * the loop is indexing it.
     */
    private void removeAllEmpty(ArrayList<GradientMapModel> models) {
        if (models != null) {
            ArrayList<GradientMapModel> needRemove = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) == null) {
                    needRemove.add(models.get(i));
                }
            }
            if (needRemove.size() > 0) {
                models.removeAll(needRemove);
            }
            needRemove.clear();
        }
    }

    /**
     * Each real map gets its index in the unpadded list as its id, and the list is then padded
     * again. As a result, a map's adapter position is its id plus childViewHalfCount; with 4
     * placeholders, id 0 sits at position 4. getModelById relies on this numbering.
     */
    final void resetIds(ArrayList<GradientMapModel> models) {
        if (models != null) {
            removeAllEmpty(models);
            for (int i = 0; i < models.size(); i++) {
                GradientMapModel model = models.get(i);
                model.setId(i);
            }
            addEmptyViews(models);
        }
    }

    /**
     * Adds childViewHalfCount nulls at the front and at the back. Callers strip the existing nulls
     * first, otherwise the padding would build up.
     */
    private void addEmptyViews(ArrayList<GradientMapModel> models) {
        if (models == null) return;
        int addTopCount = 0;
        for (int i = 0; i < childViewHalfCount; i++) {
            models.add(0, null);
            addTopCount = addTopCount + 1;
        }
        int addBottomCount = 0;
        for (int i = 0; i < childViewHalfCount; i++) {
            models.add(null);
            addBottomCount = addBottomCount + 1;
        }
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + addTopCount + TextCodec.decryptText("") + addBottomCount);
    }
    /**
     * The adapter's list is edited in place and is the same list object handed to mSaveModel. It
     * is written without placeholders and then padded again, so the adapter keeps its centring
     * slots.
     */
    final void saveModels() {
        if (mSaveModel != null && adapter.getModels() != null) {
            removeAllEmpty(adapter.getModels());
            mSaveModel.setMapModels(adapter.getModels());
            JsonUtils.writeToAppFile(FileHelper.getGradientMapSavePath(), mSaveModel);
            addEmptyViews(adapter.getModels());
        }
    }

    final void scrollToCenter(int targetPosition) {
        // Limits the target to real items, from childViewHalfCount up to itemCount −
        // childViewHalfCount − 1. Example: 10 maps with 4 placeholders per end give 18 items, so
        // positions 4 through 13 are allowed.
        if (targetPosition < childViewHalfCount) {
            targetPosition = childViewHalfCount;
        }
        if (targetPosition >= adapter.getItemCount() - (childViewHalfCount) - 1) {
            targetPosition = adapter.getItemCount() - (childViewHalfCount) - 1;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View targetView = linearLayoutManager.findViewByPosition(targetPosition);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + targetPosition);
        // A target that is not currently laid out is neither scrolled to nor selected.
        if (null == targetView) {
            return;
        }
        //计算把目标移到中心需要滚动的距离
        int lengthX = targetView.getWidth() / 2;
        int left = targetView.getLeft();
        // Distance from the item's centre to the list centre. Example: left 700, width 150 and
        // centre 540 give 700 − 540 + 75 = 235, so the list scrolls 235 px to the right.
        int moveX = left - centerToLiftDistance + lengthX;
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + centerToLiftDistance + TextCodec.decryptText("") + left + TextCodec.decryptText("") + lengthX + TextCodec.decryptText("") + moveX);

        recyclerView.smoothScrollBy(moveX, 0, decelerateInterpolator);

        // Selection follows the clamped index, so the chosen map and its lookup table are sent to
        // the listener as the scroll starts.
        GradientMapAdapter.selectIndex(adapter, targetPosition);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选色板相关
     * **/
    private void showColorPallete(GradientMapModel model, float centerX, float centerY)  {
        // Ignores repeated taps within 300 ms, so a double tap does not stack two palette popups.
        if (System.currentTimeMillis() - showColorDialogTime < 300) return;
        showColorDialogTime = System.currentTimeMillis();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.color_swatch_layout, null);
        ColorSettingView color_swatch_view = contentView.findViewById(R.id.color_swatch_view);
        // The swatch starts from the colour of the selected control point. Each picked colour goes
        // straight to the edit view, which reports the change back through its own listener.
        color_swatch_view.setSingleType(model.getColors().get(model.getSelectCtrlId()), new ColorSettingView.ColorChangeListener() {
            @Override
            public void onColorChange(int newColor) {
                if (gradientMapEdit != null) {
                    gradientMapEdit.setNewColor(newColor);
                }
            }
        });
        int w = ResourceHelper.getDimensionPixelSize(R.dimen.du_220dp);
        int h = ResourceHelper.getDimensionPixelSize(R.dimen.du_220dp);
        CustomPopupWindow popup = new CustomPopupWindow.Builder(getContext())
                .setContentView(contentView)
                .setDimBackground(false)
                .setDimAmount(1.0f)
                .setFocusable3(true)
                .setOutsideTouchable(true)
                .setOutsideTouchable(true)
                .setSize(w, h)
                .create();
        popup.getPopupWindow().setAnimationStyle(R.style.SendPlayIn_EnterUp);

        // The 220 dp popup drops below the edit view, shifted so its horizontal centre lines up
        // with the tapped control point.
        popup.showAsDropDown(gradientMapEdit, (int) (centerX - w / 2), (int) (centerY));
    }

    private void showDeleteView(float centerX, float centerY) {
        LinearLayout clear = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.delete_view, null);
        RTextView tv_delete = clear.findViewById(R.id.tv_delete);


        // Measuring with unspecified sizes gives the popup's natural size before it is shown,
        // which is needed to centre it.
        clear.measure(0, 0);
        int popupWidth = clear.getMeasuredWidth();
        int popupHeight = clear.getMeasuredHeight();
        // A helper view is moved to the long-pressed point and used as the anchor. The popup is
        // then centred horizontally on that point and placed its own height plus 10 dp above it.
        View anchorView = findViewById(R.id.test_view);
        anchorView.setX(centerX);
        anchorView.setY(centerY);
        CustomPopupWindow popup = new CustomPopupWindow.Builder(getContext())
                .setContentView(clear)
                .setDimBackground(false)
                .setDimAmount(1.0f)
                .setFocusable3(true)
                .setOutsideTouchable(true)
                .setOutsideTouchable(true)
                .create();
        popup.getPopupWindow().setAnimationStyle(R.style.SendPlayIn_EnterUp);

        popup.showAsDropDown(anchorView, (int)(-popupWidth/2), (int)(-popupHeight - DensityUtil.dpToPx(10)));
        tv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismissPopup();
                delCtrPt();
            }
        });
    }

    private void showOptView(View view, GradientMapModel model, int index) {
        View optView = LayoutInflater.from(getContext()).inflate(R.layout.gradient_map_opt_layout, null);
        TextView tv_insert = optView.findViewById(R.id.tv_insert);
        TextView tv_rename = optView.findViewById(R.id.tv_rename);
        TextView tv_reset = optView.findViewById(R.id.tv_reset_opt);
        TextView tv_delete = optView.findViewById(R.id.tv_delete_opt);

        // Built-in maps can be reset to their asset values but not deleted; user maps can be
        // deleted but have nothing to reset to.
        if (model.isBuild()) {
            tv_delete.setVisibility(View.GONE);
            tv_reset.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
            tv_reset.setVisibility(View.GONE);
        }

        optView.measure(0, 0);
        int popupWidth = optView.getMeasuredWidth();
        // Centres the popup over a 50 dp list item and lifts it above the item by its own height
        // plus 40 dp.
        int px = (ResourceHelper.getDimensionPixelSize(net.pro.ptextend.R.dimen.du_50dp) - popupWidth) / 2;
        int py = optView.getMeasuredHeight() + DensityUtil.dpToPx(40);
        CustomPopupWindow popup = new CustomPopupWindow.Builder(getContext())
                .setContentView(optView)
                .setDimBackground(false)
                .setDimAmount(1.0f)
                .setFocusable3(true)
                .setOutsideTouchable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create();
        popup.getPopupWindow().setAnimationStyle(R.style.SendPlayIn_EnterUp);
        popup.showAsDropDown(view, px, -py);
        tv_insert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismissPopup();
                if (adapter.getModels() != null) {
                    GradientMapModel temp = new GradientMapModel();
                    temp.copy(model);
                    // index is the padded adapter position, so the copy goes in just before the
                    // pressed map. After resetIds strips and re-pads the list, the copy is back at
                    // that same position. Example: with 4 placeholders, pressing position 6 places
                    // the copy at 6 and the original at 7, and selecting 6 selects the copy.
                    adapter.getModels().add(index, temp);
                    resetIds(adapter.getModels());
                    GradientMapAdapter.selectIndex(adapter, index);
                    adapter.notifyDataSetChanged();
                    saveModels();
                }
            }
        });
        tv_rename.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismissPopup();
                showRenameDialog(model, index);
            }
        });
        tv_delete.setOnClickListener(new ConfirmDeleteListener(this, popup, model, index));

        tv_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismissPopup();
                // Reset finds the built-in map with the same gmid and copies its stops, selected
                // control point and name. If no gmid matches, the map is left unchanged, but the
                // list is still refreshed and saved.
                GradientMapSaveModel buildIn = JsonUtils.parseAsset(GradientMapSaveModel.class, TextCodec.decryptText(""), getContext());
                if (adapter.getModels() != null && buildIn != null) {
                    ArrayList<GradientMapModel> models = buildIn.getMapModels();
                    if (models != null) {
                        for (int i = 0; i < models.size(); i++) {
                            GradientMapModel temp = models.get(i);
                            if (model.getGmid() != null && model.getGmid().equals(temp.getGmid())) {
                                model.setColors(temp.getColors());
                                model.setPositions(temp.getPositions());
                                model.setSelectCtrlId(temp.getSelectCtrlId());
                                model.setName(temp.getName());
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (adapter.getSelectedModel().getId() == model.getId()) {
                            tv_select_name.setText(model.getName());
                        }
                        saveModels();
                    }
                }
            }
        });
    }

    private void showRenameDialog(GradientMapModel model, int index) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.input_name_layout, null);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText(TextCodec.decryptText(""));
        EditText et_name = contentView.findViewById(R.id.et_name);
        // The name field gets a rounded background with an 8 dp corner radius.
        et_name.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8), -855051));
        if (!TextUtils.isEmpty(model.getName())) {
            et_name.setText(model.getName());
        }
        et_name.setHint(TextCodec.decryptText(""));
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext())
                .setCustomContent(contentView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setContentPadding(DensityUtil.dpToPx(20))
                .setPositiveButton(org.pro.lib.R.string.sure, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty name is refused with a toast. A valid name is saved, and the
                        // name label is updated only when the renamed map is the selected one.
                        String modelName = et_name.getText().toString();
                        if (!TextUtils.isEmpty(modelName)) {
                            adapter.getModels().get(index).setName(modelName);
                            if (adapter.getSelectedModel().getId() == model.getId()) {
                                tv_select_name.setText(modelName);
                            }
                            saveModels();
                        } else {
                            ToastHelper.show(TextCodec.decryptText(""));
                        }
                    }
                })
                .setNegativeButton(org.pro.lib.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * 外部接口
     * **/
    public void setChangedListener(GradientMapChangedListener changedListener) {
        // A listener that is attached after a gradient already exists receives it at once, so its
        // preview does not wait for the next change.
        this.changedListener = changedListener;
        if (this.changedListener != null) {
            if (tempModel != null && allRgbs != null) {
                this.changedListener.onGradientChanged(tempModel, allRgbs, getGradientStrength());
            }
        }
    }

    /**
     * Leaves edit mode, restores the list controls and clears the undo history. needSync decides
     * whether the edit is kept or rolled back.
     */
    public void cancleEditing(boolean needSync) {
        isEditing = false;
        gradientMapEdit.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        tv_rollback.setVisibility(GONE);
        tv_reset.setVisibility(GONE);
        tv_new.setVisibility(VISIBLE);
        tv_cancel.setVisibility(GONE);
        tv_select_name.setVisibility(View.VISIBLE);
        setOpacitySeekbar(false);
        EditHistory.getInstance().clear();
        GradientMapModel editModel = gradientMapEdit.getModel();
        if (needSync) {
            // A new map becomes a user map inserted at the selected position. After resetIds it
            // sits at that position, so scrollToCenter selects it. Lists are copied for an
            // existing map, so later edits in the editor do not change the saved entry.
            if (editModel.isCreateNew()) {
                GradientMapModel newModel = new GradientMapModel();
                newModel.setBuild(false);
                newModel.setCreateNew(false);
                newModel.setName(editModel.getName());
                newModel.setPositions(editModel.getPositions());
                newModel.setColors(editModel.getColors());
                newModel.setId(editModel.getId());
                if (adapter.getItemCount() > 0) {
                    int selectedIndex = adapter.getSelectedIndex();
                    adapter.insertModel(selectedIndex, newModel);
                } else {
                    adapter.addModel(newModel);
                }
            } else {
                GradientMapModel newModel = adapter.getModelById(editModel.getId());
                if (newModel != null) {
                    newModel.setColors(new ArrayList<Integer>(editModel.getColors()));
                    newModel.setPositions(new ArrayList<Float>(editModel.getPositions()));
                }
            }
            resetIds(adapter.getModels());
            scrollToCenter(adapter.getSelectedIndex());
            saveModels();
        } else {
            // Without sync, the list entry is restored from the snapshot taken in startEditing.
            // When creating a new map there is no snapshot, so nothing changes.
            if (isEditingModel != null) {
                GradientMapModel newModel = adapter.getModelById(editModel.getId());
                if (newModel != null) {
                    newModel.setColors(new ArrayList<Integer>(isEditingModel.getColors()));
                    newModel.setPositions(new ArrayList<Float>(isEditingModel.getPositions()));
                    adapter.notifyDataSetChanged();
                    saveModels();
                }
            }
        }
    }

    private void setOpacitySeekbar(boolean visible) {
    }
    //按钮点击处理
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rollback:
                gradientMapEdit.undo();
                break;
            case R.id.tv_reset:
                GradientMapModel editModel = gradientMapEdit.getModel();
                EditHistory.getInstance().clear();
                // A new map resets to the default two stops, black at 0 and white at 1. An
                // existing map goes back to its snapshot. Either way the editor is reloaded and
                // the listener receives a rebuilt lookup table.
                if (editModel.isCreateNew()) {
                    editModel.getPositions().clear();
                    editModel.getPositions().add(0f);
                    editModel.getPositions().add(1.0f);
                    editModel.getColors().clear();
                    editModel.getColors().add(Color.BLACK);
                    editModel.getColors().add(Color.WHITE);

                } else {
                    if (isEditingModel != null) {
                        editModel.setColors(new ArrayList<>(isEditingModel.getColors()));
                        editModel.setPositions(new ArrayList<>(isEditingModel.getPositions()));
                    }
                }
                gradientMapEdit.setGradientModel(editModel);
                if (changedListener != null) {
                    changedListener.onGradientChanged(editModel, GradientMapLut.buildLut(editModel), getGradientStrength());
                }
                break;
            case R.id.tv_new:
                // The new map has id −1 and the create-new flag set, which cancleEditing uses to
                // insert it instead of updating an existing entry. Clearing isEditingModel after
                // startEditing(null) keeps an older snapshot from being applied to it.
                GradientMapModel newModel = new GradientMapModel();
                newModel.setCreateNew(true);
                newModel.setId(-1);
                newModel.setName(ResourceHelper.getString(R.string.new_color));
                ArrayList<Float> positions = new ArrayList<>();
                positions.add(0f);
                positions.add(1.0f);
                newModel.setPositions(positions);
                ArrayList<Integer> colors = new ArrayList<>();
                colors.add(Color.BLACK);
                colors.add(Color.WHITE);
                newModel.setColors(colors);
                gradientMapEdit.setGradientModel(newModel);
                startEditing(null);
                isEditingModel = null;
                isEditing = true;
                break;
            case R.id.tv_cancel:
                // The previous selection is restored at full opacity (1.0), not at the slider
                // value, and only when a listener is attached.
                if (gradientMapEdit != null) {
                    gradientMapEdit.dispose();
                }
                if (changedListener != null) {
                    changedListener.onEditingCancelled();
                    tempModel = adapter.getSelectedModel();
                    if (tempModel != null) {
                        allRgbs = GradientMapLut.buildLut(tempModel);
                        if (changedListener != null) {
                            changedListener.onGradientChanged(tempModel, allRgbs, 1.0f);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Releases the edit view. Call this when the panel is no longer used.
     */
    public void dispose() {
        gradientMapEdit.dispose();
    }
    //获取编辑模式
    public boolean getIsEditing() {
        return isEditing;
    }

    /**
     * The snapshot gets its own list copies, so editing the model does not change it. With a null
     * model, the editor keeps whatever model the caller already loaded into it.
     */
    public void startEditing(GradientMapModel editModel) {
        if (editModel != null) {
            if (isEditingModel == null) {
                isEditingModel = new GradientMapModel();
            }
            isEditingModel.setPositions(new ArrayList<Float>(editModel.getPositions()));
            isEditingModel.setColors(new ArrayList<Integer>(editModel.getColors()));
            isEditingModel.setId(editModel.getId());
            gradientMapEdit.setGradientModel(editModel);
        }
        setOpacitySeekbar(true);
        isEditing = true;
        gradientMapEdit.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
        tv_rollback.setVisibility(VISIBLE);
        tv_reset.setVisibility(VISIBLE);
        tv_new.setVisibility(GONE);
        tv_cancel.setVisibility(VISIBLE);
        if (changedListener != null) {
            // The listener receives the map's name, or the default new-colour string when there is
            // no model or its name is empty. The name label is hidden only when a listener exists.
            String targetEditName = ResourceHelper.getString(R.string.new_color);
            if (editModel != null && !TextUtils.isEmpty(editModel.getName())) {
                targetEditName = editModel.getName();
            }
            changedListener.onEditNameChanged(targetEditName);
            tv_select_name.setVisibility(GONE);
        }
    }
    //设置颜色
    public void setGradientMapColor(int color) {
        // Colours from outside are applied only in edit mode, so they cannot change the list
        // preview.
        if (isEditing) {
            if (gradientMapEdit != null) {
                gradientMapEdit.setNewColor(color);
            }
        }
    }

    public void delCtrPt() {
        // Control points can be removed only while the editor is visible.
        if (gradientMapEdit != null && gradientMapEdit.getVisibility() == VISIBLE) {
            gradientMapEdit.removeCurrentCtrlPt();
        }
    }

    /**
     * 回调函数
     * **/
    public interface GradientMapChangedListener {
        //渐变映射改变的时候
        void onGradientChanged(GradientMapModel model, float[][] allRgbs, float opacity);
        //名字改变的时候
        void onEditNameChanged(String name);
        //取消编辑的时候
        void onEditingCancelled();
    }


    /**
     * Adapter over the padded list, in which null entries are placeholders. selectedIndex is an
     * adapter position, including the placeholders. Selecting an item also updates the outer
     * view's tempModel, allRgbs and name label.
     */
    public class GradientMapAdapter extends RecyclerView.Adapter<GradientMapAdapter.ViewHolder> implements OnClickListener, View.OnLongClickListener {

        public ArrayList<GradientMapModel> models;
        public int selectedIndex = 0;

        public static void selectIndex(GradientMapAdapter that, int pos) {
            that.setSelectedIndex(pos);
        }

        public GradientMapModel getModelById(int id) {
            // Searches linearly and skips placeholders. An id outside 0 to size − 1, such as −1
            // for a new map, returns null without searching.
            if (models != null && id < models.size() && id >= 0) {
                for (GradientMapModel model : models) {
                    if (model != null && model.getId() == id) {
                        return model;
                    }
                }
            }
            return null;
        }


        public void insertModel(int index, GradientMapModel newModel) {
            if (models == null) {
                models = new ArrayList<>();
            }
            models.add(index, newModel);

        }

        public void addModel(GradientMapModel newModel) {
            if (models == null) {
                models = new ArrayList<>();
            }
            models.add(newModel);

        }


        public ArrayList<GradientMapModel> getModels() {
            return models;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public GradientMapModel getSelectedModel() {
            // Returns null for an index outside the list or for a placeholder slot.
            if (models != null && selectedIndex >= 0 && selectedIndex < models.size()) {
                return models.get(selectedIndex);
            } else {
                return null;
            }
        }


        /**
         * 创建并返回ViewHolder
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GradientMapSettingView.this.getContext()).inflate(R.layout.gradient_map_item_layout, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * 将数据与界面进行绑定的操作
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
            GradientMapModel gradientMapModel = models.get(pos);
            // Placeholders stay in the layout but are invisible, so they keep the space that lets
            // the end items reach the centre.
            if (gradientMapModel == null) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.mapView.setGradientModel(gradientMapModel);
            }
            // The position and the model are stored as tags, and the click handlers use them to
            // find the item.
            holder.mapView.setTag(R.id.gradient_map_view, pos);
            holder.mapView.setTag(gradientMapModel);
        }

        /**
         * 获取列表条目数量
         */
        @Override
        public int getItemCount() {
            // Reports zero items before any models are set.
            return models == null ? 0 : models.size();
        }

        /**
         * ViewHolder
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public GradientMapView mapView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mapView = itemView.findViewById(R.id.gradient_map_view);
                // Clicks land on the map view rather than the row, which is why the handlers check
                // for that view's id.
                mapView.setOnClickListener(GradientMapAdapter.this);
                mapView.setOnLongClickListener(GradientMapAdapter.this);
            }
        }

        public void setModels(ArrayList<GradientMapModel> models) {
            this.models = models;
            // Starts with the first real map selected, after the leading placeholders.
            setSelectedIndex(childViewHalfCount);
        }

        public final void setSelectedIndex(int targetIndex) {
            selectedIndex = targetIndex;
            // Only the target item's select flag is set; onClick uses this flag to tell a tap on
            // the current map from a tap on another one.
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) != null) {
                    models.get(i).setSelect(targetIndex == i);
                }
            }
            // When the index points at a placeholder, selectedIndex still changes, but the lookup
            // table, listener and label are left as they were.
            tempModel = models.get(selectedIndex);
            if (tempModel != null) {
                allRgbs = GradientMapLut.buildLut(tempModel);
                if (changedListener != null) {
                    changedListener.onGradientChanged(tempModel, allRgbs, getGradientStrength());
                }
                if (tv_select_name != null) {
                    if (tempModel != null && !TextUtils.isEmpty(tempModel.getName())) {
                        tv_select_name.setText(tempModel.getName());
                    } else {
                        tv_select_name.setText("");
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.gradient_map_view) {
                if (view.getTag() != null
                        && view.getTag() instanceof GradientMapModel
                        && view.getTag(R.id.gradient_map_view) instanceof Integer) {
                    GradientMapModel targetModel = (GradientMapModel) view.getTag();
                    int targetIndex = (int) view.getTag(R.id.gradient_map_view);
                    // Tapping the selected map opens it for editing. Tapping any other map selects
                    // it and scrolls it to the centre.
                    if (targetModel.isSelect()) {
                        //当前
                        GradientMapSettingView.this.startEditing(targetModel);
                    } else {
                        //其他
                        setSelectedIndex(targetIndex);
                        scrollToCenter(targetIndex);
                        notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (view.getId() == R.id.gradient_map_view) {
                if (view.getTag() != null
                        && view.getTag() instanceof GradientMapModel
                        && view.getTag(R.id.gradient_map_view) instanceof Integer) {
                    GradientMapModel targetModel = (GradientMapModel) view.getTag();
                    int targetIndex = (int) view.getTag(R.id.gradient_map_view);
                    showOptView(view, targetModel, targetIndex);
                }
            }

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
