/*
 * Fetches student team lists and single team details through GET requests whose URLs Config builds
 * from the arguments and the stored token. Each call makes a fresh GetDataDAO whose callback
 * forwards the parsed bean or the failure to viewInterface under the caller's code. No progress
 * dialog is shown or dismissed by either request.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IStudentTeam;
import com.rentevik.xaonline.bean.StudentTeamData;
import com.rentevik.xaonline.bean.StudentTeamDetailData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;

public class IStudentTeamImpl  extends IBaseImpl implements IStudentTeam{

	
	/**
	 * Must be set before a response arrives, because both callbacks call it without a null check.
	 */
	private IViewInterface viewInterface;
	
	private Context context;
	
	private GetDataDAO<StudentTeamData> list;
	
	private GetDataDAO<StudentTeamDetailData> detail;
	
	public IStudentTeamImpl(Context context, IViewInterface viewInterface) {
		super(context);
		this.context = context;
		this.viewInterface = viewInterface;
	}

	@Override
	public void list(final int code, int pageNo, int pageSize, boolean all,
			String schoolId) {
		list = new GetDataDAO<>(context, StudentTeamData.class, new AOCallBack<StudentTeamData>() {

			@Override
			public void dealWithTrue(StudentTeamData obj) {
				viewInterface.updateView(code, obj);
			}

			@Override
			public void dealWithException(boolean isCache, Object obj) {
				viewInterface.getDataFail(code, isCache, obj);
			}
		});
		
		// pageNo, pageSize and schoolId go into the URL together with the token, which is read
		// through AppTools at call time.
		list.getData(Config.getInstance().URL_StudentTeamList(pageNo, pageSize, schoolId, AppTools.getToken(context)));
	}

	@Override
	public void detail(final int code, String id) {
		detail = new GetDataDAO<>(context, StudentTeamDetailData.class, new AOCallBack<StudentTeamDetailData>() {

			@Override
			public void dealWithTrue(StudentTeamDetailData obj) {
				viewInterface.updateView(code, obj);
			}

			@Override
			public void dealWithException(boolean isCache, Object obj) {
				viewInterface.getDataFail(code, isCache, obj);
			}
		});

		// The id is handed to Config with no encoding in this method, alongside the stored token.
		detail.getData(Config.getInstance().URL_StudentTeamDeail(id, AppTools.getToken(context)));
	}

}
