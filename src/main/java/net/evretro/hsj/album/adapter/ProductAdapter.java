/*
 * Shows products as grid cards. Each bind sizes a square cover to half the screen width, loads it
 * through Glide, and fills in the price, countdown, status badge, tags and sell count from a
 * ProductBean. Each ProductViewHolder owns a nested RecyclerView driven by its own TagAdapter2,
 * and bindTags decides which tag ids that list holds and how many columns it uses. TagAdapter2
 * turns each id into a styled label, looking market tag names up in the shared tagTable. The first
 * holder creates one theme builder that every holder binds its views to, and onUiModeChange
 * reapplies it and then rebinds every row.
 */
package net.evretro.hsj.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ruffian.library.widget.RTextView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.adapters.BaseAdapter;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.result.MarketTagTable;
import net.evretro.hsj.net.bean.ProductBean;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;

import app.theme2.UiModeListener;
import net.evretro.hsj.theme.ThemeUtils;

import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

import app.RoundedCornersTransformation;
import app.AppState2;
import app.StringConstants;

import app.chat2.TimeFormatter;
import logging.Logger;
import shape.ShapeHelper;
import net.evretro.hsj.StringDecoder;

public class ProductAdapter extends BaseAdapter<ProductBean, ProductAdapter.ProductViewHolder> implements UiModeListener {

