package net.evretro.hsj.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A palette card shared to a group travels as an intent extra to the invite screens and back out whole. */
@RunWith(RobolectricTestRunner.class)
public class BaseColorModelTest {

    @Test
    public void sharedPaletteCardSurvivesTheIntent() {
        BaseColorModel card = new BaseColorModel();
        card.setCardID("card-7");
        card.setTitle("Dusk");
        card.setColors(new int[] {0xff112233, -20000000, 0x80ffffff});
        card.setCreateTime(1700000000123L);
        card.setSystemColor(false);
        card.setDefaultTag(true);
        Intent sent = new Intent().putExtra("color", card);

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(BaseColorModel.class.getClassLoader());
        BaseColorModel read = received.getParcelableExtra("color");

        assertEquals("card-7", read.getCardID());
        assertEquals("Dusk", read.getTitle());
        assertArrayEquals(new int[] {0xff112233, -20000000, 0x80ffffff}, read.getColors());
        assertEquals(1700000000123L, read.getCreateTime());
        assertFalse(read.isSystemColor());
        assertTrue(read.isDefaultTag());
        assertEquals(0xff112233L, read.getLongColors()[0]);
    }
}
