/*
 * Binds a list of message items into RecyclerView rows, each showing the sender's avatar, name and
 * certification badge, a time, a shared footer text, an optional quoted comment and a cover that
 * is either an image or a title. onBindViewHolder chooses a cover binder by message type: 12–15
 * use bindCourse, 18–19 use bindProduct with bindProductComment, and all others use bindWork,
 * while bindComment fills the quoted text. The adapter is itself the click listener for every row,
 * avatar and name view. onClick either opens the sender's user page or, for a row, navigates at
 * once or first shows a dialog of actions. Rows read the activity field when they are created and
 * bound, for theme colors, image loading, dialogs and navigation.
 */
package net.evretro.hsj.adapters.messageitem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import app.draft.db.DeepLinkHandler;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.MoreReplyActivity;
import net.evretro.hsj.activities.WebViewActivity;
import app.AppState2;
import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.dialog.CommonDialog;
import app.collect.CourseNavigator;
import net.evretro.hsj.fans.FansActions;
import app.collect.WorkHelper;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.CommentMessage;
import net.evretro.hsj.model.HHMessage;
import net.evretro.hsj.model.ProductCommentMessage;
import net.evretro.hsj.model.ProductMessage;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.HHMessageResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.CircleCropTransformation;

public class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.MessageViewHolder> implements View.OnClickListener {

    /**
     * Backing data for the list. A null result and a null message list both count as zero items in
     * getItemCount, and appendMessages creates whichever of the two is missing.
     */
    protected HHMessageResult messageResult = null;
    /**
     * Used by the view holder constructor for theme lookups, by Glide for image requests, and by
     * onClick to build dialogs and start navigation; set through setActivity.
     */
    protected Activity activity = null;
    /**
     * Footer text and its highlight flag are applied in the same way to every row's footer,
     * whatever the message type.
     */
    protected String replyText = "";
    protected boolean highlight = false;
    /**
     * Invoked by the dialog's reply action. When it is null, that action only dismisses the
     * dialog.
     */
    protected View.OnClickListener replyListener;

