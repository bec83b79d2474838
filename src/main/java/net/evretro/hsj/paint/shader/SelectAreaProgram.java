package net.evretro.hsj.paint.shader;

import android.content.res.Resources;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;

/**
 * The program that draws the selection's outline (marching ants or a solid line) for a rectangle or
 * an ellipse given by its foci. Its GLSL is not in the tree (the app's shader sources are hidden);
 * the setters feed the uniforms and attributes by the names below.
 */
public class SelectAreaProgram extends ShaderProgram {
    public enum Mode {
        SolidLine,
        DashLine
    }

    public SelectAreaProgram(Resources resources) {
        super(resources);
    }

    @Override
    public int getBufferCount() {
        return 2;
    }

    @Override
    public void loadSources() {
        vertexSource = "";
        fragmentSource = "";
    }

    @Override
    public void queryLocations() {
    }

    public SelectAreaProgram setWorkState(int workState) {
        uniformInt("uWorkState", workState);
        return this;
    }

    public SelectAreaProgram setMode(Mode mode) {
        uniformInt("uMode", mode.ordinal());
        return this;
    }

    public SelectAreaProgram setMatrix(float[] matrix) {
        uniformMatrix("uMatrix", matrix);
        return this;
    }

    public SelectAreaProgram setLineWidth(int width) {
        uniformFloat("uLineWidth", width);
        return this;
    }

    public SelectAreaProgram setPositions(FloatBuffer buffer, int count) {
        attribute("aPosition", 0, 2, buffer, count);
        return this;
    }

    public SelectAreaProgram setTexCoords(FloatBuffer buffer, int count) {
        attribute("aTexCoord", 1, 2, buffer, count);
        return this;
    }

    /** The ellipse by its two foci and the sum of the distances to them. */
    public SelectAreaProgram setEllipse(float x1, float y1, float x2, float y2, float span) {
        uniformVec4("uFoci", new float[]{x1, y1, x2, y2});
        uniformFloat("uSpan", span);
        return this;
    }

    public SelectAreaProgram setColor(float[] value) {
        uniformVec4("uColor", value);
        return this;
    }
}
