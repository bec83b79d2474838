/*
 * Shows user search results with avatar, nickname, verification badge and a follow button, and
 * handles follow toggling. onBindViewHolder tags views with the row's bean; onClick reads the tag,
 * checks login, calls requestFollow with the target state and reports a TalkingData event.
 * requestFollow hands the request to FansActions.confirmAndRun, and on success it flips the bean's
 * follow state, broadcasts it on EventBus and redraws only that row. Row taps go to the listener
 * given to the constructor, while avatar taps open the user center.
 */
package net.evretro.hsj.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.data.model.Dimensions;
import net.evretro.hsj.fans.FansActions;
import app.collect.LoginGuard;
import net.evretro.hsj.model.SearchMemberBean;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CircleCropTransformation;

/**
 * 用于显示用户信息的适配器
 */
public class SearchMembersAdapter extends BaseAdapter<SearchMemberBean.DataBean,
        SearchMembersAdapter.MemberViewHolder> implements View.OnClickListener {
    private TopicBean.DataBean topic;
    /**
     * Supplied by the creator and attached to every row's root view in the holder constructor.
     */
    private View.OnClickListener clickListener;

    /**
     * When false, the follow button is hidden on every row whatever the follow state.
     */
    private boolean showFocusButton;

    public SearchMembersAdapter(Context context, View.OnClickListener clickListener, boolean showFocusButton) {
        super(context, R.layout.layout_user_item);
        this.clickListener = clickListener;
        this.showFocusButton = showFocusButton;
    }

    @Override
    public MemberViewHolder createHolder(View view) {
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final SearchMemberBean.DataBean bean = items.get(position);
        try {
            RequestOptions options = (RequestOptions) new RequestOptions()
                    .placeholder(R.drawable.clock5)
                    .fitCenter().transform(new CircleCropTransformation());

            GlideUtil.requestWithContext(context).load(bean.getAvatar())
                    .apply(options)
                    .into(holder.avatarView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // An empty nickname leaves the text view untouched, so a recycled row can keep the
        // nickname from its previous binding.
        if (!TextUtils.isEmpty(bean.getNick())) {
            holder.nickView.setText(bean.getNick());
        }
        holder.followButton.setTag(R.id.button_focus,items.get(position));
        holder.followButton.setOnClickListener(this);

        // The logged-in user from AppState2 never gets a follow button on their own entry.
        if (!showFocusButton || AppState2.currentUser.getId() == bean.getId()) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            // The follow state is used directly as the drawable level, so the button's image
            // tracks the state value.
            holder.followButton.getDrawable().setLevel(bean.getIsFollow());
        }

        holder.avatarView.setTag(R.id.dynamic_userIcon, bean);
        holder.avatarView.setOnClickListener(this);

        // Any positive certification value shows the badge; only the value 1 marks it selected,
        // and other positive values show it unselected.
        if (bean.getCertificationSig() > 0) {
            holder.verifiedBadge.setVisibility(View.VISIBLE);
            holder.verifiedBadge.setSelected((bean.getCertificationSig() == 1) ? true : false);
        } else {
            holder.verifiedBadge.setVisibility(View.GONE);
        }
        // This row tag lets the constructor-supplied clickListener find the bean when a row is
        // tapped.
        holder.itemView.setTag(bean);
    }
    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView followButton;
        public TextView nickView;
        public TextView subtitleView;
        public View verifiedBadge;
        public View itemView;

        public MemberViewHolder(View view) {
            super(view);
            itemView = view;
            avatarView = view.findViewById(R.id.dynamic_userIcon);
            verifiedBadge = itemView.findViewById(R.id.ingui_complaint_attest);
            subtitleView = itemView.findViewById(R.id.comment_text);
            nickView = itemView.findViewById(R.id.dynamic_user_account);
            followButton = itemView.findViewById(R.id.button_focus);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * follow is the target state chosen in onClick, 1 to follow or 0 to unfollow, and
     * confirmAndRun receives it with both user ids; the callback below handles the outcome.
     */
    private void requestFollow(final SearchMemberBean.DataBean bean, final int follow) {
        FansActions.confirmAndRun(context, follow, AppState2.currentUser.getId(),
                bean.getId(), new FansActions.ActionCallback() {
                    @Override
                    public int onSuccess() {
                        // 切换关注状态：0 与 1 互换，2 与 3 互换
                        int newFollow = follow;
                        // Example: a bean at state 3 that is unfollowed with follow 0 becomes 2. A
                        // state outside 0 to 3 is set to follow itself.
                        if (bean.getIsFollow() == 0) {
                            newFollow = 1;
                        } else if (bean.getIsFollow() == 1) {
                            newFollow = 0;
                        } else if (bean.getIsFollow() == 2) {
                            newFollow = 3;
                        } else if (bean.getIsFollow() == 3) {
                            newFollow = 2;
                        }
                        bean.setIsFollow(newFollow);
                        // The position is looked up when the request succeeds rather than captured
                        // at bind time, so it matches the list's current order.
                        int itemIndex = items.indexOf(bean);
                        EventBus.getDefault().post(new Dimensions(bean.getId(), newFollow));

                        SearchMembersAdapter.this.notifyItemChanged(itemIndex);
                        // Returns -1 for an unfollow (follow 0) and 1 for a follow (follow 1).
                        return follow < 1 ? -1 : 1;
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastHelper.show(error, ToastHelper.ToastType.ERROR);
                    }

                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_focus: {
                // redirectIfNotLoggedIn returns true when no user is logged in, and the tap then
                // ends here; context must be an Activity for this cast to hold.
                if (LoginGuard.redirectIfNotLoggedIn((Activity) context)) {
                    return;
                }
                SearchMemberBean.DataBean member = (SearchMemberBean.DataBean)
                        v.getTag(R.id.button_focus);
                if (member == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                // Any state of 1 or above counts as followed and asks to unfollow, while 0 asks to
                // follow. Example: a member at state 2 is sent with follow 0.
                if (member.getIsFollow() >= 1) {
                    requestFollow(member, 0);
                    // Which TalkingData event is reported depends on whether topic is set; each
                    // branch sends one event carrying one parameter.
                    if (topic == null) {
                        params.put(StringDecrypter.decrypt(""),
                                StringDecrypter.decrypt(""));
                        TalkingDataSDK.onEvent(context, StringDecrypter.decrypt(""), 0,
                                params);
                    } else {
                        params.put(StringDecrypter.decrypt(""),
                                StringDecrypter.decrypt(""));
                        TalkingDataSDK.onEvent(context, StringDecrypter.decrypt(""), 0,
                                params);
                    }
                } else {
                    requestFollow(member, 1);
                    if (topic == null) {
                        params.put(StringDecrypter.decrypt(""),
                                StringDecrypter.decrypt(""));
                        TalkingDataSDK.onEvent(context, StringDecrypter.decrypt(""), 0,
                                params);
                    } else {
                        params.put(StringDecrypter.decrypt(""),
                                StringDecrypter.decrypt(""));
                        TalkingDataSDK.onEvent(context, StringDecrypter.decrypt(""), 0,
                                params);
                    }
                }
                break;
            }
            case R.id.dynamic_userIcon:
                SearchMemberBean.DataBean member = (SearchMemberBean.DataBean)
                        v.getTag(R.id.dynamic_userIcon);
                if (member != null) {
                    // Opens the tapped member's profile; a view with no tag does nothing.
                    FansActions.openUserCenter(context, member.getId());
                }
                break;
        }
    }
}
