/*
 * Abstract fragment that keeps a list of cloud folders, each holding a page of files, and mirrors
 * it in a CloudItemAdapter grid. Each folder's file list carries marker entries: id -1 is the
 * entry kept last while the folder has more pages, and ids -3 and below are placeholder cells that
 * fill the last grid row. After a folder's files change, the code runs removePlaceholders, then
 * padFolderFiles, then refreshLoadMoreItem, and then notifies the adapter. Adapter callbacks route
 * clicks, long clicks and drags into paged presenter requests or move, rename and detail calls on
 * MyCloudDeskActivity. The inner ItemTouchHelper callback tracks drop targets during a drag.
 */
package net.evretro.hsj.fragments;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meishu.sdk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.evretro.hsj.activities.MyCloudDeskActivity;
import net.evretro.hsj.adapters.CloudItemAdapter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.param.cloud.CloudSearchParam;
import net.evretro.hsj.net.param.cloud.GetFileListParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;

import density.DensityUtil;

import app.text.TextCodec;

import app.net.request.ResultCallback;

import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;

import app.listener2.CloudItemListener;

import org.jetbrains.annotations.NotNull;

public abstract class CloudBaseFragment extends BaseFragment implements ResultCallback<ResultBase>, CloudItemListener {

    /**
     * Drag handling for the grid: dragHolder is the item being dragged, dropTargets lists holders
     * the adapter accepted as targets so they can be released later, and the two Rects are reused
     * on every check.
     */
    public class MyItemTouchHelper extends ItemTouchHelper.Callback {
        public RecyclerView.ViewHolder dragHolder;
        public List<RecyclerView.ViewHolder> dropTargets = new ArrayList<>();
        public Rect dragRect = new Rect();
        public Rect dropRect = new Rect();

        /**
         * Compares only vertical centers, with a tolerance of a quarter of holder2's height, so
         * swapping the arguments changes the tolerance. Example: holder2 spans 100 to 300, so its
         * center is 200 and the tolerance is 50; a dragged center of 240 passes and 260 fails. A
         * null holder2 gives false.
         */
        public final boolean isCenterNear(RecyclerView.ViewHolder holder1, RecyclerView.ViewHolder holder2) {
            if (holder2 == null) {
                return false;
            }
            dragRect.setEmpty();
            dropRect.setEmpty();
            holder1.itemView.getHitRect(dragRect);
            holder2.itemView.getHitRect(dropRect);
            int dropY = (dropRect.top + dropRect.bottom) / 2;
            int dragY = (dragRect.top + dragRect.bottom) / 2;
            int errorY = dropRect.height() / 4;
            if (Math.abs(dropY - dragY) < errorY) {
                return true;
            }
            return false;
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(@NonNull @NotNull RecyclerView.ViewHolder selected, @NonNull @NotNull List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            // Close candidates that the adapter accepts are stored in the field dropTargets, not
            // the parameter of the same name, so clearView and onChildDraw can release them. The
            // default chooser still picks the returned target.
            for (RecyclerView.ViewHolder holder : dropTargets) {
                if (isCenterNear(selected, holder)) {
                    if (adapter.tryDragTarget(selected, holder,
                            holder.getAdapterPosition(), holder.getAdapterPosition())) {
                        this.dropTargets.add(holder);
                    }
                }
            }
            return super.chooseDropTarget(selected, dropTargets, curX, curY);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // After the default cleanup, ends the drag in the adapter and releases every
            // remembered target at its old position. The list is then emptied so the next drag
            // starts fresh.
            super.clearView(recyclerView, viewHolder);
            adapter.finishDrag(dragHolder);
            RecyclerView.ViewHolder holder;
            for (int i = 0; i < dropTargets.size(); i++) {
                holder = dropTargets.get(i);
                adapter.releaseHolder(holder, holder.getOldPosition());
            }
            dropTargets.clear();
        }


        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            // Dragging in all four directions is allowed only when the adapter selects the
            // position. The swipe flags are 0, which is why onSwiped has no body.
            if (adapter.selectItem(viewHolder.getAdapterPosition())) {
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP |
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }
            return makeMovementFlags(0, 0);
        }

