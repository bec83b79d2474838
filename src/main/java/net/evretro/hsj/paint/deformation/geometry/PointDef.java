/*
 * Mutable 2D point built on PointF, with vector arithmetic for the deformation geometry. add,
 * subtract, scale and transform each return a new point and leave the receiver's x and y as they
 * are. outerProduct builds weighted matrices and weightedAverage builds weighted centroids.
 * transform applies a Matrix2x2 to the point as a row vector.
 */
package net.evretro.hsj.paint.deformation.geometry;

import android.graphics.PointF;

import java.util.ArrayList;

import net.evretro.hsj.StringDecrypter;

public class PointDef extends PointF {
    static {
        new PointDef(0.0f, 0.0f);
    }

    public PointDef() {
    }

    public PointDef(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public PointDef(PointDef ponitF) {
        this.x = ponitF.x;
        this.y = ponitF.y;
    }
    /**
     * Weighted outer product p·pᵀ·w, symmetric because both off-diagonal entries are x*y*w. For
     * (1,2) with weight 3 it gives rows (3,6) and (6,12).
     */
    public Matrix2x2 outerProduct(float weight) {
        return new Matrix2x2(this.x * this.x * weight, this.x * this.y * weight, this.x * this.y * weight, this.y * this.y * weight);
    }
    /**
     * weights needs at least points.size() entries. An empty list, or weights summing to zero,
     * gives 0/0, so both coordinates are NaN. Example: (0,0) and (4,2) with weights 1 and 3 give
     * sums of 12, 6 and 4, so the result is (3, 1.5).
     */
    public static PointDef weightedAverage(ArrayList<PointDef> points, float[] weights) {
        float sumX = 0.0f;
        float sumWeight = 0.0f;
        float sumY = 0.0f;
        for (int i = 0; i < points.size(); i++) {
            sumX += points.get(i).x * weights[i];
            sumY += points.get(i).y * weights[i];
            sumWeight += weights[i];
        }
        return new PointDef(sumX / sumWeight, sumY / sumWeight);
    }

    /** XORs each byte of the value with the low byte of the mask; unused. */
    private static int unmaskBytes(int key) {
        int[] bytes = new int[4];
        bytes[3] = (key >> 24) & 0xFF;
        bytes[2] = (key >> 16) & 0xFF;
        bytes[1] = (key >> 8) & 0xFF;
        bytes[0] = key & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x7BA53D6D;
        }
        return (bytes[0] & 0xFF) |
               ((bytes[1] & 0xFF) << 8) |
               ((bytes[2] & 0xFF) << 16) |
               ((bytes[3] & 0xFF) << 24);
    }
    public PointDef add(PointDef point) {
        return new PointDef(this.x + point.x, this.y + point.y);
    }

    public PointDef scale(float factor) {
        return new PointDef(this.x * factor, this.y * factor);
    }

    public float dot(PointDef point) {
        return (this.x * point.x) + (this.y * point.y);
    }

    public PointDef subtract(PointDef point) {
        return new PointDef(this.x - point.x, this.y - point.y);
    }

    /**
     * Row vector times matrix: (1,2) with m00=2, m01=0, m10=1, m11=3 becomes (2+2, 0+6) = (4,6).
     */
    public PointDef transform(Matrix2x2 matrix) {
        return new PointDef((this.x * matrix.m00) + (this.y * matrix.m10), (this.x * matrix.m01) + (this.y * matrix.m11));
    }

    @Override  // android.graphics.PointF
    public String toString() {
        return StringDecrypter.decrypt("") + String.format(StringDecrypter.decrypt(""), Float.valueOf(this.x)) + StringDecrypter.decrypt("") + String.format(StringDecrypter.decrypt(""), Float.valueOf(this.y)) + StringDecrypter.decrypt("");
    }
}
