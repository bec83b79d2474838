/*
 * Binds title rows and member rows of a draw idea from one list, and picks the row kind by whether
 * the item has a user. It reuses MembersAdapter's holders, layouts and bindRole, so both member
 * lists look the same. A click opens the member's user page. onMemberLongClick checks canManage
 * before it posts the event. The data methods only change the list without notifying, so the
 * caller refreshes the adapter afterwards.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.model.result.idea.DrawIdeaMemberData;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.idea.events.DrawIdeaActionEvent;

import app.AppState2;
import app.collect.SocialHelper;
import net.evretro.draw.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Members of a draw idea, grouped under title rows (an item with no user is a title row). The idea's owner
 * long-presses a member to make or unmake an admin: the adapter posts a DrawIdeaActionEvent with the idea,
 * the member's user id and whether the member is an admin now.
 */
public class DrawIdeaMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_MEMBER = 1;

    private final Context context;
    private final List<DrawIdeaMemberData> data = new ArrayList<>();
    private DrawIdeaDetailResult.DrawIdeaDetail ideaDetail;
    private boolean searchMode;
    private boolean manageEnabled = true;
    private boolean loadMoreEnabled;
    private boolean showNoMoreFooter;

    public DrawIdeaMembersAdapter(Context context) {
        this.context = context;
    }

    public void setIdeaDetail(DrawIdeaDetailResult.DrawIdeaDetail ideaDetail) {
        this.ideaDetail = ideaDetail;
    }

    /** Search results carry no title rows, so each member shows its role instead. */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** Whether a long press may open the member actions at all. */
    public void setManageEnabled(boolean manageEnabled) {
        this.manageEnabled = manageEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setShowNoMoreFooter(boolean showNoMoreFooter) {
        this.showNoMoreFooter = showNoMoreFooter;
    }

    public List<DrawIdeaMemberData> getData() {
        return data;
    }

    public void setData(List<DrawIdeaMemberData> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<DrawIdeaMemberData> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void addItem(DrawIdeaMemberData item) {
        data.add(item);
    }

    public void clearData() {
        data.clear();
    }

    /**
     * A member can be managed only when management is enabled, the idea is loaded, the viewer's
     * level in it is 3 or more, the member's level is below 3, and the member is not the current
     * user. For example, viewer level 3 and member level 2 pass, but member level 3 fails.
     */
    final boolean canManage(BaseUser user, DrawIdeaMemberData member) {
        return manageEnabled && ideaDetail != null && ideaDetail.getIdea() != null && ideaDetail.getLevel() >= 3
                && member.getLevel() < 3 && user != null && user.getId() != AppState2.currentUser.getId();
    }

    public boolean onMemberLongClick(BaseUser user, DrawIdeaMemberData member, View view) {
        if (!canManage(user, member)) {
            return false;
        }
        DrawIdeaActionEvent event = new DrawIdeaActionEvent();
        event.setIdeaId(ideaDetail.getIdea().getId());
        event.setSuccess(member.getLevel() == 2);
        // The event's count holds the member's user id and its title holds the nickname, for
        // whichever subscriber handles it.
        event.setCount(user.getId());
        event.setTitle(user.getNick());
        EventBus.getDefault().post(event);
        // Returning true consumes the long press; false leaves it unhandled for the view.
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
            return new MembersAdapter.TitleHolder(inflater.inflate(R.layout.item_member_title, parent, false));
        }
        return new MembersAdapter.MemberHolder(inflater.inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DrawIdeaMemberData item = data.get(position);
        // The holder kind follows the view type, so a member holder here always sits on an item
        // with a non-null user.
        if (holder instanceof MembersAdapter.TitleHolder) {
            ((MembersAdapter.TitleHolder) holder).title.setText(item.getTitle());
            return;
        }
        MembersAdapter.MemberHolder memberHolder = (MembersAdapter.MemberHolder) holder;
        final BaseUser user = item.getUser();
        memberHolder.name.setText(user.getNick());
        // bindRole hides the role below level 2 or outside search mode. Otherwise it shows owner
        // for level 3 and up and admin for level 2.
        MembersAdapter.bindRole(memberHolder.level, item.getLevel(), searchMode);
        // A GlideException from GlideUtil is only logged, and the rest of the row still binds.
        try {
            GlideUtil.requestWithContext(context).load(user.getAvatar())
                    .apply(new RequestOptions().transform(new CircleCropTransformation()))
                    .into(memberHolder.avatar);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // Listeners are set again on every bind, so a recycled row acts on its current user rather
        // than an earlier one.
        memberHolder.itemView.setOnClickListener(v -> SocialHelper.openUserCenterDefault(context, user.getId()));
        memberHolder.itemView.setOnLongClickListener(new DrawIdeaMemberLongClickListener(this, user, item));
    }
}
