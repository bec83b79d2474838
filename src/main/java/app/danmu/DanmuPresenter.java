/*
 * Plays one work's danmaku on a DanmakuView, fed page by page from DanmuCache and from the server
 * through a NetPresenter. Callers bind a work with bindWork(), set the view, then call start(),
 * which resets paging and calls loadNextPage(). Cached pages are replayed by preparing the view,
 * after which prepared() adds every cached bean from time 0. Each drawingFinished() asks for the
 * next page, which is fetched from the server once the cache runs out. Fetched pages are stored
 * back into the cache, so a later session for the same work replays them.
 */
package app.danmu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.DanmuBean;
import net.evretro.hsj.net.bean.DanmuList;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.DanmuListParam;

import o00O00.OooO0o_2;
import o00O00.OooOO0_2;
import o00O00.OooOo_2;

import o00O00OO.OooO00o_2;

import o00O000o.OooO0OO_2;

import app.text.TextCodec;

import app.net.request.ResultCallback;

import app.util3.DisplayUtils;

public class DanmuPresenter implements OooO0OO_2.OooO0o_2, ResultCallback<ResultBase> {

    public static final String DANMU_KEY = TextCodec.decryptText("");
    public DanmakuView danmakuView;
    public DanmuList danmuList;
    public int danmuInterval = 500;// every 0.5 seconds of interval
    public long nextDanmuTime = 0;
    public NetContract.Presenter presenter;
    public int nextPageNo = 1;
    /**
     * Id of the work now playing, or -1 once stopped; start() does nothing while this equals the
     * bound work's id.
     */
    public int loadedWorkId = -1;
    public WorkRef workRef;
    public DanmakuContext danmakuContext;
    public OooO00o_2 drawerFactory;

    public DanmuPresenter() {
        presenter = new NetPresenter(this);
        danmakuContext = createDanmakuContext();
        drawerFactory = createDrawerFactory();
    }

    @Override
    public void danmakuShown(OooO0o_2 baseDanmaku) {

    }

    @Override
    public void updateTimer(OooOO0_2 danmakuTimer) {

    }

    @Override
    public void drawingFinished() {
        // Each finished drawing pass asks for more data.
        loadNextPage();
    }

    @Override
    public void prepared() {
        danmakuView.removeAllDanmakus(true);
        addDanmus(danmuList.getData(), true);
        danmakuView.start();
    }

    /**
     * 弹幕视图是否已准备就绪且处于暂停状态
     */
    public boolean isReadyAndPaused() {
        return danmakuView.isPrepared() && danmakuView.isPaused();
    }

    public final void loadNextPage() {
        // Example: with two pages cached and nextPageNo at 1, the view is prepared and nextPageNo
        // becomes 3; the next call sees that 3 > 2 and requests page 3.
        if (nextPageNo <= danmuList.getPageNo()) {// 缓存中还有未播放的页
            if (nextPageNo == 1) {
                danmakuView.prepare(drawerFactory, danmakuContext);
            }
            nextPageNo = danmuList.getPageNo() + 1;
        } else {
            onAllPagesLoaded();
        }
    }

    /**
     * 缓存中的弹幕页都已播放：向服务器请求下一页
     */
    public final void onAllPagesLoaded() {
        // Skips the request when no work is bound, when a request is already in flight, or when an
        // empty page has already ended the list.
        if (workRef == null || danmuList.isLoading() || danmuList.isLoadFinish()) {
            return;
        }
        // Set before sending, so that repeated calls do not queue the same page again; onSuccess()
        // and onFail() clear it.
        danmuList.setLoading(true);
        presenter.get(new DanmuListParam(workRef.getType(), nextPageNo, workRef.getWorkId()));
    }

    /**
     * 从当前播放时间起按固定间隔依次插入弹幕
     */
    public final void addDanmus(List<DanmuBean> danmuBeans) {
        addDanmus(danmuBeans, false);
    }

    /**
     * 将弹幕按照均匀的间隔顺序插入
     *
     * @param isFirst true 时从 0 开始计时，否则从当前播放时间开始
     */
    public final void addDanmus(List<DanmuBean> danmuBeans, boolean isFirst) {
        // Example: three beans added at playback time 10000 ms start at 10000, 10500 and 11000.
        nextDanmuTime = isFirst ? 0 : danmakuView.getCurrentTime();
        for (DanmuBean bean : danmuBeans) {
            danmakuView.addDanmaku(createDanmakuItem(nextDanmuTime, bean));
            nextDanmuTime += danmuInterval;
        }
    }

    public final OooO00o_2 createDrawerFactory() {
        return new OooO00o_2() {
            @Override
            public OooOo_2 OooO0o0() {
                return new o00O00O.OooO0OO_2();
            }
        };
    }

