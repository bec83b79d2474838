/*
 * A RelativeLayout that lists the current user's collection folders in pages, each row showing a
 * cover image, the folder name and a checkbox. onFinishInflate only wires up the views; the first
 * request is sent by setCurFolderId, which resets to page 1, and each load-more gesture fetches
 * the next page of 50. The first page replaces the adapter's list and is reported to
 * dataChangeListener, while later pages are appended. Selection state lives on the folder models
 * themselves: row checkboxes set it, and getSelectedList gathers it.
 */
package net.evretro.hsj.view;


import app.AppState2;
import net.evretro.hsj.theme.ThemeUtils;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ruffian.library.widget.RImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.collect.CollectFolderListResult;
import net.evretro.hsj.model.result.collect.CollectFolderModel;
import net.evretro.hsj.model.result.collect.CollectWork;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.emptyview.CollectionNoDataView;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import app.api.CollectApi;
import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;
import app.text.TextCodec;
import app.draft.db.ApiManager;
import app.util3.DisplayUtils;
import app.util3.UriPathHelper;

import o000O.OooO00o_2;

public class OtherCollectFolderListView extends RelativeLayout {


    private SmartRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView recyclerView;
    private FolderAdapter adapter;
    private CollectionNoDataView view_no_data;
    /**
     * Next page to request. It starts at 1 and goes up by one after each response with a body, so
     * a response without a body leaves it unchanged and the same page is asked for again.
     */
    private int pageNo = 1;
    private OnDataChangeListener dataChangeListener;
    private int curFolderId;
    /**
     * When true, the folder whose id equals curFolderId is dropped from each fetched page.
     */
    private boolean removeCurFolderId;


    public OtherCollectFolderListView(Context context) {
        super(context);
    }

    public OtherCollectFolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherCollectFolderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OtherCollectFolderListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        view_no_data = findViewById(R.id.view_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(true);
        // Asking the parent not to intercept lets the list scroll inside a scrolling parent.
        // Returning false still lets the RecyclerView handle the event itself.
        recyclerView.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FolderAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view_no_data);
        ((FrameLayout.LayoutParams) view_no_data.getBg_content().getLayoutParams()).topMargin = -DisplayUtils.dpToPx(10);
        ViewGroup.LayoutParams layoutParams = view_no_data.getImageView().getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx(50);
        layoutParams.height = DisplayUtils.dpToPx(50);
        view_no_data.getTv_create_tips().setVisibility(GONE);

