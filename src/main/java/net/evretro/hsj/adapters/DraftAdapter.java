/*
 * Backs a RecyclerView that shows a header card at position 0, then the draft folders, then the
 * drafts, and in mode 2 also shows how long each item has left in the recycle bin.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all rely on that position layout. Every
 * holder routes its clicks back to this adapter's onClick and onLongClick, which branch on mode,
 * optType and the clicked view id. Depending on those, a tap opens a draft in PaintActivity,
 * starts a replay, navigates into a folder, or toggles selection. Selection lives in
 * selectedDrafts and selectedFolders and is reported through the DraftActionListener set with
 * setActionListener; without a listener the state still changes but no callback fires.
 */
package net.evretro.hsj.adapters;

import net.evretro.hsj.media.TimeFormatter;

import app.util3.AppPreferences;

import file.FileUtils2;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.DraftStorageManagerActivity;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.activities.ReplayActivity;
import net.evretro.hsj.activityBundles.ReplayPaintBundle;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.LocalDraftFragment;
import app.draft.db.DraftDao;
import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.paint.DRAFT_OPT_TYPE;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;

public class DraftAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  implements View.OnClickListener, View.OnLongClickListener
{
  /**
   * Used to launch activities, inflate dialog layouts and resolve theme attributes.
   */
  private Activity activity;
  /**
   * Switches behaviour throughout: mode 1 is the normal browser with long-click, folder navigation
   * and the storage header; mode 2 shows remaining recycle time and allows only replay or
   * multi-select.
   */
  private int mode;
  /**
   * Breadcrumb of folders shown in the header; with one entry the header shows storage size
   * instead, with more it shows a horizontal path list.
   */
  private List<DraftFolderModel> folderPaths;
  /**
   * Column count used to size draft covers and folder cells; setSpanCount changes it only for
   * holders created or bound afterwards.
   */
  private int spanCount;
  /**
   * Decides what a tap means: NORMAL opens, OPEN_FOR_COURSE opens through the course launcher, and
   * the other values toggle or pick items.
   */
  private DRAFT_OPT_TYPE optType = DRAFT_OPT_TYPE.NORMAL;
  /**
   * Stored as the caller's own list, so prependDrafts and deleteSelectedDrafts change that list in
   * place.
   */
  private List<DrawInfo> drafts;
  /**
   * Null until addFolders or updateData supplies a list; every count and index calculation treats
   * null as zero folders.
   */
  private List<DraftFolderModel> folders;
  private boolean courseEnabled;
  private CourseModelParcelable course;
  private DraftActionListener listener;
  /**
   * Selections hold the model objects themselves; contains and remove therefore depend on the
   * models' equals.
   */
  private List<DrawInfo> selectedDrafts = new ArrayList<>();
  private List<DraftFolderModel> selectedFolders = new ArrayList<>();

  /**
   * The folder list is not passed here, so the adapter starts with only the header and the drafts
   * until folders are added.
   */
  public DraftAdapter(Activity activity, List<DrawInfo> drafts, List<DraftFolderModel> folderPaths, int mode, int spanCount)
  {
    this.activity = activity;
    this.drafts = drafts;
    this.folderPaths = folderPaths;
    this.mode = mode;
    this.spanCount = spanCount;
  }

  /**
   * Null folders are ignored; otherwise the decision is forwarded to the listener, with
   * isPathFolder telling it whether the tap came from a folder cell (true) or from the breadcrumb
   * (false).
   */
  private void onFolderClick(DraftFolderModel folder, boolean isPathFolder) {
    if (folder == null) {
      return;
    }
    if (listener != null) {
      listener.onFolderSelected(folder, isPathFolder);
    }
  }

  private String formatLeftTime(long passTime) {
    // items stay in the recycle bin for seven days
    long leftTime = 604800000L - passTime;
    // When the time is used up or past, a fixed text is returned instead of a count.
    if (leftTime <= 0L) {
      return StringDecrypter.decrypt("");
    }
    // Integer division by the number of milliseconds in a day.
    int day = (int)(leftTime / 86400000L);
    return (day + 1) + StringDecrypter.decrypt("");
  }

  /**
   * Launches the paint screen only when the draft's room id is 0; course mode passes the course
   * data and request code 0 so the caller receives a result.
   */
  private void openDraft(DrawInfo drawInfo) {
    if (drawInfo.getExportDraftInfo().getRoomId() == 0) {
      PaintVariables variables = new PaintVariables();
      variables.setLoadMode(2).setActiveId(drawInfo.getExportDraftInfo().getActiveId()).setActiveName(drawInfo.getExportDraftInfo().getActiveName()).setFixDraft(false);

      if (optType == DRAFT_OPT_TYPE.OPEN_FOR_COURSE) {
        PaintActivity.launchForResultWithCourse(activity, drawInfo, variables, courseEnabled, course, 0);
      } else {
        PaintActivity.launch(activity, drawInfo, variables);
      }
    }

    // These static fields are written whether or not an activity was launched above; they record
    // the draft's folder size, folder name and modify time for LocalDraftFragment.
    LocalDraftFragment.lastDraftSize = com.vondear.rxtools.OooOO0O.OooOo0o(drawInfo.getFolderPath());
    LocalDraftFragment.pendingDraftId = drawInfo.getExportDraftInfo().getFolderName();
    LocalDraftFragment.lastModifyTime = drawInfo.getExportDraftInfo().getModifyTime();
  }

