package net.evretro.hsj.paint.shader.texture;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.paint.shader.BaseShader;
import net.evretro.hsj.paint.utils.NativeLoader;

/**
 * This shader displays a texture
 */
public class TextureShader extends BaseShader {
    private int positionAttrib, matrixUniform, textureUniform;

    public TextureShader(Resources res) {
        super(res);
    }

    // XORs each byte of the value with the low byte of the mask.
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x8CB8C78C;
        }
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    @Override
    protected void loadSources() {
        vertexSource = StringDecrypter.decrypt("");
        fragmentSource = StringDecrypter.decrypt("");
    }

    @Override
    protected void queryLocations() {
        positionAttrib = GLES30.glGetAttribLocation(programId, StringDecrypter.decrypt(""));
        matrixUniform = GLES30.glGetUniformLocation(programId, StringDecrypter.decrypt(""));
        textureUniform = GLES30.glGetUniformLocation(programId, StringDecrypter.decrypt(""));
    }

    @Override
    protected int getBufferCount() {
        return 1;
    }

    @Override
    public void unbind() {
        GLES30.glDisableVertexAttribArray(positionAttrib);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        super.unbind();
    }

    /**
     * Binds a texture to texture unit 0 of this shader.
     * @param texture - A valid reference to a texture object.
     **/
    public TextureShader bindTexture(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(textureUniform, 0);
        NativeLoader.ensureLoaded();
        return this;
    }

    /**
     * Sets the transformation matrix for this shader.
     * @param matrix - An array of 16 float values representing a 4x4 matrix.
     **/
    public TextureShader setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixUniform, 1, false, matrix, 0);
        NativeLoader.ensureLoaded();
        return this;
    }

    /**
     * Sets the vertices for this shader. Each vertex has 4 floats.
     **/
    public TextureShader setVertices(FloatBuffer vertices, int count) {
        setBufferData(0, count, vertices);
        GLES30.glVertexAttribPointer(
                positionAttrib, 4, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionAttrib);
        return this;
    }
}
