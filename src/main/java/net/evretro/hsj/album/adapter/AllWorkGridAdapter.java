/*
 * Shows paint album works as a grid of PAManagerItemView rows and forwards taps to an
 * ItemActionListener. The adapter owns a single list: addWorks appends to it, setWorks replaces
 * its contents, and both refresh the whole grid. Each bind reads the work at that position to
 * attach click handlers, set the check state, load its image through Glide and show or hide the
 * overlay for joined works. toImageDataList turns the same list, in order, into ImageData entries.
 */
package net.evretro.hsj.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.ui.PAManagerItemView;
import app.RoundedCornersTransformation;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.commonImagepre.ImageData;

public class AllWorkGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created here and only changed in place, so it is never null; callers' lists are copied in
     * with addAll, not kept.
     */
    private ArrayList<PaintAlbumWork> works = new ArrayList<>();
    private Context context;
    private ItemActionListener listener;

    public AllWorkGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends after the existing works; a null list is ignored and nothing is refreshed.
     */
    public void addWorks(ArrayList<PaintAlbumWork> works) {
        if (works == null) {
            return;
        }
        this.works.addAll(works);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list with one ImageData per work in adapter order, taking path, width and
     * height and leaving the author null; no works gives an empty list.
     */
    public ArrayList<ImageData> toImageDataList() {
        ArrayList<ImageData> datas = new ArrayList<>();
        for (int i = 0; i < works.size(); i++) {
            ImageData data = new ImageData();
            PaintAlbumWork work = works.get(i);
            data.imageUrl = work.getImgPath();
            data.width = work.getWidth();
            data.height = work.getHeight();
            data.auther = null;

            datas.add(data);
        }
        return datas;
    }

    /**
     * Keeps the same list instance and swaps its contents; null leaves the current works and
     * display unchanged.
     */
    public void setWorks(ArrayList<PaintAlbumWork> works) {
        if (works == null) {
            return;
        }
        this.works.clear();
        this.works.addAll(works);
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the index, not the work, so they change when works shift position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, the only type onCreateViewHolder builds.
        int type = 1;
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RealDataViewHolder realDataViewHolder = (RealDataViewHolder) holder;
        // Handlers are set again on every bind because a recycled holder would otherwise still
        // report the work from its previous position.
        realDataViewHolder.setupClickListeners(position);
        realDataViewHolder.bindWork(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // The row view is built in code; its child views are found by id in the holder
                // constructor.
                return new RealDataViewHolder(new PAManagerItemView(parent.getContext()));
        }
        return null;
    }

    public interface ItemActionListener {
        void onPicClick(PaintAlbumWork work, int position);

        void onCheckClick(PaintAlbumWork work);
    }

    public class RealDataViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView checkBox;
        private ImageView picView;
        private View cantSelectView;

        public RealDataViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            picView = itemView.findViewById(R.id.iv_pic);
            checkBox = itemView.findViewById(R.id.checkbtn);
            cantSelectView = itemView.findViewById(R.id.cant_select_view);
            // Set once per holder; bindWork only toggles its selected state.
            checkBox.setImageDrawable(DrawableFactory.createSelectedIconDrawable(context));
        }

        public void setupClickListeners(int pos) {
            // Captured at bind time, so both handlers report this work and position until the
            // holder is bound again.
            final PaintAlbumWork work = works.get(pos);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheckClick(work);
                    }
                }
            });

            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPicClick(work, pos);
                    }
                }
            });
            // Taps on the overlay only show a toast and never reach the listener.
            cantSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.showToast(StringDecrypter.decrypt(""));
                }
            });

        }

        public void bindWork(int pos) {
            PaintAlbumWork work = works.get(pos);
            // The adapter never changes this flag itself, so a check tap shows only after the work
            // is updated and the row rebound.
            checkBox.setSelected(work.isSelected());
            try {
                String imgUrl;
                // The decrypted suffix is added only when the path does not already contain it.
                if (work.getImgPath().contains(StringDecrypter.decrypt(""))) {
                    imgUrl = work.getImgPath();
                } else {
                    imgUrl = work.getImgPath() + StringDecrypter.decrypt("");
                }
                RequestOptions options = new RequestOptions()
                        .placeholder(0x7F0E0001)
                        .transform(new RoundedCornersTransformation(4))
                        .error(0x7F0E0001);
                GlideUtil.requestWithContext(rootView.getContext())
                        .load(imgUrl).apply(options).into(picView);
            } catch (Exception e) {
                // A failure here is only logged, and the overlay visibility below is still set.
                e.printStackTrace();
            }
            // GONE rather than INVISIBLE, so the overlay takes no space and no taps when the work
            // is not joined.
            cantSelectView.setVisibility(work.isJoin() ? View.VISIBLE : View.GONE);
        }

    }
}
