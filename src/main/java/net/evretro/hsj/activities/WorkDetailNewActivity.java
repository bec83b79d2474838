/*
 * Shows one or more works in a swipeable pager, one WorkDetailFragment per page, and keeps a
 * shared author header (avatar, nickname, certification badge, follow button) in step with
 * whichever page is current. The work list is taken from AppState2.workList in initData and shared
 * by reference with WorkDetailPagerAdapter. It grows when WorkPage events answer the TextRange
 * requests posted near the end of the list. fragmentsByPosition holds the live fragments by page
 * index; the adapter fills and prunes it, and the activity uses it to pause, resume and forward
 * results. A 1x1 secure overlay window is added on start and page change, and re-added or removed
 * on resume, restart and destroy.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.fans.FansActions;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.evretro.hsj.R;
import net.evretro.hsj.comment.CommentChatInput;
import app.listener2.CommentListener;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.enums.NextStepType;
import app.data.model.Dimensions;
import net.evretro.idea.events.StringListHolder;
import net.evretro.idea.events.TextRange;
import app.data.model.WorkPage;
import net.evretro.hsj.fragments.WorkDetailFragment;
import net.evretro.database.managers.ActivityTracker2;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailNewActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Intent-extra keys read in initData; callers that start this activity must put their values
     * under these same keys.
     */
    public static final String EXTRA_WORK_ID = StringDecrypter.decrypt("");
    public static final String EXTRA_FROM_PAGE = StringDecrypter.decrypt("");
    public static final String EXTRA_PAGE_TITLE = StringDecrypter.decrypt("");
    public static final String EXTRA_ENTRY_TYPE = StringDecrypter.decrypt("");
    public static final String EXTRA_ENTRY_ID = StringDecrypter.decrypt("");
    public static final String EXTRA_READ_ONLY = StringDecrypter.decrypt("");
    /**
     * These two keys are assigned in the static block below, so they are ready before any instance
     * reads them.
     */
    public static final String EXTRA_START_POSITION;
    public static final String EXTRA_LIST_TYPE;

    static {
        // 仅调用解密，结果未使用
        StringDecrypter.decrypt("");
        EXTRA_START_POSITION = StringDecrypter.decrypt("");
        EXTRA_LIST_TYPE = StringDecrypter.decrypt("");
    }

    /**
     * 解码经过异或混淆的整数
     */
    private static int decodeInt(int encoded) {
        // Splits the value into four bytes, XORs each with the key and reassembles them in the
        // same byte order. Only the low byte of the key matters, because every byte is masked with
        // 0xff on reassembly. The results are used here as view, layout, drawable, string and
        // color resource ids.
        int key= (int) 3410614952L;
        int[] byteArray = new int[4];
        byteArray[3] = (encoded >> 24) & 0xff;
        byteArray[2] = (encoded >> 16) & 0xff;
        byteArray[1] = (encoded >> 8) & 0xff;
        byteArray[0] = encoded & 0xff;
        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] ^= key;
        }
        // The byte order is kept: byte 0 is the lowest eight bits both before and after the XOR.
        return byteArray[0] & 0xff | ((byteArray[1] & 0xff) << 8) | ((byteArray[2] & 0xff) << 16) | ((byteArray[3] & 0xff) << 24);
    }
    private MaskImageView avatarView;
    private ViewPager viewPager;
    private FrameLayout overlayLayout;
    private ImageView backView;
    private ImageView shareView;
    private Button focusButton;
    private TextView nickText;
    private MaskImageView certificationView;

    /**
     * Set by hideOverlay; onResume and onRestart read it to choose between removing the overlay
     * window and showing it again.
     */
    private boolean overlayHidden;
    private String fromPage;
    private String pageTitle;
    private String workId;
    public boolean landscape;
    private WorkDetailPagerAdapter pagerAdapter;
    private WindowManager windowManager;
    /**
     * True only until the first onResume, because initData has already called showOverlay on the
     * first start.
     */
    private boolean skipNextResume = true;
    private int entryType = 0, entryId = 0;
    private int startPosition = 0;
    private boolean readOnly = false;
    private int listType = 0;
    /**
     * The adapter holds this same list object, so addWorksToList can append to it and the pager
     * then sees the new entries.
     */
    private  ArrayList<Work> works = new ArrayList<>();
    /**
     * Page index to live fragment. getItem adds entries, destroyItem removes them, and
     * instantiateItem checks here first, so each position has at most one cached fragment.
     */
    private HashMap<Integer, WorkDetailFragment> fragmentsByPosition = new HashMap<>();
    private boolean hasMore = true;
    /**
     * Random per instance (set in initView). It is sent with each TextRange request and compared
     * with the WorkPage cursor, so replies meant for another screen are dropped.
     */
    private String requestId = "";
    private CommentChatInput commentInput;

    private WorkDetailFragment getCurrentFragment() {
        // Goes through the adapter's instantiateItem, so it returns the cached fragment for the
        // current page or has one built.
        return pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    private void refreshWorkUser(Work work) {
        WorkDetailFragment currentFragment = getCurrentFragment();
        // Only updates the header when the given work is the one on the current page; changes to
        // works on off-screen pages are ignored.
        if (currentFragment.getWork() != null && work != null && currentFragment.getWork().getId() == work.getId()) {
            if (work.getUser() != null) {
                BaseUser user = work.getUser();
                updateFollowButton(user, user.getIsFollow());
                boolean z = false;

                // Marks whether the author is the signed-in user. updateFocusButtonVisibility only
                // uses this flag when the current page has no work.
                if (user.getId() == AppState2.currentUser.getId()) {
                    z = true;
                }
                // The follow button's state and visibility are set first, then the avatar, badge
                // and nickname are refreshed.
                updateFocusButtonVisibility(z);
                updateUserHeader();
            }
        }
    }

    private void showOverlay() {
        // Looked up once and kept, so removeOverlay can later detach the window through the same
        // manager.
        if (windowManager == null) {
            windowManager = getWindowManager();
        }
        runOnUiThread(new Runnable() {
            /**
             * 解码经过异或混淆的整数
             */
            private static int decodeInt(int encoded) {
                int key = 0xb89d0af3;
                int[] byteArray = new int[4];
                byteArray[3] = (encoded >> 24) & 0xff;
                byteArray[2] = (encoded >> 16) & 0xff;
                byteArray[1] = (encoded >> 8) & 0xff;
                byteArray[0] = encoded & 0xff;
                for (int i = 0; i < byteArray.length; i++) {
                    byteArray[i] ^= key;
                }
                return byteArray[0] & 0xff | ((byteArray[1] & 0xff) << 8) | ((byteArray[2] & 0xff) << 16) | ((byteArray[3] & 0xff) << 24);
            }
            @Override
            public void run() {
                // The window is built only once; later calls just make the existing view visible
                // again.
                if (overlayLayout == null) {
                    // 添加一个 1x1 的半透明安全窗口
                    overlayLayout = new FrameLayout(WorkDetailNewActivity.this);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    // Starts from the activity window's own attributes, then overrides size,
                    // position, transparency and flags.
                    layoutParams.copyFrom(getWindow().getAttributes());
                    layoutParams.format = PixelFormat.TRANSLUCENT;
                    layoutParams.alpha = 0.1f;
                    layoutParams.width = 1;
                    layoutParams.height = 1;
                    layoutParams.x = 200;
                    layoutParams.y = 200;
                    // Not touchable and not focusable, so input still goes to the activity.
                    // FLAG_SECURE marks this window's content as secure for the platform.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_SECURE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    layoutParams.windowAnimations = 0;
                    // The window lives outside the activity's view tree, so removeOverlay must
                    // detach it before the activity goes away.
                    windowManager.addView(overlayLayout, layoutParams);
                }
                // Runs on every call, so a view that hideOverlay made GONE becomes visible again
                // and overlayHidden is reset.
                overlayLayout.setVisibility(View.VISIBLE);
                overlayHidden = false;
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        hidePermissionAlert();
        setHasRequestStoragePermission(perms, true);
        // Reached through EasyPermissions after onRequestPermissionsResult. The prompt is hidden
        // and the denied list is recorded before the toast is shown.
        ToastHelper.showToast(decodeInt(-675697638));
    }

    public void toggleOrientation() {
        // Asks for the other orientation from the one in landscape. The field is not changed here,
        // so whatever sets it must update it once the rotation happens.
        setRequestedOrientation(this.landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addWorksToList(WorkPage workListResult) {
        // hasMore is taken from every WorkPage event, even one that the checks below then drop.
        hasMore = workListResult.hasMore;
        // A page is appended only when its count matches this screen's listType and it carries a
        // work list.
        if (workListResult.count == listType && workListResult.works != null) {
            // An empty cursor is accepted as is. A non-empty cursor must equal this instance's
            // requestId, so two detail screens on the same list do not take each other's pages.
            if (!TextUtils.isEmpty(workListResult.cursor)) {
                if (workListResult.cursor.equals(this.requestId)) {
                    this.works.addAll(workListResult.works);
                    this.pagerAdapter.notifyDataSetChanged();
                }
            } else {
                this.works.addAll(workListResult.works);
                this.pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void bindListener() {      //实现OnClickListener
        this.shareView.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        this.focusButton.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Adds the overlay window before the pager and its fragments are created.
        showOverlay();
        Intent intent = getIntent();
        if (intent != null) {
            this.workId = intent.getStringExtra(EXTRA_WORK_ID);
            this.works = new ArrayList<>();
            // AppState2.workList hands the list over, and clearing it afterwards keeps a later
            // launch from seeing the same works again.
            this.works.addAll(app.AppState2.workList);
            app.AppState2.workList.clear();
            this.fromPage = intent.getStringExtra(EXTRA_FROM_PAGE);
            this.pageTitle = intent.getStringExtra(EXTRA_PAGE_TITLE);
            this.entryType = intent.getIntExtra(EXTRA_ENTRY_TYPE, 0);
            this.entryId = intent.getIntExtra(EXTRA_ENTRY_ID, 0);
            this.readOnly = intent.getBooleanExtra(EXTRA_READ_ONLY, false);
            this.startPosition = intent.getIntExtra(EXTRA_START_POSITION, 0);
            this.listType = intent.getIntExtra(EXTRA_LIST_TYPE, 0);
        }
        // With exactly one work, its id replaces the id passed in the intent, so both paths give
        // the fragment the same id.
        if (this.works != null && this.works.size() == 1) {
            this.workId = String.valueOf(this.works.get(0).getId());
        }
        if (this.works == null) {
            this.works = new ArrayList<>();
        }
        // Dereferences viewPager, which initView assigns, so initView must have run before this.
        this.pagerAdapter = new WorkDetailPagerAdapter(getSupportFragmentManager(), this.works);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 解码经过异或混淆的整数
             */
            private static int decodeInt(int encoded) {
                int key= (int) 3666494490L;
                int[] byteArray = new int[4];
                byteArray[3] = (encoded >> 24) & 0xff;
                byteArray[2] = (encoded >> 16) & 0xff;
                byteArray[1] = (encoded >> 8) & 0xff;
                byteArray[0] = encoded & 0xff;
                for (int i = 0; i < byteArray.length; i++) {
                    byteArray[i] ^= key;
                }
                return byteArray[0] & 0xff | ((byteArray[1] & 0xff) << 8) | ((byteArray[2] & 0xff) << 16) | ((byteArray[3] & 0xff) << 24);
            }
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each page change shows the overlay window again, even after hideOverlay made it
                // GONE.
                WorkDetailNewActivity.this.showOverlay();
                if (i < WorkDetailNewActivity.this.pagerAdapter.getCount()) {
                    WorkDetailFragment workDetailFragment = WorkDetailNewActivity.this.pagerAdapter.getFragment(i);
                    if (workDetailFragment != null) {
                        WorkDetailNewActivity.this.refreshWorkUser(workDetailFragment.getWork());
                        workDetailFragment.triggerScreenshot();
                    }
                }
                // Prefetch point: with 10 works, selecting index 8 posts a request. It fires only
                // once the current page is the second to last and the last WorkPage said more
                // exist.
                if (i == WorkDetailNewActivity.this.pagerAdapter.getCount() - 2 && WorkDetailNewActivity.this.hasMore) {
                    int id = 0;
                    if (WorkDetailNewActivity.this.pagerAdapter.getFragment(i) != null && WorkDetailNewActivity.this.pagerAdapter.getFragment(i).getWork() != null) {
                        id = WorkDetailNewActivity.this.pagerAdapter.getFragment(i).getWork().getUserId();
                    }
                    // The request carries the list type, entry type, the current work's author id
                    // (0 when unknown) and requestId, which addWorksToList later matches against
                    // the reply's cursor.
                    EventBus.getDefault().post(new TextRange(WorkDetailNewActivity.this.listType, WorkDetailNewActivity.this.entryType, id, WorkDetailNewActivity.this.requestId));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // 1 is ViewPager's dragging state: every cached fragment pauses its media and is
                // marked hidden while the user swipes.
                if (i == 1) {
                    for (Map.Entry<Integer, WorkDetailFragment> entry : WorkDetailNewActivity.this.fragmentsByPosition.entrySet()) {
                        entry.getValue().pauseMedia();
                        entry.getValue().setUserVisible(false);
                    }
                } else if (i == 0) {
                    // On idle (state 0), only the settled page's fragment resumes playback and
                    // becomes visible, and only if it is still cached.
                    int currentItem = WorkDetailNewActivity.this.viewPager.getCurrentItem();
                    if (WorkDetailNewActivity.this.fragmentsByPosition.containsKey(currentItem)) {
                        WorkDetailFragment workDetailFragment = WorkDetailNewActivity.this.fragmentsByPosition.get(currentItem);
                        workDetailFragment.resumePlayerIfNeeded();
                        workDetailFragment.setUserVisible(true);
                    }
                }
            }
        });
        // The page listener is added before the adapter is set and the start page is chosen, so
        // later page changes go through it.
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps two pages on each side of the current one alive, so neighbouring fragments stay in
        // fragmentsByPosition.
        this.viewPager.setOffscreenPageLimit(2);
        // startPosition comes from the intent and must be a valid index into works when the list
        // has more than one entry.
        this.viewPager.setCurrentItem(this.startPosition);
        // getCount is 1 whenever the list has at most one entry, so in that case page 0 is the one
        // marked visible.
        if (this.works.size() <= 1) {
            if (this.pagerAdapter.getCount() == 1) {
                this.pagerAdapter.getFragment(0).setUserVisible(true);
                return;
            }
            return;
        }
        // Marks the start page visible directly, because no scroll-state change has happened yet
        // to do it.
        this.pagerAdapter.getFragment(this.startPosition).setUserVisible(true);
    }

    @Override
    protected void initView() {
        // A new id for each activity instance, created before EventBus registration so it is set
        // before any event arrives.
        this.requestId = UUID.randomUUID().toString();
        EventBus.getDefault().register(this);
        // Resource ids for these views are produced by decodeInt at run time; the others use R ids
        // directly.
        this.viewPager = (ViewPager) findViewById(decodeInt(-677272760));
        this.backView = (ImageView) findViewById(R.id.imageView_back);
        this.shareView = (ImageView) findViewById(R.id.imageView_share);
        this.focusButton = (Button) findViewById(R.id.focus_auther_btn);
        this.avatarView = (MaskImageView) findViewById(decodeInt(-677272731));
        this.certificationView = (MaskImageView) findViewById(decodeInt(-677272729));
        this.nickText = (TextView) findViewById(decodeInt(-677272711));
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        hidePermissionAlert();
        // Prepares the app's folders once storage access is granted, then posts the granted
        // permissions as a StringListHolder event.
        FileHelper.initDirs(this.mActivity);
        EventBus.getDefault().post(new StringListHolder(perms));
        // The denied-permission dialog in onClick uses NextStepType.SHARE.ordinal() as its request
        // code, so a grant after that dialog resumes the share on the current page.
        if (requestCode == NextStepType.SHARE.ordinal()) {
            getCurrentFragment().onOpenClick();
        }
    }

    public void backToMain() {
        int activitySize = ActivityTracker2.getInstance().activities.size();
        // Launches MainActivity when this is the only tracked activity, or one of two whose bottom
        // entry is not MainActivity. With two and MainActivity at the bottom, it just finishes and
        // returns there.
        if (activitySize <= 1 || (activitySize == 2 && !(ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity))) {
            Intent intent = new Intent(this, MainActivity.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
            intent.setFlags(67108864);
            startActivity(intent);
        }
        // Runs in every case, whether or not MainActivity was started.
        finish();
    }

    public void setShareVisible(boolean z) {
        ImageView imageView = this.shareView;
        if (imageView != null) {
            // Passing true hides the share icon (INVISIBLE keeps its space) and false shows it.
            imageView.setVisibility(z ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void hideOverlay() {
        FrameLayout frameLayout = this.overlayLayout;
        if (frameLayout != null) {
            // Only hides the view and sets the flag. The window stays attached until removeOverlay
            // runs, for example on the next onResume or onRestart.
            frameLayout.setVisibility(View.GONE);
            this.overlayHidden = true;
        }
    }

    public void removeOverlay() {
        if (this.overlayLayout != null && this.windowManager != null) {
            // Detaches the window at once and drops the view, so the next showOverlay builds a new
            // one.
            this.windowManager.removeViewImmediate(this.overlayLayout);
            this.overlayLayout = null;
        }
    }

    public void updateFollowButton(BaseUser user, int i) {
        WorkDetailFragment currentFragment = getCurrentFragment();
        // Does nothing unless the given user is the author of the current page's work, so events
        // for other works do not change the button.
        if (currentFragment == null || currentFragment.getWork() == null || currentFragment.getWork().getUser() == null || user == null || currentFragment.getWork().getUser().getId() != user.getId()) {
            return;
        }
        // States 0 and 3 use theme-resolved colors and text built from a resource string. Any
        // other state uses fixed resource colors.
        if (i == 0 || i == 3) {
            this.focusButton.setText(StringDecrypter.decrypt("") + ResourceHelper.getString(decodeInt(-675697515)));
            this.focusButton.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(12.0f), ThemeUtils.resolveThemeAttr(this.mActivity, decodeInt(-676549619)).data));
            this.focusButton.setTextColor(ThemeUtils.resolveThemeAttr(this.mActivity, decodeInt(-676549618)).data);
            return;
        }
        // The corner radius passes 12.0f through o00oO0o.OooO0O0 before the rounded drawable is
        // built.
        this.focusButton.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(12.0f), getResources().getColor(decodeInt(-676419472))));
        this.focusButton.setTextColor(getResources().getColor(decodeInt(-676419471)));
        // Only states 1 and 2 set new text; any other value keeps the button's previous text with
        // the new colors.
        if (i == 1) {
            this.focusButton.setText(StringDecrypter.decrypt(""));
        } else if (i == 2) {
            this.focusButton.setText(StringDecrypter.decrypt(""));
        }
    }

    public void showInput(EditText editText, int i) {
        super.showSoftInput(editText, i);
    }

    public void updateUserHeader() {
        WorkDetailFragment currentFragment = getCurrentFragment();
        if (currentFragment == null || currentFragment.getWork() == null || currentFragment.getWork().getUser() == null) {
            return;
        }
        BaseUser user = currentFragment.getWork().getUser();
        try {
            // The same resource is used as both the placeholder and the error image, and the
            // result is cropped to a circle. A GlideException is only printed, so the avatar may
            // stay unchanged.
            GlideUtil.requestWithContext(this).load(user.getAvatar()).apply(new RequestOptions().fitCenter().placeholder(decodeInt(-677336478)).error(decodeInt(-677336478)).transform(new CircleCropTransformation())).into(this.avatarView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // A positive certification value shows the badge (0 is VISIBLE, 8 is GONE), and the
        // selected look is used only when the value is exactly 1.
        if (user.getCertificationSig() > 0) {
            this.certificationView.setVisibility(0);
            this.certificationView.setSelected(user.getCertificationSig() == 1);
        } else {
            this.certificationView.setVisibility(8);
        }
        this.nickText.setText(user.getNick());

        VipHelper.setVipIconOnText(nickText, user.getVipId());
    }

    public void applyScreenTransfer(boolean z) {
        super.transferScreen(z);
    }

    public void updateWork(Work work, int position) {
        // Replaces the entry only when the position is inside the list. refreshWorkUser below runs
        // in either case.
        if (work != null && position >= 0 && position < this.works.size()) {
            this.works.set(position, work);
        }
        // The header changes only if this work is on the current page; refreshWorkUser checks
        // this.
        refreshWorkUser(work);
    }

    public boolean isPanelShowing() {
        // The panel counts as showing only once it has been created and is VISIBLE.
        return this.commentInput != null && this.commentInput.getVisibility() == View.VISIBLE;
    }

    public void hidePanel() {
        if (this.commentInput != null) {
            this.commentInput.setVisibility(View.GONE);
            this.commentInput.dismiss();
        }
    }

    /**
     * 显示评论输入框
     */
    public void showCommentInput(int workId, int authorId, long replyId, String hint, boolean isCourse,
                                 boolean checkPermission, int workType, CommentListener listener) {
        // Created lazily on the first request and then reused; it is added over the whole content
        // area at full size.
        if (this.commentInput == null) {
            this.commentInput = new CommentChatInput(this, null);
            addContentView(this.commentInput, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.commentInput.setVisibility(View.VISIBLE);
        this.commentInput.setWorkId(workId)
                .setWorkUsreId(authorId)
                .setReplayId(replyId)
                .setIsCourse(isCourse)
                .setIsComment(true)
                .setWorkAction(this.entryType, 0, workType)
                .setAddCommentListener(listener)
                .show(this, checkPermission);
        // The hint is set after show so it applies to the reused input each time.
        this.commentInput.getEditText().setHint(hint);
        this.commentInput.focus(this);
    }

    public void onCommentSubmitting() {
        hideSoftInput();
    }

    public void onCommentDismiss() {
        hidePanel();
    }


    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // The result is passed to every cached fragment, and each one must decide whether the
        // request code is its own.
        for (Map.Entry<Integer, WorkDetailFragment> entry : this.fragmentsByPosition.entrySet()) {
            entry.getValue().onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only asks for portrait; it leaves the screen only from portrait.
        if (this.landscape) {
            toggleOrientation();
        } else {
            backToMain();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.focus_auther_btn:
                // Follow is toggled by the current page's fragment, which owns the work and its
                // author.
                WorkDetailFragment followFragment = getCurrentFragment();
                if (followFragment != null && followFragment.getWork() != null) {
                    followFragment.toggleFollow();
                    return;
                }
                return;
            case R.id.imageView_back:
                backToMain();
                return;
            case R.id.imageView_share:
                // Share goes through the storage permission check first. A grant calls the current
                // fragment's onOpenClick directly.
                PermissionHelper.requestStoragePermissions(this, new PermissionHelper.PermissionCallback() {
                    /**
                     * 解码经过异或混淆的整数
                     */
                    private static int decodeInt(int encoded) {
                        int key = 0x76cbb5cf;
                        int[] byteArray = new int[4];
                        byteArray[3] = (encoded >> 24) & 0xff;
                        byteArray[2] = (encoded >> 16) & 0xff;
                        byteArray[1] = (encoded >> 8) & 0xff;
                        byteArray[0] = encoded & 0xff;
                        for (int i = 0; i < byteArray.length; i++) {
                            byteArray[i] ^= key;
                        }
                        return byteArray[0] & 0xff | ((byteArray[1] & 0xff) << 8) | ((byteArray[2] & 0xff) << 16) | ((byteArray[3] & 0xff) << 24);
                    }
                    @Override
                    public void onGranted() {
                        WorkDetailNewActivity.this.getCurrentFragment().onOpenClick();
                    }

                    @Override
                    public void onDenied(String[] strArr) {
                        // The dialog uses the share step's ordinal as its request code, which
                        // onPermissionsGranted checks to resume the share.
                        DialogUtils.showMicrophonePermissionDialog(WorkDetailNewActivity.this.mActivity, StringDecrypter.decrypt(""), NextStepType.SHARE.ordinal(), null);
                    }
                });
                return;
            case R.id.user_head:
                WorkDetailFragment userFragment = getCurrentFragment();
                if (userFragment == null || userFragment.getWork() == null) {
                    return;
                }
                // Opens the profile of the author of the work on the current page.
                FansActions.openUserCenter(this.mActivity, userFragment.getWork().getUserId());
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay window is detached here because it was added straight to the window manager
        // and does not go away with the activity's views.
        removeOverlay();
        EventBus.getDefault().unregister(this);
        // The list is cleared and the adapter told before both references are dropped.
        ArrayList<Work> arrayList = this.works;
        if (arrayList != null) {
            arrayList.clear();
            this.pagerAdapter.notifyDataSetChanged();
            this.pagerAdapter = null;
            this.viewPager = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusUser(Dimensions dimensions) {
        WorkDetailFragment currentFragment = getCurrentFragment();
        if (currentFragment == null || currentFragment.getWork() == null) {
            return;
        }
        Work work = currentFragment.getWork();
        // The Dimensions event carries the user id in width and the follow state in height. It is
        // ignored unless width matches the current work's author.
        if (work.getUser() == null || dimensions.width != work.getUser().getId()) {
            return;
        }
        // Passes height as the follow state, so its values follow updateFollowButton's cases (0
        // and 3, 1, 2).
        updateFollowButton(work.getUser(), dimensions.height);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // After hideOverlay, coming back to the screen detaches the window, and it is rebuilt only
        // when showOverlay runs again.
        if (this.overlayHidden) {
            removeOverlay();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows initData's showOverlay, so it is skipped. Later resumes either
        // remove a hidden overlay or show it again.
        if (this.skipNextResume) {
            this.skipNextResume = false;
        } else if (this.overlayHidden) {
            removeOverlay();
        } else {
            showOverlay();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public void updateFocusButtonVisibility(boolean z) {
        WorkDetailFragment currentFragment = getCurrentFragment();
        // With no work on the current page, the flag decides: true (the viewer is the author)
        // hides the button.
        if (currentFragment == null || currentFragment.getWork() == null) {
            this.focusButton.setVisibility(z ? View.GONE : View.VISIBLE);
        } else {
            // With a work present, the flag is ignored and the button shows only when the work's
            // author id differs from the signed-in user's id.
            this.focusButton.setVisibility(currentFragment.getWork().getUserId() != AppState2.currentUser.getId() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setActiContentView() {
        // The layout id also comes from decodeInt, like several view ids in initView.
        setContentView(decodeInt(-677074913));
    }

    public class WorkDetailPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * 解码经过异或混淆的整数
         */
        private static int decodeInt(int encoded) {
            int key= (int) 3448859092L;
            int[] byteArray = new int[4];
            byteArray[3] = (encoded >> 24) & 0xff;
            byteArray[2] = (encoded >> 16) & 0xff;
            byteArray[1] = (encoded >> 8) & 0xff;
            byteArray[0] = encoded & 0xff;
            for (int i = 0; i < byteArray.length; i++) {
                byteArray[i] ^= key;
            }
            return byteArray[0] & 0xff | ((byteArray[1] & 0xff) << 8) | ((byteArray[2] & 0xff) << 16) | ((byteArray[3] & 0xff) << 24);
        }

        /**
         * The same list object the activity holds, so entries appended there change getCount after
         * notifyDataSetChanged.
         */
        private List<Work> works;

        public  WorkDetailPagerAdapter(FragmentManager fragmentManager, List<Work> list) {
            super(fragmentManager);
            this.works = list;
        }

        public WorkDetailFragment getFragment(int i) {
            // Uses the activity's viewPager as the container, so it must not be called after
            // onDestroy sets viewPager to null.
            return (WorkDetailFragment) instantiateItem(WorkDetailNewActivity.this.viewPager, i);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
            super.destroyItem(viewGroup, i, obj);
            // Drops the cached fragment when its page is destroyed, so instantiateItem builds a
            // fresh one through getItem next time.
            if (WorkDetailNewActivity.this.fragmentsByPosition.containsKey(i)) {
                WorkDetailNewActivity.this.fragmentsByPosition.remove(Integer.valueOf(i));
            }
        }

        @Override
        public int getCount() {
            List<Work> list = this.works;
            // An empty or one-item list still gives one page, so a work opened by id alone (empty
            // list) can be shown.
            if (list == null || list.size() <= 1) {
                return 1;
            }
            return this.works.size();
        }

        @Override
        public Fragment getItem(int i) {
            WorkDetailFragment newInstance;
            List<Work> list = this.works;
            // With no works, the fragment gets a null work and the workId from the intent, and
            // must load the work itself.
            if (list == null || list.size() <= 0) {
                newInstance = WorkDetailFragment.newInstance(WorkDetailNewActivity.this.pageTitle, null, WorkDetailNewActivity.this.workId, WorkDetailNewActivity.this.fromPage, WorkDetailNewActivity.this.entryType, WorkDetailNewActivity.this.entryId, WorkDetailNewActivity.this.readOnly, false, 0, 0);
                newInstance.setActivity(WorkDetailNewActivity.this);
                WorkDetailNewActivity.this.fragmentsByPosition.put(Integer.valueOf(i), newInstance);
            } else {
                // Each fragment gets its work and that work's id as a string, with the same page
                // title, source, entry values and read-only flag as the screen.
                Work work = this.works.get(i);
                newInstance = WorkDetailFragment.newInstance(WorkDetailNewActivity.this.pageTitle, work, String.valueOf(work.getId()), WorkDetailNewActivity.this.fromPage, WorkDetailNewActivity.this.entryType, WorkDetailNewActivity.this.entryId, WorkDetailNewActivity.this.readOnly, false, 0, 0);
                newInstance.setActivity(WorkDetailNewActivity.this);
                WorkDetailNewActivity.this.fragmentsByPosition.put(Integer.valueOf(i), newInstance);
            }
            return newInstance;
        }

        @Override
        public @NonNull Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
            // The cache is checked before the superclass, so callers get the same fragment object
            // that getItem stored for this position.
            if (WorkDetailNewActivity.this.fragmentsByPosition.containsKey(i)) {
                return WorkDetailNewActivity.this.fragmentsByPosition.get(Integer.valueOf(i));
            }
            // Falls back to FragmentStatePagerAdapter, which calls getItem when it has no fragment
            // for this position.
            return (WorkDetailFragment) super.instantiateItem(viewGroup, i);
        }
    }
}
