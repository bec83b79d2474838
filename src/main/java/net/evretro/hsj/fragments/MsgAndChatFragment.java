/*
 * Hosts a message screen built from a ViewPager and a MagicIndicator tab strip bound to it: page 0
 * is a MessageFragment and page 1 a ConversationWithNotLoginFragment. The second page and its tab
 * exist only while AppState2.currentUser.checkYouthClosed() is true. setupNavigator and
 * setupPagerAdapter both derive their count from that check, and onUserInfoChange rebuilds
 * whichever no longer matches. The group icon's visibility is shared state: page selection, edit
 * mode, the cancel text and the youth check all change it. EventBus events toggle unread dots on
 * the tab title views. initViews must run before initData, which dereferences the two views
 * initViews assigns.
 */
package net.evretro.hsj.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tendcloud.tenddata.TalkingDataSDK;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.collect.LoginGuard;
import app.AppState2;
import app.data.model.LimitedRange;
import net.evretro.hsj.im.ui.ConversationFragment;
import net.evretro.hsj.im.ui.ConversationWithNotLoginFragment;
import net.evretro.hsj.im.ui.group.MyImGroupsActivity;
import app.im.ImLoginManager;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.theme.ImageTintSetter;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.theme.fragment.BaseFragment;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.MsgPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgAndChatFragment extends BaseFragment implements ConversationFragment.EditModeListener, View.OnClickListener {
    /**
     * Assigned by MsgAndChatAdapter.instantiateItem for page 0 and null until then, which is why
     * refreshMessages and getUnreadCount check it.
     */
    private MessageFragment messageFragment;
    /**
     * Assigned by instantiateItem for page 1; onPageSelected checks it for null, but the cancel
     * branch of onClick does not.
     */
    private ConversationWithNotLoginFragment conversationFragment;
    private CommonNavigator navigator;
    private ViewPager viewPager;
    private LinePagerIndicator lineIndicator;
    /**
     * Slots are filled by the navigator adapter's getTitleView at the tab's index. Slot 1 stays
     * null while only one tab has been built, and the unread and theme handlers skip null slots.
     */
    private MsgPagerTitleView[] titleViews = new MsgPagerTitleView[2];

    private TextView cancelText;
    private AppCompatImageView groupIcon;

    /**
     * Starts at 0 to match the pager's first page and is updated only in onPageSelected;
     * setGroupIconVisible reads it instead of asking the pager.
     */
    private int currentPage = 0;

    public static MsgAndChatFragment newInstance() {
        MsgAndChatFragment fragment = new MsgAndChatFragment();
        return fragment;
    }

    /**
     * Returns early until initViews has created the navigator. It rebuilds the tab strip from
     * scratch, so it can be called again after the youth check changes.
     */
    private void setupNavigator() {
        if (navigator == null) return;
        // Always two titles, even when only one tab is shown; getTitleView indexes this array by
        // tab position.
        final String[] titles = new String[]{
                StringDecrypter.decrypt(""), StringDecrypter.decrypt("")
        };
        boolean closed = AppState2.currentUser.checkYouthClosed();
        // The indicator colour is resolved only when the second tab exists. With one tab it is 0:
        // closed true gives 2 tabs and a themed colour, closed false gives 1 tab and colour 0.
        final int tabsColor = closed ? ThemeUtils.resolveThemeAttr(getActivity(), unscrambleId(-1044727278)).data : 0;
        final int pageCount = closed ? 2 : 1;
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            // Ids used inside this adapter are scrambled with their own key.
            private static int unscrambleId(int scrambled) {
                int[] bytes = new int[4];
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] = (scrambled >> (index * 8)) & 0xff;
                    bytes[index] ^= 0xf5c62bfc;
                }
                return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // This call resolves to the adapter's own unscrambleId, because the nearer
                // declaration shadows the fragment's method.
                MsgPagerTitleView childView = (MsgPagerTitleView) LayoutInflater.from(context).inflate(unscrambleId(-2081358118), null);
                childView.init(getActivity().getTheme());
                // The view is kept so later theme changes and unread events can reach it;
                // rebuilding the navigator overwrites the slot.
                titleViews[index] = childView;
                childView.setText(titles[index]);
                childView.setOnClickListener(new View.OnClickListener() {
                    private static int unscrambleId(int scrambled) {
                        int[] bytes = new int[4];
                        for (int index = 0; index < bytes.length; index++) {
                            bytes[index] = (scrambled >> (index * 8)) & 0xff;
                            bytes[index] ^= 0xa6afd219;
                        }
                        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void onClick(View v) {
                        // index is the captured final parameter, so each tab selects its own page;
                        // the resulting page change then runs onPageSelected.
                        viewPager.setCurrentItem(index);
                    }
                });
                return childView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator is kept in a field so onThemeChanged can recolour it without
                // rebuilding the adapter.
                lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(1);
                // The line is drawn 2.7 dp high with a 1 dp corner radius, both converted to
                // pixels before being set.
                float radius = DisplayUtils.dpToPx(1);
                lineIndicator.setRoundRadius(radius);
                float height = DisplayUtils.dpToPx((float) (2.7));
                lineIndicator.setLineHeight(height);
                lineIndicator.setColors(tabsColor);
                return lineIndicator;
            }
        };
        navigator.setAdapter(adapter);
    }

    /**
     * Shows the icon only when page 1 is current, the youth check passes and the cancel text is
     * hidden. If the cancel text is visible in that case, the icon keeps whatever state it had;
     * every other case hides it. groupIcon must already be assigned.
     */
    private void updateGroupIconVisibility() {
        if (viewPager == null || viewPager.getCurrentItem() != 1) {
            groupIcon.setVisibility(View.GONE);
        } else if (AppState2.currentUser.checkYouthClosed()) {
            if (cancelText.getVisibility() != View.VISIBLE) groupIcon.setVisibility(View.VISIBLE);
        } else {
            groupIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Installs a new MsgAndChatAdapter each time, sized by the same youth check as setupNavigator,
     * so the pages stay in step with the tabs when both are rebuilt together.
     */
    private void setupPagerAdapter() {
        if (viewPager == null) return;
        boolean closed = AppState2.currentUser.checkYouthClosed();
        int pageCount = closed ? 2 : 1;
        FragmentPagerAdapter adapter = new MsgAndChatAdapter(getChildFragmentManager(), pageCount);
        viewPager.setAdapter(adapter);
    }

    // Layout, view and attribute ids are stored scrambled: every byte is XOR-ed with the key's low byte.
    private static int unscrambleId(int scrambled) {
        int[] bytes = new int[4];
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = (scrambled >> (index * 8)) & 0xff;
            bytes[index] ^= 0x1f16d2be;
        }
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Both views share this fragment as their click listener, and onClick tells them apart by id.
     * Both fields must already be set by initViews.
     */
    @Override
    public void initData() {
        AppCompatImageView groupIcon = this.groupIcon;
        groupIcon.setOnClickListener(this);
        TextView cancelText = this.cancelText;
        cancelText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initViews(View view) {
        // The indicator, pager, top view and divider are looked up through unscrambleId, while the
        // group icon and cancel text use R.id directly, matching the cases in onClick's switch.
        MagicIndicator magicIndicator = view.findViewById(unscrambleId(-1044923551));
        this.groupIcon = view.findViewById(R.id.imageView_group);
        this.cancelText = view.findViewById(R.id.cancel_mutil_delete);
        viewPager = view.findViewById(unscrambleId(-1044925767));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static int unscrambleId(int scrambled) {
                int[] bytes = new int[4];
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] = (scrambled >> (index * 8)) & 0xff;
                    bytes[index] ^= 0x354b2dff;
                }
                return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection logs a TalkingData event and records currentPage; selecting page
                // 0 hides the group icon unconditionally.
                if (position == 0) {
                    TalkingDataSDK.onEvent(getContext(), StringDecrypter.decrypt(""), 0d, null);
                    currentPage = 0;
                    groupIcon.setVisibility(View.GONE);
                } else if (position == 1) {
                    TalkingDataSDK.onEvent(getContext(), StringDecrypter.decrypt(""), 0d, null);
                    currentPage = 1;
                    // On page 1 the icon appears only outside multi-delete mode; unlike
                    // updateGroupIconVisibility, this branch does not recheck the youth condition.
                    if (cancelText.getVisibility() != View.VISIBLE)
                        groupIcon.setVisibility(View.VISIBLE);
                    // The child is notified only once it is added and visible, so a page the
                    // adapter has not instantiated yet is skipped.
                    if (conversationFragment != null && conversationFragment.isAdded() && conversationFragment.isVisible())
                        conversationFragment.onPageShown();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The navigator is attached and bound to the pager before setupNavigator runs, because
        // setupNavigator returns early while navigator is null.
        navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The navigator and the pager adapter are built from the same youth check so the tab count
        // matches the page count.
        setupNavigator();
        setupPagerAdapter();
        View topView = view.findViewById(unscrambleId(-1044924798));
        View divider = view.findViewById(unscrambleId(-1044925221));
        // Binds the top view, and the divider together with the tab strip, to theme attributes;
        // the built helper goes into the inherited themeHelper field.
        ThemeHelper.ThemeBuilder themeSwitchBuilder = new ThemeHelper.ThemeBuilder(getActivity());
        themeSwitchBuilder.bindView(topView, unscrambleId(-1044726079));
        View[] viewArr = {divider, magicIndicator};
        themeSwitchBuilder.bindViews(unscrambleId(-1044727271), viewArr);
        themeHelper = themeSwitchBuilder.build();
        // Called once the pager and its adapter exist. With the pager still on its first page, the
        // icon starts hidden.
        updateGroupIconVisibility();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with a null root, so layout parameters declared on the layout's root element
        // are not applied by this call.
        return inflater.inflate(unscrambleId(-1045250070), null);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeId) {
        // Skipped until initViews has installed the navigator adapter. Each existing title view is
        // re-initialised with the new theme, then the adapter is notified so the strip redraws.
        if (navigator != null && navigator.getAdapter() != null) {
            CommonNavigatorAdapter adapter = navigator.getAdapter();
            for (MsgPagerTitleView titleView : titleViews) {
                if (titleView != null) {
                    titleView.init(theme);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // Attribute resolution needs an attached activity, so the indicator and icon are not
        // recoloured while the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (lineIndicator != null) {
                // Uses the same theme attribute setupNavigator used for the initial indicator
                // colour.
                lineIndicator.setColors(ThemeUtils.resolveThemeAttr(activity, unscrambleId(-1044727278)).data);
            }
            if (groupIcon != null) {
                new ImageTintSetter(groupIcon, unscrambleId(-1044727276)).applyTheme(theme, themeId);
            }
        }
    }

    /**
     * Ignored while the cancel text is visible, so edit mode keeps the icon hidden. Otherwise the
     * icon is visible only when currentPage is 1 and visible is true; for example, currentPage 0
     * with visible true still gives GONE.
     */
    public void setGroupIconVisible(boolean visible) {
        if (cancelText.getVisibility() != View.VISIBLE) {
            groupIcon.setVisibility(currentPage == 1 && visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing before initViews; changing the page otherwise runs onPageSelected, which
     * updates currentPage and the icon.
     */
    public void selectPage(int pageIndex) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Has no effect until the pager has instantiated page 0.
     */
    public void refreshMessages() {
        if (messageFragment != null) {
            messageFragment.updateAllCounts();
        }
    }

    @Override
    public void setEditing(boolean visible) {
        cancelText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            groupIcon.setVisibility(View.GONE);
        } else if (ImLoginManager.getInstance().isLoggedIn()) {
            groupIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns whatever clearMsgCount gives for the type, or 0 when page 0 has not been created
     * yet.
     */
    public int getUnreadCount(int type) {
        return messageFragment != null ? messageFragment.clearMsgCount(type) : 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_mutil_delete:
                cancelText.setVisibility(View.GONE);
                // Hiding the cancel text also turns off edit mode in the nested conversation
                // fragment; page 1 must already be instantiated for this to work.
                conversationFragment.getConversationFragment().setEditMode(false);
                break;
            case R.id.imageView_group:
                // The click is abandoned when LoginGuard.redirectIfNotLoggedIn returns true, and
                // then when com.vondear.rxtools.Oooo0.OooO0OO(500) returns true.
                if (LoginGuard.redirectIfNotLoggedIn(getActivity()))
                    return;
                if (com.vondear.rxtools.Oooo0.OooO0OO(500))
                    return;
                // With an IM session the groups screen opens at once; otherwise a loading dialog
                // stays up until verifySession reports back.
                if (ImLoginManager.getInstance().isLoggedIn())
                    MyImGroupsActivity.start(getContext());
                else {
                    showLoadingDialog();
                    ImLoginManager.getInstance().verifySession(new ImLoginManager.LoginCallback() {
                        private static int unscrambleId(int scrambled) {
                            int[] bytes = new int[4];
                            for (int index = 0; index < bytes.length; index++) {
                                bytes[index] = (scrambled >> (index * 8)) & 0xff;
                                bytes[index] ^= 0x9aac855b;
                            }
                            return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailed(String msg) {
                            // Both outcomes dismiss the dialog shown before verifySession, and a
                            // failure message is shown as an error toast only if it is not empty.
                            dismissProgressDialog();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastHelper.show(msg, ToastHelper.ToastType.ERROR);
                            }
                        }

                        @Override
                        public void onLoginSuccess() {
                            dismissProgressDialog();
                            // On success the groups screen opens exactly as in the logged-in
                            // branch.
                            MyImGroupsActivity.start(getContext());
                        }
                    });
                }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUnreadMsgEvent(LimitedRange resultException) {
        // Delivered on the main thread. start values 1 and 3 set the first tab's dot from end, and
        // 2 sets the second tab's dot from limit; other values are ignored. For example, start 2
        // with limit 0 hides the second tab's dot, and nothing happens if that tab view was never
        // built.
        switch (resultException.start) {
            case 3:
            case 1:
                MsgPagerTitleView mptv = titleViews[0];
                if (mptv != null) {
                    if (resultException.end == 0)
                        mptv.hidePoint();
                    else
                        mptv.showPoint();
                }
                break;
            case 2:
                mptv = titleViews[1];
                if (mptv != null) {
                    if (resultException.limit == 0)
                        mptv.hidePoint();
                    else
                        mptv.showPoint();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(LoginUser user) {
        // Only updates about the current user are acted on; null users, a null current user and
        // other users are ignored.
        if (user == null || AppState2.currentUser == null || !AppState2.currentUser.isSelf(user))
            return;
        // For example, if the youth check turns true, pageCount becomes 2 and a one-page pager and
        // navigator are each rebuilt; components whose count already matches are left untouched.
        int pageCount = user.checkYouthClosed() ? 2 : 1;
        if (viewPager != null && viewPager.getAdapter() instanceof MsgAndChatAdapter && viewPager.getAdapter().getCount() != pageCount)
            setupPagerAdapter();
        if (navigator != null && navigator.getAdapter() != null && navigator.getAdapter().getCount() != pageCount)
            setupNavigator();
        // Runs either way, because the icon depends on the same check and on the current page.
        updateGroupIconVisibility();
    }

    /**
     * The page count is fixed at construction, so changing it means installing a new adapter, as
     * setupPagerAdapter does.
     */
    public class MsgAndChatAdapter extends FragmentPagerAdapter {

        private int pageCount;

        public MsgAndChatAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        private static int unscrambleId(int scrambled) {
            int[] bytes = new int[4];
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] = (scrambled >> (index * 8)) & 0xff;
                bytes[index] ^= 0x868a8e67;
            }
            return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 produces a conversation fragment.
            if (position == 0)
                return new MessageFragment();
            else
                return ConversationWithNotLoginFragment.newInstance();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                // FragmentPagerAdapter may return a fragment already held by the fragment manager
                // instead of calling getItem, so capturing the result here keeps the outer fields
                // pointing at the live pages.
                messageFragment = (MessageFragment) super.instantiateItem(container, position);
                return messageFragment;
            } else {
                conversationFragment = (ConversationWithNotLoginFragment) super.instantiateItem(container, position);
                return conversationFragment;
            }
        }
    }


}
