/*
 * Abstract base for a GLES 3.0 shader program that owns a set of GL_ARRAY_BUFFER objects. The
 * constructor drives setup in a fixed order with an error check between steps: onInit,
 * getBufferCount, initBuffers, loadShaderSources, createProgram, then fetchLocations. A subclass
 * supplies only these hooks. bufferIds and bufferCapacities are parallel arrays indexed by buffer
 * slot. uploadBuffer grows a slot's storage by doubling whenever a call needs more floats than the
 * slot holds.
 */
package net.evretro.hsj.paint.gl;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.common.Config;
import net.evretro.hsj.paint.utils.GlUtils;

/**
 * OpenGL ES 着色器程序基类
 *  封装了着色器程序的创建、Buffer管理等核心功能
 *  负责处理顶点坐标/纹理坐标等属性Buffer的上传与绑定
 */
public abstract class GlProgram {
    /**
     * OpenGL 程序对象ID
     */
    protected int programId;
    /**
     * 顶点着色器源码
     */
    protected String vertexShader;
    /**
     * 片段着色器源码
     */
    protected String fragmentShader;
    /**
     * 属性Buffer对象ID数组
     */
    protected int[] bufferIds;
    /**
     * Buffer容量数组，记录每个Buffer当前可容纳的float个数
     */
    private int[] bufferCapacities;
    /**
     * Buffer数量
     */
    int bufferCount;

    /**
     * 构造函数
     *
     * @param res Android资源管理器，用于创建着色器程序
     */
    public GlProgram(Resources res) {
        // Passes null userdata, so onInit receives null.
        this(res, null);
    }

    /**
     * 绑定当前着色器程序，激活程序对象
     *
     * @param i 未使用的参数
     */
    public void use(int i) {
        GLES30.glUseProgram(programId);
    }

    /**
     * 解绑资源，子类可重写；默认不做任何事
     */
    public void unbind() {
    }

    /**
     * 上传Float数据到指定的GPU Buffer
     * 支持Buffer容量自动扩容，确保数据完整上传
     *
     * @param bufferIndex 目标Buffer在bufferIds数组中的索引
     * @param size        本次上传的float个数
     * @param data        要上传的FloatBuffer数据
     */
    protected void uploadBuffer(int bufferIndex, int size, FloatBuffer data) {
        // 索引合法性校验
        if (bufferIndex < 0 || bufferIndex >= bufferCount)
            return;

        // 重置数据读取位置为起始位置
        ((Buffer) data).position(0);

        // 绑定目标Buffer到GL_ARRAY_BUFFER目标
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[bufferIndex]);

        // 获取当前Buffer的容量
        int capacity = bufferCapacities[bufferIndex];

