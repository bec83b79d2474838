/*
 * Binds a ZoneAdapter row to the second of two zones and checks its name and code texts. It then
 * clicks the row and checks that the click listener receives the row's own root view, which
 * carries the root id and the bound ZoneBean as its tag.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import com.meishu.sdk.R;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.ZoneBean;

/** The country code picker: each row shows a zone, and tapping it hands that zone to the picker
 * screen, which answers only clicks on a row's root. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ZoneAdapterTest {

    @Test
    public void aTappedRowHandsItsZoneToThePicker() {
        ZoneBean zone = new ZoneBean();
        zone.setName("Japan");
        zone.setCode("+81");
        ZoneAdapter adapter = new ZoneAdapter(RuntimeEnvironment.getApplication());
        // The blank first zone makes position 1 the one checked, so the bind must read the
        // position it is given rather than the first item.
        adapter.setItems(new ArrayList<>(Arrays.asList(new ZoneBean(), zone)));
        final View[] clicked = new View[1];
        // The listener keeps the clicked view so that its id and tag can be checked afterwards.
        adapter.setItemClickListener(v -> clicked[0] = v);

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ZoneAdapter.ZoneViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Japan", holder.nameText.getText().toString());
        assertEquals("+81", holder.codeText.getText().toString());

        holder.itemView.performClick();
        assertSame(holder.itemView, clicked[0]);
        // The root id compared here comes from the R class imported above, not from the app's own
        // R.
        assertEquals(R.id.root, clicked[0].getId());
        assertSame(zone, clicked[0].getTag());
    }
}
