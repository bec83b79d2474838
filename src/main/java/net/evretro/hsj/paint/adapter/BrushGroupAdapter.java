/*
 * Shows brush packages as one flat RecyclerView list: each package row is followed by its brush
 * rows when that package is expanded for the current displayMode. getItemAt, getItemViewType and
 * getItemCount each walk the packages in order to map a flat position back to a package or a
 * brush. The adapter also keeps a multi-selection of brushes with a per-package "all selected"
 * flag, and supports dragging. During a drag, onItemMove moves brushes between package lists,
 * onDragOver records a hovered package row, and onItemDropped moves the dragged and selected
 * brushes into the target package, renumbers sort indexes and saves them through DraftDao. These
 * drag methods share highlightedHolder, dragBrushHolder, dragPackageHolder, hasMoved and
 * changedPackages, so they expect the order drag start, moves or hovers, drop, clear.
 */
package net.evretro.hsj.paint.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.utils.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;

import density.DensityUtil;

import app.text.TextCodec;

import app.draft.db.DraftDao;

import app.brush2.BrushManager;

import app.theme2.ThemeDrawables;
import net.evretro.hsj.theme.ThemeHelper;

import net.evretro.draw.utils.ResourceHelper;

import app.AppState2;

/**
 * Implements View.OnClickListener only for the package check boxes, which onBindViewHolder wires
 * to this adapter in multi-select mode.
 */
