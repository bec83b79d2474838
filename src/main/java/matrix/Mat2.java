/*
 * Immutable 2x2 float matrix whose operations each return a new instance. The inverse is the
 * adjugate divided by the determinant, so a zero determinant yields infinite or NaN entries rather
 * than an exception.
 */
package matrix;

public class Mat2 {
    public static Mat2 ZERO = new Mat2(0, 0, 0, 0);
    public static Mat2 IDENTITY = new Mat2(1, 0, 0, 1);

    public final float m00;
    public final float m01;
    public final float m10;
    public final float m11;

    public Mat2(float m00, float m01, float m10, float m11) {
        this.m00 = m00;
        this.m01 = m01;
        this.m10 = m10;
        this.m11 = m11;
    }

    public Mat2 add(Mat2 mat2) {
        return new Mat2(this.m00 + mat2.m00, this.m01 + mat2.m01, this.m10 + mat2.m10, this.m11 + mat2.m11);
    }

    public Mat2 adjugate() {
        return new Mat2(this.m11, -this.m01, -this.m10, this.m00);
    }

    public float determinant() {
        return (this.m00 * this.m11) - (this.m01 * this.m10);
    }

    public Mat2 divide(float value) {
        return scale(1F / value);
    }

    public Mat2 scale(float factor) {
        return new Mat2(this.m00 * factor, this.m01 * factor, this.m10 * factor, this.m11 * factor);
    }

    /**
     * For example, with m00=2, m01=1, m10=1, m11=1 the determinant is 1, so the inverse is m00=1,
     * m01=-1, m10=-1, m11=2.
     */
    public Mat2 inverse() {
        return adjugate().divide(determinant());
    }
}
