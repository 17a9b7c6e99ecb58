package com.rentevik.xaonline;

import com.rentevik.xaonline.utils.DBFile;

import java.io.File;

import org.xutils.x;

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
        // xUtils keeps each database open across tests, keyed by its file name: closing them here
        // makes this test's first use open the new files.
        try {
            x.getDb(getDaoConfig()).close();
            x.getDb(getDaoQuestionBankConfig()).close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
