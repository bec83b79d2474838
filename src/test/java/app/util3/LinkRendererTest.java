package app.util3;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.evretro.draw.utils.ShareUtils;

/** A post's link, kept in the text as the editor writes it, shows as an anchor in the work's description. */
@RunWith(RobolectricTestRunner.class)
public class LinkRendererTest {

    @Test
    public void aLinkWrittenByTheEditorRendersAsAnAnchor() {
        String content = "看这里 " + ShareUtils.wrapLinkText("http://localhost/works/1", "我的画");

        String html = LinkRenderer.renderHtml(content);

        assertTrue(html, html.contains("<a href=\"http://localhost/works/1\">我的画</a>"));
        assertTrue(html, html.startsWith("<p>看这里 "));
    }
}
