/*
 * Draws untextured geometry from two-float positions transformed by one 4x4 matrix. The shader
 * sources and both variable names are fetched through TextCodec.decryptText, and queryLocations
 * caches their locations after programId is linked. setPositions and setMatrix return this so they
 * can be chained, and unbind disables the attribute and clears the array-buffer binding.
 */
package app.gl.programs;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.gl.program.ShaderProgram;

import app.render.CacheConstants;

public class SimpleProgram extends ShaderProgram {

    public int positionLocation;
    public int matrixLocation;

    public SimpleProgram(Resources res) {
        super(res);
    }

    @Override
    public void loadSources() {

        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // A name the linked program lacks gives -1.
        positionLocation = GLES30.glGetAttribLocation(
                programId,
                TextCodec.decryptText("")
        );

        matrixLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );
    }

    @Override
    public void unbind() {

        // The attribute is disabled before the buffer binding is cleared and the base class
        // unbinds.
        GLES30.glDisableVertexAttribArray(positionLocation);

        GLES30.glBindBuffer(
                GLES30.GL_ARRAY_BUFFER,
                0
        );

        super.unbind();
    }

    @Override
    public int getBufferCount() {
        return 1;
    }

    public SimpleProgram setPositions(FloatBuffer positions, int countVertices) {

        uploadBuffer(
                0,
                countVertices,
                positions
        );

        // Each vertex is two floats with an 8-byte stride, so vertex 5 starts at byte 40.
        GLES30.glVertexAttribPointer(
                positionLocation,
                2,
                GLES30.GL_FLOAT,
                false,
                0,
                0
        );

        GLES30.glEnableVertexAttribArray(positionLocation);

        return this;
    }

    public SimpleProgram setMatrix(float[] matrix) {

        // GL takes 16 column-major floats from index 0.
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
}
