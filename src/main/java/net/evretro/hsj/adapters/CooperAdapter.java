/*
 * Lists users from a caller-supplied list, one row each with avatar, certification badge, nick
 * with VIP icon and a paint count. Every avatar view shares this adapter as click listener and
 * carries its row's user as the tag, so a tap opens that user's page through FansActions. Resource
 * ids in layouts and lookups go through small byte-wise XOR helpers.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.model.result.user.TeaUser;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.VipHelper;

public class CooperAdapter extends RecyclerView.Adapter<CooperAdapter.CooperViewHolder> implements View.OnClickListener{

    private Context context;
    private ArrayList<TeaUser> users;

    public CooperAdapter(Context context, ArrayList<TeaUser> users){
        this.context = context;
        // The list is kept as given, not copied, so the caller's later changes show after a notify
        // call.
        this.users = users;
    }

    @Override
    public void onBindViewHolder(@NonNull CooperViewHolder holder, int position) {
        TeaUser user = users.get(position);
        // A GlideException is only logged; the rest of the row is still bound.
        try {
            GlideUtil.requestWithContext(context).load(user.getAvatar())
                    .apply(DrawApplication.glideOptions)
                    .into(holder.avatarView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // Positive values show the badge, selected only for exactly 1; other values hide it.
        if(user.getCertificationSig()>0){
            holder.certificationIcon.setVisibility(View.VISIBLE);
            holder.certificationIcon.setSelected(user.getCertificationSig()==1);
        } else {
            holder.certificationIcon.setVisibility(View.GONE);
        }
        // An empty or null nick is shown as an empty string.
        holder.nickText.setText(TextUtils.isEmpty(user.getNick())?"":user.getNick());
        VipHelper.setVipIconOnText(holder.nickText,user.getVipId());
        holder.paintCountText.setText(user.getPaintCount() + StringDecrypter.decrypt(""));
        // The tag is reset on every bind so a recycled avatar opens the user it now shows.
        holder.avatarView.setTag(user);
    }

    @NonNull
    @Override
    public CooperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(context).inflate(decodeResId(-542334418), parent, false);
        CooperViewHolder cooperViewHolder = new CooperViewHolder(v);
        // The listener is attached once per holder here, not on each bind.
        cooperViewHolder.avatarView.setOnClickListener(this);
        return cooperViewHolder;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onClick(View v) {
        // Views with no tag, such as an avatar never bound, are ignored.
        if(v.getTag() == null)
            return;
        // Only the avatar view's id is handled; other clicks with a tag do nothing.
        if (v.getId() == decodeResId(-542528659)) {
            TeaUser user = (TeaUser)v.getTag();
            if(user != null){
                FansActions.openUserCenter(context,user.getId());
            }
        }
    }

    public static class CooperViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView, certificationIcon;
        public TextView nickText, paintCountText;

        public CooperViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(decodeHolderResId(1094137331));
            certificationIcon = itemView.findViewById(decodeHolderResId(1094137329));
            nickText = itemView.findViewById(decodeHolderResId(1094138033));
            paintCountText = itemView.findViewById(R.id.line_count_tv);
        }

        //解码条目中混淆后的资源 id
        private static int decodeHolderResId(int value) {
            // Byte-wise XOR with its own key; after the 0xFF masks only the key's low byte affects
            // the result.
            int[] parts = new int[4];
            parts[3] = (value >> 24) & 0xFF;
            parts[2] = (value >> 16) & 0xFF;
            parts[1] = (value >> 8) & 0xFF;
            parts[0] = value & 0xFF;
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i] ^ 0x1749443e;
            }
            return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
        }
    }

    //解码混淆后的资源 id
    private static int decodeResId(int value) {
        // Same byte-wise XOR with a different key; only that key's low byte survives the final
        // masks.
        int[] parts = new int[4];
        parts[3] = (value >> 24) & 0xFF;
        parts[2] = (value >> 16) & 0xFF;
        parts[1] = (value >> 8) & 0xFF;
        parts[0] = value & 0xFF;
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i] ^ 0x2cac1aa0;
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }
}
