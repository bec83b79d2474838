/*
 * Describes a GLES 3.0 shader program that samples two textures, on units 0 and 1, over geometry
 * with per-vertex positions and texture coordinates. Twenty-one shader variable names come from
 * TextCodec. queryLocations turns two of them into attribute locations and nineteen into uniform
 * locations, and the setters up to setFlag5 write through those cached handles. The setters from
 * setUseColor onward instead pass literal names to inherited helpers such as uniformInt and
 * attributeArray. setPositions and setTexCoords upload into slots 0 and 1, matching getBufferCount
 * of 2, and unbind undoes the attribute, buffer and texture state these setters leave behind.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.render.CacheConstants;

public class DualTextureProgram extends ShaderProgram {

    /**
     * Each name is computed once by TextCodec.decryptText when the class is initialised and is
     * shared by every instance; queryLocations resolves them against the linked program.
     */
    public static final String alphaName = TextCodec.decryptText("");
    public static final String floatName = TextCodec.decryptText("");
    public static final String vec2BName = TextCodec.decryptText("");
    public static final String indexName = TextCodec.decryptText("");
    public static final String spare1Name = TextCodec.decryptText("");
    public static final String spare2Name = TextCodec.decryptText("");
    public static final String texCoordName = TextCodec.decryptText("");
    public static final String spare3Name = TextCodec.decryptText("");
    public static final String spare4Name = TextCodec.decryptText("");
    public static final String sampler0Name = TextCodec.decryptText("");
    public static final String sampler1Name = TextCodec.decryptText("");
    public static final String positionName = TextCodec.decryptText("");
    public static final String flag2Name = TextCodec.decryptText("");
    public static final String vec2AName = TextCodec.decryptText("");
    public static final String matrixName = TextCodec.decryptText("");
    public static final String flagName = TextCodec.decryptText("");
    public static final String flag4Name = TextCodec.decryptText("");
    public static final String colorName = TextCodec.decryptText("");
    public static final String flag5Name = TextCodec.decryptText("");
    public static final String flag6Name = TextCodec.decryptText("");
    public static final String flag7Name = TextCodec.decryptText("");

    /**
     * Java starts each handle at 0, which is a valid GL location. A setter called before
     * queryLocations therefore writes to whatever variable sits at location 0 rather than being
     * ignored.
     */
    public int sampler0Handle;
    public int sampler1Handle;
    public int matrixHandle;
    public int alphaHandle;
    public int colorHandle;
    public int spare1Handle;
    public int spare2Handle;
    public int spare3Handle;
    public int texCoordHandle;
    public int positionHandle;
    public int spare4Handle;
    public int vec2AHandle;
    public int flag2Handle;
    public int flag5Handle;
    public int flagHandle;
    public int floatHandle;
    public int vec2BHandle;
    public int flag7Handle;
    public int indexHandle;
    public int flag4Handle;
    public int flag6Handle;

    public DualTextureProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // The two glGetAttribLocation results feed the arrays enabled by setPositions and
        // setTexCoords; the rest are uniform lookups. A name the shader does not actively use
        // returns -1. That makes its glUniform call a no-op, but glEnableVertexAttribArray on -1
        // raises GL_INVALID_VALUE.
        positionHandle = GLES30.glGetAttribLocation(programId, positionName);
        texCoordHandle = GLES30.glGetAttribLocation(programId, texCoordName);
        matrixHandle = GLES30.glGetUniformLocation(programId, matrixName);
        sampler0Handle = GLES30.glGetUniformLocation(programId, sampler0Name);
        colorHandle = GLES30.glGetUniformLocation(programId, colorName);
        flagHandle = GLES30.glGetUniformLocation(programId, flagName);
        alphaHandle = GLES30.glGetUniformLocation(programId, alphaName);
        indexHandle = GLES30.glGetUniformLocation(programId, indexName);
        spare3Handle = GLES30.glGetUniformLocation(programId, spare3Name);
        flag2Handle = GLES30.glGetUniformLocation(programId, flag2Name);
        spare2Handle = GLES30.glGetUniformLocation(programId, spare2Name);
        spare1Handle = GLES30.glGetUniformLocation(programId, spare1Name);
        vec2AHandle = GLES30.glGetUniformLocation(programId, vec2AName);
        spare4Handle = GLES30.glGetUniformLocation(programId, spare4Name);
        sampler1Handle = GLES30.glGetUniformLocation(programId, sampler1Name);
        flag5Handle = GLES30.glGetUniformLocation(programId, flag5Name);
        flag6Handle = GLES30.glGetUniformLocation(programId, flag6Name);
        flag4Handle = GLES30.glGetUniformLocation(programId, flag4Name);
        flag7Handle = GLES30.glGetUniformLocation(programId, flag7Name);
        vec2BHandle = GLES30.glGetUniformLocation(programId, vec2BName);
        floatHandle = GLES30.glGetUniformLocation(programId, floatName);
    }

    @Override
    public int getBufferCount() {
        // Slot 0 holds positions and slot 1 texture coordinates; the name-based attributeArray
        // setters further down do not pass a slot index.
        return 2;
    }

    @Override
    public void unbind() {
        // Attribute enables and texture bindings are global GL state, so leaving them set would
        // carry this program's arrays and textures into later draws.
        GLES30.glDisableVertexAttribArray(positionHandle);
        GLES30.glDisableVertexAttribArray(texCoordHandle);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        // Units 0 and 1 are cleared in turn, which leaves GL_TEXTURE1 active afterwards. Code that
        // binds a texture next without calling glActiveTexture binds it on unit 1.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        super.unbind();
    }

    /**
     * Unlike the flag setters, the int is passed through unchanged rather than mapped to 1 or 0.
     */
    public DualTextureProgram setIndex(int index) {
        GLES30.glUniform1i(indexHandle, index);
        return this;
    }

    /**
     * Writes the vec2 at vec2BHandle, while setSize writes the one at vec2AHandle.
     */
    public DualTextureProgram setOffset(float x, float y) {
        GLES30.glUniform2f(vec2BHandle, x, y);
        return this;
    }

    /**
     * Reads indices 0 to 3 of color, so an array shorter than four throws
     * ArrayIndexOutOfBoundsException before any uniform is set.
     */
    public DualTextureProgram setColor(float[] color) {
        GLES30.glUniform4f(colorHandle, color[0], color[1], color[2], color[3]);
        CacheConstants.init();
        return this;
    }

    public DualTextureProgram setPositions(FloatBuffer vertexBuffer, int vertexCount) {
        uploadBuffer(0, vertexCount, vertexBuffer);
        // Each vertex takes 3 tightly packed components (stride 0) from offset 0 of the buffer
        // bound to GL_ARRAY_BUFFER, so this relies on uploadBuffer leaving slot 0's buffer bound.
        GLES30.glVertexAttribPointer(positionHandle, 3, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionHandle);
        CacheConstants.init();
        return this;
    }

    public DualTextureProgram setTexCoords(FloatBuffer tex, int vertexCount) {
        uploadBuffer(1, vertexCount, tex);
        // This uses the same layout as positions, but with 2 components per vertex read from slot
        // 1's buffer; for example, 4 vertices need 8 values in tex.
        GLES30.glVertexAttribPointer(texCoordHandle, 2, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordHandle);
        CacheConstants.init();
        return this;
    }

    public DualTextureProgram setFlag2(boolean enabled) {
        GLES30.glUniform1i(flag2Handle, enabled ? 1 : 0);
        return this;
    }

    public DualTextureProgram setMatrix(float[] matrix) {
        // Uploads one 4x4 matrix from offset 0, so matrix needs at least 16 entries. Transpose is
        // false, so the array is read in column-major order, as android.opengl.Matrix produces it.
        GLES30.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    public DualTextureProgram setFlag4(boolean enabled) {
        GLES30.glUniform1i(flag4Handle, enabled ? 1 : 0);
        return this;
    }

    /**
     * The sampler uniform receives the unit number, 0 here, not the texture id; the texture is
     * attached by binding it while unit 0 is active.
     */
    public DualTextureProgram bindTexture0(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler0Handle, 0);
        CacheConstants.init();
        return this;
    }

    public DualTextureProgram setLevel(float level) {
        GLES30.glUniform1f(floatHandle, level);
        return this;
    }

    public DualTextureProgram setAlpha(float alpha) {
        GLES30.glUniform1f(alphaHandle, alpha);
        CacheConstants.init();
        return this;
    }

    public DualTextureProgram setFlag6(boolean enabled) {
        GLES30.glUniform1i(flag6Handle, enabled ? 1 : 0);
        return this;
    }

    /**
     * Follows the same pattern on unit 1, and GL_TEXTURE1 remains the active unit after this
     * returns.
     */
    public DualTextureProgram bindTexture1(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler1Handle, 1);
        CacheConstants.init();
        return this;
    }

    public DualTextureProgram setFlag(boolean enabled) {
        GLES30.glUniform1i(flagHandle, enabled ? 1 : 0);
        return this;
    }

    public DualTextureProgram setSize(float x, float y) {
        GLES30.glUniform2f(vec2AHandle, x, y);
        return this;
    }

    public DualTextureProgram setFlag7(boolean enabled) {
        GLES30.glUniform1i(flag7Handle, enabled ? 1 : 0);
        return this;
    }

    public DualTextureProgram setFlag5(boolean enabled) {
        GLES30.glUniform1i(flag5Handle, enabled ? 1 : 0);
        return this;
    }


    /**
     * From here on, the setters name shader variables as literals through inherited helpers
     * instead of using the handles cached in queryLocations.
     */
    public DualTextureProgram setUseColor(boolean value) {
        uniformInt("uUseColor", value ? 1 : 0);
        return this;
    }

    public DualTextureProgram setGrayscale(boolean value) {
        uniformInt("uGrayscale", value ? 1 : 0);
        return this;
    }

    public DualTextureProgram setUseMask(boolean value) {
        uniformInt("uUseMask", value ? 1 : 0);
        return this;
    }

    public DualTextureProgram setCopyMode(boolean value) {
        uniformInt("uCopyMode", value ? 1 : 0);
        return this;
    }

    public DualTextureProgram setRadial(boolean value) {
        uniformInt("uRadial", value ? 1 : 0);
        return this;
    }

    public DualTextureProgram setRadius(float value) {
        uniformFloat("uRadius", value);
        return this;
    }

    public DualTextureProgram setCenter(float x, float y) {
        // The two coordinates are sent as a four-component value with zero z and w;
        // setCenter(0.5f, 0.25f) sends {0.5, 0.25, 0, 0}.
        uniformVec4("uCenter", new float[]{x, y, 0, 0});
        return this;
    }

    public DualTextureProgram setReverseMask(boolean value) {
        uniformInt("uReverseMask", value ? 1 : 0);
        return this;
    }

    public DualTextureProgram setPrevPoints(FloatBuffer buffer, int count) {
        // The buffer is handed to attributeArray as 2 components per vertex, the same width as
        // setPoints uses.
        attributeArray("aPrevPoints", 2, buffer);
        return this;
    }

    public DualTextureProgram setPoints(FloatBuffer buffer, int count) {
        attributeArray("aPoints", 2, buffer);
        return this;
    }

    public DualTextureProgram bindTexture(int textureId) {
        uniformTexture("uTexture", 4, textureId);
        return this;
    }

    public DualTextureProgram setStrength(float value) {
        uniformFloat("uStrength", value);
        return this;
    }
}
