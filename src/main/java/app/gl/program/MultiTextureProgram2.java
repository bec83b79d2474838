/*
 * Feeds a shader that samples up to five textures and takes four per-vertex streams: positions in
 * buffer slot 0, texture coordinates in slot 1, and single-float weights and alphas in slots 2 and
 * 3. loadSources supplies the shader text, and queryLocations resolves four attribute and seven
 * uniform locations on the linked programId. The chained setters then upload streams, bind
 * textures to units 0 to 4 and write the matrix and one int uniform while the program is in use.
 * unbind disables all four attributes and clears the array buffer and every unit before the base
 * class finishes.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.render.CacheConstants;

public class MultiTextureProgram2 extends ShaderProgram {

    public static final String matrixName   = TextCodec.decryptText("");

    public static final String positionName = TextCodec.decryptText("");

    public static final String texCoordName = TextCodec.decryptText("");

    public static final String weightName   = TextCodec.decryptText("");

    public static final String alphaName    = TextCodec.decryptText("");

    public static final String intUniformName =
            TextCodec.decryptText("");

    public static final String sampler0Name = TextCodec.decryptText("");

    public static final String sampler1Name = TextCodec.decryptText("");

    public static final String sampler2Name = TextCodec.decryptText("");

    public static final String sampler3Name = TextCodec.decryptText("");

    public static final String sampler4Name = TextCodec.decryptText("");

    public int matrixLoc;

    public int positionLoc;

    public int texCoordLoc;

    public int weightLoc;

    public int alphaLoc;

    public int intLoc;

    public int sampler0Loc;
    public int sampler1Loc;
    public int sampler2Loc;
    public int sampler3Loc;
    public int sampler4Loc;

    public MultiTextureProgram2(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        positionLoc = GLES30.glGetAttribLocation(programId, positionName);
        texCoordLoc = GLES30.glGetAttribLocation(programId, texCoordName);
        // Weight and alpha are vertex attributes, not uniforms, so they vary per vertex rather
        // than per draw.
        weightLoc = GLES30.glGetAttribLocation(programId, weightName);
        alphaLoc = GLES30.glGetAttribLocation(programId, alphaName);
        matrixLoc = GLES30.glGetUniformLocation(programId, matrixName);
        sampler0Loc = GLES30.glGetUniformLocation(programId, sampler0Name);
        sampler1Loc = GLES30.glGetUniformLocation(programId, sampler1Name);
        sampler2Loc = GLES30.glGetUniformLocation(programId, sampler2Name);
        sampler3Loc = GLES30.glGetUniformLocation(programId, sampler3Name);
        sampler4Loc = GLES30.glGetUniformLocation(programId, sampler4Name);
        intLoc = GLES30.glGetUniformLocation(programId, intUniformName);
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
     public void unbind() {
        GLES30.glDisableVertexAttribArray(positionLoc);
        GLES30.glDisableVertexAttribArray(texCoordLoc);
        GLES30.glDisableVertexAttribArray(weightLoc);
        GLES30.glDisableVertexAttribArray(alphaLoc);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // Units are cleared from 0 up to 4, which leaves GL_TEXTURE4 as the active unit on return.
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
        // Four slots, one per stream: 0 for positions, 1 for texture coordinates, 2 for weights
        // and 3 for alphas, as the setters pass to uploadBuffer.
        return 4;
    }

    public MultiTextureProgram2 setPositions(FloatBuffer val, int count) {
        uploadBuffer(0, count, val);
        // Three tightly packed floats per vertex are read from offset 0 of the bound array buffer,
        // so the upload must come before the pointer call.
        GLES30.glVertexAttribPointer(positionLoc, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLoc);
        CacheConstants.init();
        return this;
    }

    /**
     * Expects 16 floats in column-major order from offset 0, because transpose is false.
     */
    public MultiTextureProgram2 setMatrix(float[] val) {
        GLES30.glUniformMatrix4fv(matrixLoc, 1, false, val, 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram2 setTexCoords(FloatBuffer val, int count) {
        uploadBuffer(1, count, val);
        GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLoc);
        CacheConstants.init();
        return this;
    }

    /**
     * Written with glUniform1i, with no range check.
     */
    public MultiTextureProgram2 setIntUniform(int val) {
        GLES30.glUniform1i(intLoc, val);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram2 setAlphas(FloatBuffer val, int count) {
        uploadBuffer(3, count, val);
        // One float per vertex at stride 0, so the buffer in slot 3 needs one alpha for each
        // vertex the draw reads.
        GLES30.glVertexAttribPointer(alphaLoc, 1, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(alphaLoc);
        CacheConstants.init();
        return this;
    }

    /**
     * The sampler uniform receives the unit index 0, not the texture id. The other four binders
     * repeat this for units 1 to 4, and each leaves its own unit active.
     */
    public MultiTextureProgram2 bindTextureUnit0(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler0Loc, 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram2 bindTextureUnit1(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler1Loc, 1);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram2 bindTextureUnit2(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler2Loc, 2);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram2 bindTextureUnit3(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler3Loc, 3);
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram2 bindTextureUnit4(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(sampler4Loc, 4);
        CacheConstants.init();
        return this;
    }

     /**
      * Same layout as setAlphas but in slot 2: a single float per vertex, read from offset 0 of
      * the buffer just uploaded.
      */
     public MultiTextureProgram2 setWeights(FloatBuffer val, int count) {
        uploadBuffer(2, count, val);
        GLES30.glVertexAttribPointer(weightLoc, 1, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(weightLoc);
        CacheConstants.init();
        return this;
    }

}
