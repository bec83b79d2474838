/*
 * Shows the user's local drafts and draft folders in a staggered grid and lets the user open
 * folders, select items, and delete, move, rename, export, send or upload them. reloadFolder
 * starts a worker thread. loadDraftsInBackground queries the draft database and posts its lists to
 * the UI thread, onDraftsLoaded fills the adapter and applies the saved sort, and
 * onRefreshFinished clears the refresh guard and starts the storage scan once. folderStack holds
 * the path from the root entry to currentFolderId and is given to the adapter. Uploads are queued
 * in pendingUploads under a random key and move one draft at a time through uploadNextChunk and
 * uploadNextDelayed until the index passes the end of the list or the batch is cancelled.
 */
package net.evretro.hsj.fragments;

import app.util3.AppPreferences;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import density.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.Collator;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.CloudSelectFolderActivity;
import net.evretro.hsj.activities.DraftActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.adapters.DraftAdapter;
import app.AppState2;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.ProcessDelDraftEvent;
import net.evretro.idea.events.CodeMixer;
import net.evretro.database.managers.DraftPackager;
import app.draft.db.DraftDao;
import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.model.UploadDraftInfo;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.paint.DRAFT_OPT_TYPE;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import app.util3.IdGenerator;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.decoration.TwoLineItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One fragment handles clicks for all seven action buttons; onClick tells them apart by view id.
 */
public class LocalDraftFragment extends BaseFragment implements View.OnClickListener{
    private String draftRootPath;
    private String exportRootPath;
    private DraftAdapter draftAdapter;
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView draftRecyclerView;
    private NoDataAndErrorDataView emptyDataView;
    private View loadingView, contentView;
    /**
     * Set by reloadFolder and cleared only in onRefreshFinished; while it is true, further reloads
     * are ignored, and back presses are consumed without changing folder.
     */
    private boolean isRefreshing = false;
    /**
     * False from the start of a reload until onDraftsLoaded runs, so onClick ignores button taps
     * made while a load is in progress.
     */
    private boolean isInteractive = true;
    private String newFolderName;
    private TextView exportButton, uploadButton, deleteButton, sendButton, moveButton, moveConfirmButton, renameButton;
    private CourseModelParcelable courseModel;
    /**
     * Taken from the arguments. Values 1 to 7 choose the operation mode applied after the first
     * load; 2 and 3 also change what the upload button does, and 3 decides whether a single upload
     * step returns a result.
     */
    private int openMode = 0;
    /**
     * Upper limit on selected drafts in the cloud-folder and web selection modes; 0 or less means
     * no limit.
     */
    private int maxSelectCount = 0;
    private int resultSourceType = 0;
    private boolean showCourseDrafts = false;
    /**
     * Created with the looper of the thread that builds the fragment; used for the one-second
     * delayed upload steps, whose pending posts onDestroy removes.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Upload batches keyed by a random UUID string. An entry is removed when uploadNextChunk runs
     * past the last draft, when finishUploadDelayed fires, or when the loading dialog is
     * cancelled. Each delayed step looks its batch up again, so a removed entry stops the chain.
     */
    private final HashMap<String, UploadDraftInfo> pendingUploads = new HashMap<>();
    BaseActivity hostActivity;
    /**
     * True until the first onResume, so that resume does no change detection; every later resume
     * checks the storage location and the draft count.
     */
    private boolean skipNextResume = true;
    private List<DrawInfo> movingDrafts;
    private List<DraftFolderModel> movingFolders;
    private String currentFolderId = "";
    /**
     * Path from the root entry created by addRootFolder down to the folder now open; the list is
     * passed to the adapter's constructor.
     */
    private final List<DraftFolderModel> folderStack = new ArrayList<>();
    /**
     * Number of drafts plus folders last loaded for the current folder, adjusted as folders are
     * added and items deleted; refreshIfChanged compares it with the database count.
     */
    private int draftCount;
    private String lastStoragePath;
    /**
     * When true, the next onRefreshFinished starts the storage scan; onResume sets it again after
     * the storage location changes.
     */
    private boolean needsInitialLoad = true;
    /**
     * Set together with a storage change so that the next onDraftsLoaded rebuilds folderStack as a
     * single root entry.
     */
    private boolean needsReset = false;
    private boolean syncStarted = false;
    private boolean menuInitialized = false;
    private int columnCount = 2;
    /**
     * Shared by all instances. scanThread returns at once when a scan is already counted here, and
     * takes its own count back off when it finishes.
     */
    public static AtomicInteger runningScanCount = new AtomicInteger(0);
    private OssUploader cloudUploader;
    /**
     * pendingDraftId, lastModifyTime and lastDraftSize are read by onResume to detect a draft
     * edited since it was noted; every resume clears the id and the modify time but keeps
     * lastDraftSize.
     */
    public static String pendingDraftId;
    public static long lastModifyTime;
    public static long lastDraftSize;
    private boolean initialSyncDone = false;
    /**
     * Copied from PreferenceStore in initViews. When it is set and the one-time import has already
     * happened, the next background load clears it, resets the stored switch and calls
     * loadAllDrafts.
     */
    private boolean pendingCleanup = false;

    @Override
    public void onBeforeCreateView() {
        super.onBeforeCreateView();
        // Reads back the five values that newInstance stores, with 0 or false when a value is
        // absent; if the adapter already exists, it also receives the course settings.
        Bundle arguments = getArguments();
        if (arguments != null) {
            openMode = arguments.getInt(StringDecrypter.decrypt(""), 0);
            maxSelectCount = arguments.getInt(StringDecrypter.decrypt(""), 0);
            resultSourceType = arguments.getInt(StringDecrypter.decrypt(""), 0);
            showCourseDrafts = arguments.getBoolean(StringDecrypter.decrypt(""));
            courseModel = arguments.getParcelable(StringDecrypter.decrypt(""));
        }
        if (draftAdapter != null) {
            draftAdapter.setCourse(showCourseDrafts, courseModel);
        }
    }

