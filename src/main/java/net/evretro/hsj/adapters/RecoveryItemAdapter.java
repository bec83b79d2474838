/*
 * Binds recycle-bin works from a WorksResult into item_recovery rows, one row per work. Each row
 * shows the type label, id, a picture scaled to the screen width, the line count, the description
 * and the author's avatar and nick. The activity supplies the first page through setWorksResult
 * and later pages through addWorks, then calls notifyDataSetChanged. getItemCount and
 * onBindViewHolder both read the list held in the stored WorksResult. Tapping a row that has an
 * author opens the work's detail page.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.evretro.hsj.StringUtil;
import net.evretro.hsj.R;
import app.AppState2;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Recommend;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.draw.utils.GlideUtil;
import app.collect.WorkHelper;
import net.evretro.hsj.view.CircleCropTransformation;

public class RecoveryItemAdapter extends RecyclerView.Adapter<RecoveryItemAdapter.ViewHolder> implements View.OnClickListener {

    private WorksResult worksResult;
    private Context context;

    public RecoveryItemAdapter(Context context) {
        this.context = context;
    }

    public void setWorksResult(WorksResult worksResult) {
        this.worksResult = worksResult;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a result with a works list has been set, so an empty or failed first
        // load shows no rows.
        if (worksResult != null && worksResult.getWorks() != null) {
            return worksResult.getWorks().size();
        }
        return 0;
    }

    /**
     * Appends to the stored result's own list, so setWorksResult must have been called with a
     * non-null works list first.
     */
    public void addWorks(List<Work> newLst) {
        worksResult.getWorks().addAll(newLst);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recovery, parent, false));
    }


    /**
     * Rows are recycled, so every view that varies by work is set again on each bind.
     */
    @Override
    public void onBindViewHolder(@NonNull  ViewHolder holder, int position) {
        // Subtracted from AppState2.screenWidth to give the picture's display width.
        int offset = 100;
        //作品
        Work work = worksResult.getWorks().get(position);
        if (work != null) {
            //type
            Recommend recommend = work.getRecommend();
            if (recommend != null) {
                holder.typeText.setText(StringUtil.decode("") + recommend.getRecommendTypeName());
            }
            //id
            holder.minText.setText(String.valueOf(work.getId()));
            //大图
            ImageView picImage = holder.picImage;
            int width = AppState2.screenWidth - offset;
            int height;

            // The flag is shown only when getHasPic is positive, and it is hidden explicitly so a
            // recycled row doesn't keep it.
            if (work.getHasPic() > 0) {
                holder.recommendFlag.setVisibility(View.VISIBLE);
            } else {
                holder.recommendFlag.setVisibility(View.GONE);
            }

            Picture pic = work.getPic();
            if (pic != null) {
                // Keeps the picture's aspect ratio at the fixed width. For example, width 980 and
                // a 1960×1000 picture give scale 0.5 and height 500.
                float scale = 1f * width / pic.getWidth();
                height = (int) (scale * pic.getHeight());
            } else {
                // Without a picture the slot is square.
                height = width;
            }
            // Sets the size before loading, so the row has its final height even while the image
            // loads. FrameLayout params assume the picture's parent in item_recovery is a
            // FrameLayout.
            picImage.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            if (pic != null) {
                try {
                    // The override makes Glide decode at exactly the slot size computed above.
                    RequestOptions options = new RequestOptions().fitCenter().override(width, height);
                    GlideUtil.requestWithContext(context).load(pic.getImgPath()).apply(options).into(picImage);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                holder.lineCountText.setText(work.getPic().getTotalLineCount() + StringUtil.decode(""));
            } else {
                // Clears the image so a recycled row doesn't show the previous work's picture.
                picImage.setImageBitmap(null);
                holder.lineCountText.setText(StringUtil.decode(""));
            }

            //root
            holder.rootView.setOnClickListener(this);
            // The work is stored on the row view so the adapter's onClick can find which work was
            // tapped.
            holder.rootView.setTag(work);

            //content
            holder.desText.setText(work.getContent());

            //user
            BaseUser user = work.getUser();
            if (user != null) {
                try {
                    // The avatar is cropped to a circle, and small_default_head is shown if the
                    // load fails.
                    RequestOptions requestOptions = (RequestOptions) new RequestOptions().fitCenter().transform(new CircleCropTransformation()).error(R.drawable.small_default_head);
                    GlideUtil.requestWithContext(context).load(user.getAvatar()).apply(requestOptions).into(holder.headImage);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                holder.nameText.setText(user.getNick());
                holder.userLayout.setOnClickListener(this);
                // The author is stored on the user area so a tap there can find which user it
                // belongs to.
                holder.userLayout.setTag(work.getUser());

                // Replaces the listener set earlier in this bind, but only when the work has an
                // author. Because that earlier call runs on every bind, a recycled row without an
                // author doesn't keep a previous row's detail listener.
                holder.rootView.setOnClickListener((view -> {
                    WorkHelper.openWorkDetailSimple(context, work, 0, 0);

                }));
            }

        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Looks up every child view once when the holder is created, so binding doesn't search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public TextView typeText;
        public TextView minText;
        public View userLayout;
        public ImageView picImage;
        public ImageView headImage;
        public ImageView recommendFlag;
        public TextView desText;
        public TextView nameText;
        public TextView lineCountText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            typeText = (TextView) itemView.findViewById(R.id.textView_type);
            TextView scoreText = (TextView) itemView.findViewById(R.id.textView_score);
            minText = (TextView) itemView.findViewById(R.id.textView_min);
            userLayout = itemView.findViewById(R.id.layout_user);
            picImage = (ImageView) itemView.findViewById(R.id.imageView_pic);
            headImage = (ImageView) itemView.findViewById(R.id.imageView_head);
            recommendFlag = (ImageView) itemView.findViewById(R.id.item_recommend_pic_flag);
            desText = (TextView) itemView.findViewById(R.id.textView_des);
            nameText = (TextView) itemView.findViewById(R.id.textView_name);
            lineCountText = (TextView) itemView.findViewById(R.id.textView_line_count);
        }
    }
}
