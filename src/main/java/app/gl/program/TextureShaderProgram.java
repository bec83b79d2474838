/*
 * Wraps one GLES 3.0 shader program. It supplies the vertex and fragment source text and a source
 * prefix to the ShaderProgram base, then looks up every attribute and uniform location once the
 * program is linked. It also offers setters that write into those locations and return this, so
 * calls can be chained. queryLocations fills the public int location fields from the name
 * constants, and every setter and unbind reads those fields, so it must run against a linked
 * programId before any of them. Uniform setters act on the program currently in use in the GL
 * context, so this program must be in use when they are called.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.render.CacheConstants;
import app.text.TextCodec;
import app.AppState2;

/**
 * Each instance keeps its own copy of every location, so two instances built from the same sources
 * still each need their own queryLocations call.
 */
public class TextureShaderProgram extends ShaderProgram {

    // Uniform and attribute names
    public static final String MVP_MATRIX_UNIFORM = TextCodec.decryptText("");

    /**
     * Each name constant is decoded once, when the class is first initialised, and is shared by
     * all instances. queryLocations hands these names to GL, so a name that matches no active
     * variable in the linked program yields location -1.
     */
    public static final String POSITION_ATTRIB = TextCodec.decryptText("");
    public static final String TEX_COORD_ATTRIB = TextCodec.decryptText("");
    public static final String ALPHA_ATTRIB = TextCodec.decryptText("");
    public static final String INTENSITY_ATTRIB = TextCodec.decryptText("");

    public static final String UNIFORM_ONE = TextCodec.decryptText("");
    public static final String UNIFORM_TWO = TextCodec.decryptText("");
    public static final String UNIFORM_THREE = TextCodec.decryptText("");
    public static final String UNIFORM_FOUR = TextCodec.decryptText("");
    public static final String UNIFORM_FIVE = TextCodec.decryptText("");
    public static final String UNIFORM_SIX = TextCodec.decryptText("");
    public static final String SAMPLER_THREE = TextCodec.decryptText("");
    public static final String UNIFORM_EIGHT = TextCodec.decryptText("");
    /**
     * Although listed among the uniform names, the ATTR_ constants are looked up with
     * glGetAttribLocation and end up in the attribute fields below, not in the uniform fields.
     */
    public static final String ATTR_SEVEN = TextCodec.decryptText("");
    public static final String UNIFORM_NINE = TextCodec.decryptText("");
    public static final String UNIFORM_TEN = TextCodec.decryptText("");
    public static final String UNIFORM_ELEVEN = TextCodec.decryptText("");
    public static final String UNIFORM_TWELVE = TextCodec.decryptText("");
    public static final String UNIFORM_THIRTEEN = TextCodec.decryptText("");
    public static final String UNIFORM_FOURTEEN = TextCodec.decryptText("");
    public static final String UNIFORM_FIFTEEN = TextCodec.decryptText("");
    public static final String UNIFORM_SIXTEEN = TextCodec.decryptText("");
    public static final String UNIFORM_SEVENTEEN = TextCodec.decryptText("");
    public static final String UNIFORM_EIGHTEEN = TextCodec.decryptText("");
    public static final String UNIFORM_NINETEEN = TextCodec.decryptText("");
    public static final String UNIFORM_TWENTY = TextCodec.decryptText("");
    public static final String ATTR_TWENTY = TextCodec.decryptText("");
    public static final String ATTR_TWENTY_ONE = TextCodec.decryptText("");
    public static final String UNIFORM_TWENTY_TWO = TextCodec.decryptText("");
    public static final String UNIFORM_TWENTY_THREE = TextCodec.decryptText("");
    public static final String ATTR_TWENTY_TWO = TextCodec.decryptText("");
    public static final String UNIFORM_TWENTY_FOUR = TextCodec.decryptText("");
    public static final String UNIFORM_TWENTY_FIVE = TextCodec.decryptText("");
    public static final String UNIFORM_TWENTY_SIX = TextCodec.decryptText("");
    public static final String UNIFORM_TWENTY_SEVEN = TextCodec.decryptText("");
    public static final String ATTR_TWENTY_EIGHT = TextCodec.decryptText("");
    public static final String UNIFORM_TWENTY_NINE = TextCodec.decryptText("");
    public static final String UNIFORM_THIRTY = TextCodec.decryptText("");
    public static final String UNIFORM_THIRTY_ONE = TextCodec.decryptText("");
    public static final String UNIFORM_THIRTY_TWO = TextCodec.decryptText("");

