/*
 * Wraps one GL program that draws positioned vertices with a sampled texture, a mode integer, a
 * 0/1 flag and a two-float size. The base constructor builds the program and calls queryLocations
 * to cache every location. The chained setters then write through those cached locations. Setters
 * act on the current program, so useProgram must come before them, and unbind after drawing clears
 * attribute, buffer and texture state.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.AppState2;
import app.text.TextCodec;

import app.render.CacheConstants;

public class ColorShader extends ShaderProgram
{
    /**
     * Each name must match the identifier declared in the shader sources, because queryLocations
     * looks it up by name; a name the linked program lacks yields location -1.
     */
    public static final String positionName = TextCodec.getHexStr("");
    public static final String texCoordName = TextCodec.getHexStr("");

    public static final String matrixName = TextCodec.getHexStr("");
    public static final String textureName = TextCodec.getHexStr("");

    public static final String modeName = TextCodec.getHexStr("");
    public static final String flagName = TextCodec.getHexStr("");
    public static final String sizeName = TextCodec.getHexStr("");

    public int positionLocation;
    public int texCoordLocation;

    public int matrixLocation;
    public int textureLocation;

    public int modeLocation;
    public int flagLocation;
    public int sizeLocation;

    /**
     * The base class creates this many vertex buffers; here only slot 0 is filled, by
     * setPositionBuffer.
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
        positionLocation = GLES30.glGetAttribLocation(programId, positionName);
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordName);

        matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);
        textureLocation = GLES30.glGetUniformLocation(programId, textureName);

        modeLocation = GLES30.glGetUniformLocation(programId, modeName);
        flagLocation = GLES30.glGetUniformLocation(programId, flagName);
        sizeLocation = GLES30.glGetUniformLocation(programId, sizeName);
    }

    @Override
    public void unbind()
    {
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        super.unbind();
    }

    public ColorShader(Resources resources)
    {
        super(resources);
    }

    public ColorShader setSize(float width, float height)
    {
        GLES30.glUniform2f(sizeLocation, width, height);
        return this;
    }

    /**
     * True is sent as 1 and false as 0, the values an int or bool uniform expects.
     */
    public ColorShader setFlag(boolean flag)
    {
        GLES30.glUniform1i(flagLocation, flag ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    /**
     * length counts floats, not vertices: three per vertex, tightly packed, so four vertices need
     * length 12. The data lands in buffer slot 0, and the attribute reads from offset 0 of that
     * bound buffer.
     */
    public ColorShader setPositionBuffer(FloatBuffer buffer, int length)
    {
        uploadBuffer(0, length, buffer);
        GLES30.glVertexAttribPointer(positionLocation,
            3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * matrix must hold 16 floats in column-major order, because transpose is passed as false.
     */
    public ColorShader setMatrix(float[] matrix)
    {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * Activating unit 0 must come before glBindTexture, which binds to whichever unit is active;
     * the sampler uniform is then pointed at that same unit.
     */
    public ColorShader setTexture(int texture)
    {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(textureLocation, 0);
        CacheConstants.init();
        return this;
    }

    public ColorShader setMode(int mode)
    {
        GLES30.glUniform1i(modeLocation, mode);
        CacheConstants.init();
        return this;
    }

    /**
     * The prefix goes into ShaderUtils.createProgramFromAssets once, during construction, so
     * changing AppState2 later does not affect an already built program.
     */
    @Override
    public String getPrefix()
    {
        String result = TextCodec.getHexStr("");

        if (AppState2.isPaidPlan())
            result += getDefines();

        return result;
    }

    /**
     * setPositions, bindTexture and setAppend forward their arguments unchanged to
     * setPositionBuffer, setTexture and setFlag.
     */
    public ColorShader setPositions(FloatBuffer buffer, int count) {
        return setPositionBuffer(buffer, count);
    }

    public ColorShader bindTexture(int textureId) {
        return setTexture(textureId);
    }

    public ColorShader setAppend(boolean value) {
        return setFlag(value);
    }
}
