/*
 * Describes a GLES 3.0 shader program that fills geometry with a single color uniform. loadSources
 * fills the inherited vertexSource and fragmentSource from TextCodec. queryLocations caches one
 * attribute location and four uniform locations from the inherited programId, and the chainable
 * setters write through those handles. Only buffer slot 0 is uploaded, by setPositions, which is
 * why getBufferCount returns 1. glUniform calls act on the program currently in use, so the
 * setters only reach this program between it being put in use and unbind.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.render.CacheConstants;

public class ColorProgram extends ShaderProgram {

    public static final String flagName = TextCodec.decryptText("");
    public static final String colorName = TextCodec.decryptText("");
    public static final String positionName = TextCodec.decryptText("");
    public static final String matrixName = TextCodec.decryptText("");
    public static final String alphaName = TextCodec.decryptText("");

    public int flagHandle;
    public int colorHandle;
    public int matrixHandle;
    public int alphaHandle;
    public int positionHandle;

    public ColorProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // Locations belong to the linked program named by programId, so this must run after
        // linking and again after any relink. A name the shader does not actively use comes back
        // as -1, and GL silently ignores glUniform calls on location -1.
        positionHandle = GLES30.glGetAttribLocation(programId, positionName);
        matrixHandle = GLES30.glGetUniformLocation(programId, matrixName);
        colorHandle = GLES30.glGetUniformLocation(programId, colorName);
        flagHandle = GLES30.glGetUniformLocation(programId, flagName);
        alphaHandle = GLES30.glGetUniformLocation(programId, alphaName);
    }

    @Override
    public int getBufferCount() {
        return 1;
    }

    @Override
    public void unbind() {
        // Attribute enables are global GL state, so the position array is disabled and the array
        // buffer binding cleared before handing off to super.unbind().
        GLES30.glDisableVertexAttribArray(positionHandle);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        super.unbind();
    }

    public ColorProgram setColor(float[] color) {
        GLES30.glUniform4f(colorHandle, color[0], color[1], color[2], color[3]);
        return this;
    }

    public ColorProgram setAlpha(float alpha) {
        GLES30.glUniform1f(alphaHandle, alpha);
        return this;
    }

    public ColorProgram setFlag(boolean enabled) {
        GLES30.glUniform1i(flagHandle, enabled ? 1 : 0);
        return this;
    }

    public ColorProgram setPositions(FloatBuffer vertexBuffer, int vertexCount) {
        uploadBuffer(0, vertexCount, vertexBuffer);
        // Each vertex takes 3 tightly packed components (stride 0) starting at offset 0 of the
        // buffer bound to GL_ARRAY_BUFFER, so this relies on uploadBuffer leaving slot 0's buffer
        // bound.
        GLES30.glVertexAttribPointer(positionHandle, 3, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionHandle);
        CacheConstants.init();
        return this;
    }

    public ColorProgram setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

}
