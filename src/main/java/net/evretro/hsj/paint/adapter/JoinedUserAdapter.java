/*
 * Shows the joined users in a RecyclerView with one extra footer row after them. getItemCount
 * reports the user count plus one, and onBindViewHolder treats the last position as the footer and
 * each earlier position as an index into items. Each row's itemView is tagged with either
 * footerTag or its UserItem. The one clickListener attached in onCreateViewHolder receives that
 * view, so the tag tells it the footer from a user.
 */
package net.evretro.hsj.paint.adapter;

import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.draw.utils.GlideUtil;

import app.text.TextCodec;

import density.DensityUtil;

import app.theme2.ThemeDrawables;
import net.evretro.hsj.view.CircleCropTransformation;

public class JoinedUserAdapter extends RecyclerView.Adapter<JoinedUserAdapter.JoinedUserViewHolder> {

    /**
     * Used as the footer row's view tag, while user rows carry their UserItem, so the listener can
     * tell the two apart by type.
     */
    public static final String footerTag = TextCodec.decryptText("");
    public Context context;
    public View.OnClickListener clickListener;
    public int selectedPosition;
    public ArrayList<UserItem> items;
    public RequestOptions requestOptions;

    public JoinedUserAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.clickListener = onClickListener;
        RequestOptions requestOptions1 = new RequestOptions();
        // Built once and shared by every bind, with the same drawable as placeholder and error
        // image. Only rows bound with the rounded style get this circle-crop transformation; the
        // others use DrawApplication.plainOptions.
        requestOptions = requestOptions1.placeholder(2131231697).error(2131231697).fitCenter().transform(new CircleCropTransformation(0.15F));
    }

    @Override
    public void onBindViewHolder(@NonNull JoinedUserViewHolder joinedUserViewHolder, int i) {
        // The last position is the footer
        if (i == this.getItemCount() - 1) {
            joinedUserViewHolder.footer.setVisibility(View.VISIBLE);
            joinedUserViewHolder.background.setVisibility(View.GONE);
            joinedUserViewHolder.avatar.setVisibility(View.GONE);
            joinedUserViewHolder.itemView.setTag(footerTag);
        } else {
            joinedUserViewHolder.footer.setVisibility(View.GONE);
            joinedUserViewHolder.background.setVisibility(View.VISIBLE);
            joinedUserViewHolder.avatar.setVisibility(View.VISIBLE);
            UserItem item = this.items.get(i);
            boolean useRoundedAvatar = true;
            // With selectedPosition 7: a locked user with userId 3 gets no background and a plain
            // avatar. A locked user with userId 7 gets the background, the badge instead of the
            // mark, and a plain avatar. Any unlocked user gets the background, the mark and the
            // circle-cropped avatar.
            if (item.isLocked && item.userId != this.selectedPosition) {
                joinedUserViewHolder.background.setVisibility(View.GONE);
                useRoundedAvatar = false;
            } else {
                joinedUserViewHolder.background.setVisibility(View.VISIBLE);
                if (item.isLocked) {
                    joinedUserViewHolder.mark.setVisibility(View.GONE);
                    joinedUserViewHolder.badge.setVisibility(View.VISIBLE);
                    useRoundedAvatar = false;
                } else {
                    joinedUserViewHolder.mark.setVisibility(View.VISIBLE);
                    joinedUserViewHolder.badge.setVisibility(View.GONE);
                }
            }

            // A failure to start the image request is only logged, so the row still gets its tag
            // below.
            try {
                GlideUtil.requestWithContext(this.context).load(item.avatarUrl)
                        .apply(useRoundedAvatar ? this.requestOptions : DrawApplication.plainOptions)
                        .into(joinedUserViewHolder.avatar);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

            joinedUserViewHolder.itemView.setTag(item);
        }
    }

    @NonNull
    @Override
    public JoinedUserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(2131493462, viewGroup, false);
        JoinedUserViewHolder orderSummaryViewHolder = new JoinedUserViewHolder(view);
        // Attached once per holder rather than per bind, so the listener must be given to the
        // constructor; it reads the tag set during binding.
        orderSummaryViewHolder.itemView.setOnClickListener(this.clickListener);
        return orderSummaryViewHolder;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must call a
     * notify method for the change to show.
     */
    public void setItems(ArrayList<UserItem> list) {
        this.items = list;
    }

    /**
     * Holds a value compared against each item's userId, not a row index, and sends no
     * notification.
     */
    public void setSelectedPosition(int n) {
        this.selectedPosition = n;
    }

    @Override
    public int getItemCount() {
        int count;
        // With items null the count is 1, so position 0 is the footer and binding never reads
        // items.
        if(this.items == null){
            count = 0;
        }else{
            count = this.items.size();
        }
        // One extra item for the footer
        return count + 1;
    }

    public class JoinedUserViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public View background;
        public View badge;
        public View mark;
        public View footer;

        public JoinedUserViewHolder(View view) {
            super(view);
            this.avatar = (ImageView) view.findViewById(R.id.image);
            this.background = view.findViewById(R.id.background);
            this.badge = view.findViewById(R.id.badge);
            this.mark = view.findViewById(R.id.mark);
            this.footer = view.findViewById(R.id.footer);
            // The background color is resolved from the outer adapter's context, so each holder
            // depends on its adapter instance.
            background.setBackground(ThemeDrawables.createRoundedDrawable(DensityUtil.cornerRadii(3.0F), ThemeUtils.resolveThemeAttr(context, 2130969250).data));
        }
    }

    /**
     * Plain value holder; onBindViewHolder reads only userId, isLocked and avatarUrl.
     */
    public static class UserItem {

        public int level;
        public String avatarUrl;
        public int role;
        public String nickname;
        public boolean isLocked;
        public boolean isMuted;
        public int userId;

        public UserItem(int userId, String nickname, String avatarUrl, int level, int role, boolean isLocked, boolean isMuted) {
            this.userId = userId;
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
            this.level = level;
            this.role = role;
            this.isLocked = isLocked;
            this.isMuted = isMuted;
        }
    }

}
