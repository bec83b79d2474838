/*
 * Tests the member search fragment in its three modes: follows, fans and topic members. The search
 * helper logs in a blank user, sets the fragment up with topic 3 and member 7 and attaches it. It
 * then replaces the presenter with one that stores the posted param instead of sending it, and
 * searches for "cat" through the editor action. The tests inspect that param's class and its map
 * form from ParamUtil. They also feed built results back through onSuccess, laying the list out by
 * hand to read its rows.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.SearchMemberBean;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.ParamUtil;
import net.evretro.hsj.net.param.topic.TopicMembersParam;
import net.evretro.hsj.net.param.user.SearchAttentionParam;
import net.evretro.hsj.net.param.user.SearchFansParam;

/** Searching a member's follows, fans or a topic's members posts each mode's own search with the typed word. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class MemberSearchFragmentTest {
    /**
     * The last param the stubbed presenter received; each search or load-more overwrites it.
     */
    private IParam posted;

    @After
    public void logOut() {
        AppState2.currentUser = null;
    }

    /** Set up as FansActivity / TopicMembersActivity do (topic 3, member 7); the request is taken where the
     *  presenter posts it, before the REST stop at ApiInterceptor's hidden charset. */
    private MemberSearchFragment search(MemberSearchFragment.SEARCH_TYPE type) {
        AppState2.currentUser = new LoginUser();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MemberSearchFragment fragment = new MemberSearchFragment();
        // The mode goes in as the enum ordinal; 3 and 7 are the topic and member the assertions
        // later find as factionId and targetUserId.
        fragment.setup(host, type.ordinal(), 3, 7, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Swapped after the commit, so only posts made after attaching are captured in posted.
        fragment.presenter = new NetPresenter(fragment) {
            @Override
            public void post(IParam param) {
                posted = param;
            }
        };
        fragment.searchInput.setText("cat");
        // IME_ACTION_SEARCH on the input starts the search, as the keyboard's search key would.
        fragment.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return fragment;
    }

    @Test
    public void eachModePostsItsOwnSearch() {
        MemberSearchFragment follows = search(MemberSearchFragment.SEARCH_TYPE.FOLLOWS);
        assertEquals(SearchAttentionParam.class, posted.getClass());
        // ParamUtil gives the param as a string map, so the member id is compared as "7".
        Map<String, String> sent = ParamUtil.getMapParam(posted);
        assertEquals("7", sent.get("targetUserId"));
        assertEquals("cat", sent.get("content"));
        SearchMemberBean.DataBean member = new SearchMemberBean.DataBean();
        member.setId(8);
        member.setIsFollow(1);
        SearchMemberBean found = new SearchMemberBean();
        found.setData(Collections.singletonList(member));
        // The member has isFollow 1, which the row is expected to show as drawable level 1 on its
        // follow button.
        follows.onSuccess(posted, found);
        // Measuring and laying out at 480 by 800 creates the rows as children; without a layout
        // pass getChildAt would return null.
        follows.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        follows.recyclerView.layout(0, 0, 480, 800);
        ImageView followButton = follows.recyclerView.getChildAt(0).findViewById(R.id.button_focus);
        assertEquals("the row shows whether the member is followed", 1, followButton.getDrawable().getLevel());

        search(MemberSearchFragment.SEARCH_TYPE.FANS);
        assertEquals(SearchFansParam.class, posted.getClass());
        assertEquals("7", ParamUtil.getMapParam(posted).get("targetUserId"));

        search(MemberSearchFragment.SEARCH_TYPE.MEMBER);
        assertEquals(TopicMembersParam.class, posted.getClass());
        // The topic search sends factionId and keyword, where the follows search sent targetUserId
        // and content.
        assertEquals("3", ParamUtil.getMapParam(posted).get("factionId"));
        assertEquals("cat", ParamUtil.getMapParam(posted).get("keyword"));
    }

    /** The user's own entry among the results offers no follow button; the others do. */
    @Test
    public void theUserCannotFollowThemselves() {
        MemberSearchFragment fans = search(MemberSearchFragment.SEARCH_TYPE.FANS);
        // The id is set after the search so that member 7 in the results is the user's own entry;
        // it is the first row and 8 the second.
        AppState2.currentUser.setId(7);
        fans.onSuccess(posted, found(7, 8));
        fans.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fans.recyclerView.layout(0, 0, 480, 800);
        assertEquals(View.GONE, fans.recyclerView.getChildAt(0).findViewById(R.id.button_focus).getVisibility());
        assertEquals(View.VISIBLE, fans.recyclerView.getChildAt(1).findViewById(R.id.button_focus).getVisibility());
    }

    /**
     * Builds a result of bare members that carry only ids; with no arguments the list is empty.
     */
    private static SearchMemberBean found(Integer... ids) {
        java.util.List<SearchMemberBean.DataBean> members = new java.util.ArrayList<>();
        for (int id : ids) {
            SearchMemberBean.DataBean member = new SearchMemberBean.DataBean();
            member.setId(id);
            members.add(member);
        }
        SearchMemberBean result = new SearchMemberBean();
        result.setData(members);
        return result;
    }

    /** An empty search ends the list, a new search with results opens it again, and a load-more reply of
     *  the old word that arrives after a new search leaves the new list alone. */
    @Test
    public void aNewSearchStartsItsOwnList() {
        MemberSearchFragment fans = search(MemberSearchFragment.SEARCH_TYPE.FANS);
        // An empty result is expected to finish load-more for the list.
        fans.onSuccess(posted, found());
        assertTrue(fans.refreshLayout.isLoadmoreFinished());

        // A new search with the same word must reopen load-more once it returns a member.
        fans.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        fans.onSuccess(posted, found(8));
        assertFalse("results of the new search may load further pages", fans.refreshLayout.isLoadmoreFinished());

        // search() without the editor action is the load-more of the current word; its param is
        // kept as the stale request.
        fans.search();
        IParam oldLoadMore = posted;
        fans.searchInput.setText("dog");
        fans.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        IParam dog = posted;
        // The stale reply arrives after the new search and must be dropped: only the dog result's
        // single member is listed, and page is expected at 2 afterwards.
        fans.onSuccess(oldLoadMore, found(9));
        fans.onSuccess(dog, found(10));
        assertEquals(1, fans.searchAdapter.getItemCount());
        assertEquals(2, fans.page);
    }
}
