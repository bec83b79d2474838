/*
 * Encodes brushes and painted actions with BrushMessageCodec, then undoes each step by hand to
 * show they can be rebuilt. decodeEntity gives a chunk whose data map carries a type, ids and a
 * Base64 payload. The payload's first byte is a marker, and the rest parses as a protobuf Any. A
 * single brush fits in one chunk. A batch of long lines is split into several chunks, and their
 * bytes, joined without the markers, form one MPSendMsg.
 */
package app.paint.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.google.protobuf.Any;
import com.google.protobuf.BoolValue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Brushes and actions sent to a painting room: encoded by the codec, decoded the way the room hands them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrushMessageCodecTest {

    private static BrushModel.Brush brush(String id) {
        // Every field gets a non-default value, including the boxed rgbToAlpha. The equality check
        // after the round trip would therefore catch any field the codec drops.
        return BrushModel.Brush.newBuilder().setId(id).setName("pen").setWidth(12.5f).setColor(0xFF336699)
                .setBlendType(BrushModel.BruBlendMode.MULTIPLY).setRgbToAlpha(BoolValue.newBuilder().setValue(true))
                .build();
    }

    /** The chunk's data map and its payload, the marker byte first. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> chunk(byte[] sent) {
        return (Map<String, Object>) BrushMessageCodec.decodeEntity(sent).getData();
    }

    private static byte[] payload(Map<String, Object> data) {
        // The data entry is cast to String and read as Base64 with no line breaks; a value of any
        // other type fails the cast.
        return Base64.decode((String) data.get("data"), Base64.NO_WRAP);
    }

    @Test
    public void brushSentToRoomComesBackWhole() throws Exception {
        ArrayList<byte[]> sent = BrushMessageCodec.encodeBrush(brush("b1"), 7);

        // A single brush fits in one chunk of type 1. Both startId and penIds carry the
        // certificate 7 that was passed to encodeBrush.
        assertEquals(1, sent.size());
        Map<String, Object> data = chunk(sent.get(0));
        assertEquals(1, data.get("type"));
        assertEquals(7, data.get("startId"));
        assertEquals(Arrays.asList(7), data.get("penIds"));
        byte[] bytes = payload(data);
        // The brush chunk's payload starts with marker 4, and the protobuf bytes begin at index 1.
        assertEquals(4, bytes[0]);
        Any any = BrushMessageCodec.parseAny(Arrays.copyOfRange(bytes, 1, bytes.length));
        BrushModel.BrushMsg msg = any.unpack(BrushModel.BrushMsg.class);
        assertEquals(7, msg.getCertificate());
        assertEquals(brush("b1"), msg.getBrush());
        assertEquals(BrushModel.BruBlendMode.MULTIPLY, msg.getBrush().getBlendType());
    }

    @Test
    public void largeActionsGoInMarkedChunksThatJoinBack() throws Exception {
        DrawModel.DrawLine.Builder line = DrawModel.DrawLine.newBuilder().setPenId("b1").setLayerId("l1")
                .setLineType(DrawModel.DrawLine.LineType.NORMAL);
        // Three lines of 2000 points each make the message large enough to be split. The test only
        // requires more than two chunks.
        for (int i = 0; i < 2000; i++) {
            line.addPoints(DrawModel.DrawPoint.newBuilder().setX(i).setY(i * 0.5f).setPressure(0.8f));
        }
        ArrayList<ActionFragment> actions = new ArrayList<>();
        for (int n = 10; n < 13; n++) {
            LayerAction.PaintMsg msg = LayerAction.PaintMsg.newBuilder().setUserId(5).setKey(1)
                    .setMsg(Any.pack(line.build())).build();
            ActionFragment fragment = new ActionFragment(null, n, Any.pack(msg));
            // The transferNumbers 10, 11 and 12 become startId 10 and endId 12 of the last chunk.
            fragment.transferNumber = n;
            actions.add(fragment);
        }
        ArrayList<BrushMessageCodec.BrushEntry> entries = new ArrayList<>();
        entries.add(new BrushMessageCodec.BrushEntry(brush("b1"), 3));

        ArrayList<byte[]> sent = BrushMessageCodec.encodeActions(entries, actions);

        assertTrue(sent.size() > 2);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < sent.size(); i++) {
            Map<String, Object> data = chunk(sent.get(i));
            byte[] bytes = payload(data);
            boolean last = i == sent.size() - 1;
            // Markers are 1 for the first chunk, 2 for the last and 3 for each chunk between. With
            // more than two chunks, all three kinds appear.
            assertEquals(i == 0 ? 1 : last ? 2 : 3, bytes[0]);
            // only the last chunk names the range of actions and the brushes
            assertEquals(last ? 10 : 0, data.get("startId"));
            assertEquals(last ? 12 : 0, data.get("endId"));
            assertEquals(last ? Arrays.asList(3) : null, data.get("penIds"));
            assertEquals(0, data.get("type"));
            // Offset 1 and length minus 1 skip each marker byte, so the joined array is the bare
            // Any.
            joined.write(bytes, 1, bytes.length - 1);
        }
        LayerAction.MPSendMsg msg = BrushMessageCodec.parseAny(joined.toByteArray()).unpack(LayerAction.MPSendMsg.class);
        assertEquals(10, msg.getStartNumber());
        assertEquals(3, msg.getActionsCount());
        List<Any> received = msg.getActionsList();
        // The third action is unpacked twice, first as PaintMsg and then as DrawLine, and must
        // equal the line built above point for point.
        DrawModel.DrawLine back = received.get(2).unpack(LayerAction.PaintMsg.class).getMsg().unpack(DrawModel.DrawLine.class);
        assertEquals(line.build(), back);
        assertEquals(3, msg.getBrushMsgs(0).getCertificate());
        assertEquals("b1", msg.getBrushMsgs(0).getBrush().getId());
    }
}
