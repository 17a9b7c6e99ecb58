/*
 * Reads and writes the quiz data of the app's xUtils database: the question table, each user's
 * error, collection and ignore lists, answer records and mock exam records. Each method gets its
 * DbManager from x.getDb with the application's config on every call, and no state is kept between
 * calls. A DbException is printed and turned into false, 0, null or an empty list.
 * copyQuestionBank fills the question table from the question-bank database, and the query methods
 * then filter that table by mode and by user. queryMockQuestion and queryExamQuestion draw a paper
 * and store placeholder answer records, which saveQuestionAnswer fills in and
 * queryQuestionAnswerRecord reads back.
 */
package com.rentevik.xaonline.utils;

import android.content.Context;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.bean.ChapterBean;
import com.rentevik.xaonline.bean.CollectionQuestionBean;
import com.rentevik.xaonline.bean.ErrorQuestionBean;
import com.rentevik.xaonline.bean.IgnoreQuestionBean;
import com.rentevik.xaonline.bean.MockExamRecord;
import com.rentevik.xaonline.bean.QuestionAnswerRecord;
import com.rentevik.xaonline.bean.QuestionAnswerRecordData;
import com.rentevik.xaonline.bean.QuestionBean;
import com.rentevik.xaonline.model.QuestionCopyDao;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Static-only helper class; its methods share no fields and open the database afresh on each call.
 */
public class QuestionDbUtils {
    /**
     * 学习模式
     */
    public static final int STUDY_MODE = 1;

    /**
     * 错题模式
     */
    public static final int ERROR_MODE = 3;

    /**
     * 收藏模式
     */
    public static final int COLLECTION_MODE = 4;

    /**
     * 章节练习
     */
    public static final int CHAPTER_MODE = 2;

    /**
     * 用于打印调试的标签
     */
    public static final String TAG = "QuestionDbUtils";


    /**
     * Private and throwing, so the class cannot be instantiated, not even through reflection.
     */
    private QuestionDbUtils() {
        throw new AssertionError();
    }

    /**
     * 转义拼接进SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so that a value can sit inside a '...' SQL literal, for
        // example a'b becomes a''b. Null stays null, and string concatenation then writes it as
        // the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 向用户数据库中复制题库数据
     */
    public static boolean copyQuestionBank(Context context){
        L.d(TAG, "copyQuestionBank");

        // The source is the database from getDaoQuestionBankConfig; the target is daoUser below,
        // the one every other method in this class uses.
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoQuestionBankConfig());

