/* Replacement for the IM SDK's V2TIM API: an image element; the image is kept in the replacement's store, its original, large and thumb entries all name that copy. */
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    String path;
    final List<V2TIMImage> imageList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /** Keeps the file in the store and lists it as original, thumb and large image. */
    void attach(String storedPath, String uuid) {
        imageList.clear();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(storedPath, o);
        int[] types = {V2TIM_IMAGE_TYPE_ORIGIN, V2TIM_IMAGE_TYPE_THUMB, V2TIM_IMAGE_TYPE_LARGE};
        for (int type : types) {
            V2TIMImage image = new V2TIMImage();
            image.type = type;
            image.uuid = uuid + "_" + type;
            image.url = storedPath;
            image.width = Math.max(o.outWidth, 0);
            image.height = Math.max(o.outHeight, 0);
            imageList.add(image);
        }
    }

    @Override
    V2TIMElem copy(boolean forReceiver) {
        V2TIMImageElem e = new V2TIMImageElem();
        e.path = forReceiver ? "" : path;
        e.imageList.addAll(imageList);
        return e;
    }

    public static class V2TIMImage {
        String uuid;
        int type;
        int width;
        int height;
        String url;

        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }
    }
}
