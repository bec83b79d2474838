/*
 * Wraps a GL ES 3.0 filter program whose fragment shader is picked by an integer mode. Its inputs
 * are a position buffer and a texture-coordinate buffer, a 4x4 matrix, five samplers on units 0 to
 * 4, nine boolean flags, three floats, two ints and one vec4. The mode is handed to the base class
 * boxed as an Integer, and init stores it in the field that loadSources reads. queryLocations
 * caches handles by name, and most setters write through those handles, while the later ones look
 * up uniforms by literal name through base helpers. Every setter returns this for chaining, and
 * unbind clears the attributes, the array buffer and texture units 0 to 4.
 */
package gl.filter;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.gl.program.ShaderProgram;

import app.render.CacheConstants;

import app.AppState2;

public class MultiTextureFilterProgram extends ShaderProgram {
    /**
     * Names are shared by all instances; queryLocations looks up the handle fields below by these
     * names.
     */
    public static final String extraUniformName;
    public static final String matrixUniformName;
    public static final String positionAttrName;
    public static final String texCoordAttrName;
    public static final String flagAUniformName;
    public static final String flagBUniformName;
    public static final String flagCUniformName;
    public static final String flagDUniformName;
    public static final String flagEUniformName;
    public static final String flagFUniformName;
    public static final String flagGUniformName;
    public static final String flagHUniformName;
    public static final String flagIUniformName;
    public static final String floatUniform2Name;
    public static final String floatUniform3Name;
    public static final String floatUniformName;
    public static final String intUniform2Name;
    public static final String intUniformName;
    public static final String sampler0UniformName;
    public static final String sampler1UniformName;
    public static final String sampler2UniformName;
    public static final String sampler3UniformName;
    public static final String sampler4UniformName;
    public static final String spareUniformName;
    public static final String vec4UniformName;
    /**
     * Handles cached by queryLocations. A name the linked shader does not declare gives -1, and GL
     * ignores uniform writes to -1, so the same setters can be called whichever mode's shader is
     * linked.
     */
    public int positionLocation;
    public int texCoordLocation;
    public int matrixLocation;
    public int sampler1Location;
    public int sampler2Location;
    public int sampler3Location;
    public int sampler4Location;
    public int flagHLocation;
    /**
     * The filter mode, written by init; loadSources selects the fragment shader from it.
     */
    public int mode;
    public int sampler0Location;
    public int vec4Location;
    public int floatLocation1;
    public int floatLocation2;
    public int floatLocation3;
    public int intLocation;
    public int intLocation2;
    public int flagELocation;
    public int flagALocation;
    public int flagBLocation;
    public int flagDLocation;
    public int flagCLocation;
    public int flagFLocation;
    public int flagGLocation;
    public int flagILocation;

    static {
        // All names are resolved when the class is first loaded, before any instance can query
        // locations.
        extraUniformName = TextCodec.decryptText("");
        matrixUniformName = TextCodec.decryptText("");
        positionAttrName = TextCodec.decryptText("");
        texCoordAttrName = TextCodec.decryptText("");
        flagAUniformName = TextCodec.decryptText("");
        flagBUniformName = TextCodec.decryptText("");
        flagCUniformName = TextCodec.decryptText("");
        flagDUniformName = TextCodec.decryptText("");
        flagEUniformName = TextCodec.decryptText("");
        flagFUniformName = TextCodec.decryptText("");
        flagGUniformName = TextCodec.decryptText("");
        flagHUniformName = TextCodec.decryptText("");
        flagIUniformName = TextCodec.decryptText("");
        floatUniform2Name = TextCodec.decryptText("");
        floatUniform3Name = TextCodec.decryptText("");
        floatUniformName = TextCodec.decryptText("");
        intUniform2Name = TextCodec.decryptText("");
        intUniformName = TextCodec.decryptText("");
        sampler0UniformName = TextCodec.decryptText("");
        sampler1UniformName = TextCodec.decryptText("");
        sampler2UniformName = TextCodec.decryptText("");
        sampler3UniformName = TextCodec.decryptText("");
        sampler4UniformName = TextCodec.decryptText("");
        spareUniformName = TextCodec.decryptText("");
        vec4UniformName = TextCodec.decryptText("");
    }

    public MultiTextureFilterProgram(Resources res, int mode) {
        // The mode is boxed into an Integer for the base constructor; init expects a parameter of
        // that type.
        super(res, Integer.valueOf(mode));
    }

    @Override
    public int getBufferCount() {
        // Slot 0 holds positions and slot 1 holds texture coordinates, matching setPositions and
        // setTexCoords.
        return 2;
    }

    @Override
    public void init(Object param) {
        // mode is assigned only after super.init returns, so any read of this.mode inside
        // super.init sees the default 0.
        super.init(param);
        // param must be a non-null Integer: anything else throws ClassCastException, and null
        // throws NullPointerException when unboxed.
        this.mode = ((Integer) param).intValue();
    }

