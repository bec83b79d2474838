/*
 * Wraps a GLES 3.0 program that takes a 4x4 transform, three texture samplers and several float,
 * vector, integer and boolean uniforms; it looks up no attribute locations and requests no buffer
 * slots. queryLocations fills the location fields from the static name constants. Each chainable
 * setter then writes one uniform at its stored location, so setters must come after that lookup
 * and while this program is current. unbind resets the array-buffer binding and the textures on
 * three units, then defers to the base class.
 */
package net.evretro.hsj.paint.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.paint.utils.NativeLoader;

/**
 * Shader with an arbitrary transform matrix and three texture samplers.
 */
public class MultiTextureShader3 extends BaseShader {

    private static int xorIntBytes(int v) {
        int[] bytes = new int[4];
        bytes[0] = v & 0xFF;
        bytes[1] = (v >> 8) & 0xFF;
        bytes[2] = (v >> 16) & 0xFF;
        bytes[3] = (v >> 24) & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x7B3ECE70;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF)<<8) | ((bytes[2] & 0xFF)<<16) | ((bytes[3] & 0xFF)<<24);
    }

    /**
     * Static finals are filled when the class loads, so constants declared further down, such as
     * sampler2UniformName, already exist when queryLocations reads them.
     */
    private static final String matrixUniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");


    private static final String sampler0UniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    private static final String sampler1UniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");


    private static final String flagBUniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    private static final String flagCUniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");


    private static final String floatUniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    private static final String vec4UniformName =
            net.evretro.hsj.StringDecrypter.decrypt("");

    // Location of the matrix parameter in program.
    private int matrixLocation;

    // Locations of sampler parameters in program.
    private int sampler0Location;
    private int sampler1Location;

    private int flagALocation;

    private int flagBLocation;

    private int flagCLocation;

    private int sampler2Location;
    private int ivec2Location;
    private int vec4bLocation;
    private int scalarLocation;
    private int intLocation;

    /**
     * Resolves every uniform the setters use. A name absent from the linked program yields -1, and
     * GL then ignores writes to it. Fields declared later in the class, such as vec4Location and
     * vec2Location, are ordinary instance fields set here.
     */
    @Override
    public void queryLocations() {
        matrixLocation = GLES30.glGetUniformLocation(programId, matrixUniformName);
        sampler0Location = GLES30.glGetUniformLocation(programId, sampler0UniformName);
        vec4Location = GLES30.glGetUniformLocation(programId, vec4UniformName);
        flagALocation = GLES30.glGetUniformLocation(programId, flagAUniformName);
        floatLocation = GLES30.glGetUniformLocation(programId, floatUniformName);
        vec2Location = GLES30.glGetUniformLocation(programId, vec2UniformName);
        sampler1Location = GLES30.glGetUniformLocation(programId, sampler1UniformName);
        flagBLocation = GLES30.glGetUniformLocation(programId, flagBUniformName);
        flagCLocation = GLES30.glGetUniformLocation(programId, flagCUniformName);
        sampler2Location = GLES30.glGetUniformLocation(programId, sampler2UniformName);
        ivec2Location = GLES30.glGetUniformLocation(programId, ivec2UniformName);
        vec4bLocation = GLES30.glGetUniformLocation(programId, vec4bUniformName);
        scalarLocation = GLES30.glGetUniformLocation(programId, scalarUniformName);
        intLocation = GLES30.glGetUniformLocation(programId, intUniformName);
    }

    public MultiTextureShader3(Resources res) {
        super(res);
    }

    /**
     * Zero slots, so this class requests no buffer objects and never calls setBufferData.
     */
    protected int getBufferCount() {
        return 0;
    }

    protected void loadSources() {
        vertexSource = net.evretro.hsj.StringDecrypter.decrypt("");

        fragmentSource = net.evretro.hsj.StringDecrypter.decrypt("");
    }

    @Override
    public void unbind() {
        // Resets the array-buffer binding and binds texture 0 on three successive units, leaving
        // the last one active. Attribute arrays are left as they are.
        GLES30.glBindBuffer(34962, 0);
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, 0);


        GLES30.glActiveTexture(33985);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33986);
        GLES30.glBindTexture(3553, 0);

        super.unbind();
    }

    private int vec4Location;
    /**
     * Reads exactly v[0] to v[3]. A shorter array throws ArrayIndexOutOfBoundsException before the
     * GL call, and extra elements are ignored.
     */
    public MultiTextureShader3 setVector4(float[] v) {
        GLES30.glUniform4f(vec4Location, v[0], v[1], v[2], v[3]);




        NativeLoader.ensureLoaded();
        return this;
    }

    private static final String sampler2UniformName =
            StringDecrypter.decrypt("");
    /**
     * Unit 2 is selected, the texture bound on it and the sampler set to 2. Both indices must
     * match for the sampler to read this texture, and unit 2 stays active afterwards.
     */
    public MultiTextureShader3 setTexture2(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler2Location, 2);




        NativeLoader.ensureLoaded();
        return this;
    }

    private static final String ivec2UniformName =
            StringDecrypter.decrypt("");
    /**
     * Written with glUniform2i, so the shader must declare an integer vector; GL rejects the call
     * on a float declaration.
     */
    public MultiTextureShader3 setIntVector2(int x, int y) {
        GLES30.glUniform2i(ivec2Location, x, y);




        return this;
    }

    /**
     * Column-major 4x4 read from matrix[0] to matrix[15], because transpose is false.
     */
    public MultiTextureShader3 setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);




        NativeLoader.ensureLoaded();
        return this;
    }

    private int floatLocation;
    /**
     * setFloat and setScalar write two separate float uniforms. Of the setters, only setFloat,
     * setVector4, setMatrix and the three texture setters call NativeLoader.ensureLoaded.
     */
    public MultiTextureShader3 setFloat(float v) {
        GLES30.glUniform1f(floatLocation, v);




        NativeLoader.ensureLoaded();
        return this;
    }

    private static final String vec4bUniformName =
            StringDecrypter.decrypt("");
    /**
     * Takes the four components as separate arguments and writes them to the second vec4 location,
     * not the one setVector4 uses.
     */
    public MultiTextureShader3 setVector4Components(float i, float j, float k, float l) {
        GLES30.glUniform4f(vec4bLocation, i, j, k, l);




        return this;
    }

    private static final String scalarUniformName =
            StringDecrypter.decrypt("");
    public MultiTextureShader3 setScalar(float v) {
        GLES30.glUniform1f(scalarLocation, v);




        return this;
    }

    private static final String intUniformName =
            StringDecrypter.decrypt("");
    /**
     * true becomes 1 and false becomes 0, because booleans go to GL through glUniform1i.
     */
    public MultiTextureShader3 setFlagC(boolean v) {
        int i = v ? 1 : 0;
        GLES30.glUniform1i(flagCLocation, i);




        return this;
    }

    private static final String flagAUniformName =
            StringDecrypter.decrypt("");
    public MultiTextureShader3 setFlagA(boolean v) {
        int i = v ? 1 : 0;
        GLES30.glUniform1i(flagALocation, i);




        return this;
    }

    /**
     * Passes the integer through unchanged to the uniform found under intUniformName.
     */
    public MultiTextureShader3 setIndex(int f) {
        GLES30.glUniform1i(intLocation, f);




        return this;
    }

    public MultiTextureShader3 setTexture1(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler1Location, 1);




        NativeLoader.ensureLoaded();
        return this;
    }

    /**
     * Same pattern as setTexture2 on unit 0; sampler value 0 must match GL_TEXTURE0.
     */
    public MultiTextureShader3 setTexture0(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler0Location, 0);




        NativeLoader.ensureLoaded();
        return this;
    }

    private static final String vec2UniformName =
            StringDecrypter.decrypt("");
    private int vec2Location;
    /**
     * Writes two floats to the location found under vec2UniformName; this is a float pair, unlike
     * setIntVector2.
     */
    public MultiTextureShader3 setVector2(float x, float y) {
        GLES30.glUniform2f(vec2Location, x, y);




        return this;
    }

    public MultiTextureShader3 setFlagB(boolean s) {
        int i = s ? 1 : 0;
        GLES30.glUniform1i(flagBLocation, i);




        return this;
    }

}
