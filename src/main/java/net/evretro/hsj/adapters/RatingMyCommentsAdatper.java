/*
 * Lists comments using the shared item_comment layout and shows time, content, name, avatar
 * pendant and VIP icon for each row. The praise view is hidden, and binding attaches no click
 * handling. setComments stores the given list itself and refreshes the whole view. clearComments
 * empties that same list object in place without notifying the RecyclerView, so the caller must
 * refresh.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.enums.HeadPendantSize;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.HeadPendantView;

import net.evretro.draw.utils.VipHelper;

public class RatingMyCommentsAdatper extends RecyclerView.Adapter<RatingMyCommentsAdatper.MyViewHolder> {
    /**
     * The stored context is used to inflate every row.
     */
    public RatingMyCommentsAdatper(Context context) {
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public HeadPendantView headPendantView;
        public TextView timeText;
        public TextView nameText;
        public AtTextView contentText;
        public TextView hiddenText;
        public ViewGroup containerView;
        public View actionView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            this.headPendantView = itemView.findViewById(R.id.head_pendant_view);
            this.timeText = itemView.findViewById(R.id.time_text);
            this.nameText = itemView.findViewById(R.id.name_text);
            this.contentText = itemView.findViewById(R.id.content_text);
            this.contentText.setLinkSource(VerifyLinkSource.COMMENT);
            // The praise_text view is reused here and hidden once at construction; binding never
            // shows it again.
            this.hiddenText = itemView.findViewById(R.id.praise_text);
            this.containerView = itemView.findViewById(R.id.content_container);
            this.actionView = itemView.findViewById(R.id.reply_button);
            this.hiddenText.setVisibility(View.GONE);
        }
    }

    public List<Comment> comments;
    public Context context;

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }


    public void clearComments() {
        if (comments != null) {
            comments.clear();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Indexes the list directly, so it must hold at least position + 1 entries; getItemCount
        // keeps that true as long as the list is changed only with a refresh.
        CommentBase comment = comments.get(position);
        if (comment != null) {
            holder.timeText.setText(comment.getCreateTime());
            // Target types 3 and 5 go through setGiftText; other content goes through setAtText.
            if (comment.getTargetType() == 3 ||
                    comment.getTargetType() == 5) {
                holder.contentText.setGiftText(comment.getContent());
            } else {
                holder.contentText.setAtText(comment.getContent(), true, false,
                        false, false, true);
            }

            BaseUser user = comment.getUser();
            if (user != null) {
                holder.nameText.setText(user.getNick());
                holder.headPendantView.setData(user, user.getHeadBox(), HeadPendantSize.MIN, true,
                        false, 3);
                VipHelper.setVipIconOnText(holder.nameText,
                        user.getVipId());
            } else {
                // Rows without a user clear any avatar click listener.
                holder.headPendantView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }
}
