/*
 * Wraps a GLES 3.0 shader program that samples up to five 2D textures and takes a matrix, four
 * float parameters, an int mode and four boolean flags. loadSources supplies the vertex and
 * fragment source text. queryLocations then resolves each attribute and uniform name into a handle
 * field, and the chainable setters write through those handles, so locations must be queried after
 * the program is linked and before any setter runs. Vertex data goes through buffer slot 0 for
 * positions and slot 1 for texture coordinates. unbind resets the attribute arrays, texture units
 * and array-buffer binding it touched.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class BlendProgram extends ShaderProgram {
    /**
     * Shader variable names looked up in queryLocations, one for each handle field below. Each is
     * produced by TextCodec.decryptText when the class is initialized, and it must match a
     * declaration in the shader sources for its lookup to find anything.
     */
    public static final String matrixName = TextCodec.decryptText("");
    public static final String positionAttribName = TextCodec.decryptText("");
    public static final String texCoordAttribName = TextCodec.decryptText("");
    public static final String sampler0Name = TextCodec.decryptText("");
    public static final String paramBName = TextCodec.decryptText("");
    public static final String paramCName = TextCodec.decryptText("");
    public static final String paramDName = TextCodec.decryptText("");
    public static final String sampler1Name = TextCodec.decryptText("");
    public static final String flagAName = TextCodec.decryptText("");
    public static final String flagBName = TextCodec.decryptText("");
    public static final String sampler4Name = TextCodec.decryptText("");
    public static final String sampler2Name = TextCodec.decryptText("");
    public static final String sampler3Name = TextCodec.decryptText("");
    public static final String modeName = TextCodec.decryptText("");
    public static final String paramEName = TextCodec.decryptText("");
    public static final String flagCName = TextCodec.decryptText("");
    public static final String flagDName = TextCodec.decryptText("");
    /**
     * Locations filled in by queryLocations. Until then every handle holds Java's default 0, which
     * is itself a valid location, so a setter called too early writes location 0 rather than
     * nothing. After the query, a name the linker dropped yields -1, and GL ignores uniform writes
     * to -1.
     */
    public int texCoordHandle;
    public int matrixHandle;
    public int positionHandle;
    public int sampler0Handle;
    public int paramBHandle;
    public int paramCHandle;
    public int paramDHandle;
    public int sampler1Handle;
    public int flagAHandle;
    public int flagBHandle;
    public int sampler2Handle;
    public int sampler4Handle;
    public int sampler3Handle;
    public int paramEHandle;
    public int modeHandle;
    public int flagCHandle;
    public int flagDHandle;

    public BlendProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        // Attributes use glGetAttribLocation and everything else uses glGetUniformLocation. Both
        // read programId, so the program must already be linked.
        positionHandle = GLES30.glGetAttribLocation(programId, positionAttribName);
        texCoordHandle = GLES30.glGetAttribLocation(programId, texCoordAttribName);
        matrixHandle = GLES30.glGetUniformLocation(programId, matrixName);
        sampler0Handle = GLES30.glGetUniformLocation(programId, sampler0Name);
        paramBHandle = GLES30.glGetUniformLocation(programId, paramBName);
        paramCHandle = GLES30.glGetUniformLocation(programId, paramCName);
        paramDHandle = GLES30.glGetUniformLocation(programId, paramDName);
        sampler1Handle = GLES30.glGetUniformLocation(programId, sampler1Name);
        flagAHandle = GLES30.glGetUniformLocation(programId, flagAName);
        modeHandle = GLES30.glGetUniformLocation(programId, modeName);
        flagBHandle = GLES30.glGetUniformLocation(programId, flagBName);
        sampler4Handle = GLES30.glGetUniformLocation(programId, sampler4Name);
        sampler2Handle = GLES30.glGetUniformLocation(programId, sampler2Name);
        sampler3Handle = GLES30.glGetUniformLocation(programId, sampler3Name);
        paramEHandle = GLES30.glGetUniformLocation(programId, paramEName);
        flagCHandle = GLES30.glGetUniformLocation(programId, flagCName);
        flagDHandle = GLES30.glGetUniformLocation(programId, flagDName);
    }

    @Override
    public void loadSources() {
        // vertexSource and fragmentSource are inherited fields; this method only assigns them.
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void unbind() {
        // Disables both attribute arrays so a later draw with another program does not read these
        // pointers, then binds texture 0 on each of units 0 through 4, leaving GL_TEXTURE4 as the
        // active unit.
        GLES30.glDisableVertexAttribArray(positionHandle);
        GLES30.glDisableVertexAttribArray(texCoordHandle);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        // Clears the GL_ARRAY_BUFFER binding, then lets the superclass finish its own reset last.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        super.unbind();
    }

    /**
     * glUniform calls affect only the program currently in use, so these setters take effect only
     * while this program is current.
     */
    public BlendProgram setParamE(float value) {
        GLES30.glUniform1f(paramEHandle, value);
        return this;
    }

    /**
     * Uploads into buffer slot 1, then points the texture-coordinate attribute at it with 2 floats
     * per vertex. Stride 0 means tightly packed 8-byte entries, and the last 0 is a byte offset
     * into whatever is bound to GL_ARRAY_BUFFER, so this relies on that slot still being bound
     * after uploadBuffer.
     */
    public BlendProgram setTexCoords(FloatBuffer buffer, int offset) {
        uploadBuffer(1, offset, buffer);
        GLES30.glVertexAttribPointer(texCoordHandle, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordHandle);
        CacheConstants.init();
        return this;
    }

    /**
     * Same steps as setTexCoords but with slot 0 and 3 floats per vertex, so each position takes
     * 12 bytes; 4 vertices need 12 floats.
     */
    public BlendProgram setPositions(FloatBuffer buffer, int offset) {
        uploadBuffer(0, offset, buffer);
        GLES30.glVertexAttribPointer(positionHandle, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionHandle);
        CacheConstants.init();
        return this;
    }

    /**
     * Uploads one 4x4 matrix starting at index 0, so the array needs at least 16 floats. Transpose
     * is false, so the values are read column-major.
     */
    public BlendProgram setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * Passes the int through unchanged; what each value selects is decided inside the shader.
     */
    public BlendProgram setMode(int mode) {
        GLES30.glUniform1i(modeHandle, mode);
        return this;
    }

    /**
     * Each texture setter activates its own unit, binds the texture there and sets the sampler
     * uniform to the unit number, not the texture id. For example, setTexture3(42) binds 42 on
     * GL_TEXTURE3 and sets the sampler to 3, and the active unit stays at 3 afterwards.
     */
    public BlendProgram setTexture3(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler3Handle, 3);
        return this;
    }

    /**
     * Unit 2 follows the same pattern, with the sampler set to 2.
     */
    public BlendProgram setTexture2(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler2Handle, 2);
        return this;
    }

    public BlendProgram setTexture4(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler4Handle, 4);
        return this;
    }

    public BlendProgram setParamC(float value) {
        GLES30.glUniform1f(paramCHandle, value);
        return this;
    }

    public BlendProgram setTexture1(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler1Handle, 1);
        CacheConstants.init();
        return this;
    }

    public BlendProgram setParamB(float value) {
        GLES30.glUniform1f(paramBHandle, value);
        return this;
    }

    /**
     * Unit 0 follows the same pattern; because the active unit stays changed, code that binds
     * textures after this call affects unit 0.
     */
    public BlendProgram setTexture0(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler0Handle, 0);
        CacheConstants.init();
        return this;
    }

    public BlendProgram setParamD(float value) {
        GLES30.glUniform1f(paramDHandle, value);
        return this;
    }

    /**
     * Bool uniforms are set through glUniform1i, so true becomes 1 and false becomes 0.
     */
    public BlendProgram setFlagB(boolean flag) {
        GLES30.glUniform1i(flagBHandle, flag ? 1 : 0);
        return this;
    }

    public BlendProgram setFlagC(boolean flag) {
        GLES30.glUniform1i(flagCHandle, flag ? 1 : 0);
        return this;
    }

    public BlendProgram setFlagA(boolean flag) {
        GLES30.glUniform1i(flagAHandle, flag ? 1 : 0);
        return this;
    }

    public BlendProgram setFlagD(boolean flag) {
        GLES30.glUniform1i(flagDHandle, flag ? 1 : 0);
        return this;
    }

    @Override
    public int getBufferCount() {
        return 2;
    }
}
