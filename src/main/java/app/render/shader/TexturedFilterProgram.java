/*
 * Holds an OpenGL ES 3.0 program fed by positions and texture coordinates from two buffer slots.
 * It also takes a 4x4 matrix, five 2D samplers on units 0 to 4, one int, one float and four
 * boolean uniforms. queryLocations turns the name constants into location fields after linking.
 * The fluent setters write into those locations on the program in use, and each returns this so a
 * draw can be prepared in one chain. unbind clears the vertex arrays, the array buffer and all
 * five units, then lets the superclass run its own teardown.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.StringResources;

public class TexturedFilterProgram extends ShaderProgram {
	/**
	 * Identifier names computed once at class initialisation and matched against the linked
	 * program in queryLocations.
	 */
	public static final String matrixName = StringResources.TextCodec.decryptText("");
	public static final String positionAttrName = StringResources.TextCodec.decryptText("");
	public static final String texCoordAttrName = StringResources.TextCodec.decryptText("");
	public static final String sampler0Name = StringResources.TextCodec.decryptText("");
	public static final String sampler1Name = StringResources.TextCodec.decryptText("");
	public static final String flag1Name = StringResources.TextCodec.decryptText("");
	public static final String flag2Name = StringResources.TextCodec.decryptText("");
	public static final String sampler4Name = StringResources.TextCodec.decryptText("");
	public static final String sampler2Name = StringResources.TextCodec.decryptText("");
	public static final String sampler3Name = StringResources.TextCodec.decryptText("");
	public static final String intName = StringResources.TextCodec.decryptText("");
	public static final String floatName = StringResources.TextCodec.decryptText("");
	public static final String flag3Name = StringResources.TextCodec.decryptText("");
	public static final String flag4Name = StringResources.TextCodec.decryptText("");
	/**
	 * A location of -1 means the name is not active in the program; GL ignores uniform writes to
	 * -1, so the matching setter then does nothing.
	 */
	public int positionAttrLocation, texCoordAttrLocation, matrixLocation, sampler0Location,
			sampler1Location, flag1Location, flag2Location, sampler4Location,
			sampler2Location, sampler3Location, intLocation, floatLocation, flag3Location, flag4Location;

	public TexturedFilterProgram(Resources resources) {
		super(resources);
	}
	@Override
	public void queryLocations() {
		positionAttrLocation = GLES30.glGetAttribLocation(programId, positionAttrName);
		texCoordAttrLocation = GLES30.glGetAttribLocation(programId, texCoordAttrName);
		matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);
		sampler0Location = GLES30.glGetUniformLocation(programId, sampler0Name);
		sampler1Location = GLES30.glGetUniformLocation(programId, sampler1Name);
		flag1Location = GLES30.glGetUniformLocation(programId, flag1Name);
		intLocation = GLES30.glGetUniformLocation(programId, intName);
		flag2Location = GLES30.glGetUniformLocation(programId, flag2Name);
		sampler4Location = GLES30.glGetUniformLocation(programId, sampler4Name);
		sampler2Location = GLES30.glGetUniformLocation(programId, sampler2Name);
		sampler3Location = GLES30.glGetUniformLocation(programId, sampler3Name);
		floatLocation = GLES30.glGetUniformLocation(programId, floatName);
		flag3Location = GLES30.glGetUniformLocation(programId, flag3Name);
		flag4Location = GLES30.glGetUniformLocation(programId, flag4Name);
	}

	@Override
	public void loadSources() {
		vertexSource = StringResources.TextCodec.decryptText("");
		fragmentSource = StringResources.TextCodec.decryptText("");
	}
	@Override
	public void unbind() {
		GLES30.glDisableVertexAttribArray(positionAttrLocation);
		GLES30.glDisableVertexAttribArray(texCoordAttrLocation);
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
		super.unbind();
	}

	/**
	 * glUniform* targets the program in use, so this and the other scalar setters only take effect
	 * while this program is current.
	 */
	public TexturedFilterProgram setFloat(float v) {
		GLES30.glUniform1f(floatLocation, v);
		return this;
	}

	/**
	 * Slot 1 holds texture coordinates read as 2 packed floats per vertex from offset 0. The
	 * pointer refers to the buffer bound to GL_ARRAY_BUFFER, which must be the one uploadBuffer
	 * just filled.
	 */
	public TexturedFilterProgram setTexCoords(FloatBuffer uv, int bytes) {
		uploadBuffer(1, bytes, uv);
		GLES30.glVertexAttribPointer(texCoordAttrLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
		GLES30.glEnableVertexAttribArray(texCoordAttrLocation);
		CacheConstants.init();
		return this;
	}

	/**
	 * Slot 0 with 3 floats per vertex: a triangle of 3 vertices needs 3 × 3 × 4 = 36 bytes.
	 */
	public TexturedFilterProgram setPosition(FloatBuffer pos, int bytes) {
		uploadBuffer(0, bytes, pos);
		GLES30.glVertexAttribPointer(positionAttrLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
		GLES30.glEnableVertexAttribArray(positionAttrLocation);
		CacheConstants.init();
		return this;
	}

	/**
	 * Reads 16 floats from index 0, column-major because transpose is false.
	 */
	public TexturedFilterProgram setMatrix(float[] matrix) {
		GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
		CacheConstants.init();
		return this;
	}

	/**
	 * Sets a plain integer uniform; no texture unit is involved.
	 */
	public TexturedFilterProgram setIntValue(int i) {
		GLES30.glUniform1i(intLocation, i);
		return this;
	}

	/**
	 * Unit and sampler value must agree: unit 3 is activated, the texture is bound to it, and the
	 * sampler is told to read unit 3. Passing texture 0 leaves that unit empty.
	 */
	public TexturedFilterProgram setTexture3(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler3Location, 3);
		return this;
	}

	public TexturedFilterProgram setTexture2(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler2Location, 2);
		return this;
	}

	public TexturedFilterProgram setTexture4(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler4Location, 4);
		return this;
	}

	/**
	 * The flag reaches the shader as 1 or 0 through glUniform1i.
	 */
	public TexturedFilterProgram setFlag1(boolean flag) {
		GLES30.glUniform1i(flag1Location, flag ? 1 : 0);
		return this;
	}

	public TexturedFilterProgram setTexture0(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler0Location, 0);
		CacheConstants.init();
		return this;
	}

	public TexturedFilterProgram setTexture1(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler1Location, 1);
		CacheConstants.init();
		return this;
	}

	public TexturedFilterProgram setFlag3(boolean flag) {
		GLES30.glUniform1i(flag3Location, flag ? 1 : 0);
		return this;
	}

	public TexturedFilterProgram setFlag2(boolean flag) {
		GLES30.glUniform1i(flag2Location, flag ? 1 : 0);
		return this;
	}

	public TexturedFilterProgram setFlag4(boolean flag) {
		GLES30.glUniform1i(flag4Location, flag ? 1 : 0);
		return this;
	}

	/**
	 * Matches the two slots in use: 0 for positions in setPosition and 1 for texture coordinates
	 * in setTexCoords.
	 */
	@Override
	public int getBufferCount() {
		return 2;
	}

}
