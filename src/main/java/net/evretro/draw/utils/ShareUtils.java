package net.evretro.draw.utils;

/**
 * Builds the markup that posts keep links in: a Markdown link, shown as its text and rendered to
 * an anchor when the post is displayed (see app.util3.LinkRenderer).
 */
public class ShareUtils {

    public static String wrapLinkText(String link, String text) {
        return "[" + text + "](" + link + ")";
    }
}
