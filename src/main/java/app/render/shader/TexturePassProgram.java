/*
 * Drives a GLES 3.0 shader program that draws one 2D texture on unit 0 under a 4x4 matrix, with a
 * float, an int and a boolean as uniforms. Names for those plus eight more uniforms are fixed in a
 * static block; queryLocations turns them into location fields once the program is linked, and
 * loadSources supplies the shader source. Setters write into GL state through the locations and
 * return this for chaining while the program is current. unbind clears the two vertex attributes,
 * texture units 0 to 4 and GL_ARRAY_BUFFER before deferring to the base class.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class TexturePassProgram extends ShaderProgram {
    public static final String matrixName;
    public static final String positionAttribName;
    public static final String flagName;
    public static final String texCoordAttribName;
    public static final String floatName;
    public static final String intName;
    public static final String sampler0Name;
    /**
     * The spare names get locations in queryLocations but no setter here writes them; callers
     * reach them through the public location fields.
     */
    public static final String spareName5;
    public static final String spareAttribName1;
    public static final String spareName3;
    public static final String spareName2;
    public static final String spareName4;
    public static final String spareName6;
    public static final String spareName7;
    public static final String spareName8;
    /**
     * All locations are 0 until queryLocations runs; a name missing from the linked program
     * resolves to -1, and GL ignores uniform writes to -1.
     */
    public int texCoordLocation;
    public int matrixLocation;
    public int positionLocation;
    public int flagLocation;
    public int sampler0Location;
    public int floatLocation;
    public int spareLocation5;
    public int spareLocation1;
    public int spareLocation3;
    public int intLocation;
    public int spareLocation2;
    public int spareLocation6;
    public int spareLocation7;
    public int spareLocation8;
    public int spareLocation4;

    static {
        // Runs once at class load, so every name is ready before a constructor or queryLocations
        // can use it.
        positionAttribName = TextCodec.decryptText("");
        texCoordAttribName = TextCodec.decryptText("");
        matrixName = TextCodec.decryptText("");
        floatName = TextCodec.decryptText("");
        sampler0Name = TextCodec.decryptText("");
        intName = TextCodec.decryptText("");
        spareAttribName1 = TextCodec.decryptText("");
        spareName3 = TextCodec.decryptText("");
        spareName2 = TextCodec.decryptText("");
        spareName4 = TextCodec.decryptText("");
        spareName5 = TextCodec.decryptText("");
        flagName = TextCodec.decryptText("");
        spareName6 = TextCodec.decryptText("");
        spareName7 = TextCodec.decryptText("");
        spareName8 = TextCodec.decryptText("");
    }

    public TexturePassProgram(Resources resources) {
        super(resources);
    }

    /**
     * Fetches 2 attribute and 13 uniform locations; programId must already be linked, or GL
     * returns -1 and raises GL_INVALID_OPERATION.
     */
    @Override
    public void queryLocations() {
        positionLocation = GLES30.glGetAttribLocation(programId, positionAttribName);

        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordAttribName);

        matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);

        sampler0Location = GLES30.glGetUniformLocation(programId, sampler0Name);
        floatLocation = GLES30.glGetUniformLocation(programId, floatName);
        spareLocation1 = GLES30.glGetUniformLocation(programId, spareAttribName1);
        flagLocation = GLES30.glGetUniformLocation(programId, flagName);
        intLocation = GLES30.glGetUniformLocation(programId, intName);
        spareLocation2 = GLES30.glGetUniformLocation(programId, spareName2);
        spareLocation3 = GLES30.glGetUniformLocation(programId, spareName3);
        spareLocation4 = GLES30.glGetUniformLocation(programId, spareName4);
        spareLocation5 = GLES30.glGetUniformLocation(programId, spareName5);
        spareLocation6 = GLES30.glGetUniformLocation(programId, spareName6);
        spareLocation7 = GLES30.glGetUniformLocation(programId, spareName7);
        spareLocation8 = GLES30.glGetUniformLocation(programId, spareName8);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    /**
     * Units 1 to 4 are cleared as well, although only unit 0 is bound by this class, so textures
     * left on those units by other work are unbound too; GL_TEXTURE4 ends up as the active unit.
     */
    @Override
    public void unbind() {
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);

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

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        super.unbind();
    }

    /**
     * @param buffer             顶点坐标
     * @param bufferObjectHandle 顶点坐标的vbo
     */
    public TexturePassProgram setPositions(FloatBuffer buffer, int bufferObjectHandle) {
        // Slot 0 carries positions, slot 1 texture coordinates, giving the two slots reported by
        // getBufferCount().
        uploadBuffer(0, bufferObjectHandle, buffer);
        // Three floats per vertex, stride 0, offset 0 into the buffer bound to GL_ARRAY_BUFFER;
        // four vertices take 12 floats.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);

        CacheConstants.init();

        return this;
    }

    /**
     * @param matrix 矩阵
     */
    public TexturePassProgram setMatrix(float[] matrix) {
        // Needs at least 16 floats from index 0, read column-major without transposing.
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * @param buffer             纹理坐标
     * @param bufferObjectHandle 纹理坐标的vbo
     */
    public TexturePassProgram setTexCoords(FloatBuffer buffer, int bufferObjectHandle) {
        uploadBuffer(1, bufferObjectHandle, buffer);
        // Two floats per vertex, so four vertices take 8 floats; offset 0 refers to whichever
        // buffer is bound to GL_ARRAY_BUFFER at this point.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);

        CacheConstants.init();


        return this;
    }

    /**
     * @param value int参数
     */
    public TexturePassProgram setIntValue(int value) {
        // glUniform1i, like every setter here, writes to the program in use, so the program must
        // be current first.
        GLES30.glUniform1i(intLocation, value);
        return this;
    }

    /**
     * @param textureId 纹理id
     */
    public TexturePassProgram bindTexture0(int textureId) {
        // Activating GL_TEXTURE0 before the bind routes the texture to unit 0, and the sampler is
        // set to that unit index 0, not to textureId.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler0Location, 0);

        CacheConstants.init();
        return this;
    }

    /**
     * @param value 透明度
     */
    public TexturePassProgram setAlpha(float value) {
        // Writes the uniform found under floatName, with no clamping of the value.
        GLES30.glUniform1f(floatLocation, value);
        return this;
    }

    /**
     * @param flag 是否启用
     */
    public TexturePassProgram setFlag(boolean flag) {
        // GL takes booleans through glUniform1i, hence the 1 or 0.
        GLES30.glUniform1i(flagLocation, flag ? 1 : 0);
        return this;
    }

    /**
     * Returns 2, matching the two uploadBuffer slots, 0 and 1.
     */
    @Override
    public int getBufferCount() {
        return 2;
    }
}
