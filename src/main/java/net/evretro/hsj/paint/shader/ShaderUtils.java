/*
 * Builds OpenGL ES 2.0 programs from shader sources stored encrypted in the app's assets.
 * createProgramFromAssets reads and decrypts both files, then createProgram compiles each stage,
 * attaches both to a new program and links it. Failures in compiling or linking return 0 instead
 * of throwing, so callers must check for 0 before using the id. A shader that fails to compile and
 * a program that fails to link are deleted after their info log is written. GL calls need a
 * current GL context on the calling thread.
 */
package net.evretro.hsj.paint.shader;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.InputStream;

import net.evretro.gltextureview.GLLog;
import net.evretro.hsj.StringLookup;
import net.evretro.hsj.conceal.ConcealHelper;

public class ShaderUtils {

    private static final String TAG = StringLookup.lookup("");

    public static void logInfo(String info) {
        GLLog.info(TAG, info);
    }


    public static int createProgramFromAssets(Resources resources, String vertexPath, String fragmentPath) {
        String vertexSource = readAssetShader(vertexPath, resources);
        String fragmentSource = readAssetShader(fragmentPath, resources);
        return createProgram(vertexSource, fragmentSource);
    }


    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShaderId == 0) {
            return 0;
        }
        int fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShaderId == 0) {
            return 0;
        }
        int programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure, and that 0 falls through to the return below
        // unchanged.
        if (programId != 0) {
            GLES20.glAttachShader(programId, vertexShaderId);
            logInfo(StringLookup.lookup(""));
            GLES20.glAttachShader(programId, fragmentShaderId);
            logInfo(StringLookup.lookup(""));
            GLES20.glLinkProgram(programId);
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus,
                    0);
            // A failed link writes the program info log and deletes the program, so no half-built
            // id is returned.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                GLLog.error(TAG, StringLookup.lookup("") + GLES20.glGetProgramInfoLog(programId));
                GLES20.glDeleteProgram(programId);
                return 0;
            }
        }
        return programId;
    }


    public static String readAssetShader(String path, Resources resources) {
        String text;
        try (InputStream inputStream = resources.getAssets().open(path)) {
            // available() is taken as the whole file size and a single read fills the buffer; the
            // bytes are then decrypted and turned into text with the platform default charset.
            int length = inputStream.available();
            byte[] bytes = new byte[length];
            inputStream.read(bytes);
            //进行解密
            bytes = ConcealHelper.decrypt(bytes);
            //将byte[]转换成字符串
            text = new String(bytes);
        } catch (Exception e) {
            // Any failure to open, read or decrypt yields null rather than an exception.
            return null;
        }
        text = text.replaceAll(StringLookup.lookup(""), "\n");
        return text;
    }


    public static int compileShader(int shaderType, String shaderSource) {
        final int shaderId = GLES20.glCreateShader(shaderType);
        if (shaderId != 0) {// Step 2: 着色器创建成功，为其绑定代码之后编译
            GLES20.glShaderSource(shaderId, shaderSource);
            GLES20.glCompileShader(shaderId);
            // Step 3: 获取编译结果
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS,
                    compileStatus, 0);
            // The shader type is logged alongside the compiler log so a failure can be traced to
            // the vertex or fragment stage.
            if (compileStatus[0] == 0) { // 若编译失败则删除着色器
                GLLog.error(TAG, StringLookup.lookup("") + shaderType);
                GLLog.error(TAG, StringLookup.lookup("") + GLES20.glGetShaderInfoLog(shaderId));
                GLES20.glDeleteShader(shaderId);
                return 0;
            }
        }
        // If glCreateShader itself returned 0, that 0 is returned as the failure value.
        return shaderId;
    }


}
