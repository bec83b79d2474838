/*
 * Lets the user pick which storage volume holds drafts. It lists the volumes in AppState2.items
 * with each one's label and free space, and checks the row whose description matches
 * AppState2.currentItem. initData registers with EventBus, fills in each volume's freeBytes and
 * then builds the list. An SD card state event repeats the size refresh and redraws the list, and
 * onDestroy unregisters. Tapping another volume can show a confirmation dialog for removable
 * volumes and then an access request, and it ends by storing the choice in AppState2.currentItem
 * and in preferences.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import file.FileUtils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.vondear.rxtools.OooOO0O;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.SDCardStateChangeEvent;
import net.evretro.draw.utils.StorageUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.DeviceUtils.StorageInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftStorageManagerActivity extends BaseActivity {

    /**
     * Assigned by DraftStorageManagerActivity_ViewBinding from the layout and set back to null by
     * its unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Stays null until initData builds it, so the event handler checks it before notifying.
     */
    private DraftStorageAdapter adapter;

    static {
        StringDecrypter.decrypt("");
    }

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, DraftStorageManagerActivity.class));
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_draft_manager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy. Without it onSDCardStateChange is never
        // delivered, and without the unregister the bus would keep a reference to this finished
        // activity.
        EventBus.getDefault().register(this);

        // Runs before the adapter exists, so the first bind already shows fresh free-space values.
        refreshDraftSizes();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DraftStorageAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        final HorizontalDividerItemDecoration dividerItemDecoration =
                new HorizontalDividerItemDecoration.Builder(this)
                        .OooOO0(0)
                        .OooOOO0(o00oO0o.OooO0O0(1.0F))
                        .OooOOo0();
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Overwrites freeBytes in place on each entry of AppState2.items, using the value
     * OooOO0O.OooOooO returns for its getPath2(). Because the entries are shared objects, every
     * other reader of AppState2.items sees the new numbers too.
     */
    private void refreshDraftSizes() {
        for (StorageInfo volumeInfo : AppState2.items) {
            volumeInfo.freeBytes = OooOO0O.OooOooO(volumeInfo.getPath2());
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindListener() {

    }

    /**
     * Hands every result to StorageUtils, which is where the access request started from onClick
     * comes back to. selectRunnable is not run here directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StorageUtils.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches the adapter. It recomputes the sizes of all
     * volumes and then redraws every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSDCardStateChange(SDCardStateChangeEvent event) {
        refreshDraftSizes();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the three views of one row. The click listener passed in is the adapter itself, shared
     * by every row.
     */
    static class DraftViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView sizeView;
        private RadioButton radioButton;

        public DraftViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(listener);
            nameView = itemView.findViewById(R.id.name);
            radioButton = itemView.findViewById(R.id.radio);
            sizeView = itemView.findViewById(R.id.leftSize);
        }
    }

    /**
     * Keeps no copy of the data and reads AppState2.items on each bind. After the list or
     * currentItem changes, notifyDataSetChanged must be called for the rows to match.
     */
    private class DraftStorageAdapter extends RecyclerView.Adapter<DraftViewHolder> implements View.OnClickListener {

        private Activity activity;

        public DraftStorageAdapter(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(@NonNull DraftViewHolder draftViewHolder, int i) {
            StorageInfo volumeInfo = AppState2.items.get(i);
            draftViewHolder.nameView.setText(volumeInfo.label);
            //显示大小
            draftViewHolder.sizeView.setText(StringDecrypter.decrypt("") + FileUtils2.formatSize(volumeInfo.freeBytes));

            // Compares description strings, not object identity, so an entry equal by description
            // to currentItem is shown as checked. Both branches set the state because recycled
            // holders keep the old check.
            if (volumeInfo.description.equals(AppState2.currentItem.description)) {
                draftViewHolder.radioButton.setChecked(true);
            } else {
                draftViewHolder.radioButton.setChecked(false);
            }
            // The tag is how onClick finds the volume for the tapped row.
            draftViewHolder.itemView.setTag(volumeInfo);
        }

        @NonNull
        @Override
        public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.draft_storage_manager_item_layout, viewGroup, false);
            return new DraftViewHolder(itemView, this);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of a crash.
            return AppState2.items == null ? 0 : AppState2.items.size();
        }

        @Override
        public void onClick(View view) {
            // A missing tag, or a tap on the volume that is already current, does nothing.
            final StorageInfo volumeInfo = (StorageInfo) view.getTag();
            if (volumeInfo == null) {
                return;
            }
            if (volumeInfo.description.equals(AppState2.currentItem.description)) {
                return;
            }
            // Commits the choice. currentItem is set before notifyDataSetChanged so the rebind
            // moves the check mark, and then the description is saved to preferences.
            final Runnable selectRunnable = new Runnable() {
                @Override
                public void run() {
                    AppState2.currentItem = volumeInfo;
                    DraftStorageAdapter.this.notifyDataSetChanged();
                    AppPreferences.setStringByKey(StringDecrypter.decrypt(""), volumeInfo.description);
                }
            };

            final Runnable accessRunnable = new Runnable() {
                @Override
                public void run() {
                    // When the volume's path needs permission, on Lollipop and later StorageUtils
                    // is asked for access and given selectRunnable. Below Lollipop neither branch
                    // selects, so the tap has no effect.
                    if (StorageUtils.needsStoragePermission(activity, volumeInfo.path)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            StorageUtils.requestStorageAccess(
                                    DraftStorageManagerActivity.this, volumeInfo, selectRunnable, null);
                        }
                    } else {
                        selectRunnable.run();
                    }
                }
            };

            // The dialog appears only for removable volumes and only while the boolean preference
            // is still false. Otherwise the access step runs at once.
            if (!AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), false) && volumeInfo.removable) {
                CommonDialog.Builder builder = new CommonDialog.Builder(DraftStorageManagerActivity.this);
                builder.setMessage(R.string.storage_access);
                // Back and outside touches cannot dismiss it, so the user must choose. Cancel has
                // a null listener and leaves the selection unchanged.
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButton(R.string.button_continue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        accessRunnable.run();
                    }
                });
                builder.setNegativeButton(R.string.button_cancel, null);
                // The checkbox callback sets the preference to true, so later taps on removable
                // volumes skip this dialog.
                builder.setCheckBox(R.string.checkbox_not_again, new Runnable() {
                    @Override
                    public void run() {
                        AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), true);
                    }
                });
                builder.build().show();
            } else {
                accessRunnable.run();
            }
        }
    }
}
