/*
 * Copies a list of QuestionBean rows into the local question table in one transaction and returns
 * the elapsed time in milliseconds. The constructor opens a writable database and builds the
 * 19-column insert text. insertStatement binds each bean's fields in column order, runs one insert
 * per bean, and closes the helper in its finally block, so this instance's database should not be
 * used afterwards.
 */
package com.rentevik.xaonline.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rentevik.xaonline.bean.QuestionBean;
import com.rentevik.xaonline.utils.L;

import java.util.List;

public class QuestionCopyDao {
    public static final String TAG = "question_bank";
    private QuestionDbHelper dbHelper;
    private SQLiteDatabase db;
    private Context context;
    private List<QuestionBean> problemBeans;
    /**
     * The 19 column names match the 19 placeholders; bind indices 1–19 below follow this column
     * order.
     */
    private StringBuffer sql_insert;

    public QuestionCopyDao(Context context, List<QuestionBean> mproblemBeans) {
        dbHelper = new QuestionDbHelper(context);
        db = dbHelper.getWritableDatabase();
        this.context = context;
        this.problemBeans = mproblemBeans;
        L.d(TAG,mproblemBeans.toString());
        sql_insert = new StringBuffer();
        sql_insert.append("INSERT INTO question(question_id,storage_id,question_type,question_score,question_title,question_tags,question_title_pics,question_sub_id,question_chapter,option_a,option_b,option_c,option_d,question_answer,question_difficulty,question_error_times,question_is_delete,question_last_modify_time,question_chapter_name) ");
        sql_insert.append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    /**
     * 使用SQLiteStatement能提高速度
     *
     * @return
     */
    public long insertStatement() {
        long start = System.currentTimeMillis();//获取当前系统时间
        db.beginTransaction();   //手动设置开始事务
        try {
            //批量插入
            for (QuestionBean ques : problemBeans) {
                // A statement is compiled, run and closed for each bean, all inside the single
                // transaction.
                SQLiteStatement stat = db.compileStatement(sql_insert.toString());
                stat.bindLong(1, ques.getQuestionId());
                stat.bindLong(2, ques.getStorageId());
                stat.bindLong(3, ques.getQuestionType());
                stat.bindDouble(4, ques.getQuestionScore());
                stat.bindString(5, ques.getQuestionTitle());
                // bindString throws on null, so nullable text fields are bound as an empty string;
                // title, answer and chapter name are bound as they come.
                stat.bindString(6, ques.getQuestionTags() == null ? "" : ques.getQuestionTags());
                stat.bindString(7, ques.getQuestionTitlePics() == null ? "" : ques.getQuestionTitlePics());
                stat.bindLong(8, ques.getQuestionSubId());
                stat.bindLong(9, ques.getQuestionChapter());
                stat.bindString(10, ques.getOptionA() == null ? "" : ques.getOptionA());
                stat.bindString(11, ques.getOptionB() == null ? "" : ques.getOptionB());
                stat.bindString(12, ques.getOptionC() == null ? "" : ques.getOptionC());
                stat.bindString(13, ques.getOptionD() == null ? "" : ques.getOptionD());
                stat.bindString(14, ques.getQuestionAnswer());
                stat.bindLong(15, ques.getQuestionDifficulty());
                stat.bindLong(16, ques.getQuestionErrorTimes());
                stat.bindLong(17, ques.getQuestionIsDelete());
                stat.bindLong(18, ques.getQuestionLastModifyTime());
                stat.bindString(19, ques.getQuestionChapterName());
                stat.execute();
                stat.clearBindings();
                stat.close();
            }
            // If any row throws, this is skipped and endTransaction discards every row inserted so
            // far, not just the failing one.
            db.setTransactionSuccessful();  //设置事务标志为成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();  //处理完成
            dbHelper.close();
        }
        long end = System.currentTimeMillis();//获取系统时间
        // The elapsed time includes the commit and the closing of the helper.
        return (end - start);
    }
}
