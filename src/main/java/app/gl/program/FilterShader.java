/*
 * Wraps a GL program driven by three arrays of eight floats (weights, colors, lights), an alpha
 * value, a size vec2, a matrix and a sampler uniform, fed with position and texture-coordinate
 * vertex buffers. The shared base constructor links the program and runs queryLocations, which
 * caches all nine locations. The setters write through those locations into the current program.
 * Unlike the other wrappers, this one binds no texture itself, and its unbind touches only the
 * attributes and the array buffer binding.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.render.CacheConstants;

public class FilterShader extends ShaderProgram
{
    /**
     * These names must match identifiers in the shader sources; any the linked program lacks give
     * location -1, and GL ignores uniform writes to -1.
     */
    public static final String positionName = TextCodec.getHexStr("");
    public static final String texCoordName = TextCodec.getHexStr("");

    public static final String matrixName = TextCodec.getHexStr("");
    public static final String weightsName = TextCodec.getHexStr("");

    public static final String colorsName = TextCodec.getHexStr("");
    public static final String sizeName = TextCodec.getHexStr("");
    public static final String textureName = TextCodec.getHexStr("");

    public static final String alphaName = TextCodec.getHexStr("");
    public static final String lightsName = TextCodec.getHexStr("");

    public int positionLocation;
    public int texCoordLocation;

    public int matrixLocation;
    public int weightsLocation;

    public int colorsLocation;
    public int sizeLocation;
    public int textureLocation;

    public int alphaLocation;
    public int lightsLocation;

    /**
     * Slot 0 is used for positions and slot 1 for texture coordinates.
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
        weightsLocation = GLES30.glGetUniformLocation(programId, weightsName);

        colorsLocation = GLES30.glGetUniformLocation(programId, colorsName);
        sizeLocation = GLES30.glGetUniformLocation(programId, sizeName);
        textureLocation = GLES30.glGetUniformLocation(programId, textureName);

        alphaLocation = GLES30.glGetUniformLocation(programId, alphaName);
        lightsLocation = GLES30.glGetUniformLocation(programId, lightsName);
    }

    /**
     * No texture unit is reset here, since no setter in this class binds a texture.
     */
    @Override
    public void unbind()
    {
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        super.unbind();
    }

    public FilterShader(Resources resources)
    {
        super(resources);
    }

    /**
     * Sends width and height as one vec2 to the current program.
     */
    public FilterShader setSize(float width, float height)
    {
        GLES30.glUniform2f(sizeLocation, width, height);
        return this;
    }

    /**
     * length counts floats at two per vertex, so four vertices need 8; the data goes into slot 1
     * and is read from offset 0.
     */
    public FilterShader setTexCoordBuffer(FloatBuffer buffer, int length)
    {
        uploadBuffer(1, length, buffer);
        GLES30.glVertexAttribPointer(texCoordLocation,
                2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Positions take three floats per vertex, so four vertices need length 12, uploaded into slot
     * 0.
     */
    public FilterShader setPositionBuffer(FloatBuffer buffer, int length)
    {
        uploadBuffer(0, length, buffer);
        GLES30.glVertexAttribPointer(positionLocation,
                3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Writes exactly eight floats from index 0, so weights must hold at least eight elements;
     * setColors and setLights follow the same rule for their arrays.
     */
    public FilterShader setWeights(float[] weights)
    {
        GLES30.glUniform1fv(weightsLocation, 8, weights, 0);
        return this;
    }

    /**
     * The int goes straight into the sampler uniform, so the shader samples the texture unit with
     * that index. Nothing is bound here, so the caller must already have bound a texture to that
     * unit.
     */
    public FilterShader setTexture(int texture)
    {
        GLES30.glUniform1i(textureLocation, texture);
        return this;
    }

    /**
     * Sets the single float alpha uniform; no range is enforced here.
     */
    public FilterShader setAlpha(float value)
    {
        GLES30.glUniform1f(alphaLocation, value);
        return this;
    }

    public FilterShader setColors(float[] params)
    {
        GLES30.glUniform1fv(colorsLocation, 8, params, 0);
        return this;
    }

    /**
     * matrix must supply 16 floats in column-major order, as transpose is false.
     */
    public FilterShader setMatrix(float[] matrix)
    {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    public FilterShader setLights(float[] data)
    {
        GLES30.glUniform1fv(lightsLocation, 8, data, 0);
        return this;
    }
}
