/*
 * Lazily created process-wide holder for eighteen shader objects. The private constructor takes
 * the application Context from DrawApplication, so getInstance needs that application object to
 * exist. initShaders builds every shader from the app's Resources and then calls
 * NativeLoader.ensureLoaded; until it has run, every getter returns null. Getter names do not
 * match the shader class names, for example getGradientShader returns a MultiTextureShader3 and
 * getDashShader a BasicBlendShader, so callers should choose by the returned type.
 */
package net.evretro.hsj.paint.manager;

import android.content.Context;
import android.content.res.Resources;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.paint.shader.blend.BasicBlendShader;
import net.evretro.hsj.paint.shader.blend.BlendShader;
import net.evretro.hsj.paint.shader.blend.BlendShader2;
import net.evretro.hsj.paint.shader.blend.CrossShader;
import net.evretro.hsj.paint.shader.blend.GlassShader;
import net.evretro.hsj.paint.shader.blend.LayerBlendShader;
import net.evretro.hsj.paint.shader.blend.LayerMaskShader;
import net.evretro.hsj.paint.shader.blend.MixShader;
import net.evretro.hsj.paint.shader.blend.MultiTextureShader;
import net.evretro.hsj.paint.shader.blend.MultiTextureShader2;
import net.evretro.hsj.paint.shader.blend.MultiTextureShader3;
import net.evretro.hsj.paint.shader.blend.MultiTextureShader4;
import net.evretro.hsj.paint.shader.blend.MultiTextureShader5;
import net.evretro.hsj.paint.shader.blend.MultiTextureVariantShader;
import net.evretro.hsj.paint.shader.blend.SimpleTextureShader;
import net.evretro.hsj.paint.shader.blend.SingleTextureShader;
import net.evretro.hsj.paint.shader.blend.TextureShader;
import net.evretro.hsj.paint.shader.blend.UniformBlockShader;
import net.evretro.hsj.paint.utils.NativeLoader;

public class ShaderManager {
    /**
     * Holds the application context, not an Activity, so the long-lived singleton keeps no screen
     * alive.
     */
    private Context context;
    private MultiTextureShader3 gradientShader;
    private BasicBlendShader dashShader;
    private MultiTextureShader4 blurShader;
    private BlendShader2 noiseShader;
    private MixShader tileShader;
    private MultiTextureShader mosaicShader;
    private SimpleTextureShader marbleShader;
    private UniformBlockShader swirlShader;
    private MultiTextureShader2 rippleShader;
    private BlendShader pixelShader;
    private TextureShader waveShader;
    private SingleTextureShader glowShader;
    private LayerMaskShader embossShader;
    private LayerBlendShader bumpShader;
    private MultiTextureShader5 sparkleShader;
    private MultiTextureVariantShader fadeShader;
    private CrossShader crossShader;
    private GlassShader glassShader;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ShaderManager() {
        this.context = DrawApplication.getInstance().getApplicationContext();
    }

    /**
     * Each getter returns the field as last set by initShaders, with no null check and no lazy
     * creation.
     */
    public TextureShader getWaveShader() {
        return waveShader;
    }

    public LayerMaskShader getEmbossShader() {
        return embossShader;
    }

    public MultiTextureShader getMosaicShader() {
        return mosaicShader;
    }

    public SimpleTextureShader getMarbleShader() {
        return marbleShader;
    }

    public UniformBlockShader getSwirlShader() {
        return swirlShader;
    }

    public MultiTextureShader2 getRippleShader() {
        return rippleShader;
    }

    public LayerBlendShader getBumpShader() {
        return bumpShader;
    }

    public MultiTextureShader3 getGradientShader() {
        return gradientShader;
    }

    public BlendShader getPixelShader() {
        return pixelShader;
    }

    public MixShader getTileShader() {
        return tileShader;
    }

    public SingleTextureShader getGlowShader() {
        return glowShader;
    }

    public CrossShader getCrossShader() {
        return crossShader;
    }

    public MultiTextureShader4 getBlurShader() {
        return blurShader;
    }

    public GlassShader getGlassShader() {
        return glassShader;
    }

    public MultiTextureShader5 getSparkleShader() {
        return sparkleShader;
    }

    public MultiTextureVariantShader getFadeShader() {
        return fadeShader;
    }

    public BasicBlendShader getDashShader() {
        return dashShader;
    }

    /**
     * Volatile, so the double-checked read in getInstance sees a fully built object published by
     * another thread.
     */
    private static volatile ShaderManager instance = null;

    /**
     * Double-checked locking: the unsynchronised first check skips the class lock once the
     * instance exists, and the second check inside the lock stops two racing threads from each
     * building one.
     */
    public static ShaderManager getInstance() {
        if (instance == null) {
            synchronized (ShaderManager.class) {
                if (instance == null) {
                    instance = new ShaderManager();
                }
            }
        }
        return instance;
    }

    public BlendShader2 getNoiseShader() {
        return noiseShader;
    }

    /**
     * Not guarded by a lock; a second call replaces all eighteen shaders with new objects. It
     * returns this so it can be chained after getInstance().
     */
    public ShaderManager initShaders() {
        Resources resources = context.getResources();
        gradientShader = new MultiTextureShader3(resources);
        dashShader = new BasicBlendShader(resources);
        blurShader = new MultiTextureShader4(resources);
        noiseShader = new BlendShader2(resources);
        tileShader = new MixShader(resources);
        marbleShader = new SimpleTextureShader(resources);
        waveShader = new TextureShader(resources);
        glowShader = new SingleTextureShader(resources);
        embossShader = new LayerMaskShader(resources);
        bumpShader = new LayerBlendShader(resources);
        sparkleShader = new MultiTextureShader5(resources);
        rippleShader = new MultiTextureShader2(resources);
        mosaicShader = new MultiTextureShader(resources);
        swirlShader = new UniformBlockShader(resources);
        pixelShader = new BlendShader(resources);
        fadeShader = new MultiTextureVariantShader(resources);
        crossShader = new CrossShader(resources);
        glassShader = new GlassShader(resources);
        // Runs only after all eighteen constructors have returned, so if one of them throws, the
        // native load is not reached.
        NativeLoader.ensureLoaded();
        return this;
    }

}
