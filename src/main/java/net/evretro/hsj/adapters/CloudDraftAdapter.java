/*
 * Lists cloud drafts, keeps the ids of checked items for edit mode, and in normal mode turns a tap
 * into a download and import of that draft. A tap goes through onClick. In edit mode it toggles
 * the item's id in selectedIds and reports the new count to draftListener. Otherwise it shows a
 * loading dialog and starts a CloudDraftItemRunnable on a new thread. downloadCloudItem does the
 * blocking work off the UI thread. Progress comes back through onDownloadProgress, which posts to
 * the UI thread before updateProgress reaches a DraftItemHandler such as the row's holder.
 * Selection is kept by id, not by position, so it survives removals until setData clears it.
 */
package net.evretro.hsj.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.api.FileDownloadApi;
import app.draft.db.ApiManager;
import app.net.ProgressResponseBody;
import http.ApiCall;
import net.evretro.database.managers.DraftPackager;
import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.model.result.CloudItem;
import net.evretro.hsj.paint.DRAFT_OPT_TYPE;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 云端草稿列表：封面、名称、时间；编辑模式下勾选，普通模式下点击即下载并导入本地草稿。
 */
public class CloudDraftAdapter extends RecyclerView.Adapter<CloudDraftAdapter.CloudDraftHolder> implements View.OnClickListener {

    public enum CLOUD_DRAFT_TYPE {
        CLOUD_DRAFT,
        TYPE_DRAFT
    }

    /** Shows the download progress of one item. */
    public interface DraftItemHandler {
        void onProgress(long current, long total);
    }

    public final BaseActivity activity;
    private final ArrayList<CloudItem> items = new ArrayList<>();
    /**
     * Ids of checked items. getSelectedItems maps them back to items in list order, so an id with
     * no matching item is never returned.
     */
    private final HashSet<Integer> selectedIds = new HashSet<>();
    private final CLOUD_DRAFT_TYPE type;
    private int spanCount;
    private DRAFT_OPT_TYPE optType = DRAFT_OPT_TYPE.NONE;
    private DraftAdapter.OnDraftItemListener draftListener;

    public CloudDraftAdapter(BaseActivity activity, List<CloudItem> data, CLOUD_DRAFT_TYPE type, int spanCount) {
        this.activity = activity;
        this.type = type;
        this.spanCount = spanCount;
        setData(data);
    }

