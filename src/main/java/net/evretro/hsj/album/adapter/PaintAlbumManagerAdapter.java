/*
 * Feeds a RecyclerView with a grid of paint album works and, while the list holds fewer than
 * maxCount works, puts an extra "add" cover cell at adapter position 0. Because of that cover,
 * getItemCount, getItemViewType, onBindViewHolder and moveItem each shift adapter positions by one
 * in the same way, and view holders receive list indices. The works list is the single shared
 * state: cells read it, delete buttons remove from it, and listeners get it directly. Nothing is
 * shown until setEnabled(true) is called. Edit mode shows a delete icon on every work cell.
 */
package net.evretro.hsj.album.adapter;

import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.ui.PAManagerItemView;
import app.RoundedCornersTransformation;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

public class PaintAlbumManagerAdapter extends RecyclerView.Adapter<PaintAlbumManagerAdapter.BaseAlbumViewHolder> {

    /**
     * Threshold for the cover cell: below this many works, position 0 is the add cell. It is
     * static, so changing it affects every instance.
     */
    public static int maxCount = 100;

    private Context context;
    private ColorDrawable mItemPicDefaultDraw = new ColorDrawable(Color.BLACK);
    /**
     * Never reassigned in this class; setWorks refills it in place, so the list returned by
     * getWorks and passed to onAddClick reflects later changes.
     */
    private List<PaintAlbumWork> works = new ArrayList<>();

    private OnItemActionListener listener;
    private EmptyRecyclerView emptyView;
    /**
     * Starts false, so getItemCount reports 0 until setEnabled(true). setEnabled does not notify,
     * so the caller must refresh afterwards.
     */
    private boolean enabled;
    //显示编辑状态
    public boolean editMode = false;

    public PaintAlbumManagerAdapter(Context context, EmptyRecyclerView recyclerView) {
        super();
        emptyView = recyclerView;
        this.context = context;
    }

    public ArrayList<PaintAlbumWork> getWorks() {
        return (ArrayList<PaintAlbumWork>) works;
    }

    /**
     * Builds one ImageData per work in list order, copying path and size and leaving the author
     * null.
     */
    public ArrayList<ImageData> toImageDataList() {
        ArrayList<ImageData> imageDataList = new ArrayList<>();
        for (int i = 0; i < works.size(); i++) {
            ImageData imageData = new ImageData();
            PaintAlbumWork paintAlbumWork = works.get(i);
            imageData.imageUrl = paintAlbumWork.getImgPath();
            imageData.width = paintAlbumWork.getWidth();
            imageData.height = paintAlbumWork.getHeight();
            imageData.auther = null;
            imageDataList.add(imageData);
        }
        return imageDataList;
    }

    public int getDataCount() {
        if (works == null) {
            return 0;
        } else {
            return works.size();
        }
    }

    /**
     * Worked example with works a,b,c below maxCount: moving adapter 3 to 1 gives indices 2 to 0,
     * so the result is c,a,b. Moving 1 to 3 gives indices 0 to 2, so the result is b,c,a. A target
     * of 0 would land on the cover, so the move is dropped.
     */
    public void moveItem(int srcPosition, int targetPosition) {
        if (works == null) return;
        // adapter positions include the leading cover item while the list is not full
        int fromIndex = srcPosition;
        int toIndex = targetPosition;
        if (works.size() < maxCount) {
            fromIndex -= 1;
            toIndex -= 1;
            if (targetPosition == 0) {
                return;
            }
        }
        // Clamps the target to the last valid list index.
        if (toIndex >= works.size()) {
            toIndex = works.size() - 1;
        }
        // The insert happens before the remove. Inserting ahead of the source shifts the source up
        // by one, hence fromIndex + 1. Inserting after it uses toIndex + 1, so the item ends at
        // toIndex once the source is removed.
        if (fromIndex > toIndex) {
            works.add(toIndex, works.get(fromIndex));
            works.remove(fromIndex + 1);
        } else {
            works.add(toIndex + 1, works.get(fromIndex));
            works.remove(fromIndex);
        }
        // Notifies with the raw adapter positions, not the list indices.
        notifyItemMoved(srcPosition, targetPosition);
    }

