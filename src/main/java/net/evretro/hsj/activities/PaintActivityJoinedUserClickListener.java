/*
 * Handles taps on a joined user item in the paint room. If the item's tag equals the decrypted
 * marker, the share dialog opens; otherwise the tag is read as a JoinedUserAdapter.UserItem.
 * Tapping your own item opens your user center at once. Tapping another user builds a profile
 * dialog whose buttons open that user's page and, when the current user owns the room, add two
 * more actions handled by the mute and kick listeners. Each action listener gets this object, the
 * item and the other user's id, and reaches the activity through paintActivity.
 */
package net.evretro.hsj.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.adapter.JoinedUserAdapter;
import net.evretro.draw.utils.GlideUtil;

class PaintActivityJoinedUserClickListener implements View.OnClickListener {
    final PaintActivity paintActivity;

    PaintActivityJoinedUserClickListener(PaintActivity activity) {
        this.paintActivity = activity;
    }

    // Decodes an obfuscated resource id.
    private static int decodeId(int value) {
        int[] bytes = new int[]{0, 0, 0, 0};
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;

        for(int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= 0xf4c43236;
        }

        return (bytes[0] & 255) << 0 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    @Override
    public void onClick(View clickedView) {
        int vId = clickedView.getId();
        // Clicks from any other view id do nothing.
        if(vId == R.id.joined_user_item_layout) {
            // The marker check must come before the cast below, because a tag that is not a
            // UserItem would make that cast throw.
            if(StringDecrypter.decrypt("").equals(clickedView.getTag())) {
                this.paintActivity.showShareDialog();
            } else {
                JoinedUserAdapter.UserItem joinedUserItem = (JoinedUserAdapter.UserItem) clickedView.getTag();
                // An item with no tag does nothing.
                if(joinedUserItem != null) {
                    int otherUserId = joinedUserItem.userId;
                    int userId = this.paintActivity.userId;
                    // Read here only to decide below whether the owner-only buttons are added.
                    int ownerId = this.paintActivity.paintView.getRoomData().getRoom().getCurrOwnerId();
                    if(userId != otherUserId) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(this.paintActivity);
                        View view = LayoutInflater.from(this.paintActivity).inflate(decodeId(1228551273), null);
                        ImageView head = (ImageView) view.findViewById(R.id.head);

                        try {
                            // A GlideException is only logged, so the dialog still opens without
                            // the avatar.
                            GlideUtil.requestWithContext(this.paintActivity).load(joinedUserItem.avatarUrl).apply(DrawApplication.glideOptions).into(head);
                        } catch (GlideUtil.GlideException e) {
                            e.printStackTrace();
                        }

                        ((TextView) view.findViewById(decodeId(1228881887))).setText(joinedUserItem.nickname);
                        TextView coins = (TextView) view.findViewById(decodeId(1228881901));
                        coins.setText(String.format(this.paintActivity.getString(decodeId(1227306054)), joinedUserItem.level));
                        // 8 is View.GONE, so the level line is hidden for muted users.
                        if(joinedUserItem.isMuted) {
                            coins.setVisibility(8);
                        }

                        ((ImageView) view.findViewById(R.id.imageView_sex)).setSelected(joinedUserItem.role == 0);
                        view.findViewById(R.id.jubaoView).setOnClickListener(new PaintActivityReportClickListener(this, joinedUserItem, otherUserId));
                        builder.setCustomView(view);
                        builder.setSecondButton(decodeId(1227308717), new PaintActivityOpenUserClickListener(this, otherUserId));
                        // The first and third buttons are added only when the current user id
                        // equals the room's current owner id, so other users see just the
                        // open-profile button.
                        if(userId == ownerId) {
                            builder.setFirstButton(R.string.remove_out_room, new PaintActivityMuteUserClickListener(this, joinedUserItem, otherUserId));
                            builder.setThirdButton(decodeId(1227306773), new PaintActivityKickUserClickListener(this, joinedUserItem, otherUserId));
                        }

                        builder.setMarginsEnabled(false);
                        builder.setUsePrimaryColor(true);
                        builder.create().show();
                    } else {
                        FansActions.openUserCenter(this.paintActivity, otherUserId);
                    }
                }
            }
        }

    }
}
