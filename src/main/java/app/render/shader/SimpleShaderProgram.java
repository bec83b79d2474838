/*
 * Wraps a GL ES 3.0 shader program for textured drawing that has no uniform block but adds vec2,
 * offset, inverted and locked uniforms. Its uniform and attribute names are decoded once into
 * static constants when the class loads. loadSources decodes the shader text, and queryLocations
 * resolves those names against programId. The chained setters push per-draw values into the
 * program in use, with setMatrix, setPositions, setTexture0 and setTexture1 also calling
 * CacheConstants.init. unbind clears attributes, texture units and the array buffer before handing
 * over to ShaderProgram.unbind.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class SimpleShaderProgram extends ShaderProgram {
    /**
     * These constants are decoded when the class initialises and are shared by all instances, so
     * queryLocations does no decoding of its own.
     */
    public static final String matrixName = TextCodec.decryptText("");
    public static final String positionName = TextCodec.decryptText("");
    public static final String texCoordName = TextCodec.decryptText("");
    public static final String texture0Name = TextCodec.decryptText("");
    public static final String vec2Name = TextCodec.decryptText("");
    public static final String flagName = TextCodec.decryptText("");
    public static final String scaleName = TextCodec.decryptText("");
    public static final String offsetName = TextCodec.decryptText("");
    public static final String invertedName = TextCodec.decryptText("");
    public static final String texture1Name = TextCodec.decryptText("");
    public static final String enabledName = TextCodec.decryptText("");
    public static final String toggleName = TextCodec.decryptText("");
    public static final String texture4Name = TextCodec.decryptText("");
    public static final String texture2Name = TextCodec.decryptText("");
    public static final String texture3Name = TextCodec.decryptText("");
    public static final String intName = TextCodec.decryptText("");
    public static final String alphaName = TextCodec.decryptText("");
    public static final String lockedName = TextCodec.decryptText("");
    public static final String visibleName = TextCodec.decryptText("");

    public int matrixLocation;
    /**
     * Attribute location looked up with positionName; it is the attribute that setPositions feeds
     * and enables.
     */
    public int positionAttribLocation;
    /**
     * Despite its name, this holds the attribute location looked up with texCoordName.
     */
    public int positionLocation;
    public int texture0Location;
    public int vec2Location;
    public int flagLocation;
    public int offsetLocation;
    public int scaleLocation;
    public int invertedLocation;
    public int texture1Location;
    public int enabledLocation;
    public int toggleLocation;
    public int texture4Location;
    public int lockedLocation;
    public int texture3Location;
    public int texture2Location;
    public int intLocation;
    public int alphaLocation;
    public int visibleLocation;

    public SimpleShaderProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        // Lookups query programId, so they give real locations only for a linked program. Unknown
        // names return -1, and uniform calls on -1 have no effect.
        this.positionAttribLocation = GLES30.glGetAttribLocation(this.programId, positionName);
        this.positionLocation = GLES30.glGetAttribLocation(this.programId, texCoordName);
        // The lookup order is free, since each location is stored in its own field.
        this.matrixLocation = GLES30.glGetUniformLocation(this.programId, matrixName);
        this.texture0Location = GLES30.glGetUniformLocation(this.programId, texture0Name);
        this.vec2Location = GLES30.glGetUniformLocation(this.programId, vec2Name);
        this.flagLocation = GLES30.glGetUniformLocation(this.programId, flagName);
        this.scaleLocation = GLES30.glGetUniformLocation(this.programId, scaleName);
        this.offsetLocation = GLES30.glGetUniformLocation(this.programId, offsetName);
        this.invertedLocation = GLES30.glGetUniformLocation(this.programId, invertedName);
        this.texture1Location = GLES30.glGetUniformLocation(this.programId, texture1Name);
        this.enabledLocation = GLES30.glGetUniformLocation(this.programId, enabledName);
        this.intLocation = GLES30.glGetUniformLocation(this.programId, intName);
        this.toggleLocation = GLES30.glGetUniformLocation(this.programId, toggleName);
        this.texture4Location = GLES30.glGetUniformLocation(this.programId, texture4Name);
        this.texture2Location = GLES30.glGetUniformLocation(this.programId, texture2Name);
        this.texture3Location = GLES30.glGetUniformLocation(this.programId, texture3Name);
        this.alphaLocation = GLES30.glGetUniformLocation(this.programId, alphaName);
        this.lockedLocation = GLES30.glGetUniformLocation(this.programId, lockedName);
        this.visibleLocation = GLES30.glGetUniformLocation(this.programId, visibleName);
    }

    @Override
    public void loadSources() {
        // Shader text is decoded on each call, unlike the names, which are decoded once into the
        // static constants.
        this.vertexSource = TextCodec.decryptText("");
        this.fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void unbind() {
        // Clears this class's state first and calls the parent's unbind last, which is the
        // opposite order from the buffered variant.
        GLES30.glDisableVertexAttribArray(this.positionAttribLocation);
        GLES30.glDisableVertexAttribArray(this.positionLocation);
        // Units 0 to 4 are the same units that setTexture0 to setTexture4 bind.
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33985);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33986);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33987);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33988);
        GLES30.glBindTexture(3553, 0);
        GLES30.glBindBuffer(34962, 0);
        super.unbind();
    }

    public SimpleShaderProgram setMatrix(float[] value) {
        // value must supply at least 16 floats from index 0, read without transposing, into the
        // program in use.
        GLES30.glUniformMatrix4fv(this.matrixLocation, 1, false, value, 0);
        // Runs after the uniform upload. setPositions, setTexture0 and setTexture1 make the same
        // call, and no other setter does.
        CacheConstants.init();
        return this;
    }

    public SimpleShaderProgram setPositions(FloatBuffer buffer, int count) {
        // Fills buffer index 0; the pointer below reads three tightly packed floats per vertex
        // from offset 0 of the bound array buffer, so it must follow this upload.
        uploadBuffer(0, count, buffer);
        GLES30.glVertexAttribPointer(this.positionAttribLocation, 3, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.positionAttribLocation);
        CacheConstants.init();
        return this;
    }

    public SimpleShaderProgram setEnabled(boolean value) {
        GLES30.glUniform1i(this.enabledLocation, value ? 1 : 0);
        return this;
    }

    public SimpleShaderProgram setLocked(boolean value) {
        // Like the other boolean setters, this sends 1 or 0 to an int uniform.
        GLES30.glUniform1i(this.lockedLocation, value ? 1 : 0);
        return this;
    }

    public SimpleShaderProgram setToggle(boolean value) {
        GLES30.glUniform1i(this.toggleLocation, value ? 1 : 0);
        return this;
    }

    public SimpleShaderProgram setTexture0(int value) {
        // Selects unit 0, binds the texture there and points the sampler at 0, leaving unit 0
        // active for later texture calls.
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture0Location, 0);
        CacheConstants.init();
        return this;
    }

    public SimpleShaderProgram setTexture1(int value) {
        GLES30.glActiveTexture(33985);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture1Location, 1);
        CacheConstants.init();
        return this;
    }

    /**
     * Binds in the same way as setTexture0, but on unit 2, and does not call CacheConstants.init.
     * setTexture3 and setTexture4 follow the same pattern on units 3 and 4.
     */
    public SimpleShaderProgram setTexture2(int value) {
        GLES30.glActiveTexture(33986);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture2Location, 2);
        return this;
    }

    public SimpleShaderProgram setTexture3(int value) {
        GLES30.glActiveTexture(33987);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture3Location, 3);
        return this;
    }

    public SimpleShaderProgram setTexture4(int value) {
        GLES30.glActiveTexture(33988);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture4Location, 4);
        return this;
    }

    public SimpleShaderProgram setInt(int value) {
        GLES30.glUniform1i(this.intLocation, value);
        return this;
    }

    public SimpleShaderProgram setVec2(float x, float y) {
        // Sends both components in one call to the vec2 uniform.
        GLES30.glUniform2f(this.vec2Location, x, y);
        return this;
    }

    public SimpleShaderProgram setFlag(boolean value) {
        GLES30.glUniform1i(this.flagLocation, value ? 1 : 0);
        return this;
    }

    public SimpleShaderProgram setInverted(boolean value) {
        GLES30.glUniform1i(this.invertedLocation, value ? 1 : 0);
        return this;
    }

    public SimpleShaderProgram setVisible(boolean value) {
        GLES30.glUniform1i(this.visibleLocation, value ? 1 : 0);
        return this;
    }

    public SimpleShaderProgram setScale(float value) {
        GLES30.glUniform1f(this.scaleLocation, value);
        return this;
    }

    public SimpleShaderProgram setAlpha(float value) {
        GLES30.glUniform1f(this.alphaLocation, value);
        return this;
    }

    public SimpleShaderProgram setOffset(float value) {
        // A single float, set separately from setScale even though both are scalar uniforms.
        GLES30.glUniform1f(this.offsetLocation, value);
        return this;
    }

    @Override
    public int getBufferCount() {
        // Reports two vertex buffers to the parent, the same count as in the buffered variant.
        return 2;
    }
}
