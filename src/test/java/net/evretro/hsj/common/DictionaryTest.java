/*
 * Exercises the singleton dictionary with results built in memory: helpers make key/value entries,
 * gift maps and a status-1 result that holds them. A first result carries gifts, an IM signature
 * and a minimum ad price. A second carries only gifts. The test checks that gift lookups follow
 * the latest list, the price is parsed, and a cleared signature counts as empty.
 */
package net.evretro.hsj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.result.DictionaryResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DictionaryTest {

    private static DictionaryResult.DataItem item(String key, Object values) {
        DictionaryResult.DataItem item = new DictionaryResult.DataItem();
        item.setKey(key);
        item.setValues(values);
        return item;
    }

    /**
     * Gifts are given as raw maps with "id" and "name" entries rather than gift objects, so
     * getValues is exercised on untyped values.
     */
    private static HashMap<String, Object> gift(int id, String name) {
        HashMap<String, Object> gift = new HashMap<>();
        gift.put("id", id);
        gift.put("name", name);
        return gift;
    }

    private static DictionaryResult result(DictionaryResult.DataItem... items) {
        DictionaryResult result = new DictionaryResult();
        // Every result built here carries status 1 and a fresh mutable list of the given entries.
        result.setStatus(1);
        result.setData(new ArrayList<>(Arrays.asList(items)));
        return result;
    }

    @Test
    public void fetchedEntriesReplaceTheTablesAndTheImSignature() {
        Dictionary dictionary = Dictionary.INSTANCE;
        List<Object> gifts = new ArrayList<>();
        gifts.add(gift(3, "rose"));
        dictionary.getValues(result(item(Dictionary.KEY_GIFTS, gifts),
                item(Dictionary.KEY_IM_SIGNATURE, "sig"), item(Dictionary.KEY_AD_MIN_PRICE, "15")));

        assertEquals("rose", dictionary.getGiftItemById(3).getName());
        // An id absent from the gift list yields null rather than an exception.
        assertNull(dictionary.getGiftItemById(4));
        assertFalse(dictionary.signatureIsEmpty());
        // The price entry arrives as the string "15" and is read back as the int 15.
        assertEquals(15, dictionary.getAdMinPrice());

        List<Object> newGifts = new ArrayList<>();
        newGifts.add(gift(4, "lily"));
        // The second result carries only gifts, and id 3 disappears afterwards, so the gift table
        // is replaced, not merged.
        dictionary.getValues(result(item(Dictionary.KEY_GIFTS, newGifts)));
        assertNull(dictionary.getGiftItemById(3));
        assertEquals("lily", dictionary.getGiftItemById(4).getName());

        // Clearing through the setter shows that signatureIsEmpty treats a null signature as
        // empty.
        dictionary.setmIMSignature(null);
        assertTrue(dictionary.signatureIsEmpty());
    }
}
