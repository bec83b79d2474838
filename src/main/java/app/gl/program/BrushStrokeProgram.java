/*
 * Fluent setters for the brush program: each call hands one value to the ShaderProgram base by
 * name and returns this, so a draw can chain every attribute and uniform it needs. Per-dab data
 * travels in nine vertex attributes numbered 0 to 8, matching getBufferCount, while shared
 * settings go in as uniforms. The four textures sit on units 0 to 3 so that all of them can be
 * bound at once. Booleans reach the shader as int 1 or 0.
 */
package app.gl.program;

import android.content.res.Resources;

import java.nio.FloatBuffer;

/**
 * The program that draws brush dabs: one quad a dab with its texture, shape, size, alpha and
 * colour, smearing from the canvas when asked. Its GLSL is not in the tree (the app's shader
 * sources are hidden); the setters feed the uniforms and attributes by the names below.
 */
public class BrushStrokeProgram extends ShaderProgram {
    public BrushStrokeProgram(Resources resources) {
        super(resources);
    }

    @Override
    public int getBufferCount() {
        // Nine matches the nine attribute setters below, whose slots run from 0 to 8; keep this
        // count in step with them.
        return 9;
    }

    @Override
    public void loadSources() {
        vertexSource = "";
        fragmentSource = "";
    }

    @Override
    public void queryLocations() {
    }

    public BrushStrokeProgram setPositions(FloatBuffer buffer, int count) {
        // The arguments are the attribute name, its slot and the floats per vertex. That is 3 here
        // for the position, 2 for texture coordinates, 1 for per-dab scalars such as offset and
        // half size, and 3 for the RGB colour.
        attribute("aPosition", 0, 3, buffer, count);
        return this;
    }

    public BrushStrokeProgram setTexCoords(FloatBuffer buffer, int count) {
        attribute("aTexCoord", 1, 2, buffer, count);
        return this;
    }

    public BrushStrokeProgram setQuadUvs(FloatBuffer buffer, int count) {
        attribute("aQuadUv", 2, 2, buffer, count);
        return this;
    }

    public BrushStrokeProgram setTexOffsets(FloatBuffer buffer, int count) {
        attribute("aTexOffset", 3, 1, buffer, count);
        return this;
    }

    public BrushStrokeProgram setHalfSizes(FloatBuffer buffer, int count) {
        attribute("aHalfSize", 4, 1, buffer, count);
        return this;
    }

    public BrushStrokeProgram setPrevPoints(FloatBuffer buffer, int count) {
        // Each dab carries its previous and current point in separate slots, 5 and 6, two floats
        // each.
        attribute("aPrevPoint", 5, 2, buffer, count);
        return this;
    }

    public BrushStrokeProgram setPoints(FloatBuffer buffer, int count) {
        attribute("aPoint", 6, 2, buffer, count);
        return this;
    }

    public BrushStrokeProgram setAlphas(FloatBuffer buffer, int count) {
        attribute("aAlpha", 7, 1, buffer, count);
        return this;
    }

    public BrushStrokeProgram setColors(FloatBuffer buffer, int count) {
        attribute("aColor", 8, 3, buffer, count);
        return this;
    }

    public BrushStrokeProgram setMatrix(float[] matrix) {
        uniformMatrix("uMatrix", matrix);
        return this;
    }

    public BrushStrokeProgram setTexture(int textureId) {
        // Each sampler gets its own texture unit: 0 for the brush texture, 1 for shape, 2 for
        // canvas and 3 for mask. Reusing a unit would make two samplers read the same texture.
        uniformTexture("uTexture", 0, textureId);
        return this;
    }

    public BrushStrokeProgram setShapeTexture(int textureId) {
        uniformTexture("uShapeTexture", 1, textureId);
        return this;
    }

    public BrushStrokeProgram setCanvasTexture(int textureId) {
        uniformTexture("uCanvasTexture", 2, textureId);
        return this;
    }

    public BrushStrokeProgram setMaskTexture(int textureId) {
        uniformTexture("uMaskTexture", 3, textureId);
        return this;
    }

    public BrushStrokeProgram setRoundness(float value) {
        uniformFloat("uRoundness", value);
        return this;
    }

    public BrushStrokeProgram setRoundnessHori(boolean value) {
        // The flag is sent as int 1 or 0, the usual way to feed a GLSL bool or int switch.
        uniformInt("uRoundnessHori", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setTextureSize(int value) {
        // The int size goes through uniformFloat, so the shader receives it as a float: 256
        // arrives as 256.0. setContrast and setDepth do the same.
        uniformFloat("uTextureSize", value);
        return this;
    }

    public BrushStrokeProgram setHardness(float value) {
        uniformFloat("uHardness", value);
        return this;
    }

    public BrushStrokeProgram setTexScale(float value) {
        uniformFloat("uTexScale", value);
        return this;
    }

    public BrushStrokeProgram setUseTex(boolean value) {
        uniformInt("uUseTex", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setReverseTex(boolean value) {
        uniformInt("uReverseTex", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setUseShape(boolean value) {
        uniformInt("uUseShape", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setReverseShape(boolean value) {
        uniformInt("uReverseShape", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setContrast(int value) {
        uniformFloat("uContrast", value);
        return this;
    }

    public BrushStrokeProgram setDepth(int value) {
        uniformFloat("uDepth", value);
        return this;
    }

    public BrushStrokeProgram setVersion(int value) {
        // Unlike the boolean setters, the raw int is sent, so any value the shader checks for can
        // be passed.
        uniformInt("uVersion", value);
        return this;
    }

    public BrushStrokeProgram setPixelPen(boolean value) {
        uniformInt("uPixelPen", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setShapeColor(boolean value) {
        uniformInt("uShapeColor", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setSquare(boolean value) {
        uniformInt("uSquare", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setRgbToAlpha(boolean value) {
        uniformInt("uRgbToAlpha", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setColor(float[] rgba) {
        // Four components in RGBA order, the same vec4 layout that setColorRandom fills.
        uniformVec4("uColor", rgba);
        return this;
    }

    public BrushStrokeProgram setHollow(float value) {
        uniformFloat("uHollow", value);
        return this;
    }

    public BrushStrokeProgram setSmear(boolean value) {
        uniformInt("uSmear", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setAlpha(float value) {
        uniformFloat("uAlpha", value);
        return this;
    }

    public BrushStrokeProgram setSmearStrength(float value) {
        uniformFloat("uSmearStrength", value);
        return this;
    }

    public BrushStrokeProgram setTransmit(boolean value) {
        uniformInt("uTransmit", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setColorRandom(boolean on, float h, float s, float v) {
        // The switch rides in x as 1 or 0, with h, s and v after it: on with 0.1, 0.2 and 0.3
        // sends (1, 0.1, 0.2, 0.3). A new array is made on each call.
        uniformVec4("uColorRandom", new float[]{on ? 1f : 0f, h, s, v});
        return this;
    }

    public BrushStrokeProgram setUseMask(boolean value) {
        uniformInt("uUseMask", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setNoAA(boolean value) {
        uniformInt("uNoAA", value ? 1 : 0);
        return this;
    }

    public BrushStrokeProgram setSmearEnabled(boolean value) {
        uniformInt("uSmearEnabled", value ? 1 : 0);
        return this;
    }
}
