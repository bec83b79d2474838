/*
 * Composes a share poster bitmap around a piece of artwork. The constructor fixes the layout: a
 * 375dp-wide white card with 12dp side padding, an optional 50dp header band, the artwork fitted
 * to the inner width with rounded corners, a 100dp info area below it and an optional 40dp footer
 * band. The draw methods then paint onto the shared canvas at positions derived from innerBottom,
 * rightX and cardHeight. They share one Paint and one TextPaint, setting colour and size before
 * use. drawLeftIcon and drawCodeBlock narrow rightEdge, which drawWrappedText uses for its width,
 * so they must run before the subtitle for the text to stay clear of their caption.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;

import app.image.ImageProcessor;

import app.text.TextCodec;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.DateUtils;
import app.util3.DisplayUtils;

public class PosterBuilder {
    public Bitmap resultBitmap;
    public Canvas canvas;
    public Paint paint;
    public TextPaint textPaint;

    /**
     * Holds the artwork as finally drawn: scaled and rounded by the constructor, or the last
     * bitmap assigned if that work threw.
     */
    public Bitmap avatarBitmap;//绘图
    public int topOffset;//偏移量
    /**
     * Y just below the artwork; info rows, icons and wrapped text all start from innerBottom +
     * paddingTop.
     */
    public int innerBottom;
    public int bottomBarHeight = DisplayUtils.dpToPx(40);
    public final int avatarSize = DisplayUtils.dpToPx(60);
    public final int paddingTop = DisplayUtils.dpToPx(14);
    /**
     * Right limit for wrapped text. It starts at cardWidth - paddingRight and is pulled left to a
     * caption's x by drawLeftIcon and drawCodeBlock.
     */
    public int rightEdge = 0;

    public final int iconSize = DisplayUtils.dpToPx(40);
    public final int margin = DisplayUtils.dpToPx(5);
    public final int textColor = Color.parseColor(TextCodec.decryptText(""));
    public final int qrSize = DisplayUtils.dpToPx(64);
    public final int iconGap = DisplayUtils.dpToPx(14);
    public int cardWidth = DisplayUtils.dpToPx(375f);
    /**
     * Overwritten in the constructor with innerBottom + maxAvatarHeight + bottomBarHeight.
     */
    public int cardHeight = 720;

    public int leftX;//左上角坐标
    public int rightX;//右下角坐标
    public int paddingLeft = DisplayUtils.dpToPx(12);
    public int paddingRight = DisplayUtils.dpToPx(12);

    public int innerWidth;
    public int innerHeight;
    public int innerTop;
    public int maxAvatarHeight;


    public PosterBuilder(Bitmap artBitmap, int width, int height, boolean hasHeader, boolean hasFooter) {
        maxAvatarHeight = DisplayUtils.dpToPx(100);
        // topOffset and innerTop both start at 12dp; the hasHeader branch below then settles
        // innerTop.
        innerTop = topOffset = DisplayUtils.dpToPx(12);
        innerBottom = 0;
        leftX = paddingLeft;
        rightX = cardWidth - paddingRight;
        innerWidth = rightX - leftX;
        // width and height only give the aspect ratio. At 3x density innerWidth is (375 - 24)dp =
        // 1053px, so 1000 x 1500 gives 1500 * 1053 / 1000 = 1579.5, truncated to 1579.
        innerHeight = (int) (height * 1.0f * innerWidth / width);
        if (hasHeader) {
            innerTop = DisplayUtils.dpToPx(50);
        } else {
            innerTop = topOffset;
        }

        if (hasFooter) {
            bottomBarHeight = DisplayUtils.dpToPx(40);
        } else {
            bottomBarHeight = DisplayUtils.dpToPx(0);
        }

        innerBottom = innerTop + innerHeight;
        rightEdge = cardWidth - paddingRight;
        // 100dp is reserved below the artwork for title, stats and icons, plus the footer band
        // when there is one.
        cardHeight = innerBottom + maxAvatarHeight + bottomBarHeight;
        avatarBitmap = artBitmap;
        try {
            int originW = artBitmap.getWidth();
            int originH = artBitmap.getHeight();
            // Separate x and y scales stretch the artwork to exactly innerWidth x innerHeight. If
            // its own ratio differs from width/height, it is distorted rather than cropped.
            float scaleX = innerWidth * 1.f / originW;
            float scaleY = innerHeight * 1.f / originH;
            Matrix m = new Matrix();
            m.preScale(scaleX, scaleY);
            Bitmap dstbmp = Bitmap.createBitmap(artBitmap, 0, 0, originW, originH, m, false);
            avatarBitmap = dstbmp;
            artBitmap = dstbmp;
            int padding = DisplayUtils.dpToPx(8);
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            // A clamped shader lets drawRoundRect fill an 8dp-radius rounded rectangle with the
            // scaled pixels, leaving the corners of output transparent.
            BitmapShader shader = new BitmapShader(artBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mPaint.setShader(shader);
            Bitmap output = Bitmap.createBitmap(innerWidth, innerHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(output);
            RectF mRoundRect = new RectF(new Rect(0, 0, artBitmap.getWidth(), artBitmap.getHeight()));
            c.drawRoundRect(mRoundRect, padding, padding, mPaint);//绘制圆角
            avatarBitmap = output;
        } catch (Exception e) {

        }
        // If any step above throws, the exception is swallowed and avatarBitmap keeps whichever
        // bitmap was assigned last: the original or the unrounded scaled copy. drawBitmap below
        // still stretches it into the inner rectangle.
        resultBitmap = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.parseColor(TextCodec.decryptText("")));
        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // This white rectangle covers the whole card and is the background everything else is
        // drawn on.
        paint.setColor(Color.WHITE);
        Rect bg = new Rect(0, 0, cardWidth, cardHeight);
        canvas.drawRect(bg, paint);
        RectF showArea = new RectF(leftX, innerTop, rightX, innerBottom);
        // A null source rect draws the whole bitmap scaled into the box between leftX/rightX and
        // innerTop/innerBottom.
        canvas.drawBitmap(avatarBitmap, null, showArea, paint);
    }

    public Bitmap getResult() {
        return resultBitmap;
    }

    public final void drawWrappedText(String str) {
        // The width leaves 20dp beyond the left padding, and rightEdge may already have been
        // narrowed by a caption.
        int maxWidth = rightEdge - paddingLeft - DisplayUtils.dpToPx(20);
        StaticLayout textLayout = null;
        Constructor greaterV23Constructor = null;
        Class<?> staticLayoutClass = null;
        try {
            // Loads the class named by a decoded string, expected to offer the 13-argument
            // constructor below. Each lookup failure is only printed and leaves textLayout null
            // for the fallback.
            staticLayoutClass = Class.forName(TextCodec.decryptText(""));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (staticLayoutClass != null) {
            try {
                staticLayoutClass.getConstructors();
                greaterV23Constructor = staticLayoutClass.getConstructor(
                        CharSequence.class,
                        int.class,
                        int.class,
                        TextPaint.class,
                        int.class,
                        Layout.Alignment.class,
                        TextDirectionHeuristic.class,
                        float.class,
                        float.class,
                        boolean.class,
                        TextUtils.TruncateAt.class,
                        int.class,
                        int.class
                );
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        if (greaterV23Constructor != null) {
            try {
                // The arguments are: the text range, the paint and wrap width, normal alignment,
                // first-strong LTR direction, line spacing multiplier 1 with 0 extra, font padding
                // included, an end ellipsis within maxWidth, and at most 3 lines.
                textLayout = (StaticLayout) greaterV23Constructor.newInstance(str, 0, str.length(),
                        textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, TextDirectionHeuristics.FIRSTSTRONG_LTR, 1f, 0f, true, TextUtils.TruncateAt.END, maxWidth, 3);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // fall back to StaticLayout.Builder when the reflective constructor is unavailable
        if (textLayout == null) {
            // Below API 23 with no reflective layout, textLayout stays null and nothing is drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder builder =
                        StaticLayout.Builder.obtain(str, 0, str.length(), textPaint, maxWidth);
                textLayout =
                        builder
                                .setMaxLines(3)
                                .setEllipsize(TextUtils.TruncateAt.END)
                                .build();
            }
        }

        canvas.save();
        // Moves the origin to the left padding and down past the title line: innerBottom +
        // paddingTop, plus the measured width of a decoded string, plus 10dp.
        canvas.translate(paddingLeft, innerBottom + paddingTop + textPaint.measureText(TextCodec.decryptText(""))+ DisplayUtils.dpToPx(10));
        if (textLayout != null) {
            textLayout.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Draws the bitmap obtained from authId as a 60dp square right-aligned under the artwork, then
     * a caption beneath it ending at rightX.
     */
    public void drawLeftIcon(String authId) {
        Bitmap headBitmap = ImageProcessor.from(authId).toBitmap(null);

        RectF showArea = new RectF();
        showArea.left = rightX - avatarSize;
        showArea.top = innerBottom + paddingTop;
        showArea.right = rightX;
        showArea.bottom = innerBottom + paddingTop + avatarSize;
        canvas.drawBitmap(headBitmap, null, showArea, null);
        // The pixels have already been drawn onto resultBitmap, so the source bitmap is released
        // straight away.
        headBitmap.recycle();
        textPaint.setColor(Color.parseColor(TextCodec.decryptText("")));
        textPaint.setTextSize(DisplayUtils.spToPx(10));
        String caption = TextCodec.decryptText("");
        // The caption x is chosen so its end meets rightX. Storing it in rightEdge shrinks the
        // width drawWrappedText allows.
        rightEdge = (int) (rightX - textPaint.measureText(caption));
        canvas.drawText(caption, rightEdge, showArea.bottom + + DisplayUtils.dpToPx(10), textPaint);
    }

    /**
     * Header row: a 40dp icon 5dp from the top, which fits inside the 50dp band reserved when
     * hasHeader is true, with the label centred beside it.
     */
    public void drawIconWithLabel(Bitmap icon, String label) {
        RectF showArea = new RectF(paddingLeft, margin, paddingLeft + iconSize, margin + iconSize);
        canvas.drawBitmap(icon, null, showArea, paint);
        textPaint.setColor(Color.parseColor(TextCodec.decryptText("")));
        textPaint.setTextSize(DisplayUtils.spToPx(13));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // This is the offset from a line's vertical centre to its baseline. With top -40 and
        // bottom 10, 50/2 - 10 = 15, so a baseline 15px below the icon's centre centres the text
        // box on it.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float textBaseline = margin + iconSize / 2 + baseline;
        int textX = paddingLeft + iconSize + DisplayUtils.dpToPx(7);
        canvas.drawText(label, textX, textBaseline, textPaint);
    }

    public void drawFooterDivider() {
        Bitmap divider = BitmapFactory.decodeResource(DrawApplication.getInstance().getResources(), R.drawable.work_share_last_divider);
        // Centres the divider vertically in the footer band and horizontally on the card; this
        // local margin shadows the 5dp field.
        int margin = (bottomBarHeight - divider.getHeight()) / 2;
        RectF area = new RectF((cardWidth - divider.getWidth()) / 2, cardHeight - bottomBarHeight + margin, (cardWidth + divider.getWidth()) / 2, cardHeight - margin);
        canvas.drawBitmap(divider, null, area, paint);

        paint.setStyle(Paint.Style.FILL);
        // paint keeps this colour for later calls that draw with it.
        paint.setColor(Color.parseColor(TextCodec.decryptText("")));
        // A 1px rule across the padded width, on the row just above the footer band.
        Rect bottomRect = new Rect(paddingLeft, cardHeight - bottomBarHeight - 1, cardWidth - paddingRight, cardHeight - bottomBarHeight);
        canvas.drawRect(bottomRect, paint);
    }

    /**
     * Uses the same layout as drawLeftIcon: a 60dp square at the right under the artwork, a 10sp
     * caption ending at rightX, and rightEdge narrowed to the caption's start.
     */
    public void drawCodeBlock(String codeID) {
        Bitmap codeBitmap = ImageProcessor.from(codeID).toBitmap(null);

        RectF showArea = new RectF();
        showArea.left = rightX - avatarSize;
        showArea.top = innerBottom + paddingTop;
        showArea.right = rightX;
        showArea.bottom = innerBottom + paddingTop + avatarSize;
        canvas.drawBitmap(codeBitmap, null, showArea, null);
        codeBitmap.recycle();
        textPaint.setColor(Color.parseColor(TextCodec.decryptText("")));
        textPaint.setTextSize(DisplayUtils.spToPx(10));
        String caption = TextCodec.decryptText("");
        rightEdge = (int) (rightX - textPaint.measureText(caption));
        canvas.drawText(caption, rightEdge, showArea.bottom + + DisplayUtils.dpToPx(10), textPaint);
    }

    public void drawStats(int paintsCount, long workTime) {
        textPaint.setColor(Color.parseColor(TextCodec.decryptText("")));
        textPaint.setTextSize(DisplayUtils.spToPx(12));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Despite its name, baseline holds the full line height, so the first label's baseline
        // lands one line below innerBottom + paddingTop.
        float baseline = fontMetrics.bottom - fontMetrics.top;
        // offset centres text on an icon row, using the same formula as drawIconWithLabel.
        float offset = baseline / 2 - fontMetrics.bottom;
        float textBaseline = innerBottom + paddingTop + baseline;
        canvas.drawText(TextCodec.decryptText(""), paddingLeft, textBaseline, textPaint);

        // Icon rows begin 10dp below that baseline. Each icon is a 14dp square, and its text
        // starts 6dp past it.
        textBaseline = textBaseline + DisplayUtils.dpToPx(10);
        float iconTop = textBaseline;
        int textX = paddingLeft + iconGap + DisplayUtils.dpToPx(6);
        Bitmap pixel = BitmapFactory.decodeResource(DrawApplication.getInstance().getResources(), R.drawable.ic_paint_pixel);
        canvas.drawBitmap(pixel, null, new RectF(paddingLeft, textBaseline, paddingLeft + iconGap, textBaseline + iconGap), paint);
        // Negative counts are shown as 0.
        if (paintsCount < 0) {
            paintsCount = 0;
        }
        String countText = TextCodec.decryptText("") + paintsCount + TextCodec.decryptText("");
        // The baseline is the row top + 7dp + offset, which centres the text on the 14dp icon.
        textBaseline = textBaseline + iconGap / 2 + offset;
        canvas.drawText(countText, textX, textBaseline, textPaint);

        // The second row starts 3dp below the first icon's bottom: iconTop + 14dp + 3dp.
        textBaseline = iconTop + iconGap + DisplayUtils.dpToPx(3);
        Bitmap time = BitmapFactory.decodeResource(DrawApplication.getInstance().getResources(), R.drawable.ic_time);
        canvas.drawBitmap(time, null, new RectF(paddingLeft, textBaseline, paddingLeft + iconGap, textBaseline + iconGap), paint);
        // The total_timing string resource is filled through String.format with the text from
        // DateUtils.formatDuration(workTime).
        String timing = String.format(ResourceHelper.getString(R.string.total_timing), DateUtils.formatDuration(workTime));
        timing = TextCodec.decryptText("") + timing;
        textBaseline = textBaseline + iconGap / 2 + offset;
        canvas.drawText(timing, textX, textBaseline, textPaint);
    }

    public void drawTitleAndSubtitle(String title, String subtitle) {
        if (!TextUtils.isEmpty(title)) {
            // split treats its argument as a regex and drops trailing empty parts. A title made
            // only of separators therefore yields an empty array, which the length check guards
            // against. Only the first part is drawn.
            String[] titles = title.split(TextCodec.decryptText(""));
            if (titles.length > 0) {
                textPaint.setColor(Color.parseColor(TextCodec.decryptText("")));
                textPaint.setTextSize(DisplayUtils.spToPx(12));
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float baseline = fontMetrics.bottom - fontMetrics.top;
                // This is the same first-line position drawStats uses.
                float textBaseline = innerBottom + paddingTop + baseline;
                canvas.drawText(titles[0], paddingLeft, textBaseline, textPaint);
            }
        }


        if (!TextUtils.isEmpty(subtitle)) {
            // Colour and size must be set before drawWrappedText, whose layout measures with
            // textPaint.
            textPaint.setColor(Color.parseColor(TextCodec.decryptText("")));
            textPaint.setTextSize(DisplayUtils.spToPx(10));
            drawWrappedText(subtitle);
        }
    }

    /**
     * Draws a fixed drawable as a 64dp square over the bottom-right corner of the artwork.
     */
    public void drawBadge(String str) {
        Bitmap badge = BitmapFactory.decodeResource(DrawApplication.getInstance().getResources(), R.drawable.work_share_ic_qr);
        RectF showArea = new RectF();
        showArea.left = rightX - qrSize;
        showArea.top = innerBottom - qrSize;
        showArea.right = rightX;
        showArea.bottom = innerBottom;
        canvas.drawBitmap(badge, null, showArea, paint);
    }

}
