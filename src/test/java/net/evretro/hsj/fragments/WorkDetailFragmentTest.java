/*
 * Drives WorkDetailFragment without its view: setUp gives it work id 15, a matching Work and a
 * comment adapter, then registers it on the default EventBus so posted CommentNode and TopicPage2
 * events reach its handlers. The tests call addComment or post events, then check the adapter's
 * comment order, reply children and the work's topic flags. setUp and tearDown pair register and
 * unregister, so the bus holds no fragment between tests. Two tests go further: one writes a
 * bitmap through FileHelper and copies it to the gallery with ImageLoader2, and one attaches the
 * fragment to an activity to check the recommend button.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageLoader2;
import net.evretro.hsj.R;
import net.evretro.hsj.adapters.CommentWithReplyItemAdapter;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Recommend;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.bean.TopicBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.AppState2;
import app.data.model.CommentNode;
import app.data.model.TopicPage2;

/** The comment list and topics of the work detail page, as the page's own handlers keep them. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailFragmentTest {
    private WorkDetailFragment fragment;

    @Before
    public void setUp() {
        fragment = new WorkDetailFragment();
        // The same id 15 serves as workId and as the work's id; events for 15 apply here and
        // events for 16 are ignored.
        fragment.workId = 15;
        fragment.work = new Work();
        fragment.work.setId(15);
        fragment.commentAdapter = new CommentWithReplyItemAdapter(RuntimeEnvironment.getApplication());
        // theRecommendStateOfALongWorkLightsTheButton unregisters this first, because adding the
        // fragment registers it again, and EventBus throws on a second registration of the same
        // subscriber.
        EventBus.getDefault().register(fragment);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(fragment);
    }

    /**
     * topSeq above zero marks a pinned comment, as the order checks below read it.
     */
    private static Comment comment(int id, int topSeq) {
        Comment c = new Comment();
        c.setId(id);
        c.setTopSeq(topSeq);
        return c;
    }

    /**
     * Reads the adapter's current order as ids, so assertions compare order and not object
     * identity.
     */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (Comment c : fragment.commentAdapter.getComments()) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void aNewCommentGoesBelowThePinnedOnesAndPinningMovesOneToTheTop() {
        fragment.commentAdapter.setComments(new ArrayList<>(Arrays.asList(comment(1, 1), comment(2, 0))));

        // false: a new comment, not a pin change; it lands after pinned comment 1 and before the
        // older unpinned comment 2, giving 1, 3, 2.
        fragment.addComment(comment(3, 0), false);
        assertEquals(Arrays.asList(1, 3, 2), ids());

        // Index 2 holds comment 2; the same object is changed and passed back in.
        Comment pinned = fragment.commentAdapter.getComments().get(2);
        pinned.setTopSeq(1);
        // true: the comment already in the list is moved, not added a second time, so there are
        // still three, and pinning puts it on top: 2, 1, 3.
        fragment.addComment(pinned, true);
        assertEquals(Arrays.asList(2, 1, 3), ids());
    }

    @Test
    public void aReplyFromTheReplyPageJoinsItsCommentAndADeletedOneLeavesIt() {
        Comment main = comment(1, 0);
        // Starts at 4 so the count change shows: one added reply makes 5, and its removal brings
        // it back to 4.
        main.setRepliedCount(4);
        fragment.commentAdapter.setComments(new ArrayList<>(Arrays.asList(main)));
        Comment reply = comment(9, 0);
        // mainFloorId ties the reply to comment 1 in the list.
        reply.setMainFloorId(1);

        // The third argument 1 adds the reply and 2 removes it, as the assertions below show.
        EventBus.getDefault().post(new CommentNode(15, reply, 1));
        assertEquals(1, main.getChildren().size());
        assertEquals(5, main.getRepliedCount());

        EventBus.getDefault().post(new CommentNode(15, reply, 2));
        assertTrue(main.getChildren().isEmpty());
        assertEquals(4, main.getRepliedCount());

        // Work id 16 is not this page's 15, so the handler leaves the comment untouched.
        EventBus.getDefault().post(new CommentNode(16, reply, 1));
        assertTrue("another work's reply is not shown here", main.getChildren().isEmpty());
    }

    @Test
    public void topicsBlockedFromTheWorkMenuAreMarkedOnTheWork() {
        TopicBean.DataBean topic = new TopicBean.DataBean();
        topic.setId(5);
        // The work's own topic; the posted bean below is a separate object with the same id 5.
        fragment.work.setFaction(new ArrayList<>(Arrays.asList(topic)));
        TopicBean.DataBean blocked = new TopicBean.DataBean();
        blocked.setId(5);
        blocked.setBlock(true);

        // A page for work 16 is ignored, so the work's topic stays unblocked.
        EventBus.getDefault().post(new TopicPage2(16, Arrays.asList(blocked)));
        assertFalse(topic.isBlock());

        // For work 15 the block flag is copied onto the work's topic with the matching id.
        EventBus.getDefault().post(new TopicPage2(15, Arrays.asList(blocked)));
        assertTrue(topic.isBlock());
    }

    @Test
    public void savingAnotherOnesWorkCopiesTheShareCardItWroteToTheGallery() throws Exception {
        // createShareImage stops at PosterBuilder's hidden colour; its next step writes the card so
        Bitmap card = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        // The final 95 matches the JPEG quality of the expected bytes below, so the gallery copy
        // can be compared byte for byte.
        assertTrue(FileHelper.saveBitmap(FileHelper.getSaveDir(), card, false, 72, 95));
        ImageLoader2.copyDefaultImage(); // the action sheet's save, after createShareImage

        ByteArrayOutputStream written = new ByteArrayOutputStream();
        card.compress(Bitmap.CompressFormat.JPEG, 95, written);
        // Robolectric's media scanner shadow records each scanned path; exactly one means the copy
        // was handed to the gallery once.
        Set<String> gallery = ShadowMediaScannerConnection.getSavedPaths();
        assertEquals(1, gallery.size());
        assertArrayEquals(written.toByteArray(), Files.readAllBytes(Paths.get(gallery.iterator().next())));
    }

    @Test
    public void theRecommendStateOfALongWorkLightsTheButton() {
        // AppState2 is static, so the user is reset in finally whatever the outcome.
        AppState2.currentUser = new LoginUser();
        try {
            // the page's views stop at a hidden theme attribute, so the fragment is attached without them and
            // handed the buttons of its own layout
            EventBus.getDefault().unregister(fragment); // the page registers itself when it is created
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // setMaxLifecycle caps the fragment at CREATED so its view is never made; the two
            // buttons are taken from a separately inflated copy of its layout instead.
            host.getSupportFragmentManager().beginTransaction().add(fragment, "work")
                    .setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow();
            View page = LayoutInflater.from(host).inflate(R.layout.layout_work_detail_1ca, null);
            fragment.actionButton = page.findViewById(R.id.actionButton);
            fragment.hintImage = page.findViewById(R.id.hintImage);
            // The work belongs to user 2, another user than the one logged in.
            fragment.work.setUserId(2);
            Picture pic = new Picture();
            // 500 lines is what makes this a long work in this test.
            pic.setTotalLineCount(500);
            fragment.work.setPic(pic);
            Recommend open = new Recommend();
            open.setRecommendType(0);
            open.setRecommendStyle(0);
            open.setRecommendState(1);

            fragment.updateRecommendState(open, false);
            // Level 1 on the button's left compound drawable is the lit state that the open
            // recommend, with state 1, must produce.
            assertEquals(1, fragment.actionButton.getCompoundDrawables()[0].getLevel());
        } finally {
            AppState2.currentUser = null;
        }
    }
}
