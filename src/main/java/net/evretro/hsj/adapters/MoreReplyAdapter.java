/*
 * Shows a reply thread in a RecyclerView: an optional header comment at position 0, followed by
 * the reply list, with every row inflated from item_comment. The owner passes in the list, the
 * header, the activity, a work or course, and the reply and praise listeners through setters.
 * onBindViewHolder reads all of these each time it fills a row. The adapter handles taps on
 * avatars, on the header's detail button and on comment images itself, opening the user centre,
 * the work or course detail, or a full-screen image preview. The add and remove methods change the
 * list without notifying the RecyclerView.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.enums.HeadPendantSize;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.CommentImageInfo;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.HeadPendantView;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewActivity;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;

import app.collect.CourseNavigator;
import app.collect.WorkHelper;
import app.collect.SocialHelper;

import app.text.TextCodec;

import net.evretro.draw.utils.VipHelper;
import net.evretro.draw.utils.LevelTable;
import app.util3.DisplayUtils;

import app.RoundedCornersTransformation;
import app.AppState2;

// 更多评论回复
public class MoreReplyAdapter extends RecyclerView.Adapter<MoreReplyAdapter.ViewHolder>
        implements View.OnClickListener, AtTextView.AtSpanClickListener {

    /**
     * Reply rows in display order. It must be set before addComments, addComment or removeComment,
     * which change it in place, while getItemCount treats null as empty.
     */
    public List<Comment> comments;
    public Activity activity;
    /**
     * The reply and praise listeners are supplied by the owner and attached to each row's reply
     * button and praise view in onBindViewHolder; the adapter never calls them itself.
     */
    public View.OnClickListener replyListener;
    public View.OnClickListener praiseListener;

    /**
     * Work and course decide whether the header's detail button shows; when both are set, onClick
     * opens the work.
     */
    public Work work;
    public CourseModel course;

    public boolean flag = false;

    /**
     * When non-null, the header takes position 0 and shifts every reply down by one position.
     */
    public Comment headerComment;

    /**
     * Fixed width in pixels for comment images; onBindViewHolder derives the height from it.
     */
    public int imageSize = DisplayUtils.dpToPx(80);
    /**
     * Shared by every comment image load: 2dp rounded corners, a fallback drawable on failure and
     * a placeholder while loading.
     */
    public RequestOptions imageOptions = new RequestOptions()
            .error(R.drawable.draw_load_fail)
            .placeholder(2131231217)
            .transform(new RoundedCornersTransformation(DisplayUtils.dpToPx(2)));

    /**
     * Holds the views of one item_comment row. The content view is set up once here for comment
     * links and faces, so binding only has to supply text.
     */
    public class ViewHolder extends WorkDetailViewHolder {
        public View rootView;
        public ViewGroup containerView;
        public HeadPendantView headPendantView;
        public TextView timeText;
        public TextView nameText;
        public AtTextView contentText;
        public TextView praiseText;
        public View replyButton;
        public View viewDetailButton;
        public ImageView imageView;
        public ImageView levelIcon;
        public TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            this.headPendantView = itemView.findViewById(R.id.head_pendant_view);
            this.timeText = itemView.findViewById(R.id.time_text);
            this.nameText = itemView.findViewById(R.id.name_text);
            this.contentText = itemView.findViewById(R.id.content_text);
            contentText.setLinkSource(VerifyLinkSource.COMMENT);
            contentText.setPatternCommentFace(true);
            contentText.setIsWorkComment(true);
            this.praiseText = itemView.findViewById(R.id.praise_text);
            this.containerView = itemView.findViewById(R.id.content_container);
            this.replyButton = itemView.findViewById(R.id.reply_button);
            this.viewDetailButton = itemView.findViewById(R.id.view_detail_button);
            this.levelIcon = itemView.findViewById(R.id.level_icon);

            this.statusText = itemView.findViewById(R.id.status_text);
            this.imageView = itemView.findViewById(R.id.image_view);
            this.imageView.setOnClickListener(MoreReplyAdapter.this);
        }
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must call a notify method
     * afterwards; the same holds for addComment and removeComment.
     */
    public void addComments(List<Comment> comments) {
        this.comments.addAll(comments);
    }

    public void addComment(Comment comment) {
        this.comments.add(comment);
    }

    public void removeComment(Comment comment) {
        this.comments.remove(comment);
    }

    public void setCourse(CourseModel course) {
        this.course = course;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setHeaderComment(Comment comment) {
        this.headerComment = comment;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setReplyListener(View.OnClickListener l) {
        this.replyListener = l;
    }

    public void setPraiseListener(View.OnClickListener l) {
        this.praiseListener = l;
    }

    public void setWork(Work work) {
        this.work = work;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Example: three replies plus a header give four rows.
        int count = 0;
        if (this.comments != null) {
            count += this.comments.size();
        }

        if (this.headerComment != null) {
            count += 1;
        }

        return count;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent,
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Comment comment;
        // The header row gets the theme's surface colour and the detail button. Other rows reset
        // both, because a recycled holder may last have shown the header.
        if (position == 0 && headerComment != null) {
            holder.itemView.setBackgroundColor(ThemeUtils.resolveThemeAttr(activity, R.attr.colorSurface).data);

            comment = this.headerComment;

            if (this.work == null && this.course == null) {
                holder.viewDetailButton.setVisibility(View.GONE);
            } else {
                holder.viewDetailButton.setVisibility(View.VISIBLE);
            }
            holder.viewDetailButton.setOnClickListener(this);

        } else {
            // With a header, position 3 maps to comments.get(2); without one, positions match list
            // indexes.
            if (headerComment == null) {
                comment = this.comments.get(position);
            } else {
                comment = this.comments.get(position - 1);
            }
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);

            holder.viewDetailButton.setVisibility(View.GONE);
        }

        if (comment != null) {
            holder.timeText.setText(comment.getCreateTime());

            String text = comment.getContent();
            // Target types 3 and 5 go through setGiftText, everything else through setAtText. The
            // next branch reads AppState2.currentUser whenever a comment has a replied user, so
            // that user must be set by then.
            if (comment.getTargetType() == 3 ||
                    comment.getTargetType() == 5) {

                holder.contentText.setGiftText(text);
                holder.contentText.setVisibility(View.VISIBLE);
            } else if (comment.getRepliedUser() != null &&
                    comment.getRepliedUser().getId() != AppState2.currentUser.getId()) {

                // Replies to someone other than the current user get a prefix built from that
                // user's id and nick, placed ahead of the comment text.
                BaseUser repliedUser = comment.getRepliedUser();
                String repliedText = TextCodec.decryptText("") + repliedUser.getId() +
                        TextCodec.decryptText("") + repliedUser.getNick() +
                        TextCodec.decryptText("");


                holder.contentText.setAtText(TextCodec.decryptText("") + repliedText +
                        TextCodec.decryptText("") + text, true, false, true, false, true);
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                // Plain content hides the text view when the text is empty, so no blank line
                // remains; the other branches always show it.
                holder.contentText.setAtText(text, true, false, false, false, false);

                holder.contentText.setVisibility(TextUtils.isEmpty(text) ? View.GONE :
                        View.VISIBLE);
            }

            holder.replyButton.setOnClickListener(this.replyListener);
            // The reply button carries the comment as its default tag. Under the content_text key
            // it carries the text as displayed, including any reply prefix, or an empty string
            // when there is none.
            holder.replyButton.setTag(comment);
            holder.replyButton.setTag(R.id.content_text, holder.contentText.getText() == null ? ""
                    : holder.contentText.getText().toString());

            holder.praiseText.setSelected(comment.getIsPraised());
            holder.praiseText.setTag(comment);
            holder.praiseText.setOnClickListener(this.praiseListener);
            // A zero or negative count shows no number rather than 0.
            if (comment.getPraiseCount() > 0) {
                holder.praiseText.setText(String.valueOf(comment.getPraiseCount()));
            } else {
                holder.praiseText.setText("");
            }

            BaseUser user = comment.getUser();
            if (user != null) {
                holder.nameText.setText(user.getNick());
                try {
                    // Level icons skip Glide's disk cache and fall back to the launcher foreground
                    // if loading fails; a GlideException from the request is only logged.
                    RequestOptions options = new RequestOptions()
                            .error(R.mipmap.ic_launcher_foreground)
                             .diskCacheStrategy(DiskCacheStrategy.NONE);
                    GlideUtil.requestWithActivity(activity)
                            .load(LevelTable.getLevelCode(user.getLevel()))

                            .apply(options)
                            .into(holder.levelIcon);

                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }

                // The avatar is tagged with the comment under tag_main so onClick can find whose
                // profile to open; with no user, the click listener is cleared.
                holder.headPendantView.setData(user, user.getHeadBox(), HeadPendantSize.MIN, true,
                        3);
                holder.headPendantView.setTag(R.id.tag_main, comment);
                holder.headPendantView.setOnClickListener(this);

                VipHelper.setVipIconOnText(holder.nameText,
                        user.getVipId());
            } else {
                holder.headPendantView.setOnClickListener(null);
            }
        }

        // Image and status text start hidden on every bind, so a recycled row does not keep the
        // previous comment's picture.
        holder.imageView.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        if (comment != null) {
            if (comment.getImageInfo() != null) {
                // 显示评论图片
                CommentImageInfo imageInfo = comment.getImageInfo();

                int w = imageInfo.getWidth();
                int h = imageInfo.getHeight();

                ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
                lp.width = imageSize;
                // Landscape images get a 4:3 box; portrait, square or unknown sizes get a 3:4 box.
                // Multiplication comes before the integer division, so an imageSize of 240 px
                // gives heights of 180 and 320.
                if (w > 0 && h > 0) {
                    if (w > h) {
                        lp.height = imageSize * 3/4;
                    } else {
                        lp.height = imageSize * 4/3;
                    }
                } else {
                    lp.height = imageSize * 4/3;
                }

                holder.imageView.setLayoutParams(lp);

                // The row prefers the preview URL and falls back to the full image URL when the
                // preview URL is empty.
                String url = imageInfo.getPreviewUrl();
                if (TextUtils.isEmpty(url)) {
                    url = imageInfo.getImageUrl();
                }

                try {
                    // The image view's tag is what onClick reads to open the preview.
                    holder.imageView.setTag(imageInfo);
                    holder.imageView.setOnClickListener(this);

                    GlideUtil.requestWithActivity(activity)
                            .load(url)
                            .apply(imageOptions)
                            .into(holder.imageView);
                    // The image is shown only after the load call succeeds; a GlideException
                    // leaves it hidden.
                    holder.imageView.setVisibility(View.VISIBLE);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }

            // Status 4 shows the status text and removes the image's click listener and tag, so
            // the picture can no longer open a preview.
            if (comment.getStatus() == 4) {
                holder.statusText.setVisibility(View.VISIBLE);

                holder.imageView.setOnClickListener(null);
                holder.imageView.setTag(null);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.head_pendant_view:
                // Falls back to the nested user's id when the comment's own userId is zero or
                // negative.
                CommentBase c = (Comment) v.getTag(R.id.tag_main);
                int userId = c.getUserId();
                if (userId <= 0 && c.getUser() != null) {
                    userId = c.getUser().getId();
                }

                SocialHelper.openUserCenterDefault(activity, userId);
                break;
            case R.id.view_detail_button:
                if (this.work != null) {
                    WorkHelper.openWorkDetailSimple(activity, work, 1, 11);
                } else if (this.course != null) {
                    CourseNavigator.openCourseDetail(activity, course.getId(), true);
                }
                break;

            case R.id.image_view:
                if (v.getTag() instanceof CommentImageInfo) {
                    CommentImageInfo imageInfo = (CommentImageInfo) v.getTag();


                    // The preview opens the full image URL first and uses the preview URL only
                    // when that is empty, the reverse of the row's order.
                    String url = imageInfo.getImageUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = imageInfo.getPreviewUrl();
                    }

                     // The preview gets one image and one matching ViewData entry at position 0,
                     // with the indicator hidden and tap-to-close off.
                     ArrayList<ImageData> imageDataList = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.imageUrl = url;
                    imageDataList.add(imageData);


                    Rect rect = new Rect();
                    // 构建过渡动画所需的数据列表
                    ArrayList<ViewData> viewDataList = new ArrayList<>();
                    ViewData data = new ViewData();
                    data.x = rect.left;
                    data.y = rect.top;
                    data.dataPos = 0;
                    data.width = rect.width();
                    data.height = rect.height();
                    viewDataList.add(data);
                    // No preview opens when no activity has been set.
                    if (activity != null) {
                        ImagePreviewBuilder.create()
                                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                                .setImageDataList(imageDataList)
                                .setCurrentPosition(0)
                                .setTapToClose(false)
                                .setRestoreStyle(RestoreStyle.RESTORE_TO_ORI)
                                .setViewDataList(viewDataList)
                                .setShowIndicator(false)
                                .showWithAnimation(activity, ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.ALPHA);
                    }
                }
                break;
            default:
                break;
        }
    }
}
