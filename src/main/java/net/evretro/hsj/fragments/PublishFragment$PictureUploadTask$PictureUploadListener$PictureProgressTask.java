/*
 * Runs on the UI thread to refresh the publish progress dialog while one picture in a sequence is
 * uploading. The picture upload listener creates it from its progress callback with a snapshot of
 * the byte counts. It reaches the fragment through the listener, then the upload task. If the
 * dialog is null or not showing it does nothing. Otherwise it builds the message from
 * StringDecrypter text pieces, the current file's percentage, the 1-based number of the picture in
 * flight and the size of the task's picture list.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.StringDecrypter;

class PublishFragment$PictureUploadTask$PictureUploadListener$PictureProgressTask implements Runnable {
        final PublishFragment$PictureUploadTask$PictureUploadListener pictureListener;
        /**
         * Both counts are copied when the callback fires, so progress reported later does not
         * change what this run displays.
         */
        final long bytesDone;
        final long totalBytes;

        PublishFragment$PictureUploadTask$PictureUploadListener$PictureProgressTask(PublishFragment$PictureUploadTask$PictureUploadListener pictureListener, long bytesDone, long totalBytes) {
            this.pictureListener = pictureListener;
            this.bytesDone = bytesDone;
            this.totalBytes = totalBytes;
        }

        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] ^= 0xa8ed2d10;
            }

            return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
        }

        @Override
        public void run() {
            if (pictureListener.pictureUploadTask.fragment.progressDialog4 != null && pictureListener.pictureUploadTask.fragment.progressDialog4.isShowing()) {
                String message = StringDecrypter.decrypt("");
                // The float ratio is truncated, then capped at 100. For example, 512 of 2048 bytes
                // gives 25. If totalBytes is 0, a nonzero bytesDone gives Infinity, which casts to
                // Integer.MAX_VALUE and is capped to 100; 0 of 0 gives NaN, which casts to 0.
                message += Math.min((int)(bytesDone * 1.0F / totalBytes * 100.0F), 100);
                message += StringDecrypter.decrypt("");
                // uploadCounter counts pictures already finished, so adding one gives the picture
                // in flight. After two successes this shows 3.
                message += (pictureListener.pictureUploadTask.fragment.uploadCounter + 1);
                message += StringDecrypter.decrypt("");
                message += pictureListener.pictureUploadTask.pictures.size();
                message += StringDecrypter.decrypt("");

                pictureListener.pictureUploadTask.fragment.progressDialog4.setMessage(message);
            }
        }
    }
