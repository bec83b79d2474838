/*
 * Lists topic members, each with a circular avatar and a nickname. It builds on BaseAdapter with
 * the talent list item layout, and the context and items it reads come from that superclass.
 * Tapping a row opens that user's center through FansActions.openUserCenter.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.R;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;

public class TopicDetailMemberAdapter extends BaseAdapter<BaseUser, TopicDetailMemberAdapter.ViewHolder> {

    public TopicDetailMemberAdapter(Context context) {
        super(context, (R.layout.layout_topic_talent_list_item));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        TextView nickText;
        ImageView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nickText = (TextView) itemView.findViewById((R.id.tv_nick));
            avatarView = (ImageView) itemView.findViewById((R.id.iv_head));
        }
    }

    @Override
    public ViewHolder createHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry is skipped entirely, so its row keeps whatever the recycled holder last
        // displayed.
        final BaseUser user = items.get(position);
        if (user != null) {
            try {
                // The same default image is shown while the avatar loads and when loading fails,
                // and the avatar is cropped to a circle.
                RequestOptions requestOptions = new RequestOptions().placeholder((R.drawable.default_angle)).error((R.drawable.default_angle)).fitCenter()
                        .transform(new CircleCropTransformation());
                GlideUtil.requestWithContext(context).load((user.getAvatar())).apply(requestOptions).into((holder.avatarView));
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            holder.nickText.setText((user.getNick()));

            // The listener captures the final user of this bind, so a tap opens the user shown in
            // the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FansActions.openUserCenter(context, user.getId());
                }
            });
        }
    }

}
