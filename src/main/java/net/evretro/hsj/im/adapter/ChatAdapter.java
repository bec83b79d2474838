/*
 * Binds a list of chat messages to recycled row views, each holding a left bubble for other people
 * and a right bubble for the current user. onBindViewHolder fills the avatar, gives the message
 * item a click listener chosen by its type, picks the bubble background, and then lets the item
 * bind its own content. Tapping an image message opens a full-screen preview built from the image
 * messages in the list, which are gathered into two parallel lists. A highlight request stores a
 * position in highlightPosition. The next bind of that row records its holder in boundHolder and
 * runs one shared color animator on it.
 */
package net.evretro.hsj.im.adapter;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMImageElem;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.enums.HeadPendantSize;
import net.evretro.hsj.im.ui.ChatActivity;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.hsj.utils.ThemeUtils;
import net.evretro.hsj.view.HeadPendantView;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;

import app.text.TextCodec;

import chat.message.BonusMessage;
import chat.message.EmojiMessage;
import chat.message.ImageMessage;
import chat.message.LeaveMessageView;
import chat.message.ReplyPreviewItem;
import chat.message.ChatMessageItem;
import chat.message.LeaveMessageItem;
import chat.message.ReplyQuoteItem;

import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.MainThreadExecutor;

import app.event.EventDispatcher;

import app.collect.SocialHelper;

import app.AppState2;

