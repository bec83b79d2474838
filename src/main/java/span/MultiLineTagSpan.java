/*
 * Draws several text pieces as one rounded, colored block of fixed width, wrapping each piece over
 * several lines. getSize, when given font metrics, splits every piece into line ranges once with a
 * monospace paint at 92% size and caches them in lines. chooseHeight reads lines to extend the
 * line's descent by one line height per wrapped line. draw uses the lineHeight and ascentOffset
 * set by chooseHeight to size the background and place each line. The calls therefore depend on
 * that order: getSize with metrics, then chooseHeight, then draw.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.LineHeightSpan;
import android.text.style.ReplacementSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class MultiLineTagSpan extends ReplacementSpan implements LineHeightSpan {
    public CharSequence[] texts;
    public int width;
    public List<Pair<Integer,Integer>> lines;
    public int ascentOffset;
    public int lineHeight;
    public int textColor;
    public Drawable background;

    public MultiLineTagSpan(int width,int tagColor,int textColor,CharSequence...text) {
        this.width=width;
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(tagColor);
        drawable.setCornerRadius(10.0F);
        this.background=drawable;
        this.texts =text;
        this.textColor=textColor;
    }
    /**
     * Moves forward one character at a time until the text from lineFrom reaches width minus 32
     * (16 px padding on each side) or passes lineTo. It returns the last end index that still fit,
     * or lineTo when everything fits.
     */
    public final int measureLineEnd(CharSequence text,int lineFrom,int lineTo, Paint paint){
        int index=lineFrom;
        while(paint.measureText(text,lineFrom,index)<width-32){
            index++;
            if(index>lineTo){
                break;
            }
        }
        return index-1;

    }

    /**
     * 根据开始位置，分行截取位置
     * @param text
     * @param lineStart
     * @return
     */
    public final int findBreakIndex(CharSequence text,int lineStart,int lineTo,int guessEnd,int guessDropPadding,Paint paint){
        // When the guess already passes lineTo, the rest of the text becomes the last line without
        // being measured.
        if(guessEnd>lineTo){
            return lineTo;
        }
        int activeMax=guessEnd;
        // The search grows from guessEnd but stops past guessDropPadding. For example, after a
        // 10-character line starting at 10, the guess is 20, the search starts at 16, and the line
        // ends at 24 at most. If guessEnd is already too wide, the line ends just before it.
        while(paint.measureText(text,lineStart,activeMax)<width-32){
            activeMax++;
            if(activeMax>lineTo){
                return activeMax-1;
            }
            if(activeMax>guessDropPadding){
                return activeMax-1;
            }
        }
        return activeMax-1;
    }

    public final List<Pair<Integer,Integer>> splitLines(CharSequence text,int lineFrom,int lineTo,Paint paint){
        //当前行结束下标
        int lastLineEnd=measureLineEnd(text,lineFrom,lineTo,paint);
        List<Pair<Integer,Integer>> pairs=new ArrayList<>();
        pairs.add(new Pair<>(lineFrom,lastLineEnd));
        // length of the previous line, used to guess where the next one ends
        int lastLength=lastLineEnd;
        int lastStart=lastLineEnd;
        while (lastStart<lineTo){
            int guess=lastLength+lastStart;
            // The guess assumes each line holds about as many characters as the one before, which
            // suits the monospace typeface. The search starts four characters earlier, but at
            // least one past the line start.
            int newEnd=findBreakIndex(text,lastStart,lineTo,Math.max(guess-4,lastStart+1),guess+4,paint);
            lastLength=newEnd-lastStart;
            pairs.add(new Pair<>(lastStart,newEnd));
            // Each pair is a start and end index, and each line starts where the previous one
            // ended.
            lastStart=newEnd;
        }
        return pairs;
    }
    /**
     * 高度定位
     * @param text
     * @param start
     * @param end
     * @param spanstartv
     * @param lineHeight
     * @param fm
     */
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        int lineCount=lines.size();
        int perHeight=fm.bottom-fm.top;
        this.lineHeight=perHeight;
        this.ascentOffset=-fm.top;
        fm.ascent=fm.top;
        // The ascent moves up to the top, and the descent and bottom grow by one line height per
        // cached line. For example, top -40 and bottom 10 with 3 lines give a line height of 50
        // and a new bottom of 160.
        fm.descent=fm.bottom=fm.bottom+perHeight*(lineCount);

    }
    /**
     * 行内小部件绘制方法
     * @param canvas
     * @param text
     * @param start
     * @param end
     * @param x
     * @param top
     * @param y
     * @param bottom
     * @param paint
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        float oldTextSize=paint.getTextSize();
        paint.setTextSize(oldTextSize*0.92f);
        paint.setTypeface(Typeface.MONOSPACE);
        int perHeight=lineHeight;
        int curTextIndex=0;
        // This loop only totals the height, which comes to lineHeight times (lines + 1); 3 lines
        // of 50 give 200.
        for(Pair<Integer,Integer> pair:lines){
            CharSequence seq=texts[curTextIndex];
            // A line ending at its piece's length is that piece's last line, so the next pair
            // indexes into the next piece.
            if(pair.second>=seq.length()){
                curTextIndex++;
            }
            perHeight+=lineHeight;
        }
        background.setBounds((int)x,top,width+(int)x,top+perHeight);
        background.draw(canvas);
        int color=paint.getColor();
        paint.setColor(textColor);

        float textX=x+16;
        // The first baseline sits half a line lower than plain text would, which centers the text
        // within the one extra line of height the background has.
        int baseLine=ascentOffset+lineHeight/2+top;
        curTextIndex=0;
        for(Pair<Integer,Integer> pair:lines){
            CharSequence tmpText=texts[curTextIndex];
            // Text begins 32 px right of x: 16 in textX plus another 16 here.
            canvas.drawText(tmpText,pair.first,pair.second,textX+16,baseLine,paint);
            if(pair.second>=tmpText.length()){
                curTextIndex++;
            }
            baseLine+=lineHeight;

        }
        // Text size and color are restored for the text that follows; the monospace typeface set
        // above remains on the paint.
        paint.setTextSize(oldTextSize);
        paint.setColor(color);
    }
    @Override
    public int getSize(Paint paint,CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float oldTextSize=paint.getTextSize();
        paint.setTextSize(oldTextSize*0.92f);
        paint.setTypeface(Typeface.MONOSPACE);
        // Lines are built only once, and only on a call that passes font metrics; later text size
        // changes do not re-split them.
        if(fm!=null&&lines==null)
        {
            lines=new ArrayList<>();
            for(CharSequence cha:texts){
                lines.addAll(splitLines(cha,0,cha.length(),paint));
            }

        }
        paint.setTextSize(oldTextSize);
        // The reserved width is always the fixed width, whatever the text length.
        return width;
    }
}
