/*
 * Drives a GLES 3.0 shader program that takes up to five 2D textures on units 0 through 4, a 4x4
 * matrix, a float, a level value, an int, two vec2 values and four boolean switches. A static
 * block fixes the uniform and attribute names, queryLocations resolves them against the linked
 * programId into the instance fields, and loadSources provides the vertex and fragment source.
 * Each setter writes GL state through a location and returns this, so a draw is assembled as one
 * chain while the program is current. unbind disables both attributes, unbinds texture units 0 to
 * 4 and clears GL_ARRAY_BUFFER before the base class runs.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class TintProgram extends ShaderProgram {

    /**
     * Set once when the class loads, before any instance exists, so queryLocations can always read
     * them.
     */
    public static final String matrixName;
    public static final String positionAttribName;
    public static final String flagAName;
    public static final String texCoordAttribName;
    public static final String sampler0Name;
    public static final String floatName;
    public static final String vec2BName;
    public static final String vec2AName;
    public static final String sampler1Name;
    public static final String flagBName;
    public static final String flagCName;
    public static final String intName;
    public static final String sampler2Name;
    public static final String sampler3Name;
    public static final String sampler4Name;
    public static final String scaleName;
    public static final String flagDName;

    static {
        // Each name goes through TextCodec.decryptText once; no assignment depends on another, so
        // the order is free.
        positionAttribName = TextCodec.decryptText("");
        texCoordAttribName = TextCodec.decryptText("");
        matrixName = TextCodec.decryptText("");
        sampler0Name = TextCodec.decryptText("");
        sampler1Name = TextCodec.decryptText("");
        floatName = TextCodec.decryptText("");
        sampler2Name = TextCodec.decryptText("");
        flagAName = TextCodec.decryptText("");
        sampler4Name = TextCodec.decryptText("");

        intName = TextCodec.decryptText("");
        sampler3Name = TextCodec.decryptText("");
        scaleName = TextCodec.decryptText("");
        flagCName = TextCodec.decryptText("");
        flagDName = TextCodec.decryptText("");
        vec2AName = TextCodec.decryptText("");
        vec2BName = TextCodec.decryptText("");
        flagBName = TextCodec.decryptText("");
    }

    /**
     * Locations are 0 until queryLocations runs, and 0 is itself a valid location; a name absent
     * from the linked program comes back as -1, which GL uniform calls ignore.
     */
    public int texCoordLocation;

    public int matrixLocation;

    public int positionLocation;

    public int sampler0Location;

    public int floatLocation;

    public int vec2ALocation;

    public int sampler1Location;

    public int vec2BLocation;

    public int flagALocation;

    public int flagBLocation;

    public int sampler4Location;

    public int sampler2Location;

    public int intLocation;

    public int flagCLocation;

    public int sampler3Location;

    public int flagDLocation;

    public int scaleLocation;

    public TintProgram(Resources resources) {
        super(resources);
    }

    /**
     * Resolves 2 attribute and 15 uniform locations; glGetUniformLocation on an unlinked programId
     * returns -1 and raises GL_INVALID_OPERATION, so this must follow linking.
     */
    @Override
    public void queryLocations() {
        positionLocation = GLES30.glGetAttribLocation(programId, positionAttribName);

        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordAttribName);

        matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);

        sampler0Location = GLES30.glGetUniformLocation(programId, sampler0Name);
        floatLocation = GLES30.glGetUniformLocation(programId, floatName);

        vec2ALocation = GLES30.glGetUniformLocation(programId, vec2AName);
        vec2BLocation = GLES30.glGetUniformLocation(programId, vec2BName);


        sampler2Location = GLES30.glGetUniformLocation(programId, sampler2Name);
        sampler1Location = GLES30.glGetUniformLocation(programId, sampler1Name);


        flagALocation = GLES30.glGetUniformLocation(programId, flagAName);
        flagBLocation = GLES30.glGetUniformLocation(programId, flagBName);

        sampler4Location = GLES30.glGetUniformLocation(programId, sampler4Name);
        sampler3Location = GLES30.glGetUniformLocation(programId, sampler3Name);

        intLocation = GLES30.glGetUniformLocation(programId, intName);

        scaleLocation = GLES30.glGetUniformLocation(programId, scaleName);
        flagCLocation = GLES30.glGetUniformLocation(programId, flagCName);
        flagDLocation = GLES30.glGetUniformLocation(programId, flagDName);

    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    /**
     * Texture units are cleared in order 0 to 4, leaving GL_TEXTURE4 active when GL_ARRAY_BUFFER
     * is cleared and super.unbind() runs.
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
     * @param _value 级别,浓度
     */
    public TintProgram setLevel(float _value) {
        // Writes to the location found under scaleName, so this is the setter for that uniform;
        // the value goes in unclamped.
        GLES30.glUniform1f(scaleLocation, _value);
        return this;
    }

    /**
     * @param _buffer            顶点坐标
     * @param _buffer_objectgl_id 顶点坐标的vbo
     */
    public TintProgram setPositions(FloatBuffer _buffer, int _buffer_objectgl_id) {
        // Slot 0 is for positions and slot 1 for texture coordinates, the two slots
        // getBufferCount() reports.
        uploadBuffer(0, _buffer_objectgl_id, _buffer);
        // Three floats per vertex, stride 0, offset 0 into the buffer bound to GL_ARRAY_BUFFER;
        // this reads _buffer_objectgl_id only if uploadBuffer leaves it bound; four vertices take
        // 12 floats, 48 bytes.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * @param _value_a vec2 参数a
     * @param _value_b vec2 参数b
     */
    public TintProgram setVec2A(float _value_a, float _value_b) {
        // _value_a fills the x component and _value_b the y component of the vec2.
        GLES30.glUniform2f(vec2ALocation, _value_a, _value_b);
        return this;
    }

    /**
     * @param _buffer            纹理坐标
     * @param _buffer_objectgl_id 纹理坐标的vbo
     */
    public TintProgram setTexCoords(FloatBuffer _buffer, int _buffer_objectgl_id) {
        uploadBuffer(1, _buffer_objectgl_id, _buffer);
        // Two floats per vertex, tightly packed, so four vertices take 8 floats.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        return this;
    }

    /**
     * @param _matrix 矩阵
     */
    public TintProgram setMatrix(float[] _matrix) {
        // Reads 16 floats from index 0 of _matrix as a column-major matrix; with fewer than 16 the
        // Android binding throws IllegalArgumentException.
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, _matrix, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * @param _texId 纹理id
     */
    public TintProgram bindTexture2(int _texId) {
        // Unit 2 is made active before the bind, and the sampler receives the unit number 2 rather
        // than the texture id; unit 2 stays active afterwards.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, _texId);
        GLES30.glUniform1i(sampler2Location, 2);
        return this;
    }

    /**
     * @param _value 整型
     */
    public TintProgram setIntValue(int _value) {
        // Uniform writes go to the program in use, so this and the other setters need the program
        // current via glUseProgram.
        GLES30.glUniform1i(intLocation, _value);
        return this;
    }

    /**
     * @param _texId 纹理id
     */
    public TintProgram bindTexture3(int _texId) {
        // Same unit-then-bind order, here for unit 3 and sampler index 3.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, _texId);
        GLES30.glUniform1i(sampler3Location, 3);
        return this;
    }

    /**
     * @param _value 参数
     */
    public TintProgram setAlpha(float _value) {
        // Writes the uniform found under floatName; no range check is made.
        GLES30.glUniform1f(floatLocation, _value);
        return this;
    }

    /**
     * @param _texId 纹理id
     */
    public TintProgram bindTexture1(int _texId) {
        // Sampler index 1 ties this texture to unit 1, the unit selected just before the bind.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, _texId);
        GLES30.glUniform1i(sampler1Location, 1);
        CacheConstants.init();
        return this;
    }

    /**
     * @param _texId 纹理id
     */
    public TintProgram bindTexture4(int _texId) {
        // Unit 4 is the highest unit used, and the last one unbind clears.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, _texId);
        GLES30.glUniform1i(sampler4Location, 4);
        return this;
    }

    /**
     * @param _value_a vec2 参数a
     * @param _value_b vec2 参数b
     */
    public TintProgram setVec2B(float _value_a, float _value_b) {
        // Same layout as setVec2A, written to the second vec2 location.
        GLES30.glUniform2f(vec2BLocation, _value_a, _value_b);
        return this;
    }

    /**
     * @param _texId 纹理id
     */
    public TintProgram bindTexture0(int _texId) {
        // GL_TEXTURE0 must be active before glBindTexture so the texture lands on unit 0, which
        // the sampler then names by index 0.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, _texId);
        GLES30.glUniform1i(sampler0Location, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * @param _flag 启用
     */
    public TintProgram setFlagB(boolean _flag) {
        // GL takes booleans through glUniform1i, so true and false become 1 and 0.
        GLES30.glUniform1i(flagBLocation, _flag ? 1 : 0);
        return this;
    }

    /**
     * @param _flag 启用
     */
    public TintProgram setFlagC(boolean _flag) {
        GLES30.glUniform1i(flagCLocation, _flag ? 1 : 0);
        return this;
    }

    /**
     * @param _flag 启用
     */
    public TintProgram setFlagA(boolean _flag) {
        GLES30.glUniform1i(flagALocation, _flag ? 1 : 0);
        return this;
    }

    /**
     * @param _flag 启用
     */
    public TintProgram setFlagD(boolean _flag) {
        GLES30.glUniform1i(flagDLocation, _flag ? 1 : 0);
        return this;
    }

    /**
     * Returns 2, matching the uploadBuffer slots 0 and 1 used by setPositions and setTexCoords.
     */
    @Override
    public int getBufferCount() {
        return 2;
    }
}
