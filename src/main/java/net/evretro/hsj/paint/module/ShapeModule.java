package net.evretro.hsj.paint.module;

import net.evretro.hsj.paint.model.DrawModel;

/**
 * The shape tool's settings: which shape a drag draws (and a polygon's sides), whether it erases,
 * and whether shapes keep to standard proportions (a square, a circle).
 */
public class ShapeModule {
    public enum ShapeType {
        LINE,
        ELLIPSE,
        RECTANGLE,
        POLYGON,
        CURVES
    }

    private ShapeType shapeType = ShapeType.LINE;
    private int sides = 5;
    private boolean eraser;
    private boolean standard;
    private boolean editing;

    public void setShapeType(ShapeType shapeType, int sides) {
        this.shapeType = shapeType;
        if (sides >= 3) {
            this.sides = sides;
        }
        editing = false;
    }

    /** The stroke type a shape of this kind records. */
    public DrawModel.DrawLine.LineType getLineType() {
        switch (shapeType) {
            case ELLIPSE:
                return DrawModel.DrawLine.LineType.ELLIPSE;
            case RECTANGLE:
                return DrawModel.DrawLine.LineType.RECTANGLE;
            case POLYGON:
                return DrawModel.DrawLine.LineType.POLYGON;
            case CURVES:
                return DrawModel.DrawLine.LineType.CURVES;
            default:
                return DrawModel.DrawLine.LineType.LINE;
        }
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public void endEdit() {
        editing = false;
    }

    /** Starts over after the brush or tool changed. */
    public void refresh() {
        editing = false;
    }
}
