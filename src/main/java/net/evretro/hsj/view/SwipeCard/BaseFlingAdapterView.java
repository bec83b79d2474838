/*
 * Abstract AdapterView base that keeps the latest measure specs passed to onMeasure so subclasses
 * can read them outside measurement. It rejects setSelection by throwing
 * UnsupportedOperationException.
 */
package net.evretro.hsj.view.SwipeCard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import net.evretro.hsj.StringDecrypter;

/**
 * 继承AdapterView，记录测量规格，不支持设置选择
 */

abstract class BaseFlingAdapterView extends AdapterView {

  private int heightMeasureSpec;

  private int widthMeasureSpec;

  public BaseFlingAdapterView(Context context) {
    super(context);
  }

  public BaseFlingAdapterView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public int getHeightMeasureSpec() {
    return heightMeasureSpec;
  }

  public int getWidthMeasureSpec() {
    return widthMeasureSpec;
  }

  /**
   * The specs are stored after super.onMeasure returns. Before the first measure pass, both
   * getters return 0.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    this.widthMeasureSpec = widthMeasureSpec;
    this.heightMeasureSpec = heightMeasureSpec;
  }

  @Override
  public void setSelection(int i) {
    //不支持设置选择
    throw new UnsupportedOperationException(StringDecrypter.decrypt(""));
  }


}
