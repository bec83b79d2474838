/*
 * Declares one operation that maps a point using two sample-point lists and a float parameter.
 */
package deform;

import java.util.ArrayList;

import net.evretro.hsj.paint.deformation.geometry.PointDef;

public interface Deformer {
    PointDef deform(PointDef point, ArrayList<PointDef> samplePoints0, ArrayList<PointDef> samplePoints1, float alpha);
}
