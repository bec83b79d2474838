/*
 * Wraps a GLES 3.0 shader program that samples up to three 2D textures and takes only uniforms: a
 * matrix, color, scale, offset, rectangle, integer dimensions, amount, mode and three flags. The
 * static String fields carry shader variable names. The int fields ending in 0, plus
 * sampler2Location, carry the locations queryLocations resolves from those names. Setters write
 * through the int fields and return this for chaining. No attribute is looked up and
 * getBufferCount reports no slots, so unbind only clears GL_ARRAY_BUFFER and texture units 0 to 2
 * before calling ShaderProgram.unbind.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import app.gl.debug.GlErrorChecker;
import app.text.TextCodec;

public class MultiTextureProgram3 extends ShaderProgram {
    /**
     * Despite the Location suffix, these static strings are the shader variable names. The
     * resolved locations are the int fields with a trailing 0.
     */
    public static final String amountLocation = TextCodec.decryptText("");

    public static final String dimensionsLocation = TextCodec.decryptText("");

    /**
     * This pair reverses the pattern of the others: sampler2Location is the resolved int, and
     * sampler2Location0 below is its name string.
     */
    public int sampler2Location;

    public static final String flagALocation = TextCodec.decryptText("");

    public static final String flagBLocation = TextCodec.decryptText("");

    public static final String flagCLocation = TextCodec.decryptText("");

    public static final String modeLocation = TextCodec.decryptText("");

    public static final String sampler0Location = TextCodec.decryptText("");

    public static final String sampler1Location = TextCodec.decryptText("");

    public static final String sampler2Location0 = TextCodec.decryptText("");

    public static final String matrixLocation = TextCodec.decryptText("");

    public static final String colorLocation = TextCodec.decryptText("");

    public static final String scaleLocation = TextCodec.decryptText("");

    public static final String offsetLocation = TextCodec.decryptText("");

    public static final String rectLocation = TextCodec.decryptText("");

    public int amountLocation0;

    public int colorLocation0;

    public int dimensionsLocation0;

    public int flagALocation0;

    public int flagBLocation0;

    public int flagCLocation0;

    public int modeLocation0;

    public int matrixLocation0;

    public int offsetLocation0;

    public int sampler0Location0;

    public int sampler1Location0;

    public int rectLocation0;

    public int scaleLocation0;

    public MultiTextureProgram3(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        // Every lookup needs programId to be linked. A name missing from the linked program
        // resolves to -1, and GL ignores uniform writes at that location.
        sampler0Location0 = GLES30.glGetUniformLocation(programId, sampler0Location);
        matrixLocation0 = GLES30.glGetUniformLocation(programId, matrixLocation);
        colorLocation0 = GLES30.glGetUniformLocation(programId, colorLocation);
        flagBLocation0 = GLES30.glGetUniformLocation(programId, flagBLocation);
        scaleLocation0 = GLES30.glGetUniformLocation(programId, scaleLocation);
        offsetLocation0 = GLES30.glGetUniformLocation(programId, offsetLocation);
        sampler1Location0 = GLES30.glGetUniformLocation(programId, sampler1Location);
        flagCLocation0 = GLES30.glGetUniformLocation(programId, flagCLocation);
        flagALocation0 = GLES30.glGetUniformLocation(programId, flagALocation);
        sampler2Location = GLES30.glGetUniformLocation(programId, sampler2Location0);
        dimensionsLocation0 = GLES30.glGetUniformLocation(programId, dimensionsLocation);
        rectLocation0 = GLES30.glGetUniformLocation(programId, rectLocation);
        amountLocation0 = GLES30.glGetUniformLocation(programId, amountLocation);
        modeLocation0 = GLES30.glGetUniformLocation(programId, modeLocation);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public int getBufferCount() {
        // No setter here uploads vertex data, so no buffer slots are requested.
        return 0;
    }

    @Override
    public void unbind() {
        // Texture units 0, 1 and 2 are cleared in turn, which leaves GL_TEXTURE2 as the active
        // unit afterwards.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        super.unbind();
    }

    public MultiTextureProgram3 setColor(float[] color) {
        // Reads color[0] through color[3]; a shorter array throws ArrayIndexOutOfBoundsException.
        GLES30.glUniform4f(colorLocation0, color[0], color[1], color[2], color[3]);
        GlErrorChecker.checkGlError();
        return this;
    }

    public MultiTextureProgram3 setTexture2(int texture2) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture2);
        // The sampler receives unit number 2, matching the glActiveTexture call, not the texture
        // id.
        GLES30.glUniform1i(sampler2Location, 2);
        GlErrorChecker.checkGlError();
        return this;
    }

    public MultiTextureProgram3 setDimensions(int width, int height) {
        // glUniform2i sends integers, so the shader uniform must be an integer vector. For
        // example, setDimensions(1920, 1080) stores (1920, 1080) with no float conversion.
        GLES30.glUniform2i(dimensionsLocation0, width, height);
        return this;
    }

    public MultiTextureProgram3 setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixLocation0, 1, false, matrix, 0);
        GlErrorChecker.checkGlError();
        return this;
    }

    public MultiTextureProgram3 setScale(float scale) {
        GLES30.glUniform1f(scaleLocation0, scale);
        GlErrorChecker.checkGlError();
        return this;
    }

    public MultiTextureProgram3 setRect(float x0, float y0, float x1, float y1) {
        // Argument order is kept, so x0 and y0 fill the first two components and x1 and y1 fill
        // the last two.
        GLES30.glUniform4f(rectLocation0, x0, y0, x1, y1);
        return this;
    }

    public MultiTextureProgram3 setAmount(float amount) {
        GLES30.glUniform1f(amountLocation0, amount);
        return this;
    }

    public MultiTextureProgram3 setFlagA(boolean flagA) {
        // This flag is sent as 1.0 or 0.0 through glUniform1f, while setFlagB and setFlagC use
        // glUniform1i. GL accepts a float write only for a float or bool uniform, so the shader
        // type and this call must change together.
        GLES30.glUniform1f(flagALocation0, (flagA ? 1f : 0f));
        return this;
    }

    public MultiTextureProgram3 setFlagB(boolean flagB) {
        GLES30.glUniform1i(flagBLocation0, (flagB ? 1 : 0));
        return this;
    }

    public MultiTextureProgram3 setMode(int mode) {
        // The mode integer is passed through unchanged, with no range check.
        GLES30.glUniform1i(modeLocation0, mode);
        return this;
    }

    public MultiTextureProgram3 setTexture1(int texture1) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture1);
        GLES30.glUniform1i(sampler1Location0, 1);
        GlErrorChecker.checkGlError();
        return this;
    }

    public MultiTextureProgram3 setTexture0(int texture0) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture0);
        GLES30.glUniform1i(sampler0Location0, 0);
        GlErrorChecker.checkGlError();
        return this;
    }

    public MultiTextureProgram3 setOffset(float x, float y) {
        // Both components are sent as floats in argument order.
        GLES30.glUniform2f(offsetLocation0, x, y);
        return this;
    }

    public MultiTextureProgram3 setFlagC(boolean flagC) {
        GLES30.glUniform1i(flagCLocation0, (flagC ? 1 : 0));
        return this;
    }
}
