/*
 * Drives a GLES 3.0 shader fed by three-float positions, a 4x4 matrix and two vec4 colour
 * uniforms. Its sources and names are fetched through TextCodec.decryptText, and queryLocations
 * caches the four locations once programId is linked. Every setter writes to the program in use
 * and returns nothing. The two colour setters each fold a boolean flag into the third component of
 * their vec4.
 */
package app.gl.programs;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.gl.program.ShaderProgram;

import app.render.CacheConstants;

public class LightProgram extends ShaderProgram {

    public int positionLocation;
    public int matrixLocation;
    public int colorLocation, color2Location;

    public LightProgram(Resources res) {
        super(res);
    }

    @Override
    public void loadSources() {

        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // Lookups need a linked program. A missing name gives -1, and uniform writes to -1 are
        // ignored.
        positionLocation = GLES30.glGetAttribLocation(
                programId,
                TextCodec.decryptText("")
        );

        matrixLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        colorLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        color2Location = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );
    }

    @Override
    public int getBufferCount() {
        return 1;
    }

    @Override
    public void unbind() {

        GLES30.glDisableVertexAttribArray(positionLocation);

        GLES30.glBindBuffer(
                GLES30.GL_ARRAY_BUFFER,
                0
        );

        super.unbind();
    }

    public void setColor(float c1, float alpha1, boolean grad, float c2) {

        // The flag becomes 1f or 0f in z. For example, setColor(0.5f,1f,false,0.2f) uploads
        // (0.5,1,0,0.2).
        GLES30.glUniform4f(
                colorLocation,
                c1,
                alpha1,
                grad ? 1f : 0f,
                c2
        );
    }

    public void setPositions(FloatBuffer positions, int countVertices) {

        uploadBuffer(
                0,
                countVertices,
                positions
        );

        // Each vertex is three floats, 12 bytes apart, read from the buffer bound to
        // GL_ARRAY_BUFFER.
        GLES30.glVertexAttribPointer(
                positionLocation,
                3,
                GLES30.GL_FLOAT,
                false,
                0,
                0
        );

        GLES30.glEnableVertexAttribArray(positionLocation);
    }

    public void setColor2(float alpha1, float alpha2, boolean masked, float maks) {

        // This uses the same packing as setColor: setColor2(1f,0.3f,true,0.6f) uploads
        // (1,0.3,1,0.6).
        GLES30.glUniform4f(
                color2Location,
                alpha1,
                alpha2,
                masked ? 1f : 0f,
                maks
        );
    }

    public void setMatrix(float[] matrix) {

        // GL reads 16 column-major floats from index 0, and CacheConstants.init follows, as it
        // does in the other programs' matrix setters.
        GLES30.glUniformMatrix4fv(
                matrixLocation,
                1,
                false,
                matrix,
                0
        );

        CacheConstants.init();
    }
}
