/*
 * Shows the replies to one comment as child rows added to a LinearLayout. setReplyView passes each
 * child to the inner builder. The builder inflates a row, builds a clickable author line, adds the
 * replied user's name when that user is not the current user, sets the text and loads an optional
 * thumbnail. ReplyLinkSpan makes names clickable: a user link opens that user's page, and the
 * comment type opens a more-replies screen using the comment and the ids given to setId. The
 * picture click listener should be set before setReplyView, because each row reads it while it is
 * built.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.MoreReplyActivity;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.CommentImageInfo;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.GlideUtil;

import app.AppState2;
import app.RoundedCornersTransformation;
import density.DensityUtil;
import app.util3.DisplayUtils;
import app.collect.SocialHelper;
import app.text.TextCodec;
public class ReplyView extends LinearLayout {
    private String TAG = getClass().getName();
    private View.OnClickListener clickListener;
    public Comment comment;
    public ReplyItemBuilder controller = new ReplyItemBuilder();
    /**
     * Work id and owner id start at -1 and are used only when a comment-type span is clicked.
     */
    private int mWorkId = -1;
    private int mWorkUserId = -1;
    private boolean isCourse = false;

    /**
     * Stores the ids passed on to the more-replies screen; call it before a comment-type link can
     * be clicked.
     */
    public void setId(int WorkId, int WorkUserId, boolean isCourse) {
        mWorkId = WorkId;
        mWorkUserId = WorkUserId;
        this.isCourse = isCourse;
    }

    public ReplyView(Context context) {
        super(context);
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each row reads this listener when it is built, so rows built earlier keep the listener they
     * were given.
     */
    public void setPicClickListener(View.OnClickListener picViewClickListener) {
        this.clickListener = picViewClickListener;
    }

    /**
     * Appends one row per child without clearing existing views, so a second call adds all the
     * rows again.
     */
    public void setReplyView(Comment comment) {
        this.comment = comment;
        for (CommentBase child : comment.getChildren()) {
            View childView = controller.buildView(child);
            addView(childView);
        }
    }

    /**
     * Its fields hold the views of the most recently built row; every buildView call overwrites
     * them.
     */
    public class ReplyItemBuilder {
        public View itemView;
        public ImageView picView;
        public TextView statusText;
        public AtTextView contentText;


        public View buildView(CommentBase item) {
            // Inflated with no parent; the row gets its layout params when setReplyView adds it.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.child_reply_item, null);
            picView = itemView.findViewById(R.id.img_comment_pic);
            // Attached before the status check, which removes it again for status 4.
            picView.setOnClickListener(clickListener);
            statusText = itemView.findViewById(R.id.tv_message);
            contentText = itemView.findViewById(R.id.tv_comment);
            contentText.setLinkSource(VerifyLinkSource.COMMENT);
            contentText.setPatternCommentFace(true);
            contentText.setLineSpacing(DensityUtil.dpToPx(2.0f), 1.0f);
            contentText.setIsWorkComment(true);
            BaseUser repliedUser = item.getRepliedUser();

            SpannableStringBuilder userNtb = new SpannableStringBuilder();
            //用户昵称
            SpannableStringBuilder builderR = null;
            // When there is no replied user, or the replied user is the current user, the author
            // nick gets a suffix and no second name follows; otherwise the replied user's name is
            // appended below.
            if (repliedUser != null && repliedUser.getId() != AppState2.currentUser.getId()) {
                builderR = new SpannableStringBuilder(item.getUser().getNick());
            } else {
                builderR = new SpannableStringBuilder(item.getUser().getNick() + TextCodec.decryptText(""));
            }
            ReplyLinkSpan userLinkSpan = new ReplyLinkSpan(getContext(), TYPE_USER);
            userLinkSpan.setTargetId(item.getUser().getId());
            // The span covers the whole author text, so tapping anywhere on it opens that user's
            // page.
            builderR.setSpan(userLinkSpan, 0, builderR.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            userNtb.append(builderR);


            //被回复的用户
            if (repliedUser != null && repliedUser.getId() != AppState2.currentUser.getId()) {
                // Separator text between the two names; it carries no span, so it is not
                // clickable.
                userNtb.append(new SpannableStringBuilder(TextCodec.decryptText("")));
                ReplyLinkSpan repliedUserLinkSpan = new ReplyLinkSpan(getContext(), TYPE_USER);
                repliedUserLinkSpan.setTargetId(item.getRepliedUser().getId());
                SpannableStringBuilder builderT = new SpannableStringBuilder(repliedUser.getNick() +
                        TextCodec.decryptText(""));
                // The replied user's name and its suffix form a single link to that user's page.
                builderT.setSpan(repliedUserLinkSpan, 0, builderT.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                userNtb.append(builderT);
            }

            //显示回复的评论
            contentText.setAtText(item.getContent(), true, userNtb, false, true);
            // Picture and status start hidden because a row may have no image and a normal status.
            picView.setVisibility(GONE);
            statusText.setVisibility(GONE);

            if (item.getImageInfo() != null) {
                CommentImageInfo image = item.getImageInfo();
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                ViewGroup.LayoutParams params = picView.getLayoutParams();
                // Width is fixed at picWidth; landscape images get a 3:4 height, while portrait,
                // square or unknown sizes get 4:3; for example, a picWidth of 240 px gives 180 or
                // 320.
                params.width = picWidth;
                if (imageWidth > 0 && imageHeight > 0) {
                    if (imageWidth > imageHeight) {
                        params.height = picWidth * 3 / 4;
                    } else {
                        params.height = picWidth * 4 / 3;
                    }
                } else {
                    params.height = picWidth * 4 / 3;
                }
                picView.setLayoutParams(params);
                String url;
                // Uses the preview URL and falls back to the full image URL when the preview is
                // empty.
                if (!TextUtils.isEmpty(image.getPreviewUrl())) {
                    url = image.getPreviewUrl();
                } else {
                    url = image.getImageUrl();
                }
                try {
                    // Tags the view with its image info; status 4 clears the tag again.
                    picView.setTag(image);
                    GlideUtil.requestWithContext(getContext())
                            .load(url)
                            .apply(options)
                            .into(picView);
                    // Shown only when the load request is issued without a GlideException; on that
                    // exception the picture stays hidden.
                    picView.setVisibility(VISIBLE);
                } catch (GlideUtil.GlideException e) {

                    e.printStackTrace();
                }
            }
            //状态为4时显示提示并禁用图片点击
            if (item.getStatus() == 4) {
                // Status 4 shows the message and removes both the click listener and the tag, so
                // the picture cannot be opened.
                statusText.setVisibility(View.VISIBLE);
                picView.setOnClickListener(null);
                picView.setTag(null);
            } else {
                statusText.setVisibility(View.GONE);
            }
            return itemView;
        }
    }

    /**
     * Span types: colored text with no action, a link to a user page, and a link to the comment's
     * reply screen.
     */
    public static final int TYPE_CAN_CLICK = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_COMMENT = 2;

    /**
     * Shared by every thumbnail: an error image, a placeholder, and corners rounded by 2 dp.
     */
    private RequestOptions options = new RequestOptions().error(R.drawable.img_load_failed_f_middle).placeholder(R.drawable.img_load_default_m_middle).transform(new RoundedCornersTransformation(DisplayUtils.dpToPx(2.0f)));
    //图片显示宽度
    private int picWidth = DisplayUtils.dpToPx(80.0f);


    /**
     * An inner class, so it can reach the outer comment and ids when it opens the reply screen.
     */
    public class ReplyLinkSpan extends ClickableSpan {
        public int type = 0;
        public int targetId = 0;
        public Context context;

        public ReplyLinkSpan(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }

        /**
         * TYPE_COMMENT reads the outer comment field, so setReplyView must have run first.
         */
        @Override
        public void onClick(View v) {
            switch (type) {
                case TYPE_CAN_CLICK:
                    break;
                case TYPE_USER:
                    SocialHelper.openUserCenterDefault(context, targetId);
                    break;
                case TYPE_COMMENT:
                    Intent intent = new Intent(context, MoreReplyActivity.class);
                    intent.putExtra(TextCodec.decryptText(""), comment.getTargetValue());
                    intent.putExtra(TextCodec.decryptText(""), comment.getId());
                    intent.putExtra(TextCodec.decryptText(""), mWorkId);
                    intent.putExtra(TextCodec.decryptText(""), mWorkUserId);
                    intent.putExtra(TextCodec.decryptText(""), isCourse);
                    context.startActivity(intent);
                    break;
            }
        }

        /**
         * Name-type spans are drawn in the theme's primary color without an underline;
         * TYPE_COMMENT keeps the default link look from super.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The color is resolved from the outer view's context on every draw, so it follows the
            // current theme.
            int color = ThemeUtils.resolveThemeAttr(getContext(), R.attr.themeColorPrimary).data;
            switch (type) {
                case TYPE_CAN_CLICK:
                    ds.setUnderlineText(false);  //不显示下划线
                    ds.setColor(color);
                    break;
                case TYPE_USER:
                    ds.setUnderlineText(false);
                    ds.setColor(color);
                    break;
                case TYPE_COMMENT:
                    break;
            }
        }
    }


}
