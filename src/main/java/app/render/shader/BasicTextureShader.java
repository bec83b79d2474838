/*
 * Wraps one OpenGL ES 3.0 program that samples up to five 2D textures and reads per-vertex
 * positions and texture coordinates from two buffer slots. loadSources fills the base class's
 * vertexSource and fragmentSource fields. queryLocations reads each attribute and uniform location
 * from programId into public fields, so it only gives usable results once programId names a linked
 * program. The chainable setters then write through those cached locations. unbind disables both
 * attributes and clears every texture unit before handing over to the base class.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.StringResources;

public class BasicTextureShader extends ShaderProgram {

    /**
     * Names of the shader variables that queryLocations looks up. Because they are static final,
     * all of them are set once when the class initializes, before any instance exists.
     */
    public static final String matrixName = StringResources.TextCodec.decryptText("");
    public static final String positionName = StringResources.TextCodec.decryptText("");
    public static final String texCoordName = StringResources.TextCodec.decryptText("");
    public static final String texture0Name = StringResources.TextCodec.decryptText("");
    public static final String texture1Name = StringResources.TextCodec.decryptText("");
    public static final String boolName = StringResources.TextCodec.decryptText("");
    public static final String flagFourName = StringResources.TextCodec.decryptText("");
    public static final String texture4Name = StringResources.TextCodec.decryptText("");
    public static final String texture2Name = StringResources.TextCodec.decryptText("");
    public static final String texture3Name = StringResources.TextCodec.decryptText("");
    public static final String intName = StringResources.TextCodec.decryptText("");
    public static final String scaleName = StringResources.TextCodec.decryptText("");
    public static final String flagThreeName = StringResources.TextCodec.decryptText("");
    public static final String flagFiveName = StringResources.TextCodec.decryptText("");

    /**
     * Location of the 4x4 matrix uniform. Like every location field, it holds -1 if the linked
     * program has no active variable of that name, and OpenGL ignores uniform writes to -1.
     */
    public int matrixLocation;

    /**
     * These attribute locations serve two purposes: setPositions and setTexCoords use them to set
     * up pointers, and unbind uses them to disable the attributes.
     */
    public int positionLocation;
    public int texCoordLocation;

    public int texture0Location;
    public int texture1Location;

    public int boolLocation;
    public int flagFourLocation;
    public int texture4Location;
    public int texture2Location;
    public int texture3Location;
    public int intLocation;
    public int scaleLocation;
    public int flagThreeLocation;
    public int flagFiveLocation;

    public BasicTextureShader(Resources res) {
        super(res);
    }

    @Override
    public void queryLocations() {
        matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);
        positionLocation = GLES30.glGetAttribLocation(programId, positionName);
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordName);
        texture0Location = GLES30.glGetUniformLocation(programId, texture0Name);
        texture1Location = GLES30.glGetUniformLocation(programId, texture1Name);

        boolLocation = GLES30.glGetUniformLocation(programId, boolName);
        flagFourLocation = GLES30.glGetUniformLocation(programId, flagFourName);
        texture4Location = GLES30.glGetUniformLocation(programId, texture4Name);
        texture2Location = GLES30.glGetUniformLocation(programId, texture2Name);

        texture3Location = GLES30.glGetUniformLocation(programId, texture3Name);
        intLocation = GLES30.glGetUniformLocation(programId, intName);
        scaleLocation = GLES30.glGetUniformLocation(programId, scaleName);
        flagThreeLocation = GLES30.glGetUniformLocation(programId, flagThreeName);
        flagFiveLocation = GLES30.glGetUniformLocation(programId, flagFiveName);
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
     * glUniform calls write to the program currently in use, so this and the other value setters
     * only reach this shader once it has been made current. Each setter returns this for chaining.
     */
    public BasicTextureShader setScale(float value) {
        GLES30.glUniform1f(scaleLocation, value);
        return this;
    }

    /**
     * Texture coordinates go to buffer slot 1 as two floats per vertex. Stride 0 means tightly
     * packed, so vertex n starts at byte 8n; for example, vertex 3 starts at byte 24. The zero
     * offset refers to whatever buffer is bound to GL_ARRAY_BUFFER at this moment.
     */
    public BasicTextureShader setTexCoords(FloatBuffer buffer, int count) {
        uploadBuffer(1, count, buffer);
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Positions go to slot 0 as three floats per vertex, so vertex n starts at byte 12n; for
     * example, vertex 2 starts at byte 24.
     */
    public BasicTextureShader setPositions(FloatBuffer buffer, int count) {
        uploadBuffer(0, count, buffer);
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Reads 16 floats from index 0 of value, taken as column-major because transpose is false.
     */
    public BasicTextureShader setMatrix(float[] value) {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, value, 0);
        CacheConstants.init();
        return this;
    }

    public BasicTextureShader setInt(int value) {
        GLES30.glUniform1i(intLocation, value);
        return this;
    }

    /**
     * Binds the texture on unit 3 and sets the sampler to 3. The two numbers must agree, since
     * GL_TEXTURE3 is GL_TEXTURE0 plus 3. Unit 3 is left active.
     */
    public BasicTextureShader setTexture3(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture3Location, 3);
        return this;
    }

    public BasicTextureShader setTexture2(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture2Location, 2);
        return this;
    }

    public BasicTextureShader setTexture4(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture4Location, 4);
        return this;
    }

    /**
     * Sent as 1 or 0 through glUniform1i, the form OpenGL ES uses for bool uniforms; the flag
     * setters below work the same way.
     */
    public BasicTextureShader setBool(boolean value) {
        GLES30.glUniform1i(boolLocation, (value ? 1 : 0));
        return this;
    }

    public BasicTextureShader setTexture1(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture1Location, 1);
        CacheConstants.init();
        return this;
    }

    public BasicTextureShader setTexture0(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture0Location, 0);
        CacheConstants.init();
        return this;
    }

    public BasicTextureShader setFlagThree(boolean value) {
        GLES30.glUniform1i(flagThreeLocation, (value ? 1 : 0));
        return this;
    }

    public BasicTextureShader setFlagFour(boolean value) {
        GLES30.glUniform1i(flagFourLocation, (value ? 1 : 0));
        return this;
    }

    public BasicTextureShader setFlagFive(boolean value) {
        GLES30.glUniform1i(flagFiveLocation, (value ? 1 : 0));
        return this;
    }

    /**
     * Matches the two slots the setters upload into: 0 for positions and 1 for texture
     * coordinates.
     */
    @Override
    public int getBufferCount() {
        return 2;
    }
}