    @Override
    public BaseAlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 is the add cover, inflated from item_camera; type 1 is a work cell built in code.
        switch (viewType) {
            case 0:
                View cover = View.inflate(context, R.layout.item_camera, null);
                return new CoverViewHolder(cover);
            case 1:
                PAManagerItemView paManagerItemView = new PAManagerItemView(viewGroup.getContext());
                return new RealDataViewHolder(paManagerItemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseAlbumViewHolder baseAlbumViewHolder, int i) {
        // Turns the adapter position into a list index. The cover gets -1, which CoverViewHolder
        // never uses.
        int position = i;
        if (works.size() < maxCount) {
            position -= 1;
        }
        baseAlbumViewHolder.bindData(position);
        baseAlbumViewHolder.bindListeners(position);
    }

    @Override
    public int getItemCount() {
        if (!enabled) {
            return 0;
        }
        if (works == null) {
            return 1;
        } else {
            // For example, 5 works give 6 items (cover plus 5); 100 works give 100 items and no
            // cover.
            if (works.size() < maxCount) {
                return works.size() + 1;
            } else {
                return works.size();
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnItemActionListener(OnItemActionListener l) {
        // A null listener is ignored and the previous one is kept.
        if (l != null) this.listener = l;
    }

    @Override
    public int getItemViewType(int position) {
        if (works == null) {
            return 0;
        } else {
            if (works.size() < maxCount && position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    public void setEditMode(boolean editMode) {
        // Refreshes only on a real change; a full rebind is needed to show or hide the delete icon
        // in every cell.
        if (this.editMode != editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    public void setWorks(List<PaintAlbumWork> workList) {
        if (null == workList) {
            return;
        }
        // Keeps only the first 100 entries. addAll copies them, so the caller's list is not
        // changed.
        if (workList.size() > 100) {
            workList = workList.subList(0, 100);
        }
        works.clear();
        works.addAll(workList);
        notifyDataSetChanged();
    }

    public interface OnItemActionListener {
        void onItemClick(PaintAlbumWork work, int position);

        void onAddClick(int maxCount, ArrayList<PaintAlbumWork> works);
    }

    /**
     * onBindViewHolder calls bindData and then bindListeners, both with the already shifted list
     * index.
     */
    abstract static class BaseAlbumViewHolder extends RecyclerView.ViewHolder {


        BaseAlbumViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bindListeners(int position);

        protected abstract void bindData(int position);
    }

    class CoverViewHolder extends BaseAlbumViewHolder {
        private ImageView coverView;

        CoverViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
        }

        @Override
        protected void bindListeners(int position) {
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes maxCount along with the live list, not a copy, so the receiver
                        // can compare the current size against the limit.
                        listener.onAddClick(maxCount, (ArrayList<PaintAlbumWork>) works);
                    }
                }
            });
        }

        @Override
        protected void bindData(int position) {
            // Fills the cover with a solid background whose color comes from the theme's
            // replied_comment_bg attribute.
            coverView.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(4f), ThemeUtils.resolveThemeAttr(context, R.attr.replied_comment_bg).data));
        }
    }

    public class RealDataViewHolder extends BaseAlbumViewHolder {

        private PAManagerItemView itemView;

        public RealDataViewHolder(PAManagerItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        @Override
        public void bindListeners(final int position) {
            //只管需要显示的数据
            if (position >= works.size()) {
                return;
            }
            final PaintAlbumWork work = works.get(position);
            this.itemView.getmDeleteImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the captured work up again at click time because earlier moves or
                    // deletes may have changed its index. -1 means it has already been removed.
                    int index = works.indexOf(work);
                    if (index == -1) return;
                    works.remove(index);
                    // A full refresh is needed because dropping below maxCount brings the cover
                    // back and shifts every position.
                    notifyDataSetChanged();
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position passed is the list index at bind time, not the current one.
                        listener.onItemClick(work, position);
                    }
                }
            });
        }

        @Override
        protected void bindData(int position) {
            //只管需要显示的数据
            if (position >= works.size()) {
                return;
            }
            PaintAlbumWork work = works.get(position);
            try {
                String url;
                // Appends the decoded suffix only when the path does not already contain it, so it
                // is never added twice.
                if (work.getImgPath().contains(StringDecoder.decode(""))) {
                    url  =  work.getImgPath();
                } else {
                    url =  work.getImgPath() + StringDecoder.decode("");
                }
                // Shows the album placeholder while loading and on failure, with corners rounded
                // by 4.
                RequestOptions options = ((RequestOptions) new RequestOptions().placeholder(R.mipmap.album_placeholder))
                        .transform(new RoundedCornersTransformation(4))
                        .error(R.mipmap.album_placeholder);

                GlideUtil.requestWithContext(context).load(url)
                        .apply(options).into(itemView.getPicImageView());

                //设置删除标志
                if (editMode) {
                    // INVISIBLE rather than GONE keeps the icon's layout space, so cells don't
                    // change size when edit mode toggles.
                    itemView.getmDeleteImageView().setVisibility(View.VISIBLE);
                } else {
                    itemView.getmDeleteImageView().setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Any failure while loading or binding is printed and swallowed, so one bad work
                // does not crash the list.
                e.printStackTrace();
            }
        }

    }


}
