package app.gl.program;

import android.content.res.Resources;

import java.nio.FloatBuffer;

/**
 * The program that takes alpha away from a layer (mode 1: by the blend colour's alpha, mode 2: by a
 * mask texture times the amount). Its GLSL is not in the tree (the app's shader sources are
 * hidden); the setters feed the uniforms and attributes by the names below.
 */
public class EraserProgram extends ShaderProgram {
    public EraserProgram(Resources resources) {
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

    public EraserProgram setMatrix(float[] matrix) {
        uniformMatrix("uMatrix", matrix);
        return this;
    }

    public EraserProgram setPositions(FloatBuffer buffer, int count) {
        attribute("aPosition", 0, 3, buffer, count);
        return this;
    }

    public EraserProgram setTexCoords(FloatBuffer buffer, int count) {
        attribute("aTexCoord", 1, 2, buffer, count);
        return this;
    }

    public EraserProgram bindTexture(int textureId) {
        uniformTexture("uTexture", 0, textureId);
        return this;
    }

    public EraserProgram setMode(int mode) {
        uniformInt("uMode", mode);
        return this;
    }

    public EraserProgram setAmount(float amount) {
        uniformFloat("uAmount", amount);
        return this;
    }
}