        @Override
        public void onChildDraw(@NonNull @NotNull Canvas c, @NonNull @NotNull RecyclerView recyclerView, @NonNull @NotNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            RecyclerView.ViewHolder dragItem = viewHolder;
            // While the finger is down, targets whose centers have moved away from the dragged
            // item are released and removed. The i-- offsets the left shift that remove causes, so
            // the next element is not skipped.
            if (isCurrentlyActive) {
                RecyclerView.ViewHolder dropItem;
                for (int i = 0; i < dropTargets.size(); i++) {
                    dropItem = dropTargets.get(i);
                    if (!isCenterNear(dropItem, dragItem)) {

                        adapter.releaseHolder(dropItem, dropItem.getOldPosition());
                        dropTargets.remove(i);
                        i--;
                    }
                }
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Moves only onto a selectable position; returning false tells ItemTouchHelper to keep
            // the item where it is.
            if (adapter.isSelectable(target.getAdapterPosition())) {
                adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // dragHolder is set only when a drag starts. highlightHolder is called in every state,
            // including idle, where ItemTouchHelper passes a null holder.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {//拖动中
                dragHolder = viewHolder;
            }
            adapter.highlightHolder(viewHolder, actionState);
        }

    }

    /**
     * Message code the handler below checks for.
     */
    public final int refreshWhat = 500;
    public boolean autoLoadEnabled = true;
    public CloudItemAdapter adapter;
    /**
     * Grid column count; padFolderFiles fills each folder's files up to a multiple of it, so it
     * must be positive or the modulo throws ArithmeticException.
     */
    public int spanCount = 4;
    public int viewMode = 1;
    public NetContract.Presenter presenter;

    /**
     * Page sizes sent to the server: loadFileList uses pageSize and requestSearch uses
     * searchPageSize.
     */
    public final int pageSize = 50;
    public final int searchPageSize = 50;
    public final int folderPageSize = 50;

    /**
     * Shared backing list: the methods below edit it in place and then notify the adapter.
     */
    public ArrayList<CloudFolderModel> folders = new ArrayList<>();//文件夹列表
    /**
     * Set to true before each request issued here; isLoading reports it.
     */
    public boolean loading;//列表正在加载
    public ArrayList<Integer> removedIds = new ArrayList<>();

    public ArrayList<CloudFolderModel> folderCache = new ArrayList<>();
    public String keyword = "";
    public int searchType = 0;
    public boolean isNewSearch = false;
    public boolean moving = false;//是否在移动文件
    /**
     * Read by onFolderSelected when the moved folder is last in the list.
     */
    public boolean tailFolderFlag = false;

    /**
     * Zero-based search page; requests send pageNo + 1, and startSearch resets it to 0.
     */
    public int pageNo = 0;//当前页码
    /**
     * Built on the Looper of the thread that creates the fragment. Every message is reported as
     * handled by returning true; for refreshWhat it first checks the refresh layout and whether
     * the activity is finishing.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == refreshWhat) {
                if (getRefreshLayout() == null) {
                    return true;
                }
                if (getDeskActivity() != null) {
                    if (getDeskActivity().isFinishing()) {
                        return true;
                    }
                    getDeskActivity().isDestroyed();
                }
            }
            return true;
        }
    });

    public abstract boolean isMultiSelect();

    public abstract boolean isEditable();

    @Override
    public void onFolderMenuClick(View view, CloudFolderModel model, int position) {
    }

    @Override
    public void onFileClick(CloudFileModel model) {
        getDeskActivity().refreshDetail(model);
    }

    @Override
    public void onFolderClick(int cate,CloudFolderModel model) {
        // Only folders whose first page has not been fetched trigger a request; see
        // loadFolderIfFirstPage.
        loadFolderIfFirstPage(cate , model);
    }

    /**
     * Finds the moved file's neighbours among the folder's real files (ids >= 0, which skips the
     * -1 entry and placeholders). The first file gets pre 0 and next -1. The last file gets the
     * previous id and next -1 when more pages exist, otherwise pre -1 and next 0. Any other file
     * gets both neighbour ids; for example, with ids [7, 9, 12], file 9 sends pre 7 and next 12.
     * If the file is not found, nothing is sent and moving is unchanged.
     */
    @Override
    public void onFileSelected(int index, CloudFileModel model) {
        if (model == null || folders == null) {
            return;
        }
        CloudFolderModel newFolder = adapter.getFolderOf(model);
        if (newFolder.getFiles() == null) {
            return;
        }
        int preFileId = 0, nextFileId = 0, fileIndex = -1;
        ArrayList<CloudFileModel> exists = new ArrayList<>();
        for (int i = 0; i < newFolder.getFiles().size(); i++) {
            if (newFolder.getFiles().get(i).getId() >= 0) {
                exists.add(newFolder.getFiles().get(i));
            }
        }
        for (int i = 0; i < exists.size(); i++) {
            if (model.getId() == exists.get(i).getId()) {
                fileIndex = i;
                break;
            }
        }
        if (fileIndex >= 0) {
            if (fileIndex == 0) {
                preFileId = 0;
                nextFileId = -1;
            } else if (fileIndex == exists.size() - 1) {
                if (newFolder.isHasMore()) {
                    nextFileId = -1;
                    preFileId = exists.get(fileIndex - 1).getId();
                } else {
                    nextFileId = 0;
                    preFileId = -1;
                }
            } else {
                preFileId = exists.get(fileIndex - 1).getId();
                nextFileId = exists.get(fileIndex + 1).getId();
            }
            // Marks a move as in progress before the activity is asked to perform it.
            moving = true;
            this.getDeskActivity().moveFile(index, model, preFileId, nextFileId);
        }
    }

