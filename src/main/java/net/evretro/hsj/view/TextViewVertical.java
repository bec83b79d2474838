/*
 * Draws text in vertical columns, stacking characters top to bottom, with the first column on the
 * right by default. A column ends at a newline or when the next character would pass
 * mTextMaxHeight. GetTextInfo walks the text once to size the view, storing mTextWidth and
 * mTextHeight, which onMeasure reports as-is. draw then walks the text again with the same
 * breaking rules to place each glyph. mTextMaxHeight must be set before content is measured. The
 * text, size and typeface setters remeasure only while the view is visible.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import app.text.TextCodec;

import app.util3.DisplayUtils;

/**
 * 竖向展示文字的组件
 * */
public class TextViewVertical extends View {
    //文字总宽度
    private int mTextWidth = -1;
    //文字总高度
    private int mTextHeight = 0;

    //上次用到的最大高度
    private int mOldTextMaxHeight = 0;
    //在布局中允许使用的最大高度
    private int mTextMaxHeight = 0;
    //最大高度是否已经改变
    private boolean mTextMaxHeightChanged = false;

    /**
     * Created in init, which runs only from the two constructors that take an AttributeSet.
     */
    private TextPaint paint;

    //文字的字体高度
    private int mFontHeight = 0;
    //字体大小
    private float mFontSize = 24;

    //文字行宽
    private int mLineWidth = 0;

    //文字内容
    private String text = "";
    //起始位置
    private Paint.Align textStartAlign;

    public TextViewVertical(Context context) {
        super(context);
        // RIGHT makes the first column the rightmost one, and later columns move left. draw also
        // handles LEFT, which runs columns left to right.
        this.textStartAlign = Paint.Align.RIGHT;
    }

    public TextViewVertical(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textStartAlign = Paint.Align.RIGHT;
        init(context, attributeSet);
    }

    public TextViewVertical(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.textStartAlign = Paint.Align.RIGHT;
        init(context, attributeSet);
    }

