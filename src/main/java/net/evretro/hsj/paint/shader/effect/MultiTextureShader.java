/*
 * Drives a GL ES 3.0 program with the same BaseShader setup: loadNames supplies the shader names,
 * and bindLocations resolves nineteen locations after linking. Chained setters, each returning
 * this, then feed two vertex attributes, textures on units 0 to 4, a matrix, alpha, two further
 * float uniforms, two int uniforms and several flags. unbind lets the base class run first, then
 * disables both attributes and clears the array buffer and all five texture units. As with any
 * glUniform call, the setters only reach the program while it is current.
 */
package net.evretro.hsj.paint.shader.effect;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.paint.shader.BaseShader;
import net.evretro.hsj.paint.utils.GlErrorChecker;

public class MultiTextureShader extends BaseShader {

    /**
     * Locations written by bindLocations, -1 where GL finds no active variable. Fields without
     * private can be read by other classes in this package.
     */
    private int floatYLocation;
    int texCoordLocation;
    private int texture3Location;
    int flag2Location;
    private int texture4Location;
    int alphaLocation;
    private int indexLocation;
    private int flag5Location;
    int intIndexLocation;
    int floatXLocation;
    int flag3Location;
    private int flag4Location;
    int flag1Location;
    int texture1Location;
    int matrixLocation;
    int positionLocation;
    private int flag8Location;
    int texture0Location;
    private int texture2Location;

    public MultiTextureShader(Resources resources) {
        super(resources);
    }

    @Override
    protected void loadNames() {
        this.vertexShaderName = StringDecoder.decode("");
        this.fragmentShaderName = StringDecoder.decode("");
    }

    @Override
    protected void bindLocations() {
        // Names are decoded on every call rather than kept in fields, and the nineteen lookups run
        // back to back with no GlErrorChecker call.
        this.matrixLocation = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.positionLocation = GLES30.glGetAttribLocation(this.programId, StringDecoder.decode(""));
        this.texCoordLocation = GLES30.glGetAttribLocation(this.programId, StringDecoder.decode(""));
        this.texture0Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        // intIndexLocation and indexLocation are separate uniforms, written by setIntIndex and
        // setIndex respectively.
        this.intIndexLocation = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.flag1Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.flag2Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.floatXLocation = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.alphaLocation = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.texture1Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.flag3Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.indexLocation = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.flag8Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.texture4Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.texture2Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.texture3Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.floatYLocation = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.flag4Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
        this.flag5Location = GLES30.glGetUniformLocation(this.programId, StringDecoder.decode(""));
    }

    @Override
    protected int getTextureCount() {
        return 2;
    }

    @Override
    public void unbind() {
        // Calls super.unbind() before its own cleanup, the reverse of ComposeShader's order. When
        // it returns, GL_TEXTURE4 is the active unit.
        super.unbind();
        GLES30.glDisableVertexAttribArray(this.positionLocation);
        GLES30.glDisableVertexAttribArray(this.texCoordLocation);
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

    public MultiTextureShader setFlag2(boolean z) {
        GLES30.glUniform1i(this.flag2Location, z ? 1 : 0);
        return this;
    }

    public MultiTextureShader setPositionBuffer(FloatBuffer floatBuffer, int i) {
        // Slot 0 holds three floats per vertex at stride 0 and offset 0, read from the buffer
        // bound to GL_ARRAY_BUFFER when the pointer call runs. Unlike the ComposeShader version,
        // no error check follows.
        bindBuffer(0, i, floatBuffer);
        GLES30.glVertexAttribPointer(this.positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.positionLocation);
        return this;
    }

    public MultiTextureShader setFloatX(float f) {
        // floatX and floatY are independent float uniforms, each written exactly as given.
        GLES30.glUniform1f(this.floatXLocation, f);
        return this;
    }

    public MultiTextureShader setTexCoordBuffer(FloatBuffer floatBuffer, int i) {
        // Slot 1 holds texture coordinates as two floats, 8 bytes per vertex. The pointer is set
        // right after bindBuffer so that it records that buffer.
        bindBuffer(1, i, floatBuffer);
        GLES30.glVertexAttribPointer(this.texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.texCoordLocation);
        return this;
    }

    public MultiTextureShader setMatrix(float[] fArr) {
        // One 4x4 matrix, column-major because transpose is false. fArr must hold at least 16
        // floats from index 0.
        GLES30.glUniformMatrix4fv(this.matrixLocation, 1, false, fArr, 0);
        return this;
    }

    public MultiTextureShader bindTexture2(int i) {
        // Same pattern as every bindTextureN here: activate unit N, bind the id, then set the
        // sampler to N. Unit N stays active afterwards. Only bindTexture1 follows up with
        // GlErrorChecker.check().
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        GLES30.glUniform1i(this.texture2Location, 2);
        return this;
    }

    public MultiTextureShader setIndex(int i) {
        GLES30.glUniform1i(this.indexLocation, i);
        return this;
    }

    public MultiTextureShader bindTexture3(int i) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        GLES30.glUniform1i(this.texture3Location, 3);
        return this;
    }

    public MultiTextureShader setAlpha(float f) {
        GLES30.glUniform1f(this.alphaLocation, f);
        return this;
    }

    public MultiTextureShader setFloatY(float f) {
        GLES30.glUniform1f(this.floatYLocation, f);
        return this;
    }

    public MultiTextureShader bindTexture4(int i) {
        // Unit 4 lies within the 16 fragment texture units GL ES 3.0 guarantees. unbind clears it
        // along with units 0 to 3.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        GLES30.glUniform1i(this.texture4Location, 4);
        return this;
    }

    public MultiTextureShader bindTexture1(int i) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        GLES30.glUniform1i(this.texture1Location, 1);
        GlErrorChecker.check();
        return this;
    }

    public MultiTextureShader setFlag4(boolean z) {
        GLES30.glUniform1i(this.flag4Location, z ? 1 : 0);
        return this;
    }

    public MultiTextureShader setIntIndex(int i) {
        // Writes intIndexLocation, not indexLocation, as given and without a range check.
        GLES30.glUniform1i(this.intIndexLocation, i);
        return this;
    }

    public MultiTextureShader bindTexture0(int i) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        GLES30.glUniform1i(this.texture0Location, 0);
        return this;
    }

    public MultiTextureShader setFlag6(boolean z) {
        // setFlag6 writes flag1Location and setFlag7 writes flag3Location. setFlag2, setFlag4,
        // setFlag5 and setFlag8 write their same-numbered locations, and true is sent as 1, false
        // as 0.
        GLES30.glUniform1i(this.flag1Location, z ? 1 : 0);
        return this;
    }

    public MultiTextureShader setFlag7(boolean z) {
        GLES30.glUniform1i(this.flag3Location, z ? 1 : 0);
        return this;
    }

    public MultiTextureShader setFlag8(boolean z) {
        GLES30.glUniform1i(this.flag8Location, z ? 1 : 0);
        return this;
    }

    public MultiTextureShader setFlag5(boolean z) {
        GLES30.glUniform1i(this.flag5Location, z ? 1 : 0);
        return this;
    }
}
