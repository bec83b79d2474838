/*
 * Wraps an OpenGL ES 3.0 program with five texture samplers, a four-float uniform at colorLocation
 * and a two-float offset uniform, and feeds positions and texture coordinates from two buffer
 * slots. loadSources supplies the shader text. queryLocations then looks up each location by a
 * name produced at the call, and the chainable setters write through the cached fields. unbind
 * lets the base class run first, then disables the attributes, the array buffer binding and all
 * five texture units.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.StringResources;

public class MultiTextureShader extends ShaderProgram {
    /**
     * A cached location is -1 for any name the linked program lacks. Writes to -1 are ignored by
     * OpenGL rather than failing.
     */
    public int matrixLocation;
    public int boolLocation;
    public int intLocation;
    public int scaleLocation;

    public int texture0Location;
    public int texture1Location;
    public int texture2Location;
    public int texture3Location;
    public int texture4Location;

    public int colorLocation;
    public int offsetLocation;

    public int positionLocation;
    public int texCoordLocation;

    public int flagFiveLocation;
    public int flagSixLocation;
    public int flagSevenLocation;

    public MultiTextureShader(Resources res) {
        super(res);
    }

    @Override
    public void queryLocations() {
        matrixLocation = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        positionLocation = GLES30.glGetAttribLocation(programId, StringResources.TextCodec.decryptText(""));
        texCoordLocation = GLES30.glGetAttribLocation(programId, StringResources.TextCodec.decryptText(""));

        texture0Location = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        colorLocation = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        offsetLocation = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        texture1Location = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        flagFiveLocation = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        intLocation = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        flagSixLocation = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        texture4Location = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        texture2Location = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        texture3Location = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        scaleLocation = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        boolLocation = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        flagSevenLocation = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
    }

    @Override
    public void loadSources() {
        vertexSource = StringResources.TextCodec.decryptText("");
        fragmentSource = StringResources.TextCodec.decryptText("");
    }

    @Override
    public void unbind() {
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

    /**
     * The four arguments fill the uniform's components in the order v1 to v4. The program must be
     * current for the write to land.
     */
    public MultiTextureShader setColor(float v1, float v2, float v3, float v4) {
        GLES30.glUniform4f(colorLocation, v1, v2, v3, v4);
        return this;
    }

    /**
     * x and y land in the first and second components of the offset uniform.
     */
    public MultiTextureShader setOffset(float x, float y) {
        GLES30.glUniform2f(offsetLocation, x, y);
        return this;
    }

    public MultiTextureShader setScale(float scale) {
        GLES30.glUniform1f(scaleLocation, scale);
        return this;
    }

    /**
     * Texture coordinates use buffer slot 0 here, the reverse of the other two shaders. Two
     * tightly packed floats per vertex put vertex n at byte 8n.
     */
    public MultiTextureShader setTexCoords(FloatBuffer buffer, int count) {
        uploadBuffer(0, count, buffer);
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        return this;
    }

    /**
     * Positions use slot 1 with three floats per vertex, so vertex 4 starts at byte 48. The zero
     * offset refers to the buffer bound to GL_ARRAY_BUFFER at this point.
     */
    public MultiTextureShader setPositions(FloatBuffer buffer, int count) {
        uploadBuffer(1, count, buffer);
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        return this;
    }

    /**
     * Reads 16 floats from index 0, taken as column-major because transpose is false.
     */
    public MultiTextureShader setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        return this;
    }

    public MultiTextureShader setInt(int value) {
        GLES30.glUniform1i(intLocation, value);
        return this;
    }

    /**
     * The unit and the sampler value must agree, here unit 2 and value 2. Unit 2 stays active for
     * any later glBindTexture.
     */
    public MultiTextureShader setTexture2(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture2Location, 2);
        return this;
    }

    /**
     * Sent as 1 or 0, the int form glUniform1i uses for bool uniforms; the flag setters follow the
     * same rule.
     */
    public MultiTextureShader setBool(boolean value) {
        GLES30.glUniform1i(boolLocation, (value ? 1 : 0));
        return this;
    }

    public MultiTextureShader setTexture4(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture4Location, 4);
        return this;
    }

    public MultiTextureShader setTexture3(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture3Location, 3);
        return this;
    }

    /**
     * The only setter in this class that also calls CacheConstants.init().
     */
    public MultiTextureShader setTexture1(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture1Location, 1);
        CacheConstants.init();
        return this;
    }

    public MultiTextureShader setTexture0(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(texture0Location, 0);
        return this;
    }

    public MultiTextureShader setFlagFive(boolean value) {
        GLES30.glUniform1i(flagFiveLocation, (value ? 1 : 0));
        return this;
    }

    public MultiTextureShader setFlagSix(boolean value) {
        GLES30.glUniform1i(flagSixLocation, (value ? 1 : 0));
        return this;
    }

    public MultiTextureShader setFlagSeven(boolean value) {
        GLES30.glUniform1i(flagSevenLocation, (value ? 1 : 0));
        return this;
    }

    /**
     * Matches the two slots the setters use: 0 for texture coordinates and 1 for positions.
     */
    @Override
    public int getBufferCount() {
        return 2;
    }
}
