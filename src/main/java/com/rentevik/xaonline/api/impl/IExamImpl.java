/*
 * Sends the exam requests (exam info, verification, start, score submission, rank and history) and
 * hands each result to the view given to the constructor. Each method builds a GetDataDAO whose
 * callback captures the caller's code. On success the callback calls updateView with that code,
 * and on failure it calls getDataFail. The view therefore tells results apart by code. The stored
 * context is used to build every DAO and to read the token at the moment of each call, so a token
 * that changes between calls is picked up. The rank and history callbacks also dismiss the base
 * class's progress dialog on either outcome.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IExam;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.ExamHistoryBean;
import com.rentevik.xaonline.bean.LongBaseData;
import com.rentevik.xaonline.bean.RealExamInfoBean;
import com.rentevik.xaonline.bean.RealExamRankBean;
import com.rentevik.xaonline.bean.VerifyBean;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取考试相关的数据
 */
public class IExamImpl extends IBaseImpl implements IExam {
    /**
     * Each DAO is built anew on every call of its method, so its callback reports the code of
     * that call.
     */
    private GetDataDAO<RealExamInfoBean> examInfoDAO;
    private GetDataDAO<VerifyBean> verifyDAO;
    private GetDataDAO<LongBaseData> startDAO;
    private GetDataDAO<BaseData> examScoreDAO;
    private GetDataDAO<RealExamRankBean> examRankDAO;
    private GetDataDAO<ExamHistoryBean> examHistoryDAO;


    /**
     * Shared by all methods: each GetDataDAO is built with it, and AppTools.getToken reads the
     * current token from it on every request.
     */
    private Context context;
    private IViewInterface viewInterface;

    /**
     * The context also goes to IBaseImpl, which supplies dismissProgressDialog and
     * showProgressDialog to the callbacks.
     */
    public IExamImpl(Context context, IViewInterface viewInterface) {
        super(context);
        this.context = context;
        this.viewInterface = viewInterface;
    }

    /**
     * 获取考试信息
     *
     * @param code
     */
    @Override
    public void getExamInfo(final int code) {
        // The code is final so the anonymous callback can capture it; a response arriving later
        // still reports the code of the call that sent it.
        examInfoDAO = new GetDataDAO<>(context, RealExamInfoBean.class, new AOCallBack<RealExamInfoBean>() {
            @Override
            public void dealWithTrue(RealExamInfoBean obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // GET request whose URL Config builds from the token alone.
        examInfoDAO.getData(Config.getInstance().URL_ExamInfo(AppTools.getToken(context)));
    }


    /**
     * 进入考试前的验证考试状态状态等
     *
     * @param code
     * @param examId
     */
    @Override
    public void verifyExam(final int code, String examId) {
        verifyDAO = new GetDataDAO<>(context, VerifyBean.class, new AOCallBack<VerifyBean>() {
            @Override
            public void dealWithTrue(VerifyBean obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // Both examId and the token go into the GET URL; a failed verification reaches the view
        // through getDataFail under the same code.
        verifyDAO.getData(Config.getInstance().URL_VerifyExam(examId, AppTools.getToken(context)));
    }

    /**
     * 开始考试
     */
    @Override
    public void startExam(final int code, String examId) {
        startDAO = new GetDataDAO<>(context, LongBaseData.class, new AOCallBack<LongBaseData>() {
            @Override
            public void dealWithTrue(LongBaseData obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // The start result is parsed as LongBaseData, unlike the other exam calls.
        startDAO.getData(Config.getInstance().URL_Start(examId, AppTools.getToken(context)));
    }

    /**
     * 提交分数
     *
     * @param code
     * @param examId
     * @param score
     */
    @Override
    public void submitScore(final int code, String examId, int score) {
        examScoreDAO = new GetDataDAO<>(context, BaseData.class, new AOCallBack<BaseData>() {
            @Override
            public void dealWithTrue(BaseData obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // The score is sent as a POST form, while the token stays in the URL rather than in the
        // form.
        Map<String, String> maps = new HashMap<>();
        // Concatenation with an empty string turns every value into text; a null examId becomes
        // the text "null" and a score of 85 becomes "85".
        maps.put("examId", examId + "");
        maps.put("score", score + "");
        // Logs the exact form fields before they are posted.
        L.d("GetDateDao", "scores---->" + maps.toString());
        examScoreDAO.postData(Config.getInstance().URL_SubmitScore(AppTools.getToken(context)), maps);
    }


    /**
     * 获取考试排名
     *
     * @param code
     * @param pageNo
     * @param pageSize
     * @param all
     * @param examId
     * @param type
     */
    @Override
    public void getExamRank(final int code, int pageNo, int pageSize, boolean all, String examId, String type) {
        examRankDAO = new GetDataDAO<>(context, RealExamRankBean.class, new AOCallBack<RealExamRankBean>() {
            @Override
            public void dealWithTrue(RealExamRankBean obj) {
                viewInterface.updateView(code, obj);
                // The dialog is closed after the view has received the result, on the success path
                // and on the failure path alike.
                dismissProgressDialog();
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
                dismissProgressDialog();
            }
        });
        // Paging, the all flag, examId, type and the token all go into the one GET URL.
        examRankDAO.getData(Config.getInstance().URL_Rank(pageNo, pageSize, all, examId, type, AppTools.getToken(context)));
    }

    /**
     * 获取考试历史
     *
     * @param code
     */
    @Override
    public void getHistory(final int code) {
        examHistoryDAO = new GetDataDAO<>(context, ExamHistoryBean.class, new AOCallBack<ExamHistoryBean>() {
            @Override
            public void dealWithTrue(ExamHistoryBean obj) {
                viewInterface.updateView(code, obj);
                dismissProgressDialog();
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
                // Closed on failure as well, so a failed history load does not leave the dialog
                // open.
                dismissProgressDialog();
            }
        });
        examHistoryDAO.getData(Config.getInstance().URL_History(AppTools.getToken(context)));

    }
}
