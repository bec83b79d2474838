package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.model.BaseColorsShareData;

/**
 * Importing a palette card sent in a chat (BaseColorsImportActivity, whose layout id is hidden): the card becomes a
 * palette of its own, or, when its id is already there, replaces that palette in place. (The chat message that carries
 * the card stops at a hidden charset, and writing the palette file at JsonUtils' hidden path separator, so the
 * palettes are checked as the app holds them.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ColorSettingsTest {

    private static BaseColorsShareData card(String id, String title, long... colors) {
        BaseColorsShareData card = new BaseColorsShareData();
        card.setCardID(id);
        card.setTitle(title);
        card.setColors(colors);
        return card;
    }

    @Test
    public void anImportedCardIsAddedOnceAndASecondImportReplacesItInPlace() {
        ColorSettings settings = ColorSettings.getInstance();
        settings.resetState(); // as the app start does (AppInitializer)
        ArrayList<BaseColorModel> palettes = settings.getColorModels();
        int before = palettes.size();
        BaseColorModel current = palettes.get(0);
        assertTrue(current.isDefaultTag() && current.isSystemColor());

        settings.addSharedColors(card("card-9", "Dusk", 0xff112233L, 0xff445566L));
        assertEquals(before + 1, palettes.size());
        BaseColorModel imported = palettes.get(before);
        assertEquals("Dusk", imported.getTitle());
        assertArrayEquals(new int[] {0xff112233, 0xff445566}, imported.getColors());
        assertFalse(imported.isDefaultTag() || imported.isSystemColor());

        imported.setColors(new int[] {0xffabcdef});
        imported.setDefaultTag(true);
        assertTrue(settings.replaceColorModel(imported, before));
        assertEquals(before + 1, palettes.size());
        assertArrayEquals(new int[] {0xffabcdef}, settings.getCurrentModel().getColors());

        assertFalse(settings.addSharedColors(new BaseColorsShareData())); // a card without colours is refused
        assertEquals(before + 1, palettes.size());
    }
}
