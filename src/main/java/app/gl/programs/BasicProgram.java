package app.gl.programs;

import android.content.res.Resources;

import app.gl.program.ShaderProgram;

/**
 * The program that draws a layer as a grid of small cells (so a large, zoomed-out layer samples
 * evenly), with its alpha, an optional flat colour and mask, and an overlay texture. Its GLSL is
 * not in the tree (the app's shader sources are hidden); the setters feed the uniforms by the
 * names below.
 */
public class BasicProgram extends ShaderProgram {
    public BasicProgram(Resources resources) {
        super(resources);
    }

    @Override
    public int getBufferCount() {
        return 0;
    }

    @Override
    public void loadSources() {
        vertexSource = "";
        fragmentSource = "";
    }

    @Override
    public void queryLocations() {
    }

    public BasicProgram setMatrix(float[] matrix) {
        uniformMatrix("uMatrix", matrix);
        return this;
    }

    public BasicProgram bindTexture(int textureId) {
        uniformTexture("uTexture", 0, textureId);
        return this;
    }

    public BasicProgram bindMaskTexture(int textureId) {
        uniformTexture("uMaskTexture", 1, textureId);
        return this;
    }

    public BasicProgram bindOverlayTexture(int textureId) {
        uniformTexture("uOverlayTexture", 2, textureId);
        return this;
    }

    public BasicProgram setAlpha(float alpha) {
        uniformFloat("uAlpha", alpha);
        return this;
    }

    public BasicProgram setUseColor(boolean useColor) {
        uniformInt("uUseColor", useColor ? 1 : 0);
        return this;
    }

    public BasicProgram setColor(float[] rgba) {
        uniformVec4("uColor", rgba);
        return this;
    }

    public BasicProgram setUseMask(boolean useMask) {
        uniformInt("uUseMask", useMask ? 1 : 0);
        return this;
    }

    public BasicProgram setReverseMask(boolean reverseMask) {
        uniformInt("uReverseMask", reverseMask ? 1 : 0);
        return this;
    }

    public BasicProgram setSize(int width, int height) {
        uniformVec4("uSize", new float[]{width, height, 0, 0});
        return this;
    }

    public BasicProgram setZoom(float zoom) {
        uniformFloat("uZoom", zoom);
        return this;
    }

    public BasicProgram setStep(int step) {
        uniformInt("uStep", step);
        return this;
    }

    public BasicProgram setGrid(int columns, int rows) {
        uniformVec4("uGrid", new float[]{columns, rows, 0, 0});
        return this;
    }

    public BasicProgram setTexRect(float left, float top, float right, float bottom) {
        uniformVec4("uTexRect", new float[]{left, top, right, bottom});
        return this;
    }
}