    /**
     * Inner, not static, so the constructor can reach the adapter's activity field when it
     * resolves theme colors.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        public ImageView userIcon;
        public View certifiedBadge;
        public TextView userName;
        public TextView createTime;
        public AtTextView footerText;

        public AtTextView contentText;

        public View root;

        // 封面，支持显示一个大图和一段文字
        public View coverLayout;
        public ImageView coverImage;
        public AtTextView titleText;
        public TextView subtitleText;

        public MessageViewHolder(View item) {
            super(item);
            root = item;
            userIcon = (ImageView) item.findViewById(R.id.dynamic_userIcon);
            // Apart from the avatar and cover views, view IDs are kept in masked form and passed
            // through unmaskId before each lookup.
            certifiedBadge = item.findViewById(unmaskId(1863916482));
            userName = (TextView) item.findViewById(unmaskId(1863916507));
            createTime = (TextView) item.findViewById(unmaskId(1863916100));
            footerText = (AtTextView) item.findViewById(unmaskId(1863915907));
            contentText = (AtTextView) item.findViewById(unmaskId(1863915512));
            // The content view's background must be a GradientDrawable, or this cast throws. Its
            // fill and its 1-pixel stroke are recolored from two theme attributes so the quoted
            // comment box follows the current theme.
            GradientDrawable gradientDrawable =
                (GradientDrawable) contentText.getBackground();
            gradientDrawable.setColor(ThemeUtils.resolveThemeAttr(activity, unmaskId(1863586705)).data);
            gradientDrawable.setStroke(1, ThemeUtils.resolveThemeAttr(activity, unmaskId(1863585883)).data);
            contentText.setBackgroundDrawable(gradientDrawable);
            coverLayout = item.findViewById(R.id.cover_layout);
            coverImage = (ImageView) item.findViewById(R.id.img_cover);
            titleText = (AtTextView) item.findViewById(unmaskId(1863916469));
            subtitleText = (TextView) item.findViewById(unmaskId(1863916355));
        }

        /**
         * Splits the value into four bytes, XORs each one with the mask and keeps the low 8 bits,
         * then rebuilds the int in the same byte order. Each byte is therefore effectively XORed
         * only with the mask's low byte 0x10. For example, 0x12345678 becomes 0x02244668.
         */
        private int unmaskId(int value) {
            int[] bytes = new int[4];
            bytes[3] = (value >> 24) & 0xff;
            bytes[2] = (value >> 16) & 0xff;
            bytes[1] = (value >> 8) & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index += 1) {
                bytes[index] = bytes[index] ^ 0x451CBB10;
            }
            return (bytes[0] & 0xff)
                | ((bytes[1] & 0xff) << 8)
                | ((bytes[2] & 0xff) << 16)
                | ((bytes[3] & 0xff) << 24);
        }
    }

    /**
     * Target type 6 marks a multi-image work. A null work returns false, so callers need no null
     * check of their own.
     */
    private boolean isMultiImageWork(Work work) {
        return work != null && work.getTargetType() == 6;
    }

    /**
     * Picks one of three states for the cover. It shows an image for target type 2, or for type 6
     * when there is at least one multi-image, where the first multi-image replaces getPic.
     * Otherwise it shows the trimmed content as a title, and with no picture or no content it
     * hides the whole cover. Each branch sets the visibility of both the image and the title
     * because holders are recycled between rows. A type 6 work with an empty image list takes the
     * text branch.
     */
    private void bindWork(Work work, MessageViewHolder holder) {
        if (work != null) {
            holder.coverLayout.setVisibility(View.VISIBLE);
            if (work.getTargetType() == 2
                || (work.getTargetType() == 6
                    && work.getMultiImages() != null && work.getMultiImages().size() > 0)) {
                Picture picture = work.getPic();
                if (work.getTargetType() == 6
                    && work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                    picture = work.getMultiImages().get(0);
                }
                if (picture != null) {
                    holder.coverImage.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.GONE);
                    try {
                        String url = picture.getImgPath();
                        // Adds a fixed suffix to the image path unless the path already contains
                        // it, so a suffix is never added twice.
                        if (!url.contains(StringDecrypter.decrypt(""))) {
                            url += StringDecrypter.decrypt("");
                        }
                        GlideUtil.requestWithContext(activity).load(url)
                                .into(holder.coverImage);
                    } catch (GlideUtil.GlideException e) {
                        // A GlideException is only logged, so the rest of the row still binds.
                        e.printStackTrace();
                    }
                } else {
                    holder.coverLayout.setVisibility(View.GONE);
                }
            } else {
                String text = work.getContent();
                if (text != null) {
                    holder.coverImage.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setAtText(text.trim(), false, isMultiImageWork(work));
                } else {
                    holder.coverLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.coverLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null comment or a null content hides the quoted text. Status 2 replaces the content with a
     * fixed text. Target types 3 and 5 use gift formatting with the commenter's nick and id when a
     * user is present. Every other type prefixes a label built from the commenter's id and nick,
     * followed by a fixed separator.
     */
    private void bindComment(CommentMessage comment, MessageViewHolder holder) {
        if (comment != null) {
            holder.contentText.setVisibility(View.VISIBLE);
            if (comment.getStatus() == 2) {
                holder.contentText.setAtText(StringDecrypter.decrypt(""), true, false);
            } else if (comment.getContent() != null) {
                if (comment.getTargetType() == 3
                    || comment.getTargetType() == 5) {
                    BaseUser user = comment.getUser();
                    if (user != null) {
                        holder.contentText.setGiftText(comment.getContent(), user.getNick(), user.getId());
                    } else {
                        holder.contentText.setGiftText(comment.getContent());
                    }
                } else {
                    BaseUser user = comment.getUser();
                    if (user != null) {
                        String userName;
                        userName = AppState2.buildLabel(user.getId(), user.getNick());
                        holder.contentText.setAtText(userName + StringDecrypter.decrypt("")
                            + comment.getContent(), true, false, true, false);
                    } else {
                        holder.contentText.setAtText(comment.getContent(), true, false, false, false);
                    }
                }
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
    }

    /**
     * Same cover rules as bindWork, but an image is shown whenever the cover URL is non-empty. It
     * falls back to the trimmed product title, and hides the cover when there is no title either.
     */
    private void bindProduct(ProductMessage product, MessageViewHolder holder) {
        if (product != null) {
            holder.coverLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(product.getCoverUrl())) {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);
                try {
                    GlideUtil.requestWithContext(activity)
                            .load(product.getCoverUrl()).into(holder.coverImage);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            } else {
                String text = product.getTitle();
                if (text != null) {
                    holder.coverImage.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setAtText(text.trim(), false, false);
                } else {
                    holder.coverLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.coverLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Status 2 shows the content, or a fixed text when the content is empty. For other statuses
     * the user argument only decides whether a prefix is added; the prefix label itself is built
     * from AppState2.currentUser.
     */
    private void bindProductComment(ProductCommentMessage comment, BaseUser user, MessageViewHolder holder) {
        if (comment != null) {
            holder.contentText.setVisibility(View.VISIBLE);
            if (comment.getStatus() == 2) {
                holder.contentText.setAtText(TextUtils.isEmpty(comment.getContent()) ?
                    StringDecrypter.decrypt("") : comment.getContent(), true, false);
            } else if (comment.getContent() != null) {
                if (user != null) {
                    String userName = AppState2.buildLabel(AppState2.currentUser.getId(), AppState2.currentUser.getNick());
                    holder.contentText.setAtText(userName + StringDecrypter.decrypt("") + comment.getContent(),
                        true, false, true, false);
                } else {
                    holder.contentText.setAtText(comment.getContent(), true, false, true, false);
                }
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
    }
    /**
     * Creates the result object and its list lazily, then appends to the list. No notify method is
     * called, so callers must refresh the RecyclerView after appending.
     */
    public void appendMessages(List<HHMessage> messages) {
        if (messageResult == null) {
            messageResult = new HHMessageResult();
            ArrayList<HHMessage> sharedMessages = new ArrayList<>();
            messageResult.setMessage(sharedMessages);
        } else if (messageResult.getMessage() == null) {
            ArrayList<HHMessage> sharedMessages = new ArrayList<>();
            messageResult.setMessage(sharedMessages);
        }
        messageResult.getMessage().addAll(messages);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout. It is inflated against the parent but not
        // attached to it, so the RecyclerView supplies the layout params.
        View item = LayoutInflater.from(parent.getContext())
                .inflate(unmaskResId(308374723), parent, false);
        return new MessageViewHolder(item);
    }

    /**
     * Same byte-wise unmasking as the holder's unmaskId, but with the low mask byte 0x6d. For
     * example, 0x12345678 becomes 0x7f593b15. It is static so onCreateViewHolder, onBindViewHolder
     * and onClick can all use it.
     */
    private static int unmaskResId(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xff;
        bytes[2] = (value >> 16) & 0xff;
        bytes[1] = (value >> 8) & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index += 1) {
            bytes[index] = bytes[index] ^ 0x7a04436d;
        }
        return (bytes[0] & 0xff)
            | ((bytes[1] & 0xff) << 8)
            | ((bytes[2] & 0xff) << 16)
            | ((bytes[3] & 0xff) << 24);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        // getItemCount returns 0 while the result or its list is null, so a bound position always
        // has a list behind it.
        HHMessage message = messageResult.getMessage().get(position);
        BaseUser user = message.getSendUser();
        // When there is no sender, this call leaves the name, avatar and badge views untouched.
        if (user != null) {
            holder.userName.setText(user.getNick());
            try {
                RequestOptions options = new RequestOptions().fitCenter();
                int dorDrawable = unmaskResId(308637607);
                // The same drawable serves as placeholder and error image, and the circle crop
                // applies to both it and the loaded avatar.
                RequestOptions avatarOptions = options.placeholder(dorDrawable).error(dorDrawable)
                        .transform(new CircleCropTransformation());
                GlideUtil.requestWithContext(activity).load(user.getAvatar())
                        .apply(avatarOptions).into(holder.userIcon);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

            // Any positive signature shows the badge, and only the value 1 also puts it in the
            // selected state. For example, 2 shows an unselected badge.
            if (user.getCertificationSig() > 0) {
                holder.certifiedBadge.setVisibility(View.VISIBLE);
                holder.certifiedBadge.setSelected(user.getCertificationSig() == 1);
            } else {
                holder.certifiedBadge.setVisibility(View.GONE);
            }
        }

        // Tag key for the name view. onClick recomputes the same value and recognises a name click
        // only if the view's ID equals it.
        final int sendMessageUserNickTag = unmaskResId(308569766);
        // Course message types get a course cover.
        if (message.getMessageType() == 12
            || message.getMessageType() == 13
            || message.getMessageType() == 14
            || message.getMessageType() == 15) {
            bindCourse(message.getCourse(), holder);
            CommentMessage comment = message.getComment();
            if (comment != null) {
                // The quoted text is the comment that this message's comment replies to, not the
                // comment itself.
                comment = comment.getRepliedComment();
            }
            bindComment(comment, holder);
            if (message.getMessageType() != 5) {
                bindComment(comment, holder);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            // On course rows the footer's last flag is always false.
            holder.footerText.setAtText(replyText, true, highlight, false);
            holder.createTime.setText(message.getCreateTime());
            // The row is tagged with its message, and the avatar and name with the sender, each
            // under a different key. onClick uses those tags to tell a row click from a user
            // click.
            holder.root.setTag(message);
            holder.root.setOnClickListener(this);
            holder.userIcon.setTag(R.id.dynamic_userIcon, user);
            holder.userIcon.setOnClickListener(this);
            holder.userName.setTag(sendMessageUserNickTag, user);
            holder.userName.setOnClickListener(this);
        } else {
            Work work = message.getWork();
            CommentMessage comment = message.getComment();
            CommentMessage repliedComment = null;
            if (comment != null) {
                repliedComment = comment.getRepliedComment();
            }
            // Product message types get a product cover.
            if (message.getMessageType() == 18
                || message.getMessageType() == 19) {
                bindProduct(message.getProduct(), holder);
                ProductCommentMessage productComment = message.getProductComment();
                // The product comment is bound only for type 19 and only when its status is not 2.
                // In every other case this branch leaves the content view's visibility as it was.
                if (message.getMessageType() == 19) {
                    if (productComment != null && productComment.getStatus() != 2) {
                        bindProductComment(productComment, message.getSendUser(), holder);
                    }
                }
            } else {
                bindWork(work, holder);
                bindComment(repliedComment, holder);
                if (message.getMessageType() != 5) {
                    bindComment(repliedComment, holder);
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }
            }

            // The footer's last flag is true only for a multi-image work with neither a comment
            // nor a replied comment. For example, a type 6 work with no comment passes true.
            holder.footerText.setAtText(replyText, true, highlight,
                isMultiImageWork(work) && comment == null && repliedComment == null);
            holder.createTime.setText(message.getCreateTime());
            holder.root.setTag(message);
            holder.root.setOnClickListener(this);
            holder.userIcon.setTag(R.id.dynamic_userIcon, user);
            holder.userIcon.setOnClickListener(this);
            holder.userName.setTag(sendMessageUserNickTag, user);
            holder.userName.setOnClickListener(this);
        }
    }

    /**
     * Same cover rules as bindProduct, using the course cover URL and falling back to the trimmed
     * course name.
     */
    private void bindCourse(CourseModel course, MessageViewHolder holder) {
        if (course != null) {
            holder.coverLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(course.getCoverUrl())) {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);
                try {
                    GlideUtil.requestWithContext(activity)
                            .load(course.getCoverUrl()).into(holder.coverImage);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            } else {
                String text = course.getName();
                if (text != null) {
                    holder.coverImage.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setAtText(text.trim(), false, false);
                } else {
                    holder.coverLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.coverLayout.setVisibility(View.GONE);
        }
    }

    public void setActivity(Activity parent) {
        this.activity = parent;
    }

    /**
     * Replaces the data without notifying the RecyclerView; callers must refresh it themselves.
     */
    public void setMessageResult(HHMessageResult messageResult) {
        this.messageResult = messageResult;
    }

    public void setReplyListener(View.OnClickListener listener) {
        this.replyListener = listener;
    }

    @Override
    public int getItemCount() {
        return (messageResult == null || messageResult.getMessage() == null) ? 0 : messageResult.getMessage().size();
    }

    /**
     * Avatar and name clicks open the sender's user page. Any other click is treated as a row
     * click, whose message comes from the view's plain tag.
     */
    @Override
    public void onClick(View v) {
        final int sendMessageUserNickTag = unmaskResId(308569766);
        int targetViewId = v.getId();
        if ((targetViewId == R.id.dynamic_userIcon)
            || (targetViewId == sendMessageUserNickTag)) {
            // The avatar key is tried first and the name key second, because one listener serves
            // both views. A user is opened only when its id is positive.
            BaseUser clickedUser = (BaseUser) v.getTag(R.id.dynamic_userIcon);
            if (clickedUser == null) {
                clickedUser = (BaseUser) v.getTag(sendMessageUserNickTag);
            }
            if (clickedUser != null && clickedUser.getId() > 0) {
                FansActions.openUserCenter(activity, clickedUser.getId());
            }
        } else {
            final HHMessage message = (HHMessage) v.getTag();
            if (message != null) {
                // Navigation shared by a direct row click and the dialog actions. A non-empty
                // click URL always wins. Types up to 19 navigate by their work, or by their course
                // when there is no work. Higher types only show a toast.
                final Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(message.getClickUrl())) {
                            DeepLinkHandler.openUriString(activity, message.getClickUrl(), null, net.evretro.hsj.enums.VerifyLinkSource.NONE);
                            return;
                        }
                        if (message.getMessageType() <= 19) {
                            if (message.getWork() != null) {
                                // Maps the message type to openWorkDetailSimple's third argument:
                                // 2, 3 and 8 pass 1, type 1 passes 3, type 5 passes 0 and type 6
                                // passes 2. Any other type does nothing.
                                switch (message.getMessageType()) {
                                    case 2:
                                    case 3:
                                    case 8:
                                        WorkHelper.openWorkDetailSimple(activity, message.getWork(), 1, 0);
                                        break;
                                    case 1:
                                        WorkHelper.openWorkDetailSimple(activity, message.getWork(), 3, 0);
                                        break;
                                    case 5:
                                        WorkHelper.openWorkDetailSimple(activity, message.getWork(), 0, 0);
                                        break;
                                    case 6:
                                        WorkHelper.openWorkDetailSimple(activity, message.getWork(), 2, 0);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (message.getCourse() != null) {
                                // Only course types 12–15 open the course detail, and they are
                                // reached only when the message has no work.
                                switch (message.getMessageType()) {
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                        CourseNavigator.openCourseDetail(activity, message.getCourse().getId(), true);
                                        break;
                                    default:
                                        //禁止跳转
                                        break;
                                }
                            }
                        } else {
                            ToastHelper.show(StringDecrypter.decrypt(""));
                        }
                    }
                };

                // These types first show an action dialog. Every other type navigates immediately.
                int messageType = message.getMessageType();
                if (messageType == 2
                    || messageType == 3
                    || messageType == 5
                    || messageType == 14
                    || messageType == 15
                    || messageType == 18
                    || messageType == 19) {
                    final CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                    View dialogView = LayoutInflater.from(activity).inflate(unmaskResId(308374921), null);
                    final TextView checkWork = (TextView) dialogView.findViewById(R.id.checkWork);
                    final TextView checkConversation = (TextView) dialogView.findViewById(R.id.checkConversation);
                    final TextView replyComment = (TextView) dialogView.findViewById(unmaskResId(308570756));
                    CommentMessage comment = message.getComment();
                    // For a comment with status 2, the conversation and reply options are hidden.
                    // The later relabelling for type 5 changes only their text, so they stay
                    // hidden.
                    if (comment != null && comment.getStatus() == 2) {
                        checkConversation.setVisibility(View.GONE);
                        replyComment.setVisibility(View.GONE);
                    } else {
                        checkConversation.setVisibility(View.VISIBLE);
                        replyComment.setVisibility(View.VISIBLE);
                    }
                    if (messageType == 5) {
                        checkConversation.setText(StringDecrypter.decrypt(""));
                        replyComment.setText(StringDecrypter.decrypt(""));
                    } else if (messageType == 18
                        || messageType == 19) {
                        replyComment.setVisibility(View.GONE);
                    }
                    builder.setCustomView(dialogView);
                    builder.setMarginsEnabled(false);
                    final CommonDialog dialog = builder.create();
                    dialog.show();
                    // One listener handles all three dialog buttons and dismisses the dialog after
                    // any of them.
                    View.OnClickListener l = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.checkWork: {
                                    // For product types the view action opens a web page at the
                                    // product URL prefix plus the product id. It does nothing when
                                    // the product is missing.
                                    if (messageType == 18 ||
                                        messageType == 19) {
                                        if (message.getProduct() != null) {
                                            WebViewActivity.launch(activity, "", StringTable.productUrlPrefix + message.getProduct().getId());
                                        }
                                    } else {
                                        run.run();
                                    }
                                    break;
                                }
                                case R.id.checkConversation: {
                                    // For product types the conversation action falls back to the
                                    // shared navigation.
                                    if (messageType == 18 ||
                                        messageType == 19) {
                                        run.run();
                                    } else {
                                        CommentBase comment = message.getComment();
                                        if (comment != null) {
                                            if (message.getWork() != null) {
                                                Intent intent = new Intent(activity, MoreReplyActivity.class);
                                                intent.putExtra(StringDecrypter.decrypt(""), comment.getTargetValue());
                                                // The main floor id is used when it is non-zero, and
                                                // otherwise the comment's own id. For example, main
                                                // floor 0 with comment id 42 passes 42.
                                                intent.putExtra(StringDecrypter.decrypt(""), comment.getMainFloorId() == 0 ? comment.getId() : comment.getMainFloorId());
                                                intent.putExtra(StringDecrypter.decrypt(""), message.getWork().getId());
                                                intent.putExtra(StringDecrypter.decrypt(""), message.getWork().getUserId());
                                                intent.putExtra(StringDecrypter.decrypt(""), message.getWork());
                                                // Work and course launches pass the same extras,
                                                // except that this final boolean is false for a work
                                                // and true for a course.
                                                intent.putExtra(StringDecrypter.decrypt(""), false);
                                                activity.startActivity(intent);
                                            } else if (message.getCourse() != null) {
                                                Intent intent = new Intent(activity, MoreReplyActivity.class);
                                                intent.putExtra(StringDecrypter.decrypt(""), comment.getTargetValue());
                                                intent.putExtra(StringDecrypter.decrypt(""), comment.getMainFloorId() == 0 ? comment.getId() : comment.getMainFloorId());
                                                intent.putExtra(StringDecrypter.decrypt(""), message.getCourse().getId());
                                                intent.putExtra(StringDecrypter.decrypt(""), message.getCourse().getUserId());
                                                intent.putExtra(StringDecrypter.decrypt(""), message.getCourse());
                                                intent.putExtra(StringDecrypter.decrypt(""), true);
                                                activity.startActivity(intent);
                                            } else {
                                                // With a comment but neither a work nor a course,
                                                // and likewise with no comment at all, the
                                                // conversation action falls back to the shared
                                                // navigation.
                                                run.run();
                                            }
                                        } else {
                                            run.run();
                                        }
                                    }
                                    break;
                                }
                                case R.id.replyComment:
                                    // the listener receives the clicked message item, not the dialog button
                                    if (replyListener != null) {
                                        replyListener.onClick(v);
                                    }
                                    break;
                            }
                            dialog.dismiss();
                        }
                    };
                    checkWork.setOnClickListener(l);
                    checkConversation.setOnClickListener(l);
                    replyComment.setOnClickListener(l);
                } else {
                    run.run();
                }
            }
        }
    }
}
