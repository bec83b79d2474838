/*
 * Drives ARE_Toolbar.toggleStyle against a bound editor with a fixed selection, and checks the
 * outcome through the editor's HTML.
 */
package net.evretro.hsj.utils.are;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The editor's style buttons: a style goes on over the selection, and comes off where it covers it all. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarStyleTest {

    @Test
    public void boldAndUnderlineGoOnTheSelectionAndBoldComesOffAgain() {
        AREditText editor = new AREditText(RuntimeEnvironment.getApplication());
        ARE_Toolbar toolbar = new ARE_Toolbar(RuntimeEnvironment.getApplication());
        toolbar.setEditText(editor);
        editor.setText("draw a sketch");
        // Characters 7 to 13 of "draw a sketch" are the word sketch.
        editor.setSelection(7, 13);

        toolbar.toggleStyle(Typeface.BOLD);
        // The test passes -1 for underline, as the later <u> check shows.
        toolbar.toggleStyle(-1);
        String html = editor.getHtml();
        assertTrue(html, html.contains("draw a <b><u>sketch</u></b>"));

        // The selection is set again; since bold now covers all of 7..13, toggling it removes the
        // bold and leaves the underline.
        editor.setSelection(7, 13);
        toolbar.toggleStyle(Typeface.BOLD);
        html = editor.getHtml();
        assertFalse(html, html.contains("<b>"));
        assertTrue(html, html.contains("<u>"));
    }
}
