/*
 * Checks two AREditText behaviours. HTML read with fromHtml and written back with getHtml must
 * survive a round trip into a second editor. The static stopMonitor/startMonitor pair must keep
 * text watchers from hearing edits made between the two calls.
 */
package net.evretro.hsj.utils.are;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import net.evretro.hsj.DrawApplication;

/**
 * The draw idea editor: what is written comes back as HTML, and an image redraw does not count as an edit.
 * (An image in the content ends at HtmlImageLoader, whose source prefixes are hidden strings.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class AREditTextTest {

    @After
    public void tearDown() {
        // Monitoring is a static switch shared by every editor, so it is turned back on after each
        // test, even one that failed before its own startMonitor.
        AREditText.startMonitor();
    }

    @Test
    public void theContentGoesOutAsTheHtmlItCameInAs() {
        AREditText editor = new AREditText(RuntimeEnvironment.getApplication());
        editor.fromHtml("<p>先画<b>草稿</b></p>");

        AREditText shown = new AREditText(RuntimeEnvironment.getApplication());
        shown.fromHtml(editor.getHtml());

        Editable text = shown.getText();
        // trim keeps paragraph line breaks around the text from affecting the comparison.
        assertEquals("先画草稿", text.toString().trim());
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // In 先画草稿 the bold 草稿 covers characters 2 to 4, so exactly one bold StyleSpan must span
        // that range after the round trip.
        assertEquals(2, text.getSpanStart(bold[0]));
        assertEquals(4, text.getSpanEnd(bold[0]));
    }

    @Test
    public void watchersHearNothingWhileMonitoringIsStopped() {
        AREditText editor = new AREditText(RuntimeEnvironment.getApplication());
        AtomicInteger changes = new AtomicInteger();
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changes.incrementAndGet();
            }
        });

        // Only the second setText runs with monitoring on, so afterTextChanged fires once.
        AREditText.stopMonitor();
        editor.setText("重绘");
        AREditText.startMonitor();
        editor.setText("编辑");

        assertEquals(1, changes.get());
    }
}
