/*
 * Draws a small circular cover badge for an album: a ring drawable stretched over a square bitmap,
 * the owner's nickname spaced out along the upper arc, and an ID line around the full circle.
 * render reuses one Paint throughout. After the second reset, nothing resets it again, so the ID
 * pass inherits the colour, shadow, bold face, centring and alpha set for the nickname.
 * joinWithSeparator spreads each string's characters apart before it is laid onto a path.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.album.model.PaintAlbum;

import app.text.TextCodec;

import app.util3.DisplayUtils;

public class AlbumCoverRenderer {

    public static Bitmap render(PaintAlbum paintAlbum) {
        Bitmap bitmap;
        int size = DisplayUtils.dpToPx(58);
        Paint mPaint = new Paint();
        Bitmap b = BitmapFactory.decodeResource(DrawApplication.getInstance().getResources(), R.drawable.boron_ring);
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        //background
        mPaint.reset();
        mPaint.setAntiAlias(true);
        // The source rect covers the whole decoded ring and the destination is the full square, so
        // the ring is stretched to size x size whatever its own dimensions.
        canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, size, size), mPaint);

        //画作者昵称
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setShadowLayer(3f, 0f, 0f, Color.parseColor(TextCodec.decryptText("")));
        mPaint.setTextSize(DisplayUtils.spToPx(8));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 178 of 255, roughly 70% opacity.
        mPaint.setAlpha(178);
        Path path = new Path();
        RectF rects = new RectF(0, 0, size, size);
        // Angles run clockwise from the 3 o'clock position. The arc starts at 150° (lower left),
        // sweeps 240° over the top and ends at 390°, that is 30° (lower right), so the nickname
        // reads left to right across the top.
        path.addArc(rects, 150, 240);
        String userId = paintAlbum.getUser().getNick();

        String blank = "   ";
        // Nicknames longer than 5 characters get one space between characters instead of three so
        // they still fit the arc; "abcdef" becomes "a b c d e f".
        if (userId.length() > 5) {
            blank = " ";
        }

        String joinedNick = joinWithSeparator(userId, blank);

        canvas.drawTextOnPath(joinedNick, path, 0, mPaint.measureText(TextCodec.decryptText("")) * 1.5f, mPaint);

        //画作者ID
        mPaint.setTextSize(DisplayUtils.spToPx(7));
        String authId = TextCodec.decryptText("") + paintAlbum.getUserId();
        String blank1 = " ";

        // Nicknames over 8 characters replace the ID text with a fixed decoded string and space it
        // with five blanks.
        if (userId.length() > 8) {
            blank1 = "     ";
            authId = TextCodec.decryptText("");
        }

        path.reset();
        path.addOval(rects, Path.Direction.CCW);
        // The rotation about the centre moves where the oval path begins on screen; save and
        // restore limit it to this text.
        canvas.save();
        canvas.rotate(270, size / 2, size / 2);//必须旋转画布再画文字
        authId = joinWithSeparator(authId, blank1);
        canvas.drawTextOnPath(authId, path, 0, -mPaint.measureText(TextCodec.decryptText("")), mPaint);
        canvas.restore();
        return bitmap;
    }

    /**
     * 字符串添加间隔符
     */
    public static String joinWithSeparator(String str, String separator) {
        // Puts the separator between consecutive characters but not after the last: ("abc", "-")
        // gives "a-b-c". An empty string gives "", and a null str throws on length().
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(str.substring(i, i + 1));
            if (i < str.length() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
