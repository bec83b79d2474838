package net.evretro.hsj.paint.layer;

import android.util.SparseArray;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.brush2.VertexBuffers;
import layer.PaintLayer;

/**
 * The layers of the canvas, grouped by the key of the painter who owns them (one group in a solo
 * canvas, one per player in a room). Each group lists its layers top first, as the layer panel shows
 * them; each painter key has a current layer that strokes and actions go to.
 */
public class LayerManager {
    /** How a layer's pixels are composed: with its opacity and blend mode, or also keeping the alpha of what is below. */
    public enum RenderType {
        Normal,
        WithProperty,
        WithPropertyLockAlpha
    }

    /** What the merge program merges: two layers, or the stroke being drawn into its layer. */
    public enum MergeType {
        MergeLayer,
        MergeLineAndLayer
    }

    /** The matrices and quads for drawing at canvas size and at view size. */
    public static class RenderInfo {
        public int canvasWidth, canvasHeight, viewWidth, viewHeight;
        public float[] canvasMatrix, viewMatrix;
        public FloatBuffer canvasPositions, viewPositions;
    }

    private final SparseArray<ArrayList<PaintLayer>> layerMap = new SparseArray<>();
    private final SparseArray<PaintLayer> currentLayers = new SparseArray<>();
    private int canvasWidth, canvasHeight;
    private float minRate = 1.0f;
    private int vao;

    /** The vertex array new layers draw with (made on the GL thread). */
    public void setVao(int vao) {
        this.vao = vao;
    }

    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    /** The smallest zoom the canvas may be shown at. */
    public float getMinRate() {
        return minRate;
    }

    /**
     * Makes a layer of canvas size on top of the key's group and makes it current; a given id
     * replaces the generated one.
     */
    public PaintLayer createLayer(int key, VertexBuffers buffers, String layerId) {
        return createLayer(key, buffers, layerId, 0);
    }

    /** As createLayer, at the given place in the group (0 = top). */
    public PaintLayer createLayer(int key, VertexBuffers buffers, String layerId, int index) {
        PaintLayer layer = PaintLayer.create(buffers, vao, 0);
        if (layerId != null) {
            layer.setId(layerId);
        }
        layer.setMpKey(key);
        if (layer.getNativeLayer() != null && canvasWidth > 0 && canvasHeight > 0) {
            layer.getNativeLayer().resize(canvasWidth, canvasHeight);
        }
        addLayer(key, layer, index);
        return layer;
    }

    public void addLayer(int key, PaintLayer layer, int index) {
        ArrayList<PaintLayer> layers = getLayers(key);
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
        currentLayers.put(key, layer);
    }

    /** Takes the layer out of its group; the layer below (or else above) becomes current if it was. */
    public int removeLayer(int key, PaintLayer layer) {
        ArrayList<PaintLayer> layers = getLayers(key);
        int index = layers.indexOf(layer);
        if (index < 0) {
            return -1;
        }
        layers.remove(index);
        if (currentLayers.get(key) == layer) {
            currentLayers.put(key, layers.isEmpty() ? null : layers.get(Math.min(index, layers.size() - 1)));
        }
        return index;
    }

    /** Moves the layer at from to to within the key's group; false when either is out of range. */
    public boolean moveLayer(int key, int from, int to) {
        ArrayList<PaintLayer> layers = getLayers(key);
        if (from < 0 || to < 0 || from >= layers.size() || to >= layers.size()) {
            return false;
        }
        layers.add(to, layers.remove(from));
        return true;
    }

    /** The layer with that id: in the key's group first, then in any group. */
    public PaintLayer findLayer(int key, String layerId) {
        if (layerId == null) {
            return null;
        }
        ArrayList<PaintLayer> own = layerMap.get(key);
        if (own != null) {
            for (PaintLayer layer : own) {
                if (layerId.equals(layer.getId())) {
                    return layer;
                }
            }
        }
        for (int i = 0; i < layerMap.size(); i++) {
            for (PaintLayer layer : layerMap.valueAt(i)) {
                if (layerId.equals(layer.getId())) {
                    return layer;
                }
            }
        }
        return null;
    }

    /** The key's current layer. */
    public PaintLayer getLayer(int key) {
        return currentLayers.get(key);
    }

    public void setCurrentLayer(int key, PaintLayer layer) {
        currentLayers.put(key, layer);
    }

    /** The key's group, made empty when it has none yet. */
    public ArrayList<PaintLayer> getLayers(int key) {
        ArrayList<PaintLayer> layers = layerMap.get(key);
        if (layers == null) {
            layers = new ArrayList<>();
            layerMap.put(key, layers);
        }
        return layers;
    }

    /** The layer at position in the group, or null. */
    public PaintLayer getGroupLayer(int key, int position) {
        ArrayList<PaintLayer> layers = layerMap.get(key);
        return layers == null || position < 0 || position >= layers.size() ? null : layers.get(position);
    }

    public SparseArray<ArrayList<PaintLayer>> getLayerMap() {
        return layerMap;
    }

    /** The group that holds the layer, or -1. */
    public int getGroupKey(PaintLayer layer) {
        for (int i = 0; i < layerMap.size(); i++) {
            if (layerMap.valueAt(i).contains(layer)) {
                return layerMap.keyAt(i);
            }
        }
        return -1;
    }

    public int getLayerCount() {
        int count = 0;
        for (int i = 0; i < layerMap.size(); i++) {
            count += layerMap.valueAt(i).size();
        }
        return count;
    }

    /** Every layer, bottom first, groups in key order: the order they are composed in. */
    public ArrayList<PaintLayer> getAllLayersBottomUp() {
        ArrayList<PaintLayer> all = new ArrayList<>();
        for (int i = 0; i < layerMap.size(); i++) {
            ArrayList<PaintLayer> group = layerMap.valueAt(i);
            for (int j = group.size() - 1; j >= 0; j--) {
                all.add(group.get(j));
            }
        }
        return all;
    }

    /** Frees every layer's pixels and forgets all groups. */
    public void reset() {
        for (int i = 0; i < layerMap.size(); i++) {
            for (PaintLayer layer : layerMap.valueAt(i)) {
                layer.destroy();
            }
        }
        layerMap.clear();
        currentLayers.clear();
    }
}
