/*
 * Wraps an OpenGL ES 3.0 program that samples up to five 2D textures, with float alpha and scale
 * uniforms and several int-backed flags. It reads positions from buffer slot 0 and texture
 * coordinates from slot 1. queryLocations passes the static name fields to glGetAttribLocation or
 * glGetUniformLocation against programId to fill the public location fields. The chainable setters
 * then write through those locations while the program is in use. unbind disables both attributes,
 * clears all five texture units and the array buffer, and then hands over to the base class.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.StringResources;

public class TextureShader extends ShaderProgram {
    /**
     * Location fields stay 0 until queryLocations runs, and 0 is a valid location, so setters
     * called earlier write to location 0. After the lookup, a name missing from the program gives
     * -1, which OpenGL ignores.
     */
    public int texture0Location;
    public int alphaLocation;
    public int texture1Location;
    public int flagLocation;
    public int intLocation;
    public int texture2Location;

    public int texture3Location;
    public int scaleLocation;
    public int flagFiveLocation;
    public int flagFourLocation;
    public int boolLocation;
    public int texture4Location;
    /**
     * All static finals are assigned during class initialization, before any constructor runs.
     * That is why positionName and texCoordName, declared near the end, are ready when
     * queryLocations reads them.
     */
    public static final String flagFourName = StringResources.TextCodec.decryptText("");
    public static final String flagFiveName = StringResources.TextCodec.decryptText("");
    public static final String boolName = StringResources.TextCodec.decryptText("");
    public static final String texture4Name = StringResources.TextCodec.decryptText("");
    public static final String texture0Name = StringResources.TextCodec.decryptText("");
    public static final String alphaName = StringResources.TextCodec.decryptText("");
    public static final String texture1Name = StringResources.TextCodec.decryptText("");
    public static final String flagName = StringResources.TextCodec.decryptText("");
    public static final String intName = StringResources.TextCodec.decryptText("");
    public static final String texture2Name = StringResources.TextCodec.decryptText("");
    public static final String texture3Name = StringResources.TextCodec.decryptText("");
    public static final String scaleName = StringResources.TextCodec.decryptText("");
    public static final String matrixName = StringResources.TextCodec.decryptText("");

    public int positionLocation;
    public int texCoordLocation;

    public TextureShader(Resources res) {
        super(res);
    }

    @Override
    public void queryLocations() {
        positionLocation = GLES30.glGetAttribLocation(programId, positionName);
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordName);
        matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);
        texture0Location = GLES30.glGetUniformLocation(programId, texture0Name);
        alphaLocation = GLES30.glGetUniformLocation(programId, alphaName);
        texture1Location = GLES30.glGetUniformLocation(programId, texture1Name);
        flagLocation = GLES30.glGetUniformLocation(programId, flagName);
        flagFiveLocation = GLES30.glGetUniformLocation(programId, flagFiveName);
        flagFourLocation = GLES30.glGetUniformLocation(programId, flagFourName);
        intLocation = GLES30.glGetUniformLocation(programId, intName);
        texture2Location = GLES30.glGetUniformLocation(programId, texture2Name);
        texture3Location = GLES30.glGetUniformLocation(programId, texture3Name);
        scaleLocation = GLES30.glGetUniformLocation(programId, scaleName);
        texture4Location = GLES30.glGetUniformLocation(programId, texture4Name);
        boolLocation = GLES30.glGetUniformLocation(programId, boolName);
    }

    @Override
    public void loadSources() {
        vertexSource = StringResources.TextCodec.decryptText("");
        fragmentSource = StringResources.TextCodec.decryptText("");
    }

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
     * Like every value setter here, this only affects this shader if its program is the one
     * currently in use.
     */
    public TextureShader setScale(float value) {
        GLES30.glUniform1f(scaleLocation, value);
        return this;
    }

    /**
     * Slot 1, two floats per vertex with tight stride, so vertex 5 starts at byte 40. The zero
     * offset is into the buffer bound to GL_ARRAY_BUFFER at this point.
     */
    public TextureShader setTexCoords(FloatBuffer buffer, int count) {
        uploadBuffer(1, count, buffer);
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Slot 0, three floats per vertex, so vertex 5 starts at byte 60.
     */
    public TextureShader setPositions(FloatBuffer buffer, int count) {
        uploadBuffer(0, count, buffer);
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Reads 16 floats from index 0 of value, as column-major because transpose is false.
     */
    public TextureShader setMatrix(float[] value) {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, value, 0);
        CacheConstants.init();
        return this;
    }

    public TextureShader setInt(int value) {
        GLES30.glUniform1i(intLocation, value);
        return this;
    }

    /**
     * Binds on unit 3 and sets the sampler to 3; the two numbers must match, and unit 3 is left
     * active.
     */
    public TextureShader setTexture3(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture3Location, 3);
        return this;
    }

    public TextureShader setTexture2(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture2Location, 2);
        return this;
    }

    public TextureShader setTexture4(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture4Location, 4);
        return this;
    }

    /**
     * Sent as 1 or 0 through glUniform1i, as the other flag setters are.
     */
    public TextureShader setBool(boolean value) {
        GLES30.glUniform1i(boolLocation, (value ? 1 : 0));
        return this;
    }

    /**
     * A single float with no clamping here, so values outside 0 to 1 reach the shader unchanged.
     */
    public TextureShader setAlpha(float value) {
        GLES30.glUniform1f(alphaLocation, value);
        return this;
    }

    public TextureShader setTexture1(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture1Location, 1);
        CacheConstants.init();
        return this;
    }

    /**
     * Unit 0 and sampler value 0. Like setTexture1, setMatrix and both buffer setters, it also
     * calls CacheConstants.init().
     */
    public TextureShader setTexture0(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture0Location, 0);
        CacheConstants.init();
        return this;
    }

    public TextureShader setFlagFour(boolean value) {
        GLES30.glUniform1i(flagFourLocation, (value ? 1 : 0));
        return this;
    }

    public TextureShader setFlagFive(boolean value) {
        GLES30.glUniform1i(flagFiveLocation, (value ? 1 : 0));
        return this;
    }

    /**
     * Writes the uniform whose location sits in flagLocation, which was looked up from flagName.
     */
    public TextureShader setFlagSix(boolean value) {
        GLES30.glUniform1i(flagLocation, (value ? 1 : 0));
        return this;
    }

    public static final String positionName = StringResources.TextCodec.decryptText("");
    public static final String texCoordName = StringResources.TextCodec.decryptText("");
    public int matrixLocation;

    /**
     * Matches the two slots the setters use: 0 for positions and 1 for texture coordinates.
     */
    @Override
    public int getBufferCount() {
        return 2;
    }
}
