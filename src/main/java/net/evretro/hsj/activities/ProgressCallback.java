/*
 * Receives results from DraftPackager and moves each one onto the activity's UI thread. onResult
 * posts a ResultRunnable, which reports the outcome and updates the draft list. onComplete posts a
 * DismissRunnable to close the progress dialog. Both runnables read activity and dialog through
 * this object.
 */
package net.evretro.hsj.activities;

import android.app.ProgressDialog;

import java.util.List;

import net.evretro.database.managers.DraftPackager;
import net.evretro.hsj.paint.model.DrawInfo;

class ProgressCallback implements DraftPackager.DraftCallback {
  final DraftActivity activity;
  final ProgressDialog dialog;

  ProgressCallback(DraftActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onResult(List<DrawInfo> pages, List<String> thumb, int failures, String message) {
    // The page list, failure count and message are passed on; the thumbnail list is not.
    this.activity.runOnUiThread(new ResultRunnable(this, failures, pages, message));
  }

  @Override
  public void onComplete() {
    this.activity.runOnUiThread(new DismissRunnable(this));
  }
}
