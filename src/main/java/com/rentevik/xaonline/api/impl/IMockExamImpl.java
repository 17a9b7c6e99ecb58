/*
 * Fetches the mock-exam score ranking and passes only its inner data to the view under the
 * caller's code. The caller supplies the token instead of it being read from the context.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IMockExam;
import com.rentevik.xaonline.bean.MockExamBean;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;

public class IMockExamImpl extends IBaseImpl implements IMockExam {
    public IMockExamImpl(Context context, IViewInterface viewInterface) {
        super(context);
        this.context = context;
        this.viewInterface = viewInterface;
    }

    private Context context;
    private IViewInterface viewInterface;
    private GetDataDAO<MockExamBean> mockExamDAO;

    @Override
    public void uploadTestScore(String token, int testScore, int testDuration, String testQuestions) {
    }

    @Override
    public void getScoreRank(final int code, String token, int pageNo, int pageSize, boolean all) {
        mockExamDAO = new GetDataDAO<>(context, MockExamBean.class, new AOCallBack<MockExamBean>() {
            @Override
            public void dealWithTrue(MockExamBean obj) {
                // A null response produces no view callback at all, neither updateView nor
                // getDataFail.
                if (obj != null) {
                    viewInterface.updateView(code, obj.getData());
                }
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // The caller's token, paging values and all flag all go into the GET URL.
        mockExamDAO.getData(Config.getInstance().URL_ScoreRank(token, pageNo, pageSize, all));
    }
}
