/*
 * Draws textured geometry through a GLES 3.0 shader whose two sources and three variable names are
 * all fetched through TextCodec.decryptText. Once the base class has a linked programId,
 * queryLocations caches one attribute and two uniform locations. For each draw a caller sets the
 * matrix, binds a texture and uploads four-float positions, and each of these setters returns this
 * so the calls can be chained. unbind then undoes the attribute, array-buffer and unit-0 texture
 * bindings before the base class runs its own unbind.
 */
package app.gl.effects;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.gl.program.ShaderProgram;

import app.render.CacheConstants;

/**
 * Variant of TexturedProgram using mat4 + vec4(x,y,z,w).
 */
public class TexturedMatrixProgram extends ShaderProgram {

    public int positionLocation;
    public int matrixLocation;
    public int textureLocation;

    public TexturedMatrixProgram(Resources res) {
        super(res);
    }

    @Override
    public void loadSources() {

        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // The lookups read programId, so they need a linked program. A name the program lacks
        // yields -1, and GL ignores uniform writes to location -1.
        positionLocation = GLES30.glGetAttribLocation(
                programId,
                TextCodec.decryptText("")
        );

        matrixLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        textureLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );
    }

    @Override
    public int getBufferCount() {
        // One vertex buffer is declared, and setPositions fills it at slot 0.
        return 1;
    }

    @Override
    public void unbind() {

        // Texture unit 0 is reset to texture 0 here, matching the unit that bindTexture uses.
        GLES30.glDisableVertexAttribArray(positionLocation);

        GLES30.glBindBuffer(
                GLES30.GL_ARRAY_BUFFER,
                0
        );

        GLES30.glActiveTexture(
                GLES30.GL_TEXTURE0
        );

        GLES30.glBindTexture(
                GLES30.GL_TEXTURE_2D,
                0
        );

        super.unbind();
    }

    public TexturedMatrixProgram bindTexture(int texture) {

        // Unit 0 is made active first so that the bind lands on it. The sampler is then given the
        // unit index 0, not the texture name. Uniform writes go to the program in use, so this
        // program must be current.
        GLES30.glActiveTexture(
                GLES30.GL_TEXTURE0
        );

        GLES30.glBindTexture(
                GLES30.GL_TEXTURE_2D,
                texture
        );

        GLES30.glUniform1i(
                textureLocation,
                0
        );

        CacheConstants.init();

        return this;
    }

    public TexturedMatrixProgram setMatrix(float[] matrix) {

        // With transpose false, GL reads 16 column-major floats starting at index 0 of matrix.
        GLES30.glUniformMatrix4fv(
                matrixLocation,
                1,
                false,
                matrix,
                0
        );

        CacheConstants.init();

        return this;
    }

    public TexturedMatrixProgram setPositions(FloatBuffer positions, int countVertices) {

        uploadBuffer(
                0,
                countVertices,
                positions
        );

        // Each vertex is four tightly packed floats (stride 0) read from the buffer bound to
        // GL_ARRAY_BUFFER, so vertex 3 starts at byte 48.
        GLES30.glVertexAttribPointer(
                positionLocation,
                4,
                GLES30.GL_FLOAT,
                false,
                0,
                0
        );

        GLES30.glEnableVertexAttribArray(positionLocation);

        return this;
    }
}