    private boolean hasInit = false;

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attributeSet) {

        if (hasInit)
            return;

        hasInit = true;

        // The font size defaults to 40sp, replacing the field's initial 24.
        mFontSize = DisplayUtils.spToPx(40);

        this.paint = new TextPaint();
        // CENTER alignment means the x given to drawText is the centre of a column, and draw
        // relies on that.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(this.mFontSize);
        paint.setColor(Color.BLACK);
    }

    /**
     * Computes the layout: mLineWidth is the column pitch and mFontHeight is the height of one
     * character slot. The view is one pitch wider than its columns need, mLineWidth × (columns +
     * 1); for 3 columns at 48px that is 192px. The height is the tallest column, or mTextMaxHeight
     * once any column has overflowed. Exceptions are only printed.
     */
    private void GetTextInfo() {
        try {
            //设置文字字体大小
            paint.setTextSize(mFontSize);

            //计算行宽
            if (mLineWidth == 0) {
                // mLineWidth is computed only after updateContent resets it to 0. It is the width
                // of the first character of the decoded sample string times 1.2, rounded up, so a
                // 40px glyph gives 48.
                float[] widths = new float[1];

                //记录参数
                paint.getTextWidths(TextCodec.decryptText("jtjC"), widths);
                //记录参数
                double a = widths[0];
                //记录参数
                double b = a * 1.2;
                //记录参数
                mLineWidth = (int) Math.ceil(b);
            }

            //计算文字高度
            Paint.FontMetrics fm = paint.getFontMetrics();
            //记录参数
            mFontHeight = (int) Math.ceil(fm.descent - fm.ascent);

            // maxLength starts at -2, so for empty text the loop never runs and the height stays
            // -2 with one column.
            int textHeight = 0;
            //列数量
            int columnQuantity = 1, maxLength = -2;
            //记录参数
            int i = 0, length = text.length();
            //记录参数
            int characterCount = 0;
            // i advances only when a character fits, so mTextMaxHeight must be at least
            // mFontHeight, or the loop never leaves the first character.
            while (i < length) {
                //记录参数
                int i1 = Character.codePointAt(text, i);

                // For a code point above 0x10000, i first moves onto the low surrogate, so the
                // single i++ below steps past the whole pair. characterCount records that step so
                // an overflow can undo it.
                if (isEmojiCharacter(i1)) {
                    //emoji处理
                    String emojiString = new String(Character.toChars(i1));
                    //记录参数
                    characterCount = emojiString.length() - 1;
                    //记录参数
                    i += characterCount;
                } else {
                    characterCount = 0;
                }

                // A newline closes the column without taking any height. The finished column's
                // height competes for maxLength.
                if (i1 == '\n') {
                    columnQuantity++;
                    if (textHeight > maxLength)
                        maxLength = textHeight;
                    textHeight = 0;
                    i++;
                    continue;
                }
                //不显示文字
                if (!isIgnoreCharacter(i1))
                    textHeight += mFontHeight;
                // The final column has no newline to close it, so its height is recorded at the
                // last index. For example, with "ab", a font height of 50 and a limit of 200,
                // textHeight is 100 at i = 1, so maxLength becomes 100.
                if (textHeight <= mTextMaxHeight) {
                    if (i == text.length() - 1 && textHeight > maxLength)
                        maxLength = textHeight;
                    //记录参数
                    i++;
                } else {
                    // When a column overflows, a new one starts, the height is pinned to the
                    // limit, and i is moved back to the start of the code point without advancing.
                    // The same character is then counted again at the top of the new column. For
                    // example, with a limit of 120 and a font height of 50, the third character
                    // reaches 150 and moves to a new column.
                    textHeight = 0;
                    columnQuantity++;
                    maxLength = mTextMaxHeight;
                    //回到当前字符的起始位置，在新的一列重新计算
                    i -= characterCount;
                }
            }
            //记录参数
            int i2 = columnQuantity;
            //记录参数
            int i3 = mLineWidth;
            //记录参数
            int i4 = i2 + 1;
            //记录参数
            i2 = i3 * i4;
            //修改参数
            i3 = maxLength;
            //记录参数
            mTextWidth = i2;
            //记录参数
            mTextHeight = i3;
            //布局
            measure(i2, i3);
            //重新布局
            requestLayout();
        } catch (Exception exception) {
            //记录参数
            exception.printStackTrace();
        }
    }

    /**
     * 绘制内容
     *
     * @param canvas 画布
     */
    private void draw(Canvas canvas, String text) {
        try {
            // mTextWidth is -1 from updateContent until GetTextInfo succeeds, so nothing is drawn
            // before the view is measured.
            if (mTextWidth > 0) {

                //记录参数
                int textWidth;

                // Column centres run from mLineWidth for LEFT, or from mTextWidth - mLineWidth for
                // RIGHT. With a width of 192 and a pitch of 48, RIGHT gives centres at 144, 96 and
                // 48, leaving a 24px margin on each side.
                if (this.textStartAlign == Paint.Align.LEFT) {
                    //左对齐
                    textWidth = mLineWidth;
                } else {
                    //靠右对齐
                    textWidth = mTextWidth - mLineWidth;
                }
                //循环计数
                int i = 0,
                        //记录参数
                        length = text.length();
                //文字宽高
                Paint.FontMetrics fm = paint.getFontMetrics();
                int textHeight = 0, characterCount;
                // This repeats the breaking rules of GetTextInfo but compares against mTextHeight.
                // That value equals mTextMaxHeight once any column has broken, and otherwise the
                // tallest column, so glyphs land in the columns that were measured.
                while (i < length) {
                    //记录参数
                    int codePoint = Character.codePointAt(text, i);
                    //记录参数
                    String emojiString = null;
                    //记录参数
                    characterCount = 0;
                    // Same surrogate-pair step as in measuring. emojiString keeps the full pair
                    // for the StaticLayout below.
                    if (isEmojiCharacter(codePoint)) {
                        //emoji处理
                        emojiString = new String(Character.toChars(codePoint));
                        //记录参数
                        characterCount = emojiString.length() - 1;
                        //记录参数
                        i += characterCount;
                    }
                    // A newline moves x by one column pitch in the reading direction and restarts
                    // at the top.
                    if (codePoint == '\n') {
                        //换行
                        if (this.textStartAlign == Paint.Align.LEFT) {
                            //左对齐
                            textWidth = textWidth + mLineWidth;
                        } else {
                            //靠右对齐
                            textWidth = textWidth - mLineWidth;
                        }

                        textHeight = 0;
                        i++;
                        continue;
                    }

                    // Characters in the U+FE00–U+FE0F range add no height, so they are drawn in
                    // the slot of the preceding character.
                    if (!isIgnoreCharacter(codePoint)) {
                        //计算所占距离
                        textHeight += mFontHeight;
                    }
                    //计算所占高度
                    if (textHeight <= mTextHeight) {
                        // A supplementary character is laid out by a StaticLayout, mLineWidth
                        // wide, translated to the top of its slot. save and restore keep the
                        // translation from affecting later glyphs. Other characters get a baseline
                        // of the slot bottom minus the descent.
                        if (isEmojiCharacter(codePoint)) {
                            // 打印 emoji 表情
                            //表情文字
                            StaticLayout staticLayout = new StaticLayout(emojiString, paint, mLineWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
                            //画布
                            canvas.save();
                            //修改参数
                            canvas.translate(textWidth, textHeight - mFontHeight);//绘制坐标系起点
                            //绘画
                            staticLayout.draw(canvas);
                            //画布
                            canvas.restore();
                        } else {
                            //文字
                            canvas.drawText(String.valueOf((char) codePoint), textWidth, textHeight - fm.descent, this.paint);
                        }
                        //记录参数
                        i++;
                    } else {
                        //重置
                        textHeight = 0;
                        // When a column overflows, x moves one pitch, the height restarts, and i
                        // steps back so the same code point is drawn at the top of the new column.
                        if (this.textStartAlign == Paint.Align.LEFT) {
                            //左对齐
                            textWidth = textWidth + mLineWidth;
                        } else {
                            textWidth = textWidth - mLineWidth;
                        }
                        //回到当前字符的起始位置，在新的一列重新绘制
                        i -= characterCount;
                    }
                }
            }
        } catch (Exception e) {
            //记录参数
            e.printStackTrace();
        }

    }


    private boolean isEmojiCharacter(int codePoint) {
        // Every code point above 0x10000 counts as an emoji, so any character stored as a
        // surrogate pair takes the StaticLayout path.
        return codePoint > 0x10000;
    }

    /**
     * U+FE00–U+FE0F is the Unicode variation-selector block. These characters change how the
     * previous character looks and need no slot of their own.
     */
    private boolean isIgnoreCharacter(int codePoint) {
        // 该区间的字符不占位
        return codePoint >= 0xFE00 && codePoint <= 0xFE0F;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.draw(canvas, this.text);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored, and the size comes entirely from the last GetTextInfo run.
        setMeasuredDimension(mTextWidth, mTextHeight);
    }

    /**
     * 设置文本
     *
     * @param value 文本
     */
    public final void setText(String value) {
        this.text = value;
        // While the view is hidden, the text is only stored, and updateContent must be called
        // later to measure it and show it.
        if (getVisibility() == VISIBLE) {
            updateContent();
        }
    }

    /**
     * 设置字体颜色
     *
     * @param color 颜色
     */
    public final void setTextColor(@ColorInt int color) {
        // Colour does not change the size, so a redraw is enough and no remeasure happens.
        if (this.paint.getColor() != color) {
            this.paint.setColor(color);
            if (getVisibility() == VISIBLE) {
                invalidate();
            }
        }
    }

    /**
     * 设置字体大小
     *
     * @param value 字体大小
     */
    public final void setTextSize(float value) {
        // The check compares against the paint's current size, but mFontSize reaches the paint
        // only inside GetTextInfo. While the view is hidden, the paint keeps its old size.
        if (value != this.paint.getTextSize()) {
            this.mFontSize = value;
            if (getVisibility() == VISIBLE) {
                updateContent();
            }
        }
    }

    public void setTypeface(Typeface value) {
        if (this.paint.getTypeface() != value) {
            // The typeface is applied to the paint at once, and the remeasure is skipped while the
            // view is hidden.
            this.paint.setTypeface(value);
            if (getVisibility() == VISIBLE) {
                updateContent();
            }
        }
    }

    public void setmTextMaxHeight(int height) {
        // Only stores the column limit. Set it before setText, or call updateContent afterwards,
        // so measuring uses it.
        this.mTextMaxHeight = height;
    }

    /**
     * 更新绘画内容
     */
    public void updateContent() {
        // Clearing mLineWidth makes GetTextInfo recompute the pitch for the current size and
        // typeface. mTextWidth = -1 stops draw until measuring succeeds.
        mLineWidth = 0;
        mTextWidth = -1;
        GetTextInfo();
        invalidate();
    }
}
