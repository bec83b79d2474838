/*
 * Sets the dialog's topic and member fields directly, inflates the member-options layout and
 * passes it to initViews, without ever showing the dialog. It then checks which option views are
 * visible and which label the shared promote/demote view carries. optionsFor takes the viewer's
 * level in the topic, the topic type and the member's level. The cases are: level 3 on a type-0
 * topic with a level-1 member, the same with a level-2 member, the same on a type-1 topic, and
 * level 2 on a type-0 topic.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicMemberBean;

/** A topic's owner may view, promote or demote and ban a member; an admin may only ban. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class TopicMemberOptsDialogTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own activity
     * from this initializer.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private TopicMemberOptsDialog optionsFor(int myLevel, int topicType, int memberLevel) {
        TopicMemberOptsDialog dialog = new TopicMemberOptsDialog();
        dialog.topic = new TopicBean.DataBean();
        dialog.topic.setLevel(myLevel);
        dialog.topic.setType(topicType);
        dialog.member = new TopicMemberBean.DataBean();
        dialog.member.setLevel(memberLevel);
        // The layout is inflated with no parent. initViews only needs the view tree, not a window.
        dialog.initViews(LayoutInflater.from(activity).inflate(R.layout.dialog_topic_member_opts, null));
        return dialog;
    }

    @Test
    public void theOwnerPromotesMembersAndDemotesAdminsButAnAdminOnlyBans() {
        TopicMemberOptsDialog owner = optionsFor(3, 0, 1);
        assertEquals(View.VISIBLE, owner.viewMemberView.getVisibility());
        assertEquals(View.VISIBLE, owner.demoteView.getVisibility());
        assertEquals(activity.getString(R.string.promote), owner.demoteView.getText().toString());
        // One view serves both actions: its label reads promote for a level-1 member and demote
        // for a level-2 member.
        assertEquals(activity.getString(R.string.demote), optionsFor(3, 0, 2).demoteView.getText().toString());

        assertEquals("a topic of type 1 has no admins", View.GONE, optionsFor(3, 1, 1).demoteView.getVisibility());

        TopicMemberOptsDialog admin = optionsFor(2, 0, 1);
        assertEquals(View.GONE, admin.viewMemberView.getVisibility());
        assertEquals(View.GONE, admin.demoteView.getVisibility());
        assertEquals(View.VISIBLE, admin.banView.getVisibility());
    }
}
