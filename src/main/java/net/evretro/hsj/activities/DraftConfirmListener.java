/*
 * A single stateless dialog-button listener, INSTANCE, hands every click, with its dialog and
 * button index, to a static helper on DraftActivity$DraftTask$ResultRunnable.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;

public final class DraftConfirmListener implements DialogInterface.OnClickListener {
  /**
   * The constructor is private, so this is the only instance; it has no fields, so one object can
   * serve every dialog.
   */
  public static final DraftConfirmListener INSTANCE = new DraftConfirmListener();

  private DraftConfirmListener() {
    super();
  }

  /**
   * Reverses the byte-wise XOR masking of an int; the same scheme as the other helpers here, with
   * this class's own mask.
   */
  private static int unmaskInt(int masked) {
    final int mask = 0x6fcbf610;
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
  public final void onClick(DialogInterface dialog, int which) {
    DraftActivity$DraftTask$ResultRunnable.access$10900(dialog, which);
  }
}
