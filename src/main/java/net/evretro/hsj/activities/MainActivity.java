package net.evretro.hsj.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.fragments.FocusAndSubFragment;
import net.evretro.hsj.fragments.FoundFragment;
import net.evretro.hsj.fragments.MsgAndChatFragment;
import net.evretro.hsj.fragments.UserCenterFragment;
import net.evretro.hsj.im.ui.ConversationFragment;
import net.evretro.hsj.model.PushData;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.hsj.view.Callback2;
import net.evretro.hsj.view.CustomJPTabBar;
import net.evretro.hsj.view.DrawMenuPopup;
import net.evretro.hsj.view.MakeChoisePopupWindow;

import app.data.model.LimitedRange;
import app.draft.db.DeepLinkHandler;
import app.draft.db.PushManager;
import app.menu.MoreMenuPopup;
import app.session.ImSession;
import app.util3.ShareIntentHelper;

import im.callback.ConversationListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：底部四个标签页（首页、发现、消息、我的）和中间的“+”菜单。
 * “+”菜单在服务维护时是 MoreMenuPopup，字典里有绘画创意时是 MakeChoisePopupWindow，否则是 DrawMenuPopup。
 */
public class MainActivity extends BaseActivity implements ConversationListener, ConversationFragment.EditModeListener {
    public static final int TAB_HOME = 0;
    public static final int TAB_FOUND = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;

    private static final String[] FRAGMENT_TAGS = {"tab_home", "tab_found", "tab_message", "tab_mine"};

    public RelativeLayout rootview;
    public View cantClickView;

    public CustomJPTabBar tabBar;
    public TextView[] tabViews = new TextView[4];
    public TextView[] badgeViews = new TextView[4];
    public View plusButton;
    public final Fragment[] fragments = new Fragment[4];
    public int currentTab = -1;

    public DrawMenuPopup drawMenuPopup;
    public MakeChoisePopupWindow makeChoisePopupWindow;
    public MoreMenuPopup moreMenuPopup;

    /** Unread counts of each tab, kept per source (the LimitedRange's start). */
    public final HashMap<Integer, HashMap<Integer, Integer>> unreadCounts = new HashMap<>();

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        tabBar = findViewById(R.id.main_tab_bar);
        int[] titles = {R.string.main_tab_home, R.string.main_tab_found, R.string.main_tab_message, R.string.main_tab_mine};
        for (int i = 0; i < 4; i++) {
            if (i == 2) {
                tabBar.addView(createPlusButton(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            tabBar.addView(createTab(i, titles[i]), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (cantClickView == null) {
            cantClickView = findViewById(R.id.canClickView);
        }
        cantClickView.setVisibility(View.GONE);
    }

    private View createTab(final int index, int title) {
        RelativeLayout cell = new RelativeLayout(this);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cell.addView(tab, tabParams);
        TextView badge = new TextView(this);
        badge.setTextSize(10);
        badge.setVisibility(View.GONE);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cell.addView(badge, badgeParams);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        tabViews[index] = tab;
        badgeViews[index] = badge;
        return cell;
    }

    private View createPlusButton() {
        TextView plus = new TextView(this);
        plus.setText("+");
        plus.setTextSize(28);
        plus.setGravity(Gravity.CENTER);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMakeMenu();
            }
        });
        plusButton = plus;
        return plus;
    }

    @Override
    protected void bindListener() {
        cantClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenus();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < 4; i++) {
            fragments[i] = manager.findFragmentByTag(FRAGMENT_TAGS[i]);
        }
        selectTab(TAB_HOME);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * What the launcher, push and deep links hand on: a share (action and type) goes to the share
     * receiver, a link intent to its page, a push's route url or push data to the link it carries.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getAction() != null && intent.getType() != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            ShareIntentHelper.launchShareReceiver(this, intent);
            return;
        }
        if (intent.getData() != null && DeepLinkHandler.isLinkIntent(intent)) {
            DeepLinkHandler.openUriSimple(this, intent.getData(), VerifyLinkSource.NONE);
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Object pushExtra = extras.get(PushManager.EXTRA_PUSH_DATA);
        if (pushExtra instanceof PushData) {
            PushData pushData = (PushData) pushExtra;
            if (!TextUtils.isEmpty(pushData.getData())) {
                DeepLinkHandler.openUriString(this, pushData.getData(), "", VerifyLinkSource.NONE);
            }
            return;
        }
        Object routeExtra = extras.get(PushManager.EXTRA_ROUTE_URL);
        if (routeExtra instanceof String && !TextUtils.isEmpty((String) routeExtra)) {
            DeepLinkHandler.openUriSimple(this, Uri.parse((String) routeExtra), VerifyLinkSource.NONE);
        }
    }

