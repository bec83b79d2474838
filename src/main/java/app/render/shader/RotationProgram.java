/*
 * Wraps a GLES 3.0 shader program with a matrix, two vertex attributes, five 2D samplers, float
 * parameters, an int mode and four boolean flags. loadSources supplies the shader text,
 * queryLocations turns names into handle fields, and the chainable setters write through those
 * handles while this program is current. setRotationDegrees converts a degree angle into the
 * radians it writes to paramB. setOffset writes two floats to paramD, so in this shader paramD is
 * a two-component uniform. unbind hands off to the superclass first, then resets attribute arrays,
 * the array buffer and texture units 0 to 4.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class RotationProgram extends ShaderProgram {
    /**
     * Filled by queryLocations; until then each holds Java's default 0, a valid location, and
     * after the query an inactive name yields -1, which GL ignores on uniform writes.
     */
    public int texCoordHandle;
    public int matrixHandle;
    public int positionHandle;
    public int sampler0Handle;
    public int paramBHandle;
    public int paramCHandle;
    public int paramDHandle;
    public int sampler1Handle;
    public int flagAHandle;
    public int flagBHandle;
    public int sampler2Handle;
    public int sampler4Handle;
    public int sampler3Handle;
    public int paramEHandle;
    public int modeHandle;
    public int flagCHandle;
    public int flagDHandle;

    public RotationProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        // Names are decoded inline at lookup time rather than kept in constants. Locations hold
        // only for the linked program they came from, so this must run again after any relink.
        matrixHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        positionHandle = GLES30.glGetAttribLocation(programId, TextCodec.decryptText(""));
        texCoordHandle = GLES30.glGetAttribLocation(programId, TextCodec.decryptText(""));
        sampler0Handle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        paramBHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        paramCHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        paramDHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        sampler1Handle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagAHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        modeHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagBHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        sampler4Handle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        sampler2Handle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        sampler3Handle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        paramEHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagCHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagDHandle = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
    }

    @Override
    public void loadSources() {
        // Only assigns the inherited source fields.
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void unbind() {
        // Calls super.unbind before clearing its own state, and the texture loop leaves
        // GL_TEXTURE4 as the active unit.
        super.unbind();
        GLES30.glDisableVertexAttribArray(positionHandle);
        GLES30.glDisableVertexAttribArray(texCoordHandle);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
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
    }

    // Passes the angle to the shader in radians, measured from 180 degrees.
    public RotationProgram setRotationDegrees(float degrees) {
        // Example: 90 degrees gives 180 - 90 = 90, about 1.5708 radians; 0 gives about 3.1416, and
        // 180 gives 0. The result is cast back to float, and setParamB returns this, so the call
        // still chains.
        return setParamB((float) Math.toRadians(180.0f - degrees));
    }

    public RotationProgram setOffset(float x, float y) {
        // Writes x and y together with glUniform2f, so paramD must be declared as a two-component
        // vector; a size mismatch makes GL reject the call with an error.
        GLES30.glUniform2f(paramDHandle, x, y);
        return this;
    }

    public RotationProgram setParamE(float value) {
        GLES30.glUniform1f(paramEHandle, value);
        return this;
    }

    /**
     * Uploads into slot 0 and describes 3 tightly packed floats per vertex. The final 0 is a byte
     * offset into the buffer bound to GL_ARRAY_BUFFER at that moment.
     */
    public RotationProgram setPositions(FloatBuffer buffer, int offset) {
        uploadBuffer(0, offset, buffer);
        GLES30.glVertexAttribPointer(positionHandle, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionHandle);
        return this;
    }

    /**
     * Slot 1 with 2 floats per vertex, so each texture coordinate takes 8 bytes.
     */
    public RotationProgram setTexCoords(FloatBuffer buffer, int offset) {
        uploadBuffer(1, offset, buffer);
        GLES30.glVertexAttribPointer(texCoordHandle, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordHandle);
        return this;
    }

    public RotationProgram setMode(int mode) {
        GLES30.glUniform1i(modeHandle, mode);
        return this;
    }

    /**
     * Reads 16 floats from index 0 in column-major order, since transpose is false.
     */
    public RotationProgram setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        return this;
    }

    /**
     * Activates unit 2, binds the texture there and sets the sampler to the unit number 2, not to
     * the texture id; units 0, 1, 3 and 4 below follow the same pattern.
     */
    public RotationProgram setTexture2(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler2Handle, 2);
        return this;
    }

    public RotationProgram setParamC(float value) {
        GLES30.glUniform1f(paramCHandle, value);
        return this;
    }

    public RotationProgram setTexture4(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler4Handle, 4);
        return this;
    }

    public RotationProgram setTexture3(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler3Handle, 3);
        return this;
    }

    public RotationProgram setParamB(float value) {
        GLES30.glUniform1f(paramBHandle, value);
        return this;
    }

    public RotationProgram setTexture1(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler1Handle, 1);
        CacheConstants.init();
        return this;
    }

    public RotationProgram setFlagC(boolean flag) {
        GLES30.glUniform1i(flagCHandle, flag ? 1 : 0);
        return this;
    }

    public RotationProgram setTexture0(int texId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        GLES30.glUniform1i(sampler0Handle, 0);
        return this;
    }

    /**
     * true is sent as 1 and false as 0, which is how bool uniforms are set.
     */
    public RotationProgram setFlagB(boolean flag) {
        GLES30.glUniform1i(flagBHandle, flag ? 1 : 0);
        return this;
    }

    public RotationProgram setFlagD(boolean flag) {
        GLES30.glUniform1i(flagDHandle, flag ? 1 : 0);
        return this;
    }

    public RotationProgram setFlagA(boolean flag) {
        GLES30.glUniform1i(flagAHandle, flag ? 1 : 0);
        return this;
    }

    @Override
    public int getBufferCount() {
        return 2;
    }
}
