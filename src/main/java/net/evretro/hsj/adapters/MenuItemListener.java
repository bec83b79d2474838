/*
 * Handles the popup menu for one user entry by dispatching on the chosen item id. Follow is
 * toggled straight through the adapter. Block and special focus first show a confirmation dialog
 * whose title, message and button texts come from resource ids unmasked at runtime.
 * toggleSpecialFocus and blockUser apply the resulting relation codes through the same adapter.
 */
package net.evretro.hsj.adapters;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.user.BaseUser;

class MenuItemListener implements PopupMenu.OnMenuItemClickListener{

    final BaseUser user;

    /**
     * Used only for its Context when the dialogs are built.
     */
    final View view;

    final DynamicAdapter adapter;

    MenuItemListener(DynamicAdapter adapter, BaseUser user, View view) {
        this.adapter = adapter;
        this.user = user;
        this.view = view;
    }

    // Resource ids are stored masked; each byte is XOR-ed with the key's low byte.
    private static int decodeResId(int i) {
        // Splits the int into four bytes, with the low byte at index 0.
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            // The whole key is XOR-ed in, but only its low byte matters because each entry is
            // masked to 0xff when the int is put back together.
            is[i1] ^= 0xa5cdab6a;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_follow){
            adapter.toggleFollow(user);
        }else if (item.getItemId() == R.id.action_block){
            // The block dialog shares its button and title ids with the special-focus dialog; only
            // the message id differs.
            int positive = decodeResId(360410579);
            int negative = decodeResId(360409753);
            int title = decodeResId(360407775);
            int content = decodeResId(360409811);
            new AlertDialog.Builder(view.getContext())
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positive, new DynamicUserOptionDialogListener(this,user))
                    .setNegativeButton(negative, DynamicConfirmDialogListener.INSTANCE)
                    .show();
        }else if (item.getItemId() == R.id.action_special_focus){
            int positive = decodeResId(360410579);
            int negative = decodeResId(360409753);
            int title = decodeResId(360407775);
            int content = decodeResId(360410290);
            // A user already at mask state 2 gets a different message, in line with
            // toggleSpecialFocus, which turns state 2 back into 0.
            if (user.getMaskState() == 2){
                content = decodeResId(360407629);
            }
            new AlertDialog.Builder(view.getContext())
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positive, new DynamicUserDialogListener(this,user))
                    .setNegativeButton(negative, DynamicActionDialogListener.INSTANCE)
                    .show();
        }
        // Returning false reports the click as not consumed, even when an item was handled.
        return false;
    }

    public void toggleSpecialFocus(BaseUser user, DialogInterface dialog, int which) {
        // Example: state 2 sends relation 0, and any other state, such as 0 or 1, sends relation
        // 2.
        if (user.getMaskState() == 2){
            adapter.changeUserRelation(user, 0);
        }else{
            adapter.changeUserRelation(user, 2);
        }
    }

    public void blockUser(BaseUser user, DialogInterface dialog, int which) {
        // Always sends relation code 1; dialog and which are ignored.
        adapter.changeUserRelation(user, 1);
    }
}
