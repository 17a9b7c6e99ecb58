/*
 * Posts a test result to the server and reports the parsed BaseData or the failure to
 * iViewInterface under the caller's code. The token is supplied by the caller rather than read
 * through AppTools, and the integer score and duration are converted to strings for the request
 * map.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.ITest;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.L;

import java.util.HashMap;
import java.util.Map;

public class ITestImpl extends IBaseImpl implements ITest{

	private Context context;

	private GetDataDAO<BaseData> uploadTestScore;

	private IViewInterface iViewInterface;

	public ITestImpl(Context context, IViewInterface iViewInterface) {
		super(context);
		this.context = context;
		this.iViewInterface = iViewInterface;
	}

	@Override
	public void uploadTestScore(final int code, String token, int testScore, int testDuration) {
		// The request is sent without showing the progress dialog first.
		uploadTestScore = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

			@Override
			public void dealWithTrue(BaseData obj) {
				dismissProgressDialog();
				iViewInterface.updateView(code, obj);
			}

			@Override
			public void dealWithException(boolean isCache, Object obj) {
				dismissProgressDialog();
				iViewInterface.getDataFail(code, isCache, obj);
			}
		});

		Map<String,String> map = new HashMap<String, String>();
		map.put("token", token);
		// Concatenating with an empty string gives decimal text; for example, testScore 85 and
		// testDuration 1200 become "85" and "1200".
		map.put("testScore", testScore+"");
		map.put("testDuration", testDuration+"");
		// Only the key names are logged behind a fixed prefix, so the score and token values are
		// not passed to the log.
		L.d("GetDataDAO","monikaoshi---->"+map.keySet().toString());
		uploadTestScore.postData(Config.getInstance().URL_uploadTestScore(), map);

	}

	@Override
	public void uploadTestScore(int code, String token, int testScore, int testDuration, String testQuestions) {

	}

	@Override
	public void getScoreRank(int code, String token, int pageNum, int pageSize, boolean all) {

	}
}
