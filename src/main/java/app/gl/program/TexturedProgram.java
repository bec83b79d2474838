/*
 * Describes a GLES 3.0 shader program that draws one texture, on unit 0, over geometry with
 * per-vertex positions and texture coordinates, adjusted by matrix, offset and alpha uniforms.
 * queryLocations resolves six names from TextCodec into two attribute and four uniform locations,
 * and the chainable setters write through those handles. Positions use buffer slot 0 and texture
 * coordinates slot 1, so getBufferCount returns 2.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

public class TexturedProgram extends ShaderProgram {

    /**
     * Each handle is 0 until queryLocations runs, and 0 is a valid location, so setters must not
     * be used before it.
     */
    public int positionHandle;
    public int matrixHandle;
    public int texCoordHandle;
    public int alphaHandle;
    public int offsetHandle;
    public int sampler0Handle;

    public static final String samplerName = TextCodec.decryptText("");
    public static final String matrixName = TextCodec.decryptText("");
    public static final String positionName = TextCodec.decryptText("");
    public static final String texCoordName = TextCodec.decryptText("");
    public static final String offsetName = TextCodec.decryptText("");
    public static final String alphaName = TextCodec.decryptText("");

    public TexturedProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // Attribute and uniform lookups are interleaved; order does not matter. A name the shader
        // does not actively use gives -1, which GL ignores for glUniform but rejects with
        // GL_INVALID_VALUE for glEnableVertexAttribArray.
        positionHandle = GLES30.glGetAttribLocation(programId, positionName);
        matrixHandle = GLES30.glGetUniformLocation(programId, matrixName);
        texCoordHandle = GLES30.glGetAttribLocation(programId, texCoordName);
        offsetHandle = GLES30.glGetUniformLocation(programId, offsetName);
        alphaHandle = GLES30.glGetUniformLocation(programId, alphaName);
        sampler0Handle = GLES30.glGetUniformLocation(programId, samplerName);
    }

    @Override
    public int getBufferCount() {
        return 2;
    }

    @Override
    public void unbind() {
        // Unit 0 is both cleared and left as the active texture unit, which keeps the state other
        // code sees simple.
        GLES30.glDisableVertexAttribArray(positionHandle);
        GLES30.glDisableVertexAttribArray(texCoordHandle);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        super.unbind();
    }

    /**
     * The sampler uniform gets unit number 0, not textureId; the texture is attached by binding it
     * while unit 0 is active.
     */
    public TexturedProgram bindTexture0(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler0Handle, 0);
        return this;
    }

    public TexturedProgram setPositions(FloatBuffer vertexBuffer, int vertexCount) {
        uploadBuffer(0, vertexCount, vertexBuffer);
        // Each vertex takes 3 tightly packed components (stride 0) from offset 0 of the buffer
        // bound to GL_ARRAY_BUFFER, so this relies on uploadBuffer leaving slot 0's buffer bound.
        GLES30.glVertexAttribPointer(positionHandle, 3, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionHandle);
        return this;
    }

    public TexturedProgram setOffset(float x, float y) {
        GLES30.glUniform2f(offsetHandle, x, y);
        return this;
    }

    public TexturedProgram setTexCoords(FloatBuffer texCoordBuffer, int vertexCount) {
        uploadBuffer(1, vertexCount, texCoordBuffer);
        // There are 2 components per vertex from slot 1; a quad of 4 vertices needs 8 values.
        GLES30.glVertexAttribPointer(texCoordHandle, 2, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordHandle);
        return this;
    }

    public TexturedProgram setMatrix(float[] matrix) {
        // Needs at least 16 entries from offset 0, read in column-major order because transpose is
        // false.
        GLES30.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        return this;
    }

    public TexturedProgram setAlpha(float alpha) {
        GLES30.glUniform1f(alphaHandle, alpha);
        return this;
    }

}
