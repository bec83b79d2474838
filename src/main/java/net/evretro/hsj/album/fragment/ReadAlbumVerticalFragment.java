/*
 * Shows an album's works as a vertical list whose items each carry a danmaku view, and starts,
 * pauses or recycles those views as the list scrolls. newInstance packs the album, works and user
 * into the argument bundle. initViews builds the list and adapter, and initData and initListeners
 * then use that adapter, so they must run after it. The inherited selectedIndex marks the current
 * item: recycleOffscreen, scrollToPosition and initViews set it, and getSource, getPosition and
 * addDanmu read it. The active flag gates the per-holder helpers and the visible-holder pass.
 */
package net.evretro.hsj.album.fragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.album.adapter.ReadAlbumAdapter;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.bean.DanmuBean;

import density.DensityUtil;

import danmaku.DanmakuView2;

import app.text.TextCodec;

import app.danmu.DanmuWorkSource;
import app.danmu.WorkRef;
import net.evretro.hsj.danmaku.PositionListener;

import app.util3.AppPreferences;

import net.evretro.hsj.callback.PaintAlbumListener;
import danmaku.engine.core.DanmakuViewport;

import app.AppState2;

public class ReadAlbumVerticalFragment extends ReadAlbumBaseFragment {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ReadAlbumAdapter adapter;

    public PaintAlbum album;
    /**
     * Adapter position i greater than 0 maps to works.get(i - 1), as getSource shows; appendWorks
     * grows this list in place.
     */
    public List<PaintAlbumWork> works;
    public BaseUser user;

    /**
     * On each scroll it gets -1 while the first visible position is 0 and 1 otherwise.
     */
    public PositionListener scrollCallback;

    /**
     * Read from a preference in initViews and later set by setPaused; while false,
     * updateVisibleHolders, setPosition and the four holder helpers return without touching any
     * holder.
     */
    public boolean active;

