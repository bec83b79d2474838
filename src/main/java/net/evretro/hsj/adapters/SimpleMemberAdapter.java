/*
 * Binds BaseUser entries from the base adapter's items list to member rows with a round avatar, a
 * name, an optional level icon and a certification badge. Entries that are SimpleGroupInfo are
 * treated as groups: tapping the avatar opens a chat, but only for a current user of level 2 or
 * higher, and the name icon and badge are cleared. Any other entry is a user whose avatar opens
 * their user center and whose VIP icon and badge come from the item. The row click listener and
 * the hideExtras flag are read on each bind, so setting them affects only rows bound afterwards.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import net.evretro.hsj.R;
import app.AppState2;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.im.ui.ChatActivity;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.SimpleGroupInfo;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.LevelTable;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.CircleCropTransformation;

public class SimpleMemberAdapter extends BaseAdapter<BaseUser, RecyclerView.ViewHolder> {
    private View.OnClickListener rowClickListener;
    private boolean hideExtras = false;

    public SimpleMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View memberItemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(unmaskMemberInt(-809717461), viewGroup, false);
        return new MemberViewHolder(memberItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MemberViewHolder viewHolder = (MemberViewHolder) holder;
        BaseUser item = items.get(position);
        // A null entry returns before any view is touched.
        if (item == null) {
            return;
        }

        final String avatarUrl;
        if (item instanceof SimpleGroupInfo) {
            final SimpleGroupInfo groupInfo = (SimpleGroupInfo) item;
            avatarUrl = groupInfo.getAvatar();
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No current user, or a level below 2, gets the warning toast. For example,
                    // level 1 shows the toast, and level 2 opens ChatActivity with the group id.
                    if (AppState2.currentUser == null || AppState2.currentUser.getLevel() < 2) {
                        VipDialogUtils.showWarningToast();
                    } else {
                        ChatActivity.start(context, groupInfo.getGroupId(), 2);
                    }
                }
            });
            // Clears any drawables beside the name, since this holder may have shown a user row
            // before, so no leftover icon appears on a group row.
            viewHolder.nameText.setCompoundDrawables(null,
                    null, null, null);
            viewHolder.certificationBadge.setVisibility(View.GONE);

            viewHolder.itemRoot.setTag(item);
        } else {
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FansActions.openUserCenter(context, item.getId());
                }
            });
            avatarUrl = item.getAvatar();
            VipHelper.setVipIconOnText(viewHolder.nameText, item.getVipId());

            // A certification value of 1 shows the badge selected. Any other positive value, for
            // example 2, shows it unselected, and 0 or below hides it.
            if (item.getCertificationSig() > 0) {
                viewHolder.certificationBadge.setVisibility(View.VISIBLE);
                viewHolder.certificationBadge.setSelected(item.getCertificationSig() == 1);
            } else {
                viewHolder.certificationBadge.setVisibility(View.GONE);
            }

            viewHolder.itemRoot.setTag(item);
        }

        final String name = item.getRealName();

        try {
            // The same resource serves as both the placeholder and the error image. These options,
            // including the circle crop, are reused for the level icon below.
            RequestOptions options = new RequestOptions()
                    .placeholder(unmaskMemberInt(-809979270))
                    .error(unmaskMemberInt(-809979270))
                    .fitCenter()
                    .transform(new CircleCropTransformation());
            // Disk caching is turned off for the avatar only; the level icon request keeps Glide's
            // default caching.
            GlideUtil.requestWithContext(context)
                    .load(avatarUrl)
                    .apply(options)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(viewHolder.avatar);
            // With hideExtras set, the level icon is neither loaded nor shown, because the
            // visibility line at the end of the bind also hides it.
            if (!hideExtras)
                GlideUtil.requestWithContext(context)
                        .load(LevelTable.getLevelCode(item.getLevel()))
                        .apply(options)
                        .into(viewHolder.levelIcon);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        // A null name writes an empty string, so a reused holder does not keep the previous
        // member's name.
        if (name != null) {
            viewHolder.nameText.setText(name);
        } else {
            viewHolder.nameText.setText("");
        }
        // The item was stored as the row's tag above, so this listener can read which member was
        // tapped from the view.
        viewHolder.itemRoot.setOnClickListener(rowClickListener);
        viewHolder.levelIcon.setVisibility(hideExtras ? View.GONE : View.VISIBLE);
    }

    public void setRowClickListener(View.OnClickListener listener) {
        this.rowClickListener = listener;
    }

    /**
     * Does not notify the adapter, so the caller must refresh any rows already on screen.
     */
    public void setHideExtras(boolean hideExtras) {
        this.hideExtras = hideExtras;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView levelIcon;

        public TextView subtitleText;
        public TextView nameText;
        public View itemRoot;
        public View certificationBadge;
        private AppCompatImageView focusButton;

        public MemberViewHolder(View view) {
            super(view);
            itemRoot = view;
            avatar = (ImageView) view.findViewById(R.id.dynamic_userIcon);
            levelIcon = (ImageView) view.findViewById(unmaskMemberHolderInt(-777540775));
            certificationBadge = view.findViewById(unmaskMemberHolderInt(-777542276));
            subtitleText = view.findViewById(unmaskMemberHolderInt(-777542217));
            nameText = (TextView) view.findViewById(unmaskMemberHolderInt(-777541817));
            focusButton = view.findViewById(R.id.button_focus);

            // The follow button is hidden in every row this adapter creates.
            focusButton.setVisibility(View.GONE);
        }
    }

    // Restores a masked int constant.
    private static int unmaskMemberInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        int key = 0x89B4CFB0;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= key;
        }
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    // Restores a masked int constant.
    private static int unmaskMemberHolderInt(int v) {
        // Uses the same scheme as unmaskMemberInt with a different key; only the key's low byte
        // changes the result.
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        int key = 0x6E5628AE;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= key;
        }
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

}
