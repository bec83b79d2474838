/*
 * Supplies the cells of an album-management grid: an optional leading add cell, then one cell per
 * PaintAlbumWork. The add cell exists only while data is present, edit mode is off, it is not
 * hidden and mTotalCount is below maxWorkCount. getItemCount, getItemViewType and onBindViewHolder
 * must agree on that rule, and binding subtracts the same offset to turn an adapter position into
 * a list index. moveItem reorders mWorks and marks mDirty, which deleteWork reads to decide
 * whether to report the tagged work before refreshing. Refreshes go through RefreshLayoutTask,
 * which waits for an idle RecyclerView, then notifies and dismisses the loading dialog that
 * deleteWork showed.
 */
package net.evretro.hsj.album.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.ui.PAManagerItemView;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.commonImagepre.ImageData;

import density.DensityUtil;

import logging.Logger;

import app.text.TextCodec;

import app.theme2.ThemeDrawables;
import net.evretro.hsj.theme.ThemeUtils;

import app.RoundedCornersTransformation;

import app.util3.AppPreferences;
import app.util3.UriPathHelper;

/**
 * 专辑管理中的作品列表
 */
public class PaintAlbumWorkManagerAdapter extends RecyclerView.Adapter<PaintAlbumWorkManagerAdapter.BaseWorkViewHolder> {

    private RecyclerView mRecyclerView;

    /**
     * Static, so every adapter instance shares it. It is compared with mTotalCount rather than
     * mWorks.size(), and it is handed to onAddClick as the limit.
     */
    public static int maxWorkCount = 200;//专辑内最大作品数

    /**
     * Public, but only setEditMode also calls notifyDataSetChanged, so a direct write leaves the
     * grid stale until the next refresh.
     */
    public boolean mEditMode = false;

    /**
     * Set from outside; it alone decides whether the add cell is shown, whatever the list size.
     */
    private int mTotalCount;

    private BaseActivity mActivity;

    /**
     * getWorksList and onAddClick cast this to ArrayList, which holds because it is only ever
     * assigned ArrayList instances.
     */
    private List<PaintAlbumWork> mWorks = new ArrayList<>();

    /**
     * Holder whose mask is currently visible; it is always cast to RealDataViewHolder, so it must
     * never hold the add cell.
     */
    private RecyclerView.ViewHolder mLastHolder;

    private OnWorkActionListener mActionListener;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that built the
     * adapter.
     */
    private Handler mHandler = new Handler();

    private boolean mHasData;
    private boolean mAddItemHidden = false;
    /**
     * Set by moveItem and cleared by setSelectedHolder with state 2 and by the direct-refresh path
     * in deleteWork.
     */
    private boolean mDirty = false; // 数据是否发生过移动

    public PaintAlbumWorkManagerAdapter(BaseActivity activity, RecyclerView recyclerView) {
        mActivity = activity;
        mRecyclerView = recyclerView;
    }

