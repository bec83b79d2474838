/*
 * Turns an instant-messaging group tips element into one line of display text. It covers joins,
 * quits, kicks, admin changes, group info changes and member info changes. The constructor caches
 * the message's tips element, and buildSummary switches on its type to build text from member
 * nicknames, localized resource strings and decoded constants. Both binding methods then show that
 * text, in a list row or in a chat row. Any exception while building is caught and ignored, so a
 * failing element gives an empty summary.
 */
package chat.message;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;

import app.AppState2;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

public class GroupTipsItem extends ChatMessageItem {

    /**
     * Null when the constructor got a null message, in which case buildSummary returns empty text.
     */
    public V2TIMGroupTipsElem groupTipsElem;

    public GroupTipsItem(V2TIMMessage v2TIMMessage) {
        this.message = v2TIMMessage;
        if (v2TIMMessage != null) {
            groupTipsElem = v2TIMMessage.getGroupTipsElem();
        }
    }

    /**
     * format starts empty and each handled case assigns it once, at the end of that case. So an
     * unhandled type, or an exception thrown partway through a case, returns an empty builder.
     */
    @Override
    public SpannableStringBuilder buildSummary(float density, boolean showVip) {
        String format = "";
        try {
            if (groupTipsElem != null) {
                StringBuilder builder = new StringBuilder();
                switch (groupTipsElem.getType()) {
                    case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN:
                        if (groupTipsElem.getMemberList() != null) {
                            for (V2TIMGroupMemberInfo member : groupTipsElem.getMemberList()) {
                                // Example: members A and B give "A B " before the join string, and
                                // the trailing space keeps the last name apart from it.
                                builder.append(getMemberName(member)).append(" ");
                            }
                        }
                        format = builder + ResourceHelper.getString(R.string.group_tips_join);
                        break;
                    case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT:
                        String username = groupTipsElem.getOpMember().getNickName();
                        // Quit text names only the operating member and ignores the member list.
                        format = username + " " + ResourceHelper.getString(R.string.group_tips_quit);
                        break;
                    case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED:
                        V2TIMGroupMemberInfo kickOpMember = groupTipsElem.getOpMember();
                        // A missing operator gives an empty name instead of failing.
                        String opUsername = kickOpMember != null ? kickOpMember.getNickName() : "";
                        StringBuffer memberName = new StringBuffer();
                        for (int i = 0; i < groupTipsElem.getMemberList().size(); i++) {
                            if (groupTipsElem.getMemberList().get(i) != null) {
                                memberName.append(groupTipsElem.getMemberList().get(i).getNickName());
                                memberName.append(TextCodec.decryptText(""));
                            }
                        }
                        if (memberName.length() > 0) {
                            // Removes exactly one trailing character, the last one appended after
                            // the final name.
                            memberName.deleteCharAt(memberName.length() - 1);
                        }
                        format = opUsername + TextCodec.decryptText("") + memberName.toString() + TextCodec.decryptText("") + ResourceHelper.getString(R.string.group_tips_kick);
                        break;
                    // SET_ADMIN has no body and falls through to share the list building below.
                    // The type check after the loop picks which resource string ends the text.
                    case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_SET_ADMIN:

                    case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_CANCEL_ADMIN:
                        // A missing or empty member list gives the generic tips string.
                        if (groupTipsElem.getMemberList() == null || groupTipsElem.getMemberList().size() <= 0) {
                            format = ResourceHelper.getString(R.string.group_tips_other);
                            break;
                        }

                        for (int i = 0; i < groupTipsElem.getMemberList().size(); i++) {
                            builder.append(TextCodec.decryptText(""));
                            builder.append(groupTipsElem.getMemberList().get(i).getNickName());
                            builder.append(TextCodec.decryptText(""));
                            builder.append(TextCodec.decryptText(""));
                        }
                        if (builder.length() > 0) {
                            // Removes one character from the last member's suffix before the admin
                            // string is appended.
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        if (groupTipsElem.getType() == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_SET_ADMIN) {
                            builder.append(ResourceHelper.getString(R.string.group_tips_set_admin));
                        } else {
                            builder.append(ResourceHelper.getString(R.string.group_tips_cancel_admin));
                        }
                        format = builder.toString();
                        break;
                    case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE:
                        V2TIMGroupMemberInfo opMember = groupTipsElem.getOpMember();
                        List<V2TIMGroupChangeInfo> changeInfoList = groupTipsElem.getGroupChangeInfoList();

                        if (changeInfoList == null || changeInfoList.size() <= 0) {
                            // With no change entries, format stays empty.
                            break;
                        }

                        builder = new StringBuilder();
                        // The text opens with the operator's nickname set between decoded
                        // constants, and each change entry then appends its own phrase.
                        builder.append(TextCodec.decryptText(""));
                        builder.append(opMember.getNickName());
                        builder.append(TextCodec.decryptText(""));
                        for (int i = 0; i < changeInfoList.size(); i++) {
                            V2TIMGroupChangeInfo changeInfo = changeInfoList.get(i);
                            // Codes 1, 2 and 4 append phrases, and 2 and 4 pick a different phrase
                            // when the value is empty. Any other code adds nothing.
                            switch (changeInfo.getType()) {
                                case 1:
                                    builder.append(TextCodec.decryptText(""));
                                    builder.append(changeInfo.getValue());
                                    builder.append(TextCodec.decryptText(""));
                                    builder.append(TextCodec.decryptText(""));
                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(changeInfo.getValue())) {
                                        builder.append(TextCodec.decryptText(""));
                                        builder.append(changeInfo.getValue());
                                        builder.append(TextCodec.decryptText(""));
                                        builder.append(TextCodec.decryptText(""));
                                    } else {
                                        builder.append(TextCodec.decryptText(""));
                                    }
                                    break;
                                case 4:
                                    if (!TextUtils.isEmpty(changeInfo.getValue())) {
                                        builder.append(TextCodec.decryptText(""));
                                        builder.append(TextCodec.decryptText(""));
                                    } else {
                                        builder.append(TextCodec.decryptText(""));
                                    }
                                    break;
                                case 8:
                                    // Code 8 clears all text built so far, including text from
                                    // earlier entries. It then restarts with the operator's
                                    // nickname and user ID and picks a phrase from the boolean
                                    // value.
                                    builder.setLength(0);
                                    builder.append(TextCodec.decryptText(""));
                                    builder.append(opMember.getNickName());
                                    builder.append(TextCodec.decryptText(""));
                                    builder.append(opMember.getUserID());
                                    builder.append(TextCodec.decryptText(""));
                                    builder.append(TextCodec.decryptText(changeInfo.getBoolValue() ? "" : ""));
                                    builder.append(TextCodec.decryptText(""));
                                    builder.append(TextCodec.decryptText(""));
                                    break;
                                default:
                            }
                        }
                        format = builder.toString();
                        // Text that ends with the decoded constant keeps its content minus one
                        // final character. Otherwise the generic group info string replaces it
                        // entirely.
                        if (format.length() > 0 && format.endsWith(TextCodec.decryptText(""))) {
                            format = format.substring(0, format.length() - 1);
                        } else {
                            format = ResourceHelper.getString(R.string.group_tips_group_info_other);
                        }
                        break;
                    case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_MEMBER_INFO_CHANGE:
                        if (groupTipsElem.getMemberList() != null) {
                            for (V2TIMGroupMemberInfo member : groupTipsElem.getMemberList()) {
                                // The signed-in user's id is compared as a string with the
                                // member's user ID, and a match is shown as a decoded constant
                                // instead of a nickname.
                                if (String.valueOf(AppState2.currentUser.getId()).equals(member.getUserID())) {
                                    builder.append(TextCodec.decryptText(""));
                                } else {
                                    builder.append(getMemberName(member));
                                }
                                builder.append(TextCodec.decryptText(""));
                            }
                        }
                        // When the names end with the appended suffix, its last character is
                        // dropped and a space is added before the status text.
                        if (builder.toString().endsWith(TextCodec.decryptText(""))) {
                            CharSequence charSequence = builder.subSequence(0, builder.length() - 1);
                            builder = new StringBuilder(charSequence);
                            builder.append(" ");
                        }
                        // -10 means no member change info exists, and any negative value selects
                        // the generic member info text.
                        long time = -10;
                        if (groupTipsElem.getMemberChangeInfoList() != null && groupTipsElem.getMemberChangeInfoList().size() > 0) {
                            // Only the first entry's mute time is read, even when several members
                            // changed.
                            time = groupTipsElem.getMemberChangeInfoList().get(0).getMuteTime();
                        }
                        //禁言
                        if (time >= 0) {
                            // Example: a mute time of 600 gives the shut-up string, and 0 gives
                            // the not-shut-up string.
                            format = builder + (time > 0 ? ResourceHelper.getString(R.string.group_tips_shut_up) : ResourceHelper.getString(R.string.group_not_shut_up));
                        } else {
                            format = builder + ResourceHelper.getString(R.string.group_tips_group_member_info_change);
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }

        return new SpannableStringBuilder(format);
    }

    /**
     * Fills a list row: the summary goes into the name text in the theme's accent color, and the
     * badge is hidden.
     */
    @Override
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder viewHolder, Context context, View.OnClickListener listener, int position, String selectedID) {
        viewHolder.nameText.setTextColor(ThemeUtils.getAccentColor(context));
        viewHolder.nameText.setText(buildSummary(1f, false));
        viewHolder.badge.setVisibility(View.GONE);

    }

    /**
     * Hides both message sides, the bubble and the risk warning, so only the text content shows
     * the summary.
     */
    @Override
    public void bindView(ChatAdapter.ViewHolder view, Context context, View.OnClickListener listener) {
        //群提示消息
        view.leftContainer.setVisibility(View.GONE);
        view.rightContainer.setVisibility(View.GONE);
        view.bubbleLayout.setVisibility(View.GONE);
        view.riskWarn.setVisibility(View.GONE);
        view.textContent.setVisibility(View.VISIBLE);
        view.textContent.setText(buildSummary(1f, false));
    }

    /**
     * Shared by the join and member info cases to name a member; it returns the member's nickname.
     */
    public final String getMemberName(V2TIMGroupMemberInfo member) {
        return member.getNickName();
    }
}
