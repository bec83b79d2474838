/*
 * Draws geometry in one flat RGBA color under a 4x4 matrix. loadSources supplies the shader text
 * and queryLocations caches one attribute and two uniform locations from the linked programId. The
 * chained setters then write the matrix, the color and a position buffer in slot 0 while the
 * program is in use, and unbind releases the attribute and array buffer before the base class
 * finishes.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

public class ColorMatrixProgram extends ShaderProgram {

    public static final String matrixName = TextCodec.decryptText("");

    public static final String positionName = TextCodec.decryptText("");

    public static final String colorName = TextCodec.decryptText("");

    public int matrixLoc;

    public int positionLoc;

    public int colorLoc;

    public ColorMatrixProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        positionLoc = GLES30.glGetAttribLocation(programId, positionName);

        matrixLoc = GLES30.glGetUniformLocation(programId, matrixName);
        colorLoc = GLES30.glGetUniformLocation(programId, colorName);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
     public void unbind() {
        GLES30.glDisableVertexAttribArray(positionLoc);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
         super.unbind();
    }

    @Override
    public int getBufferCount() {
        return 1;
    }

    public ColorMatrixProgram setColor(float[] color) {
        // Reads exactly four floats, so a shorter array throws ArrayIndexOutOfBoundsException and
        // any extra entries are ignored.
        GLES30.glUniform4f(colorLoc, color[0], color[1], color[2], color[3]);
        return this;
    }

    public ColorMatrixProgram setMatrix(float[] val) {
        GLES30.glUniformMatrix4fv(matrixLoc, 1, false, val, 0);
        return this;
    }

    public ColorMatrixProgram setPositions(FloatBuffer val, int count) {
        uploadBuffer(0, count, val);
        // Three tightly packed floats per vertex are read from offset 0 of whatever buffer is
        // bound to GL_ARRAY_BUFFER, so this call must follow the upload.
        GLES30.glVertexAttribPointer(positionLoc, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLoc);
        return this;
    }

}
