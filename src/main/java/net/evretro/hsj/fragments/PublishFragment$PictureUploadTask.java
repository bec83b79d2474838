/*
 * Starts the upload of a single picture for the fragment. When run, it gets a new file name from
 * PublishNavigator using the fragment's readOnly flag and stores it in imageFileName. It then
 * uploads localImagePath under that name, with a listener bound to this task. That listener reads
 * pictures and restart back from this task to store the url and continue with the next picture.
 */
package net.evretro.hsj.fragments;

import java.util.ArrayList;

import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.fans.PublishNavigator;

class PublishFragment$PictureUploadTask implements Runnable {
        final PublishFragment fragment;
        /**
         * This list is shared with the listener, which writes each uploaded url into the entry at
         * the fragment's currentPictureIndex.
         */
        final ArrayList<Picture> pictures;
        final boolean restart;

        PublishFragment$PictureUploadTask(PublishFragment fragment, ArrayList<Picture> pictures, boolean restart) {
            this.fragment = fragment;
            this.pictures = pictures;
            this.restart = restart;
        }

        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] ^= 0xfefd1eb9;
            }

            return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
        }

        @Override
        public void run() {
            // 访问外部 Fragment 实例的成员变量
            fragment.imageFileName = PublishNavigator.generateUuidName(1, fragment.readOnly);
            // 使用外部类实例的方式调用方法
            fragment.uploadFile(fragment.localImagePath, fragment.imageFileName, new PublishFragment$PictureUploadTask$PictureUploadListener(this));
        }
    }
