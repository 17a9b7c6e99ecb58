/*
 * Static helpers that read and write app flags and user values in one private SharedPreferences
 * file named by Constant.USER_SHARED_PREFERENCES, plus a few image and version helpers. Every
 * setter writes with commit, so the value is on disk when the call returns. drawTextToBitmap
 * scales a bitmap to a density-based width, draws a caption near its bottom-left corner and shows
 * the result in an ImageView. It then hands the bitmap to saveMyBitmap, which writes a JPEG under
 * the external storage directory and returns its path, or an empty string on failure.
 */
package com.rentevik.xaonline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.widget.ImageView;

import com.rentevik.xaonline.common.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppTools {
    public static final String TAG = "AppTools";

    /**
     * Throwing here stops the class from being instantiated, even through reflection, since it
     * holds only static methods.
     */
    private AppTools() {
        throw new AssertionError();
    }

    public static String getSP(Context context, String tag) {
        // Missing keys read as an empty string, so callers cannot tell an unset value from one
        // saved as empty.
        return context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(tag, "");
    }

    public static void setSP(Context context, String tag, String value) {
        SharedPreferences sp = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tag, value);
        editor.commit();
    }

    public static boolean isFirst(Context context) {
        // Defaults to true, so a fresh install counts as a first open until setFirst(context,
        // false) is stored.
        return context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean("isFirst_Open", true);
    }

    public static void setFirst(Context context, boolean isFirst) {
        SharedPreferences sp = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirst_Open", isFirst);
        editor.commit();
    }

    public static void setComplete(Context context, boolean isComplete) {
        SharedPreferences sp = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isComplete", isComplete);
        editor.commit();
    }

    public static boolean isComplete(Context context) {
        // Defaults differ per flag: isComplete, isLogin and isRegister start false, while
        // isNotify, isRemove, the sound status and the guide flag start true.
        return context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean("isComplete", false);
    }

    public static void setNotify(Context context, boolean isNotify) {
        SharedPreferences sp = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isNotify", isNotify);
        editor.commit();
    }

    public static boolean isNotify(Context context) {
        return context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean("isNotify", true);
    }

    public static void setRemove(Context context, boolean isRemove) {
        SharedPreferences sp = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isRemove", isRemove);
        editor.commit();
    }

    public static boolean isRemove(Context context) {
        return context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean("isRemove", true);
    }

    public static boolean isLogin(Context context) {
        return context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean("is_login", false);
    }

    public static boolean isRegister(Context context) {
        return context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean("is_register", false);
    }

    public static void setIsRegister(Context context, boolean isRegister) {
        SharedPreferences sp = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_register", isRegister);
        editor.commit();
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        SharedPreferences sp = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_login", isLogin);
        editor.commit();
    }

    public static String getUserName(Context context) {
        return context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(Constant.USER_NAME, "");
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(Constant.USER_ID, "");
    }

    public static String getToken(Context context) {
        // Reads the token through getSP, so an absent token comes back as an empty string.
        return getSP(context, Constant.USER_TOKEN);
    }

    public static String getCurrentVersion(Context context) {
        // Stays empty when the package cannot be found, so callers get an empty string rather than
        // an exception.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return versionName;
    }

    public static void delPageRecord(int type, Context context) {
        // Type 5 resets a single progress key to "0". Any other type resets one key per chapter,
        // named type + "chapter" + index. For example, type 1 with 3 chapters writes 1chapter0,
        // 1chapter1 and 1chapter2.
        if (type == 5) {
            SharedPreferences sp = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("orderLianxi", "0");
            editor.commit();
        } else {
            // The chapter count is read again on each loop pass, and each key is committed on its
            // own.
            for (int i = 0; i < QuestionDbUtils.getChapterCount(); i++) {
                SharedPreferences sp = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(type + "chapter" + i, "0");
                editor.commit();
            }
        }
    }

    public static boolean isCopyQuestionBank(Context context) {
        int versionCode = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(Constant.QUESTION_BANK_VERSION_CODE, 0);
        // Any stored code below 1, including the default 0 when nothing was saved, means the
        // question bank still needs copying. Saving a code of 1 or more through
        // saveQuestionBankCode turns this off.
        if (versionCode < 1) {
            return true;
        }
        return false;
    }

    public static void saveQuestionBankCode(Context context, int versionCode) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constant.QUESTION_BANK_VERSION_CODE, versionCode);
        editor.commit();
    }

    public static void saveMaxPullQuestionTime(Context context, long maxTime) {
        L.d(TAG, "saveMaxPullQuestionTime--->" + maxTime);
        SharedPreferences preferences = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Constant.QUESTION_MAX_PULL_TIME, maxTime);
        editor.commit();
    }

    public static long getMaxPullQuestionTime(Context context) {
        long maxTime = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getLong(Constant.QUESTION_MAX_PULL_TIME, 0);
        return maxTime;
    }

    public static void saveSoundStatue(Context context, boolean status) {
        L.d(TAG, "saveSoundStatue--->" + status);
        SharedPreferences preferences = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("sound_statue", status);
        editor.commit();
    }

    public static boolean getSoundStatue(Context context) {
        boolean status = context
                .getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("sound_statue", true);
        return status;
    }

    public static void saveIsGuide(Context context, boolean status) {
        L.d(TAG, "saveIsGuide--->" + status);
        SharedPreferences preferences = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_guide", status);
        editor.commit();

    }


    public static boolean isGuide(Context context) {
        boolean status = context.getSharedPreferences(Constant.USER_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("is_guide", true);
        return status;
    }

    public static String saveMyBitmap(String imageUrl, Bitmap mbitmap) {
        // The file name is the URL text after the last slash, so "a/b.jpg" gives "b.jpg". With no
        // slash, lastIndexOf gives -1 and the whole string is used.
        String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String temp = "";
        File appDir = new File(getSDPath(), "xiaoan");
        if (!appDir.exists()) {
            // If the directory cannot be made, createNewFile below throws and the method returns
            // an empty string.
            appDir.mkdir();
        }
        File f = new File(appDir, imageName);
        try {
            // createNewFile only returns false when the file already exists, so a same-named file
            // is kept and then overwritten by the stream below.
            f.createNewFile();
        } catch (IOException e1) {
            return temp;
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return temp;
        }
        // Writes JPEG at quality 70, so any alpha channel is dropped and the saved file is lossy
        // whatever the source was.
        mbitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fOut.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return temp;
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return temp;
        }
        // The path is set only after both flush and close succeed. Every earlier failure returns
        // the empty string.
        temp = f.getPath();

        return temp;
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    /**
     * 按指定的宽度和高度缩放图片，单位为像素
     *
     * @param mW
     * @param mH
     * @return
     */
    public static Bitmap scaleWithWH(Bitmap src, double mW, double mH) {
        // A zero target would give a zero-sized result, so in that case, and for a null bitmap,
        // the input is returned as is.
        if (mW == 0 || mH == 0 || src == null) {
            return src;
        } else {
            int width = src.getWidth();
            int height = src.getHeight();
            Matrix matrix = new Matrix();
            // scale
            float scaleWidth = (float) (mW / width);
            float scaleHeight = (float) (mH / height);
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        }
    }

    public static String drawTextToBitmap(Context gContext, Bitmap bitmap, String msg, ImageView image, String imageUrl) {
        // 缩放所设计的图片宽应该为多少
        int dpWidthInPx = 400;
        // 添加的文字距离边界的位置，左边和下边的边界
        int paddingLeftInPx = 30;
        int paddingBottomInPx = 30;
        // 文字大小，按屏幕密度缩放
        int fontSizeInPx = 24;
        // 文字的颜色为白色
        int color = Color.WHITE;

        // get resources
        Resources resources = gContext.getResources();
        // density is the display scale factor, so at density 2.0 the target width becomes 400 * 2
        // = 800 px.
        float scale = resources.getDisplayMetrics().density;
        float mdWidthInPx = dpWidthInPx * scale;
        // 计算缩放后图片的高度
        int bmHeight = bitmap.getHeight();
        int bmWidth = bitmap.getWidth();
        // Keeps the aspect ratio: an 800 px target for a 1600 by 1200 bitmap gives a height of 800
        // * 1200 / 1600 = 600.
        double heightRatio = mdWidthInPx * bmHeight / bmWidth;


        // 指定并快速缩放图片的宽高
        Bitmap newBitmap = scaleWithWH(bitmap, mdWidthInPx, heightRatio);

        // 获取Bitmap的Config
        Bitmap.Config bitmapConfig = newBitmap.getConfig();
        // getConfig can return null for some bitmaps, and in that case ARGB_8888 is used for the
        // copy.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
        newBitmap = newBitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(newBitmap);
        // 创建抗锯齿的Paint对象
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // text size 字体大小
        int mFontSizeInPx = (int) (scale * fontSizeInPx);
        paint.setTextSize(mFontSizeInPx);
        // settingAs more beautiful text
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Rect bounds = new Rect();
        // 返回文本的精准范围到一个矩形边界
        paint.getTextBounds(msg, 0, msg.length(), bounds);

        // 图片的高度减去paddingBottomInPx就能确定底部文字的基线位置
        int x = paddingLeftInPx;
        int y = paddingBottomInPx;
        // The text starts 30 scaled pixels from the left, with its baseline 30 scaled pixels above
        // the bottom. At density 2.0 on a 600 px tall bitmap, it is drawn at x 60, y 540.
        canvas.drawText(msg, x * scale, newBitmap.getHeight() - y * scale, paint);
        image.setImageBitmap(newBitmap);

        // The ImageView already shows the captioned bitmap even when saving fails, and in that
        // case the returned path is an empty string.
        String path = saveMyBitmap(imageUrl, newBitmap);
        return path;

    }
}
