/*
 * Sends question reports and error reports, and pulls question pages, each through a fresh
 * GetDataDAO. Results reach the stored view under the caller's code. Only report shows the base
 * class's progress dialog and closes it in both callbacks. The three requests place the token
 * differently: in the report form, in the error-report URL, and not at all in the pull request.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IQuestion;
import com.rentevik.xaonline.bean.IntBaseData;
import com.rentevik.xaonline.bean.QuestionPullData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class IQuestionImpl extends IBaseImpl implements IQuestion {
    public static final String TAG = "IQuestionImpl";
    /**
     * Kept per request type; each call replaces the field with a new DAO bound to that call's
     * code.
     */
    private GetDataDAO<QuestionPullData> pull;
    private GetDataDAO<IntBaseData> report;
    private GetDataDAO<IntBaseData> reportError;

    private Context context;
    private IViewInterface viewInterface;

    public IQuestionImpl(Context context, IViewInterface viewInterface) {
        super(context);
        this.context = context;
        this.viewInterface = viewInterface;
    }


    @Override
    public void report(final int code, String questionId, String reportType, String reportDetail, String reportContactWay) {
        report = new GetDataDAO<>(context, IntBaseData.class, new AOCallBack<IntBaseData>() {
            @Override
            public void dealWithTrue(IntBaseData obj) {
                // The dialog is closed before the view handles the result, so anything the view
                // shows next is not covered by it.
                dismissProgressDialog();
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                dismissProgressDialog();
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // Shown after the DAO exists but before posting, so the dialog is up for the whole
        // request.
        showProgressDialog();
        Map<String, String> maps = new HashMap<>();
        // This form key is "question.questionId", while reportError sends the plain key
        // "questionId".
        maps.put("question.questionId", questionId);
        maps.put("reportType", reportType);
        // Optional fields are left out of the form entirely when StringUtils.isEmpty reports them
        // empty, instead of being sent as empty values.
        if (!StringUtils.isEmpty(reportDetail)) {
            maps.put("reportDetail", reportDetail);
        }
        if (!StringUtils.isEmpty(reportContactWay)) {
            maps.put("reportContactWay", reportContactWay);
        }
        // The token is sent as a form field, not in the URL.
        maps.put("token", AppTools.getToken(context));
        report.postData(Config.getInstance().URL_QuestionReport(), maps);
    }

    /**
     * 上报试题错误
     *
     * @param code
     * @param questionId
     */
    @Override
    public void reportError(final int code, int questionId) {
        reportError = new GetDataDAO<>(context, IntBaseData.class, new AOCallBack<IntBaseData>() {
            @Override
            public void dealWithTrue(IntBaseData obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        Map<String, String> maps = new HashMap<>();
        // The int id is turned into text, so 42 is posted as "42".
        maps.put("questionId", questionId + "");
        // This request carries the token in the URL, and the form holds only the question id.
        reportError.postData(Config.getInstance().ReportError(AppTools.getToken(context)), maps);
    }

    @Override
    public void pull(final int code, long maxTime, int pageSize, boolean all) {
        pull = new GetDataDAO<>(context, QuestionPullData.class, new AOCallBack<QuestionPullData>() {
            @Override
            public void dealWithTrue(QuestionPullData obj) {
                viewInterface.updateView(code, obj);

            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // The pull URL is built from maxTime, pageSize and all only; no token is passed.
        pull.getData(Config.getInstance().QuestionPull(maxTime, pageSize, all));
    }
}
