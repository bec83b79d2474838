package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.bean.TopicBean;

/**
 * The topic's detail page lists the members of the topic the topic page hands it. Creating the page stops at
 * BaseActivity's hidden dimension, so the test reads the handed intent as the page's initData reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class TopicDetail2ActivityTest {

    @Test
    public void theMembersTheTopicPageHandsOnReachTheDetailPage() {
        BaseUser member = new BaseUser();
        member.setId(3);
        member.setNick("ann");
        TopicBean.DataBean topic = new TopicBean.DataBean();
        topic.setId(8);
        topic.setMembers(new ArrayList<>(Collections.singletonList(member)));
        Activity topicPage = Robolectric.buildActivity(Activity.class).get();
        TopicDetail2Activity.start(topicPage, topic);

        // Between two screens the system hands the intent on in a parcel.
        Parcel parcel = Parcel.obtain();
        shadowOf(topicPage).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent handed = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        handed.setExtrasClassLoader(TopicBean.DataBean.class.getClassLoader());

        TopicBean.DataBean shown = handed.getParcelableExtra(StringDecrypter.decrypt(""));
        assertEquals(8, shown.getId());
        assertEquals(1, shown.getMembers().size());
        assertEquals("ann", shown.getMembers().get(0).getNick());
    }
}
