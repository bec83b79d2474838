/*
 * Inflates the folder sheet in a plain AppCompat activity and finds the CreateCollectFolderView
 * together with its two EditTexts and counters. It then types into the fields and reads back the
 * trimmed values, the remaining-character counters and what create returns.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;

/** Making a collection folder from a work: it needs a name, and name and description are cut to their limits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CreateCollectFolderViewTest {

    @Test
    public void aFolderNeedsANameAndNameAndDescriptionStayWithinTheirLimits() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View sheet = LayoutInflater.from(activity).inflate(2131493223, null);
        CreateCollectFolderView folder = sheet.findViewById(2131297167);
        EditText name = sheet.findViewById(R.id.et_title);
        EditText description = sheet.findViewById(R.id.et_desc);

        name.setText("   ");
        // A name of only spaces counts as empty, so create refuses it.
        assertFalse(folder.create());

        name.setText(" 参考资料参考资料参考资料参考资料参考资料参考资料");
        // The leading space plus 24 characters is cut to 20, so 0 characters remain, and getTitle
        // drops the space, leaving 19.
        assertEquals(20, name.length());
        assertEquals("0", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("参考资料参考资料参考资料参考资料参考资", folder.getTitle());

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append('字');
        }
        description.setText(text);
        // The 120 characters are cut to 100, leaving 0 on the counter.
        assertEquals(100, folder.getDesc().length());
        assertEquals("0", ((TextView) sheet.findViewById(R.id.tv_desc)).getText().toString());
        description.setText("  收好  ");
        assertEquals("收好", folder.getDesc());
        // "  收好  " is 6 characters and the counter shows 100 - 6 = 94, so it counts the untrimmed
        // length, while getDesc trims.
        assertEquals("94", ((TextView) sheet.findViewById(R.id.tv_desc)).getText().toString());
        // With a non-blank name and a description within its limit, create succeeds.
        assertTrue(folder.create());
    }
}
