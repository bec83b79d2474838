/*
 * Drives a GLES 3.0 shader that takes three-float positions, a 4x4 matrix and ten more uniforms;
 * its sources and every variable name are fetched through TextCodec.decryptText. queryLocations
 * caches all twelve locations once the base class has linked programId. The setters then write
 * straight to those locations on whichever program is in use, and they return nothing, so calls
 * don't chain. The rect, glow and shadow setters each pack eight arguments into two vec4 uniforms
 * using one shared layout. unbind only disables the position attribute and clears the array-buffer
 * binding before the base class runs its own unbind.
 */
package app.gl.programs;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import app.text.TextCodec;

import app.gl.program.ShaderProgram;

import app.render.CacheConstants;

public class ExtendedProgram extends ShaderProgram {

    /**
     * Until queryLocations runs, these fields hold Java's default 0, which is itself a valid GL
     * location. A setter called before that point would therefore write to whatever variable sits
     * at location 0.
     */
    public int positionLocation;
    public int matrixLocation;
    public int modeLocation;
    public int strengthLocation;
    public int rectLocation;
    public int glowLocation;
    public int shadowLocation;
    public int rect2Location;
    public int glow2Location;
    public int shadow2Location;
    public int sizeLocation;
    public int tintLocation;

    public ExtendedProgram(Resources res) {
        super(res);
    }

    @Override
    public void loadSources() {

        vertexSource = TextCodec.decryptText("");

        fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // These lookups read programId, so they must run after linking. A name the shader lacks or
        // has optimised away returns -1, and uniform writes to -1 are ignored.
        positionLocation = GLES30.glGetAttribLocation(
                programId,
                TextCodec.decryptText("")
        );

        matrixLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        modeLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        strengthLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        rectLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        glowLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        shadowLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        rect2Location = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        glow2Location = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        shadow2Location = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        sizeLocation = GLES30.glGetUniformLocation(
                programId,
                TextCodec.decryptText("")
        );

        tintLocation = GLES30.glGetUniformLocation(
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

        // No texture is bound by this program, so unbind resets only the attribute and the array
        // buffer.
        GLES30.glDisableVertexAttribArray(positionLocation);

        GLES30.glBindBuffer(
                GLES30.GL_ARRAY_BUFFER,
                0
        );

        super.unbind();
    }

    public void setStrength(float strength) {

        // glUniform1f must match a float uniform in the shader. A type mismatch raises
        // GL_INVALID_OPERATION and leaves the value unchanged.
        GLES30.glUniform1f(
                strengthLocation,
                strength
        );
    }

    public void setMode(int mode) {

        // mode goes through glUniform1i, so the shader variable has to be an int rather than a
        // float.
        GLES30.glUniform1i(
                modeLocation,
                mode
        );
    }

    public void setTint(float r, float g, float b, float a) {

        // The four components are written in r, g, b, a order to one vec4, with no clamping on the
        // Java side.
        GLES30.glUniform4f(
                tintLocation,
                r,
                g,
                b,
                a
        );
    }

    /**
     * The boolean has no vec4 slot, so it travels as 1f or 0f in z. For example,
     * setRects(10,20,true,300,310,80,8,8) gives rect (10,20,1,300) and rect2 (310,80,8,8).
     */
    public void setRects(float left, float top, boolean hCenter, float width
            , float right, float bottom, float round1, float round2) {

        GLES30.glUniform4f(
                rectLocation,
                left,
                top,
                hCenter ? 1f : 0f,
                width
        );

        GLES30.glUniform4f(
                rect2Location,
                right,
                bottom,
                round1,
                round2
        );
    }

    /**
     * Glow values use exactly the rect packing, so the shader can decode all three pairs the same
     * way.
     */
    public void setGlows(float left, float top, boolean hCenter, float width
            , float right, float bottom, float round1, float round2) {

        GLES30.glUniform4f(
                glowLocation,
                left,
                top,
                hCenter ? 1f : 0f,
                width
        );

        GLES30.glUniform4f(
                glow2Location,
                right,
                bottom,
                round1,
                round2
        );
    }

    public void setSize(float size) {

        // size is sent as a single float uniform.
        GLES30.glUniform1f(
                sizeLocation,
                size
        );
    }

    /**
     * Shadow values use the same two-vec4 packing as rects and glows.
     */
    public void setShadows(float left, float top, boolean hCenter, float width
            , float right, float bottom, float round1, float round2) {

        GLES30.glUniform4f(
                shadowLocation,
                left,
                top,
                hCenter ? 1f : 0f,
                width
        );

        GLES30.glUniform4f(
                shadow2Location,
                right,
                bottom,
                round1,
                round2
        );
    }

    public void setPositions(FloatBuffer positions, int countVertices) {

        uploadBuffer(
                0,
                countVertices,
                positions
        );

        // Each vertex is three tightly packed floats, a 12-byte stride, so vertex 2 starts at byte
        // 24. The textured programs use four floats per vertex instead.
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

    public void setMatrix(float[] matrix) {

        // With transpose false, GL reads 16 column-major floats from index 0. This is the only
        // setter here that also calls CacheConstants.init.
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
