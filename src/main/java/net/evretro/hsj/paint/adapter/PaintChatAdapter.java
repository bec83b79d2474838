/*
 * Holds chat messages for a RecyclerView and binds each one with the sender's nickname, the
 * display mode and the click listener. Adding or removing messages changes items without
 * notifying, so the caller must notify the RecyclerView. setMembers and setMode do notify, because
 * they change how every row is drawn. Drawing a message is handed to the message's own bindExtra,
 * with the adapter supplying only the holder and this shared data.
 */
package net.evretro.hsj.paint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.evretro.hsj.activities.MPRoomInfoActivity;
import net.evretro.hsj.paint.PaintChatView;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.utils.ThemeUtils;

import app.theme2.ThemeDrawables;

import chat.message.ChatMessageItem;

public class PaintChatAdapter extends RecyclerView.Adapter<PaintChatAdapter.PaintChatViewHolder> {

    public List<ChatMessageItem> items = new ArrayList<>();
    public Context context;
    public ArrayList<PaintChatView.NickEntry> members;
    public int mode;
    public View.OnClickListener clickListener;
    public WebSocketDataEntity.RoomInitData roomInfo;

    public PaintChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without notifying the RecyclerView; the caller must call a notify method.
     */
    public void addItem(ChatMessageItem chatMessageItem) {
        this.items.add(chatMessageItem);
    }

    /**
     * Inserts at index n and shifts later messages; n must lie between 0 and the current size or
     * List.add throws.
     */
    public void addItem(int n, ChatMessageItem chatMessageItem) {
        this.items.add(n, chatMessageItem);
    }

    public ChatMessageItem getItem(int n) {
        return this.items.get(n);
    }

    /**
     * Returns the live list, so changes made through it affect the adapter directly.
     */
    public List<ChatMessageItem> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(@NonNull PaintChatViewHolder paintChatViewHolder, int n) {
        paintChatViewHolder.actionView.setTag(this.items.get(n));
        // Look up the sender's nickname among the room members
        String nickname = "";
        // Linear search over members: the first entry whose key equals the message's sender
        // supplies the nickname. If members is null or nothing matches, the nickname stays empty.
        ArrayList<PaintChatView.NickEntry> members = this.members;
        if (members != null) {
            Iterator<PaintChatView.NickEntry> iterator = members.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                PaintChatView.NickEntry member = iterator.next();
                if (member.key.equals(this.items.get(n).getSender())) {
                    nickname = member.value;
                    break;
                }
            }
        }

        // Reset to GONE on each bind so a recycled row does not carry an earlier message's state
        // into bindExtra.
        paintChatViewHolder.hiddenView.setVisibility(View.GONE);
        paintChatViewHolder.hiddenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // roomInfo is read when the click happens, not when the row binds, so a later
                // setRoomInfo also applies to rows already shown.
                MPRoomInfoActivity.launch(PaintChatAdapter.this.context, PaintChatAdapter.this.roomInfo);
            }
        });
        this.items.get(n).bindExtra(paintChatViewHolder, this.context, this.clickListener, this.mode, nickname);
    }

    /**
     * Removes the first message equal to the argument, if any, and sends no notification.
     */
    public void removeItem(ChatMessageItem chatMessageItem) {
        if (this.items != null && chatMessageItem != null) {
            this.items.remove(chatMessageItem);
        }
    }

    @NonNull
    @Override
    public PaintChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(2131493686, viewGroup, false);
        return new PaintChatViewHolder(view);
    }

    public void setMembers(ArrayList<PaintChatView.NickEntry> list) {
        this.members = list;
        this.notifyDataSetChanged();
    }

    public void setMode(int n) {
        this.mode = n;
        this.notifyDataSetChanged();
    }

    public void setRoomInfo(WebSocketDataEntity.RoomInitData roomInitData) {
        this.roomInfo = roomInitData;
    }

    /**
     * Read only during onBindViewHolder, so rows already bound see the new listener only after
     * they are rebound.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        int n = this.items == null ? 0 : this.items.size();
        return n;
    }

    public class PaintChatViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public View background;
        public TextView nameText;
        public TextView subtitleText;
        public View badge;
        public ImageView avatar;
        public View divider;
        public View actionView;
        public View hiddenView;

        public PaintChatViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.text);
            this.badge = view.findViewById(2131300592);
            this.background = view.findViewById(2131300589);
            // Each holder builds its own tinted state drawable from the outer adapter's context
            // and accent color.
            this.background.setBackground(ThemeDrawables.createTintedStateDrawable(PaintChatAdapter.this.context, 3, ThemeUtils.getAccentColor(PaintChatAdapter.this.context)));
            this.avatar = (ImageView) view.findViewById(2131300591);
            this.subtitleText = (TextView) view.findViewById(2131300593);
            this.divider = view.findViewById(2131299485);
            this.actionView = view.findViewById(2131299467);
            this.hiddenView = view.findViewById(2131299346);
            this.textView = (TextView) view.findViewById(2131300265);
        }
    }

}
