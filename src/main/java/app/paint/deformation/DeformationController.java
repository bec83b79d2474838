/*
 * Manages image deformation for one layer by delegating every editing, drawing and hit-test call
 * to whichever ImgDeformation is current. setDeformationType chooses that delegate by
 * PhotoDeformationType. It creates each of the four kinds lazily on first use and reuses it
 * afterwards, so state is kept when switching back. The constructor loads the handle icons only
 * when they are to be shown and passes the same icon map, radius, listener and edit flag to every
 * delegate. It calls setDeformationType once, so the other methods expect current to have been
 * assigned by then.
 */
package app.paint.deformation;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.paint.deformation.deformationType.DistortionDeformation;
import net.evretro.hsj.paint.deformation.deformationType.ExtraDeformation;
import net.evretro.hsj.paint.deformation.deformationType.FreeDeformation;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation.PtIconType;
import net.evretro.hsj.paint.deformation.deformationType.StandardDeformation;
import net.evretro.hsj.paint.deformation.geometry.PointDef;
import net.evretro.hsj.paint.model.LayerAction.DeformationParams;
import net.evretro.hsj.paint.model.LayerAction.MsgPoint;
import net.evretro.hsj.paint.model.LayerAction.PhotoDeformationType;

import app.brush.GlRenderTarget;

public class DeformationController {

    public int layerId;

    public boolean editable;

    public boolean iconsVisible;

    public FreeDeformation freeDeformation;

    public StandardDeformation standardDeformation;

    public DistortionDeformation distortionDeformation;

    public ExtraDeformation extraDeformation;

    public PhotoDeformationType deformationType;

    /**
     * The delegate that receives all forwarded calls; it points at one of the four cached
     * instances above.
     */
    public ImgDeformation current;

    public DeformationParams params;

    public ImgDeformation.DeformationListener callback;

    /**
     * Maps each handle type to its icon texture; it stays null when icons are not visible.
     */
    public HashMap<PtIconType, GlRenderTarget> icons;

    /**
     * Half the scale icon's width, used as the handle radius. It stays 0 when icons are not
     * loaded.
     */
    public float iconRadius;

    public DeformationController(int layerId, DeformationParams params, boolean iconsVisible, ImgDeformation.DeformationListener callback, boolean editable) {
        this.layerId = layerId;
        this.editable = editable;
        this.iconsVisible = iconsVisible;
        this.callback = callback;
        if (this.iconsVisible) {
            Resources res = DrawApplication.getInstance().getResources();
            final GlRenderTarget RotateIcon = new GlRenderTarget(BitmapFactory.decodeResource(
                    res, 2131230949));
            final GlRenderTarget ScaleIcon = new GlRenderTarget(BitmapFactory.decodeResource(
                    res, 2131230950));
            final GlRenderTarget CommonIcon = new GlRenderTarget(BitmapFactory.decodeResource(
                    res, 2131230948));
            icons = new HashMap<>();
            icons.put(PtIconType.SCALE, ScaleIcon);
            // The scale, vertical-scale and horizontal-scale handles share one texture object.
            icons.put(PtIconType.VSCALE, ScaleIcon);
            icons.put(PtIconType.HSCALE, ScaleIcon);
            icons.put(PtIconType.ROTATE, RotateIcon);
            icons.put(PtIconType.COMMON, CommonIcon);
            iconRadius = ScaleIcon.getWidth() / 2f;
        }
        // Setting a sentinel first makes the following setDeformationType call pass its equality
        // check whenever params hold a different type.
        deformationType = PhotoDeformationType.UNRECOGNIZED;
        this.params = params;
        setDeformationType(params.getType());
    }

    public ArrayList<PointDef> getPoints() {
        return current.getPoints();
    }

    /**
     * Calls release on every value in the icon map. Nothing happens when icons were never loaded.
     */
    public void releaseIcons() {
        if (icons != null && !icons.isEmpty()) {
            for (GlRenderTarget icon : icons.values()) {
                icon.release();
            }
        }
    }

    public void drawIcons() {
        if (iconsVisible) {
            current.drawIcons();
        }
    }

    /**
     * The last parameter shadows the field, so the delegate is reached through this.current.
     */
    public void dragPoint(int index, int id, GlRenderTarget that, GlRenderTarget current) {
        this.current.dragPoint(index, id, that, current);
    }

    /**
     * Combines the delegate's inner and outer rectangles into one rectangle that encloses both.
     */
    public Rect getBounds() {
        Rect inner = getInnerBounds();
        inner.union(getOuterBounds());
        return inner;
    }

    public Rect getOuterBounds() {
        return current.getOuterBounds();
    }

    public Rect getInnerBounds() {
        return current.getInnerBounds();
    }

    public DeformationParams getParams() {
        return params;
    }

    public boolean hitTest(float x, float y) {
        return current.hitTest(x, y, true);
    }

    public void reset() {
        current.reset();
    }

    public void finish() {
        current.finish();
    }

    public void applyPoints(List<MsgPoint> points) {
        current.applyPoints(points);
    }

    public void setDeformationType(PhotoDeformationType type) {
        // Choosing the type that is already active does nothing, so activate is not called again.
        if (deformationType == type) {
            return;
        }

        deformationType = type;
        //update params
        params = params.toBuilder().setType(deformationType).build();
        if (deformationType == PhotoDeformationType.Standard) {
            if (standardDeformation == null) {
                standardDeformation = new StandardDeformation(layerId, icons, iconRadius, params, callback, editable);
            }
            current = standardDeformation;
        } else if (deformationType == PhotoDeformationType.Free) {
            if (freeDeformation == null) {
                freeDeformation = new FreeDeformation(layerId, icons, iconRadius, params, callback, editable);
            }
            current = freeDeformation;
        } else if (deformationType == PhotoDeformationType.Distortion) {
            if (distortionDeformation == null) {
                distortionDeformation = new DistortionDeformation(layerId, icons, iconRadius, params, callback, editable);
            }
            current = distortionDeformation;
        } else {
            if (extraDeformation == null) {
                extraDeformation = new ExtraDeformation(layerId, icons, iconRadius, params, callback, editable);
            }
            current = extraDeformation;
        }
        // activate runs on every actual switch, whether the delegate is new or reused from the
        // cache.
        current.activate();
    }

    public void translate(float tx, float ty) {
        current.translate(tx, ty);
    }

    public void transform(float oldMid, float newMid, float oldDist, float newDist) {
        current.transform(oldMid, newMid, oldDist, newDist);
    }

    public void onTouchDown(float mx, float my) {
        current.onTouchDown(mx, my);
    }

    public void onTouchUp() {
        current.onTouchUp();
    }

    public void warp(float oldMid, float newMid, float oldDist, float newDist) {
        current.warp(oldMid, newMid, oldDist, newDist);
    }

    public void finishEdit() {
        current.finishEdit();
    }

    public void setLocked(boolean locked) {
        current.setLocked(locked);
    }
}
