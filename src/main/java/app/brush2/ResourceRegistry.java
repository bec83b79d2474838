/*
 * Keeps one process-wide set of shader program objects that are built from the application's
 * resources. getInstance creates the single instance lazily. The constructor only captures the
 * application context, so every program field stays null until init() runs. init() builds each
 * program from the same Resources and then calls CacheConstants.init(). The getters return the
 * fields as they stand, so a caller must chain init() after getInstance() before using any
 * program.
 */
package app.brush2;

import android.content.Context;
import android.content.res.Resources;

import net.evretro.hsj.DrawApplication;

import app.render.CacheConstants;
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
import app.render.shader.TexturedFilterProgram;
import app.render.shader.TexturePassProgram;
import app.render.shader.TextureMixProgram;
import app.render.shader.TextureShader;
import app.render.shader.TextureShaderProgram;
import app.render.shader.TintProgram;
import app.render.shader.UniformBlockShaderProgram;

public class ResourceRegistry {

    /**
     * Volatile is needed for the double-checked locking in getInstance: it makes sure another
     * thread never sees a reference to a registry whose constructor has not finished.
     */
    public volatile static ResourceRegistry instance;
    public Context appContext;
    public BlendProgram toolLoader;
    public SimpleShaderProgram layerLoader;
    public TextureShader colorLoader;
    public MultiTextureProgram patternLoader;
    public BufferedShaderProgram strokeLoader;
    public MultiTextureShader iconLoader;
    public TextureShaderProgram fillLoader;
    public RotationProgram textureLoader;
    public MaskBlendProgram shapeLoader;
    public SixTextureProgram penLoader;
    public TexturePassProgram brushLoader;
    public TexturedFilterProgram filterLoader;
    public TintProgram textLoader;
    public FiveTextureProgram menuLoader;
    public TextureMixProgram gradientLoader;
    public UniformBlockShaderProgram symbolLoader;
    public LightingFilterProgram effectLoader;
    public BasicTextureShader paperLoader;

    public ResourceRegistry() {
        // DrawApplication.getInstance() must already return the running application when the
        // registry is first created; otherwise getApplicationContext fails here.
        this.appContext = DrawApplication.getInstance().getApplicationContext();
    }

    /**
     * The unlocked first check skips the lock once the instance exists. The second check inside
     * the lock stops two racing threads from each creating a registry.
     */
    public static ResourceRegistry getInstance() {
        if(instance == null)
            synchronized(ResourceRegistry.class) {
                if(instance == null)
                    instance = new ResourceRegistry();
            }

        return instance;
    }

    /**
     * This and every other getter return null until init() has assigned the field.
     */
    public MaskBlendProgram getShapeLoader() {
        return shapeLoader;
    }

    public TexturedFilterProgram getFilterLoader() {
        return filterLoader;
    }

    public LightingFilterProgram getEffectLoader() {
        return effectLoader;
    }

    public TextureShaderProgram getFillLoader() {
        return fillLoader;
    }

    public UniformBlockShaderProgram getSymbolLoader() {
        return symbolLoader;
    }

    public FiveTextureProgram getMenuLoader() {
        return menuLoader;
    }

    public TintProgram getTextLoader() {
        return textLoader;
    }

    public SixTextureProgram getPenLoader() {
        return penLoader;
    }

    public BufferedShaderProgram getStrokeLoader() {
        return strokeLoader;
    }

    public SimpleShaderProgram getLayerLoader() {
        return layerLoader;
    }

    public TexturePassProgram getBrushLoader() {
        return brushLoader;
    }

    public RotationProgram getTextureLoader() {
        return textureLoader;
    }

    public BlendProgram getToolLoader() {
        return toolLoader;
    }

    public MultiTextureProgram getPatternLoader() {
        return patternLoader;
    }

    public TextureMixProgram getGradientLoader() {
        return gradientLoader;
    }

    public MultiTextureShader getIconLoader() {
        return iconLoader;
    }

    public BasicTextureShader getPaperLoader() {
        return paperLoader;
    }

    public TextureShader getColorLoader() {
        return colorLoader;
    }

    /**
     * Each call builds a new object for every program and overwrites the previous references, so
     * callers holding an old program keep using it while the registry hands out the new one. It
     * returns this so the call can follow getInstance() directly.
     */
    public ResourceRegistry init() {
        Resources resources = appContext.getResources();

        penLoader = new SixTextureProgram(resources);
        paperLoader = new BasicTextureShader(resources);
        toolLoader = new BlendProgram(resources);
        colorLoader = new TextureShader(resources);
        layerLoader = new SimpleShaderProgram(resources);
        fillLoader = new TextureShaderProgram(resources);
        shapeLoader = new MaskBlendProgram(resources);
        brushLoader = new TexturePassProgram(resources);
        filterLoader = new TexturedFilterProgram(resources);
        textLoader = new TintProgram(resources);
        gradientLoader = new TextureMixProgram(resources);
        menuLoader = new FiveTextureProgram(resources);
        effectLoader = new LightingFilterProgram(resources);
        symbolLoader = new UniformBlockShaderProgram(resources);
        strokeLoader = new BufferedShaderProgram(resources);
        iconLoader = new MultiTextureShader(resources);
        textureLoader = new RotationProgram(resources);
        patternLoader = new MultiTextureProgram(resources);
        // Runs only after all eighteen program fields are assigned.
        CacheConstants.init();
        return this;
    }
}
