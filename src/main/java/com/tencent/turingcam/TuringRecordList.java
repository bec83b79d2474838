/*
 * A titled list of FaceRecord items that writes the title under tag 0 and the list under tag 1
 * through a DataWriter. Its static cache field holds a sample list with one empty FaceRecord.
 */
package com.tencent.turingcam;

import java.util.ArrayList;

public final class TuringRecordList extends Packet {
	static ArrayList<FaceRecord> cache_items;
    public ArrayList<FaceRecord> items;
    public String title;
	static {
		TuringRecordList.cache_items = new ArrayList<FaceRecord>();
		TuringRecordList.cache_items.add(new FaceRecord());
	}
	/**
	 * The title starts as "" and the items start as null.
	 */
	public TuringRecordList() {
        super();
		this.title = "";
		this.items = null;
    }
	/**
	 * Both fields are always written, even when items is still null, so how a null list is stored
	 * is up to DataWriter.
	 */
	@Override
	public void writeTo(final DataWriter writer) {
		writer.write(this.title, 0);
		writer.write(this.items, 1);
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
            bytes[i] = bytes[i] ^ 0x149baf45;
            ++i;
        }

        return (bytes[3] & 255) << 24 | (bytes[2] & 255) << 16 | (bytes[1] & 255) << 8 | bytes[0] & 255;
    }
}
