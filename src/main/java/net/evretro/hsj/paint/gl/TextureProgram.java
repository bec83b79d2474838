package net.evretro.hsj.paint.gl;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.paint.utils.GlUtils;

/**
 * 纹理着色器程序类（继承自通用OpenGL ES程序基类）
 * 负责管理顶点/纹理坐标 buffer 的上传，以及矩阵和纹理的绑定操作，
 * 支持同时绑定两张纹理
 */
public class TextureProgram extends GlProgram {

    // 矩阵 uniform 变量名
    private static final String matrixUniformName = StringDecoder.decode("");
    // 位置属性变量名（顶点坐标输入）
    private static final String positionAttrName = StringDecoder.decode("");
    // 纹理坐标属性变量名（纹理坐标输入）
    private static final String texCoordAttrName = StringDecoder.decode("");
    // 主纹理 uniform 变量名
    private static final String textureUniformName = StringDecoder.decode("");
    // 布尔开关 uniform 变量名
    private static final String flagUniformName = StringDecoder.decode("");
    // 第二张纹理 uniform 变量名
    private static final String texture2UniformName = StringDecoder.decode("");

    // 顶点坐标属性的位置索引
    private int positionLocation;
    // 纹理坐标属性的位置索引
    private int texCoordLocation;
    // 矩阵 uniform 的位置索引
    private int matrixLocation;
    // 主纹理 uniform 的位置索引
    private int textureLocation;
    // 布尔开关 uniform 的位置索引
    private int flagLocation;
    // 第二张纹理 uniform 的位置索引
    private int texture2Location;

    /**
     * 构造方法
     *
     * @param res Android Resources 实例，用于加载着色器
     */
    public TextureProgram(Resources res) {
        super(res);
    }

    /**
     * 获取所有顶点/纹理坐标属性及 uniform 变量的位置索引
     * 该方法会在着色器程序创建后调用
     */
    @Override
    protected void fetchLocations() {
        // 获取顶点坐标属性位置
        positionLocation = GLES30.glGetAttribLocation(programId, positionAttrName);
        // 获取纹理坐标属性位置
        texCoordLocation = GLES30.glGetAttribLocation(programId, texCoordAttrName);
        // 获取矩阵 uniform 位置
        matrixLocation = GLES30.glGetUniformLocation(programId, matrixUniformName);
        // 获取主纹理 uniform 位置
        textureLocation = GLES30.glGetUniformLocation(programId, textureUniformName);
        // 获取布尔开关 uniform 位置
        flagLocation = GLES30.glGetUniformLocation(programId, flagUniformName);
        // 获取第二张纹理 uniform 位置
        texture2Location = GLES30.glGetUniformLocation(programId, texture2UniformName);
    }

    /**
     * 设置着色器源码
     * 在程序创建前调用
     */
    @Override
    protected void loadShaderSources() {
        // 设置顶点着色器源码
        vertexShader = StringDecoder.decode("");
        // 设置片段着色器源码
        fragmentShader = StringDecoder.decode("");
    }

    /**
     * 返回该程序所需的 GL_ARRAY_BUFFER 数量
     *
     * @return 返回 2，对应顶点坐标 + 纹理坐标的 buffer
     */
    @Override
    protected int getBufferCount() {
        return 2;
    }

    /**
     * 解绑所有属性、缓冲和纹理，释放渲染状态
     */
    @Override
    public void unbind() {
        // 禁用顶点坐标属性数组
        GLES30.glDisableVertexAttribArray(positionLocation);
        // 禁用纹理坐标属性数组
        GLES30.glDisableVertexAttribArray(texCoordLocation);
        // 解绑顶点缓冲
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // 解绑第一个纹理单元的纹理
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        // 解绑第二个纹理单元的纹理
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        // 调用父类 unbind 方法
        super.unbind();
    }

    /**
     * 上传顶点坐标数据
     *
     * @param dataBuffer 顶点坐标数据 buffer
     * @param size       要上传的float个数
     * @return 当前 TextureProgram 实例，支持链式调用
     */
    public TextureProgram setPositions(FloatBuffer dataBuffer, int size) {
        // 上传顶点坐标数据到对应 buffer（索引 0）
        uploadBuffer(0, size, dataBuffer);
        // 指定顶点坐标属性的数据格式：3个分量（x,y,z），float类型，不归一化
        GLES30.glVertexAttribPointer(positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        // 启用该顶点坐标属性
        GLES30.glEnableVertexAttribArray(positionLocation);
        // 检查是否出错
        GlUtils.checkError();
        // 返回自身，支持链式调用
        return this;
    }

    /**
     * 设置布尔开关 uniform
     *
     * @param enable 是否启用
     * @return 当前 TextureProgram 实例，支持链式调用
     */
    public TextureProgram setFlag(boolean enable) {
        // 设置 uniform 变量的值（1=启用，0=禁用）
        GLES30.glUniform1i(flagLocation, enable ? 1 : 0);
        return this;
    }

    /**
     * 上传纹理坐标数据
     *
     * @param dataBuffer 纹理坐标数据 buffer
     * @param size       要上传的float个数
     * @return 当前 TextureProgram 实例，支持链式调用
     */
    public TextureProgram setTexCoords(FloatBuffer dataBuffer, int size) {
        // 上传纹理坐标数据到对应 buffer（索引 1）
        uploadBuffer(1, size, dataBuffer);
        // 指定纹理坐标属性的数据格式：2个分量（u,v），float类型，不归一化
        GLES30.glVertexAttribPointer(texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        // 启用该纹理坐标属性
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        // 检查是否出错
        GlUtils.checkError();
        // 返回自身，支持链式调用
        return this;
    }

    /**
     * 绑定第二张纹理到 GL_TEXTURE1
     *
     * @param texId 要绑定的纹理ID
     * @return 当前 TextureProgram 实例，支持链式调用
     */
    public TextureProgram bindSecondaryTexture(int texId) {
        // 激活第二个纹理单元 GL_TEXTURE1
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        // 将纹理ID绑定到当前激活的纹理单元
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        // 设置第二张纹理的 uniform 值（对应纹理单元索引1）
        GLES30.glUniform1i(texture2Location, 1);
        // 检查是否出错
        GlUtils.checkError();
        // 返回自身，支持链式调用
        return this;
    }

    /**
     * 设置矩阵 uniform
     *
     * @param matrix 4x4 矩阵数组
     * @return 当前 TextureProgram 实例，支持链式调用
     */
    public TextureProgram setMatrix(float[] matrix) {
        // 设置矩阵 uniform 的值（不转置，从数组起始位置读取）
        GLES30.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        // 检查是否出错
        GlUtils.checkError();
        // 返回自身，支持链式调用
        return this;
    }

    /**
     * 绑定主纹理到 GL_TEXTURE0
     *
     * @param texId 要绑定的纹理ID
     * @return 当前 TextureProgram 实例，支持链式调用
     */
    public TextureProgram bindPrimaryTexture(int texId) {
        // 激活第一个纹理单元 GL_TEXTURE0
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        // 将纹理ID绑定到当前激活的纹理单元
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texId);
        // 设置主纹理 uniform 值
        GLES30.glUniform1i(textureLocation, 0);
        // 检查是否出错
        GlUtils.checkError();
        // 返回自身，支持链式调用
        return this;
    }
}
