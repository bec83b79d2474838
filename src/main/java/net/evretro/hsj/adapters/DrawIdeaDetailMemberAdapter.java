/*
 * Lists the members of an idea as DrawIdeaMemberData rows, each showing the member's avatar and
 * nickname. The avatar is loaded through GlideUtil with the same image as placeholder and error,
 * fitted and then circle-cropped. Tapping a row opens that user's center through FansActions with
 * the user id.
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
import net.evretro.hsj.model.result.idea.DrawIdeaMemberData;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;

public class DrawIdeaDetailMemberAdapter extends BaseAdapter<DrawIdeaMemberData, DrawIdeaDetailMemberAdapter.ViewHolder> {
    public DrawIdeaDetailMemberAdapter(Context context) {
        // The row layout id, unmasked, is handed to BaseAdapter.
        super(context, unmaskInt(1061962121));
    }

    @Override
    public ViewHolder createHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BaseUser user = items.get(position).getUser();
        // A row without a user is left as the holder last showed it, including its old click
        // listener.
        if(user == null) {
            return;
        }
        try {
            // One unmasked drawable serves as both placeholder and error image; fitCenter is
            // applied before the circular crop.
            RequestOptions options = new RequestOptions().placeholder(unmaskInt(1061700234)).error(unmaskInt(1061700234)).fitCenter().transform(new CircleCropTransformation());
            GlideUtil.requestWithContext(context)
                    .load(user.getAvatar())
                    .apply(options)
                    .into(holder.avatarView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        holder.nickView.setText(user.getNick());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0xAB292721)&0xFF)<<shift;}return result; }

            @Override
            public void onClick(View v) {
                // Uses the user captured at bind time, not a lookup by position at click time.
                FansActions.openUserCenter(context, user.getId());
            }
        });
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        TextView nickView;
        ImageView avatarView;

        public ViewHolder(View root) {
            super(root);
            rootView = root;
            nickView = root.findViewById(unmaskInt(-460156740));
            avatarView = root.findViewById(R.id.iv_head);
        }

        // 逐字节异或还原资源 id
        private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0xE736219B)&0xFF)<<shift;}return result; }
    }
    // 逐字节异或还原资源 id
    private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0xBCE5F040)&0xFF)<<shift;}return result; }
}
