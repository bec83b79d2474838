package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;

/**
 * The idea's detail page shows its read, member and work counts each in its own label; the read count is the
 * idea's download count, which DrawIdeaDetailActivity.recordView raises. (Creating the page stops at
 * BaseActivity's hidden dimension and its views have hidden ids, so it stands here uncreated with the views its
 * binding sets.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DrawIdeaDetail2ActivityTest {

    @Test
    public void theReadCountLabelShowsTheIdeasReadCount() {
        DrawIdeaDetail2Activity page = Robolectric.buildActivity(DrawIdeaDetail2Activity.class).get();
        page.img_head = new ImageView(page);
        page.tv_title = new TextView(page);
        page.tv_readCount = new TextView(page);
        page.tv_memberCount = new TextView(page);
        page.tv_workCount = new TextView(page);
        DrawIdea idea = new DrawIdea();
        idea.setDownloadCount(12);
        idea.setMemberCount(3);
        idea.setWorkCount(5);
        DrawIdeaDetailResult.DrawIdeaDetail detail = new DrawIdeaDetailResult.DrawIdeaDetail();
        detail.setIdea(idea);
        ReflectionHelpers.setField(page, "detail", detail);

        ReflectionHelpers.callInstanceMethod(page, "bindDetail");

        assertEquals("12", page.tv_readCount.getText().toString());
        assertEquals("3", page.tv_memberCount.getText().toString());
        assertEquals("5", page.tv_workCount.getText().toString());
    }
}
