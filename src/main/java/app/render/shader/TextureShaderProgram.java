/*
 * Wraps a GLES 3.0 shader program that draws with a 3-component position attribute, a 2-component
 * texture-coordinate attribute, a 4x4 matrix, five 2D samplers on texture units 0 to 4, and a set
 * of float, int and boolean uniforms. loadSources fills the inherited source fields,
 * queryLocations caches every attribute and uniform location from the linked programId, and
 * chained setters then write those cached locations. Because glUniform calls act on the program
 * currently in use, the setters only take effect once this program is current and queryLocations
 * has run. Until then every location field is still 0. unbind disables the attribute arrays,
 * empties the five texture units and clears the array-buffer binding.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.StringResources;

public class TextureShaderProgram extends ShaderProgram {

    /**
     * Names handed to glGetUniformLocation and glGetAttribLocation in queryLocations; each is
     * resolved once, when the class is initialized.
     */
    public static final String matrixUniformName = StringResources.TextCodec.decryptText("");

    public static final String positionAttribName = StringResources.TextCodec.decryptText("");
    public static final String texCoordAttribName = StringResources.TextCodec.decryptText("");

    public static final String sampler0Name = StringResources.TextCodec.decryptText("");

    public static final String floatANameUniform = StringResources.TextCodec.decryptText("");
    public static final String floatBName = StringResources.TextCodec.decryptText("");
    public static final String floatEName = StringResources.TextCodec.decryptText("");
    public static final String floatDName = StringResources.TextCodec.decryptText("");
    public static final String sampler1Name = StringResources.TextCodec.decryptText("");
    public static final String boolDName = StringResources.TextCodec.decryptText("");
    public static final String boolBName = StringResources.TextCodec.decryptText("");
    public static final String sampler4Name = StringResources.TextCodec.decryptText("");
    public static final String sampler2Name = StringResources.TextCodec.decryptText("");
    public static final String sampler3Name = StringResources.TextCodec.decryptText("");
    public static final String intUniformName = StringResources.TextCodec.decryptText("");
    public static final String floatCName = StringResources.TextCodec.decryptText("");
    public static final String boolAName = StringResources.TextCodec.decryptText("");
    public static final String boolCName = StringResources.TextCodec.decryptText("");

    /**
     * Locations cached by queryLocations. A name the linked program lacks, or one the shader
     * compiler drops as unused, yields -1, and GL silently ignores glUniform calls on -1, so the
     * matching setter then has no effect.
     */
    public int matrixUniform;

    public int positionAttrib;
    public int texCoordAttrib;

    public int sampler0;

    /**
     * The setters below do not pair with these fields by letter: setFloatE writes floatUniformA,
     * setFloatA writes floatUniformB, setFloatB writes floatUniformD and setFloatD writes
     * floatUniformE.
     */
    public int floatUniformA;
    public int floatUniformB;
    public int floatUniformE;
    public int floatUniformD;
    public int sampler1;
    public int boolUniformD;
    public int sampler4;
    public int boolUniformB;
    public int sampler2;
    public int sampler3;
    public int intUniform;
    public int floatUniformC;
    public int boolUniformA;
    public int boolUniformC;

    public TextureShaderProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        positionAttrib = GLES30.glGetAttribLocation(programId, positionAttribName);
        texCoordAttrib = GLES30.glGetAttribLocation(programId, texCoordAttribName);

        matrixUniform = GLES30.glGetUniformLocation(programId, matrixUniformName);

        sampler0 = GLES30.glGetUniformLocation(programId, sampler0Name);

        floatUniformA = GLES30.glGetUniformLocation(programId, floatANameUniform);
        floatUniformB = GLES30.glGetUniformLocation(programId, floatBName);
        floatUniformE = GLES30.glGetUniformLocation(programId, floatEName);
        floatUniformD = GLES30.glGetUniformLocation(programId, floatDName);
        sampler1 = GLES30.glGetUniformLocation(programId, sampler1Name);
        boolUniformD = GLES30.glGetUniformLocation(programId, boolDName);
        sampler4 = GLES30.glGetUniformLocation(programId, sampler4Name);
        boolUniformB = GLES30.glGetUniformLocation(programId, boolBName);
        sampler2 = GLES30.glGetUniformLocation(programId, sampler2Name);
        sampler3 = GLES30.glGetUniformLocation(programId, sampler3Name);
        floatUniformC = GLES30.glGetUniformLocation(programId, floatCName);
        boolUniformA = GLES30.glGetUniformLocation(programId, boolAName);
        intUniform = GLES30.glGetUniformLocation(programId, intUniformName);
        boolUniformC = GLES30.glGetUniformLocation(programId, boolCName);
    }

    @Override
    public void loadSources() {
        vertexSource = StringResources.TextCodec.decryptText("");
        fragmentSource = StringResources.TextCodec.decryptText("");
    }

    @Override
    public int getBufferCount() {
        return 2;
    }

    @Override
    public void unbind() {
        GLES30.glDisableVertexAttribArray(positionAttrib);
        GLES30.glDisableVertexAttribArray(texCoordAttrib);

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

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        super.unbind();
    }

    /**
     * Writes floatUniformA, not floatUniformE, and returns this so calls can be chained.
     */
    public TextureShaderProgram setFloatE(float floatE) {
        GLES30.glUniform1f(floatUniformA, floatE);
        return this;
    }

    /**
     * Writes floatUniformB.
     */
    public TextureShaderProgram setFloatA(float floatA) {
        GLES30.glUniform1f(floatUniformB, floatA);
        return this;
    }

    public TextureShaderProgram setFloatC(float floatC) {
        GLES30.glUniform1f(floatUniformC, floatC);
        return this;
    }
    /**
     * Writes floatUniformD.
     */
    public TextureShaderProgram setFloatB(float floatB) {
        GLES30.glUniform1f(floatUniformD, floatB);
        return this;
    }

    /**
     * Uploads vertexData into buffer slot 0, then describes it as tightly packed 3-float positions
     * (stride 0, offset 0). glVertexAttribPointer reads whatever buffer is bound to
     * GL_ARRAY_BUFFER at that moment, so this relies on uploadBuffer leaving that buffer bound.
     * Example: 4 vertices need 12 floats.
     */
    public TextureShaderProgram setPositions(FloatBuffer vertexData, int vaoId) {
        uploadBuffer(0, vaoId, vertexData);
        GLES30.glVertexAttribPointer(positionAttrib, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionAttrib);
        CacheConstants.init();
        return this;
    }

    /**
     * Sends one column-major 4x4 matrix (transpose false), read from index 0, so matrix must hold
     * at least 16 floats.
     */
    public TextureShaderProgram setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixUniform, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * Same steps as setPositions, but with slot 1 and 2 floats per vertex: 4 vertices need 8
     * floats, and the vertex count must match the positions.
     */
    public TextureShaderProgram setTexCoords(FloatBuffer vertexData, int vaoId) {
        uploadBuffer(1, vaoId, vertexData);
        GLES30.glVertexAttribPointer(texCoordAttrib, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordAttrib);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setIntValue(int intValue) {
        GLES30.glUniform1i(intUniform, intValue);
        return this;
    }

    /**
     * Selects unit 1, binds texture there as a 2D texture and sets sampler1 to 1, so the sampler
     * reads that unit. Every bindTexture method keeps its unit number and its sampler value equal,
     * and leaves its own unit active.
     */
    public TextureShaderProgram bindTexture1(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler1, 1);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram bindTexture3(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler3, 3);
        return this;
    }

    public TextureShaderProgram bindTexture2(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler2, 2);
        return this;
    }

    public TextureShaderProgram bindTexture4(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler4, 4);
        return this;
    }

    /**
     * Writes floatUniformE.
     */
    public TextureShaderProgram setFloatD(float floatD) {
        GLES30.glUniform1f(floatUniformE, floatD);
        return this;
    }

    /**
     * Boolean uniforms are set through glUniform1i, so true becomes 1 and false 0; setBoolB,
     * setBoolC and setBoolD do the same for their own fields.
     */
    public TextureShaderProgram setBoolA(boolean boolA) {
        GLES30.glUniform1i(boolUniformA, boolA ? 1:0);
        return this;
    }

    public TextureShaderProgram bindTexture0(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler0, 0);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setBoolB(boolean boolB) {
        GLES30.glUniform1i(boolUniformB, boolB ? 1:0);
        return this;
    }

    public TextureShaderProgram setBoolC(boolean boolC) {
        GLES30.glUniform1i(boolUniformC, boolC ? 1:0);
        return this;
    }

    public TextureShaderProgram setBoolD(boolean boolD) {
        GLES30.glUniform1i(boolUniformD, boolD ? 1:0);
        return this;
    }
}
