/*
 * Serializes the painting's layers into one length-prefixed block at a fixed file offset: a layer
 * count, one record per layer, then each layer's channel planes, then a zero int. write first
 * builds every record in memory as a list of byte arrays, with a 24-byte placeholder for channel
 * info. It then seeks past the space those records will need and streams the pixel data, and
 * finally seeks back to write the two lengths and the finished records. The header-only
 * constructor and skipBlock serve reading, where the block is skipped by its length.
 */
package app.image;

import android.graphics.Rect;
import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.codec.RleCodec;
import app.layer.Layer;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.paint.PaintLayer;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.DrawInfo;

public class LayerWriter {
    public DrawInfo drawInfo;
    public LayerManager layerManager;
    public RandomAccessFile file;
    public FileHeader header;
    public int height;
    /**
     * -1 writes every layer group; any other value limits output to the group with that id.
     */
    public int layerFilter;
    public PaintLayer paintContext;
    /**
     * Absolute file position of the block's first length field; the caller derives it from the
     * bytes written before.
     */
    public long startOffset;
    public String title;
    public int width;

    public LayerWriter(FileHeader header, DrawInfo drawInfo) {
        this.title = "";
        this.layerFilter = -1;
        this.header = header;
        this.drawInfo = drawInfo;
    }

    /**
     * i and i2 become the layer size used for the centered rectangle and the color plane buffer.
     */
    public LayerWriter(int layerFilter, DrawInfo drawInfo, LayerManager layerManager, int i, int i2, RandomAccessFile file, long startOffset, PaintLayer paintContext) {
        this.title = "";
        this.layerFilter = -1;
        this.layerFilter = layerFilter;
        this.drawInfo = drawInfo;
        this.layerManager = layerManager;
        this.width = i;
        this.height = i2;
        this.file = file;
        this.startOffset = startOffset;
        this.paintContext = paintContext;
    }

    public boolean skipBlock(RandomAccessFile file) throws IOException {
        // getFilePointer is evaluated before readInt, so with the pointer at 100 and a stored
        // length of 20 the seek goes to 100 + 20 + 4 = 124, just past the length field and its
        // payload.
        file.seek(file.getFilePointer() + ((long) file.readInt()) + 4);
        return isValid();
    }

    public boolean isValid() {
        return true;
    }

