/*
 * Lazily builds and caches shader program objects, one per field, each made from the application
 * context's resources on the first call to its getter. Two registries exist: the primary one from
 * getInstance and a second one from getSecondInstance, each holding its own separate set of
 * programs. Every getter uses double-checked locking on the single ProgramRegistry.class lock,
 * which both registries share, and the fields are volatile so a published program is seen fully
 * built. compileAll forces most programs to be built up front, and reset drops every cached
 * reference so the next getter call builds a new one.
 */
package app.brush2;

import android.content.Context;
import android.util.SparseArray;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.paint.shader.SelectAreaProgram;

import app.gl.effects.TexturedMatrixProgram;
import app.gl.program.ColorMatrixProgram;
import app.gl.program.ColorProgram;
import app.gl.program.ColorShader;
import app.gl.program.DualTextureProgram;
import app.gl.program.DualTextureShader;
import app.gl.program.EffectProgram;
import app.gl.program.FilterShader;
import app.gl.program.LightingTextureProgram;
import app.gl.program.MatrixTextureProgram;
import app.gl.program.MultiTextureProgram;
import app.gl.program.MultiTextureProgram2;
import app.gl.program.MultiTextureProgram3;
import app.gl.program.MultiTextureShader;
import app.gl.program.ScaleProgram;
import app.gl.program.TexturedColorProgram;
import app.gl.program.TexturedOverlayProgram;
import app.gl.program.TextureShaderProgram;
import app.gl.program.TexturedProgram;
import app.gl.programs.BasicProgram;
import app.gl.programs.ExtendedProgram;
import app.gl.program.BrushStrokeProgram;
import app.gl.program.EraserProgram;
import app.gl.programs.SimpleProgram;
import app.render.CacheConstants;
import gl.filter.MultiTextureFilterProgram;

public class ProgramRegistry {
    /**
     * Primary registry, created on the first getInstance call; it is volatile so the
     * double-checked locking there publishes a fully constructed object.
     */
    public static volatile ProgramRegistry instance;
    /**
     * An independent second registry; it shares no programs with instance, only the class lock.
     */
    public static volatile ProgramRegistry secondInstance;
    /**
     * Each program field from here on stays null until its getter first runs, and reset sets it
     * back to null.
     */
    public volatile MultiTextureProgram fontLoader;
    public volatile LightingTextureProgram gradientLoader;
    public volatile DualTextureProgram maskLoader;
    public volatile EffectProgram bitmapLoader;
    public volatile TextureShaderProgram layerLoader;
    public volatile ScaleProgram textureLoader;
    public volatile ColorMatrixProgram brushLoader;
    public volatile FilterShader colorLoader;
    public volatile ColorProgram tileLoader;
    public volatile DualTextureShader filterLoader;
    public volatile ColorShader stampLoader;
    public volatile MultiTextureShader pathLoader;
    public volatile MultiTextureProgram2 penLoader;
    public volatile SelectAreaProgram selectAreaProgram;
    public volatile TexturedColorProgram pathLoader2;
    public volatile TexturedProgram canvasLoader;
    public volatile MatrixTextureProgram toolLoader;
    public volatile ExtendedProgram effectLoader;
    public volatile MultiTextureProgram3 blendLoader;
    public volatile TexturedOverlayProgram strokeLoader;
    public volatile TexturedMatrixProgram shapeLoader;
    public volatile EraserProgram eraserLoader;
    public volatile BrushStrokeProgram brushStrokeLoader;
    public volatile BasicProgram transformLoader;
    public volatile SimpleProgram historyLoader;
    /**
     * Per-index brush programs, keyed by the int passed to getBrushProgram. This map starts null
     * and is only created by reset, so reset must run before getBrushProgram. SparseArray is not
     * thread-safe, which is why every access goes through the class lock.
     */
    public volatile SparseArray<MultiTextureFilterProgram> brushCache;
    /**
     * Captured once when the registry is constructed, so DrawApplication must already have its
     * instance at that point.
     */
    public Context context = DrawApplication.getInstance().getApplicationContext();

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating a registry.
     */
    public static ProgramRegistry getInstance() {
        if (instance == null) {
            synchronized (ProgramRegistry.class) {
                if (instance == null) {
                    instance = new ProgramRegistry();
                }
            }
        }
        return instance;
    }

    public static ProgramRegistry getSecondInstance() {
        if (secondInstance == null) {
            synchronized (ProgramRegistry.class) {
                if (secondInstance == null) {
                    secondInstance = new ProgramRegistry();
                }
            }
        }
        return secondInstance;
    }

