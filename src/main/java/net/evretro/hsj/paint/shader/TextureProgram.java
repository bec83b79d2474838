/*
 * Drives an OpenGL ES 3.0 program that draws a textured mesh. It takes vertex positions (three
 * floats each) into buffer slot 0 and texture coordinates (two floats) into slot 1. It also sets a
 * 4x4 matrix uniform, an alpha uniform and a texture bound on unit 0, and each setter returns this
 * so calls can be chained. The overrides supply the shader sources, the uniform and attribute
 * locations, and the buffer count that GlProgram works with. unbind undoes the attribute and
 * binding state the setters leave behind.
 */
package net.evretro.hsj.paint.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.paint.gl.GlProgram;
import net.evretro.hsj.paint.utils.GlUtils;

import java.nio.FloatBuffer;

public class TextureProgram extends GlProgram {

    public TextureProgram(Resources resources) {
        super(resources);
    }

    private int positionLocation;
    private int matrixLocation;
    private int texCoordLocation;
    private int alphaLocation;
    private int textureLocation;

    private static final String positionAttribName = StringDecoder.decode("");

    private static final String matrixUniformName = StringDecoder.decode("");

    private static final String texCoordAttribName = StringDecoder.decode("");

    private static final String alphaUniformName = StringDecoder.decode("");

    private static final String textureUniformName = StringDecoder.decode("");



    @Override
    protected void fetchLocations() {
        // A name absent from the linked program yields -1 from these lookups.
        positionLocation = GLES30.glGetAttribLocation(programId, positionAttribName);
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordAttribName);
        matrixLocation = GLES30.glGetUniformLocation(programId, matrixUniformName);
        textureLocation = GLES30.glGetUniformLocation(programId, textureUniformName);
        alphaLocation = GLES30.glGetUniformLocation(programId, alphaUniformName);
    }

    @Override
    protected int getBufferCount() {
        // Slot 0 holds positions from setPosition and slot 1 holds texture coordinates from
        // setTexCoord.
        return 2;
    }

    @Override
    protected void loadShaderSources() {
        vertexShader = StringDecoder.decode("");
        fragmentShader = StringDecoder.decode("");
    }

    @Override
    public void unbind() {
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        // Selects unit 0 because setTexture binds there, so this unbinds the same texture.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        super.unbind();
    }



    public TextureProgram setPosition(FloatBuffer buffer, int positionNum) {
        uploadBuffer(0, positionNum, buffer);
        // A stride and offset of 0 read tightly packed xyz triples from the start of the currently
        // bound array buffer.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        GlUtils.checkError();
        return this;
    }

    public TextureProgram setMatrix(float[] mvpMatrix) {
        // Count 1 with offset 0 needs at least 16 floats, read as column-major since transpose is
        // false.
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);
        GlUtils.checkError();
        return this;
    }

    public TextureProgram setTexCoord(FloatBuffer buffer, int vertexNum) {
        uploadBuffer(1, vertexNum, buffer);
        // Two floats per vertex, so a quad of 4 vertices needs 8 floats.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        GlUtils.checkError();
        return this;
    }

    public TextureProgram setAlpha(float alpha) {
        GLES30.glUniform1f(alphaLocation, alpha);
        return this;
    }

    public TextureProgram setTexture(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        // The sampler takes the unit index 0, not the texture id.
        GLES30.glUniform1i(textureLocation, 0);
        GlUtils.checkError();
        return this;
    }

}
