/*
 * Keeps the frames of an animation for one layer id inside a DrawModel.GifAllFrameData builder,
 * which also holds the frame rate and the selected frame id. addFrame inserts a new frame after a
 * reference frame. The new frame's layer visibility is passed in, copied from the reference frame,
 * or sampled from the live layers of layerManager. removeFrame moves the selection to the frame
 * that stood before the removed one, or to the new first frame. Frames are found by scanning the
 * builder list for a matching id, and getDuration divides the frame count by the frame rate.
 */
package net.evretro.hsj.paint;

import java.util.List;
import java.util.Map;

import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.DrawModel;

import layer.PaintLayer;

public class GifFrameManager {
    /**
     * Passed to layerManager.getLayers when a new frame takes its visibility from the live layers.
     */
    public int layerId;
    public boolean playing = false;//是否在播放

    public DrawModel.GifAllFrameData.Builder frameDataBuilder;
    public int frameIndex;//播放帧的索引
    public LayerManager layerManager;

    public FrameListener frameListener;

    public GifFrameManager(LayerManager layerManager, int layerId) {
        this.layerManager = layerManager;
        this.layerId = layerId;
        // A new manager starts with frame rate 10 and no frames; getDuration divides by this rate.
        this.frameDataBuilder = DrawModel.GifAllFrameData.newBuilder()
                .setFrameRate(10);
    }

    public FrameListener getFrameListener() {
        return frameListener;
    }
    public int getFrameRate() {
        return frameDataBuilder.getFrameRate();
    }
    public void setFrameRate(int framerate) {
        this.frameDataBuilder.setFrameRate(framerate);
    }

    public int getSelectedFrameId() {
        return frameDataBuilder.getSelFrameId();
    }


    public void setFrameIndex(int index) {
        this.frameIndex = index;
    }

    /**
     * 添加帧
     * @param refFrame 目标索引帧（最终帧会add到它的后面）
     * @param newFrameId 新帧id,-1表示自动生成，否则看代码
     * @param visLayers 新帧图层，为空时复制refFrame的对应帧
     * @param bgVisible 新帧是否显示背景色
     * @return 执行结果
     */
    public AddResult addFrame(int refFrame, int newFrameId, Map<String, DrawModel.VisLayerInfo> visLayers, boolean bgVisible) {
        AddResult result = new AddResult();
        int selectedFrame = frameDataBuilder.getSelFrameId();
        // 添加帧到目标帧索引(不传就是选中帧)后面
        if (refFrame == -1) refFrame = selectedFrame;
        // The reported selected id is the reference frame, not a new selection; addFrame never
        // changes the builder's selected id.
        result.selectedFrameId = refFrame;

        List<DrawModel.GifFrameData.Builder> frameList = getFrameBuilders();
        // The insert position is one past the matching frame, or 0 (the front) when no frame has
        // that id; with ids [3, 5, 7] and refFrame 5 the new frame goes to index 2. The loop does
        // not stop early, so if ids repeat the last match wins.
        int newIndex = 0;
        for (int i = 0; i < frameList.size(); i++) {
            DrawModel.GifFrameData.Builder frame = frameList.get(i);
            if (frame.getId() == refFrame) newIndex = i + 1;
        }
        // 指定新帧id
        if (newFrameId == -1) {
            // 生成一个从小到大的帧id
            newFrameId = 1;
            // The generated id is one more than the largest id present and at least 1: ids [3, 7,
            // 5] give 8, and an empty list gives 1. An id passed in by the caller is used as is,
            // with no check against existing ids.
            for (DrawModel.GifFrameData.Builder frame : frameList) {
                if (frame.getId() >= newFrameId) newFrameId = frame.getId() + 1;
            }
        }

        result.newFrameId = newFrameId;
        DrawModel.GifFrameData.Builder newFrame = DrawModel.GifFrameData.newBuilder();
        newFrame.setId(newFrameId);
        newFrame.setBgVisible(bgVisible);
        result.newFrame = newFrame;

        if (visLayers == null) {
            // Ids of 0 or below, such as the 0 set by reset or by removing the last frame, mean
            // there is no frame to copy, so the current layer state is sampled instead.
            if (refFrame <= 0) {// 使用当前layer的图层显示可见性
                for (PaintLayer layer : layerManager.getLayers(layerId)) {
                    // Only layers that are visible or not fully opaque are recorded; a hidden
                    // layer at opacity 1 is left out of the map.
                    if (layer.isVisible() || layer.getOpacity() != 1) {
                        newFrame.putAllVisLayersInfo(layer.getId(),
                                DrawModel.VisLayerInfo.newBuilder().setOpacity(layer.getOpacity()).setVisible(layer.isVisible()).build());
                    }
                }
            } else {// 复制目标帧
                // If refFrame is positive but no frame has that id, the new frame gets no layer
                // info at all.
                for (DrawModel.GifFrameData frame : frameDataBuilder.getDatasList()) {
                    if (frame.getId() == refFrame) {
                        newFrame.putAllAllVisLayersInfo(frame.getAllVisLayersInfoMap());
                    }
                }
            }
        } else {
            newFrame.putAllAllVisLayersInfo(visLayers);
        }

        // Insertion at newIndex shifts every later frame back by one.
        frameDataBuilder.addDatas(newIndex, newFrame);
        return result;
    }

    public boolean isDurationReached() {
        // At frame rate 10, ten frames give exactly 1.0 and count as reached. With a rate of 0,
        // getDuration returns Infinity when frames exist and NaN, which compares false, when there
        // are none.
        return getDuration() >= 1;
    }

