/*
 * Compiles and links GL ES 3.0 programs from shader source text, which can be read from encrypted
 * asset files. createProgramFromAssets reads both sources with readShaderAsset and hands them to
 * createProgram. createProgram compiles each stage through compileShader and then links the two.
 * Compile and link failures return 0 and report the GL info log through EmptyLogger.
 */
package app.gl.program;

import android.content.res.Resources;
import android.opengl.GLES30;
import android.text.TextUtils;

import java.io.InputStream;

import net.evretro.hsj.conceal.ConcealHelper;

import app.text.TextCodec;

import app.util3.EmptyLogger;

public class ShaderUtils {
    public static final String logTag = TextCodec.decryptText("");

    public static void log(String message) {
        // Routes general messages to the error channel; compile and link failures go through
        // logEvent instead.
        EmptyLogger.logError(logTag, message);
    }

    public static int createProgramFromAssets(String defines, Resources res, String vertex, String fragment) {
        // Either read may return null, and createProgram receives both results as they are.
        return createProgram(defines, readShaderAsset(vertex, res), readShaderAsset(fragment, res));
    }

    public static int createProgram(String defines, String vertex, String fragment) {
        int vertexShader = compileShader(GLES30.GL_VERTEX_SHADER, vertex);
        if (vertexShader == 0) {
            return 0;
        }
        // Defines are prepended to the fragment stage only; a null or empty defines string leaves
        // the fragment source unchanged.
        int fragmentShader = compileShader(GLES30.GL_FRAGMENT_SHADER, !TextUtils.isEmpty(defines) ? defines + fragment : fragment);
        if (fragmentShader == 0) {
            return 0;
        }
        int program = GLES30.glCreateProgram();
        // When glCreateProgram returns 0, the block is skipped and that 0 is returned.
        if (program != 0) {
            GLES30.glAttachShader(program, vertexShader);
            log(TextCodec.decryptText(""));
            GLES30.glAttachShader(program, fragmentShader);
            log(TextCodec.decryptText(""));
            GLES30.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0);
            // GL reports a successful link as 1 (GL_TRUE); any other value logs the info log,
            // deletes the program and returns 0.
            if (linkStatus[0] != 1) {
                EmptyLogger.logEvent(logTag, TextCodec.decryptText("") + GLES30.glGetProgramInfoLog(program));
                GLES30.glDeleteProgram(program);
                return 0;
            }
        }
        return program;
    }

    // Shader assets are stored encrypted and are decrypted before use.
    public static String readShaderAsset(String path, Resources res) {
        String source;
        try {
            InputStream inputStream = res.getAssets().open(path);
            // Sizes the array from available() and fills it with a single read call.
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            source = new String(ConcealHelper.decryptByte(data));
        } catch (Exception ex) {
            return null;
        }
        // replaceAll treats its first argument as a regular expression, and each match becomes a
        // newline.
        return source.replaceAll(TextCodec.decryptText(""), "\n");
    }

    public static int compileShader(int shaderType, String source) {
        int shader = GLES30.glCreateShader(shaderType);
        // glCreateShader returns 0 on failure, and that value is passed straight back.
        if (shader != 0) {
            GLES30.glShaderSource(shader, source);
            GLES30.glCompileShader(shader);
            int[] compileStatus = new int[1];
            GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compileStatus, 0);
            // A compile status of 0 (GL_FALSE) logs the shader type and the info log, then deletes
            // the shader so the caller sees 0.
            if (compileStatus[0] == 0) {
                EmptyLogger.logEvent(logTag, TextCodec.decryptText("") + shaderType);
                EmptyLogger.logEvent(logTag, TextCodec.decryptText("") + GLES30.glGetShaderInfoLog(shader));
                GLES30.glDeleteShader(shader);
                return 0;
            }
        }
        return shader;
    }
}
