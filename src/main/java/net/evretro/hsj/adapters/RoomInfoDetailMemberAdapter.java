/*
 * Binds room members into a RecyclerView list: each row loads the member's avatar as a circle with
 * Glide, shows the nickname and opens that member's user center on tap. setMembers supplies the
 * list and getItemCount reads it, so the adapter shows no rows until a list is set.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;

/**
 * 房间详情界面显示的当前房间成员列表
 */
public class RoomInfoDetailMemberAdapter extends RecyclerView.Adapter<RoomInfoDetailMemberAdapter.MyViewHolder> {

    private Context context;

    /**
     * Held by reference from setMembers and null until then, which getItemCount reports as zero
     * rows.
     */
    private ArrayList<WebSocketDataEntity.Member> members;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nickView;
        ImageView avatarView;
        public View itemView;

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            nickView = view.findViewById(R.id.tv_member_nick);
            avatarView =  view.findViewById(R.id.iv_head);
        }
    }

    public RoomInfoDetailMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the reference and calls no notify method, so the caller must trigger a refresh
     * before new rows appear.
     */
    public void setMembers(ArrayList<WebSocketDataEntity.Member> receivedMembers) {
        members = receivedMembers;
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        WebSocketDataEntity.Member member = members.get(position);
        // A null entry still takes up a row but is left unbound, so a recycled holder keeps
        // whatever its previous binding showed.
        if (member != null) {
            try {
                // The same drawable is shown while loading and on failure, and the circle crop is
                // applied after fitCenter.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.clock5)
                        .error(R.drawable.clock5)
                        .fitCenter().transform(new CircleCropTransformation());
                GlideUtil.requestWithContext(context).load(member.getAvatar())
                        .apply(requestOptions)
                        .into(holder.avatarView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            holder.nickView.setText(member.getNick());
            // A new listener is set on every bind, so a recycled row always opens the member now
            // at its position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FansActions.openUserCenter(context, member.getMemberId());
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_detail_info_member_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }
}
