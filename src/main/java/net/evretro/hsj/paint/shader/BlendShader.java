/*
 * Drives a GL program with four sampler uniforms, an alpha, a matrix, three integer flags and
 * position and texture coordinate attributes, filling in the BaseShader hooks for sources, variant
 * name, location lookup and version. fetchLocations must run on the linked program before any
 * setter, and the setters set uniforms on whichever program is in use, so the program has to be
 * active first. Setters return this for chaining; each bindTextureN binds a texture to unit N and
 * points sampler N at that unit. unbind disables both attributes and clears all four units.
 */
package net.evretro.hsj.paint.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import net.evretro.hsj.StringDecoder;
import app.AppState2;
import net.evretro.hsj.paint.utils.GlErrorChecker;

public class BlendShader extends BaseShader {
    /**
     * Attribute and uniform names passed to the location lookups in fetchLocations.
     */
    public static final String matrixUniformName = StringDecoder.decode("");
    public static final String positionAttribName = StringDecoder.decode("");
    public static final String texCoordAttribName = StringDecoder.decode("");
    public static final String flag2UniformName = StringDecoder.decode("");
    public static final String texture2UniformName = StringDecoder.decode("");
    public static final String texture0UniformName = StringDecoder.decode("");
    public static final String texture1UniformName = StringDecoder.decode("");
    private static final String alphaUniformName = StringDecoder.decode("");
    private static final String flag1UniformName = StringDecoder.decode("");
    private static final String texture3UniformName = StringDecoder.decode("");
    private static final String flag3UniformName = StringDecoder.decode("");
    /**
     * Filled by fetchLocations; a name absent from the program gives -1, and GL silently ignores
     * uniform calls at -1.
     */
    int texCoordLocation;
    int matrixLocation;
    int positionLocation;
    int texture0Location;
    int texture1Location;
    int alphaLocation;
    int flag2Location;
    int texture2Location;
    int flag1Location;
    private int texture3Location;
    private int flag3Location;

    public BlendShader(Resources res) {
        super(res);
    }

    @Override
    protected void fetchLocations() {
        positionLocation = GLES30.glGetAttribLocation(program, positionAttribName);
        texCoordLocation = GLES30.glGetAttribLocation(program, texCoordAttribName);
        matrixLocation = GLES30.glGetUniformLocation(program, matrixUniformName);
        texture0Location = GLES30.glGetUniformLocation(program, texture0UniformName);
        texture1Location = GLES30.glGetUniformLocation(program, texture1UniformName);
        alphaLocation = GLES30.glGetUniformLocation(program, alphaUniformName);
        flag2Location = GLES30.glGetUniformLocation(program, flag2UniformName);
        texture2Location = GLES30.glGetUniformLocation(program, texture2UniformName);
        flag1Location = GLES30.glGetUniformLocation(program, flag1UniformName);
        texture3Location = GLES30.glGetUniformLocation(program, texture3UniformName);
        flag3Location = GLES30.glGetUniformLocation(program, flag3UniformName);
        // Checked once after all eleven lookups rather than after each.
        GlErrorChecker.check();
    }

    @Override
    protected String getVariantName() {
        // Base variant name, with a suffix added only for special users.
        String variant = StringDecoder.decode("");
        if (AppState2.isSpecialUser()) {
            variant += getVariantSuffix();
        }
        return variant;
    }

    @Override
    protected void loadSources() {
        vertexSource = StringDecoder.decode("");
        fragmentSource = StringDecoder.decode("");
    }

    /**
     * 34962 is GL_ARRAY_BUFFER; units 0 to 3 (33984 to 33987) are cleared in turn, leaving unit 3
     * active when super.unbind runs.
     */
    @Override
    public void unbind() {
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        GLES30.glBindBuffer(34962, 0);
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33985);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33986);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33987);
        GLES30.glBindTexture(3553, 0);
        super.unbind();
    }

    /**
     * Unit 2 is 33986; the sampler value 2 must match that unit index or the shader reads another
     * texture.
     */
    public BlendShader bindTexture2(int texId) {
        GLES30.glActiveTexture(33986);
        GLES30.glBindTexture(3553, texId);
        GLES30.glUniform1i(texture2Location, 2);
        GlErrorChecker.check();
        return this;
    }

    public BlendShader setAlpha(float alpha) {
        GLES30.glUniform1f(alphaLocation, alpha);
        GlErrorChecker.check();
        return this;
    }

    public BlendShader bindTexture0(int texId) {
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, texId);
        GLES30.glUniform1i(texture0Location, 0);
        GlErrorChecker.check();
        return this;
    }

    /**
     * Three floats (5126 is GL_FLOAT) per vertex, tightly packed; the final 0 is a byte offset
     * into the buffer bound to GL_ARRAY_BUFFER at this moment, not a client pointer.
     */
    public BlendShader setPositionBuffer(FloatBuffer buffer, int usage) {
        setAttribBuffer(0, usage, buffer);
        GLES30.glVertexAttribPointer(positionLocation, 3, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        GlErrorChecker.check();
        return this;
    }

    /**
     * Same layout as the position buffer but two floats per vertex and attribute buffer slot 1.
     */
    public BlendShader setTexCoordBuffer(FloatBuffer buffer, int usage) {
        setAttribBuffer(1, usage, buffer);
        GLES30.glVertexAttribPointer(texCoordLocation, 2, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        GlErrorChecker.check();
        return this;
    }

    /**
     * One 4x4 matrix of 16 floats from index 0, not transposed, so it must already be in GL
     * column-major order.
     */
    public BlendShader setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        GlErrorChecker.check();
        return this;
    }

    public BlendShader bindTexture1(int texId) {
        GLES30.glActiveTexture(33985);
        GLES30.glBindTexture(3553, texId);
        GLES30.glUniform1i(texture1Location, 1);
        GlErrorChecker.check();
        return this;
    }

    public BlendShader bindTexture3(int texId) {
        GLES30.glActiveTexture(33987);
        GLES30.glBindTexture(3553, texId);
        GLES30.glUniform1i(texture3Location, 3);
        GlErrorChecker.check();
        return this;
    }

    /**
     * Booleans reach the shader as integers 1 or 0.
     */
    public BlendShader setFlag1(boolean flag) {
        GLES30.glUniform1i(flag1Location, flag ? 1 : 0);
        return this;
    }

    public BlendShader setFlag2(boolean flag) {
        GLES30.glUniform1i(flag2Location, flag ? 1 : 0);
        return this;
    }

    public BlendShader setFlag3(boolean flag) {
        GLES30.glUniform1i(flag3Location, flag ? 1 : 0);
        return this;
    }

    @Override
    protected int getVersion() {
        return 2;
    }
}
