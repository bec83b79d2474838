/*
 * Wraps a GL program that samples two textures, on units 0 and 1, over positioned and
 * texture-mapped vertices, with a colour vec4 and a 0/1 flag as extra uniforms. The base
 * constructor links the program and runs queryLocations, which fills the location fields. The
 * setters then write through those fields into the current program, returning this for chaining.
 * After drawing, unbind disables both attributes and clears the buffer binding and both texture
 * units.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.render.CacheConstants;

public class DualTextureShader extends ShaderProgram
{
    public static final String positionName = TextCodec.getHexStr("");
    public static final String texCoordName = TextCodec.getHexStr("");

    public static final String matrixName = TextCodec.getHexStr("");
    public static final String texture0Name = TextCodec.getHexStr("");
    public static final String texture1Name = TextCodec.getHexStr("");

    public static final String colorName = TextCodec.getHexStr("");
    public static final String flagName = TextCodec.getHexStr("");

    public int positionLocation;
    public int texCoordLocation;

    public int matrixLocation;
    public int texture0Location;
    public int texture1Location;

    public int colorLocation;
    public int flagLocation;

    /**
     * Slot 0 holds positions and slot 1 holds texture coordinates, matching the indices used by
     * the two buffer setters.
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
        // Location fields must keep no initializers; they are assigned while the superclass
        // constructor runs, and an initializer would overwrite them after super() returns.
        positionLocation = GLES30.glGetAttribLocation(programId, positionName);
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordName);

        matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);
        texture0Location = GLES30.glGetUniformLocation(programId, texture0Name);
        flagLocation = GLES30.glGetUniformLocation(programId, flagName);
        texture1Location = GLES30.glGetUniformLocation(programId, texture1Name);
        colorLocation = GLES30.glGetUniformLocation(programId, colorName);
    }

    @Override
    public void unbind()
    {
        // Textures are cleared unit by unit, leaving GL_TEXTURE1 as the active unit when this
        // returns, so later code that binds a texture without choosing a unit binds to unit 1.
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        super.unbind();
    }

    public DualTextureShader(Resources resources)
    {
        super(resources);
    }

    /**
     * length counts floats at three per vertex, so a quad of four vertices needs 12, uploaded into
     * slot 0.
     */
    public DualTextureShader setPositionBuffer(FloatBuffer buffer, int length)
    {
        uploadBuffer(0, length, buffer);
        GLES30.glVertexAttribPointer(positionLocation,
            3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Texture coordinates take two floats per vertex, so four vertices need length 8; they go into
     * slot 1 and are read from offset 0.
     */
    public DualTextureShader setTexCoordBuffer(FloatBuffer buffer, int length)
    {
        uploadBuffer(1, length, buffer);
        GLES30.glVertexAttribPointer(texCoordLocation,
            2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * matrix needs 16 floats in column-major order since transpose is false.
     */
    public DualTextureShader setMatrix(float[] matrix)
    {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    public DualTextureShader setFlag(boolean flag)
    {
        GLES30.glUniform1i(flagLocation, flag ? 1 : 0);
        return this;
    }

    /**
     * The four components reach the shader unchanged; no clamping happens here.
     */
    public DualTextureShader setColor(float r, float g, float b, float a)
    {
        GLES30.glUniform4f(colorLocation, r, g, b, a);
        return this;
    }

    /**
     * The unit is activated before binding so the texture lands on unit 0, and the sampler uniform
     * is set to that unit index.
     */
    public DualTextureShader bindTexture0(int texture)
    {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture0Location, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * Uses unit 1 and sampler value 1, so both textures can stay bound at the same time.
     */
    public DualTextureShader bindTexture1(int texture)
    {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture1Location, 1);
        CacheConstants.init();
        return this;
    }
}
