/*
 * Writes one block through PaintDataStore's data output into memory. It then reads the block back
 * through a stream that returns at most 100 bytes per read call, to check that readBlock keeps
 * reading until the whole block has arrived.
 */
package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;

public class PaintDataStoreTest {

    @Test
    public void aBlockHandedOverInSmallPiecesReadsBackWhole() {
        byte[] raw = new byte[4096];
        for (int i = 0; i < raw.length; i++) {
            // The bytes vary along the array, so any byte that is skipped or read out of order
            // changes the result.
            raw[i] = (byte) (i * 31 + i / 7);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PaintDataStore store = new PaintDataStore();
        store.dataOutput = new DataOutputStream(bytes);
        store.writeBlock(raw, 1, 2, 3, 4);

        // A stream that hands over at most 100 bytes per read, as pipes and content streams may.
        store.dataInput = new DataInputStream(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 100));
            }
        });
        PaintDataStore.Block block = store.readBlock();
        assertNotNull(block);
        // Only the first 4096 bytes are compared, since the block's data array may be longer than
        // what was written.
        assertArrayEquals(raw, Arrays.copyOf(block.data, raw.length));
    }
}
