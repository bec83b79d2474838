/*
 * Configures a textured effect shader with many switches. loadSources supplies the shader text,
 * and queryLocations resolves two attribute and twenty uniform locations on the linked programId.
 * The chained setters then write uniforms and vertex data while this program is in use. Positions
 * go to buffer slot 0 and texture coordinates to slot 1, and textures attach to units 0, 1, 2 and
 * 4. unbind resets the attributes, the array buffer and units 0 through 4 before the base class
 * finishes. The setters at the end address uniforms by literal name through base-class helpers
 * instead of the cached locations.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.render.CacheConstants;

public class EffectProgram extends ShaderProgram {

    public static final String matrixName   = TextCodec.decryptText("");

    public static final String positionName = TextCodec.decryptText("");

    public static final String texCoordName = TextCodec.decryptText("");

    public static final String flagJName    = TextCodec.decryptText("");

    public static final String sampler2Name =
            TextCodec.decryptText("");

    public static final String sampler1Name =
            TextCodec.decryptText("");

    public static final String sampler0Name =
            TextCodec.decryptText("");

    public static final String sampler4Name =
            TextCodec.decryptText("");

    public static final String flagAName    = TextCodec.decryptText("");

    public static final String floatAName   = TextCodec.decryptText("");

    public static final String floatBName   = TextCodec.decryptText("");

    public static final String vec4CName    = TextCodec.decryptText("");

    public static final String flagBName    = TextCodec.decryptText("");

    public static final String vec4AName    = TextCodec.decryptText("");

    public static final String flagCName    = TextCodec.decryptText("");

    public static final String flagDName    = TextCodec.decryptText("");

    public static final String flagEName    = TextCodec.decryptText("");

    public static final String flagFName    = TextCodec.decryptText("");

    public static final String flagGName    = TextCodec.decryptText("");

    public static final String flagHName    = TextCodec.decryptText("");

    public static final String flagIName    = TextCodec.decryptText("");

    public static final String intName      = TextCodec.decryptText("");

    /**
     * Cached by queryLocations. A name the linked shader does not declare, or leaves inactive,
     * yields -1, and GL silently ignores uniform writes to location -1.
     */
    public int positionLoc;
    public int texCoordLoc;
    public int matrixLoc;
    public int sampler0Loc;
    public int sampler1Loc;
    public int sampler2Loc;
    public int sampler4Loc;
    public int flagALoc;
    public int flagBLoc;
    public int vec4ALoc;
    public int vec4CLoc;
    public int floatALoc;
    public int floatBLoc;
    public int flagCLoc;
    public int flagDLoc;
    public int flagELoc;
    public int flagFLoc;
    public int flagGLoc;
    public int flagHLoc;
    public int flagILoc;
    public int flagJLoc;

    public int intLoc;

    public EffectProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        // Must run only after linking, because locations exist only for a linked programId. The
        // order of the lookups below does not matter.
        positionLoc = GLES30.glGetAttribLocation(programId, positionName);
        texCoordLoc = GLES30.glGetAttribLocation(programId, texCoordName);

        matrixLoc = GLES30.glGetUniformLocation(programId, matrixName);
        sampler0Loc = GLES30.glGetUniformLocation(programId, sampler0Name);
        sampler1Loc = GLES30.glGetUniformLocation(programId, sampler1Name);
        sampler4Loc = GLES30.glGetUniformLocation(programId, sampler4Name);
        flagALoc = GLES30.glGetUniformLocation(programId, flagAName);
        flagJLoc = GLES30.glGetUniformLocation(programId, flagJName);
        sampler2Loc = GLES30.glGetUniformLocation(programId, sampler2Name);
        floatALoc = GLES30.glGetUniformLocation(programId, floatAName);
        floatBLoc = GLES30.glGetUniformLocation(programId, floatBName);
        vec4CLoc = GLES30.glGetUniformLocation(programId, vec4CName);
        flagBLoc  = GLES30.glGetUniformLocation(programId, flagBName);
        vec4ALoc   = GLES30.glGetUniformLocation(programId, vec4AName);
        flagCLoc = GLES30.glGetUniformLocation(programId, flagCName);
        flagDLoc = GLES30.glGetUniformLocation(programId, flagDName);
        flagELoc = GLES30.glGetUniformLocation(programId, flagEName);
        flagFLoc = GLES30.glGetUniformLocation(programId, flagFName);
        flagGLoc = GLES30.glGetUniformLocation(programId, flagGName);
        flagHLoc   = GLES30.glGetUniformLocation(programId, flagHName);
        flagILoc = GLES30.glGetUniformLocation(programId, flagIName);

        intLoc = GLES30.glGetUniformLocation(programId, intName);
        CacheConstants.init();
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
     public void unbind() {
        // Enabled attribute arrays are part of the context's vertex state, not of the program, so
        // unless they are disabled here they stay on for whatever draws next.
        GLES30.glDisableVertexAttribArray(positionLoc);
        GLES30.glDisableVertexAttribArray(texCoordLoc);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // Units are reset one at a time from 0 to 4, so GL_TEXTURE4 is the active unit when this
        // returns. Later code that binds a texture without first choosing a unit lands on unit 4.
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
         super.unbind();
    }

    @Override
    public int getBufferCount() {
        // Two slots, 0 for positions and 1 for texture coordinates, matching the indices that
        // setPositions and setTexCoords pass to uploadBuffer.
        return 2;
    }

    /**
     * Selects unit 0, binds the texture there and points the sampler at unit 0. The uniform takes
     * the unit index, not the texture id, and unit 0 stays active afterwards.
     */
    public EffectProgram bindTextureUnit0(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler0Loc, 0);
        CacheConstants.init();
        return this;
    }

    public EffectProgram bindTextureUnit1(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler1Loc, 1);
        CacheConstants.init();
        return this;
    }

    public EffectProgram bindTextureUnit2(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler2Loc, 2);
        CacheConstants.init();
        return this;
    }

    public EffectProgram bindTextureUnit4(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler4Loc, 4);
        CacheConstants.init();
        return this;
    }

    /**
     * Booleans reach the shader as an int uniform, 1 for true and 0 for false. The setters for B
     * through J use the same mapping.
     */
    public EffectProgram setFlagA(boolean flag) {
        GLES30.glUniform1i(flagALoc, flag ? 1 : 0);
        return this;
    }


    public EffectProgram setFlagB(boolean flag) {
        GLES30.glUniform1i(flagBLoc, flag ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public EffectProgram setFlagC(boolean flag) {
        GLES30.glUniform1i(flagCLoc, flag ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public EffectProgram setFlagE(boolean flag) {
        GLES30.glUniform1i(flagELoc, flag ? 1 : 0);
        return this;
    }

    public EffectProgram setFlagF(boolean flag) {
        GLES30.glUniform1i(flagFLoc, flag ? 1 : 0);
        return this;
    }

    public EffectProgram setFlagG(boolean flag) {
        GLES30.glUniform1i(flagGLoc, flag ? 1 : 0);
        return this;
    }

    public EffectProgram setFlagH(boolean flag) {
        GLES30.glUniform1i(flagHLoc, flag ? 1 : 0);
        return this;
    }

    public EffectProgram setFlagI(boolean flag) {
        GLES30.glUniform1i(flagILoc, flag ? 1 : 0);
        return this;
    }

    public EffectProgram setFlagJ(boolean flag) {
        GLES30.glUniform1i(flagJLoc, flag ? 1 : 0);
        return this;
    }

    /**
     * Passes the value through unchanged, with no range check.
     */
    public EffectProgram setIntValue(int value) {
        GLES30.glUniform1i(intLoc, value);
        return this;
    }



    /**
     * Like every glUniform call, this writes to the program currently in use, so it must come
     * after the program is bound.
     */
    public EffectProgram setFloatA(float val) {
        GLES30.glUniform1f(floatALoc, val);
        CacheConstants.init();
        return this;
    }


    public EffectProgram setFloatB(float val) {
        GLES30.glUniform1f(floatBLoc, val);
        CacheConstants.init();
        return this;
    }
    /**
     * Reads components 0 to 3 in order. An array with fewer than four elements throws
     * ArrayIndexOutOfBoundsException before anything reaches GL.
     */
    public EffectProgram setVec4A(float[] color) {
        GLES30.glUniform4f(vec4ALoc, color[0], color[1], color[2], color[3]);
        CacheConstants.init();
        return this;
    }

    public EffectProgram setVec4C(float[] color) {
        GLES30.glUniform4f(vec4CLoc, color[0], color[1], color[2], color[3]);
        CacheConstants.init();
        return this;
    }


    public EffectProgram setMatrix(float[] val) {
        // Reads one 4x4 matrix of 16 floats from offset 0, untransposed, so the array must be in
        // column-major order, as android.opengl.Matrix produces.
        GLES30.glUniformMatrix4fv(matrixLoc, 1, false, val, 0);
        CacheConstants.init();
        return this;
    }

    public EffectProgram setPositions(FloatBuffer val, int count) {
        uploadBuffer(0, count, val);
        // Three floats per vertex, tightly packed (stride 0) from offset 0 of the buffer bound to
        // GL_ARRAY_BUFFER, so the upload to slot 0 must come first.
        GLES30.glVertexAttribPointer(positionLoc, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLoc);
        CacheConstants.init();
        return this;
    }


    public EffectProgram setTexCoords(FloatBuffer val, int count) {
        uploadBuffer(1, count, val);
        // Two floats per vertex from slot 1. A draw reads both streams at the same vertex indices,
        // so slot 1 needs one pair for every vertex in slot 0.
        GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLoc);
        CacheConstants.init();
        return this;
    }


    /**
     * From here on each setter names its uniform with a literal string and delegates to a
     * base-class helper, so none of them use the locations cached by queryLocations.
     */
    public EffectProgram bindTexture(int textureId) {
        uniformTexture("uTexture", 4, textureId);
        return this;
    }

    public EffectProgram setUseMask(boolean value) {
        uniformInt("uUseMask", value ? 1 : 0);
        return this;
    }

    public EffectProgram setScale(float value) {
        uniformFloat("uScale", value);
        return this;
    }

    public EffectProgram setAlpha(float value) {
        uniformFloat("uAlpha", value);
        return this;
    }

    /**
     * The array goes to uniformVec4 unchanged; that helper decides how many elements it needs.
     */
    public EffectProgram setBackgroundColor(float[] value) {
        uniformVec4("uBackgroundColor", value);
        return this;
    }

    public EffectProgram setUseColor(boolean value) {
        uniformInt("uUseColor", value ? 1 : 0);
        return this;
    }

    public EffectProgram setColor(float[] value) {
        uniformVec4("uColor", value);
        return this;
    }

    public EffectProgram setReverse(boolean value) {
        uniformInt("uReverse", value ? 1 : 0);
        return this;
    }

    public EffectProgram setInvertColors(boolean value) {
        uniformInt("uInvertColors", value ? 1 : 0);
        return this;
    }

    public EffectProgram setPreview(boolean value) {
        uniformInt("uPreview", value ? 1 : 0);
        return this;
    }

    public EffectProgram setLegacy(boolean value) {
        uniformInt("uLegacy", value ? 1 : 0);
        return this;
    }

    public EffectProgram setOutline(boolean value) {
        uniformInt("uOutline", value ? 1 : 0);
        return this;
    }

    /**
     * Passed as a raw int, unlike the boolean setters around it, which reduce their argument to 1
     * or 0.
     */
    public EffectProgram setMode(int value) {
        uniformInt("uMode", value);
        return this;
    }

    public EffectProgram setKeepBackground(boolean value) {
        uniformInt("uKeepBackground", value ? 1 : 0);
        return this;
    }
}
