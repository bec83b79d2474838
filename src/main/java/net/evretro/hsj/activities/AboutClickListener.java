/*
 * Forwards a click on any view to the AboutActivity it was built with, which then requests storage
 * permission; the listener keeps only that activity reference.
 */
package net.evretro.hsj.activities;

import android.view.View;

public final class AboutClickListener implements View.OnClickListener {
  public final AboutActivity activity;

  public AboutClickListener(AboutActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Splits the value into four bytes, XORs each with the mask and reassembles them; the final &
   * 0xff means only the mask's lowest byte affects the result.
   */
  private static int unmaskInt(int masked) {
    final int mask = 0xab018122;
    int[] bytesList = new int[4];
    bytesList[3] = (masked >> 24) & 0xff;
    bytesList[2] = (masked >> 16) & 0xff;
    bytesList[1] = (masked >> 8) & 0xff;
    bytesList[0] = masked & 0xff;

    for (int itByte = 0; itByte < bytesList.length; itByte++) {
      bytesList[itByte] = bytesList[itByte] ^ mask;
    }

    return (bytesList[0] & 0xff) | ((bytesList[1] & 0xff) << 8) | ((bytesList[2] & 0xff) << 16) | ((bytesList[3] & 0xff) << 24);
  }

  @Override
  public final void onClick(View v) {
    activity.requestStoragePermission(v);
  }
}
