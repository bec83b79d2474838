/*
 * Lists the members of a shared painting room, one row per member, with an avatar, a name and an
 * optional action icon. A row is drawn from the member's TCP status, its layer in layerStates, the
 * selected layer id, and whether the current user's id equals myMemberId. That last check gates
 * the action icon. The member is set as the tag on the row, its avatar view and its action view.
 * The one clickListener is attached to all three when a holder is created, so the listener gets
 * the member back from whichever view was tapped.
 */
package net.evretro.hsj.paint.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.utils.ThemeUtils;
import net.evretro.hsj.view.MemberChecker;

import density.DensityUtil;

import app.AppState2;
import net.evretro.draw.utils.ResourceHelper;

import app.theme2.ThemeDrawables;
import net.evretro.hsj.view.CircleCropTransformation;

import layer.PaintLayer;

public class PlayerLayersAdapter extends RecyclerView.Adapter<PlayerLayersAdapter.PlayerLayersViewHolder> {

    public Context context;
    public ArrayList<WebSocketDataEntity.Member> members;
    public int selectedTextColor;
    public int normalTextColor;
    public int onlineTextColor;
    public View.OnClickListener clickListener;
    public RequestOptions requestOptions;
    public int myMemberId;
    /**
     * Layer state keyed by layer id and looked up with each member's getLayerId; it may be null,
     * and then binding skips the avatar's selected state.
     */
    public SparseArray<PaintLayer> layerStates;
    public MemberChecker layerPanel;
    public Drawable ownerIcon;
    public Drawable muteIcon;
    /**
     * Layer id whose member's name is drawn in the accent color.
     */
    public int selectedLayerId;

