/*
 * Turns a WorksResult into a staggered grid feed made of two kinds of rows. It can start with up
 * to two full-width header rows, a rotating banner and a horizontal faction strip, and then shows
 * one card per work. setWorksResult decides whether each header exists, and getItemCount,
 * getItemViewType and onBindViewHolder all use those header counts to map an adapter position to
 * an index in the works list. attachHost must run before any view holder is built, because holders
 * read the fragment for theming, and image loads and dialogs use the stored context and fragment.
 * Tapping a card opens either one work or the whole list, depending on displayMode. Like and
 * user-area taps go through a WorkActionListener made on each bind, which edits the Work in place
 * and repaints its own holder.
 */
package net.evretro.hsj.adapters;

import net.evretro.draw.utils.DialogHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.request.RequestOptions;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.fans.FansActions;
import app.collect.LoginGuard;
import app.collect.WorkHelper;
import app.draft.db.DeepLinkHandler;
import net.evretro.hsj.model.result.Banner;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.theme.ThemeHelper;
import app.theme2.UiModeListener;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.GlideImageLoader;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.MaskRImageView;
import net.evretro.hsj.view.decoration.LeftRightItemSpaceDecoration;

/**
 * Serves as the click listener for every card root, and as a UiModeListener so that views
 * registered with the shared theme builder are restyled when the UI mode changes.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> implements View.OnClickListener, UiModeListener {

    /**
     * Any value other than 1 tags each card with its list index, so that a click opens the full
     * work list at that position instead of a single work.
     */
    private int displayMode = 0; // 1：点击时以作品对象打开详情，2：显示置顶标记并支持长按
    private FactionItemAdapter factionAdapter;

    /**
     * Single source of items for every position calculation. A null value makes getItemCount
     * return 0, and appendWorks grows its list in place.
     */
    private WorksResult worksResult = null;
    private View.OnLongClickListener longClickListener;
    private ThemeHelper.ThemeBuilder themeManager;

    private Context context = null;
    private Fragment fragment = null;

    /**
     * The header views are kept so that setWorksResult can rebind them with new data without
     * waiting for the RecyclerView to call onBindViewHolder.
     */
    private View bannerView;
    /**
     * Holds 0 or 1. It is subtracted from positions to reach the works list.
     */
    private int bannerItemCount;
    private View factionView;
    /**
     * Holds 0 or 1, and is used together with bannerItemCount to find where the cards start.
     */
    private int factionItemCount;

    /**
     * One weak reference is added for each card holder created, so that releaseImages can cancel
     * pending loads without keeping recycled views alive.
     */
    private List<WeakReference<ImageView>> weakImageViews = new ArrayList<>();

    //打开作品时传递的来源信息
    private int fromPage;
    /**
     * fromPage, fromTab and fromSection are passed through unchanged to WorkHelper when a card is
     * opened.
     */
    private int fromTab;
    private int fromSection;

    /**
     * Uses 0 for every source value, for screens that don't report where a work was opened from.
     */
    public RecommendAdapter(int displayMode) {
        this(displayMode, 0, 0, 0);
    }

    public RecommendAdapter(int displayMode, int fromPage, int fromTab, int fromSection) {
        this.displayMode = displayMode;
        this.fromPage = fromPage;
        this.fromTab = fromTab;
        this.fromSection = fromSection;
    }

    /**
     * Works are appended only when a result with a list is already set, and are otherwise dropped.
     * No notify call happens here, so the caller must signal the inserted range.
     */
    public void appendWorks(List<Work> works) {
        if (worksResult != null && worksResult.getWorks() != null)
            worksResult.getWorks().addAll(works);
    }

    public WorksResult getWorksResult() {
        return worksResult;
    }

    /**
     * Uses the context from attachHost to reach Glide. Clearing the data afterwards makes
     * getItemCount report 0, but no notify is sent, so the caller decides when the list redraws.
     */
    public void releaseImages() {
        for (WeakReference<ImageView> weakRef : weakImageViews) {
            if (weakRef.get() != null) {
                ImageView imageView = weakRef.get();
                try {
                    GlideUtil.requestWithContext(context).clear(imageView);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }
        }
        worksResult = null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header rows ignore the holder and rebind the stored bannerView or factionView field,
        // because only one of each is ever inflated.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            bindBannerView();
        } else if (getItemViewType(position) == 3) {
            bindFactionView();
        } else {
            // With both headers present, position 2 gives index 0. With only a banner, position 1
            // gives index 0.
            int index = position - factionItemCount - bannerItemCount;
            List<Work> works = worksResult.getWorks();
            // Positions beyond the list, for example after the works list shrank before a redraw,
            // leave the holder as it was.
            if (index < works.size()) {
                ImageView imageView = holder.picImage;

                // Two columns share the screen after six times a spacing dimension is taken off.
                // For a 1080 px screen and a 10 px dimension, this gives (1080 - 60) / 2 = 510.
                int width = (AppState2.screenWidth - context.getResources().getDimensionPixelSize(unmaskResId(-1779570505)) * 6) / 2;

                // Stays square when the work has no single picture, as with albums.
                int height = width;

                Work work = works.get(index);
                if (work == null) {
                    return;
                }

                Picture imgInfo = work.getPic();
                ArrayList<TextWorkPic> albumPics = work.getPics();
                if (imgInfo != null) {
                    // Keeps the picture's aspect ratio. For width 510 and a 1000 x 1500 picture,
                    // the height is 510 / 1000 * 1500 = 765.
                    height = (int) (width * 1.0f / imgInfo.getWidth() * imgInfo.getHeight());
                }
                // Sizing both the image and its container before the load starts lets the
                // staggered grid reserve the final cell height, so cards don't jump when bitmaps
                // arrive.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                holder.picContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));

                String imagePath = null;
                if (imgInfo != null) {
                    imagePath = imgInfo.getImgPath();
                    int coverWidth = imgInfo.getCoverWidth();
                    int coverHeight = imgInfo.getCoverHeight();
                    // The long-image badge appears only when both cover dimensions are known and
                    // ImageUtils classifies them as something other than NORMAL.
                    if (coverWidth > 0 && coverHeight > 0) {
                        if (ImageUtils.getLongImgType(coverWidth, coverHeight) != ImageUtils.LongImgType.NORMAL)
                            holder.longImgBadge.setVisibility(View.VISIBLE);
                        else
                            holder.longImgBadge.setVisibility(View.GONE);
                    } else {
                        holder.longImgBadge.setVisibility(View.GONE);
                    }
                } else if (albumPics != null && !albumPics.isEmpty()) {
                    imagePath = albumPics.get(0).getImgPath();
                    holder.longImgBadge.setVisibility(View.GONE);
                } else {
                    holder.longImgBadge.setVisibility(View.GONE);
                }
                if (imagePath != null) {
                    // A fixed string from StringDecrypter is appended once. The contains check
                    // keeps it from being added a second time when the path already carries it.
                    if (!imagePath.contains(StringDecrypter.decrypt(""))) {
                        imagePath = imagePath + StringDecrypter.decrypt("");
                    }
                    try {
                        RequestOptions requestOptions = null;
                        // Album covers are center-cropped into the square cell. Single pictures
                        // are fit-centered and decoded at exactly the computed cell size.
                        if (imgInfo == null)
                            requestOptions = new RequestOptions().skipMemoryCache(false).centerCrop();
                        else
                            requestOptions = new RequestOptions().skipMemoryCache(false).fitCenter().override(width, height);
                        // The load is tied to the fragment through GlideUtil. If GlideUtil throws,
                        // only a stack trace is printed and the card is left without a new image.
                        GlideUtil.requestWithFragment(fragment)
                                .load(imagePath)
                                .apply(requestOptions)
                                .into(imageView);
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }
                }
                holder.rootView.setOnClickListener(this);
                // The tag type depends on displayMode, and onClick checks for the same type with
                // instanceof, so the two must change together.
                if (displayMode == 1)
                    holder.rootView.setTag(work);
                else
                    holder.rootView.setTag(index);

                if (!TextUtils.isEmpty(work.getRealTitle())) {
                    holder.titleText.setText(work.getRealTitle());
                    holder.titleText.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }

                if (work.getTargetType() == 6) {
                    // 目标类型为6时显示5行
                    holder.contentText.setMaxLines(5);
                } else {
                    holder.contentText.setMaxLines(2);
                }
                if (!TextUtils.isEmpty(work.getContent())) {
                    // The third argument is true only for target type 6, the same case that gets
                    // five lines above.
                    holder.contentText.setAtText(work.getContent(), false, work.getTargetType() == 6);
                    holder.contentText.setVisibility(View.VISIBLE);
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }

                BaseUser author = work.getUser();
                // A fresh listener is made on each bind, so a recycled holder always acts on the
                // work it currently shows.
                WorkActionListener actionListener = new WorkActionListener(holder, work, context);
                if (author != null) {
                    try {
                        // The same drawable is the placeholder and the error image, and the avatar
                        // is cropped to a circle.
                        RequestOptions roundedOptions = new RequestOptions().fitCenter()
                                .placeholder(unmaskResId(-1780291552))
                                .error(unmaskResId(-1780291552))
                                .transform(new CircleCropTransformation());
                        GlideUtil.requestWithFragment(fragment)
                                .load(author.getAvatar())
                                .apply(roundedOptions)
                                .into(holder.avatarImage);
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }

                    holder.nickText.setText(author.getNick());

                    holder.userInfoLayout.setOnClickListener(actionListener);
                    // Any positive certification value shows the badge. Its selected state tells
                    // the value 1 apart from other positive values.
                    if (author.getCertificationSig() > 0) {
                        holder.certifiedBadge.setVisibility(View.VISIBLE);
                        holder.certifiedBadge.setSelected(author.getCertificationSig() == 1);
                    } else {
                        holder.certifiedBadge.setVisibility(View.GONE);
                    }
                }
                // A video path takes priority: when the video icon shows, the tag icon is hidden,
                // so at most one of the two is visible.
                if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getVideoPath())) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.tagIcon.setVisibility(View.GONE);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    if (work.getTags() != null) {
                        // Either of two tag strings shows the same icon. A work with no tag list
                        // hides it.
                        if (work.getTags().contains(StringDecrypter.decrypt(""))) {
                            holder.tagIcon.setVisibility(View.VISIBLE);
                        } else if (work.getTags().contains(StringDecrypter.decrypt(""))) {
                            holder.tagIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.tagIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tagIcon.setVisibility(View.GONE);
                    }
                }

                // Mode 2 stores the work under a keyed tag, apart from the plain tag set above, so
                // the external long-click listener can read it whatever the plain tag holds.
                if (displayMode == 2) {
                    if (work.getIsToped()) {
                        holder.topIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.topIcon.setVisibility(View.GONE);
                    }

                    holder.rootView.setTag(unmaskResId(-1780224699), work);
                    holder.rootView.setOnLongClickListener(longClickListener);
                }
                holder.likeLayout.setOnClickListener(actionListener);

                // Only the value 1 counts as liked, and the icon and count text share that
                // selected state.
                boolean selected = work.getIsLike() == 1;
                holder.likeIcon.setSelected(selected);
                holder.likeCountText.setSelected(selected);
                holder.likeCountText.setText(DeviceUtils.formatCount(work.getLikeCount()));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The banner spans every column, and its height is 3/8 of the screen width, for example
        // 1080 * 3 / 8 = 405.
        if (viewType == 1) {
            bannerView = LayoutInflater.from(parent.getContext()).inflate(
                    unmaskResId(-1780028881), parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(AppState2.screenWidth, (int) (AppState2.screenWidth * 3.0f / 8));
            layoutParams.setFullSpan(true);
            bannerView.setLayoutParams(layoutParams);
            // Binding at creation needs worksResult to hold banners. That holds here, because type
            // 1 is reported only while bannerItemCount is 1.
            bindBannerView();

            return new ViewHolder(bannerView);
        } else if (viewType == 3) {
            factionView = LayoutInflater.from(parent.getContext()).inflate(
                    unmaskResId(-1780028453), parent, false);
            // The faction strip spans every column and is one fifth of the screen width tall plus
            // 10 dp, for example 216 px plus 10 dp on a 1080 px screen.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(AppState2.screenWidth, AppState2.screenWidth / 5 + DeviceUtils.dpToPx(10));
            layoutParams.setFullSpan(true);
            factionView.setLayoutParams(layoutParams);

            bindFactionView();

            return new ViewHolder(factionView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    unmaskResId(-1780028585), parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Only card holders are tracked, because the header layouts never get a picImage.
            weakImageViews.add(new WeakReference<>(viewHolder.picImage));
            return viewHolder;
        }
    }

    /**
     * Recomputes both header counts and rebinds any header view that already exists. The caller
     * must still notify the adapter. Exceptions from rebinding are ignored, so the counts are
     * updated either way.
     */
    public void setWorksResult(WorksResult worksResult) {
        this.worksResult = worksResult;

        if (this.worksResult != null) {
            if (this.worksResult.getBanner() != null && this.worksResult.getBanner().size() > 0) {
                this.bannerItemCount = 1;
                if (this.bannerView != null) {
                    try {
                        bindBannerView();
                    } catch (Exception ex) {
                    }
                }
            } else {
                this.bannerItemCount = 0;
            }

            if (this.worksResult.getFaction() != null && this.worksResult.getFaction().size() > 0) {
                this.factionItemCount = 1;
                if (this.factionView != null) {
                    try {
                        bindFactionView();
                    } catch (Exception ex) {
                    }
                }
            } else {
                this.factionItemCount = 0;
            }
        } else {
            bannerItemCount = 0;
            factionItemCount = 0;
        }
    }

    /**
     * Sets the context used for resources, dialogs, analytics and navigation, and the fragment
     * that scopes image loads and supplies the theme activity.
     */
    public void attachHost(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Updates the first work whose id matches, then redraws the whole list, but only when a match
     * was found. Any exception is swallowed.
     */
    public void updateWorkLike(int workId, int likeCount, int isLiked) {
        try {
            if (getItemCount() > 0) {
                boolean modified = false;
                if (worksResult != null && worksResult.getWorks() != null) {
                    for (Work work : worksResult.getWorks()) {
                        if (work.getId() == workId) {
                            modified = true;
                            work.setLikeCount(likeCount);
                            work.setIsLike(isLiked);
                            break;
                        }
                    }
                }
                if (modified)     //找到对应作品才刷新视图
                    notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * An inner class, so it can reach the adapter's themeManager, fragment and header view fields
     * while being built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public View layoutUser;
        public RelativeLayout userInfoLayout;
        public MaskImageView certifiedBadge;
        public MaskRImageView picImage;
        public ImageView longImgBadge;
        public ImageView topIcon;
        public MaskImageView avatarImage;
        public TextView titleText;
        public AtTextView contentText;
        public TextView nickText;
        public View picContainer;
        public ImageView tagIcon;
        public ImageView videoIcon;
        public LinearLayout likeLayout;
        public ImageView likeIcon;
        public TextView likeCountText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // All holders share one ThemeBuilder, which is created on first use. That requires
            // attachHost to have set a fragment.
            if (themeManager == null) {
                themeManager = new ThemeHelper.ThemeBuilder(fragment.getActivity());
            }

            // Header holders are recognized by being the stored header views. Only their mask
            // image is themed, and every card field stays null.
            if (itemView.equals(bannerView)) {
                MaskImageView bannerMaskView = (MaskImageView) bannerView.findViewById(R.id.banner_mask);
                themeManager.bindMaskImage(bannerMaskView);
                return;
            }

            if (itemView.equals(factionView)) {
                MaskImageView factionMaskView = (MaskImageView) factionView.findViewById(R.id.banner_mask);
                themeManager.bindMaskImage(factionMaskView);
                return;
            }

            layoutUser = itemView.findViewById(R.id.layout_user);
            userInfoLayout = (RelativeLayout) itemView.findViewById(unmaskViewId(-694115942));
            certifiedBadge = (MaskImageView) itemView.findViewById(unmaskViewId(-694115717));
            picImage = (MaskRImageView) itemView.findViewById(R.id.imageView_pic);
            longImgBadge = (ImageView) itemView.findViewById(unmaskViewId(-694113165));
            topIcon = (ImageView) itemView.findViewById(R.id.TopSigIcon);
            avatarImage = (MaskImageView) itemView.findViewById(R.id.imageView_head);
            titleText = (TextView) itemView.findViewById(unmaskViewId(-694115419));
            contentText = (AtTextView) itemView.findViewById(unmaskViewId(-694116226));
            nickText = (TextView) itemView.findViewById(unmaskViewId(-694116288));
            picContainer = itemView.findViewById(R.id.imageView_pic_parent);
            tagIcon = (ImageView) itemView.findViewById(unmaskViewId(-694112583));
            videoIcon = (ImageView) itemView.findViewById(unmaskViewId(-694115724));
            likeLayout = (LinearLayout) itemView.findViewById(unmaskViewId(-694115959));
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            // The count text is looked up inside likeLayout rather than the whole item view.
            likeCountText = (TextView) likeLayout.findViewById(R.id.likeCountTv);

            // Registering views with the shared builder is what lets onUiModeChange restyle
            // existing cards later.
            themeManager.bindView(itemView, unmaskViewId(-693261374));
            themeManager.bindTextView(contentText, unmaskViewId(-693260973));
            themeManager.bindTextView(titleText, unmaskViewId(-693262035));
            themeManager.bindMaskRImage(picImage);
            themeManager.bindMaskImage(avatarImage);
            themeManager.bindMaskImage(certifiedBadge);
        }

        /**
         * Splits the value into four bytes, XORs each with the constant, then rebuilds the int in
         * the same byte order. Because each part is masked with 0xff afterwards, only the
         * constant's lowest byte affects the result.
         */
        private static int unmaskViewId(int value) {
            int[] parts = new int[4];
            parts[3] = value >> 24 & 0xff;
            parts[2] = value >> 16 & 0xff;
            parts[1] = value >> 8 & 0xff;
            parts[0] = value & 0xff;
            for (int index = 0; index < parts.length; index++) {
                parts[index] ^= 0x32b40aa9;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }
    }

    @Override
    public int getItemCount() {
        // Header rows are added to the works count. For example, 20 works with both headers gives
        // 22.
        if (worksResult != null && worksResult.getWorks() != null)
            return worksResult.getWorks().size() + bannerItemCount + factionItemCount;
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner if one exists, otherwise the faction strip if one exists.
        // Position 1 is the faction strip only when both headers exist. Everything else is a card,
        // type 2.
        if (position == 0) {
            if (bannerItemCount > 0)
                return 1;
            else if (factionItemCount > 0)
                return 3;
        } else if (position == 1 && (factionItemCount > 0 && bannerItemCount > 0))
            return 3;
        return 2;
    }

    @Override
    public void onClick(View v) {
        // Only views whose id matches the one card root id react. If
        // DialogHelper.showPrivacyDialog returns false, nothing opens.
        if (v.getId() == unmaskResId(-1780224699)) {
            if (!DialogHelper.showPrivacyDialog(context))
                return;
            Object tag = v.getTag();
            if (tag != null) {
                if (displayMode == 1) {
                    if (tag instanceof Work) {
                        Work work = (Work) tag;
                        WorkHelper.openWorkDetail(context, work, 0, null, fromPage, fromTab, 0);
                    }
                } else {
                    if (tag instanceof Integer) {
                        int index = (Integer) tag;
                        // Passes the whole works list and the tapped index, so the opened screen
                        // starts at that work.
                        WorkHelper.openWorkList(context, index, null, fromPage, fromTab, worksResult.getWorks(), fromSection, 0, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onUiModeChange(Resources.Theme theme, int uiMode) {
        if (themeManager != null) {
            // Does nothing until a holder has created the builder.
            themeManager.build().applyUiMode(uiMode);
        }
    }

    /**
     * Builds three parallel lists in banner order, so the click position can index the title and
     * link of the same banner.
     */
    private void bindBannerView() {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) bannerView.getLayoutParams();
        layoutParams.width = AppState2.screenWidth;
        layoutParams.height = (int) (AppState2.screenWidth * 3.0f / 8);
        List<String> urls = new ArrayList<>();
        List<String> links = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Banner banner : worksResult.getBanner()) {
            urls.add(banner.getPicUrl());
            links.add(banner.getLinkUrl());
            titles.add(banner.getName());
        }
        com.youth.banner.Banner bannerView = this.bannerView.findViewById(R.id.banner_view);
        bannerView.setBannerStyle(1);
        bannerView.setImageLoader(new GlideImageLoader());
        bannerView.setImages(urls);
        bannerView.setBannerTitles(titles);
        // Each slide stays for 5000 ms.
        bannerView.setDelayTime(5000);
        bannerView.setIndicatorGravity(6);

        bannerView.setOnBannerListener(new OnBannerListener() {
            // Uses the same byte-wise XOR scheme as unmaskViewId, with its own constant.
            private static int unmaskBannerId(int value) {
                int[] parts = new int[4];
                parts[3] = value >> 24 & 0xff;
                parts[2] = value >> 16 & 0xff;
                parts[1] = value >> 8 & 0xff;
                parts[0] = value & 0xff;
                for (int index = 0; index < parts.length; index++) {
                    parts[index] ^= 0x446e5939;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void OnBannerClick(int position) {
                if (!DialogHelper.showPrivacyDialog(context))
                    return;

                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put(StringDecrypter.decrypt(""), titles.get(position));
                TalkingDataSDK.onEvent(context, StringDecrypter.decrypt(""), 0.0, eventParams);
                if (!TextUtils.isEmpty(links.get(position))) {
                    if (!DeepLinkHandler.openUriString((Activity) context, links.get(position), titles.get(position), net.evretro.hsj.enums.VerifyLinkSource.NONE))
                        ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                }
            }
        });
        // Every rebind reconfigures the banner and starts autoplay again.
        bannerView.start();
    }

    /**
     * The inner adapter, layout manager and spacing decoration are set up only once, so repeated
     * binds don't stack decorations. The topics are replaced and redrawn on every bind.
     */
    private void bindFactionView() {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) factionView.getLayoutParams();
        layoutParams.width = AppState2.screenWidth;
        layoutParams.height = AppState2.screenWidth / 5 + DeviceUtils.dpToPx(10);
        if (factionAdapter == null) {
            factionAdapter = new FactionItemAdapter();
            factionAdapter.setContext(context);

            RecyclerView faction = factionView.findViewById(R.id.faction_view);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            faction.addItemDecoration(new LeftRightItemSpaceDecoration(DeviceUtils.dpToPx(10)));
            faction.setLayoutManager(manager);
            faction.setAdapter(factionAdapter);
        }
        factionAdapter.setTopics(worksResult.getFaction());
        factionAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it holds no adapter reference. It keeps the holder, the work and the context that
     * were current when it was bound.
     */
    private static class WorkActionListener implements View.OnClickListener {
        private ViewHolder holder;
        private Work work;
        private Context context;

        public WorkActionListener(ViewHolder holder, Work work, Context context) {
            this.holder = holder;
            this.work = work;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (!DialogHelper.showPrivacyDialog(context))
                return;

            int tag = v.getId();
            // The like area needs a login. If LoginGuard redirects, nothing is sent.
            if (tag == unmaskActionId(-2014187304)) {
                if (LoginGuard.redirectIfNotLoggedIn((Activity) v.getContext())) {
                    return;
                }

                // The target state is worked out from the state at tap time: 0 becomes 1 and 1
                // becomes 0.
                final int newLiked = 1 - work.getIsLike();
                WorkHelper.toggleWorkLike(work, 0, 0, work.isWork(),
                        new WorkHelper.SimpleCallback() {
                    // The same byte-wise XOR scheme as the other helpers, with its own constant.
                    private static int unmaskLikeId(int value) {
                        int[] parts = new int[4];
                        parts[3] = value >> 24 & 0xff;
                        parts[2] = value >> 16 & 0xff;
                        parts[1] = value >> 8 & 0xff;
                        parts[0] = value & 0xff;
                        for (int index = 0; index < parts.length; index++) {
                            parts[index] ^= 0x9611931f;
                        }
                        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                    }

                    @Override
                    public
                    void onSuccess() {
                        // On success the precomputed state is applied and the count moves by one,
                        // up for a like and down for an unlike.
                        work.setIsLike(newLiked);

                        boolean selected = work.getIsLike() == 1;
                        holder.likeIcon.setSelected(selected);
                        holder.likeCountText.setSelected(selected);
                        if (work.getIsLike() == 1)
                            work.setLikeCount(work.getLikeCount() + 1);
                        else
                            work.setLikeCount(work.getLikeCount() - 1);
                        // Keeps the count at zero or above, for example when unliking a work whose
                        // count is already 0.
                        if (work.getLikeCount() < 0)
                            work.setLikeCount(0);
                        holder.likeCountText.setText(DeviceUtils.formatCount(work.getLikeCount()));
                    }

                    @Override
                    public
                    void onFailed(String errMsg) {
                        // On failure the work and the views are left unchanged, and the server
                        // message is shown as a toast.
                        ToastHelper.showToast(errMsg, ToastHelper.ToastType.ERROR);
                    }
                });

                // The analytics event is sent as soon as the request is issued, whatever its
                // outcome.
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
                TalkingDataSDK.onEvent(v.getContext(), StringDecrypter.decrypt(""), 0.0, eventParams);
            } else if (tag == unmaskActionId(-2014187317)) {
                // This listener is attached to the user area only when the work has a user, so
                // getUser is expected to be non-null here.
                FansActions.openUserCenter(v.getContext(), work.getUser().getId());
            }
        }

        /**
         * The same byte-wise XOR scheme as unmaskViewId, with its own constant, used to tell the
         * like area from the user area.
         */
        private static int unmaskActionId(int value) {
            int[] parts = new int[4];
            parts[3] = value >> 24 & 0xff;
            parts[2] = value >> 16 & 0xff;
            parts[1] = value >> 8 & 0xff;
            parts[0] = value & 0xff;
            for (int index = 0; index < parts.length; index++) {
                parts[index] ^= 0x444419f8;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }
    }

    /**
     * Uses the same byte-wise XOR scheme, with its own constant. It supplies the dimension,
     * drawable, layout, tag key and click-target ids used throughout the adapter.
     */
    private static int unmaskResId(int value) {
        int[] parts = new int[4];
        parts[3] = value >> 24 & 0xff;
        parts[2] = value >> 16 & 0xff;
        parts[1] = value >> 8 & 0xff;
        parts[0] = value & 0xff;
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0x185946ea;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }
}
