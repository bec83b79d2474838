/*
 * Shows an album in a horizontal ViewPager: position 0 is a header page with the album cover and
 * owner details, and every later position shows one work. Work pages recycle three inflated views,
 * picked by position modulo 3, and each page keeps its own DanmuPresenter in a view tag to drive
 * that page's danmaku overlay. selectedIndex tracks the page whose danmaku may play; page changes,
 * scroll state, setPaused and the fragment lifecycle start, pause or stop only that presenter.
 * initViews must set viewPager before initListeners or initData run, and initListeners reads the
 * arguments, attaches the adapter and builds the pages.
 */
package net.evretro.hsj.album.fragment;

import app.util3.AppPreferences;

import danmaku.engine.core.DanmakuViewport;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.FansActions;
import app.danmu.DanmuPresenter;
import app.danmu.WorkRef;
import net.evretro.hsj.danmaku.PositionListener;
import app.danmu.DanmuWorkSource;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.ui.ScalePageTransformer;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.bean.DanmuBean;
import app.AppState2;
import app.RoundedCornersTransformation;
import app.util3.DateUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.hsj.view.CircleCropTransformation;
import app.drawing.AlbumCoverRenderer;

/**
 * 简介: 阅读收藏夹
 */
public class ReadAlbumLandFragment extends ReadAlbumBaseFragment{
    private ViewPager viewPager;
    private View headerView;
    /**
     * Holds the three recycled work-page views. The adapter gets this same list object, so
     * reloadPages can clear and refill it in place and the adapter sees the change.
     */
    private List<View> pageViews = new ArrayList<>();
    private PaintAlbum album;
    private List<PaintAlbumWork> works;

    private BaseUser user;
    /**
     * Rendered from the album on first use and then shared by every work page.
     */
    private Bitmap watermark;
    private WorkPagerAdapter adapter;
    private PositionListener listener;
    /**
     * When false, getDanmakuHolder returns null, so every start, pause and resume through it does
     * nothing.
     */
    private boolean danmakuVisible;

