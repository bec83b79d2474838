package net.evretro.hsj.paint.deformation.deformationType;

/**
 * A way of deforming a placed photo (standard, free, distortion). Holds the types its users share:
 * the handle icons drawn at its points and the listener told whether the deformation can be undone
 * or redone.
 */
public abstract class ImgDeformation {
    /** The icon a handle point shows. */
    public enum PtIconType {
        COMMON,
        ROTATE,
        SCALE,
        VSCALE,
        HSCALE
    }

    public interface ImgDeformationListener {
        void onStatusChange(boolean canRedo, boolean canUndo);
    }
}
