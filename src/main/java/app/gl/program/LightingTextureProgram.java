/*
 * Wraps a GLES 3.0 shader program that draws vertices from two buffers, positions and texture
 * coordinates, with up to four 2D textures and uniforms for a matrix, color, intensity, index and
 * six flags. queryLocations resolves every attribute and uniform name once the program is linked.
 * The chainable setters then write values through those cached locations, so the program must be
 * linked and in use before any setter runs. setPositions and setTexCoords fill slots 0 and 1 of
 * the two slots getBufferCount reports, and each setTextureN binds to the texture unit with the
 * same number. unbind undoes the attribute and texture state these setters create, then calls
 * ShaderProgram.unbind.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.debug.GlErrorChecker;
import app.text.TextCodec;
import app.AppState2;

public class LightingTextureProgram extends ShaderProgram {
    /**
     * Each shader variable name is produced by TextCodec.decryptText when the class is initialized
     * and serves as a lookup key in queryLocations, so it must match the text of the sources that
     * loadSources assigns.
     */
    public static final String MATRIX_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String POSITION_ATTRIB_NAME = TextCodec.decryptText("");

    public static final String TEXCOORD_ATTRIB_NAME = TextCodec.decryptText("");

    public static final String FLAG_B_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String SAMPLER2_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String SAMPLER1_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String SAMPLER0_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String INTENSITY_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String COLOR_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String FLAG_C_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String FLAG_D_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String FLAG_E_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String FLAG_A_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String SAMPLER3_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String FLAG_F_UNIFORM_NAME = TextCodec.decryptText("");

    public static final String INDEX_UNIFORM_NAME = TextCodec.decryptText("");

    /**
     * These hold locations cached by queryLocations. A name that the linked program does not
     * contain gives -1, and GL silently ignores glUniform calls at location -1, so a mismatched
     * name fails without an error.
     */
    public int positionLocation;

    public int texCoordLocation;

    public int flagALocation;

    public int flagBLocation;

    public int flagCLocation;

    public int flagDLocation;

    public int flagELocation;

    public int flagFLocation;

    public int intensityLocation;

    public int sampler0Location;

    public int sampler1Location;

    public int sampler2Location;

    public int sampler3Location;

    public int indexLocation;

    public int matrixLocation;

    public int colorLocation;

    public LightingTextureProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        // Lookups need programId to name a linked program. Attribute lookups use
        // glGetAttribLocation and the rest use glGetUniformLocation, and the two kinds are not
        // interchangeable.
        positionLocation = GLES30.glGetAttribLocation(programId, POSITION_ATTRIB_NAME);
        texCoordLocation = GLES30.glGetAttribLocation(programId, TEXCOORD_ATTRIB_NAME);
        matrixLocation = GLES30.glGetUniformLocation(programId, MATRIX_UNIFORM_NAME);
        sampler0Location = GLES30.glGetUniformLocation(programId, SAMPLER0_UNIFORM_NAME);
        sampler1Location = GLES30.glGetUniformLocation(programId, SAMPLER1_UNIFORM_NAME);
        flagBLocation = GLES30.glGetUniformLocation(programId, FLAG_B_UNIFORM_NAME);
        sampler2Location = GLES30.glGetUniformLocation(programId, SAMPLER2_UNIFORM_NAME);
        intensityLocation = GLES30.glGetUniformLocation(programId, INTENSITY_UNIFORM_NAME);
        colorLocation = GLES30.glGetUniformLocation(programId, COLOR_UNIFORM_NAME);
        flagCLocation = GLES30.glGetUniformLocation(programId, FLAG_C_UNIFORM_NAME);
        flagDLocation = GLES30.glGetUniformLocation(programId, FLAG_D_UNIFORM_NAME);
        flagELocation = GLES30.glGetUniformLocation(programId, FLAG_E_UNIFORM_NAME);
        flagALocation = GLES30.glGetUniformLocation(programId, FLAG_A_UNIFORM_NAME);
        sampler3Location = GLES30.glGetUniformLocation(programId, SAMPLER3_UNIFORM_NAME);
        flagFLocation = GLES30.glGetUniformLocation(programId, FLAG_F_UNIFORM_NAME);
        indexLocation = GLES30.glGetUniformLocation(programId, INDEX_UNIFORM_NAME);
        GlErrorChecker.checkGlError();
    }

    // The base prefix is extended only while the app state reports itself disabled.
    @Override
    public String getPrefix() {
        String prefix = TextCodec.decryptText("");
        // When AppState2.isDisabled is false, the decoded base text is returned unchanged.
        // Otherwise getDefines output is appended after it.
        if (AppState2.isDisabled()) prefix += getDefines();
        return prefix;
    }

    @Override
    public void loadSources() {
        // Only assigns vertexSource and fragmentSource; nothing here compiles them.
        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public int getBufferCount() {
        // Slot 0 carries positions and slot 1 carries texture coordinates, matching the
        // uploadBuffer indices in setPositions and setTexCoords.
        return 2;
    }

    @Override
    public void unbind() {
        // Both attribute arrays are disabled first, then units 0 to 3 are cleared in turn. The
        // active unit is left at GL_TEXTURE3, so a later glBindTexture with no glActiveTexture of
        // its own lands on unit 3.
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        super.unbind();
    }

    public LightingTextureProgram setTexture2(int texture2) {
        // The binding and the sampler value must name the same unit. The texture goes to unit 2
        // and the sampler uniform receives the integer 2, not the texture id.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture2);
        GLES30.glUniform1i(sampler2Location, 2);
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setIndex(int index) {
        // The integer is passed through unchanged, with no range check.
        GLES30.glUniform1i(indexLocation, index);
        return this;
    }

    public LightingTextureProgram setTexture0(int texture0) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture0);
        GLES30.glUniform1i(sampler0Location, 0);
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setIntensity(float intensity) {
        GLES30.glUniform1f(intensityLocation, intensity);
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setColor(float[] color) {
        // Exactly four components are read. An array shorter than 4 throws
        // ArrayIndexOutOfBoundsException before GL is called, and extra entries are ignored.
        GLES30.glUniform4f(colorLocation, color[0], color[1], color[2], color[3]);
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setTexCoords(FloatBuffer buffer, int length) {
        uploadBuffer(1, length, buffer);
        // Two floats per vertex with stride 0 means tightly packed pairs 8 bytes apart, so vertex
        // 3 starts at byte 24. The pointer captures whichever buffer is bound to GL_ARRAY_BUFFER
        // when this call runs, which is why it follows uploadBuffer.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setPositions(FloatBuffer buffer, int length) {
        uploadBuffer(0, length, buffer);
        // Three floats per vertex, packed 12 bytes apart, so a four-vertex quad needs 12 floats in
        // slot 0.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setFlagD(boolean flagD) {
        // Each flag setter sends its boolean through glUniform1i as 1 or 0.
        GLES30.glUniform1i(flagDLocation, (flagD ? 1 : 0));
        return this;
    }

    public LightingTextureProgram setFlagB(boolean flagB) {
        GLES30.glUniform1i(flagBLocation, (flagB ? 1 : 0));
        return this;
    }

    public LightingTextureProgram setTexture1(int texture1) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture1);
        GLES30.glUniform1i(sampler1Location, 1);
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setFlagC(boolean flagC) {
        GLES30.glUniform1i(flagCLocation, (flagC ? 1 : 0));
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setMatrix(float[] matrix) {
        // Uploads one 4x4 matrix read from index 0, in column-major order because transpose is
        // false, so the array needs at least 16 floats.
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setTexture3(int texture3) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture3);
        GLES30.glUniform1i(sampler3Location, 3);
        GlErrorChecker.checkGlError();
        return this;
    }

    public LightingTextureProgram setFlagF(boolean flagF) {
        GLES30.glUniform1i(flagFLocation, (flagF ? 1 : 0));
        return this;
    }

    public LightingTextureProgram setFlagA(boolean flagA) {
        GLES30.glUniform1i(flagALocation, (flagA ? 1 : 0));
        return this;
    }

    public LightingTextureProgram setFlagE(boolean flagE) {
        GLES30.glUniform1i(flagELocation, (flagE ? 1 : 0));
        return this;
    }
}
