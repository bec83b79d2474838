/*
 * Feeds a RecyclerView with a course home screen made of four fixed rows and then a grid of
 * recommended courses. Position 0 is a banner carousel, 1 a category grid, 2 a learned/collected
 * strip with two tabs, 3 a section title, and positions from 4 on hold one cell per recommended
 * course. The CourseMainModel stored by setMainModel drives both the item count and the content.
 * The banner and collect rows read the model when their holders are built, while the category and
 * course rows read it on every bind. The adapter's tabType field is shared by onBindViewHolder,
 * onClick and CollectViewHolder, which overwrites it whenever a tab is selected.
 */
package net.evretro.hsj.adapters.course;

import app.collect.CourseNavigator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.RoundedCornersTransformation;
import app.draft.db.DeepLinkHandler;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.result.CourseMainResult;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.VideoPlayChecker;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideImageLoader;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.decoration.RightItemSpaceDecoration;

/**
 * course-main-view adapter
 */
public class CourseMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * view type of the recommend course items
     */
    public static int TYPE_ITEM = 5;

    /**
     * activity
     */
    private Activity activity;

    /**
     * model
     */
    private CourseMainResult.CourseMainModel mainModel;

    /**
     * item-id for banner
     */
    private int TYPE_BANNER = 1;

    /**
     * item-id for cate
     */
    private int TYPE_CATE = 2;

    /**
     * item-id for collected
     */
    private int TYPE_COLLECT = 3;

    /**
     * item-id for recommend title
     */
    private int TYPE_RECOMMEND_TITLE = 4;

    /**
     * tab type
     */
    private int tabType = -1;

    /**
     * span count
     */
    private int spanCount = 2;

    /**
     * Only stores the activity, which serves as the context for inflating, image loading,
     * navigation and theme lookups; the model stays null, and the item count 0, until setMainModel
     * is called.
     */
    public CourseMainAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * mark to show banners
     */
    private boolean hasBanners() {
        // True only when a model is present and its banner list is non-null and non-empty;
        // BannerViewHolder uses it to choose between a full-size carousel and a zero-height row.
        return mainModel!=null && mainModel.getBanners() != null && mainModel.getBanners().size() > 0;
    }

    // decodes an obfuscated resource id
    private static int decodeResId(int value) {
        // Splits the argument into four bytes, least significant in slot 0, XORs each slot with
        // the constant, and rebuilds the int in the same order; every slot is masked with 0xff
        // when rebuilt, so only the constant's lowest byte affects the result.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x328c9ffd;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * set course-main-model
     * @param mainModel main-model
     */
    public void setMainModel(CourseMainResult.CourseMainModel mainModel) {
        // Only replaces the reference and sends no change notification; holders that already exist
        // keep the banner and collect setup they read when they were built.
        this.mainModel = mainModel;
    }

    /**
     * notify the items from position 3 on changed
     */
    public void notifyRecommendChanged() {
        // Rebinds everything from the recommend title onward: with 6 recommended courses the count
        // is 10, so positions 3 to 9 are rebound, and with none the count is 3 and the range is
        // empty.
        notifyItemRangeChanged(3, getItemCount()-3);
    }

    /**
     * 为 course-recommend 模块添加新的课程
     * @param mainModel m-m
     */
    public void appendRecommend(CourseMainResult.CourseMainModel mainModel) {
        // An existing model is required, and an incoming model with no recommendations is ignored;
        // once an existing model is present the argument is dereferenced, so it must not be null.
        if (this.mainModel != null && mainModel.getRecommend() != null && mainModel.getRecommend().size() > 0) {
            if (this.mainModel.getRecommend() == null) {
                ArrayList<CourseModel> recoList = new ArrayList<>();
                this.mainModel.setRecommend(recoList);
            }
            // The count is read before adding so the inserted range starts at the old end: 6
            // courses shown gives 10 rows, and appending 4 gives 14, inserting 4 at position 10;
            // starting from none, 3 rows become 8, so the 5 inserted rows include the title row at
            // position 3.
            int oldCount = getItemCount();
            this.mainModel.getRecommend().addAll(mainModel.getRecommend());
            notifyItemRangeInserted(oldCount, getItemCount() - oldCount);
        }
    }

    /**
     * set tab-type
     * @param tabType type
     */
    public void setTabType(int tabType) {
        // Records the current collect tab; onBindViewHolder passes it to the collect row and
        // selectTab overwrites it when the user switches tabs.
        this.tabType = tabType;
    }

    @Override
    public int getItemCount() {
        // 0:BANNER, 1:CATE, 2:COLLECT, 3:RECOMMEND_TITLE, 4+:GRID-ITEM
        if (mainModel == null) return 0;
        int recoSize = mainModel == null || mainModel.getRecommend() == null ?
                0 : mainModel.getRecommend().size();
        // Without recommendations only the first three fixed rows are counted and the title at
        // position 3 is not shown; with n courses the title and n cells follow, so 6 courses give
        // 10 rows.
        return recoSize>0 ? 4+recoSize : 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position and matches the fixed layout counted in getItemCount;
        // every position from 4 up is a course cell.
        if (position == 0){
            return TYPE_BANNER;
        } else if (position == 1) {
            return TYPE_CATE;
        } else if (position == 2) {
            return TYPE_COLLECT;
        } else if (position == 3) {
            return TYPE_RECOMMEND_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class, and anything not one of the four fixed holders is cast
        // to ItemViewHolder; the banner has nothing to bind because its carousel is configured
        // once in BannerViewHolder's constructor.
        if (holder instanceof BannerViewHolder) {

            // no more banner settings

        } else if (holder instanceof CateViewHolder) {

            // set adapter
            ((CateViewHolder) holder).cateAdapter.setItems(mainModel.getCates());
        } else if (holder instanceof CollectViewHolder) {

            // set adapter
            CollectViewHolder collectViewHolder = (CollectViewHolder) holder;
            // collectedAdapter exists only if the model had learned or collected courses when the
            // holder was built, so a collapsed collect row skips binding; tab 7 shows the
            // collection, and any other value, including the initial -1, shows the learned list.
            if (collectViewHolder.collectedAdapter != null) {
                collectViewHolder.collectedAdapter.updateCourses(tabType,
                        tabType == 7 ? mainModel.getCollection() : mainModel.getLearned());
                // Places the indicator without animation, and also writes the same tabType back to
                // the adapter.
                collectViewHolder.selectTab(tabType, false);
            }
        } else if (holder instanceof RecommendTitleViewHolder) {
            // no need to init
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Course cells start at position 4, so position 4 maps to the first recommended
            // course.
            CourseModel item = mainModel.getRecommend().get(position - 4);
            try {
                // requestOptions supplies the error image and a rounded-corner transform built
                // with argument 5.
                GlideUtil.requestWithContext(activity)
                        .load(item.getCoverUrl())
                        .apply(requestOptions)
                        .into(itemViewHolder.coverImage);
                // 调整封面的高度
                // 封面高度 = (屏幕宽度 - margin-item) / 列数 * (9/16)
                int magicHeight = (int) ((AppState2.screenWidth
                        - DisplayUtils.dpToPx(12.0F) * (spanCount + 1)) / spanCount *
                        9.0F / 16.0F);
                // The cover height is 9/16 of one column's width after subtracting spanCount + 1
                // gaps of 12dp: on a 1080-pixel screen with 12dp as 36 pixels, (1080 - 108) / 2 is
                // 486 in integer division, and 486 * 9 / 16 gives 273; if the Glide call throws,
                // this line inside the same try is skipped.
                itemViewHolder.coverImage.getLayoutParams().height = magicHeight;
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            // The meta line that follows fills a resource format string with the level label from
            // VideoPlayChecker and the learned count as formatted by DeviceUtils.
            itemViewHolder.nameText.setText(item.getName());

            // course level and learned count
            itemViewHolder.metaText.setText(String.format(
                    ResourceHelper.getString(decodeResId(-2098399771)), VideoPlayChecker.getPayTypeLabel(item.getCourseLevel()),
                        DeviceUtils.formatCount(item.getLearnedCount())
            ));

            // badges
            itemViewHolder.payBadge.setVisibility((item.getPayType() == 2) ? View.VISIBLE : View.GONE);
            // Pay type 2 shows only the pay badge and 1 only the VIP badge; any other value hides
            // both.
            itemViewHolder.vipBadge.setVisibility((item.getPayType() == 1) ? View.VISIBLE : View.GONE);

            // The status badge is hidden only for type 1 and shown for every other type.
            itemViewHolder.statusBadge.setVisibility((item.getType() == 1) ? View.GONE : View.VISIBLE);

            // tag for click handling
            holder.itemView.setTag(item);
        }
    }

    @Override
    public void onClick(View v) {
        // The adapter is the click listener for every course cell and for the collect title text.
        int i = v.getId();
        // Course cells are matched by their layout id and carry the CourseModel set as their tag
        // in onBindViewHolder; the instanceof check skips a cell that has not been bound.
        if (i == R.id.layout_course_list) {
            if (v.getTag() instanceof CourseModel) {
                CourseNavigator.openCourseDetailModel(activity, (CourseModel) v.getTag(), true);
            }
        } else if (i == decodeResId(-2097875123)) {
            // Opens the full list for the current tab, so it follows the most recent selectTab.
            CourseNavigator.openAllCollected(activity, tabType);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each view type inflates its own layout without attaching it, because RecyclerView adds
        // the view itself; any unmatched type falls through to the course cell.
        if (viewType == TYPE_BANNER) {
            View view = LayoutInflater.from(activity).inflate(decodeResId(-2098070216), parent, false);
            holder = new BannerViewHolder(view);
        } else if (viewType == TYPE_CATE) {
            View view = LayoutInflater.from(activity).inflate(decodeResId(-2098070505), parent, false);
            holder = new CateViewHolder(view);
        } else if (viewType == TYPE_COLLECT) {
            View view = LayoutInflater.from(activity).inflate(decodeResId(-2098070521), parent, false);
            holder = new CollectViewHolder(view);
        } else if (viewType == TYPE_RECOMMEND_TITLE) {
            View view = LayoutInflater.from(activity).inflate(decodeResId(-2098070506), parent, false);
            holder = new RecommendTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(decodeResId(-2098070410), parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    /**
     * Built once per adapter instance and reused for every cover load.
     */
    RequestOptions requestOptions = new RequestOptions()
            .error(decodeResId(-2097808230))
            .transform(new RoundedCornersTransformation(5));

    /**
     * banner-pic for top
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        // bannerView 是容器，bannerParent 是边距容器
        private View bannerParent;
        private Banner bannerView;

        public BannerViewHolder(View parent) {
            super(parent);
            bannerParent = parent.findViewById(R.id.banner_parent);
            bannerView = parent.findViewById(R.id.banner_view);

            // collect banner data
            ArrayList<net.evretro.hsj.model.result.Banner> bannerList = mainModel.getBanners();
            // Images, titles and click URLs go into parallel lists so one banner index selects the
            // matching entry in each; a null list leaves the row as inflated.
            if (bannerList != null) {
                ArrayList<String> images = new ArrayList<>();
                ArrayList<String> titles = new ArrayList<>();
                final ArrayList<String> clickUrls = new ArrayList<>();
                for (int i = 0; i < bannerList.size(); i++) {
                    net.evretro.hsj.model.result.Banner banner = bannerList.get(i);
                    images.add(banner.getPicUrl());
                    titles.add(banner.getName());
                    clickUrls.add(banner.getClickUrl());
                }

                // An empty list collapses the row to zero height; otherwise it is inset 12dp on
                // each side and its height is 3/8 of the screen width, for example 405 pixels on a
                // 1080-pixel screen.
                if (hasBanners()) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) bannerParent.getLayoutParams();
                    params.setMargins(DisplayUtils.dpToPx(12.0F), 0, DisplayUtils.dpToPx(12.0F), 0);
                    params.width = AppState2.screenWidth - DisplayUtils.dpToPx(12.0F) * 2;
                    params.height = (int) (AppState2.screenWidth * 3f / 8f);

                    bannerView.setBannerStyle(1);
                    bannerView.setImageLoader(new GlideImageLoader());
                    bannerView.setImages(images);
                    bannerView.setBannerTitles(titles);
                    // Pages advance automatically every 5000 milliseconds.
                    bannerView.setDelayTime(5000);
                    bannerView.setIndicatorGravity(6);
                    bannerView.setOnBannerListener(position -> {
                        // A banner with an empty click URL does nothing when tapped; otherwise the
                        // deep-link handler opens the URL with the banner's title, and an error
                        // toast appears when it reports failure.
                        if (!TextUtils.isEmpty(clickUrls.get(position))) {
                            boolean isOpen = DeepLinkHandler.openUriString(activity, clickUrls.get(position), titles.get(position), net.evretro.hsj.enums.VerifyLinkSource.NONE);
                            if (!isOpen) {
                                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                            }
                        }
                    });
                    // Called after every setting above, so the images, titles and listener are in
                    // place when the carousel starts.
                    bannerView.start();
                } else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) bannerParent.getLayoutParams();
                    // Only the height is zeroed; margins and width stay as inflated.
                    params.height = 0;
                }
            }
        }
    }

    /**
     * cate-pic for list
     */
    public class CateViewHolder extends RecyclerView.ViewHolder {
        // 列表
        private RecyclerView cateList;
        // 适配器
        private CourseCateItemAdapter cateAdapter;

        public CateViewHolder(View parent) {
            super(parent);
            cateList = parent.findViewById(decodeCateResId(-694112662));
            // Nested scrolling is off so the grid moves with the outer list; the grid has five
            // columns, and its items are set on each bind rather than here.
            cateList.setNestedScrollingEnabled(false);
            cateList.setLayoutManager(new GridLayoutManager(activity, 5));
            cateAdapter = new CourseCateItemAdapter(activity);
            cateList.setAdapter(cateAdapter);
        }

        // decodes an obfuscated resource id
        private static int decodeCateResId(int value) {
            // Same byte-wise XOR scheme as decodeResId, with its own constant.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0xb39933a9;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }

    /**
     * collected course for list
     */
    public class CollectViewHolder extends RecyclerView.ViewHolder {
        // collect-adapter
        private CourseMainCollectedAdapter collectedAdapter;

        // 已收藏 / 已学习 select
        private TextView titleText, learnedTab, collectionTab;
        // selected indicator
        private View indicatorView;
        // collection-bg and item
        private RelativeLayout collectBackground;
        // collection-list
        private RecyclerView collectList;

        public CollectViewHolder(View parent) {
            super(parent);
            titleText = parent.findViewById(decodeCollectResId(-1479421336));
            collectBackground = parent.findViewById(R.id.bg_collect);
            learnedTab =  parent.findViewById(decodeCollectResId(-1479420992));
            collectionTab  = parent.findViewById(decodeCollectResId(-1479421429));
            indicatorView = parent.findViewById(R.id.indicator_view);
            collectList = parent.findViewById(decodeCollectResId(-1479418621));

            // hide the section when nothing is collected or learned
            if (!(mainModel != null && ((mainModel.getCollection() != null
                    && mainModel.getCollection().size() != 0)
                    || (mainModel.getLearned() !=null
                    && mainModel.getLearned().size() != 0)))) {
                // update layout params
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                // The whole row collapses to zero height when the model is null or both lists are
                // empty; if the view has no layout params, full-width ones are created first, and
                // since this runs only in the constructor, later model changes do not reopen the
                // row.
                if (layoutParams == null)
                    layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0);
                layoutParams.height = 0;
                parent.setLayoutParams(layoutParams);
            } else {
                // init tags
                learnedTab.setText(ResourceHelper.getString(decodeCollectResId(-1479943620)));

                // 描画区域以确定 chosen-indicator 的位置
                learnedTab.post(() -> selectTab(outerAdapter().tabType, false));

                // init adapter
                collectedAdapter = new CourseMainCollectedAdapter(activity);

                // One listener serves both tabs: tapping the tab already selected does nothing,
                // otherwise the indicator animates and the strip reloads with learned courses for
                // 6 or collected ones for 7; the initial selection above is posted so it runs
                // after layout, when tab widths are known.
                View.OnClickListener listener = view -> {
                    int indexId = view.getId();
                    if (indexId == decodeTabResId(-192773997)) {
                        if (outerAdapter().tabType != 6) {
                            if (collectedAdapter != null) {
                                selectTab(6, true);
                                collectedAdapter.updateCourses(6,
                                        outerAdapter().mainModel.getLearned());
                            }
                        }
                    } else if (indexId == decodeTabResId(-192773800)) {
                        if (outerAdapter().tabType != 7) {
                            if (collectedAdapter != null) {
                                selectTab(7, true);
                                collectedAdapter.updateCourses(7,
                                        outerAdapter().mainModel.getCollection());
                            }
                        }
                    }
                };

                // The title uses the adapter's onClick, which opens the full list for the current
                // tab, while both tabs use the local listener.
                titleText.setOnClickListener(CourseMainAdapter.this);
                learnedTab.setOnClickListener(listener);
                collectionTab.setOnClickListener(listener);

                // 课程列表设置
                collectList.setLayoutManager(new LinearLayoutManager(
                        activity, RecyclerView.HORIZONTAL, false));
                // A horizontal strip with 12dp of spacing added by RightItemSpaceDecoration.
                collectList.addItemDecoration(new RightItemSpaceDecoration(DisplayUtils.dpToPx(12.0F)));
                collectList.setAdapter(collectedAdapter);
            }
        }

        /**
         * select status changed
         * @param type tab-type
         * @param isAnim anim status
         */
        private void selectTab(int type, boolean isAnim) {
            // 滑块动画或移动
            int startX = indicatorView.getLeft();
            // The target left edge centres the indicator under the chosen tab relative to
            // collectBackground: a tab at 100 pixels that is 80 wide, with a 20-wide indicator,
            // gives 100 + 40 - 10 = 130.
            int endX;
            // Type 6 highlights the learned tab with bold text and the first theme color; every
            // other value highlights the collection tab the same way.
            if (type == 6) {
                learnedTab.setTextColor(ThemeUtils.resolveThemeAttr(activity, decodeCollectResId(-1478698006)).data);
                collectionTab.setTextColor(ThemeUtils.resolveThemeAttr(activity, decodeCollectResId(-1478697818)).data);
                learnedTab.setTypeface(Typeface.create(learnedTab.getTypeface(), Typeface.BOLD));
                collectionTab.setTypeface(Typeface.create(learnedTab.getTypeface(), Typeface.NORMAL));
                endX = DeviceUtils.getRelativeRect(learnedTab, collectBackground).left
                        + learnedTab.getWidth() / 2 - indicatorView.getWidth() / 2;
            } else {
                learnedTab.setTextColor(ThemeUtils.resolveThemeAttr(activity, decodeCollectResId(-1478697818)).data);
                collectionTab.setTextColor(ThemeUtils.resolveThemeAttr(activity, decodeCollectResId(-1478698006)).data);
                learnedTab.setTypeface(Typeface.create(learnedTab.getTypeface(), Typeface.NORMAL));
                collectionTab.setTypeface(Typeface.create(learnedTab.getTypeface(), Typeface.BOLD));
                endX = DeviceUtils.getRelativeRect(collectionTab, collectBackground).left
                        + collectionTab.getWidth() / 2 - indicatorView.getWidth() / 2;
            }
            // Stores the choice in the adapter so onBindViewHolder and onClick act on the same
            // tab.
            outerAdapter().tabType = type;

            indicatorView.clearAnimation();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            // An animated move runs for 150 milliseconds at constant speed from the indicator's
            // current left to the target, rewriting leftMargin on each frame; otherwise the margin
            // jumps straight to the target.
            if (isAnim) {
                ValueAnimator animator = ValueAnimator.ofFloat(startX, endX);
                animator.setDuration(150);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(animation -> {
                    float left = (float) animation.getAnimatedValue();
                    params.leftMargin = (int) left;
                    indicatorView.setLayoutParams(params);
                });
                animator.start();
            } else {
                params.leftMargin = endX;
                indicatorView.setLayoutParams(params);
            }
        }

        // decodes an obfuscated resource id
        private static int decodeCollectResId(int value) {
            // Same byte-wise XOR scheme as decodeResId, with its own constant.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0xe062bad8;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        // decodes an obfuscated resource id of the tab views
        private static int decodeTabResId(int value) {
            // Same byte-wise XOR scheme, with a constant of its own, used to match the tab ids in
            // the listener.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x338e918b;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        /**
         * get outer adapter
         * @return adapter
         */
        final CourseMainAdapter outerAdapter() {
            // Gives the tab listener and selectTab the enclosing adapter so they read and write
            // its tabType and model.
            return CourseMainAdapter.this;
        }
    }

    /**
     *  recommend-title-view-holder
     */
    public class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * holder
         * @param parent view
         */
        public RecommendTitleViewHolder(View parent) {
            // The title row binds no data; its layout is fully static.
            super(parent);
        }
    }

    /**
     * list-view-item
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView nameText, metaText, payBadge, vipBadge, statusBadge, typeBadge;

        public ItemViewHolder(View parent) {
            super(parent);
            coverImage = parent.findViewById(R.id.iv_cover);
            nameText = parent.findViewById(decodeItemResId(944655456));
            metaText = parent.findViewById(decodeItemResId(944655563));
            typeBadge = parent.findViewById(decodeItemResId(944655754));
            payBadge = parent.findViewById(decodeItemResId(944655571));
            vipBadge = parent.findViewById(decodeItemResId(944655425));
            statusBadge = parent.findViewById(decodeItemResId(944655565));

            // Each badge gets a solid rounded background with a 2.67dp radius and a resource
            // color; the VIP and status badges receive the same color id.
            typeBadge.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2.67F),
                    ResourceHelper.getColor(decodeItemResId(943802205))));
            payBadge.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2.67F),
                    ResourceHelper.getColor(decodeItemResId(943801666))));
            vipBadge.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2.67F),
                    ResourceHelper.getColor(decodeItemResId(943802272))));
            statusBadge.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2.67F),
                    ResourceHelper.getColor(decodeItemResId(943802272))));

            // Every cell routes clicks to the adapter's onClick, which reads the CourseModel tag
            // set in onBindViewHolder.
            parent.setOnClickListener(CourseMainAdapter.this);
        }

        // decodes an obfuscated resource id
        private static int decodeItemResId(int value) {
            // Same byte-wise XOR scheme as decodeResId, with its own constant.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x514af047;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
