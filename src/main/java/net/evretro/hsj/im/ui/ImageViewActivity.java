/*
 * Shows one image full screen from a name in the intent, resolved under the app's image directory.
 * decodeScaledBitmap first reads only the image bounds and picks a power-of-two sample size for
 * about half the screen. It then decodes the pixels and rotates them to match the EXIF
 * orientation. A failed decode shows an error toast and leaves the ImageView unchanged, and
 * tapping the close view finishes the activity.
 */
package net.evretro.hsj.im.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;

public class ImageViewActivity extends BaseActivity {
    // Decodes an XOR-masked resource id
    private static int decodeId(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x2542268e;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
    @Override
    protected void initView() {
        // A click on this view closes the viewer.
        findViewById(decodeId(-242776395)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageViewActivity.this.finish();
            }
        });
        String path = getIntent().getStringExtra(StringDecrypter.decrypt(""));
        ImageView imageView = findViewById(R.id.image);
        // The extra is joined to the image directory with a file separator, so it is treated as a
        // path relative to that directory.
        Bitmap bitmap = decodeScaledBitmap(FileHelper.getImageDir() + File.separator + path);
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void bindListener() {

    }


    private Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, so the size is known before the real decode.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int imgWidth = opt.outWidth;
        int imgHeight = opt.outHeight;
        int maxWidth, maxHeight;
        // Limits the longer side to half the screen in that direction and keeps the aspect ratio.
        // Example: a 4000x3000 image on a 1080-wide screen gives maxWidth 540 and maxHeight
        // 540*3000/4000 = 405.
        if (imgWidth > imgHeight) {
            maxWidth = (int) (this.getWindowManager().getDefaultDisplay().getWidth() / 2);
            maxHeight = maxWidth * imgHeight / imgWidth;
        } else {
            maxHeight = (int) (this.getWindowManager().getDefaultDisplay().getHeight() / 2);
            maxWidth = imgWidth * maxHeight / imgHeight;
        }
        //计算缩放倍数
        int be = 1;
        // An image that already fits keeps be at 1 and is decoded at full size.
        if (imgHeight > maxHeight || imgWidth > maxWidth) {
            int nowHeight = (imgHeight) / 2;
            int nowWidth = (imgWidth) / 2;

            // Doubles be while half the image divided by be still exceeds both limits. For
            // 4000x3000 against 540x405, the halves are 2000x1500, and be goes 1, 2, 4 and stops
            // because 2000/4 = 500 is not above 540.
            while (nowHeight / be > maxHeight && nowWidth / be > maxWidth) {
                be *= 2;
            }
        }
        try {
            opt.inSampleSize = be;
            opt.inJustDecodeBounds = false;
            //旋转
            int degree = 0;
            Matrix matrix = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
            if (bitmap == null) {
                ToastHelper.show(getString(decodeId(-241201925)), ToastHelper.ToastType.ERROR);
                return null;
            }
            ExifInterface exif = null;
            exif = new ExifInterface(path);
            // A missing tag defaults to normal. Only the 90, 180 and 270 cases add a rotation;
            // other values, including mirrored ones, leave the matrix as identity.
            int orientation = exif.getAttributeInt(StringDecrypter.decrypt(""), ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    matrix.postRotate(degree);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    matrix.postRotate(degree);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    matrix.postRotate(degree);
                    break;
            }
            // Bakes the rotation into a new bitmap of the full decoded size, and filtering is on
            // for the resampling.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return bitmap;
        } catch (IOException e) {
            // An IOException from reading the EXIF data returns null, so the image is not shown
            // even if its pixels decoded.
            return null;
        }
    }

    @Override
    protected boolean getFullScreen() {
        // Requests full-screen display from BaseActivity.
        return true;
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeId(-243101974));
    }
}
