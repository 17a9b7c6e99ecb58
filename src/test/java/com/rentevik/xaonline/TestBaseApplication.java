package com.rentevik.xaonline;

import com.rentevik.xaonline.utils.DBFile;

import java.io.File;

/**
 * Robolectric's application in tests (found by its name): the databases folder lies outside the
 * test's sandbox, so each test starts from a new install's databases.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        File[] files = DBFile.getDbDir(this).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        super.onCreate();
    }
}
