package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import app.Transforms;
import app.render.CacheConstants;
import app.text.TextCodec;

public abstract class ShaderProgram
{
    public int programId;
    public int bufferCount;

    public int[] vboIds;
    public int[] bufferCapacities;

    public String vertexSource;
    public String fragmentSource;

    public abstract int getBufferCount();

    public abstract void loadSources();

    public abstract void queryLocations();

    public void init(Object data)
    {

    }

    public String getPrefix()
    {
        return null;
    }

    public void unbind()
    {

    }

    public void loadProgram(Resources resources)
    {
        programId = PosterBuilder.loadProgram1(getPrefix(), resources, vertexSource, fragmentSource);
    }

    public void uploadBuffer(int index, int size, FloatBuffer buffer)
    {
        if ((index < 0) || (index >= bufferCount))
            return;

        ((Buffer) buffer).position(0);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vboIds[index]);
        int capacity = bufferCapacities[index];
        if (capacity < size)
        {
            // double the capacity until the data fits
            while (capacity < size)
                capacity *= 2;

            bufferCapacities[index] = capacity;

            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            GLES30.glDeleteBuffers(1, vboIds, index);
            GLES30.glGenBuffers(1, vboIds, index);
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vboIds[index]);

            // 分配内存
            GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, capacity * 4, null, GLES30.GL_STREAM_DRAW);
        }
        GLES30.glBufferSubData(GLES30.GL_ARRAY_BUFFER, 0, size * 4, buffer);
    }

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

    public String getDefines()
    {
        String result = "";
        if (Transforms.flagOne) {
            result += TextCodec.getHexStr("");
            result += TextCodec.getHexStr("");
        }
        else if (Transforms.flagTwo) {
            result += TextCodec.getHexStr("");
            result += TextCodec.getHexStr("");
        }
        return result;
    }

    public void useProgram(int id)
    {
        GLES30.glUseProgram(programId);
    }
}