    @Override
    public void initData() {
        // These listeners use the buttons and views looked up in initViews, so that lookup must
        // run first.
        exportButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        moveConfirmButton.setOnClickListener(this);
        // Retry shows the loading placeholder and pull-to-refresh shows the no-data placeholder;
        // both reload the folder currently open.
        emptyDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                reloadFolder(true, currentFolderId);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadFolder(false, currentFolderId);
            }
        });
    }

    @Override
    protected void initListeners() {
        // Resets the path to a lone root entry before the first refresh; autoRefresh then fires
        // the refresh listener, which reloads currentFolderId.
        addRootFolder();
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View view) {
        // Read before any load so that loadDraftsInBackground can act on it.
        pendingCleanup = PreferenceStore.isSwitchN();
        draftRecyclerView = view.findViewById(decodeInt(443310768));
        draftRecyclerView.setItemAnimator(null);
        draftRecyclerView.setHasFixedSize(true);
        if (getActivity() != null) {
            // Without an activity the default of 2 columns stays.
            columnCount = DeviceUtils.getDeviceType(getActivity());
        }
        // The second argument, 1, is StaggeredGridLayoutManager.VERTICAL.
        draftRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(columnCount, 1));
        draftRecyclerView.addItemDecoration(new TwoLineItemSpaceDecoration());
        emptyDataView = view.findViewById(decodeInt(443313818));
        draftRecyclerView.setEmptyView(emptyDataView);
        loadingView = view.findViewById(decodeInt(443311015));
        contentView = view.findViewById(decodeInt(443313579));
        refreshLayout = view.findViewById(decodeInt(443313159));
        refreshLayout.setEnableLoadMore(false);
        // The adapter is built with folderStack and the column count; it gets real data only when
        // onDraftsLoaded calls updateData.
        draftAdapter = new DraftAdapter(hostActivity, null, folderStack, 1, columnCount);
        draftAdapter.setHasStableIds(true);
        draftAdapter.setCourse(showCourseDrafts, courseModel);
        
        draftAdapter.setActionListener(new DraftAdapter.DraftActionListener() {
            @Override
            public void onDraftLongClick(DrawInfo draftModel) {
                // A long press enters selection mode: the activity shows its selection bar, the
                // pressed draft is added to the selection, and the buttons are set up as if one
                // item is selected.
                if (draftModel != null) {
                    DraftActivity activity = (DraftActivity) getActivity();
                    if (activity != null) {
                        activity.showSelectionBar();
                        if (draftAdapter != null) {
                            draftAdapter.getSelectedDrafts().add(draftModel);
                            draftAdapter.notifyDataSetChanged();
                            updateSelectionUi(1);
                        }
                    }
                }
            }

            @Override
            public void onFolderLongClick(DraftFolderModel folderModel) {
                // Same entry into selection mode as a draft long press, but the pressed folder is
                // added to the folder selection.
                if (folderModel != null) {
                    DraftActivity activity = (DraftActivity) getActivity();
                    if (activity != null) {
                        activity.showSelectionBar();
                        if (draftAdapter != null) {
                            draftAdapter.getSelectedFolders().add(folderModel);
                            draftAdapter.notifyDataSetChanged();
                            updateSelectionUi(1);
                        }
                    }
                }
            }

            @Override
            public void onSelectionChanged(int selectedCount) {
                DraftActivity activity = (DraftActivity) getActivity();
                if (activity != null) {
                    // Select-all shows as checked when the selection count is one less than the
                    // adapter's item count; for example, 4 selected with 5 adapter items.
                    activity.updateSelectAll(selectedCount == draftAdapter.getItemCount() - 1);
                    updateSelectionUi(selectedCount);
                }
            }

            @Override
            public void onDraftsChanged() {
                // When the saved sort is NAME, only the drafts are re-sorted; under any other
                // saved sort the list keeps its order. Selection mode ends in both cases.
                if (AppPreferences.getIntByKey(StringDecrypter.decrypt(""), DraftActivity.DRAFT_SORT_TYPE.TIME.ordinal()) == DraftActivity.DRAFT_SORT_TYPE.NAME.ordinal()) {
                    sortDrafts(DraftActivity.DRAFT_SORT_TYPE.NAME, false, true);
                }
                exitSelectionMode();
            }

            @Override
            public void onFoldersChanged() {
                // Like onDraftsChanged, but only the folder list is re-sorted under a saved NAME
                // sort.
                if (AppPreferences.getIntByKey(StringDecrypter.decrypt(""), DraftActivity.DRAFT_SORT_TYPE.TIME.ordinal()) == DraftActivity.DRAFT_SORT_TYPE.NAME.ordinal()) {
                    sortDrafts(DraftActivity.DRAFT_SORT_TYPE.NAME, true, false);
                }
                exitSelectionMode();
            }

            @Override
            public void onFolderSelected(DraftFolderModel folderModel, boolean isForward) {
                // isForward true pushes the folder onto the path; false cuts the path back to it.
                navigateFolder(folderModel, isForward);
            }

            @Override
            public void onItemCountChanged(int itemCount) {
            }
        });
        draftRecyclerView.setAdapter(draftAdapter);
        emptyDataView.setVisibility(View.GONE);
        exportButton = view.findViewById(R.id.export_draft);
        uploadButton = view.findViewById(decodeInt(443310897));
        moveButton = view.findViewById(decodeInt(443310776));
        deleteButton = view.findViewById(R.id.delete_draft);
        renameButton = view.findViewById(decodeInt(443313828));
        sendButton = view.findViewById(decodeInt(443313620));
        moveConfirmButton = view.findViewById(decodeInt(443310902));
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(decodeInt(443114551), container, false);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int resolveId) {}

    /**
     * Runs with the two lists from a background load; either list may be null and then counts as
     * zero, so 3 and 2 items give draftCount 5. The saved sort is applied before the redraw, the
     * root path is rebuilt after a storage change, and the open mode from the arguments is applied
     * only on the first load. action runs last.
     */
    public void onDraftsLoaded(List list, List list2, Runnable action) {
        isInteractive = true;
        draftAdapter.updateData(list, list2, false);
        applySavedSort();
        if (needsReset) {
            needsReset = false;
            addRootFolder();
        }
        draftAdapter.notifyDataSetChanged();
        draftCount = (list == null ? 0 : list.size()) + (list2 == null ? 0 : list2.size());
        draftRecyclerView.scrollToPosition(0);
        if (!menuInitialized) {
            menuInitialized = true;
            if (openMode == 1) {
                setOperationMode(DRAFT_OPT_TYPE.SEND);
            } else if (openMode == 2) {
                setOperationMode(DRAFT_OPT_TYPE.SELECT_CLOUD);
            } else if (openMode == 3) {
                setOperationMode(DRAFT_OPT_TYPE.SELECT_EXPORT);
            } else if (openMode == 4) {
                setOperationMode(DRAFT_OPT_TYPE.SELECT_CLOUD_FOLDER);
            } else if (openMode == 5) {
                setOperationMode(DRAFT_OPT_TYPE.SELECT_WEB);
            } else if (openMode == 6) {
                setOperationMode(DRAFT_OPT_TYPE.SELECT_REPLAY);
            } else if (openMode == 7) {
                setOperationMode(DRAFT_OPT_TYPE.MANAGE);
            }
        }
        action.run();
    }

    public void onRefreshFinished() {
        // Clearing isRefreshing here is what allows the next reloadFolder to run.
        isRefreshing = false;
        refreshLayout.finishRefresh();
        if (needsInitialLoad) {
            needsInitialLoad = false;
            // A Thread can only be started once, so the scan task runs in a new Thread each time
            new Thread(scanThread).start();
        }
    }

    /**
     * Leaves selection mode, wraps the chosen drafts in a new UploadDraftInfo stored under a fresh
     * UUID key, and starts the upload chain for that key.
     */
    public void onUploadConfirmed(List list, DialogInterface dialogInterface, int i) {
        exitSelectionMode();
        UploadDraftInfo uploadDraftInfo = new UploadDraftInfo();
        uploadDraftInfo.setmUploadDrafts(list);
        String uuid = UUID.randomUUID().toString();
        pendingUploads.put(uuid, uploadDraftInfo);
        startUpload(uuid);
    }

    /**
     * Progress and results are posted to the UI thread through hostActivity.runOnUiThread. The
     * first load for a storage location, tracked by a preference flag whose key is built from its
     * description, restores the folder list and imports every per-user directory found on disk.
     * The drafts and folders of folderId are then queried and handed to the UI thread together
     * with action. On any exception a toast is shown and only action is passed on, so the refresh
     * can still finish.
     */
    public void loadDraftsInBackground(String folderId, Runnable action) {
        try {
            String draftCacheKey = AppState2.currentItem.description + StringDecrypter.decrypt("");
            if (!AppPreferences.isFlagByKeySuffix(draftCacheKey)) {
                hostActivity.runOnUiThread(new LocalDraftProgressRunnable(this));
                boolean importResult = DraftDao.getInstance().restoreFolderList();
                ArrayList<String> draftIds = DraftDao.getInstance().getPendingNames();
                // Each entry under the current storage's draft path is handled by
                // importExportedDrafts, which expects a directory named by a user id.
                File[] files = new File(FileHelper.getDraftPath(true, AppState2.currentItem.description)).listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        importExportedDrafts(file, importResult, draftIds);
                    }
                }
                // The flag is set only after every entry has been processed; an exception during
                // the import leaves it unset, so the import runs again on the next load.
                AppPreferences.setBooleanByKey(true, draftCacheKey);
                hostActivity.runOnUiThread(new LocalDraftReloadRunnable(this));
            } else if (pendingCleanup) {
                pendingCleanup = false;
                PreferenceStore.setSwitchN(false);
                DraftDao.getInstance().loadAllDrafts();
            }
            List<DrawInfo> drafts = DraftDao.getInstance().queryDrafts(AppState2.currentUser.getId(), true, false, AppState2.currentItem.description, folderId);
            List<DraftFolderModel> folders = DraftDao.getInstance().findDrafts(AppState2.currentUser.getId(), true, AppState2.currentItem.description, folderId);
            hostActivity.runOnUiThread(new LocalDraftBatchRunnable(this, drafts, folders, action));
        } catch (Exception e) {
            ToastHelper.showToast(ResourceHelper.getString(decodeInt(443836147)), ToastHelper.ToastType.NORMAL);
            hostActivity.runOnUiThread(new ChainedRunnable(this, action));
        }
    }

    /**
     * Ignored while a reload is in progress. showLoading picks the loading placeholder (retry) or
     * the no-data placeholder (pull-to-refresh). Taps stay blocked until onDraftsLoaded. The work
     * runs on a new thread, with a LocalDraftRefreshRunnable as its completion step.
     */
    public void reloadFolder(boolean showLoading, String targetFolderId) {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        if (showLoading) {
            emptyDataView.showType(NO_DATA_TYPE.LOADING);
        } else {
            emptyDataView.showType(NO_DATA_TYPE.NO_DATA);
        }
        LocalDraftRefreshRunnable refreshRunnable = new LocalDraftRefreshRunnable(this);
        isInteractive = false;
        new Thread(new LocalDraftActionRunnable(this, targetFolderId, refreshRunnable)).start();
    }

    /**
     * updateDraft returns an index, or -1 when the draft is not in the list. The code then
     * refreshes position 0 and position index + 1, so index 2 refreshes positions 0 and 3.
     */
    public void refreshDraftItem(DrawInfo draftInfo) {
        if (draftAdapter == null) { return; }
        int position = draftAdapter.updateDraft(draftInfo);
        if (position != -1) {
            draftAdapter.notifyItemChanged(0);
            draftAdapter.notifyItemChanged(position + 1);
        }
    }

    /**
     * Hides all seven buttons and resets them to the zero-selection state, then shows only the
     * buttons for the mode. UPLOAD shows export, upload, move and delete; DELETE shows delete;
     * SEND and three selection modes show send; RENAME and two selection modes show rename; MOVE
     * shows move-confirm. Other modes, such as NORMAL or MANAGE, leave every button hidden. RENAME
     * and MOVE also hide the activity's option view.
     */
    public void setOperationMode(DRAFT_OPT_TYPE optType) {
        setLoadingVisible(true);
        uploadButton.setVisibility(View.GONE);
        moveButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        renameButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        moveConfirmButton.setVisibility(View.GONE);
        exportButton.setVisibility(View.GONE);
        updateSelectionUi(0);
        DraftActivity activity = (DraftActivity) getActivity();
        if (optType == DRAFT_OPT_TYPE.UPLOAD) {
            exportButton.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.VISIBLE);
            moveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else if (optType == DRAFT_OPT_TYPE.DELETE) {
            deleteButton.setVisibility(View.VISIBLE);
        } else if (optType == DRAFT_OPT_TYPE.SEND || optType == DRAFT_OPT_TYPE.SELECT_CLOUD_FOLDER || optType == DRAFT_OPT_TYPE.SELECT_WEB || optType == DRAFT_OPT_TYPE.SELECT_REPLAY) {
            sendButton.setVisibility(View.VISIBLE);
        } else if (optType == DRAFT_OPT_TYPE.RENAME || optType == DRAFT_OPT_TYPE.SELECT_CLOUD || optType == DRAFT_OPT_TYPE.SELECT_EXPORT) {
            renameButton.setVisibility(View.VISIBLE);
            if (optType == DRAFT_OPT_TYPE.RENAME && activity != null) {
                activity.optionView.setVisibility(View.GONE);
            }
        } else if (optType == DRAFT_OPT_TYPE.MOVE) {
            if (activity != null) {
                activity.optionView.setVisibility(View.GONE);
            }
            moveConfirmButton.setVisibility(View.VISIBLE);
        }
        // The adapter receives the mode, clearSelection(false) is called, and the whole list is
        // redrawn.
        if (draftAdapter != null) {
            draftAdapter.setOptType(optType);
            draftAdapter.clearSelection(false);
            draftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts the lists returned by getDrafts and getFolders in place, then redraws; nothing happens
     * when both flags are false or there is no adapter. TIME puts the most recently modified
     * first. NONE keeps the order but still redraws. Any other type orders by title or folder name
     * using compareNatural with a Chinese-locale Collator. A comparator that throws returns 0 for
     * that pair, and exceptions from the sort itself are swallowed.
     */
    public void sortDrafts(DraftActivity.DRAFT_SORT_TYPE sortType, boolean sortFolders, boolean sortDrafts) {
        if (!sortFolders && !sortDrafts) { return; }
        try {
            if (draftAdapter != null) {
                List drafts = draftAdapter.getDrafts();
                List folders = draftAdapter.getFolders();
                if (sortType == DraftActivity.DRAFT_SORT_TYPE.TIME) {
                    if (sortDrafts && drafts != null && !drafts.isEmpty()) {
                        Collections.sort(drafts, new Comparator<DrawInfo>() {
                            @Override
                            public int compare(DrawInfo draftInfo1, DrawInfo draftInfo2) {
                                try {
                                    long modifyTime1 = draftInfo1.getExportDraftInfo().getModifyTime();
                                    long modifyTime2 = draftInfo2.getExportDraftInfo().getModifyTime();
                                    return compareTimes(modifyTime1, modifyTime2);
                                } catch (Exception e) {
                                    return 0;
                                }
                            }
                        });
                    }
                    if (sortFolders && folders != null && !folders.isEmpty()) {
                        Collections.sort(folders, new Comparator<DraftFolderModel>() {
                            @Override
                            public int compare(DraftFolderModel folderModel1, DraftFolderModel folderModel2) {
                                try {
                                    long modifyTime1 = folderModel1.getModifyTime();
                                    long modifyTime2 = folderModel2.getModifyTime();
                                    return compareTimes(modifyTime1, modifyTime2);
                                } catch (Exception e) {
                                    return 0;
                                }
                            }
                        });
                    }
                } else if (sortType != DraftActivity.DRAFT_SORT_TYPE.NONE) {
                    // Collator implements Comparator<Object>; compareNatural uses it for
                    // characters that are not part of a digit run.
                    Comparator collator = Collator.getInstance(Locale.CHINA);
                    if (sortDrafts && drafts != null && !drafts.isEmpty()) {
                        Collections.sort(drafts, new Comparator<DrawInfo>() {
                            @Override
                            public int compare(DrawInfo draftInfo1, DrawInfo draftInfo2) {
                                try {
                                    String title1 = draftInfo1.getExportDraftInfo().getTitle();
                                    String title2 = draftInfo2.getExportDraftInfo().getTitle();
                                    return compareNatural(title1, title2, collator);
                                } catch (Exception e) {
                                    return 0;
                                }
                            }
                        });
                    }
                    if (sortFolders && folders != null && !folders.isEmpty()) {
                        Collections.sort(folders, new Comparator<DraftFolderModel>() {
                            @Override
                            public int compare(DraftFolderModel folderModel1, DraftFolderModel folderModel2) {
                                try {
                                    String name1 = folderModel1.getName();
                                    String name2 = folderModel2.getName();
                                    return compareNatural(name1, name2, collator);
                                } catch (Exception e) {
                                    return 0;
                                }
                            }
                        });
                    }
                }
                draftAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {}
    }

    /**
     * Callers pass only one-character strings, so charAt(0) never sees an empty string.
     */
    private boolean startsWithDigit(String str) {
        return Character.isDigit(str.charAt(0));
    }

    // Compares character by character, treating digit runs at the same positions as numbers
    private int compareNatural(String str1, String str2, Comparator<Object> collator) {
        // For "a10" against "a9", the digits 1 and 9 are collected, but the loop stops at the
        // shorter length of 2, and the length check below sorts "a10" after. For "a2b" against
        // "a10", at index 2 'b' meets '0' while a digit run is open, so the side whose run
        // continues is larger and "a2b" comes first.
        int length1 = str1.length();
        int length2 = str2.length();
        // Characters past the shorter length count only through the length comparison after the
        // loop.
        int min = length1 - length2 <= 0 ? length1 : length2;
        StringBuilder digits1 = new StringBuilder();
        StringBuilder digits2 = new StringBuilder();
        for (int i = 0; i < min; i++) {
            String substring1 = str1.substring(i, i + 1);
            String substring2 = str2.substring(i, i + 1);
            if (startsWithDigit(substring1) && startsWithDigit(substring2)) {
                digits1.append(substring1);
                digits2.append(substring2);
            } else {
                if (digits1.length() != 0 && digits2.length() != 0) {
                    // Both runs ended at the same index, so their values decide: "x12y" against
                    // "x13y" gives 12 - 13 = -1. A run too long for an int makes Integer.valueOf
                    // throw, and the calling comparators turn that into 0.
                    if (!startsWithDigit(substring1) && !startsWithDigit(substring2)) {
                        int digitValue1 = Integer.valueOf(digits1.toString());
                        int digitValue2 = Integer.valueOf(digits2.toString());
                        return digitValue1 - digitValue2;
                    }
                    // One run continues while the other has stopped, so the side still in digits
                    // holds the larger number.
                    if (startsWithDigit(substring1)) {
                        return 1;
                    }
                    if (startsWithDigit(substring2)) {
                        return -1;
                    }
                }
                // Outside a digit run, characters are ordered one at a time by the collator, and
                // the first difference decides.
                int compare = collator.compare(substring1, substring2);
                if (compare != 0) {
                    return compare;
                }
            }
        }
        // Different lengths, or no digits collected, decide by length: "ab" sorts before "abc".
        // Equal lengths ending inside a shared digit run compare the run values: "v07" against
        // "v10" gives 7 - 10 = -3.
        if (length1 != length2 || digits1.length() == 0 || digits2.length() == 0) {
            return Integer.compare(length1, length2);
        }
        int digitValue1 = Integer.valueOf(digits1.toString());
        int digitValue2 = Integer.valueOf(digits2.toString());
        return digitValue1 - digitValue2;
    }

    /**
     * An empty name does nothing. The new folder gets a generated id, the open folder as its
     * parent, one timestamp as both create and modify time, and the current user and storage. It
     * is added to the list only when saveDraft reports success, after loadAllDrafts has run.
     */
    public void showCreateFolderDialog() {
        DraftActivity activity = (DraftActivity) getActivity();
        if (activity != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            View contentView = LayoutInflater.from(activity).inflate(decodeInt(443114888), null);
            final EditText nameEditText = contentView.findViewById(R.id.folder_name_et);
            builder.setCustomView(contentView);
            builder.setSecondButton(decodeInt(443835100), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(nameEditText.getText().toString())) {
                        DraftFolderModel folderModel = new DraftFolderModel();
                        folderModel.setId(IdGenerator.generateId());
                        folderModel.setParentId(currentFolderId);
                        folderModel.setName(nameEditText.getText().toString());
                        long currentTimeMillis = System.currentTimeMillis();
                        folderModel.setCreateTime(currentTimeMillis);
                        folderModel.setModifyTime(currentTimeMillis);
                        folderModel.setUserId(AppState2.currentUser.getId());
                        folderModel.setStorageId(AppState2.currentItem.description);
                        if (DraftDao.getInstance().saveDraft(folderModel)) {
                            DraftDao.getInstance().loadAllDrafts();
                            addFolder(folderModel);
                        }
                    }
                }
            });
            builder.setAutoDismiss(false);
            builder.setFirstButton(decodeInt(443835798), null);
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(false);
            builder.create().show();
        }
    }

    public void setAllSelected(boolean selectAll) {
        if (draftAdapter != null) {
            if (selectAll) {
                draftAdapter.clearSelection(true);
            } else {
                draftAdapter.resetSelection();
            }
            draftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the press is consumed. Inside a subfolder it goes up to the second-to-last
     * path entry; during a refresh the press is consumed but nothing moves. At the root, UPLOAD
     * mode is left instead; otherwise false lets the activity handle the press.
     */
    public boolean handleBackPressed() {
        if (folderStack.size() > 1) {
            if (!isRefreshing) {
                navigateFolder(folderStack.get(folderStack.size() - 2), false);
            }
            return true;
        } else if (draftAdapter == null || draftAdapter.getOptType() != DRAFT_OPT_TYPE.UPLOAD) {
            return false;
        } else {
            exitSelectionMode();
            return true;
        }
    }

    /**
     * Compares the database count for the open folder with draftCount; when they differ, it
     * triggers a refresh, stores the new count and returns true.
     */
    public boolean refreshIfChanged() {
        int countMatches = DraftDao.getInstance().countMatches(AppState2.currentUser.getId(), true, false, AppState2.currentItem.description, currentFolderId);
        if (countMatches != draftCount) {
            refreshLayout.autoRefresh();
            draftCount = countMatches;
            return true;
        }
        return false;
    }

    /**
     * Without an adapter, this only resets the path and triggers a refresh through initListeners.
     */
    public void updateDrafts(List<DrawInfo> list) {
        if (draftAdapter != null) {
            draftAdapter.prependDrafts(list);
        } else {
            initListeners();
        }
    }

    public boolean isInitialSyncDone() {
        return initialSyncDone;
    }

    /**
     * Both views get the same visibility; contentView is set only when loadingView was found.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Move is enabled only when exactly one item is selected; export, upload, delete, rename and
     * send are enabled for one or more. Each button's text color comes from a theme attribute that
     * matches its enabled state. With one or more selected, the rename and send labels get a count
     * part built around selectedCount; with 0 they show the plain label.
     */
    private void updateSelectionUi(int selectedCount) {
        boolean hasSelection = selectedCount == 1;
        int titleColorRes = decodeInt(442590985);
        int disabledColorRes = decodeInt(442589467);
        int activeColor = ThemeUtils.resolveThemeAttr(hostActivity, hasSelection ? decodeInt(442590985) : decodeInt(442589467)).data;
        moveButton.setTextColor(activeColor);
        moveButton.setEnabled(hasSelection);
        int targetColor = ThemeUtils.resolveThemeAttr(hostActivity, selectedCount > 0 ? titleColorRes : disabledColorRes).data;
        exportButton.setTextColor(targetColor);
        uploadButton.setTextColor(targetColor);
        deleteButton.setTextColor(targetColor);
        renameButton.setTextColor(targetColor);
        sendButton.setTextColor(targetColor);
        boolean enableActions = selectedCount > 0;
        exportButton.setEnabled(enableActions);
        uploadButton.setEnabled(enableActions);
        deleteButton.setEnabled(enableActions);
        renameButton.setEnabled(enableActions);
        sendButton.setEnabled(enableActions);
        String countStr = "";
        if (selectedCount > 0) {
            countStr = StringDecrypter.decrypt("") + selectedCount + StringDecrypter.decrypt("");
        }
        renameButton.setText(ResourceHelper.getString(decodeInt(443837758)) + countStr);
        sendButton.setText(ResourceHelper.getString(decodeInt(443834517)) + countStr);
    }

    /**
     * The stored ordinal defaults to TIME, and any value outside the enum's range also falls back
     * to TIME, so values() is never indexed out of bounds.
     */
    private void applySavedSort() {
        int savedSort = AppPreferences.getIntByKey(StringDecrypter.decrypt(""), DraftActivity.DRAFT_SORT_TYPE.TIME.ordinal());
        if (savedSort >= 0 && savedSort < DraftActivity.DRAFT_SORT_TYPE.values().length) {
            sortDrafts(DraftActivity.DRAFT_SORT_TYPE.values()[savedSort], true, true);
        } else {
            sortDrafts(DraftActivity.DRAFT_SORT_TYPE.TIME, true, true);
        }
    }

    // Imports the drafts found on disk into the database; draft folders without an info file,
    // or whose info has no folder name, are deleted
    private void importExportedDrafts(File draftFolder, boolean importResult, ArrayList<String> list) {
        // importResult tells whether restoreFolderList succeeded. Only then may a draft keep its
        // parent folder id, and only if that id is in list; otherwise the draft is attached to the
        // root, whose id is empty.
        if (!draftFolder.isDirectory()) {
            return;
        }
        File[] files = draftFolder.listFiles();
        if (files == null) {
            return;
        }
        for (File draftDir : files) {
            // Each child of the user directory is treated as one draft directory holding an info
            // file.
            File infoFile = new File(draftDir.getPath() + File.separator + StringDecrypter.decrypt(""));
            boolean shouldDelete = true;
            if (infoFile.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(infoFile);
                    ExportDraftInfoModel.ExportDraftInfo draftInfo = ExportDraftInfoModel.ExportDraftInfo.parseFrom(inputStream);
                    if (draftInfo != null) {
                        if (!TextUtils.isEmpty(draftInfo.getFolderName())) {
                            ExportDraftInfoModel.ExportDraftInfo.Builder builder = draftInfo.toBuilder().setStorageId(AppState2.currentItem.description);
                            if (importResult) {
                                if (!list.contains(builder.getParentFolderId())) {
                                    builder.setParentFolderId("");
                                }
                            } else {
                                builder.setParentFolderId("");
                            }
                            try {
                                // The directory name is taken as the user id; a non-numeric name
                                // keeps the id stored in the info file.
                                int userId = Integer.parseInt(draftFolder.getName());
                                if (builder.getUserId() != userId) {
                                    builder.setUserId(userId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DraftDao.getInstance().saveFolderInfo(builder);
                            shouldDelete = false;
                        }
                    } else {
                        // Info that cannot be used keeps the directory: both a null parse result
                        // and any read or parse exception clear shouldDelete.
                        shouldDelete = false;
                    }
                } catch (Exception e2) {
                    shouldDelete = false;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {}
                    }
                }
            }
            if (shouldDelete) {
                FileHelper.deleteFile(draftDir.getPath());
            }
        }
    }


    /**
     * Tapping the folder already open does nothing. Forward navigation pushes the folder. Backward
     * navigation finds its id in the path and drops every entry after it, so [root, A, B] going
     * back to A leaves [root, A]. If the target is not found, the path stays as it is, but
     * currentFolderId still changes.
     */
    private void navigateFolder(DraftFolderModel folderModel, boolean isForward) {
        if (currentFolderId.equals(folderModel.getId())) {
            return;
        }
        currentFolderId = folderModel.getId();
        if (isForward) {
            folderStack.add(folderModel);
        } else {
            String targetFolderId = folderModel.getId();
            if (targetFolderId != null) {
                int foundIndex = -1;
                for (int i = 0; i < folderStack.size(); i++) {
                    if (targetFolderId.equals(folderStack.get(i).getId())) {
                        foundIndex = i;
                        break;
                    }
                }
                if (foundIndex != -1) {
                    while (folderStack.size() > foundIndex + 1) {
                        folderStack.remove(folderStack.size() - 1);
                    }
                }
            }
        }
        draftAdapter.notifyDataSetChanged();
        reloadFolder(false, currentFolderId);
    }

    /**
     * The message shows the 1-based draft number, then the total and uploaded sizes in MB with at
     * most two decimals. The uploaded size is cover bytes plus draft bytes, so 5,242,880 total
     * bytes shows 5 and 1,572,864 uploaded bytes shows 1.5.
     */
    final void showUploadProgress(UploadDraftInfo uploadDraftInfo) {
        String message = String.format(ResourceHelper.getString(decodeInt(443837710)), uploadDraftInfo.getmUploadIndex() + 1);
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        String formattedTotalSize = numberFormat.format((double) uploadDraftInfo.getTotalLength() / 1024.0 / 1024.0);
        double uploadedSize = (double) (uploadDraftInfo.getUploadCoverLength() + uploadDraftInfo.getUploadDraftLength());
        String progressText = String.format(ResourceHelper.getString(decodeInt(443837705)), formattedTotalSize, numberFormat.format(uploadedSize / 1024.0 / 1024.0));
        hostActivity.changeBaseLoadingDialogMessage(message + progressText);
    }

    /**
     * Stores the five values under the keys that onBeforeCreateView reads back: openType becomes
     * openMode, selectCount the selection cap, and sourceType is returned in export results.
     */
    public static LocalDraftFragment newInstance(int openType, int selectCount, int sourceType, boolean isCourseMode, CourseModelParcelable courseModel) {
        LocalDraftFragment fragment = new LocalDraftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecrypter.decrypt(""), openType);
        bundle.putInt(StringDecrypter.decrypt(""), selectCount);
        bundle.putInt(StringDecrypter.decrypt(""), sourceType);
        bundle.putBoolean(StringDecrypter.decrypt(""), isCourseMode);
        bundle.putParcelable(StringDecrypter.decrypt(""), courseModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Resource ids are stored masked; each byte is XOR-ed with the low byte of the key
    private static int decodeInt(int value) {
        // Uses the fixed default key; call sites that need another key call the two-argument form
        // directly.
        return decodeInt(value, 0xa286d765);
    }

    /**
     * Byte positions are kept and only each byte's bits change, so the mapping is its own inverse:
     * applying it twice with the same key returns the original value.
     */
    private static int decodeInt(int value, int key) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise it hides the selection bar and the
     * loading and content views, and returns the adapter to NORMAL, redrawing only if the mode
     * actually changed.
     */
    public void exitSelectionMode() {
        DraftActivity activity = (DraftActivity) getActivity();
        if (activity != null) {
            activity.hideSelectionBar();
            setLoadingVisible(false);
            if (draftAdapter != null && draftAdapter.getOptType() != DRAFT_OPT_TYPE.NORMAL) {
                draftAdapter.setOptType(DRAFT_OPT_TYPE.NORMAL);
                draftAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds one folder, counts it in draftCount and reapplies the saved sort so the new folder
     * appears in order.
     */
    public void addFolder(DraftFolderModel folderModel) {
        if (draftAdapter != null && folderModel != null) {
            List<DraftFolderModel> arrayList = new ArrayList<>();
            arrayList.add(folderModel);
            draftAdapter.addFolders(arrayList);
            draftCount++;
            applySavedSort();
            draftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The success message stays up for one second before the dialog closes and the batch is
     * removed; onDestroy removes this pending post.
     */
    final void finishUploadDelayed(String successMessage, final UploadDraftInfo uploadDraftInfo, final String uploadId) {
        hostActivity.changeBaseLoadingDialogMessage(String.format(ResourceHelper.getString(decodeInt(443837754)), successMessage));
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hostActivity.dismissBaseLoadingDialog();
                uploadDraftInfo.setUploadingDraft(false);
                pendingUploads.remove(uploadId);
            }
        }, 1000L);
    }

    /**
     * The root entry has the empty id that currentFolderId uses for the top level, so the stack's
     * first entry matches the top folder; its name comes from a string resource.
     */
    private void addRootFolder() {
        folderStack.clear();
        DraftFolderModel rootFolder = new DraftFolderModel();
        rootFolder.setId("");
        rootFolder.setStorageId(AppState2.currentItem.description);
        rootFolder.setParentId("");
        rootFolder.setUserId(AppState2.currentUser.getId());
        rootFolder.setName(ResourceHelper.getString(decodeInt(443835705)));
        folderStack.add(rootFolder);
    }

    /**
     * After a one-second pause, moves on to the next draft unless the batch was cancelled or
     * removed in the meantime. Looking the batch up by key is what lets the cancel listener in
     * startUpload stop the chain.
     */
    final void uploadNextDelayed(final String uploadId) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadDraftInfo uploadInfo = pendingUploads.get(uploadId);
                if (uploadInfo != null && !uploadInfo.isCancelUpload()) {
                    uploadInfo.setmUploadIndex(uploadInfo.getmUploadIndex() + 1);
                    uploadNextChunk(uploadId);
                }
            }
        }, 1000L);
    }

    /**
     * Created on first use and reused for every later upload from this fragment.
     */
    private void ensureUploader() {
        if (cloudUploader == null) {
            cloudUploader = new OssUploader();
        }
    }

    /**
     * Sends the packaged draft through the shared uploader and reports to a DraftOssUploadListener
     * that carries the batch, its key, the cover key, the folder path and the export flag. A batch
     * that has already been removed is skipped.
     */
    final void uploadFolderFiles(String draftKey, String folderName, final String uploadKey, String coverKey, final String folderPath, final boolean isExport) {
        ensureUploader();
        final UploadDraftInfo uploadDraftInfo = pendingUploads.get(uploadKey);
        if (uploadDraftInfo != null) {
            cloudUploader.uploadFileDefault(draftKey, folderName, new DraftOssUploadListener(this, uploadDraftInfo, uploadKey, coverKey, folderPath, isExport));
        }
    }

    /**
     * Opens the loading dialog; cancelling it flags the batch, removes it from pendingUploads and
     * shows a toast, so later delayed steps find nothing. The index restarts at 0 and the first
     * draft is sent.
     */
    private void startUpload(final String uploadKey) {
        final UploadDraftInfo uploadInfo = pendingUploads.get(uploadKey);
        if (uploadInfo != null && uploadInfo.getmUploadDrafts() != null) {
            hostActivity.showBaseLoadingDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    uploadInfo.setCancelUpload(true);
                    pendingUploads.remove(uploadKey);
                    ToastHelper.showToastRes(decodeInt(-1611538406, 0x79409de0), ToastHelper.ToastType.NORMAL);
                }
            });
            uploadInfo.setmUploadIndex(0);
            uploadInfo.setUploadingDraft(true);
            uploadInfo.setCancelUpload(false);
            uploadNextChunk(uploadKey);
        }
    }

    /**
     * Ends the batch once the index reaches the list size, so 3 drafts end after indices 0, 1 and
     * 2. Otherwise the current draft is packaged alone, in uploadMode 3, with an export path under
     * the upload temp root and an upload path under the upload draft root, both named by the same
     * fresh UUID. The completion listener carries the chain on.
     */
    private void uploadNextChunk(final String draftKey) {
        final UploadDraftInfo uploadInfo = pendingUploads.get(draftKey);
        if (uploadInfo != null) {
            if (uploadInfo.getmUploadIndex() >= uploadInfo.getmUploadDrafts().size()) {
                hostActivity.dismissBaseLoadingDialog();
                uploadInfo.setUploadingDraft(false);
                pendingUploads.remove(draftKey);
                return;
            }
            hostActivity.changeBaseLoadingDialogMessage(String.format(ResourceHelper.getString(decodeInt(443837710)), uploadInfo.getmUploadIndex() + 1));
            final DrawInfo draftToUpload = (DrawInfo) uploadInfo.getmUploadDrafts().get(uploadInfo.getmUploadIndex());
            List<DrawInfo> drafts = new ArrayList<>();
            drafts.add(draftToUpload);
            String uploadId = UUID.randomUUID().toString();
            String exportPath = FileHelper.getUploadTempRoot() + File.separator + uploadId;
            String uploadPath = FileHelper.getUploadDraftRoot() + File.separator + uploadId;
            String exportName = String.format(ResourceHelper.getString(decodeInt(443835984)), UUID.randomUUID());
            uploadDrafts(exportPath, uploadPath, exportName, drafts, 3, new DraftUploadCompleteListener(this, uploadInfo, drafts, draftToUpload, exportPath, exportName, draftKey, uploadPath));
        }
    }

    /**
     * Reversed order so that newer times sort first: 200 against 100 returns -1, which places 200
     * before 100.
     */
    private int compareTimes(long time1, long time2) {
        if (time1 < time2) {
            return 1;
        } 
        if (time1 > time2) {
            return -1;
        }
        return 0;
    }

    /**
     * Packages drawInfos through DraftPackager.exportDrafts. uploadMode 1, used by export, and 2,
     * used to hand drafts back, show a loading dialog; mode 3, one step of the upload chain, shows
     * none. On completion, callback.onComplete runs first. Only mode 1 shows a result toast,
     * either success or a warning ending with the message. callback.onSuccess then runs in every
     * mode.
     */
    private void uploadDrafts(String exportPath, String uploadPath, String exportName, List<DrawInfo> drawInfos, int uploadMode, UploadCallback callback) {
        if (uploadMode != 3) {
            hostActivity.showBaseLoadingDialog(false, false, ResourceHelper.getString(uploadMode == 1 ? decodeInt(443836216) : decodeInt(443836399)));
        }
        DraftPackager.exportDrafts(exportPath, uploadPath, exportName, drawInfos, new DraftPackager.DraftCallback() {
            @Override
            public void onComplete() {
                if (uploadMode != 3) {
                    hostActivity.dismissBaseLoadingDialog();
                }
                if (callback != null) {
                    callback.onComplete();
                }
                // && binds tighter than ||, so this means mode 2, or mode 3 together with openMode
                // 3; the activity then finishes with the package path and per-draft details as its
                // result.
                if (uploadMode == 2 || uploadMode == 3 && openMode == 3) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(StringDecrypter.decrypt(""), exportPath + File.separator + exportName);
                    ArrayList<String> titles = new ArrayList<>();
                    ArrayList<String> folderNames = new ArrayList<>();
                    long[] finalMemArray = new long[drawInfos.size()];
                    // index is 1-based for the fallback title and shifted down by one for the
                    // array: a second draft without a title gets a title ending in 2 and fills
                    // finalMemArray[1].
                    int index = 1;
                    for (DrawInfo draftInfo : drawInfos) {
                        folderNames.add(draftInfo.getFolderName());
                        String title = draftInfo.getExportDraftInfo().getTitle();
                        if (TextUtils.isEmpty(title)) {
                            title = StringDecrypter.decrypt("") + index;
                        }
                        titles.add(title);
                        finalMemArray[index - 1] = draftInfo.getExportDraftInfo().getFinalMem();
                        index++;
                    }
                    resultIntent.putStringArrayListExtra(StringDecrypter.decrypt(""), titles);
                    resultIntent.putStringArrayListExtra(StringDecrypter.decrypt(""), folderNames);
                    resultIntent.putExtra(StringDecrypter.decrypt(""), finalMemArray);
                    resultIntent.putExtra(StringDecrypter.decrypt(""), resultSourceType);
                    // -1 is Activity.RESULT_OK.
                    hostActivity.setResult(-1, resultIntent);
                    hostActivity.finish();
                }
            }

            @Override
            public void onResult(List<DrawInfo> packagedDrafts, List<String> exportedFiles, int resultCode, String message) {
                if (uploadMode == 1) {
                    if (TextUtils.isEmpty(message)) {
                        ToastHelper.showToast(ResourceHelper.getString(decodeInt(-775967496, 0x55b954ae)), ToastHelper.ToastType.INFO);
                    } else {
                        ToastHelper.showToast(ResourceHelper.getString(decodeInt(-775967494, 0x55b954ae)) + message, ToastHelper.ToastType.WARNING);
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Each non-null path is passed to the same helper; a null path is skipped.
     */
    final void deleteDraftPaths(String folderPath, String coverPath) {
        if (folderPath != null) {
            com.vondear.rxtools.OooOO0O.OooOOo0(folderPath);
        }
        if (coverPath != null) {
            com.vondear.rxtools.OooOO0O.OooOOo0(coverPath);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached activity, cast to BaseActivity; it is used for dialogs, results and posting
        // work to the UI thread.
        hostActivity = (BaseActivity) getActivity();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalDraftSize(CodeMixer event) {
        if (draftAdapter != null) {
            draftAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View view) {
        // Taps are ignored while a reload is running and when there is no adapter.
        if (!isInteractive) {
            return;
        }
        final List<DraftFolderModel> selectedFolders;
        if (draftAdapter == null) {
            return;
        }else if(view.getId() == decodeInt(443310902)) {
            List<DraftFolderModel> toMove = new ArrayList<>();
            if (movingFolders != null) {
                for (DraftFolderModel movingFolder : movingFolders) {
                    String folderId = movingFolder.getId();
                    if (folderId != null) {
                        boolean isInStack = false;
                        for (DraftFolderModel stackItem : folderStack) {
                            if (folderId.equals(stackItem.getId())) {
                                isInStack = true;
                                break;
                            }
                        }
                        if (!isInStack) {
                            toMove.add(movingFolder);
                        }
                    }
                }
            }
            if (DraftDao.getInstance().moveToFolder(toMove, movingDrafts, currentFolderId)) {
                if (movingDrafts != null) {
                    for (DrawInfo draftToMove : movingDrafts) {
                        draftToMove.getExportDraftInfo().setParentFolderId(currentFolderId);
                        draftToMove.saveExportDraftInfo(getActivity());
                    }
                }
                for (DraftFolderModel folderToMove : toMove) {
                    folderToMove.setParentId(currentFolderId);
                }
                exitSelectionMode();
                reloadFolder(false, currentFolderId);
            }
            movingFolders = null;
            movingDrafts = null;
        } else {
            final List<DrawInfo> selectedDrafts = draftAdapter.getSelectedDrafts();
            selectedFolders = draftAdapter.getSelectedFolders();
            // With nothing selected, only a hint toast is shown.
            if (selectedDrafts.size() + selectedFolders.size() == 0) {
                ToastHelper.showToast(ResourceHelper.getString(decodeInt(443834635)), ToastHelper.ToastType.INFO);
                return;
            }
            // Export, rename and send work on drafts only, so any selected folder blocks them with
            // a message dialog.
            if (selectedFolders.size() > 0 && (view.getId() == R.id.export_draft || view.getId() == decodeInt(443313828)
                            || view.getId() == decodeInt(443313620))) {
                CommonDialog.Builder messageDialog = new CommonDialog.Builder(getActivity());
                messageDialog.setMessage(decodeInt(443834651));
                messageDialog.setCancelable(true);
                messageDialog.setCanceledOnTouchOutside(true);
                messageDialog.setFirstButton(decodeInt(443834849), null);
                messageDialog.create().show();
                return;
            }
            int viewId = view.getId();
            int cancelButtonRes = decodeInt(443835798);
            int confirmButtonRes = decodeInt(443835100);
            int fileNameFormatRes = decodeInt(443835984);
            switch (viewId) {
                case R.id.delete_draft:
                    CommonDialog.Builder deleteDialog = new CommonDialog.Builder(getActivity());
                    deleteDialog.setMessage(decodeInt(443834491));
                    deleteDialog.setMessageGravity(Gravity.CENTER);
                    deleteDialog.setSecondButton(confirmButtonRes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Drafts and folders are removed in two separate steps; each step
                            // adjusts draftCount and the adapter only when its own database call
                            // succeeds.
                            if (DraftDao.getInstance().updateDrawInfos(selectedDrafts)) {
                                draftCount -= selectedDrafts.size();
                                draftAdapter.deleteSelectedDrafts();
                            }
                            if (DraftDao.getInstance().moveDraftsToRecycle(selectedFolders)) {
                                draftCount -= selectedFolders.size();
                                draftAdapter.deleteSelectedFolders();
                            }
                            exitSelectionMode();
                        }
                    });
                    deleteDialog.setFirstButton(cancelButtonRes, null);
                    deleteDialog.create().show();
                    break;
                case R.id.upload_draft:
                    // In open modes 2 and 3, the upload button packages the selection and returns
                    // it to the caller at once. Otherwise a confirmation dialog is shown, and its
                    // confirm button is handled by LocalDraftDeleteClickListener.
                    if (openMode == 2 || openMode == 3) {
                        uploadDrafts(FileHelper.getUploadTempRoot(), FileHelper.getUploadDraftRoot(), String.format(ResourceHelper.getString(fileNameFormatRes), AppState2.currentUser.getId() + StringDecrypter.decrypt("") + System.currentTimeMillis()), selectedDrafts, 2, null);
                        return;
                    }
                    AlertDialog.Builder uploadDialog = new AlertDialog.Builder(hostActivity);
                    uploadDialog.setTitle(decodeInt(443836311));
                    uploadDialog.setCancelable(true);
                    uploadDialog.setMessage(decodeInt(443835051));
                    uploadDialog.setPositiveButton(confirmButtonRes, new LocalDraftDeleteClickListener(this, selectedDrafts));
                    uploadDialog.setNegativeButton(cancelButtonRes, null);
                    uploadDialog.create().show();
                    break;
                case R.id.send_draft:
                    if (draftAdapter.getOptType() == DRAFT_OPT_TYPE.SEND) {
                        uploadDrafts(FileHelper.getUploadTempRoot(), FileHelper.getUploadDraftRoot(), String.format(ResourceHelper.getString(fileNameFormatRes), AppState2.currentUser.getId() + StringDecrypter.decrypt("") + System.currentTimeMillis()), selectedDrafts, 2, null);
                        return;
                    }
                    if (draftAdapter.getOptType() == DRAFT_OPT_TYPE.SELECT_CLOUD_FOLDER) {
                        // A cap of 0 or less allows any number; above the cap, a message is shown
                        // and nothing is handed over.
                        if (maxSelectCount > 0 && selectedDrafts.size() > maxSelectCount) {
                            ToastHelper.showMessage(String.format(ResourceHelper.getString(decodeInt(443836068)), maxSelectCount));
                            return;
                        }
                        // The selection is handed over through a static field as a copy, so later
                        // changes to the adapter's list do not reach it.
                        CloudSelectFolderActivity.selectedDrawInfos = new ArrayList<>(selectedDrafts);
                        CloudSelectFolderActivity.start(hostActivity, 3);
                        hostActivity.finish();
                    } else if (draftAdapter.getOptType() == DRAFT_OPT_TYPE.SELECT_WEB) {
                        if (maxSelectCount > 0 && selectedDrafts.size() > maxSelectCount) {
                            ToastHelper.showMessage(String.format(ResourceHelper.getString(decodeInt(443836068)), maxSelectCount));
                            return;
                        }
                        WebViewActivity.pendingDrafts = new ArrayList<>(selectedDrafts);
                        hostActivity.setResult(-1);
                        hostActivity.finish();
                    } else if (draftAdapter.getOptType() == DRAFT_OPT_TYPE.SELECT_REPLAY) {
                        uploadDrafts(FileHelper.getUploadTempRoot(), FileHelper.getUploadDraftRoot(), String.format(ResourceHelper.getString(fileNameFormatRes), AppState2.currentUser.getId() + StringDecrypter.decrypt("") + System.currentTimeMillis()), selectedDrafts, 2, null);
                    }
                    break;
                case R.id.move_draft_to:
                    // The selection is copied before setOperationMode switches to MOVE and calls
                    // clearSelection on the adapter; the user then opens the target folder and
                    // confirms with the move-confirm button, which is handled above.
                    movingDrafts = new ArrayList<>(draftAdapter.getSelectedDrafts());
                    movingFolders = new ArrayList<>(draftAdapter.getSelectedFolders());
                    setOperationMode(DRAFT_OPT_TYPE.MOVE);
                    draftRecyclerView.scrollToPosition(0);
                    break;
                case R.id.export_draft:
                    exportDrafts(selectedDrafts);
                    break;
                case R.id.rename_draft:
                    if (draftAdapter != null) {
                        int selectedFolderCount = draftAdapter.getSelectedFolders().size();
                        int selectedDraftCount = draftAdapter.getSelectedDrafts().size();
                        // Rename works only when exactly one item is selected; otherwise the tap
                        // does nothing.
                        if (selectedFolderCount + selectedDraftCount == 1) {
                            if (selectedFolderCount == 1) {
                                draftAdapter.showRenameFolderDialog(draftAdapter.getSelectedFolders().get(0));
                            } else if (selectedDraftCount == 1) {
                                draftAdapter.showRenameDraftDialog(draftAdapter.getSelectedDrafts().get(0));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending upload steps and delayed dialog closes so they do not run after the
        // fragment is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembered so that onResume can tell whether the storage location changed while the
        // fragment was paused.
        lastStoragePath = AppState2.currentItem.description;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed storage location resets to the root and reloads everything, including a new
        // scan. Otherwise, if the count is unchanged and a draft was noted, its modify time is
        // compared with the noted one. If they differ, newSize - lastDraftSize is added to the
        // storage size and the item is refreshed 200 ms later. For example, newSize 2,500 with
        // lastDraftSize 2,000 adds 500.
        if (!skipNextResume) {
            if (!lastStoragePath.equals(AppState2.currentItem.description)) {
                needsInitialLoad = true;
                needsReset = true;
                currentFolderId = "";
                refreshLayout.autoRefresh();
            } else if (!refreshIfChanged() && pendingDraftId != null) {
                final DrawInfo editedDraft = DraftDao.getInstance().queryDrawInfo(pendingDraftId, true, AppState2.currentUser.getId());
                if (editedDraft != null && editedDraft.getExportDraftInfo().getModifyTime() != lastModifyTime) {
                    Handler handler = new Handler();
                    long newSize = com.vondear.rxtools.OooOO0O.OooOo0o(editedDraft.getFolderPath());
                    AppState2.currentItem.size += newSize - lastDraftSize;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDraftItem(editedDraft);
                        }
                    }, 200L);
                }
            }
        }
        // These are reset on every resume, the first one included, so a noted draft is checked at
        // most once.
        skipNextResume = false;
        pendingDraftId = null;
        lastModifyTime = 0L;
    }

    /**
     * Does nothing when the draft root path is null. Otherwise it asks for a name, rejects an
     * empty name or one already present under the draft root, then requests storage permission and
     * packages the drafts in uploadMode 1 under that name.
     */
    private void exportDrafts(final List<DrawInfo> drawInfos) {
        draftRootPath = FileHelper.getDraftDir();
        exportRootPath = FileHelper.getExportRoot();
        if (draftRootPath != null) {
            View dialogView = LayoutInflater.from(hostActivity).inflate(decodeInt(443115474), null);
            final CompatibalTextInputLayut inputLayout = (CompatibalTextInputLayut) dialogView.findViewById(R.id.layout_text);
            inputLayout.setHint(ResourceHelper.getString(decodeInt(443836269)));
            final EditText editText = inputLayout.getEditText();
            // 1 is InputType.TYPE_CLASS_TEXT.
            editText.setInputType(1);
            editText.setSingleLine(true);
            editText.getLayoutParams().height = DensityUtil.dp2px(60.0f);
            TextView pathTextView = (TextView) dialogView.findViewById(R.id.exportPathTv);
            pathTextView.setVisibility(View.VISIBLE);
            pathTextView.setText(String.format(ResourceHelper.getString(decodeInt(443835544)), FileHelper.getDisplayPath()));
            CommonDialog.Builder builder = new CommonDialog.Builder(hostActivity);
            builder.setTitle(decodeInt(443836210));
            builder.setCustomView(dialogView);
            builder.setSecondButton(decodeInt(443835100), null);
            builder.setFirstButton(decodeInt(443835798), null);
            final CommonDialog dialog = builder.create();
            dialog.show();
            // The click handler is attached after show, so a failed check can return with the
            // dialog still open; dismiss is called only once the name passes both checks.
            dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inputText = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(inputText)) {
                        ToastHelper.showToast(ResourceHelper.getString(decodeInt(360409187, 0xcf80066a)), ToastHelper.ToastType.WARNING);
                        return;
                    } else {
                        // The stored name carries a suffix, and it is this suffixed name that is
                        // compared with existing entries.
                        newFolderName = inputText + StringDecrypter.decrypt("");
                        File drawDir = new File(draftRootPath);
                        if (drawDir.exists() && drawDir.isDirectory()) {
                            File[] folders = drawDir.listFiles();
                            if (folders != null) {
                                for (File folder : folders) {
                                    if (newFolderName.equals(folder.getName())) {
                                        ToastHelper.showToast(ResourceHelper.getString(decodeInt(360410006, 0xcf80066a)), ToastHelper.ToastType.WARNING);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    dialog.dismiss();
                    PermissionHelper.requestStoragePermissions(hostActivity, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            uploadDrafts(draftRootPath, exportRootPath, newFolderName, drawInfos, 1, null);
                        }

                        @Override
                        public void onDenied(String[] deniedPermissions) {
                            DialogUtils.showCameraPermissionDialog(hostActivity, ResourceHelper.getString(decodeInt(-1327575654, 0x6a0f21cf)), 1, null);
                        }
                    });
                    // Selection mode ends right after the permission request is made, without
                    // waiting for the result.
                    exitSelectionMode();
                }
            });
        }
    }

    /**
     * Reuses the paths and the name stored by exportDrafts; until exportDrafts has run, they are
     * still null.
     */
    public void uploadSelectedDrafts() {
        if (draftAdapter != null) {
            List<DrawInfo> drafts = draftAdapter.getSelectedDrafts();
            uploadDrafts(draftRootPath, exportRootPath, newFolderName, drafts, 1, null);
        }
    }

    public String getCurrentFolderId() {
        return currentFolderId;
    }

    /**
     * onComplete fires when packaging completes and onSuccess after the result is reported;
     * callers that need neither pass null.
     */
    interface UploadCallback {
        void onComplete();

        void onSuccess();
    }

    /**
     * Recomputes the current storage's size and runs the expired-draft cleanup at most once per
     * fragment instance. On API 30 and above the size is computed first, so its event is posted
     * before cleanup; below 30, cleanup comes first. initialSyncDone is set and
     * ProcessDelDraftEvent posted on the UI thread after cleanup.
     */
    private Thread scanThread = new Thread(new Runnable() {
        @Override
        public void run() {
            if (runningScanCount.get() >= 1) {
                return;
            }
            runningScanCount.addAndGet(1);
            if (Build.VERSION.SDK_INT >= 30) {
                AppState2.currentItem.computeSize();
                EventBus.getDefault().post(new CodeMixer());
                if (!syncStarted) {
                    syncStarted = true;
                    cleanupExpiredDrafts();
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initialSyncDone = true;
                            EventBus.getDefault().post(new ProcessDelDraftEvent());
                        }
                    });
                }
            } else {
                if (!syncStarted) {
                    syncStarted = true;
                    cleanupExpiredDrafts();
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initialSyncDone = true;
                            EventBus.getDefault().post(new ProcessDelDraftEvent());
                        }
                    });
                }
                AppState2.currentItem.computeSize();
                EventBus.getDefault().post(new CodeMixer());
            }
            runningScanCount.addAndGet(-1);
        }
    });

    // Permanently removes recycled drafts and folders older than seven days, a limited number per run
    private void cleanupExpiredDrafts() {
        // Runs at most 20 deletions on API 30 and above and 100 below. The counter is shared
        // between loose drafts and folder contents, so with a limit of 20, 15 deleted drafts leave
        // room for 5 drafts from folders. loadAllDrafts runs only when expired folders were found.
        final int batchSize = Build.VERSION.SDK_INT >= 30 ? 20 : 100;
        final long sevenDaysAgo = System.currentTimeMillis() - 604800000L;
        final int loginUserId = AppState2.currentUser.getId();
        final String brandName = AppState2.currentItem.description;
        int deleted = 0;
        List<DrawInfo> allDrafts = DraftDao.getInstance()
                .queryDrawInfos(loginUserId, true, brandName, sevenDaysAgo);
        List<DraftFolderModel> expiredFolders = DraftDao.getInstance()
                .findDrafts(loginUserId, true, brandName, sevenDaysAgo);
        for (DrawInfo draft : allDrafts) {
            if (deleted >= batchSize) {
                break;
            }
            try {
                // A failure while deleting files is ignored and the database entry is still
                // removed, so the draft stops being listed either way.
                if (!TextUtils.isEmpty(draft.getFolderName())) {
                    FileHelper.deleteFile(draft.getFolderPathNotMakeExist());
                }
            } catch (Exception e) {
            }
            DraftDao.getInstance().deleteById(draft.getFolderName());
            deleted++;
        }
        for (DraftFolderModel expiredFolder : expiredFolders) {
            if (deleted >= batchSize) {
                break;
            }
            deleted = cleanupFolderDrafts(expiredFolder, deleted, batchSize);
        }
        if (expiredFolders.size() > 0) {
            DraftDao.getInstance().loadAllDrafts();
        }
    }

    /**
     * Deletes the drafts recorded under the folder's recycle id and returns the updated count. If
     * the limit is reached partway, it returns before touching child folders; otherwise the child
     * folders are passed to updateFolders.
     */
    private int cleanupFolderDrafts(DraftFolderModel folder, int deleted, int batchSize) {
        String childFolderId = folder.getRecycleId();
        List<DrawInfo> childDrafts = DraftDao.getInstance().loadChildDrawInfos(childFolderId);
        if (childDrafts != null && !childDrafts.isEmpty()) {
            for (DrawInfo draft : childDrafts) {
                if (deleted >= batchSize) {
                    return deleted;
                }
                try {
                    if (!TextUtils.isEmpty(draft.getFolderName())) {
                        FileHelper.deleteFile(draft.getFolderPathNotMakeExist());
                    }
                } catch (Exception e) {
                }
                DraftDao.getInstance().deleteById(draft.getFolderName());
                deleted++;
            }
        }
        List<DraftFolderModel> childFolders = DraftDao.getInstance().loadChildFolders(childFolderId);
        DraftDao.getInstance().updateFolders(childFolders);
        return deleted;
    }

}
