/*
 * Hosts the draft box as a ViewPager with a local page and, only when openType is 0, a cloud page;
 * any other openType hides the cloud tab and the option bar, so the activity serves as a picker
 * for its caller. Every static launcher packs the same five extras through buildIntent and starts
 * for a result, with REQUEST_DRAFT unless the caller gives its own code. initData unpacks the
 * extras and hands them to LocalDraftFragment. The fragment fields are set in instantiateItem, so
 * they stay null until the pager creates the pages, and every use checks for null first. One
 * selection bar with a select-all box serves both pages; showing and hiding it, page switches and
 * back presses keep it in step with the fragments' edit modes.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fragments.CloudDraftFragment;
import net.evretro.hsj.fragments.LocalDraftFragment;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.paint.DRAFT_OPT_TYPE;

import app.util3.AppPreferences;

/**
 * 草稿箱：本地草稿和云端草稿两页。openType 为 0 时是浏览和管理；其余是为别的页面选草稿
 * （1 发送到聊天，2 云端，3 导出，4 云盘文件夹，5 网页，6 回放，7 课程），选中的结果由 LocalDraftFragment 交回。
 */
public class DraftActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_OPEN_TYPE = "draft_open_type";
    public static final String EXTRA_SELECT_COUNT = "draft_select_count";
    public static final String EXTRA_SOURCE_TYPE = "draft_source_type";
    public static final String EXTRA_COURSE_MODE = "draft_course_mode";
    public static final String EXTRA_COURSE = "draft_course";
    /** The request code of a pick whose caller names none: what ChatActivity, CreateDrawIdeaActivity and WebViewActivity read. */
    public static final int REQUEST_DRAFT = 500;

    /** Order of the drafts, kept by its ordinal in the preferences that LocalDraftFragment reads. */
    public enum DRAFT_SORT_TYPE {
        TIME,
        NAME,
        NONE
    }

    /**
     * 0 means browse and manage with both pages; any other value limits the pager to the local
     * page. It is read once in initData.
     */
    public int openType;
    public View optionView;
    public View selectionBar;
    public CheckBox selectAllBox;
    public TextView localTab;
    public TextView cloudTab;
    public ViewPager viewPager;
    /**
     * Set by the adapter's instantiateItem, which also catches a fragment restored by the
     * FragmentManager; null until the pager builds page 0.
     */
    public LocalDraftFragment localDraftFragment;
    public CloudDraftFragment cloudDraftFragment;
    /**
     * True only while setSelectAllChecked changes the box from code, so the change listener does
     * not push a select-all or select-none back into a fragment.
     */
    private boolean ignoreCheckChange;

    public static void start(Activity activity) {
        start(activity, 0);
    }

    /**
     * Starts for a result even for plain browsing, always with REQUEST_DRAFT; select count, source
     * type, course mode and course fall back to 0, 0, false and null.
     */
    public static void start(Activity activity, int openType) {
        activity.startActivityForResult(buildIntent(activity, openType, 0, 0, false, null), REQUEST_DRAFT);
    }

    public static void launch(Activity activity, int openType) {
        start(activity, openType);
    }

    public static void startForResult(Activity activity, int openType, int selectCount) {
        activity.startActivityForResult(buildIntent(activity, openType, selectCount, 0, false, null), REQUEST_DRAFT);
    }

    /**
     * Besides launchDraft, this is the only launcher that lets the caller choose the request code;
     * its parameters put requestCode before selectCount, unlike the three-argument overload.
     */
    public static void startForResult(Activity activity, int openType, int requestCode, int selectCount, int sourceType) {
        activity.startActivityForResult(buildIntent(activity, openType, selectCount, sourceType, false, null), requestCode);
    }

    public static void launchDraft(Activity activity, int openType, int requestCode, boolean courseMode, CourseModelParcelable course) {
        activity.startActivityForResult(buildIntent(activity, openType, 0, 0, courseMode, course), requestCode);
    }

    /**
     * Every extra is written, defaults included, so initData reads the same keys whichever
     * launcher was used; a null course is stored as a null parcelable.
     */
    private static Intent buildIntent(Activity activity, int openType, int selectCount, int sourceType, boolean courseMode, CourseModelParcelable course) {
        Intent intent = new Intent(activity, DraftActivity.class);
        intent.putExtra(EXTRA_OPEN_TYPE, openType);
        intent.putExtra(EXTRA_SELECT_COUNT, selectCount);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        intent.putExtra(EXTRA_COURSE_MODE, courseMode);
        intent.putExtra(EXTRA_COURSE, course);
        return intent;
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_draft);
    }

    @Override
    protected void initView() {
        optionView = findViewById(R.id.draft_option_view);
        selectionBar = findViewById(R.id.draft_selection_bar);
        selectAllBox = findViewById(R.id.draft_select_all);
        localTab = findViewById(R.id.draft_tab_local);
        cloudTab = findViewById(R.id.draft_tab_cloud);
        viewPager = findViewById(R.id.draft_view_pager);
        // Hidden at start; showSelectionBar makes it visible when management begins.
        selectionBar.setVisibility(View.GONE);
    }

    @Override
    protected void bindListener() {
        findViewById(R.id.draft_back).setOnClickListener(this);
        findViewById(R.id.draft_sort_time).setOnClickListener(this);
        findViewById(R.id.draft_sort_name).setOnClickListener(this);
        findViewById(R.id.draft_new_folder).setOnClickListener(this);
        findViewById(R.id.draft_manage).setOnClickListener(this);
        findViewById(R.id.draft_cancel_select).setOnClickListener(this);
        localTab.setOnClickListener(this);
        cloudTab.setOnClickListener(this);
        // The box acts on whichever page is showing; the local branch is taken whenever the cloud
        // page is not current or not yet created.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ignoreCheckChange) {
                    return;
                }
                if (isCloudPage()) {
                    cloudDraftFragment.setAllSelected(isChecked);
                } else if (localDraftFragment != null) {
                    localDraftFragment.setAllSelected(isChecked);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The fallbacks match the launcher defaults, so an intent without extras opens in browse
        // mode with both pages.
        openType = intent.getIntExtra(EXTRA_OPEN_TYPE, 0);
        final int selectCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 0);
        final int sourceType = intent.getIntExtra(EXTRA_SOURCE_TYPE, 0);
        final boolean courseMode = intent.getBooleanExtra(EXTRA_COURSE_MODE, false);
        final CourseModelParcelable course = intent.getParcelableExtra(EXTRA_COURSE);
        // The cloud page and the option bar exist only in browse mode.
        final boolean withCloud = openType == 0;
        cloudTab.setVisibility(withCloud ? View.VISIBLE : View.GONE);
        optionView.setVisibility(withCloud ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // With a single page, position 1 never exists, so isCloudPage stays false and
                // every action goes to the local page.
                return withCloud ? 2 : 1;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    // Only page 0 receives the picker settings; the cloud page is created without
                    // arguments.
                    return LocalDraftFragment.newInstance(openType, selectCount, sourceType, courseMode, course);
                }
                return CloudDraftFragment.newInstance();
            }

            @Override
            public Object instantiateItem(android.view.ViewGroup container, int position) {
                // When the FragmentManager already holds a fragment for this position, as after
                // the activity is recreated, super returns that one instead of calling getItem, so
                // capturing the fields here keeps them pointing at the live instances.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    localDraftFragment = (LocalDraftFragment) item;
                } else {
                    cloudDraftFragment = (CloudDraftFragment) item;
                }
                return item;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving a page while its selection is open ends that page's mode: moving to
                // position 1 closes the local selection, and moving to 0 closes the cloud edit
                // mode.
                if (selectionBar.getVisibility() == View.VISIBLE) {
                    if (position == 1 && localDraftFragment != null) {
                        localDraftFragment.exitSelectionMode();
                    } else if (position == 0 && cloudDraftFragment != null) {
                        cloudDraftFragment.exitEditMode();
                    }
                }
                // The bar is reset on every page change, even when no selection was open.
                resetEditState();
                updateTabs(position);
            }
        });
        // Page 0 is current once the adapter is set, so the local tab starts highlighted.
        updateTabs(0);
    }

    private void updateTabs(int position) {
        localTab.setSelected(position == 0);
        cloudTab.setSelected(position == 1);
    }

    /**
     * True only when the pager exists, position 1 is showing and the cloud fragment has been
     * created; with a single page it is always false.
     */
    public boolean isCloudPage() {
        return viewPager != null && viewPager.getCurrentItem() == 1 && cloudDraftFragment != null;
    }

    public void showSelectionBar() {
        selectionBar.setVisibility(View.VISIBLE);
        // Starts with select-all unchecked through the guarded setter, so showing the bar does not
        // change any fragment's selection.
        setSelectAllChecked(false);
    }

    public void hideSelectionBar() {
        selectionBar.setVisibility(View.GONE);
        setSelectAllChecked(false);
        // The option bar comes back only in browse mode; in picker modes it stays hidden, as
        // initData left it.
        if (openType == 0) {
            optionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors the fragment's own selection state into the box without the listener sending it back
     * to the fragment.
     */
    public void updateSelectAll(boolean allSelected) {
        setSelectAllChecked(allSelected);
    }

    /** Shows the select-all state without selecting anything again. */
    public void setSelectAllChecked(boolean checked) {
        // The flag must be set before setChecked because the listener runs inside that call;
        // clearing it right after restores normal handling of taps on the box.
        ignoreCheckChange = true;
        selectAllBox.setChecked(checked);
        ignoreCheckChange = false;
    }

    /** The cloud page has left its edit mode. */
    public void resetEditState() {
        hideSelectionBar();
    }

    /** Keeps the order and applies it to the local drafts. */
    public void sortDrafts(DRAFT_SORT_TYPE sortType) {
        // The ordinal is what gets stored, so reordering the enum constants would change what
        // values already stored mean.
        AppPreferences.setIntByKey(StringDecrypter.decrypt(""), sortType.ordinal());
        if (localDraftFragment != null) {
            // Only the local page is re-sorted; the cloud page is left as it is.
            localDraftFragment.sortDrafts(sortType, true, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.draft_back) {
            onBackPressed();
        } else if (id == R.id.draft_tab_local) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.draft_tab_cloud) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.draft_sort_time) {
            sortDrafts(DRAFT_SORT_TYPE.TIME);
        } else if (id == R.id.draft_sort_name) {
            sortDrafts(DRAFT_SORT_TYPE.NAME);
        } else if (id == R.id.draft_new_folder) {
            if (localDraftFragment != null) {
                localDraftFragment.showCreateFolderDialog();
            }
        } else if (id == R.id.draft_manage) {
            // The bar is shown before the fragment enters its mode; the cloud page enters delete
            // mode and the local page upload mode.
            showSelectionBar();
            if (isCloudPage()) {
                cloudDraftFragment.startEditMode(DRAFT_OPT_TYPE.DELETE_CLOUD_DRAFT);
            } else if (localDraftFragment != null) {
                localDraftFragment.setOperationMode(DRAFT_OPT_TYPE.UPLOAD);
            }
        } else if (id == R.id.draft_cancel_select) {
            cancelSelection();
        }
    }

    /**
     * Ends the current page's mode and then hides the bar; the bar is hidden even when no fragment
     * exists yet.
     */
    private void cancelSelection() {
        if (isCloudPage()) {
            cloudDraftFragment.exitEditMode();
        } else if (localDraftFragment != null) {
            localDraftFragment.exitSelectionMode();
        }
        hideSelectionBar();
    }

    @Override
    public void onBackPressed() {
        // An open selection is closed first and uses up the press; next the local page may handle
        // it, and true keeps the activity open; only after both does the default back handling
        // run.
        if (selectionBar.getVisibility() == View.VISIBLE) {
            cancelSelection();
            return;
        }
        if (!isCloudPage() && localDraftFragment != null && localDraftFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
