/*
 * Applies image filters to paint layers on the GPU through one shared offscreen framebuffer
 * supplied by the app's cache store. Each single-pass method follows the same path. It sets the
 * viewport, attaches the source layer's texture as the colour target and reads the target layer as
 * texture 0. It then sets effect and mask uniforms on a program taken from a registry, draws two
 * triangles, detaches the texture, and copies the result into destinationCopy through
 * blitToTarget. drawBloom chains a brightening pass, repeated drawGaussianBlur calls with the two
 * layer roles swapped, and an additive composite back onto the layer. All of this changes global
 * GL state, so calls must run on the thread that owns the current GL context.
 */
package app.render;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.opengl.GLES30;

import java.nio.FloatBuffer;

import net.evretro.hsj.paint.PaintLayer;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.model.LayerAction;

import app.AppState2;
import app.brush.GlRenderTarget;
import app.brush2.ProgramRegistry;
import app.brush2.ResourceRegistry;
import app.gl.program.DualTextureProgram;
import app.render.shader.BasicTextureShader;
import app.render.shader.BlendProgram;
import app.render.shader.BufferedShaderProgram;
import app.render.shader.FiveTextureProgram;
import app.render.shader.LightingFilterProgram;
import app.render.shader.MaskBlendProgram;
import app.render.shader.MultiTextureProgram;
import app.render.shader.MultiTextureShader;
import app.render.shader.RotationProgram;
import app.render.shader.SimpleShaderProgram;
import app.render.shader.SixTextureProgram;
import app.render.shader.TexturePassProgram;
import app.render.shader.TextureMixProgram;
import app.render.shader.TextureShader;
import app.render.shader.TextureShaderProgram;
import app.render.shader.TexturedFilterProgram;
import app.render.shader.TintProgram;
import app.render.shader.UniformBlockShaderProgram;

/**
 * Keeps little state of its own: the layer id given to every program, and a curve buffer that
 * drawCurves fills lazily and reuses across calls. The shared framebuffer, matrix and vertex
 * buffers all come from AppState2.getCacheStore(), so two renderers used on one context share
 * them.
 */
public class GlEffectRenderer {

    /**
     * Passed to useProgram before any uniform is set in every draw method, drawBloom's two
     * programs included. Changing it after construction affects only the draws that follow.
     */
    public int layerId;

    /**
     * Stores only the id; no GL work happens here, so a renderer can be built before a GL context
     * is current.
     */
    public GlEffectRenderer(int layer) {
        this.layerId = layer;
    }

    /**
     * Single pass that reads target as texture 0 and writes into source, using an alpha and two 2D
     * vectors as effect inputs. The result is then copied to destinationCopy. The trailing mask
     * arguments behave the same way as in the other draw methods.
     */
    public void drawLayerBlend(PaintLayer target, PaintLayer source, float alpha, float vecAX, float vecAY,
                               float vecBX, float vecBY, boolean sourceHasLayer, layer.PaintLayer srcLayer,
                               int srcTransform, boolean scaled, PaintLayer layerA, PaintLayer layerB,
                               PaintLayer layerC, Rect region, PaintLayer destinationCopy, boolean suppressCopy,
                               float matteScale, boolean blackMatte) {
        // The viewport covers the whole target even when a region is given; the region limits only
        // the vertices drawn, not the viewport.
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        // The framebuffer id is shared through the cache store. It is bound and unbound within
        // each call, so the methods do not rely on any binding left by a caller.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        // Attaching source as the colour target makes source the written layer while target is
        // sampled. The same layer must not be passed as both, because a texture cannot safely be
        // read and rendered into in one draw.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, source.getTextureId(), 0);
        // When the attachment is incomplete, the draw is skipped but the blit at the end still
        // runs, so destinationCopy receives source's existing contents unchanged.
        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            // With blending off, the shader output replaces the covered pixels of source instead
            // of mixing with them.
            GLES30.glDisable(GLES30.GL_BLEND);
            TintProgram tintProgram = ResourceRegistry.getInstance().getTextLoader();
            tintProgram.useProgram(this.layerId);
            // 18 position floats and 12 texture-coordinate floats match the six vertices drawn
            // below, three and two floats per vertex. A null region selects the cache store's
            // full-surface buffers.
            tintProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .bindTexture0(target.getTextureId())
                    .setAlpha(alpha)
                    .setVec2A(vecAX, vecAY)
                    .setVec2B(vecBX, vecBY)
                    .setFlagA(sourceHasLayer)
                    .setIntValue(srcTransform);
            // srcLayer is dereferenced only inside this branch, so it may be null whenever
            // sourceHasLayer is false.
            if (sourceHasLayer) {
                tintProgram.bindTexture1(srcLayer.getNativeId());
            }

            // The three extra layers and the last four mask arguments are read only when
            // srcTransform is positive. With zero or a negative value, layerA, layerB and layerC
            // may be null.
            if (srcTransform > 0) {
                tintProgram.setFlagB(scaled)
                        .bindTexture4(layerA.getTextureId())
                        .bindTexture2(layerB.getTextureId())
                        .bindTexture3(layerC.getTextureId())
                        .setFlagC(suppressCopy)
                        .setLevel(matteScale)
                        .setFlagD(blackMatte);
            }

            // Six vertices form two triangles covering either the region rectangle or the full
            // surface.
            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            tintProgram.unbind();
        }