    /**
     * Stays null until the first ProductViewHolder builds it; all later holders register their
     * views on this same builder, so one applyUiMode call recolours every row.
     */
    public ThemeHelper.ThemeBuilder theme;
    /**
     * Read once when the adapter is built and may be null; both the tag span lookup and the tag
     * binding check for null before using it.
     */
    public MarketTagTable tagTable = Dictionary.INSTANCE.getMarketTagTable();
    /**
     * The base options only round the corners; onBindViewHolder adds the size override and
     * centerCrop on every bind.
     */
    public RequestOptions coverOptions = new RequestOptions().transform(new RoundedCornersTransformation(4));
    public RequestOptions placeholderOptions = new RequestOptions().fitCenter().error(R.drawable.ic_default_image).transform(new CircleCropTransformation());
    /**
     * Parses getPublishTime() in onBindViewHolder; text it cannot parse throws ParseException,
     * which is caught there, leaving the countdown hidden.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));

    public ProductAdapter(Context context) {
        super(context, R.layout.item_product);
    }

    @Override
    public ProductViewHolder createHolder(View itemView) {
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, int position) {
        final ProductBean bean = items.get(position);
        // Holders are reused, so the label is hidden first and shown again only when this product
        // has a publish time.
        holder.timeLabel.setVisibility(View.GONE);
        holder.titleText.setText(bean.getTitle());
        // Two cards per row with 33dp taken out for spacing. For example, at 1080px wide and 3x
        // density, (1080 - 99) / 2 = 490px after integer division.
        int imageSize = (AppState2.screenWidth - DisplayUtils.dpToPx(33.0F)) / 2;
        coverOptions = coverOptions.override(imageSize, imageSize).centerCrop();
        // Records which product this cover belongs to; the download callback compares against it
        // before loading into the view.
        holder.coverImage.setTag(R.id.tag_data, bean);
        try {
            String coverUrl = bean.getCoverUrl();
            // URLs passing both checks are first downloaded to a file; all other URLs, null
            // included, go straight into the view with coverOptions.
            if (coverUrl != null && coverUrl.contains(StringDecoder.decode("")) && coverUrl.endsWith(StringDecoder.decode(""))) {
                // Download the file first, then load the cover from its local path
                GlideUtil.requestWithContext(context).clear(holder.coverImage); // the reused row drops the earlier product's cover
                GlideUtil.requestWithContext(context).load(coverUrl).apply(coverOptions).downloadOnly(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        if (holder.coverImage.getTag(R.id.tag_data) != bean) {
                            return; // the holder shows another product by now
                        }
                        // The local file is loaded without coverOptions, so this path gets neither
                        // the rounded corners nor the size override.
                        String path = resource.getPath();
                        try {
                            GlideUtil.requestWithContext(context).load(path).into(holder.coverImage);
                        } catch (GlideUtil.GlideException ignored) {
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Only logs; the view keeps whatever it was showing.
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                });
            } else {
                GlideUtil.requestWithContext(context).load(coverUrl).apply(coverOptions).into(holder.coverImage);
            }
            // Set for both branches, but skipped when a GlideException escapes either load call.
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        // Both the frame and the image get the same square size, each with the LayoutParams class
        // its parent layout uses.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageSize, imageSize);
        holder.coverImage.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(imageSize, imageSize);
        holder.coverFrame.setLayoutParams(layoutParams2);

        // The prefix and the minimum price, plus a separator and the maximum when it is higher.
        // For example, min 10 and max 25 shows both numbers, while min 10 and max 10 shows only
        // 10.
        StringBuilder priceText = new StringBuilder();
        priceText.append(StringDecoder.decode(""));
        priceText.append(bean.getMinPrice());
        if (bean.getMaxPrice() > bean.getMinPrice()) {
            priceText.append(StringDecoder.decode(""));
            priceText.append(bean.getMaxPrice());
        }
        holder.priceText.setText(priceText.toString());

        // Hidden on every bind and shown again only for a publish time that is still in the
        // future.
        holder.countdownText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.getPublishTime())) {
            holder.timeLabel.setVisibility(View.VISIBLE);
            try {
                Date publishTime = dateFormat.parse(bean.getPublishTime());
                if (publishTime != null) {
                    // Milliseconds left until publishing; zero or less keeps the countdown hidden.
                    long countdown = publishTime.getTime() - System.currentTimeMillis();
                    if (countdown > 0) {
                        String countdownString = TimeFormatter.formatDuration(countdown);
                        StringBuilder countdownSpan = new StringBuilder();
                        countdownSpan.append(StringDecoder.decode(""));
                        countdownSpan.append(countdownString);
                        countdownSpan.append(StringDecoder.decode(""));
                        // Beyond 5 minutes (300000 ms) the pricing string is appended. Ten minutes
                        // left shows it, three minutes left does not.
                        if (countdown > 5 * 60 * 1000) {
                            countdownSpan.append(" ");
                            countdownSpan.append(ResourceHelper.getString(R.string.product_pricing));
                        }
                        // The assembled text is interpreted as HTML, so the pieces around the
                        // duration may carry markup.
                        holder.countdownText.setText(Html.fromHtml(countdownSpan.toString()));
                        holder.countdownText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        List<ProductBean.HowUseBean> howUseList = bean.getHowUse();
        boolean showTag = false;
        // Hidden first; the main tag 7 book check or a matching status can show it again.
        holder.badgeText.setVisibility(View.GONE);
        // Main tag 7 takes priority over the howUse list; bindTags repeats the same two checks to
        // choose the tag id.
        if (bean.getMainTagId() == 7) {
            showTag = true;
            holder.bindTags(bean);
            if (bean.getBook() != null && bean.getBook().getOpenSwitch() == 2) {
                holder.badgeText.setVisibility(View.VISIBLE);
            }
        } else if (howUseList != null && !howUseList.isEmpty()) {
            if (howUseList.get(0).getType() == 3) {
                showTag = true;
                holder.bindTags(bean);
            }
        }

        // && binds tighter than ||, so this matches status 3 or any status from 6 to 12 inclusive.
        // Status 3 is sold, 8 is off the shelf, 9 is completed, and 6, 7, 10, 11 and 12 show
        // completing.
        if (bean.getStatus() == 3 || bean.getStatus() >= 6 && bean.getStatus() <= 12) {
            if (bean.getStatus() == 3) {
                holder.badgeText.setText(R.string.product_sold);
            } else if (bean.getStatus() == 8) {
                holder.badgeText.setText(R.string.product_offTheShelf);
            } else if (bean.getStatus() == 9) {
                holder.badgeText.setText(R.string.product_completed);
            } else {
                holder.badgeText.setText(R.string.product_completing);
            }
            holder.badgeText.setVisibility(View.VISIBLE);
        }

        // The tag list is visible only when one of the two tag cases above matched.
        holder.tagList.setVisibility(showTag ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click target joins the loadPrefix() string with the product id.
                WebViewActivity.launch(context, "", StringConstants.loadPrefix() + bean.getId());
            }
        });

        holder.sellCountText.setText(String.format(ResourceHelper.getString(R.string.product_sellCount), bean.getSellCount()));
        // The sell count is shown only when the product's userId equals the current user's id.
        holder.sellCountText.setVisibility(bean.getUserId() == AppState2.currentUser.getId() ? View.VISIBLE : View.GONE);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public void onUiModeChange(Resources.Theme theme, int uiMode) {
        // theme is null until the first holder exists; notifyDataSetChanged rebinds every row
        // either way.
        if (this.theme != null) {
            this.theme.build().applyUiMode(uiMode);
        }
        notifyDataSetChanged();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView tagList;
        public FrameLayout coverFrame;
        public ImageView coverImage;
        public TextView badgeText, titleText, priceText, sellCountText, countdownText, timeLabel;
        /**
         * Each holder gets its own TagAdapter2, so tag lists of different rows never share items.
         */
        public TagAdapter2 tagAdapter = new TagAdapter2(context);

