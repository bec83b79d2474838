/*
 * Lists invite candidates, each row showing a radio button for selection, an avatar, a name and a
 * certification badge. Rows come from app users through addUsers, which skips the current user, or
 * from IM group members through addMembers; both kinds go into one list of GroupMemberHolder.
 * listType decides how binding reads a row: 1001 reads the BaseUser, and any other value reads the
 * IM member and fetches its profile asynchronously. Tapping a row toggles its selection, with at
 * most 20 selected, and tapping the avatar passes the user's numeric id to the
 * OnMemberClickListener.
 */
package net.evretro.hsj.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import java.util.ArrayList;
import java.util.List;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.draw.utils.AliasCache;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.im.GroupInfoManager;
import chat.message.GroupMemberHolder;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.UserListResult;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;

public class GroupInviteMembersAdapter extends RecyclerView.Adapter<GroupInviteMembersAdapter.MyViewHolder> {

    /**
     * Used for inflation, Glide requests and the ThemeBuilder, which casts it to Activity, so it
     * must be an Activity.
     */
    private Context context;
    /**
     * The only backing list; getMembers hands it out directly, so callers see live selection
     * state.
     */
    private ArrayList<GroupMemberHolder> memberItems = new ArrayList<>();
    /**
     * 1001 makes binding read BaseUser rows; the default 0 makes it read IM member rows.
     */
    private int listType;
    /**
     * Created by the first view holder and shared by every later one.
     */
    private ThemeHelper.ThemeBuilder themeBuilder;
    /**
     * May be null, in which case avatar taps do nothing.
     */
    private OnMemberClickListener selectListener;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public AppCompatRadioButton checkBox;
        public MaskImageView avatarView;
        public TextView nameView;
        public MaskImageView certificationIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(unscrambleViewId(-760960314));
            avatarView = itemView.findViewById(R.id.avatarIV);
            nameView = itemView.findViewById(unscrambleViewId(-760960041));
            certificationIcon = itemView.findViewById(unscrambleViewId(-760961409));