  /**
   * Checks run in a fixed order and the first failing one shows a single OK dialog and stops: the
   * draft folder must exist, the paint version must not exceed 31, the canvas must fit the stored
   * size limit, and the final memory estimate must fit the device limit. Only when all pass does
   * openDraft run.
   */
  private void checkAndOpenDraft(DrawInfo drawInfo) {
    File paintData = new File(drawInfo.getFolderPathNotMakeExist());
                CommonDialog.Builder builder;

    // The path is read with the non-creating getter so this existence check is not defeated by
    // creating the folder.
    if (!paintData.exists()) {
      builder = new CommonDialog.Builder(activity);
      builder.setCancelable(false);
      builder.setFirstButton(unmaskResId(-293563115), null);
      builder.setMessage(ResourceHelper.getString(unmaskResId(-293563128)));
      builder.create().show();
    } else if (drawInfo.getExportDraftInfo().getPaintVer() > 31) {
      builder = new CommonDialog.Builder(activity);
      builder.setCancelable(false);
      builder.setFirstButton(unmaskResId(-293563115), null);
      builder.setMessage(unmaskResId(-293562001));
      builder.create().show();
    } else {
      ExportDraftInfoModel.ExportDraftInfo.Builder data = drawInfo.getExportDraftInfo();
      int w = data.getCanvasWidth();
      int h = data.getCanvasHeight();
      data.getMaxMem();
      long needMem = data.getFinalMem();
      data.getMaxCanvasSize();
      // Maximum canvas side read from app preferences with a default; both width and height are
      // compared against it.
      int maxSupportCanvas = AppPreferences.getIntByKey(StringDecrypter.decrypt(""), unmaskResId(-294752658));
      // Device memory ceiling compared against the draft's final memory figure below.
      long maxSupportMem = CanvasRateView.getMemoryLimit(activity);

      // Worked example: with a limit of 4096, a 5000 x 3000 canvas fails here because its width is
      // larger, and the message is formatted with 5000, 3000 and 4096.
      if (w > maxSupportCanvas || h > maxSupportCanvas) {
        String title = ResourceHelper.getString(unmaskResId(-293562767));
        title = String.format(title, w, h, maxSupportCanvas);

        builder = new CommonDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setFirstButton(unmaskResId(-293563115), null);
        builder.setMessage(title);
        builder.create().show();

      } else {
        if (needMem > maxSupportMem) {
          builder = new CommonDialog.Builder(activity);
          builder.setCancelable(false);
          builder.setFirstButton(unmaskResId(-293563115), null);
          builder.setMessage(unmaskResId(-293564269));
          builder.create().show();
        } else {
          openDraft(drawInfo);
        }
      }
    }
  }

  /**
   * Replay is refused with the same version dialog used by checkAndOpenDraft; otherwise
   * ReplayActivity starts for a local, non-remote replay of this draft's folder.
   */
  private void openReplay(DrawInfo drawInfo) {
    if (drawInfo.getExportDraftInfo().getPaintVer() > 31) {
      CommonDialog.Builder builder = new CommonDialog.Builder(activity);
      builder.setCancelable(false);
      builder.setFirstButton(unmaskResId(-293563115), null);
      builder.setMessage(unmaskResId(-293562001));
      builder.create().show();
    }
    else {
      Intent intent = new Intent(activity, ReplayActivity.class);
      ReplayPaintBundle data = new ReplayPaintBundle();
      data.setReplayType(ReplayPaintBundle.ReplayType.REPLAY_TYPE_LOCAL);
      data.setFolderName(drawInfo.getExportDraftInfo().getFolderName());
      data.setRemote(false);
      intent.putExtra(StringDecrypter.decrypt(""), data.toBundle());
      // The full DrawInfo is handed over through a static field on ReplayActivity rather than in
      // the bundle, so it must be set before startActivity.
      ReplayActivity.drawInfo = drawInfo;
      activity.startActivity(intent);
    }
  }

  // Decodes an XOR-masked resource id.
  private static int unmaskResId(int int0) {
    // Splits the int into its four bytes, lowest first.
    int[] byteArray = new int[4];
    byteArray[3] = (int0 >> 24) & 0xff;
    byteArray[2] = (int0 >> 16) & 0xff;
    byteArray[1] = (int0 >> 8) & 0xff;
    byteArray[0] = int0 & 0xff;

    for (int i = 0; i < byteArray.length; i++) {
      // Only the low eight bits of each XOR result survive the 0xff mask on reassembly, so each
      // byte is effectively XORed with the mask's lowest byte.
      byteArray[i] ^= 0xa2a10991;
    }

    // Reassembles the bytes in the same order they were taken, giving back a full int.
    return (byteArray[0] & 0xff) | (byteArray[1] & 0xff) << 8 | (byteArray[2] & 0xff) << 16 | (byteArray[3] & 0xff) << 24;
  }

  /**
   * Appends to the folder list, creating it on first use; null input is ignored and no redraw is
   * requested, so callers notify the adapter themselves.
   */
  public void addFolders(List<DraftFolderModel> folders) {
    if (folders == null) {
      return;
    }
    if (this.folders == null) {
      this.folders = new ArrayList<>();
    }
    this.folders.addAll(folders);
  }

  /**
   * Inserts the new drafts in front of the existing ones, keeping their order, and redraws;
   * nothing happens when the adapter has no draft list yet.
   */
  public void prependDrafts(List<DrawInfo> drafts) {
    if (drafts == null) {
      return;
    }
    if (this.drafts != null) {
      this.drafts.addAll(0, drafts);
      notifyDataSetChanged();
    }
  }

  /**
   * Empties both selections without redrawing; the listener hears a count of 0 only when callback
   * is true, which is how updateData clears silently.
   */
  public void clearSelection(boolean callback) {
    selectedDrafts.clear();
    selectedFolders.clear();
    if (listener != null && callback) {
      listener.onSelectionChanged(0);
    }
  }

  /**
   * Each selected folder is removed by equality from the folder list, the selection is emptied and
   * the whole list redraws.
   */
  public void deleteSelectedFolders() {
    for (DraftFolderModel SelectedFolder : selectedFolders) {
      if (folders != null) {
        folders.remove(SelectedFolder);
      }
    }
    selectedFolders.clear();
    notifyDataSetChanged();
  }

  /**
   * Same as deleteSelectedFolders, for drafts.
   */
  public void deleteSelectedDrafts() {
    for (DrawInfo drawInfo : selectedDrafts) {
      if (drafts != null) {
        drafts.remove(drawInfo);
      }
    }
    selectedDrafts.clear();
    notifyDataSetChanged();
  }

  public List<DraftFolderModel> getFolders() {
    return folders;
  }

