/*
 * A dialog fragment that lists reference pictures (watermark items) read from an app JSON file,
 * shown in a four-column staggered grid. It also has a checkbox for background color visibility
 * and an edit toggle that switches the adapter between collapsed and expanded modes. The caller
 * sets bgVisible, selectedId and the listener before the view is created, because view creation
 * reads the first two. Selecting, clearing, the add tile and the background checkbox are reported
 * to ReferPicListener. Deletions are confirmed in an alert and then written back to the same file.
 */
package net.evretro.hsj.paint;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import app.util3.DisplayUtils;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.adapters.WaterMarkSettingAdapter;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.result.WaterMarkResult;
import net.evretro.draw.utils.FileHelper;

import app.util3.JsonUtils;
import density.DensityUtil;

public class ReferPicDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Read once, in bindViews, to set the checkbox's initial state.
     */
    public boolean bgVisible;
    public TextView editToggle;//是否可以编辑
    public RecyclerView recyclerView;//参考图的rcv
    public CheckBox checkBox;//是否显示背景颜色
    public Activity activity;
    public WaterMarkSettingAdapter adapter;//参考图片的adapter
    /**
     * Given to the adapter when the list is built and updated on selection; -1 means the picture
     * was cleared.
     */
    public int selectedId;//选中的参考图id
    public ReferPicListener listener;

    public void setListener(ReferPicListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists; it stretches the window to full screen width and
        // lets the height wrap the content.
        getDialog().getWindow().setLayout(DisplayUtils.getScreenWidth(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_refer_pic, container, false);
        activity = getActivity();
        Window window = getDialog().getWindow();
        // bindViews must run before the next two steps, which use the views it finds.
        applyDialogBackground(window, view);
        bindViews(view);
        bindClickListeners();
        setupWatermarkList();//参考图片列表
        return view;
    }

    //参考图列表
    public final void setupWatermarkList() {
        //设置参考图view的宽
        int itemWidth = (DisplayUtils.getScreenWidth(getActivity()) - DensityUtil.dp2px(50)) / 4;
        //获取参考图
        WaterMarkResult waterMarkResult = JsonUtils.readFromAppFile(FileHelper.getWaterMarkFile(), WaterMarkResult.class);
        // When readFromAppFile returns null, or the result has no data, the adapter receives a
        // null list.
        ArrayList<WaterMarkResult.WaterMarkItem> waterMarkItems = (waterMarkResult == null) ? null : waterMarkResult.getData();
        if (waterMarkItems == null || waterMarkItems.isEmpty()) {
            editToggle.setVisibility(View.GONE);
        }
        // Each cell is a quarter of the screen width minus 50dp: on a 1080px screen where 50dp is
        // 150px, (1080 - 150) / 4 = 232px.
        adapter = new WaterMarkSettingAdapter(((BaseActivity) activity), waterMarkItems, new WaterMarkSettingAdapter.WaterMarkAdapterListener() {
            @Override
            public void onDataChanged() {
                updateEditToggle();
            }

            @Override
            public void onDeleteRequest(WaterMarkResult.WaterMarkItem item) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.title_warning)
                        .setMessage(R.string.confirm_delete_watermark)
                        .setCancelable(true).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (item != null) {
                            // This runs only after the user confirms. The file is rewritten from
                            // waterMarkItems, the list object the adapter was built with, not from
                            // data read back out of the adapter.
                            adapter.removeById(item.getId());
                            adapter.notifyDataSetChanged();
                            WaterMarkResult newData = new WaterMarkResult();
                            newData.setData(waterMarkItems);
                            JsonUtils.writeToAppFile(FileHelper.getWaterMarkFile(), newData);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
            }

            @Override
            public void onAddClick() {
                // The add tile closes this dialog and reports onCancel, leaving the adding itself
                // to the listener.
                ReferPicDialog.this.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onItemSelected(WaterMarkResult.WaterMarkItem item) {
                // With no listener set, selectedId is not updated either.
                if (listener != null) {
                    if (item == null) {
                        selectedId = -1;
                        listener.onClearWatermark();
                    } else {
                        selectedId = item.getId();
                        listener.onWatermarkSelected(item.getFileUrl(), selectedId);
                    }
                }
            }
        }, selectedId, itemWidth, getString(R.string.add_watermark_prompt)
        );
        adapter.setHasStableIds(true);//设置adapter中 item条目唯一id
        recyclerView.setAdapter(adapter);
    }

    public final void bindViews(View view) {
        editToggle = (TextView) view.findViewById(R.id.edit_toggle);
        recyclerView = (RecyclerView) view.findViewById(R.id.wartermark);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        // The box is checked before bindClickListeners attaches its listener, so this initial
        // state does not trigger onBackgroundToggled.
        checkBox.setChecked(bgVisible);
        // Four columns, matching the division by 4 in setupWatermarkList and the decoration's span
        // count.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new WaterMarkSettingAdapter.WaterMarkItemStageGridDecoration(DensityUtil.dp2px(5), 4));
    }

    public final void bindClickListeners() {
        editToggle.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onBackgroundToggled(isChecked);
                }
            }
        });

    }

    //是否可以编辑
    public final void updateEditToggle() {
        if (editToggle != null) {
            // The toggle shows only when the adapter holds more than two items. Otherwise the
            // label returns to edit and the adapter is forced back to collapsed mode, so expanded
            // mode never stays on with the toggle hidden.
            if (adapter != null && adapter.getItemCount() > 2) {
                editToggle.setVisibility(View.VISIBLE);
            } else {
                editToggle.setText(R.string.edit);
                editToggle.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setMode(WaterMarkSettingAdapter.WaterMarkAdapterMode.COLLAPSED);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Takes effect only before the view is created, since the value is handed to the adapter when
     * it is built.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setBgVisible(boolean bgVisible) {
        this.bgVisible = bgVisible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_toggle: {
                TextView btn = (TextView) v;
                // The mode is chosen from the button's current label. Edit switches to expanded
                // mode and the label to cancel, and cancel switches back. Any other label leaves
                // the mode alone but still refreshes the list.
                String label = btn.getText().toString();
                String edit = getString(R.string.edit);
                String cancel = getString(R.string.cancel);
                if (label.equals(edit)) {
                    adapter.setMode(WaterMarkSettingAdapter.WaterMarkAdapterMode.EXPANDED);
                    btn.setText(cancel);
                } else if (label.equals(cancel)) {
                    adapter.setMode(WaterMarkSettingAdapter.WaterMarkAdapterMode.COLLAPSED);
                    btn.setText(edit);
                }
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    public interface ReferPicListener {
        void onCancel();

        void onClearWatermark();

        void onWatermarkSelected(String fileUrl, int id);
        void onBackgroundToggled(boolean checked);
    }

}
