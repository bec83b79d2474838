/*
 * Wraps a GLES 3.0 program that draws textured geometry through a 4x4 transform. Vertex positions
 * and texture coordinates come from two buffer slots, and the program also has four samplers, one
 * float and three boolean uniforms. Once the program exists, queryLocations stores every attribute
 * and uniform location in the instance fields. The chainable setters then write to those
 * locations, so they must run after that lookup and while this program is current. unbind disables
 * the two attribute arrays and resets buffer and texture bindings to zero before the base class
 * runs its own unbind.
 */
package net.evretro.hsj.paint.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.paint.utils.NativeLoader;

/**
 * Blit shader with an arbitrary transform matrix.
 * Implemented using buffer objects.
 */
public class BufferedTextureShader extends BaseShader {

    private static int xorIntBytesWithKey(int x) {
        int[] bytes = new int[4];
        bytes[0] = x & 0xFF;
        bytes[1] = (x >> 8) & 0xFF;
        bytes[2] = (x >> 16) & 0xFF;
        bytes[3] = (x >> 24) & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x89791501;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF)<<8) | ((bytes[2] & 0xFF)<<16) | ((bytes[3] & 0xFF)<<24);
    }

    /**
     * Name constants are static finals, so they are filled when the class loads, before any
     * instance queries locations. The public ones can be referenced from outside this class.
     */
    public static final String matrixUniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    public static final String positionAttrName =
            net.evretro.hsj.StringDecrypter.decrypt("");
    public static final String texCoordAttrName =
            net.evretro.hsj.StringDecrypter.decrypt("");
    public static final String flagBUniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    public static final String sampler2UniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    public static final String sampler0UniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    public static final String sampler1UniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    private static final String floatUniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    private static final String flagAUniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    private static final String sampler3UniformName =
            StringDecrypter.decrypt("");
    private static final String flagCUniformName =
            StringDecrypter.decrypt("");

    // Locations of parameters in program.
    int matrixLocation;
    /**
     * Each location stays 0 until queryLocations runs. It is -1 when the linked program has no
     * active input of that name, and GL ignores uniform writes to location -1, so a missing
     * uniform fails silently instead of throwing.
     */
    int sampler0Location;
    int sampler1Location;

    int flagALocation;

    int flagBLocation;

    private int flagCLocation;

    int sampler2Location;
    private int sampler3Location;
    int floatLocation;
    int texCoordLocation;
    int positionLocation;


    public BufferedTextureShader(Resources res) {
        super(res);
    }

    @Override
    protected void queryLocations() {
        // Both lookup calls need programId to name a linked program; otherwise they return -1 or
        // raise a GL error.
        positionLocation = GLES30.glGetAttribLocation(programId, positionAttrName);
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordAttrName);
        matrixLocation = GLES30.glGetUniformLocation(programId, matrixUniformName);
        sampler0Location = GLES30.glGetUniformLocation(programId, sampler0UniformName);
        sampler1Location = GLES30.glGetUniformLocation(programId, sampler1UniformName);
        flagALocation = GLES30.glGetUniformLocation(programId, flagAUniformName);
        sampler2Location = GLES30.glGetUniformLocation(programId, sampler2UniformName);
        floatLocation = GLES30.glGetUniformLocation(programId, floatUniformName);
        flagBLocation = GLES30.glGetUniformLocation(programId, flagBUniformName);
        sampler3Location = GLES30.glGetUniformLocation(programId, sampler3UniformName);
        flagCLocation = GLES30.glGetUniformLocation(programId, flagCUniformName);
        // NativeLoader.ensureLoaded follows this lookup pass and the texture, float, matrix and
        // buffer setters, but not the three flag setters.
        NativeLoader.ensureLoaded();
    }

    @Override
    protected String getDefines() {
        // describeFlags() output is appended only when AppState2.isLegacyDevice is set; otherwise
        // the base define string is returned unchanged.
        String defines = StringDecrypter.decrypt("");
        if (AppState2.isLegacyDevice) {
            defines += describeFlags();
        }
        return defines;
    }

    /**
     * Two slots: index 0 holds positions and index 1 holds texture coordinates, matching the first
     * argument each buffer setter passes to setBufferData.
     */
    protected int getBufferCount() {
        return 2;
    }

    protected void loadSources() {
        vertexSource = net.evretro.hsj.StringDecrypter.decrypt("");

        fragmentSource = net.evretro.hsj.StringDecrypter.decrypt("");
    }

    @Override
    public void unbind() {
        // Disable vertex arrays.
        GLES30.glDisableVertexAttribArray(this.positionLocation);
        GLES30.glDisableVertexAttribArray(this.texCoordLocation);


        // Resets the array-buffer binding, then binds texture 0 on four successive texture units,
        // leaving the last of them active. Textures attached by bindTexture0 to bindTexture3 are
        // no longer bound afterwards.
        GLES30.glBindBuffer(34962, 0);
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, 0);


        GLES30.glActiveTexture(33985);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33986);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33987);
        GLES30.glBindTexture(3553, 0);

        // The base unbind runs last, after this class has undone its own bindings.
        super.unbind();
    }

    /**
     * Selects unit 2, binds the texture there and points the sampler at unit 2. The unit chosen in
     * glActiveTexture and the integer passed to glUniform1i must agree, or the sampler reads
     * whatever sits on another unit; unit 2 stays active after the call.
     */
    public BufferedTextureShader bindTexture2(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler2Location, 2);




        NativeLoader.ensureLoaded();
        return this;
    }

    public BufferedTextureShader setFloatValue(float v) {
        GLES30.glUniform1f(floatLocation, v);




        NativeLoader.ensureLoaded();
        return this;
    }

    public BufferedTextureShader bindTexture0(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler0Location, 0);




        NativeLoader.ensureLoaded();
        return this;
    }

    /**
     * Uploads positions into slot 0 and describes them as three tightly packed floats per vertex
     * (stride 0) from offset 0. A quad of 4 vertices therefore needs 12 floats. The pointer refers
     * to whichever array buffer is bound when it runs, so setBufferData must leave slot 0's buffer
     * bound.
     */
    public BufferedTextureShader setPositionBuffer(FloatBuffer buffer, int vertexCount) {
        setBufferData(0, vertexCount, buffer);
        GLES30.glVertexAttribPointer(this.positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.positionLocation);




        NativeLoader.ensureLoaded();
        return this;
    }

    /**
     * Same steps as setPositionBuffer for slot 1 with two floats per vertex, so 4 vertices need 8
     * floats. vertexCount should match the position buffer used in the same draw.
     */
    public BufferedTextureShader setTexCoordBuffer(FloatBuffer buffer, int vertexCount) {
        setBufferData(1, vertexCount, buffer);
        GLES30.glVertexAttribPointer(this.texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.texCoordLocation);




        NativeLoader.ensureLoaded();
        return this;
    }

    /**
     * Uploads one 4x4 matrix read from matrix[0] to matrix[15] in column-major order, since
     * transpose is false; the array needs at least 16 elements.
     */
    public BufferedTextureShader setTransform(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);




        NativeLoader.ensureLoaded();
        return this;
    }

    public BufferedTextureShader bindTexture1(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler1Location, 1);




        NativeLoader.ensureLoaded();
        return this;
    }

    public BufferedTextureShader bindTexture3(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler3Location, 3);




        NativeLoader.ensureLoaded();
        return this;
    }

    /**
     * Booleans reach GL as 1 or 0 through glUniform1i, so the shader side reads an integer or bool
     * uniform.
     */
    public BufferedTextureShader setFlagA(boolean v) {
        int i = v ? 1 : 0;
        GLES30.glUniform1i(flagALocation, i);




        return this;
    }

    public BufferedTextureShader setFlagB(boolean v) {
        int i = v ? 1 : 0;
        GLES30.glUniform1i(flagBLocation, i);




        return this;
    }

    public BufferedTextureShader setFlagC(boolean v) {
        int i = v ? 1 : 0;
        GLES30.glUniform1i(flagCLocation, i);




        return this;
    }
}
