/*
 * Holds one OpenGL ES 3.0 shader program that binds up to six 2D textures on units 0 to 5. It also
 * feeds a matrix, an integer mode, single-float weight and offset values, a float array, an
 * integer written to the scale location and seven boolean uniforms. queryLocations resolves all 21
 * names, 2 attributes and 19 uniforms, into the public int fields that the chainable setters write
 * through. Positions and texture coordinates go into buffer slots 0 and 1. unbind disables both
 * attributes and clears all six units and the array-buffer binding before the superclass runs.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class SixTextureProgram extends ShaderProgram {
  /**
   * Each name is resolved once, at class initialization, through TextCodec.decryptText.
   * queryLocations gets a location other than -1 only when the name matches an active attribute or
   * uniform in the linked program.
   */
  public static final String positionAttrName = TextCodec.decryptText("");
  public static final String texCoordAttrName = TextCodec.decryptText("");
  public static final String matrixUniformName = TextCodec.decryptText("");
  public static final String sampler0UniformName = TextCodec.decryptText("");
  public static final String flagUniformName = TextCodec.decryptText("");
  public static final String weightUniformName = TextCodec.decryptText("");
  public static final String modeUniformName = TextCodec.decryptText("");
  public static final String valuesUniformName = TextCodec.decryptText("");
  public static final String flag2UniformName = TextCodec.decryptText("");
  public static final String sampler1UniformName = TextCodec.decryptText("");
  public static final String sampler2UniformName = TextCodec.decryptText("");
  public static final String sampler3UniformName = TextCodec.decryptText("");
  public static final String flag4UniformName = TextCodec.decryptText("");
  public static final String sampler5UniformName = TextCodec.decryptText("");
  public static final String scaleUniformName = TextCodec.decryptText("");
  public static final String sampler4UniformName = TextCodec.decryptText("");
  public static final String flag3UniformName = TextCodec.decryptText("");
  public static final String offsetUniformName = TextCodec.decryptText("");
  public static final String flag5UniformName = TextCodec.decryptText("");
  public static final String flag6UniformName = TextCodec.decryptText("");
  public static final String flag7UniformName = TextCodec.decryptText("");

  /**
   * These fields hold 0 until queryLocations runs, and 0 is a valid location, so setters called
   * earlier write to whatever uses location 0.
   */
  public int matrixLocation;
  public int texCoordLocation;
  public int positionLocation;
  public int sampler0Location;
  public int flagLocation;
  public int weightLocation;
  public int modeLocation;
  public int valuesLocation;
  public int flag2Location;
  public int sampler1Location;
  public int sampler2Location;
  public int sampler3Location;
  public int flag4Location;
  public int sampler5Location;
  public int scaleLocation;
  public int sampler4Location;
  public int flag3Location;
  public int offsetLocation;
  public int flag5Location;
  public int flag6Location;
  public int flag7Location;

  public SixTextureProgram(Resources resources) {
    super(resources);
  }

  /**
   * Two slots, matching index 0 from setPositionBuffer and index 1 from setTexCoordBuffer, the
   * only indices used in this class.
   */
  @Override
  public int getBufferCount() {
    return 2;
  }

  /**
   * programId must already name a linked program. Lookups are independent, so their order is free.
   * A name missing from the program yields -1, and GL ignores uniform writes to -1.
   */
  @Override
  public void queryLocations() {
    positionLocation = GLES30.glGetAttribLocation(this.programId, positionAttrName);
    texCoordLocation = GLES30.glGetAttribLocation(this.programId, texCoordAttrName);
    matrixLocation = GLES30.glGetUniformLocation(this.programId, matrixUniformName);
    sampler0Location = GLES30.glGetUniformLocation(this.programId, sampler0UniformName);
    flagLocation = GLES30.glGetUniformLocation(this.programId, flagUniformName);
    weightLocation = GLES30.glGetUniformLocation(this.programId, weightUniformName);
    modeLocation = GLES30.glGetUniformLocation(this.programId, modeUniformName);
    valuesLocation = GLES30.glGetUniformLocation(this.programId, valuesUniformName);
    flag2Location = GLES30.glGetUniformLocation(this.programId, flag2UniformName);
    sampler1Location = GLES30.glGetUniformLocation(this.programId, sampler1UniformName);
    sampler2Location = GLES30.glGetUniformLocation(this.programId, sampler2UniformName);
    sampler3Location = GLES30.glGetUniformLocation(this.programId, sampler3UniformName);
    flag5Location = GLES30.glGetUniformLocation(this.programId, flag5UniformName);
    flag4Location = GLES30.glGetUniformLocation(this.programId, flag4UniformName);
    scaleLocation = GLES30.glGetUniformLocation(this.programId, scaleUniformName);
    sampler5Location = GLES30.glGetUniformLocation(this.programId, sampler5UniformName);
    sampler4Location = GLES30.glGetUniformLocation(this.programId, sampler4UniformName);
    offsetLocation = GLES30.glGetUniformLocation(this.programId, offsetUniformName);
    flag3Location = GLES30.glGetUniformLocation(this.programId, flag3UniformName);
    flag6Location = GLES30.glGetUniformLocation(this.programId, flag6UniformName);
    flag7Location = GLES30.glGetUniformLocation(this.programId, flag7UniformName);
  }

  /**
   * Every name queried in queryLocations has to be an active identifier in these sources for its
   * location to resolve.
   */
  @Override
  public void loadSources() {
    vertexSource = TextCodec.decryptText("");
    fragmentSource = TextCodec.decryptText("");
  }

  /**
   * Units 0 to 5 are each activated and then cleared, because glBindTexture targets only the
   * active unit. GL_TEXTURE5 remains active afterwards. The array buffer is released before
   * super.unbind.
   */
  @Override
  public void unbind() {
    GLES30.glDisableVertexAttribArray(positionLocation);
    GLES30.glDisableVertexAttribArray(texCoordLocation);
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
    GLES30.glActiveTexture(GLES30.GL_TEXTURE5);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    super.unbind();
  }

  /**
   * Uniform writes go to the program currently in use, so this and every setter below need this
   * program in use first.
   */
  public SixTextureProgram setMode(int mode) {
    GLES30.glUniform1i(modeLocation, mode);
    return this;
  }

  /**
   * Unlike the two-component offset in the five-texture program, this offset is a single float.
   */
  public SixTextureProgram setOffset(float offset) {
    GLES30.glUniform1f(offsetLocation, offset);
    return this;
  }

  public SixTextureProgram setWeight(float weight) {
    GLES30.glUniform1f(weightLocation, weight);
    return this;
  }

  /**
   * Writes values.length floats starting at index 0. An empty array writes nothing, and null
   * throws NullPointerException at values.length.
   */
  public SixTextureProgram setValues(float[] values) {
    GLES30.glUniform1fv(valuesLocation, values.length, values, 0);
    return this;
  }

  /**
   * Three packed floats per vertex, 12 bytes each, read from offset 0 of the bound
   * GL_ARRAY_BUFFER. A 4-vertex quad supplies 12 floats.
   */
  public SixTextureProgram setPositionBuffer(FloatBuffer buffer, int count) {
    uploadBuffer(0, count, buffer);
    GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
    GLES30.glEnableVertexAttribArray(positionLocation);
    CacheConstants.init();
    return this;
  }

  /**
   * true becomes 1 and false becomes 0, because boolean uniforms are set through glUniform1i.
   */
  public SixTextureProgram setFlag(boolean flag) {
    GLES30.glUniform1i(flagLocation, flag ? 1 : 0);
    CacheConstants.init();
    return this;
  }

  /**
   * Two packed floats per vertex, 8 bytes each. The trailing 0 is a byte offset into the buffer
   * bound to GL_ARRAY_BUFFER at this moment.
   */
  public SixTextureProgram setTexCoordBuffer(FloatBuffer buffer, int count) {
    uploadBuffer(1, count, buffer);
    GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
    GLES30.glEnableVertexAttribArray(texCoordLocation);
    CacheConstants.init();
    return this;
  }

  /**
   * Reads 16 floats from index 0 in column-major order, because transpose is false.
   */
  public SixTextureProgram setMatrix(float[] matrix) {
    GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
    CacheConstants.init();
    return this;
  }

  /**
   * The unit is activated first so the bind lands on unit 4, and the sampler is given the unit
   * number, not the texture id. GL_TEXTURE4 stays active.
   */
  public SixTextureProgram bindTextureUnit4(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler4Location, 4);
    return this;
  }

  /**
   * Writes flag5Location, not flag2Location.
   */
  public SixTextureProgram setFlagB(boolean flag) {
    GLES30.glUniform1i(flag5Location, flag ? 1 : 0);
    return this;
  }

  public SixTextureProgram bindTextureUnit2(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler2Location, 2);
    CacheConstants.init();
    return this;
  }

  /**
   * Passes an int through glUniform1i to the location queried under scaleUniformName.
   */
  public SixTextureProgram setIndex(int index) {
    GLES30.glUniform1i(scaleLocation, index);
    return this;
  }

  public SixTextureProgram bindTextureUnit3(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler3Location, 3);
    return this;
  }

  /**
   * Writes flag2Location.
   */
  public SixTextureProgram setFlagC(boolean flag) {
    GLES30.glUniform1i(flag2Location, flag ? 1 : 0);
    return this;
  }

  /**
   * Same pattern on unit 5, which unbind also clears.
   */
  public SixTextureProgram bindTextureUnit5(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE5);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler5Location, 5);
    return this;
  }

  public SixTextureProgram bindTextureUnit1(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler1Location, 1);
    CacheConstants.init();
    return this;
  }

  /**
   * Writes flag3Location.
   */
  public SixTextureProgram setFlagD(boolean flag) {
    GLES30.glUniform1i(flag3Location, flag ? 1 : 0);
    return this;
  }

  public SixTextureProgram bindTextureUnit0(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler0Location, 0);
    CacheConstants.init();
    return this;
  }

  /**
   * Writes flag6Location.
   */
  public SixTextureProgram setFlagE(boolean flag) {
    GLES30.glUniform1i(flag6Location, flag ? 1 : 0);
    return this;
  }

  /**
   * Writes flag4Location.
   */
  public SixTextureProgram setFlagF(boolean flag) {
    GLES30.glUniform1i(flag4Location, flag ? 1 : 0);
    return this;
  }

  /**
   * Writes flag7Location, the last of the seven boolean uniforms.
   */
  public SixTextureProgram setFlagG(boolean flag) {
    GLES30.glUniform1i(flag7Location, flag ? 1 : 0);
    return this;
  }
}
