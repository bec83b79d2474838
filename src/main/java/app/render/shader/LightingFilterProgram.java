/*
 * Wraps one OpenGL ES 3.0 shader program that samples up to five 2D textures on units 0 to 4. It
 * also takes a 4x4 matrix, several vec3, float, int and boolean uniforms, and per-vertex positions
 * and texture coordinates. queryLocations resolves each name constant once into the public
 * location fields. The chainable setters then write values to those locations on the program
 * currently in use. Vertex data goes through the inherited uploadBuffer into two slots, matching
 * getBufferCount, and unbind releases the attribute and texture bindings before deferring to the
 * superclass.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.StringResources;

public class LightingFilterProgram extends ShaderProgram {
	/**
	 * Each name is computed once, at class initialisation, by
	 * StringResources.TextCodec.decryptText, and queryLocations looks each one up in the linked
	 * program.
	 */
	public static final String matrixName = StringResources.TextCodec.decryptText("");
	public static final String positionAttrName = StringResources.TextCodec.decryptText("");
	public static final String texCoordAttrName = StringResources.TextCodec.decryptText("");
	public static final String sampler0Name = StringResources.TextCodec.decryptText("");
	public static final String vec3CName = StringResources.TextCodec.decryptText("");
	public static final String floatName = StringResources.TextCodec.decryptText("");
	public static final String vec3AName = StringResources.TextCodec.decryptText("");
	public static final String flagAName = StringResources.TextCodec.decryptText("");
	public static final String sampler1Name = StringResources.TextCodec.decryptText("");
	public static final String vec3BName = StringResources.TextCodec.decryptText("");
	public static final String flagCName = StringResources.TextCodec.decryptText("");
	public static final String sampler4Name = StringResources.TextCodec.decryptText("");
	public static final String sampler2Name = StringResources.TextCodec.decryptText("");
	public static final String sampler3Name = StringResources.TextCodec.decryptText("");
	public static final String intName = StringResources.TextCodec.decryptText("");
	public static final String flagDName = StringResources.TextCodec.decryptText("");
	public static final String flagBName = StringResources.TextCodec.decryptText("");
	public static final String flagEName = StringResources.TextCodec.decryptText("");
	/**
	 * GL reports -1 for a name that is not an active attribute or uniform, and ignores glUniform*
	 * calls on location -1, so a setter whose name is missing has no effect.
	 */
	public int positionAttrLocation, texCoordAttrLocation, matrixLocation, sampler0Location,
			vec3CLocation, floatLocation, vec3ALocation, flagALocation, sampler1Location,
			vec3BLocation, flagCLocation, sampler4Location, sampler2Location,
			sampler3Location, intLocation, flagDLocation, flagBLocation,
			flagELocation;

	public LightingFilterProgram(Resources resources) {
		super(resources);
	}

	@Override
	public void queryLocations() {
		positionAttrLocation = GLES30.glGetAttribLocation(programId, positionAttrName);
		texCoordAttrLocation = GLES30.glGetAttribLocation(programId, texCoordAttrName);
		matrixLocation = GLES30.glGetUniformLocation(programId, matrixName);
		sampler0Location = GLES30.glGetUniformLocation(programId, sampler0Name);
		vec3CLocation = GLES30.glGetUniformLocation(programId, vec3CName);
		floatLocation = GLES30.glGetUniformLocation(programId, floatName);
		vec3ALocation = GLES30.glGetUniformLocation(programId, vec3AName);
		flagALocation = GLES30.glGetUniformLocation(programId, flagAName);
		sampler1Location = GLES30.glGetUniformLocation(programId, sampler1Name);
		vec3BLocation = GLES30.glGetUniformLocation(programId, vec3BName);
		intLocation = GLES30.glGetUniformLocation(programId, intName);
		flagCLocation = GLES30.glGetUniformLocation(programId, flagCName);
		sampler4Location = GLES30.glGetUniformLocation(programId, sampler4Name);
		sampler2Location = GLES30.glGetUniformLocation(programId, sampler2Name);
		sampler3Location = GLES30.glGetUniformLocation(programId, sampler3Name);
		flagDLocation = GLES30.glGetUniformLocation(programId, flagDName);
		flagBLocation = GLES30.glGetUniformLocation(programId, flagBName);
		flagELocation = GLES30.glGetUniformLocation(programId, flagEName);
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

	public LightingFilterProgram setFloat(float v) {
		GLES30.glUniform1f(flagDLocation, v);
		return this;
	}

	/**
	 * Fills buffer slot 0, then declares positions as 3 tightly packed floats (stride 0) from
	 * offset 0. The offset form of glVertexAttribPointer reads from whatever is bound to
	 * GL_ARRAY_BUFFER at that moment, so it depends on uploadBuffer leaving slot 0 bound. A quad
	 * of 4 vertices takes 4 × 3 × 4 = 48 bytes.
	 */
	public LightingFilterProgram setPosition(FloatBuffer pos, int bytes) {
		uploadBuffer(0, bytes, pos);
		GLES30.glVertexAttribPointer(positionAttrLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
		GLES30.glEnableVertexAttribArray(positionAttrLocation);
		CacheConstants.init();
		return this;
	}

	public LightingFilterProgram setVec3A(float v, float v1, float v2) {
		GLES30.glUniform3f(vec3ALocation, v, v1, v2);
		return this;
	}

	/**
	 * Same pattern with slot 1 and 2 floats per vertex, so 4 vertices take 4 × 2 × 4 = 32 bytes.
	 */
	public LightingFilterProgram setTexCoords(FloatBuffer uv, int bytes) {
		uploadBuffer(1, bytes, uv);
		GLES30.glVertexAttribPointer(texCoordAttrLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
		GLES30.glEnableVertexAttribArray(texCoordAttrLocation);
		CacheConstants.init();
		return this;
	}

	public LightingFilterProgram setVec3B(float v, float v1, float v2) {
		GLES30.glUniform3f(floatLocation, v, v1, v2);
		return this;
	}

	/**
	 * Writes i straight into the integer uniform at intLocation; unlike setTexture4Alt it binds no
	 * texture and selects no unit.
	 */
	public LightingFilterProgram setTexture4(int i) {
		GLES30.glUniform1i(intLocation, i);
		return this;
	}

	/**
	 * Reads 16 floats from index 0, taken as column-major because transpose is false.
	 */
	public LightingFilterProgram setMatrix(float[] matrix) {
		GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
		CacheConstants.init();
		return this;
	}

	/**
	 * Every texture setter keeps one order: select unit N, bind the texture there, then set the
	 * sampler to N (here 2). If the sampler value and the unit differ, the shader samples whatever
	 * is bound on the other unit.
	 */
	public LightingFilterProgram setTexture2(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler2Location, 2);
		return this;
	}

	public LightingFilterProgram setVec3C(float v, float v1, float v2) {
		GLES30.glUniform3f(vec3CLocation, v, v1, v2);
		return this;
	}

	public LightingFilterProgram setTexture4Alt(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler4Location, 4);
		return this;
	}

	public LightingFilterProgram setTexture3(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler3Location, 3);
		return this;
	}

	/**
	 * GLSL bool uniforms are set through glUniform1i, so true becomes 1 and false 0.
	 */
	public LightingFilterProgram setFlagA(boolean flag) {
		GLES30.glUniform1i(flagALocation, flag ? 1 : 0);
		return this;
	}

	public LightingFilterProgram setTexture1(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler1Location, 1);
		CacheConstants.init();
		return this;
	}

	public LightingFilterProgram setFlagB(boolean flag) {
		GLES30.glUniform1i(flagBLocation, flag ? 1 : 0);
		return this;
	}

	public LightingFilterProgram setTexture0(int texture) {
		GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(sampler0Location, 0);
		CacheConstants.init();
		return this;
	}

	public LightingFilterProgram setFlagC(boolean flag) {
		GLES30.glUniform1i(flagCLocation, flag ? 1 : 0);
		return this;
	}

	public LightingFilterProgram setFlagD(boolean flag) {
		GLES30.glUniform1i(flagELocation, flag ? 1 : 0);
		return this;
	}

	public LightingFilterProgram setFlagE(boolean flag) {
		GLES30.glUniform1i(vec3BLocation, flag ? 1 : 0);
		return this;
	}

	/**
	 * Two slots: 0 is filled by setPosition and 1 by setTexCoords.
	 */
	@Override
	public int getBufferCount() {
		return 2;
	}

}
