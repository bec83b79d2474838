/*
 * Shows a tabbed page of drawing ideas, one tab per status type, used either to browse ideas or to
 * pick one and hand it back to the caller. setupTabs fills the parallel titles and types lists and
 * binds a MagicIndicator to a ViewPager whose adapter builds one DrawIdeaFragment per type, each
 * calling back into onIdeaClick. Taps branch on the idea's status, and network requests go through
 * the presenter, which reports to onSuccess or onFailure keyed by the param's code. The fragment
 * for type 5 is kept in ideaFragment so that deletes and returns from the create screen can update
 * it. The static currentDetail is handed to the create screen and cleared when the page is
 * destroyed.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.DrawIdeaItemAdapter;
import net.evretro.hsj.callback.CompletionCallback;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.DrawIdeaFragment;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.idea.CheckAllowCommitParam;
import net.evretro.hsj.net.param.idea.IdeaDelParam;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.ThemeSimplePagerTitleView;
import net.evretro.hsj.view.click.DebouncedClickListener;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import org.greenrobot.eventbus.EventBus;

public class DrawIdeaActivity extends BaseActivity implements DrawIdeaItemAdapter.OnDrawIdeaActionListener, ResponseCallback<ResultBase> {
    /**
     * Static, so it is shared by every instance and outlives any one of them. It is passed
     * unchanged to the create screen when the commit check succeeds, and onDestroy resets it to
     * null.
     */
    public static DrawIdeaDetailResult.DrawIdeaDetail currentDetail = null;

    @BindView(R.id.top_back)
    View top_back;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_idea_add)
    AppCompatImageView iv_idea_add;
    @BindView(R.id.iv_search)
    AppCompatImageView iv_search;

    /**
     * Titles and types are parallel lists: index i of titles labels the tab whose fragment is
     * built for types.get(i). The navigator counts titles and the pager counts types, so both
     * lists must keep the same length.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    private IdeaTypeAdapter ideaTypeAdapter;
    private NetContract.Presenter presenter;
    /**
     * Set from the launch intent in initData. When true, a tapped idea is returned to the caller
     * instead of being opened.
     */
    private boolean isPicking;
    /**
     * Holds the fragment for type 5, the only tab that deletes and create results update. It stays
     * null until the pager instantiates that tab, which is why every use checks for null.
     */
    private DrawIdeaFragment ideaFragment;

    @Override
    protected void setActiContentView() {
        // The layout id is produced by xorInt17 from the packed constant.
        setContentView(xorInt17(2013988672));
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * The commit check is posted only after the wallet manager finishes loading, so the request
     * never runs before that completion. The answer arrives in onSuccess or onFailure under code
     * 106011.
     */
    private void checkAllowCommit() {
        new WalletDialogManager(mActivity).loadWalletThen(new CompletionCallback() {
            @Override
            public void onCompleted() {
                CheckAllowCommitParam param = new CheckAllowCommitParam();
                presenter.post(param);
            }
        });
    }

    @Override
    protected void bindListener() {
        // Level 0 or below hides the add button with no listener. Levels 1 and 2 get a dialog
        // instead of the check, and level 3 or above goes straight to checkAllowCommit.
        if (AppState2.currentUser.getLevel() <= 0) {
            iv_idea_add.setVisibility(View.GONE);
        } else {
            iv_idea_add.setVisibility(View.VISIBLE);
            iv_idea_add.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The user is read again at click time, so a level change made after binding
                    // is honoured.
                    LoginUser loginUser = AppState2.currentUser;

                    if (loginUser.getLevel() < 3) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);

                        builder.setCancelable(true);
                        builder.setMessage(xorIntDialog(1277309777));
                        builder.setFirstButton(xorIntDialog(1277311844), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Falls back to the real name when the nickname is null or empty,
                                // so LevelActivity always receives the one that is filled in.
                                String nickname = null;
                                if (loginUser.getNick() == null || loginUser.getNick().isEmpty()) {
                                    nickname = loginUser.getRealName();
                                } else {
                                    nickname = loginUser.getNick();
                                }
                                LevelActivity.start(mActivity, loginUser.getId(), loginUser.getLevel(), nickname, loginUser.getAvatar());
                            }
                        });
                        builder.create().show();
                        // Returning here skips checkAllowCommit for users below level 3, even if
                        // the dialog is dismissed without choosing.
                        return;
                    }

                    checkAllowCommit();
                }
            });
        }

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In picking mode the search is started for result with request 101, and
                // onActivityResult relays that result straight back to this page's own caller.
                if (isPicking) {
                    IdeaSearchActivity.startIdeaSearchForResult(mActivity, isPicking, false, 101);
                } else {
                    IdeaSearchActivity.startIdeaSearch(mActivity, isPicking, false);
                }
            }
        });

        top_back.setOnClickListener(this::onBackClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra defaults to false, so a plain launch browses rather than picks.
            isPicking = getIntent().getBooleanExtra(StringDecrypter.encrypt(""), false);
        }

        if (isPicking) {
            iv_idea_add.setVisibility(View.GONE);
        }

        // setupTabs runs at once and dismisses this dialog as its first step, so the dialog is up
        // only while this method runs.
        showBaseLoadingDialog(false, false, ResourceHelper.getString(xorInt17(2014708890)));

        setupTabs();
    }

    @Override
    protected void initView() {
        // Created here because deleteIdea and checkAllowCommit both post through it. Any click
        // that reaches them before initView has run would find it null.
        this.presenter = new NetPresenter(this);
        // Registered here and unregistered in onDestroy. The pair must stay matched, or EventBus
        // keeps a reference to a destroyed page.
        EventBus.getDefault().register(this);

        int color = ThemeUtils.resolveThemeAttr(this, xorInt17(2013463471)).data;
        iv_idea_add.setColorFilter(color);
        iv_search.setColorFilter(color);
    }

    /**
     * In picking mode the tapped idea goes back to the caller as the result and the page closes.
     * Otherwise the idea's status decides: 1 and 5 only show a toast, 3 offers deletion, 6 offers
     * deletion or editing, and any other status opens the detail page.
     */
    @Override
    public void onIdeaClick(DrawIdea idea) {
        if (isPicking) {
            Intent intent = new Intent();
            intent.putExtra(StringDecrypter.encrypt(""), idea);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            switch (idea.getStatus()) {
                case 1: {
                    ToastHelper.showToast(StringDecrypter.encrypt(""));
                    break;
                }

                case 3: {
                    CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                    builder.setMessage(StringDecrypter.encrypt(""));
                    builder.setThirdButton(xorInt17(2014707902), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteIdea(idea);
                        }
                    });
                    builder.create().show();
                    break;
                }

                case 5: {
                    ToastHelper.showToast(StringDecrypter.encrypt(""));
                    break;
                }

                case 6: {
                    CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                    builder.setMessage(StringDecrypter.encrypt(""));
                    builder.setFirstButton(xorInt17(2014709457), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteIdea(idea);
                        }
                    });
                    builder.setSecondButton(StringDecrypter.encrypt(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh detail is built around the tapped idea, so the edit screen
                            // starts from the list's data and not from a loaded detail.
                            DrawIdeaDetailResult.DrawIdeaDetail detail = new DrawIdeaDetailResult.DrawIdeaDetail();
                            detail.setIdea(idea);

                            CreateDrawIdeaActivity.startEditIdea(mActivity, detail, 102);
                        }
                    });
                    builder.create().show();
                    break;
                }

                default: {
                    DrawIdeaDetailActivity.start(mActivity, idea.getId(), false);
                    break;
                }
            }
        }
    }

    /**
     * Sent as a GET through the presenter. Success comes back to onSuccess under code 106016,
     * carrying the same param, which still holds the idea id.
     */
    private void deleteIdea(DrawIdea idea) {
        IdeaDelParam param = new IdeaDelParam(idea.getId());
        presenter.get(param);
    }

    @Override
    public void onIdeaLongClick(DrawIdea idea) {

    }

    private void setupTabs() {
        // The dialog opened in initData is closed before the tabs are built.
        dismissBaseLoadingDialog();

        // Both lists are cleared first, so running setupTabs again rebuilds three tabs rather than
        // appending three more.
        titles.clear();
        titles.add(StringDecrypter.encrypt(""));
        titles.add(StringDecrypter.encrypt(""));
        titles.add(StringDecrypter.encrypt(""));

        types.clear();
        // The order here fixes the tab order: tab 0 shows type 3, tab 1 shows type 1, and tab 2
        // shows type 5.
        types.add(3);
        types.add(1);
        types.add(5);

        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In wrap-content mode the line under the selected tab spans only its title text,
                // not the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DisplayUtils.dpToPx(1f));
                indicator.setLineHeight(DisplayUtils.dpToPx(2.7f));

                indicator.setColors(ThemeUtils.resolveThemeAttr(DrawIdeaActivity.this, xorInt(760631972)).data);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ThemeSimplePagerTitleView simplePagerTitleView = new ThemeSimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(16);
                // One colour is resolved once and used for both the normal and the selected title,
                // so selection is shown only by the line indicator.
                int colorId = xorInt(760631648);
                simplePagerTitleView.setNormalColor(ThemeUtils.resolveThemeAttr(DrawIdeaActivity.this, colorId).data);
                simplePagerTitleView.setSelectedColor(ThemeUtils.resolveThemeAttr(DrawIdeaActivity.this, colorId).data);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title moves the pager, and the page-change callbacks below
                        // then move the indicator.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        };

        commonNavigator = new CommonNavigator(this);
        // Adjust mode lays the titles out evenly across the indicator's full width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        ideaTypeAdapter = new IdeaTypeAdapter(getSupportFragmentManager());
        viewPager.setAdapter(ideaTypeAdapter);
        // Page selection and scroll-state changes are passed on to the indicator so it tracks
        // swipes as well as title clicks.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        ViewPagerHelper.bind(magicIndicator, viewPager);

        // The page always opens on tab 0, the type 3 list.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        // Code 106011 is the commit check: success opens the create screen with request 100, whose
        // OK result refreshes ideaFragment in onActivityResult. Code 106016 is a delete: the idea
        // is removed from the type 5 list by its id before the toast is shown.
        if (106011 == param.code()) {
            CreateDrawIdeaActivity.startCreateIdea(mActivity, currentDetail, 100);
        } else if (106016 == param.code()) {
            if (param instanceof IdeaDelParam) {
                IdeaDelParam delParam = (IdeaDelParam) param;
                if (ideaFragment != null) {
                    ideaFragment.removeIdeaById(delParam.ideaId);
                }
                ToastHelper.showToastRes(xorInt17(2014709476));
            }
        }
    }

    @Override
    public void onFailure(IParam param, ApiException exp) {
        // Only the commit check and delete codes show the error message. Failures under any other
        // code are silently ignored.
        if (106011 == param.code() || 106016 == param.code()) {
            ToastHelper.showToast(exp.getMessage(), ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. Request 101 passes the search pick through
        // to this page's caller and closes, and request 100 reloads the type 5 list.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (requestCode == 100) {
                if (ideaFragment != null) {
                    ideaFragment.refresh();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Resetting the static prevents a later instance from passing a stale detail to the create
        // screen.
        currentDetail = null;
    }

    /**
     * Launches in browse mode by putting false under the picking extra, which initData reads.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DrawIdeaActivity.class);
        intent.putExtra(StringDecrypter.encrypt(""), false);
        context.startActivity(intent);
    }

    /** Opened from a place that names itself; the page does not read the name. */
    public static void start(Context context, String from) {
        start(context);
    }

    /**
     * Launches in picking mode. The idea chosen in onIdeaClick comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void startForResult(Activity from, int requestCode) {
        Intent intent = new Intent(from, DrawIdeaActivity.class);
        intent.putExtra(StringDecrypter.encrypt(""), true);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Inner rather than static because it reads the activity's types list and writes ideaFragment.
     */
    public class IdeaTypeAdapter extends FragmentPagerAdapter {
        public IdeaTypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment is built for its type and wired to this activity's click
            // listener.
            DrawIdeaFragment drawIdeaFragment = DrawIdeaFragment.newAuditInstance(types.get(position), "", false);
            drawIdeaFragment.setItemListener(DrawIdeaActivity.this);

            if (types.get(position) == 5) {
                ideaFragment = drawIdeaFragment;
            }

            return drawIdeaFragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The FragmentManager may hand back a fragment restored from an earlier instance
            // without calling getItem, so the listener and ideaFragment are set again here to
            // point at this activity.
            DrawIdeaFragment drawIdeaFragment = (DrawIdeaFragment) super.instantiateItem(container, position);
            drawIdeaFragment.setItemListener(DrawIdeaActivity.this);
            if (types.get(position) == 5) {
                ideaFragment = drawIdeaFragment;
            }
            return drawIdeaFragment;
        }

        /**
         * super is not called, so the pager never detaches a page's fragment when it leaves the
         * offscreen range, and ideaFragment keeps pointing at a live view.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }

    // Decodes an obfuscated resource id by XOR-ing each of its bytes with a key.
    private static int xorInt(int value) {
        // The value is split into four bytes with the lowest byte at index 0, and each byte is
        // XORed with the key. Only the key's low byte survives the & 255 masks on reassembly. For
        // example, 0x01020304 with key byte 0x52 gives bytes 0x56, 0x51, 0x50, 0x53 and returns
        // 0x53505156.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;
        int index = 0;

        for (int length = bytes.length; index < length; ++index) {
            bytes[index] ^= 0xd8e4c052;
        }

        return bytes[0] & 255 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    // Decodes an obfuscated resource id by XOR-ing each of its bytes with a key.
    private static int xorInt17(int value) {
        // Same byte-wise XOR as xorInt, but with this key, so only its low byte 0x07 affects the
        // result.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;
        int index = 0;

        for (int length = bytes.length; index < length; ++index) {
            bytes[index] ^= 0x37888507;
        }

        return bytes[0] & 255 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    // Decodes an obfuscated resource id by XOR-ing each of its bytes with a key.
    private static int xorIntDialog(int value) {
        // Same byte-wise XOR as xorInt, but with this key, so only its low byte 0x33 affects the
        // result. It supplies the message and button ids for the level dialog.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;
        int index = 0;

        for (int length = bytes.length; index < length; ++index) {
            bytes[index] ^= 0xd0ef0e33;
        }

        return bytes[0] & 255 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }
}
