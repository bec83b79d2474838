/*
 * Wraps a GL ES 3.0 shader program that draws textured geometry and also reads a 1024-float
 * uniform block. loadSources supplies the vertex and fragment text through TextCodec, and
 * queryLocations caches every attribute and uniform location and creates the uniform buffer
 * attached to binding point 1. The chained setters then push per-draw state: the matrix, positions
 * and texture coordinates through the inherited uploadBuffer, the block through uploadBlock, up to
 * five textures on units 0 to 4, and scalar uniforms. unbind clears the attribute, array-buffer
 * and texture bindings that those setters leave behind.
 */
package app.render.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import app.gl.program.ShaderProgram;
import app.text.TextCodec;

public class BufferedShaderProgram extends ShaderProgram {
    public int matrixLocation;
    public int positionLocation;
    public int texCoordLocation;
    public int uniformBlockIndex;
    public int uniformBuffer;
    /**
     * Size of the uniform buffer in bytes, set to 4096 in queryLocations: bufferCapacity of 1024
     * floats times 4 bytes per float. It is both the allocated size and the length written by
     * every uploadBlock call.
     */
    public int bufferByteSize;
    public int bufferCapacity;
    /**
     * Staging area for uploadBlock, created on its first call with bufferCapacity floats and
     * reused afterwards.
     */
    public FloatBuffer bufferData;
    public int scaleLocation;
    public int texture0Location;
    public int texture1Location;
    public int enabledLocation;
    public int toggleLocation;
    public int texture4Location;
    public int texture2Location;
    public int texture3Location;
    public int flagLocation;
    public int visibleLocation;
    public int intLocation;
    public int alphaLocation;

    public BufferedShaderProgram(Resources resources) {
        super(resources);
    }

    @Override
    public int getBufferCount() {
        // Matches the two vertex-buffer indices passed to uploadBuffer: 0 by setPositions and 1 by
        // setTexCoords.
        return 2;
    }

    @Override
    public void loadSources() {
        this.vertexSource = TextCodec.decryptText("");
        this.fragmentSource = TextCodec.decryptText("");
    }

    @Override
    public void queryLocations() {
        // Each lookup queries programId, so locations are only meaningful once that program is
        // linked. Names the shader lacks give -1, and GL silently ignores uniform calls made with
        // -1.
        this.matrixLocation = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.positionLocation = GLES30.glGetAttribLocation(this.programId, TextCodec.decryptText(""));
        this.texCoordLocation = GLES30.glGetAttribLocation(this.programId, TextCodec.decryptText(""));
        this.uniformBlockIndex = GLES30.glGetUniformBlockIndex(this.programId, TextCodec.decryptText(""));
        // Ties the shader's block to binding point 1. glBindBufferRange below must use the same
        // point, or the shader reads no data from this buffer.
        GLES30.glUniformBlockBinding(this.programId, this.uniformBlockIndex, 1);
        // Uniform buffer (GL_UNIFORM_BUFFER) of 1024 floats attached to binding point 1
        IntBuffer intBuffer = IntBuffer.allocate(1);
        GLES30.glGenBuffers(1, intBuffer);
        this.uniformBuffer = intBuffer.get(0);
        GLES30.glBindBuffer(35345, this.uniformBuffer);
        this.bufferCapacity = 1024;
        this.bufferByteSize = 4096;
        // Reserves 4096 bytes with no initial contents, since the null data pointer leaves the
        // block to be filled later by uploadBlock.
        GLES30.glBufferData(35345, 4096, null, 35048);
        GLES30.glBindBuffer(35345, 0);
        // Attaches bytes 0 to 4095 of the buffer to binding point 1. The block therefore sees the
        // whole buffer regardless of how much uploadBlock last wrote.
        GLES30.glBindBufferRange(35345, 1, this.uniformBuffer, 0, this.bufferByteSize);
        this.scaleLocation = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.texture0Location = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.texture1Location = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.enabledLocation = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.intLocation = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.toggleLocation = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.texture4Location = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.texture2Location = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.texture3Location = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.alphaLocation = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.flagLocation = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
        this.visibleLocation = GLES30.glGetUniformLocation(this.programId, TextCodec.decryptText(""));
    }

