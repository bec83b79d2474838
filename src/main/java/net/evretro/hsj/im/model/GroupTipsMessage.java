/*
 * Turns a group tips element from the IM SDK into one line of chat text and shows it in both chat
 * lists. Either constructor fills groupTipsElem, which buildContentText reads by its numeric type,
 * joining member nicknames with resource strings. bindView and bindPaintView both call
 * buildContentText with fixed arguments and only set visibility, text and color around the result.
 * Every resource or theme id is passed through unmaskGroupInt before it is looked up.
 */
package net.evretro.hsj.im.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.ResourceHelper;

public class GroupTipsMessage extends ChatMessageItem {
    /**
     * Stays null when the message constructor gets a null message, and buildContentText then
     * returns an empty builder.
     */
    private V2TIMGroupTipsElem groupTipsElem;

    public GroupTipsMessage(V2TIMGroupTipsElem elem) {
        // Creates an empty V2TIMMessage so the inherited message field is not left null; the tip
        // text itself comes only from elem.
        message = new V2TIMMessage();
        groupTipsElem = elem;
    }

    public GroupTipsMessage(V2TIMMessage message) {
        this.message = message;
        // A null message is accepted here, and groupTipsElem then stays null.
        if (message != null) {
            this.groupTipsElem = message.getGroupTipsElem();
        }
    }

    @Override
    public SpannableStringBuilder buildContentText(float fontSize, boolean isTop) {
        // Stays empty for a null element, for any type not listed in the switch, or when anything
        // in the try block throws, because the catch does nothing.
        String content = "";
        try {
            if (groupTipsElem != null) {
                StringBuilder sb = new StringBuilder();
                // Types 1 and 8 list every member, type 3 uses only the operator, type 4 combines
                // the operator with the members, types 5 and 6 share one builder and differ only
                // in the closing string, and type 7 is fixed text.
                switch (groupTipsElem.getType()) {
                    case 1:
                        if (null != groupTipsElem.getMemberList()) {
                            for (V2TIMGroupMemberInfo user : groupTipsElem.getMemberList()) {
                                String join = memberNickName(user);
                                // Each name is followed by a space, so members A and B give "A B "
                                // in front of the resource string.
                                sb.append(join).append(" ");
                            }
                        }
                        content = sb + ResourceHelper.getString(unmaskGroupInt(-310143688));
                        break;
                    case 3:
                        content = groupTipsElem.getOpMember().getNickName() + " " + ResourceHelper.getString(unmaskGroupInt(-310143684));
                        break;
                    case 4: {
                        V2TIMGroupMemberInfo user = groupTipsElem.getOpMember();
                        String quit = "";
                        if (user != null) {
                            quit = memberNickName(user);
                        }
                        StringBuffer temp = new StringBuffer();
                        for (int i = 0; i < groupTipsElem.getMemberList().size(); i++) {
                            // Null entries are skipped, so they add neither a name nor a
                            // separator.
                            if (null != groupTipsElem.getMemberList().get(i)) {
                                temp.append(groupTipsElem.getMemberList().get(i).getNickName());
                                temp.append(StringDecrypter.decrypt(""));
                            }
                        }
                        if (temp.length() > 0) {
                            // Runs only when at least one name was appended, so an empty list
                            // never calls deleteCharAt with index -1.
                            temp.deleteCharAt(temp.length() - 1);
                        }
                        content = quit + StringDecrypter.decrypt("") + temp.toString() +
                                StringDecrypter.decrypt("") + ResourceHelper.getString(unmaskGroupInt(-310143682));
                        break;
                    }
                    case 5:
                    case 6:
                        // A null or empty member list takes the else branch and shows one fixed
                        // string instead of names.
                        if (groupTipsElem.getMemberList() != null && groupTipsElem.getMemberList().size() > 0) {
                            StringBuffer kickAdmin = new StringBuffer();
                            for (int i = 0; i < groupTipsElem.getMemberList().size(); i++) {
                                kickAdmin.append(StringDecrypter.decrypt(""));
                                kickAdmin.append(groupTipsElem.getMemberList().get(i).getNickName());
                                kickAdmin.append(StringDecrypter.decrypt(""));
                                kickAdmin.append(StringDecrypter.decrypt(""));
                            }
                            if (kickAdmin.length() > 0) {
                                kickAdmin.deleteCharAt(kickAdmin.length() - 1);
                            }
                            // Cases 5 and 6 share this code, so the type is read again to pick the
                            // closing string.
                            if (groupTipsElem.getType() == 5) {
                                kickAdmin.append(ResourceHelper.getString(unmaskGroupInt(-310143683)));
                            } else {
                                kickAdmin.append(ResourceHelper.getString(unmaskGroupInt(-310143709)));
                            }
                            content = kickAdmin.toString();
                        } else {
                            content = ResourceHelper.getString(unmaskGroupInt(-310143686));
                        }
                        break;
                    case 7:
                        content = ResourceHelper.getString(unmaskGroupInt(-310143685));
                        break;
                    case 8:
                        if (null != groupTipsElem.getMemberList()) {
                            for (V2TIMGroupMemberInfo user : groupTipsElem.getMemberList()) {
                                String join = memberNickName(user);
                                sb.append(join).append(" ");
                            }
                        }
                        content = sb + ResourceHelper.getString(unmaskGroupInt(-310143681));
                        break;
                }
            }
        } catch (Exception e) {
        }

        // The result is always an unstyled builder; fontSize and isTop are not read.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        return spannableStringBuilder;
    }

    private String memberNickName(V2TIMGroupMemberInfo info) {
        return info.getNickName();
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener listener) {
        // Hides the side panel, status, leave-message and risk-warning views so only the tip text
        // shows.
        holder.leftPanel.setVisibility(View.GONE);
        holder.statusLayout.setVisibility(View.GONE);
        holder.leaveMsgView.setVisibility(View.GONE);
        holder.riskWarn.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.VISIBLE);

        holder.contentText.setText(buildContentText(1, false));
    }

    @Override
    public void bindPaintView(PaintChatAdapter.PaintChatViewHolder paintChatViewHolder, Context context, View.OnClickListener listener, int i, String s) {

        // The text color is resolved from a theme attribute in the given context, and contentView
        // is hidden so the title line alone carries the tip.
        int color = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, unmaskGroupInt(-308899228)).data;
        paintChatViewHolder.titleView.setTextColor(color);
        paintChatViewHolder.titleView.setText(buildContentText(1, false));
        paintChatViewHolder.contentView.setVisibility(View.GONE);
    }

    private static int unmaskGroupInt(int digest) {
        int[] bytes = new int[4];
        bytes[3] = (digest >> 24) & 255;
        bytes[2] = (digest >> 16) & 255;
        bytes[1] = (digest >> 8) & 255;
        bytes[0] = digest & 255;
        for (int byIndex = 0; byIndex < bytes.length; ++byIndex) {
            // Only the low byte 0x92 of the constant survives the later & 255, so each byte is
            // XORed with 0x92 and calling the method twice returns the original int.
            bytes[byIndex] ^= 0x9c1c8192;
        }
        return bytes[0] & 255 | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }
}
