package net.evretro.hsj.utils.are;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.TextWatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import net.evretro.hsj.DrawApplication;

/** The draw idea editor: what is written comes back as HTML, and an image redraw does not count as an edit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class AREditTextTest {

    @After
    public void tearDown() {
        AREditText.startMonitor();
    }

    @Test
    public void theContentGoesOutAsTheHtmlItCameInAs() {
        AREditText editor = new AREditText(RuntimeEnvironment.getApplication());
        editor.fromHtml("<p>先画<b>草稿</b></p>");

        String html = editor.getHtml();

        assertTrue(html, html.contains("先画"));
        assertTrue(html, html.contains("<b>草稿</b>"));
    }

    @Test
    public void theToolbarPutsAnImageAtTheCursor() {
        AREditText editor = new AREditText(RuntimeEnvironment.getApplication());
        ARE_Toolbar toolbar = new ARE_Toolbar(RuntimeEnvironment.getApplication());
        toolbar.setEditText(editor);
        editor.setText("前后");
        editor.setSelection(1);

        toolbar.insertImage("http://localhost/a.png", 1.5f);

        String html = editor.getHtml();
        assertTrue(html, html.indexOf("前") < html.indexOf("<img src=\"http://localhost/a.png\""));
        assertTrue(html, html.indexOf("<img") < html.indexOf("后"));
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

        AREditText.stopMonitor();
        editor.setText("重绘");
        AREditText.startMonitor();
        editor.setText("编辑");

        assertEquals(1, changes.get());
    }
}