    // Uniform locations
    public int mvpMatrixLocation;
    /**
     * These fields are Java ints, so they read 0 until queryLocations runs, and 0 is a real
     * location: a setter called before that writes to location 0 instead of being ignored. Once
     * queried, -1 marks an inactive uniform, and GL silently ignores glUniform calls that use -1.
     */
    public int uniformOne;
    public int uniformTwo;
    public int uniformThree;
    public int uniformFour;
    public int uniformFive;
    public int uniformSix;
    public int sampler3Loc;
    public int uniformEight;
    public int uniformNine;
    public int uniformTen;
    public int uniformEleven;
    public int uniformTwelve;
    public int uniformThirteen;
    public int uniformFourteen;
    public int uniformFifteen;
    public int uniformSixteen;
    public int uniformSeventeen;
    public int uniformEighteen;
    public int uniformNineteen;
    public int uniformTwenty;
    public int uniformTwentyTwo;
    public int uniformTwentyThree;
    public int uniformTwentyFour;
    public int uniformTwentyFive;
    public int uniformTwentySix;
    public int uniformTwentySeven;
    public int uniformTwentyNine;
    public int uniformThirty;
    public int uniformThirtyOne;
    public int uniformThirtyTwo;

    // Attribute locations
    public int positionLocation;
    /**
     * Attribute indices are used only by the buffer setters, to point and enable an array, and by
     * unbind, to disable it.
     */
    public int texCoordLocation;
    public int alphaLocation;
    public int intensityLocation;
    public int attrSeven;
    public int attrTwenty;
    public int attrTwentyOne;
    public int attrTwentyTwo;
    public int attrTwentyEight;


    public TextureShaderProgram(Resources res) {
        // Resources go unchanged to the ShaderProgram constructor, and this class sets no fields
        // here; every location stays 0 until queryLocations runs.
        super(res);
    }