    /**
     * Uses the same neighbour encoding as onFileSelected, by the index the adapter reports. For
     * folders [3, 5, 8], moving 5 sends pre 3 and next 8. The last folder keeps next -1 unless
     * tailFolderFlag is set, which gives pre -1 and next 0. A single folder hits the index-0
     * branch first.
     */
    @Override
    public void onFolderSelected(int index, CloudFolderModel model) {
        int folderIndex = -1;
        int preFolderId = 0, nextFolderId = -1;
        folderIndex = adapter.indexOfFolder(model);
        if (folderIndex == 0) {
            nextFolderId = -1;
            preFolderId = 0;
        } else if (folderIndex == folders.size() - 1) {
            if (tailFolderFlag) {
                nextFolderId = 0;
                preFolderId = -1;
            } else {
                preFolderId = folders.get(folderIndex - 1).getId();
            }
        } else {
            preFolderId = folders.get(folderIndex - 1).getId();
            nextFolderId = folders.get(folderIndex + 1).getId();
        }
        this.getDeskActivity().moveFolder(index, model.getId(), preFolderId, nextFolderId);
    }

    @Override
    public void onFileLongClick(CloudFileModel model,int position) {
        // A long click on a file requests the next page of the folder that contains it.
        loadMoreFolderFiles(model ,position);
    }
    //删除文件夹中的文件
    public void removeFilesFromFolders(ArrayList<Integer> folderIds, ArrayList<Integer> fileIds) {
        if (folders == null) {
            return;
        }
        int inFolderIndex = -1;
        ArrayList<CloudFileModel> found = new ArrayList<>();
        for (CloudFolderModel model : folders) {
            found.clear();
            if (!folderIds.contains(model.getId())) {
                continue;
            }
            removePlaceholders(model);
            inFolderIndex = model.getId();
            if (model.getFiles() != null) {
                for (CloudFileModel fileModel : model.getFiles()) {
                    if (fileIds.contains(fileModel.getId())) {
                        found.add(fileModel);
                    }
                }
                // The count is taken from found before removeAll runs.
                model.setFileCount(model.getFileCount() - found.size());
                model.getFiles().removeAll(found);
            }
            padFolderFiles(model);
            refreshLoadMoreItem(model);
        }
        selectNearestFile(inFolderIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the file list if it is missing, takes out any id -1 entry and, while hasMore is
     * true, appends one again, so the entry always ends up last. A reused entry gets a new name; a
     * new one copies the folder's id and cate. When hasMore is false, the entry is simply removed.
     */
    public void refreshLoadMoreItem(CloudFolderModel model) {
        if (model == null) {
            return;
        }
        ArrayList<CloudFileModel> files = null;
        if (model.getFiles() == null) {
            files = new ArrayList<>();
            model.setFiles(files);
        } else {
            files = model.getFiles();
        }
        CloudFileModel loadMoreItem = null;
        for (int i = 0; i < files.size(); i++) {
            if (-1 == files.get(i).getId()) {
                loadMoreItem = files.get(i);
                break;
            }
        }
        if (Objects.nonNull(loadMoreItem)) {
            files.remove(loadMoreItem);
        }
        if (model.isHasMore()) {
            if (Objects.nonNull(loadMoreItem)) {

                ResourceHelper.getString(2131821875);
                loadMoreItem.setFileName(ResourceHelper.getString(2131821881));
                files.add(loadMoreItem);

            } else {
                loadMoreItem = new CloudFileModel();
                loadMoreItem.setFolderId(model.getId());
                loadMoreItem.setId(-1);
                loadMoreItem.setCate(model.getCate());
                loadMoreItem.setFileName(ResourceHelper.getString(2131821875));
                files.add(loadMoreItem);
            }
        }
    }

    /**
     * Removes the id -1 entry, then appends placeholders until the size is a multiple of
     * spanCount. With spanCount 4 and 6 files, 4 - 6 % 4 = 2 placeholders with ids -3 and -4 are
     * added; with 8 files the result is 4, equal to spanCount, so nothing is added. Existing
     * placeholders count as files, so removePlaceholders must run first, and refreshLoadMoreItem
     * must run after to restore the -1 entry.
     */
    public void padFolderFiles(CloudFolderModel model) {
        if (model == null) {
            return;
        }

        if (model.getFiles() == null)
            return;

        ArrayList<CloudFileModel> files = model.getFiles();
        CloudFileModel loadMoreItem = null;
        for (int i = 0; i < files.size(); i++) {
            if (-1 == files.get(i).getId()) {
                loadMoreItem = files.get(i);
                break;
            }
        }
        if (Objects.nonNull(loadMoreItem)) {
            files.remove(loadMoreItem);
        }
        int paddingSize = spanCount - files.size() % spanCount;
        if (paddingSize <= 0 || paddingSize >= spanCount) {
            return;
        }
        CloudFileModel item;
        int id = -3;
        for (int i = 0; i < paddingSize; i++) {
            item = new CloudFileModel();
            item.setId(id--);
            item.setFolderId(model.getId());
            files.add(item);
        }
    }

    //添加文件夹
    public void addFolder(CloudFolderModel folderModel) {
        // Appends at the end and redraws everything; the new folder's files are not padded here.
        folders.add(folderModel);
        adapter.notifyDataSetChanged();
    }

    //删除文件夹
    public void removeFolders(ArrayList<Integer> ids) {
        if (folders == null) {
            return;
        }
        ArrayList<CloudFolderModel> found = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            int id = ids.get(i);
            for (int j = 0; j < folders.size(); j++) {
                if (id == folders.get(j).getId()) {
                    found.add(folders.get(j));
                    break;
                }
            }
        }
        folders.removeAll(found);
        adapter.notifyDataSetChanged();
    }

    /**
     * getActivity is null when the fragment is detached, and the cast fails if the host is a
     * different activity.
     */
    public MyCloudDeskActivity getDeskActivity() {
        return (MyCloudDeskActivity) getActivity();
    }
    //优先从同一个文件夹中选中距离当前文件最近的
    public CloudFileModel selectNearestFile(int folderId) {
        CloudFileModel fileToSelect = null;
        if (folders != null) {
            if (folderId > 0) {
                for (int i = 0; i < folders.size(); i++) {
                    CloudFolderModel folder = folders.get(i);
                    if (folder.getId() == folderId) {
                        //选择下一个
                        if (folder.getFiles() != null && folder.getFiles().size() > 0) {
                            fileToSelect = folder.getFiles().get(0);
                        } else {
                            for (int j = i + 1; j < folders.size(); j++) {
                                if (folders.get(j).getFiles() != null && folders.get(j).getFiles().size() > 0) {
                                    fileToSelect = folders.get(j).getFiles().get(0);
                                    break;
                                }
                            }
                        }
                        //选择上一个
                        if (fileToSelect == null) {
                            for (int j = i - 1; j >= 0; j--) {
                                if (folders.get(j).getFiles() != null && folders.get(j).getFiles().size() > 0) {
                                    fileToSelect = folders.get(j).getFiles().get(0);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            } else {
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).getFiles() != null && folders.get(i).getFiles().size() > 0) {
                        fileToSelect = folders.get(i).getFiles().get(0);
                        break;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.setSelectedFile(fileToSelect);
        }
        return fileToSelect;
    }
    //当前选中的文件
    public CloudFileModel getSelectedFile() {

        // Returns null until an adapter exists.
        if (adapter != null) {
            return adapter.getSelectedFile();
        }
        return null;
    }
    //当前选中的文件夹
    public CloudFolderModel getSelectedFolder() {

        if (adapter != null) {
            return adapter.getSelectedFolder();
        }
        return null;
    }

    //根据文件夹id和页码加载文件列表

    public void loadFileList(int cate, int folderId, int pageNo, boolean autoLoad) {
        loading = true;
        GetFileListParam param = new GetFileListParam(cate, folderId, pageNo + 1, pageSize);
        param.setAutoLoadMore(autoLoad);
        presenter.get(param);
    }

    //返回当前文件列表状态，是加载还是可以加载下一页
    public boolean isLoading() {
        return loading;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * searchType 0 and 1 have their own hints; any other value uses the third.
     */
    public String getSearchHint() {
        if (searchType == 0) {
            return ResourceHelper.getString(2131820689);
        } else if (searchType == 1) {
            return ResourceHelper.getString(2131823502);
        } else {
            return ResourceHelper.getString(2131820821);
        }
    }

    /**
     * Looks up the folder by the file's folderId and does nothing if no folder matches. With more
     * pages, it marks the folder as loading, rebuilds the -1 entry, redraws that position and
     * requests the folder's next page. Without more pages, it only redraws the position.
     */
    public void loadMoreFolderFiles(CloudFileModel model , int position) {
        if (folders == null) {
            return;
        }
        CloudFolderModel inFolder = null;
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getId() == model.getFolderId()) {
                inFolder = folders.get(i);
                break;
            }
        }
        if (inFolder != null) {
            if (inFolder.isHasMore()) {
                inFolder.setIsLoading(1);//正在加载
                refreshLoadMoreItem(inFolder);
                adapter.notifyItemChanged(position);
                loadFileList(inFolder.getCate(), inFolder.getId(), inFolder.getPageNo(), false);
            } else {
                inFolder.setHasMore(false);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Requests the first page only while the folder's pageNo is still 0; a second click after that
     * page has been counted does nothing.
     */
    public void loadFolderIfFirstPage(int cate, CloudFolderModel folderModel) {
        if (folderModel == null) {
            return;
        }
        if (folderModel.getPageNo() != 0) {
            return;
        }
        loadFileList(cate, folderModel.getId(), folderModel.getPageNo(), false);
    }

    public CloudItemAdapter getAdapter() {
        return adapter;
    }

    public void requestRename(int type, int cate, int pinderId, String newName, int pos) {
        // Passes -1 as the folder id.
        getDeskActivity().runBatchOperation(type, cate, pinderId, newName, pos, -1);
    }

    //重命名文件夹或文件
    public void showRenameDialog(int cate, int targetType, CloudFileModel model, int pos) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        View view = LayoutInflater.from(getActivity()).inflate(2131493162, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (cate == 1) {
            tvTitle.setText(TextCodec.decryptText(""));
        } else if (cate == 2) {
            tvTitle.setText(TextCodec.decryptText(""));
        } else {
            tvTitle.setText(TextCodec.decryptText(""));
        }
        final EditText et = view.findViewById(R.id.et_pinder_name);
        // Caps both the field width and the typed length at 5.
        et.setMaxEms(5);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        if (!TextUtils.isEmpty(model.getFileName())) {
            et.setText(model.getFileName());
        } else if (cate == 1) {
            et.setText(ResourceHelper.getString(2131820839));
        } else if (cate == 2) {
            et.setText(ResourceHelper.getString(2131821755));
        } else {
            et.setText(ResourceHelper.getString(2131821230));
        }
        // Puts the caret after the prefilled text.
        et.setSelection(et.getText().toString().length());

        // Solid background with 4dp rounded corners.
        et.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F), 0xfff2f3f5));
        builder.setCustomContent(view)
                .setNegativeButton(2131820870, null)
                .setPositiveButton(2131823272, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = et.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            ToastHelper.showToast(TextCodec.decryptText(""));
                            return;
                        }
                        getDeskActivity().runBatchOperation(cate, targetType, model.getId(), name, pos, model.getFolderId());
                    }
                }).create().show();
    }

    //更新文件夹或文件的名称
    public void applyRename(int type, int cate, int pinderId, String newName, int pos, int folderId) {
        // Type 1 renames the folder with id pinderId; type 2 renames file pinderId inside folder
        // folderId, and the FOLDER label exits both loops once it is found. A pos below 0 redraws
        // the whole list, otherwise only that item. Other types, or a null folders list, change
        // nothing and notify nothing.
        if (type == 1) {
            if (folders != null) {
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).getId() == pinderId) {
                        folders.get(i).setName(newName);
                        break;
                    }
                }
                if (pos < 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemChanged(pos);
                }
            }
        } else if (type == 2) {
            if (folders != null) {
                FOLDER:
                for (int i = 0; i < folders.size(); i++) {
                    CloudFolderModel folder = folders.get(i);
                    if (folder.getId() == folderId) {
                        if (folder.getFiles() != null) {
                            for (int j = 0; j < folder.getFiles().size(); j++) {
                                if (folder.getFiles().get(j).getId() == pinderId) {
                                    folder.getFiles().get(j).setFileName(newName);
                                    break FOLDER;
                                }
                            }
                        }
                        break;
                    }
                }
                if (pos < 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemChanged(pos);
                }
            }
        }
    }

