/*
 * Forwards a click to onDebouncedClick only when more than 1000 ms have passed since the last
 * forwarded click.
 */
package net.evretro.hsj.view.click;

import android.view.View;

import java.util.Calendar;

/**
 * 连续点击事件的屏蔽器
 * 避免多次点击导致多次响应的问题
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

  private long lastClickTime = 0;

  @Override
  public void onClick(View v) {
    Calendar cal = Calendar.getInstance();
    long currentTime = cal.getTimeInMillis();
    // lastClickTime starts at 0, so the first click passes. Dropped clicks do not move the window:
    // after an accepted click, one at 600 ms is dropped and one at 1200 ms passes.
    if (currentTime - lastClickTime > 1000) {
      lastClickTime = currentTime;
      onDebouncedClick(v);
    }

  }

  public abstract void onDebouncedClick(View v);

  private static int decodeClickKey(int i) {
    int[] iArr = new int[4];
    iArr[3] = (i >> 24) & 255;
    iArr[2] = (i >> 16) & 255;
    iArr[1] = (i >> 8) & 255;
    iArr[0] = i & 255;
    for (int i2 = 0; i2 < iArr.length; i2++) {
      iArr[i2] = iArr[i2] ^ 0x93689ed4;
    }
    return ((((iArr[0] & 255) | ((iArr[1] & 255) << 8)) | ((iArr[2] & 255) << 16)) | ((iArr[3] & 255) << 24));
  }
}