    // 数据写入字段中的文件，而非参数
    public long write(RandomAccessFile file) throws IOException {
        // Nothing is written when drawInfo or layerManager is missing, as with the header-only
        // constructor.
        if (this.drawInfo == null || this.layerManager == null) {
            return 0;
        }
        int canvasW = this.layerManager.getCanvasWidth();
        int canvasH = this.layerManager.getCanvasHeight();
        int layerW = this.width;
        int layerH = this.height;
        // Centers the layer area on the canvas: a 1200-wide canvas with a 1000-wide layer gives
        // offsetX 100 and a rect from 100 to 1100.
        int offsetX = (canvasW - layerW) / 2;
        int offsetY = (canvasH - layerH) / 2;
        Rect rect = new Rect(offsetX, offsetY, offsetX + layerW, offsetY + layerH);
        List<byte[]> sectionData = new ArrayList();
        List<byte[]> chunkData = new ArrayList();
        List<Layer> layerList = new ArrayList();
        // The background, when shown, is added first, so it becomes the first record and is
        // counted in the layer total.
        if (!this.drawInfo.getDrawDataBuilder().getBgIsHide()) {
            layerList.add(Layer.create(rect, this.drawInfo.getDrawDataBuilder().getBgColor()));
        }
        // One buffer of 4 bytes per pixel over the rect, shared by every Layer created below.
        ByteBuffer bgBuffer = ByteBuffer.allocate((rect.width() * rect.height()) * 4);

        // --- 遍历所有图层 ---
        for (int groupIndex = 0; groupIndex < this.layerManager.getLayerMap().size(); ++groupIndex) {
            int groupId = this.layerManager.getLayerMap().keyAt(groupIndex);
            ArrayList<layer.PaintLayer> groupLayers = (ArrayList) this.layerManager.getLayerMap().valueAt(groupIndex);
            int filter = this.layerFilter;
            if (filter != -1 && filter != groupId) continue;

            for (int k = 0; k < groupLayers.size(); ++k) {
                layer.PaintLayer canvasLayer = groupLayers.get(k);
                Layer layer = new Layer(canvasLayer, rect, bgBuffer);
                String name = canvasLayer.getBuilder().getName();
                // Unnamed layers get a resource string followed by the layer number.
                if (TextUtils.isEmpty(name)) {
                    name = ResourceHelper.getString(2131822188) + canvasLayer.getBuilder().getLayerNo();
                }
                layer.setName(name);
                layerList.add(layer);
            }
        }
        // --- 开始构建图层信息段 ---
        List<Integer> pixelBlockIndices = new ArrayList();
        ByteBuffer buf = ByteBuffer.allocate(2); // 用于存储图层数量
        // The count is cast to a short and written as two big-endian bytes.
        buf.putShort((short) layerList.size());
        sectionData.add(buf.array());

        // --- 构建每个图层的头部信息块 ---
        for (Layer layer : layerList) {
            // Four ints in the order offsetX, offsetY, height, width.
            ByteBuffer layerInfoBuf = ByteBuffer.allocate(12 + 4);
            layerInfoBuf.putInt(layer.getOffsetX());
            layerInfoBuf.putInt(layer.getOffsetY());
            layerInfoBuf.putInt(layer.getHeight());
            layerInfoBuf.putInt(layer.getWidth());
            sectionData.add(layerInfoBuf.array());

            // The placeholder added after this is sized for four channel entries of a 2-byte id
            // and a 4-byte length, and it is replaced with real values once the pixel data is
            // written.
            ByteBuffer channelCountBuf = ByteBuffer.allocate(2);
            channelCountBuf.putShort((short) 4); // 通道数
            sectionData.add(channelCountBuf.array());

            // 记录通道信息占位块的位置
            pixelBlockIndices.add(sectionData.size());

            // 占位24字节
            sectionData.add(new byte[24]);

            ByteBuffer sigBuf = ByteBuffer.allocate(4);
            sigBuf.put(TextCodec.decryptText("").getBytes());
            sectionData.add(sigBuf.array());

            // 混合模式
            ByteBuffer blendModeBuf = ByteBuffer.allocate(4);
            // Each blend mode maps to a 4-byte key, and modes not listed fall to the default key.
            switch (layer.getBlendMode()) {
                case NORMAL:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case MULTIPLY:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case SCREEN:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case LINEAR_DODGE:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case DARK:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case COLOR_BURN:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case COLOR_DODGE:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case OVERLAY:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case SOFT_LIGHT:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case DIVIDE:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case COLOR:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case LUMINOSITY:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                case SATURATION:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
                default:
                    blendModeBuf.put(TextCodec.decryptText("").getBytes());
                    break;
            }

            sectionData.add(blendModeBuf.array());

            // 不透明度
            byte[] opacityBytes = new byte[]{(byte) layer.getOpacity()};
            // Opacity is truncated to its low byte.
            sectionData.add(opacityBytes);

            // 剪切组标志
            byte[] clipMaskBytes = new byte[]{(byte) (layer.isClipMask() ? 1 : 0)};
            sectionData.add(clipMaskBytes);

            // 位域
            int flags = 0;
            // Flag bits: 0x01 mask enabled, 0x02 set when the layer is not visible, 0x04 merged,
            // 0x08 selected, 0x10 locked.
            if (layer.isMaskEnabled()) {
                flags |= 0x01;
            }
            if (!layer.isVisible()) {
                flags |= 0x02;
            }
            if (layer.isMerged()) {
                flags |= 0x04;
            }
            if (layer.isSelected()) {
                flags |= 0x08;
            }
            if (layer.isLocked()) {
                flags |= 0x10;
            }

            byte[] bitFlagBytes = new byte[]{(byte) flags};
            sectionData.add(bitFlagBytes);
            sectionData.add(new byte[]{0}); // 填充字节

            // 构建剩余块（带长度）
            ByteBuffer restBuf = ByteBuffer.allocate(4); // 先占位长度字段
            // Four zero bytes written straight after the extra-data length.
            byte[] maskDataBytes = new byte[4];

            // 构建44字节的块
            ByteBuffer transparentBuf = ByteBuffer.allocate(44);
            // 44 bytes in all: a length of 40 followed by ten ints of 65535.
            transparentBuf.putInt(40); // 块长度
            // 填充10个65535
            for (int i = 0; i < 10; i++) {
                transparentBuf.putInt(65535);
            }
            byte[] transparentBlock = transparentBuf.array();

            // 构建图层名称块
            String layerName = layer.getName();
            byte[] nameBytes;
            try {
                // Falls back to the platform default charset if the named one is unsupported.
                nameBytes = layerName.getBytes(TextCodec.decryptText(""));
            } catch (UnsupportedEncodingException e) {
                nameBytes = layerName.getBytes();
            }

            // The & -4 rounds down to a multiple of 4, and the block holds the leading byte, the
            // name and zero fill: a 5-byte name gives 9 → 8 bytes with leading byte 7, a 3-byte
            // name gives 7 → 4 with leading byte 3, and an empty name gives 4 with leading byte 3.
            int padLen = 3 + (nameBytes.length & 255) + 1;
            int additionalBytes = padLen & -4; // 四字节对齐
            ByteBuffer namePadBuf = ByteBuffer.allocate(additionalBytes);
            namePadBuf.put((byte) (additionalBytes - 1)); // 存储对齐后长度减1
            namePadBuf.put(nameBytes);
            byte[] nameBlock = namePadBuf.array();

            // Unicode名称块
            char[] unicodeChars = layer.getName().toCharArray();
            // The first 12 bytes hold the two tags and the length int, then a 4-byte count and two
            // bytes per UTF-16 unit; the name "Ab" gives 20 bytes with length 8 and count 2.
            int unicodeSize = 12 + 4 + (unicodeChars.length * 2);
            ByteBuffer unicodeBuf = ByteBuffer.allocate(unicodeSize);

            // 标记
            unicodeBuf.put(TextCodec.decryptText("").getBytes());
            unicodeBuf.put(TextCodec.decryptText("").getBytes());

            // 总长度
            unicodeBuf.putInt(4 + unicodeChars.length * 2);

            // 字符数量
            unicodeBuf.putInt(unicodeChars.length);

            // Unicode内容(每个2字节)
            for (char ch : unicodeChars) {
                unicodeBuf.putShort((short) ch);
            }
            byte[] unicodeBlock = unicodeBuf.array();

            // 计算总长度并更新长度字段
            int totalRestLength = transparentBlock.length + 4 + nameBlock.length + unicodeBlock.length;
            // Covers the 4 mask bytes and the three blocks after them; an ASCII name "Ab" gives 44
            // + 4 + 4 + 20 = 72.
            restBuf.putInt(totalRestLength);

            // 添加到数据列表
            sectionData.add(restBuf.array());
            sectionData.add(maskDataBytes);
            sectionData.add(transparentBlock);
            sectionData.add(nameBlock);
            sectionData.add(unicodeBlock);
        }

        int layerSectionSize = 0;
        for (byte[] data : sectionData) {
            layerSectionSize += data.length;
        }

        // 跳转到像素数据位置
        this.file.seek((this.startOffset + 4L + 4L) + ((long) layerSectionSize));
        // One plane of layer width × height bytes, reused for every channel of every layer.
        byte[] colorPlane = new byte[(layerW * layerH)];
        int dataIndex = 0;

        // 遍历每个图层
        for (Layer layer : layerList) {
            ByteBuffer compressionBuf = ByteBuffer.allocate(2);
            compressionBuf.putShort((short) 1);

            // 获取当前图层像素数据
            byte[] pixelData = layer.readPixels(this.paintContext);
            // 24 bytes: four entries of a 2-byte id and a 4-byte length, filled by writeChannel.
            ByteBuffer channelInfoBuf = ByteBuffer.allocate(2 * 4 * 3);
            for (int channel = 0; channel < 4; channel++) {
                int planeIndex = 0;
                // Takes every fourth byte starting at the channel index, so channel 0 gets bytes
                // 0, 4, 8 and so on of the interleaved pixels.
                for (int i = channel; i < pixelData.length; i += 4) {
                    colorPlane[planeIndex] = pixelData[i];
                    planeIndex++;
                }

                // 写入通道数据
                int compression = 1;
                writeChannel(compression, channel, channelInfoBuf, compressionBuf, chunkData, layer, colorPlane);

                // From here on layerSectionSize counts pixel bytes as well as records; clearing
                // lets the next channel reuse the list.
                for (byte[] chunk : chunkData) {
                    this.file.write(chunk);
                    layerSectionSize += chunk.length;
                }
                chunkData.clear();
            }

            // 保存通道信息并替换sectionData中的占位块
            layer.setPixels(channelInfoBuf);
            // dataIndex follows layerList order, the same order in which the placeholder positions
            // were recorded.
            sectionData.set((pixelBlockIndices.get(dataIndex)).intValue(), layer.getPixels().array());
            dataIndex++;
        }

        // 跳转到起始偏移并写入总长度
        this.file.seek(this.startOffset);
        // The outer length is the inner length plus 8, for the inner length int and the trailing
        // zero int.
        this.file.writeInt((int) (((long) layerSectionSize) + 4L + 4L));
        this.file.writeInt(layerSectionSize);

        // 写入所有sectionData
        for (byte[] data : sectionData) {
            // Overwrites the record area with the records, which now hold the real channel info.
            this.file.write(data);
        }

        // 在末尾写入0
        this.file.seek((this.startOffset + 4L) + ((long) layerSectionSize) + 4L);
        this.file.writeInt(0);

        sectionData.clear();
        // Adds the two length ints and the trailing zero, giving the block's full size in the
        // file.
        layerSectionSize += 4 + 4 + 4;
        return (long) layerSectionSize;
    }