    /**
     * The user is stored under the extraMode key and read back by initData under the same key. The
     * click listener is set on the instance rather than put in the bundle, so only album, works
     * and user travel in the arguments.
     */
    public static ReadAlbumVerticalFragment newInstance(PaintAlbum album,
                                                        ArrayList<PaintAlbumWork> works,
                                                        BaseUser user,
                                                        DanmakuView2.DanmakuClickListener danmakuClickListener) {
        Bundle args = new Bundle();
        args.putParcelable(ReadAlbumActivity.extraAlbum, album);
        args.putParcelableArrayList(ReadAlbumActivity.extraSource, works);
        args.putParcelable(ReadAlbumActivity.extraMode, user);
        ReadAlbumVerticalFragment fragment = new ReadAlbumVerticalFragment();
        fragment.setArguments(args);
        fragment.setClickListener(danmakuClickListener);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_read_album_vertical, container, false);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeId) {
    }

    @Override
    public void initViews(View rootView) {
        // Starts at the header position until a scroll pass picks the item under the screen
        // centre.
        selectedIndex = 0;
        recyclerView = rootView.findViewById(R.id.recycler_view);
        addDivider();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The default is true, so danmaku stays active unless a stored value turns it off.
        active = AppPreferences.getBooleanByKey(TextCodec.decryptText(""), true);
        adapter = new ReadAlbumAdapter(getContext());
        // Selections and refresh requests are dropped while helper is null.
        adapter.setWorkListener(new PaintAlbumListener() {
            @Override
            public void onAlbumWorkSelected(PaintAlbumWork work) {
                if (helper != null) {
                    helper.onAlbumWorkSelected(work);
                }
            }

            @Override
            public void onRefresh() {
                if (helper != null) {
                    helper.onRefresh();
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            album = args.getParcelable(ReadAlbumActivity.extraAlbum);
            works = args.getParcelableArrayList(ReadAlbumActivity.extraSource);
            user = args.getParcelable(ReadAlbumActivity.extraMode);
        }
        // If there were no arguments, the fields keep their current values, which are null on a
        // fresh instance, and are still passed to the adapter.
        adapter.setItems(works);
        adapter.setAlbum(album);
        adapter.setUser(user);
        recyclerView.setAdapter(adapter);
        // Posted so it runs after layout; before layout no child views exist for the visible
        // positions, so the pass would start nothing.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateVisibleHolders(true);
            }
        });
    }

    @Override
    public void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle refreshes the visible holders; dragging or settling releases each of them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVisibleHolders(true);
                } else {
                    updateVisibleHolders(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollCallback != null) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    // For example, first = 0 reports -1 and first = 3 reports 1; NO_POSITION (-1)
                    // also reports 1.
                    scrollCallback.onPositionChanged(first == 0 ? -1 : 1);
                }
                recycleOffscreen();
            }
        });
        // This cast throws ClassCastException if callback holds an object of another type.
        adapter.setDanmakuListener((DanmakuViewport.DanmakuClickListener) callback);
        adapter.setItemLongClickListener(longClickListener);
    }

    public final void addDivider() {
        // Meant to be called once, from initViews; each further call stacks another decoration on
        // the list.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .OooOO0(0)
                .OooOOOO(R.color.book_mark_color)
                .build();
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * True reruns the visible pass. False recycles danmaku on every holder the adapter tracks,
     * including off-screen ones, and calls the holders directly, so it takes effect even after
     * setPaused has cleared active.
     */
    public final void dispatchActive(boolean active) {
        if (active) {
            updateVisibleHolders(true);
        } else {
            List<ReadAlbumAdapter.ViewHolder> holders = adapter.getHolders();
            for (ReadAlbumAdapter.ViewHolder holder : holders) {
                holder.recycleDanmaku();
            }
        }
    }

    /**
     * Reused on each scroll pass so scrolling allocates no new objects; recycleOffscreen empties
     * visibleHolders at the end of each pass.
     */
    public Rect visibleRect = new Rect();
    public List<ReadAlbumAdapter.ViewHolder> visibleHolders = new ArrayList<>();

    // Picks the item under the screen centre as current and recycles holders that are no longer on screen.
    public final void recycleOffscreen() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        List<ReadAlbumAdapter.ViewHolder> adapterHolders = adapter.getHolders();
        boolean foundCenter = false;

        for (int i = first; i <= last; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (child != null) {
                // The rect is in screen coordinates, so it can be tested against the screen centre
                // taken from AppState2.
                child.getGlobalVisibleRect(visibleRect);
                ReadAlbumAdapter.ViewHolder holder = (ReadAlbumAdapter.ViewHolder) recyclerView.getChildViewHolder(child);
                if (holder != null) {
                    visibleHolders.add(holder);
                }
                // The first match wins. For example, on a 1080x1920 screen the centre is (540,
                // 960), and the first child whose visible rect covers that point becomes selected.
                if (!foundCenter && visibleRect.contains(AppState2.screenWidth / 2, AppState2.screenHeight / 2)) {
                    selectedIndex = i;
                    foundCenter = true;
                }
            }
        }
        if (!foundCenter) {
            // This can be NO_POSITION (-1) when nothing is laid out; getSource then falls back to
            // the album source.
            selectedIndex = first;
        }

        // Holders the adapter tracks but not seen in this pass are recycled; contains scans the
        // list linearly.
        for (int i = 0; i < adapterHolders.size(); i++) {
            if (visibleHolders.contains(adapterHolders.get(i))) {
                continue;
            }
            recycleHolder(adapterHolders.get(i));
        }

        visibleHolders.clear();
    }

    @Override
    public void setPaused(boolean active) {
        // The flag is assigned first so that dispatchActive(true) gets past the active check in
        // updateVisibleHolders.
        this.active = active;
        dispatchActive(active);
    }

    @Override
    public void setCallback(PositionListener callback) {
        this.scrollCallback = callback;
    }

    // Position 0 is the album header; works start at position 1.
    @Override
    public WorkRef getSource() {
        // For example, selectedIndex 3 returns works.get(2), while 0 or -1 builds a source from
        // the album id.
        if (selectedIndex > 0) {
            return works.get(selectedIndex - 1);
        }
        return new DanmuWorkSource(album.getId());
    }

    @Override
    public int getPosition() {
        return selectedIndex;
    }

    @Override
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
        // Set at once, without waiting for layout; the next scroll's recycleOffscreen may replace
        // it.
        selectedIndex = position;
    }

    @Override
    public void addDanmu(DanmuBean bean) {
        // Only an item whose view is laid out gets the bean; if the selected position is off
        // screen, the bean is dropped.
        View child = layoutManager.findViewByPosition(selectedIndex);
        if (child != null) {
            ReadAlbumAdapter.ViewHolder holder = (ReadAlbumAdapter.ViewHolder) recyclerView.getChildViewHolder(child);
            holder.addDanmu(bean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen releases each visible holder, and onResume runs a refresh pass.
        updateVisibleHolders(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibleHolders(true);
    }

    /**
     * Adds to the list already handed to the adapter and redraws the whole list; a null newWorks
     * changes nothing.
     */
    public void appendWorks(ArrayList<PaintAlbumWork> newWorks) {
        if (works == null) {
            works = new ArrayList<>();
        }
        if (newWorks != null) {
            works.addAll(newWorks);
            adapter.notifyDataSetChanged();
        }
    }

    // Starts or stops the holders that are currently laid out, depending on their on-screen position.
    public void updateVisibleHolders(boolean refresh) {
        if (!active) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        View child;
        ReadAlbumAdapter.ViewHolder holder;
        for (int i = first; i <= last; i++) {
            child = layoutManager.findViewByPosition(i);
            if (child == null) {
                continue;
            }
            holder = (ReadAlbumAdapter.ViewHolder) recyclerView.getChildViewHolder(child);
            if (holder != null) {
                // A refresh stops any holder whose danmaku is active. It starts an inactive one
                // only if its top lies between 60dp above the list and 30dp above the list's
                // bottom. For example, at 3 pixels per dp on a 2000px list, y in [-180, 1910)
                // starts.
                if (refresh) {
                    if (holder.isDanmakuActive()) {
                        stopHolder(holder);
                    } else if (child.getY() >= -DensityUtil.dpToPx(60.0F) && child.getY() < recyclerView.getMeasuredHeight() - DensityUtil.dpToPx(30.0F)) {
                        startHolder(holder);
                    }
                } else {
                    releaseHolder(holder);
                }
            }
        }
    }

    /**
     * Like the three helpers below, it does nothing while inactive, skips a null holder and makes
     * one danmaku call on the holder.
     */
    public void startHolder(ReadAlbumAdapter.ViewHolder holder) {
        if (!active) {
            return;
        }
        if (holder != null) {
            holder.stopDanmaku();
        }
    }

    public void stopHolder(ReadAlbumAdapter.ViewHolder holder) {
        if (!active) {
            return;
        }
        if (holder != null) {
            holder.pauseDanmaku();
        }
    }

    public void recycleHolder(ReadAlbumAdapter.ViewHolder holder) {
        if (!active) {
            return;
        }
        if (holder != null) {
            holder.recycleDanmaku();
        }
    }

    public void releaseHolder(ReadAlbumAdapter.ViewHolder holder) {
        if (!active) {
            return;
        }
        if (holder != null) {
            holder.resumeDanmaku();
        }
    }

    /**
     * Copies only the subscribe and work counts into the existing album and redraws position 0,
     * the header. Nothing happens while album is null, and newAlbum must not be null.
     */
    public void updateAlbumInfo(PaintAlbum newAlbum) {
        if (album != null) {
            album.setSubscribeCount(newAlbum.getSubscribeCount());
            album.setWorkCount(newAlbum.getWorkCount());
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPosition(int position) {
        if (!active) {
            return;
        }
        // -1 refreshes every visible holder; any other position starts only that item, and only if
        // its view is laid out.
        if (position == -1) {
            updateVisibleHolders(true);
        } else {
            View child = layoutManager.findViewByPosition(position);
            if (child != null) {
                ReadAlbumAdapter.ViewHolder holder = (ReadAlbumAdapter.ViewHolder) recyclerView.getChildViewHolder(child);
                startHolder(holder);
            }
        }
    }
}