    public void setDraftListener(DraftAdapter.OnDraftItemListener listener) {
        this.draftListener = listener;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Clears the selection too, since old ids may not belong to the new list. A null list leaves
     * the adapter empty.
     */
    public void setData(List<CloudItem> data) {
        items.clear();
        selectedIds.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public DRAFT_OPT_TYPE getOptType() {
        return optType;
    }

    /**
     * Only stores the mode. Check boxes show or hide on the next bind, so the caller has to
     * refresh the list.
     */
    public void setOptType(DRAFT_OPT_TYPE optType) {
        this.optType = optType;
    }

    public void setAllChecked(boolean checked) {
        if (checked) {
            selectAll();
        } else {
            unselectAll();
        }
    }

    public void selectAll() {
        for (CloudItem item : items) {
            selectedIds.add(item.getId());
        }
        notifySelection();
    }

    public void unselectAll() {
        selectedIds.clear();
        notifySelection();
    }

    public List<CloudItem> getSelectedItems() {
        List<CloudItem> selected = new ArrayList<>();
        for (CloudItem item : items) {
            if (selectedIds.contains(item.getId())) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Removes every item whose id is in ids and drops those ids from the selection, then redraws
     * and reports the smaller count to the listener.
     */
    public void removeItems(List<Integer> ids) {
        Iterator<CloudItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CloudItem item = iterator.next();
            if (ids.contains(item.getId())) {
                iterator.remove();
                selectedIds.remove(item.getId());
            }
        }
        notifyDataSetChanged();
        notifySelection();
    }

    private void notifySelection() {
        if (draftListener != null) {
            draftListener.onSelectionChanged(selectedIds.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CloudDraftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_draft, parent, false);
        view.setOnClickListener(this);
        return new CloudDraftHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudDraftHolder holder, int position) {
        CloudItem item = items.get(position);
        // The tag is how onClick, which is shared by all rows, gets from the clicked view back to
        // its holder and position.
        holder.itemView.setTag(holder);
        holder.titleText.setText(item.getName());
        // TYPE_DRAFT shows the creation time; the other type shows the last update time.
        holder.timeText.setText(type == CLOUD_DRAFT_TYPE.TYPE_DRAFT ? item.getCreateTime() : item.getUpdateTime());
        holder.checkBox.setVisibility(optType == DRAFT_OPT_TYPE.NONE ? View.GONE : View.VISIBLE);
        holder.checkBox.setChecked(selectedIds.contains(item.getId()));
        // A recycled row may still show a percentage from an earlier download, so the progress
        // text starts hidden on every bind.
        holder.progressText.setVisibility(View.GONE);
        Glide.with(activity).load(item.getCoverUrl()).into(holder.coverImage);
    }

    @Override
    public void onClick(View view) {
        CloudDraftHolder holder = (CloudDraftHolder) view.getTag();
        int position = holder.getAdapterPosition();
        // The position is NO_POSITION while the row is being removed or laid out again, and such a
        // tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        CloudItem item = items.get(position);
        if (optType != DRAFT_OPT_TYPE.NONE) {
            // remove returns false when the id was not checked, so this one test both unchecks a
            // checked item and checks an unchecked one.
            if (!selectedIds.remove(item.getId())) {
                selectedIds.add(item.getId());
            }
            notifyItemChanged(position);
            notifySelection();
            return;
        }
        activity.showBaseLoadingDialog(false, false, item.getName());
        // The download must not block the UI thread, so it runs on its own thread after the
        // loading dialog is up.
        new Thread(new CloudDraftItemRunnable(this, new CloudDraftCallback(this, holder), item, holder)).start();
    }

    /** Downloads the draft package of {@code item} and imports it into the local drafts. */
    public void downloadCloudItem(ProgressResponseBody.ProgressListener listener, CloudItem item, DraftItemHandler handler) {
        // The target name comes from uuid and version; for example, uuid "ab" and version 3 give
        // "ab_3" in the download dir, so each version of a draft gets its own file.
        File file = new File(FileHelper.getDownloadDir(), item.getUuid() + "_" + item.getVersion());
        boolean saved = false;
        try {
            ApiCall<ResponseBody> call = ApiManager.createService(FileDownloadApi.class,
                    ApiManager.createRetrofitWithDns(true, "", listener)).downloadFile(item.getFileUrl());
            // execute() blocks until the response arrives, so this method has to run off the main
            // thread, as onClick arranges.
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                saved = FileHelper.writeResponseToFile(response.body(), file.getPath(), null);
            }
        } catch (Exception e) {
            // An exception, like an unsuccessful response or a missing body, leaves saved false.
            e.printStackTrace();
        }
        if (!saved) {
            // A partial or empty file is deleted, and the loading dialog is dismissed by a
            // runnable posted to the UI thread.
            FileHelper.deleteFile(file.getPath());
            activity.runOnUiThread(new CloudDraftDismissRunnable(this));
            return;
        }
        // Only a fully written file reaches the import into the draft dir. The listener is built
        // with the downloaded file, so the file stays reachable once the import reports back.
        DraftPackager.importDraftAsync(true, null, file.getPath(), FileHelper.getDraftDir(),
                new CloudDraftExportListener(this, file), "", false);
    }

    public void onDownloadProgress(DraftItemHandler handler, long current, long total, boolean done) {
        // Progress can arrive on a network thread, so it is posted to the UI thread before any
        // view is touched.
        activity.runOnUiThread(new CloudDraftRunnable(this, handler, current, total));
    }

    public void updateProgress(DraftItemHandler handler, long current, long total) {
        if (handler != null) {
            handler.onProgress(current, total);
        }
    }

    public static class CloudDraftHolder extends RecyclerView.ViewHolder implements DraftItemHandler {
        final ImageView coverImage;
        final TextView titleText;
        final TextView timeText;
        final CheckBox checkBox;
        final TextView progressText;

        CloudDraftHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.draft_cover);
            titleText = view.findViewById(R.id.draft_title);
            timeText = view.findViewById(R.id.draft_create_time);
            checkBox = view.findViewById(R.id.cloud_draft_check);
            progressText = view.findViewById(R.id.cloud_draft_progress);
        }

        @Override
        public void onProgress(long current, long total) {
            // Hides the text when the total is unknown (zero or less) or the download is complete.
            // For example, 512 of 2048 bytes shows "25%". current * 100 is computed as a long
            // before the cast, so large files do not overflow.
            if (total <= 0 || current >= total) {
                progressText.setVisibility(View.GONE);
                return;
            }
            progressText.setVisibility(View.VISIBLE);
            progressText.setText((int) (current * 100 / total) + "%");
        }
    }
}
