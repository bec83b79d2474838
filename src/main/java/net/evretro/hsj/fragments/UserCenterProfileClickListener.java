/*
 * Click listener that forwards the clicked view to UserCenter_ProfileFragment.showHelp.
 */
package net.evretro.hsj.fragments;

import android.view.View;

public final class UserCenterProfileClickListener implements View.OnClickListener {
    public final UserCenter_ProfileFragment fragment;

    public UserCenterProfileClickListener(UserCenter_ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The view is passed on so the fragment knows which element was tapped.
        fragment.showHelp(view);
    }
}
