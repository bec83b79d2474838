package net.evretro.draw.utils;

/**
 * Builds the markup that posts keep links in: a Markdown link, shown as its text and rendered to
 * an anchor when the post is displayed (see app.util3.LinkRenderer).
 */
public class ShareUtils {

    public static String wrapLinkText(String link, String text) {
        return "[" + text + "](" + link + ")";
    }

    /** What a post shares (ShareCardModel's type: 1 product, 2 draw idea, 3 topic, 4 product book). */
    public enum ShareType {
        SHARE_PRODUCT, SHARE_DRAW_IDEA, SHARE_TOPIC, SHARE_PRODUCT_BOOK
    }

    /**
     * The description of a post that shares a card. The card itself (type, id, link) is posted with it, so the
     * description is the card's line as given.
     */
    public static String buildShare(ShareType type, String content) {
        return content;
    }

    /** As buildShare, for a card known by its id (a draw idea or a topic); the id travels on the card. */
    public static String buildShareWithId(ShareType type, String text, int id, int index) {
        return buildShare(type, text);
    }
}