        // Detaching before unbinding leaves the shared framebuffer with no colour attachment, so
        // the next method that binds it does not write into this call's source texture.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        // Copies the freshly written source into destinationCopy over the same region, or over the
        // whole source when region is null.
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Two-draw blur. The first draw reads target and writes source; the second reads source back
     * and writes target, so the blurred result ends in target. The annotation silences Android's
     * check-result lint on the ignored boolean returned by Rect.intersect below.
     */
    @SuppressLint({"CheckResult"})
    public void drawGaussianBlur(layer.PaintLayer baseLayer, PaintLayer target, PaintLayer source, int step, int radius,
                                 boolean lastPass, boolean sourceHasLayer, layer.PaintLayer srcLayer, int srcTransform,
                                 boolean scaled, PaintLayer layerA, PaintLayer layerB, PaintLayer layerC,
                                 Rect region, boolean blitResult, PaintLayer destinationCopy, int padding,
                                 boolean suppressCopy, float matteScale, boolean blackMatte, boolean bloomPass) {
        // Stays equal to region (possibly null) unless it is widened below; a null bounds makes
        // both draws cover the full surface and ignores padding.
        Rect bounds = region;
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, source.getTextureId(), 0);
        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            // Only the centre tap and one side are stored; each non-centre weight is meant to
            // count twice, once for each mirrored neighbour, which is why the sum below doubles
            // them.
            int weightCount = radius + 1;
            float[] weights = new float[weightCount];
            float weightSum = 0.0F;

            // Gaussian weights with sigma 2, mirrored around the centre tap.
            for (int tap = 0; tap <= radius; ++tap) {
                // The standard deviation is fixed at 2 whatever radius is, so larger radii add
                // taps with ever smaller weights rather than widening the bell.
                double sigma = 2;
                double sqrtTwoPi = Math.sqrt(6.283185307179586D);
                // Normal density exp(-tap² / (2·σ²)) / (σ·√(2π)). With σ = 2, tap 0 gives about
                // 0.19947 and tap 1 gives 0.19947 × exp(-0.125) ≈ 0.17603.
                weights[tap] = (float) (Math.pow(Math.E, -Math.pow(tap, 2.0D) / (Math.pow(sigma, 2.0D) * 2.0D))
                        * (1.0D / (sqrtTwoPi * sigma)));
                // The centre appears once in the full kernel and every other tap twice. For radius
                // 1 the sum is 0.19947 + 2 × 0.17603 ≈ 0.55153.
                if (tap == 0) {
                    weightSum += weights[tap];
                } else {
                    weightSum += 2.0F * weights[tap];
                }
            }

            // Spread the missing weight evenly so the kernel sums to one.
            if (weightSum < 1.0F) {
                // Example for radius 1: the remainder is 1 − 0.55153 = 0.44847. The divisor is 2·2
                // − 1 = 3, so each stored weight gains 0.14949, giving 0.34896 and 0.32552. Their
                // mirrored total is 0.34896 + 2 × 0.32552 = 1.0.
                float remainder = 1.0F - weightSum;
                // The divisor counts the taps in the full mirrored kernel, so adding the
                // correction to each stored weight raises the mirrored total by exactly the
                // remainder. If the sum already reaches one, no correction is applied.
                float correction = remainder / (float) (weightCount * 2 - 1);

                for (int tap = 0; tap < weightCount; ++tap) {
                    weights[tap] += correction;
                }
            }

            GLES30.glDisable(GLES30.GL_BLEND);
            SixTextureProgram blurProgram = ResourceRegistry.getInstance().getPenLoader();
            blurProgram.useProgram(this.layerId);
            // Pads the region so that blurred colour can spread past the edited area, then clips
            // it to the target. For example, region (10,10,50,50) with padding 30 on a 100×100
            // target becomes (-20,-20,80,80) and then (0,0,80,80).
            if (region != null) {
                // A copy is made so that the caller's region is not changed; the unpadded region
                // is still used for the final blit.
                bounds = new Rect(region);
                bounds.set(bounds.left - padding, bounds.top - padding, bounds.right + padding, bounds.bottom + padding);
                bounds.intersect(0, 0, target.getWidth(), target.getHeight());
            }

