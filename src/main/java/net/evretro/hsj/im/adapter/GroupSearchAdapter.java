/*
 * Lists group search results, one row per GroupDetailBean, showing name, member count and limit,
 * introduction, avatar and an add button. Each bind stores the bean as the tag of both the row and
 * the button. The click listeners are installed once per holder and read that tag back, so a tap
 * reports the group currently bound, not the one bound when the holder was created. The list is
 * replaced wholesale through setGroups and may be null, which shows no rows.
 */
package net.evretro.hsj.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.net.bean.GroupDetailBean;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;

public class GroupSearchAdapter extends RecyclerView.Adapter<GroupSearchAdapter.MyViewHolder> {
    /**
     * Stays null until setGroups is called; getItemCount treats null as empty.
     */
    private List<GroupDetailBean> groups;
    private Context context;
    private GroupActionListener listener;

    public GroupSearchAdapter(Context context, GroupActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stores the list by reference and redraws every row.
     */
    public void setGroups(List<GroupDetailBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GroupDetailBean groupDetailBean = groups.get(position);

        holder.nameView.setText(groupDetailBean.getName());
        // Member count and member limit are joined with a decrypted string placed between the two
        // numbers.
        holder.memberCountView.setText(groupDetailBean.getMemberCount() + StringDecrypter.decrypt("") + groupDetailBean.getMemberLimit());
        holder.descView.setText(groupDetailBean.getIntroduction());
        // 加载头像
        try {
            // placeholder and error drawable resource id
            RequestOptions options = new RequestOptions().fitCenter()
                    .placeholder(0x7f0e001a).error(0x7f0e001a).transform(new CircleCropTransformation());
            // Loads the group face URL with a centred fit and a circular crop; the same drawable
            // is shown while loading and on failure.
            GlideUtil.requestWithContext(context).load(groupDetailBean.getFaceUrl()).apply(options).into(holder.avatarView);
        } catch (GlideUtil.GlideException e) {
            // A GlideUtil failure for this context is only logged and leaves the avatar unloaded.
            e.printStackTrace();
        }
        // The button text and enabled state are reset first, because a recycled holder may carry
        // another group's state.
        holder.addButton.setText(ResourceHelper.getString(R.string.add));
        holder.addButton.setEnabled(true);
        // A joined group shows the already-added text, but the button stays enabled either way, so
        // onAddClick still fires for joined groups.
        if (groupDetailBean.isJoined()) {
            holder.addButton.setText(ResourceHelper.getString(R.string.has_added));
        } else {
            holder.addButton.setText(ResourceHelper.getString(R.string.add));
        }
        // The click listeners read these tags, so both must be set on every bind.
        holder.bgView.setTag(groupDetailBean);
        holder.addButton.setTag(groupDetailBean);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_search, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private MaskImageView avatarView;
        private TextView nameView, memberCountView, descView, addButton;
        private LinearLayout bgView;

        public MyViewHolder(View view) {
            super(view);
            avatarView = (MaskImageView) view.findViewById(R.id.group_avatar);
            bgView = view.findViewById(R.id.bg_view);
            nameView = (TextView) view.findViewById(R.id.group_name_textview);
            memberCountView = (TextView) view.findViewById(R.id.group_member_textview);
            addButton = (TextView) view.findViewById(R.id.add_btn);
            // The background is a rounded solid shape; its radius comes from o00oO0o.OooO0O0(5.0F)
            // and its colour is parsed from a decrypted string, which Color.parseColor throws on
            // if it is not a valid colour.
            addButton.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(5.0F), Color.parseColor(StringDecrypter.decrypt(""))));
            descView = (TextView) view.findViewById(R.id.group_desc_text_view);

            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null tag means nothing has been bound to this holder yet, so the tap is
                    // ignored.
                    GroupDetailBean group = (GroupDetailBean) v.getTag();
                    if (listener != null && group != null) {
                        listener.onItemClick(group);
                    }
                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupDetailBean group = (GroupDetailBean) v.getTag();
                    if (listener != null && group != null) {
                        listener.onAddClick(group);
                    }
                }
            });
        }
    }

    /**
     * onItemClick reports a tap on the row body and onAddClick a tap on the button; both receive
     * the bound GroupDetailBean and are never called with null.
     */
    public interface GroupActionListener {
        void onItemClick(GroupDetailBean group);

        void onAddClick(GroupDetailBean group);
    }

}