    // compression为1时逐行压缩，否则写入原始数据
    public final void writeChannel(int compression, int chan, ByteBuffer infoBuf, ByteBuffer compressionBuf, List<byte[]> chunks, Layer layer, byte[] channelData) {
        // Channel ids 0–2 are written as they are and channel 3 as -1; the length counts 2 for the
        // compression marker, 2 per row for the row-size table, and the compressed rows, so two
        // rows compressing to 5 and 7 bytes give 2 + 4 + 12 = 18.
        if (compression == 1) {
            infoBuf.putShort((short) (chan == 3 ? -1 : chan));
            int infoLen = (layer.getVisibleHeight() * 2) + 2;
            chunks.add(compressionBuf.array());
            // The row-size table is inserted at this index after the loop, so it lands between the
            // marker and the row data even though its values are known only once every row is
            // compressed.
            int scanLineHeadIndex = chunks.size();
            ByteBuffer scanLineBuf = ByteBuffer.allocate(layer.getVisibleHeight() * 2);
            // Rows go from last to first, and each table entry is added in the same order as its
            // row data.
            for (int h = layer.getVisibleHeight() - 1; h >= 0; h--) {
                byte[] rowData = RleCodec.compress(Arrays.copyOfRange(channelData, layer.getVisibleWidth() * h, (h + 1) * layer.getVisibleWidth()));
                infoLen += rowData.length;
                scanLineBuf.putShort((short) rowData.length);
                chunks.add(rowData);
            }
            infoBuf.putInt(infoLen);
            chunks.add(scanLineHeadIndex, scanLineBuf.array());
            return;
        }
        // Here the length is the plane size plus 2 for the marker, and the raw plane follows the
        // marker; write always passes compression 1, so it never takes this path.
        infoBuf.putShort((short) (chan == 3 ? -1 : chan));
        infoBuf.putInt((layer.getVisibleWidth() * layer.getVisibleHeight()) + 2);
        layer.setPixels(infoBuf);
        chunks.add(compressionBuf.array());
        chunks.add(channelData);
    }
}
