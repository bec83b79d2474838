/*
 * Deforms a point by fitting a weighted affine map from source samples to target samples, then
 * applying that map to the point. Each sample's weight falls off with its distance from the point.
 * The lists are paired by index, so samplePoints1 needs at least as many entries as samplePoints0.
 * Weights, centred offsets and coefficients live in arrays reused across calls, so concurrent
 * calls on one instance would overwrite each other's data.
 */
package deform;

import android.graphics.PointF;

import java.util.ArrayList;

import net.evretro.hsj.paint.deformation.geometry.Matrix2x2;
import net.evretro.hsj.paint.deformation.geometry.PointDef;

public class MlsDeformer implements Deformer {

    /**
     * These scratch arrays grow only when a call has more samples than before. Only the first size
     * entries belong to the current call.
     */
    public float[] weights = null;
    public PointDef[] pointDefs = null;
    public PointDef[] pointDefs2 = null;
    public float[] temp0 = null;

    @Override
    public PointDef deform(PointDef point, ArrayList<PointDef> samplePoints0, ArrayList<PointDef> samplePoints1, float alpha) {
        int size = samplePoints0.size();

        if(weights == null || weights.length < size)
            weights = new float[size];

        if(pointDefs == null || pointDefs.length < size)
            pointDefs = new PointDef[size];

        if(pointDefs2 == null || pointDefs2.length < size)
            pointDefs2 = new PointDef[size];

        if(temp0 == null || temp0.length < size)
            temp0 = new float[size];

        // Inverse-distance weights; a sample point hit exactly maps straight to its target
        for(int i = 0; i < size; i++) {
            PointF diff = samplePoints0.get(i).subtract(point);
            // An exact hit returns a copy of the paired target. It also avoids raising a zero
            // squared distance to a negative power.
            if(diff.equals(0, 0))
                return new PointDef(samplePoints1.get(i).x, samplePoints1.get(i).y);

            // The weight is 0.5 times the squared distance raised to -alpha. For example, alpha 1
            // and a sample 2 units away give 0.5 * 4^-1 = 0.125.
            weights[i] = (float) (0.5 * Math.pow(diff.x * diff.x + diff.y * diff.y, -alpha));
        }

        // These are the weighted centroids of the source samples (p0) and the target samples (p1).
        PointDef p0 = PointDef.weightedAverage(samplePoints0, weights);
        PointDef p1 = PointDef.weightedAverage(samplePoints1, weights);

        for(int i = 0; i < size; i++) {
            // Each sample is centred on its own list's centroid. Source offsets go into pointDefs
            // and target offsets into pointDefs2.
            pointDefs[i] = samplePoints0.get(i).subtract(p0);
            pointDefs2[i] = samplePoints1.get(i).subtract(p1);
        }

        // Accumulates the weighted outer products of the centred source offsets into one 2x2
        // matrix.
        Matrix2x2 mat = Matrix2x2.ZERO;
        for(int i = 0; i < size; i++) {
            Matrix2x2 mat2 = pointDefs[i].outerProduct(weights[i]);
            mat = mat.add(mat2);
        }


        Matrix2x2 inverseMat = mat.inverse();
        // Each coefficient is the sample's weight times the dot product of (point - p0),
        // transformed by the inverse matrix, with that sample's centred source offset.
        for(int i = 0; i < size; i++) {
            PointDef diff = point.subtract(p0);
            PointDef product = diff.transform(inverseMat);
            float dotProduct = product.dot(pointDefs[i]);
            temp0[i] = weights[i] * dotProduct;
        }

        // The result is the target centroid plus the centred target offsets scaled by those
        // coefficients, so a point at p0 maps to p1.
        for(int i = 0; i < size; i++)
            p1 = p1.add(pointDefs2[i].scale(temp0[i]));

        return p1;
    }
}
