/*
 * Wraps a GLES 3.0 shader program fed by two-component positions and texture coordinates in buffer
 * slots 0 and 1. It samples a texture on unit 0 under matrix, factor, offset and alpha uniforms.
 * Those locations are cached by queryLocations and written by the matching setters. The setters
 * from setIndex onward instead pass literal variable names to the ShaderProgram helpers
 * uniformInt, uniformFloat, uniformVec4 and attributeArray. Every setter returns this for
 * chaining, and unbind disables the two cached attribute arrays and clears unit 0 before
 * ShaderProgram.unbind runs.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.debug.GlErrorChecker;
import app.text.TextCodec;

public class TexturedOverlayProgram extends ShaderProgram {
    public static final String MATRIX_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String TEXTURE_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String FACTOR_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String OFFSET_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String POSITION_ATTRIB_NAME = TextCodec.decryptText("");

    public static final String TEXCOORD_ATTRIB_NAME = TextCodec.decryptText("");

    public static final String SAMPLER_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String ALPHA_UNIFORM_NAME = TextCodec.decryptText("");

    public int factorLocation;

    public int offsetLocation;

    public int positionLocation;

    public int alphaLocation;

    public int texCoordLocation;

    public int matrixLocation;

    /**
     * Two separate uniforms are cached here. textureLocation receives a caller-chosen integer from
     * setTextureUnit, while samplerLocation is fixed to unit 0 by bindTexture.
     */
    public int samplerLocation;

    public int textureLocation;

    public TexturedOverlayProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        matrixLocation = GLES30.glGetUniformLocation(programId, MATRIX_UNIFORM_NAME);
        textureLocation = GLES30.glGetUniformLocation(programId, TEXTURE_UNIFORM_NAME);
        factorLocation = GLES30.glGetUniformLocation(programId, FACTOR_UNIFORM_NAME);
        offsetLocation = GLES30.glGetUniformLocation(programId, OFFSET_UNIFORM_NAME);
        positionLocation = GLES30.glGetAttribLocation(programId, POSITION_ATTRIB_NAME);
        texCoordLocation = GLES30.glGetAttribLocation(programId, TEXCOORD_ATTRIB_NAME);
        samplerLocation = GLES30.glGetUniformLocation(programId, SAMPLER_UNIFORM_NAME);
        alphaLocation = GLES30.glGetUniformLocation(programId, ALPHA_UNIFORM_NAME);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public int getBufferCount() {
        return 2;
    }

    public TexturedOverlayProgram setTextureUnit(int texture) {
        // Writes the integer unchanged and binds nothing, unlike bindTexture, which both binds a
        // texture and sets samplerLocation.
        GLES30.glUniform1i(textureLocation, texture);
        return this;
    }

    public TexturedOverlayProgram setTexCoords(FloatBuffer buffer, int length) {
        uploadBuffer(1, length, buffer);
        // Two floats per vertex with stride 0, packed 8 bytes apart, read from the buffer bound
        // when this pointer call runs.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        GlErrorChecker.checkGlError();
        return this;
    }

    public TexturedOverlayProgram setOffset(float x, float y) {
        GLES30.glUniform2f(offsetLocation, x, y);
        return this;
    }

    public TexturedOverlayProgram setPositions(FloatBuffer buffer, int length) {
        uploadBuffer(0, length, buffer);
        // Positions here are two floats per vertex, not three as in the other textured programs in
        // this package, so a four-vertex quad needs 8 floats.
        GLES30.glVertexAttribPointer(positionLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        GlErrorChecker.checkGlError();
        return this;
    }

    public TexturedOverlayProgram setMatrix(float[] matrix) {
        // Reads 16 floats from index 0 as a column-major 4x4 matrix.
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        GlErrorChecker.checkGlError();
        return this;
    }

    public TexturedOverlayProgram setAlpha(float alpha) {
        GLES30.glUniform1f(alphaLocation, alpha);
        return this;
    }

    public TexturedOverlayProgram setFactor(float factor) {
        GLES30.glUniform1f(factorLocation, factor);
        return this;
    }

    public TexturedOverlayProgram bindTexture(int texture) {
        // Always uses unit 0, so the sampler receives 0 rather than the texture id. Calling this
        // for a second texture replaces the first on that unit.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(samplerLocation, 0);
        return this;
    }

    @Override
    public void unbind() {
        // Only unit 0 is cleared, and it is also left as the active unit.
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        super.unbind();
    }

    public TexturedOverlayProgram setIndex(int value) {
        // These setters go through ShaderProgram helpers by literal name, not through a location
        // cached in queryLocations, so each name must match the shader source exactly.
        uniformInt("uIndex", value);
        return this;
    }

    public TexturedOverlayProgram setUseColor(boolean value) {
        // Booleans are sent through uniformInt as 1 or 0.
        uniformInt("uUseColor", value ? 1 : 0);
        return this;
    }

    public TexturedOverlayProgram setGrayscale(boolean value) {
        uniformInt("uGrayscale", value ? 1 : 0);
        return this;
    }

    public TexturedOverlayProgram setUseMask(boolean value) {
        uniformInt("uUseMask", value ? 1 : 0);
        return this;
    }

    public TexturedOverlayProgram setCopyMode(boolean value) {
        uniformInt("uCopyMode", value ? 1 : 0);
        return this;
    }

    public TexturedOverlayProgram setRadial(boolean value) {
        uniformInt("uRadial", value ? 1 : 0);
        return this;
    }

    public TexturedOverlayProgram setSmearType(int value) {
        uniformInt("uSmearType", value);
        return this;
    }

    public TexturedOverlayProgram setSize(int width, int height) {
        // Width and height become the first two float components and the last two are zero, so
        // 1080 by 1920 gives (1080, 1920, 0, 0). Ints above 2^24 lose precision in the float
        // conversion.
        uniformVec4("uSize", new float[]{width, height, 0, 0});
        return this;
    }

    public TexturedOverlayProgram setRadius(float value) {
        uniformFloat("uRadius", value);
        return this;
    }

    public TexturedOverlayProgram setPrevPoints(FloatBuffer buffer, int count) {
        // Each point takes two floats from the buffer, and the attribute is named by its literal
        // string.
        attributeArray("aPrevPoints", 2, buffer);
        return this;
    }

    public TexturedOverlayProgram setPoints(FloatBuffer buffer, int count) {
        attributeArray("aPoints", 2, buffer);
        return this;
    }

    public TexturedOverlayProgram setStrength(float value) {
        uniformFloat("uStrength", value);
        return this;
    }
}
