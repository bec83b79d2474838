/*
 * Holds one OpenGL ES 3.0 shader program that binds up to five 2D textures on units 0 to 4 and
 * feeds a matrix, scale, vec2 offset, integer count, float array and four boolean uniforms.
 * queryLocations resolves every attribute and uniform by the static names into the public int
 * fields, and the chainable setters write through those fields, each returning this so a draw can
 * be configured in one expression. Vertex data uses two buffer slots: positions as 3 floats and
 * texture coordinates as 2 floats per vertex. unbind disables both attributes and clears every
 * unit and the array-buffer binding before the superclass runs.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.TextCodec;

public class FiveTextureProgram extends ShaderProgram {
  /**
   * Each name is resolved once, at class initialization, through TextCodec.decryptText. It must
   * equal an active attribute or uniform name in the linked program, or queryLocations stores -1
   * for it.
   */
  public static final String positionAttrName = TextCodec.decryptText("");
  public static final String texCoordAttrName = TextCodec.decryptText("");
  public static final String matrixUniformName = TextCodec.decryptText("");
  public static final String sampler0UniformName = TextCodec.decryptText("");
  public static final String flagUniformName = TextCodec.decryptText("");
  public static final String offsetUniformName = TextCodec.decryptText("");
  public static final String flag1UniformName = TextCodec.decryptText("");
  public static final String valuesUniformName = TextCodec.decryptText("");
  public static final String flag2UniformName = TextCodec.decryptText("");
  public static final String countUniformName = TextCodec.decryptText("");
  public static final String sampler4UniformName = TextCodec.decryptText("");
  public static final String sampler2UniformName = TextCodec.decryptText("");
  public static final String sampler3UniformName = TextCodec.decryptText("");
  public static final String scaleUniformName = TextCodec.decryptText("");
  public static final String sampler1UniformName = TextCodec.decryptText("");
  public static final String flag4UniformName = TextCodec.decryptText("");

  /**
   * These fields start at the Java default 0, which is a valid GL location. If a setter runs
   * before queryLocations, it writes to location 0 instead of its own input.
   */
  public int matrixLocation;
  public int texCoordLocation;
  public int positionLocation;
  public int sampler0Location;
  public int flagLocation;
  public int offsetLocation;
  public int valuesLocation;
  public int flag1Location;
  public int flag2Location;
  public int countLocation;
  public int sampler1Location;
  public int sampler4Location;
  public int sampler2Location;
  public int sampler3Location;
  public int scaleLocation;
  public int flag4Location;

  public FiveTextureProgram(Resources resources) {
    super(resources);
  }

  /**
   * Two slots, because index 0 (positions) and index 1 (texture coordinates) are the only indices
   * this class passes to uploadBuffer.
   */
  @Override
  public int getBufferCount() {
    return 2;
  }

  /**
   * Needs programId to name a linked program. The order of the lookups does not matter. GL ignores
   * uniform writes to location -1, so a name the linker dropped makes its setter do nothing.
   */
  @Override
  public void queryLocations() {
    positionLocation = GLES30.glGetAttribLocation(this.programId, positionAttrName);
    texCoordLocation = GLES30.glGetAttribLocation(this.programId, texCoordAttrName);
    matrixLocation = GLES30.glGetUniformLocation(this.programId, matrixUniformName);
    sampler0Location = GLES30.glGetUniformLocation(this.programId, sampler0UniformName);
    valuesLocation = GLES30.glGetUniformLocation(this.programId, valuesUniformName);
    offsetLocation = GLES30.glGetUniformLocation(this.programId, offsetUniformName);
    sampler1Location = GLES30.glGetUniformLocation(this.programId, sampler1UniformName);
    flag2Location = GLES30.glGetUniformLocation(this.programId, flag2UniformName);
    countLocation = GLES30.glGetUniformLocation(this.programId, countUniformName);
    flag1Location = GLES30.glGetUniformLocation(this.programId, flag1UniformName);
    sampler4Location = GLES30.glGetUniformLocation(this.programId, sampler4UniformName);
    sampler2Location = GLES30.glGetUniformLocation(this.programId, sampler2UniformName);
    sampler3Location = GLES30.glGetUniformLocation(this.programId, sampler3UniformName);
    scaleLocation = GLES30.glGetUniformLocation(this.programId, scaleUniformName);
    flagLocation = GLES30.glGetUniformLocation(this.programId, flagUniformName);
    flag4Location = GLES30.glGetUniformLocation(this.programId, flag4UniformName);
  }

  /**
   * The names queried in queryLocations must be declared, and used, in these two sources, or their
   * locations come back -1.
   */
  @Override
  public void loadSources() {
    vertexSource = TextCodec.decryptText("");
    fragmentSource = TextCodec.decryptText("");
  }

  /**
   * Each unit is selected before its texture is cleared, because glBindTexture acts on the active
   * unit. Afterwards GL_TEXTURE4 stays the active unit. The array buffer is released before
   * super.unbind runs.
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
    GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    super.unbind();
  }

  /**
   * Uniform calls act on the program currently in use, so this and every setter below take effect
   * only while this program is in use.
   */
  public FiveTextureProgram setScale(float scale) {
    GLES30.glUniform1f(scaleLocation, scale);
    return this;
  }

  /**
   * Two floats per vertex with stride 0 means tightly packed 8-byte entries. The final 0 is a byte
   * offset into whatever buffer is bound to GL_ARRAY_BUFFER now. For example, a 4-vertex quad
   * needs 8 floats here.
   */
  public FiveTextureProgram setTexCoordBuffer(FloatBuffer buffer, int count) {
    uploadBuffer(1, count, buffer);
    GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
    GLES30.glEnableVertexAttribArray(texCoordLocation);
    return this;
  }

  /**
   * Three floats per vertex, packed at 12 bytes each, read from offset 0 of the bound array
   * buffer. A 4-vertex quad therefore supplies 12 floats.
   */
  public FiveTextureProgram setPositionBuffer(FloatBuffer buffer, int count) {
    uploadBuffer(0, count, buffer);
    GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
    GLES30.glEnableVertexAttribArray(positionLocation);
    CacheConstants.init();
    return this;
  }

  /**
   * Reads 16 floats from index 0 in column-major order, since transpose is false.
   */
  public FiveTextureProgram setMatrix(float[] matrix) {
    GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
    CacheConstants.init();
    return this;
  }

  public FiveTextureProgram setCount(int count) {
    GLES30.glUniform1i(countLocation, count);
    return this;
  }

  /**
   * The unit is activated before binding so the texture lands on unit 3. The sampler receives the
   * unit number 3, not the texture id. GL_TEXTURE3 stays active afterwards.
   */
  public FiveTextureProgram bindTextureUnit3(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler3Location, 3);
    return this;
  }

  public FiveTextureProgram bindTextureUnit2(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler2Location, 2);
    return this;
  }

  public FiveTextureProgram bindTextureUnit4(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler4Location, 4);
    return this;
  }

  /**
   * A boolean uniform is set through glUniform1i, so true maps to 1 and false to 0.
   */
  public FiveTextureProgram setFlag(boolean flag) {
    GLES30.glUniform1i(flagLocation, flag ? 1 : 0);
    return this;
  }

  public FiveTextureProgram bindTextureUnit0(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler0Location, 0);
    CacheConstants.init();
    return this;
  }

  public FiveTextureProgram bindTextureUnit1(int texture) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
    GLES30.glUniform1i(sampler1Location, 1);
    CacheConstants.init();
    return this;
  }

  /**
   * Both arguments fill one vec2 uniform, in order x then y.
   */
  public FiveTextureProgram setOffset(float offset, float value) {
    GLES30.glUniform2f(offsetLocation, offset, value);
    return this;
  }

  /**
   * The count is values.length, read from index 0. An empty array writes nothing, and a null array
   * throws NullPointerException before GL is called.
   */
  public FiveTextureProgram setValues(float[] values) {
    GLES30.glUniform1fv(valuesLocation, values.length, values, 0);
    return this;
  }

  /**
   * setFlagB writes flag2Location, setFlagC writes flag1Location and setFlagD writes
   * flag4Location, so the letter does not match the field number.
   */
  public FiveTextureProgram setFlagB(boolean flag) {
    GLES30.glUniform1i(flag2Location, flag ? 1 : 0);
    return this;
  }

  public FiveTextureProgram setFlagC(boolean flag) {
    GLES30.glUniform1i(flag1Location, flag ? 1 : 0);
    return this;
  }

  public FiveTextureProgram setFlagD(boolean flag) {
    GLES30.glUniform1i(flag4Location, flag ? 1 : 0);
    return this;
  }
}
