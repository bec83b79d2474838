/*
 * Shows an album's works as a three-column vertical staggered grid of cover images. newInstance
 * packs the album, work list and user into the fragment arguments. initViews builds the list,
 * decoration, layout manager and adapter; initData then reads the arguments back and attaches that
 * adapter, so initViews must run first. Each cell loads its cover with rounded corners, shows a
 * status label only when the shown user is the current user, and passes taps to the helper
 * listener; type 1 works also get an icon that opens the work detail screen. addWorks appends
 * further works to the same list the adapter reads.
 */
package net.evretro.hsj.album.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.bean.DanmuBean;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.RoundedCornersTransformation;
import net.evretro.hsj.danmaku.PositionListener;
import app.danmu.WorkRef;
import net.evretro.hsj.callback.PaintAlbumListener;
import app.text.TextCodec;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

public class ReadAlbumGridFragment extends ReadAlbumBaseFragment {
    public RecyclerView recyclerView;
    public List<PaintAlbumWork> works;
    public PaintAlbum album;
    public BaseUser user;
    /**
     * Column count used both by the layout manager and by the item decoration; it is fixed when
     * the views are built.
     */
    public final int spanCount=3;
    /**
     * Only stored and returned by the span count accessors; the layout manager and decoration are
     * built from spanCount, not from this value.
     */
    public int currentSpanCount=spanCount;
    public StaggeredGridLayoutManager layoutManager;
    public WorkAdapter adapter;
    /**
     * The three values are stored under the same keys that initData reads, so a key changed here
     * must also change there.
     */
    public static ReadAlbumGridFragment newInstance(PaintAlbum album, ArrayList<PaintAlbumWork> works, BaseUser user){
        ReadAlbumGridFragment f=new ReadAlbumGridFragment();
        Bundle b=new Bundle();
        b.putParcelable(ReadAlbumActivity.extraAlbum,album);
        b.putParcelableArrayList(ReadAlbumActivity.extraSource,works);
        b.putParcelable(ReadAlbumActivity.extraMode,user);
        f.setArguments(b);
        return f;
    }
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_read_album_grid, container, false);
    }

    @Override
    public void addDanmu(DanmuBean danmu) {

    }

    @Override
    public void setCallback(PositionListener timerListener) {

    }

    @Override
    public void setPaused(boolean isVisible) {

    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public void refreshAdapter() {

    }

    @Override
    public WorkRef getSource() {
        return null;
    }

    @Override
    public void initViews(View view) {
        recyclerView=view.findViewById(R.id.recycler_view);
        initItemDecoration();
        // Staggered layout lets cells keep their own heights, while the adapter sizes every cover
        // to the same width and ratio.
        layoutManager=new StaggeredGridLayoutManager(spanCount,RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new WorkAdapter();

    }

    @Override
    public void initData() {
        // Without arguments, works stays null and getItemCount reports zero until addWorks fills
        // the list.
        Bundle b=getArguments();
        if(b!=null){
            album=b.getParcelable(ReadAlbumActivity.extraAlbum);
            works=b.getParcelableArrayList(ReadAlbumActivity.extraSource);
            user=b.getParcelable(ReadAlbumActivity.extraMode);

        }
        // Attached only after works is read, so the first layout pass already sees the passed
        // list.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeId) {

    }
    public final void initItemDecoration(){
        GridItemDecoration decoration=new GridItemDecoration(spanCount);
        recyclerView.addItemDecoration(decoration);
    }
    /**
     * Adds a fixed gap on the left and top of every cell; the stored spanCount does not change the
     * offsets.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration{
        public int spanCount;
        public int itemSpacing= DisplayUtils.dpToPx(6.0F);
        public GridItemDecoration(int spanCount){
            this.spanCount=spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Right and bottom stay zero, so the spacing between two cells comes from the next
            // cell's left or top offset.
            outRect.left=itemSpacing;
            outRect.top=itemSpacing;
        }
    }
    public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.WorkViewHolder>{

        @NonNull
        @Override
        public WorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent so the root's layout params fit the RecyclerView,
            // without attaching it yet.
            View view= LayoutInflater.from(getContext()).inflate(R.layout.item_draw_work_grid,parent,false);
            return new WorkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WorkViewHolder holder, int position) {
            PaintAlbumWork work=works.get(position);
            // Three columns across the width, minus the side padding and the gaps between items
            final int itemWidth = (AppState2.screenWidth - DisplayUtils.dpToPx(16.0F) * 2 - DisplayUtils.dpToPx(6.0F) * 2) / 3;
            ViewGroup.LayoutParams lp = holder.coverImage.getLayoutParams();
            lp.width = itemWidth;
            // Height keeps a 110:148 width to height ratio. For example, with a 1080 px screen and
            // 3 px per dp, the width is (1080 - 96 - 36) / 3 = 316, and the height is 316 * 148 /
            // 110 = 425 after the cast truncates it.
            lp.height = (int) (itemWidth * 1.0f * 148 / 110);
            String url=work.getImgPath();
            RequestOptions options = null;
            try {
                // Crops the image to fill the cell first, then rounds its corners with radius 8. A
                // GlideException is only printed, so that cell keeps whatever image it had.
                options = new RequestOptions().centerCrop().transform(
                        new RoundedCornersTransformation(8));
                GlideUtil.requestWithContext(ReadAlbumGridFragment.this.getContext()).load(url).apply(options).into(holder.coverImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            // Hidden first on every bind, because holders are reused and a label from an earlier
            // work would otherwise stay visible.
            holder.statusText.setVisibility(View.GONE);
            // The label only appears when the album's user has the same id as the current user,
            // and only for status 3 or 4. Other statuses leave it hidden.
            if(user!=null&&user.getId()==AppState2.currentUser.getId()){
                if(work.getStatus()==3){
                    String txt= TextCodec.decryptText("");
                    holder.statusText.setText(txt);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setBackgroundColor(Color.parseColor(TextCodec.decryptText("")));
                }else if(work.getStatus()==4){
                    String txt=TextCodec.decryptText("");
                    holder.statusText.setText(txt);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setBackgroundColor(Color.parseColor(TextCodec.decryptText("")));
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read from the helper field at tap time rather than at bind time, so a
                    // listener set or cleared later still applies.
                    PaintAlbumListener listener=helper;
                    if(listener!=null){
                        listener.onAlbumWorkSelected(work);
                    }
                }
            });
            // The icon and its listener exist only for type 1 works. Other types hide the icon, so
            // a listener left from an earlier bind cannot be reached.
            if(1==work.getType()){
                holder.typeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TextUtils.isEmpty(work.getImgPath())) return;
                        if(work.getId()>0){
                            // A work with its own id but no positive work id shows the
                            // removed-work toast and opens nothing.
                            if(work.getWorkId()<=0){
                                ToastHelper.show(String.format(ResourceHelper.getString(R.string.work_removed_by_sys),
                                        TextCodec.decryptText("")));
                                return;
                            }
                            // The work id is passed as a string, together with two more fixed
                            // extras.
                            Intent intent=new Intent(getContext(), WorkDetailNewActivity.class);
                            intent.putExtra(TextCodec.decryptText(""),"");
                            intent.putExtra(TextCodec.decryptText(""),"" +work.getWorkId());
                            intent.putExtra(TextCodec.decryptText(""),12);
                            getContext().startActivity(intent);
                        }
                    }
                });
                holder.typeIcon.setVisibility(View.VISIBLE);
            }else{
                holder.typeIcon.setVisibility(View.GONE);
            }


            // The work is stored as the view tag so that the shared long-click listener can find
            // which work was pressed.
            holder.itemView.setTag(work);
            holder.itemView.setOnLongClickListener(longClickListener);
        }

        @Override
        public int getItemCount() {
            // Null works means no items, which covers the case where no arguments were given.
            return works==null?0:works.size();
        }
        public class WorkViewHolder extends RecyclerView.ViewHolder{
            public ImageView coverImage;
            public TextView statusText;
            public ImageView typeIcon;
            public WorkViewHolder(@NonNull View itemView) {
                super(itemView);
                typeIcon=itemView.findViewById(R.id.type_icon);
                statusText=itemView.findViewById(R.id.status_text);
                coverImage=itemView.findViewById(R.id.cover_image);
            }
        }
    }
    public void addWorks(ArrayList<PaintAlbumWork> works){
        // Creates the list on first use, so works can be appended even when none came in the
        // arguments.
        if(this.works==null) this.works=new ArrayList<>();
        if(works!=null){
            this.works.addAll(works);
            // Needs initViews to have created the adapter first. A null argument changes nothing
            // and triggers no refresh.
            adapter.notifyDataSetChanged();
        }
    }

    public int getSpanCount() {
        return currentSpanCount;
    }

    public void setSpanCount(int currentSpanCount) {
        this.currentSpanCount = currentSpanCount;
    }
}
