/*
 * Receives OssUploader callbacks for one picture in a chained upload of a picture list. On success
 * it stores the returned url on the picture at the fragment's currentPictureIndex and increases
 * uploadCounter. It then asks the fragment to upload the next picture, which continues the chain.
 * Errors go straight to the fragment's onUploadFailed. Progress is recorded in the fragment's
 * uploadProgressMap and shown through a PictureProgressTask posted to the UI thread.
 */
package net.evretro.hsj.fragments;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.model.result.work.Picture;

class PublishFragment$PictureUploadTask$PictureUploadListener implements OssUploader.UploadListener {
        final PublishFragment$PictureUploadTask pictureUploadTask;

        PublishFragment$PictureUploadTask$PictureUploadListener(PublishFragment$PictureUploadTask pictureUploadTask) {
            this.pictureUploadTask = pictureUploadTask;
        }

        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] ^= 0x6a501587;
            }

            return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
        }

        @Override
        public void onError(String message) {
            pictureUploadTask.fragment.onUploadFailed(message);
        }

        @Override
        public void onSuccess4(String url) {
            // The count goes up before uploadNextPicture is called, so progress messages for the
            // next picture show the new number, because they display uploadCounter + 1.
            pictureUploadTask.fragment.uploadCounter++;  // 修改外部实例的 uploadCounter
            ((Picture) pictureUploadTask.pictures.get(pictureUploadTask.fragment.currentPictureIndex)).setImgPath(url);  // 访问外部实例的 currentPictureIndex
            // The same list and restart flag are handed on, so every step of the chain uses the
            // settings the task was created with.
            pictureUploadTask.fragment.uploadNextPicture(pictureUploadTask.pictures, pictureUploadTask.restart);  // 调用外部实例的 uploadNextPicture
        }

        @Override
        public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
            // 修改外部实例的 uploadProgressMap
            pictureUploadTask.fragment.uploadProgressMap.put(request.getUploadFilePath(), currentSize);
            // 外部实例的 hostActivity
            pictureUploadTask.fragment.hostActivity.runOnUiThread(new PublishFragment$PictureUploadTask$PictureUploadListener$PictureProgressTask(this, currentSize, totalSize));
        }
    }