    public Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_HOME:
                return FocusAndSubFragment.newInstance();
            case TAB_FOUND:
                return new FoundFragment();
            case TAB_MESSAGE:
                return MsgAndChatFragment.newInstance();
            default:
                return new UserCenterFragment();
        }
    }

    /** Shows the tab; choosing the tab that is shown again refreshes it. */
    public void selectTab(int index) {
        if (index == currentTab) {
            if (fragments[index] instanceof Callback2) {
                ((Callback2) fragments[index]).onFinished();
            }
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
            if (fragments[currentTab] instanceof BaseFragment) {
                ((BaseFragment) fragments[currentTab]).onPageHidden();
            }
        }
        boolean created = false;
        if (fragments[index] == null) {
            fragments[index] = createTabFragment(index);
            transaction.add(R.id.main_container, fragments[index], FRAGMENT_TAGS[index]);
            created = true;
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] != null) {
                tabViews[i].setSelected(i == index);
            }
        }
        if (fragments[index] instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) fragments[index];
            if (created) {
                fragment.onLazyLoad();
            }
            fragment.onPageShown();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Opens the "+" menu that fits: maintenance notice, draw ideas menu, or the plain draw menu. */
    public void showMakeMenu() {
        int width = rootWidth();
        int height = rootHeight();
        Bitmap background = snapshot();
        View anchor = getWindow().getDecorView();
        if (Dictionary.INSTANCE.getMaintainDetail() != null) {
            if (moreMenuPopup == null) {
                moreMenuPopup = new MoreMenuPopup(this);
            }
            moreMenuPopup.showAt(anchor, background, width, height);
            return;
        }
        List<?> ideas = Dictionary.INSTANCE.getDrawIdeaModels();
        if (ideas != null && !ideas.isEmpty()) {
            if (makeChoisePopupWindow == null) {
                makeChoisePopupWindow = new MakeChoisePopupWindow(this);
            }
            makeChoisePopupWindow.showPopup(anchor, background, width, height);
        } else {
            if (drawMenuPopup == null) {
                drawMenuPopup = new DrawMenuPopup(this);
            }
            drawMenuPopup.display(anchor, background, width, height);
        }
    }

    /** While the conversation list is being edited, its own bottom bar takes the place of the tabs. */
    @Override
    public void setEditing(boolean editing) {
        if (tabBar != null) {
            tabBar.setVisibility(editing ? View.GONE : View.VISIBLE);
        }
    }

    public void dismissMenus() {
        if (drawMenuPopup != null && drawMenuPopup.isShowing()) {
            drawMenuPopup.collapse();
        }
        if (makeChoisePopupWindow != null && makeChoisePopupWindow.isShowing()) {
            makeChoisePopupWindow.hideMenuIfShowing();
        }
        if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }
    }

    private boolean isMenuShowing() {
        return (drawMenuPopup != null && drawMenuPopup.isShowing())
                || (makeChoisePopupWindow != null && makeChoisePopupWindow.isShowing())
                || (moreMenuPopup != null && moreMenuPopup.isShowing());
    }

    private int rootWidth() {
        View root = getWindow().getDecorView();
        return root.getWidth() > 0 ? root.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int rootHeight() {
        View root = getWindow().getDecorView();
        return root.getHeight() > 0 ? root.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen as it is, shown behind the menu. */
    private Bitmap snapshot() {
        View root = getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Unread counts of the message tab, by source: notices (start 1 or 3, count in end) and chats (start 2, count in limit). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountChanged(LimitedRange range) {
        HashMap<Integer, Integer> counts = unreadCounts.get(TAB_MESSAGE);
        if (counts == null) {
            counts = new HashMap<>();
            unreadCounts.put(TAB_MESSAGE, counts);
        }
        counts.put(range.start, range.start == 2 ? range.limit : range.end);
        showBadge(TAB_MESSAGE);
    }

    public int getUnreadCount(int tab) {
        HashMap<Integer, Integer> counts = unreadCounts.get(tab);
        int total = 0;
        if (counts != null) {
            for (Integer count : counts.values()) {
                total += count == null ? 0 : count;
            }
        }
        return total;
    }

    private void showBadge(int tab) {
        if (tab < 0 || tab >= badgeViews.length || badgeViews[tab] == null) {
            return;
        }
        int total = getUnreadCount(tab);
        badgeViews[tab].setText(total > 99 ? "99+" : String.valueOf(total));
        badgeViews[tab].setVisibility(total > 0 ? View.VISIBLE : View.GONE);
    }

    /** On logout: the unread counts and the IM conversations of the user are dropped. */
    public void clearAllMessage() {
        for (Integer tab : unreadCounts.keySet()) {
            unreadCounts.get(tab).clear();
            showBadge(tab);
        }
        ImSession.getInstance().release();
    }

    @Override
    public void onBackPressed() {
        if (isMenuShowing()) {
            dismissMenus();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissMenus();
    }
}
