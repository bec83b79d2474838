/*
 * Describes a GLES 3.0 shader program that samples textures on units 0, 1, 2 and 4 over geometry
 * with per-vertex positions and texture coordinates. queryLocations resolves the sixteen names
 * obtained from TextCodec into two attribute and fourteen uniform locations. The chainable setters
 * write through those handles, and each bindTextureN pairs a unit with its sampler uniform.
 * Setters from bindTexture onward instead pass literal names to inherited helpers. Positions and
 * texture coordinates go into buffer slots 0 and 1, matching getBufferCount of 2, and unbind
 * clears the attribute arrays, the array buffer and units 0 through 4.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.render.CacheConstants;

public class MultiTextureProgram extends ShaderProgram {

    /**
     * Each name is computed once by TextCodec.decryptText at class initialisation and shared by
     * every instance; queryLocations resolves them against the linked program.
     */
    public static final String sampler2Name = TextCodec.decryptText("");
    public static final String positionName = TextCodec.decryptText("");
    public static final String scaleName = TextCodec.decryptText("");
    public static final String matrixName = TextCodec.decryptText("");
    public static final String sampler4Name = TextCodec.decryptText("");
    public static final String texCoordName = TextCodec.decryptText("");
    public static final String flagAName = TextCodec.decryptText("");
    public static final String alphaName = TextCodec.decryptText("");
    public static final String sampler1Name = TextCodec.decryptText("");
    public static final String colorName = TextCodec.decryptText("");
    public static final String flagEName = TextCodec.decryptText("");
    public static final String flagBName = TextCodec.decryptText("");
    public static final String sampler0Name = TextCodec.decryptText("");
    public static final String spareName = TextCodec.decryptText("");
    public static final String flagCName = TextCodec.decryptText("");
    public static final String flagDName = TextCodec.decryptText("");

    /**
     * Every handle starts at Java's default 0, a valid GL location. A setter used before
     * queryLocations therefore writes to location 0 instead of being ignored.
     */
    public int sampler0Handle;
    public int sampler4Handle;
    public int sampler1Handle;
    public int scaleHandle;
    public int matrixHandle;
    public int alphaHandle;
    public int flagAHandle;
    public int sampler2Handle;
    public int flagBHandle;
    public int positionHandle;
    public int colorHandle;
    public int flagDHandle;
    public int spareHandle;
    public int flagCHandle;
    public int flagEHandle;
    public int texCoordHandle;

    public MultiTextureProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // This needs programId to name a linked program and must be repeated after a relink. A
        // name the shader does not actively use yields -1: glUniform on -1 is a no-op, while
        // enabling attribute array -1 raises GL_INVALID_VALUE.
        positionHandle = GLES30.glGetAttribLocation(programId, positionName);
        texCoordHandle = GLES30.glGetAttribLocation(programId, texCoordName);
        matrixHandle = GLES30.glGetUniformLocation(programId, matrixName);
        sampler0Handle = GLES30.glGetUniformLocation(programId, sampler0Name);
        sampler1Handle = GLES30.glGetUniformLocation(programId, sampler1Name);
        flagCHandle = GLES30.glGetUniformLocation(programId, flagCName);
        sampler2Handle = GLES30.glGetUniformLocation(programId, sampler2Name);
        scaleHandle = GLES30.glGetUniformLocation(programId, scaleName);
        alphaHandle = GLES30.glGetUniformLocation(programId, alphaName);
        flagAHandle = GLES30.glGetUniformLocation(programId, flagAName);
        colorHandle = GLES30.glGetUniformLocation(programId, colorName);
        spareHandle = GLES30.glGetUniformLocation(programId, spareName);
        flagBHandle = GLES30.glGetUniformLocation(programId, flagBName);
        flagDHandle = GLES30.glGetUniformLocation(programId, flagDName);
        sampler4Handle = GLES30.glGetUniformLocation(programId, sampler4Name);
        flagEHandle = GLES30.glGetUniformLocation(programId, flagEName);
        CacheConstants.init();
    }

    @Override
    public int getBufferCount() {
        // Slot 0 holds positions and slot 1 texture coordinates, the two indices that setPositions
        // and setTexCoords pass to uploadBuffer.
        return 2;
    }

    @Override
    public void unbind() {
        // Attribute enables, the array buffer and texture bindings are global GL state. They are
        // cleared here so later draws by other programs do not read this program's arrays or
        // textures.
        GLES30.glDisableVertexAttribArray(positionHandle);
        GLES30.glDisableVertexAttribArray(texCoordHandle);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        // Unit 4 is cleared last, so GL_TEXTURE4 is the active unit when unbind returns.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        super.unbind();
    }

    /**
     * Binds on unit 2 and points the sampler at unit 2. The active unit stays 2 afterwards, so a
     * later glBindTexture without glActiveTexture lands there.
     */
    public MultiTextureProgram bindTexture2(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler2Handle, 2);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram setAlpha(float alpha) {
        GLES30.glUniform1f(alphaHandle, alpha);
        CacheConstants.init();
        return this;
    }

    /**
     * The sampler uniform gets the unit number 0, not textureId; the texture is attached by
     * binding it while unit 0 is active.
     */
    public MultiTextureProgram bindTexture0(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler0Handle, 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram setPositions(FloatBuffer vertexBuffer, int vertexCount) {
        uploadBuffer(0, vertexCount, vertexBuffer);
        // Each vertex takes 3 tightly packed components (stride 0) from offset 0 of the buffer
        // bound to GL_ARRAY_BUFFER, so this relies on uploadBuffer leaving slot 0's buffer bound.
        GLES30.glVertexAttribPointer(positionHandle, 3, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionHandle);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram setTexCoords(FloatBuffer tex, int vertexCount) {
        uploadBuffer(1, vertexCount, tex);
        // There are 2 components per vertex from slot 1's buffer; for example, 6 vertices need 12
        // values in tex.
        GLES30.glVertexAttribPointer(texCoordHandle, 2, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordHandle);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram setColor(float[] color) {
        // Reads indices 0 to 3, so an array shorter than four throws
        // ArrayIndexOutOfBoundsException before GL is called.
        GLES30.glUniform4f(colorHandle, color[0], color[1], color[2], color[3]);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram setFlagA(boolean enabled) {
        GLES30.glUniform1i(flagAHandle, enabled ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram bindTexture1(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler1Handle, 1);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram setFlagD(boolean enabled) {
        GLES30.glUniform1i(flagDHandle, enabled ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setScale(float scale) {
        GLES30.glUniform1f(scaleHandle, scale);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram setMatrix(float[] matrix) {
        // One 4x4 matrix is read from offset 0, so at least 16 entries are needed. Transpose is
        // false, so the values are taken in column-major order.
        GLES30.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram bindTexture4(int textureId) {
        // Unit 4 is the highest unit this class binds, and it stays active after return.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler4Handle, 4);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram setFlagC(boolean enabled) {
        GLES30.glUniform1i(flagCHandle, enabled ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setFlagE(boolean enabled) {
        GLES30.glUniform1i(flagEHandle, enabled ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setFlagB(boolean enabled) {
        GLES30.glUniform1i(flagBHandle, enabled ? 1 : 0);
        return this;
    }


    public MultiTextureProgram bindTexture(int textureId) {
        uniformTexture("uTexture", 4, textureId);
        return this;
    }

    /**
     * These setters use literal shader names through inherited helpers rather than the handles
     * cached by queryLocations.
     */
    public MultiTextureProgram setUseMask(boolean value) {
        uniformInt("uUseMask", value ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setUseColor(boolean value) {
        uniformInt("uUseColor", value ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setLegacy(boolean value) {
        uniformInt("uLegacy", value ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setOutline(boolean value) {
        uniformInt("uOutline", value ? 1 : 0);
        return this;
    }
}
