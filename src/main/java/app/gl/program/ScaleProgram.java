/*
 * Drives a shader that draws positions from buffer slot 0 under a 4x4 matrix and reads two vec4
 * and two float uniforms. loadSources supplies the shader text, and queryLocations resolves one
 * attribute and five uniform locations on the linked programId. The chained setters write values
 * while the program is in use. unbind disables the position attribute and clears the array buffer
 * before the base class finishes.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.render.CacheConstants;

public class ScaleProgram extends ShaderProgram {

    public static final String matrixName    =
            TextCodec.decryptText("");
    public static final String positionName  = TextCodec.decryptText("");

    public static final String vec4BName     = TextCodec.decryptText("");

    public static final String vec4AName     = TextCodec.decryptText("");

    public static final String floatAName    =
            TextCodec.decryptText("");

    public static final String floatBName    =
            TextCodec.decryptText("");



    public int matrixLoc;
    public int positionLoc;
    public int vec4ALoc;
    public int vec4BLoc;
    public int floatALoc;
    public int floatBLoc;



    public ScaleProgram(Resources resources) {
        super(resources);
    }
    @Override
    public void queryLocations() {
        positionLoc = GLES30.glGetAttribLocation(programId, positionName);


        matrixLoc = GLES30.glGetUniformLocation(programId, matrixName);

        vec4BLoc = GLES30.glGetUniformLocation(programId, vec4BName);



        vec4ALoc = GLES30.glGetUniformLocation(programId, vec4AName);

        floatALoc = GLES30.glGetUniformLocation(programId, floatAName);

        floatBLoc = GLES30.glGetUniformLocation(programId, floatBName);
        CacheConstants.init();
    }

    @Override
    public void loadSources() {
        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    @Override
     public void unbind() {
        GLES30.glDisableVertexAttribArray(positionLoc);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        CacheConstants.init();
        super.unbind();
    }

    @Override
    public int getBufferCount() {
        return 2;
    }


    /**
     * Like all glUniform calls, this targets the program currently in use.
     */
    public ScaleProgram setFloatA(float val) {
        GLES30.glUniform1f(floatALoc, val);
        CacheConstants.init();
        return this;
    }

    /**
     * Reads exactly four floats from the array. A shorter array throws
     * ArrayIndexOutOfBoundsException and extra entries are ignored; setVec4B behaves the same way.
     */
    public ScaleProgram setVec4A(float[] color) {
        GLES30.glUniform4f(vec4ALoc, color[0], color[1], color[2], color[3]);
        CacheConstants.init();
        return this;
    }


    public ScaleProgram setVec4B(float[] color) {
        GLES30.glUniform4f(vec4BLoc, color[0], color[1], color[2], color[3]);

        CacheConstants.init();
        return this;
    }





    public ScaleProgram setPositions(FloatBuffer val, int count) {
        uploadBuffer(0, count, val);
        // Three floats per vertex, tightly packed from offset 0 of the buffer bound to
        // GL_ARRAY_BUFFER, so the upload to slot 0 must come first.
        GLES30.glVertexAttribPointer(positionLoc, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLoc);
        CacheConstants.init();
        return this;
    }



    public ScaleProgram setFloatB(float val) {
        GLES30.glUniform1f(floatBLoc, val);
        CacheConstants.init();
        return this;
    }

    public ScaleProgram setMatrix(float[] val) {
        // Reads sixteen floats from offset 0, untransposed, so the array must be in column-major
        // order.
        GLES30.glUniformMatrix4fv(matrixLoc, 1, false, val, 0);
        CacheConstants.init();
        return this;
    }

}
