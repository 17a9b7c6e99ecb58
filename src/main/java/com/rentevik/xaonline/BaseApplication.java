/*
 * Application subclass that, when the process starts, installs multidex, registers share keys,
 * sets up skinning, xUtils, logging and JPush, copies two bundled SQLite files, and builds one
 * xUtils DaoConfig for each of them. onCreate also fills the static fields: the instance, the main
 * thread id, a main-thread Handler and the list of open BaseActivity objects. The static getters
 * and clearActivities therefore only work after onCreate has run. addActivity and removeActivity
 * keep that list current, and quiteApplication finishes whatever is still listed before ending the
 * process. The logged-in user's data is held only in memory on the instance.
 */
package com.rentevik.xaonline;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.ui.activity.BaseActivity;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.DBFile;
import com.rentevik.xaonline.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.zhy.changeskin.SkinManager;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.xutils.DbManager;
import org.xutils.x;

public class BaseApplication extends Application {
    public static final int QUESTION_BANK_VERSION_CODE = 1;
    public static final String TAG = "BaseApplication";
    /**
     * Mirrors the build flag, which is false in this release build, and sets the debug switches of
     * xUtils, L and JPush in onCreate.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;
    private static int mainTid;
    private static Handler handler;
    /**
     * Created in onCreate and null until then, so addActivity, removeActivity and clearActivities
     * throw NullPointerException if they are called earlier.
     */
    private static List<BaseActivity> activities;
    private DbManager.DaoConfig daoConfig;
    private DbManager.DaoConfig daoQuestionBankConfig;
    private static BaseApplication application;
    /**
     * Kept only in memory; nothing here saves it, so it stays null in each new process until
     * setUserInfor is called.
     */
    private LoginData.Data userInfor;

    public LoginData.Data getUserInfor() {
        return userInfor;
    }

    public void setUserInfor(LoginData.Data userInfor) {
        this.userInfor = userInfor;
    }

    /**
     * Runs before onCreate; MultiDex.install has to happen this early so that classes in secondary
     * dex files can be loaded by the rest of startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //user multidex
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MobclickAgent.openActivityDurationTrack(false);
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        //皮肤
        SkinManager.getInstance().init(this);

        //xUtils3初始化
        x.Ext.init(this);
        x.Ext.setDebug(DEBUG);
        L.isDebug = DEBUG;
        //极光推送初始化
        JPushInterface.setDebugMode(DEBUG);
        JPushInterface.init(this);

        // The static getters read these fields, so getApplication and getHandler return null, and
        // getMainTid returns 0, until this point.
        application = this;
        mainTid = android.os.Process.myTid();
        // onCreate runs on the main thread, so this no-argument Handler binds to the main looper
        // and its posts run on the UI thread.
        handler = new Handler();

        //初始化存储已开启Activity的集合
        activities = new LinkedList<>();

        //复制数据库文件
        if (AppTools.isCopyQuestionBank(this)) {

            // question_bank.db is copied only when AppTools.isCopyQuestionBank allows it, while
            // the question.db call below runs on every launch, with its flag set to false.
            L.d(TAG, "isCopyQuestionBank");
            DBFile.copyDBToData(this,
                    "question_bank.db", R.raw.question_bank,
                    true);
        }
        // Both copies run before the DaoConfigs below are built.
        DBFile.copyDBToData(this, "question.db", R.raw.question,
                false);

        // Example path: with a data directory of /data, this gives
        // /data/data/com.rentevik.xaonline/databases. Both configs share
        // QUESTION_BANK_VERSION_CODE, so raising it runs both onUpgrade listeners, and they only
        // log.
        daoConfig = new DbManager.DaoConfig().setDbName("question.db").
                setDbDir(
                        new File("/data" + Environment.getDataDirectory()
                                .getAbsolutePath() + "/" + getPackageName() +
                                "/databases")).
                setDbVersion(QUESTION_BANK_VERSION_CODE).
                setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        L.d("app", "数据库版本更新了！");
                    }
                });
        daoQuestionBankConfig = new DbManager.DaoConfig().setDbName("question_bank.db").
                setDbDir(
                        new File("/data" + Environment.getDataDirectory()
                                .getAbsolutePath() + "/" + getPackageName() +
                                "/databases")).
                setDbVersion(QUESTION_BANK_VERSION_CODE).
                setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        L.d("app", "数据库版本更新了！");
                    }
                });
    }


    public static BaseApplication getApplication() {
        return application;
    }

    public static int getMainTid() {
        return mainTid;
    }

    public static Handler getHandler() {
        return handler;
    }

    public void addActivity(BaseActivity baseActivity) {
        activities.add(baseActivity);
    }

    public void removeActivity(BaseActivity baseActivity) {
        activities.remove(baseActivity);
    }

    /**
     * Calls finish on each non-null entry but does not remove it from the list; the raw
     * ListIterator is why the cast is needed.
     */
    public static void clearActivities() {
        ListIterator iterator = activities.listIterator();
        while (iterator.hasNext()) {
            BaseActivity baseActivity = (BaseActivity) iterator.next();
            if (baseActivity != null) {
                baseActivity.finish();
            }
        }
    }

    /**
     * Asks every listed activity to finish, then System.exit(0) ends the whole process with status
     * 0.
     */
    public static void quiteApplication() {
        BaseApplication.clearActivities();
        System.exit(0);
    }

    /**
     * Built for question.db in onCreate; a replacement passed to the setter only reaches callers
     * that read it afterwards.
     */
    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public void setDaoConfig(DbManager.DaoConfig daoConfig) {
        this.daoConfig = daoConfig;
    }

    /**
     * Built for question_bank.db in onCreate; it has the same directory and version as the
     * question.db config.
     */
    public DbManager.DaoConfig getDaoQuestionBankConfig() {
        return daoQuestionBankConfig;
    }

    public void setDaoQuestionBankConfig(DbManager.DaoConfig daoQuestionBankConfig) {
        this.daoQuestionBankConfig = daoQuestionBankConfig;
    }
}
