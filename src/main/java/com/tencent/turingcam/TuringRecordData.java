/*
 * A record made of a text, a list of FaceRecord items, raw bytes and a string map, which writes
 * itself to a DataWriter under tags 0 to 3. Its static cache fields each hold one sample value: a
 * list with one empty FaceRecord, a one-byte array and a map with one entry.
 */
package com.tencent.turingcam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TuringRecordData extends Packet
{
    static ArrayList<FaceRecord> cache_items;
    static byte[] cache_data;
    static Map<String, String> cache_extras;
    public byte[] data;
    public Map<String, String> extras;
    public ArrayList<FaceRecord> items;
    public String text;

    static
    {
        TuringRecordData.cache_items = new ArrayList<FaceRecord>();
        TuringRecordData.cache_items.add(new FaceRecord());
        TuringRecordData.cache_data = new byte[] { 0 };
        (TuringRecordData.cache_extras = new HashMap<String, String>()).put("", "");
    }

    /**
     * Starts with an empty text and null items, data and extras, so an unfilled record writes ""
     * under tag 0.
     */
    public TuringRecordData() {
        super();
        this.text = "";
        this.items = null;
        this.data = null;
        this.extras = null;
    }

    /**
     * Writes the fields in tag order. Items and data go to the writer even when null, leaving null
     * handling to DataWriter. Extras is the only field skipped when null, so tag 3 is absent from
     * the output.
     */
    @Override
    public void writeTo(final DataWriter writer) {
        writer.write(this.text, 0);
        writer.write(this.items, 1);
        writer.write(this.data, 2);
        if (this.extras != null) {
            writer.write(this.extras, 3);
        }
    }

    // XORs each byte of the value with the low byte of a fixed key.
    private static int unmask(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;
        int i = 0;
        while(i < bytes.length) {
            bytes[i] = bytes[i] ^ 0xa7bd42ad;
            ++i;
        }

        return (bytes[3] & 255) << 24 | (bytes[2] & 255) << 16 | (bytes[1] & 255) << 8 | bytes[0] & 255;
    }
}