/**
 * Serves as the click and long-click listener for the avatar views of every holder, so onClick and
 * onLongClick tell the views apart by their ids.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    // List存放消息
    public List<ChatMessageItem> messages;
    public ArrayList<String> messageIds;
    /**
     * Every row inflates this one layout, whatever the message type; the content is chosen later
     * in ChatMessageItem.bindView.
     */
    public int layoutResId;
    /**
     * Each onCreateViewHolder call overwrites it, so it only ever holds the most recently inflated
     * row.
     */
    public View inflatedView;
    /**
     * Used for inflation, theme colors and opening screens. openImagePreview casts it to
     * ChatActivity, so it has to be that activity when an image is tapped.
     */
    public Context context;
    /**
     * Scroll target for handleMessageEvent and scrollToBottom.
     */
    public RecyclerView recyclerView;
    /**
     * Built on the first highlight and reused afterwards, so its listeners are added only once.
     */
    public ValueAnimator animator;

    /**
     * Filled by rebuildImageList. Index i here and index i in viewDataList describe the same
     * image, and that index is where the preview opens.
     */
    public ArrayList<ImageData> imageDataList = new ArrayList<>();
    public ArrayList<ViewData> viewDataList = new ArrayList<>();

    /**
     * The three listeners below are handed out by message type in onBindViewHolder, not by their
     * names: LeaveMessageItem gets fileClickListener, LeaveMessageView gets imageClickListener,
     * and reply items get videoClickListener. Each is read and null-checked at click time, so
     * setting one later still reaches rows that are already bound.
     */
    public View.OnClickListener imageClickListener;
    public View.OnClickListener videoClickListener;
    public View.OnClickListener fileClickListener;

    /**
     * Only a long press on the left avatar reaches it, through onLongClick.
     */
    public View.OnLongClickListener itemLongClickListener;

    /**
     * Passed to every ChatMessageItem.bindView call, so a change affects only rows bound
     * afterwards.
     */
    public View.OnClickListener bodyClickListener;

    /**
     * Circle-cropped request options that use the same resource as both placeholder and error
     * image; built once per adapter.
     */
    public RequestOptions imageOptions;

    /**
     * The messages list is stored as the caller's reference, so the caller's changes show up here
     * once a notify method runs.
     */
    public ChatAdapter(Context inflatedViewContext, int layoutResId, List<ChatMessageItem> messages, ArrayList<String> messageIds, RecyclerView recyclerView) {
        this.imageOptions = new RequestOptions().placeholder(2131231697).error(2131231697)
                .transform(new CircleCropTransformation());

        this.layoutResId = layoutResId;
        this.context = inflatedViewContext;
        this.messages = messages;
        this.messageIds = messageIds;
        this.recyclerView = recyclerView;
    }

    // onCreateViewHolder()方法用于创建一个新的ViewHolder，在这里创建一个聊天气泡项
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载气泡项布局
        inflatedView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new ViewHolder(inflatedView);
    }


    // onBindViewHolder()方法用于将消息数据绑定到ViewHolder中
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Positions at or past the list size bind nothing and leave the holder as it was.
        if (position < getItemCount()) {
            ChatMessageItem chatMessageItem = messages.get(position);

            // 判断是自己还是他人
            if (chatMessageItem.isSelfMessage()) {
                // 自己设置右头像
                BaseUser currentUser = AppState2.currentUser;
                // The right avatar always shows the logged-in user from AppState2 with that user's
                // own head box, not data carried by the message.
                viewHolder.rightAvatar.setData(currentUser, currentUser.getHeadBox(), HeadPendantSize.MIDDLE, false, 3);
                // onClick reads this keyed tag to open the user page and casts it to int, so the
                // id must be stored as an Integer.
                viewHolder.rightAvatar.setTag(R.id.bind_view, Integer.valueOf(AppState2.currentUser.getId()));
            } else {
                // Other people's avatars are rebuilt from the message's face URL and sender id in
                // bindAvatar.
                bindAvatar(chatMessageItem, viewHolder.leftAvatar);
                String uid = chatMessageItem.getSender();
                try {
                    viewHolder.leftAvatar.setTag(chatMessageItem);
                    // Integer.valueOf throws NumberFormatException for a null or non-numeric
                    // sender; the catch then clears the unkeyed tag that was set on the line
                    // above.
                    viewHolder.leftAvatar.setTag(R.id.bind_view, Integer.valueOf(uid));
                } catch (NumberFormatException numberFormatException) {
                    viewHolder.leftAvatar.setTag(null);
                }
            }

            // Each branch replaces the item's listener on every bind, and message types not listed
            // get null.
            if (chatMessageItem instanceof ImageMessage) {
                chatMessageItem.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The image list is rebuilt on every tap so it matches the messages
                            // present now, minus those that rebuildImageList skips.
                            rebuildImageList();

                            // Holds the tapped image's position in imageDataList. It stays 0 when
                            // nothing matches, so the preview then opens at the first image.
                            int index = 0;
                            int i1 = 0;
                            while (i1 < imageDataList.size()) {
                                ImageData imageData = imageDataList.get(i1);
                                V2TIMImageElem imageElem = chatMessageItem.getMessage().getImageElem();
                                // For the user's own images the local file path is compared first,
                                // matching the local path that addImageMessage stores when there
                                // is no type-0 URL.
                                if (chatMessageItem.getMessage().isSelf() && !TextUtils.isEmpty(imageElem.getPath()) && imageElem.getPath() != null && imageElem.getPath().equals(imageData.imageUrl)) {
                                    index = i1;
                                    break;
                                }
                                List<V2TIMImageElem.V2TIMImage> imageList = imageElem.getImageList();
                                if (imageList != null && !imageList.isEmpty()) {
                                    for (V2TIMImageElem.V2TIMImage image : imageList) {
                                        if (image.getType() == 0) {
                                            if (image.getUrl() != null && image.getUrl().equals(imageData.imageUrl)) {
                                                index = i1;
                                                break;
                                            }
                                        }
                                    }
                                }
                                i1++;
                            }
                            // The tapped view is cast to ImageView and used as the preview's
                            // source view, so this listener must be attached to an ImageView.
                            openImagePreview((ImageView) v, index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (chatMessageItem instanceof BonusMessage) {
                // This adapter does not handle bonus messages itself; it posts the item on the
                // event dispatcher for a subscriber to act on.
                chatMessageItem.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 通过事件分发该消息
                        EventDispatcher.getInstance().post(chatMessageItem);
                    }
                });
            } else if (chatMessageItem instanceof LeaveMessageItem) {
                chatMessageItem.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fileClickListener != null)
                            fileClickListener.onClick(v);
                    }
                });
            } else if (chatMessageItem instanceof LeaveMessageView) {
                chatMessageItem.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null)
                            imageClickListener.onClick(v);
                    }
                });
            } else if (chatMessageItem instanceof ReplyQuoteItem || chatMessageItem instanceof ReplyPreviewItem) {
                chatMessageItem.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != videoClickListener)
                            videoClickListener.onClick(v);
                    }
                });
            } else {
                chatMessageItem.setClickListener(null);
            }

            // 发送状态图标关联当前消息
            viewHolder.statusIcon.setTag(chatMessageItem);

            // 设置选择气泡
            RelativeLayout layoutBase;
            // Only the bubble on the sender's side gets a new background here.
            if (chatMessageItem.isSelfMessage()) {
                layoutBase = viewHolder.selfLayout;
            } else {
                layoutBase = viewHolder.normalLayout;
            }

            // 设置当前聊天气泡背景
            if (chatMessageItem instanceof EmojiMessage) {
                // Emoji messages pass color 0, a fully transparent ARGB value, where other
                // messages pass an opaque color.
                layoutBase.setBackground(ThemeDrawables.createTintedStateDrawable(context, 8, 0));
            } else {
                // Own messages take the theme accent color from ThemeUtils, and other people's
                // messages take opaque white.
                layoutBase.setBackground(ThemeDrawables.createTintedStateDrawable(context, 8, chatMessageItem.isSelfMessage() ? ThemeUtils.getAccentColor(context) : 0xFFFFFFFF));
            }

            // 绑定视图内容
            chatMessageItem.bindView(viewHolder, context, bodyClickListener);

            // 需要高亮的条目：启动闪烁动画并清除待高亮位置
            if (position == highlightPosition) {
                // The holder is remembered so the animator's update callbacks can paint its
                // extraLayout.
                boundHolder = viewHolder;
                // 启动背景渐变
                startHighlightAnimation();

                // Resetting to -1, a position no row has, makes the flash run once instead of on
                // every later rebind of this row.
                highlightPosition = -1;
            }
        }
    }

    /**
     * Builds a BaseUser from the message alone, without looking the user up: the face URL becomes
     * the avatar, a numeric query parameter of that URL becomes the pendant id, and the sender
     * becomes the id. A null item or message shows an empty avatar with pendant 0.
     */
    public final void bindAvatar(ChatMessageItem chatMessageItem, HeadPendantView headPendantView) {
        if (chatMessageItem == null || chatMessageItem.getMessage() == null) {
            headPendantView.setData(null, 0, HeadPendantSize.MIDDLE, false, 3);
            return;
        }

        // The URL is trimmed first, so the avatar and the pendant lookup both use the trimmed
        // form.
        String faceUrl = trimTrailingToken(chatMessageItem.getMessage().getFaceUrl());
        int pendantId = 0;
        try {
            // Uri.parse throws on a null URL, and parseInt throws on a non-numeric parameter; both
            // cases end in the catch with pendant 0.
            String pendantIdText = Uri.parse(faceUrl).getQueryParameter(TextCodec.decryptText(""));
            if (!TextUtils.isEmpty(pendantIdText)) {
                pendantId = Integer.parseInt(pendantIdText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            pendantId = 0;
        }

        BaseUser user = new BaseUser();
        user.setAvatar(faceUrl);
        // A non-numeric sender leaves the id unset, but the avatar still shows.
        String senderId = chatMessageItem.getMessage().getSender();
        if (!TextUtils.isEmpty(senderId)) {
            try {
                user.setId(Integer.parseInt(senderId));
            } catch (Exception ignored) {
                // 保持默认用户数据
            }
        }

        // Uses the same size, flag and last argument as the right avatar, so both sides render
        // alike.
        headPendantView.setData(user, pendantId, HeadPendantSize.MIDDLE, false, 3);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also makes onBindViewHolder and scrollToBottom do
        // nothing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever messages are inserted or removed
        // above a row.
        return position;
    }

    @Override
    public void onClick(View v) {
        // Both avatars send their clicks here. The keyed tag set in onBindViewHolder carries the
        // user id, and an avatar without that tag ignores the tap.
        int vid = v.getId();
        if (vid == R.id.face || vid == R.id.rightFace) {
            // 点击头像，打开用户页面
            if (v.getTag(R.id.bind_view) != null) {
                // The tag holds an Integer, so this cast unboxes it; any other type stored under
                // bind_view would throw ClassCastException.
                int uid = (int) v.getTag(R.id.bind_view);
                SocialHelper.openUserCenter(context, uid, true);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the left avatar is checked. Its long press goes to itemLongClickListener and is
        // consumed even when that listener is null, so no plain click follows it.
        if (v.getId() == R.id.face) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(v);
            }
            return true;
        }
        // Returning false lets other views keep their default long-press handling.
        return false;
    }

    /**
     * When the token occurs more than once in source, the last token.length() + 1 characters are
     * cut off; with one occurrence, none, or a null source, the input comes back unchanged. For a
     * source of length 30 and a token of length n, the result keeps 29 - n characters.
     */
    public static String trimTrailingToken(String source) {
        String token = TextCodec.decryptText("");
        if (source != null && source.indexOf(token) != source.lastIndexOf(token)) {
            try {
                return source.substring(0, source.length() - token.length() - 1);
            } catch (IndexOutOfBoundsException ignored) {
                return source;
            }
        }
        return source;
    }

    // ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each row looks up its views once, in the constructor, so later binds reuse them instead
         * of searching the view tree again.
         */
        public LinearLayout leftContainer;
        public LinearLayout rightContainer;
        public RelativeLayout bubbleLayout;
        public RelativeLayout normalLayout;
        public RelativeLayout selfLayout;
        /**
         * setHighlightColor paints it while the flash runs, and it is set back to 0 afterwards.
         */
        public RelativeLayout extraLayout;             // 高亮背景布局

        public ProgressBar sendProgress;               // 发送进度
        /**
         * Carries the current ChatMessageItem as its tag after each bind.
         */
        public ImageView statusIcon;                   // 发送状态图标
        public TextView nameText;
        public TextView timeText;
        public TextView textContent;
        public ImageView leftIcon;
        public ImageView rightIcon;
        public HeadPendantView leftAvatar;               // 左头像
        public HeadPendantView rightAvatar;              // 右头像
        public RiskWarn riskWarn;

        // ViewHolder 的构造函数
        public ViewHolder(View itemView) {
            super(itemView);
            // 透明背景
            itemView.setBackgroundColor(0);
            // 实例化布局
            normalLayout = (RelativeLayout) itemView.findViewById(R.id.messageBoxLeft);
            selfLayout = (RelativeLayout) itemView.findViewById(R.id.messageBoxRight);
            bubbleLayout = (RelativeLayout) itemView.findViewById(R.id.messageLayout);
            leftContainer = (LinearLayout) itemView.findViewById(R.id.messageBoxContainerLeft);
            rightContainer = (LinearLayout) itemView.findViewById(R.id.messageBoxContainerRight);
            sendProgress = (ProgressBar) itemView.findViewById(R.id.sendProgress);
            statusIcon = (ImageView) itemView.findViewById(R.id.sendStatus);
            nameText = (TextView) itemView.findViewById(R.id.chatName);
            timeText = (TextView) itemView.findViewById(R.id.chatTime);
            textContent = (TextView) itemView.findViewById(R.id.textMsg);

            leftAvatar = (HeadPendantView) itemView.findViewById(R.id.face);
            rightAvatar = (HeadPendantView) itemView.findViewById(R.id.rightFace);
            riskWarn = (RiskWarn) itemView.findViewById(R.id.riskMessage);
            extraLayout = (RelativeLayout) itemView.findViewById(R.id.extraLayout);

            leftIcon = (ImageView) itemView.findViewById(R.id.faceCircleLeft);
            rightIcon = (ImageView) itemView.findViewById(R.id.faceCircleRight);

            // 设置监听事件
            leftAvatar.setOnClickListener(ChatAdapter.this);
            // Only the left avatar gets a long-click listener; the right avatar handles plain
            // clicks only.
            leftAvatar.setOnLongClickListener(ChatAdapter.this);

            rightAvatar.setOnClickListener(ChatAdapter.this);
            normalLayout.setLongClickable(true);

            selfLayout.setLongClickable(true);

            // Each bubble keeps its row view under adapter_item_holder, so a handler that receives
            // only the bubble can get back to the whole row.
            normalLayout.setTag(R.id.adapter_item_holder, itemView);
            selfLayout.setTag(R.id.adapter_item_holder, itemView);
        }
    }

    public void setItemLongClickListener(View.OnLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    /**
     * Removes the message from the list only. It does not notify the adapter, so the caller must
     * call a notify method afterwards or the view and the list disagree.
     */
    public void removeMessage(ChatMessageItem message) {
        if (messages != null && message != null) {
            messages.remove(message);
        }
    }

    /**
     * -1 means no highlight is pending. handleMessageEvent sets a position, and the next bind of
     * that row consumes it.
     */
    public int highlightPosition = -1;

    /**
     * Matches by message id and returns the last match. When nothing matches or the list is empty
     * it returns 0, so callers scroll to and highlight the first row. Example: ids [a, b, a] with
     * target a give 2.
     */
    public int indexOfMessage(final ChatMessageItem message) {
        int index = 0;
        if (messages == null || messages.isEmpty()) {
            return index;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(messages.get(i).getMsgId(), message.getMsgId())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * All work is posted to the main thread because it touches the RecyclerView and adapter
     * notifications. eventType values other than 7, 9 and 10 do nothing.
     */
    public void handleMessageEvent(final int eventType, final ChatMessageItem message) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A full refresh followed by an instant jump. highlightPosition is set in the same
                // runnable, before the layout pass that binds the row, so that bind starts the
                // flash.
                if (eventType == 7) {
                    notifyDataSetChanged();
                    int index = indexOfMessage(message);
                    recyclerView.scrollToPosition(index);
                    highlightPosition = index;
                } else if (eventType == 9) {
                    // No full refresh here: the smooth scroll runs, and notifyItemChanged rebinds
                    // just the target row, which starts the flash when that row is bound.
                    int index = indexOfMessage(message);
                    highlightPosition = index;
                    recyclerView.smoothScrollToPosition(index);

                    notifyItemChanged(index);
                } else if (eventType == 10) {
                    // After a full refresh it jumps to the last row first and then smooth-scrolls
                    // back to the target, so the scroll starts from the bottom of the list.
                    notifyDataSetChanged();
                    int index = indexOfMessage(message);
                    highlightPosition = index;
                    scrollToBottom();
                    recyclerView.smoothScrollToPosition(index);

                    notifyItemChanged(index);
                }
            }
        });
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // For 20 messages this scrolls to position 19. An empty list, or a layout manager that is
        // not a LinearLayoutManager, leaves the view where it is.
        RecyclerView.LayoutManager laymannager = recyclerView.getLayoutManager();
        int lastPos = getItemCount();
        if (laymannager instanceof LinearLayoutManager && lastPos > 0) {
            ((LinearLayoutManager) laymannager).scrollToPositionWithOffset(lastPos - 1, -999999);
        }
    }

    /**
     * The last holder that started a flash; only the animator callbacks paint through it.
     */
    public ViewHolder boundHolder;

    /**
     * Does nothing until a highlighted row has been bound.
     */
    public void setHighlightColor(int color) {
        if (boundHolder != null) {
            boundHolder.extraLayout.setBackgroundColor(color);
        }
    }

    /**
     * Sets color 0, which is fully transparent, and so removes the flash color.
     */
    public void clearHighlight() {
        if (boundHolder != null) {
            boundHolder.extraLayout.setBackgroundColor(0);
        }
    }

    public void setFileClickListener(View.OnClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setVideoClickListener(View.OnClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void setBodyClickListener(View.OnClickListener bodyClickListener) {
        this.bodyClickListener = bodyClickListener;
    }

    /**
     * 启动背景闪烁动画
     */
    public void startHighlightAnimation() {
        // The colors are applied only when the animator is first built; later calls reuse the
        // values it already holds.
        int startColor = ResourceHelper.getColor(2131099811);
        int endColor = ResourceHelper.getColor(2131099812);

        if (animator == null) {
            // 渐变动画对象
            final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            animator = new ValueAnimator();
            animator.setIntValues(startColor, endColor);

            // 添加颜色更新监听器
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) animation.getAnimatedValue();
                    setHighlightColor(currentValue);
                }
            });

            // 动画结束或取消时清除高亮
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clearHighlight();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    clearHighlight();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            // 设置颜色评估器和持续时间
            animator.setEvaluator(argbEvaluator);
            // With two repeats in REVERSE mode the animator plays start→end, end→start, then
            // start→end. That is three passes of 300 ms, about 900 ms, before onAnimationEnd
            // clears the color.
            animator.setRepeatCount(2);
            animator.setDuration(300);
            animator.setRepeatMode(ValueAnimator.REVERSE); // 闪烁模式
        }
        animator.start();
    }

    /**
     * Clears both lists and refills them in message order, leaving out items whose message status
     * is 6 or whose id is in ChatActivity.revokedMsgIds. The resulting order decides the preview
     * index.
     */
    public void rebuildImageList() {
        imageDataList.clear();
        viewDataList.clear();
        for (ChatMessageItem chatMessageItem : messages) {
            if (chatMessageItem.getMessage().getStatus() == 6 || ChatActivity.revokedMsgIds.contains(chatMessageItem.getMessage().getMsgID())) {
                continue;
            }
            addImageMessage(chatMessageItem);
        }
    }

    /**
     * 添加到图片消息队列
     */
    public void addImageMessage(ChatMessageItem chatMessageItem) {
        // Non-image items, and images with a null or empty image list, add nothing, so the two
        // lists stay the same length and in step.
        if (chatMessageItem instanceof ImageMessage) {
            ImageData imageData = new ImageData();
            V2TIMImageElem imageElem = chatMessageItem.getMessage().getImageElem();

            List<V2TIMImageElem.V2TIMImage> imageList = imageElem.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                for (V2TIMImageElem.V2TIMImage image : imageList) {
                    // Type 0 fills the main URL and size, and type 1 fills the thumbnail; if
                    // several entries share a type, the last one wins.
                    if (image.getType() == 0) {
                        imageData.imageUrl = image.getUrl();
                        imageData.width = image.getWidth();
                        imageData.height = image.getHeight();
                        imageData.isLocal = false;
                    }
                    if (image.getType() == 1) {
                        imageData.thumbImageUrl = image.getUrl();
                    }
                }

                // With no type-0 URL, the user's own message falls back to its local file path.
                // Other people's messages keep an empty URL but are still added.
                if (TextUtils.isEmpty(imageData.imageUrl)) {
                    String path = imageElem.getPath();
                    if (chatMessageItem.isSelfMessage() && !TextUtils.isEmpty(path)) {
                        int[] imageSize = ImageUtils.getImageSize(path);
                        // 使用本地路径
                        imageData.imageUrl = path;
                        // A zero width or height from ImageUtils becomes 200, so the preview
                        // always gets a nonzero size; for example, a reading of {0, 480} gives 200
                        // x 480.
                        imageData.width = imageSize[0] == 0 ? 200 : imageSize[0];
                        imageData.height = imageSize[1] == 0 ? 200 : imageSize[1];
                        imageData.isLocal = true;
                    }
                }

                imageData.auther = null;
                imageData.fromIm = true;
                imageDataList.add(imageData);
                ViewData viewData = new ViewData();
                // The ViewData is added before its fields are filled. Its dataPos is its own
                // index, which equals the index of the matching imageData; x and y are 0, and
                // width and height copy the image size.
                viewDataList.add(viewData);
                viewData.x = 0;
                viewData.y = 0;
                viewData.width = imageData.width;
                viewData.height = imageData.height;
                viewData.dataPos = viewDataList.size() - 1;
            }
        }
    }

    /**
     * 打开图片预览
     */
    public final void openImagePreview(ImageView sharedElement, int pos) {
        // Passes imageDataList and viewDataList as they are, so they must come from a fresh
        // rebuildImageList call. Full screen is requested only when ChatActivity reports it is not
        // immersive, and the cast throws for any other context.
        ImagePreviewBuilder.create()
                .setGravity(81)
                .setImageDataList(imageDataList)
                .setCurrentPosition(pos)
                .setRestoreStyle(RestoreStyle.RESTORE_TO_ORI)
                .setViewDataList(viewDataList)
                .setFullScreen(!((ChatActivity) context).isImmersive())
                .fromView(sharedElement)
                .show(context);
    }
}
