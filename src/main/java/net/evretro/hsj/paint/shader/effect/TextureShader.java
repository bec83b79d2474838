/*
 * Wraps a GLES 3.0 program that samples up to five 2D textures and takes a matrix, rotation,
 * offset, alpha, intensity, an int mode and four boolean flags as uniforms. bindLocations reads
 * every uniform and attribute location from the linked program once. The chained setters then
 * write those locations or upload vertex data. unbind disables both attributes and clears the
 * array buffer and texture units 0 to 4. glUniform writes reach whichever program is current in
 * GL, so the setters belong between making this program current and drawing.
 */
package net.evretro.hsj.paint.shader.effect;

import android.content.res.Resources;
import android.opengl.GLES30;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.paint.shader.BaseShader;
import net.evretro.hsj.paint.utils.GlErrorChecker;

import java.nio.FloatBuffer;

public class TextureShader extends BaseShader {

    /**
     * Uniform and attribute locations filled by bindLocations. GL returns -1 for a name the linked
     * program does not use, and writes to location -1 are ignored, so the matching setter then
     * silently has no effect.
     */
    int matrix;
    int positionAttr;
    int texCoordAttr;
    int texture0;
    int rotation;
    int texture1;
    private int texture2;
    private int texture3;
    private int texture4;
    private int flagOne;
    private int flagTwo;
    private int flagThree;
    int flagFour;
    private int alpha;
    private int mode;
    int intensity;
    int offset;

    public TextureShader(Resources res) {
        super(res);
    }

    @Override
    protected void setShaderSources() {
        vertexSource = StringDecoder.decode("");
        fragmentSource = StringDecoder.decode("");
    }

    @Override
    protected int getUvComponentCount() {
        return 2;
    }

    @Override
    public void unbind() {
        super.unbind();
        GLES30.glDisableVertexAttribArray(positionAttr);
        GLES30.glDisableVertexAttribArray(texCoordAttr);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // Each unit is made active before binding 0 so the unbind lands on that unit. After the
        // whole sequence GL_TEXTURE4 is left as the active unit.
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
    }

    @Override
    protected void bindLocations() {
        // Needs program to be linked already. Each location is read once here and reused by every
        // setter afterwards.
        matrix = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        positionAttr = GLES30.glGetAttribLocation(program, StringDecoder.decode(""));
        texCoordAttr = GLES30.glGetAttribLocation(program, StringDecoder.decode(""));
        texture0 = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        rotation = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        intensity = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        offset = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        texture1 = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        flagFour = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        mode = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        flagTwo = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        texture4 = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        texture2 = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        texture3 = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        alpha = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        flagOne = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
        flagThree = GLES30.glGetUniformLocation(program, StringDecoder.decode(""));
    }

    // Takes degrees and passes (180 - degrees) as radians to the shader
    public TextureShader setRotation(float rotation) {
        // Example: 90 degrees gives 180 - 90 = 90, sent as about 1.5708 rad. 0 degrees sends pi
        // and 180 degrees sends 0.
        float r = 180f - rotation;
        return setRotationRadians((float) Math.toRadians(r));
    }

    public TextureShader setOffset(float x, float y) {
        GLES30.glUniform2f(offset, x, y);
        return this;
    }

    public TextureShader setAlpha(float alpha) {
        GLES30.glUniform1f(this.alpha, alpha);
        return this;
    }

    public TextureShader setPositionBuffer(FloatBuffer buffer, int vertices) {
        // With a buffer bound to GL_ARRAY_BUFFER, the final 0 of glVertexAttribPointer is a byte
        // offset into that buffer. Positions are therefore read from its start as tightly packed
        // 3-float vertices (stride 0).
        setBufferData(0, vertices, buffer);
        GLES30.glVertexAttribPointer(positionAttr, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionAttr);
        return this;
    }

    public TextureShader setTexCoordBuffer(FloatBuffer buffer, int vertices) {
        // Same pattern as setPositionBuffer, but with slot 1 and 2 floats per vertex to match
        // getUvComponentCount.
        setBufferData(1, vertices, buffer);
        GLES30.glVertexAttribPointer(texCoordAttr, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordAttr);
        return this;
    }

    public TextureShader setMode(int mode) {
        GLES30.glUniform1i(this.mode, mode);
        return this;
    }

    public TextureShader setMatrix(float[] data) {
        // Reads 16 floats from data starting at index 0. Because transpose is false they are taken
        // in column-major order.
        GLES30.glUniformMatrix4fv(matrix, 1, false, data, 0);
        return this;
    }

    public TextureShader setTexture2(int id) {
        // Every texture setter activates unit N, binds id there, then points the sampler uniform
        // at N. Here N is 2.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, id);
        GLES30.glUniform1i(texture2, 2);
        return this;
    }

    public TextureShader setIntensity(float intensity) {
        GLES30.glUniform1f(this.intensity, intensity);
        return this;
    }

    public TextureShader setTexture4(int id) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, id);
        GLES30.glUniform1i(texture4, 4);
        return this;
    }

    public TextureShader setTexture3(int id) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, id);
        GLES30.glUniform1i(texture3, 3);
        return this;
    }

    public TextureShader setRotationRadians(float rotation) {
        GLES30.glUniform1f(this.rotation, rotation);
        return this;
    }

    public TextureShader setTexture1(int id) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, id);
        GLES30.glUniform1i(texture1, 1);
        // Unlike the other texture setters, this one runs GlErrorChecker after binding.
        GlErrorChecker.check();
        return this;
    }

    public TextureShader setFlagOne(boolean flag) {
        // Booleans reach the shader as int 1 or 0 through glUniform1i.
        GLES30.glUniform1i(flagOne, flag ? 1 : 0);
        return this;
    }

    public TextureShader setTexture0(int id) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, id);
        GLES30.glUniform1i(texture0, 0);
        return this;
    }

    public TextureShader setFlagTwo(boolean flag) {
        GLES30.glUniform1i(flagTwo, flag ? 1 : 0);
        return this;
    }

    public TextureShader setFlagThree(boolean flag) {
        GLES30.glUniform1i(flagThree, flag ? 1 : 0);
        return this;
    }

    public TextureShader setFlagFour(boolean flag) {
        GLES30.glUniform1i(flagFour, flag ? 1 : 0);
        return this;
    }
}