    //按类别进行搜索
    public void requestSearch(int cate) {
        // Uses the stored keyword and searchType with a 1-based page number.
        loading = true;
        CloudSearchParam param = new CloudSearchParam(cate, searchType, keyword, pageNo + 1, searchPageSize);
        presenter.get(param);
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * Stores the query, resets paging and switches the adapter to a flat list. Unless
     * getRefreshLayout is overridden to return a layout, the search is requested directly; with a
     * layout, loading and refreshing are enabled and autoRefresh is started instead.
     */
    public void startSearch(int cate, int type, String keyword, boolean isNew) {
        this.keyword = keyword;
        this.searchType = type;
        this.isNewSearch = isNew;
        this.pageNo = 0;
        if (adapter != null) {
            adapter.setFlatList(true);
        }
        if (getRefreshLayout() != null) {
            loading = true;
            getRefreshLayout().setEnableLoadMore(true);
            getRefreshLayout().setEnableRefresh(true);
            getRefreshLayout().autoRefresh();
        } else {
            requestSearch(cate);
        }
    }

    /**
     * Returns null in this class; the handler and startSearch both check for null.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return null;
    }

    /**
     * Removes only entries with ids <= -3, keeping real files and the id -1 entry.
     */
    public void removePlaceholders(CloudFolderModel model) {
        if (model == null) {
            return;
        }
        if (model.getFiles() == null) {
            return;
        }
        ArrayList<CloudFileModel> files = model.getFiles();
        ArrayList<CloudFileModel> list = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getId() <= -3) {
                list.add(files.get(i));
            }
        }
        files.removeAll(list);
    }

    /**
     * Changes only the folder with this id. The new files are added after any -1 entry still in
     * the list, then padFolderFiles removes that entry and refreshLoadMoreItem puts it back at the
     * end. The final order is old files, new files, placeholders, then the -1 entry. The adapter
     * is notified even when no folder matches.
     */
    public void appendFiles(int cate, int folderId, ArrayList<CloudFileModel> files) {
        if (folders != null) {
            for (int i = 0; i < folders.size(); i++) {
                CloudFolderModel modelInFolder = folders.get(i);
                if (modelInFolder.getId() != folderId) {
                    continue;
                }
                removePlaceholders(modelInFolder);
                if (null == modelInFolder.getFiles()) {
                    modelInFolder.setFiles(new ArrayList<>());
                }
                modelInFolder.getFiles().addAll(files);
                modelInFolder.setFileCount(modelInFolder.getFileCount() + files.size());
                padFolderFiles(modelInFolder);
                refreshLoadMoreItem(modelInFolder);
                break;
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 搜索词清空后回到文件夹列表
    public void onDataLoaded() {
        keyword = "";
        isNewSearch = false;
        if (adapter != null) {
            adapter.setFlatList(false);
            adapter.setFolders(folders);
            adapter.notifyDataSetChanged();
        }
    }

    public void searchWithType(int cate, String keyword, boolean isNewSearch) {
        // Reuses the stored searchType.
        startSearch(cate, searchType, keyword, isNewSearch);
    }

    /**
     * Matches entries by id. Unlike removeFilesFromFolders, it leaves fileCount, padding and the
     * -1 entry unchanged. A null or empty input, or a folder without files, does nothing.
     */
    public void removeFiles(CloudFolderModel folder, ArrayList<CloudFileModel> files) {
        if (folder != null && folder.getFiles() != null && files != null && files.size() > 0) {
            ArrayList<CloudFileModel> found = new ArrayList<>();
            {
                ArrayList<Integer> list = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    list.add(files .get(i).getId());
                }
                for (int j = 0; j < folder.getFiles().size(); j++) {
                    if (list.contains(folder.getFiles().get(j).getId())) {
                        found.add(folder.getFiles().get(j));
                    }
                }
            }
            if (found.size() > 0) {
                folder.getFiles().removeAll(found);
            }
        }
    }
}
