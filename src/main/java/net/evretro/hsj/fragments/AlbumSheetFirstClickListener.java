/*
 * Forwards a click on a bottom-sheet option to CreateAlbumFragment.onTakeCoverPhoto, handing over
 * the dialog this listener was built with and the clicked view so the fragment can act on both.
 */
package net.evretro.hsj.fragments;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class AlbumSheetFirstClickListener implements View.OnClickListener {
    public final CreateAlbumFragment fragment;
    public final BottomSheetDialog dialog;

    /**
     * Holds both references for the lifetime of the listener; nothing here checks them for null.
     */
    public AlbumSheetFirstClickListener(CreateAlbumFragment createAlbumFragment, BottomSheetDialog bottomSheetDialog) {
        this.fragment = createAlbumFragment;
        this.dialog = bottomSheetDialog;
    }

    private static int unscrambleId(int scrambled) {
        int[] bytes = new int[4];
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = (scrambled >> (index * 8)) & 0xff;
            bytes[index] ^= 0x69bec655;
        }
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void onClick(View view) {
        // The stored dialog is cast to BaseBottomSheetDialog, so the constructor must receive that
        // subclass or a click throws ClassCastException.
        this.fragment.onTakeCoverPhoto((net.evretro.hsj.view.BaseBottomSheetDialog) this.dialog, view);
    }
}
