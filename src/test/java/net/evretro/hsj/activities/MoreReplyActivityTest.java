/*
 * Checks MoreReplyActivity's reply paging when a page request fails. Reflection gives the
 * uncreated screen its views and a presenter that only records each posted parameter instead of
 * sending it. bindListener installs the refresh layout's load-more listener, which the test reads
 * from SmartRefreshLayout's private field and calls directly.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.comment.ReplyParam;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * A comment's replies, page by page. (Creating the page stops at BaseActivity's hidden dimension, so it stands here
 * uncreated with the views its initView finds.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class MoreReplyActivityTest {
    /**
     * Holds the parameters in the order the screen posted them.
     */
    private final List<IParam> asked = new ArrayList<>();

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextLoadMore() {
        // A logged-in user is set before the screen is built.
        AppState2.currentUser = new LoginUser();
        MoreReplyActivity screen = Robolectric.buildActivity(MoreReplyActivity.class).get();
        SmartRefreshLayout list = new SmartRefreshLayout(screen);
        ReflectionHelpers.setField(screen, "refreshLayout", list);
        ReflectionHelpers.setField(screen, "recyclerView", new EmptyRecyclerView(screen));
        ReflectionHelpers.setField(screen, "emptyView", new NoDataAndErrorDataView(screen));
        // The override records the request and sends nothing, so no reply comes back unless the
        // test calls onFailure itself.
        ReflectionHelpers.setField(screen, "presenter", new NetPresenter(screen) {
            @Override
            public void post(IParam param) {
                asked.add(param);
            }
        });
        // bindListener is what sets mLoadMoreListener, so it must run before the field is read.
        screen.bindListener();
        OnLoadMoreListener loadMore = ReflectionHelpers.getField(list, "mLoadMoreListener");

        loadMore.onLoadMore(list);
        // The first load-more's request fails with an ApiException.
        screen.onFailure(asked.get(0), new ApiException(1, "busy"));
        loadMore.onLoadMore(list);

        // Both requests ask for page 2: the failed page does not move the page count on, so the
        // retry asks for the same page again.
        assertEquals(2, ((ReplyParam) asked.get(0)).pageNo);
        assertEquals(2, ((ReplyParam) asked.get(1)).pageNo);
    }
}