public class BrushGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder to pick the
     * row layout and holder class.
     */
    private static final int TYPE_PACKAGE = 1;
    private static final int TYPE_BRUSH = 2;
    /**
     * Brush row currently tinted and badged by updateSelectionHighlight; its background is reset
     * to transparent when the drag state changes or an item is dropped.
     */
    public BrushGroupAdapter.BrushItemViewHolder highlightedHolder;
    /**
     * Set together with dragPackageHolder by onDragOver; when both are non-null, onItemDropped
     * treats the drop as landing on that package header.
     */
    public BrushGroupAdapter.BrushItemViewHolder dragBrushHolder;
    public BrushGroupAdapter.PackageItemViewHolder dragPackageHolder;
    /**
     * Index into AppState2.brushBuilders; in single-selection mode the brush with the same id is
     * drawn as selected.
     */
    public int selectedPosition = 0;
    public Handler handler = new Handler();
    /**
     * Brushes chosen in multi-select mode, compared with contains. On drop, they are inserted
     * after the dragged brush in this insertion order.
     */
    public ArrayList<BrushModel.Brush.Builder> selectedBrushes = new ArrayList<>();
    /**
     * Upper bound on selectedBrushes, checked by addBrush and by the package check box handler
     * before each add.
     */
    public int maxSelection = 100;
    public Context context;
    public ArrayList<BrushPackage> packages; //笔刷包
    /**
     * Chooses which brush list of a package is shown. Counting and lookup treat modes 1, 3 and 4
     * as normal brushes and others as erasers, while getBrushList treats only 1 and 3 as normal.
     */
    public int displayMode;
    public RequestOptions requestOptions;
    public View.OnLongClickListener longClickListener;
    public View.OnClickListener clickListener;
    /**
     * 1 marks a single current brush via selectedPosition; 2 shows package check boxes, keeps
     * selectedBrushes, and clears them after each drop.
     */
    public int selectionMode=1;
    /**
     * A missing key is read as unchecked everywhere; the containsKey checks also avoid unboxing a
     * null Boolean.
     */
    public HashMap<String, Boolean> packageCheckStates = new HashMap<>(); // 存储每个笔刷包的全选状态
    public boolean dragEnabled = false;
    /**
     * Cleared when a drag starts and in the drop's reset step; set by every onItemMove call, even
     * when no data moved.
     */
    public boolean hasMoved = false; // 是否已经移动过
    public ArrayList<Integer> pendingPositions = new ArrayList<>();
    public ArrayList<Integer> tempPositions = new ArrayList<>();
    /**
     * Packages whose lists onItemMove changed; onItemDropped copies them into its save list and
     * empties this list so the next drag starts clean.
     */
    public ArrayList<BrushPackage> changedPackages = new ArrayList<>(); // 已更改的包列表
    public RecyclerView recyclerView;
    /**
     * Calling notifyDataSetChanged while the RecyclerView computes a layout throws, so this
     * reposts itself to the handler until scrolling and layout are idle. It needs recyclerView to
     * be non-null.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // 检查RecyclerView是否正在滚动或计算布局
            if (recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                // 如果 RecyclerView 正在滚动，則延遲刷新
                handler.post(this);
            } else {
                // 刷新視圖
                notifyDataSetChanged();
            }
        }
    };

    /**
     * packages may be null, in which case getItemCount returns 0 and no check states are seeded.
     */
    public BrushGroupAdapter(Context context, ArrayList<BrushPackage> packages, int displayMode, int selectedPosition, int selectionMode, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;

        this.packages = packages;

        // 初始化包的全选状态
        if (packages != null) {
            // Each package starts with its all-selected flag false, so later reads find a key for
            // every initial package.
            for (BrushPackage pack : packages) {
                packageCheckStates.put(pack.getId(), false);
            }
        }
        this.displayMode = displayMode;
        this.selectedPosition = selectedPosition;
        this.selectionMode = selectionMode;
        // Square preview size in pixels, used for the image request override.
        int scale = ResourceHelper.getDimensionPixelSize(R.dimen.raster_scale_brush_preview);
        // Previews load at the scaled square size with no disk caching, and the same drawable
        // serves as placeholder and error image.
        requestOptions = new RequestOptions().override(scale, scale).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.colorpanel_more7).placeholder(R.drawable.colorpanel_more7).fitCenter();
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    //正在拖动高亮显示
    public void updateSelectionHighlight(RecyclerView.ViewHolder dragTargetViewHolder, int fromPosition) {
        // The second argument is compared to an ItemTouchHelper action state: the drag state
        // highlights the holder, and any other state removes the highlight and badge.
        if (fromPosition == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (dragTargetViewHolder instanceof BrushGroupAdapter.BrushItemViewHolder) {
                BrushGroupAdapter.BrushItemViewHolder holder = (BrushGroupAdapter.BrushItemViewHolder) dragTargetViewHolder;
                // A new drag has not moved anything yet; onItemDropped uses this to skip saving
                // when nothing moved or was hovered.
                hasMoved = false; // 記錄是否有移動過
                if (highlightedHolder != null) {
                    highlightedHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }

                highlightedHolder = holder;
                // Translucent black tint on the dragged row; the previous highlighted row was
                // reset just above, so only one row is tinted.
                dragTargetViewHolder.itemView.setBackgroundColor(0x21000000);

                // 計算應該顯示的統計數
                int displayCount = getSelectedBrushes().size();
                // 如果當前拖動項還沒加入選中集合，預估加入後的數量
                Object tag = dragTargetViewHolder.itemView.getTag();
                // Adds the dragged brush when it is not yet selected. For example, 3 selected plus
                // an unselected dragged brush shows 4, the number that will move on drop.
                if (tag instanceof BrushModel.Brush.Builder && !selectedBrushes.contains(tag)) {
                    displayCount++;
                }

                // The badge appears only when at least two brushes would be carried.
                if (displayCount >= 2) {
                    holder.badge.setVisibility(View.VISIBLE);
                    String countText = String.valueOf(displayCount);
                    int accentColor = ThemeUtils.getAccentColor(context);
                    // Counts of one digit use the first circle drawable, and larger counts use the
                    // second, both tinted with the accent color.
                    if (displayCount < 10) {
                        holder.badge.setBackground(net.evretro.hsj.theme.ThemeUtils.getTintedDrawable(context, R.drawable.circle_chat_zx, accentColor));
                    } else {
                        holder.badge.setBackground(net.evretro.hsj.theme.ThemeUtils.getTintedDrawable(context, R.drawable.circle_chat_zx2, accentColor));
                        if (displayCount > 999) {
                            countText = TextCodec.decryptText("");
                        }
                    }
                    holder.badge.setText(countText);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
            }
        } else {
            if (highlightedHolder != null) {
                highlightedHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                highlightedHolder.badge.setVisibility(View.GONE);
            }
            highlightedHolder = null;
        }
    }

    /**
     * Sets a package's flag to true when every brush of the package holding this brush is
     * selected; it never sets a flag to false. Example: a package of 3 with 2 selected becomes
     * true once the third is added.
     */
    public final void updatePackageCheck(BrushModel.Brush.Builder brush) {
        if (packages == null || brush == null) return;

        boolean allSelected = true;
        // Stays empty when no package contains the brush, which the final check uses to skip the
        // update.
        String packId = "";

        // 找到笔刷所在的包
        for (int i = 0; i < packages.size(); i++) {
            BrushPackage pack = packages.get(i);
            ArrayList<BrushModel.Brush.Builder> packBrushes = getBrushList(pack);

            // The loop does not stop at the first match, so a brush listed in two packages needs
            // both to be fully selected.
            if (packBrushes != null && packBrushes.contains(brush)) {
                packId = pack.getId();

                // 检查此包中的所有笔刷是否都被选中
                for (int j = 0; j < packBrushes.size(); j++) {
                    BrushModel.Brush.Builder b = packBrushes.get(j);

                    // 检查是否选中
                    if (!selectedBrushes.contains(b)) {
                        allSelected = false;
                        break;
                    }
                }
            }
        }

        // 更新包的全选状态
        if (allSelected && !TextUtils.isEmpty(packId)) {
            packageCheckStates.put(packId, true);
        }
    }

    // 添加笔刷到选中集合
    public final void addBrush(BrushModel.Brush.Builder brush) {
        // The cap is checked before the duplicate check, so a full selection shows the limit toast
        // even for an already selected brush.
        if (selectedBrushes.size() >= maxSelection) {
            ToastHelper.show(String.format(ResourceHelper.getString(R.string.brush_selection_max), maxSelection), ToastHelper.ToastType.TOAST_TYPE_INFO);
            return;
        }

        if (!selectedBrushes.contains(brush)) {
            selectedBrushes.add(brush);
            updatePackageCheck(brush);
        }

        // Refreshes even when the brush was already selected, so rows always reflect the current
        // state.
        notifyDataSetChanged();
    }

    /**
     * 把目标笔刷包的勾选状态重置为 false。
     */
    public void setPackageUnchecked(BrushPackage pkg) {
        if (pkg == null || pkg.getId() == null) {
            return;
        }
        packageCheckStates.put(pkg.getId(), false);
    }

    /**
     * Adds or removes a brush from the multi-selection; built-in brushes never enter
     * selectedBrushes.
     */
    public void toggleBrush(BrushModel.Brush.Builder brush) {
        // 跳过内置笔刷的选择处理
        if (brush.getBuildIn()) return;

        if (selectedBrushes.contains(brush)) {
            removeBrush(brush);
        } else {
            addBrush(brush);
        }
    }

    /**
     * Only non-built-in brush rows may be dragged; package rows and positions past the end (null
     * items) return false.
     */
    public boolean canDragAt(int position) {
        Object item = getItemAt(position);
        if (item instanceof BrushModel.Brush.Builder) {
            return !((BrushModel.Brush.Builder) item).getBuildIn();
        }
        return false;
    }

    /**
     * Same rule as canDragAt: package rows, built-in brushes and out-of-range positions cannot be
     * deleted.
     */
    public boolean canDeleteAt(int position) {
        Object item = getItemAt(position);
        if (item instanceof BrushModel.Brush.Builder) {
            return !((BrushModel.Brush.Builder) item).getBuildIn();
        }
        return false;
    }

    // 清除所有包的选中状态
    public final void clearPackageChecks() {
        // Sets every stored flag to false but keeps the keys, so flags later read as explicitly
        // unchecked.
        if (packageCheckStates != null) {
            Set<Map.Entry<String, Boolean>> entries = packageCheckStates.entrySet();
            for (Map.Entry<String, Boolean> entry : entries) {
                entry.setValue(false);
            }
        }
    }

    /**
     * Maps a flat position to a package or brush. Example: A expanded with 2 brushes, B collapsed:
     * 0 is A, 1 and 2 are A's brushes, 3 is B, and 4 gives null. It throws if packages is null.
     */
    public Object getItemAt(int position) {
        int index = 0;  // 当前位置索引

        // 遍历所有笔刷包
        for (BrushPackage pkg : packages) {
            if (position == index) {
                return pkg;
            }

            index++;

            // Collapsed packages contribute only their header row, so their brushes take no
            // positions.
            if (pkg.getExpandState(displayMode)) {
                int brushCount = (displayMode == 1 || displayMode == 3 || displayMode == 4) ? pkg.getNormalBrushes().size() : pkg.getEraserBrushes().size();

                if (position < index + brushCount) {
                    int brushIndex = position - index;
                    if (brushIndex >= 0 && brushIndex < brushCount) {
                        return displayMode == 1 || displayMode == 3 || displayMode == 4 ? pkg.getNormalBrushes().get(brushIndex) : pkg.getEraserBrushes().get(brushIndex);
                    }
                }

                index += brushCount;
            }
        }
        return null;
    }

    // 返回笔刷在包中的索引，找不到时返回 0
    public int indexInPackage(BrushPackage pkg, BrushModel.Brush.Builder brush) {
        ArrayList<BrushModel.Brush.Builder> brushes = getBrushList(pkg);
        if (brushes == null) return 0;

        for (int i = 0; i < brushes.size(); i++) {
            if (brush.getId() != null && brush.getId().equals(brushes.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 在所有笔刷包中定位某个笔刷所属的笔刷包。
     */
    public BrushPackage findPackageOf(BrushModel.Brush.Builder brush) {
        if (packages != null) {
            for (BrushPackage pkg : packages) {
                if (getBrushList(pkg) != null && getBrushList(pkg).contains(brush)) {
                    return pkg;
                }
            }
        }
        return null;
    }

    /**
     * Modes 1 and 3 give the normal brush list and every other mode gives the eraser list; pkg
     * must not be null.
     */
    public ArrayList<BrushModel.Brush.Builder> getBrushList(BrushPackage pkg) {
        ArrayList<BrushModel.Brush.Builder> brushes = null;
        if (displayMode == 1 || displayMode == 3) {
            brushes = pkg.getNormalBrushes();
        } else {
            brushes = pkg.getEraserBrushes();
        }
        return brushes;
    }

    /**
     * Applies one drag step to the data. The target position is clamped to the last row, and only
     * brush-over-brush moves change lists. The original toPosition is always returned and passed
     * to notifyItemMoved.
     */
    public int onItemMove(int fromPosition, int toPosition) {
        // 安全检查
        if (packages == null){
            return toPosition;
        }

        int targetPosition = toPosition;
        if (toPosition >= getItemCount()) {
            targetPosition = getItemCount() - 1;
        }

        Object fromItem = getItemAt(fromPosition);

        if (fromItem instanceof BrushModel.Brush.Builder) {
            BrushModel.Brush.Builder brush = (BrushModel.Brush.Builder) fromItem;

            // 获取源包
            BrushPackage srcPkg = findPackageOf(brush);

            // 获取目标位置的项
            Object toItem = getItemAt(targetPosition);

            // 目标位置是笔刷包时不移动数据
            if (!(toItem instanceof BrushPackage)) {
                // The target row is a brush here; a null target item from an empty list would also
                // reach this cast.
                BrushModel.Brush.Builder targetBrush = (BrushModel.Brush.Builder) toItem;

                // 找到包含目标笔刷的包
                BrushPackage targetPackage = findPackageOf(targetBrush);

                // 获取笔刷在各自包中的索引
                ArrayList<BrushModel.Brush.Builder> srcList = getBrushList(srcPkg);
                ArrayList<BrushModel.Brush.Builder> targetList = getBrushList(targetPackage);

                int srcIndex = indexInPackage(srcPkg, brush);
                int targetIndex = indexInPackage(targetPackage, targetBrush);

                // 执行移动，需要区分向上和向下拖动的情况
                // 向上拖动(fromPosition > toPosition)
                if (fromPosition > toPosition) {
                    // 从原包中移除笔刷
                    getBrushList(srcPkg).remove(brush);

                    // 插入到目标位置
                    getBrushList(targetPackage).add(targetIndex, brush);
                }
                // 向下拖动(fromPosition < toPosition)或同位置
                else {
                    // 新索引+1
                    if (targetIndex + 1 > getBrushList(targetPackage).size()) {
                        getBrushList(targetPackage).add(brush);
                    } else {
                        // 目标索引+1
                        getBrushList(targetPackage).add(targetIndex + 1, brush);
                    }

                    // 从原包中删除原索引的笔刷
                    getBrushList(srcPkg).remove(srcIndex);
                }


                // 标记UI更新
                notifyItemMoved(fromPosition, toPosition);

                // 记录修改过的包，以便后续保存
                if (srcPkg != null && !changedPackages.contains(srcPkg)) {
                    changedPackages.add(srcPkg);
                }
                if (targetPackage != null && !changedPackages.contains(targetPackage)) {
                    changedPackages.add(targetPackage);
                }
            }


        }

        // 标记已移动
        hasMoved = true;
        return toPosition;
    }

    public ArrayList<BrushModel.Brush.Builder> getSelectedBrushes() {
        return selectedBrushes;
    }

    /**
     * Unpresses the dragged row. The hover holders are cleared only when the cleared holder is the
     * recorded package holder.
     */
    public void onDragCleared(final RecyclerView.ViewHolder dragViewHolder, int fromPosition) {
        dragViewHolder.itemView.setPressed(false);
        if (dragPackageHolder == dragViewHolder) {
            dragBrushHolder = null;
            dragPackageHolder = null;
        }
    }

    /**
     * 拖动过程中的悬停回调：悬停在笔刷包上时高亮该包，并记录拖动项与目标包。
     */
    public boolean onDragOver(RecyclerView.ViewHolder dragViewHolder, RecyclerView.ViewHolder overViewHolder, int fromPosition, int toPosition) {
        // 仅在拖到 PackageItemViewHolder 上时高亮；其它情况忽略
        if (overViewHolder.itemView.getTag() instanceof BrushPackage) {
            BrushGroupAdapter.PackageItemViewHolder holder = (BrushGroupAdapter.PackageItemViewHolder) overViewHolder;
            holder.itemView.setPressed(true);

            this.dragBrushHolder = (BrushGroupAdapter.BrushItemViewHolder) dragViewHolder;
            this.dragPackageHolder = holder;
            return true;
        }
        return false;
    }

    /**
     * 手指松开后，把当前拖动的那个笔刷（以及所有选中的笔刷）移动到目标笔刷包并保存。
     */
    public void onItemDropped(RecyclerView.ViewHolder dragViewHolder) {
        // 清理高亮
        if (highlightedHolder != null) {
            highlightedHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // 收尾工作（被复用的闭包）
        final Runnable resetTask = new Runnable() {
            @Override
            public void run() {
                hasMoved = false;
                if (selectionMode == 2) {
                    selectedBrushes.clear();
                    if (packageCheckStates != null) {
                        clearPackageChecks();
                    }
                    // 刷新列表
                    triggerRefresh();
                }
            }
        };

        Object draggedObj = dragViewHolder.itemView.getTag();
        // Dropping a package row changes nothing beyond the reset.
        if (!(draggedObj instanceof BrushModel.Brush.Builder)) {
            resetTask.run();
            return;
        }

        BrushModel.Brush.Builder currBrush = (BrushModel.Brush.Builder) draggedObj;

        // 既没有移动过也没有悬停到笔刷包上，直接收尾
        if (!hasMoved && (dragBrushHolder == null || dragPackageHolder == null)) {
            resetTask.run();
            return;
        }

        // 收集本次要保存的笔刷包列表
        final ArrayList<BrushPackage> updatePackages = new ArrayList<>();
        // Copies then clears the move log, so packages changed by onItemMove are saved with this
        // drop only once.
        if (changedPackages != null && changedPackages.size() > 0) {
            updatePackages.addAll(changedPackages);
            changedPackages.clear();
        }

        // 优先以拖动时悬停的那个笔刷包为目标；如果未记录，则以 brush 对象本身反查其所属包
        BrushPackage targetPkg;
        // With a hovered header, the dragged brush is appended to that package unless it is
        // built-in, in which case the drop is cancelled through the null target.
        if (dragBrushHolder != null && dragPackageHolder != null) {
            Object fromItem = dragBrushHolder.itemView.getTag();
            Object toItem = dragPackageHolder.itemView.getTag();

            if (fromItem instanceof BrushModel.Brush.Builder && toItem instanceof BrushPackage) {
                BrushModel.Brush.Builder fromBrush = (BrushModel.Brush.Builder) fromItem;
                targetPkg = (BrushPackage) toItem;
                // 内置笔刷包不接受写入
                if (targetPkg.isBuildin()) {
                    targetPkg = null;
                } else {
                    BrushPackage srcPkg = findPackageOf(fromBrush);
                    // 1. 从原包删除
                    getBrushList(srcPkg).remove(fromBrush);
                    // 2. 追加到目标包末尾
                    getBrushList(targetPkg).add(fromBrush);
                    updatePackages.add(srcPkg);
                }
            } else {
                targetPkg = null;
            }
        } else {
            // 没有悬停到包上（dragBrushHolder 未被记录），尝试通过 brush 反查
            targetPkg = findPackageOf(currBrush);
        }

        if (targetPkg == null) {
            resetTask.run();
            return;
        }

        // 把拖动的笔刷以及其它选中笔刷一起搬到目标包
        ArrayList<BrushModel.Brush.Builder> currentSelectedBrushes = new ArrayList<>(getSelectedBrushes());

        if (!updatePackages.contains(targetPkg)) {
            updatePackages.add(targetPkg);
        }

        // 先处理当前拖动的笔刷
        BrushModel.Brush.Builder draggedBrush = currBrush;
        // The dragged brush's package id is saved at once; its sort index is written later by
        // saveTask.
        draggedBrush.setPkgId(targetPkg.getId());
        DraftDao.getInstance().saveBrush(draggedBrush, null, 1);

        // 从选中笔刷中移除当前拖动的笔刷
        currentSelectedBrushes.remove(draggedBrush);

        // 处理其他所有选中笔刷
        for (BrushModel.Brush.Builder brush : currentSelectedBrushes) {
            // 更新笔刷包ID
            brush.setPkgId(targetPkg.getId());
            // 保存到数据库
            DraftDao.getInstance().saveBrush(brush, null, 1);

            // 找到源笔刷包并移除笔刷
            int srcPkgIndex = -1;
            // Finds the package currently listing this selected brush; that package loses the
            // brush and joins the save list.
            for (int i = 0; i < packages.size(); i++) {
                BrushPackage pkg = packages.get(i);
                ArrayList<BrushModel.Brush.Builder> brushList = getBrushList(pkg);
                if (brushList.contains(brush)) {
                    srcPkgIndex = i;
                    break;
                }
            }

            if (srcPkgIndex >= 0 && srcPkgIndex < packages.size()) {
                BrushPackage srcPkg = packages.get(srcPkgIndex);
                ArrayList<BrushModel.Brush.Builder> srcBrushList = getBrushList(srcPkg);

                srcBrushList.remove(brush);
                if (!updatePackages.contains(srcPkg)) {
                    updatePackages.add(srcPkg);
                }
            }
        }

        // 把其它选中笔刷插入到拖动笔刷之后
        int draggedIndex = indexInPackage(targetPkg, draggedBrush);
        if (draggedIndex + 1 > getBrushList(targetPkg).size()) {
            getBrushList(targetPkg).addAll(draggedIndex, currentSelectedBrushes);
        } else {
            getBrushList(targetPkg).addAll(draggedIndex + 1, currentSelectedBrushes);
        }

        // 计算笔刷总数，达到 100 条则走异步保存
        int brushCount = 0;
        // Sums list sizes over all packages to be saved; 100 or more moves the save to a
        // background thread behind a non-cancelable progress dialog.
        for (BrushPackage pkg : updatePackages) {
            brushCount += getBrushList(pkg).size();
        }
        boolean isBigCount = brushCount >= 100;

        // 进度框（如需）
        final ProgressDialog progressDialog = isBigCount ? DialogHelper.createProgressDialog(context, new DialogHelper.ProgressOptions()
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setMessage(context.getString(R.string.loading))) : null;

        // 收尾：刷新 UI / 关闭进度
        final Runnable finishTask = new Runnable() {
            @Override
            public void run() {
                triggerRefresh();
                if (progressDialog != null) progressDialog.dismiss();
            }
        };

        // 真正的保存逻辑：把每个包的笔刷重新编号并落库
        final Runnable saveTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (updatePackages.size() > 0) {
                        for (BrushPackage pkg : updatePackages) {
                            ArrayList<BrushModel.Brush.Builder> brushes = getBrushList(pkg);
                            if (brushes != null) {
                                for (int i = 0; i < brushes.size(); i++) {
                                    BrushModel.Brush.Builder b = brushes.get(i);
                                    b.setSortIndex(i);
                                }
                                DraftDao.getInstance().updateBrushSortIndexes(brushes);
                            }
                            pkg.reload();
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // Reset is posted before finish, so the selection is cleared before the
                    // refresh redraws the rows.
                    handler.post(resetTask);
                    handler.post(finishTask);
                }
            }
        };

        // Below 100 brushes, the save runs on the current thread; the reset and refresh still wait
        // for the handler.
        if (isBigCount) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveTask.run();
                }
            }).start();
        } else {
            saveTask.run();
        }
    }

    /**
     * Runs the refresh now when idle; otherwise refreshRunnable reposts itself until the list is
     * idle.
     */
    public final void triggerRefresh() {
        refreshRunnable.run();
    }

    /**
     * Removing a brush also clears its package's all-selected flag, since that package is no
     * longer fully selected.
     */
    public final void removeBrush(BrushModel.Brush.Builder brush) {
        selectedBrushes.remove(brush);
        uncheckPackageOf(brush);
        notifyDataSetChanged();
    }

    /**
     * Clears the flag of the first package listing the brush only; later packages that also list
     * it are left unchanged.
     */
    public final void uncheckPackageOf(BrushModel.Brush.Builder brush) {
        if (packages == null || brush == null) return;

        for (int i = 0; i < packages.size(); i++) {
            BrushPackage pack = packages.get(i);
            ArrayList<BrushModel.Brush.Builder> packBrushes = getBrushList(pack);

            if (packBrushes != null && packBrushes.contains(brush)) {
                boolean isChecked = packageCheckStates.containsKey(pack.getId()) ? packageCheckStates.get(pack.getId()) : false;

                if (isChecked) {
                    packageCheckStates.put(pack.getId(), false);
                }
                break;
            }
        }
    }

    // 切换选择模式并清空选中状态
    public void setMode(int selectionMode) {
        selectedBrushes.clear();
        this.selectionMode = selectionMode;
        clearPackageChecks();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (packages == null) return 0;

        int count = packages.size();  // 笔刷包数量

        // 计算所有笔刷的总数量
        for (BrushPackage pkg : packages) {
            if (pkg.getExpandState(displayMode)) {
                // 根据显示模式计算此包的笔刷数量
                if (displayMode == 1 || displayMode == 3 || displayMode == 4) {
                    // 显示普通笔刷
                    count += pkg.getNormalBrushes().size();
                } else {
                    // 显示橡皮笔刷
                    count += pkg.getEraserBrushes().size();
                }
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = 0;  // 当前位置索引
        int viewType = TYPE_BRUSH;
        // 遍历所有笔刷包
        for (BrushPackage pkg : packages) {
            if (position == index) {
                viewType = TYPE_PACKAGE;
                break;
            }

            index++;

            // 如果包是展开状态，则计算其下的笔刷数量
            if (pkg.getExpandState(displayMode)) {
                int brushCount = (displayMode == 1 || displayMode == 3 || displayMode == 4) ? pkg.getNormalBrushes().size() : pkg.getEraserBrushes().size();

                index += brushCount;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);

        // 根据位置获取要显示的项
        Object itemData = getItemAt(position);
        if (itemData == null) return;

        if (itemType == TYPE_PACKAGE) {
            PackageItemViewHolder pkgHolder = (PackageItemViewHolder) holder;
            BrushPackage pkg = (BrushPackage) itemData;
            // 设置展开/折叠图标状态
            pkgHolder.expandIcon.setSelected(pkg.getExpandState(displayMode));
            // 设置包名
            pkgHolder.nameText.setText(pkg.getName());

            // 将包数据绑定到视图上，供拖放时识别目标包
            holder.itemView.setTag(pkg);

            // 对于多选模式，设置复选框状态
            if (selectionMode == 2 && !pkg.isBuildin()) {
                boolean isChecked = packageCheckStates.containsKey(pkg.getId()) ? packageCheckStates.get(pkg.getId()) : false;
                pkgHolder.checkBox.setChecked(isChecked);
                pkgHolder.checkBox.setVisibility(View.VISIBLE);
                pkgHolder.checkBox.setOnClickListener(this);
                pkgHolder.checkBox.setTag(pkg);
            } else {
                pkgHolder.checkBox.setVisibility(View.GONE);
            }
        } else if (itemType == TYPE_BRUSH) {
            BrushItemViewHolder brushHolder = (BrushItemViewHolder) holder;
            BrushModel.Brush.Builder brush = (BrushModel.Brush.Builder) itemData;

            // Reloads the preview only when its path differs from the one stored on the icon, so
            // full refreshes do not restart image loads for unchanged rows.
            String previewPath = BrushManager.resolveIconPath(brush);
            Object oldPath = brushHolder.icon.getTag(R.id.tag_path);

            if (!previewPath.equals(oldPath)) {
                try {
                    GlideUtil.requestWithContext(context).asBitmap().load(previewPath).apply(requestOptions).into(brushHolder.icon);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }

            if (selectionMode == 1) {
                String brushId = brush.getId();
                // In single mode, a brush is shown as selected when its id matches the brush at
                // selectedPosition in AppState2.brushBuilders.
                String selectedBrushId = AppState2.brushBuilders.get(selectedPosition).getId();
                brushHolder.icon.setSelected(brushId.equals(selectedBrushId));
            } else {
                boolean isSelected = selectedBrushes.contains(brush);
                brushHolder.icon.setSelected(isSelected);
            }

            // The badge is hidden on every bind; updateSelectionHighlight shows it on the dragged
            // row only.
            brushHolder.badge.setVisibility(View.GONE);

            // The item view tag lets the drag methods read the brush from a holder, and the icon
            // carries it both as its plain tag and under tag_brush.
            holder.itemView.setTag(brush);

            brushHolder.icon.setTag(brush);
            brushHolder.icon.setTag(R.id.tag_brush, brush);
            brushHolder.icon.setTag(R.id.tag_path, previewPath);
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles a whole package. A missing flag counts as unchecked, so the first click selects.
        if (v.getId() == R.id.check_box) {
            BrushPackage pkg = (BrushPackage) v.getTag();
            ArrayList<BrushModel.Brush.Builder> list = getBrushList(pkg);

            // 检查当前状态
            boolean isChecked = packageCheckStates.containsKey(pkg.getId()) ? !packageCheckStates.get(pkg.getId()) : true;

            if (isChecked) {
                // 检查是否达到上限
                int addedCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    // Stops at the cap. Example: cap 100, 98 selected, package of 5: two brushes
                    // are added, then the toast shows, and the package stays unchecked because 2
                    // is not 5.
                    if (selectedBrushes.size() >= maxSelection) {
                        ToastHelper.show(String.format(ResourceHelper.getString(R.string.brush_selection_max), maxSelection), ToastHelper.ToastType.TOAST_TYPE_INFO);
                        if (i < list.size() - 1) {
                            packageCheckStates.put(pkg.getId(), false);
                        }
                        break;
                    }

                    BrushModel.Brush.Builder brush = list.get(i);
                    if (!selectedBrushes.contains(brush)) {
                        selectedBrushes.add(brush);
                    }
                    // Counts brushes that were already selected too, so a package whose brushes
                    // are all selected ends up checked.
                    addedCount++;
                }

                if (addedCount == list.size()) {
                    packageCheckStates.put(pkg.getId(), true);
                }
            } else {
                // 取消全选，移除所有笔刷
                selectedBrushes.removeAll(list);
                packageCheckStates.put(pkg.getId(), false);
            }

            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Package and brush rows use separate layouts and holders, and are inflated without a
        // parent view.
        if (viewType == TYPE_PACKAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.state_list_item_brush_package, null);
            return new PackageItemViewHolder(view, context, clickListener, longClickListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.state_list_item_brush, null);
            return new BrushItemViewHolder(view, context, clickListener);
        }
    }

    /**
     * The expand icon shows the collapse drawable while selected, which onBindViewHolder sets from
     * the package's expand state; the whole row gets the click and long-click listeners.
     */
    public static class PackageItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView expandIcon;
        public TextView nameText;
        public AppCompatCheckBox checkBox;

        public PackageItemViewHolder(@NonNull View itemView, Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(itemView);
            expandIcon = itemView.findViewById(R.id.expand_imageview);
            nameText = itemView.findViewById(R.id.name_textview);
            checkBox = itemView.findViewById(R.id.check_box);
            Drawable normalExpandIcon = net.evretro.hsj.theme.ThemeUtils.getTintedDrawable(context, R.drawable.btn_text_expand_small, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, R.attr.colorForeground).data);
            Drawable checkedExpandIcon = net.evretro.hsj.theme.ThemeUtils.getTintedDrawable(context, R.drawable.btn_text_collapse_small, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, R.attr.colorForeground).data);
            expandIcon.setImageDrawable(ThemeDrawables.createStateDrawable(normalExpandIcon, checkedExpandIcon, new int[]{android.R.attr.state_selected}, new int[0]));
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Brush row: the icon has a rounded accent background in the selected state and a transparent
     * one otherwise, and only the icon receives clicks.
     */
    public class BrushItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView badge;

        public BrushItemViewHolder(@NonNull View itemView, Context context, View.OnClickListener clickListener) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon_imageview);
            badge = itemView.findViewById(R.id.num_text);

            // Corner radius of the selected background, 3 dp converted to pixels.
            int cornerRadius = DensityUtil.dpToPx(3.0F);
            TypedValue tv = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent);
            int accentColor = tv.data;
            Drawable selectedBg = ThemeDrawables.createSolidDrawable(cornerRadius, accentColor);

            Drawable stateDrawable = ThemeDrawables.createStateDrawable(selectedBg, new ColorDrawable(Color.TRANSPARENT), new int[]{android.R.attr.state_selected}, new int[0]);
            icon.setBackground(stateDrawable);
            icon.setOnClickListener(clickListener);
        }
    }
}
