/*
 * Shows group members in a RecyclerView, one row per V2TIMGroupMemberFullInfo, and passes the
 * tapped member's user ID to a MemberClickListener. Each bind first hides every part of the row,
 * then shows either the addDelLayout tile or the avatar and name, depending on the user ID. For
 * ordinary members the profile is fetched through GroupInfoManager, and the name and avatar are
 * filled in when that callback returns. The list is held by reference and replaced wholesale
 * through updateMembers. View holders share one ThemeHelper builder created from the context, so
 * the context must be an Activity.
 */
package net.evretro.hsj.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.im.GroupInfoManager;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.AliasCache;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;

/**
 * 群成员列表Adapter
 **/
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ConViewHolder> {
    /**
     * Used to inflate rows, to load resources and drawables, and as the Activity behind the shared
     * theme builder.
     */
    private Context context;
    /**
     * Held by reference, not copied; a null list counts as empty in getItemCount.
     */
    private List<V2TIMGroupMemberFullInfo> members;
    private MemberClickListener listener;

    /**
     * Created by the first view holder and reused by every later one to bind its avatar mask.
     */
    private ThemeHelper.ThemeBuilder themeHelper;

    public GroupMemberAdapter(Context context, List<V2TIMGroupMemberFullInfo> members, MemberClickListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    @Override
    @NonNull
    public ConViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
        ConViewHolder holder = new ConViewHolder(convertView);

        return holder;
    }

    /**
     * Stores the new list by reference and redraws every row; passing null leaves the adapter with
     * no rows.
     */
    public void updateMembers(List<V2TIMGroupMemberFullInfo> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ConViewHolder holder, final int position) {

        V2TIMGroupMemberFullInfo conInfo = members.get(position);
        // All three parts start hidden because a recycled holder may still show another member's
        // state; each branch below reveals only what it needs.
        holder.avatarView.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.GONE);
        holder.addDelLayout.setVisibility(View.GONE);
        // A user ID equal to this decrypted constant leaves the row blank; calling equals on the
        // constant means a null ID does not fail at this check.
        if (!StringDecrypter.decrypt("WA==").equals(conInfo.getUserID())) {
            // Two further decrypted IDs select the addDelLayout tile, each with its own icon,
            // instead of a real profile.
            if (conInfo.getUserID().equals(StringDecrypter.decrypt("RUQ="))) {
                holder.addDelLayout.setVisibility(View.VISIBLE);
                // drawable resource id
                holder.addDelImageView.setImageDrawable(context.getResources().getDrawable(0x7f0e0000));
            } else if (conInfo.getUserID().equals(StringDecrypter.decrypt("RUc="))) {
                holder.addDelLayout.setVisibility(View.VISIBLE);
                // drawable resource id
                holder.addDelImageView.setImageDrawable(context.getResources().getDrawable(0x7f0e001c));
            } else {
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                // fetchUsersInfo takes a list, so the single user ID is wrapped in one.
                ArrayList<String> ids = new ArrayList<>();
                ids.add(conInfo.getUserID());
                GroupInfoManager.getInstance().fetchUsersInfo(ids, new GroupInfoManager.UserInfoCallback() {
                    @Override
                    public void onSuccess3(List<V2TIMUserFullInfo> infoList) {
                        // An empty result leaves the name and avatar unchanged; otherwise only the
                        // first entry is used, since just one ID was requested.
                        if (infoList.size()>0){
                            V2TIMUserInfo userInfo = infoList.get(0);
                            // AliasCache receives the user ID and the nickname and returns the
                            // text shown as the name.
                            holder.nameView.setText(AliasCache.getInstance().getAliasOrDefault(userInfo.getUserID(),userInfo.getNickName()));
                            try {
                                // placeholder and error drawable resource id
                                RequestOptions options = new RequestOptions().fitCenter()
                                        .placeholder(0x7f0e001b).error(0x7f0e001b).transform(new CircleCropTransformation());
                                // Loads the face URL into the avatar with a centred fit and a
                                // circular crop, showing the same drawable while loading and on
                                // failure.
                                GlideUtil.requestWithContext(context).load(userInfo.getFaceUrl()).apply(options).into(holder.avatarView);
                            } catch (GlideUtil.GlideException e) {
                                // If GlideUtil throws for this context, the failure is only logged
                                // and the avatar is not loaded.
                                e.printStackTrace();
                            }
                        }
                    }

                    // Errors are ignored, so the row keeps the visibility set above and gets no
                    // new text or image.
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                });
            }
        }


        // A fresh listener is set on every bind; on a tap it reads the member at the captured
        // position and skips a null or empty user ID.
        holder.bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !TextUtils.isEmpty(members.get(position).getUserID())) {
                    listener.onMemberClick(members.get(position).getUserID());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are simply row positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * Looks up the row's views once and gives the addDelLayout tile a rounded, solid background in
     * the theme's primary colour.
     */
    public class ConViewHolder extends RecyclerView.ViewHolder {
        private MaskImageView avatarView,addDelImageView;
        private TextView nameView;
        private RelativeLayout addDelLayout;
        // 触发用回调点击
        private LinearLayout bgView;

        public ConViewHolder(View view) {
            super(view);
            bgView = view.findViewById(R.id.bg_view);
            avatarView = (MaskImageView) view.findViewById(R.id.avatar_imageview);
            // view id of the name text
            nameView = (TextView) view.findViewById(0x7f09067f);
            addDelLayout = view.findViewById(R.id.add_del_member_relativelaout);
            // The radius comes from o00oO0o.OooO0O0(50.0F), and the fill is the themeColorPrimary
            // attribute resolved against the context.
            addDelLayout.setBackground(DrawableFactory.createSolidRoundDrawable(
                    o00oO0o.OooO0O0(50.0F), ThemeUtils.resolveThemeAttr(context, R.attr.themeColorPrimary).data));
            addDelImageView = view.findViewById(R.id.add_del_imageview);
            // Only the first holder builds the shared theme builder; the cast requires the context
            // to be an Activity.
            if (themeHelper == null) {
                themeHelper = new ThemeHelper.ThemeBuilder((Activity) context);
            }
            themeHelper.bindMaskImage(avatarView);
        }
    }

    /**
     * Receives the user ID of a tapped row; the adapter never calls it with a null or empty ID.
     */
    public interface MemberClickListener {
        void onMemberClick(String userId);
    }
}
