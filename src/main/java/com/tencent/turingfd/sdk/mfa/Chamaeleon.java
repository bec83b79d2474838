/*
 * Holds one request record with ten tagged fields. writeTo sends them through Aquila with tags 1
 * to 10, and readFrom reads them back from Perseus in the same order, passing true on every read.
 * The byte-array and map fields are read by handing Perseus a static prototype that is built
 * lazily on the first read and then shared by all instances. A decode failure prints the payload
 * in hex and is rethrown unchecked. equals compares all ten fields through Bootes.areEqual.
 */
package com.tencent.turingfd.sdk.mfa;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "unchecked", "rawtypes" })
public final class Chamaeleon extends Ara {

    public short version = 0;
    public byte flag = 0;
    public int sequence = 0;
    public int type = 0;
    public String name = null;
    public String objectName = null;
    public byte[] payload;
    public int timestamp = 0;
    public Map<String, String> extras;
    public Map<String, String> headers;
    // Shared prototype for reading the payload. It is set once by readFrom and then reused by
    // every instance.
    public static byte[] defaultPayload = null;
    // Shared prototype for reading both string maps. It is created lazily by readFrom and never
    // replaced after that.
    public static Map<String, String> defaultMap = null;

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0x293f9786;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void writeTo(Aquila aquila) {
        aquila.write(this.version, 1);
        aquila.write(this.flag, 2);
        aquila.write(this.sequence, 3);
        aquila.write(this.type, 4);
        aquila.write(this.name, 5);
        aquila.write(this.objectName, 6);
        aquila.write(this.payload, 7);
        aquila.write(this.timestamp, 8);
        aquila.write(this.extras, 9);
        aquila.write(this.headers, 10);
    }

    @Override
    public void readFrom(Perseus perseus) {
        try{
            this.version = perseus.read(this.version, 1, true);
            this.flag = perseus.read(this.flag, 2, true);
            this.sequence = perseus.read(this.sequence, 3, true);
            this.type = perseus.read(this.type, 4, true);
            this.name = perseus.readString(5, true);
            this.objectName = perseus.readString(6, true);
            // The prototype holds a single zero byte. It is passed where the other reads pass the
            // field's current value.
            if (defaultPayload == null) {
                defaultPayload = new byte[]{0};
            }
            this.payload = perseus.read(defaultPayload, 7, true);
            this.timestamp = perseus.read(this.timestamp, 8, true);
            // 先初始化实例后使用初始化的实例读取map
            if (defaultMap == null) {
                defaultMap = new HashMap<>();
                // The one-entry map shows Perseus the key and value types. The same instance is
                // then reused for every map read.
                defaultMap.put("", "");
            }
            this.extras = (Map<String, String>) perseus.read((Object) defaultMap, 9, true);
            if (defaultMap == null) {
                defaultMap = new HashMap<>();
                defaultMap.put("", "");
            }
            this.headers = (Map<String, String>) perseus.read((Object) defaultMap, 10, true);
        }
        catch (Exception e) {
            e.printStackTrace();
            // If the failure happens before the payload is assigned, this prints whatever payload
            // the object already held; toHex gives null for a null or empty array.
            System.out.println(com.tencent.turingcam.NativeBridge
                    .newBuilder("RequestPacket decode error ").append(Crux.toHex(this.payload))
                    .toString());
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, so payload and both maps stay shared with the
            // clone. If cloning is refused, the assert only fires with assertions enabled;
            // otherwise null is returned.
            o = super.clone();
        }
        catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails this instanceof test, so equals(null) returns false.
        if (!(o instanceof Chamaeleon)) {
            return false;
        }
        Chamaeleon chamaeleon = (Chamaeleon)o;
        return Bootes.areEqual(this.version, chamaeleon.version) &&
                Bootes.areEqual(this.flag, chamaeleon.flag) &&
                Bootes.areEqual(this.sequence, chamaeleon.sequence) &&
                Bootes.areEqual(this.type, chamaeleon.type) &&
                Bootes.areEqual(this.name, chamaeleon.name) &&
                Bootes.areEqual(this.objectName, chamaeleon.objectName) &&
                Bootes.areEqual(this.payload, chamaeleon.payload) &&
                Bootes.areEqual(this.timestamp, chamaeleon.timestamp) &&
                Bootes.areEqual(this.extras, chamaeleon.extras) &&
                Bootes.areEqual(this.headers, chamaeleon.headers);
    }
}
