/*
 * Container fragment that shows either the conversation list or a not-logged-in screen inside
 * frag_container, depending on whether AppState2.currentUser has logged in. switchFragment runs
 * after the listeners are set up and again on every resume, so logging in or out elsewhere is
 * picked up when the user returns. Each child is created lazily the first time it is needed and
 * then kept. Switching hides one child and shows the other instead of replacing them.
 * refreshConversation reloads the list only while that child is attached and visible.
 */
package net.evretro.hsj.im.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.fragments.NotLoginFragment;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.fragment.BaseFragment;

public class ConversationWithNotLoginFragment extends BaseFragment{
    private ConversationFragment conversationFragment;
    private NotLoginFragment notLoginFragment;

    public static ConversationWithNotLoginFragment newInstance() {
        return new ConversationWithNotLoginFragment();
    }

    @Override
    public void initViews(View rootView) {
        ThemeHelper.ThemeBuilder builder = new ThemeHelper.ThemeBuilder(getActivity());
        // Registers the root view and one child view with the theme helper under a single ID, so
        // both are handled by the same helper.
        View[] list = new View[]{rootView, rootView.findViewById(unscrambleIntF(108032093))};
        builder.bindViews(unscrambleIntF(108886278), list);
        themeHelper = builder.build();

    }

    @Override
    public void onThemeChanged(Resources.Theme newTheme, int mCurrentAppTheme) {

    }

    @Override
    protected void initListeners() {
        // The first choice of child is made here, once the views exist; initData and
        // onThemeChanged do nothing.
        switchFragment();
    }

    @Override
    public void initData() {
    }

    @Override
    public View createContentView(LayoutInflater inflate, @Nullable ViewGroup viewGroup) {
        return inflate.inflate(unscrambleIntF(108362128), viewGroup, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        switchFragment();
    }

    public void refreshConversation() {
        Fragment conversationListFragment = conversationFragment;
        // A missing, detached or hidden conversation list is skipped rather than reloaded.
        if (conversationListFragment != null && conversationListFragment.isAdded() && conversationFragment.isVisible()) {
            conversationFragment.startInitialLoad();
        }
    }

    public ConversationFragment getConversationFragment() {
        return conversationFragment;
    }

    public void switchFragment() {
        // Every child that already exists is hidden first, so after the commit at most one child
        // is visible.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        //隐藏所有fragment
        if (conversationFragment != null) ft.hide(conversationFragment);
        if (notLoginFragment != null) ft.hide(notLoginFragment);
        if (AppState2.currentUser.hasLogin()) {
            if (conversationFragment == null) {
                conversationFragment = ConversationFragment.newInstance();
                // Adding a new child also makes it visible; an existing child only needs show().
                ft.add(R.id.frag_container, conversationFragment, StringDecrypter.decrypt(""));
            } else {
                ft.show(conversationFragment);
            }
        } else {
            if (notLoginFragment == null) {
                notLoginFragment = new NotLoginFragment();
                ft.add(R.id.frag_container, notLoginFragment, StringDecrypter.decrypt(""));
            } else {
                ft.show(notLoginFragment);
            }
        }
        // commitAllowingStateLoss lets the switch run even after the host's state has been saved,
        // at the cost that the change may be lost if the host is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Uses the same byte-wise XOR as the other helpers, with this file's own key; only the key's
     * lowest byte affects the result.
     */
    private static int unscrambleIntF(int encryptedValue) {
        int[] preKeyInt = new int[4];
        preKeyInt[3] = (encryptedValue >> 24) & 0xff;
        preKeyInt[2] = (encryptedValue >> 16) & 0xff;
        preKeyInt[1] = (encryptedValue >> 8) & 0xff;
        preKeyInt[0] = encryptedValue & 0xff;
        int origKey = 0xb034bc79;
        for (int j = 0; j < preKeyInt.length; j++) {
            preKeyInt[j] = (preKeyInt[j]) ^ origKey;
        }
        return (preKeyInt[0] & 0xff)
                | ((preKeyInt[1] & 0xff) << 8)
                | ((preKeyInt[2] & 0xff) << 16)
                | ((preKeyInt[3] & 0xff) << 24);
    }
}
