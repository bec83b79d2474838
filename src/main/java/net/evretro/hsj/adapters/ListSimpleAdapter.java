/*
 * Feeds a RecyclerView of topic rows. In mode 0 it adds three rows before the topics (an album
 * header, a horizontal strip of subscribed albums and a topic header) and a footer after them; in
 * mode 1 every row is a topic row. getItemCount and getItemViewType fix this row layout,
 * onCreateViewHolder inflates a holder for each type, and onBindViewHolder fills the two headers
 * itself and hands topic rows to TopicViewHolder.bind, which removes the three leading rows from
 * the position. Albums come in through updateAlbums into a list that is shared with a nested
 * SubscribedAlbumAdapter, created when the album row is inflated. Views are registered with a
 * ThemeBuilder when they are created, and onUiModeChange reapplies the current theme id to that
 * builder, the nested adapter and the album empty view, then redraws.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.activities.AllSubscribedAlbumActivity;
import net.evretro.hsj.activities.TopicListNewActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import app.AppState2;
import app.RoundedCornersTransformation;
import app.collect.LoginGuard;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import app.theme2.UiModeListener;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

/**
 * Items are TopicBean.DataBean topics; holders all extend the inner ItemViewHolder, so
 * onBindViewHolder casts to the concrete holder that matches the row's view type.
 */
