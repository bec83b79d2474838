/*
 * Builds a paged emoji picker. loadEmojis reads the page type from the arguments and takes either
 * every emoji or one category from EmojiManager. setupPages then sets the grid size, sizes the
 * indicator and builds one GridView per page into the shared pages list, which EmojiPagerAdapter
 * shows in the ViewPager. Cell height comes from a grid height cached in AppPreferences divided by
 * the row count. Taps go to the optional EmojiActionListener. onCreateView must find viewPager and
 * indicator before loadEmojis runs, because setupPages uses both.
 */
package net.evretro.hsj.im.view.face;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meishu.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.evretro.draw.utils.GlideUtil;

import app.session.ErrorMessages;

import app.emoji.EmojiCategory;
import app.emoji.EmojiManager;

import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.text.TextCodec;
import density.DensityUtil;

public class EmojiFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the page type and loadEmojis reads it back.
     */
    public static final String ARG_TYPE = TextCodec.decryptText("");

    /**
     * These are only defaults: setupPages overwrites both before any page is built, and every page
     * and cell index is computed from columns * rows.
     */
    public int columns = 7;//列数量
    public int rows = 3;//行数量
    /**
     * Used as the cell width on pages other than types 0 and 3, and as the upper bound on icon
     * height when text is shown.
     */
    public int maxItemHeight = DisplayUtils.dpToPx(76.0F);
    /**
     * 0 selects every emoji, a positive value selects category pageType - 1, and types 0 and 3
     * reserve a delete cell.
     */
    public int pageType = 0;

    public EmojiIndicatorView indicator;

    /**
     * One prebuilt grid per page, shared by reference with EmojiPagerAdapter; setupPages clears
     * and refills it.
     */
    public List<View> pages = new ArrayList<>();

    public List<Emoji> emojis;

    public EmojiActionListener listener;

    public ViewPager viewPager;

    public static EmojiFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        EmojiFragment fragment = new EmojiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ceiling division of the emoji count by the usable cells per page, so columns * rows must
     * exceed spacingCount. For example, 6x5 with a delete cell gives 29 slots, so 100 emojis give
     * 3 full pages plus 1, which is 4. An empty list gives 0 pages.
     */
    public final int getPageCount(List<Emoji> emojis) {
        int len = emojis.size();
        // pages of type 0, 3 (or below 0) keep one cell for the delete button
        int spacingCount;
        if (pageType > 0 && pageType != 3) {
            spacingCount = 0;
        } else {
            spacingCount = 1;
        }
        int pageLen = 0;
        if (len % (columns * rows - spacingCount) == 0) {
            pageLen = len / (columns * rows - spacingCount);
        } else {
            pageLen = len / (columns * rows - spacingCount) + 1;
        }

        return pageLen;
    }

    /**
     * type is the row count passed in by setupPages. It divides the grid height into cell heights
     * and decides whether labels are shown.
     */
    public final View createPageView(int index, List<Emoji> emojis, int type) {
        View view = (View) ((LayoutInflater) getContext().getSystemService(TextCodec.decryptText(""))).inflate(R.layout.emoji_grid_view, null);
        final GridView gridview;
        gridview = (GridView) view.findViewById(R.id.gridview);
        List<Emoji> page = null;

        int spacingCount;
        if (pageType <= 0 || pageType == 3) {
            spacingCount = 1;
            page = new ArrayList<Emoji>(emojis.subList((columns * rows - spacingCount) * index, Math.min((columns * rows - spacingCount) * (index + 1), emojis.size())));
        } else {
            spacingCount = 0;
            page = new ArrayList<Emoji>(emojis.subList((columns * rows - spacingCount) * index, Math.min((columns * rows - spacingCount) * (index + 1), emojis.size())));
        }

        // Pads a short last page with null cells so the appended delete emoji always lands at
        // index columns * rows - 1. For example, page 3 of 100 holds 13 emojis, gets 16 nulls to
        // reach 29, and the delete button takes index 29.
        if (pageType == 0 || pageType == 3) {
            if (page.size() < (columns * rows - spacingCount)) {
                for (int m = page.size(); m < (columns * rows - spacingCount); m++) {
                    page.add(null);
                }
            }
        }
        if (pageType == 0 || pageType == 3) {
            Emoji d = new Emoji();
            d.setIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.emo_btn_del));
            page.add(d);
        }

        final EmojiGridAdapter adapter;
        final List<Emoji> pageEmojis = page;
        // Grid height remembered from an earlier layout; 0 means none has been stored yet.
        final int screenHeight = AppPreferences.getIntByKey(TextCodec.decryptText(""), 0);
        if (screenHeight == 0) {
            // With no cached height, the adapter is only set after layout, when the real height is
            // known. A non-positive measurement falls back to a dimension resource, and the result
            // is cached for later pages.
            gridview.post(new Runnable() {
                @Override
                public void run() {
                    int measuredHeight = gridview.getMeasuredHeight();
                    if (measuredHeight <= 0) {
                        measuredHeight = ResourceHelper.getDimensionPixelSize(R.dimen.aiaiasdf);
                    }
                    AppPreferences.setIntByKey(TextCodec.decryptText(""), measuredHeight);
                    // For example, a 300 px grid over 5 rows gives 60 px cells. Labels show only
                    // when there are fewer than 3 rows.
                    EmojiGridAdapter a = new EmojiGridAdapter(pageEmojis, getContext(), measuredHeight / type, type < 3 ? true : false);
                    gridview.setAdapter(a);
                    gridview.setNumColumns(columns);
                }
            });
        } else {
            adapter = new EmojiGridAdapter(pageEmojis, getContext(), screenHeight / type, type < 3 ? true : false);
            gridview.setAdapter(adapter);
            gridview.setNumColumns(columns);
            // The cached height is used at once, then refreshed after layout; a non-positive
            // measurement leaves the stored value unchanged.
            gridview.post(new Runnable() {
                @Override
                public void run() {
                    int measuredHeight = gridview.getMeasuredHeight();
                    if (measuredHeight <= 0) {
                        return;
                    }
                    AppPreferences.setIntByKey(TextCodec.decryptText(""), measuredHeight);
                }
            });
        }


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // On types 0 and 3 the last cell is the delete button. Tapping a padding cell
                // passes null to onEmojiClick.
                if (pageType <= 0 || pageType == 3) {
                    if (position == (columns * rows - 1)) {
                        if (listener != null) {
                            listener.onDeleteClick();
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onEmojiClick(pageEmojis.get(position));
                    }
                } else {
                    if (listener != null) {
                        listener.onPageEmojiClick(pageType, pageEmojis.get(position));
                    }
                }
            }
        });
        // Returns the grid itself rather than the inflated root, so the grid is the page the pager
        // shows.
        return gridview;
    }

    /**
     * Both the category branches read entry pageType - 1 and take that category's size as columns
     * and its type as rows. Type 0 uses a fixed 6x5 grid.
     */
    public final void loadEmojis() {

        Bundle arg = getArguments();
        if (arg != null) {
            pageType = arg.getInt(ARG_TYPE);
        }
        if (pageType == 0) {
            emojis = EmojiManager.getAllEmojis();
            setupPages(emojis, 6, 5);
        } else if (pageType == 3) {
            EmojiCategory index = EmojiManager.getCategoryList().get(pageType - 1);
            emojis = index.getEmojis();
            setupPages(emojis, index.getSize(), index.getType());
        } else {
            EmojiCategory e = EmojiManager.getCategoryList().get(pageType - 1);
            emojis = e.getEmojis();
            setupPages(emojis, e.getSize(), e.getType());
        }
    }

    /**
     * The indicator is sized before the pages are built, and both use the same getPageCount
     * result.
     */
    public final void setupPages(List<Emoji> emojis, int column, int row) {
        columns = column;
        rows = row;
        if (emojis.size() > 0) {
            int itemHeight = emojis.get(0).getHeight();
            itemHeight = emojis.get(0).getIndex() > 1000 ? DisplayUtils.dpToPx(20.0F) : itemHeight;
        }
        initIndicator(emojis);
        pages.clear();
        int pl = getPageCount(emojis);
        for (int i = 0; i < pl; i++) {
            pages.add(createPageView(i, emojis, row));
        }

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(pages);
        viewPager.setAdapter(adapter);

        // currentPage starts at 0 and tracks the last selected page, so the indicator animates
        // from the old position to the new one.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentPage = 0;

            @Override
            public void onPageSelected(int position) {
                indicator.playBy(currentPage, position);
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public final void initIndicator(final List<Emoji> emojis) {
        int pageLen = getPageCount(emojis);//总页数

        indicator.init(pageLen);//初始化indicator
    }

    public void setListener(EmojiActionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // viewPager and indicator must be assigned before loadEmojis, which uses both.
        View rtn = inflater.inflate(R.layout.imlayout_emoji_fragment, null);
        viewPager = (ViewPager) rtn.findViewById(R.id.viewpager);
        indicator = (EmojiIndicatorView) rtn.findViewById(R.id.indicator);

        viewPager.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        loadEmojis();
        return rtn;
    }

    /**
     * Serves the prebuilt views. Each page object is its own view, so isViewFromObject compares by
     * identity.
     */
    public class EmojiPagerAdapter extends PagerAdapter {
        public List<View> pages;

        public EmojiPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Only detaches the view; it stays in pages and is reattached by instantiateItem.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }

    /**
     * Fills one page's grid. Entries may be null padding cells or the delete emoji, which carries
     * a bitmap icon.
     */
    public class EmojiGridAdapter extends BaseAdapter {
        public List<Emoji> emojis;

        public Context context;
        public int itemHeight;
        public boolean showText;

        public EmojiGridAdapter(List<Emoji> e, Context context, int itemHeight, boolean showText) {
            this.emojis = e;
            this.context = context;
            this.itemHeight = itemHeight;
            this.showText = showText;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            final Emoji emoji = emojis.get(position);

            // Cell and icon sizes are only set when a view is inflated. A recycled view keeps the
            // sizes from its first emoji, and a view first inflated for a null cell keeps its
            // layout defaults.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.aaaaa_item, null);
                viewHolder.root = convertView.findViewById(R.id.root);
                viewHolder.icon = convertView.findViewById(R.id.image_iocon);
                viewHolder.desc = convertView.findViewById(R.id.tv_desc);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.root.getLayoutParams();
                LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) viewHolder.icon.getLayoutParams();
                if (emoji != null) {
                    int w;
                    // On types 0 and 3 each emoji sets its own width; other types use a fixed
                    // maxItemHeight-wide cell.
                    if (pageType != 0 && pageType != 3) {
                        w = maxItemHeight;
                    } else {
                        w = emoji.getWidth();
                    }
                    params.width = w;
                    params.height = itemHeight;
                    if (emoji.getIndex() > 1000) {
                        viewHolder.desc.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.desc.setVisibility(View.GONE);
                    }
                    p1.width = w;
                    if (!showText) {
                        p1.height = itemHeight;
                    } else {
                        // Leaves 22dp for the label. For example, a 200 px cell where 22dp is 66
                        // px gives min(maxItemHeight, 134).
                        p1.height = Math.min(maxItemHeight, itemHeight - DensityUtil.dpToPx(22.0F));
                    }
                }
                viewHolder.root.setLayoutParams(params);
                viewHolder.icon.setLayoutParams(p1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Binding runs for new and recycled views alike. Label visibility here overrides the
            // choice made at inflation.
            if (emoji != null) {

                viewHolder.desc.setVisibility(showText ? View.VISIBLE : View.GONE);
                // Indexes below 1000 use the preloaded bitmap if there is one, otherwise an image
                // loaded through Glide from a path built by buildPath. Index 1000 and above always
                // load from a getDirectory path and show the filter text as the label.
                if (emoji.getIndex() < 1000) {
                    if (emoji.getIcon() == null) {
                        try {
                            String url = TextCodec.decryptText("") + String.format(Locale.getDefault(), ErrorMessages.buildPath(emoji.getIndex(), true), emoji.getIndex());
                            GlideUtil.requestWithContext(getContext()).load(url).into(viewHolder.icon);
                        } catch (GlideUtil.GlideException e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewHolder.icon.setImageBitmap(emoji.getIcon());
                    }
                } else {
                    try {
                        String url = TextCodec.decryptText("") + String.format(Locale.getDefault(), ErrorMessages.getDirectory(emoji.getIndex()), emoji.getIndex());
                        GlideUtil.requestWithContext(getContext()).load(url).into(viewHolder.icon);
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }
                    if (showText) {
                        viewHolder.desc.setText(emoji.getFilter());
                    }
                }
            } else {
                viewHolder.desc.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView icon;
            public TextView desc;
            public LinearLayout root;
        }

    }

    /**
     * Callbacks for taps. The fragment checks for null before each call, so setting a listener is
     * optional.
     */
    public interface EmojiActionListener {
        void onEmojiClick(Emoji emoji);

        void onDeleteClick();

        void onPageEmojiClick(int index, Emoji emoji);
    }
}
