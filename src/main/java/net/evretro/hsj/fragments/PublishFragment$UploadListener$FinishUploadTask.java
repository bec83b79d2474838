/*
 * Posted to the UI thread by UploadListener when an upload succeeds. When run, it calls the
 * fragment's onUploadFinished with the listener's finished flag, so that completion handling
 * happens on the UI thread.
 */
package net.evretro.hsj.fragments;

class PublishFragment$UploadListener$FinishUploadTask implements Runnable {
        final PublishFragment$UploadListener uploadListener;

        PublishFragment$UploadListener$FinishUploadTask(PublishFragment$UploadListener uploadListener) {
            this.uploadListener = uploadListener;
        }

        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] ^= 0x2f98c35;
            }

            return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
        }

        @Override
        public void run() {
            // The flag is final in the listener, so this passes the value that was given when the
            // listener was constructed.
            uploadListener.fragment.onUploadFinished(uploadListener.finished);
        }
    }
