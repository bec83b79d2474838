/*
 * Base for the GL program wrappers. Its constructor runs a fixed sequence: the init hook, creation
 * of getBufferCount vertex buffers, loadSources, compile and link through ShaderUtils with the
 * getPrefix string, then queryLocations. Subclasses supply the sources and cache their locations.
 * uploadBuffer grows a buffer on demand and rewrites it from offset 0 on each call. The name-based
 * uniform and attribute helpers look locations up on every call instead of caching them. Each
 * GLES30 call needs a GL context current on the calling thread.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import app.AppState2;
import app.render.CacheConstants;
import app.text.TextCodec;

public abstract class ShaderProgram
{
    /**
     * Assigned by loadProgram during construction and read by queryLocations afterwards.
     */
    public int programId;
    public int bufferCount;

    /**
     * Parallel arrays indexed by buffer slot, holding the GL buffer id and that buffer's current
     * capacity in floats.
     */
    public int[] vboIds;
    public int[] bufferCapacities;

    public String vertexSource;
    public String fragmentSource;

    public abstract int getBufferCount();

    public abstract void loadSources();

    public abstract void queryLocations();

    /**
     * Runs first in the constructor, before any buffer or program exists, with the data passed to
     * the constructor; by default it does nothing.
     */
    public void init(Object data)
    {

    }

    /**
     * The returned value is passed as-is to ShaderUtils.createProgramFromAssets ahead of the
     * sources.
     */
    public String getPrefix()
    {
        return null;
    }

    public void unbind()
    {

    }

    public void loadProgram(Resources resources)
    {
        programId = ShaderUtils.createProgramFromAssets(getPrefix(), resources, vertexSource, fragmentSource);
    }

    public void uploadBuffer(int index, int size, FloatBuffer buffer)
    {
        // Any index outside 0 to bufferCount-1 returns without binding or uploading anything.
        if ((index < 0) || (index >= bufferCount))
            return;

        ((Buffer) buffer).position(0);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vboIds[index]);
        // Example: capacity 500 with size 1200 doubles to 1000 and then 2000, so 8000 bytes are
        // allocated and 2000 is stored; a later size of 1500 then fits without reallocating.
        // Capacity only grows.
        int capacity = bufferCapacities[index];
        if (capacity < size)
        {
            // double the capacity until the data fits
            while (capacity < size)
                capacity *= 2;

            bufferCapacities[index] = capacity;

            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            // The old buffer object is deleted and a fresh id is written into vboIds[index], so
            // any copy of the old id kept elsewhere no longer names this buffer.
            GLES30.glDeleteBuffers(1, vboIds, index);
            GLES30.glGenBuffers(1, vboIds, index);
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vboIds[index]);

            // 分配内存
            GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, capacity * 4, null, GLES30.GL_STREAM_DRAW);
        }
        // size counts floats, so size * 4 bytes are written from offset 0, read from the start of
        // buffer after it was rewound above.
        GLES30.glBufferSubData(GLES30.GL_ARRAY_BUFFER, 0, size * 4, buffer);
    }

    /**
     * A count of zero or less leaves vboIds and bufferCapacities null, and uploadBuffer then
     * always returns at its range check.
     */
    public void initBuffers(int count)
    {
        bufferCount = count;
        if (bufferCount > 0)
        {
            CacheConstants.init();

            vboIds = new int[bufferCount];
            bufferCapacities = new int[bufferCount];

            GLES30.glGenBuffers(count, vboIds, 0);
            CacheConstants.init();

            for (int i = 0; i < bufferCount; i += 1)
            {
                // Each buffer starts with room for 500 floats (2000 bytes), undefined until the
                // first upload, and the binding is reset to 0 after each one.
                bufferCapacities[i] = 500;

                GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vboIds[i]);
                GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, 500 * 4, null, GLES30.GL_STREAM_DRAW);
                GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            }
        }
    }

    public ShaderProgram(Resources resources)
    {
        this(resources, null);
    }

    /**
     * Order matters: sources must be set before loadProgram compiles them, and locations exist
     * only after linking. These calls reach subclass overrides before subclass field initializers
     * run.
     */
    public ShaderProgram(Resources resources, Object data)
    {
        init(data);
        initBuffers(getBufferCount());
        CacheConstants.init();

        loadSources();
        CacheConstants.init();
        loadProgram(resources);
        CacheConstants.init();
        queryLocations();
        CacheConstants.init();
    }

    /**
     * flagOne takes precedence when both flags are set; with neither set the result is empty.
     */
    public String getDefines()
    {
        String result = "";
        if (AppState2.flagOne) {
            result += TextCodec.getHexStr("");
            result += TextCodec.getHexStr("");
        }
        else if (AppState2.flagTwo) {
            result += TextCodec.getHexStr("");
            result += TextCodec.getHexStr("");
        }
        return result;
    }

    public void useProgram(int id)
    {
        // Every uniform setter in these classes writes to the current program, so this must run
        // before them.
        GLES30.glUseProgram(programId);
    }

    /** Sets the int (or boolean as 0/1) uniform of that name. */
    public void uniformInt(String name, int value)
    {
        // A name the program lacks gives location -1, which glUniform ignores, so a misspelled
        // name fails silently; the same holds for the float, vec4 and matrix helpers.
        GLES30.glUniform1i(GLES30.glGetUniformLocation(programId, name), value);
    }

    public void uniformFloat(String name, float value)
    {
        GLES30.glUniform1f(GLES30.glGetUniformLocation(programId, name), value);
    }

    public void uniformVec4(String name, float[] value)
    {
        // value must hold at least four floats from index 0; uniformMatrix likewise needs sixteen,
        // column-major.
        GLES30.glUniform4fv(GLES30.glGetUniformLocation(programId, name), 1, value, 0);
    }

    public void uniformMatrix(String name, float[] matrix)
    {
        GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(programId, name), 1, false, matrix, 0);
    }

    /** Binds the texture to unit and points the sampler uniform of that name at it. */
    public void uniformTexture(String name, int unit, int textureId)
    {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + unit);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        uniformInt(name, unit);
    }

    /** Feeds the attribute of that name straight from the buffer, size floats a vertex. */
    public void attributeArray(String name, int size, FloatBuffer buffer)
    {
        int location = GLES30.glGetAttribLocation(programId, name);
        if (location >= 0)
        {
            ((Buffer) buffer).position(0);
            // With no array buffer bound, glVertexAttribPointer reads the FloatBuffer as client
            // memory, so the buffer must stay unchanged until the draw call consumes it.
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            GLES30.glVertexAttribPointer(location, size, GLES30.GL_FLOAT, false, 0, buffer);
            GLES30.glEnableVertexAttribArray(location);
        }
    }

    /** Uploads the buffer to vertex buffer index and feeds the attribute of that name with size floats a vertex. */
    public void attribute(String name, int index, int size, FloatBuffer buffer, int count)
    {
        // count is in floats and index selects the buffer slot; the pointer below uses offset 0
        // into the buffer this upload left bound.
        uploadBuffer(index, count, buffer);
        int location = GLES30.glGetAttribLocation(programId, name);
        if (location >= 0)
        {
            GLES30.glVertexAttribPointer(location, size, GLES30.GL_FLOAT, false, 0, 0);
            GLES30.glEnableVertexAttribArray(location);
        }
        // Clearing the binding afterwards does not detach the attribute, which already recorded
        // the buffer when the pointer was set.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    }
}
