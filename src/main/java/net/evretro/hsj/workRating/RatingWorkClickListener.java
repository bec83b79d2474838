/*
 * Sends each click to the held RatingWorkActivity's showReportDialog, passing along the clicked
 * view.
 */
package net.evretro.hsj.workRating;

import android.view.View;

public final class RatingWorkClickListener implements View.OnClickListener {

  /**
   * Set once in the constructor; every click is sent to this activity.
   */
  public final RatingWorkActivity activity;

  public RatingWorkClickListener(RatingWorkActivity activity) {
    this.activity = activity;
  }

  // 还原按字节异或混淆的整数
  private static int unmaskInt(int x) {
    final int[] input = new int[4];
    input[3] = x >> 24 & 0xff;
    input[2] = x >> 16 & 0xff;
    input[1] = x >> 8 & 0xff;
    input[0] = x & 0xff;
    for (int i = 0; i < input.length; i++) {
      input[i] ^= 0x107112eb;
    }
    return (input[0] & 0xff) | ((input[1] & 0xff) << 8) | ((input[2] & 0xff) << 16) | ((input[3] & 0xff) << 24);
  }

  @Override
  public final void onClick(View view) {
    // The clicked view is passed unchanged, so showReportDialog can tell which view was tapped.
    activity.showReportDialog(view);
  }
}
