/*
 * Encodes drawing data into compressed binary messages and decodes them back. A protobuf Any is
 * serialized, and splitPayload cuts it into slices of up to 10240 bytes. Each slice gets a leading
 * marker byte and is Base64-encoded into a WebSocketDataEntity. compressEntity then turns each
 * entity into JSON, compresses it with LZ4 and prefixes the uncompressed length. decodeEntity
 * reverses the last step, and parseAny reverses the protobuf step. The brush, user-info and action
 * encoders differ only in the message they pack and the startId, endId, ids and type values they
 * pass to encodeAny.
 */
package app.paint.codec;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.protobuf.Any;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;

import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.hsj.paint.model.BrushModel.Brush;
import net.evretro.hsj.paint.model.BrushModel.BrushMsg;
import net.evretro.hsj.paint.model.DrawModel.UserInfo;
import net.evretro.hsj.paint.model.LayerAction.MPSendMsg;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

import app.text.TextCodec;
import app.util3.ByteUtils;
import app.util3.JsonUtils;

/**
 * 绘画消息的编码
 */
public class BrushMessageCodec {

    /**
     * 按 10240 字节分片，每片首字节为分片标记
     */
    public static ArrayList<WebSocketDataEntity> splitPayload(byte[] payload,
                                                              int startId,
                                                              int endId,
                                                              ArrayList<Integer> penIds,
                                                              int type) {
        // Maximum number of payload bytes per slice; each output buffer is one byte longer so it
        // can hold the marker.
        int limit = 10240;
        int capacity = 0;
        ArrayList<WebSocketDataEntity> entities = new ArrayList<>();
        // capacity becomes the exclusive end of the current slice and the next start index. For a
        // 25000-byte payload the slices are 0 to 10240, 10240 to 20480 and 20480 to 25000. An
        // empty payload produces an empty list.
        for (int i = 0, length = payload.length; i < length; i = capacity) {
            capacity = i + limit;
            if (capacity > length) {
                capacity = length;
            }
            WebSocketDataEntity bean = new WebSocketDataEntity();
            bean.action = TextCodec.decryptText("");
            bean.msgType = TextCodec.decryptText("");
            // status is set to 0 for every slice.
            bean.status = 0;
            bean.direction = TextCodec.decryptText("");
            WebSocketDataEntity.SendPaintData data = new WebSocketDataEntity.SendPaintData();
            // One extra byte at index 0 holds the slice marker, and the payload bytes follow from
            // index 1.
            byte[] bytes = new byte[capacity - i + 1];
            //只有一片时标记为4
            if (length > limit) {
                if (i == 0) {
                    //1,头片标记为1
                    bytes[0] = 1;
                    // Only the last slice, or the single slice, carries the real startId, endId
                    // and penIds; the head and middle slices send zeros and null.
                    data.startId = 0;
                    data.endId = 0;
                    data.penIds = null;
                } else if (capacity == length) {
                    //2,尾片标记为2
                    bytes[0] = 2;
                    data.startId = startId;
                    data.endId = endId;
                    data.penIds = penIds;
                } else {
                    //3,中间片标记为3
                    bytes[0] = 3;
                    data.startId = 0;
                    data.endId = 0;
                    data.penIds = null;
                }
            } else {
                bytes[0] = 4;
                data.startId = startId;
                data.endId = endId;
                data.penIds = penIds;
            }
            // Copies exactly the slice length, capacity minus i, into the buffer after the marker
            // byte.
            System.arraycopy(payload, i, bytes, 1, bytes.length - 1);
            data.data = Base64.encodeToString(bytes, Base64.NO_WRAP);
            data.type = type;
            bean.data = data;
            entities.add(bean);
        }
        return entities;
    }

    /**
     * Output layout is a 4-byte little-endian length of the uncompressed JSON bytes, followed by
     * the LZ4 block. decodeEntity depends on this layout.
     */
    public static byte[] compressEntity(WebSocketDataEntity entity) {
        String json = JsonUtils.toJsonString(entity);
        LZ4Factory factory = LZ4Factory.fastestInstance();
        LZ4Compressor compressor = factory.fastCompressor();
        byte[] jsonBytes = json.getBytes();
        int lastPos = jsonBytes.length;
        // Sizes the scratch buffer to the worst case so compress can always fit its output. Only
        // the first compressedLen bytes are then copied out.
        int maxLen = compressor.maxCompressedLength(lastPos);
        byte[] compressBytes = new byte[maxLen];
        int compressedLen = compressor.compress(jsonBytes, 0, lastPos, compressBytes, 0, compressBytes.length);
        byte[] out = new byte[compressedLen + 4];
        //len
        System.arraycopy(ByteUtils.toBytesLittleEndian(lastPos), 0, out, 0, 4);
        //content
        System.arraycopy(compressBytes, 0, out, 4, compressedLen);
        return out;
    }

    /**
     * 笔刷编码
     */
    public static ArrayList<byte[]> encodeBrush(@NonNull Brush brush, int pad) {
        // pad serves as the certificate, as both startId and endId, and as the only pen id; type 1
        // marks a brush message.
        BrushMsg msg = BrushMsg.newBuilder().setBrush(brush).setCertificate(pad).build();
        Any any = Any.pack(msg);
        ArrayList<Integer> idList = new ArrayList<>();
        idList.add(pad);
        return encodeAny(any, pad, pad, idList, 1);
    }

