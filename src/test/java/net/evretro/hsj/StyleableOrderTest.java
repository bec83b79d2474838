/*
 * Reads one attribute at a time through Robolectric into a styleable and reads it back at the
 * fixed index each view's code uses. If the styleable's attribute ids are reordered, the read
 * gives the default value instead of the value that was set.
 */
package net.evretro.hsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * CurvesView, TopBar, LayerImageView, MaskRImageView, VerificationCodeView, GradientMapEditView and RotateCircleView
 * read their attributes by raw index; aapt orders a styleable by attribute id, so public.xml pins those ids in index order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StyleableOrderTest {

    /**
     * Builds an AttributeSet holding a single attribute and resolves it against the styleable
     * array; in the result, the attribute sits at its position in that array.
     */
    private TypedArray read(int[] styleable, int attr, String value) {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet set = Robolectric.buildAttributeSet().addAttribute(attr, value).build();
        return context.obtainStyledAttributes(set, styleable);
    }

    @Test
    public void viewsFindTheirAttributesAtTheIndexesTheyRead() {
        // Each default differs from the value set, such as 16 against 7, so reading the wrong
        // index fails the check.
        assertEquals(7, read(R.styleable.QuXian, R.attr.maxCtrlPtCount, "7").getInt(3, 16));
        assertEquals(9, read(R.styleable.QuXian, R.attr.rowCount, "9").getInt(10, 5));
        assertEquals(2, read(R.styleable.TopBar, R.attr.topBarRightType, "2").getInt(2, 0));
        assertTrue(read(R.styleable.LayerImageView, R.attr.showBlock, "true").getBoolean(3, false));
        assertEquals(3, read(StyleableAttrs.MaskImageView, R.attr.maskLevel, "3").getInt(3, 0));
        assertEquals(6, read(StyleableAttrs.vericationCodeInput, R.attr.box, "6").getInt(0, 4));
        // A six-digit colour string gets full alpha, so #112233 reads as 0xff112233.
        assertEquals(0xff112233, read(StyleableAttrs.GradientMapEdit, R.attr.gmeRectStrokeColor, "#112233").getColor(2, 0));
        assertEquals(0xff445566, read(StyleableAttrs.RotateCircleView, R.attr.rotateBgColor, "#445566").getColor(4, 0));
    }
}
