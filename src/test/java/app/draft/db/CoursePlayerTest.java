/*
 * Exercises CoursePlayer on a Robolectric activity in two ways. The first is the network rule in
 * canPlay, with the active network swapped through the ConnectivityManager shadow between checks.
 * The second is the routing of events sent to the static CoursePlayer.player on to a
 * ViewStateListener. Each test stores its player in the shared field so the @After hook can
 * release it, pass or fail.
 */
package app.draft.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.callback.ViewStateListener;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.VideoItemModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CoursePlayerTest {

    private CoursePlayer coursePlayer;

    /**
     * Runs after every test, including failed ones; the null check covers a test that stopped
     * before creating a player.
     */
    @After
    public void releasePlayer() {
        if (coursePlayer != null) {
            coursePlayer.release();
        }
    }

    /**
     * Also installs a current user with id 7 as a side effect, so callers get a logged-in state
     * along with a course of one video whose owner id is 8.
     */
    private static CourseModel freeCourse() {
        LoginUser user = new LoginUser();
        user.setId(7);
        AppState2.currentUser = user;
        VideoItemModel video = new VideoItemModel();
        video.setUrl("http://localhost/course/1.mp4");
        video.setChapter("1");
        ArrayList<VideoItemModel> videos = new ArrayList<>();
        videos.add(video);
        CourseModel course = new CourseModel();
        course.setUserId(8);
        course.setPayType(1);
        course.setVideoObj(videos);
        return course;
    }

    /**
     * A negative type means no network, and the active network info becomes null. Any other type
     * installs a connected NetworkInfo of that type, for example TYPE_WIFI before the first
     * canPlay check.
     */
    private static void connect(Activity activity, int type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aCourseVideoPlaysOnWifiWaitsForConsentOnMobileDataAndNotOffline() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        coursePlayer = new CoursePlayer();
        // Only the activity field is set here; this test doesn't call attach.
        coursePlayer.activity = activity;
        coursePlayer.setCourse(freeCourse(), false);
        VideoItemModel video = coursePlayer.getCurrentVideo();

        connect(activity, ConnectivityManager.TYPE_WIFI);
        assertTrue(coursePlayer.canPlay(video));

        // On mobile data a video whose URL isn't in playedUrls is refused; once the URL is put
        // there, canPlay accepts it on the same network.
        connect(activity, ConnectivityManager.TYPE_MOBILE);
        assertFalse(coursePlayer.canPlay(video));
        coursePlayer.playedUrls.put(video.getUrl(), Boolean.TRUE);
        assertTrue(coursePlayer.canPlay(video));

        // With no active network canPlay refuses, even though the URL is already in playedUrls.
        connect(activity, -1);
        assertFalse(coursePlayer.canPlay(video));
    }

    @Test
    public void theCoverButtonsReachTheScreenThatShowsTheCourse() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> calls = new ArrayList<>();
        coursePlayer = new CoursePlayer();
        coursePlayer.attach(activity);
        coursePlayer.setListener(new ViewStateListener() {
            @Override
            public void onPageSelected2(int pageCount, int size) {
                calls.add("size");
            }

            @Override
            public void onConfirm() {
                calls.add("share");
            }

            @Override
            public void onCancel() {
                calls.add("fullscreen");
            }

            @Override
            public void setEditMode(boolean editMode) {
                calls.add("list");
            }

            @Override
            public void onHideHint() {
                calls.add("hideHint");
            }

            @Override
            public void setLoading(boolean loading) {
                calls.add("play " + loading);
            }

            @Override
            public void onStart2() {
                calls.add("vip");
            }

            @Override
            public void onDismiss() {
                calls.add("showHint");
            }
        });

        // The bundle goes with the last event only; the other four events carry null.
        Bundle play = new Bundle();
        play.putBoolean("forceShowTopBar", true);
        // Five events are sent to the static player after attach. The expected list gives, in
        // order, the one listener call each should cause. Since the lists are compared whole, the
        // hint and page callbacks must not fire at all.
        CoursePlayer.player.onProviderEvent(-124, null);
        CoursePlayer.player.onProviderEvent(-104, null);
        CoursePlayer.player.onProviderEvent(-105, null);
        CoursePlayer.player.onProviderEvent(-122, null);
        CoursePlayer.player.onProviderEvent(-123, play);

        List<String> expected = new ArrayList<>();
        expected.add("vip");
        expected.add("fullscreen");
        expected.add("share");
        expected.add("list");
        expected.add("play true");
        assertEquals(expected, calls);
    }
}
