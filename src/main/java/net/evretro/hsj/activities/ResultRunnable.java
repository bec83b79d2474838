/*
 * Runs on the UI thread to report a draft load. With no failures it shows a success toast giving
 * the number of drafts. Otherwise it shows a non-cancelable alert with the draft count, the
 * failure count and the message. In both cases it then hands the drafts to the activity's
 * draftAdapter, if there is one.
 */
package net.evretro.hsj.activities;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

class ResultRunnable implements Runnable {
  final ProgressCallback callback;
  final int failedCount;
  /**
   * A raw List, so the DrawInfo pages from ProgressCallback.onResult can be passed as they are.
   */
  final List drafts;
  final String message;

  ResultRunnable(ProgressCallback callback, int failedCount, List drafts, String message) {
    this.callback = callback;
    this.failedCount = failedCount;
    this.drafts = drafts;
    this.message = message;
  }

  // Resource ids are stored with every byte masked; this restores them.
  private static int decodeResId(int encoded) {
    int[] parts = new int[4];
    parts[3] = encoded >> 24 & 0xff;
    parts[2] = encoded >> 16 & 0xff;
    parts[1] = encoded >> 8 & 0xff;
    parts[0] = encoded & 0xff;
    for (int index = 0; index < parts.length; index++) {
      parts[index] ^= 0x7325dd95;
    }
    return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
  }

  @Override
  public void run() {
    // For example, failedCount 0 with 5 drafts gives a success toast formatted with 5, while
    // failedCount 2 gives the alert formatted with 5, 2 and the message.
    if (this.failedCount == 0) {
      ToastHelper.showToast(String.format(ResourceHelper.getString(decodeResId(-360409389)), this.drafts.size()), ToastHelper.ToastType.SUCCESS);
    } else {
      // The format string must take its arguments in this order: draft count, failure count,
      // message.
      String msg = String.format(ResourceHelper.getString(decodeResId(-360409392)), this.drafts.size(), this.failedCount, this.message);
      (new AlertDialog.Builder(this.callback.activity)).setCancelable(false).setTitle(ResourceHelper.getString(decodeResId(-360409241))).setMessage(msg).setPositiveButton(ResourceHelper.getString(decodeResId(-360410863)), (dialog, which) -> dialog.dismiss()).create().show();
    }

    // Without an adapter, the drafts are only reported and not shown.
    if (this.callback.activity.draftAdapter != null) {
      this.callback.activity.draftAdapter.setDrafts(this.drafts);
    }

  }
}
