/*
 * Drives a GLES 3.0 shader program that draws vertices with three-component positions and
 * two-component texture coordinates. It also takes a matrix, two four-float color uniforms, and
 * alpha, factor and offset values. queryLocations caches attribute and uniform locations once the
 * program is linked, and each setter writes through its cached location and returns this so calls
 * can chain. Positions and texture coordinates use slots 0 and 1 of the two slots getBufferCount
 * reports.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.debug.GlErrorChecker;
import app.text.TextCodec;

public class TexturedColorProgram extends ShaderProgram {
    public static final String MATRIX_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String POSITION_ATTRIB_NAME = TextCodec.decryptText("");

    public static final String TEXCOORD_ATTRIB_NAME = TextCodec.decryptText("");

    public static final String COLOR_A_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String COLOR_B_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String ALPHA_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String FACTOR_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String OFFSET_UNIFORM_NAME = TextCodec.decryptText("");

    /**
     * Cached by queryLocations. A name the linked program lacks yields -1, and GL then ignores
     * writes through that location.
     */
    public int positionLocation;

    public int texCoordLocation;

    public int matrixLocation;

    public int colorALocation;

    public int colorBLocation;

    public int alphaLocation;

    public int factorLocation;

    public int offsetLocation;

    public TexturedColorProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        positionLocation = GLES30.glGetAttribLocation(programId, POSITION_ATTRIB_NAME);
        // Attribute and uniform lookups are interleaved here, but the order does not matter
        // because each reads only programId and its own name.
        matrixLocation = GLES30.glGetUniformLocation(programId, MATRIX_UNIFORM_NAME);
        texCoordLocation = GLES30.glGetAttribLocation(programId, TEXCOORD_ATTRIB_NAME);
        colorALocation = GLES30.glGetUniformLocation(programId, COLOR_A_UNIFORM_NAME);
        colorBLocation = GLES30.glGetUniformLocation(programId, COLOR_B_UNIFORM_NAME);
        alphaLocation = GLES30.glGetUniformLocation(programId, ALPHA_UNIFORM_NAME);
        factorLocation = GLES30.glGetUniformLocation(programId, FACTOR_UNIFORM_NAME);
        offsetLocation = GLES30.glGetUniformLocation(programId, OFFSET_UNIFORM_NAME);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    public TexturedColorProgram setOffset(float x, float y) {
        // Sends x and y as a two-float vector in argument order.
        GLES30.glUniform2f(offsetLocation, x, y);
        return this;
    }

    public TexturedColorProgram setColorB(float[] color) {
        // Reads four entries and throws ArrayIndexOutOfBoundsException on a shorter array. colorA
        // and colorB are separate uniforms, so setting one leaves the other as it was.
        GLES30.glUniform4f(colorBLocation, color[0], color[1], color[2], color[3]);
        return this;
    }

    public TexturedColorProgram setColorA(float[] color) {
        GLES30.glUniform4f(colorALocation, color[0], color[1], color[2], color[3]);
        return this;
    }

    @Override
    public int getBufferCount() {
        // Slot 0 holds positions and slot 1 holds texture coordinates, matching the uploadBuffer
        // indices below.
        return 2;
    }

    public TexturedColorProgram setPositions(FloatBuffer buffer, int length) {
        uploadBuffer(0, length, buffer);
        // Three floats per vertex, packed 12 bytes apart. The pointer takes whichever buffer is
        // bound to GL_ARRAY_BUFFER at this point, so it must stay after uploadBuffer.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        return this;
    }

    public TexturedColorProgram setTexCoords(FloatBuffer buffer, int length) {
        uploadBuffer(1, length, buffer);
        // Two floats per vertex, 8 bytes apart, so vertex 2's coordinates begin at byte 16.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        GlErrorChecker.checkGlError();
        return this;
    }

    public TexturedColorProgram setMatrix(float[] matrix) {
        // Reads 16 floats from index 0 as a column-major 4x4 matrix because transpose is false.
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        return this;
    }

    public TexturedColorProgram setFactor(float factor) {
        GLES30.glUniform1f(factorLocation, factor);
        return this;
    }

    public TexturedColorProgram setAlpha(float alpha) {
        GLES30.glUniform1f(alphaLocation, alpha);
        return this;
    }
}
