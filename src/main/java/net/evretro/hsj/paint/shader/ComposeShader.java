/*
 * Drives one GL ES 3.0 program that samples textures on units 0 to 3. loadNames supplies the
 * vertex and fragment shader names, and bindLocations looks up sixteen attribute and uniform
 * locations once programId holds the linked program. buildFragmentSource can append extra code
 * when AppState2 says so. Callers then chain setters, each returning this, to feed two vertex
 * buffers, four textures, a matrix, a color, alpha, an index and several on/off flags, and finish
 * with unbind. Every glUniform call affects whichever program is current, so the setters only take
 * effect while programId is in use.
 */
package net.evretro.hsj.paint.shader;

import android.content.res.Resources;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import net.evretro.hsj.StringDecoder;
import app.AppState2;
import net.evretro.hsj.paint.utils.GlErrorChecker;

public class ComposeShader extends BaseShader {

    /**
     * Decoded once in the static block when the class loads and shared by every instance;
     * bindLocations hands each one to GL to find its location.
     */
    private static final String positionAttribName;
    private static final String texCoordAttribName;
    private static final String matrixUniformName;
    private static final String texture0UniformName;
    private static final String texture1UniformName;
    private static final String texture2UniformName;
    private static final String flag1UniformName;
    private static final String alphaUniformName;
    private static final String colorUniformName;
    private static final String flag2UniformName;
    private static final String flag3UniformName;
    private static final String flag4UniformName;
    private static final String flag5UniformName;
    private static final String texture3UniformName;
    private static final String flag6UniformName;
    private static final String indexUniformName;

    /**
     * Filled by bindLocations. GL returns -1 for a name that is not an active attribute or
     * uniform, and glUniform calls on location -1 are ignored without error. Flag numbers in these
     * fields do not line up one to one with the name constants; see bindLocations.
     */
    private int flag1Location;
    private int matrixLocation;
    private int texCoordLocation;
    private int positionLocation;
    private int texture2Location;
    private int texture0Location;
    private int alphaLocation;
    private int flag5Location;
    private int colorLocation;
    private int texture1Location;
    private int flag3Location;
    private int flag6Location;
    private int flag7Location;
    private int texture3Location;
    private int flag8Location;
    private int indexLocation;

    static {
        positionAttribName = StringDecoder.decode("");
        texCoordAttribName = StringDecoder.decode("");
        matrixUniformName = StringDecoder.decode("");
        texture0UniformName = StringDecoder.decode("");
        texture1UniformName = StringDecoder.decode("");
        texture2UniformName = StringDecoder.decode("");
        flag1UniformName = StringDecoder.decode("");
        alphaUniformName = StringDecoder.decode("");
        colorUniformName = StringDecoder.decode("");
        flag2UniformName = StringDecoder.decode("");
        flag3UniformName = StringDecoder.decode("");
        flag4UniformName = StringDecoder.decode("");
        flag5UniformName = StringDecoder.decode("");
        texture3UniformName = StringDecoder.decode("");
        flag6UniformName = StringDecoder.decode("");
        indexUniformName = StringDecoder.decode("");
    }

    public ComposeShader(Resources resources) {
        super(resources);
    }

    @Override
    protected void loadNames() {
        // Only stores the two names in BaseShader fields; reading and compiling them is left to
        // the base class.
        this.vertexShaderName = StringDecoder.decode("");
        this.fragmentShaderName = StringDecoder.decode("");
    }

    @Override
    protected void bindLocations() {
        // GL reports locations only for variables that stay active after linking, so this must run
        // after programId holds a linked program.
        this.positionLocation = GLES30.glGetAttribLocation(this.programId, positionAttribName);
        this.texCoordLocation = GLES30.glGetAttribLocation(this.programId, texCoordAttribName);
        this.matrixLocation = GLES30.glGetUniformLocation(this.programId, matrixUniformName);
        this.texture0Location = GLES30.glGetUniformLocation(this.programId, texture0UniformName);
        this.texture1Location = GLES30.glGetUniformLocation(this.programId, texture1UniformName);
        this.flag1Location = GLES30.glGetUniformLocation(this.programId, flag1UniformName);
        this.texture2Location = GLES30.glGetUniformLocation(this.programId, texture2UniformName);
        this.alphaLocation = GLES30.glGetUniformLocation(this.programId, alphaUniformName);
        this.colorLocation = GLES30.glGetUniformLocation(this.programId, colorUniformName);
        // flag5Location, flag6Location and flag7Location are looked up with the flag2, flag4 and
        // flag5 names, and flag8Location with the flag6 name. So setFlag5 drives the uniform named
        // by flag2UniformName, setFlag8 the one named by flag6UniformName, and so on. Only flag1
        // and flag3 pair by number.
        this.flag5Location = GLES30.glGetUniformLocation(this.programId, flag2UniformName);
        this.flag3Location = GLES30.glGetUniformLocation(this.programId, flag3UniformName);
        this.flag6Location = GLES30.glGetUniformLocation(this.programId, flag4UniformName);
        this.flag7Location = GLES30.glGetUniformLocation(this.programId, flag5UniformName);
        this.texture3Location = GLES30.glGetUniformLocation(this.programId, texture3UniformName);
        this.flag8Location = GLES30.glGetUniformLocation(this.programId, flag6UniformName);
        this.indexLocation = GLES30.glGetUniformLocation(this.programId, indexUniformName);
        GlErrorChecker.check();
    }

