/*
 * Shows a comment thread in a RecyclerView: position 0 is a header with the total count and the
 * current sort order, and every later position is one top-level comment with its user info, praise
 * count and a preview of its replies. The adapter holds the caller's comment list and edits it in
 * place when replies are added or removed. A click on the header opens a three-option sort popup
 * that reports the choice through OrderChangeListener. Clicks on a row open the user's page, open
 * MoreReplyActivity for the full reply list, or post a CommentReply event on EventBus. setComments
 * must run before anything that walks the list.
 */
package net.evretro.hsj.adapters;

import app.util3.AppPreferences;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.MoreReplyActivity;
import app.data.model.CommentReply;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.LevelTable;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.ReplyView;
import org.greenrobot.eventbus.EventBus;

public class CommentWithReplyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context context;
    private int sourceType = -1;
    private int sourceId = -1;
    /**
     * Set from the constructor's orderType argument; every reply view and outgoing intent or event
     * receives the flag mode == 1.
     */
    private int mode = 0;
    /**
     * Sort order the header shows: 1, 2 or 3, matching the middle, bottom and top popup options in
     * onClick; any other value leaves the header label as it was.
     */
    private int orderType;
    /**
     * Shown in the header as the total; it is only updated through setTotalCount, not derived from
     * the list size.
     */
    private int totalCount = 0;
    private List<Comment> comments;

    private View.OnClickListener itemClickListener;
    private OrderChangeListener orderListener;

    public interface OrderChangeListener {
        void onOrderChanged(int order);
    }

    /**
     * Appends the reply to the first comment whose id equals the reply's getMainFloorId, creating
     * the child list on first use and bumping the replied count by one; if no comment matches,
     * nothing changes. Nothing here notifies the RecyclerView, so the row redraws only after a
     * notify call.
     */
    public void addReply(CommentBase commentBase){
        for(Comment comment : comments){
            if(comment.getId() == commentBase.getMainFloorId()){
                if(comment.getChildren() == null){
                    comment.setChildren(new ArrayList<CommentBase>());
                }
                comment.getChildren().add(commentBase);
                comment.setRepliedCount(comment.getRepliedCount()+1);
                break;
            }
        }
    }

    /**
     * Appends to the list given to setComments; calling it before setComments throws a
     * NullPointerException.
     */
    public void addComments(List<Comment> unFinishedComments){
        comments.addAll(unFinishedComments);
    }


    /**
     * Lowers the replied count of the comment whose id is commentId, then searches every comment's
     * children, not just that one, for a reply with the same id and removes the first match. The
     * count drops even when no such reply is found.
     */
    public void removeReply(int commentId,CommentBase commentBase){
        for(Comment comment : comments){
            if(comment.getId() == commentId){
                comment.setRepliedCount(comment.getRepliedCount()-1);
            }
            if(comment.getChildren() == null){
                continue;
            }
            for (CommentBase children : comment.getChildren()){
                if(children.getId() == commentBase.getId()){
                    comment.getChildren().remove(children);
                    // Returning right after remove keeps the for-each from advancing its iterator
                    // over the modified list, which would throw ConcurrentModificationException.
                    return;
                }
            }
        }
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list itself, so the add and remove methods above change that same list.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }


    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setSourceIds(int sourceType,int sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    public void setOrderListener(OrderChangeListener orderListener) {
        this.orderListener = orderListener;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header at position 0; an empty or null list gives 0, so no header
        // either. For 3 comments the count is 4 and positions 1 to 3 map to comments 0 to 2.
        return comments != null && comments.size() != 0 ? comments.size()+1:0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header, type 2 a comment row; onCreateViewHolder picks the layout from
        // this value.
        switch (position) {
            case 0:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * orderType here is a mode selector (0 or 1) kept in mode; the actual sort order is read from
     * preferences with 1 as the default. Any other value leaves this.orderType at 0, so the header
     * shows no order label.
     */
    public CommentWithReplyItemAdapter(Context context, int orderType) {
        this.context = context;
        this.mode = orderType;
        if (orderType == 0) {
            this.orderType = AppPreferences.getIntByKey(StringDecrypter.decrypt(""), 1);
        } else if (orderType == 1) {
            this.orderType = AppPreferences.getIntByKey(StringDecrypter.decrypt(""), 1);
        }
    }
    public CommentWithReplyItemAdapter(Context context) {
        this.context = context;
        this.orderType = AppPreferences.getIntByKey(StringDecrypter.decrypt(""), 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder typedHolder = (TitleHolder) holder;
            typedHolder.itemView.setOnClickListener(this);
            if(orderType == 1){
                // Only orders 1, 3 and 2 set a label; other values keep whatever text the layout
                // or an earlier bind left.
                typedHolder.orderText.setText(decodeResId(-1012025304));
            }
            else if(orderType == 3){
                typedHolder.orderText.setText(decodeResId(-1012025303));
            }
            else if(orderType == 2){
                typedHolder.orderText.setText(decodeResId(-1012025297));
            }
            typedHolder.countText.setText(String.format(ResourceHelper.getString(decodeResId(-1012024009)), totalCount));
        } else if (holder instanceof ViewHolder) {
            // Comments are offset by one because the header takes position 0.
            Comment comment = comments.get(position - 1);
            if (comment != null) {
                ViewHolder entry = (ViewHolder) holder;
                entry.timeText.setText(comment.getCreateTime());
                // Target types 3 and 5 use setGiftText; all others go through setAtText.
                if (comment.getTargetType() == 3 || comment.getTargetType() == 5) {
                    entry.contentText.setGiftText(comment.getContent());
                } else {
                    entry.contentText.setAtText(comment.getContent());
                }

                entry.commentContentLayout.setOnClickListener(this);
                // The row layout carries the comment as its plain tag and the content view under
                // R.id.layout_tag; onClick reads both to build a CommentReply event.
                entry.commentContentLayout.setTag(comment);
                entry.commentContentLayout.setTag(R.id.layout_tag, entry.contentText);
                entry.praiseText.setTag(comment);
                // Praise clicks go to the outside itemClickListener, not to this adapter, and get
                // the comment from the tag.
                entry.praiseText.setOnClickListener(itemClickListener);
                entry.praiseText.setSelected(comment.getIsPraised());
                // Each branch below sets both states because holders are recycled; a count of 0
                // clears the text instead of showing "0".
                if (comment.getPraiseCount() > 0) {
                    entry.praiseText.setText(String.valueOf(comment.getPraiseCount()));
                }else{
                    entry.praiseText.setText("");
                }
                if (comment.getTopSeq() > 0) {
                    //顶置图标
                    entry.topIcon.setVisibility(View.VISIBLE);
                }else{
                    entry.topIcon.setVisibility(View.GONE);
                }
                BaseUser user = comment.getUser();
                if (user != null) {
                    entry.nickText.setText(user.getNick());
                    try {
                        //用户头像
                        RequestOptions requestOptions = new RequestOptions()
                                .fitCenter()
                                .placeholder(decodeResId(-1011564938))
                                .error(decodeResId(-1011564938))
                                .transform(new CircleCropTransformation());
                        // Avatar load is cropped to a circle and falls back to the same drawable
                        // while loading and on error.
                        GlideUtil.requestWithContext(context).load(user.getAvatar())
                                .apply(requestOptions)
                                .into(entry.userIcon);
                        //等级图标
                        requestOptions = new RequestOptions()
                                .fitCenter()
                                .error(decodeResId(-1011696585))
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        // The level badge is loaded from LevelTable.getLevelCode of the user's
                        // level, with disk caching turned off for it.
                        GlideUtil.requestWithContext(context).load(LevelTable.getLevelCode(user.getLevel()))
                                .apply(requestOptions)
                                .into(entry.levelIcon);
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }
                    // A positive certification value shows the icon, selected only when the value
                    // is exactly 1; zero or negative hides it.
                    if(user.getCertificationSig()>0){
                        entry.certificationIcon.setVisibility(View.VISIBLE);
                        entry.certificationIcon.setSelected(user.getCertificationSig()==1);
                    } else {
                        entry.certificationIcon.setVisibility(View.GONE);
                    }
                    entry.userIcon.setTag(R.id.dynamic_userIcon,comment);
                    entry.userIcon.setOnClickListener(this);
                    VipHelper.setVipIconOnText(entry.nickText,user.getVipId());
                } else {
                    // Without a user, pending Glide loads are cleared first so a request started
                    // for a recycled holder's earlier comment cannot overwrite the fallback images
                    // set here.
                    entry.userIcon.setOnClickListener(null);
                    Glide.with(entry.userIcon).clear(entry.userIcon);
                    entry.userIcon.setImageResource(decodeResId(-1011564938));
                    Glide.with(entry.levelIcon).clear(entry.levelIcon);
                    entry.levelIcon.setImageDrawable(null);
                    entry.certificationIcon.setVisibility(View.GONE);
                    entry.nickText.setText("");
                    VipHelper.setVipIconOnText(entry.nickText, 0);
                }
                //回复数量及列表
                entry.replyView.removeAllViews();
                //将绑定的数据清0
                entry.replyView.setId(-1,-1,mode == 1);
                if (comment.getChildren() != null && comment.getChildren().size() > 0) {
                    entry.replyLayout.setVisibility(View.VISIBLE);
                    entry.replyLayout.setTag(comment);
                    entry.replyLayout.setOnClickListener(this);
                    entry.replyView.setReplyView(comment);
                    // Real source ids are only handed to the reply view when the comment has
                    // children to show.
                    entry.replyView.setId(sourceType,sourceId,mode == 1);
                }else{
                    entry.replyLayout.setVisibility(View.GONE);
                }
                // The reply count line is shown only when getIsHide is true, formatted with
                // getRepliedCount.
                if (comment.getIsHide()){
                    entry.replyCountText.setText(String.format(ResourceHelper.getString(R.string.reply_count), comment.getRepliedCount()));
                    entry.replyCountText.setVisibility(View.VISIBLE);
                }else{
                    entry.replyCountText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; header, avatar, reply block and content block each
        // have their own case.
        int id = v.getId();
        switch (id) {
            case R.id.changeOrderLayout:
                // Each option updates orderType before calling the listener, so the next header
                // bind shows the new label; orderListener must be set before the header can be
                // tapped or the callback throws.
                DialogUtils.showThreeOptionPopup(context, orderType, v, new DialogUtils.ThreeOptionListener() {
                    @Override
                    public void onTopOption() {
                        orderType = 3;
                        orderListener.onOrderChanged(3);
                    }
                    @Override
                    public void onBottomOption() {
                        orderType = 2;
                        orderListener.onOrderChanged(2);
                    }
                    @Override
                    public void onMiddleOption() {
                        orderType = 1;
                        orderListener.onOrderChanged(1);
                    }
                });
                break;
            case R.id.dynamic_userIcon:
                // The avatar's comment is stored under the R.id.dynamic_userIcon tag key, not the
                // plain tag.
                Comment comment = (Comment)v.getTag(R.id.dynamic_userIcon);
                FansActions.openUserCenter(context,comment.getUserId());
                break;
            case R.id.fl_reply:
                // The reply block's plain tag holds the comment; a null tag does nothing.
                comment = (Comment)v.getTag();
                if(comment != null){
                    Intent intent = new Intent(context, MoreReplyActivity.class);
                    intent.putExtra(StringDecrypter.decrypt(""), comment.getTargetValue());
                    intent.putExtra(StringDecrypter.decrypt(""), comment.getId());
                    intent.putExtra(StringDecrypter.decrypt(""), sourceType);
                    intent.putExtra(StringDecrypter.decrypt(""), sourceId);
                    intent.putExtra(StringDecrypter.decrypt(""), mode == 1);
                    // Starts MoreReplyActivity with the comment's target value, comment id, source
                    // type, source id and the mode == 1 flag.
                    context.startActivity(intent);
                }
                break;
            case R.id.comment_content_layout:
                TextView textView = (AtTextView)v.getTag(R.id.layout_tag);
                comment = (Comment) v.getTag();
                // Posts the row's comment with its current displayed text on the default EventBus
                // instead of calling a listener.
                EventBus.getDefault().post(new CommentReply(sourceType,comment,textView.getText().toString(),mode == 1));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes only from position 0 in getItemViewType; every other type gets the
        // comment row layout.
        if (viewType == 1) {
            View titleLayout = LayoutInflater.from(parent.getContext()).inflate(decodeResId(-1011827623), parent, false);
            return new TitleHolder(titleLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(decodeResId(-1011827397), parent, false);
        return new ViewHolder(view);
    }

    public class TitleHolder extends RecyclerView.ViewHolder{
        public TextView countText;
        public View orderLayout;
        public TextView orderText;

        public TitleHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(decodeHeaderResId(592795027));
            orderLayout = itemView.findViewById(R.id.changeOrderLayout);
            orderText = (TextView) itemView.findViewById(decodeHeaderResId(592795286));
            // The header's order area gets this adapter as its click listener once, when the
            // holder is created.
            orderLayout.setOnClickListener(CommentWithReplyItemAdapter.this);
        }
    }

    public class ViewHolder extends WorkDetailViewHolder {

        public ImageView userIcon,certificationIcon,topIcon;
        public TextView timeText,nickText,praiseText;
        public AtTextView contentText;
        public ViewGroup contentLayout;
        public ReplyView replyView;

        public TextView replyCountText;
        public FrameLayout replyLayout;
        public View commentContentLayout;
        public AppCompatImageView levelIcon;

        public ViewHolder(View convertView) {
            super(convertView);
            replyView = (ReplyView) convertView.findViewById(decodeEntryResId(-744117440));
            userIcon = (ImageView) convertView.findViewById(R.id.dynamic_userIcon);
            certificationIcon = (ImageView) convertView.findViewById(decodeEntryResId(-744118402));
            topIcon = (ImageView) convertView.findViewById(R.id.img_top);
            // The top icon is tinted once at creation with a color read from a theme attribute, so
            // binds only toggle its visibility.
            topIcon.setImageDrawable(ThemeUtils.getTintedDrawable(context,decodeEntryResId(-744182427)
            ,ThemeUtils.resolveThemeAttr(context,decodeEntryResId(-743920550)).data));
            timeText = (TextView) convertView.findViewById(decodeEntryResId(-744118616));
            nickText = (TextView) convertView.findViewById(decodeEntryResId(-744118971));
            contentText = (AtTextView) convertView.findViewById(decodeEntryResId(-744118915));
            praiseText = (TextView) convertView.findViewById(decodeEntryResId(-744118942));
            contentLayout = (ViewGroup) convertView.findViewById(R.id.item_comment_content);
            commentContentLayout = convertView.findViewById(R.id.comment_content_layout);
            replyCountText = (TextView) convertView.findViewById(decodeEntryResId(-744118661));
            replyLayout = (FrameLayout) convertView.findViewById(R.id.fl_reply);
            levelIcon = (AppCompatImageView)convertView.findViewById(decodeEntryResId(-744117925));
        }
    }

    //解码混淆后的资源 id
    private static int decodeResId(int value) {
        // Splits the int into four bytes, XORs each with the key and reassembles them in the same
        // order. Because every byte is masked with 0xFF afterwards, only the key's low byte
        // affects the result, so the call equals XORing each byte of value with that one byte.
        int[] parts = new int[4];
        parts[3] = (value >> 24) & 0xFF;
        parts[2] = (value >> 16) & 0xFF;
        parts[1] = (value >> 8) & 0xFF;
        parts[0] = value & 0xFF;
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i] ^ 0xfa049fbc;
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    //解码标题栏中混淆后的资源 id
    private static int decodeHeaderResId(int value) {
        // Same byte-wise XOR as decodeResId with its own key; only that key's low byte matters
        // after the masks.
        int[] parts = new int[4];
        parts[3] = (value >> 24) & 0xFF;
        parts[2] = (value >> 16) & 0xFF;
        parts[1] = (value >> 8) & 0xFF;
        parts[0] = value & 0xFF;
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i] ^ 0x45390a5c;
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    //解码评论条目中混淆后的资源 id
    private static int decodeEntryResId(int value) {
        // Same byte-wise XOR as decodeResId with a third key; again only the key's low byte
        // reaches the result.
        int[] parts = new int[4];
        parts[3] = (value >> 24) & 0xFF;
        parts[2] = (value >> 16) & 0xFF;
        parts[1] = (value >> 8) & 0xFF;
        parts[0] = value & 0xFF;
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i] ^ 0x393e13ac;
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }
}