        DbManager daoUser = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // The target question table is emptied first, so the copy replaces its rows instead of
            // adding to them. If reading the bank or inserting then throws, the old rows are
            // already gone and false is returned.
            daoUser.delete(QuestionBean.class);
            List<QuestionBean> questionBeans = db.selector(QuestionBean.class).findAll();
            L.d(TAG, questionBeans.toString());
            // Insertion is handed to QuestionCopyDao together with the caller's Context. True is
            // returned only if that call comes back without throwing.
            new QuestionCopyDao(context,questionBeans).insertStatement();
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 查询章节信息
     *
     * @return List<ChapterBean>
     */
    public static List<ChapterBean> queryChapter(int type,String userId) {
        L.d(TAG, "type--->" + type + "<---userId--->" + userId);

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        // Stays an empty list, never null, when the query fails or matches nothing.
        List<ChapterBean> chapterBeans = new ArrayList<>();



        try {
            List<DbModel> dbModels = null;
            // Every branch yields rows with the columns question_chapter, question_chapter_name
            // and count, and the loop below reads them by those names.
            switch (type){
                case STUDY_MODE:///学习模式
                    // Counts only the questions of each chapter that this user has not put in
                    // question_ignore. For example, a chapter of 30 questions with 5 ignored gives
                    // count 25. A chapter whose questions are all ignored gets no row.
                    dbModels = db.selector(QuestionBean.class)
                            .groupBy("question_chapter")
                            .orderBy("question_chapter")
                            .select("question_chapter", "question_chapter_name", "count(question_chapter) as count")
                            .where(WhereBuilder.b().expr("question_id not in (select question_id from question_ignore where user_id = '" + escapeSql(userId) + "')"))
                            .findAll();
                    break;
                case CHAPTER_MODE:///章节练习
                    // Counts every question of each chapter without any per-user filter, so userId
                    // is not used in this branch.
                    dbModels = db.selector(QuestionBean.class)
                            .groupBy("question_chapter")
                            .orderBy("question_chapter")
                            .select("question_chapter", "question_chapter_name", "count(question_chapter) as count")
                            .findAll();
                    break;
                case ERROR_MODE:///错题模式

                    // The left join keeps every chapter, and count(e.id) counts only matched error
                    // rows of this user. A chapter of 40 questions with 3 of the user's errors
                    // gives count 3, and a chapter with none gives 0 but still appears.
                    dbModels = db.findDbModelAll(
                            new SqlInfo("select question_chapter,question_chapter_name,count(e.id) as count from question q left join question_error e on q.question_id=e.question_id and e.user_id = '"
                                    +escapeSql(userId)+"' group by q.question_chapter order by q.question_chapter"));

                    break;
                case COLLECTION_MODE:///收藏模式
                    // Same shape as the error branch but joined with question_collection, so
                    // chapters with no collected questions show count 0.
                    dbModels = db.findDbModelAll(
                            new SqlInfo("select question_chapter,question_chapter_name,count(e.id) as count from question q left join question_collection e on q.question_id=e.question_id and e.user_id = '"
                                    +escapeSql(userId)+"' group by q.question_chapter order by q.question_chapter"));

                    break;

            }

            // With a type outside the four cases dbModels is still null here; the exception that
            // follows is caught below and the empty list is returned.
            for (int i = 0; i < dbModels.size() ;i++){
                ChapterBean chapterBean = new ChapterBean();
                // The data map holds strings, so count and question_chapter are parsed and must be
                // integer text.
                chapterBean.setAmount(Integer.parseInt(dbModels.get(i).getDataMap().get("count")));
                chapterBean.setChapter(Integer.parseInt(dbModels.get(i).getDataMap().get("question_chapter")));
                chapterBean.setTitle(dbModels.get(i).getDataMap().get("question_chapter_name"));
                chapterBeans.add(chapterBean);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        L.d(TAG, chapterBeans.toString());

        return chapterBeans;
    }

    /**
     * 根据章节和用户名查询题目
     *
     * @param userId userId
     * @param type type
     * @return List<QuestionBean>
     */
    public static List<QuestionBean> queryQuestionByChapter(int type, String userId, int chapter) {
        L.d(TAG, "type--->" + type + "<---userId--->" + userId + "<---chapter--->" + chapter);

        List<QuestionBean> questionBeans = null;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            switch (type){
                case STUDY_MODE:///学习模式

                    // Questions of the chapter minus those this user has ignored.
                    questionBeans = db.selector(QuestionBean.class)
                            .where("question_chapter","=",chapter)
                            .and(WhereBuilder.b().expr("question_id not in (select question_id from question_ignore where user_id = '" + escapeSql(userId) + "')"))
                            .findAll();
                    break;

                case CHAPTER_MODE:///章节练习
                    // All questions of the chapter, whatever the user.
                    questionBeans = db.selector(QuestionBean.class)
                            .where("question_chapter","=",chapter)
                            .findAll();
                    break;

                case ERROR_MODE:///错题模式

                    // Only the chapter's questions that appear in this user's error list.
                    questionBeans = db.selector(QuestionBean.class)
                            .where("question_chapter","=",chapter)
                            .and(WhereBuilder.b().expr("question_id in (select question_id from question_error where user_id = '" + escapeSql(userId) + "')"))
                            .findAll();
                    break;

                case COLLECTION_MODE:///收藏模式

                    // Only the chapter's questions that appear in this user's collection.
                    questionBeans = db.selector(QuestionBean.class)
                            .where("question_chapter","=",chapter)
                            .and(WhereBuilder.b().expr("question_id in (select question_id from question_collection where user_id = '" + escapeSql(userId) + "')"))
                            .findAll();
                    break;

            }
            L.d(TAG,"questionBeans.size()--->"+questionBeans.size());
        } catch (DbException e) {
            e.printStackTrace();
            // On a database error the caller gets an empty list instead of null.
            questionBeans = new ArrayList<>();
        }
        return questionBeans;

    }

    /**
     * 根据题目id获取题目
     * @param questionId questionId
     * @return QuestionBean
     */
    public static QuestionBean queryQuestionByQuestionId(int questionId){
        QuestionBean questionBean = null;
        try {
            DbManager db = x.getDb(BaseApplication.getApplication()
                    .getDaoConfig());

            // findFirst gives null when no row has this id, and null is also returned after a
            // database error, so callers must check for null.
            questionBean =  db.selector(QuestionBean.class).where
                    ("question_id", "=", questionId).findFirst();

            if(questionBean != null){
                L.d(TAG, "queryQuestionByQuestionId--->" + questionBean.toString());
            }else {
                L.d(TAG, "queryQuestionByQuestionId--->false");
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        return questionBean;

    }

    /**
     * 保存用户做错的题目
     * @param errorBean errorBean
     */
    public static boolean saveErrorQuestion(ErrorQuestionBean errorBean){
        boolean isSuccess = false;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Inserts the bean as given, without first looking for a stored row with the same user
            // and question.
            db.save(errorBean);
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除用户做错题目里的某道题
     * @param errorBean errorBean
     */
    public static boolean  delErrorQuestion(ErrorQuestionBean errorBean){
        boolean isSuccess = false;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // Deletes by the bean's question id and user id, not by its row id, so every row for
            // that pair goes. True means the statement ran, even if no row matched.
            db.delete(ErrorQuestionBean.class, WhereBuilder.b("question_id", "=", errorBean.getQuestionId())
                    .and("user_id", "=",errorBean.getUserId()));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 清除用户的全部错题
     */
    public static boolean clearErrorQuestion(String userId){
        boolean isSuccess = false;
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // Removes all of this user's error rows and leaves other users' rows untouched.
            db.delete(ErrorQuestionBean.class, WhereBuilder.b("user_id", "=", userId));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 保存用户收藏的题目
     * @param collectionBean collectionBean
     */
    public static boolean saveCollectionQuestion(CollectionQuestionBean collectionBean){
        boolean isSuccess = false;
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Inserts as given; whether a question is collected is later read by
            // isQuestionCollection through a row count.
            db.save(collectionBean);
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除用户收藏里的某题
     * @param collectionQuestionBean collectionQuestionBean
     */
    public static boolean  delCollectionQuestion(CollectionQuestionBean collectionQuestionBean){
        boolean isSuccess = false;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // Matches on question id and user id, removing every collection row for that pair;
            // true even when none matched.
            db.delete(CollectionQuestionBean.class, WhereBuilder.b("question_id", "=", collectionQuestionBean.getQuestionId())
                    .and("user_id", "=", collectionQuestionBean.getUserId()));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 清除用户的全部收藏
     */
    public static boolean clearCollectionQuestion(String userId){
        boolean isSuccess = false;
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // Removes every collection row of this user only.
            db.delete(CollectionQuestionBean.class, WhereBuilder.b("user_id", "=", userId));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 保存用户忽略的题目，保存后不再会在学习模式中出现此题
     * @param ignoreBean ignoreBean
     */
    public static boolean  saveIgnoreQuestion(IgnoreQuestionBean ignoreBean){
        boolean isSuccess = false;
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Once stored, the question is left out for this user by queryChapter and
            // queryQuestionByChapter in STUDY_MODE and by queryQuestionAnswerRecord type 5.
            db.save(ignoreBean);
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除用户忽略题里的某题
     * @param ignoreQuestionBean ignoreQuestionBean
     */
    public static boolean delIgnoreQuestion(IgnoreQuestionBean ignoreQuestionBean){
        boolean isSuccess = false;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // Matches on question id and user id, so the question shows up again for this user in
            // the filtered queries.
            db.delete(IgnoreQuestionBean.class, WhereBuilder.b("question_id", "=", ignoreQuestionBean.getQuestionId())
                    .and("user_id", "=", ignoreQuestionBean.getUserId()));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 清除用户的全部忽略题
     */
    public static boolean clearIgnoreQuestion(String userId){
        boolean isSuccess = false;
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // Removes every ignore row of this user, restoring all questions in the filtered
            // queries.
            db.delete(IgnoreQuestionBean.class, WhereBuilder.b("user_id", "=", userId));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }


    /**
     * 获取所有题目
     * @return List<QuestionBean>
     */
    public static List<QuestionBean> queryAllQuestion(String userId){

        List<QuestionBean> questionBeans = null;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Returns every question; userId takes no part in the query.
            questionBeans = db.selector(QuestionBean.class)
                    .findAll();
            L.d(TAG,"queryAllQuestion.size()--->"+questionBeans.size());
        } catch (DbException e) {
            e.printStackTrace();
            questionBeans = new ArrayList<>();
        }
        return questionBeans;
    }

    /**
     * 保存模考记录
     * @param mockExamRecord mockExamRecord
     * @return boolean
     */
    public static boolean  saveMockExamRecord(MockExamRecord mockExamRecord){
        boolean isSuccess = false;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            db.save(mockExamRecord);
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 根据id，删除指定的模考记录
     * @param id id
     * @return boolean
     */
    public static boolean delMockExamRecordById(int id){
        boolean isSuccess = false;
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Deletes by primary key alone, without checking which user the record belongs to.
            db.deleteById(MockExamRecord.class,id);
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 清除用户的全部模考记录
     */
    public static boolean clearMockExamRecord(String userId){
        boolean isSuccess = false;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Removes only this user's mock exam records.
            db.delete(MockExamRecord.class, WhereBuilder.b("user_id", "=", userId));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 查询所有模考记录
     * @param userId userId
     * @return List<MockExamRecord> 按照模考时间排序，逆序
     */
    public static List<MockExamRecord> queryMockExamRecords(String userId){

        List<MockExamRecord> mockExamRecords = null;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // The true flag asks xUtils for descending order, so the latest exam_date comes first.
            mockExamRecords = db.selector(MockExamRecord.class)
                    .where("user_id","=",userId)
                    .orderBy("exam_date",true)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            mockExamRecords = new ArrayList<>();
        }
        return mockExamRecords;
    }

    /**
     * 查询分数最高的一次模考记录
     * @param userId userId
     * @return MockExamRecord
     */
    public static MockExamRecord queryMaxMockExamRecord(String userId){

        MockExamRecord mockExamRecord = null;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Sorting by exam_score in descending order and taking the first row gives the highest
            // score. Null is returned when the user has no records or when any exception occurs.
            mockExamRecord = db.selector(MockExamRecord.class)
                    .orderBy("exam_score",true)
                    .where("user_id","=",userId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return mockExamRecord;
    }

    /**
     * 获取收藏题目数量
     * @param userId userId
     * @return long
     */
    public static long getCollectionQuestionCount(String userId){
        long questionCount = 0;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Counts rows, so a question collected twice would count twice. A result of 0 also
            // covers a database error.
            questionCount = db.selector(CollectionQuestionBean.class)
                    .where("user_id","=", userId)
                    .count();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return questionCount;
    }

    /**
     * 获取错题数量
     * @param userId userId
     * @return long
     */
    public static long getErrorQuestionCount(String userId){
        long questionCount = 0;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            questionCount = db.selector(ErrorQuestionBean.class)
                    .where("user_id","=", userId)
                    .count();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return questionCount;
    }

    /**
     * 判断题目是否被收藏
     *
     * @param questionId questionId
     * @param userId userId
     * @return boolean
     */
    public static boolean isQuestionCollection(int questionId,String userId){
        boolean isCollection = false;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // Any matching row counts, so one or more rows give true; a database error gives
            // false.
            if(db.selector(CollectionQuestionBean.class)
                    .where("question_id","=", questionId)
                    .and("user_id","=",userId)
                    .count()>0){
                isCollection = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return  isCollection;
    }

    /**
     * 随机顺序获取用户收藏的题目
     *
     * @param userId userId
     * @return List<QuestionBean>
     */
    public static List<QuestionBean> queryRandomCollectionQuestion(String userId){
        List<QuestionBean> questionBeans = null;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // The order by random() clause is part of the where expression, so it follows the
            // condition in the generated SQL and the rows come back shuffled on each call.
            questionBeans = db.selector(QuestionBean.class).
                    expr("question_id in (select question_id from question_collection where user_id = '"
                            + escapeSql(userId) + "') order by random()")
                    .findAll();
            L.d(TAG,"queryRandomCollectionQuestion.size()--->"+questionBeans.size());
            L.d(TAG,"queryRandomCollectionQuestion--->"+questionBeans.toString());
        } catch (DbException e) {
            e.printStackTrace();
            // On a database error the caller gets an empty list instead of null.
            questionBeans = new ArrayList<>();
        }
        return questionBeans;
    }

    /**
     * 随机顺序获取用户的错题
     *
     * @param userId userId
     * @return List<QuestionBean>
     */
    public static List<QuestionBean> queryRandomErrorQuestion(String userId){
        List<QuestionBean> questionBeans = null;
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // Same as the collection version but reads question_error; each call gives a new
            // random order.
            questionBeans = db.selector(QuestionBean.class).
                    expr("question_id in (select question_id from question_error where user_id = '" +
                            escapeSql(userId) + "') order by random()")
                    .findAll();
            L.d(TAG,"queryRandomErrorQuestion.size()--->"+questionBeans.size());
            L.d(TAG,"queryRandomErrorQuestion--->"+questionBeans.toString());
        } catch (DbException e) {
            e.printStackTrace();
            questionBeans = new ArrayList<>();
        }
        return questionBeans;
    }

    /**
     * 模考练习题目获取
     *
     * @param userId userId
     * @return List<QuestionBean>
     */
    public static List<QuestionBean> queryMockQuestion(String userId){
        // Filled by three draws; it is replaced by an empty list on a database error, even if some
        // records were already stored.
        List<QuestionBean> questionBeans = new ArrayList<>();
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {
            // This user's type 3 mock records are removed before a new mock paper of at most
            // 10 + 25 + 10 = 45 questions is drawn and stored for this user.
            db.delete(QuestionAnswerRecord.class, WhereBuilder.b("type", "=", 3).and("user_id", "=", userId));
            // Each draw takes up to its limit of shuffled questions of one question_type. A type
            // with fewer rows gives all it has, so the paper can be shorter than the limits add up
            // to.
            questionBeans.addAll(db.selector(QuestionBean.class).
                    expr("question_type = 1 order by random()")
                    .limit(10)
                    .findAll());
            questionBeans.addAll(db.selector(QuestionBean.class).
                    expr("question_type = 2 order by random()")
                    .limit(25)
                    .findAll());
            questionBeans.addAll(db.selector(QuestionBean.class).
                    expr("question_type = 3 order by random()")
                    .limit(10)
                    .findAll());
            L.d(TAG,"queryMockQuestion.size()--->"+questionBeans.size());
            L.d(TAG,"queryMockQuestion--->"+questionBeans.toString());

            // One placeholder record is stored per drawn question, in draw order, with type 3 and
            // an empty answer. saveQuestionAnswer later writes user_answer into it, and
            // queryQuestionAnswerRecord(3, ...) reads the records back ordered by their row id.
            for (int i = 0; i <questionBeans.size() ; i++) {
                QuestionAnswerRecord questionAnswerRecord = new QuestionAnswerRecord();
                questionAnswerRecord.setQuestionId(questionBeans.get(i).getQuestionId());
                questionAnswerRecord.setType(3);
                questionAnswerRecord.setUserAnswer("");
                questionAnswerRecord.setUserId(userId);

                db.save(questionAnswerRecord);
            }

        } catch (DbException e) {
            e.printStackTrace();
            questionBeans = new ArrayList<>();
        }
        return questionBeans;
    }

    /**
     * 正式考试题目获取
     *
     * @param judge judge
     * @param redio redio
     * @param multiple multiple
     * @param userId userId
     * @return List<QuestionBean>
     */
    public static List<QuestionBean> queryExamQuestion(int judge,int redio,int multiple,String examId,String userId){
        L.d(TAG,"judge--->"+judge+"<---redio--->"+redio+"<---multiple--->"+multiple+"<---examId--->"+examId+"<---userId--->"+userId);
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        List<QuestionBean> questionBeans = new ArrayList<>();
        try {

            // Looks up this user's stored paper for examId. After a successful query the type 4
            // branch always returns a list of one group, even when no record exists, so get(0) has
            // an element to read.
            List<QuestionAnswerRecordData> questionAnswerRecordDatas = queryQuestionAnswerRecord(4,0,userId,examId);
            // A stored paper is reused only when its size equals judge + redio + multiple. With 10
            // + 20 + 10 = 40, a stored paper of 40 records is reused, while one of 38 is deleted
            // and a new paper is drawn.
            if(questionAnswerRecordDatas.get(0).getQuestionAnswerRecords().size() == judge+redio+multiple){
                for (int i = 0; i < questionAnswerRecordDatas.get(0).getQuestionAnswerRecords().size(); i++) {
                    // Reused questions are fetched one by one in stored-record order, so the paper
                    // keeps its order between calls.
                    questionBeans.add(queryQuestionByQuestionId(
                            questionAnswerRecordDatas.get(0).getQuestionAnswerRecords().get(i).getQuestionId()
                    ));
                }
            }else{
                L.d(TAG,"queryExamQuestion--->删除之前的正式试卷");
                // This delete matches on type 4, exam id and user id, so it clears only this
                // user's records of that exam before a new paper is drawn.
                db.delete(QuestionAnswerRecord.class,
                        WhereBuilder.b("type","=",4).and("exam_id","=",examId).and("user_id","=",userId));

                // Draws shuffled questions of each question_type up to the caller's counts, as
                // queryMockQuestion does with fixed counts.
                questionBeans.addAll(db.selector(QuestionBean.class).
                        expr("question_type = 1 order by random()")
                        .limit(judge)
                        .findAll());
                questionBeans.addAll(db.selector(QuestionBean.class).
                        expr("question_type = 2 order by random()")
                        .limit(redio)
                        .findAll());
                questionBeans.addAll(db.selector(QuestionBean.class).
                        expr("question_type = 3 order by random()")
                        .limit(multiple)
                        .findAll());


                for (int i = 0; i <questionBeans.size() ; i++) {
                    QuestionAnswerRecord questionAnswerRecord = new QuestionAnswerRecord();
                    questionAnswerRecord.setQuestionId(questionBeans.get(i).getQuestionId());
                    questionAnswerRecord.setType(4);
                    questionAnswerRecord.setUserAnswer("");
                    questionAnswerRecord.setUserId(userId);
                    questionAnswerRecord.setExamId(examId);
                    // Unlike mock records, exam records also keep examId and a copy of the
                    // question's answer at the time of drawing.
                    questionAnswerRecord.setRightAnswer(questionBeans.get(i).getQuestionAnswer());

                    L.d(TAG,"questionAnswerRecord--->"+questionAnswerRecord.toString());
                    db.save(questionAnswerRecord);
                }
            }
            L.d(TAG,"queryExamQuestion.size()--->"+questionBeans.size());
            L.d(TAG,"queryExamQuestion--->"+questionBeans.toString());

        } catch (DbException e) {
            e.printStackTrace();
            questionBeans = new ArrayList<>();
        }
        return questionBeans;
    }

    /**
     * 保存答题结果
     * @param questionAnswerRecord  questionAnswerRecord
     */
    public static boolean saveQuestionAnswer(QuestionAnswerRecord questionAnswerRecord){
        // Starts as true and turns false only on a DbException.
        boolean isSuccess = true;

        // questionAnswerRecord must not be null, since it is used here before any database work.
        L.d(TAG, questionAnswerRecord.toString());

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());
        try {

            // Record types 1 and 2 insert a new row. Type 3 fills in the answer of the mock record
            // that queryMockQuestion stored for this user and question. Type 4 updates the row
            // whose id the record carries, so it must come from a stored record, such as one
            // returned by queryQuestionAnswerRecord(4, ...). Any other type writes nothing and
            // still returns true. Answer-record types are compared with the mode constants by
            // number.
            if (questionAnswerRecord.getType() == STUDY_MODE ||questionAnswerRecord.getType() == CHAPTER_MODE){
                db.save(questionAnswerRecord);
            }else if(questionAnswerRecord.getType() == ERROR_MODE){
                // Only user_answer is written, into the stored type 3 row for this user and
                // question; the row's other columns stay as queryMockQuestion stored them.
                db.update(QuestionAnswerRecord.class,
                        WhereBuilder.b("type","=",3).and("user_id","=",questionAnswerRecord.getUserId())
                                .and("question_id","=",questionAnswerRecord.getQuestionId()),
                        new KeyValue("user_answer", questionAnswerRecord.getUserAnswer()));
            }else if(questionAnswerRecord.getType() == COLLECTION_MODE){
                db.update(questionAnswerRecord);
            }

        } catch (DbException e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 查询答题记录
     * @param userId userId
     * @param type type
     * @return List<QuestionAnswerRecordData>
     */
    public static List<QuestionAnswerRecordData> queryQuestionAnswerRecord(int type,int chapter,String userId,String examId){
        L.d(TAG,"type--->"+type+"<---userId--->"+userId+"<---chapter--->"+chapter+"<---examId--->"+examId);
        List<DbModel> dbModels = null;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        List<QuestionAnswerRecordData> questionAnswerRecordDatas = new ArrayList<>();

        // Both ids are escaped once here, and the escaped values are the ones written into every
        // SQL string below.
        String safeUserId = escapeSql(userId);
        String safeExamId = escapeSql(examId);

        try {
            switch (type){
                case STUDY_MODE:///学习

                    // The left join keeps every question, and user_answer is null for questions
                    // this user has not answered with this type. Rows come in question_id order,
                    // which the chapter grouping below depends on.
                    String sq1 = "select q.question_id,q.question_answer,q.question_chapter,q.question_chapter_name,a.user_answer from question q left join question_answer_record a on q.question_id=a.question_id and a.user_id =  '"+
                            safeUserId+"'and a.type = '"+type+"' order by q.question_id";
                    L.d(TAG,"queryQuestionAnswerRecord-sq1--->"+sq1);
                    dbModels = db.findDbModelAll(
                            new SqlInfo(sq1));

                    break;

                case CHAPTER_MODE:///章节

                    // Same join, restricted to one chapter; the chapter number is written into the
                    // SQL as a quoted literal.
                    String sq2 = "select q.question_id,q.question_answer,q.question_chapter,q.question_chapter_name,a.user_answer from question q left join question_answer_record a on q.question_id=a.question_id and a.user_id =  '"+
                            safeUserId+"'and a.type = '"+type+"' where q.question_chapter = '"+chapter+"' order by q.question_id";
                    L.d(TAG,"queryQuestionAnswerRecord-sq2--->"+sq2);
                    dbModels = db.findDbModelAll(
                            new SqlInfo(sq2));

                    break;

                case 5:///章节（排除忽略题）

                    // Type 5 joins answer records of type 5 and limits the chapter to questions
                    // that this user has not ignored.
                    String sq5 = "select q.question_id,q.question_answer,q.question_chapter,q.question_chapter_name,a.user_answer from question q left join question_answer_record a on q.question_id=a.question_id and a.user_id =  '"+
                            safeUserId+"'and a.type = '"+type+"' where q.question_chapter = '"+chapter+
                            "' and q.question_id not in (select question_id from question_ignore where user_id = '" + safeUserId + "')"+ " order by q.question_id";
                    L.d(TAG,"queryQuestionAnswerRecord-sq5--->"+sq5);
                    dbModels = db.findDbModelAll(
                            new SqlInfo(sq5));

                    break;

                case 3:///模考
                    // The subquery keeps only the questions of this user's mock paper, and the
                    // extra columns let each record be written back by id. Sorting by a.id returns
                    // them in the order queryMockQuestion stored them.
                    String sq3 = "select q.question_id,q.question_answer,q.question_chapter,q.question_chapter_name,a.user_answer,a.user_id,a.type,a.exam_id,a.id from question q " +
                            "left join question_answer_record a on q.question_id=a.question_id and a.user_id =  '"+safeUserId+"'and a.type = '"+type+
                            "'where q.question_id in (select question_id from question_answer_record where type ='"+type+"' and user_id = '"+safeUserId+"') order by a.id";
                    L.d(TAG,"queryQuestionAnswerRecord-sq3--->"+sq3);
                    dbModels = db.findDbModelAll(
                            new SqlInfo(sq3));

                    break;

                case 4:///正式考试
                    // examId is matched in both the join and the subquery, so only the paper of
                    // this one exam appears, in stored order.
                    String sq4 = "select q.question_id,q.question_answer,q.question_chapter,q.question_chapter_name,a.user_answer,a.user_id,a.type,a.exam_id,a.id from question q " +
                            "left join question_answer_record a on q.question_id=a.question_id and a.user_id =  '"+safeUserId+"'and a.type = '"+type+
                            "'and a.exam_id = '"+safeExamId+"'where q.question_id in (select question_id from question_answer_record where type ='"+type+"' and user_id = '"+safeUserId+"'" +
                            " and exam_id = '"+safeExamId+"') order by a.id";
                    L.d(TAG,"queryQuestionAnswerRecord-sq4--->"+sq4);
                    dbModels = db.findDbModelAll(
                            new SqlInfo(sq4));

                    break;

            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Types 1, 2 and 5 are split into one QuestionAnswerRecordData per chapter; every other
        // type goes into a single group.
        if(type == STUDY_MODE || type == CHAPTER_MODE || type == 5){
            // A new group starts whenever question_chapter differs from the previous row, so the
            // rows of a chapter must be next to each other to share a group. For example, chapters
            // 1, 1, 2, 2, 2 give two groups of 2 and 3 records.
            int chapterId = 0;
            QuestionAnswerRecordData questionAnswerRecordData = null;
            for (int i = 0; i < dbModels.size() ;i++){

                if(chapterId != dbModels.get(i).getInt("question_chapter") ){

                    if(questionAnswerRecordData != null){
                        questionAnswerRecordDatas.add(questionAnswerRecordData);
                    }

                    chapterId = dbModels.get(i).getInt("question_chapter");
                    questionAnswerRecordData = new QuestionAnswerRecordData();
                    questionAnswerRecordData.setChapter(chapterId);
                    questionAnswerRecordData.setChapterName(dbModels.get(i).getString("question_chapter_name"));

                }

                QuestionAnswerRecord questionAnswerRecord = new QuestionAnswerRecord();
                questionAnswerRecord.setQuestionId(dbModels.get(i).getInt("question_id"));
                questionAnswerRecord.setRightAnswer(dbModels.get(i).getString("question_answer"));
                questionAnswerRecord.setUserAnswer(dbModels.get(i).getString("user_answer"));
                questionAnswerRecord.setQuestionChapter(chapterId);

                questionAnswerRecordData.getQuestionAnswerRecords().add(questionAnswerRecord);

                // The last group has no later chapter change to add it, so it is added after its
                // final row. With no rows nothing is added and the list stays empty.
                if(i == dbModels.size() -1){
                    questionAnswerRecordDatas.add(questionAnswerRecordData);
                }

            }
        }else {
            // Exactly one group is returned for these types, even when no rows match.
            QuestionAnswerRecordData questionAnswerRecordData = new QuestionAnswerRecordData();
            // Mock (3) and exam (4) papers get a fixed label and chapter 0; any other type leaves
            // the group without a name.
            if(type == ERROR_MODE){
                questionAnswerRecordData.setChapterName("答题状态");
                questionAnswerRecordData.setChapter(0);
            }else if(type == COLLECTION_MODE){
                questionAnswerRecordData.setChapterName("答题状态");
                questionAnswerRecordData.setChapter(0);

            }

            for (int i = 0; i < dbModels.size() ;i++){

                QuestionAnswerRecord questionAnswerRecord = new QuestionAnswerRecord();
                questionAnswerRecord.setQuestionId(dbModels.get(i).getInt("question_id"));
                questionAnswerRecord.setRightAnswer(dbModels.get(i).getString("question_answer"));
                questionAnswerRecord.setUserAnswer(dbModels.get(i).getString("user_answer"));
                questionAnswerRecord.setQuestionChapter(dbModels.get(i).getInt("question_chapter"));
                // These records also carry type, exam id, user id and row id, so
                // saveQuestionAnswer can update the stored row through them.
                questionAnswerRecord.setType(dbModels.get(i).getInt("type"));
                questionAnswerRecord.setExamId(dbModels.get(i).getString("exam_id"));
                questionAnswerRecord.setUserId(dbModels.get(i).getString("user_id"));
                questionAnswerRecord.setId(dbModels.get(i).getInt("id"));
                L.d(TAG,"dbModels"+questionAnswerRecord.toString());

                questionAnswerRecordData.getQuestionAnswerRecords().add(questionAnswerRecord);

            }
            questionAnswerRecordDatas.add(questionAnswerRecordData);
        }

        L.d(TAG,"questionAnswerRecordDatas.size()--->"+questionAnswerRecordDatas.size());
        L.d(TAG,"questionAnswerRecordDatas--->"+questionAnswerRecordDatas.toString());

        return questionAnswerRecordDatas;
    }

    /**
     * 清除答题记录
     * @param userId userId
     * @return boolean
     */
    public static boolean clearOrderExercise(String userId){
        boolean isSuccess = true;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Removes only this user's type 1 records, those that saveQuestionAnswer inserts for
            // STUDY_MODE; records of other types stay.
            db.delete(QuestionAnswerRecord.class, WhereBuilder.b("user_id", "=", userId)
                    .and("type", "=", 1));

        } catch (DbException e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 清除答题记录
     * @param userId userId
     * @return boolean
     */
    public static boolean clearChapterExercise(String userId){
        boolean isSuccess = false;
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Removes only this user's type 2 records, those that saveQuestionAnswer inserts for
            // CHAPTER_MODE.
            db.delete(QuestionAnswerRecord.class, WhereBuilder.b("user_id", "=", userId)
                    .and("type", "=", 2));
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 获取所有题目的数量
     * @return long
     */
    public static  long getAllQuestionCount(){
        long questionCount = 0;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Counts by loading every question row and taking the list size; no user filter
            // applies.
            List<QuestionBean> dbModels = db.selector(QuestionBean.class).findAll();
            L.d(TAG,"getAllQuestionCount--->"+dbModels.size());
            questionCount = dbModels.size();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return questionCount;
    }

    /**
     * 获取所有章节的数量
     * @return long
     */
    public static long getChapterCount(){
        long chapterCount = 0;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Grouping yields one row per distinct question_chapter, so the number of rows is the
            // chapter count; the count column itself is not read.
            List<DbModel> dbModels = db.findDbModelAll(
                    new SqlInfo("select count(*) from question group by question_chapter"));
            L.d(TAG,"getChapterCount--->"+dbModels.size());
            chapterCount = dbModels.size();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return chapterCount;
    }

    /**
     * 获取所有模考的数量
     * @return long
     */
    public static long getMockExamCount(String userId){
        long mockExamCount = 0;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Counts this user's mock exam records; 0 also covers a database error.
            mockExamCount = db.selector(MockExamRecord.class)
                    .where("user_id","=",userId).count();
            L.d(TAG,"getMockExamCount--->"+mockExamCount);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return  mockExamCount;
    }

    /**
     * 保存题库数据
     */
    public static boolean saveQuestion(QuestionBean questionBean){
        boolean isSuccess = true;
        // questionBean must not be null, since it is used here before the lookup.
        L.d(TAG,"saveQuestion--->"+questionBean.toString());
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // The stored row with the same question_id decides between insert, delete and update.
            QuestionBean qb = db.selector(QuestionBean.class).where("question_id","=",questionBean.getQuestionId()).findFirst();

            if(qb == null){
                db.save(questionBean);
            }else {

                // A flag of 1 removes the question and every answer, collection, error and ignore
                // row that refers to it, for all users, so no list keeps an id whose question is
                // gone.
                if(questionBean.getQuestionIsDelete() == 1){

                    db.delete(QuestionBean.class,
                            WhereBuilder.b("question_id","=",questionBean.getQuestionId()));

                    db.delete(QuestionAnswerRecord.class,
                            WhereBuilder.b("question_id","=",questionBean.getQuestionId()));
                    db.delete(CollectionQuestionBean.class,
                            WhereBuilder.b("question_id","=",questionBean.getQuestionId()));
                    db.delete(ErrorQuestionBean.class,
                            WhereBuilder.b("question_id","=",questionBean.getQuestionId()));
                    db.delete(IgnoreQuestionBean.class,
                            WhereBuilder.b("question_id","=",questionBean.getQuestionId()));
                }else{
                    // Any other flag rewrites the listed columns of the stored row from the
                    // incoming bean; columns that are not listed keep their stored values.
                    db.update(
                            QuestionBean.class,
                            WhereBuilder.b("question_id", "=", questionBean.getQuestionId()),
                            new KeyValue("question_id", questionBean.getQuestionId()),
                            new KeyValue("storage_id", questionBean.getStorageId()),
                            new KeyValue("question_type", questionBean.getQuestionType()),
                            new KeyValue("question_score", questionBean.getQuestionScore()),
                            new KeyValue("question_title", questionBean.getQuestionTitle()),
                            new KeyValue("question_tags", questionBean.getQuestionTags()),
                            new KeyValue("question_title_pics", questionBean.getQuestionTitlePics()),
                            new KeyValue("question_sub_id", questionBean.getQuestionSubId()),
                            new KeyValue("question_chapter", questionBean.getQuestionChapter()),
                            new KeyValue("option_a", questionBean.getOptionA()),
                            new KeyValue("option_b", questionBean.getOptionB()),
                            new KeyValue("option_c", questionBean.getOptionC()),
                            new KeyValue("option_d", questionBean.getOptionD()),
                            new KeyValue("question_answer", questionBean.getQuestionAnswer()),
                            new KeyValue("question_difficulty", questionBean.getQuestionDifficulty()),
                            new KeyValue("question_error_times", questionBean.getQuestionErrorTimes()),
                            new KeyValue("question_is_delete", questionBean.getQuestionIsDelete()),
                            new KeyValue("question_last_modify_time", questionBean.getQuestionLastModifyTime())
                    );

                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            isSuccess = false;

        }

        return isSuccess;
    }

    /**
     * 获取已完成题数
     * @return long
     */
    public static long getFinishQuestionCount(String userId){
        long finishQuestionCount = 0;

        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            // Counts type 1 answer rows of this user. Since saveQuestionAnswer inserts a row for
            // each such answer, this counts rows, not distinct questions.
            finishQuestionCount = db.selector(QuestionAnswerRecord.class)
                    .where("type","=",1)
                    .and("user_id","=",userId)
                    .count();
            L.d(TAG,"getFinishQuestionCount--->"+finishQuestionCount);
        } catch (DbException e) {
            e.printStackTrace();

        }
        return finishQuestionCount;
    }

    /**
     * Logs every stored answer record of all users, one line each, and changes nothing.
     */
    public static void test(){
        DbManager db = x.getDb(BaseApplication.getApplication()
                .getDaoConfig());

        try {
            List<QuestionAnswerRecord> questionAnswerRecords = db.findAll(QuestionAnswerRecord.class);

            for (int i = 0; i < questionAnswerRecords.size() ;i++){
                L.d(TAG,"test--->"+questionAnswerRecords.get(i).toString());
            }


        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
