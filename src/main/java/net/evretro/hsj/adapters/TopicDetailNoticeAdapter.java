/*
 * Lists topic notices, each with a title, an optional pinned icon and a status label. It builds on
 * BaseAdapter with the notice list item layout, and the context, items and itemClickListener it
 * reads come from that superclass. Each title row is tagged with its TopicNoticeBean and uses the
 * shared itemClickListener, so the handler can tell which notice was tapped from the view tag.
 * Status 2 and status 3 each show the label with their own decoded text and background color; any
 * other status leaves it hidden.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.net.bean.TopicNoticeBean;

public class TopicDetailNoticeAdapter extends BaseAdapter<TopicNoticeBean, TopicDetailNoticeAdapter.ViewHolder> {


    public TopicDetailNoticeAdapter(Context context) {
        super(context, (R.layout.layout_topic_detail_notice_list_item));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        View titleRow;
        TextView titleText;
        ImageView topIcon;
        TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleRow = itemView.findViewById((R.id.ll_all_text));
            titleText = (TextView) itemView.findViewById((R.id.tv_title));
            topIcon = (ImageView) itemView.findViewById((R.id.iv_top));
            statusText = (TextView) itemView.findViewById((R.id.tv_status));
        }
    }

    @Override
    public ViewHolder createHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TopicNoticeBean bean = items.get(position);
        holder.titleRow.setTag(bean);
        holder.titleRow.setOnClickListener(itemClickListener);
        holder.titleText.setText((bean.getTitle()));
        // An isTop of 1 shows the icon and prefixes the title with spaces. Any other value hides
        // the icon and uses the plain title. Either branch overwrites the text set just above.
        if (bean.getIsTop() == 1) {
            holder.topIcon.setVisibility(View.VISIBLE);
            holder.titleText.setText(("      " + bean.getTitle()));
        } else {
            holder.topIcon.setVisibility(View.GONE);
            holder.titleText.setText((bean.getTitle()));
        }


        // Hidden first on every bind, so a recycled holder that showed a label does not keep it
        // for a notice with another status.
        holder.statusText.setVisibility(View.GONE);
        if (bean.getStatus() == 2) {
            holder.statusText.setText(StringDecoder.decode(""));
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        } else if (bean.getStatus() == 3) {
            holder.statusText.setText(StringDecoder.decode(""));
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        }
    }

}