    /**
     * Serializes the Any into an exact-size array, then splits and compresses it, returning one
     * byte array per slice. Any exception is printed and the method returns null, so callers must
     * handle a null list.
     */
    public static ArrayList<byte[]> encodeAny(@NonNull Any any,
                                              int startId, int endId, ArrayList<Integer> ids, int type) {
        try {
            byte[] payload = new byte[any.getSerializedSize()];
            CodedOutputStream outputStream = CodedOutputStream.newInstance(payload);
            any.writeTo(outputStream);
            ArrayList<byte[]> entities = new ArrayList<>();
            for (WebSocketDataEntity data : splitPayload(payload, startId, endId, ids, type)) {
                entities.add(compressEntity(data));
            }
            return entities;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用户编码
     */
    public static ArrayList<byte[]> encodeUserInfo(int key, int userId, String userName, int pad) {
        // A null nickname is replaced by a single space before building the message.
        userName = null != userName ? userName : " ";
        UserInfo userInfo = UserInfo.newBuilder().setKey(key).setUserId(userId).setNick(userName).build();
        Any any = Any.pack(userInfo);
        // User info is sent with type 2 and a null id list.
        return encodeAny(any, pad, pad, null, 2);
    }

    /**
     * 绘画编码
     */
    public static ArrayList<byte[]> encodeActions(@NonNull ArrayList<BrushEntry> entries,
                                                  @NonNull ArrayList<ActionFragment> actions) {
        MPSendMsg.Builder builder = MPSendMsg.newBuilder();
        // -1 marks the case where no fragment has been seen. If actions is empty, both values stay
        // -1 and the method returns null without encoding.
        int startPad = -1;
        int endPad = -1;
        for (int i = 0; i < actions.size(); i++) {
            ActionFragment fragment = actions.get(i);
            if (i == 0) {
                // The start number and startPad come from the first fragment's transferNumber, and
                // endPad comes from the last one. With a single fragment, all three are the same.
                builder.setStartNumber(fragment.transferNumber);
            }
            builder.addActions(fragment.getAction());
            if (i == 0) {
                startPad = fragment.transferNumber;
            }
            if (i == actions.size() - 1) {
                endPad = fragment.transferNumber;
            }
        }
        ArrayList<Integer> ids = new ArrayList<>();
        for (BrushEntry entry : entries) {
            BrushMsg brushMsg = BrushMsg.newBuilder().setBrush(entry.brush).setCertificate(entry.certificate).build();
            builder.addBrushMsgs(brushMsg);
            // Each entry's certificate appears both inside its BrushMsg and in the id list that
            // the final slice carries.
            ids.add(entry.certificate);
        }
        if (startPad != -1 && endPad != -1) {
            Any any = Any.pack(builder.build());
            // Action batches are sent with type 0.
            return encodeAny(any, startPad, endPad, ids, 0);
        }
        return null;
    }

    /**
     * 解码
     */
    public static WebSocketDataEntity decodeEntity(byte[] payload) {
        LZ4Factory factory = LZ4Factory.safeInstance();
        LZ4SafeDecompressor decompressor = factory.safeDecompressor();
        byte[] destLen = new byte[4];
        // At least the 4-byte length header must be present. An empty or null input is rejected
        // before anything is read.
        if (payload == null || payload.length < destLen.length) {
            throw new LZ4Exception("Malformed input: missing length header");
        }
        System.arraycopy(payload, 0, destLen, 0, destLen.length);
        int originalLen = ByteUtils.readIntLittleEndian(destLen, 0);
        // LZ4 expands each compressed byte into at most 255 bytes
        long maxOriginalLen = (long) (payload.length - destLen.length) * 255L;
        // For example, a 104-byte payload holds 100 compressed bytes, so any declared length above
        // 25500 or below zero is rejected before the buffer is allocated.
        if (originalLen < 0 || originalLen > maxOriginalLen) {
            throw new LZ4Exception("Malformed input: invalid decompressed length " + originalLen);
        }
        byte[] dest = new byte[originalLen];
        // Decompression starts after the 4-byte header and writes exactly originalLen bytes into
        // dest.
        decompressor.decompress(payload, 4, payload.length - 4, dest, 0);
        // Decodes with the platform default charset, the same one getBytes uses in compressEntity.
        String json = new String(dest);
        return JsonUtils.parseJson(WebSocketDataEntity.class, json);
    }

    /**
     * Returns null when the bytes fail to parse, after printing the IOException.
     */
    public static Any parseAny(byte[] payload) {
        CodedInputStream inputStream = CodedInputStream.newInstance(payload);
        Any any = null;
        try {
            any = Any.parseFrom(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return any;
    }

    /**
     * Pairs a brush with the certificate that encodeActions writes into its BrushMsg and adds to
     * the id list.
     */
    public static class BrushEntry {

        public Brush brush;
        public int certificate;

        public BrushEntry(Brush brush, int certificate) {
            this.brush = brush;
            this.certificate = certificate;
        }
    }
}