    /**
     * Every field getter below follows this pattern: the unlocked read is the fast path, and the
     * re-check under the lock makes sure only one program is constructed per field even under
     * races. The lock is class-wide, so building a program in one registry also blocks program
     * creation in the other.
     */
    public MultiTextureProgram getFontLoader() {
        if (fontLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (fontLoader == null) {
                    fontLoader = new MultiTextureProgram(context.getResources());
                }
            }
        }
        return fontLoader;
    }

    public ColorProgram getTileLoader() {
        if (tileLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (tileLoader == null) {
                    tileLoader = new ColorProgram(context.getResources());
                }
            }
        }
        return tileLoader;
    }

    /**
     * Unlike the field getters, the first read is locked too, because a SparseArray lookup must
     * not run at the same time as a put. For example, two threads asking for index 3 both miss,
     * then take the lock in turn; the second finds the program the first one stored and returns
     * it.
     */
    public MultiTextureFilterProgram getBrushProgram(int i) {
        MultiTextureFilterProgram program;
        synchronized (ProgramRegistry.class) {
            program = brushCache.get(i);
        }
        // Null here means this index has not been built since brushCache was last replaced.
        if (program == null) {
            synchronized (ProgramRegistry.class) {
                // Read again after taking the lock, because another thread may have inserted this
                // index between the two locked blocks.
                program = brushCache.get(i);
                if (program == null) {
                    program = new MultiTextureFilterProgram(context.getResources(), i);
                    brushCache.put(i, program);
                }
            }
        }
        return program;
    }

    public ColorMatrixProgram getBrushLoader() {
        if (brushLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (brushLoader == null) {
                    brushLoader = new ColorMatrixProgram(context.getResources());
                }
            }
        }
        return brushLoader;
    }

    public EffectProgram getBitmapLoader() {
        if (bitmapLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (bitmapLoader == null) {
                    bitmapLoader = new EffectProgram(context.getResources());
                }
            }
        }
        return bitmapLoader;
    }

    /**
     * compileAll does not call this getter, so this program is only built on its first call here.
     */
    public TexturedColorProgram getPathLoader2() {
        if (pathLoader2 == null) {
            synchronized (ProgramRegistry.class) {
                if (pathLoader2 == null) {
                    pathLoader2 = new TexturedColorProgram(context.getResources());
                }
            }
        }
        return pathLoader2;
    }

    public DualTextureProgram getMaskLoader() {
        if (maskLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (maskLoader == null) {
                    maskLoader = new DualTextureProgram(context.getResources());
                }
            }
        }
        return maskLoader;
    }

    public FilterShader getColorLoader() {
        if (colorLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (colorLoader == null) {
                    colorLoader = new FilterShader(context.getResources());
                }
            }
        }
        return colorLoader;
    }

    public MultiTextureShader getPathLoader() {
        if (pathLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (pathLoader == null) {
                    pathLoader = new MultiTextureShader(context.getResources());
                }
            }
        }
        return pathLoader;
    }

    public MultiTextureProgram3 getBlendLoader() {
        if (blendLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (blendLoader == null) {
                    blendLoader = new MultiTextureProgram3(context.getResources());
                }
            }
        }
        return blendLoader;
    }

    public TexturedOverlayProgram getStrokeLoader() {
        if (strokeLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (strokeLoader == null) {
                    strokeLoader = new TexturedOverlayProgram(context.getResources());
                }
            }
        }
        return strokeLoader;
    }

    public ScaleProgram getTextureLoader() {
        if (textureLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (textureLoader == null) {
                    textureLoader = new ScaleProgram(context.getResources());
                }
            }
        }
        return textureLoader;
    }

    public MatrixTextureProgram getToolLoader() {
        if (toolLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (toolLoader == null) {
                    toolLoader = new MatrixTextureProgram(context.getResources());
                }
            }
        }
        return toolLoader;
    }

    public TextureShaderProgram getLayerLoader() {
        if (layerLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (layerLoader == null) {
                    layerLoader = new TextureShaderProgram(context.getResources());
                }
            }
        }
        return layerLoader;
    }

    public MultiTextureProgram2 getPenLoader() {
        if (penLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (penLoader == null) {
                    penLoader = new MultiTextureProgram2(context.getResources());
                }
            }
        }
        return penLoader;
    }

    public BasicProgram getTransformLoader() {
        if (transformLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (transformLoader == null) {
                    transformLoader = new BasicProgram(context.getResources());
                }
            }
        }
        return transformLoader;
    }

    public EraserProgram getEraserLoader() {
        if (eraserLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (eraserLoader == null) {
                    eraserLoader = new EraserProgram(context.getResources());
                }
            }
        }
        return eraserLoader;
    }

    public TexturedMatrixProgram getShapeLoader() {
        if (shapeLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (shapeLoader == null) {
                    shapeLoader = new TexturedMatrixProgram(context.getResources());
                }
            }
        }
        return shapeLoader;
    }

    public SimpleProgram getHistoryLoader() {
        if (historyLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (historyLoader == null) {
                    historyLoader = new SimpleProgram(context.getResources());
                }
            }
        }
        return historyLoader;
    }

    public ExtendedProgram getEffectLoader() {
        if (effectLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (effectLoader == null) {
                    effectLoader = new ExtendedProgram(context.getResources());
                }
            }
        }
        return effectLoader;
    }

    public SelectAreaProgram getSelectAreaProgram() {
        if (selectAreaProgram == null) {
            synchronized (ProgramRegistry.class) {
                if (selectAreaProgram == null) {
                    selectAreaProgram = new SelectAreaProgram(context.getResources());
                }
            }
        }
        return selectAreaProgram;
    }

    public DualTextureShader getFilterLoader() {
        if (filterLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (filterLoader == null) {
                    filterLoader = new DualTextureShader(context.getResources());
                }
            }
        }
        return filterLoader;
    }

    public ColorShader getStampLoader() {
        if (stampLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (stampLoader == null) {
                    stampLoader = new ColorShader(context.getResources());
                }
            }
        }
        return stampLoader;
    }

    public LightingTextureProgram getGradientLoader() {
        if (gradientLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (gradientLoader == null) {
                    gradientLoader = new LightingTextureProgram(context.getResources());
                }
            }
        }
        return gradientLoader;
    }

    /**
     * This is the last call in compileAll, so once compileAll returns, every program field except
     * pathLoader2 is set on this registry.
     */
    public TexturedProgram getCanvasLoader() {
        if (canvasLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (canvasLoader == null) {
                    canvasLoader = new TexturedProgram(context.getResources());
                }
            }
        }
        return canvasLoader;
    }

    public BrushStrokeProgram getBrushStrokeLoader() {
        if (brushStrokeLoader == null) {
            synchronized (ProgramRegistry.class) {
                if (brushStrokeLoader == null) {
                    brushStrokeLoader = new BrushStrokeProgram(context.getResources());
                }
            }
        }
        return brushStrokeLoader;
    }

    /** Builds every program now (on the GL thread), so the first strokes do not wait for compiling. */
    public void compileAll() {
        // The order only decides the build order; a getter whose program is already cached just
        // returns it. Brush programs from getBrushProgram are not built here and are still made
        // per index on first use.
        getFontLoader();
        getTileLoader();
        getBrushLoader();
        getBitmapLoader();
        getMaskLoader();
        getColorLoader();
        getPathLoader();
        getBlendLoader();
        getStrokeLoader();
        getTextureLoader();
        getToolLoader();
        getLayerLoader();
        getPenLoader();
        getTransformLoader();
        getEraserLoader();
        getBrushStrokeLoader();
        getShapeLoader();
        getHistoryLoader();
        getEffectLoader();
        getSelectAreaProgram();
        getFilterLoader();
        getStampLoader();
        getGradientLoader();
        getCanvasLoader();
    }

    /**
     * Drops every cached program so each getter builds a fresh one on its next call. It also
     * replaces brushCache with an empty map, and that is what makes getBrushProgram usable.
     */
    public ProgramRegistry reset() {
        pathLoader = null;
        textureLoader = null;
        fontLoader = null;
        canvasLoader = null;
        brushLoader = null;
        tileLoader = null;
        maskLoader = null;
        penLoader = null;
        filterLoader = null;
        stampLoader = null;
        historyLoader = null;
        selectAreaProgram = null;
        eraserLoader = null;
        brushStrokeLoader = null;
        layerLoader = null;
        bitmapLoader = null;
        toolLoader = null;
        effectLoader = null;
        blendLoader = null;
        colorLoader = null;
        pathLoader2 = null;
        gradientLoader = null;
        shapeLoader = null;
        strokeLoader = null;
        transformLoader = null;
        brushCache = new SparseArray<>();
        CacheConstants.init();
        // Returns this, so calls can be chained, as in getInstance().reset().compileAll().
        return this;
    }
}
