package com.rentevik.xaonline;

import com.rentevik.xaonline.utils.DBFile;

import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.io.IOException;

/**
 * Robolectric's application in tests (found by its name): the databases folder lies outside the
 * test's sandbox and xUtils keeps its databases open across tests, so each test closes them and
 * starts from a new install's databases.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        x.Ext.init(this);
        File dir = DBFile.getDbDir(this);
        for (String name : new String[]{"question.db", "question_bank.db"}) {
            try {
                x.getDb(new DbManager.DaoConfig().setDbDir(dir).setDbName(name)).close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            new File(dir, name).delete();
        }
        super.onCreate();
    }
}