    public PlayerLayersAdapter(Context context, ArrayList<WebSocketDataEntity.Member> list, SparseArray<PaintLayer> sparseArray, int selectedLayerId, int myMemberId, MemberChecker layerPanel) {
        this.context = context;
        this.members = list;
        this.layerStates = sparseArray;
        this.selectedLayerId = selectedLayerId;
        // Colors and icons are resolved once here from the context. The mute icon is tinted with
        // the same theme attribute as onlineTextColor, and the owner icon with the accent color.
        this.selectedTextColor = ThemeUtils.getAccentColor(context);
        this.normalTextColor = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, 2130969251).data;
        this.onlineTextColor = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, 2130969845).data;
        this.myMemberId = myMemberId;
        this.layerPanel = layerPanel;
        this.ownerIcon = net.evretro.hsj.theme.ThemeUtils.getTintedDrawable(context, 2131623975, ThemeUtils.getAccentColor(this.context));
        this.muteIcon = net.evretro.hsj.theme.ThemeUtils.getTintedDrawable(context, 2131623974, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(this.context, 2130969845).data);
        RequestOptions requestOptions1 = new RequestOptions();
        this.requestOptions = requestOptions1.placeholder(2131231697).error(2131231697).fitCenter().transform(new CircleCropTransformation(0.15f));
    }

    /**
     * Must be set before the RecyclerView creates holders, because onCreateViewHolder reads it
     * once per holder and binding never attaches it again.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerLayersViewHolder holder, int position) {
        WebSocketDataEntity.Member member = this.members.get(position);
        if (this.layerStates != null) {
            PaintLayer layer = this.layerStates.get(member.getLayerId());
            if (layer != null) {
                // The avatar view's selected state mirrors whether the member's layer is visible.
                PlayerLayersViewHolder.getAvatarView(holder).setSelected(layer.isVisible());
            }
        }

        boolean useRoundedAvatar = true;
        // With myMemberId 10: a member with status 1 and id 4 gets no background and a plain
        // avatar. A member with status 1 and id 10 gets the background, the badge and a plain
        // avatar. A member with any other status gets the background, the hidden view and the
        // circle-cropped avatar, whatever its id.
        if (member.getTcpStatus() == 1 && member.getMemberId() != this.myMemberId) {
            holder.background.setVisibility(View.GONE);
            useRoundedAvatar = false;
        } else {
            holder.background.setVisibility(View.VISIBLE);
            if (member.getTcpStatus() != 1) {
                holder.hiddenView.setVisibility(View.VISIBLE);
                holder.badge.setVisibility(View.GONE);
                useRoundedAvatar = true;
            } else {
                holder.hiddenView.setVisibility(View.GONE);
                holder.badge.setVisibility(View.VISIBLE);
                useRoundedAvatar = false;
            }
        }

        try {
            // A failure to start the image request is only logged, and the name, colors and tags
            // are still set.
            GlideUtil.requestWithContext(this.context).load(member.getAvatar()).apply(useRoundedAvatar ? this.requestOptions : DrawApplication.plainOptions).into(holder.speakerView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        TextView nameView = PlayerLayersViewHolder.getNameView(holder);
        String name;
        // TextUtils.isEmpty covers both null and empty nicks, and the template string is then
        // formatted with the layer id, so a member on layer 3 gets it filled with 3.
        if (TextUtils.isEmpty(member.getNick())) {
            name = ResourceHelper.getString(2131822047);
            name = String.format(name, member.getLayerId());
        } else {
            name = member.getNick();
        }

        nameView.setText(name);
        // Selection wins over status. Otherwise rows with a rounded avatar (status other than 1)
        // get onlineTextColor, and the rest get normalTextColor.
        if (this.selectedLayerId == member.getLayerId()) {
            PlayerLayersViewHolder.getNameView(holder).setTextColor(this.selectedTextColor);
        } else {
            TextView colorTarget = PlayerLayersViewHolder.getNameView(holder);
            int textColor;
            if (useRoundedAvatar) {
                textColor = this.onlineTextColor;
            } else {
                textColor = this.normalTextColor;
            }

            colorTarget.setTextColor(textColor);
        }

        holder.avatarView.setTag(member);
        holder.itemView.setTag(member);
        holder.actionView.setTag(member);
        // Only the room owner gets the per-member control action
        if (AppState2.currentUser.getId() == this.myMemberId) {
            // The current user's own row never shows the action. Every other row shows ownerIcon
            // when layerPanel reports the member under the user's control, and muteIcon otherwise.
            // So layerPanel must be non-null whenever the current user's id equals myMemberId.
            if (member.getMemberId() == AppState2.currentUser.getId()) {
                holder.actionView.setVisibility(View.GONE);
            } else {
                Drawable icon;
                ImageView actionView;
                holder.actionView.setVisibility(View.VISIBLE);
                actionView = holder.actionView;
                if (this.layerPanel.isInMyControl(member)) {
                    icon = this.ownerIcon;
                } else {
                    icon = this.muteIcon;
                }

                actionView.setImageDrawable(icon);
            }
        } else {
            holder.actionView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public PlayerLayersViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int n) {
        View view = LayoutInflater.from(this.context).inflate(2131493687, null);
        PlayerLayersViewHolder playerLayersViewHolder = new PlayerLayersViewHolder(view);
        playerLayersViewHolder.itemView.setOnClickListener(this.clickListener);
        // The same listener goes on the row, the avatar and the action view, and it tells them
        // apart by which view it receives; all three carry the member as tag.
        PlayerLayersViewHolder.getAvatarView(playerLayersViewHolder).setOnClickListener(this.clickListener);
        playerLayersViewHolder.actionView.setOnClickListener(this.clickListener);
        return playerLayersViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding never reads members.
        int n = this.members == null ? 0 :  this.members.size();
        return n;
    }

    public class PlayerLayersViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public ImageView speakerView;
        public TextView nameView;
        public View background;
        public View badge;
        public View hiddenView;
        public ImageView actionView;

        public PlayerLayersViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.menuAvatar);
            speakerView = (ImageView) view.findViewById(R.id.image);
            nameView = (TextView) view.findViewById(R.id.textSpeaker);
            background = view.findViewById(R.id.background);
            badge = view.findViewById(R.id.badge);
            hiddenView = view.findViewById(R.id.mark);
            actionView = (ImageView) view.findViewById(R.id.action);
            // The background color is resolved from the outer adapter's context, so each holder
            // depends on its adapter instance.
            background.setBackground(ThemeDrawables.createRoundedDrawable(DensityUtil.cornerRadii(3.0F), net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(PlayerLayersAdapter.this.context, 2130969250).data));
        }

        /**
         * Static accessors that return the holder's fields; binding uses them and direct field
         * access interchangeably.
         */
        public static ImageView getAvatarView(PlayerLayersViewHolder playerLayersViewHolder) {
            return playerLayersViewHolder.avatarView;
        }

        public static ImageView getSpeakerView(PlayerLayersViewHolder playerLayersViewHolder) {
            return playerLayersViewHolder.speakerView;
        }

        public static TextView getNameView(PlayerLayersViewHolder playerLayersViewHolder) {
            return playerLayersViewHolder.nameView;
        }
    }

}
