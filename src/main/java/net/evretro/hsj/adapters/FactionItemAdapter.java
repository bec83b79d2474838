/*
 * Lists topics as square tiles, each showing a cover image and a name. Each tile is sized to a
 * fifth of the screen width on every bind. Tapping a tile opens TopicDetailActivity, but only when
 * DialogHelper.showPrivacyDialog returns true. The caller must set the context with setContext and
 * the data with setTopics before layout, because inflation, image loading and the dialog all use
 * the stored context. setTopics does not notify the adapter.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DialogHelper;

import app.AppState2;

/**
 * 帮派item
 */
public class FactionItemAdapter extends RecyclerView.Adapter<FactionItemAdapter.ViewHolder> {

    public List<TopicBean.DataBean> topics;
    public Context context;
    public final int viewTypeItem = 0x1;
    public final int viewTypeLoading = 0x2;

    @Override
    public FactionItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493390, parent, false);
        return new FactionItemAdapter.ViewHolder(view);
    }

    // 开启某个板块
    private void openTopic(TopicBean.DataBean topic, View v) {
        // The third argument passed to start is a fixed 0 for every tile.
        if (DialogHelper.showPrivacyDialog(context))
            TopicDetailActivity.start(context, topic, 0);
    }

    @Override
    public void onBindViewHolder(FactionItemAdapter.ViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.root.getLayoutParams();
        // The tile and its cover are both made square at screenWidth / 5; for example, a
        // 1080-pixel-wide screen gives 216-pixel tiles, cast down to an int.
        lp.height = lp.width = (int) (AppState2.screenWidth / 5f);
        lp = holder.cover.getLayoutParams();
        lp.width = lp.height = (int) (AppState2.screenWidth / 5f);
        if (getItemViewType(position) != viewTypeLoading) {
            final TopicBean.DataBean bean = topics.get(position);
            // A null entry leaves the holder as it was, including any earlier click listener.
            if (bean != null) {
                RequestOptions options = new RequestOptions().centerCrop();
                try {
                    // If GlideException is thrown, only the image is skipped and the title is
                    // still set.
                    GlideUtil.requestWithContext(context).load(bean.getCoverUrl()).apply(options).into(holder.cover);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                holder.title.setMaxLines(2);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(bean.getName());

                holder.root.setOnClickListener((v) -> {
                    openTopic(bean, v);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows; any other list gives its size.
        return topics == null || topics.size() == 0 ? 0 : topics.size();
    }

    @Override
    public int getItemViewType(int position) {

        return viewTypeItem;
    }


    public void setTopics(List<TopicBean.DataBean> bean) {
        topics = bean;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView cover;
        public TextView title;


        public ViewHolder(View root) {
            super(root);
            this.root = root;
            // Both child views are looked up once per holder.
            cover = root.findViewById(2131297710);
            title = root.findViewById(2131299891);

        }
    }
}
