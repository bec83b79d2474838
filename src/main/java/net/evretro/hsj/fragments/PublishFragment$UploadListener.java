/*
 * OssUploader callback for the fragment's main upload. Each progress report is stored in
 * uploadProgressMap under its file path, then a ProgressUpdateTask recomputes the combined
 * percentage on the UI thread. Success hands off to a FinishUploadTask, which runs
 * onUploadFinished on the UI thread. An error posts message 101 to the fragment's uiHandler unless
 * the user cancelled, and always clears isPublishing.
 */
package net.evretro.hsj.fragments;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import net.evretro.hsj.common.OssUploader;

class PublishFragment$UploadListener implements OssUploader.UploadListener {
        final PublishFragment fragment;
        /**
         * This class does not read finished itself; it only passes it on to onUploadFinished
         * through FinishUploadTask.
         */
        final boolean finished;

        PublishFragment$UploadListener(PublishFragment fragment, boolean finished) {
            this.fragment = fragment;
            this.finished = finished;
        }

        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] ^= 0x27e075c8;
            }

            return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
        }

        @Override
        public void onError(String message) {
            if (!fragment.cancelled) {
                // Only an empty message with code 101 is sent, and the handler decides how to
                // react. It is skipped after a cancel, so a cancelled publish does not trigger
                // error handling.
                fragment.uiHandler.sendEmptyMessage(101);
            }

            // This is cleared whether or not the publish was cancelled.
            fragment.isPublishing = false;
        }

        @Override
        public void onSuccess4(String url) {
            fragment.hostActivity.runOnUiThread(new PublishFragment$UploadListener$FinishUploadTask(this));
        }

        @Override
        public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
            fragment.uploadProgressMap.put(request.getUploadFilePath(), currentSize);
            fragment.hostActivity.runOnUiThread(new PublishFragment$UploadListener$ProgressUpdateTask(this));
        }
    }