    // The fragment shader is chosen by the filter mode.
    @Override
    public void loadSources() {
        this.vertexSource = TextCodec.decryptText("");
        // This fragment source is kept only when mode falls outside 0 to 10, for example 11 or -1;
        // each case below replaces it.
        this.fragmentSource = TextCodec.decryptText("");
        // For example, mode 3 replaces the fragment source with case 3's text and returns, while
        // the vertex source above is shared by every mode.
        switch (this.mode) {
            case 0:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 1:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 2:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 3:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 4:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 5:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 6:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 7:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 8:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 9:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            case 10:
                this.fragmentSource = TextCodec.decryptText("");
                return;
            default:
                // Out-of-range modes end here and keep the fragment source set before the switch.
                return;
        }
    }

    @Override
    public void queryLocations() {
        // Needs programId to be a linked program; each lookup is independent, so their order does
        // not affect the results.
        this.positionLocation = GLES30.glGetAttribLocation(this.programId, positionAttrName);
        this.texCoordLocation = GLES30.glGetAttribLocation(this.programId, texCoordAttrName);
        this.matrixLocation = GLES30.glGetUniformLocation(this.programId, matrixUniformName);
        this.sampler1Location = GLES30.glGetUniformLocation(this.programId, sampler1UniformName);
        this.sampler2Location = GLES30.glGetUniformLocation(this.programId, sampler2UniformName);
        this.sampler3Location = GLES30.glGetUniformLocation(this.programId, sampler3UniformName);
        this.sampler4Location = GLES30.glGetUniformLocation(this.programId, sampler4UniformName);
        this.flagHLocation = GLES30.glGetUniformLocation(this.programId, flagHUniformName);
        this.flagFLocation = GLES30.glGetUniformLocation(this.programId, flagFUniformName);
        this.sampler0Location = GLES30.glGetUniformLocation(this.programId, sampler0UniformName);
        this.vec4Location = GLES30.glGetUniformLocation(this.programId, vec4UniformName);
        this.floatLocation1 = GLES30.glGetUniformLocation(this.programId, floatUniformName);
        this.floatLocation3 = GLES30.glGetUniformLocation(this.programId, floatUniform3Name);
        this.floatLocation2 = GLES30.glGetUniformLocation(this.programId, floatUniform2Name);
        this.intLocation = GLES30.glGetUniformLocation(this.programId, intUniformName);
        this.flagELocation = GLES30.glGetUniformLocation(this.programId, flagEUniformName);
        this.flagALocation = GLES30.glGetUniformLocation(this.programId, flagAUniformName);
        this.flagBLocation = GLES30.glGetUniformLocation(this.programId, flagBUniformName);
        this.flagDLocation = GLES30.glGetUniformLocation(this.programId, flagDUniformName);
        this.flagCLocation = GLES30.glGetUniformLocation(this.programId, flagCUniformName);
        this.flagILocation = GLES30.glGetUniformLocation(this.programId, flagIUniformName);
        this.flagGLocation = GLES30.glGetUniformLocation(this.programId, flagGUniformName);
        this.intLocation2 = GLES30.glGetUniformLocation(this.programId, intUniform2Name);
        CacheConstants.init();
    }

    @Override
    public String getPrefix() {
        // The base prefix is extended with getDefines() only when AppState2.isDisabled() returns
        // true; otherwise it is returned unchanged.
        String prefix = TextCodec.decryptText("");
        if (AppState2.isDisabled()) {
            prefix = prefix + getDefines();
        }
        return prefix;
    }

