package com.rentevik.xaonline.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes pictures at a size the screens need, and names the folder the app's edited pictures go
 * to.
 */
public class BitmapHelper {

    /**
     * Decodes the picture at path, halving its size while it stays at least width x height.
     */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The app's picture folder on external storage, /XAschool, made when missing.
     */
    public static File getImageCacheDir() {
        File dir = new File(AppTools.getSDPath(), "XAschool");
        dir.mkdirs();
        return dir;
    }
}
