/*
 * Wraps a GLES 3.0 shader program that draws geometry from two vertex buffers, with up to five 2D
 * textures and a set of boolean, integer and float uniforms. The base ShaderProgram drives setup
 * through three hooks: loadSources supplies the shader text, queryLocations caches locations from
 * programId, and getBufferCount sizes the buffer set. Callers then chain the fluent setters, each
 * returning this, before drawing, and call unbind afterwards to release attribute arrays, the
 * array buffer and all five texture units.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class MultiTextureProgram extends ShaderProgram {
    /**
     * Every location field is 0 until queryLocations runs. Location 0 is valid, so setters called
     * earlier write to whatever sits at location 0. A name the shader lacks yields -1, which
     * glUniform calls silently ignore.
     */
    public int floatLocation1;
    public int texCoordLocation;
    public int texture3Location;
    public int flagLocation2;
    public int floatLocation3;
    public int flagLocation6;
    public int positionLocation;
    public int texture0Location;
    public int texture4Location;
    public int flagLocation5;
    public int flagLocation3;
    public int mvpMatrixLocation;
    public int texture2Location;
    public int intLocation1;
    public int flagLocation1;
    public int floatLocation2;
    public int intLocation2;
    public int texture1Location;
    public int flagLocation4;

    public MultiTextureProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void loadSources() {
        // Fills the inherited source fields from TextCodec.decryptText. Nothing here checks the
        // result, so a bad decode only shows up where these sources are used.
        vertexSource = TextCodec.decryptText("");
        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // Locations exist only after linking, so programId must name a linked program. Each name
        // is decoded again on every call, and the order of lookups does not matter.
        mvpMatrixLocation = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        positionLocation = GLES30.glGetAttribLocation(programId, TextCodec.decryptText(""));
        texCoordLocation = GLES30.glGetAttribLocation(programId, TextCodec.decryptText(""));
        texture0Location = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        intLocation1 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagLocation2 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagLocation1 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        floatLocation2 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        floatLocation1 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        texture1Location = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagLocation4 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        intLocation2 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagLocation3 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        texture4Location = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        texture2Location = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        texture3Location = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        floatLocation3 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagLocation6 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
        flagLocation5 = GLES30.glGetUniformLocation(programId, TextCodec.decryptText(""));
    }

    @Override
    public int getBufferCount() {
        // Two buffers match the slots used below: slot 0 holds positions and slot 1 holds texture
        // coordinates.
        return 2;
    }

    /**
     * GLSL bools are set through glUniform1i as 1 or 0. Like every uniform setter here, this acts
     * on the program currently in use.
     */
    public MultiTextureProgram setFlagOne(boolean isEnabled) {
        GLES30.glUniform1i(flagLocation1, isEnabled ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setPositions(FloatBuffer buffer, int size) {
        uploadBuffer(0, size, buffer);
        // With stride 0 and offset 0, the pointer reads packed three-float positions from the
        // buffer bound to GL_ARRAY_BUFFER at this moment, so it must follow uploadBuffer. A
        // four-vertex quad takes 12 floats.
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        return this;
    }

    /**
     * The setter numbers do not follow the fields: setFloatOne writes floatLocation3, setFloatTwo
     * writes floatLocation1, and setFloatThree writes floatLocation2.
     */
    public MultiTextureProgram setFloatOne(float value) {
        GLES30.glUniform1f(floatLocation3, value);
        return this;
    }

    public MultiTextureProgram setTexCoords(FloatBuffer buffer, int size) {
        uploadBuffer(1, size, buffer);
        // Two packed floats per vertex come from slot 1, so a four-vertex quad needs 8 floats.
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        return this;
    }

    public MultiTextureProgram setMatrix(float[] mvpMatrix) {
        // Reads 16 floats from index 0 as one column-major 4x4 matrix. OpenGL ES requires
        // transpose to be false.
        GLES30.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        return this;
    }

    public MultiTextureProgram bindTexture2(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        // The sampler receives the unit index 2, not the texture id. Unit 2 stays active after
        // return.
        GLES30.glUniform1i(texture2Location, 2);
        return this;
    }

    public MultiTextureProgram setIntValue(int value) {
        // Writes intLocation2, while setIntTwo writes intLocation1.
        GLES30.glUniform1i(intLocation2, value);
        return this;
    }

    public MultiTextureProgram bindTexture3(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(texture3Location, 3);
        return this;
    }

    public MultiTextureProgram setFloatTwo(float value) {
        GLES30.glUniform1f(floatLocation1, value);
        return this;
    }

    public MultiTextureProgram setFloatThree(float value) {
        GLES30.glUniform1f(floatLocation2, value);
        return this;
    }

    public MultiTextureProgram bindTexture4(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(texture4Location, 4);
        return this;
    }

    public MultiTextureProgram bindTexture1(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(texture1Location, 1);
        // Only this bind method also calls CacheConstants.init after setting the sampler.
        CacheConstants.init();
        return this;
    }

    public MultiTextureProgram setFlagTwo(boolean isEnabled) {
        GLES30.glUniform1i(flagLocation2, isEnabled ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setIntTwo(int value) {
        GLES30.glUniform1i(intLocation1, value);
        return this;
    }

    public MultiTextureProgram bindTexture0(int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glUniform1i(texture0Location, 0);
        return this;
    }

    public MultiTextureProgram setFlagThree(boolean isEnabled) {
        // setFlagThree to setFlagSix write flagLocation6, 4, 3 and 5 in that order.
        GLES30.glUniform1i(flagLocation6, isEnabled ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setFlagFour(boolean isEnabled) {
        GLES30.glUniform1i(flagLocation4, isEnabled ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setFlagFive(boolean isEnabled) {
        GLES30.glUniform1i(flagLocation3, isEnabled ? 1 : 0);
        return this;
    }

    public MultiTextureProgram setFlagSix(boolean isEnabled) {
        GLES30.glUniform1i(flagLocation5, isEnabled ? 1 : 0);
        return this;
    }

    @Override
    public void unbind() {
        // Runs the base unbind first, then clears each unit from 0 to 4. It leaves unit 4 active,
        // so a later bind without glActiveTexture lands on unit 4.
        super.unbind();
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
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    }
}
