/*
 * Lets the user pick brushes from the packages held by BrushManager, shown as one flat list where
 * each package row can be expanded to show its brushes. The picked brushes are then either
 * returned to the caller or packed into a zip. initData reads the launch extras, lowers the
 * selection cap if asked and marks every package unchecked; initView attaches the adapter and the
 * top bar's confirm action. The activity and its adapter share selectedBrushes, packageChecked and
 * each package's expand flag, and every click changes them, refreshes the count text and redraws
 * the whole list. On confirm, the type extra decides whether sendBrush writes a zip, the selection
 * is handed to WebViewActivity or CloudSelectFolderActivity through their static fields, or a
 * result is returned.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

import app.text.TextCodec;

import app.brush2.BrushManager;

import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;

import app.AppState2;

import file.FileUtils2;

import app.brush2.BrushPackageLoader;

import density.DensityUtil;

public class ChooseBrushActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public TopBar topBar;
    /**
     * Current selection in click order. Membership is tested with contains, so it holds the same
     * builder objects that the packages return from getBrushesUser.
     */
    public ArrayList<BrushModel.Brush.Builder> selectedBrushes = new ArrayList<>();
    /**
     * Replaced in initData by the list from BrushManager. When it is null the adapter reports zero
     * rows.
     */
    public ArrayList<BrushPackage> packages = new ArrayList<>();
    /**
     * Maps a package id to whether the package checkbox is on. initData sets every known id to
     * false, so lookups for those ids return a value.
     */
    public HashMap<String, Boolean> packageChecked = new HashMap<>();
    /**
     * Selection cap. It stays 100 unless a positive limit extra lowers it.
     */
    public int maxCount = 100;
    /**
     * Chooses the confirm action. 1, and 3 without directSend, return the selection. 2 goes to the
     * cloud folder picker. Any other value calls sendBrush.
     */
    public int type = 0;
    public int limit = 0;
    public boolean directSend;
    public int source;
    public boolean copyrightProtect;
    /**
     * Passed through unchanged to writeBrushes in sendBrush.
     */
    public boolean needSave = true;
    /**
     * The start helpers and initData both use these keys, so writer and reader always match.
     */
    public static String EXTRA_TYPE = TextCodec.decryptText("");
    public static String EXTRA_LIMIT = TextCodec.decryptText("");
    public static String EXTRA_DIRECT_SEND = TextCodec.decryptText("");
    public static String EXTRA_SOURCE = TextCodec.decryptText("");
    public static String EXTRA_COPYRIGHT = TextCodec.decryptText("");
    public static String EXTRA_NEED_SAVE = TextCodec.decryptText("");

    /**
     * Nothing is bound here, because the listeners are attached in initView and
     * onCreateViewHolder.
     */
    @Override
    public void bindListener() {
    }

    /**
     * Starts the picker for a result, so the caller gets requestCode back in onActivityResult. The
     * needSave extra is not set, so initData falls back to true.
     */
    public static void startBrushSelect(Activity activity, int requestCode, int type, int limit, boolean directSend, int source, boolean copyrightProtect) {
        Intent intent = new Intent(activity, ChooseBrushActivity.class);
        intent.putExtra(ChooseBrushActivity.EXTRA_TYPE, type);
        intent.putExtra(ChooseBrushActivity.EXTRA_LIMIT, limit);
        intent.putExtra(ChooseBrushActivity.EXTRA_DIRECT_SEND, directSend);
        intent.putExtra(ChooseBrushActivity.EXTRA_SOURCE, source);
        intent.putExtra(ChooseBrushActivity.EXTRA_COPYRIGHT, copyrightProtect);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Save mode: source 1 and request code 600. No type extra is set, so type defaults to 0 and
     * confirm goes through sendBrush.
     */
    public static void startSaveSelect(Activity activity, boolean needSave) {
        Intent intent = new Intent(activity, ChooseBrushActivity.class);
        intent.putExtra(ChooseBrushActivity.EXTRA_SOURCE, 1);
        intent.putExtra(ChooseBrushActivity.EXTRA_NEED_SAVE, needSave);
        activity.startActivityForResult(intent, 600);
    }

    @Override
    public void initData(Bundle bundle) {
        if (this.getIntent() != null) {
            // Each extra has a default, so a launch without extras gives type 0, no limit, source
            // 0, no protection and needSave true.
            this.type = this.getIntent().getIntExtra(ChooseBrushActivity.EXTRA_TYPE, 0);
            this.limit = this.getIntent().getIntExtra(ChooseBrushActivity.EXTRA_LIMIT, 0);
            this.directSend = this.getIntent().getBooleanExtra(ChooseBrushActivity.EXTRA_DIRECT_SEND, false);
            this.source = this.getIntent().getIntExtra(ChooseBrushActivity.EXTRA_SOURCE, 0);
            this.copyrightProtect = this.getIntent().getBooleanExtra(ChooseBrushActivity.EXTRA_COPYRIGHT, false);
            this.needSave = this.getIntent().getBooleanExtra(ChooseBrushActivity.EXTRA_NEED_SAVE, true);
        }
        // A non-positive limit keeps 100, and otherwise the smaller value wins. For example, limit
        // 0 gives 100, limit 30 gives 30 and limit 250 gives 100.
        this.maxCount = this.limit <= 0 ? this.maxCount : Math.min(this.limit, this.maxCount);
        // Runs after the clamp, so the cap shown next to the zero count is the one the click
        // handlers enforce.
        this.updateTopBarCount(0);
        // The adapter toggles expand flags on the package objects in this list.
        this.packages = BrushManager.getInstance().getPackages();
        if (this.packages != null) {
            for (BrushPackage brushPackage : this.packages) {
                // Every package starts unchecked, whatever was selected before.
                this.packageChecked.put(brushPackage.getId(), false);
            }
        }
    }

    @Override
    public void initView() {
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is an inner class, so it reads and changes this activity's fields directly.
        this.recyclerView.setAdapter(new BrushListAdapter());
        // Every click redraws the list with notifyDataSetChanged. With no animator, rows change in
        // place without change animations.
        this.recyclerView.setItemAnimator(null);
        TypedValue typedValue = new TypedValue();
        // Resolves a theme attribute into typedValue, and its data is passed to the divider
        // builder below.
        this.getTheme().resolveAttribute(2130968657, typedValue, true);
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this).OooOO0(typedValue.data).OooOOOO(R.dimen.dp_1).build();
        this.recyclerView.addItemDecoration(decoration);
        this.topBar = (TopBar) this.findViewById(R.id.topBar);
        // The right-hand text of the top bar shows the count and also acts as the confirm button.
        this.topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // An empty or over-cap selection is rejected with a toast before type is checked,
                // so no handoff below receives an empty or oversized list.
                if (ChooseBrushActivity.this.selectedBrushes.isEmpty()) {
                    ToastHelper.showToast(R.string.please_choose_brush, ToastHelper.ToastType.TOAST_TYPE_INFO);
                } else if (ChooseBrushActivity.this.selectedBrushes.size() > ChooseBrushActivity.this.maxCount) {
                    String format = String.format(ResourceHelper.getString(R.string.brush_out_count_tips), ChooseBrushActivity.this.maxCount);
                    ToastHelper.showToast(format, ToastHelper.ToastType.TOAST_TYPE_INFO);
                } else if (ChooseBrushActivity.this.type == 3) {
                    // With directSend, type 3 writes the zip just as the default branch does.
                    // Without it, type 3 behaves like type 1.
                    if (ChooseBrushActivity.this.directSend) {
                        ChooseBrushActivity.this.sendBrush();
                    } else {
                        // The live selection list is passed by reference, not copied, before this
                        // screen finishes.
                        WebViewActivity.pendingBrushes = ChooseBrushActivity.this.selectedBrushes;
                        Intent result = new Intent();
                        result.putExtra(TextCodec.decryptText(""), "");
                        // -1 is Activity.RESULT_OK.
                        ChooseBrushActivity.this.setResult(-1, result);
                        ChooseBrushActivity.this.finish();
                    }
                } else if (ChooseBrushActivity.this.type == 2) {
                    // The list is handed over through a static field, and the folder picker is
                    // started with 1. This screen then closes without setting a result.
                    CloudSelectFolderActivity.selectedBrushes = ChooseBrushActivity.this.selectedBrushes;
                    CloudSelectFolderActivity.start(ChooseBrushActivity.this.mActivity, 1);
                    ChooseBrushActivity.this.finish();
                } else if (ChooseBrushActivity.this.type == 1) {
                    WebViewActivity.pendingBrushes = ChooseBrushActivity.this.selectedBrushes;
                    Intent result = new Intent();
                    result.putExtra(TextCodec.decryptText(""), "");
                    ChooseBrushActivity.this.setResult(-1, result);
                    ChooseBrushActivity.this.finish();
                } else {
                    // Covers type 0 and any other unlisted value.
                    ChooseBrushActivity.this.sendBrush();
                }
            }
        });
    }

    @Override
    public void setActiContentView() {
        this.setContentView(R.layout.activity_choose_brush);
    }

    /**
     * The adapter uses this to dim rows, and package selection uses it to skip brushes. For a
     * non-admin with source 1, any protected brush fails. With source 2, a protected brush fails
     * only when its owner id differs from the current user, so a protected brush owned by user 7
     * passes when user 7 is signed in. Every other source allows all brushes.
     */
    public final boolean isBrushAllowed(BrushModel.Brush.Builder brush) {
        boolean hasAdminRights = AppState2.hasAdminRights();
        if (!hasAdminRights) {
            if (this.source == 1) {
                if (brush.getOpenCopyrightProtection()) {
                    return false;
                }
            }

            if (this.source == 2 && brush.getOpenCopyrightProtection() && brush.getOwnerId() != AppState2.currentUser.getId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the already_choose_brush format with the count and maxCount. Callers pass
     * selectedBrushes.size() after each change.
     */
    public final void updateTopBarCount(int count) {
        String text = String.format(ResourceHelper.getString(R.string.already_choose_brush), count, this.maxCount);
        this.topBar.setRightText(text);
    }

    /**
     * Packs the selection into a zip in the brush directory. On success it returns the zip path
     * plus parallel lists of names and ids, then finishes. The file name joins the current user id
     * with the current time in milliseconds, so repeated sends give different names.
     */
    public final void sendBrush() {
        String dirPath = FileHelper.getBrushDir();
        String zipFormat = ResourceHelper.getString(R.string.brush_cloud_zip_format);
        String zipFileName = String.format(zipFormat, AppState2.currentUser.getId() + TextCodec.decryptText("") + System.currentTimeMillis());
        String targetFilePath = dirPath + File.separator + zipFileName;
        BrushPackageLoader loader = new BrushPackageLoader();
        // Scratch path in the cache directory. It is deleted at the end whether or not the write
        // succeeds.
        String tempPath = FileHelper.getCacheDir() + File.separator + TextCodec.decryptText("");
        ArrayList<BrushModel.Brush.Builder> list = new ArrayList<>();
        // With protection on, copies are written instead. Each copy is rebuilt from a brush,
        // marked protected and given the current user as seller id and nick.
        if (copyrightProtect) {
            for (int i = 0; i < this.selectedBrushes.size(); i++) {
                BrushModel.Brush.Builder brush = this.selectedBrushes.get(i);
                // Protected copy so the selected brushes themselves stay unchanged
                BrushModel.Brush.Builder protectedCopy = BrushModel.Brush.newBuilder(brush.build());
                protectedCopy.setOpenCopyrightProtection(true);
                protectedCopy.setMarketSellerId(AppState2.currentUser.getId());
                protectedCopy.setMarketSellerNick(AppState2.currentUser.getNick());
                list.add(protectedCopy);
            }
        } else {
            // Without protection, the selected builders are written as they are.
            list.addAll(this.selectedBrushes);
        }
        // writeBrushes receives needSave and a null final argument. Its boolean result decides
        // between returning the result and cleaning up.
        if (loader.writeBrushes(this, list, targetFilePath, tempPath, needSave, null)) {
            Intent data = new Intent();
            data.putExtra(TextCodec.decryptText(""), targetFilePath);
            // Both lists are filled in one pass over list, so index i in names and ids describes
            // the same brush.
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();
            for (BrushModel.Brush.Builder builder : list) {
                names.add(builder.getName());
                ids.add(builder.getId());
            }
            data.putStringArrayListExtra(TextCodec.decryptText(""), names);
            data.putStringArrayListExtra(TextCodec.decryptText(""), ids);
            this.setResult(-1, data);
            this.finish();
        } else {
            // On failure the partial zip is removed and the screen stays open, so the user can try
            // again.
            FileUtils2.deleteFile(targetFilePath);
        }

        // Runs on both paths, including after finish() has been called.
        FileUtils2.deleteFile(tempPath);
    }

    /**
     * Turns the packages into rows: one row per package, followed by its brushes when it is
     * expanded. getItemCount, getItemAt and getItemViewType must walk the packages in the same
     * way. The adapter also handles clicks for every row and package checkbox, choosing the action
     * by view id.
     */
    public class BrushListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * Loads a 38dp square bitmap with no disk cache and fit-center scaling, and shows
         * ic_gmd_panorama when loading fails.
         */
        public RequestOptions glideOptions;

        public BrushListAdapter() {
            int size = DensityUtil.dpToPx(38.0F);
            this.glideOptions = (RequestOptions) new RequestOptions().override(size, size).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_gmd_panorama).fitCenter();
        }

        // Marks the brush's package as checked once all of its brushes are selected
        public final void checkPackageIfFull(BrushModel.Brush.Builder brush) {
            if (ChooseBrushActivity.this.packages == null) {
                return;
            } else if (brush == null) {
                return;
            } else {
                // tip ends true only if every brush of each package containing brush is selected,
                // and id ends as the last such package. When no package contains brush, tip stays
                // true but id stays empty, so nothing is marked.
                boolean tip = true;
                String id = "";
                int size = ChooseBrushActivity.this.packages.size();
                for (int i = 0; i < size; i++) {
                    BrushPackage p = ChooseBrushActivity.this.packages.get(i);
                    if ((p.getBrushesUser()) != null) {
                        if (p.getBrushesUser().contains(brush)) {
                            id = p.getId();
                            ArrayList<BrushModel.Brush.Builder> list = p.getBrushesUser();
                            int subSize = list.size();
                            for (int j = 0; j < subSize; j++) {
                                // Stops at the first unselected brush, since a single missing one
                                // is enough to leave the package unchecked.
                                if (!ChooseBrushActivity.this.selectedBrushes.contains(list.get(j))) {
                                    tip = false;
                                    break;
                                }
                            }

                        }
                    }
                }
                if (tip) {
                    if (!TextUtils.isEmpty(id)) {
                        ChooseBrushActivity.this.packageChecked.put(id, true);
                    }
                }
                return;
            }
        }

        // Maps an adapter position to a package or, inside an expanded package, to one of its brushes
        public Object getItemAt(int position) {
            // flag is the flat position of the current package row. Example: A is expanded with 3
            // brushes and B follows, giving 0=A, 1..3=A's brushes and 4=B. For position 2, A at 0
            // does not match, flag becomes 1 and next becomes 4, and 2<4 returns A's brush at
            // index 1. Positions past the end return null.
            int flag = 0;
            for (BrushPackage packageModal : ChooseBrushActivity.this.packages) {
                if (position == flag) {
                    return packageModal;
                }
                flag++;
                if (packageModal.isExpandChoose()) {
                    // A collapsed package adds no rows, so its brushes are skipped without
                    // counting.
                    int next = flag + packageModal.getBrushesUser().size();
                    if (position < next) {
                        return packageModal.getBrushesUser().get(position - flag);
                    }
                    flag = next;
                }
            }
            return null;
        }

        /**
         * Called after a single brush is deselected. It clears the flag of the first package
         * containing that brush and stops, so other packages holding the same brush keep their
         * flag.
         */
        public final void uncheckPackageOf(BrushModel.Brush.Builder brush) {
            if (ChooseBrushActivity.this.packages == null) {
                return;
            }
            if (brush == null) {
                return;
            }
            int size = ChooseBrushActivity.this.packages.size();
            for (int i = 0; i < size; i++) {
                BrushPackage p = ChooseBrushActivity.this.packages.get(i);
                if (p.getBrushesUser() != null) {
                    if (p.getBrushesUser().contains(brush)) {
                        if (ChooseBrushActivity.this.packageChecked.get(p.getId())) {
                            ChooseBrushActivity.this.packageChecked.put(p.getId(), false);
                        }
                        return;
                    }
                }
            }
        }

        /**
         * One row per package plus the brushes of every expanded package. In the example above,
         * 1+3+1 gives 5.
         */
        @Override
        public int getItemCount() {
            if (ChooseBrushActivity.this.packages == null) {
                return 0;
            } else {
                int count = ChooseBrushActivity.this.packages.size();
                for (BrushPackage brushPackage : ChooseBrushActivity.this.packages) {
                    if (brushPackage.isExpandChoose()) {
                        count += brushPackage.getBrushesUser().size();
                    }
                }

                return count;
            }
        }

        /**
         * Returns 1 when position is a package row and 2 otherwise. It uses the same walk as
         * getItemAt but keeps scanning instead of returning early. In the A/B example, position 4
         * gives 1 and position 2 gives 2.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = 2;
            int flag2 = 0;
            for (BrushPackage packageModal : ChooseBrushActivity.this.packages) {
                if (position == flag2) {
                    viewType = 1;
                }
                flag2++;
                if (packageModal.isExpandChoose()) {
                    flag2 += packageModal.getBrushesUser().size();
                }
            }
            return viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The holder is cast by this type, so the values must match the ones
            // onCreateViewHolder uses to choose a holder.
            int itemViewType = getItemViewType(position);
            Object item = this.getItemAt(position);
            if (item == null) {
                return;
            }
            if (itemViewType == 1) {
                PackageHolder packageHolder = (PackageHolder) holder;
                BrushPackage brushPackage = (BrushPackage) item;
                // The selected state drives the arrow's state drawable built in PackageHolder.
                packageHolder.arrowIcon.setSelected(brushPackage.isExpandChoose());
                packageHolder.nameText.setText(brushPackage.getName());
                // A package id not in the map counts as unchecked.
                boolean checked = ChooseBrushActivity.this.packageChecked.containsKey(brushPackage.getId())
                        ? ChooseBrushActivity.this.packageChecked.get(brushPackage.getId()).booleanValue() : false;

                packageHolder.checkBox.setChecked(checked);
                // The package goes on both the checkbox and the row, so onClick can recover it
                // without a position.
                packageHolder.checkBox.setTag(brushPackage);
                holder.itemView.setTag(brushPackage);
            } else {
                BrushHolder brushHolder = (BrushHolder) holder;
                BrushModel.Brush.Builder brush = (BrushModel.Brush.Builder) item;
                String iconPath = BrushManager.resolveIconPath(brush);
                // tagPath holds the last icon path loaded into this view. The load is skipped when
                // a recycled or redrawn row already shows that path, so notifyDataSetChanged does
                // not restart it.
                if (!iconPath.equals(brushHolder.previewImage.getTag(R.id.tagPath))) {
                    try {
                        GlideUtil.requestWithActivity(ChooseBrushActivity.this.mActivity).asBitmap().load(iconPath).apply(this.glideOptions).into(brushHolder.previewImage);
                    } catch (GlideUtil.GlideException glideException) {
                        glideException.printStackTrace();
                    }
                }
                brushHolder.previewImage.setTag(R.id.tagPath, iconPath);
                brushHolder.nameText.setText(brush.getName());
                // Checked state comes only from selectedBrushes, so whole-package changes show up
                // after the full redraw.
                boolean containBrush = ChooseBrushActivity.this.selectedBrushes.contains(brush);

                brushHolder.checkBox.setChecked(containBrush);
                brushHolder.itemView.setTag(brush);
                // Blocked brushes stay visible at half opacity, and onClick refuses to select
                // them.
                if (ChooseBrushActivity.this.isBrushAllowed(brush)) {
                    brushHolder.itemView.setAlpha(1.0F);
                } else {
                    brushHolder.itemView.setAlpha(0.5F);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // cb_choose is the package checkbox, cl_package_root the package row and root a brush
            // row.
            switch (view.getId()) {
                case R.id.cb_choose: {
                    BrushPackage bp = (BrushPackage) view.getTag();
                    ArrayList<BrushModel.Brush.Builder> list = bp.getBrushesUser();
                    boolean checked = false;
                    if (ChooseBrushActivity.this.packageChecked.containsKey(bp.getId())) {
                        checked = ChooseBrushActivity.this.packageChecked.get(bp.getId()).booleanValue();
                    }
                    // Unchecking a package removes all of its brushes, including any that were
                    // selected one by one.
                    if (checked) {
                        ChooseBrushActivity.this.selectedBrushes.removeAll(list);
                        ChooseBrushActivity.this.packageChecked.put(bp.getId(), false);
                    } else {
                        // Counts the package's brushes that are not yet selected. For example,
                        // with 95 selected and a package of 8 where 2 are already picked, 6 are
                        // missing, and 101 > 100 rejects the whole package.
                        int missingCount = 0;
                        for (int i = 0; i < list.size(); ++i) {
                            if (!ChooseBrushActivity.this.selectedBrushes.contains(list.get(i))) {
                                ++missingCount;
                            }
                        }
                        int selectNum = ChooseBrushActivity.this.selectedBrushes.size();
                        // The cap check also counts brushes that the loop below skips as not
                        // allowed.
                        if (selectNum + missingCount > ChooseBrushActivity.this.maxCount) {
                            String format = String.format(ResourceHelper.getString(R.string.brush_out_count_tips), ChooseBrushActivity.this.maxCount);
                            ToastHelper.showToast(format, ToastHelper.ToastType.TOAST_TYPE_INFO);
                            ChooseBrushActivity.this.packageChecked.put(bp.getId(), false);
                            ((CheckBox) view).setChecked(false);
                            break;
                        } else {
                            ArrayList<BrushModel.Brush.Builder> added = new ArrayList<>();
                            StringBuilder forbidden = new StringBuilder();
                            int forbiddenCount = 0;
                            // Adds each unselected brush that isBrushAllowed accepts. The rest are
                            // counted, and their names are collected for the dialog.
                            for (int i = 0; i < list.size(); ++i) {
                                BrushModel.Brush.Builder brush = list.get(i);
                                if (!(ChooseBrushActivity.this.selectedBrushes.contains(brush))) {
                                    if (ChooseBrushActivity.this.isBrushAllowed(brush)) {
                                        added.add(brush);
                                        ChooseBrushActivity.this.selectedBrushes.add(brush);
                                    } else {
                                        ++forbiddenCount;
                                        // Only the first ten protected brushes are named in the dialog
                                        if (forbiddenCount <= 10) {
                                            forbidden.append(brush.getName());
                                            forbidden.append(TextCodec.decryptText(""));
                                        }
                                    }
                                }
                            }

                            // The dialog appears only when something was added and at least one
                            // brush was skipped. When all were skipped, the toast below is shown
                            // instead.
                            if (added.size() > 0) {
                                String forbString = forbidden.toString();
                                if (!forbString.isEmpty()) {
                                    // Removes the final character of the joined names before the
                                    // message is built.
                                    forbString = forbString.substring(0, forbString.length() - 1);
                                    // With more than 10 skipped, the total count is appended,
                                    // since only 10 names were listed.
                                    String targetString = forbiddenCount > 10 ? forbString + TextCodec.decryptText("") + forbiddenCount + TextCodec.decryptText("") : forbString + TextCodec.decryptText("");
                                    new CommonDialog.Builder(
                                            ChooseBrushActivity.this).setMessage(ChooseBrushActivity.this.type == 1 ? targetString + TextCodec.decryptText("") : (ChooseBrushActivity.this.type == 2 ? targetString + TextCodec.decryptText("") : targetString + TextCodec.decryptText("")))
                                            .setPositiveButton(R.string.sure, null).create().show();
                                }
                            } else {
                                ToastHelper.showToast(TextCodec.decryptText(""));
                            }
                            // The package is marked checked even when nothing could be added.
                            ChooseBrushActivity.this.packageChecked.put(bp.getId(), true);
                        }
                    }
                    // Both package branches end here, so the count and all rows refresh after
                    // either a check or an uncheck.
                    ChooseBrushActivity.this.updateTopBarCount(ChooseBrushActivity.this.selectedBrushes.size());
                    this.notifyDataSetChanged();
                    break;
                }
                case R.id.cl_package_root: {
                    BrushPackage model = (BrushPackage) view.getTag();
                    boolean isExpandChoose = model.isExpandChoose();
                    // Expanding or collapsing changes the row count, so the whole list is
                    // refreshed.
                    model.setExpandChoose(!isExpandChoose);
                    this.notifyDataSetChanged();
                    break;
                }
                case R.id.root: {
                    BrushModel.Brush.Builder brush = (BrushModel.Brush.Builder) view.getTag();
                    // A tap on a selected brush deselects it and clears its package's flag.
                    if (ChooseBrushActivity.this.selectedBrushes.contains(brush)) {
                        ChooseBrushActivity.this.selectedBrushes.remove(brush);
                        this.uncheckPackageOf(brush);
                    } else {
                        int chooseCount = ChooseBrushActivity.this.selectedBrushes.size();
                        // Uses >= because one brush is about to be added: with 100 selected and a
                        // cap of 100, the tap is rejected.
                        if (chooseCount >= ChooseBrushActivity.this.maxCount) {
                            String str = ResourceHelper.getString(R.string.brush_out_count_tips);
                            ToastHelper.showToast(String.format(str, ChooseBrushActivity.this.maxCount),
                                    ToastHelper.ToastType.TOAST_TYPE_INFO);
                            return;
                        }
                        // Applies the same rules as isBrushAllowed, so a dimmed row cannot be
                        // selected by tapping it.
                        if (!AppState2.hasAdminRights()) {
                            if (ChooseBrushActivity.this.source == 1) {
                                if (brush.getOpenCopyrightProtection()) {
                                    ToastHelper.showToast(TextCodec.decryptText(""));
                                    return;
                                }
                            } else if (ChooseBrushActivity.this.source == 2 && brush.getOpenCopyrightProtection() && brush.getOwnerId() != AppState2.currentUser.getId()) {
                                ToastHelper.showToast(TextCodec.decryptText(""));
                                return;
                            }
                        }
                        ChooseBrushActivity.this.selectedBrushes.add(brush);
                        // Selecting the last missing brush of a package turns that package's
                        // checkbox on.
                        this.checkPackageIfFull(brush);
                    }
                    ChooseBrushActivity.this.updateTopBarCount(ChooseBrushActivity.this.selectedBrushes.size());
                    this.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated without a parent. Package rows listen on both the row and the
            // checkbox, while brush rows listen only on the row.
            if (viewType == 1) {
                View packageView = LayoutInflater.from(ChooseBrushActivity.this.mActivity).inflate(R.layout.item_choose_brush_package, null);
                PackageHolder packageHolder = new PackageHolder(packageView);
                packageHolder.itemView.setOnClickListener(this);
                packageHolder.checkBox.setOnClickListener(this);
                return packageHolder;
            } else {
                View brushView = LayoutInflater.from(ChooseBrushActivity.this.mActivity).inflate(R.layout.item_choose_brush, null);
                RecyclerView.ViewHolder brushHolder = new BrushHolder(brushView);
                brushHolder.itemView.setOnClickListener(this);
                return brushHolder;
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Every row, package or brush, gets the same fixed height each time it is attached.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = ResourceHelper.getDimensionPixelSize(R.dimen.brush_package_item_height);
        }

    }

    public class BrushHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;
        public TextView nameText;
        public CheckBox checkBox;

        public BrushHolder(View view) {
            super(view);
            this.previewImage = (ImageView) view.findViewById(R.id.brush_icon);
            this.nameText = (TextView) view.findViewById(R.id.brush_name);
            this.checkBox = (CheckBox) view.findViewById(R.id.cb_brush);
            // The box cannot be clicked itself, so taps reach the row listener and the box only
            // shows selectedBrushes.
            this.checkBox.setClickable(false);
        }
    }

    public class PackageHolder extends RecyclerView.ViewHolder {
        public ImageView arrowIcon;
        public TextView nameText;
        public CheckBox checkBox;

        public PackageHolder(View view) {
            super(view);
            this.arrowIcon = (ImageView) view.findViewById(R.id.iv_expand);
            this.nameText = (TextView) view.findViewById(R.id.tv_package_name);
            this.checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
            Activity context = ChooseBrushActivity.this.mActivity;
            // Both arrow icons are tinted with the theme's colorIcon. createStateDrawable combines
            // them with the selected state, so setSelected in onBindViewHolder switches the arrow
            // between its expanded and collapsed looks.
            Drawable normal = ThemeUtils.getTintedDrawable(context, R.drawable.ic_gmd_expand_more, ThemeUtils.resolveThemeAttr(context, R.attr.colorIcon).data);
            Activity context1 = ChooseBrushActivity.this.mActivity;
            Drawable activated = ThemeUtils.getTintedDrawable(context1, R.drawable.ic_bmd_expand_more, ThemeUtils.resolveThemeAttr(context1, R.attr.colorIcon).data);
            Drawable stateDrawable = ThemeDrawables.createStateDrawable(normal, activated, new int[]{android.R.attr.state_selected}, new int[0]);
            this.arrowIcon.setImageDrawable(stateDrawable);
        }
    }
}
