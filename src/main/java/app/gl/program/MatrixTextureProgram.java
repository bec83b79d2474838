/*
 * Wraps a GL ES 3.0 program that draws textured geometry through a 4x4 matrix, plus one float, one
 * int and one sampler uniform. loadSources supplies the shader text, and queryLocations caches
 * attribute and uniform handles from programId. The setters then feed positions and texture
 * coordinates into buffer slots 0 and 1 and write uniforms, each returning this so calls can be
 * chained. unbind undoes the attribute, array-buffer and unit-0 texture state before handing off
 * to the base class.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.render.CacheConstants;

public class MatrixTextureProgram extends ShaderProgram {
    /**
     * Names are resolved once, in the static block, and shared by every instance; queryLocations
     * looks up handles by these names.
     */
    public static final String matrixUniformName;
    public static final String positionAttrName;
    public static final String texCoordAttrName;
    public static final String floatUniformName;
    public static final String samplerUniformName;
    public static final String intUniformName;
    /**
     * Handles cached by queryLocations. glGet*Location yields -1 for a name the linked program
     * lacks, and GL ignores uniform writes to location -1.
     */
    public int floatLocation;
    public int intLocation;
    public int matrixLocation;
    public int positionLocation;
    public int samplerLocation;
    public int texCoordLocation;

    static {
        matrixUniformName = TextCodec.decryptText("");
        positionAttrName = TextCodec.decryptText("");
        texCoordAttrName = TextCodec.decryptText("");
        floatUniformName = TextCodec.decryptText("");
        samplerUniformName = TextCodec.decryptText("");
        intUniformName = TextCodec.decryptText("");
    }

    public MatrixTextureProgram(Resources res) {
        super(res);
    }

    @Override
    public int getBufferCount() {
        // Two buffer slots: 0 for positions and 1 for texture coordinates, matching the indices
        // passed to uploadBuffer.
        return 2;
    }

    @Override
    public void loadSources() {
        this.vertexSource = TextCodec.decryptText("");
        this.fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // Requires programId to be a linked program; querying an unlinked one raises a GL error
        // and returns -1.
        this.positionLocation = GLES30.glGetAttribLocation(this.programId, positionAttrName);
        this.texCoordLocation = GLES30.glGetAttribLocation(this.programId, texCoordAttrName);
        this.matrixLocation = GLES30.glGetUniformLocation(this.programId, matrixUniformName);
        this.floatLocation = GLES30.glGetUniformLocation(this.programId, floatUniformName);
        this.intLocation = GLES30.glGetUniformLocation(this.programId, intUniformName);
        this.samplerLocation = GLES30.glGetUniformLocation(this.programId, samplerUniformName);
    }

    @Override
    public void unbind() {
        // Attributes are disabled before the array-buffer binding is cleared, reversing the order
        // used by setPositions and setTexCoords.
        GLES30.glDisableVertexAttribArray(this.positionLocation);
        GLES30.glDisableVertexAttribArray(this.texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        // 33984 is the value of GL_TEXTURE0, so this clears the same unit that setTexture binds.
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        super.unbind();
    }

    public MatrixTextureProgram setPositions(FloatBuffer buffer, int size) {
        uploadBuffer(0, size, buffer);
        // Three floats per vertex, tightly packed (stride 0). With an array buffer bound, the
        // trailing 0 is a byte offset into that buffer, not a client pointer.
        GLES30.glVertexAttribPointer(this.positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.positionLocation);
        CacheConstants.init();
        return this;
    }

    public MatrixTextureProgram setMatrix(float[] matrix) {
        // Reads 16 floats starting at index 0 in column-major order (transpose false). Like every
        // glUniform call here, it writes to whichever program is currently in use.
        GLES30.glUniformMatrix4fv(this.matrixLocation, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    public MatrixTextureProgram setTexCoords(FloatBuffer buffer, int size) {
        uploadBuffer(1, size, buffer);
        // Two floats per vertex, with stride 0 and offset 0 into the buffer uploaded to slot 1.
        GLES30.glVertexAttribPointer(this.texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.texCoordLocation);
        CacheConstants.init();
        return this;
    }

    public MatrixTextureProgram setFloat(float val) {
        GLES30.glUniform1f(this.floatLocation, val);
        return this;
    }

    public MatrixTextureProgram setInt(int val) {
        GLES30.glUniform1i(this.intLocation, val);
        return this;
    }

    public MatrixTextureProgram setTexture(int texture) {
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        // The sampler value 0 must match the unit activated above, or the shader samples a
        // different unit.
        GLES30.glUniform1i(this.samplerLocation, 0);
        return this;
    }

    public MatrixTextureProgram setBlend(boolean value) {
        // This setter and the ones below look up a uniform by literal name through base-class
        // helpers instead of a cached handle.
        uniformInt("uBlend", value ? 1 : 0);
        return this;
    }

    public MatrixTextureProgram bindTexture0(int textureId) {
        uniformTexture("uTexture0", 4, textureId);
        return this;
    }

    public MatrixTextureProgram bindTexture1(int textureId) {
        uniformTexture("uTexture1", 5, textureId);
        return this;
    }

    public MatrixTextureProgram setRect(float left, float top, float right, float bottom) {
        // Packs the four edges into a new vec4 in left, top, right, bottom order.
        uniformVec4("uRect", new float[]{left, top, right, bottom});
        return this;
    }
}
