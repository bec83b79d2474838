/*
 * Drives a GLES 3.0 shader program that takes up to five 2D textures on units 0 through 4, a 4x4
 * matrix, a float, an int, a scale value and four boolean switches. The constructor hands
 * Resources to ShaderProgram, loadSources supplies the vertex and fragment source, and
 * queryLocations turns the static names into the location fields. Each setter writes straight into
 * GL state through those locations and returns this, so a draw is set up as one chained sequence
 * while the program is current. unbind then clears the attribute, texture and array-buffer
 * bindings the setters made before the base class finishes.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class MaskBlendProgram extends ShaderProgram {
    /**
     * Names are assigned once by the static block when the class loads, so they are set before any
     * instance can look up locations with them.
     */
    public static final String matrixName;
    public static final String positionAttribName;
    public static final String flagName;
    public static final String texCoordAttribName;
    public static final String floatName;
    public static final String intName;
    public static final String sampler0Name;
    public static final String scaleName;
    public static final String sampler1Name;
    public static final String flagBName;
    public static final String sampler2Name;
    public static final String flagCName;
    public static final String sampler3Name;
    public static final String flagDName;
    public static final String sampler4Name;
    /**
     * Every location is 0 until queryLocations runs, and 0 is a real location, so a setter called
     * earlier writes to whatever sits at location 0; a name the linked program lacks yields -1,
     * and GL ignores uniform writes to -1.
     */
    public int texCoordLocation;

    public int matrixLocation;

    public int positionLocation;

    public int flagLocation;

    public int sampler0Location;

    public int floatLocation;

    public int intLocation;

    public int sampler1Location;

    public int sampler2Location;

    public int flagBLocation;

    public int sampler3Location;

    public int flagCLocation;

    public int flagDLocation;

    public int sampler4Location;

    public int scaleLocation;

    static {
        // Each name passes through TextCodec.decryptText exactly once; the assignments are
        // independent, so their order here does not matter.
        positionAttribName = TextCodec.decryptText("");
        texCoordAttribName = TextCodec.decryptText("");
        matrixName = TextCodec.decryptText("");
        sampler0Name = TextCodec.decryptText("");
        sampler1Name = TextCodec.decryptText("");
        floatName = TextCodec.decryptText("");
        sampler2Name = TextCodec.decryptText("");
        flagName = TextCodec.decryptText("");
        sampler4Name = TextCodec.decryptText("");
        flagDName = TextCodec.decryptText("");
        intName = TextCodec.decryptText("");
        sampler3Name = TextCodec.decryptText("");
        scaleName = TextCodec.decryptText("");
        flagBName = TextCodec.decryptText("");
        flagCName = TextCodec.decryptText("");
    }

    public MaskBlendProgram(Resources resources) {
        super(resources);
    }

    /**
     * Fetches 2 attribute and 13 uniform locations from programId; this must follow a successful
     * link, since on an unlinked program GL returns -1 and raises GL_INVALID_OPERATION.
     */
    @Override
    public void queryLocations() {
        positionLocation = GLES30.glGetAttribLocation(programId, positionAttribName);
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordAttribName);

        matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);

        sampler0Location = GLES30.glGetUniformLocation(programId, sampler0Name);
        floatLocation = GLES30.glGetUniformLocation(programId, floatName);
        sampler1Location = GLES30.glGetUniformLocation(programId, sampler1Name);


        flagDLocation = GLES30.glGetUniformLocation(programId, flagDName);
        intLocation = GLES30.glGetUniformLocation(programId, intName);
        flagLocation = GLES30.glGetUniformLocation(programId, flagName);

        sampler4Location = GLES30.glGetUniformLocation(programId, sampler4Name);
        sampler2Location = GLES30.glGetUniformLocation(programId, sampler2Name);
        sampler3Location = GLES30.glGetUniformLocation(programId, sampler3Name);
        scaleLocation = GLES30.glGetUniformLocation(programId, scaleName);
        flagCLocation = GLES30.glGetUniformLocation(programId, flagCName);
        flagBLocation = GLES30.glGetUniformLocation(programId, flagBName);

    }

    /**
     * Only assigns the two source strings; nothing is compiled in this method.
     */
    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    /**
     * Disables both attributes, then binds texture 0 on units 0 to 4 in turn, so GL_TEXTURE4 is
     * the active unit when GL_ARRAY_BUFFER is cleared and super.unbind() runs.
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
     * @param scale 缩放
     */
    public MaskBlendProgram setScale(float scale) {
        // glUniform* calls write to the program in use, so this and every other setter reaches
        // this program only after glUseProgram has made it current.
        GLES30.glUniform1f(scaleLocation, scale);

        return this;
    }

    /**
     * @param buffer             纹理坐标
     * @param bufferObjectHandle 纹理坐标的vbo
     */
    public MaskBlendProgram setTexCoords(FloatBuffer buffer, int bufferObjectHandle) {
        // Slot 1 holds texture coordinates and slot 0 positions, the two slots counted by
        // getBufferCount().
        uploadBuffer(1, bufferObjectHandle, buffer);

        // Two floats per vertex at stride 0 (tightly packed) from byte offset 0 of the buffer
        // bound to GL_ARRAY_BUFFER, so the attribute reads bufferObjectHandle only if uploadBuffer
        // leaves it bound there; a four-vertex quad needs 8 floats.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);

        return this;
    }

    /**
     * @param buffer             顶点坐标
     * @param bufferObjectHandle 顶点坐标的vbo
     */
    public MaskBlendProgram setPositions(FloatBuffer buffer, int bufferObjectHandle) {
        uploadBuffer(0, bufferObjectHandle, buffer);

        // Three floats per vertex, tightly packed: a four-vertex quad takes 12 floats, 48 bytes.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);

        CacheConstants.init();

        return this;
    }


    /**
     * @param matrix 矩阵
     */
    public MaskBlendProgram setMatrix(float[] matrix) {
        // Reads 16 floats from index 0 as one column-major matrix, untransposed; an array with
        // fewer than 16 floats makes the Android binding throw IllegalArgumentException.
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);

        CacheConstants.init();


        return this;
    }

    /**
     * @param value int参数
     */
    public MaskBlendProgram setIntValue(int value) {
        GLES30.glUniform1i(intLocation, value);
        return this;
    }

    /**
     * @param textureId 纹理id
     */
    public MaskBlendProgram bindTexture3(int textureId) {
        // Activating GL_TEXTURE3 first is what makes the bind land on unit 3; the sampler gets the
        // unit index 3, not the texture id, and unit 3 stays active for any later texture call.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler3Location, 3);
        return this;
    }

    /**
     * @param textureId 纹理id
     */
    public MaskBlendProgram bindTexture2(int textureId) {
        // Same pattern for unit 2: the sampler holds the unit number 2 while the texture id only
        // goes to glBindTexture.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler2Location, 2);
        return this;
    }

    /**
     * @param textureId 纹理id
     */
    public MaskBlendProgram bindTexture4(int textureId) {
        // Unit 4 is the last unit unbind clears, so texture units 0 to 4 cover every sampler this
        // class sets.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler4Location, 4);
        return this;
    }

    /**
     * @param flag 标志
     */
    public MaskBlendProgram setFlag(boolean flag) {
        // A boolean goes in as 1 or 0 through glUniform1i, the call GL uses for both bool and int
        // uniforms.
        GLES30.glUniform1i(flagLocation, flag ? 1 : 0);
        return this;
    }

    /**
     * @param texureId 纹理id
     */
    public MaskBlendProgram bindTexture0(int texureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texureId);
        GLES30.glUniform1i(sampler0Location, 0);

        CacheConstants.init();
        return this;
    }

    /**
     * @param textureId 纹理id
     */
    public MaskBlendProgram bindTexture1(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler1Location, 1);
        CacheConstants.init();
        return this;
    }

    /**
     * @param value 透明度
     */
    public MaskBlendProgram setAlpha(float value) {
        // Writes the uniform found under floatName; the value is passed on unclamped.
        GLES30.glUniform1f(floatLocation, value);

        return this;
    }

    /**
     * @param flag 启用
     */
    public MaskBlendProgram setFlagB(boolean flag) {
        GLES30.glUniform1i(flagBLocation, flag ? 1 : 0);
        return this;
    }

    /**
     * @param flag 启用
     */
    public MaskBlendProgram setFlagC(boolean flag) {
        GLES30.glUniform1i(flagCLocation, flag ? 1 : 0);
        return this;
    }

    /**
     * @param flag 启用
     */
    public MaskBlendProgram setFlagD(boolean flag) {
        GLES30.glUniform1i(flagDLocation, flag ? 1 : 0);
        return this;
    }

    /**
     * Returns 2, matching the slots 0 and 1 that setPositions and setTexCoords pass to
     * uploadBuffer.
     */
    @Override
    public int getBufferCount() {
        return 2;
    }
}