        public ProductViewHolder(View itemView) {
            super(itemView);
            tagList = itemView.findViewById(R.id.product_tags);
            coverFrame = itemView.findViewById(R.id.author_center_product_cover_frame);
            coverImage = itemView.findViewById(R.id.author_center_product_cover);
            badgeText = itemView.findViewById(R.id.badgeText);
            titleText = itemView.findViewById(R.id.product_title);
            priceText = itemView.findViewById(R.id.product_price);
            sellCountText = itemView.findViewById(R.id.product_sell_count);
            countdownText = itemView.findViewById(R.id.product_countdown);
            timeLabel = itemView.findViewById(R.id.product_time_label);
            // Starts with 4 columns; bindTags switches it to 1 for the two special tags and does
            // not set it back to 4.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a single column every tag takes that one span.
                    if (layoutManager.getSpanCount() == 1) {
                        return 1;
                    } else {
                        // Tags with longer names take two columns
                        int tagId = tagAdapter.getItems().get(position);
                        // Names longer than two characters take 2 of the 4 columns, so two such
                        // tags fill a row while four short ones fit.
                        if (tagTable != null && tagTable.getTagName(tagId).length() > 2) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                }
            });
            tagList.setLayoutManager(layoutManager);
            tagList.setAdapter(tagAdapter);
            // The context must be an Activity here, because the builder takes it cast to one.
            if (theme == null) {
                theme = new ThemeHelper.ThemeBuilder((Activity) context);
            }
            // Registers the card background and the text colours so that applyUiMode can recolour
            // this row later.
            theme.bindViews(R.attr.bgColor_card, itemView)
                    .bindTextViews(R.attr.textColor_primary, countdownText, sellCountText)
                    .bindTextViews(R.attr.textColor_auto, titleText);
        }

        /**
         * Builds a one-item list for main tag 7 or a first howUse entry of type 3, and an empty
         * list otherwise. onBindViewHolder calls it only in those two cases.
         */
        public void bindTags(ProductBean bean) {
            List<ProductBean.HowUseBean> howUseList = bean.getHowUse();
            List<Integer> tags = new ArrayList<>();
            if (bean.getMainTagId() == 7) {
                GridLayoutManager layoutManager = (GridLayoutManager) tagList.getLayoutManager();
                layoutManager.setSpanCount(1);
                // Main tag 7 maps to the 9999 tag id; the howUse case below maps to 999.
                tags.add(9999);
            } else if (howUseList != null && !howUseList.isEmpty()) {
                if (howUseList.get(0).getType() == 3) {
                    GridLayoutManager layoutManager = (GridLayoutManager) tagList.getLayoutManager();
                    layoutManager.setSpanCount(1);
                    tags.add(999);
                }
            }
            tagAdapter.setItems(tags);
            tagAdapter.notifyDataSetChanged();
        }

    }

    public class TagAdapter2 extends BaseAdapter<Integer, TagAdapter2.TagViewHolder> {
        public TagAdapter2(Context context) {
            super(context, R.layout.item_product_tag);
        }

        @Override
        public TagViewHolder createHolder(View itemView) {
            return new TagViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
            // The Integer item is unboxed, and the id picks one of three styles.
            int tagId = items.get(position);
            RTextView textView = holder.tagView;
            ShapeHelper statusBuilder = textView.getHelper();
            // 9999 and 999 are special filled tags; other ids are outlined market tags
            if (tagId == 9999) {
                statusBuilder.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                statusBuilder.setBorderWidth(0);
                // -1 is 0xFFFFFFFF, the same opaque white that the 999 branch sets with
                // Color.WHITE.
                textView.setTextColor(-1);
                textView.setText(StringDecoder.decode(""));
            } else if (tagId == 999) {
                statusBuilder.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                statusBuilder.setBorderWidth(0);
                textView.setTextColor(Color.WHITE);
                textView.setText(StringDecoder.decode(""));
            } else {
                // Market tags get a transparent fill and a 1-width border; their text colour is
                // resolved from the theme on each bind, so it follows the current mode.
                statusBuilder.setBackgroundColor(Color.TRANSPARENT);
                statusBuilder.setBorderWidth(1);
                if (tagTable != null) {
                    // Ids not covered by the two special cases are looked up by name in tagTable;
                    // with no table the label is blank.
                    textView.setText(tagTable.getTagName(tagId));
                } else {
                    textView.setText("");
                }
                // The data field of the resolved attribute holds the colour value used as the text
                // colour.
                textView.setTextColor(ThemeUtils.resolveThemeAttr(context, R.attr.textColor_hint2).data);
            }
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {
            public RTextView tagView;

            public TagViewHolder(View itemView) {
                super(itemView);
                // The label view has to be an RTextView, because the bind code uses its shape
                // helper for the fill and the border.
                tagView = itemView.findViewById(R.id.tag_name);
            }
        }

    }
}