        // 容量不足时，翻倍扩容直到满足需求
        if (capacity < size) {
            capacity = bufferCapacities[bufferIndex];
            // Doubles until the data fits. With capacity 500 and size 1800 it goes 500, then 1000,
            // then 2000, so 2000 floats (8000 bytes) are allocated.
            while (capacity < size) {
                capacity = 2 * capacity;
            }
            bufferCapacities[bufferIndex] = capacity;

            // 过程：解绑Buffer -> 删除旧Buffer -> 创建新Buffer-> 分配新容量的存储空间
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            // The old store is deleted and a new name is generated into the same slot of
            // bufferIds, so bufferIndex keeps pointing at the live buffer. The old contents are
            // lost, which does not matter because glBufferSubData rewrites the data from offset 0.
            GLES30.glDeleteBuffers(1, bufferIds, bufferIndex);
            GLES30.glGenBuffers(1, bufferIds, bufferIndex);
            // As on the non-growing path, the slot's buffer stays bound when the method returns.
            // TextureProgram's setPositions and setTexCoords need this, because their
            // glVertexAttribPointer calls with offset 0 read from the bound buffer.
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[bufferIndex]);
            GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER,
                    capacity * 4,  // 计算总字节数：Float占4字节
                    null,          // 仅分配存储空间，不填充数据
                    35040);  // GL_DYNAMIC_DRAW
        }

        // 更新Buffer数据：将CPU端的数据上传到GPU内存
        GLES30.glBufferSubData(GLES30.GL_ARRAY_BUFFER,
                0,           // 写入偏移量：从Buffer起始位置开始写入
                size * 4,    // 写入字节数：计算实际需要上传的字节数
                data);       // 要上传的源数据
    }

    /**
     * 根据 Config 中的两个开关拼接信息字符串
     * 两个开关都未开启时返回空串
     *
     * @return 信息字符串
     */
    public String getDebugInfo() {
        String info = "";
        // DEBUG takes precedence; LOG_ENABLED is checked only when DEBUG is off.
        if (Config.DEBUG) {
            String prefix = ""
                    + StringDecoder.decode("");
            info = prefix + StringDecoder.decode("");
        } else if (Config.LOG_ENABLED) {
            String prefix = ""
                    + StringDecoder.decode("");
            info = prefix + StringDecoder.decode("");
        }
        return info;
    }

    /**
     * 获取着色器头部
     * 子类可重写此方法
     *
     * @return 着色器头部字符串，默认返回null
     */
    protected String getShaderHeader() {
        return null;
    }

    /**
     * 获取当前着色器程序所需的Buffer数量
     *
     * @return Buffer的数量
     */
    protected abstract int getBufferCount();

    /**
     * 设置顶点/片段着色器源码
     */
    protected abstract void loadShaderSources();

    /**
     * 获取所有Attribute和Uniform变量的位置
     * 在程序创建之后调用，用于后续的数据上传和状态设置
     */
    protected abstract void fetchLocations();

    /**
     * 初始化指定数量的属性Buffer
     * 创建GPU端的内存空间，为后续数据上传做准备
     *
     * @param count 要初始化的Buffer数量
     */
    public void initBuffers(int count) {
        // 保存Buffer数量
        this.bufferCount = count;
        // With a count of zero or less, bufferIds and bufferCapacities stay null and
        // uploadBuffer's range check rejects every index, so no buffer is touched.
        if (count > 0) {
            GlUtils.checkError();
            // 创建Buffer容量数组
            bufferCapacities = new int[bufferCount];

            // 创建Buffer ID数组
            bufferIds = new int[bufferCount];
            // 在GPU端生成指定数量的Buffer对象
            GLES30.glGenBuffers(count, bufferIds, 0);
            // 检查Buffer创建是否成功
            GlUtils.checkError();
            // 500 floats is 2000 bytes per buffer; uploadBuffer doubles this on demand.
            int initialCapacity = 500;  // 初始分配500个Float的空间
            for (int i = 0; i < bufferCount; i++) {
                // 记录每个Buffer的初始容量
                bufferCapacities[i] = initialCapacity;
                // 绑定当前Buffer到GL_ARRAY_BUFFER
                GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[i]);
                // 为Buffer分配存储空间：
                // initialCapacity * 4
                // 35040 即 GL_DYNAMIC_DRAW
                GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER,
                        initialCapacity * 4,
                        null,
                        35040);
                // 解绑Buffer
                GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            }
        }
    }

    /**
     * 创建着色器程序
     *
     * @param res Android资源管理器
     */
    protected void createProgram(Resources res) {
        // Reads vertexShader and fragmentShader, so loadShaderSources must have set them first.
        // The id stored here is what use and fetchLocations work with.
        programId = ShaderHelper.loadProgram(
                getShaderHeader(),  // 获取着色器头部
                res,                // 资源管理器
                vertexShader,       // 顶点着色器源码
                fragmentShader      // 片段着色器源码
        );
    }

    /**
     * 构造函数
     *
     * @param res       Android资源管理器
     * @param userdata 可选的用户数据，传递给初始化方法
     */
    public GlProgram(Resources res, Object userdata) {
        // These hooks run inside the superclass constructor, so a subclass's own field
        // initializers and constructor body have not run yet. onInit, getBufferCount,
        // loadShaderSources and fetchLocations must not depend on such fields.
        this.onInit(userdata);
        int bCount = this.getBufferCount();
        this.initBuffers(bCount);
        GlUtils.checkError();
        this.loadShaderSources();
        GlUtils.checkError();
        this.createProgram(res);
        GlUtils.checkError();
        // Runs last, because attribute and uniform lookups need the programId that createProgram
        // stores.
        this.fetchLocations();
        GlUtils.checkError();
    }

    /**
     * 可选的初始化回调，由子类重写
     * 在构造函数中最先被调用
     *
     * @param userdata 从构造函数传递过来的用户数据
     */
    protected void onInit(Object userdata) {
    }
}