    @Override
    public void loadSources() {
        // Both sources are only assigned into fields inherited from ShaderProgram; nothing in this
        // method compiles or links them.
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public String getPrefix() {
        // The base prefix is decoded again on each call, so each call builds a new string.
        String prefix = TextCodec.decryptText("");

        // Append the extra defines only when the flag is set
        if (AppState2.isSpecialUser()) {
            // The result of getDefines is added only when AppState2.isSpecialUser returns true, so
            // the returned prefix differs between the two cases.
            prefix += getDefines();
        }

        return prefix;
    }

    @Override
    public void queryLocations() {
        // Get attribute locations
        positionLocation = GLES30.glGetAttribLocation(programId, POSITION_ATTRIB);
        // glGetAttribLocation returns -1 for a name that is not an active attribute, for example
        // one the shader declares but never reads.
        texCoordLocation = GLES30.glGetAttribLocation(programId, TEX_COORD_ATTRIB);
        alphaLocation = GLES30.glGetAttribLocation(programId, ALPHA_ATTRIB);
        intensityLocation = GLES30.glGetAttribLocation(programId, INTENSITY_ATTRIB);

        // Get uniform locations
        mvpMatrixLocation = GLES30.glGetUniformLocation(programId, MVP_MATRIX_UNIFORM);
        // The order of these lookups does not matter, because each one only reads from the linked
        // program and writes its own field.
        uniformOne = GLES30.glGetUniformLocation(programId, UNIFORM_ONE);
        uniformTwo = GLES30.glGetUniformLocation(programId, UNIFORM_TWO);
        uniformThree = GLES30.glGetUniformLocation(programId, UNIFORM_THREE);
        uniformFour = GLES30.glGetUniformLocation(programId, UNIFORM_FOUR);
        uniformFive = GLES30.glGetUniformLocation(programId, UNIFORM_FIVE);
        uniformSix = GLES30.glGetUniformLocation(programId, UNIFORM_SIX);
        sampler3Loc = GLES30.glGetUniformLocation(programId, SAMPLER_THREE);
        uniformEight = GLES30.glGetUniformLocation(programId, UNIFORM_EIGHT);
        // attrSeven is an attribute query placed among the uniform ones; its result is a vertex
        // attribute index and is used only by setAttrSevenBuffer and unbind.
        attrSeven = GLES30.glGetAttribLocation(programId, ATTR_SEVEN);
        uniformNine = GLES30.glGetUniformLocation(programId, UNIFORM_NINE);
        uniformTen = GLES30.glGetUniformLocation(programId, UNIFORM_TEN);
        uniformEleven = GLES30.glGetUniformLocation(programId, UNIFORM_ELEVEN);
        uniformTwelve = GLES30.glGetUniformLocation(programId, UNIFORM_TWELVE);
        uniformThirteen = GLES30.glGetUniformLocation(programId, UNIFORM_THIRTEEN);
        uniformFourteen = GLES30.glGetUniformLocation(programId, UNIFORM_FOURTEEN);
        uniformFifteen = GLES30.glGetUniformLocation(programId, UNIFORM_FIFTEEN);
        uniformSixteen = GLES30.glGetUniformLocation(programId, UNIFORM_SIXTEEN);
        uniformSeventeen = GLES30.glGetUniformLocation(programId, UNIFORM_SEVENTEEN);
        uniformEighteen = GLES30.glGetUniformLocation(programId, UNIFORM_EIGHTEEN);
        uniformNineteen = GLES30.glGetUniformLocation(programId, UNIFORM_NINETEEN);
        uniformTwenty = GLES30.glGetUniformLocation(programId, UNIFORM_TWENTY);
        // attrTwenty and attrTwentyOne are also attribute indices, fed by setAttrTwentyBuffer and
        // setAttrTwentyOneBuffer, which pass 2 floats per vertex.
        attrTwenty = GLES30.glGetAttribLocation(programId, ATTR_TWENTY);
        attrTwentyOne = GLES30.glGetAttribLocation(programId, ATTR_TWENTY_ONE);
        uniformTwentyTwo = GLES30.glGetUniformLocation(programId, UNIFORM_TWENTY_TWO);
        uniformTwentyThree = GLES30.glGetUniformLocation(programId, UNIFORM_TWENTY_THREE);
        attrTwentyTwo = GLES30.glGetAttribLocation(programId, ATTR_TWENTY_TWO);
        uniformTwentyFour = GLES30.glGetUniformLocation(programId, UNIFORM_TWENTY_FOUR);
        uniformTwentyFive = GLES30.glGetUniformLocation(programId, UNIFORM_TWENTY_FIVE);
        uniformTwentySix = GLES30.glGetUniformLocation(programId, UNIFORM_TWENTY_SIX);
        uniformTwentySeven = GLES30.glGetUniformLocation(programId, UNIFORM_TWENTY_SEVEN);
        attrTwentyEight = GLES30.glGetAttribLocation(programId, ATTR_TWENTY_EIGHT);
        uniformTwentyNine = GLES30.glGetUniformLocation(programId, UNIFORM_TWENTY_NINE);
        uniformThirty = GLES30.glGetUniformLocation(programId, UNIFORM_THIRTY);
        uniformThirtyOne = GLES30.glGetUniformLocation(programId, UNIFORM_THIRTY_ONE);
        uniformThirtyTwo = GLES30.glGetUniformLocation(programId, UNIFORM_THIRTY_TWO);
    }

    @Override
    public void unbind() {
        // Disable all vertex attribute arrays
        GLES30.glDisableVertexAttribArray(positionLocation);
        // Each of the nine arrays that the buffer setters can enable is disabled here. An array
        // left enabled would still be read by a later draw that sets fewer buffers.
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        GLES30.glDisableVertexAttribArray(alphaLocation);
        GLES30.glDisableVertexAttribArray(intensityLocation);
        GLES30.glDisableVertexAttribArray(attrSeven);
        GLES30.glDisableVertexAttribArray(attrTwenty);
        GLES30.glDisableVertexAttribArray(attrTwentyOne);
        GLES30.glDisableVertexAttribArray(attrTwentyTwo);
        GLES30.glDisableVertexAttribArray(attrTwentyEight);

        // Unbind buffers
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // Unbind textures
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        // The units cleared here, 0 to 3, are the same four units that bindTexture0 to
        // bindTexture3 select, and binding texture 0 detaches whatever was bound there.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        // After this block GL_TEXTURE3 stays the active unit, so a later glBindTexture without its
        // own glActiveTexture call lands on unit 3.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        // The base unbind runs last, after this class has cleared its own arrays, buffer binding
        // and texture units.
        super.unbind();
    }

    /**
     * Sets the model-view-projection matrix.
     */
    public TextureShaderProgram setMvpMatrix(float[] mvpMatrix) {
        // Uploads one 4x4 matrix from offset 0 with transpose false, so the array must hold at
        // least 16 floats, which GL reads in column-major order.
        GLES30.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * Binds a texture to texture unit 0.
     */
    public TextureShaderProgram bindTexture0(int texture) {
        // Selects unit 0 and binds the texture there, then sets the sampler uniformOne to the unit
        // index 0, not to the texture id. Passing texture 0 clears the unit, and unit 0 stays
        // active afterwards.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(uniformOne, 0);
        CacheConstants.init();
        return this;
    }

    /**
     * Binds a texture to texture unit 1.
     */
    public TextureShaderProgram bindTexture1(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        // uniformTen is the sampler paired with unit 1; the integer it gets must equal the unit
        // number used by glActiveTexture just above.
        GLES30.glUniform1i(uniformTen, 1);
        CacheConstants.init();
        return this;
    }

    /**
     * Binds a texture to texture unit 2.
     */
    public TextureShaderProgram bindTexture2(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        // The pattern is the same for unit 2: bindTexture2(7) makes unit 2 active, binds texture 7
        // there and sets uniformTwentyTwo to 2.
        GLES30.glUniform1i(uniformTwentyTwo, 2);
        CacheConstants.init();
        return this;
    }

    /**
     * Binds a texture to texture unit 3.
     */
    public TextureShaderProgram bindTexture3(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        // uniformTwentyNine is paired with unit 3, the last unit that unbind clears.
        GLES30.glUniform1i(uniformTwentyNine, 3);
        CacheConstants.init();
        return this;
    }

    /**
     * Sets the position data for the shader.
     */
    public TextureShaderProgram setPositionBuffer(FloatBuffer buffer, int bufferId) {
        // Slot numbers are fixed per attribute, not set by call order. Across the nine buffer
        // setters the slots 0 to 8 are each used exactly once, and position always uses slot 0.
        uploadBuffer(0, bufferId, buffer);
        // The offset 0 here is taken relative to whatever buffer is bound to GL_ARRAY_BUFFER at
        // this moment, so uploadBuffer has to leave bufferId bound. With 3 floats and stride 0,
        // vertices are packed at 12 bytes each, so 36 floats give 12 vertices.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Sets the texture coordinate data for the shader.
     */
    public TextureShaderProgram setTexCoordBuffer(FloatBuffer buffer, int bufferId) {
        uploadBuffer(1, bufferId, buffer);
        // With 2 floats per vertex and stride 0, each vertex takes 8 bytes; a buffer of 8 floats
        // covers 4 vertices.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Sets the alpha value data for the shader.
     */
    public TextureShaderProgram setAlphaBuffer(FloatBuffer buffer, int bufferId) {
        // Alpha uses slot 3, while slot 2 belongs to setAttrSevenBuffer, so the slot order does
        // not follow the order of these methods.
        uploadBuffer(3, bufferId, buffer);
        // One float per vertex, so the alpha buffer must hold exactly one float for each vertex
        // drawn.
        GLES30.glVertexAttribPointer(alphaLocation, 1, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(alphaLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Sets the intensity value data for the shader.
     */
    public TextureShaderProgram setIntensityBuffer(FloatBuffer buffer, int bufferId) {
        // Intensity takes slot 7, with one float per vertex like alpha.
        uploadBuffer(7, bufferId, buffer);
        GLES30.glVertexAttribPointer(intensityLocation, 1, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(intensityLocation);
        CacheConstants.init();
        return this;
    }

    /**
     * Uploads the buffer to slot 2 and binds it to attrSeven (1 float per vertex).
     */
    public TextureShaderProgram setAttrSevenBuffer(FloatBuffer buffer, int bufferId) {
        uploadBuffer(2, bufferId, buffer);
        // Like alpha and intensity, this is a single float per vertex with stride 0, so the buffer
        // length equals the vertex count.
        GLES30.glVertexAttribPointer(attrSeven, 1, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(attrSeven);
        CacheConstants.init();
        return this;
    }

    /**
     * Uploads the buffer to slot 4 and binds it to attrTwenty (2 floats per vertex).
     */
    public TextureShaderProgram setAttrTwentyBuffer(FloatBuffer buffer, int bufferId) {
        uploadBuffer(4, bufferId, buffer);
        GLES30.glVertexAttribPointer(attrTwenty, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(attrTwenty);
        CacheConstants.init();
        return this;
    }

    /**
     * Uploads the buffer to slot 5 and binds it to attrTwentyOne (2 floats per vertex).
     */
    public TextureShaderProgram setAttrTwentyOneBuffer(FloatBuffer buffer, int bufferId) {
        uploadBuffer(5, bufferId, buffer);
        GLES30.glVertexAttribPointer(attrTwentyOne, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(attrTwentyOne);
        CacheConstants.init();
        return this;
    }

    /**
     * Uploads the buffer to slot 6 and binds it to attrTwentyTwo (2 floats per vertex).
     */
    public TextureShaderProgram setAttrTwentyTwoBuffer(FloatBuffer buffer, int bufferId) {
        uploadBuffer(6, bufferId, buffer);
        GLES30.glVertexAttribPointer(attrTwentyTwo, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(attrTwentyTwo);
        CacheConstants.init();
        return this;
    }

    /**
     * Uploads the buffer to slot 8 and binds it to attrTwentyEight (3 floats per vertex).
     */
    public TextureShaderProgram setAttrTwentyEightBuffer(FloatBuffer buffer, int bufferId) {
        uploadBuffer(8, bufferId, buffer);
        // Three floats per vertex, the same 12-byte layout as the position buffer, so both buffers
        // hold the same number of floats for one mesh.
        GLES30.glVertexAttribPointer(attrTwentyEight, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(attrTwentyEight);
        CacheConstants.init();
        return this;
    }

    // Uniform setters

    public TextureShaderProgram setUniformTwo(float value) {
        // Float setters pass the value straight to glUniform1f at the stored location; if the
        // location is -1, GL drops the call.
        GLES30.glUniform1f(uniformTwo, value);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformFloatC(float value) {
        // setUniformFloatC writes uniformFive. In the lettered setters the letters do not follow
        // the field numbers: F writes uniformFour, G writes uniformSix and D writes uniformTwenty.
        GLES30.glUniform1f(uniformFive, value);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformFloatF(float value) {
        GLES30.glUniform1f(uniformFour, value);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformFloatG(float value) {
        GLES30.glUniform1f(uniformSix, value);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setSampler3(boolean value) {
        // Booleans are sent as integer 1 or 0 through glUniform1i, so true sets the uniform to 1
        // and false sets it to 0.
        GLES30.glUniform1i(sampler3Loc, value ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformEight(boolean value) {
        GLES30.glUniform1i(uniformEight, value ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformNine(boolean value) {
        GLES30.glUniform1i(uniformNine, value ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformEleven(boolean value) {
        GLES30.glUniform1i(uniformEleven, value ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformThree(boolean value) {
        GLES30.glUniform1i(uniformThree, value ? 1 : 0);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformTwelve(float value) {
        // The value is sent unchanged, with no range check or clamping on this side.
        GLES30.glUniform1f(uniformTwelve, value);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformThirteen(float value) {
        GLES30.glUniform1f(uniformThirteen, value);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformFifteen(boolean value) {
        // This setter, like the others from here to setUniformThirtyTwo, returns without calling
        // CacheConstants.init(). The exceptions are setUniformNineteen, setColor and
        // setUniformFloatD, which do call it.
        GLES30.glUniform1i(uniformFifteen, value ? 1 : 0);
        return this;
    }

    public TextureShaderProgram setUniformSixteen(boolean value) {
        GLES30.glUniform1i(uniformSixteen, value ? 1 : 0);
        return this;
    }

    public TextureShaderProgram setUniformSeventeen(boolean value) {
        GLES30.glUniform1i(uniformSeventeen, value ? 1 : 0);
        return this;
    }

    public TextureShaderProgram setUniformEighteen(boolean value) {
        GLES30.glUniform1i(uniformEighteen, value ? 1 : 0);
        return this;
    }

    public TextureShaderProgram setUniformNineteen(float[] values) {
        // Reads values[0] to values[3]; an array shorter than 4 throws
        // ArrayIndexOutOfBoundsException before any GL call, and entries past index 3 are ignored.
        // For example, {0.2, 0.4, 0.6, 1} sets the vec4 to (0.2, 0.4, 0.6, 1).
        GLES30.glUniform4f(uniformNineteen, values[0], values[1], values[2], values[3]);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformFourteen(int value) {
        // Unlike the boolean setters, the int is passed through as is, so any value reaches the
        // shader unchanged.
        GLES30.glUniform1i(uniformFourteen, value);
        return this;
    }

    public TextureShaderProgram setColor(boolean visible, float r, float g, float b) {
        // visible travels in the fourth component. setColor(false, 1, 0.5f, 0) uploads (1, 0.5, 0,
        // 0), and setColor(true, 1, 0.5f, 0) uploads (1, 0.5, 0, 1).
        GLES30.glUniform4f(uniformTwentySeven, r, g, b, visible ? 1.0f : 0.0f);
        CacheConstants.init();
        return this;
    }

    public TextureShaderProgram setUniformTwentyThree(boolean value) {
        // Same boolean-to-1-or-0 form as the other boolean setters; a location of -1 makes the
        // call a no-op.
        GLES30.glUniform1i(uniformTwentyThree, value ? 1 : 0);
        return this;
    }

    public TextureShaderProgram setUniformTwentyFour(float value) {
        // Like setUniformTwentyFive, this float setter returns without calling
        // CacheConstants.init().
        GLES30.glUniform1f(uniformTwentyFour, value);
        return this;
    }

    public TextureShaderProgram setUniformTwentyFive(float value) {
        GLES30.glUniform1f(uniformTwentyFive, value);
        return this;
    }

    public TextureShaderProgram setUniformTwentySix(boolean value) {
        GLES30.glUniform1i(uniformTwentySix, value ? 1 : 0);
        return this;
    }

    public TextureShaderProgram setUniformThirty(boolean value) {
        GLES30.glUniform1i(uniformThirty, value ? 1 : 0);
        return this;
    }

    public TextureShaderProgram setUniformThirtyOne(boolean value) {
        GLES30.glUniform1i(uniformThirtyOne, value ? 1 : 0);
        return this;
    }

    public TextureShaderProgram setUniformThirtyTwo(boolean value) {
        GLES30.glUniform1i(uniformThirtyTwo, value ? 1 : 0);
        return this;
    }

    public TextureShaderProgram setUniformFloatD(float value) {
        // Despite its letter, this writes the uniformTwenty location, the last of the float
        // uniforms set here.
        GLES30.glUniform1f(uniformTwenty, value);
        CacheConstants.init();
        return this;
    }

    @Override
    public int getBufferCount() {
        // The count 9 matches the slots 0 to 8 that the nine buffer setters pass to uploadBuffer,
        // one slot each; a setter using slot 9 or higher would fall outside this count.
        return 9;
    }
}
