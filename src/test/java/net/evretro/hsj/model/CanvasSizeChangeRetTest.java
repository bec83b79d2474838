/*
 * Round-trips a ChangeCanvasSize action through the draft format: it is packed in a PaintMsg, that
 * in an Any inside DrawData's actions, serialised to bytes and parsed back. The unpacked message
 * is then handed to CanvasSizeChangeRet.setValue with a scale of 0.5, and each field is checked
 * against its source value halved and cut to an int.
 */
package net.evretro.hsj.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.Any;

import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;

import org.junit.Test;

/** A canvas resize recorded in a draft's actions, read back and replayed at another scale. */
public class CanvasSizeChangeRetTest {

    @Test
    public void recordedResizeReplaysScaledAndTruncated() throws Exception {
        LayerAction.ChangeCanvasSize resize = LayerAction.ChangeCanvasSize.newBuilder()
                .setOldWidth(1001).setOldHeight(800).setNewWidth(1201).setNewHeight(901)
                .setSrcStartX(3).setSrcStartY(5).setImgWidth(1001).setImgHeight(800)
                .setDstStartX(101).setDstStartY(0).setImage(true).build();
        LayerAction.PaintMsg recorded = LayerAction.PaintMsg.newBuilder().setUserId(9).setMsg(Any.pack(resize)).build();
        byte[] draft = DrawModel.DrawData.newBuilder().setCanvasWidth(1001).setCanvasHeight(800)
                .addAllActions(Any.pack(recorded)).build().toByteArray();

        // Each Any is checked with is() before unpack, because unpack throws when the packed type
        // differs.
        Any action = DrawModel.DrawData.parseFrom(draft).getAllActions(0);
        assertTrue(action.is(LayerAction.PaintMsg.class));
        Any msg = action.unpack(LayerAction.PaintMsg.class).getMsg();
        assertTrue(msg.is(LayerAction.ChangeCanvasSize.class));
        CanvasSizeChangeRet ret = new CanvasSizeChangeRet();
        // At scale 0.5: 1001 gives 500.5, cut to 500; 800 gives 400; 1201 gives 600; 901 gives
        // 450; and 101 gives 50.
        ret.setValue(msg.unpack(LayerAction.ChangeCanvasSize.class), 0.5f);

        assertEquals(500, ret.oldWidth);
        assertEquals(400, ret.oldHeight);
        assertEquals(600, ret.width);
        assertEquals(450, ret.height);
        // srcX 1 and srcY 2 come from 1.5 and 2.5, which shows the fraction is dropped rather than
        // rounded to the nearest int.
        assertEquals(1, ret.srcX);
        assertEquals(2, ret.srcY);
        assertEquals(500, ret.srcWidth);
        assertEquals(50, ret.dstX);
        assertTrue(ret.image);
    }
}
