/*
 * Binds a list of Work records to inflated cards in a RecyclerView. Each card's image is sized
 * from the screen width and the first picture's aspect ratio and loaded through GlideUtil, and the
 * card shows the title, text, author, badges and like state. The works list is filled by setWorks
 * or appendWorks and changed in place by removeWork and updateLike, and each of these calls
 * notifyDataSetChanged so bound cards refresh. onCreateViewHolder records every card image in
 * imageRefs so that clearImages can later cancel their Glide requests. Tapping a card goes through
 * the adapter's onClick to WorkHelper.openWorkList with the whole list, while like and author taps
 * go to a WorkClickListener created at each bind, which toggles the like through WorkHelper and
 * updates the card on success.
 */
package net.evretro.hsj.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.AppState2;
import app.CropRoundedTransformation;
import app.collect.LoginGuard;
import app.collect.SocialHelper;
import app.collect.WorkHelper;
import app.text.TextCodec;
import app.util3.UriPathHelper;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.MaskRImageView;

public class DrawIdeaDetailWorkAdapter extends RecyclerView.Adapter<DrawIdeaDetailWorkAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Backing list, null until setWorks or appendWorks is called; getItemCount treats null as
     * empty.
     */
    public ArrayList<Work> works;
    /**
     * Weak references to each holder's picture view, added once per created holder, so clearImages
     * can reach the views without keeping them alive.
     */
    public List<WeakReference<ImageView>> imageRefs = new ArrayList<>();
    public Activity activity;
    /**
     * Attached to every card root during binding; while it is null, long presses are not handled.
     */
    public View.OnLongClickListener longClickListener = null;
    /**
     * mode and subMode are not read during binding; they are only passed on to
     * WorkHelper.openWorkList when a card is tapped.
     */
    public int mode;
    public int subMode;
    /**
     * Passed to openWorkList and to each WorkClickListener; the constructor overwrites this
     * default of 3.
     */
    public int style = 3;
    /**
     * Built by the first MyViewHolder that is created and shared by all later holders.
     */
    public ThemeHelper.ThemeBuilder themeSkin;
    /**
     * When true, a non-empty risk flag is shown in the date view.
     */
    public boolean showRiskFlag;

    public DrawIdeaDetailWorkAdapter(Activity activity, int mode, int subMode, boolean showRiskFlag, int style) {
        this.activity = activity;
        this.mode = mode;
        this.subMode = subMode;
        this.showRiskFlag = showRiskFlag;
        this.style = style;
    }

    /**
     * Adds to the end of the current list, creating the list first if it is null, then rebinds all
     * items; passing null throws from addAll.
     */
    public void appendWorks(ArrayList<Work> works) {
        if (this.works == null) {
            this.works = new ArrayList<>();
        }
        if (this.works != null) {
            this.works.addAll(works);
            notifyDataSetChanged();
        }
    }

    /**
     * Cancels Glide loads on every card image that is still reachable, skipping references whose
     * views were collected; GlideUtil failures are printed and the loop continues.
     */
    public void clearImages() {
        for (WeakReference<ImageView> weakReference : imageRefs) {
            if (weakReference.get() != null) {
                ImageView iv = weakReference.get();
                try {
                    GlideUtil.requestWithActivity(activity).clear(iv);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fills a recycled card from the work at position, setting most visibilities on both branches
     * so state from the previous work does not carry over; the author views are only updated when
     * the work has a user. A null entry returns early and leaves the card as it was last bound.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Work work = works.get(position);
        if (work == null) {
            return;
        }

        // The date view is reused here to show the risk flag text.
        if (showRiskFlag && !TextUtils.isEmpty(work.getRiskFlag())) {
            holder.getDateView().setText(work.getRiskFlag());
            holder.getDateView().setVisibility(View.VISIBLE);
        } else {
            holder.getDateView().setVisibility(View.GONE);
        }
        //图片控件
        final ImageView iv = holder.picView;
        //图片地址
        String imgPath = null;
        // Stays NORMAL unless a multi-image or text-image sample has positive dimensions, so a
        // single pic never shows the long-image icon.
        ImageUtils.LongImgType longImgType = ImageUtils.LongImgType.NORMAL;
        //组件预设大小
        int viewWidth = (AppState2.screenWidth - 6 * activity.getResources().getDimensionPixelSize(R.dimen.app_padding_big)) / 2;
        int viewHeight = viewWidth;

        if (work.getPic() != null) {
            final Picture pic = work.getPic();
            // A single picture scales to the card width at its own aspect ratio with no cap:
            // 900x1200 at width 450 gives 450 / 900 * 1200 = 600.
            viewHeight = (int) ((((float) viewWidth / 1.0f) / pic.getWidth()) * pic.getHeight());
            imgPath = pic.getImgPath();
        } else {

            // Without a single pic, the first multi-image is used; the first text-work pic is used
            // only when the multi-images are null or empty.
            ArrayList<Picture> pictures = work.getMultiImages();
            ArrayList<TextWorkPic> textMultiImages = work.getPics();
            if (pictures != null && pictures.size() > 0) {
                Picture sample = pictures.get(0);
                if (sample != null) {
                    // Only positive sizes change the height; otherwise the card stays square but
                    // the sample's path is still loaded.
                    if (sample.getWidth() > 0 && sample.getHeight() > 0) {
                        //设置图片大小
                        longImgType = ImageUtils.getLongImgType(sample.getWidth(), sample.getHeight());
                        int fillHeight = (int) (((float) viewWidth / 1.0f) / sample.getWidth() * sample.getHeight());
                        int maxHeight = (viewWidth * 2);
                        // Height is capped at twice the width, so tall images fit the card:
                        // 600x3000 at width 450 fills 2250 and is capped to 900.
                        viewHeight = Math.min(fillHeight, maxHeight);
                    }
                    imgPath = sample.getImgPath();
                }
            } else if (textMultiImages != null && !textMultiImages.isEmpty()) {
                TextWorkPic sample = textMultiImages.get(0);
                if (sample != null) {
                    imgPath = sample.getImgPath();
                    if (sample.getWidth() > 0 && sample.getHeight() > 0) {
                        longImgType = ImageUtils.getLongImgType(sample.getWidth(), sample.getHeight());
                        int fillHeight = (int) (((float) viewWidth / 1.0f) / sample.getWidth() * sample.getHeight());
                        int maxHeight = (viewWidth * 2);
                        viewHeight = Math.min(fillHeight, maxHeight);
                    }
                }
            }
        }

        //如果为长图，展示长图icon
        if (longImgType != ImageUtils.LongImgType.NORMAL) {
            holder.longImgIcon.setVisibility(View.VISIBLE);
        } else {
            holder.longImgIcon.setVisibility(View.GONE);
        }

        // The image and its container get the same size, each as the layout-params type of its
        // parent.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        iv.setLayoutParams(fp);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewWidth, viewHeight);
        holder.imageContainer.setLayoutParams(lp);

        // When no path is found, no load starts and the view keeps whatever the previous binding
        // put there.
        if (imgPath != null) {
            // The parameter from TextCodec is appended only when the path does not already contain
            // it.
            if (!imgPath.contains(TextCodec.decryptText(""))) {
                imgPath = UriPathHelper.appendParam(imgPath, TextCodec.decryptText(""));
            }
            try {
                // The image is requested at the card's exact size and then shaped by
                // CropRoundedTransformation.
                RequestOptions options = new RequestOptions()
                        .override(viewWidth, viewHeight)
                        .transform(new CropRoundedTransformation());
                GlideUtil.requestWithActivity(activity)
                        .load(imgPath)
                        .apply(options)
                        .into(iv);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(work.getRealTitle())) {
            holder.titleView.setText(work.getRealTitle());
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        // Target type 6 allows up to five content lines and is the only type that passes true as
        // setAtText's fifth flag; all other types get two lines.
        if (work.getTargetType() == 6) {
            holder.contentView.setMaxLines(5);
        } else {
            holder.contentView.setMaxLines(2);
        }

        if (!TextUtils.isEmpty(work.getContent())) {
            holder.contentView.setAtText(work.getContent(), false, false, false, work.getTargetType() == 6, false);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
        // The video badge depends only on the single pic having a video path.
        if (work.getPic() != null && !TextUtils.isEmpty(work.getPic().getVideoPath())) {
            holder.getVideoBadge().setVisibility(View.VISIBLE);
        } else {
            holder.getVideoBadge().setVisibility(View.GONE);
        }

        final BaseUser user = work.getUser();
        //监听器初始化
        WorkClickListener workClickListener = new WorkClickListener(holder, work, style);
        if (user != null) {
            //加载用户头像，添加圆形镜像变换显示
            try {
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.tx)
                        .error(R.drawable.tx)
                        .transform(new CircleCropTransformation());
                GlideUtil.requestWithActivity(activity)
                        .load(user.getAvatar())
                        .apply(options)
                        .into(holder.avatarView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            holder.nickView.setText(user.getNick());
            //添加用户名点击监听
            holder.userContainer.setOnClickListener(workClickListener);
            //认证标识显示
            if (user.getCertificationSig() > 0) {
                holder.getVerifiedBadge().setVisibility(View.VISIBLE);
                if (user.getCertificationSig() == 1) {
                    holder.getVerifiedBadge().setSelected(true);
                } else {
                    holder.getVerifiedBadge().setSelected(false);
                }
            } else {
                holder.getVerifiedBadge().setVisibility(View.GONE);
            }
        }
        // Hidden first so a recycled card drops an old count; shown only for target type 6 with
        // status not 2 and more than one multi-image, with the image count as its text.
        holder.getMultiBadgeLayout().setVisibility(View.GONE);
        if (work.getTargetType() == 6 && work.getStatus() != 2) {
            ArrayList<Picture> pictures = work.getMultiImages();
            if (pictures != null && pictures.size() > 1) {
                holder.getCountView().setText(pictures.size() + "");
                holder.getMultiBadgeLayout().setVisibility(View.VISIBLE);
            }
        }
        // The root carries the position as its plain tag, which onClick reads, and the work under
        // the R.id.box key.
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(this);
        holder.rootView.setTag(R.id.box, work);
        holder.rootView.setOnLongClickListener(longClickListener);
        holder.likeContainer.setOnClickListener(workClickListener);
        //点赞数
        boolean liked = work.getIsLike() == 1;
        holder.likeIcon.setSelected(liked);
        holder.likeCountView.setSelected(liked);
        holder.likeCountView.setText(DeviceUtils.formatCount(work.getLikeCount()));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching, as RecyclerView requires; each new holder's picture view is
        // then registered in imageRefs.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_item_design, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        imageRefs.add(new WeakReference<>(holder.picView));
        return holder;
    }


    /**
     * Stores the caller's list itself, so later removals and like updates made here also show in
     * the caller's list.
     */
    public void setWorks(ArrayList<Work> works) {
        this.works = works;
        notifyDataSetChanged();
    }

    /**
     * Removes the first work with the given id; a null list or no match leaves everything
     * unchanged.
     */
    public void removeWork(int id) {
        if (works != null) {
            int pos = -1;
            for (int i = 0; i < works.size(); i++) {
                if (works.get(i).getId() == id) {
                    pos = i;
                    break;
                }
            }
            if (pos >= 0 && pos < works.size()) {
                works.remove(pos);
                notifyDataSetChanged();
            }
        }
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Updates the first work with a matching id and rebinds all cards; an empty adapter or an
     * unmatched id does nothing, and any exception is caught and ignored.
     */
    public void updateLike(int workId, int likeCount, int likeValue) {
        try {
            if (getItemCount() <= 0) return;
            boolean isChanged = false;
            if (works != null) {
                for (Work w : works) {
                    if (w.getId() == workId) {
                        isChanged = true;
                        w.setLikeCount(likeCount);
                        w.setIsLike(likeValue);
                        break;
                    }
                }
            }
            if (isChanged) {
                notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Item ids are just positions, so an item's id changes when earlier items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return works == null ? 0 : works.size();
    }

    /**
     * Handles taps on card roots with id R.id.box: the position tag from binding picks the item,
     * and the full list goes to openWorkList. Views with any other id are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.box:
                int position = (int) view.getTag();
                WorkHelper.openWorkList(activity, position, null, subMode, 0, works, mode, 0, style);
                break;
        }
    }

    /**
     * Static, so it holds no adapter reference and works only through the holder and work given at
     * bind time.
     */
    public static class WorkClickListener implements View.OnClickListener {
        public Work work;
        public int position;
        public MyViewHolder holder;

        public WorkClickListener(MyViewHolder holder, Work work, int position) {
            this.holder = holder;
            this.work = work;
            this.position = position;
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //点赞事件处理
                case R.id.like_box:
                    // When redirectIfNotLoggedIn returns true, handling stops and no like request
                    // is sent.
                    if (LoginGuard.redirectIfNotLoggedIn((Activity) view.getContext())) {
                        return;
                    }
                    // Computed before the request so the callback applies the toggled value: 0
                    // becomes 1 and 1 becomes 0.
                    final int newLike = 1 - work.getIsLike();
                    WorkHelper.toggleWorkLike(work, position, 1, work.isWork(), new WorkHelper.SimpleCallback() {
                        @Override
                        public void onSuccess() {
                            work.setIsLike(newLike);
                            boolean isLike = work.getIsLike() == 1;
                            holder.likeIcon.setSelected(isLike);
                            holder.likeCountView.setSelected(isLike);
                            // The count moves by one to follow the new state and is clamped at
                            // zero, so unliking at 0 stays at 0 instead of -1.
                            if (work.getIsLike() == 1) {
                                work.setLikeCount(work.getLikeCount() + 1);
                            } else {
                                work.setLikeCount(work.getLikeCount() - 1);
                            }
                            if (work.getLikeCount() < 0) {
                                work.setLikeCount(0);
                            }
                            holder.likeCountView.setText(DeviceUtils.formatCount(work.getLikeCount()));

                        }

                        @Override
                        public void onFailed(String message) {
                            ToastHelper.showToast(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                    });
                    break;
                case R.id.user_container:
                    // This listener is attached to the user container only when the work has a
                    // user.
                    SocialHelper.openUserCenterDefault(view.getContext(), work.getUser().getId());
                    break;
            }
        }

    }

    /**
     * Inner class, so it can read the adapter's activity and share themeSkin.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public ImageView shareIcon;
        public LinearLayout likeContainer;
        public TextView likeCountView;
        public ImageView likeIcon;
        public MaskRImageView picView;
        public ImageView longImgIcon;
        public ImageView tagIcon;
        public TextView titleView;
        public TextView nickView;
        public MaskImageView avatarView;
        public RelativeLayout userContainer;
        public AtTextView contentView;
        public View imageContainer;
        public View bottomBar;
        public MaskImageView verifiedBadge;
        public ImageView videoBadge;
        public TextView dateView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            // The first holder creates the theme builder, and every later holder reuses it.
            if (themeSkin == null) {
                themeSkin = new ThemeHelper.ThemeBuilder(activity);
            }
            bottomBar = itemView.findViewById(R.id.detail_box);
            userContainer = itemView.findViewById(R.id.user_container);
            verifiedBadge = itemView.findViewById(R.id.verified_badge);
            picView = itemView.findViewById(R.id.pic);
            longImgIcon = itemView.findViewById(R.id.long_img_icon);
            tagIcon = itemView.findViewById(R.id.tag_icon);
            avatarView = itemView.findViewById(R.id.head_icon);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.tv_content);
            contentView.setLinkSource(VerifyLinkSource.WORK);
            nickView = itemView.findViewById(R.id.nick);
            imageContainer = itemView.findViewById(R.id.pic_box);
            shareIcon = itemView.findViewById(R.id.share_icon);
            videoBadge = itemView.findViewById(R.id.video_badge);
            likeContainer = itemView.findViewById(R.id.like_box);
            likeIcon = itemView.findViewById(R.id.like_icon);
            // The like text is looked up inside the like container rather than in the whole item.
            likeCountView = likeContainer.findViewById(R.id.like_text);
            multiBadgeLayout = itemView.findViewById(R.id.multi_badge_layout);
            countView = itemView.findViewById(R.id.tv_count);
            dateView = itemView.findViewById(R.id.date);
            // The share and tag icons stay hidden because binding never shows them; the video
            // badge and long-image icon start hidden and are then set at each bind.
            shareIcon.setVisibility(View.GONE);
            videoBadge.setVisibility(View.GONE);
            tagIcon.setVisibility(View.GONE);
            longImgIcon.setVisibility(View.GONE);
            // Registers the card background, the two text colours and the masked image views with
            // the shared theme builder.
            themeSkin
                    .bindView(itemView, R.attr.background_drawer)
                    .bindTextView(contentView, R.attr.tv_black)
                    .bindTextView(titleView, R.attr.text_color_pri)
                    .bindMaskRImage(picView)
                    .bindMaskImage(avatarView)
                    .bindMaskImage(verifiedBadge);
        }

        public TextView getDateView() {
            return dateView;
        }

        /**
         * Assigned in the constructor above; shown by onBindViewHolder only for multi-image works.
         */
        public View multiBadgeLayout;
        public TextView countView;

        public View getMultiBadgeLayout() {
            return multiBadgeLayout;
        }

        public TextView getCountView() {
            return countView;
        }

        public ImageView getVideoBadge() {
            return videoBadge;
        }

        public MaskImageView getVerifiedBadge() {
            return verifiedBadge;
        }

    }
}