    /**
     * 根据状态显示或隐藏条目遮罩
     */
    public void setSelectedHolder(RecyclerView.ViewHolder holder, int position) {
        // When the argument equals 2, the previous mask is hidden, this holder's mask is shown and
        // remembered, and mDirty is reset. Any other value only hides the previous mask and
        // forgets the holder.
        if (position == 2) {
            Logger.log(TextCodec.decode(""),
                    TextCodec.decode(""));
            mDirty = false;
            if (mLastHolder != null) {
                ((RealDataViewHolder) mLastHolder).mItemView.getMaskView().setVisibility(View.GONE);
            }
            mLastHolder = holder;
            ((RealDataViewHolder)mLastHolder).mItemView.getMaskView().setVisibility(View.VISIBLE);
        } else {
            Logger.log(TextCodec.decode(""),
                    TextCodec.decode(""));
            if (mLastHolder != null) {
                ((RealDataViewHolder) mLastHolder).mItemView.getMaskView().setVisibility(View.GONE);
            }
            mLastHolder = null;
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it bypass any notify call.
     */
    public ArrayList<PaintAlbumWork> getWorksList() {
        return (ArrayList<PaintAlbumWork>) mWorks;
    }

    /**
     * Appends without notifying; the caller must refresh the grid.
     */
    public void addWorks(List<PaintAlbumWork> works) {
        if (mWorks == null) {
            mWorks = new ArrayList<>();
        }
        if (works != null) {
            mWorks.addAll(works);
        }
    }

    public ArrayList<ImageData> getImageDataList() {
        ArrayList<ImageData> imageList = new ArrayList<>();
        for (int i = 0; i < mWorks.size(); i++) {
            ImageData imgData = new ImageData();
            PaintAlbumWork work = mWorks.get(i);
            // Prefers the original image path; TextUtils.isEmpty also treats null as empty, so the
            // thumbnail path is the fallback.
            if (!TextUtils.isEmpty(work.getOrgImgPath())) {
                imgData.imageUrl = work.getOrgImgPath();
            } else {
                imgData.imageUrl = work.getImgPath();
            }

            imgData.width = work.getWidth();
            imgData.height = work.getHeight();
            imgData.auther = null;
            imageList.add(imgData);
        }
        return imageList;
    }

    public ArrayList<PaintAlbumWork> getSelectedWorks() {
        ArrayList<PaintAlbumWork> works = new ArrayList<>();
        if (mWorks != null) {
            for (PaintAlbumWork work : mWorks) {
                if (work.isSelected()) {
                    works.add(work);
                }
            }
        }
        return works;
    }

    public void moveItem(int fromPosition, int toPosition) {
        Logger.log(TextCodec.decode(""),
                TextCodec.decode("") + fromPosition + TextCodec.decode("") + toPosition);
        if (mWorks == null) {
            return;
        }

        // Positions are used as indexes into mWorks, and a target at or past the end is clamped to
        // the last index. Example with size 5: moving 1 to 3 inserts a copy at 4, then removes
        // index 1, so the item ends at 3. Moving 3 to 1 inserts at 1, which shifts the original to
        // 4, and that index is removed.
        int realToPosition = toPosition >= mWorks.size() ? mWorks.size() - 1 : toPosition;
        if (fromPosition > realToPosition) {
            mWorks.add(realToPosition, mWorks.get(fromPosition));
            mWorks.remove(fromPosition +1);
        } else {
            mWorks.add(realToPosition + 1, mWorks.get(fromPosition));
            mWorks.remove(fromPosition);
        }

        mDirty = true; //数据变化过
        // Passes the unclamped toPosition to the adapter.
        notifyItemMoved(fromPosition, toPosition);
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    @Override
    public BaseWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is the add cell, inflated from item_add_work, and type 1 is a work cell.
        // getItemViewType returns only these two, so the null branch is not reached from it.
        switch (viewType) {
            case 0:
                View view = View.inflate(mActivity, R.layout.item_add_work, null);
                return new AddWorkViewHolder(view);
            case 1:
                PAManagerItemView itemView = new PAManagerItemView(parent.getContext());
                return new RealDataViewHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Edit mode or a hidden add cell turns every cell into a work cell. Otherwise only
        // position 0 is the add cell, and only while under the limit, matching getItemCount.
        if (mAddItemHidden || mEditMode){
            return 1;
        }
        if (mWorks == null) {
            return 0;
        }
        if (mTotalCount < maxWorkCount && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(BaseWorkViewHolder holder, int position) {
        // Example: with mTotalCount 10 and not editing, position 3 binds mWorks index 2, and the
        // add cell at position 0 receives -1, which it ignores.
        int offset = 0;
        if (mTotalCount < maxWorkCount) {
            offset = 1;
        }
        if (mEditMode || mAddItemHidden) {
            offset = 0;
        }

        holder.bindData(position - offset);
        holder.bindClickListeners(position - offset);
    }

    /**
     * Does not notify, so selected icons keep their look until rebound.
     */
    public void clearSelection() {
        if (mWorks != null) {
            for (PaintAlbumWork work : mWorks) {
                work.setSelected(false);
            }
        }
    }

    /**
     * Shows the loading dialog, hides the current mask, and reads the work that bindData tagged on
     * the holder's view. With no recorded move it only refreshes. After moves it first passes the
     * work to onWorkDelete. Either way RefreshLayoutTask later dismisses the dialog.
     */
    public void deleteWork(RecyclerView.ViewHolder holder) {
        Logger.log(TextCodec.decode(""), TextCodec.decode(""));

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.showBaseLoadingDialog(false, false, TextCodec.decode(""));
                }
            });
        }

        if(mLastHolder!=null){
            ((RealDataViewHolder) mLastHolder).mItemView.getMaskView().setVisibility(View.GONE);
        }

        Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                mDirty = false;
                scheduleRefresh();
            }
        };