            // The theme builder is built lazily here because holders are the first code that needs
            // it.
            if (themeBuilder == null){
                themeBuilder = new ThemeHelper.ThemeBuilder((Activity) context);
            }
            themeBuilder.bindMaskImage(avatarView);
        }

    }

    public GroupInviteMembersAdapter(Context context, OnMemberClickListener selectListener){
        this.context = context;
        this.selectListener = selectListener;
    }

    /**
     * Does not notify the RecyclerView; the caller must refresh after clearing.
     */
    public void clearMembers(){
        this.memberItems.clear();
    }

    /**
     * Returns the live list, not a copy, so selection can be read from it after the user finishes.
     */
    public ArrayList<GroupMemberHolder> getMembers(){
        return this.memberItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                unscrambleInt(1996753325),
                parent,
                false
        );
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GroupMemberHolder item = this.memberItems.get(position);
        // Rows are recycled, so the badge is hidden first and shown again only if this user has
        // one.
        holder.certificationIcon.setVisibility(View.GONE);
        holder.checkBox.setChecked(item.isSelected());
        if (listType == 1001){
            BaseUser user = item.getUser();
            String alias = AliasCache.getInstance().getAliasById(user.getId());
            // The alias, wrapped in two decrypted strings, is appended only when there is a real
            // name; an empty real name shows an empty label even if an alias exists.
            String userName = user.getRealName();
            if (!TextUtils.isEmpty(userName)){
                if (!TextUtils.isEmpty(alias)){
                    userName += StringDecrypter.decrypt("")+alias+StringDecrypter.decrypt("");
                }
            }else {
                userName = "";
            }
            holder.nameView.setText(userName);
//            设置vip标识
            int vipId = user.getVipId();
            VipHelper.setVipIconOnText(holder.nameView, vipId);
            // Any value above 0 shows the badge, but only 1 marks it selected, so a value of 2
            // shows an unselected badge.
            if (user.getCertificationSig() > 0){
                holder.certificationIcon.setVisibility(View.VISIBLE);
                holder.certificationIcon.setSelected(user.getCertificationSig() == 1);
            }
            RequestOptions options = null;
            try {
                // The same drawable serves as placeholder and error image, and the circle crop
                // shapes the loaded avatar.
                options = new RequestOptions()
                        .fitCenter()
                        .placeholder(unscrambleInt(1996883987))
                        .error(unscrambleInt(1996883987))
                        .transform(new CircleCropTransformation());

                GlideUtil.requestWithContext(this.context)
                        .load(user.getAvatar())
                        .apply(options)
                        .into(holder.avatarView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }else {
            // Here a profile is fetched for this one user id on each bind; name and avatar are set
            // only when the callback returns a non-empty list, and an error sets nothing.
            V2TIMGroupMemberFullInfo member = item.getMemberInfo();
            ArrayList<String> userIDList = new ArrayList<>();
            userIDList.add(member.getUserID());
            GroupInfoManager.getInstance().fetchUsersInfo(userIDList, new GroupInfoManager.UserInfoCallback() {
                @Override
                public void onSuccess3(List<V2TIMUserFullInfo> userFullInfoList){
                    if (userFullInfoList.size() > 0){
                        V2TIMUserInfo user = userFullInfoList.get(0);
                        holder.nameView.setText(user.getNickName());
                        RequestOptions options = null;
                        try {
                            options = new RequestOptions()
                                    .fitCenter()
                                    .placeholder(unscrambleResId(291532405))
                                    .error(unscrambleResId(291532405))
                                    .transform(new CircleCropTransformation());
                            GlideUtil.requestWithContext(context)
                                    .load(user.getFaceUrl())
                                    .apply(options)
                                    .into(holder.avatarView);
                        } catch (GlideUtil.GlideException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
        // The position is captured at bind time; a BaseUser id is preferred, otherwise the IM user
        // ID string is parsed, and a non-numeric ID is printed with no callback.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null){
                    GroupMemberHolder memberInfo2 = memberItems.get(position);
                    if (memberInfo2.getUser() != null){
                        selectListener.onMemberClick(memberInfo2.getUser().getId());
                    }else if (memberInfo2.getMemberInfo() != null){
                        try {
                            int userId = Integer.parseInt(memberInfo2.getMemberInfo().getUserID());
                            selectListener.onMemberClick(userId);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selecting is capped: the whole list is counted, and with 20 already
                // selected a 21st tap shows a toast and changes nothing, while tapping a selected
                // row always unselects it.
                if (!item.isSelected()){
                    int count = 0;
                    for (int i = 0; i < memberItems.size(); i++) {
                        if (memberItems.get(i).isSelected()){
                            count ++;
                        }
                    }
                    if (count >= 20){
                        ToastHelper.showToast(StringDecrypter.decrypt(""));
                        return;
                    }
                }
                item.setSelected(!item.isSelected());
                // Rebinds every row even though one item changed.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends without checking duplicates, drops the current user's id, and notifies once after
     * the loop.
     */
    public void addUsers(UserListResult result){
        for (int i = 0; i < result.getUsers().size(); i++) {
            GroupMemberHolder info2 = new GroupMemberHolder();
            info2.setSelected(false);
            info2.setUser(result.getUsers().get(i));
            if (result.getUsers().get(i).getId() != AppState2.currentUser.getId()){
                memberItems.add(info2);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends every member as unselected, with no filter for the current user, then notifies once.
     */
    public void addMembers(List<V2TIMGroupMemberFullInfo> members){
        for (int i = 0; i < members.size(); i++) {
            GroupMemberHolder info2 = new GroupMemberHolder();
            info2.setSelected(false);
            info2.setMemberInfo(members.get(i));
            memberItems.add(info2);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so set it before adding rows or refresh afterwards.
     */
    public void setListType(int type){
        listType = type;
    }

    @Override
    public int getItemCount() {
        return memberItems != null ? memberItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Decodes an obfuscated resource id (layout and image ids of this adapter).
    private static int unscrambleInt(int value) {
        // The value is split into four bytes, lowest first, and each is XORed with the constant
        // and masked back to 8 bits, so only the constant's lowest byte changes the result; the
        // bytes are then reassembled in the same order.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x60d37d08;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Decodes an obfuscated view id of the item layout.
    private static int unscrambleViewId(int value) {
        // Same byte-wise XOR as unscrambleInt, with its own constant.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x75e69dad;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Decodes an obfuscated image resource id used for IM member avatars.
    private static int unscrambleResId(int value) {
        // Same byte-wise XOR as unscrambleInt, with its own constant.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x7bcdb16e;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Receives the numeric user id from an avatar tap.
     */
    public interface OnMemberClickListener{
        void onMemberClick(int userId);
    }
}
