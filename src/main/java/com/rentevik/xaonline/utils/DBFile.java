package com.rentevik.xaonline.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a database shipped in res/raw into the folder that BaseApplication's DaoConfigs open.
 */
public class DBFile {
    private static final String TAG = "DBFile";

    /**
     * The DaoConfigs' folder; where it can't be made, xUtils opens the context's database path,
     * and so does this.
     */
    public static File getDbDir(Context context) {
        File dir = new File("/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
                + context.getPackageName() + "/databases");
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        return context.getDatabasePath("x").getParentFile();
    }

    /**
     * @param overwrite true replaces a copy that is already there; false copies only when there
     *                  is none, so the user's records stay
     */
    public static void copyDBToData(Context context, String dbName, int rawRes, boolean overwrite) {
        File dir = getDbDir(context);
        dir.mkdirs();
        File db = new File(dir, dbName);
        if (db.exists() && !overwrite) {
            return;
        }
        try (InputStream in = context.getResources().openRawResource(rawRes);
             OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            L.e(TAG, "copy " + dbName + " failed: " + e);
        }
    }
}