        Object tag = holder.itemView.getTag();
        // In this branch onWorkDelete is not called.
        if (mDirty == false) { // 数据没有变化过,可以直接刷新作品列表
            refreshTask.run();
            return;
        }
        if (tag instanceof PaintAlbumWork) {
            PaintAlbumWork work = (PaintAlbumWork) tag;
            if (mActionListener != null) {
                mActionListener.onWorkDelete(work);
            }
        }
        // This path leaves mDirty set.
        scheduleRefresh();
    }

    /**
     * 计划进行布局和重新刷新
     */
    private void scheduleRefresh() {
        // The first attempt runs at once on the calling thread; the task reposts itself only when
        // the list is busy.
        new RefreshLayoutTask().run();
    }

    /**
     * 等待布局空闲后刷新列表的任务
     */
    public class RefreshLayoutTask implements Runnable {

        /**
         * Reposts the same instance each time the list is computing layout or scrolling, polling
         * once per Looper turn until both are idle. Calling notifyDataSetChanged during layout
         * computation makes RecyclerView throw.
         */
        @Override
        public void run() {

            // 正在进行布局请求或者有滚动动画,等待上一次完成
            if (mRecyclerView.isComputingLayout() || mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                mHandler.post(this);
                return;
            }

            // 刷新
            notifyDataSetChanged();

            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissBaseLoadingDialog();
                    }
                });
            }
        }
    }

    /**
     * Does not notify; the item count and types change only on the next refresh.
     */
    public void setAddItemHidden(boolean hidden) {
        mAddItemHidden = hidden;
    }

    /**
     * Null is ignored and keeps the current works. Otherwise the contents are replaced in place,
     * so a list obtained from getWorksList stays the adapter's list.
     */
    public void setWorks(List<PaintAlbumWork> works) {
        if (works == null) {
            return;
        }
        mWorks.clear();
        mWorks.addAll(works);
        notifyDataSetChanged();
    }

    /**
     * While false, getItemCount returns 0 and no cell is shown, not even the add cell.
     */
    public void setHasData(boolean hasData) {
        mHasData = hasData;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    /**
     * A null argument is ignored, so a listener, once set, cannot be cleared here.
     */
    public void setActionListener(OnWorkActionListener listener) {
        if(listener != null) {
            mActionListener = listener;
        }
    }

    /**
     * Notifies only on an actual change, because switching mode changes both the count and the
     * view types.
     */
    public void setEditMode(boolean editMode) {
        if (mEditMode != editMode) {
            mEditMode = editMode;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Example with data present and 10 works: 11 cells when mTotalCount is 10, 10 cells when
        // it reaches 200, and 10 cells in edit mode.
        if (!mHasData) {
            return 0;
        }
        if (mAddItemHidden == false && mEditMode == false) {
            if (mWorks == null) {
                return 1;
            } else {
                if (mTotalCount < maxWorkCount) {
                    return mWorks.size() + 1;
                } else {
                    return mWorks.size();
                }
            }
        } else {
            return mWorks != null ? mWorks.size() : 0;
        }
    }

    /**
     * Both methods receive a list index with the add-cell offset already removed, which is -1 for
     * the add cell itself.
     */
    public abstract static class BaseWorkViewHolder extends RecyclerView.ViewHolder {

        public BaseWorkViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(int position);
        public abstract void bindClickListeners(int position);
    }

    public class RealDataViewHolder extends BaseWorkViewHolder {

        PAManagerItemView mItemView;
        public RealDataViewHolder(PAManagerItemView view) {
            super(view);
            mItemView = view;
        }

        @Override
        public void bindData(int position) {
            // Skips -1 and indexes beyond the list, leaving the view and its tag unchanged.
            if (position == -1 || position >= mWorks.size()){
                return;
            }
            PaintAlbumWork work = mWorks.get(position);
            try {
                String newUrl;
                // A path that already contains the marker is used as is; otherwise UriPathHelper
                // appends a parameter.
                if (work.getImgPath().contains(TextCodec.decode(""))) {
                    newUrl = work.getImgPath();
                } else {
                    newUrl = UriPathHelper.appendParam(
                            work.getImgPath(), TextCodec.decode(""));
                }
                String oldurl = mItemView.getPicImageView().getTag(R.id.url_tag) instanceof String ? (String)mItemView.getPicImageView().getTag(R.id.url_tag) : null;
                // The URL stored under url_tag prevents reloading when a recycled view is rebound
                // to the same image.
                if (newUrl != null && !newUrl.equals(mItemView.getPicImageView().getTag(R.id.url_tag))) {
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.place_holder_square)
                            .transform(new RoundedCornersTransformation(4))
                            .error(R.drawable.place_holder_square);
                    String url = newUrl;
                    // A path without the expected prefix has a base string from AppPreferences
                    // prepended, which is empty when the key is missing.
                    if (!url.startsWith(TextCodec.decode(""))) {
                        url = AppPreferences.getStringByKey(TextCodec.decode(""), "") + url;
                    }
                    GlideUtil.requestWithFragmentActivity(mActivity).load(url).apply(options).into(mItemView.getPicImageView());
                    mItemView.getPicImageView().setTag(R.id.url_tag, url);
                }
        


                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // when edit mode toggles.
                if (mEditMode) {
                    mItemView.getmDeleteImageView().setVisibility(View.VISIBLE);
                    mItemView.getmDeleteImageView().setSelected(work.isSelected());
                } else {
                    mItemView.getmDeleteImageView().setVisibility(View.INVISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Tagged outside the try, so deleteWork can still read the work when image loading
            // throws.
            mItemView.setTag(work);
        }

        @Override
        public void bindClickListeners(int pos) {
            final int position = pos;
            // Indexes past the end get no listeners.
            if (position >= mWorks.size()) {
                return;
            }
            final PaintAlbumWork work = mWorks.get(position);

            // Flips the model's selection, which getSelectedWorks reads, and mirrors it on the
            // icon.
            mItemView.getmDeleteImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (work.isSelected()) {
                        work.setSelected(false);
                    } else {
                        work.setSelected(true);
                    }
                    mItemView.getmDeleteImageView().setSelected(work.isSelected());
                }
            });

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        // Reports the list index captured at bind time.
                        mActionListener.onWorkClick(work, position);
                    }
                }
            });
        }

    }

    public class AddWorkViewHolder extends BaseWorkViewHolder{

        private ImageView mImageView;
        public AddWorkViewHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        }

        @Override
        public void bindData(final int position) {
            // Rounded solid background with a 4dp radius, coloured from the theme's minor
            // attribute.
            mImageView.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F),
                    ThemeUtils.resolveThemeAttr(mActivity, R.attr.minor).data));
        }

        @Override
        public void bindClickListeners(final int pos) {
            final int position = pos;
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        // Hands over the live list together with the shared limit.
                        mActionListener.onAddClick(maxWorkCount, (ArrayList<PaintAlbumWork>) mWorks);
                    }
                }
            });
        }
    }

    /**
     * onWorkDelete is called only from deleteWork, and only after a move has been recorded.
     */
    public interface OnWorkActionListener {
        void onWorkClick(PaintAlbumWork work, int pos);
        void onWorkDelete(PaintAlbumWork work);
        void onAddClick(int maxCount, ArrayList<PaintAlbumWork> works);
    }
}