    public float getDuration() {
        return frameDataBuilder.getDatasBuilderList().size() * 1f / frameDataBuilder.getFrameRate();
    }

    public static class AddResult {
        public int selectedFrameId;
        public int newFrameId;
        public DrawModel.GifFrameData.Builder newFrame;
    }

    public void reset() {
        // Generated ids start at 1, so selected id 0 never matches one, and getSelectedFrame
        // returns null until a frame is selected again. The frame rate is kept.
        frameDataBuilder.setSelFrameId(0);
        frameDataBuilder.clearDatas();
        playing = false;
        if(frameListener != null) {
            frameListener.onAnimationReset();
        }
    }

    public List<DrawModel.GifFrameData.Builder> getFrameBuilders() {
        // Lookups by id in this class scan this list, and setSelectedFrameBgVisible and
        // setFrameVisLayers change frames through the builders it holds.
        return frameDataBuilder.getDatasBuilderList();
    }

    /**
     * 移除到帧, 并返回指定结果
     *
     * @param refFrameId 目标帧id
     * @return 执行结果, 包括移除的帧和选中的帧
     */
    public RemovedFrame removeFrame(int refFrameId) {
        // 移除帧到目标帧索引 返回选中的帧
        List<DrawModel.GifFrameData.Builder> frameList = getFrameBuilders();
        // i is declared outside the loop because the index of the removed frame decides the next
        // selection.
        int i = 0;
        RemovedFrame result = null;
        for (; i < frameList.size(); i++) {
            DrawModel.GifFrameData.Builder frame = frameList.get(i);
            if (frame.getId() == refFrameId) {
                result = new RemovedFrame();
                // The builder is fetched before removeDatas, so the caller still gets the removed
                // frame.
                result.removedFrame = frameDataBuilder.getDatasBuilder(i);
                frameDataBuilder.removeDatas(i);
                break;
            }
        }
        // 未找到目标帧
        if (result == null) {
            // Setting i to -1 skips both branches below, so an unknown id returns null and leaves
            // the selection unchanged.
            i = -1;
        }

        // Removing the first frame selects the frame now at index 0. If no frames remain, the
        // selection becomes 0, and result.frameId is 0 with no neighbor.
        if (i == 0) {
            result.frameId = 0;
            if (frameList.size() > 0) {
                result.neighborFrame = frameList.get(0);
                frameDataBuilder.setSelFrameId(frameList.get(0).getId());
                result.frameId = frameDataBuilder.getSelFrameId();
            } else {
                frameDataBuilder.setSelFrameId(0);
            }
        } else if (i > 0) {
            // The frame just before the removed one is selected: removing id 5 from [3, 5, 7]
            // selects 3.
            result.neighborFrame = frameList.get(i - 1);
            frameDataBuilder.setSelFrameId(frameList.get(i - 1).getId());
            result.frameId = frameDataBuilder.getSelFrameId();
        }
        return result;
    }

    public void setFrameDataBuilder(DrawModel.GifAllFrameData.Builder frameDataBuilder){
        // Replaces the whole frame set; playing, frameIndex and the listener keep their values.
        this.frameDataBuilder = frameDataBuilder;
    }

    public static class RemovedFrame {
        public int frameId;
        public DrawModel.GifFrameData.Builder removedFrame;
        public DrawModel.GifFrameData.Builder neighborFrame;
    }

    public DrawModel.GifFrameData.Builder getSelectedFrame() {
        // Returns null when no stored frame has the selected id, as after reset.
        int selectedFrame = getSelectedFrameId();
        for (DrawModel.GifFrameData.Builder fb : frameDataBuilder.getDatasBuilderList()) {
            if (fb.getId() == selectedFrame) {
                return fb;
            }
        }
        return null;
    }

    public void setSelectedFrameId(int frameId) {
        frameDataBuilder.setSelFrameId(frameId);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public DrawModel.GifAllFrameData.Builder getFrameDataBuilder() {
        return frameDataBuilder;
    }

    public boolean setSelectedFrameBgVisible(boolean visible) {
        for (DrawModel.GifFrameData.Builder frame : getFrameBuilders()) {
            // Returns false, changing nothing, when the selected id matches no frame.
            if (frame.getId() == frameDataBuilder.getSelFrameId()) {
                frame.setBgVisible(visible);
                return true;
            }
        }
        return false;
    }

    public boolean setFrameVisLayers(int frameId, Map<String, DrawModel.VisLayerInfo> visLayers) {
        for (DrawModel.GifFrameData.Builder frame : getFrameBuilders()) {
            if (frame.getId() == frameId) {
                // Clearing first makes the passed map replace the frame's layer info rather than
                // merge into it; false means no frame has frameId.
                frame.clearAllVisLayersInfo()
                        .putAllAllVisLayersInfo(visLayers);
                return true;
            }
        }
        return false;
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }
    /**
     * Of these callbacks only onAnimationReset is invoked in this class, from reset, and only when
     * a listener is set.
     */
    public interface FrameListener {
        void onFrameSelected(DrawModel.GifFrameData.Builder selectedFrame);
        void onAnimationReset();
        void onAddFrame();
        void onCopyFrame();
        void onDeleteFrame();
        void onResetFrames();
        void onFrameRateChanged();
        void onStartPlayback();
        void onPausePlayback();
        void onFrameReordered(int fromIndex, int toIndex);
    }
}
