/*
 * Wraps a second GLES 3.0 shader program with the same two-buffer, five-texture layout, plus a
 * vec2 uniform and one integer uniform. Unlike per-call decoding, its attribute and uniform names
 * are decoded once into static finals when the class loads, and queryLocations reuses them for
 * every instance. The base ShaderProgram calls loadSources, queryLocations and getBufferCount
 * during setup. Callers chain setters that return this before drawing and call unbind after.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class TextureMixProgram extends ShaderProgram {
    /**
     * Each static name is assigned exactly once, in the static initializer, before any constructor
     * or queryLocations call can run.
     */
    public static final String matrixUniformName;
    public static final String positionAttribName;
    public static final String texCoordAttribName;
    /**
     * Location ints are 0 until queryLocations runs, and 0 is a valid location, so setting
     * uniforms before that targets location 0.
     */
    public int positionLocation;
    public int mvpMatrixLocation;
    public static final String texture0UniformName;
    public int texCoordLocation;
    public static final String flag4UniformName;
    public int texture0Location;
    public int floatLocation1;
    public static final String vec2UniformName;
    public int vec2Location;
    public static final String flag1UniformName;
    public static final String flag2UniformName;
    public int flagLocation2;
    public int flagLocation3;
    public static final String floatOneUniformName;
    public int texture4Location;
    public static final String texture4UniformName;
    public int texture2Location;
    public static final String texture2UniformName;
    public int texture3Location;
    public static final String texture3UniformName;
    public int texture1Location;
    public static final String intUniformName;
    public int intLocation;
    public int flagLocation1;
    public static final String floatTwoUniformName;
    public int floatLocation2;
    public int flagLocation4;
    public static final String flag3UniformName;
    public static final String texture1UniformName;

    public TextureMixProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        // Each lookup needs programId to be linked. A name missing from the shader gives -1, which
        // uniform setters ignore; for attributes, glVertexAttribPointer rejects -1 with
        // GL_INVALID_VALUE.
        positionLocation = GLES30.glGetAttribLocation(programId, positionAttribName);
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordAttribName);
        mvpMatrixLocation = GLES30.glGetUniformLocation(programId, matrixUniformName);
        texture0Location = GLES30.glGetUniformLocation(programId, texture0UniformName);
        floatLocation1 = GLES30.glGetUniformLocation(programId, floatOneUniformName);
        vec2Location = GLES30.glGetUniformLocation(programId, vec2UniformName);
        texture1Location = GLES30.glGetUniformLocation(programId, texture1UniformName);
        flagLocation2 = GLES30.glGetUniformLocation(programId, flag2UniformName);
        intLocation = GLES30.glGetUniformLocation(programId, intUniformName);
        flagLocation3 = GLES30.glGetUniformLocation(programId, flag3UniformName);
        texture4Location = GLES30.glGetUniformLocation(programId, texture4UniformName);
        texture2Location = GLES30.glGetUniformLocation(programId, texture2UniformName);
        texture3Location = GLES30.glGetUniformLocation(programId, texture3UniformName);
        floatLocation2 = GLES30.glGetUniformLocation(programId, floatTwoUniformName);
        flagLocation1 = GLES30.glGetUniformLocation(programId, flag1UniformName);
        flagLocation4 = GLES30.glGetUniformLocation(programId, flag4UniformName);
    }

    @Override
    public void loadSources() {
        // Stores the decoded shader text in the inherited source fields. Unlike the names, these
        // are decoded each time the method runs.
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void unbind() {
        // Clears the attribute arrays, texture units 0 to 4 and the array buffer before calling
        // the base unbind, the reverse of the order in the other program. Unit 4 stays active
        // afterwards, so later texture binds that skip glActiveTexture go to unit 4.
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

    @Override
    public int getBufferCount() {
        // Matches the two upload slots: 0 for positions and 1 for texture coordinates.
        return 2;
    }

    /**
     * Writes floatLocation2, while setFloatOne writes floatLocation1; setter numbers match their
     * fields in this class.
     */
    public TextureMixProgram setFloatTwo(float value) {
        GLES30.glUniform1f(floatLocation2, value);
        return this;
    }

    public TextureMixProgram setTexCoords(FloatBuffer buffer, int size) {
        uploadBuffer(1, size, buffer);
        // The offset-0 pointer reads from the buffer bound to GL_ARRAY_BUFFER, so it must follow
        // uploadBuffer. Data is two packed floats per vertex, for example 8 floats for a
        // four-vertex quad.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        return this;
    }

    public TextureMixProgram setPositions(FloatBuffer buffer, int size) {
        uploadBuffer(0, size, buffer);
        // Three packed floats per vertex, so a four-vertex quad needs 12 floats.
        // CacheConstants.init then runs on every call.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        CacheConstants.init();
        return this;
    }

    public TextureMixProgram setMatrix(float[] mvpMatrix) {
        // Sends 16 column-major floats from index 0. The transpose argument must be false on
        // OpenGL ES.
        GLES30.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        CacheConstants.init();
        return this;
    }

    public TextureMixProgram setIntValue(int value) {
        GLES30.glUniform1i(intLocation, value);
        return this;
    }

    public TextureMixProgram bindTexture3(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        // Selecting unit 3 first attaches the texture to that unit. The sampler then gets the unit
        // index 3, not the texture id.
        GLES30.glUniform1i(texture3Location, 3);
        return this;
    }

    public TextureMixProgram bindTexture2(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(texture2Location, 2);
        return this;
    }

    public TextureMixProgram bindTexture4(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(texture4Location, 4);
        return this;
    }

    public TextureMixProgram setFlagOne(boolean isEnabled) {
        // GLSL bool uniforms take 1 or 0 through glUniform1i. This call, like every setter here,
        // affects only the program in use.
        GLES30.glUniform1i(flagLocation1, isEnabled ? 1 : 0);
        return this;
    }

    public TextureMixProgram bindTexture0(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(texture0Location, 0);
        // bindTexture0 and bindTexture1 call CacheConstants.init after setting the sampler; the
        // other bind methods do not.
        CacheConstants.init();
        return this;
    }

    public TextureMixProgram bindTexture1(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(texture1Location, 1);
        CacheConstants.init();
        return this;
    }

    public TextureMixProgram setFloatOne(float value) {
        GLES30.glUniform1f(floatLocation1, value);
        return this;
    }

    public TextureMixProgram setVec2(float u, float v) {
        // Sets both components in one call, so a shader declaring this name as another type
        // rejects it with GL_INVALID_OPERATION.
        GLES30.glUniform2f(vec2Location, u, v);
        return this;
    }

    public TextureMixProgram setFlagTwo(boolean isEnabled) {
        GLES30.glUniform1i(flagLocation2, isEnabled ? 1 : 0);
        return this;
    }

    public TextureMixProgram setFlagThree(boolean isEnabled) {
        GLES30.glUniform1i(flagLocation3, isEnabled ? 1 : 0);
        return this;
    }

    public TextureMixProgram setFlagFour(boolean isEnabled) {
        GLES30.glUniform1i(flagLocation4, isEnabled ? 1 : 0);
        return this;
    }

    static {
        // Runs once when the class initializes. Every name decoded here is then shared by all
        // instances, so queryLocations never decodes.
        matrixUniformName = TextCodec.decryptText("");
        positionAttribName = TextCodec.decryptText("");
        texCoordAttribName = TextCodec.decryptText("");
        texture0UniformName = TextCodec.decryptText("");
        floatOneUniformName = TextCodec.decryptText("");
        vec2UniformName = TextCodec.decryptText("");
        texture1UniformName = TextCodec.decryptText("");
        flag2UniformName = TextCodec.decryptText("");
        flag3UniformName = TextCodec.decryptText("");
        texture4UniformName = TextCodec.decryptText("");
        texture2UniformName = TextCodec.decryptText("");
        texture3UniformName = TextCodec.decryptText("");
        intUniformName = TextCodec.decryptText("");
        floatTwoUniformName = TextCodec.decryptText("");
        flag1UniformName = TextCodec.decryptText("");
        flag4UniformName = TextCodec.decryptText("");
    }
}
