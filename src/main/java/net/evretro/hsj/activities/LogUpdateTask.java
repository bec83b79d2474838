/*
 * Builds a text listing of the pairs in a SparseIntArray and shows it in the activity's author
 * info view. Each pair becomes one line made of the key, a separator and the value. The pair whose
 * key equals the listener's logId is left out.
 */
package net.evretro.hsj.activities;

import android.util.SparseIntArray;

import net.evretro.hsj.StringDecrypter;

class LogUpdateTask implements Runnable {

    final ReplayTestListener listener;

    final SparseIntArray array;

    LogUpdateTask(ReplayTestListener replayTestListener, SparseIntArray sparseIntArray) {
        listener = replayTestListener;
        array = sparseIntArray;
    }

    private static int unscrambleInt(int value) {
        int[] encrypted =
                new int[] {(value & 0xFF), (value >> 8 & 0xFF), (value >> 16 & 0xFF),
                        (value >> 24 & 0xFF)};
        for (int index = 0; index < encrypted.length; index++) {
            encrypted[index] = encrypted[index] ^ 0x78d39554;
        }
        return (encrypted[0] & 0xFF) | (encrypted[1] & 0xFF) << 8 | (encrypted[2] & 0xFF) << 16
                | (encrypted[3] & 0xFF) << 24;
    }

    @Override
    public void run() {
        // The shared builder is cleared first, so each run replaces the previous listing instead
        // of adding to it.
        listener.logBuilder.setLength(0);
        // SparseIntArray keeps its keys in ascending order, so the lines come out sorted by key;
        // an empty array leaves the view blank.
        for (int i = 0; i < array.size(); i++) {
            int key = array.keyAt(i);
            int value = array.valueAt(i);
            if (key != listener.logId) {
                listener.logBuilder.append(key).append(StringDecrypter.decrypt("")).append(value).append("\n");
            }
        }
        // setText touches a view, so this task has to run on the UI thread.
        listener.activity.authorInfoView.setText(listener.logBuilder.toString());
    }
}