    public final OooO0o_2 createDanmakuItem(long time, DanmuBean bean) {
        OooO0o_2 danmu = danmakuContext.OooOooo.OooO0Oo(1, danmakuContext);
        if (danmu != null) {
            danmu.OooO0OO = bean.getContent();
            danmu.OooOOO0 = DisplayUtils.dpToPx(3.0F);
            danmu.OooOooO(time);
            danmu.OooOO0O = DisplayUtils.spToPx(14.0F);
            danmu.OooO0oO = 45.0F;
            danmu.OooO0o = 0xffffffff;
            danmu.OooOoOO = bean.getUserId();
            danmu.OooOoo(1, new DanmuItem(bean, workRef.getWorkId()));
        }
        return danmu;
    }

    public final DanmakuContext createDanmakuContext() {
        Map<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 3);
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        DanmakuContext context = DanmakuContext.OooO0O0();
        context.OooOOO(2, 3.0F)
                .OooOO0o(new RoundRectDanmakuStyle(), null)
                .OooOOo0(false)
                .OooOo0(1.8f)
                .OooOo00(1f)
                .OooOOoo(maxLinesPair)
                .OooO(overlappingEnablePair)
                .OooOOO0(10);
        return context;
    }

    public void release() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        danmakuView.release();
    }

    public void bindWork(WorkRef workRef) {
        this.workRef = workRef;
        // A null work uses the cache entry for id -1, so danmuList is never null after this call.
        danmuList = DanmuCache.getInstance().getDanmuList(workRef == null ? -1L : workRef.getWorkId());
    }

    public void setDanmakuView(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    public void start() {
        if (workRef != null && workRef.getWorkId() != loadedWorkId) {
            loadedWorkId = workRef.getWorkId();
            nextPageNo = 1;
            nextDanmuTime = 0;
            danmakuView.show();
            // Cached pages replay from time 0, so the view is rewound and emptied before paging
            // restarts.
            danmakuView.seekTo((long) 0);
            danmakuView.removeAllDanmakus(true);
            danmakuView.setCallback(this);
            danmakuView.enableDanmakuDrawingCache(true);
            loadNextPage();
        }
    }

    public void stop() {
        // Repeated calls have no effect, and resetting loadedWorkId lets the next start() reload
        // even the same work.
        if (loadedWorkId == -1)
            return;
        loadedWorkId = -1;
        danmakuView.removeAllDanmakus(true);
        danmakuView.setCallback(null);
        danmakuView.stop();
        danmakuView.hide();
    }

    public void pause() {
        if (danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void resume() {
        if (danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        DanmuListParam danmuListParam = (DanmuListParam) param;
        long workId = danmuListParam.getWorkId();
        int pageNo = danmuListParam.getPageNo();
        DanmuCache danmuCache = DanmuCache.getInstance();
        // The list is looked up by the request's work id, since the bound work may have changed
        // before the response arrived.
        DanmuList danmuList = danmuCache.getDanmuList(workId);
        danmuList.setLoading(false);
        // Only a param whose code() is 107010 is processed; for any other param only the loading
        // flag is cleared.
        if (107010 == param.code()) {
            List<DanmuBean> danmuBeans = ((DanmuList) result).getData();
            if (danmuBeans == null || danmuBeans.isEmpty()) {
                danmuList.setLoadFinish(true);
            } else {
                danmuList.addDanmu(danmuBeans);
                if (workRef != null && workRef.getWorkId() == workId) {
                    // A first page prepares the view, and prepared() then adds the whole cached
                    // list; later pages start at the current playback time.
                    if (pageNo == 1) {
                        danmakuView.prepare(drawerFactory, danmakuContext);
                    } else {
                        addDanmus(danmuBeans);
                    }
                }
            }
            danmuList.setPageNo(pageNo);
            if (workRef != null && workRef.getWorkId() == workId) {
                // Advanced only for the work that is still bound, so a late response for another
                // work leaves the current paging alone.
                nextPageNo++;
            }
        }
    }

    @Override
    public void onFail(IParam param, ApiException e) {
        DanmuListParam danmuListParam = (DanmuListParam) param;
        long workId = danmuListParam.getWorkId();
        DanmuCache danmuCache = DanmuCache.getInstance();
        DanmuList danmuList = danmuCache.getDanmuList(workId);
        // Only the flag is reset, so a later loadNextPage() can request the same page again.
        danmuList.setLoading(false);
    }

    public void addLiveDanmu(DanmuBean danmuBean) {
        // The bean is also stored in the cache, so a later replay of this work includes it.
        danmuList.getData().add(danmuBean);
        if (danmakuView.isPrepared()) {
            OooO0o_2 item = createDanmakuItem(danmakuView.getCurrentTime(), danmuBean);
            danmakuView.addDanmaku(item);
        } else {
            // Preparing the view lets prepared() add the whole list from time 0, this item
            // included.
            danmakuView.prepare(drawerFactory, danmakuContext);
        }
    }

}
