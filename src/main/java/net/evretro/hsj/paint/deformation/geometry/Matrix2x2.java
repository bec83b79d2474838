/*
 * Immutable 2x2 float matrix for the deformation geometry. Each operation builds a new instance
 * and leaves the receiver unchanged. inverse() chains adjugate(), determinant() and divide(), and
 * divide() calls scale() with the reciprocal.
 */
package net.evretro.hsj.paint.deformation.geometry;

public class Matrix2x2
{
    public static Matrix2x2 ZERO = new Matrix2x2(0.0f, 0.0f, 0.0f, 0.0f);

    /**
     * Entries by row and column. PointDef.transform treats a point as a row vector times this
     * matrix, so m10 feeds y into the new x.
     */
    final float m00;
    final float m01;
    final float m10;
    final float m11;

    Matrix2x2(float m00, float m01, float m10, float m11)
    {
        this.m00 = m00;
        this.m01 = m01;
        this.m10 = m10;
        this.m11 = m11;
    }

    /** XORs each byte of the value with the low byte of the mask; unused. */
    private static int unmaskBytes(int key) {
        int[] bytes = new int[4];
        bytes[3] = (key >> 24) & 0xFF;
        bytes[2] = (key >> 16) & 0xFF;
        bytes[1] = (key >> 8) & 0xFF;
        bytes[0] = key & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x177F7B4B;
        }
        return (bytes[0] & 0xFF) |
               ((bytes[1] & 0xFF) << 8) |
               ((bytes[2] & 0xFF) << 16) |
               ((bytes[3] & 0xFF) << 24);
    }
    Matrix2x2 adjugate()
    {
        return new Matrix2x2(this.m11, -this.m01, -this.m10, this.m00);
    }

    Matrix2x2 divide(float divisor)
    {
        // Multiplies by the reciprocal, so a zero divisor yields infinite or NaN entries rather
        // than an exception.
        return scale((float) 1.0 / divisor);
    }

    public Matrix2x2 add(Matrix2x2 matrix2x2)
    {
        return new Matrix2x2(this.m00 + matrix2x2.m00, this.m01 + matrix2x2.m01, this.m10 + matrix2x2.m10, this.m11 + matrix2x2.m11);
    }

    public Matrix2x2 inverse()
    {
        // Example: diagonal 2 and 4 gives determinant 8 and adjugate diagonal 4 and 2, so the
        // inverse has diagonal 0.5 and 0.25.
        return adjugate().divide(determinant());
    }

    float determinant()
    {
        return (this.m00 * this.m11) - (this.m01 * this.m10);
    }

    public Matrix2x2 scale(float factor)
    {
        return new Matrix2x2(this.m00 * factor, this.m01 * factor, this.m10 * factor, this.m11 * factor);
    }
}
