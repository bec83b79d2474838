/*
 * Shows cloud folders and their files as one flat RecyclerView list with three row kinds: folder
 * headers (type 1), files (type 2) and "load more" rows (type 3). getItemCount, getItemViewType
 * and getItem map a position by walking `folders` in order: each folder takes one position,
 * followed by its files when it is expanded. Taps go through onClick, which switches on the view
 * id and reads the model and position that binding stored as view tags, then calls the
 * CloudItemListener. Dragging is spread over highlightHolder, tryDragTarget, moveItem,
 * releaseHolder and finishDrag, which share dragSourceHolder, dragTargetHolder, dirty and
 * changedFolders. finishDrag hands the changed folders to refreshFolders, which waits until the
 * list is idle and then has the fragment rebuild those folders before redrawing.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;

import java.util.ArrayList;
import java.util.Iterator;

import net.evretro.hsj.fragments.CloudBaseFragment;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.draw.utils.GlideUtil;

import app.text.TextCodec;

import app.theme2.ThemeDrawables;

import app.util3.DateUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

import app.listener2.CloudItemListener;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.AppState2;

public class CloudItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Context context;
    public CloudBaseFragment fragment;
    /**
     * Chooses the file layout: 1 shows the cover card frame, 2 shows the list/grid image frame,
     * and any other value shows the detail frame. FileViewHolder reads it when it is built and
     * onBindViewHolder reads it on every bind.
     */
    public int layoutMode = 1;
    public RecyclerView recyclerView;
    /**
     * The backing list, held by reference. setFolders replaces it, while onClick (expand state)
     * and moveItem/finishDrag (order and file lists) change it in place.
     */
    public ArrayList<CloudFolderModel> folders;
    /**
     * Divides row widths and heights and gives the column of a file for corner rounding, so it
     * must not be zero.
     */
    public int columnCount = 4;
    /**
     * Matched by id, not by reference, to draw the selected border. onClick replaces it when a
     * different file is tapped.
     */
    public CloudFileModel selectedFile;
    public CloudItemListener itemListener;
    /**
     * When true, file rows get no stroke and no rounded corners, and the per-column corner logic
     * is skipped.
     */
    public boolean flatList = false;
    /**
     * Glide options for cover (layout 1) and grid (layout 2) images, with placeholder and error
     * drawables.
     */
    public RequestOptions placeholderOptions = new RequestOptions()
            .placeholder(2131231217)
            .error(2131231216);
    /**
     * Glide options for detail covers. The constructor adds rounded corners. A bind that knows the
     * cover size reassigns the field through override, so later loads reuse that size until
     * another file supplies its own.
     */
    public RequestOptions sizedOptions = new RequestOptions().placeholder(2131624058).error(2131624058);
    public Drawable normalBackground = null;
    public Drawable selectedBackground = null;
    public Drawable normalGridBackground = null;
    public Drawable selectedGridBackground = null;
    public Drawable emptyBackground = null;
    public Drawable hiddenBackground = null;
    public Drawable rootBackground = null;
    public int strokeColor = 0;
    public int cornerRadius = DisplayUtils.dpToPx(2.0F);
    /**
     * Stroke width of the unselected outlines. At 0 those outlines draw nothing.
     */
    public int gapSize = 0;
    /**
     * Set by tryDragTarget while a row hovers over a folder header. releaseHolder clears both
     * fields only when it gets this same holder.
     */
    public RecyclerView.ViewHolder dragTargetHolder;
    public RecyclerView.ViewHolder dragSourceHolder;
    /**
     * Uses the Looper of the thread that builds the adapter. RefreshRunnable reposts itself here
     * until the list is idle.
     */
    public Handler handler = new Handler();
    /**
     * The row tinted at drag start. It is kept so the tint can be cleared later, even if the drag
     * ends abnormally.
     */
    public RecyclerView.ViewHolder highlightedHolder;
    /**
     * Set by moveItem. Together with the drag holders it tells finishDrag whether anything
     * changed. It is cleared at drag start and on finishDrag's early path.
     */
    public boolean dirty = false;
    /**
     * Set by selectItem. It decides whether isSelectable accepts files or folders, and whether
     * tryDragTarget paints an outline.
     */
    public boolean fileMode = true;
    /**
     * Read only in the FileViewHolder constructor, so it must be set before file holders are
     * created. Holders already built keep the old listener.
     */
    public View.OnLongClickListener longClickListener;
    /**
     * Folders touched by moveItem during a drag. finishDrag copies them out and clears the list.
     */
    public ArrayList<CloudFolderModel> changedFolders = new ArrayList<>();

    public CloudItemAdapter(Context context, CloudBaseFragment fragment, RecyclerView recyclerView, int layoutMode, ArrayList<CloudFolderModel> folders, CloudItemListener itemListener) {
        this.context = context;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.layoutMode = layoutMode;
        this.folders = folders;
        this.itemListener = itemListener;
        // Drawables are built once here from the current theme so that binds can reuse them. Only
        // the expanded-folder, drag and corner-rounded backgrounds are built per bind.
        sizedOptions.transform(new RoundedCorners(cornerRadius));

        strokeColor = ThemeUtils.resolveThemeAttr(context, 2130968853).data;
        normalBackground = ThemeDrawables.createRoundedStrokeDrawable(cornerRadius, Color.TRANSPARENT, gapSize, Color.TRANSPARENT);
        selectedBackground = ThemeDrawables.createRoundedStrokeDrawable(cornerRadius, Color.TRANSPARENT, DisplayUtils.dpToPx(1.0F), ThemeUtils.getAccentColor(context));
        normalGridBackground = ThemeDrawables.createRoundedStrokeDrawable(0, Color.TRANSPARENT, gapSize, Color.TRANSPARENT);
        selectedGridBackground = ThemeDrawables.createRoundedStrokeDrawable(0, Color.TRANSPARENT, DisplayUtils.dpToPx(1.0F), ThemeUtils.getAccentColor(context));
        emptyBackground = ThemeDrawables.createRoundedStrokeDrawable(
                cornerRadius,
                ThemeUtils.resolveThemeAttr(context, 2130969250).data,
                gapSize,
                strokeColor
        );
        hiddenBackground = ThemeDrawables.createRoundedStrokeDrawable(cornerRadius, Color.TRANSPARENT, gapSize, Color.TRANSPARENT);
        rootBackground = ThemeDrawables.createRoundedStrokeDrawable(cornerRadius, Color.TRANSPARENT, gapSize, Color.TRANSPARENT);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setSelectedFile(CloudFileModel file) {
        selectedFile = file;
    }

    public void setFolders(ArrayList<CloudFolderModel> folders) {
        this.folders = folders;
    }

    public void setFlatList(boolean isFlatList) {
        flatList = isFlatList;
    }

    /**
     * Creates the file list on first use so callers can add or remove without null checks. This
     * changes the model and throws on a null folder.
     */
    public final ArrayList<CloudFileModel> ensureFiles(CloudFolderModel folder) {
        if (folder.getFiles() == null) {
            folder.setFiles(new ArrayList<>());
        }
        return folder.getFiles();
    }

    @Override
    public int getItemCount() {
        // Counts one row per folder plus the files of each expanded folder. Example: A expanded
        // with 3 files and B collapsed with 5 files gives 2 + 3 = 5.
        if (folders == null) {
            return 0;
        } else {
            int count = folders.size();
            Iterator<CloudFolderModel> iterator = folders.iterator();
            while (iterator.hasNext()) {
                CloudFolderModel next = iterator.next();
                if (next.isExpand() && next.getFiles() != null) {
                    count += next.getFiles().size();
                }
            }
            return count;
        }
    }

    @Override
    public int getItemViewType(int cur) {
        // Walks the same layout as getItem. Unlike getItemCount it assumes `folders` is non-null.
        int count = 0;
        Iterator<CloudFolderModel> iterator = folders.iterator();
        while (iterator.hasNext()) {
            CloudFolderModel next = iterator.next();
            // The folder's own position is tested before count moves past it, so the header comes
            // before its files.
            if (cur == count) {
                return 1;
            }
            count++;
            if (next.isExpand() && next.getFiles() != null) {
                // Only folders flagged as having more are searched for the id -1 entry. Example: A
                // at 0 with files at 1..3 and id -1 at file index 2 makes position 3 a type 3 row.
                if (next.isHasMore()) {
                    for (int i = 0; i < next.getFiles().size(); i++) {
                        if (-1 == next.getFiles().get(i).getId()) {
                            // 文件夹下的更多
                            if (cur == count + i) {
                                return 3;
                            }
                        }
                    }
                }
                count += next.getFiles().size();
            }
        }
        // Any position that is neither a header nor a load-more entry, including one past the end,
        // counts as a file row.
        return 2;
    }

    public boolean isFolderItem(int cur) {
        return getItemViewType(cur) == 1;
    }

    /**
     * Matches by id. It returns 0 both for the first folder and for a folder that is missing, so
     * moveItem cannot tell those cases apart.
     */
    public int indexOfFolder(CloudFolderModel folder) {
        if (folders == null) {
            return 0;
        }
        for (int i = 0; i < folders.size(); i++) {
            if (folder.getId() == folders.get(i).getId()) {
                return i;
            } // if
        } // for
        return 0;
    }

    /**
     * Matches by id and returns 0 when the file is missing. ensureFiles replaces a null list, so
     * the loop always gets a list, and the parent gains an empty one as a side effect.
     */
    public final int indexOfFile(CloudFolderModel parent, CloudFileModel file) {
        ArrayList<CloudFileModel> files = ensureFiles(parent);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                if (file.getId() == files.get(i).getId()) return i;
            }
        }
        return 0;
    }
    /**
     * 获取指定文件所属的文件夹
     *
     * @param file 文件信息
     * @return 文件所属的文件夹，可能为null
     */
    public CloudFolderModel getFolderOf(CloudFileModel file) {
        // Returns the first folder whose id equals the file's folder id. The result depends on the
        // current folder id, so callers that move a file must look it up before changing that id.
        if (file == null)
            return null;
        if (folders == null)
            return null;
        for (int i = 0; i < folders.size(); i++) {
            if (file.getFolderId() == folders.get(i).getId())
                return folders.get(i);
        }
        return null;
    }

    /**
     * Stops at the first folder with a matching id. It returns -1 when folders is null, the folder
     * is absent, or the file is not in that folder.
     */
    public int indexInFolder(CloudFileModel file) {
        if (folders == null) {
            return -1;
        }
        for (int i = 0; i < folders.size(); i++) {
            if (file.getFolderId() == folders.get(i).getId()) {
                CloudFolderModel folder = folders.get(i);
                if (folder.getFiles() != null) {
                    for (int j = 0; j < folder.getFiles().size(); j++) {
                        if (file.getId() == folder.getFiles().get(j).getId()) {
                            return j;
                        } // if
                    } // for
                }
                break;
            }
        }
        return -1;
    }

    /**
     * Mirrors getItemCount's layout. Example: A expanded with 3 files, then B: position 0 is A,
     * positions 1 to 3 are A's files 0 to 2, and position 4 is B. Past the end it returns null. A
     * load-more row returns its id -1 CloudFileModel.
     */
    public Object getItem(int position) {
        int count = 0;

        Iterator<CloudFolderModel> iterator = folders.iterator();
        while (iterator.hasNext()) {
            CloudFolderModel next = iterator.next();
            if (position == count) {
                return next;
            }
            count++;
            if (next.isExpand() && next.getFiles() != null) {
                if (position < count + next.getFiles().size()) {
                    return next.getFiles().get(position - count);
                }
                count += next.getFiles().size();
            }
        }
        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binds normal rows with no drag styling.
        onBindViewHolder(holder, position, false);
    }

    /**
     * 绑定项目视图到Holder上
     *
     * @param holder     要绑定的Holder
     * @param position   项在数据的位置
     * @param isDragItem 绑定项是否是当前拖动项
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, boolean isDragItem) {
        // The row type decides which model cast and holder cast are valid, so the type and the
        // holder from onCreateViewHolder must agree.
        int viewType = getItemViewType(position);
        if (viewType == 1) { // 展示文件夹
            CloudFolderModel folder = (CloudFolderModel) getItem(position);

            FolderViewHolder holder1 = (FolderViewHolder) holder;
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
            // A folder with id -2 is bound as an invisible, zero-height row. It still takes a
            // position, and isHeaderFolder treats it as a header.
            if (folder.getId() == -2) {
                params.height = 0;
                holder1.itemView.setVisibility(View.GONE);
            } else {
                params.height = ResourceHelper.getDimensionPixelSize(2131165440);
                holder1.itemView.setVisibility(View.VISIBLE);
                holder1.expandIcon.setSelected(folder.isExpand());
                holder1.nameView.setText(folder.getName());
                holder1.countView.setText(folder.getFileCount() + "");

                // onClick reads this tag and the position stored under the button's own id, to
                // tell the listener which folder and row the menu belongs to.
                holder1.toggleButton.setTag(folder);
                holder1.toggleButton.setTag(2131297946, position);
                holder1.toggleButton.setOnClickListener(this);

                holder1.itemView.setTag(folder);
                holder1.itemView.setOnClickListener(this);

                // Folder id 0 is the root. It cannot be collapsed (onClick skips it), so its
                // expand icon, count and menu button are hidden.
                if (folder.getId() == 0) {
                    // 根文件夹
                    holder1.expandIcon.setVisibility(View.GONE);
                    holder1.countView.setVisibility(View.GONE);
                    holder1.toggleButton.setVisibility(View.GONE);
                    holder1.itemView.setBackground(hiddenBackground);
                } else {
                    holder1.expandIcon.setVisibility(View.VISIBLE);
                    holder1.countView.setVisibility(View.VISIBLE);
                    holder1.toggleButton.setVisibility(View.VISIBLE);

                    if (folder.isExpand()) {
                        // An expanded folder with files or a pending load-more row gets rounding
                        // only on the first corner pair. The rows below continue the block, and
                        // the load-more row rounds the bottom.
                        if ((folder.getFiles() != null && folder.getFiles().size() > 0) ||
                            folder.isHasMore()) {
                            // top
                            float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
                            Drawable topRoundDrawable = ThemeDrawables.createRoundedRadiiDrawable(
                                    radii,
                                    ThemeUtils.resolveThemeAttr(context,
                                            2130969250).data,
                                    0,
                                    strokeColor
                            );
                            holder1.itemView.setBackground(topRoundDrawable);
                        } else {
                            holder1.itemView.setBackground(emptyBackground);
                        }
                    } else {
                        holder1.itemView.setBackground(emptyBackground);
                    }
                }


                // Drag styling is applied last so it overrides whatever background was chosen
                // above.
                if (isDragItem) {
                    // 这里设置拖动项的背景
                    Drawable shape = ThemeDrawables.createSolidDrawable(
                        cornerRadius,
                        ThemeUtils.resolveThemeAttr(context, 2130969250).data
                    );
                    holder1.itemView.setBackground(shape);
                }

            }
            // Layout params are set on every bind because height 0 for id -2 folders must be
            // undone when the holder is reused for a visible folder.
            holder1.itemView.setLayoutParams(params);
        } else if (viewType == 2) { // 展示文件
            CloudFileModel file = (CloudFileModel) getItem(position);
            FileViewHolder holder2 = (FileViewHolder) holder;
            // Ids of -3 and below are placeholders that keep grid slots filled. Everything above,
            // including -1 and -2, is drawn as a real file.
            if (file.getId() > -3) {
                if (layoutMode == 1) {
                    String imageUrl = file.getCoverUrl();
                    Object holderTag = holder2.coverImage.getTag();
                    // The view tag holds the last URL loaded into this image, so rebinding the
                    // same file skips a reload. A null URL always goes to Glide, which then shows
                    // the placeholder or error image.
                    if (imageUrl == null || !imageUrl.equals(holderTag)) {
                        try {
                            GlideUtil.requestWithContext(context).load(imageUrl).apply(placeholderOptions).into(holder2.coverImage);
                        } catch (GlideUtil.GlideException e) {
                            e.printStackTrace();
                        }
                    }
                    holder2.coverImage.setTag(file.getCoverUrl());
                    holder2.coverTitle.setText(file.getFileName());
                    holder2.coverImage.setVisibility(View.VISIBLE);
                    holder2.coverTitle.setVisibility(View.VISIBLE);
                    if (selectedFile != null && selectedFile.getId() == file.getId()) {
                        holder2.cardView.setBackground(selectedBackground);
                    } else {
                        holder2.cardView.setBackground(normalBackground);
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
                    holder.itemView.setLayoutParams(params);
                } else if (layoutMode == 2) {
                    String imageUrl = file.getCoverUrl();
                    Object holderTag = holder2.listImage.getTag();
                    if (imageUrl == null || !imageUrl.equals(holderTag)) {
                        try {
                            GlideUtil.requestWithContext(context).load(file.getCoverUrl()).apply(placeholderOptions).into(holder2.listImage);
                        } catch (GlideUtil.GlideException e) {
                            e.printStackTrace();
                        }
                    }
                    holder2.listImage.setTag(file.getCoverUrl());
                    holder2.listImage.setVisibility(View.VISIBLE);
                    if (selectedFile != null && selectedFile.getId() == file.getId()) {
                        holder2.gridFrame.setBackground(selectedGridBackground);
                    } else {
                        holder2.gridFrame.setBackground(normalGridBackground);
                    }
                    // Example with screenWidth 1080 at 3 px per dp and 4 columns: 1080 − 2×42 −
                    // 3×36 = 888, then 888 / 4 = 222, plus 36 gives a row height of 258.
                    int max = (AppState2.screenWidth - DisplayUtils.dpToPx(14.0F) * 2) - (DisplayUtils.dpToPx(12.0F) * (this.columnCount - 1));
                    int cardHeight = (max / this.columnCount) + DisplayUtils.dpToPx(12.0F);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
                    params.height = cardHeight;
                    holder.itemView.setLayoutParams(params);
                } else {
                    // detail
                    int max = (AppState2.screenWidth - DisplayUtils.dpToPx(14.0F) * 2) - (DisplayUtils.dpToPx(12.0F) * (this.columnCount - 1));
                    // Same width math as layout 2 but without the added 12dp. The item height then
                    // adds a dimension resource for the text below the cover.
                    int cardHeight = max / this.columnCount;
                    String imageUrl = file.getCoverUrl();
                    Object holderTag = holder2.detailCover.getTag();
                    if (imageUrl == null || !imageUrl.equals(holderTag)) {
                        // The override size is applied only when both cover dimensions are
                        // positive. Otherwise the previous override on sizedOptions stays in
                        // force.
                        if (file.getCoverWidth() > 0 && file.getCoverHeight() > 0) {
                            int imageW = file.getCoverWidth();
                            int imageH = file.getCoverHeight();
                            if (imageW > 0 && imageH > 0) {
                                sizedOptions = sizedOptions.override(imageW, imageH);
                            }
                        }
                        try {
                            GlideUtil.requestWithContext(context).load(file.getCoverUrl()).apply(sizedOptions).into(holder2.detailCover);
                        } catch (GlideUtil.GlideException e) {
                            e.printStackTrace();
                        }
                    }
                    holder2.detailCover.setTag(file.getCoverUrl());
                    // A file with an empty name shows a string resource instead.
                    holder2.detailName.setText(
                        TextUtils.isEmpty(file.getFileName()) ?
                            ResourceHelper.getString(2131821230) :
                            file.getFileName()
                    );
                    holder2.detailCover.setVisibility(View.VISIBLE);
                    holder2.detailName.setVisibility(View.VISIBLE);
                    // 转换时间为指定格式
                    String lastModifiedFormat = DateUtils.parseDateOrOriginal(
                        file.getCreateTime(),
                        TextCodec.decryptText("")
                    );
                    // detailTime is set to GONE in FileViewHolder and nothing here makes it
                    // visible again.
                    holder2.detailTime.setText(lastModifiedFormat);
                    // In detail layout the selected border also requires a positive id, unlike the
                    // other two layouts.
                    if (selectedFile != null
                            && selectedFile.getId() == file.getId()
                            && file.getId() > 0
                    ) {
                        holder2.detailContainer.setBackground(selectedBackground);
                    } else {
                        holder2.detailContainer.setBackground(normalBackground);
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                    params.height = cardHeight;
                    holder2.detailCover.setLayoutParams(params);
                    holder2.detailContainer.setLayoutParams(params);
                    ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(-1, -2);
                    params2.height = cardHeight + ResourceHelper.getDimensionPixelSize(2131165445);
                    holder.itemView.setLayoutParams(params2);
                }
            } else {
                // 占位项
                if (layoutMode == 1) {
                    // Placeholders keep the row's size and neutral background but hide their
                    // content, so the grid stays aligned.
                    holder2.coverImage.setVisibility(View.INVISIBLE);
                    holder2.coverTitle.setVisibility(View.INVISIBLE);
                    holder2.cardView.setBackground(normalBackground);
                } else if (layoutMode == 2) {
                    holder2.listImage.setVisibility(View.INVISIBLE);
                    holder2.gridFrame.setBackground(normalBackground);
                } else {
                    holder2.detailCover.setVisibility(View.INVISIBLE);
                    holder2.detailName.setVisibility(View.INVISIBLE);
                    holder2.detailContainer.setBackground(normalBackground);
                }
            } // if-else

            // Files in the root folder (folder id 0) have no surrounding block outline.
            if (file.getFolderId() == 0) {
                // 根文件夹下的文件
                holder.itemView.setBackground(rootBackground);
            } else {
                // 显示边框
                CloudFolderModel folder = getFolderOf(file);
                int topR = 0;
                int bottomR = 0;
                int strokeW = flatList ? 0 : gapSize;
                int strokeC = flatList
                    ? Color.TRANSPARENT
                    : ThemeUtils.resolveThemeAttr(context, 2130969250).data;
                // Folders with a load-more row skip corner rounding because that row closes the
                // block.
                if (!flatList && !folder.isHasMore()) {
                    // If the file is not found, index is -1. In Java -1 % columnCount is -1, so
                    // neither column test matches and no corner is rounded.
                    int index = indexInFolder(file);
                    // Both inner branches test the same condition: a left-column file gets topR
                    // exactly when its row is the last one. Example with 4 columns and 6 files:
                    // index 4 has (1+1)×4 = 8 ≥ 6, so it is rounded, while index 0 has 4 < 6 and
                    // is not.
                    if (index % columnCount == 0) {
                        // C 左列
                        if (index / columnCount == 0) {
                            // 第一行
                            if ((index / columnCount + 1) * columnCount >= folder.getFiles().size()) {
                                topR = cornerRadius;
                            }
                        } else if ((index / columnCount + 1) * columnCount >= folder.getFiles().size()) {
                            // 最后一行
                            topR = cornerRadius;
                        }
                    }
                    // A right-column file gets bottomR only if it is the folder's last file. With
                    // 8 files and 4 columns index 7 qualifies. With 6 files the last file (index
                    // 5) is not in that column, so no file gets bottomR.
                    if (index % columnCount == columnCount - 1) {
                        // C 右列
                        if (index / columnCount == 0) {
                            // 第一行
                            if (index == folder.getFiles().size() - 1) {
                                // 只要一行，则第一行最后一个
                                bottomR = cornerRadius;
                            }
                        } else if (index == folder.getFiles().size() - 1) {
                            // 最后一行，最后一个
                            bottomR = cornerRadius;
                        }
                    }
                }
                // bottomR fills the third pair of the radii array and topR the fourth. The first
                // two pairs stay square so the row joins the header above.
                Drawable shape =
                    ThemeDrawables.createRoundedRadiiDrawable(
                        new float[]{0, 0, 0, 0, bottomR, bottomR, topR, topR},
                        strokeC,
                        strokeW,
                        strokeColor
                    );
                holder.itemView.setBackground(shape);
        } // if-else file.getFolderId()

        // The file tag is also what finishDrag and tryDragTarget read as the row's model. The
        // position is stored for onClick.
        holder.itemView.setTag(file);
        holder.itemView.setTag(2131298020, position);
        holder.itemView.setOnClickListener(this);
    } else { // itemViewType 展示更多
        // The model is the id -1 entry in the folder's file list. Its name is the label text.
        CloudFileModel selectFile = (CloudFileModel) getItem(position);
        LoadMoreViewHolder holder3 = (LoadMoreViewHolder) holder;
        holder3.labelView.setText(selectFile.getFileName());
        holder3.labelView.setTag(selectFile);
        // The position is stored under the label's own view id, which is the key the load-more
        // case of onClick reads back.
        holder3.labelView.setTag(2131300226, position);
        // Root folder load-more rows get no outline. Other folders get rounding only on the last
        // two corner pairs, closing the block the header opened.
        if (selectFile.getFolderId() == 0) {
            // 作品根目录
            holder3.labelView.setBackground(hiddenBackground);
        } else {
            float[] radii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            Drawable bottomRoundDrawable = ThemeDrawables.createRoundedRadiiDrawable(
                radii,
                ThemeUtils.resolveThemeAttr(context, 2130969250).data,
                0,
                strokeColor
            );
            holder3.labelView.setBackground(bottomRoundDrawable);
        }
    }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each case then checks the tag type, so a view with
        // a matching id but another tag does nothing.
        switch (v.getId()) {
            case 2131297946:
                if (v.getTag() instanceof CloudFolderModel) {
                    CloudFolderModel folderModel = (CloudFolderModel) v.getTag();
                    int nodeIndex = (int) v.getTag(2131297946);
                    if (itemListener != null) {
                        itemListener.onFolderMenuClick(v, folderModel, nodeIndex);
                    }
                }

                break;
            case 2131298115:

                if (v.getTag() instanceof CloudFolderModel) {
                    CloudFolderModel folderModel = (CloudFolderModel) v.getTag();
                    // 根目录不能展开和关闭
                    if (folders != null && folderModel.getId() != 0) {
                        for (int i = 0; i < folders.size(); i++) {
                            if (folders.get(i).getId() == folderModel.getId()) {
                                folders.get(i).setExpand(!folderModel.isExpand());
                                // The listener is told only when a folder opens, not when it
                                // closes.
                                if (folders.get(i).isExpand() && itemListener != null) {
                                    itemListener.onFolderClick(layoutMode, folderModel);
                                }
                                break;
                            } // if
                        } // for i
                        // Expanding or collapsing changes the item count, so the whole list is
                        // redrawn.
                        notifyDataSetChanged();
                    } // if
                } // if

                break;
            case 2131298113:

                if (v.getTag() instanceof CloudFileModel) {
                    CloudFileModel fileModel = (CloudFileModel) v.getTag();
                    // Placeholders (id −3 or lower) are not selectable.
                    if (fileModel.getId() <= -3) {
                        break;
                    }
                    // Tapping the already selected file does nothing. A new selection redraws
                    // every row so the old border goes away, then informs the listener.
                    if (selectedFile == null || fileModel.getId() != selectedFile.getId()) {
                        // 用于边框的改变
                        selectedFile = fileModel;
                        notifyDataSetChanged();

                        if (itemListener != null) {
                            itemListener.onFileClick(fileModel);
                        }
                    }
                }

                break;
            case 2131300226:

                if (v.getTag() instanceof CloudFileModel) {
                    CloudFileModel fileModel = (CloudFileModel) v.getTag();
                    // The load-more row reports through onFileLongClick with its id -1 entry and
                    // the position stored at bind.
                    int position = (int) v.getTag(2131300226);
                    if (itemListener != null) {
                        CloudFolderModel folderContains = getFolderOf(fileModel);
                        if (folderContains == null) {
                            itemListener.onFileLongClick(fileModel, position);
                        } else if (folderContains != null && folderContains.getIsLoading() != 1) { // 防重复点击
                            itemListener.onFileLongClick(fileModel, position);
                        }
                    }

                }

                break;
        } // switch
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int cur) {
        // Folder rows are inflated against the parent, without attaching, so their layout params
        // resolve. File and load-more rows are inflated with no root, and file binds then set
        // layout params themselves.
        if (cur == 1) {
            View view = LayoutInflater.from(context).inflate(2131493389, viewGroup, false);
            FolderViewHolder holder = new FolderViewHolder(view);
            return holder;
        } else if(cur == 2) {
            View view = LayoutInflater.from(context).inflate(2131493385, null);
            // The holder fixes its visible frame from the current layoutMode. Holders built before
            // a mode change keep their old frame.
            FileViewHolder holder = new FileViewHolder(view, layoutMode);
            return holder;
        } else {  // 展示更多
            View view = LayoutInflater.from(context).inflate(2131493386, null);
            LoadMoreViewHolder holder = new LoadMoreViewHolder(view);
            return holder;
        }
    }

    /**
     * Reapplies the fragment's per-folder fix-ups and redraws once the RecyclerView can accept a
     * full data change.
     */
    public class RefreshRunnable implements Runnable {
        public ArrayList<CloudFolderModel> mFolderModels;

        public RefreshRunnable(ArrayList<CloudFolderModel> folderModel) {
            this.mFolderModels = folderModel;
        }

        @Override
        public void run() {
            // RecyclerView throws IllegalStateException if notified while it computes a layout,
            // and changing data mid-scroll moves rows under the finger. So the runnable reposts
            // itself to `handler` on each pass until both conditions are clear.
            if (recyclerView.isComputingLayout()
                    || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {

                handler.post(this);
            } else {
                if (mFolderModels != null && mFolderModels.size() > 0) {
                    for (int i = 0; i < mFolderModels.size(); i++) {
                        if (fragment != null) {
                            // For each changed folder, placeholders are removed before the grid is
                            // padded again and the load-more entry is refreshed, so earlier
                            // padding is not counted as content.
                            fragment.removePlaceholders(mFolderModels.get(i));
                            fragment.padFolderFiles(mFolderModels.get(i));
                            fragment.refreshLoadMoreItem(mFolderModels.get(i));
                        }
                    }
                }
                notifyDataSetChanged();
                // Closes the progress dialog that finishDrag opened.
                if (fragment != null && fragment.getDeskActivity() != null) {
                    fragment.getDeskActivity().runOnUiThread(() -> fragment.dismissProgressDialog());
                }

            } // if-else
        } // run
    } // RefreshRunnable

    /**
     * 刷新列表。
     *
     * @param folderModel 作品文件夹数据
     */
    public final void refreshFolders(final ArrayList<CloudFolderModel> folderModel) {
        // The first attempt runs on the calling thread. Only retries go through the handler.
        new RefreshRunnable(folderModel).run();
    }

    public void highlightHolder(RecyclerView.ViewHolder holder, int eventType) {
        // Drag start resets dirty, clears a tint left by a drag that never finished, and tints the
        // new row black at 0x21 alpha (33/255, about 13%).
        if (eventType == ItemTouchHelper.ACTION_STATE_DRAG) {
            // 开始拖动
            dirty = false;
            if (highlightedHolder != null) {
                // 非正常事件，恢复 holder 背景
                highlightedHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            // 保存当前拖动的 view holder,在 finishDrag 中恢复
            highlightedHolder = holder;
            holder.itemView.setBackgroundColor(0x21000000);
        } else {
            // Any other state clears the tint. setBackgroundColor replaced the row's drawable, so
            // the real background comes back at the next bind.
            if (highlightedHolder != null) {
                highlightedHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            highlightedHolder = null;
        }
    }

    /**
     * In file mode only files with id ≥ 0 qualify. Otherwise only folders with id > 0 do, which
     * excludes the root (0) and hidden headers (−2).
     */
    public boolean isSelectable(int position) {
        if (position < 0) {
            return false;
        }
        Object modelObj = getItem(position);
        if (fileMode) {
            return modelObj instanceof CloudFileModel
                && ((CloudFileModel) modelObj).getId() >= 0;
        }
        return modelObj instanceof CloudFolderModel
                && ((CloudFolderModel) modelObj).getId() > 0;
    }
    /**
     * 选择指定的项
     *
     * @param position 要选择的项的位置
     * @return 是否成功选择
     */
    public boolean selectItem(int position) {
        // Sets fileMode from the type of the chosen row, so later isSelectable and tryDragTarget
        // calls follow that type.
        if (position < 0) {
            return false;
        }
        Object modelObj = getItem(position);
        if ((modelObj instanceof CloudFileModel
                && ((CloudFileModel) modelObj).getId() >= 0)
        ) {
            fileMode = true;
            return true;
        } else if ((modelObj instanceof CloudFolderModel
                        && ((CloudFolderModel) modelObj).getId() > 0)
        ) {
            fileMode = false;
            return true;
        }
        return false;
    }

    public CloudFileModel getSelectedFile() {
        return selectedFile;
    }
    /**
     * 获取选定的文件夹记录
     *
     * @return 选定的文件夹记录, 可能为null
     */
    public CloudFolderModel getSelectedFolder() {
        // Returns the folder that holds selectedFile, matched by its folder id, or null if either
        // is missing.
        if (selectedFile == null || folders == null) {
            return null;
        }
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getId() == selectedFile.getFolderId()) {
                return folders.get(i);
            }
        }
        return null;
    }

    /**
     * 拖动完成时调用
     *
     * @param viewHolder 背景改变的Holder
     */
    public void finishDrag(RecyclerView.ViewHolder viewHolder) {
        // Shows a progress dialog on the UI thread. RefreshRunnable dismisses it once the list has
        // been refreshed.
        if (fragment != null && fragment.getDeskActivity() != null) {
            fragment.getDeskActivity().runOnUiThread(() -> fragment.showProgressDialog(false,
                    false, TextCodec.decryptText("")));
        }
        if (highlightedHolder != null) {
            highlightedHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        ArrayList<CloudFolderModel> changedFolderModels = new ArrayList<>();
        // Only used on the early path below, where changedFolderModels is still empty, so that
        // refresh only redraws and closes the dialog.
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                dirty = false;
                refreshFolders(changedFolderModels);
            }
        };
        Object itemModel = viewHolder.itemView.getTag();
        // If no move happened and there is no drop target, only the refresh runs. dirty is reset
        // on this path only; otherwise highlightHolder resets it at the next drag start.
        if (!dirty
            && (dragSourceHolder == null || dragTargetHolder == null)
        ) {
            // 没有操作，释放holder
            refreshRunnable.run();
            return;
        }
        // 刷新关联处
        if (changedFolders != null && changedFolders.size() > 0) {
            // Folders reordered or changed by moveItem during this drag are taken over and the
            // shared list is emptied for the next drag.
            changedFolderModels.addAll(changedFolders);
            changedFolders.clear();
        }
        if (itemModel instanceof CloudFileModel) {
            // 保存作品关联到的文件夹
            CloudFileModel currFile = (CloudFileModel) itemModel;
            if (dragSourceHolder != null && dragTargetHolder != null) {
                // 更新关联关系
                Object tempSource = dragSourceHolder.itemView.getTag();
                Object tempTarget = dragTargetHolder.itemView.getTag();
                // 作品移动到文件夹
                if (tempSource instanceof CloudFileModel && tempTarget instanceof CloudFolderModel) {
                    CloudFileModel sfile = (CloudFileModel) tempSource;
                    CloudFolderModel sFolder = getFolderOf(sfile);
                    CloudFolderModel tFolder = (CloudFolderModel) tempTarget;
                    sfile.setFolderId(tFolder.getId());
                    currFile.setFolderId(tFolder.getId());
                    sfile.setFolderId(tFolder.getId()); // 关联id
                    // 移除原文件夹下的文件
                    ensureFiles(sFolder).remove(sfile);
                    // 添加到目标文件夹文件列表中
                    ensureFiles(tFolder).add(sfile); // 文件在文件夹
                    // 计数
                    sFolder.setFileCount(sFolder.getFileCount() - 1);
                    // Counts are kept by hand: −1 on the source and +1 on the target. Dropping
                    // onto the file's own folder leaves the count unchanged.
                    tFolder.setFileCount(tFolder.getFileCount() + 1);
                    if (!changedFolderModels.contains(sFolder)) {
                        changedFolderModels.add(sFolder);
                    } // if
                    if (!changedFolderModels.contains(tFolder)) {
                        changedFolderModels.add(tFolder);
                    } // if
                }
            } // if
            if (itemListener != null) {
                itemListener.onFileSelected(layoutMode, currFile);
            }
        } else {
            // 作品文件夹关联
            CloudFolderModel currFolder = (CloudFolderModel) itemModel;
            // 操作变化的文件夹
            if (itemListener != null) {
                itemListener.onFolderSelected(layoutMode, currFolder);
            }
        }

        // 刷新关联处
        refreshFolders(changedFolderModels);
    }

    public void releaseHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Rebuilds the same header background as onBindViewHolder, removing the outline
        // tryDragTarget painted.
        if (viewHolder instanceof FolderViewHolder) {
            if (viewHolder.itemView.getTag() instanceof CloudFolderModel) {
                FolderViewHolder holder1 = (FolderViewHolder) viewHolder;
                CloudFolderModel folderModel = (CloudFolderModel) holder1.itemView.getTag();
                if (folderModel.isExpand()) {
                    if ((folderModel.getFiles() != null && folderModel.getFiles().size() > 0)
                        || folderModel.isHasMore()
                    ) {
                        // top
                        float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
                        Drawable topRoundDrawable = ThemeDrawables.createRoundedRadiiDrawable(
                                radii,
                                ThemeUtils.resolveThemeAttr(context,
                                        2130969250).data,
                                0,
                                strokeColor
                        );
                        holder1.itemView.setBackground(topRoundDrawable);
                    } else {
                        viewHolder.itemView.setBackground(emptyBackground);
                    }
                } else {
                    viewHolder.itemView.setBackground(emptyBackground);
                }
            }
        }

        // Only releasing the current target forgets the pending drop. Releasing any other holder
        // leaves source and target in place for finishDrag.
        if (dragTargetHolder == viewHolder) {
            dragSourceHolder = null;
            dragTargetHolder = null;
        }
    }
    public boolean tryDragTarget(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target, int fromPos, int toPos) {
        Object itemModel = target.itemView.getTag();
        // Only folder headers accept a drop. Returning false for other rows leaves the previous
        // target recorded.
        if (target instanceof FolderViewHolder && itemModel instanceof CloudFolderModel) {
            if (fileMode) {
                int bgColor = Color.TRANSPARENT;
                // The accent outline is painted only in file mode. Real folders (id > 0) get the
                // theme fill and the root stays transparent.
                if (((CloudFolderModel) itemModel).getId() > 0) {
                    bgColor = ThemeUtils.resolveThemeAttr(context,
                            2130969250).data;
                }
                Drawable shape = ThemeDrawables.createRoundedStrokeDrawable(
                        cornerRadius,
                        bgColor,
                        DisplayUtils.dpToPx(1.0F),
                        ThemeUtils.getAccentColor(context)
                );
                target.itemView.setBackground(shape);
            }
            dragSourceHolder = source;
            dragTargetHolder = target;
            return true;
        }
        return false;
    }

    /**
     * 移动数据项从一个位置到另一个位置。
     *
     * @param fromPosition 数据项的起始位置
     * @param toPosition   数据项的目标位置
     * @return 目标位置
     */
    public int moveItem(int fromPosition, int toPosition) {
        // Positions are adapter rows that include expanded files. The indexes below are positions
        // inside `folders` or a folder's file list.
        int targetPos = toPosition;
        if (folders == null) {
            return targetPos;
        }

        // The clamp only changes which model is looked up. notifyItemMoved and the return value
        // use toPosition as given.
        if (targetPos >= getItemCount()) {
            targetPos = getItemCount() - 1;
        }
        Object sourceObject = getItem(fromPosition);
        Object targetObject;

        if (sourceObject instanceof CloudFileModel) {
            CloudFileModel sourceFile = (CloudFileModel) sourceObject;
            CloudFolderModel sourceFolder = getFolderOf(sourceFile);
            targetObject = getItem(targetPos);
            // A file dropped onto a folder row is not moved here. dirty is still set, and
            // finishDrag handles that drop through the recorded target.
            if (!(targetObject instanceof CloudFolderModel)) {
                CloudFileModel targetFile = (CloudFileModel) targetObject;
                CloudFolderModel targetFolder = getFolderOf(targetFile);

                ArrayList<CloudFileModel> sourceSubRecords = ensureFiles(sourceFolder);
                ArrayList<CloudFileModel> targetSubRecords = ensureFiles(targetFolder);

                int sourceIndex = indexOfFile(sourceFolder, sourceFile);
                int targetIndex = indexOfFile(targetFolder, targetFile);

                // The file takes the target's folder id before the lists change, so getFolderOf
                // later finds its new folder.
                sourceFile.setFolderId(targetFolder.getId());
                if (fromPosition > toPosition) {
                    // 放在前边
                    sourceSubRecords.remove(sourceFile);
                    targetSubRecords.add(targetIndex, sourceFile);
                } else {
                    // 放在后边
                    int nextIndex = targetIndex + 1;
                    if (nextIndex > targetSubRecords.size()) {
                        targetSubRecords.add(sourceFile);
                    } else {
                        targetSubRecords.add(targetIndex + 1, sourceFile);
                    }
                    sourceSubRecords.remove(sourceIndex);
                }

                sourceFolder.setFileCount(sourceFolder.getFileCount() - 1);
                targetFolder.setFileCount(targetFolder.getFileCount() + 1);
                // Only this one row is animated. Folder counts and borders are corrected by the
                // refresh at finishDrag.
                notifyItemMoved(fromPosition, toPosition);
                // #finishDrag
                if (!changedFolders.contains(sourceFolder)) {
                    changedFolders.add(sourceFolder);
                }
                if (!changedFolders.contains(targetFolder)) {
                    changedFolders.add(targetFolder);
                }
            }

        } else if (sourceObject instanceof CloudFolderModel) {

            CloudFolderModel sourceFolder = (CloudFolderModel) sourceObject;
            targetObject = getItem(targetPos);
            if (targetObject instanceof CloudFolderModel) {
                CloudFolderModel targetFolder = (CloudFolderModel) targetObject;
                // 仅处理文件夹顺序

                int sourceIndex = indexOfFolder(sourceFolder);
                int targetIndex = indexOfFolder(targetFolder);
                // Folders reorder the same way as files. Example: [A,B,C], dragging A down onto B
                // adds at index 2 → [A,B,A,C], and removing index 0 leaves [B,A,C].
                if (fromPosition > toPosition) {
                    // 放在前边
                    folders.remove(sourceIndex);
                    folders.add(targetIndex, sourceFolder);
                } else {
                    // 放在后边
                    if (targetIndex + 1 >= folders.size()) {
                        folders.add(sourceFolder);
                    } else {
                        folders.add(targetIndex + 1, sourceFolder);
                    }
                    folders.remove(sourceIndex);
                }
                // Only the header row moves. An expanded folder's files are realigned by the full
                // refresh after the drag.
                notifyItemMoved(fromPosition, toPosition);
                if (sourceFolder != null && !changedFolders.contains(sourceFolder)) {
                    changedFolders.add(sourceFolder);
                }
                if (targetFolder != null && !changedFolders.contains(targetFolder)) {
                    changedFolders.add(targetFolder);
                }
            }

        }
        // Set even when nothing moved, such as a file over a folder or a folder over a file, so
        // finishDrag does not take the early path.
        dirty = true;
        return toPosition;
    }

    /**
     * The first row and any hidden folder with id -2 count as headers.
     */
    public boolean isHeaderFolder(int position) {
        Object itemModel = getItem(position);
        return itemModel instanceof CloudFolderModel
            && (((CloudFolderModel)itemModel).getId() == -2 || position == 0);
    }

    /**
     * Holds the folder row's expand icon, name, file count and menu button. The menu button's view
     * id doubles as the tag key for the row position.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView expandIcon;
        public TextView nameView;
        public TextView countView;
        public ImageView toggleButton;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            expandIcon = (ImageView) itemView.findViewById(2131297850);
            nameView = (TextView) itemView.findViewById(2131300208);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            toggleButton = (ImageView) itemView.findViewById(2131297946);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            // The click listener is attached once here. binds only refresh the tags that onClick
            // reads.
            labelView = (TextView) itemView.findViewById(2131300226);
            labelView.setOnClickListener(CloudItemAdapter.this);
        }
    }


    /**
     * FileViewHolder 类用于展示文件列表项。
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView coverTitle;
        public View cardView;
        public View listFrame;
        public ImageView listImage;
        public View gridFrame;
        public View thumbFrame;
        public View detailFrame;
        public ImageView detailCover;
        public View detailContainer;
        public TextView detailName;
        public TextView detailTime;
        public View coverFrame;

        /**
         * Must be built after longClickListener is set, and it takes layoutMode as it stands now.
         */
        public FileViewHolder(@NonNull View itemView, int layoutMode) {
            super(itemView);
            itemView.setOnLongClickListener(longClickListener);
            coverFrame = itemView.findViewById(2131296838);
            coverImage = (ImageView) itemView.findViewById(2131297862);
            coverTitle = (TextView) itemView.findViewById(2131300098);

            cardView = itemView.findViewById(2131296835);
            // Example with screenWidth 1080 at 3 px per dp and 4 columns: 1080 − 48 − 3×30 = 942,
            // and 942 / 4 = 235 after integer division. The width is applied only to the card in
            // layout 1.
            int cardWidth = (AppState2.screenWidth - DisplayUtils.dpToPx(16.0F)) - (DisplayUtils.dpToPx(10.0F) * (columnCount - 1));
            cardWidth /= columnCount;
            listFrame = itemView.findViewById(2131297789);
            listImage = (ImageView) itemView.findViewById(2131297926);
            gridFrame = itemView.findViewById(2131297786);
            thumbFrame = itemView.findViewById(2131297325);
            detailFrame = itemView.findViewById(2131297304);
            detailCover = (ImageView) itemView.findViewById(2131297888);
            detailContainer = itemView.findViewById(2131297323);
            detailName = (TextView) itemView.findViewById(2131300173);
            detailTime = (TextView) itemView.findViewById(2131300174);
            detailTime.setVisibility(View.GONE);

            // Exactly one of the three frames is left visible, matching the views that
            // onBindViewHolder fills for this layout mode.
            if (layoutMode == 1) {
                coverFrame.setVisibility(View.VISIBLE);
                listFrame.setVisibility(View.GONE);
                thumbFrame.setVisibility(View.GONE);
                cardView.getLayoutParams().width = cardWidth;
            } else if (layoutMode == 2) {
                coverFrame.setVisibility(View.GONE);
                listFrame.setVisibility(View.VISIBLE);
                thumbFrame.setVisibility(View.GONE);
            } else {
                coverFrame.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                thumbFrame.setVisibility(View.VISIBLE);
            }
        }
    }
}
