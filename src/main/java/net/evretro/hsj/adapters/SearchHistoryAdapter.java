/*
 * Lists saved search texts, each row with a delete icon, and reports taps through EventBus rather
 * than callbacks. Each row's text and delete views carry the SearchHistoryItem as a tag set in
 * onBindViewHolder. The one shared onClick turns a tap into a NamedCount event whose second value
 * tells a text tap (1) from a delete tap (2).
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import net.evretro.hsj.R;
import app.data.model.NamedCount;
import net.evretro.hsj.model.SearchHistoryItem;

/**
 * 搜索历史界面的适配器
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> implements View
        .OnClickListener {


    Context context;
    ArrayList<SearchHistoryItem> items;

    public SearchHistoryAdapter(Context context, ArrayList<SearchHistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.history_text);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_history);

            // Listeners are attached once per holder; which item a tap refers to comes from the
            // tag that each bind updates.
            textView.setOnClickListener(SearchHistoryAdapter.this);
            deleteButton.setOnClickListener(SearchHistoryAdapter.this);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchHistoryItem item = items.get(position);
        holder.textView.setText(item.getSearchText());
        // Both views are tagged under the same key, so onClick can fetch the item the same way
        // whichever view was tapped.
        holder.textView.setTag(R.id.click_item, item);
        holder.deleteButton.setTag(R.id.click_item, item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent view, so the layout parameters declared on its XML
        // root are not applied.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_search_history,
                null);
        ViewHolder holder = new ViewHolder(layout);

        return holder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {

        SearchHistoryItem item = (SearchHistoryItem) v.getTag(R.id.click_item);
        // A view with any other ID falls through the switch and posts nothing.
        switch (v.getId()) {
            case R.id.history_text: {
                EventBus.getDefault().post(new NamedCount(item.getSearchText(), 1));
                break;
            }
            case R.id.delete_history: {
                EventBus.getDefault().post(new NamedCount(item.getSearchText(), 2));
                break;
            }
        }
    }
}
