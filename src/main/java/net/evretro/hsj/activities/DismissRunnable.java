/*
 * Closes the progress dialog held by a ProgressCallback; its onComplete posts this to the UI
 * thread.
 */
package net.evretro.hsj.activities;

class DismissRunnable implements Runnable {
  final ProgressCallback callback;

  DismissRunnable(ProgressCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.dialog.dismiss();
  }
}
