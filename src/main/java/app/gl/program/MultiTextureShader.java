/*
 * Wraps a GL program that samples up to four textures on units 0 to 3, with an alpha float, three
 * independent 0/1 flags and a matrix, over position and texture-coordinate vertex buffers. The
 * base constructor loads the sources and links the program with the getPrefix string. It then
 * calls queryLocations to cache all eleven locations. The chained setters write through those
 * locations into the current program. After drawing, unbind disables both attributes and empties
 * all four texture units.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.AppState2;
import app.text.TextCodec;

import app.render.CacheConstants;

public class MultiTextureShader extends ShaderProgram
{
    /**
     * Each name is looked up in the linked program by queryLocations, so it must match the
     * shader's identifier exactly or its location becomes -1.
     */
    public static final String positionName = TextCodec.getHexStr("");
    public static final String texCoordName = TextCodec.getHexStr("");

    public static final String matrixName = TextCodec.getHexStr("");
    public static final String alphaName = TextCodec.getHexStr("");

    public static final String texture0Name = TextCodec.getHexStr("");
    public static final String texture1Name = TextCodec.getHexStr("");
    public static final String texture2Name = TextCodec.getHexStr("");
    public static final String texture3Name = TextCodec.getHexStr("");

    public static final String flagAName = TextCodec.getHexStr("");
    public static final String flagBName = TextCodec.getHexStr("");
    public static final String flagCName = TextCodec.getHexStr("");

    /**
     * These fields are filled while the superclass constructor runs, so they must stay free of
     * initializers that would reset them once super() returns.
     */
    public int positionLocation;
    public int texCoordLocation;

    public int matrixLocation;
    public int alphaLocation;

    public int texture0Location;
    public int texture1Location;
    public int texture2Location;
    public int texture3Location;

    public int flagALocation;
    public int flagBLocation;
    public int flagCLocation;

    /**
     * Slot 0 carries positions and slot 1 texture coordinates, as used by setPositionBuffer and
     * setTexCoordBuffer.
     */
    @Override
    public int getBufferCount()
    {
        return 2;
    }

    @Override
    public void loadSources()
    {
        vertexSource = TextCodec.getHexStr("");
        fragmentSource = TextCodec.getHexStr("");
    }

    @Override
    public void queryLocations()
    {
        // Lookup order does not matter here; each location is queried independently from the
        // already linked programId.
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordName);
        positionLocation = GLES30.glGetAttribLocation(programId, positionName);

        matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);
        alphaLocation = GLES30.glGetUniformLocation(programId, alphaName);

        texture0Location = GLES30.glGetUniformLocation(programId, texture0Name);
        texture1Location = GLES30.glGetUniformLocation(programId, texture1Name);
        texture2Location = GLES30.glGetUniformLocation(programId, texture2Name);
        texture3Location = GLES30.glGetUniformLocation(programId, texture3Name);

        flagALocation = GLES30.glGetUniformLocation(programId, flagAName);
        flagBLocation = GLES30.glGetUniformLocation(programId, flagBName);
        flagCLocation = GLES30.glGetUniformLocation(programId, flagCName);

        CacheConstants.init();
    }

    @Override
    public void unbind()
    {
        // Units are cleared from 0 up to 3, so GL_TEXTURE3 is the active unit afterwards; code
        // that binds a texture next without choosing a unit binds to unit 3.
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        super.unbind();
    }

    public MultiTextureShader(Resources resources)
    {
        super(resources);
    }

    /**
     * Each of the three flags is written as 1 for true and 0 for false, independently of the other
     * two.
     */
    public MultiTextureShader setFlagA(boolean flag)
    {
        GLES30.glUniform1i(flagALocation, flag ? 1 : 0);
        return this;
    }

    public MultiTextureShader setFlagB(boolean flag)
    {
        GLES30.glUniform1i(flagBLocation, flag ? 1 : 0);
        return this;
    }

    public MultiTextureShader setFlagC(boolean flag)
    {
        GLES30.glUniform1i(flagCLocation, flag ? 1 : 0);
        return this;
    }

    /**
     * length counts floats at three per vertex, so a four-vertex quad needs 12; the data is
     * uploaded into slot 0 and read from offset 0.
     */
    public MultiTextureShader setPositionBuffer(FloatBuffer buffer, int length)
    {
        uploadBuffer(0, length, buffer);
        GLES30.glVertexAttribPointer(positionLocation,
            3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Texture coordinates take two floats per vertex, so four vertices need length 8, uploaded
     * into slot 1.
     */
    public MultiTextureShader setTexCoordBuffer(FloatBuffer buffer, int length)
    {
        uploadBuffer(1, length, buffer);
        GLES30.glVertexAttribPointer(texCoordLocation,
            2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * matrix must hold 16 floats in column-major order because transpose is false.
     */
    public MultiTextureShader setMatrix(float[] matrix)
    {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * The value reaches the alpha uniform unchanged; no clamping to 0..1 happens here.
     */
    public MultiTextureShader setAlpha(float value)
    {
        GLES30.glUniform1f(alphaLocation, value);
        CacheConstants.init();
        return this;
    }

    /**
     * Each bindTextureN first activates unit N so glBindTexture lands there, then sets the
     * matching sampler uniform to N, so up to four textures stay bound at once.
     */
    public MultiTextureShader bindTexture0(int texture)
    {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture0Location, 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureShader bindTexture1(int texture)
    {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture1Location, 1);
        CacheConstants.init();
        return this;
    }

    public MultiTextureShader bindTexture2(int texture)
    {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture2Location, 2);
        CacheConstants.init();
        return this;
    }

    public MultiTextureShader bindTexture3(int texture)
    {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture3Location, 3);
        CacheConstants.init();
        return this;
    }

    /**
     * The prefix is used once, when the base constructor compiles the program; getDefines is
     * appended only when AppState2.isDisabled returns true, and later changes have no effect on
     * the built program.
     */
    @Override
    public String getPrefix()
    {
        String result = TextCodec.getHexStr("");

        if (AppState2.isDisabled())
            result += getDefines();

        return result;
    }
}