        // Each load-more gesture requests whatever page pageNo points at.
        swipeRefreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooOO0o(o000O0O0.OooOo_2 refreshLayout) {
                getData();
            }
        });
    }


    private void getData() {
        CollectApi service = ApiManager.getInstance().createDefaultService(CollectApi.class);
        // Pages are 50 folders each for the user held in AppState2.currentUser.
        service.getFolders(AppState2.currentUser.getId(), pageNo, 50, true).enqueue(new ApiCallback<CollectFolderListResult>() {
            @Override
            public void onFailure(ApiCall<CollectFolderListResult> call, Throwable t) {
                // Both indicators are stopped, because the request may have come from either a
                // refresh or a load-more. pageNo is not changed, so the next gesture retries the
                // same page.
                swipeRefreshLayout.finishRefresh_2();
                swipeRefreshLayout.finishLoadMore_2();
                ToastHelper.show(t.getMessage());
            }

            @Override
            public void onResponse(ApiCall<CollectFolderListResult> call, ApiResponse<CollectFolderListResult> successfulResponse) {
                swipeRefreshLayout.finishRefresh_2();
                swipeRefreshLayout.finishLoadMore_2();
                CollectFolderListResult result = successfulResponse.body();
                if (result != null) {
                    ArrayList<CollectFolderModel> data = result.getData();
                    //需要时从列表中移除当前收藏夹
                    if (data != null && removeCurFolderId) {
                        for (int i = 0; i < data.size(); i++) {
                            CollectFolderModel collectFolderModel = data.get(i);
                            if (curFolderId == collectFolderModel.getId()) {
                                data.remove(collectFolderModel);
                                break;
                            }
                        }
                    }
                    // Only the first page replaces the list and notifies the listener; pages 2 and
                    // later only grow the adapter's list.
                    if (pageNo == 1) {
                        adapter.setFolders(result.getData());
                        if (dataChangeListener != null) {
                            dataChangeListener.onDataChanged(data);
                        }
                    } else {
                        adapter.appendFolders(result.getData());
                    }
                    // Once the server reports no more pages, load-more is turned off. pageNo still
                    // goes up afterwards.
                    if (!result.isHasMore()) {
                        swipeRefreshLayout.setNoMoreData_2(true);
                    }
                    pageNo++;
                } else {
                    ToastHelper.showToastRes(R.string.error_data);
                }
            }
        });
    }


    public ArrayList<CollectFolderModel> getAllList() {
        return adapter.getFolders();
    }

    /**
     * Returns a new list in adapter order, empty when nothing is selected or nothing has loaded
     * yet.
     */
    public ArrayList<CollectFolderModel> getSelectedList() {
        ArrayList<CollectFolderModel> allFolders = adapter.getFolders();
        ArrayList<CollectFolderModel> selectedList = new ArrayList<>();
        if (allFolders != null) {
            for (int i = 0; i < allFolders.size(); i++) {
                CollectFolderModel collectFolderModel = allFolders.get(i);
                if (collectFolderModel.isSelected()) {
                    selectedList.add(collectFolderModel);
                }
            }
        }
        return selectedList;
    }


    /**
     * Both setting the folder and reloading go through here: the page is reset to 1, so the next
     * response replaces the whole list.
     */
    public void setCurFolderId(int curFolderId, boolean removeCurFolderId) {
        this.curFolderId = curFolderId;
        this.removeCurFolderId = removeCurFolderId;
        pageNo = 1;
        getData();
    }

    public void setDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public CollectionNoDataView getView_no_data() {
        return view_no_data;
    }

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        public ArrayList<CollectFolderModel> folders;
        /**
         * Resolved once per adapter from the theme and used as the cover background whenever no
         * image is loaded.
         */
        public int defaultColor = ThemeUtils.resolveThemeAttr(getContext(), R.attr.v2bg_theme2).data;

        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_of_folder, parent, false);
            return new FolderViewHolder(inflate);
        }

        /**
         * A null page is ignored; if setFolders has not yet given the adapter a list, a new one is
         * created.
         */
        public void appendFolders(ArrayList<CollectFolderModel> folders) {
            if (folders != null) {
                if (this.folders == null) {
                    this.folders = new ArrayList<>();
                }
                this.folders.addAll(folders);
                notifyDataSetChanged();
            }
        }

        public ArrayList<CollectFolderModel> getFolders() {
            return folders;
        }

        @Override
        public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
            // The cover comes from the first collected work that has an image. For each work the
            // order is pic, then the first of pics, then the first multi-image's imgPath or,
            // failing that, its orgPath. For example, if the first work has no images and the
            // second has a pic, the second work's pic path is used.
            CollectFolderModel folderModel = folders.get(position);
            String firstImgUrl = "";
            ArrayList<CollectWork> collectedList = folderModel.getCollectedList();
            if (collectedList != null) {
                for (int i = 0; i < collectedList.size(); i++) {
                    CollectWork collectWork = collectedList.get(i);
                    Work work = collectWork.getWork();
                    if (work != null) {
                        Picture pic = work.getPic();
                        ArrayList<TextWorkPic> pics = work.getPics();
                        ArrayList<Picture> multiImages = work.getMultiImages();
                        if (pic != null) {
                            firstImgUrl = pic.getImgPath();
                        } else if (pics != null && !pics.isEmpty()) {
                            TextWorkPic textWorkPic = pics.get(0);
                            if (textWorkPic != null) {
                                firstImgUrl = textWorkPic.getImgPath();
                            }
                        }
                        if (TextUtils.isEmpty(firstImgUrl)) {
                            if (multiImages != null) {
                                if (multiImages.size() > 0) {
                                    firstImgUrl = multiImages.get(0).getImgPath();
                                    if (TextUtils.isEmpty(firstImgUrl)) {
                                        firstImgUrl = multiImages.get(0).getOrgPath();
                                    }
                                }
                            }
                        }
                    }
                    // Leaving on the first non-empty URL is also why firstImgUrl need not be reset
                    // for each work.
                    if (!TextUtils.isEmpty(firstImgUrl)) {
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(firstImgUrl)) {
                if (!firstImgUrl.contains(TextCodec.decode(""))) {
                    firstImgUrl = UriPathHelper.appendParam(firstImgUrl, TextCodec.decode(""));
                }
                // A successful load clears the placeholder background. A GlideException keeps the
                // themed color behind the cover instead.
                try {
                    GlideUtil.requestWithContext(getContext()).load(firstImgUrl).into(holder.cover);
                    holder.cover.setBackgroundColor(Color.TRANSPARENT);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                    holder.cover.setBackgroundColor(defaultColor);
                }
            } else {
                holder.cover.setBackgroundColor(defaultColor);
            }
            holder.nameView.setText(folderModel.getName());

            holder.checkBox.setChecked(folderModel.isSelected());
            // The listener reads the model from the checkbox tag rather than from a captured
            // variable, and writes the choice onto that model, where getSelectedList later finds
            // it.
            holder.checkBox.setTag(folderModel);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CollectFolderModel fModel = (CollectFolderModel) buttonView.getTag();
                    fModel.setSelected(isChecked);
                }
            });
        }

        /**
         * The given list is stored as is. A null list is allowed and yields zero rows.
         */
        public void setFolders(ArrayList<CollectFolderModel> folders) {
            this.folders = folders;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return folders == null ? 0 : folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {

            public RImageView cover;
            public TextView nameView;
            public CheckBox checkBox;

            public FolderViewHolder(@NonNull View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.img);
                nameView = itemView.findViewById(R.id.tv_name);
                checkBox = itemView.findViewById(com.meishu.sdk.R.id.checkbox);

            }
        }
    }


    public interface OnDataChangeListener {
        void onDataChanged(ArrayList<CollectFolderModel> list);
    }
}
