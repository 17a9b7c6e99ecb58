package com.rentevik.xaonline.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.utils.DBFile;

import java.io.File;

/**
 * Opens the same question.db file as BaseApplication's DaoConfig. The file is copied from
 * res/raw at start with its tables made, so there is nothing to create or upgrade here.
 */
public class QuestionDbHelper extends SQLiteOpenHelper {

    public QuestionDbHelper(Context context) {
        super(context, new File(DBFile.getDbDir(context), "question.db").getPath(), null,
                BaseApplication.QUESTION_BANK_VERSION_CODE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