    @Override
    public void unbind() {
        // Clears state in the reverse of setup: first the attributes, then the array buffer, then
        // units 0 through 4 in turn.
        GLES30.glDisableVertexAttribArray(this.positionLocation);
        GLES30.glDisableVertexAttribArray(this.texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        // 33984 is the value of GL_TEXTURE0, the unit used by setTexture0.
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        // The base unbind runs last, with GL_TEXTURE4 left as the active unit.
        super.unbind();
    }

    public MultiTextureFilterProgram setTexture0(int texture) {
        // Each setTextureN pairs unit N with sampler value N; for example, setTexture3 activates
        // GL_TEXTURE3 and writes 3. The two must match, or the shader samples a different unit.
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(this.sampler0Location, 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setFloatUniform1(float val) {
        // Like every glUniform call here, this writes to whichever program is current, so it
        // reaches this program only while it is in use.
        GLES30.glUniform1f(this.floatLocation1, val);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setIntUniform(int val) {
        // Writes the handle looked up from intUniform2Name, while setIntUniform2 writes the one
        // looked up from intUniformName.
        GLES30.glUniform1i(this.intLocation2, val);
        return this;
    }

    public MultiTextureFilterProgram setTexture1(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(this.sampler1Location, 1);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setVec4(float[] vector) {
        // Reads only indices 0 to 3; an array with fewer than four elements throws
        // ArrayIndexOutOfBoundsException.
        GLES30.glUniform4f(this.vec4Location, vector[0], vector[1], vector[2], vector[3]);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setTexture3(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(this.sampler3Location, 3);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setFloatUniform2(float val) {
        GLES30.glUniform1f(this.floatLocation2, val);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setFlagA(boolean flag) {
        // Booleans reach GL as the ints 1 or 0 through glUniform1i, the same encoding used by
        // every flag setter below.
        GLES30.glUniform1i(this.flagALocation, flag ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setIntUniform2(int val) {
        GLES30.glUniform1i(this.intLocation, val);
        return this;
    }

    public MultiTextureFilterProgram setPositions(FloatBuffer buffer, int size) {
        uploadBuffer(0, size, buffer);
        // Three floats per vertex at stride 0; with the array buffer bound, the final 0 is a byte
        // offset into the data uploaded to slot 0.
        GLES30.glVertexAttribPointer(this.positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.positionLocation);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setFlagD(boolean flag) {
        GLES30.glUniform1i(this.flagDLocation, flag ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setTexCoords(FloatBuffer buffer, int size) {
        uploadBuffer(1, size, buffer);
        // Two floats per vertex at stride 0 and offset 0 into the data uploaded to slot 1.
        GLES30.glVertexAttribPointer(this.texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.texCoordLocation);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setFlagB(boolean flag) {
        GLES30.glUniform1i(this.flagBLocation, flag ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setFlagC(boolean flag) {
        GLES30.glUniform1i(this.flagCLocation, flag ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setMatrix(float[] matrix) {
        // Reads 16 floats from index 0 as one column-major matrix, because transpose is false.
        GLES30.glUniformMatrix4fv(this.matrixLocation, 1, false, matrix, 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setTexture4(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        // Sampler value 4 matches GL_TEXTURE4, the last unit that unbind resets.
        GLES30.glUniform1i(this.sampler4Location, 4);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setTexture2(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(this.sampler2Location, 2);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setFloatUniform3(float val) {
        GLES30.glUniform1f(this.floatLocation3, val);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setFlagE(boolean flag) {
        GLES30.glUniform1i(this.flagELocation, flag ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public MultiTextureFilterProgram setFlagF(boolean flag) {
        GLES30.glUniform1i(this.flagFLocation, flag ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setFlagG(boolean flag) {
        GLES30.glUniform1i(this.flagGLocation, flag ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setFlagH(boolean flag) {
        GLES30.glUniform1i(this.flagHLocation, flag ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setFlagI(boolean flag) {
        GLES30.glUniform1i(this.flagILocation, flag ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram bindTexture(int textureId) {
        // From here on, uniforms are found by literal name through base helpers rather than the
        // cached handles; each bind method passes uniformTexture a distinct number: 4 here, then
        // 5, 6, 7 and 8.
        uniformTexture("uTexture", 4, textureId);
        return this;
    }

    public MultiTextureFilterProgram bindTargetTexture(int textureId) {
        uniformTexture("uTargetTexture", 5, textureId);
        return this;
    }

    public MultiTextureFilterProgram setMergeLine(boolean value) {
        // The boolean becomes 1 or 0 before uniformInt, matching the encoding used by the cached
        // flag setters.
        uniformInt("uMergeLine", value ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setAlpha(float value) {
        // Floats are forwarded without clamping; for example, 1.5 reaches uniformFloat as 1.5.
        uniformFloat("uAlpha", value);
        return this;
    }

    public MultiTextureFilterProgram setTargetAlpha(float value) {
        uniformFloat("uTargetAlpha", value);
        return this;
    }

    public MultiTextureFilterProgram setMergeType(int value) {
        // The int is forwarded unchanged, and no range check happens here.
        uniformInt("uMergeType", value);
        return this;
    }

    public MultiTextureFilterProgram setClipMask(boolean value) {
        uniformInt("uClipMask", value ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setEraser(boolean value) {
        uniformInt("uEraser", value ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setBlendType(int value) {
        uniformInt("uBlendType", value);
        return this;
    }

    public MultiTextureFilterProgram bindLineTexture(int textureId) {
        // The line texture takes number 6 and the background texture takes 7, distinct from those
        // in the other bind methods.
        uniformTexture("uLineTexture", 6, textureId);
        return this;
    }

    public MultiTextureFilterProgram bindBackgroundTexture(int textureId) {
        uniformTexture("uBackgroundTexture", 7, textureId);
        return this;
    }

    public MultiTextureFilterProgram setLineAlpha(float value) {
        uniformFloat("uLineAlpha", value);
        return this;
    }

    public MultiTextureFilterProgram setPreview(boolean value) {
        uniformInt("uPreview", value ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setColor(float[] value) {
        // The array is handed to uniformVec4 as it is, with no length check in this method.
        uniformVec4("uColor", value);
        return this;
    }

    public MultiTextureFilterProgram setHollow(boolean value) {
        uniformInt("uHollow", value ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setColorRandom(boolean value) {
        uniformInt("uColorRandom", value ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setLegacy(boolean value) {
        uniformInt("uLegacy", value ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram setUseMask(boolean value) {
        uniformInt("uUseMask", value ? 1 : 0);
        return this;
    }

    public MultiTextureFilterProgram bindMaskTexture(int textureId) {
        // The mask texture takes number 8, the highest passed to uniformTexture in this class.
        uniformTexture("uMaskTexture", 8, textureId);
        return this;
    }

    public MultiTextureFilterProgram setShapeColor(boolean value) {
        uniformInt("uShapeColor", value ? 1 : 0);
        return this;
    }
}
