/*
 * Empties cache folders: clearAppCache walks each given path under external storage, then the
 * app's cache directory, deleting files depth first while keeping those top folders.
 */
package com.rentevik.xaonline.utils;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Clears the app's cached pictures: the given folders under external storage, and the app's own
 * cache folder.
 */
public class ClearUtil {
    private final Context context;
    private final List<String> paths;

    private ClearUtil(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public static ClearUtil getInstant(Context context, List<String> paths) {
        return new ClearUtil(context, paths);
    }

    public void clearAppCache() {
        for (String path : paths) {
            deleteContents(new File(AppTools.getSDPath() + path));
        }
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a plain file or a missing folder, which ends the recursion
        // there.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because a folder can only be deleted once it is empty.
            deleteContents(file);
            file.delete();
        }
    }
}