public class ListSimpleAdapter extends BaseAdapter<TopicBean.DataBean, ListSimpleAdapter.ItemViewHolder> implements
        UiModeListener {
    /**
     * View type ids. HEADER_2 is 0 and is the first row in mode 0 (the album header); HEADER_1 is
     * the topic header at position 2.
     */
    private static final int VIEW_TYPE_HEADER_1 = 1;
    private static final int VIEW_TYPE_HEADER_2 = 0;
    private static final int VIEW_TYPE_ALBUMS = 2;
    private static final int VIEW_TYPE_NORMAL = 3;
    private static final int VIEW_TYPE_FOOTER = 4;
    /**
     * Owned by this adapter and handed by reference to subscribedAlbumAdapter, so updateAlbums
     * changes what both adapters see.
     */
    private List<PaintAlbum> albums = new ArrayList<>();
    private RequestOptions glideOptions;
    /**
     * Null until the album row is first inflated; replaced each time onCreateViewHolder builds a
     * new album row.
     */
    private SubscribedAlbumAdapter subscribedAlbumAdapter;
    private VerticalDividerItemDecoration dividerDecoration;
    /**
     * Empty view of the most recently inflated album row; onUiModeChange re-themes only this one.
     */
    private NoDataAndErrorDataView emptyView;
    /**
     * Theme id from ThemeUtils.getCurrentThemeId, read at construction and on every UI mode
     * change; TopicViewHolder passes it to its own empty view on each bind.
     */
    private int uiMode;
    /**
     * Collects view-to-attribute bindings from every holder constructor; build().applyUiMode in
     * onUiModeChange applies them.
     */
    private ThemeHelper.ThemeBuilder themeDelegate;
    // 0: list with album and topic headers, 1: plain list without unread badges
    private int mode = 0;


    /**
     * The context must be an Activity, because the ThemeBuilder below is created from a cast to
     * Activity.
     */
    public ListSimpleAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
        // Shared Glide options that round the corners of every topic cover loaded in
        // TopicViewHolder.bind.
        glideOptions = new RequestOptions().transform(new RoundedCornersTransformation(
                4));
        themeDelegate = new ThemeHelper.ThemeBuilder((Activity) this.context);
        this.uiMode = ThemeUtils.getCurrentThemeId();
    }

    @Override
    public ItemViewHolder createHolder(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Headers are filled here rather than in their holder's bind, which is empty, because the
        // two headers share one layout and differ only in texts and click target.
        if (getItemViewType(position) == VIEW_TYPE_HEADER_1) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleView.setText(ResourceHelper.getString(2131823399));
            headerViewHolder.subtitleView.setTextColor(ThemeUtils.getAccentColor(context));
            headerViewHolder.subtitleView.setText(ResourceHelper.getString(2131820545));
            // The listener is set again on every bind, so a recycled header always opens the
            // screen that matches its current position.
            headerViewHolder.subtitleView.setOnClickListener(v -> {
                onTopicListClick(v);
            });
        } else if (getItemViewType(position) == VIEW_TYPE_HEADER_2) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleView.setText(ResourceHelper.getString(2131820640));
            headerViewHolder.subtitleView.setTextColor(ThemeUtils.getAccentColor(context));
            headerViewHolder.subtitleView.setText(
                    TextCodec.decryptText("") + ResourceHelper.getString(2131820546));
            headerViewHolder.subtitleView.setOnClickListener(v -> {
                onSubscribedAlbumClick(v);
            });
        } else if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            // The footer has no content; its view is only passed to ThemeUtils.applyNavBarHeight.
            ThemeUtils.applyNavBarHeight(((FooterFooterViewHolderPlaceholder) holder).itemView);
        } else {
            holder.bind(position);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header types inflate the same layout and use HeaderViewHolder.
        if (viewType == VIEW_TYPE_HEADER_1 || viewType == VIEW_TYPE_HEADER_2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(
                            2131493451,
                            parent,
                            false
                    );
            return new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(
                            2131493450,
                            parent,
                            false
                    );
            return new TopicViewHolder(view);
        } else if (viewType == VIEW_TYPE_ALBUMS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(
                            2131493094,
                            parent,
                            false
                    );
            // The album row holds its own horizontal RecyclerView, which shows emptyView when the
            // nested adapter has no albums.
            EmptyRecyclerView recyclerView = (EmptyRecyclerView) view.findViewById(R.id.album_recycler);
            emptyView = (NoDataAndErrorDataView) view.findViewById(R.id.empty_view);
            recyclerView.setEmptyView(emptyView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The nested adapter is created here, so updateAlbums can only push albums into it
            // once this row has been inflated; before that, the albums wait in the shared list.
            subscribedAlbumAdapter = new SubscribedAlbumAdapter(context, false, 0);
            subscribedAlbumAdapter.setItems(albums);
            recyclerView.setAdapter(subscribedAlbumAdapter);
            // Only one decoration reference is kept: the one built for an earlier album row is
            // removed from this list before the new one is added and stored.
            if (dividerDecoration != null) {
                recyclerView.removeItemDecoration(dividerDecoration);
            }
            // The builder is given a transparent colour and an 11dp value from
            // DisplayUtils.dpToPx.
            recyclerView.addItemDecoration(dividerDecoration = new
                    VerticalDividerItemDecoration.Builder(context)
                    .OooOO0(Color.TRANSPARENT)
                    .OooOOO0(DisplayUtils.dpToPx(11.0F))
                    .build());
            return new AlbumViewHolder(view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(
                            2131493125,
                            parent,
                            false
                    );
            return new FooterFooterViewHolderPlaceholder(view);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // Mode 0 always has the album header, the album row, the topic header and one more row:
        // with no topics that last row is a single empty-state topic row (count 4); with n topics
        // it is n + 3 + 1, the extra one being the footer.
        if (this.mode == 0) {
            if (items == null || items.size() == 0) {
                return 4;
            }
            return super.getItemCount() + 3 + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.mode == 0) {
            // Fixed mode 0 layout: 0 album header, 1 album strip, 2 topic header, then topics,
            // then the footer.
            if (position == 0) {
                return VIEW_TYPE_HEADER_2;
            } else if (position == 1) {
                return VIEW_TYPE_ALBUMS;
            } else if (position == 2) {
                return VIEW_TYPE_HEADER_1;
            } else if (items != null && items.size() > 0 && position == items.size() + 4 - 1) {
                return VIEW_TYPE_FOOTER;
            }
            return VIEW_TYPE_NORMAL;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onUiModeChange(Resources.Theme theme, int mode) {
        // The incoming mode argument is not used; the theme id is read again from ThemeUtils and
        // passed on to the children.
        uiMode = ThemeUtils.getCurrentThemeId();
        if (themeDelegate != null) {
            themeDelegate.build().applyUiMode(uiMode);
            if (subscribedAlbumAdapter != null) {
                subscribedAlbumAdapter.onUiModeChange(theme, uiMode);
            }
            if (emptyView != null) {
                emptyView.onUiModeChange(theme, uiMode);
            }
            // Rebinding all rows lets TopicViewHolder.bind pass the new uiMode to each row's empty
            // view and reapply theme colours.
            notifyDataSetChanged();
        }

    }

    /**
     * Copies the given albums into the shared list, and a null argument just clears it.
     */
    public void updateAlbums(List<PaintAlbum> albums) {
        this.albums.clear();
        if (albums != null) {
            this.albums.addAll(albums);
        }
        notifyDataSetChanged();
        if (subscribedAlbumAdapter != null) {
            // Hands the same list object back to the nested adapter and refreshes it; the outer
            // notifyDataSetChanged also rebinds the album row, whose bind refreshes the nested
            // adapter too.
            subscribedAlbumAdapter.setItems(this.albums);
            subscribedAlbumAdapter.notifyDataSetChanged();
        }
    }

    void onSubscribedAlbumClick(View v) {
        TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), null);
        if (context instanceof Activity) {
            // For an Activity context, the album screen opens only when redirectIfNotLoggedIn
            // returns false; other contexts open it with no login check.
            if (!LoginGuard.redirectIfNotLoggedIn((Activity) context)) {
                AllSubscribedAlbumActivity.start(context, AppState2.currentUser.getId());
            }
        } else {
            AllSubscribedAlbumActivity.start(context, AppState2.currentUser.getId());
        }
    }

    private void onTopicListClick(View v) {
        TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), 0.0, null);
        TopicListNewActivity.start(context, 0);
    }

    /**
     * Common base so one adapter type parameter covers headers, albums, topics and the footer;
     * each subclass supplies bind.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /**
     * Shared by both header rows; its texts and click listener are set in onBindViewHolder.
     */
    public class HeaderViewHolder extends ItemViewHolder {
        private View rootView;
        private TextView titleView;
        private TextView subtitleView;
        private View dividerView;
        private AppCompatImageView iconView;
        private TextView countView;

        /**
         * Registers the row, divider, icon background, title and count with the theme builder so
         * they follow later UI mode changes.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rootView.setLongClickable(true);
            titleView = (TextView) itemView.findViewById(R.id.header_title);
            subtitleView = (TextView) itemView.findViewById(R.id.header_subtitle);
            dividerView = (View) itemView.findViewById(R.id.empty_view);
            iconView = (AppCompatImageView) itemView.findViewById(R.id.iconView);
            countView = (TextView) itemView.findViewById(R.id.countView);
            themeDelegate.bindView(itemView, 2130969250);
            themeDelegate.bindView(dividerView, 2130969250);
            themeDelegate.bindViewBackgrounds(2130969480, iconView);
            themeDelegate.bindTextView(titleView, 2130969251);
            themeDelegate.bindTextView(countView, 2130969845);

        }

        /**
         * Left empty because onBindViewHolder fills header rows directly.
         */
        @Override
        public void bind(int position) {
        }
    }

    /**
     * Holds the row containing the nested album RecyclerView; the nested adapter itself is wired
     * up in onCreateViewHolder.
     */
    public class AlbumViewHolder extends ItemViewHolder {
        private View rootView;
        private MaskImageView coverImage;
        private TextView titleView;
        private TextView descView;
        private TextView countView;
        private View dividerView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = (MaskImageView) rootView.findViewById(R.id.img_cover);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            descView = (TextView) rootView.findViewById(R.id.tv_desc);
            countView = (TextView) rootView.findViewById(R.id.tv_count);
            dividerView = (View) rootView.findViewById(R.id.divider);
            //bind theme
            themeDelegate.bindView(itemView, 2130969250);
            themeDelegate.bindView(dividerView, 2130968738);
            themeDelegate.bindMaskImage(coverImage);
            themeDelegate.bindTextView(titleView, 2130968745);
            themeDelegate.bindTextView(descView, 2130969845);
            themeDelegate.bindTextView(countView, 2130969251);

        }

        @Override
        public void bind(int position) {
            // subscribedAlbumAdapter is set in onCreateViewHolder before this holder is built, so
            // it is not null here.
            subscribedAlbumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one topic row, or the empty-state row when there are no topics.
     */
    public class TopicViewHolder extends ListSimpleAdapter.ItemViewHolder {
        private View rootView;
        private MaskImageView coverImage;
        private TextView titleView;
        private TextView levelView;
        private RelativeLayout contentLayout;
        /**
         * Shadows the adapter's emptyView field; this one belongs to the topic row and is shown
         * only when the topic list is empty.
         */
        private NoDataAndErrorDataView emptyView;
        private AppCompatImageView topIcon;
        private TextView statusView;
        private TextView unreadView;
        private View dividerView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            dividerView = (View) rootView.findViewById(R.id.divider);
            coverImage = (MaskImageView) rootView.findViewById(R.id.img_cover);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            levelView = (TextView) rootView.findViewById(R.id.tv_level);
            contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
            emptyView = (NoDataAndErrorDataView) rootView.findViewById(R.id.empty_view);
            topIcon = (AppCompatImageView) rootView.findViewById(R.id.top_icon);
            unreadView = (TextView) rootView.findViewById(R.id.tv_unread);
            statusView = (TextView) rootView.findViewById(R.id.status_view);
            // The empty view is set to the no-data type once; bind only toggles its visibility.
            emptyView.showType(NO_DATA_TYPE.NO_DATA);
            themeDelegate.bindView(rootView, 2130969250);
            themeDelegate.bindView(dividerView, 2130968657);
            themeDelegate.bindTextView(titleView, 2130969251);
            themeDelegate.bindMaskImage(coverImage);
            View oval = (View) rootView.findViewById(R.id.oval);
            // The oval gets a theme background and the unread badge is bound to colorAccent.
            themeDelegate.bindViewBackgrounds(2130969635, oval).bindViewColors(
                    R.attr.colorAccent,
                    unreadView
            );
        }

        @Override
        public void bind(int position) {
            // Holders are recycled, so the status label is hidden first and shown again only for
            // status 3 or 4 below.
            statusView.setVisibility(View.GONE);
            emptyView.onUiModeChange(null, uiMode);
            // the first three rows are the album header, the album list and the topic header
            if (mode == 0) {
                // Turns the adapter position into an items index: in mode 0, position 3 becomes
                // index 0. Mode 1 has no leading rows.
                position -= 3;
            }
            // Empty list: hide the topic content and show the empty view in a taller row with top
            // padding.
            if (items == null || items.size() == 0) {
                contentLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams mLayoutParams = rootView.getLayoutParams();
                if (mLayoutParams == null) {
                    mLayoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }
                // Width is screen width in both branches; height is 160dp here and 60dp for a
                // topic.
                mLayoutParams.width = AppState2.screenWidth;
                mLayoutParams.height = DisplayUtils.dpToPx(160.0F);
                // The padding is reset to zero in the topic branch because a recycled empty-state
                // row keeps its 30dp top padding.
                rootView.setPadding(0, DisplayUtils.dpToPx(30.0F), 0, 0);
                rootView.setLayoutParams(mLayoutParams);
            } else {
                // Positions past the last topic (such as a position that is not a topic row) leave
                // the holder as it is.
                if (position >= items.size()) {
                    return;
                }
                TopicBean.DataBean dataBean = items.get(position);
                if (dataBean != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    ViewGroup.LayoutParams mLayoutParams = rootView.getLayoutParams();
                    if (mLayoutParams == null) {
                        mLayoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                    }
                    mLayoutParams.width = AppState2.screenWidth;
                    // A missing layout params object is replaced by a WRAP_CONTENT one, whose
                    // width and height are then overwritten.
                    mLayoutParams.height = DisplayUtils.dpToPx(60.0F);
                    rootView.setPadding(0, 0, 0, 0);
                    rootView.setLayoutParams(mLayoutParams);

                    // A GlideUtil.GlideException is only printed, so the cover can stay as it was
                    // while the rest of the row still binds.
                    try {
                        GlideUtil.requestWithContext(context)
                                .load(dataBean.getCoverUrl())
                                .apply(glideOptions)
                                .into(coverImage);
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }
                    titleView.setText(TextCodec.decryptText("") + dataBean.getName());
                    // Level 3 and level 2 each show a badge with their own theme colour attribute
                    // and text; any other level hides it.
                    if (dataBean.getLevel() == 3) {
                        levelView.setVisibility(View.VISIBLE);
                        int color = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, 2130969898).data;
                        levelView.setBackgroundColor(color);
                        levelView.setText(2131823377);
                        if (themeDelegate != null) {
                            themeDelegate.bindView(levelView, 2130969898);
                        }
                    } else if (dataBean.getLevel() == 2) {
                        levelView.setVisibility(View.VISIBLE);
                        int color = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, 2130969900).data;
                        levelView.setBackgroundColor(color);
                        levelView.setText(2131823378);
                        if (themeDelegate != null) {
                            themeDelegate.bindView(levelView, 2130969900);
                        }
                    } else {
                        levelView.setVisibility(View.GONE);
                    }

                    // Pinned topics show the top icon tinted with the accent colour.
                    if (dataBean.isIsToped()) {
                        topIcon.setVisibility(View.VISIBLE);
                        topIcon.setImageDrawable(net.evretro.hsj.theme.ThemeUtils.getTintedDrawable(
                                context,
                                2131231316,
                                ThemeUtils.getAccentColor(context)
                        ));
                    } else {
                        topIcon.setVisibility(View.GONE);
                    }
                    // The unread badge appears only for a positive count and never in mode 1. A
                    // count of 99 or more shows a fixed label, so 120 shows the label while 42
                    // shows "42".
                    if (dataBean.getUnreadCount() > 0 && mode != 1) {
                        unreadView.setVisibility(View.VISIBLE);
                        unreadView.setBackground(ThemeDrawables.createCornerDrawable(context));
                        if (dataBean.getUnreadCount() >= 99) {
                            unreadView.setText(TextCodec.decryptText(""));
                        } else {
                            unreadView.setText("" + dataBean.getUnreadCount());
                        }
                    } else {
                        unreadView.setVisibility(View.GONE);
                    }


                    // The bean is stored as the row's tag, and the click handler captures this
                    // bean, so a recycled row acts on the topic it was last bound to.
                    itemView.setTag(dataBean);
                    itemView.setOnClickListener(v -> onItemClick(dataBean, v));
                    itemView.setLongClickable(true);
                    //status view
                    if (dataBean.getStatus() == 3) {
                        // Status 3 and 4 each show a status label with its own colour and hide the
                        // unread badge, even when it was just made visible above.
                        statusView.setText(TextCodec.decryptText(""));

                        statusView.setBackgroundColor(Color.parseColor(TextCodec.decryptText("")));
                        statusView.setVisibility(View.VISIBLE);
                        unreadView.setVisibility(View.GONE);
                    } else if (dataBean.getStatus() == 4) {
                        statusView.setText(TextCodec.decryptText(""));
                        statusView.setBackgroundColor(Color.parseColor(TextCodec.decryptText("")));
                        statusView.setVisibility(View.VISIBLE);
                        unreadView.setVisibility(View.GONE);
                    }

                    //textview width
                    float maxWidth = AppState2.screenWidth - DisplayUtils.dpToPx(105.0F);
                    // The title width is capped by the space that the visible badges leave. If
                    // dpToPx(105) is 315 on a 1080px screen, the limit is 765; a visible level
                    // label 60px wide with a 30px gap brings it to 675, so an 800px title is set
                    // to 675 and a 500px title keeps 500.
                    if (levelView.getVisibility() == View.VISIBLE) {
                        maxWidth -= levelView.getPaint().measureText(levelView.getText().toString());
                        maxWidth -= DisplayUtils.dpToPx(10.0F);
                    }

                    if (topIcon.getVisibility() == View.VISIBLE) {
                        maxWidth -= DisplayUtils.dpToPx(20.0F);
                    }
                    if (unreadView.getVisibility() == View.VISIBLE) {
                        maxWidth -= unreadView.getPaint().measureText(unreadView.getText().toString());
                        maxWidth -= DisplayUtils.dpToPx(15.0F);
                    }
                    if (statusView.getVisibility() == View.VISIBLE) {
                        maxWidth -= statusView.getPaint().measureText(statusView.getText().toString());
                        maxWidth -= DisplayUtils.dpToPx(17.0F);
                    }
                    // When the badges use up all the space, the title's width is left as it was.
                    if (maxWidth > 0) {
                        float width = titleView.getPaint().measureText(titleView.getText().toString());
                        // This changes the existing layout params in place without calling
                        // setLayoutParams; the new width takes effect when the view is next laid
                        // out.
                        titleView.getLayoutParams().width = (int) Math.min(width, maxWidth);
                    }
                }
            }

        }

        /**
         * Handles a tap on a topic row bound in bind.
         */
        private void onItemClick(TopicBean.DataBean dataBean, View v) {
            // The unread count is cleared on the bean itself, so the badge disappears at the next
            // rebind; no notify is called here.
            if (dataBean.getUnreadCount() > 0) {
                dataBean.setUnreadCount(0);
            }
            TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), 0.0, null);
            // The listener gets this row's itemView, whose tag holds the tapped bean.
            if (itemClickListener != null) {
                itemClickListener.onClick(itemView);
            }
        }
    }

    /**
     * Footer holder with no content; onBindViewHolder only passes its view to
     * ThemeUtils.applyNavBarHeight.
     */
    public class FooterFooterViewHolderPlaceholder extends ItemViewHolder {

        public FooterFooterViewHolderPlaceholder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {

        }
    }


}
