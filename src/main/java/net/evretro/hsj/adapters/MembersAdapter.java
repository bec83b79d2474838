/*
 * Binds topic members and group titles from one list, and picks the row kind by whether the item
 * has a user. Permission comes from canManage. Once a topic is set, it compares the viewer's level
 * in the topic with the member's level. Before that, only the manageable flag and the member's
 * level count. bindRole and both holders are package-visible and are also used by
 * DrawIdeaMembersAdapter. The data methods change the list without notifying, so the caller
 * refreshes afterwards.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicMemberBean;
import net.evretro.hsj.view.CircleCropTransformation;

import app.AppState2;
import app.collect.SocialHelper;
import app.data.model.TopicMemberPair;
import net.evretro.draw.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Members of a topic, grouped under title rows (an item with no user is a title row). A long press on a
 * member the viewer may manage (a topic admin or owner above the member's level) asks for the member
 * actions by posting a TopicMemberPair.
 */
public class MembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_MEMBER = 1;

    private final Context context;
    private final List<TopicMemberBean.DataBean> data = new ArrayList<>();
    private TopicBean.DataBean topic;
    private boolean headerVisible = true;
    private boolean searchMode;
    private boolean manageable;

    public MembersAdapter(Context context) {
        this.context = context;
    }

    public void setTopic(TopicBean.DataBean topic) {
        this.topic = topic;
    }

    /** Whether the title rows between the member groups are shown. */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /** Search results carry no title rows, so each member shows its role instead. */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** Lets the viewer manage members even before the topic (and the viewer's level in it) is known. */
    public void setManageable(boolean manageable) {
        this.manageable = manageable;
    }

    public List<TopicMemberBean.DataBean> getData() {
        return data;
    }

    public void setData(List<TopicMemberBean.DataBean> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<TopicMemberBean.DataBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void addItem(TopicMemberBean.DataBean item) {
        data.add(item);
    }

    public void clearData() {
        data.clear();
    }

    final boolean canManage(TopicMemberBean.DataBean member) {
        BaseUser user = member.getUser();
        // Title rows (no user) and the current user can never be managed.
        if (user == null || user.getId() == AppState2.currentUser.getId()) {
            return false;
        }
        if (topic == null) {
            // Without a topic, setManageable alone grants management, but never over a member at
            // level 3 or more.
            return manageable && member.getLevel() < 3;
        }
        // The viewer needs level 2 or more and must rank above the member. For example, a viewer
        // at level 3 may manage levels 0 to 2, but a viewer at level 2 only levels below 2, so an
        // admin cannot manage another admin.
        return topic.getLevel() >= 2 && member.getLevel() < topic.getLevel();
    }

    public boolean onMemberLongClick(TopicMemberBean.DataBean member, View view) {
        if (!canManage(member)) {
            return false;
        }
        // The pair carries the member and the topic. The topic is null when access came from the
        // manageable flag alone.
        EventBus.getDefault().post(new TopicMemberPair(member, topic));
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getUser() == null ? TYPE_TITLE : TYPE_MEMBER;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_member_title, parent, false));
        }
        return new MemberHolder(inflater.inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopicMemberBean.DataBean item = data.get(position);
        if (holder instanceof TitleHolder) {
            TextView title = ((TitleHolder) holder).title;
            title.setText(item.getTitle());
            // When headers are hidden, only the title view goes GONE. The row stays in the
            // adapter, so positions do not shift.
            title.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
            return;
        }
        MemberHolder memberHolder = (MemberHolder) holder;
        final BaseUser user = item.getUser();
        memberHolder.name.setText(user.getNick());
        bindRole(memberHolder.level, item.getLevel(), searchMode);
        try {
            GlideUtil.requestWithContext(context).load(user.getAvatar())
                    .apply(new RequestOptions().transform(new CircleCropTransformation()))
                    .into(memberHolder.avatar);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        memberHolder.itemView.setOnClickListener(v -> SocialHelper.openUserCenterDefault(context, user.getId()));
        // The long-press listener is rebuilt on every bind, so it holds the item now shown in this
        // row.
        memberHolder.itemView.setOnLongClickListener(new MembersLongClickListener(this, item));
    }

    /**
     * Hides the role when shown is false or the level is below 2. Otherwise level 3 and up reads
     * as owner and level 2 as admin; for example, level 1 stays hidden even in search mode.
     */
    static void bindRole(TextView view, int level, boolean shown) {
        if (!shown || level < 2) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(level >= 3 ? R.string.member_level_owner : R.string.member_level_admin);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Holder for a group title row, used by both member adapters.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for a member row; level is the role text that bindRole fills or hides.
     */
    static class MemberHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView level;

        MemberHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            level = itemView.findViewById(R.id.tv_level);
        }
    }
}
