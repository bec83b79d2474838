/*
 * Feeds a RecyclerView with DrawIdea entries and draws each one either as a full card or as a
 * compact subscribe row. The choice between the two depends on subscribeMode at the moment holders
 * are created. The list is built through setIdeas, addIdeas, addIdea and removeIdea, and only
 * removeIdea calls notifyDataSetChanged, so callers of the others must notify the adapter
 * themselves. Binding loads the cover through Glide, fills the text views and stores the idea as
 * the tag of the clickable view. The adapter is itself the click and long-click listener: it reads
 * that tag back and forwards the idea to the registered OnDrawIdeaActionListener.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.MaskImageView;

import app.collect.SocialHelper;

import net.evretro.draw.utils.DeviceUtils;

import app.RoundedCornersTransformation;

public class DrawIdeaItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * It is read on every bind, so a change affects only rows bound afterwards; any value other
     * than 2 shows the counts.
     */
    public int layoutMode = 1;

    public Context context;

    /**
     * Stays null until setIdeas, addIdeas or addIdea runs, and getItemCount treats null as zero
     * rows; setIdeas stores the caller's reference, so the caller's later edits to that list show
     * through here.
     */
    public List<DrawIdea> ideas;

    /**
     * It is checked only in onCreateViewHolder, and every row shares one view type, so holders
     * made under the old mode can be reused; onBindViewHolder copes by checking the holder's
     * class.
     */
    public boolean subscribeMode = false;

    public OnDrawIdeaActionListener listener;

    public DrawIdeaItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; when no list is set
     * nothing is removed, but a full refresh is still requested.
     */
    public void removeIdea(int position){
        if (ideas!=null)
            ideas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Appends in the given order without notifying; a null argument makes addAll throw
     * NullPointerException.
     */
    public void addIdeas(List<DrawIdea> ideas) {
        if (this.ideas == null) {
            this.ideas = new ArrayList<>();
        }
        this.ideas.addAll(ideas);
    }

    /**
     * Puts the new idea first so it appears at the top; on an empty list both branches leave it at
     * index 0, and no notification is sent.
     */
    public void addIdea(DrawIdea idea){
        if (this.ideas == null)
            this.ideas = new ArrayList<>();
        if (this.ideas.size()>0)
            this.ideas.add(0, idea);
        else
            this.ideas.add(idea);
    }

    /**
     * When no list is set this returns a new empty list that the adapter does not keep, so adding
     * to it has no effect on the rows; otherwise it returns the live list.
     */
    public List<DrawIdea> getIdeas() {
        return ideas==null?new ArrayList<>():ideas;
    }

    public void setIdeas(List<DrawIdea> ideas) {
        this.ideas = ideas;
    }

    public void setListener(OnDrawIdeaActionListener listener) {
        this.listener = listener;
    }

    public void setSubscribeMode(boolean subscribeMode) {
        this.subscribeMode = subscribeMode;
    }

    /**
     * set the layout mode in normal mode
     *
     * @param mode 2 hides the work and member counts
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    @Override
    public int getItemCount() {
        return ideas == null ? 0 : ideas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // ideas is non-null here because getItemCount reported rows; a null element skips all
        // binding, including the long-click listener, so a recycled holder keeps the previous
        // row's content.
        final DrawIdea idea = ideas.get(position);
        if (idea != null) {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                Context context = viewHolder.itemView.getContext();
                try {
                    // Card covers get a corner radius of 6 and subscribe covers 4; if
                    // GlideException is thrown, only the image is skipped and the text fields
                    // below still bind.
                    RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA).transform(new RoundedCornersTransformation(6));
                    GlideUtil.requestWithContext(context).load(idea.getCoverUrl()).apply(options).into(viewHolder.cover);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                viewHolder.title.setText(idea.getName());
                viewHolder.content.setText(idea.getContent().trim());
                // Both branches set visibility explicitly because a recycled holder keeps whatever
                // the previous row set.
                if (layoutMode == 2) {
                    viewHolder.workCount.setVisibility(View.GONE);
                    viewHolder.memberCount.setVisibility(View.GONE);
                } else {
                    viewHolder.workCount.setVisibility(View.VISIBLE);
                    viewHolder.memberCount.setVisibility(View.VISIBLE);
                    viewHolder.workCount.setText(DeviceUtils.formatCount(idea.getWorkCount()) + app.text.TextCodec.decryptText(""));
                    viewHolder.memberCount.setText(DeviceUtils.formatCount(idea.getMemberCount()) + app.text.TextCodec.decryptText(""));
                }
                BaseUser user = idea.getUser();
                // When the idea has no user the name view is left as is, so a recycled holder can
                // still show the previous row's name.
                if (user != null)
                    viewHolder.userName.setText(user.getRealName());
                // TextUtils.isEmpty treats null and "" alike; the summary label and text are shown
                // or hidden together.
                if (!TextUtils.isEmpty(idea.getSummary())) {
                    viewHolder.summaryLabel.setVisibility(View.VISIBLE);
                    viewHolder.summary.setVisibility(View.VISIBLE);
                    viewHolder.summary.setText(idea.getSummary());
                } else {
                    viewHolder.summaryLabel.setVisibility(View.GONE);
                    viewHolder.summary.setVisibility(View.GONE);
                }
                // Only an isActive value of exactly 1 shows the label.
                viewHolder.activeLabel.setVisibility(idea.getIsActive() == 1 ? View.VISIBLE : View.GONE);
                // The tag lets the single shared listener find which idea was tapped, since
                // onClick reads it back from the view.
                viewHolder.clickArea.setOnClickListener(this);
                viewHolder.clickArea.setTag(idea);
            } else if (holder instanceof SubscribeViewHolder) {
                SubscribeViewHolder viewHolder = (SubscribeViewHolder) holder;
                Context context = viewHolder.itemView.getContext();
                try {
                    RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA).transform(new RoundedCornersTransformation(4));
                    GlideUtil.requestWithContext(context).load(idea.getCoverUrl()).apply(options).into(viewHolder.cover);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                viewHolder.title.setText(app.text.TextCodec.decryptText("") + idea.getName());
                viewHolder.title.setMaxLines(1);
                viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
                // Hidden first and then shown only for status 1 or for 3 and 6, so other statuses,
                // and holders reused from such rows, show no stale status; 3 and 6 share one text
                // and color.
                viewHolder.statusText.setVisibility(View.GONE);
                if (idea.getStatus() == 1) {
                    viewHolder.statusText.setText(app.text.TextCodec.decryptText(""));
                    viewHolder.statusText.setTextColor(Color.parseColor(app.text.TextCodec.decryptText("")));
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                } else if ((idea.getStatus() == 3) || (idea.getStatus() == 6)) {
                    viewHolder.statusText.setText(app.text.TextCodec.decryptText(""));
                    viewHolder.statusText.setTextColor(Color.parseColor(app.text.TextCodec.decryptText("")));
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                }
                viewHolder.container.setTag(idea);
                viewHolder.container.setOnClickListener(this);
            }
            // Every bound row gets the long-click listener, but onLongClick acts only on a view
            // whose id is click_area.
            holder.itemView.setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dispatched by view id; click_area on cards and subscribe_layout on subscribe
        // rows both forward the tagged idea, and a tap is ignored when there is no idea or no
        // listener.
        switch (v.getId()) {
            case R.id.click_area:
            case R.id.subscribe_layout:
                DrawIdea idea = (DrawIdea) v.getTag();
                if (idea != null && listener != null)
                    listener.onIdeaClick(idea);
                break;
            case R.id.tv_user_name:
                BaseUser user = (BaseUser) v.getTag();
                SocialHelper.openUserCenterDefault(v.getContext(), user.getId());
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // The layout is picked per call from subscribeMode; attachToRoot is false because
        // RecyclerView adds the item view itself.
        if (subscribeMode) {
            view = LayoutInflater.from(parent.getContext()).inflate(2131493375, parent, false);
            holder = new SubscribeViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(2131493374, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true, consuming the event, for click_area even when no listener is set; any
        // other view returns false so the long press is not consumed.
        if (v.getId() == R.id.click_area) {
            DrawIdea idea = (DrawIdea) v.getTag();
            if (idea != null && listener != null)
                listener.onIdeaLongClick(idea);
            return true;
        }
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public MaskImageView cover;
        public TextView title;
        public TextView content;
        public TextView activeLabel;
        public TextView userName;
        public TextView workCount;
        public TextView memberCount;
        public TextView summary;
        public TextView summaryLabel;
        public View clickArea;

        /**
         * Child views are looked up once per holder so that binding does not repeat findViewById;
         * the content hint is set only here.
         */
        public ViewHolder(View rootView) {
            super(rootView);
            root = rootView;
            clickArea = rootView.findViewById(R.id.click_area);
            cover = root.findViewById(R.id.iv_cover);
            title = root.findViewById(R.id.tv_title);
            content = root.findViewById(R.id.tv_content);
            activeLabel = root.findViewById(R.id.tv_active_label);
            workCount = root.findViewById(R.id.tv_work_count);
            memberCount = root.findViewById(R.id.tv_member_count);
            userName = root.findViewById(R.id.tv_user_name);
            summary = root.findViewById(R.id.tv_summary);
            summaryLabel = root.findViewById(R.id.label_summary);
            content.setHint(app.text.TextCodec.decryptText(""));
        }
    }

    public class SubscribeViewHolder extends RecyclerView.ViewHolder {
        public MaskImageView cover;
        public TextView title;
        public RelativeLayout container;
        public TextView statusText;

        /**
         * The container is the tap target; onBindViewHolder tags it with the idea and onClick
         * matches its subscribe_layout id.
         */
        public SubscribeViewHolder(View rootView) {
            super(rootView);
            container = rootView.findViewById(R.id.subscribe_layout);
            cover = rootView.findViewById(R.id.iv_cover);
            title = rootView.findViewById(R.id.tv_title);
            statusText = rootView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Both callbacks receive the idea read from the tapped view's tag, and they run only when that
     * tag is non-null.
     */
    public interface OnDrawIdeaActionListener {
        void onIdeaClick(DrawIdea idea);

        void onIdeaLongClick(DrawIdea idea);
    }
}
