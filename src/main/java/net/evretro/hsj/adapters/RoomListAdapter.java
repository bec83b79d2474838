/*
 * Shows drawing rooms as square grid cells with their names. Tapping a cell posts a RoomEntry
 * event on the default EventBus instead of navigating directly. Binding stores each Room as the
 * cell's tag, and the one adapter-wide click handler reads it back.
 */
package net.evretro.hsj.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.socket.Room;
import net.evretro.idea.events.RoomEntry;
import app.AppState2;

/**
 * 显示画室的列表
 */
public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.RoomViewHolder> implements View.OnClickListener {

    private ArrayList<Room> rooms = new ArrayList<>();

    @Override
    public void onBindViewHolder(RoomViewHolder viewHolder, int position) {
        Room room = rooms.get(position);
        // onClick reads this tag, so it must be refreshed on every bind or a recycled cell would
        // report an old room.
        viewHolder.itemView.setTag(room);
        viewHolder.nameView.setText(room.getName());
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_online_recommend, viewGroup, false);
        // Two columns share the screen width minus 60 pixels, and width and height are equal; for
        // a 1080-pixel screen each side is (1080 - 60) / 2 = 510.
        int sideLength = (AppState2.screenWidth - 60) / 2;
        view.setLayoutParams(new RelativeLayout.LayoutParams(sideLength, sideLength));
        view.setOnClickListener(this);
        return new RoomViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View itemView;

        public RoomViewHolder(View view) {
            super(view);
            itemView = view;
            nameView = view.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onClick(View v) {
        Room room = (Room) v.getTag();
        if (room != null) {
            // A cell with no tag posts nothing; otherwise the room goes to subscribers together
            // with the value 2.
            EventBus.getDefault().post(new RoomEntry(room, 2));
        }
    }
}
