package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The update flow opens a release page in the browser and hands a downloaded package to the installer. */
@RunWith(RobolectricTestRunner.class)
public class IntentFactoryTest {

    @Test
    public void pageOpensAsItIsAndDownloadedPackageThroughTheProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        Intent page = IntentFactory.createViewIntent(context, "https://localhost/release/5");
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://localhost/release/5", page.getDataString());

        File apk = new File(context.getCacheDir(), "update-5.apk");
        assertTrue(apk.createNewFile() || apk.exists());
        Intent install = IntentFactory.createViewIntent(context, apk.getPath());
        assertEquals("content", install.getData().getScheme());
        assertEquals(context.getPackageName(), install.getData().getAuthority());
        assertNotEquals(0, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertNotEquals(0, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