    @Override
    protected String buildFragmentSource() {
        String source = StringDecoder.decode("");
        // The extra text is appended after the decoded source, so it lands at the end of the
        // fragment shader. Otherwise the decoded text is returned alone.
        if (AppState2.isSpecialUser()) {
            source = source + getExtraSource();
        }
        return source;
    }

    @Override
    protected int getTextureCount() {
        return 2;
    }

    @Override
    public void unbind() {
        // Disables both vertex arrays and clears the array buffer and texture units 0 to 3 before
        // super.unbind() runs, which leaves GL_TEXTURE3 as the active unit when the base class
        // takes over.
        GLES30.glDisableVertexAttribArray(this.positionLocation);
        GLES30.glDisableVertexAttribArray(this.texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        super.unbind();
    }

    /**
     * Each bindTextureN makes unit GL_TEXTUREN active, binds the given texture id there and sets
     * the sampler uniform to N, so sampler and unit always match. For example, bindTexture2(7)
     * puts texture 7 on unit 2 and writes 2 to texture2Location. Unit N stays active afterwards.
     */
    public ComposeShader bindTexture2(int i) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        GLES30.glUniform1i(this.texture2Location, 2);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader setIndex(int i) {
        // The int is passed through as given, with no range check and no GlErrorChecker call.
        GLES30.glUniform1i(this.indexLocation, i);
        return this;
    }

    public ComposeShader bindTexture0(int i) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        GLES30.glUniform1i(this.texture0Location, 0);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader setAlpha(float f) {
        GLES30.glUniform1f(this.alphaLocation, f);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader setColor(float[] fArr) {
        // Reads fArr[0] to fArr[3] as one vec4, so the array needs at least four elements or Java
        // throws ArrayIndexOutOfBoundsException. Any further elements are ignored.
        GLES30.glUniform4f(this.colorLocation, fArr[0], fArr[1], fArr[2], fArr[3]);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader setTexCoordBuffer(FloatBuffer floatBuffer, int i) {
        // Slot 1 of bindBuffer carries texture coordinates. With stride 0 and offset 0, GL reads
        // tightly packed pairs of floats, 8 bytes per vertex, from the start of the buffer bound
        // to GL_ARRAY_BUFFER when the pointer call runs.
        bindBuffer(1, i, floatBuffer);
        GLES30.glVertexAttribPointer(this.texCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.texCoordLocation);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader setPositionBuffer(FloatBuffer floatBuffer, int i) {
        // Positions use slot 0 and three floats per vertex, so each vertex is 12 bytes apart.
        // glVertexAttribPointer records the buffer bound at the moment it is called, which is why
        // it comes after bindBuffer.
        bindBuffer(0, i, floatBuffer);
        GLES30.glVertexAttribPointer(this.positionLocation, 3, GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(this.positionLocation);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader setFlag7(boolean z) {
        // Each flag setter sends true as 1 and false as 0. setFlag5 is the only flag setter here
        // that also calls GlErrorChecker.check().
        GLES30.glUniform1i(this.flag7Location, z ? 1 : 0);
        return this;
    }

    public ComposeShader setFlag1(boolean z) {
        GLES30.glUniform1i(this.flag1Location, z ? 1 : 0);
        return this;
    }

    public ComposeShader bindTexture1(int i) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        GLES30.glUniform1i(this.texture1Location, 1);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader setFlag5(boolean z) {
        GLES30.glUniform1i(this.flag5Location, z ? 1 : 0);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader setMatrix(float[] fArr) {
        // Uploads one 4x4 matrix starting at index 0 with transpose false, so fArr is read as 16
        // floats in GL's column-major order and must hold at least that many.
        GLES30.glUniformMatrix4fv(this.matrixLocation, 1, false, fArr, 0);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader bindTexture3(int i) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        GLES30.glUniform1i(this.texture3Location, 3);
        GlErrorChecker.check();
        return this;
    }

    public ComposeShader setFlag8(boolean z) {
        GLES30.glUniform1i(this.flag8Location, z ? 1 : 0);
        return this;
    }

    public ComposeShader setFlag6(boolean z) {
        GLES30.glUniform1i(this.flag6Location, z ? 1 : 0);
        return this;
    }

    public ComposeShader setFlag3(boolean z) {
        GLES30.glUniform1i(this.flag3Location, z ? 1 : 0);
        return this;
    }
}
