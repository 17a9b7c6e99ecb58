package com.rentevik.xaonline.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Saves a picture from the net into the app's picture folder (/xiaoan on external storage).
 */
public class ImageDowloadUtil {
    private final Activity activity;

    public ImageDowloadUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Downloads url off the main thread, saves it under its own file name and toasts the outcome.
     */
    public void saveFace(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "";
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        path = AppTools.saveMyBitmap(url, bitmap);
                    }
                } catch (Exception e) {
                    L.e("ImageDowloadUtil", "saveFace " + url + ": " + e);
                }
                final String saved = path;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(activity, StringUtils.isEmpty(saved) ? "保存失败" : "已保存到" + saved);
                    }
                });
            }
        }).start();
    }
}
