/*
 * Binds group members into a list for picking members to @-mention, either one at a time or in a
 * multi-select mode with checkboxes. In single mode, a tap on a row replaces the selection with
 * that member and passes it to the OnSelectionChangeListener. In select mode, a row tap or a
 * checkbox change adds or removes the member, up to maxSelect entries. selectedItems and
 * selectedIds are parallel lists: each add and remove touches both at the same index, so the
 * position of an id matches its AtItem. Each row view is tagged with its member, and with the raw
 * nickname under a second key, which both click paths read back.
 */
package net.evretro.hsj.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.util.ArrayList;
import java.util.List;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ChatAtEditText;
import net.evretro.hsj.view.CircleCropTransformation;

import app.text.TextCodec;

import net.evretro.draw.utils.AliasCache;

public class AtGroupMemberListAdapter extends RecyclerView.Adapter<AtGroupMemberListAdapter.ItemViewHolder> implements View.OnClickListener {

    public Context context;
    public List<V2TIMGroupMemberFullInfo> memberList;
    public OnSelectionChangeListener listener;
    /**
     * Holds the user IDs of selectedItems in the same order, and is used for contains checks and
     * index lookups.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public ArrayList<ChatAtEditText.AtItem> selectedItems = new ArrayList<>();
    public boolean selectMode = false;
    /**
     * Cap on selectedItems in select mode; a further add shows a toast instead.
     */
    public final int maxSelect = 30; // 设置最多30条

    public AtGroupMemberListAdapter(Context context, OnSelectionChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Unlike setSelectMode, this always leaves select mode off.
     */
    public void clearSelection() {
        selectedItems.clear();
        selectedIds.clear();
        selectMode = false;
        notifyDataSetChanged();
    }

    /**
     * The list is not redrawn here, so the caller must notify the adapter after adding.
     */
    public void addMembers(List<V2TIMGroupMemberFullInfo> list) {
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        if (list != null) {
            memberList.addAll(list);
        }
    }

    /**
     * Returns the live list, so changes made by a caller would no longer match selectedIds.
     */
    public ArrayList<ChatAtEditText.AtItem> getSelectedItems() {
        return selectedItems;
    }


    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Switching mode in either direction drops the current selection.
     */
    public void setSelectMode(boolean selectMode) {
        selectedItems.clear();
        selectedIds.clear();
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return memberList != null ? memberList.size() : 0;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493347, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        V2TIMGroupMemberFullInfo member = memberList.get(position);
        String name = member.getNickName();
        // The row shows the alias if one is cached, but the tag below keeps the plain nickname,
        // which becomes the AtItem name.
        String alias = AliasCache.getInstance().getAliasOrDefault(member.getUserID(), name);
        holder.nameText.setText(alias);
        holder.itemView.setTag(2131299851, name);
        try {
            // The same drawable is the placeholder and the error image, and a GlideException only
            // prints its trace, so the row still binds.
            RequestOptions options = new RequestOptions().fitCenter().placeholder(2131623982).error(2131623982)
                    .transform(new CircleCropTransformation());
            GlideUtil.requestWithContext(context).load(member.getFaceUrl()).apply(options).into(holder.avatar);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        // 防止checkbox状态复用问题
        holder.checkBox.setOnCheckedChangeListener(null);
        // The listener is removed first so that restoring the checked state of a recycled row does
        // not run the add/remove logic for it.
        holder.checkBox.setChecked(selectedIds.contains(member.getUserID()));
        //两次tag不一致,会操作异常
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                V2TIMGroupMemberFullInfo tag = (V2TIMGroupMemberFullInfo) buttonView.getTag();
                // The tag is set at the end of binding, so a change reaching a listener from an
                // older bind of this holder is ignored.
                if (!tag.getUserID().equals(member.getUserID())) {
                    return;
                }
                // Removal searches selectedItems by id and removes the same index from both lists;
                // if the id is absent nothing changes.
                if (!isChecked) {
                    int indexToRemove = -1;
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (selectedItems.get(i).getId3().equals(tag.getUserID())) {
                            indexToRemove = i;
                            break;
                        }
                    }
                    if (indexToRemove >= 0) {
                        selectedItems.remove(indexToRemove);
                        selectedIds.remove(indexToRemove);
                    }
                } else {
                    String item = (String) holder.itemView.getTag(2131299851);
                    String nick = null;
                    if (item != null) {
                        nick = item;
                    }
                    ChatAtEditText.AtItem newItem = new ChatAtEditText.AtItem(tag.getUserID(), nick);
                    // At 30 entries the box is unchecked again; that re-enters this listener with
                    // isChecked false, and since the id was never added the removal finds nothing.
                    if (selectedItems.size() >= maxSelect) {// 设置最大30条
                        ToastHelper.show(TextCodec.decryptText(""));
                        buttonView.setChecked(false);
                    } else {
                        // The contains check stops the same member from being added twice.
                        if (!selectedIds.contains(newItem.getId3())) {
                            selectedItems.add(newItem);
                            selectedIds.add(newItem.getId3());
                        }
                    }
                }
            }
        });
        holder.itemView.setTag(member);
        holder.checkBox.setTag(member);
    }

    @Override
    public long getItemId(int position) {
        // Each row's ID is its position, not the member's.
        return position;
    }

    public void setMembers(List<V2TIMGroupMemberFullInfo> list) {
        // Keeps the given list object itself; later addMembers calls append into it.
        memberList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only clicks from views with this ID are handled; every row's itemView sends its clicks
        // here.
        if (v.getId() == 2131297825) {
            V2TIMGroupMemberFullInfo member = (V2TIMGroupMemberFullInfo) v.getTag();
            String item = (String) v.getTag(2131299851);
            String nick = null;
            if (item != null) {
                nick = item;
            }
            ChatAtEditText.AtItem newItem = new ChatAtEditText.AtItem(member.getUserID(), nick);
            // A tap toggles the member: if its id is found, both lists lose that index; otherwise
            // it is added unless 30 are already selected.
            if (selectMode) {
                int indexToRemove = -1;
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (selectedIds.get(i).equals(member.getUserID())) {
                        indexToRemove = i;
                        break;
                    }
                }
                if (indexToRemove >= 0){
                    selectedItems.remove(indexToRemove);
                    selectedIds.remove(indexToRemove);
                } else {
                    if (selectedItems.size() >= maxSelect) {// 设置最大30条
                        ToastHelper.show(TextCodec.decryptText(""));
                    } else {
                        selectedItems.add(newItem);
                        selectedIds.add(newItem.getId3());
                    }
                }
                // Redraws all rows so that the checkboxes show the changed selection.
                notifyDataSetChanged();
            } else {
                // Without a listener a tap in single mode leaves the selection unchanged.
                if (listener != null) {
                    selectedItems.clear();
                    selectedIds.clear();
                    selectedItems.add(newItem);
                    selectedIds.add(newItem.getId3());
                    listener.onSelectionChanged(selectedItems);
                }
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public AppCompatCheckBox checkBox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Every row's clicks go to the adapter's onClick, which reads the member from the tag.
            itemView.setOnClickListener(AtGroupMemberListAdapter.this);
            avatar = itemView.findViewById(2131297359);
            nameText = itemView.findViewById(2131299851);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(ArrayList<ChatAtEditText.AtItem> selected);
    }

}