    /**
     * Packs the album, the first batch of works and the album owner into arguments that
     * initListeners unpacks later; the click callback goes straight onto the instance, not into
     * the Bundle.
     */
    public static ReadAlbumLandFragment newInstance(PaintAlbum album, ArrayList<PaintAlbumWork> workList, BaseUser mode, DanmakuViewport.DanmakuClickListener callback) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ReadAlbumActivity.extraAlbum, album);
        arguments.putParcelableArrayList(ReadAlbumActivity.extraSource, workList);
        arguments.putParcelable(ReadAlbumActivity.extraMode, mode);
        ReadAlbumLandFragment fragment = new ReadAlbumLandFragment();
        fragment.setArguments(arguments);
        fragment.setClickListener(callback);
        return fragment;
    }

    // Resource ids are stored encoded; every byte is xor-ed with the key's low byte
    private static int decodeId(int encoded) {
        // Splits the int into four bytes, xors each one, then rebuilds the int in the same byte
        // order.
        int[] bytes = new int[4];
        bytes[3] = encoded >> 24 & 0xff;
        bytes[2] = encoded >> 16 & 0xff;
        bytes[1] = encoded >> 8 & 0xff;
        bytes[0] = encoded & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x8eae0c1e;
        }
        // Masking each byte before shifting keeps the xor's upper bits and any sign extension out
        // of the rebuilt id.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void addDanmu(DanmuBean bean) {
        // Uses the pager's live position rather than selectedIndex: item 0 is the header, and any
        // other item maps to a recycled slot, so item 4 uses pageViews[1].
        View view = viewPager.getCurrentItem() == 0 ? headerView : pageViews.get(viewPager.getCurrentItem() % 3);
        DanmuPresenter presenter = (DanmuPresenter) view.getTag(R.id.dmkView);
        if (presenter != null) {
            presenter.addLiveDanmu(bean);
        }
    }

    @Override
    public WorkRef getSource() {
        // For a work page the tag holds the PaintAlbumWork set in instantiateItem; for the header,
        // or an index not yet set, a fresh album-level source is returned.
        if (selectedIndex > 0) {
            View view = pageViews.get(selectedIndex % 3);
            return (PaintAlbumWork) view.getTag(R.id.iv_work);
        }
        return new DanmuWorkSource(album.getId());
    }

    @Override
    public int getPosition() {
        return selectedIndex;
    }

    @Override
    public void setPosition(int position) {
        // The position argument is not used; only the presenter for selectedIndex is started.
        DanmuPresenter presenter = getCurrentDanmakuHolder();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void setCallback(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void scrollToPosition(int index) {
        // Setting selectedIndex first means the onPageSelected call from setCurrentItem sees no
        // change, so it neither stops a presenter nor notifies the listener.
        this.selectedIndex = index;
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void setPaused(boolean paused) {
        // The same flag gates getDanmakuHolder and picks the branch in updateDanmakuState, so
        // passing false also makes later lookups return null.
        this.danmakuVisible = paused;
        updateDanmakuState(paused);
    }

    @Override
    public void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old page's presenter is stopped while selectedIndex still points at it;
                // updating the index first would stop the newly selected page instead.
                if (selectedIndex != position) {
                    DanmuPresenter presenter = getDanmakuHolder(selectedIndex);
                    if (presenter != null) {
                        presenter.stop();
                    }
                    selectedIndex = position;
                    setDanmakuPlaying(true);
                    if (listener != null) {
                        listener.onPositionChanged(selectedIndex);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager's idle state: danmaku plays only while the pager is at rest
                // and is paused during any drag or settle.
                if (state == 0) {
                    setDanmakuPlaying(true);
                } else {
                    setDanmakuPlaying(false);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            album = arguments.getParcelable(ReadAlbumActivity.extraAlbum);
            works = arguments.getParcelableArrayList(ReadAlbumActivity.extraSource);
            user = arguments.getParcelable(ReadAlbumActivity.extraMode);
            // The adapter has to exist before reloadPages, because reloadPages ends by notifying
            // it.
            adapter = new WorkPagerAdapter(pageViews);
            viewPager.setAdapter(adapter);
            reloadPages();
            bindAlbumInfo();
        }
        // Read after the pages are built, so the first presenter lookups already see the stored
        // setting, which defaults to true.
        danmakuVisible = AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), true);
    }

    private void bindAlbumInfo() {
        ImageView iv_work = headerView.findViewById(R.id.iv_work);
        try {
            RequestOptions options = new RequestOptions().transform(new RoundedCornersTransformation(8));
            GlideUtil.requestWithContext(getContext()).load(album.getPicUrl()).apply(options).into(iv_work);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // Fits the header cover to the screen width minus 12dp on each side at a 335:483 ratio.
        // For example, a width of 335 gives a height of 483.
        int expectWidth = AppState2.screenWidth - DisplayUtils.dpToPx(12.0F) * 2;
        int expectHeight = (int)(expectWidth * 483f / 335);
        // The cap keeps the cover plus the details below it on screen; when it applies, the width
        // stays and the image area gets shorter.
        if (expectHeight > AppState2.screenHeight - DisplayUtils.dpToPx(200.0F)) {
            expectHeight = AppState2.screenHeight - DisplayUtils.dpToPx(200.0F);
        }
        iv_work.getLayoutParams().height = expectHeight;

        ImageView iv_head = headerView.findViewById(R.id.iv_head);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FansActions.openUserCenter(getContext(), album.getUserId());
            }
        });
        // Without the owner, the avatar, texts and subscribe row keep their layout defaults; only
        // the cover and the avatar click are bound.
        if (user == null) {
            return;
        }
        try {
            RequestOptions options = new RequestOptions().fitCenter().transform(new CircleCropTransformation());
            GlideUtil.requestWithContext(getContext()).load(user.getAvatar()).apply(options).into(iv_head);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        TextView txt_nick = headerView.findViewById(decodeId(1628902713));
        TextView txt_name = headerView.findViewById(decodeId(1628902808));
        TextView txt_desc = headerView.findViewById(decodeId(1628902646));
        TextView txt_desc2 = headerView.findViewById(decodeId(1628902669));
        TextView txt_subscribe = headerView.findViewById(decodeId(1628902760));

        txt_nick.setText(user.getNick());
        txt_name.setText(album.getAlbumName());
        txt_desc.setText(album.getIntroduction());
        String lastUpdateTimeString = DateUtils.parseDate(album.getLastUpdateTime());
        txt_desc2.setText(lastUpdateTimeString + StringDecrypter.decrypt("") + album.getWorkCount() + StringDecrypter.decrypt(""));
        // The subscription count and its refresh action appear only when the album's owner is the
        // signed-in user; for anyone else the view is hidden.
        if (user.getId() == AppState2.currentUser.getId()) {
            txt_subscribe.setText("    " + DeviceUtils.formatCount(album.getSubscribeCount()) + StringDecrypter.decrypt(""));
            txt_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (helper != null) {
                        helper.onRefresh();
                    }
                }
            });
            txt_subscribe.setVisibility(View.VISIBLE);
        } else {
            txt_subscribe.setVisibility(View.GONE);
        }
    }


    @Override
    public void initViews(View container) {
        // The page transformer is set here, so it covers the header page and all work pages alike.
        viewPager = container.findViewById(decodeId(1628902910));
        viewPager.setPageTransformer(false, new ScalePageTransformer());
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(decodeId(1628577604), container, false);
    }

    private void reloadPages() {
        pageViews.clear();
        // Inflated with no parent because instantiateItem attaches it to the pager. The
        // DanmuWorkSource tag has to be set before initDanmakuView, which reads it.
        headerView = LayoutInflater.from(getContext()).inflate(decodeId(1628577702), null);
        headerView.setTag(R.id.iv_work, new DanmuWorkSource(album.getId()));
        initDanmakuView(headerView);

        // Exactly three views serve any number of works; instantiateItem rebinds a slot each time
        // its position modulo 3 comes back.
        for (int i = 0; i < 3; i++) {
             View pageView = LayoutInflater.from(getContext()).inflate(decodeId(1628577701), null);
             pageViews.add(pageView);
        }
        // Needed so the pager rebuilds its pages from the refilled list.
        adapter.notifyDataSetChanged();
    }

    private void initDanmakuView(View view) {
        DanmakuView danmuView = view.findViewById(R.id.dmkView);
        // Recycled views may still hold the previous work's danmaku, so they are cleared before
        // rebinding.
        danmuView.removeAllDanmakus(true);
        danmuView.setOnDanmakuClickListener(callback, o00oO0o.OooO0O0(20.0F), 0.0F);
        // A presenter already stored on the view is reused and rebound, so repeated instantiation
        // of the same slot keeps one presenter per view.
        DanmuPresenter presenter = (DanmuPresenter) view.getTag(R.id.dmkView);
        if (presenter == null) {
            presenter = new DanmuPresenter();
        }
        // The caller must set this tag first: the header gets an album source and work pages get
        // their PaintAlbumWork.
        WorkRef source = (WorkRef) view.getTag(R.id.iv_work);
        presenter.bindWork(source);
        presenter.setDanmakuView(danmuView);
        view.setTag(R.id.dmkView, presenter);
    }

    private DanmuPresenter getCurrentDanmakuHolder() {
        if (selectedIndex < 0) {
            selectedIndex = viewPager.getCurrentItem();
        }
        return getDanmakuHolder(selectedIndex);
    }

    private DanmuPresenter getDanmakuHolder(int index) {
        // Before reloadPages has run, the empty list makes this return null instead of reaching
        // headerView while it is still unset.
        if (danmakuVisible && !pageViews.isEmpty()) {
            if (index < 0) {
                return null;
            } else if (index == 0) {
                return (DanmuPresenter) headerView.getTag(R.id.dmkView);
            }
            // Slot lookup matches instantiateItem, e.g. index 5 maps to pageViews[2]. Only three
            // positions can be bound at once, so a far index may point at a slot rebound to
            // another work.
            return (DanmuPresenter) pageViews.get(index % 3).getTag(R.id.dmkView);
        } else {
            return null;
        }
    }

    private void updateDanmakuState(boolean paused) {
        // True resumes or starts only the current page; false stops the header and all three
        // slots, whichever one is playing.
        if (paused) {
            setDanmakuPlaying(true);
        } else {
            DanmuPresenter presenter = (DanmuPresenter) headerView.getTag(R.id.dmkView);
            if (presenter != null) {
                presenter.stop();
            }
            for (int i = 0; i < pageViews.size(); i++) {
                View view = pageViews.get(i);
                presenter = (DanmuPresenter) view.getTag(R.id.dmkView);
                if (presenter != null) {
                    presenter.stop();
                }
            }
        }
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        if (adapter != null) {
            adapter.refreshItems();
        }
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int mode) {

    }

    class WorkPagerAdapter extends PagerAdapter {
        /**
         * Same list object as pageViews, shared with the fragment.
         */
        private List<View> views;
        public WorkPagerAdapter(List<View> views) {
            this.views = views;
        }

        // Resource ids are stored encoded; every byte is xor-ed with the key's low byte
        private int decodeItemId(int encoded) {
            int[] bytes = new int[4];
            bytes[3] = encoded >> 24 & 0xff;
            bytes[2] = encoded >> 16 & 0xff;
            bytes[1] = encoded >> 8 & 0xff;
            bytes[0] = encoded & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0xee868bdc;
            }
            // Mirrors decodeId but with a different xor value, so ids encoded for one method
            // decode differently in the other.
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        /**
         * Rebinds covers and status labels on slots that already hold a work; slots never
         * instantiated have no work tag and are skipped.
         */
        public void refreshItems() {
            for (View view : views) {
                PaintAlbumWork work = (PaintAlbumWork) view.getTag(R.id.iv_work);
                if (work != null) {
                    ImageView iv_work = view.findViewById(R.id.iv_work);
                    TextView tv_status = view.findViewById(decodeItemId(-1546267026));
                    bindWorkCover(work, iv_work, tv_status);
                }
            }
        }

        @Override
        public int getCount() {
            // One extra page for the header; with no works list only the header exists.
            return works == null ? 1 : works.size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the header leaves the container. Work slots stay attached for reuse, which is
            // why instantiateItem adds a slot only when it has no parent.
            if (position == 0) {
                View view = (View) object;
                DanmakuView danmuView = view.findViewById(R.id.dmkView);
                danmuView.removeAllDanmakus(true);
                danmuView.hide();
                container.removeView(view);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
           View view;
           if (position == 0) {
               view = headerView;
               container.addView(view);
           } else {
                // Positions 1, 2 and 3 map to slots 1, 2 and 0, and the work comes from index
                // position - 1.
                view = views.get(position % 3);
                if (view.getParent() == null) {
                    container.addView(view);
                }
                PaintAlbumWork work = works.get(position - 1);
                view.setTag(R.id.iv_work, work);
                // The work tag is set just above, so the presenter binds to this page's work.
                initDanmakuView(view);
                ImageView iv_work = view.findViewById(R.id.iv_work);
                TextView tv_status = view.findViewById(decodeItemId(-1546267026));
                bindWorkCover(work, iv_work, tv_status);

                DanmakuView danmuView = view.findViewById(R.id.dmkView);
                danmuView.setTag(R.id.iv_work, work);

                ImageView iv_link = view.findViewById(R.id.iv_link);
                iv_work.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (helper != null) {
                            helper.onAlbumWorkSelected(work);
                        }
                    }
                });
                // Only works of type 1 show the link icon; the visibility is set on both branches,
                // so a recycled slot never keeps the icon from an earlier work.
                if (1 == work.getType()) {
                    iv_link.setVisibility(View.VISIBLE);
                    iv_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks are ignored when the work has no image path or a non-positive
                            // id; otherwise the detail screen opens for this work's workId.
                            if(TextUtils.isEmpty(work.getImgPath()) || work.getId() <= 0)
                                return;
                            Intent intent =
                                    new Intent(getContext(), WorkDetailNewActivity.class);
                            intent.putExtra(StringDecrypter.decrypt(""),
                                    "");
                            intent.putExtra(StringDecrypter.decrypt(""),
                                    "" + work.getWorkId());
                            startActivity(intent);
                        }
                    });
                } else {
                    iv_link.setVisibility(View.GONE);
                }
                iv_work.setTag(work);
                iv_work.setOnLongClickListener(longClickListener);

                if (watermark == null) {
                    watermark = AlbumCoverRenderer.render(album);
                }
                ImageView iv_mark = view.findViewById(R.id.iv_waterMark);
                iv_mark.setImageBitmap(watermark);
            }

            // Every page starts slightly shrunk, more vertically than horizontally.
            view.setScaleX(0.98f);
            view.setScaleY(0.88f);

            return view;
        }
    }

    void bindWorkCover(PaintAlbumWork work, ImageView iv_work, TextView tv_status) {
        // The image may be at most the screen width minus 30dp and the screen height minus 148dp.
        int maxWidth = AppState2.screenWidth - DisplayUtils.dpToPx(30.0F);
        int maxHeight = AppState2.screenHeight - DisplayUtils.dpToPx(148.0F);

        float coverWidth = (float) work.getCoverWidth();
        float coverHeight = (float)work.getCoverHeight();
        // Falls back to the work's own size when either cover dimension is zero.
        if (coverWidth == 0 || coverHeight == 0) {
            coverWidth = (float) work.getWidth();
            coverHeight = (float) work.getHeight();
        }

        String workUrl = work.getImgPath();
        ViewGroup.LayoutParams params = iv_work.getLayoutParams();
        params.width = maxWidth;
        if (coverWidth > 0 && coverHeight > 0) {
            // Scales the height to the full max width. For example, maxWidth 990 and a 1000x2000
            // cover give a height of 1980.
            params.height = (int)(maxWidth / coverWidth * coverHeight);
        } else {
            // A fixed 300px height is used when no usable size is known.
            params.height = 300;
        }

        // Continuing the example, with maxHeight 1896 the width becomes 1896/1980*990 = 948 and
        // the height becomes 1896, keeping the aspect ratio.
        if (params.height > maxHeight) {
            params.width = (int)((float)maxHeight / params.height * params.width);
            params.height = maxHeight;
        }

        iv_work.setLayoutParams(params);

        try {
            RequestOptions options = new RequestOptions();
            GlideUtil.requestWithContext(getContext()).load(workUrl).apply(options).into(iv_work);
        } catch (GlideUtil.GlideException ex) {
            ex.printStackTrace();
        }

        // Half the width freed by the shrink, e.g. (990-948)/2 = 21, so the status label lines up
        // with the right edge of the narrower image.
        int marginRight = Math.max(maxWidth - params.width, 0) / 2;

        //修改状态布局
        bindWorkStatus(work, tv_status, marginRight);
    }

    /**
     * Acts only on the current page's presenter, so it does nothing while danmakuVisible is false.
     */
    public void pauseDanmaku() {
        DanmuPresenter presenter = getCurrentDanmakuHolder();
        if (presenter != null) {
            presenter.pause();
        }
    }

    public void updateAlbum(PaintAlbum album) {
        // Only the subscribe and work counts are copied into the existing album before the header
        // is rebound; the call is ignored before arguments have been read.
        if (this.album != null) {
            this.album.setSubscribeCount(album.getSubscribeCount());
            this.album.setWorkCount(album.getWorkCount());
            bindAlbumInfo();
        }
    }

    public void resumeDanmaku() {
        DanmuPresenter presenter = getCurrentDanmakuHolder();
        if (presenter != null) {
            presenter.resume();
        }
    }

    /**
     * A presenter that is ready and paused is resumed; any other state gets a full start.
     */
    public void setDanmakuPlaying(boolean resume) {
        DanmuPresenter presenter = getCurrentDanmakuHolder();
        if (presenter == null) {
            return;
        }

        if (resume) {
            if (presenter.isReadyAndPaused()) {
                presenter.resume();
            } else {
                presenter.start();
            }
        } else {
            presenter.pause();
        }
    }

    void bindWorkStatus(PaintAlbumWork work, TextView tv_status, int margin) {
        // Hidden first so a recycled slot never keeps an earlier work's label.
        tv_status.setVisibility(View.GONE);
        if (user == null) {
            return;
        }
        // Labels show only to the album's owner and only for statuses 3 and 4; any other status
        // stays hidden.
        if (user.getId() == AppState2.currentUser.getId()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_status.getLayoutParams();
            params.setMargins(0, 0, margin, 0);
            tv_status.setLayoutParams(params);

            if (work.getStatus() == 3) {
                tv_status.setText(StringDecrypter.decrypt(""));
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setBackgroundColor(Color.parseColor(StringDecrypter.decrypt("")));
            } else if (work.getStatus() == 4) {
                tv_status.setText(StringDecrypter.decrypt(""));
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setBackgroundColor(Color.parseColor(StringDecrypter.decrypt("")));
            }
        }
    }

    public void appendWorks(ArrayList<PaintAlbumWork> worksList) {
        // The adapter must already exist, since it is notified whenever a non-null list is
        // appended.
        if (works == null) {
            works = new ArrayList<>();
        }
        if (worksList != null) {
            works.addAll(worksList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every slot's presenter and then the header's, since a presenter can outlive the
        // page that last showed it.
        for (int i = 0; i < pageViews.size(); i++) {
            View view = pageViews.get(i);
            DanmuPresenter presenter = (DanmuPresenter) view.getTag(R.id.dmkView);
            if (presenter != null) {
                presenter.release();
            }
        }
        if (headerView != null) {
            DanmuPresenter presenter = (DanmuPresenter) headerView.getTag(R.id.dmkView);
            if (presenter != null) {
                presenter.release();
            }
        }
    }


    @Override
    public void onPause() {
        // Pauses rather than stops, so onResume can continue the same page.
        super.onPause();
        pauseDanmaku();
    }

    @Override
    public void onResume() {
        // Resumes only the current page's presenter, and only if danmakuVisible is still true.
        super.onResume();
        resumeDanmaku();
    }
}
