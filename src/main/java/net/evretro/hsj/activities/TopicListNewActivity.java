/*
 * Shows topics in one or two pager tabs and, when opened through startForResult, acts as a topic
 * picker that returns the chosen topics with setResult. Mode 0 has a single tab, and its action
 * button starts TopicCreateActivity after login, level and wallet checks. Any other mode adds a
 * second tab, and its action button calls submitSelection. Both fragments report picks through
 * onTopicSelected, which updates the shared selection in selectedTopicMap and selectedIds and then
 * refreshes the fragments. initData uses the navigator and action view that initView creates, so
 * initView has to run first. EventBus picks delivered to onSelectTag can end the picker at once.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.callback.CompletionCallback;
import net.evretro.hsj.callback.TopicSelectListener;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.TopicHolder;
import app.collect.LoginGuard;
import net.evretro.hsj.fragments.TopicListAllFragment;
import net.evretro.hsj.fragments.TopicListSubscribedFragment;
import net.evretro.hsj.net.bean.TopicBean;
import app.util3.JsonUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.MsgPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicListNewActivity extends BaseActivity implements View.OnClickListener, TopicSelectListener {
    /**
     * Request codes for TopicCreateActivity; onActivityResult compares the returned code against
     * these two values to pick how a newly created topic is handled.
     */
    public static int REQUEST_CREATE_ALL = 101;
    public static int REQUEST_CREATE_SUBSCRIBED = 100;
    /**
     * Intent extra keys: start and startForResult write them, initData reads them back, and a
     * mismatch would leave mode, initialPage or the preselected list at their defaults.
     */
    public static final String EXTRA_TOPIC_TYPE = StringDecrypter.decrypt("");
    public static final String EXTRA_SELECTED_LIST = StringDecrypter.decrypt("");
    public static final String EXTRA_FROM_SELECT = StringDecrypter.decrypt("");
    private ImageView backButton;
    private MagicIndicator magicIndicator;
    private TextView actionView;
    private ViewPager viewPager;
    private TopicListAdapter topicAdapter;
    private CommonNavigator commonNavigator;
    private TopicListSubscribedFragment subscribedFragment;
    private TopicListAllFragment allFragment;
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Rebuilt from selectedTopicMap just before a result is returned; this list is what goes back
     * in the result intent.
     */
    private ArrayList<TopicBean.DataBean> selectedTopics = new ArrayList<>();
    /**
     * Topic id to topic, so one id is held at most once; its size is what submitSelection checks
     * against the limits.
     */
    private HashMap<Integer, TopicBean.DataBean> selectedTopicMap = new HashMap<>();
    /**
     * Ids in the order they were picked. Unlike the map, this list keeps a second entry if the
     * same id is selected twice, and a deselect removes only the first match.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    /**
     * Topic list parsed from preferences; submitSelection uses it only to test whether any picked
     * id appears in it. It stays null when the stored string is empty.
     */
    private TopicBean cachedTopicBean = null;
    /**
     * Read from EXTRA_TOPIC_TYPE with default 0; it selects the tab count, the action button's
     * role and whether onSelectTag reacts.
     */
    private int mode;
    /**
     * startForResult stores 1 here, so the picker opens on the second tab; start never sets the
     * extra, which leaves it at 0.
     */
    private int initialPage = 0;
    private WalletDialogManager topicLoader = new WalletDialogManager(mActivity);

    // Decodes an obfuscated resource id by XOR-ing each of its bytes.
    private static int unscrambleInt(int encrypted) {
        int[] bytes = new int[4];

        bytes[3] = (encrypted >> 24) & 0xFF;
        bytes[2] = (encrypted >> 16) & 0xFF;
        bytes[1] = (encrypted >> 8) & 0xFF;
        bytes[0] = encrypted & 0xFF;

        // Each XOR result is masked back to 8 bits, so only the key's lowest byte affects the
        // output, and all four bytes are XORed with that same byte.
        int xorKey = 0xe4e3f3ba;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ xorKey;
        }

        // The bytes are put back in their original positions, so calling the function on its own
        // output returns the input.
        return ((bytes[3] & 0xFF) << 24) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[1] & 0xFF) << 8) |
                (bytes[0] & 0xFF);
    }

    /**
     * Opens the browsing flow. No EXTRA_FROM_SELECT is written, so the activity starts on the
     * first tab.
     */
    public static void start(Context c, int topicType) {
        Intent i = new Intent(c, TopicListNewActivity.class);
        i.putExtra(EXTRA_TOPIC_TYPE, topicType);
        c.startActivity(i);
    }

    /**
     * Opens the picker flow and marks it with EXTRA_FROM_SELECT = 1. A null or empty list is not
     * attached, and initData then starts with an empty selection.
     */
    public static void startForResult(Activity c, int topicType, ArrayList<TopicBean.DataBean> topicBeans, int requestCode) {
        Intent i = new Intent(c, TopicListNewActivity.class);
        i.putExtra(EXTRA_TOPIC_TYPE, topicType);
        i.putExtra(EXTRA_FROM_SELECT, 1);
        if (topicBeans != null && topicBeans.size() > 0) {
            i.putExtra(EXTRA_SELECTED_LIST, topicBeans);
        }
        c.startActivityForResult(i, requestCode);
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.iv_back);
        magicIndicator = findViewById(unscrambleInt(-978075803));
        actionView = findViewById(unscrambleInt(-978079263));
        viewPager = findViewById(unscrambleInt(-978078019));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // In adjust mode the tab titles share the indicator's width evenly instead of scrolling.
        commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so the titles follow page scrolls and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void bindListener() {
        backButton.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null or empty stored string skips parsing, which leaves cachedTopicBean null and makes
        // every selection use the lower limit in submitSelection.
        String topicConfig = AppPreferences.getStringValueF();
        if (!TextUtils.isEmpty(topicConfig)) {
            cachedTopicBean = JsonUtils.parseJson(TopicBean.class, topicConfig);
        }

        if (getIntent() != null) {
            mode = getIntent().getIntExtra(EXTRA_TOPIC_TYPE, 0);
            initialPage = getIntent().getIntExtra(EXTRA_FROM_SELECT, 0);
            ArrayList<TopicBean.DataBean> list = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_LIST);
            // Clears all three selection holders before seeding them from the preselected list.
            // Null entries are skipped, and a repeated id is kept once in the map but twice in
            // selectedIds.
            selectedTopics.clear();
            selectedTopicMap.clear();
            selectedIds.clear();
            if (list != null && list.size() > 0) {
                for (TopicBean.DataBean dataBean : list) {
                    if (dataBean != null) {
                        selectedTopicMap.put(dataBean.getId(), dataBean);
                        selectedIds.add(dataBean.getId());
                    }
                }
            }
        }
        // The first title is always added; mode 0 stops here with one tab. The adapter's getCount
        // reads this list, so it must be complete before the adapter is set.
        tabTitles.add(ResourceHelper.getString(unscrambleInt(-978603344)));
        // The button text matches the branch onClick takes: mode 0 starts topic creation, and any
        // other mode submits the selection.
        if (mode == 0) {
            actionView.setText(ResourceHelper.getString(unscrambleInt(-978600627)));
        } else {
            actionView.setText(ResourceHelper.getString(unscrambleInt(-978601786)));
            tabTitles.add(ResourceHelper.getString(unscrambleInt(-978603343)));
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            private static int unscrambleInt(int encrypted) {
                int[] bytes = new int[4];

                bytes[3] = (encrypted >> 24) & 0xFF;
                bytes[2] = (encrypted >> 16) & 0xFF;
                bytes[1] = (encrypted >> 8) & 0xFF;
                bytes[0] = encrypted & 0xFF;

                int xorKey = 0x654d0d87;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = bytes[i] ^ xorKey;
                }

                return ((bytes[3] & 0xFF) << 24) |
                        ((bytes[2] & 0xFF) << 16) |
                        ((bytes[1] & 0xFF) << 8) |
                        (bytes[0] & 0xFF);
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the titles.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The inflated layout's root must be a MsgPagerTitleView, or this cast throws.
                MsgPagerTitleView simplePagerTitleView = (MsgPagerTitleView) LayoutInflater.from(context).inflate(unscrambleInt(-125074015), null);
                simplePagerTitleView.init(getTheme());
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title jumps the pager to that title's index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });

        // The pager gets its adapter only after tabTitles is filled, since both adapters take
        // their page count from that list.
        topicAdapter = new TopicListAdapter(getSupportFragmentManager());
        viewPager.setAdapter(topicAdapter);
        // In mode 0 there is only one page, so a requested page of 1 cannot be shown and the pager
        // stays on page 0.
        if (initialPage != 0) {
            viewPager.setCurrentItem(initialPage);
        }
        // Only in mode 1 does a successful face check turn on selection in whichever fragments
        // already exist. A failure leaves both fragments as they were created.
        if (mode == 1) {
            topicLoader.checkFaceStatus(new WalletDialogManager.FaceCheckCallback() {

                @Override
                public void onSuccess() {
                    if (allFragment != null) {
                        allFragment.setSelectable(true);
                    }
                    if (subscribedFragment != null) {
                        subscribedFragment.setSelectable(true);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        }
    }

    @Override
    protected void setActiContentView() {
        // Registering here pairs with the unregister in onDestroy; onSelectTag receives events
        // only while registered.
        EventBus.getDefault().register(this);
        setContentView((unscrambleInt(-977880557)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == unscrambleInt(-978079263)) {
            if (mode == 0) {
                // When the guard returns true it has already handled the user who is not logged
                // in, so nothing else happens.
                if (LoginGuard.redirectIfNotLoggedIn(this)) {
                    return;
                }
                // Users below level 1 get a dialog, and its second button opens the user web page;
                // creation does not start.
                if (AppState2.currentUser.getLevel() < 1) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                    builder.setTitle(unscrambleInt(-978600359));
                    builder.setMessage(unscrambleInt(-978600193));
                    builder.setFirstButton(unscrambleInt(-978600040), null);
                    builder.setSecondButton(unscrambleInt(-978601955), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipDialogUtils.openUserWebPage(mActivity);
                        }
                    });
                    builder.create().show();
                    return;
                }
                // The creation screen opens only once the wallet load reports completion, so a
                // load that never completes never opens it.
                topicLoader.loadWalletThen(new CompletionCallback() {
                    @Override
                    public void onCompleted() {
                        Intent intent = new Intent(TopicListNewActivity.this, TopicCreateActivity.class);
                        if (mode == 0) {
                            startActivityForResult(intent, TopicListNewActivity.REQUEST_CREATE_SUBSCRIBED);
                        } else if (mode == 1) {
                            startActivityForResult(intent, TopicListNewActivity.REQUEST_CREATE_ALL);
                        }
                    }
                });
            } else {
                submitSelection();
            }
        }
    }

    /**
     * Builds a new list in HashMap iteration order, which need not match the order topics were
     * picked.
     */
    public ArrayList<TopicBean.DataBean> getSelectedTopics() {
        ArrayList<TopicBean.DataBean> bean = new ArrayList<>();
        for (TopicBean.DataBean data : selectedTopicMap.values()) {
            bean.add(data);
        }
        return bean;
    }

    /**
     * An empty selection only shows a warning. Otherwise the limit is 10 topics when any picked id
     * appears in the cached list and 9 when none does. For example, 10 picks including one cached
     * id pass, while 10 picks with no cached id are rejected.
     */
    public void submitSelection() {
        if (selectedTopicMap.size() == 0) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
            return;
        }
        selectedTopics.clear();
        selectedTopics.addAll(getSelectedTopics());
        boolean isOfficialTopic = false;
        if (cachedTopicBean != null) {
            for (TopicBean.DataBean bean : selectedTopics) {
                // The flag is reset for each picked topic, and the outer break keeps it true once
                // one topic matches.
                isOfficialTopic = false;
                for (TopicBean.DataBean b : cachedTopicBean.getData()) {
                    if (b.getId() == bean.getId()) {
                        isOfficialTopic = true;
                        break;
                    }
                }
                if (isOfficialTopic) {
                    break;
                }
            }
        }

        if (isOfficialTopic) {
            if (selectedTopicMap.size() > 10) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                return;
            }
        } else {
            if (selectedTopicMap.size() > 9) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                return;
            }
        }
        Intent intent = new Intent();
        // The result carries the rebuilt selectedTopics list and then finishes the activity.
        intent.putExtra(StringDecrypter.decrypt(""), selectedTopics);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the live list, so fragments reading it always see the current picks.
     */
    public ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A topic created from mode 0 broadcasts a new, empty DataBean. A topic created from
            // mode 1 is read from the result intent and added as selected, with type 3 refreshing
            // only the subscribed fragment.
            if (requestCode == REQUEST_CREATE_SUBSCRIBED) {
                EventBus.getDefault().post(new app.data.model.TopicHolder(new TopicBean.DataBean()));
            } else if (requestCode == REQUEST_CREATE_ALL) {
                onTopicSelected((TopicBean.DataBean) data.getParcelableExtra(StringDecrypter.decrypt("")), 3, true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTag(final TopicHolder topicHolder) {
        // Only mode 1 reacts, and an event without a topic is ignored.
        if (mode == 1) {
            if (topicHolder.topic == null) {
                return;
            }

            // An enabled event adds the topic to the current picks and goes through the normal
            // limits in submitSelection. Otherwise the result holds this one topic alone and skips
            // the limits.
            if (topicHolder.enabled) {
                onTopicSelected(topicHolder.topic, 2, true);
                submitSelection();
            } else {
                selectedTopics.clear();
                selectedTopics.add(topicHolder.topic);
                Intent intent = new Intent();
                intent.putExtra(StringDecrypter.decrypt(""), selectedTopics);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onTopicSelected(TopicBean.DataBean topicBean, int type, boolean selected) {

        // A null topic leaves the selection unchanged, but the refresh below still runs.
        if (topicBean != null) {
            if (!selected) {
                selectedTopicMap.remove(topicBean.getId());
                int acc = -1;
                for (int ac = 0; ac < selectedIds.size(); ac++) {
                    if (selectedIds.get(ac) == topicBean.getId()) {
                        acc = ac;
                        break;
                    }
                }
                if (acc >= 0 && acc < selectedIds.size()) {
                    // acc is an int, so this removes the element at that index, not by value.
                    selectedIds.remove(acc);
                }
            } else {
                selectedTopicMap.put(topicBean.getId(), topicBean);
                selectedIds.add(topicBean.getId());
            }
        }
        // type decides the refresh: 0 and 3 refresh the subscribed fragment, 1 refreshes the all
        // fragment, 2 refreshes both, and any other value refreshes none.
        if (type == 0) {
            if (subscribedFragment != null) {
                subscribedFragment.refreshAdapter();
            }
        } else if (type == 1) {
            if (allFragment != null) {
                allFragment.refreshAdapter();
            }
        } else if (type == 2) {
            if (subscribedFragment != null) {
                subscribedFragment.refreshAdapter();
            }
            if (allFragment != null) {
                allFragment.refreshAdapter();
            }
        } else if (type == 3) {
            if (subscribedFragment != null) {
                subscribedFragment.refreshAdapter();
            }
        }
    }

    /**
     * Position 0 is always the all-topics fragment and every other position is the subscribed
     * fragment. The instances are kept in the activity's fields so that selection changes and the
     * face check can reach them.
     */
    public class TopicListAdapter extends FragmentPagerAdapter {
        public TopicListAdapter(FragmentManager fm) {
            super(fm);
        }

        private static int unscrambleInt(int encrypted) {
            int[] bytes = new int[4];

            bytes[3] = (encrypted >> 24) & 0xFF;
            bytes[2] = (encrypted >> 16) & 0xFF;
            bytes[1] = (encrypted >> 8) & 0xFF;
            bytes[0] = encrypted & 0xFF;

            int xorKey = 0xec8639c5;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = bytes[i] ^ xorKey;
            }

            return ((bytes[3] & 0xFF) << 24) |
                    ((bytes[2] & 0xFF) << 16) |
                    ((bytes[1] & 0xFF) << 8) |
                    (bytes[0] & 0xFF);
        }
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // getItem is called only when no fragment exists yet; the listener and activity
                // set here let the fragment report picks back.
                allFragment = TopicListAllFragment.newInstance(mode);
                allFragment.setActivity(TopicListNewActivity.this);
                allFragment.setListener(TopicListNewActivity.this);
                return allFragment;
            } else {
                subscribedFragment = TopicListSubscribedFragment.newInstance(mode);
                subscribedFragment.setListener(TopicListNewActivity.this);
                return subscribedFragment;
            }
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                // The base method can return a fragment the FragmentManager already holds without
                // calling getItem, so the fields are reassigned here to track the fragment that is
                // actually attached.
                allFragment = (TopicListAllFragment) super.instantiateItem(container, position);
                return allFragment;
            } else {
                subscribedFragment = (TopicListSubscribedFragment) super.instantiateItem(container, position);
                return subscribedFragment;
            }
        }
    }

}
