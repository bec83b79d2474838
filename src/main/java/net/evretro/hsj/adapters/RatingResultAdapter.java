/*
 * RecyclerView adapter that shows rated works as picture cards with score labels, in one of two
 * modes chosen by showMine. In "mine" mode each card shows the work's own score, hides the average
 * label, and opens WorkDetailNewActivity when the picture is tapped. Otherwise the current score
 * comes from the scores map keyed by work id, and the actual average is shown beside it. setWorks
 * and appendWorks refresh the whole list, but setScores does not, so scores set afterwards appear
 * only on the next rebind. Each bind sizes the picture to a two-column width and resizes the
 * bottom bar to fit the visible labels.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import app.AppState2;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.draw.utils.GlideUtil;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ValueLabels;
import net.evretro.hsj.view.MaskImageView;

public class RatingResultAdapter extends RecyclerView.Adapter<RatingResultAdapter.MyViewHolder> {

    private Context context;
    private List<Work> works;
    /**
     * Keyed by work id; a null map or a missing id leaves the current score blank.
     */
    Map<Integer, Float> scores;
    /**
     * Read both at bind time and again when a picture is tapped, so a change here affects taps on
     * cards that are already bound.
     */
    private boolean showMine = false;

    public RatingResultAdapter(Context context) {
        this.context = context;
    }

    public void setShowMine(boolean showMine) {
        this.showMine = showMine;
    }

    /**
     * A null argument counts as empty and still triggers a refresh; items go into whatever list
     * setWorks stored, or into a new list if none is set yet.
     */
    public void appendWorks(List<Work> works) {
        if (works == null) works = new ArrayList<>();
        if (this.works == null) this.works = new ArrayList<>();
        this.works.addAll(works);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Work work = works.get(position);
        if (showMine) {
            holder.currentScoreText.setText(StringDecoder.decode("") + ValueLabels.toLabelFromInt(work.getScoreMine()));
            holder.averageScoreText.setVisibility(View.GONE);
        } else {
            // Both null checks come before the float unboxing, which would throw on a null entry.
            if (scores != null && scores.get(work.getId()) != null) {
                float score = scores.get(work.getId());
                holder.currentScoreText.setText(StringDecoder.decode("") + ValueLabels.toLabel(score));
            } else {
                // Clears text left over from the item this recycled holder showed before.
                holder.currentScoreText.setText("");
            }
            holder.averageScoreText.setText(StringDecoder.decode("") + ValueLabels.toLabelFromInt(work.getScoreActual()));
            holder.averageScoreText.setVisibility(View.VISIBLE);
        }
        Picture picture = work.getPic();
        if (picture != null) {
            try {
                String url;
                // The suffix is appended only when the path does not already contain the marker,
                // so it is never added twice.
                if (picture.getImgPath().contains(StringDecoder.decode(""))) {
                    url = picture.getImgPath();
                } else {
                    url = picture.getImgPath() + StringDecoder.decode("");
                }
                com.bumptech.glide.request.RequestOptions options =
                        new com.bumptech.glide.request.RequestOptions()
                                .transform(new RoundedCorners(DisplayUtils.dpToPx(6)));
                GlideUtil.requestWithContext(context).load(url).apply(options).into(holder.pictureView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            int w = picture.getWidth();
            int h = picture.getHeight();


            // Half of the screen width minus 33dp of gutters; e.g. 1080px at density 3 gives (1080
            // - 99) / 2 = 490px.
            int toW = (AppState2.screenWidth - DisplayUtils.dpToPx(33)) / 2;
            // Scales the height by the image's aspect ratio, capped at twice the width. E.g.
            // 1000x3000 at toW 490 gives 1470, which is capped to 980. A zero width makes the
            // division infinite, so the cap applies.
            int toH = Math.min((int) (h / (w * 1.0f / toW)), toW * 2);
            ViewGroup.LayoutParams lp;
            if (holder.pictureView.getLayoutParams() == null) {
                lp = new RelativeLayout.LayoutParams(toW, toH);
            } else {
                lp = holder.pictureView.getLayoutParams();
                lp.width = toW;
                lp.height = toH;
            }
            holder.pictureView.setLayoutParams(lp);

        }
        // 16dp base plus each visible label's measured height and 4dp. This runs after the texts
        // are set, so measure(0,0), which is unconstrained, sees the new content.
        int bottomViewHeight = DisplayUtils.dpToPx(16);
        if (holder.averageScoreText.getVisibility() == View.VISIBLE) {
            holder.averageScoreText.measure(0, 0);
            bottomViewHeight +=holder.averageScoreText.getMeasuredHeight() + DisplayUtils.dpToPx(4);
        }
        holder.currentScoreText.measure(0, 0);
        bottomViewHeight +=holder.currentScoreText.getMeasuredHeight() + DisplayUtils.dpToPx(4);
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) holder.bottomView.getLayoutParams();
        // The cast assumes the bottom view sits inside a RelativeLayout.
        if(lp==null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        lp.height = bottomViewHeight;
        holder.bottomView.setLayoutParams(lp);
        // A new listener is set on every bind, so a recycled holder never keeps another work's id.
        // The id is passed as a string extra.
        holder.pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showMine) {
                    Intent intent = new Intent(context, WorkDetailNewActivity.class);
                    intent.putExtra(StringDecoder.decode(""), work.getId() + "");
                    context.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_result_piture, parent, false);
        return new MyViewHolder(view);
    }

    public void setWorks(List<Work> works) {
        this.works = works;
        notifyDataSetChanged();
    }

    public void setScores(Map<Integer, Float> scores) {
        this.scores = scores;
    }

    @Override
    public int getItemCount() {
        return works != null ? works.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaskImageView pictureView;
        RelativeLayout bgView;
        RelativeLayout bottomView;

        TextView currentScoreText;
        TextView averageScoreText;

        public MyViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.result_img);
            bgView = itemView.findViewById(R.id.bg_view);
            bottomView = itemView.findViewById(R.id.bottom_view);

            currentScoreText = itemView.findViewById(R.id.current_score);
            averageScoreText = itemView.findViewById(R.id.average_score);

        }
    }
}
