/*
 * Wraps a GLES 3.0 shader program with positions, texture coordinates, a matrix, five samplers on
 * units 0 to 4 and a few scalar uniforms. It also feeds the shader a uniform block built from an
 * int array. queryLocations caches locations, links the shader's block to binding point 0, creates
 * a 4096-byte uniform buffer and attaches it to that point. uploadBlock later copies an int array
 * into a reused IntBuffer and overwrites the whole GL buffer. The setters write cached locations
 * and so need this program in use; unbind clears the attributes, the array-buffer binding and the
 * five texture units.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import app.gl.program.ShaderProgram;
import app.render.CacheConstants;
import app.text.StringResources;

public class UniformBlockShaderProgram extends ShaderProgram {

    public int positionAttrib;
    public int texCoordAttrib;
    public int matrixUniform;

    /**
     * Binding point shared by the shader's block (glUniformBlockBinding) and the buffer range
     * (glBindBufferRange); both calls must use this same value for the block to see the buffer.
     */
    private static final int uboBlock = 0;
    /**
     * uboHandle names the GL buffer, uboCapacity counts its ints and uboSizeBytes its bytes
     * (capacity times 4); all are set in queryLocations.
     */
    public int uboHandle;
    public int uboSizeBytes;
    public int uboCapacity;
    public int blockIndex;

    // Texture uniforms
    public int sampler0;
    public int sampler1;

    // Boolean uniforms
    public int boolDUniform;
    public int boolBUniform;
    public int boolUniformA;
    public int boolCUniform;

    // Floats
    public int floatUniformA;

    // Texture uniforms continued
    public int sampler4;
    public int sampler2;
    public int sampler3;
    public int intUniform;

    /**
     * Client-side staging buffer, allocated on the first uploadBlock with uboCapacity ints and
     * reused afterwards.
     */
    public IntBuffer uboBuffer;

    public UniformBlockShaderProgram(Resources resources) {
        super(resources);
    }

    @Override
    public void queryLocations() {
        matrixUniform = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        positionAttrib = GLES30.glGetAttribLocation(programId, StringResources.TextCodec.decryptText(""));
        texCoordAttrib = GLES30.glGetAttribLocation(programId, StringResources.TextCodec.decryptText(""));

        blockIndex = GLES30.glGetUniformBlockIndex(programId, StringResources.TextCodec.decryptText(""));
        // Connects the block to binding point uboBlock; the buffer attached to that same point
        // below supplies its data.
        GLES30.glUniformBlockBinding(programId, blockIndex, uboBlock);

        // glGenBuffers writes the new buffer name into this one-element IntBuffer, whose first
        // element becomes uboHandle.
        IntBuffer buff = IntBuffer.allocate(1);
        GLES30.glGenBuffers(1, buff);
        uboHandle = buff.get(0);
        GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, uboHandle);

        // 1024 ints at 4 bytes each gives 4096 bytes. glBufferData with null reserves that storage
        // without filling it, and GL_DYNAMIC_DRAW suits the repeated rewrites done by uploadBlock.
        uboCapacity = 1024;
        uboSizeBytes = uboCapacity * 4;
        GLES30.glBufferData(GLES30.GL_UNIFORM_BUFFER, uboSizeBytes, null, GLES30.GL_DYNAMIC_DRAW);

        // Clears the generic GL_UNIFORM_BUFFER binding, then attaches bytes 0 to 4096 of the
        // buffer to the indexed binding point, where they stay for later draws.
        GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, 0);
        GLES30.glBindBufferRange(GLES30.GL_UNIFORM_BUFFER, uboBlock, uboHandle, 0, uboSizeBytes);

        // Texture sampler uniforms
        sampler0 = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        sampler1 = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        // Boolean uniforms
        boolDUniform = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        // Integer uniforms
        intUniform = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        // Boolean uniforms continued
        boolBUniform = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        // Texture uniforms continued
        sampler4 = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        sampler2 = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        sampler3 = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        // Float uniforms
        floatUniformA = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

        // Boolean uniforms continued
        boolUniformA = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));
        boolCUniform = GLES30.glGetUniformLocation(programId, StringResources.TextCodec.decryptText(""));

    }

    @Override
    public void loadSources() {
        vertexSource = StringResources.TextCodec.decryptText("");
        fragmentSource = StringResources.TextCodec.decryptText("");
    }

    @Override
    public int getBufferCount() {
        return 2;
    }

    @Override
    public void unbind() {
        super.unbind();
        GLES30.glDisableVertexAttribArray(positionAttrib);
        GLES30.glDisableVertexAttribArray(texCoordAttrib);

        // Unbind the vertex buffer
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

    public UniformBlockShaderProgram setFloatA(float floatA) {
        GLES30.glUniform1f(floatUniformA, floatA);
        return this;
    }

    /**
     * Uploads into slot 0 as tightly packed 3-float positions; glVertexAttribPointer reads the
     * current GL_ARRAY_BUFFER binding, so this relies on uploadBuffer leaving that buffer bound.
     */
    public UniformBlockShaderProgram setPositions(FloatBuffer vertexData, int vaoID) {
        uploadBuffer(0, vaoID, vertexData);
        GLES30.glVertexAttribPointer(positionAttrib, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionAttrib);
        return this;
    }

    /**
     * Copies data into uboBuffer from index 0, then uploads all uboSizeBytes bytes, not only
     * data.length ints. Example: 10 ints replace ints 0 to 9, while ints 10 to 1023 keep zeros
     * from the first allocation or values from earlier, longer uploads. More than 1024 ints makes
     * put throw BufferOverflowException before anything is sent.
     */
    public UniformBlockShaderProgram uploadBlock(int[] data) {
        if (uboBuffer == null) {
            uboBuffer = IntBuffer.allocate(uboCapacity);
        }
        ((Buffer) uboBuffer).position(0);
        // The cast calls Buffer.position(int), which links on runtimes that lack the covariant
        // IntBuffer override. The first reset makes put start at index 0, and the second makes the
        // upload read from index 0.
        uboBuffer.put(data);
        ((Buffer) uboBuffer).position(0);

        // The buffer is bound only for the upload and unbound afterwards; the indexed binding made
        // in queryLocations is not affected.
        GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, uboHandle);
        GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, uboSizeBytes, uboBuffer);
        GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, 0);

        return this;
    }

    /**
     * Slot 1, with 2 floats per vertex; it needs as many vertices as setPositions received.
     */
    public UniformBlockShaderProgram setTexCoords(FloatBuffer vertexData, int vaoID) {
        uploadBuffer(1, vaoID, vertexData);
        GLES30.glVertexAttribPointer(texCoordAttrib, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordAttrib);
        return this;
    }

    /**
     * Reads 16 floats from index 0 as one column-major 4x4 matrix.
     */
    public UniformBlockShaderProgram setMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(matrixUniform, 1, false, matrix, 0);
        return this;
    }

    public UniformBlockShaderProgram bindTexture2(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler2, 2);
        return this;
    }

    public UniformBlockShaderProgram setIntValue(int intUniformA) {
        GLES30.glUniform1i(intUniform, intUniformA);
        return this;
    }

    public UniformBlockShaderProgram bindTexture3(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler3, 3);
        return this;
    }

    public UniformBlockShaderProgram setBoolB(boolean boolUniformA) {
        GLES30.glUniform1i(boolBUniform, boolUniformA ? 1:0);
        return this;
    }

    /**
     * Unit and sampler value are both 1; each bindTexture method pairs its unit with the same
     * sampler value and leaves that unit active.
     */
    public UniformBlockShaderProgram bindTexture1(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler1, 1);
        CacheConstants.init();
        return this;
    }

    public UniformBlockShaderProgram bindTexture4(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler4, 4);
        return this;
    }

    public UniformBlockShaderProgram bindTexture0(int texture) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(sampler0, 0);
        return this;
    }

    /**
     * Booleans go through glUniform1i as 1 or 0, as in setBoolB, setBoolC and setBoolD.
     */
    public UniformBlockShaderProgram setBoolA(boolean boolA) {
        GLES30.glUniform1i(boolUniformA, boolA ? 1:0);
        return this;
    }

    public UniformBlockShaderProgram setBoolC(boolean boolUniformA) {
        GLES30.glUniform1i(boolCUniform, boolUniformA ? 1:0);
        return this;
    }

    public UniformBlockShaderProgram setBoolD(boolean boolUniformA) {
        GLES30.glUniform1i(boolDUniform, boolUniformA ? 1:0);
        return this;
    }
}
