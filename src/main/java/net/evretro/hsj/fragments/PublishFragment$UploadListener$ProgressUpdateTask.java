/*
 * Runs on the UI thread after each progress callback of UploadListener to show overall progress
 * for all files. It sums the latest byte count of every file in the fragment's uploadProgressMap.
 * It turns the sum into a percentage of totalUploadBytes and sets the dialog message, with a
 * prefix chosen by publishType. If the dialog is null or hidden, nothing is updated.
 */
package net.evretro.hsj.fragments;

import java.util.Iterator;

import net.evretro.hsj.StringDecrypter;

class PublishFragment$UploadListener$ProgressUpdateTask implements Runnable {
        final PublishFragment$UploadListener uploadListener;

        PublishFragment$UploadListener$ProgressUpdateTask(PublishFragment$UploadListener uploadListener) {
            this.uploadListener = uploadListener;
        }

        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] ^= 0xf42938f0;
            }

            return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
        }

        @Override
        public void run() {
            if (uploadListener.fragment.progressDialog4 != null && uploadListener.fragment.progressDialog4.isShowing()) {
                int totalProgress = 0;

                long singleProgress;
                // Each map value is the latest byte count for one file. The running total is kept
                // as an int and cast back after each long addition.
                for(Iterator iterator = uploadListener.fragment.uploadProgressMap.values().iterator(); iterator.hasNext(); totalProgress = (int)((long)totalProgress + singleProgress)) {
                    singleProgress = (Long)iterator.next();
                }

                String otherMsg = StringDecrypter.decrypt("");
                // publishType 0, 1 and 3 share one prefix; any other value uses otherMsg.
                String preMsg = uploadListener.fragment.publishType == 0 || uploadListener.fragment.publishType == 3 || uploadListener.fragment.publishType == 1
                        ? StringDecrypter.decrypt("") : otherMsg;

                // For example, 3,000,000 of 4,000,000 total bytes gives 75. If totalUploadBytes is
                // 0, a nonzero sum becomes Infinity and is capped to 100 on the next line, while a
                // zero sum gives NaN, which casts to 0.
                int progressPercent = (int)(100.0F * ((float)totalProgress * 1.0F / (float)uploadListener.fragment.totalUploadBytes));
                // The cap keeps the display at 100 when the summed counts exceed the expected
                // total.
                progressPercent = Math.min(progressPercent, 100);
                uploadListener.fragment.progressDialog4.setMessage(preMsg + progressPercent + StringDecrypter.decrypt(""));
            }

        }
    }