    @Override
    public void unbind() {
        // Runs the parent's unbind first, then disables the two attributes and clears the array
        // buffer and texture units 0 to 4 that the setters bind.
        super.unbind();
        GLES30.glDisableVertexAttribArray(this.positionLocation);
        GLES30.glDisableVertexAttribArray(this.texCoordLocation);
        GLES30.glBindBuffer(34962, 0);
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33985);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33986);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33987);
        GLES30.glBindTexture(3553, 0);
        GLES30.glActiveTexture(33988);
        GLES30.glBindTexture(3553, 0);
    }

    public BufferedShaderProgram setMatrix(float[] value) {
        // Like every uniform setter here, this affects only the program currently in use. value
        // must hold at least 16 floats from index 0, and they are read without transposing.
        GLES30.glUniformMatrix4fv(this.matrixLocation, 1, false, value, 0);
        return this;
    }

    public BufferedShaderProgram setPositions(FloatBuffer buffer, int count) {
        // Buffer index 0 carries positions; the pointer below reads tightly packed floats (stride
        // 0) from offset 0 of the bound array buffer, so it relies on the buffer state that
        // uploadBuffer leaves.
        uploadBuffer(0, count, buffer);
        // Three floats per vertex; a count of 6, for example, describes two vertices.
        GLES30.glVertexAttribPointer(this.positionLocation, 3, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.positionLocation);
        return this;
    }

    public BufferedShaderProgram setTexCoords(FloatBuffer buffer, int count) {
        uploadBuffer(1, count, buffer);
        // Two floats per vertex, read from buffer index 1 filled just above.
        GLES30.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.texCoordLocation);
        return this;
    }

    public BufferedShaderProgram uploadBlock(float[] data) {
        if (this.bufferData == null) {
            this.bufferData = FloatBuffer.allocate(this.bufferCapacity);
        }
        ((Buffer) this.bufferData).position(0);
        this.bufferData.put(data);
        ((Buffer) this.bufferData).position(0);
        GLES30.glBindBuffer(35345, this.uniformBuffer);
        // Always sends all 4096 bytes, whatever the length of data.
        GLES30.glBufferSubData(35345, 0, this.bufferByteSize, this.bufferData);
        GLES30.glBindBuffer(35345, 0);
        return this;
    }

    public BufferedShaderProgram setScale(float value) {
        GLES30.glUniform1f(this.scaleLocation, value);
        return this;
    }

    public BufferedShaderProgram setAlpha(float value) {
        GLES30.glUniform1f(this.alphaLocation, value);
        return this;
    }

    public BufferedShaderProgram setInt(int value) {
        GLES30.glUniform1i(this.intLocation, value);
        return this;
    }

    public BufferedShaderProgram setFlag(boolean value) {
        // Boolean uniforms are passed as the ints 1 and 0.
        GLES30.glUniform1i(this.flagLocation, value ? 1 : 0);
        return this;
    }

    public BufferedShaderProgram setToggle(boolean value) {
        GLES30.glUniform1i(this.toggleLocation, value ? 1 : 0);
        return this;
    }

    public BufferedShaderProgram setEnabled(boolean value) {
        GLES30.glUniform1i(this.enabledLocation, value ? 1 : 0);
        return this;
    }

    public BufferedShaderProgram setVisible(boolean value) {
        GLES30.glUniform1i(this.visibleLocation, value ? 1 : 0);
        return this;
    }

    public BufferedShaderProgram setTexture0(int value) {
        // Each texture setter selects its unit, binds the texture there and points the sampler at
        // the same unit number. It leaves that unit active, so later texture calls act on it.
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture0Location, 0);
        return this;
    }

    public BufferedShaderProgram setTexture1(int value) {
        GLES30.glActiveTexture(33985);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture1Location, 1);
        return this;
    }

    public BufferedShaderProgram setTexture2(int value) {
        GLES30.glActiveTexture(33986);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture2Location, 2);
        return this;
    }

    public BufferedShaderProgram setTexture3(int value) {
        GLES30.glActiveTexture(33987);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture3Location, 3);
        return this;
    }

    public BufferedShaderProgram setTexture4(int value) {
        GLES30.glActiveTexture(33988);
        GLES30.glBindTexture(3553, value);
        GLES30.glUniform1i(this.texture4Location, 4);
        return this;
    }    
}