  public List<DrawInfo> getDrafts() {
    return drafts;
  }

  /**
   * Returns the live selection list, not a copy, so callers that modify it change the adapter's
   * selection.
   */
  public List<DrawInfo> getSelectedDrafts() {
    return selectedDrafts;
  }

  /**
   * Matches drafts by folder path rather than object identity and replaces the first match. The
   * returned value is the draft's list index plus the folder count, for example index 2 with 3
   * folders gives 5. It returns -1 when nothing matches or there is no draft list.
   */
  public int updateDraft(DrawInfo newDraft) {
    if (drafts != null) {
      int folderCount = 0;
      if (folders != null) {
        folderCount = folders.size();
      }
      for (int i = 0; i < drafts.size(); i++) {
        DrawInfo old = drafts.get(i);
        if (newDraft.getFolderPathNotMakeExist().equals(old.getFolderPathNotMakeExist())) {
          drafts.set(i, newDraft);
          return i + folderCount;
        }
      }
    }
    return -1;
  }

  public DRAFT_OPT_TYPE getOptType() {
    return optType;
  }

  public List<DraftFolderModel> getSelectedFolders() {
    return selectedFolders;
  }

  /**
   * Shows an edit dialog prefilled with the folder's name, which can be dismissed by tapping
   * outside.
   */
  public void showRenameFolderDialog(DraftFolderModel folder) {
    if (folder == null) {
      return;
    }

    View contentView = LayoutInflater.from(activity).inflate(unmaskResId(-291662875), null);
    TextView title = (TextView) contentView.findViewById(unmaskResId(-291989675));
    String oldName = folder.getName();
    EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
    editText.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0f), -855051));
    editText.setText(oldName);
    title.setText(unmaskResId(-293563803));
    editText.setHint(unmaskResId(-293563804));

    CommonDialog.Builder builder = new CommonDialog.Builder(activity);
    builder.setCustomView(contentView);
    builder.setCancelable(true);
    builder.setCanceledOnTouchOutside(true);
    builder.setMarginsEnabled(false);
    builder.setStyle(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(20.0f));
    builder.setSecondButton(unmaskResId(-293562840), new View.OnClickListener() {
      private int unmaskConfirmResId(int int0) {
        int[] byteArray = new int[4];
        byteArray[3] = (int0 >> 24) & 0xff;
        byteArray[2] = (int0 >> 16) & 0xff;
        byteArray[1] = (int0 >> 8) & 0xff;
        byteArray[0] = int0 & 0xff;

        for (int i = 0; i < byteArray.length; i++) {
          byteArray[i] ^= 0x40d385cc;
        }

        return (byteArray[0] & 0xff) | (byteArray[1] & 0xff) << 8 | (byteArray[2] & 0xff) << 16 | (byteArray[3] & 0xff) << 24;
      }

      public void onClick(View v) {
        String newName = editText.getText().toString();
        // The name is written to the model before saving, so the in-memory folder holds the new
        // name whatever the save returns.
        folder.setName(newName);

        // On a successful save, the draft cache is reloaded before the listener is told, so its
        // refresh sees the new name.
        boolean result = DraftDao.getInstance().saveDraft(folder);
        if (result) {
          DraftDao.getInstance().loadAllDrafts();
          if (listener != null) {
            listener.onFoldersChanged();
          }
        }
      }
    });

    builder.setFirstButton(unmaskResId(-293564062), null);
    CommonDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Same dialog as for folders, but for the draft title; here a tap outside does not dismiss it.
   */
  public void showRenameDraftDialog(DrawInfo drawInfo) {
    if (drawInfo == null) {
      return;
    }

    View contentView = LayoutInflater.from(activity).inflate(unmaskResId(-291662875), null);
    TextView title = (TextView) contentView.findViewById(unmaskResId(-291989675));
    String oldName = drawInfo.getExportDraftInfo().getTitle();
    EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
    editText.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0f), -855051));
    editText.setText(oldName);
    title.setText(unmaskResId(-293563805));
    editText.setHint(unmaskResId(-293563806));

    CommonDialog.Builder builder = new CommonDialog.Builder(activity);
    builder.setCustomView(contentView);
    builder.setCancelable(true);
    builder.setCanceledOnTouchOutside(false);
    builder.setMarginsEnabled(false);
    builder.setStyle(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(20.0f));
    builder.setSecondButton(unmaskResId(-293562840), new View.OnClickListener() {
      private int unmaskRenameResId(int int0) {
        int[] byteArray = new int[4];
        byteArray[3] = (int0 >> 24) & 0xff;
        byteArray[2] = (int0 >> 16) & 0xff;
        byteArray[1] = (int0 >> 8) & 0xff;
        byteArray[0] = int0 & 0xff;

        for (int i = 0; i < byteArray.length; i++) {
          byteArray[i] ^= 0x61c65fe0;
        }

        return (byteArray[0] & 0xff) | (byteArray[1] & 0xff) << 8 | (byteArray[2] & 0xff) << 16 | (byteArray[3] & 0xff) << 24;
      }

      public void onClick(View v) {
        String newName = editText.getText().toString();
        drawInfo.getExportDraftInfo().setTitle(newName);

        // Two saves must both succeed before the listener hears of a change: the database record
        // first, then the draft's own export info file.
        boolean result = DraftDao.getInstance().saveFolderInfo(drawInfo.getExportDraftInfo());
        if (result) {
          if (drawInfo.saveExportDraftInfo(activity) && listener != null) {
            listener.onDraftsChanged();
          }
        }
      }
    });

    builder.setFirstButton(unmaskResId(-293564062), null);
    CommonDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Used only by the OPEN_FOR_COURSE path in openDraft.
   */
  public void setCourse(boolean courseEnabled, CourseModelParcelable course) {
    this.courseEnabled = courseEnabled;
    this.course = course;
  }

  /**
   * In spite of its name, this selects every current draft and folder, then reports the combined
   * count. It does not redraw.
   */
  public void resetSelection() {
    selectedDrafts.clear();
    if (drafts != null) {
      selectedDrafts.addAll(drafts);
    }
    selectedFolders.clear();
    if (folders != null) {
      selectedFolders.addAll(folders);
    }
    if (listener != null) {
      listener.onSelectionChanged(selectedDrafts.size() + selectedFolders.size());
    }
  }

  /**
   * Swaps in new draft and folder lists. With resetSelection, the selection is cleared silently.
   */
  public void updateData(List<DrawInfo> drafts, List<DraftFolderModel> folders, boolean resetSelection) {
    if (resetSelection) {
      clearSelection(false);
    } else {
      int pos;
      if (drafts != null) {
        pos = 0;
        for (DrawInfo selected : selectedDrafts) {
          String selectedFolder = selected.getExportDraftInfo().getFolderName();
          for (DrawInfo newData : drafts) {
            if (selectedFolder.equals(newData.getExportDraftInfo().getFolderName())) {
              selectedDrafts.set(pos, newData);
              break;
            }
          }
          pos++;
        }
      }
      if (folders != null) {
        pos = 0;
        for (DraftFolderModel selected : selectedFolders) {
          String selectedFolder = selected.getId();
          for (DraftFolderModel newData : folders) {
            if (selectedFolder.equals(newData.getId())) {
              selectedFolders.set(pos, newData);
              break;
            }
          }
          pos++;
        }
      }
    }
    // The RecyclerView is not notified here; the listener only gets the new item count, excluding
    // the header.
    this.drafts = drafts;
    this.folders = folders;

    if (listener != null) {
      int folderCount = folders == null ? 0 : folders.size();
      int draftCount = drafts == null ? 0 : drafts.size();
      listener.onItemCountChanged(folderCount + draftCount);
    }
  }

  public void setActionListener(DraftActionListener listener) {
    this.listener = listener;
  }

  public void setOptType(DRAFT_OPT_TYPE optType) {
    this.optType = optType;
  }

  public void setSpanCount(int spanCount) {
    this.spanCount = spanCount;
  }

  /**
   * The leading 1 is the header card. For example, 2 folders and 3 drafts give 6 rows.
   */
  public int getItemCount() {
    int folderCount = 0;
    if (folders != null) {
      folderCount = folders.size();
    }
    int draftsCount = 0;
    if (drafts != null) {
      draftsCount = drafts.size();
    }
    return 1 + folderCount + draftsCount;
  }

  /**
   * Ids are just positions, so they do not stay with an item when the lists change.
   */
  public long getItemId(int position) {
    return (long)position;
  }

  /**
   * Position 0 is the header (type 0), positions 1 through folders.size() are folders (type 1),
   * and anything later is a draft (type 2). With no folder list, every position after 0 is a
   * draft.
   */
  public int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    }
    if (folders == null || position > folders.size()) {
      return 2;
    }
    return 1;
  }

  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    int itemType = getItemViewType(i);
    if (itemType == 0) {
      DraftCardViewHolder holder = (DraftCardViewHolder)viewHolder;
      // In mode 1 the header shows either the storage summary for a single path or a breadcrumb
      // for nested paths; with an empty path list it is left unchanged.
      if (mode == 1) {
        if (folderPaths.size() == 1) {
          holder.folderPathList.setVisibility(View.GONE);
          holder.draftSizeView.setVisibility(View.VISIBLE);
          String pattern = ResourceHelper.getString(unmaskResId(-293563519));
          String sizeStr = String.format(pattern, new Object[]{
                  AppState2.currentItem.state,
                  FileUtils2.formatSize(AppState2.currentItem.size)
          });
          holder.draftSizeText.setText(sizeStr);
          // The size icon appears only when there is more than one storage item, matching the
          // condition onClick uses to open the storage manager.
          if (AppState2.items.size() > 1) {
            holder.sizeIcon.setVisibility(View.VISIBLE);
          } else {
            holder.sizeIcon.setVisibility(View.GONE);
          }
        } else if (folderPaths.size() > 1) {
          holder.folderPathList.setVisibility(View.VISIBLE);
          holder.draftSizeView.setVisibility(View.GONE);
          // A fresh layout manager and FolderPathAdapter are created on every bind of the header.
          LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
          holder.folderPathList.setLayoutManager(layoutManager);
          FolderPathAdapter pathAdapter = new FolderPathAdapter(folderPaths);
          holder.folderPathList.setAdapter(pathAdapter);
        }
      } else if (mode == 2) {
        holder.folderPathList.setVisibility(View.GONE);
        holder.draftSizeView.setVisibility(View.VISIBLE);
        holder.sizeIcon.setVisibility(View.GONE);
        holder.draftSizeText.setText(unmaskResId(-293563147));
      }
    } else {
      DraftFolderModel folder;
      if (itemType == 1) {
        DraftFolderViewHolder holder = (DraftFolderViewHolder)viewHolder;
        // Folders start at position 1, hence the minus one.
        folder = folders.get(i - 1);
        if (mode == 2) {
          holder.leftTimeLayout.setVisibility(View.VISIBLE);
          long passTime = System.currentTimeMillis() - folder.getRecycleTime();
          String left = formatLeftTime(passTime);
          holder.leftItemText.setText(left);
        } else {
          holder.leftTimeLayout.setVisibility(View.GONE);
        }
        holder.folderNameText.setText(folder.getName());

        // The item count is queried from DraftDao for the current user and this folder's id on
        // every bind.
        int pictureCount = DraftDao.getInstance().countMatches(AppState2.currentUser.getId(), true, false,
                AppState2.currentItem.description, folder.getId());
        holder.itemCountText.setText(pictureCount + StringDecrypter.decrypt(""));
        // The folder is stored as a view tag so onClick and onLongClick can recover it from the
        // tapped view.
        holder.itemView.setTag(unmaskResId(-291989474), folder);
        // The selection overlay is shown only outside NORMAL mode and only for selected folders.
        if (optType != DRAFT_OPT_TYPE.NORMAL) {
          if (selectedFolders.contains(folder)) {
            holder.foreviewLayout.setVisibility(View.VISIBLE);
            holder.draftForeview.setSelected(true);
          } else {
            holder.foreviewLayout.setVisibility(View.GONE);
            holder.draftForeview.setSelected(false);
          }
        } else {
          holder.foreviewLayout.setVisibility(View.GONE);
          holder.draftForeview.setSelected(false);
        }
      } else {
        DraftCardViewHolder holder = (DraftCardViewHolder)viewHolder;
        // Drafts come after the header and all folders. For example, with 2 folders, position 3
        // maps to draft index 0.
        int sIdx = i - (folders == null ? 0 : folders.size()) - 1;
        DrawInfo drawInfo = drafts.get(sIdx);
        ExportDraftInfoModel.ExportDraftInfo.Builder draftInfo = drawInfo.getExportDraftInfo();
        if (mode == 2) {
          holder.leftTimeLayout.setVisibility(View.VISIBLE);
          long passTime = System.currentTimeMillis() - draftInfo.getRecycleTime();
          String left = formatLeftTime(passTime);
          holder.leftItemText.setText(left);
        } else {
          holder.leftTimeLayout.setVisibility(View.GONE);
        }
        String createTime = TimeFormatter.formatTimestamp(draftInfo.getModifyTime());
        holder.createTimeText.setText(createTime);
        String title = draftInfo.getTitle();
        if (TextUtils.isEmpty(title)) {
          holder.titleText.setVisibility(View.GONE);
        } else {
          holder.titleText.setVisibility(View.VISIBLE);
          holder.titleText.setText(title);
        }

        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        // Cover width is the screen width minus 2 * spanCount + 2 gutters of the item spacing,
        // split across the columns. Height keeps the cover's aspect ratio. Example: screen 1080, 2
        // columns, 10px spacing gives (1080 - 60) / 2 = 510 wide; a 1000 x 1500 cover then becomes
        // 765 high.
        int widthPixel = ((AppState2.screenWidth - (2 * spanCount + 2) * ResourceHelper.getDimensionPixelSize(unmaskResId(-292121652))) / spanCount);
        int heightPixel = (int)(((1.0f * widthPixel) / (float)draftInfo.getCoverWidth()) * (float)draftInfo.getCoverHeight());
        // A non-positive result in either dimension falls back to a fixed 300 x 300 cell.
        if (widthPixel <= 0 || heightPixel <= 0) {
          params.width = 300;
          params.height = 300;
        } else {
          params.width = widthPixel;
          params.height = heightPixel;
        }
        holder.coverImage.setLayoutParams(params);

        String coverPath = drawInfo.getCoverPath(false);
        File cover = new File(coverPath);
        if (cover.exists()) {
          try {
            // The disk cache is off and the signature is the modify time, so an edited draft gets
            // a new memory-cache key and its old cover is not shown again.
            com.bumptech.glide.request.RequestOptions options = (com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions()
                    .override(params.width, params.height)
                    .fitCenter()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(draftInfo.getModifyTime())));
            GlideUtil.requestWithContext(activity)
                    .load(coverPath)
                    .apply(options)
                    .into(holder.coverImage);
          } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
          }
        } else {
          File autoSavePaintFile = new File(drawInfo.getAutoSavePaintDataPath());
          File autoSaveBrushFile = new File(drawInfo.getAutoSaveBrushDataPath());
          // Without a saved cover, one of two placeholder drawables is chosen: one when the draft
          // is marked auto-save and both auto-save data files exist, the other in every other
          // case.
          int replaceDrawable;
          if (draftInfo.getIsAutoSave() && (autoSavePaintFile.exists() && autoSaveBrushFile.exists()))
            replaceDrawable = unmaskResId(-291925516);
          else
            replaceDrawable = unmaskResId(-291925691);

          try {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .override(params.width, params.height)
                    .fitCenter()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(false);
            GlideUtil.requestWithContext(activity).load(StringDecrypter.decrypt("") + replaceDrawable)
                    .apply(options)
                    .into(holder.coverImage);
          } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
          }
        }

        // The same DrawInfo is tagged on both the cover and the select mark, since onClick reads
        // it from whichever view was tapped.
        holder.coverImage.setTag(unmaskResId(-291989474), drawInfo);
        holder.selectMark.setTag(unmaskResId(-291989474), drawInfo);
        // In selection modes the select mark is hidden and the overlay reflects membership in
        // selectedDrafts; in NORMAL mode the mark shows and the overlay is hidden.
        if (optType != DRAFT_OPT_TYPE.NORMAL) {
          holder.selectMark.setVisibility(View.INVISIBLE);
          if (selectedDrafts.contains(drawInfo)) {
            holder.foreviewLayout.setVisibility(View.VISIBLE);
            holder.draftForeview.setSelected(true);
          } else {
            holder.foreviewLayout.setVisibility(View.GONE);
            holder.draftForeview.setSelected(false);
          }
        } else {
          holder.foreviewLayout.setVisibility(View.GONE);
          holder.selectMark.setVisibility(View.VISIBLE);
          holder.draftForeview.setSelected(false);
        }
      }
    }
  }

  public void onClick(View v) {
    // In mode 2, the only actions are replaying a draft and toggling multi-select on folders or
    // covers; other option types leave a folder or cover tap without effect.
    if (mode == 2) {
      if (v.getId() == unmaskResId(-291989231)) {
        DrawInfo info = (DrawInfo) v.getTag(unmaskResId(-291989474));
        if (info == null) {
          return;
        }
        // Before replay, any failed save of the draft is checked for and recovered, as in the mode
        // 1 path.
        info.checkIfSaveFailedAndRecovery(DrawApplication.getInstance());
        openReplay(info);
      } else if (v.getId() == R.id.draft_folder_item_layout) {
        DraftFolderModel folder = (DraftFolderModel) v.getTag(unmaskResId(-291989474));
        if (folder == null) {
          return;
        }
        if (optType == DRAFT_OPT_TYPE.MULTI_SELECT) {
          if (!selectedFolders.contains(folder)) {
            selectedFolders.add(folder);
          } else {
            selectedFolders.remove(folder);
          }
          if (listener != null) {
            listener.onSelectionChanged(selectedDrafts.size() + selectedFolders.size());
          }
          notifyDataSetChanged();
        }
      } else if (v.getId() == R.id.draft_cover) {
        DrawInfo info = (DrawInfo) v.getTag(unmaskResId(-291989474));
        if (info == null) {
          return;
        }
        if (optType == DRAFT_OPT_TYPE.MULTI_SELECT) {
          if (!selectedDrafts.contains(info)) {
            selectedDrafts.add(info);
          } else {
            selectedDrafts.remove(info);
          }
          if (listener != null) {
            listener.onSelectionChanged(selectedDrafts.size() + selectedFolders.size());
          }
          notifyDataSetChanged();
        }
      }
    } else if (mode == 1) {
      // A breadcrumb tap navigates with isPathFolder false.
      if (v.getId() == R.id.draft_folder_path_item) {
        DraftFolderModel folder = (DraftFolderModel) v.getTag(unmaskResId(-291989474));
        if (folder == null) {
          return;
        }
        onFolderClick(folder, false);
      } else if (v.getId() == R.id.draft_size) {
        // The storage manager opens only in NORMAL mode and only when there is more than one
        // storage item.
        if (AppState2.items.size() > 1 && optType == DRAFT_OPT_TYPE.NORMAL) {
          DraftStorageManagerActivity.launch(activity);
        }
      } else if (v.getId() == R.id.draft_folder_item_layout) {
        DraftFolderModel tag = (DraftFolderModel) v.getTag(unmaskResId(-291989474));
        // In these three option types, a folder tap toggles selection; in all others it navigates
        // into the folder.
        if (optType == DRAFT_OPT_TYPE.MOVE_TO_FOLDER || optType == DRAFT_OPT_TYPE.SELECT_ITEMS || optType == DRAFT_OPT_TYPE.MULTI_SELECT) {
          if (!selectedFolders.contains(tag)) {
            selectedFolders.add(tag);
          } else {
            selectedFolders.remove(tag);
          }
          if (listener != null) {
            listener.onSelectionChanged(selectedDrafts.size() + selectedFolders.size());
          }
          notifyDataSetChanged();
        } else {
          onFolderClick(tag, true);
        }
      } else {
        // In SELECT_FOLDER mode, draft taps are ignored entirely, so only folders respond.
        if (optType == DRAFT_OPT_TYPE.SELECT_FOLDER) {
          return;
        }
        DrawInfo paintData = (DrawInfo) v.getTag(unmaskResId(-291989474));
        if (paintData == null) {
          return;
        }
        paintData.checkIfSaveFailedAndRecovery(DrawApplication.getInstance());

        if (v.getId() == R.id.draft_cover) {
          if (optType != DRAFT_OPT_TYPE.NORMAL) {
            if (optType == DRAFT_OPT_TYPE.OPEN_FOR_COURSE) {
              checkAndOpenDraft(paintData);
            } else {
              // The checks below run only when adding a draft; tapping a draft that is already
              // selected always removes it.
              if (!selectedDrafts.contains(paintData)) {
                if (optType == DRAFT_OPT_TYPE.SELECT_ITEMS
                        || optType == DRAFT_OPT_TYPE.SELECT_DRAFTS
                        || optType == DRAFT_OPT_TYPE.PICK_DRAFTS
                        || optType == DRAFT_OPT_TYPE.PICK_SINGLE_DRAFT
                        || optType == DRAFT_OPT_TYPE.PICK_LIMITED_DRAFTS
                        || optType == DRAFT_OPT_TYPE.PICK_ANY_DRAFTS
                        || optType == DRAFT_OPT_TYPE.PICK_UNLIMITED_DRAFTS) {
                  if (optType == DRAFT_OPT_TYPE.PICK_DRAFTS || optType == DRAFT_OPT_TYPE.PICK_SINGLE_DRAFT || optType == DRAFT_OPT_TYPE.PICK_LIMITED_DRAFTS
                          || optType == DRAFT_OPT_TYPE.PICK_ANY_DRAFTS || optType == DRAFT_OPT_TYPE.PICK_UNLIMITED_DRAFTS) {
                    // PICK_SINGLE_DRAFT allows 1 draft and the other capped pick types allow 5.
                    // PICK_ANY_DRAFTS and PICK_UNLIMITED_DRAFTS skip the cap. Example: in
                    // PICK_DRAFTS with 5 already chosen, a sixth tap shows a warning toast and
                    // changes nothing.
                    int maxSelected = optType == DRAFT_OPT_TYPE.PICK_SINGLE_DRAFT ? 1 : 5;

                    if (selectedDrafts.size() >= maxSelected && (optType != DRAFT_OPT_TYPE.PICK_ANY_DRAFTS && optType != DRAFT_OPT_TYPE.PICK_UNLIMITED_DRAFTS)) {
                      ToastHelper.show(String.format(ResourceHelper.getString(unmaskResId(-293563817)), maxSelected), ToastHelper.ToastType.WARNING);
                      return;
                    }
                    // Picked drafts must still have their folder and a saved cover on disk;
                    // otherwise a dialog is shown and the tap is rejected.
                    if (!new File(paintData.getFolderPathNotMakeExist()).exists()) {
                      CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                      builder.setCancelable(false);
                      builder.setMessage(unmaskResId(-293562936));
                      builder.setSecondButton(unmaskResId(-293562840), null);
                      builder.create().show();
                      return;
                    }
                    if (!new File(paintData.getCoverPath(false)).exists()) {
                      CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                      builder.setCancelable(false);
                      builder.setMessage(unmaskResId(-293562940));
                      builder.setSecondButton(unmaskResId(-293562840), null);
                      builder.create().show();
                      return;
                    }
                  }
                  // A width or height of -1 rejects the draft in every select and pick type, not
                  // only in the pick types.
                  if (paintData.getExportDraftInfo().getCanvasWidth() == -1 || paintData.getExportDraftInfo().getCanvasHeight() == -1) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setMessage(unmaskResId(-293563838));
                    builder.setSecondButton(unmaskResId(-293562840), null);
                    builder.create().show();
                    return;
                  }
                }
                selectedDrafts.add(paintData);
              } else {
                selectedDrafts.remove(paintData);
              }
              if (listener != null) {
                listener.onSelectionChanged(selectedDrafts.size() + selectedFolders.size());
              }
              notifyDataSetChanged();
            }
          } else {
            checkAndOpenDraft(paintData);
          }
        } else if (v.getId() == unmaskResId(-291989231)) {
          openReplay(paintData);
        }
      }
    }
  }

  /**
   * Type 0 and type 2 both use DraftCardViewHolder with different layouts; the holder decides
   * which views to look up from the same viewType.
   */
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      View rootView = LayoutInflater.from(parent.getContext()).inflate(unmaskResId(-291663690), parent, false);
      return new DraftCardViewHolder(rootView, viewType);
    }
    if (viewType == 1) {
      View rootView = LayoutInflater.from(parent.getContext()).inflate(unmaskResId(-291663691), parent, false);
      return new DraftFolderViewHolder(rootView);
    }
    View rootView = LayoutInflater.from(parent.getContext()).inflate(unmaskResId(-291663869), parent, false);
    return new DraftCardViewHolder(rootView, viewType);
  }

  /**
   * Long presses act only in NORMAL mode and are handed to the listener. Returning true in every
   * case consumes the press, so no click follows it. Only mode 1 holders register this listener.
   */
  public boolean onLongClick(View v) {
                DraftFolderModel folder;

    switch (v.getId()) {
      case R.id.draft_cover:
        if(optType != DRAFT_OPT_TYPE.NORMAL) {
          break;
        }
        DrawInfo drawInfo = (DrawInfo) v.getTag(unmaskResId(-291989474));
        if (listener != null) {
          listener.onDraftLongClick(drawInfo);
        }
        break;
      case R.id.draft_folder_item_layout:
        if(optType != DRAFT_OPT_TYPE.NORMAL) {
          break;
        }
                folder = (DraftFolderModel) v.getTag(unmaskResId(-291989474));
        if (listener != null) {
          listener.onFolderLongClick(folder);
        }
        break;
    }

    return true;
  }

  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
    // Only under a StaggeredGridLayoutManager, the header at layout position 0 spans all columns
    // and every other cell takes one column. Resetting to false matters because holders are
    // recycled between positions.
    if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
      StaggeredGridLayoutManager.LayoutParams Sparams = (StaggeredGridLayoutManager.LayoutParams) params;
      if (holder.getLayoutPosition() == 0) {
        Sparams.setFullSpan(true);
      } else {
        Sparams.setFullSpan(false);
      }
    }
  }

  /**
   * Holds views for either a draft card or the header; fields for the other kind stay null, so
   * code must check the view type before using them.
   */
  class DraftCardViewHolder
          extends RecyclerView.ViewHolder {
    View rootView;
    ImageView coverImage;
    TextView createTimeText;
    View selectMark;
    TextView titleText;
    View foreviewLayout;
    View draftForeview;

    View leftTimeLayout;
    TextView leftItemText;

    View draftSizeView;
    TextView draftSizeText;
    ImageView sizeIcon;

    RecyclerView folderPathList;

    public DraftCardViewHolder(View view, int viewType) {
      super(view);
      rootView = view;
      // Draft cards wire cover and select-mark taps back to the adapter, and long press only in
      // mode 1.
      if (viewType == 2) {
        coverImage = (ImageView)view.findViewById(R.id.draft_cover);
        createTimeText = rootView.findViewById(R.id.draft_create_time);
        selectMark = rootView.findViewById(unmaskCardResId(-1461788841));
        titleText = rootView.findViewById(R.id.draft_title);
        foreviewLayout = rootView.findViewById(R.id.layout_foreview);
        draftForeview = rootView.findViewById(R.id.draft_item_foreview);
        leftTimeLayout = rootView.findViewById(R.id.left_time_fl);
        leftItemText = rootView.findViewById(R.id.left_item_tv);

        coverImage.setOnClickListener(DraftAdapter.this);
        if (mode == 1) {
          coverImage.setOnLongClickListener(DraftAdapter.this);
        }
        selectMark.setOnClickListener(DraftAdapter.this);
        return;
      }
      // The header variant wires only the storage-size view; breadcrumb items get their listener
      // from FolderPathViewHolder.
      draftSizeView = view.findViewById(R.id.draft_size);
      draftSizeText = rootView.findViewById(unmaskCardResId(-1461789191));
      sizeIcon = rootView.findViewById(unmaskCardResId(-1461788706));
      folderPathList = view.findViewById(R.id.draft_folder_paths);

      draftSizeView.setOnClickListener(DraftAdapter.this);
    }

    private int unmaskCardResId(int int0) {
      int[] byteArray = new int[4];
      byteArray[3] = (int0 >> 24) & 0xff;
      byteArray[2] = (int0 >> 16) & 0xff;
      byteArray[1] = (int0 >> 8) & 0xff;
      byteArray[0] = int0 & 0xff;

      for (int i = 0; i < byteArray.length; i++) {
        byteArray[i] ^= 0xc9bf8dd7;
      }

      return (byteArray[0] & 0xff) | (byteArray[1] & 0xff) << 8 | (byteArray[2] & 0xff) << 16 | (byteArray[3] & 0xff) << 24;
    }
  }

  /**
   * Lists the breadcrumb of folder paths inside the header.
   */
  class FolderPathAdapter extends RecyclerView.Adapter<FolderPathViewHolder> {
    private List<DraftFolderModel> paths;

    public FolderPathAdapter(List<DraftFolderModel> paths) {
      this.paths = paths;
    }

    private int unmaskPathResId(int int0) {
      int[] byteArray = new int[4];
      byteArray[3] = (int0 >> 24) & 0xff;
      byteArray[2] = (int0 >> 16) & 0xff;
      byteArray[1] = (int0 >> 8) & 0xff;
      byteArray[0] = int0 & 0xff;

      for (int i = 0; i < byteArray.length; i++) {
        byteArray[i] ^= 0x80ec7cdf;
      }

      return (byteArray[0] & 0xff) | (byteArray[1] & 0xff) << 8 | (byteArray[2] & 0xff) << 16 | (byteArray[3] & 0xff) << 24;
    }

    public void onBindViewHolder(@NonNull FolderPathViewHolder holder, int position) {
      DraftFolderModel path = paths.get(position);
      // Every entry but the last gets an arrow and one theme text color; the last, current folder
      // has no arrow and a different color.
      if (position != getItemCount() -1) {
        holder.folderArrow.setVisibility(View.VISIBLE);
        holder.folderNameText.setTextColor(ThemeUtils.resolveThemeAttr(activity, unmaskPathResId(-1596204127)).data);
      } else{
        holder.folderArrow.setVisibility(View.GONE);
        holder.folderNameText.setTextColor(ThemeUtils.resolveThemeAttr(activity, unmaskPathResId(-1596203597)).data);
      }
      holder.folderNameText.setText(path.getName());
      // The tagged folder is what onClick reads for a draft_folder_path_item tap.
      holder.itemView.setTag(unmaskPathResId(-1596533168), path);
    }

    @NonNull
    public FolderPathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View rootView = LayoutInflater.from(activity).inflate(unmaskPathResId(-1596727556), parent, false);
      return new FolderPathViewHolder(rootView);
    }

    public int getItemCount() {
      if (paths == null) {
        return 0;
      }
      return paths.size();
    }
  }

  /**
   * Breadcrumb taps are sent to the outer adapter's onClick, which tells them apart by view id.
   */
  class FolderPathViewHolder extends RecyclerView.ViewHolder {
    ImageView folderArrow;

    TextView folderNameText;

    public FolderPathViewHolder(View root) {
      super(root);
      folderNameText = root.findViewById(R.id.folder_name);
      folderArrow = root.findViewById(R.id.folder_arrow);
      root.setOnClickListener(DraftAdapter.this);
    }

    private int unmaskArrowResId(int int0) {
      int[] byteArray = new int[4];
      byteArray[3] = (int0 >> 24) & 0xff;
      byteArray[2] = (int0 >> 16) & 0xff;
      byteArray[1] = (int0 >> 8) & 0xff;
      byteArray[0] = int0 & 0xff;

      for (int i = 0; i < byteArray.length; i++) {
        byteArray[i] ^= 0x73198ac7;
      }

      return (byteArray[0] & 0xff) | (byteArray[1] & 0xff) << 8 | (byteArray[2] & 0xff) << 16 | (byteArray[3] & 0xff) << 24;
    }
  }

  class DraftFolderViewHolder
          extends RecyclerView.ViewHolder {
    TextView folderNameText;
    TextView itemCountText;
    View foreviewLayout;
    View draftForeview;

    View leftTimeLayout;
    TextView leftItemText;

    public DraftFolderViewHolder(View view) {
      super(view);
      folderNameText = view.findViewById(R.id.folder_name);
      itemCountText = view.findViewById(R.id.item_count);
      foreviewLayout = view.findViewById(R.id.layout_foreview);
      draftForeview = view.findViewById(R.id.draft_item_foreview);
      leftTimeLayout = view.findViewById(R.id.left_time_fl);
      leftItemText = view.findViewById(R.id.left_item_tv);

      // Folder cells are sized from screen width divided by spanCount and fill their column width,
      // with height fixed at 0.72124755 of that width. Example: 1080 wide and 3 columns gives 360,
      // so the height is 259.
      int totalWidth = AppState2.screenWidth / spanCount;
      int height = (int) ((float) totalWidth * 0.72124755f);
      StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, height);
      view.setLayoutParams(layoutParams);
      // Folder taps always go to the adapter; long presses only in mode 1.
      view.setOnClickListener(DraftAdapter.this);
      if (mode == 1) {
        view.setOnLongClickListener(DraftAdapter.this);
      }
    }

    private int unmaskFolderResId(int int0) {
      int[] byteArray = new int[4];
      byteArray[3] = (int0 >> 24) & 0xff;
      byteArray[2] = (int0 >> 16) & 0xff;
      byteArray[1] = (int0 >> 8) & 0xff;
      byteArray[0] = int0 & 0xff;

      for (int i = 0; i < byteArray.length; i++) {
        byteArray[i] ^= 0x50e1067f;
      }

      return (byteArray[0] & 0xff) | (byteArray[1] & 0xff) << 8 | (byteArray[2] & 0xff) << 16 | (byteArray[3] & 0xff) << 24;
    }
  }

  /**
   * Callbacks the adapter fires: item count after updateData, folder navigation, long presses,
   * selection count after each toggle, and successful renames.
   */
  public interface DraftActionListener {
    private static int unmaskListenerResId(int int0) {
      int[] byteArray = new int[4];
      byteArray[3] = (int0 >> 24) & 0xff;
      byteArray[2] = (int0 >> 16) & 0xff;
      byteArray[1] = (int0 >> 8) & 0xff;
      byteArray[0] = int0 & 0xff;

      for (int i = 0; i < byteArray.length; i++) {
        byteArray[i] ^= 0x198525e9;
      }

      return (byteArray[0] & 0xff) | (byteArray[1] & 0xff) << 8 | (byteArray[2] & 0xff) << 16 | (byteArray[3] & 0xff) << 24;
    }
    void onItemCountChanged(int count);

    void onFolderSelected(DraftFolderModel folder, boolean isPathFolder);

    void onDraftLongClick(DrawInfo drawInfo);

    void onFolderLongClick(DraftFolderModel folder);

    void onSelectionChanged(int changed);

    void onDraftsChanged();

    void onFoldersChanged();
  }

  public interface OnDraftItemListener {
    void onFolderLongClick(DraftFolderModel draftFolder);

    void onSelectionChanged(int size);

    void onFolderClick(DraftFolderModel draftFolder, boolean ensureVisible);

    void onDraftClick(DrawInfo model);

    void onEditModeEntered();

    void onEditModeExited();

    void onItemLongClick(int pos);
  }
}