            // The first draw has the flag set to true and writes into source. It uses no mask
            // inputs (index 0, the other flags false) and samples only target.
            SixTextureProgram firstPass = blurProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositionBuffer(this.getVertices(bounds), 18)
                    .setTexCoordBuffer(this.getTexCoords(bounds, target.getWidth(), target.getHeight()), 12)
                    .setFlag(true);
            // The step value is passed to the shader as a float weight. drawBloom passes its loop
            // counter here, so each bloom pass uses a different step.
            float stepValue = step;
            firstPass.setWeight(stepValue)
                    .bindTextureUnit0(target.getTextureId())
                    .setMode(radius)
                    .setValues(weights)
                    .setFlagC(false)
                    .setFlagF(false)
                    .setIndex(0)
                    .setFlagB(bloomPass);
            // After this draw, source holds the intermediate result of the first of the two draws.
            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            // Swaps the roles: target becomes the colour attachment, so the second draw can read
            // the intermediate result from source.
            GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, target.getTextureId(), 0);
            // If this second attachment is incomplete, the second draw is skipped and target keeps
            // its old pixels, even though source was already overwritten by the first draw.
            if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
                // The same geometry and weights are set again, but with the flag false and source
                // as texture 0. lastPass, sourceHasLayer and srcTransform now take part, so
                // masking applies only to this second draw.
                blurProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                        .setPositionBuffer(this.getVertices(bounds), 18)
                        .setTexCoordBuffer(this.getTexCoords(bounds, target.getWidth(), target.getHeight()), 12)
                        .setFlag(false)
                        .setWeight(stepValue)
                        .bindTextureUnit0(source.getTextureId())
                        .setMode(radius)
                        .setValues(weights)
                        .setFlagC(lastPass)
                        .setFlagF(sourceHasLayer)
                        .setIndex(srcTransform)
                        .setFlagB(bloomPass);
                if (sourceHasLayer) {
                    blurProgram.bindTextureUnit1(srcLayer.getNativeId());
                }

                // The extra layers go to units 5, 3 and 4 here, unlike the single-pass methods,
                // because unit 2 is reserved for baseLayer below.
                if (srcTransform > 0) {
                    blurProgram.setFlagE(scaled)
                            .bindTextureUnit5(layerA.getTextureId())
                            .bindTextureUnit3(layerB.getTextureId())
                            .bindTextureUnit4(layerC.getTextureId())
                            .setFlagD(suppressCopy)
                            .setOffset(matteScale)
                            .setFlagG(blackMatte);
                }

                // baseLayer is dereferenced only when a selection layer or extra layers are in
                // use; otherwise it may be null.
                if (sourceHasLayer || srcTransform > 0) {
                    blurProgram.bindTextureUnit2(baseLayer.getNativeId());
                }

                GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            }

            // Unbinds only inside the outer completeness check, because the program is fetched and
            // used only there.
            blurProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        // drawBloom sets blitResult only on its last pass, so the intermediate passes leave their
        // result in the layers without copying to destinationCopy.
        if (blitResult) {
            this.blitToTarget(destinationCopy, target, region);
        }

    }

    /**
     * Bloom effect. It first writes a brightened copy of target into source, then blurs it
     * repeatedly, reloads target from the base layer's own surface, and adds the blurred copy onto
     * it. The final result is written into destinationCopy. unusedFlag is never read.
     */
    @SuppressLint({"CheckResult"})
    public void drawBloom(layer.PaintLayer baseLayer, PaintLayer target, PaintLayer source,
                          LayerAction.FilterAction.BloomParams.Builder builder, boolean unusedFlag,
                          boolean sourceHasLayer, layer.PaintLayer srcLayer, int srcTransform, boolean scaled,
                          PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                          PaintLayer destinationCopy, boolean suppressCopy, float matteScale, boolean blackMatte) {
        Rect bounds = region;
        // The padding grows with the spread setting. With getSpreadten() = 3 and radius 1 it is 3
        // × 5 × 2 = 30 pixels, which is passed to every blur pass below.
        int spread = computeBlurSpread(builder.getSpreadten(), 1);
        // The viewport here follows baseLayer's size, while the geometry and clipping use target's
        // size, so the two are expected to match.
        GLES30.glViewport(0, 0, baseLayer.getWidth(), baseLayer.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, source.getTextureId(), 0);
        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            TexturePassProgram passProgram = ResourceRegistry.getInstance().getBrushLoader();
            passProgram.useProgram(this.layerId);
            // Widens the region by the spread and clips it to the target, like the padding step in
            // drawGaussianBlur, so the brightened copy covers the area the blur will reach.
            if (region != null) {
                bounds = new Rect(region);
                bounds.set(bounds.left - spread, bounds.top - spread, bounds.right + spread, bounds.bottom + spread);
                bounds.intersect(0, 0, target.getWidth(), target.getHeight());
            }

            // The brightening pass uses getLighten() as alpha and turns off all masking (flag
            // false, int 0), so the brightened copy covers the whole padded area.
            passProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(bounds), 18)
                    .setTexCoords(this.getTexCoords(bounds, target.getWidth(), target.getHeight()), 12)
                    .bindTexture0(target.getTextureId())
                    .setAlpha(builder.getLighten())
                    .setFlag(false)
                    .setIntValue(0);
            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            passProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

        // Blur the brightened copy in growing steps; only the last step applies the mask and blits.
        for (int pass = 0; pass <= builder.getSpreadten(); ++pass) {
            // The layer arguments are swapped on purpose. Each pass reads bloom's source and
            // leaves its result there, using bloom's target as scratch space. A spread of 3 runs
            // passes 0 to 3, and only pass 3 applies srcTransform, the mask inputs and the blit
            // into destinationCopy.
            this.drawGaussianBlur(baseLayer, source, target, pass, 1, pass == builder.getSpreadten(), false, null,
                    pass == builder.getSpreadten() ? srcTransform : 0, scaled, layerA, layerB, layerC, region,
                    pass == builder.getSpreadten(), destinationCopy, spread, suppressCopy, matteScale, blackMatte,
                    true);
        }

        // Resizes the cache store's shared state to target's size before the following blit.
        AppState2.getCacheStore().updateSize(target.getWidth(), target.getHeight(), true);
        // target is refilled from the base layer's native render target, because the blur passes
        // used target as scratch space and destroyed its earlier contents.
        GlRenderTarget layerTarget = baseLayer.getNativeLayer().getTarget();
        // With no region, the blit covers the whole of source, which is assumed to have the same
        // size as target.
        Rect blitBounds = region == null ? new Rect(0, 0, source.getWidth(), source.getHeight()) : region;

        // The same blit type is also passed to the composite shader as its ordinal, so changing it
        // here changes both the blit and the shader's mode index.
        PaintView.BlitType blitType = PaintView.BlitType.BLIT_TYPE_DIRECT;
        target.blitWithFlags(layerTarget, blitBounds, 1.0F, false, blitType, false, false, false, null);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        // No completeness check is made before this composite draw, unlike every other draw in the
        // class.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, target.getTextureId(), 0);
        DualTextureProgram maskProgram = ProgramRegistry.getInstance().getMaskLoader();
        maskProgram.useProgram(this.layerId);
        // Add the blurred result back onto the layer.
        GLES30.glEnable(GLES30.GL_BLEND);
        // Additive blending: each channel of destinationCopy, which now holds the blurred
        // brightened copy, is added to the layer pixels already in target. Channels can rise past
        // 1 and are clamped on a normalised colour target.
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE);
        GLES30.glViewport(0, 0, baseLayer.getWidth(), baseLayer.getHeight());
        // Unlike the brightening pass, this draw uses the unpadded region, so only the edited area
        // receives the glow.
        maskProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                .bindTexture0(destinationCopy.getTextureId())
                .setAlpha(1.0F)
                .setIndex(blitType.ordinal())
                .setPositions(this.getVertices(region), 18)
                .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                .setFlag(false)
                .setFlag2(false)
                .setFlag5(sourceHasLayer)
                .setFlag4(false)
                .setFlag7(false);
        // Only a selection layer can mask this composite; the extra layers and srcTransform are
        // not applied to it.
        if (sourceHasLayer) {
            maskProgram.bindTexture1(srcLayer.getNativeId());
        }

        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
        maskProgram.unbind();
        // The blending enabled for the composite is turned off again. The other methods disable it
        // themselves, but code outside this class may expect it off.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        GLES30.glDisable(GLES30.GL_BLEND);
        CacheConstants.init();
        // Copies the composited target into destinationCopy, replacing the blurred copy it held as
        // an intermediate.
        this.blitToTarget(destinationCopy, target, region);
    }

    /**
     * Masked single pass with no effect parameters of its own. It reads target, writes source
     * through the filter program, and copies the result to destinationCopy.
     */
    public void drawMaskedPass(PaintLayer target, PaintLayer source, boolean sourceHasLayer, layer.PaintLayer srcLayer,
                               int srcTransform, boolean scaled, PaintLayer layerA, PaintLayer layerB,
                               PaintLayer layerC, Rect region, PaintLayer destinationCopy, boolean suppressCopy,
                               float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, source.getTextureId(), 0);
        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            TexturedFilterProgram filterProgram = ResourceRegistry.getInstance().getFilterLoader();
            filterProgram.useProgram(this.layerId);
            filterProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPosition(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .setTexture0(target.getTextureId())
                    .setFlag1(sourceHasLayer)
                    .setIntValue(srcTransform);
            if (sourceHasLayer) {
                filterProgram.setTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                filterProgram.setFlag2(scaled)
                        .setTexture4(layerA.getTextureId())
                        .setTexture2(layerB.getTextureId())
                        .setTexture3(layerC.getTextureId())
                        .setFlag3(suppressCopy)
                        .setFloat(matteScale)
                        .setFlag4(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            filterProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Colour adjustment pass. Brightness, saturation, hue and contrast from the builder go to
     * float uniforms E, D, B and A of the fill program. It then copies source into
     * destinationCopy.
     */
    public void drawColorElements(PaintLayer target, PaintLayer source,
                                  LayerAction.FilterAction.ColorElementsParams.Builder builder, boolean sourceHasLayer,
                                  layer.PaintLayer srcLayer, int srcTransform, boolean scaled, PaintLayer layerA,
                                  PaintLayer layerB, PaintLayer layerC, Rect region, PaintLayer destinationCopy,
                                  boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, source.getTextureId(), 0);
        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            TextureShaderProgram colorProgram = ResourceRegistry.getInstance().getFillLoader();
            colorProgram.useProgram(this.layerId);
            colorProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .bindTexture0(target.getTextureId())
                    .setFloatE(builder.getBrightness())
                    .setFloatD(builder.getSaturation())
                    .setFloatB(builder.getHue())
                    .setFloatA(builder.getContrast())
                    .setBoolD(sourceHasLayer)
                    .setIntValue(srcTransform);
            // srcLayer is required only when sourceHasLayer is true; the branch below keeps it
            // from being dereferenced otherwise.
            if (sourceHasLayer) {
                colorProgram.bindTexture1(srcLayer.getNativeId());
            }

            // Extra layers go to units 4, 2 and 3 in the order A, B, C, the same layout used by
            // most single-pass methods.
            if (srcTransform > 0) {
                colorProgram.setBoolB(scaled)
                        .bindTexture4(layerA.getTextureId())
                        .bindTexture2(layerB.getTextureId())
                        .bindTexture3(layerC.getTextureId())
                        .setBoolA(suppressCopy)
                        .setFloatC(matteScale)
                        .setBoolC(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            colorProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Colour balance pass taking three RGB triples for midtones, highlights and shadows, plus a
     * preserve-luminosity flag.
     */
    public void drawColorBalance(PaintLayer target, PaintLayer source,
                                 LayerAction.FilterAction.ColorBalanceParams.Builder builder, boolean sourceHasLayer,
                                 layer.PaintLayer srcLayer, int srcTransform, boolean scaled, PaintLayer layerA,
                                 PaintLayer layerB, PaintLayer layerC, Rect region, PaintLayer destinationCopy,
                                 boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, source.getTextureId(), 0);
        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            LightingFilterProgram balanceProgram = ResourceRegistry.getInstance().getEffectLoader();
            balanceProgram.useProgram(this.layerId);
            balanceProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPosition(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .setTexture0(target.getTextureId())
                    .setVec3B(builder.getMidtonesR(), builder.getMidtonesG(), builder.getMidtonesB())
                    .setVec3A(builder.getHighlightsR(), builder.getHighlightsG(), builder.getHighlightsB())
                    .setVec3C(builder.getShadowR(), builder.getShadowG(), builder.getShadowB())
                    .setFlagA(builder.getPreserveLuminosity())
                    .setFlagE(sourceHasLayer)
                    .setTexture4(srcTransform);
            if (sourceHasLayer) {
                balanceProgram.setTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                balanceProgram.setFlagC(scaled)
                        .setTexture4Alt(layerA.getTextureId())
                        .setTexture2(layerB.getTextureId())
                        .setTexture3(layerC.getTextureId())
                        .setFlagB(suppressCopy)
                        .setFloat(matteScale)
                        .setFlagD(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            balanceProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Shared final step of the draw methods. It resizes the cache store to the source's
     * dimensions, then copies source's render target into destination at full opacity with a
     * direct blit.
     */
    public final void blitToTarget(PaintLayer destination, PaintLayer source, Rect region) {
        AppState2.getCacheStore().updateSize(source.getWidth(), source.getHeight(), true);
        Rect bounds;
        if (region == null) {
            // A null region means the whole source surface; the source's own size is used, not the
            // destination's.
            bounds = new Rect(0, 0, source.getWidth(), source.getHeight());
        } else {
            // A new Rect is built so that the blit cannot change the caller's region object.
            bounds = new Rect(region.left, region.top, region.right, region.bottom);
        }

        destination.blitWithFlags(source.getTarget(), bounds, 1.0F, false, PaintView.BlitType.BLIT_TYPE_DIRECT, false,
                false, false, null);
    }

    /**
     * Curves pass. It copies the builder's RGB curve entries into the shared int buffer, uploads
     * it as a uniform block, then reads target and writes source like the other single passes.
     */
    public void drawCurves(PaintLayer target, PaintLayer source, LayerAction.FilterAction.CurvesParams.Builder builder,
                           boolean sourceHasLayer, layer.PaintLayer srcLayer, int srcTransform, boolean scaled,
                           PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                           PaintLayer destinationCopy, boolean suppressCopy, float matteScale, boolean blackMatte) {

        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, source.getTextureId(), 0);
        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            UniformBlockShaderProgram curvesProgram = ResourceRegistry.getInstance().getSymbolLoader();
            curvesProgram.useProgram(this.layerId);
            curvesProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .setBoolD(sourceHasLayer)
                    .setIntValue(srcTransform);
            if (sourceHasLayer) {
                curvesProgram.bindTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                curvesProgram.setBoolB(scaled)
                        .bindTexture4(layerA.getTextureId())
                        .bindTexture2(layerB.getTextureId())
                        .bindTexture3(layerC.getTextureId())
                        .setBoolA(suppressCopy)
                        .setFloatA(matteScale)
                        .setBoolC(blackMatte);
            }

            // Allocated once for 1024 entries and kept on the instance, so later calls reuse the
            // same array.
            if (this.rgbCurve == null) {
                this.rgbCurve = new int[1024];
            }

            // Only the first getRgbCount() entries are written. Entries after them keep values
            // from an earlier call, or zero on first use.
            for (int i = 0; i < builder.getRgbCount(); ++i) {
                this.rgbCurve[i] = (int) builder.getRgb(i);
            }

            curvesProgram.uploadBlock(this.rgbCurve);
            // Texture 0 is bound after the block upload here, whereas the other methods bind it in
            // the setter chain before the mask inputs.
            curvesProgram.bindTexture0(target.getTextureId());
            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            curvesProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Emboss pass. It builds a 3×3 kernel from a single strength and samples neighbours one texel
     * apart, using the given image size.
     */
    public void drawEmboss(PaintLayer target, PaintLayer source, LayerAction.FilterAction.SimpleParams.Builder builder,
                                     float imageWidth, float imageHeight, boolean sourceHasLayer,
                                     layer.PaintLayer srcLayer, int srcTransform, boolean scaled,
                                     PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                                     PaintLayer destinationCopy, boolean suppressCopy, float matteScale,
                                     boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, source.getTextureId(), 0);

        float strength = builder.getStrength();
        // The weights always sum to one: the negative weights (-2s, -s, -s) cancel the positive
        // ones (s, s, 2s), leaving the centre 1. With strength 0.5 the rows are (-1, -0.5, 0),
        // (-0.5, 1, 0.5), (0, 0.5, 1).
        float[] kernel = new float[]{
                -strength * 2.0F, -strength, 0.0F,
                -strength, 1.0F, strength,
                0.0F, strength, strength * 2.0F
        };

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            FiveTextureProgram shader = ResourceRegistry.getInstance().getMenuLoader();
            shader.useProgram(this.layerId);
            shader.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositionBuffer(this.getVertices(region), 18)
                    .setTexCoordBuffer(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .bindTextureUnit0(target.getTextureId())
                    .setValues(kernel)
                    .setOffset(1.0F / imageWidth, 1.0F / imageHeight)
                    .setFlagB(sourceHasLayer)
                    .setCount(srcTransform);

            if (sourceHasLayer) {
                shader.bindTextureUnit1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                shader.setFlagC(scaled)
                        .bindTextureUnit4(layerA.getTextureId())
                        .bindTextureUnit2(layerB.getTextureId())
                        .bindTextureUnit3(layerC.getTextureId())
                        .setFlag(suppressCopy)
                        .setScale(matteScale)
                        .setFlagD(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            shader.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Picks the cache store's full-surface coordinates for a null rect, or coordinates for that
     * rect scaled by width and height. The size is used only in the rect case.
     */
    public final FloatBuffer getTexCoords(Rect rect, int width, int height) {
        FloatBuffer texCoords;
        if (rect == null) {
            texCoords = AppState2.getCacheStore().getTexCoords();
        } else {
            texCoords = AppState2.getCacheStore().getRectTexCoords(rect, width, height);
        }

        return texCoords;
    }

    /**
     * Same choice as getTexCoords but for positions. A null rect draws the full surface, otherwise
     * only the rect's area.
     */
    public final FloatBuffer getVertices(Rect rect) {
        FloatBuffer vertices;
        if (rect == null) {
            vertices = AppState2.getCacheStore().getPositions();
        } else {
            vertices = AppState2.getCacheStore().getVerticesForRect(rect);
        }

        return vertices;
    }

    /**
     * Grain pass, with the builder's strength passed as the program's alpha. Otherwise it follows
     * the shared single-pass steps.
     */
    public void drawGrain(PaintLayer target, PaintLayer source, LayerAction.FilterAction.GrainParams.Builder builder,
                          boolean sourceHasLayer, layer.PaintLayer srcLayer, int srcTransform, boolean scaled,
                          PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                          PaintLayer destinationCopy, boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            MaskBlendProgram grainProgram = ResourceRegistry.getInstance().getShapeLoader();
            grainProgram.useProgram(this.layerId);
            // srcLayer is bound only when sourceHasLayer is true, so it may be null otherwise.
            grainProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .bindTexture0(target.getTextureId())
                    .setAlpha(builder.getStrength())
                    .setFlagD(sourceHasLayer)
                    .setIntValue(srcTransform);

            if (sourceHasLayer) {
                grainProgram.bindTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                grainProgram.setFlag(scaled)
                        .bindTexture4(layerA.getTextureId())
                        .bindTexture2(layerB.getTextureId())
                        .bindTexture3(layerC.getTextureId())
                        .setFlagB(suppressCopy)
                        .setScale(matteScale)
                        .setFlagC(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            grainProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Gradient-map pass. It uploads the builder's lookup values as a uniform block and uses the
     * builder's strength as a scale.
     */
    public void drawGradient(PaintLayer target, PaintLayer source, LayerAction.FilterAction.GradientParams.Builder builder,
                                       boolean sourceHasLayer, layer.PaintLayer srcLayer, int srcTransform,
                                       boolean scaled, PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                                       PaintLayer destinationCopy, boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            BufferedShaderProgram gradientProgram = ResourceRegistry.getInstance().getStrokeLoader();
            gradientProgram.useProgram(this.layerId);
            gradientProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .setEnabled(sourceHasLayer)
                    .setInt(srcTransform);

            if (sourceHasLayer) {
                gradientProgram.setTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                gradientProgram.setToggle(scaled)
                        .setTexture4(layerA.getTextureId())
                        .setTexture2(layerB.getTextureId())
                        .setTexture3(layerC.getTextureId())
                        .setFlag(suppressCopy)
                        .setAlpha(matteScale)
                        .setVisible(blackMatte);
            }

            // A new array is created on each call, so entries past getLookupCount() are always
            // zero, unlike the reused curve buffer in drawCurves.
            float[] gradientBuffer = new float[1024];
            for (int i = 0; i < builder.getLookupCount(); ++i) {
                gradientBuffer[i] = builder.getLookup(i);
            }

            gradientProgram.uploadBlock(gradientBuffer);
            gradientProgram.setScale(builder.getStrength());
            // As in drawCurves, texture 0 is bound after the block upload and the scale are set.
            gradientProgram.setTexture0(target.getTextureId());
            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            gradientProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Grid pass. Unlike the others, it sets no texture coordinates and passes the target's pixel
     * size as a vec2. The last two arguments fill the same mask slots that matteScale and
     * blackMatte fill elsewhere.
     */
    public void drawGrid(PaintLayer target, PaintLayer source, LayerAction.FilterAction.GridParams.Builder builder,
                                   boolean sourceHasLayer, layer.PaintLayer srcLayer, int srcTransform,
                                   boolean scaled, PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                                   PaintLayer destinationCopy, boolean suppressCopy, float viewport, boolean anchorLeft) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            SimpleShaderProgram gridProgram = ResourceRegistry.getInstance().getLayerLoader();
            gridProgram.useProgram(this.layerId);
            gridProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexture0(target.getTextureId())
                    .setVec2(target.getWidth(), target.getHeight())
                    .setFlag(builder.getGetLine())
                    .setScale(builder.getEdgeW())
                    .setOffset(builder.getGridDist())
                    .setInverted(builder.getColorGrid())
                    .setToggle(sourceHasLayer)
                    .setInt(srcTransform);

            if (sourceHasLayer) {
                gridProgram.setTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                gridProgram.setEnabled(scaled)
                        .setTexture4(layerA.getTextureId())
                        .setTexture2(layerB.getTextureId())
                        .setTexture3(layerC.getTextureId())
                        .setLocked(suppressCopy)
                        .setAlpha(viewport)
                        .setVisible(anchorLeft);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            gridProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Opacity pass. Besides the opacity value, it passes the target's width and height as separate
     * float parameters.
     */
    public void drawOpacityLayer(PaintLayer target, PaintLayer source, float opacity,
                                           boolean sourceHasLayer, layer.PaintLayer srcLayer, int srcTransform,
                                           boolean scaled, PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                                           PaintLayer destinationCopy, boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            BlendProgram opacityProgram = ResourceRegistry.getInstance().getToolLoader();
            opacityProgram.useProgram(this.layerId);
            // srcLayer is bound only when sourceHasLayer is true, so it may be null otherwise.
            opacityProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .setTexture0(target.getTextureId())
                    .setParamB(opacity)
                    .setParamC(target.getWidth())
                    .setParamD(target.getHeight())
                    .setFlagA(sourceHasLayer)
                    .setMode(srcTransform);

            if (sourceHasLayer) {
                opacityProgram.setTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                opacityProgram.setFlagB(scaled)
                        .setTexture4(layerA.getTextureId())
                        .setTexture2(layerB.getTextureId())
                        .setTexture3(layerC.getTextureId())
                        .setFlagC(suppressCopy)
                        .setParamE(matteScale)
                        .setFlagD(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            opacityProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Noise pass. The builder's noise type, colour flags, scale and strength go to the pattern
     * program before the shared mask inputs.
     */
    public void drawNoiseBlur(PaintLayer target, PaintLayer source, LayerAction.FilterAction.NoiseBlurParams.Builder builder,
                                        boolean sourceHasLayer, layer.PaintLayer srcLayer, int srcTransform,
                                        boolean scaled, PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                                        PaintLayer destinationCopy, boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            CacheStore cache = AppState2.getCacheStore();
            cache.getTexelWidth();
            cache.getTexelHeight();
            GLES30.glDisable(GLES30.GL_BLEND);
            MultiTextureProgram noiseProgram = ResourceRegistry.getInstance().getPatternLoader();
            noiseProgram.useProgram(this.layerId);
            noiseProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .bindTexture0(target.getTextureId())
                    .setIntTwo(builder.getNoiseType())
                    .setFlagTwo(builder.getSingleColor())
                    .setFlagOne(builder.getBlendColor())
                    .setFloatThree(builder.getScale())
                    .setFloatTwo(builder.getStrength())
                    .setFlagFour(sourceHasLayer)
                    .setIntValue(srcTransform);

            if (sourceHasLayer) {
                noiseProgram.bindTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                noiseProgram.setFlagFive(scaled)
                        .bindTexture4(layerA.getTextureId())
                        .bindTexture2(layerB.getTextureId())
                        .bindTexture3(layerC.getTextureId())
                        .setFlagThree(suppressCopy)
                        .setFloatOne(matteScale)
                        .setFlagSix(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            noiseProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Directional blur. The builder's angle and distance are combined with the cache store's texel
     * size, which sets the step between samples.
     */
    public void drawMotionBlur(PaintLayer target, PaintLayer source,
                                         LayerAction.FilterAction.MotionBlurParams.Builder builder, boolean sourceHasLayer,
                                         layer.PaintLayer srcLayer, int srcTransform, boolean scaled, PaintLayer layerA,
                                         PaintLayer layerB, PaintLayer layerC, Rect region, PaintLayer destinationCopy,
                                         boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            CacheStore cache = AppState2.getCacheStore();
            // Texel sizes are read from the cache store, not from target, so they reflect whatever
            // size it was last set to.
            float texelWidth = cache.getTexelWidth();
            float texelHeight = cache.getTexelHeight();
            GLES30.glDisable(GLES30.GL_BLEND);
            RotationProgram motionProgram = ResourceRegistry.getInstance().getTextureLoader();
            motionProgram.useProgram(this.layerId);
            motionProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .setTexture0(target.getTextureId())
                    .setRotationDegrees(builder.getAngle())
                    .setParamC(builder.getDist())
                    .setOffset(texelWidth, texelHeight)
                    .setFlagA(sourceHasLayer)
                    .setMode(srcTransform);

            if (sourceHasLayer) {
                motionProgram.setTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                motionProgram.setFlagB(scaled)
                        .setTexture4(layerA.getTextureId())
                        .setTexture2(layerB.getTextureId())
                        .setTexture3(layerC.getTextureId())
                        .setFlagC(suppressCopy)
                        .setParamE(matteScale)
                        .setFlagD(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            motionProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Sharpen pass with the same strength-plus-texel-step inputs as drawEmboss, but sent to a
     * different program.
     */
    public void drawSharpen(PaintLayer target, PaintLayer source, LayerAction.FilterAction.SimpleParams.Builder builder,
                                      float imageWidth, float imageHeight, boolean sourceHasLayer,
                                      layer.PaintLayer srcLayer, int srcTransform, boolean scaled,
                                      PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                                      PaintLayer destinationCopy, boolean suppressCopy, float matteScale,
                                      boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            TextureMixProgram sharpenProgram = ResourceRegistry.getInstance().getGradientLoader();
            sharpenProgram.useProgram(this.layerId);
            sharpenProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositionBuffer(this.getVertices(region), 18)
                    .setTexCoordBuffer(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .bindTextureUnit0(target.getTextureId())
                    .setFloatOne(builder.getStrength())
                    .setVec2(1.0F / imageWidth, 1.0F / imageHeight)
                    .setFlagTwo(sourceHasLayer)
                    .setIntValue(srcTransform);

            if (sourceHasLayer) {
                sharpenProgram.bindTextureUnit1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                sharpenProgram.setFlagThree(scaled)
                        .bindTextureUnit4(layerA.getTextureId())
                        .bindTextureUnit2(layerB.getTextureId())
                        .bindTextureUnit3(layerC.getTextureId())
                        .setFlagOne(suppressCopy)
                        .setFloatTwo(matteScale)
                        .setFlagFour(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            sharpenProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Perspective blur. The centre, radius and strength are passed together, along with the cache
     * store's texel size.
     */
    public void drawPerspectiveBlur(PaintLayer target, PaintLayer source,
                                              LayerAction.FilterAction.PerspBlurParams.Builder builder,
                                              boolean sourceHasLayer, layer.PaintLayer srcLayer, int srcTransform,
                                              boolean scaled, PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                                              PaintLayer destinationCopy, boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            CacheStore cache = AppState2.getCacheStore();
            float texelWidth = cache.getTexelWidth();
            float texelHeight = cache.getTexelHeight();
            GLES30.glDisable(GLES30.GL_BLEND);
            MultiTextureShader perspProgram = ResourceRegistry.getInstance().getIconLoader();
            perspProgram.useProgram(this.layerId);
            perspProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .bindTexture0(target.getTextureId())
                    .setBlurParams(builder.getCenterx(), builder.getCentery(), builder.getRadius(),
                            builder.getStrength())
                    .setTexelSize(texelWidth, texelHeight)
                    .setFlagA(sourceHasLayer)
                    .setIntValue(srcTransform);

            if (sourceHasLayer) {
                perspProgram.bindTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                perspProgram.setFlagB(scaled)
                        .bindTexture4(layerA.getTextureId())
                        .bindTexture2(layerB.getTextureId())
                        .bindTexture3(layerC.getTextureId())
                        .setFlagC(suppressCopy)
                        .setAlpha(matteScale)
                        .setFlagD(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            perspProgram.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Masked pass with no effect parameters. It binds the extra layers to units 2, 3 and 4, where
     * most methods use units 4, 2 and 3.
     */
    public void drawMaskedLayer(PaintLayer target, PaintLayer source, boolean sourceHasLayer,
                                          layer.PaintLayer srcLayer, int srcTransform, boolean scaled,
                                          PaintLayer layerA, PaintLayer layerB, PaintLayer layerC, Rect region,
                                          PaintLayer destinationCopy, boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            BasicTextureShader maskedShader = ResourceRegistry.getInstance().getPaperLoader();
            maskedShader.useProgram(this.layerId);
            maskedShader.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .bindTexture0(target.getTextureId())
                    .setFlag(sourceHasLayer)
                    .setIntValue(srcTransform);

            if (sourceHasLayer) {
                maskedShader.bindTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                maskedShader.setFlagB(scaled)
                        .bindTexture2(layerA.getTextureId())
                        .bindTexture3(layerB.getTextureId())
                        .bindTexture4(layerC.getTextureId())
                        .setFlagC(suppressCopy)
                        .setAlpha(matteScale)
                        .setFlagD(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            maskedShader.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }

    /**
     * Fade pass, with delta passed as the program's alpha; the remaining steps match the other
     * single passes.
     */
    public void drawFadeLayer(PaintLayer target, PaintLayer source, float delta, boolean sourceHasLayer,
                                        layer.PaintLayer srcLayer, int srcTransform, boolean scaled, PaintLayer layerA,
                                        PaintLayer layerB, PaintLayer layerC, Rect region, PaintLayer destinationCopy,
                                        boolean suppressCopy, float matteScale, boolean blackMatte) {
        GLES30.glViewport(0, 0, target.getWidth(), target.getHeight());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, AppState2.getCacheStore().getFramebufferId());
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                source.getTextureId(), 0);

        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) == GLES30.GL_FRAMEBUFFER_COMPLETE) {
            GLES30.glDisable(GLES30.GL_BLEND);
            TextureShader fadeShader = ResourceRegistry.getInstance().getColorLoader();
            fadeShader.useProgram(this.layerId);
            fadeShader.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(this.getVertices(region), 18)
                    .setTexCoords(this.getTexCoords(region, target.getWidth(), target.getHeight()), 12)
                    .setTexture0(target.getTextureId())
                    .setAlpha(delta)
                    .setFlagSix(sourceHasLayer)
                    .setInt(srcTransform);

            if (sourceHasLayer) {
                fadeShader.setTexture1(srcLayer.getNativeId());
            }

            if (srcTransform > 0) {
                fadeShader.setBool(scaled)
                        .setTexture4(layerA.getTextureId())
                        .setTexture2(layerB.getTextureId())
                        .setTexture3(layerC.getTextureId())
                        .setFlagFour(suppressCopy)
                        .setScale(matteScale)
                        .setFlagFive(blackMatte);
            }

            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            fadeShader.unbind();
        }

        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, 0,
                0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        this.blitToTarget(destinationCopy, source, region);
    }
    /**
     * Created by the first drawCurves call and reused afterwards. Every curves draw on this
     * renderer shares it, so it must not be used from two threads at once.
     */
    public int[] rgbCurve = null;

    /**
     * Padding in pixels for a blur spread. With spreadten 3 and radius 1 it gives 3 × 5 × 2 = 30.
     * A zero spread gives zero padding, and large inputs can overflow int without any check.
     */
    public static int computeBlurSpread(int spreadten, int radius) {
        return spreadten * 5 * (radius + 1);
    }
}
