/*
 * Sends student account requests to the server and routes each answer back to the screen that
 * asked. Every public method creates a GetDataDAO typed to the expected bean, with an AOCallBack
 * that passes a parsed result to iViewInterface.updateView or a failure to
 * iViewInterface.getDataFail, tagged with the caller's integer code so the view can tell which
 * request answered. Most methods show the inherited progress dialog before sending, and their
 * callbacks dismiss it. Requests either have their parameters built into a URL from Config for
 * getData, or have them put into a string map for postData. Calls that need the stored token read
 * it through AppTools at the moment they are made.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IStudent;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.FirstData;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.bean.StringBaseData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Student account requests. Each method builds a new DAO on every call, sends the request, and
 * reports the parsed result or the failure to iViewInterface under the caller's code.
 */
public class IStudentImpl  extends IBaseImpl implements IStudent{
	
	/**
	 * Receives every success and failure from the callbacks built below; it is fixed at
	 * construction, so all results of this instance go to one view.
	 */
	private IViewInterface iViewInterface;
	
	/**
	 * Handed to each DAO and to AppTools.getToken; kept here alongside the copy passed to super.
	 */
	private Context context;
	
	/**
	 * Each DAO is built anew on every call of its method, so its callback reports the code of
	 * that call.
	 */
	private GetDataDAO<FirstData> firstActivation;
	
	private GetDataDAO<BaseData> register;
	
	private GetDataDAO<BaseData> resetPassword;
	
	private GetDataDAO<LoginData> login;

	private GetDataDAO<BaseData> modifyPassword;
	
	private GetDataDAO<BaseData> modify;
	
	private GetDataDAO<BaseData> loginOut;
	
	private GetDataDAO<BaseData> uploadAppeal;
	
	private GetDataDAO<BaseData> edit;
	
	private GetDataDAO<BaseData> register2;
	
	private GetDataDAO<BaseData> modifyHeadPic;
	
	private GetDataDAO<BaseData> upLoad;
	
	/**
	 * Its result is parsed into StringBaseData rather than BaseData.
	 */
	private GetDataDAO<StringBaseData> getReisterCount;
	
	private GetDataDAO<BaseData> rebindPhone;
	
	private GetDataDAO<BaseData> getBackPasswd;
	
	/**
	 * The view must be non-null before any request completes, because every callback dereferences
	 * it without a check.
	 */
	public IStudentImpl(Context context, IViewInterface iViewInterface) {
		super(context);
		this.context = context;
		this.iViewInterface = iViewInterface;
	}

	@Override
	public void firstActivation(final int code, String school, String college,
			String stuNo, String stuName) {
		firstActivation = new GetDataDAO<FirstData>(context, FirstData.class, new AOCallBack<FirstData>() {

			@Override
			public void dealWithTrue(FirstData obj) {
				dismissProgressDialog();
				// Delivers FirstData to the view, unlike most methods here, which deliver
				// BaseData.
				iViewInterface.updateView(code, obj);
			}

			@Override
			public void dealWithException(boolean isCache, Object obj) {
				dismissProgressDialog();
				iViewInterface.getDataFail(code, isCache, obj);
			}
		});
		
		showProgressDialog();
		// Only stuName is percent-encoded as UTF-8 before Config builds the URL; for example "Li
		// Lei" becomes "Li+Lei", and non-ASCII characters become %XX byte sequences. School,
		// college and stuNo are inserted as given.
		try {
			firstActivation.getData(Config.getInstance().URL_FirstActivation(school, 
					college, stuNo, URLEncoder.encode(stuName, "utf-8")));
		} catch (UnsupportedEncodingException e) {
			// If encoding throws, getData is never called, so neither callback runs for this call.
			e.printStackTrace();
		}
	}
	
	@Override
	public void register(final int code, String phone, String password,
			String checkNum , String studentId, String jpushKey  , String os ) {
		// This request is sent without showing the progress dialog first.
		register = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		// The phone number goes under userName, the same key that login uses.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", phone);
		map.put("password", password);
		map.put("checkCode", checkNum);
		map.put("studentId", studentId);
		map.put("jpushKey", jpushKey);
		map.put("os", os);
		// Only the key names are passed to the log, not the values. HashMap order is unspecified,
		// so the printed key order may differ from the insertion order.
		L.d("GetDataDAO", map.keySet().toString());
		register.postData(Config.getInstance().URL_Register(), map);
	}
	
	@Override
	public void resetPassword(final int code, String phone, String newPassword,
			String checkNum) {
		resetPassword = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		showProgressDialog();
		
		// Uses the lowercase key checkcode, while register uses checkCode; each key is passed
		// through exactly as written.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("newPassword", newPassword);
		map.put("checkcode", checkNum);
		resetPassword.postData(Config.getInstance().URL_ResetPassword(), map);
	}
	
	@Override
	public void login(final int code, String phone, String password , String jpushKey , String os) {
		login = new GetDataDAO<LoginData>(context, LoginData.class, new AOCallBack<LoginData>() {

			@Override
			public void dealWithTrue(LoginData obj) {
				dismissProgressDialog();
				iViewInterface.updateView(code, obj);
			}

			@Override
			public void dealWithException(boolean isCache, Object obj) {
				dismissProgressDialog();
				iViewInterface.getDataFail(code, isCache, obj);
			}
		});
		
		showProgressDialog();
		
		// Sends the same userName, password, jpushKey and os keys as register, but without
		// checkCode or studentId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", phone);
		map.put("password", password);
		map.put("jpushKey", jpushKey);
		map.put("os", os);
		L.d("GetDataDAO", map.keySet().toString());
		login.postData(Config.getInstance().URL_Login(), map);
	}

	
	@Override
	public void modifyPassword(final int code ,String oldPassword,String newPassword, String token) {
		modifyPassword = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		showProgressDialog();
		
		// The token comes from the caller here, whereas modifyHeadPic, modify, edit, rebindPhone
		// and getBackPasswd read it through AppTools.
		Map<String, String> map = new HashMap<String, String>();
		map.put("oldPassword", oldPassword);
		map.put("newPassword", newPassword);
		map.put("token", token);
		modifyPassword.postData(Config.getInstance().URL_ModifyPassword(), map);
	}

	@Override
	public void modifyHeadPic(final int code,
			String path) {
		modifyHeadPic = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		showProgressDialog();
		// Builds the same two keys as modify but posts them to URL_StudentModifyHeadPic; path goes
		// into the map as a plain string value.
		Map<String , String> map = new HashMap<String, String>();
		map.put("studentHeadPic", path);
		map.put("token", AppTools.getToken(context));
		modifyHeadPic.postData(Config.getInstance().URL_StudentModifyHeadPic(), map);
	}

	@Override
	public void modify(final int code, String studentHeadPic) {
		modify = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		showProgressDialog();
		// Same key set as modifyHeadPic, sent to URL_modify instead, and the key list is also
		// logged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("studentHeadPic", studentHeadPic);
		map.put("token", AppTools.getToken(context));
		L.d("GetDataDAO", map.keySet().toString());
		modify.postData(Config.getInstance().URL_modify(), map);
	}

	@Override
	public void loginOut(final int code) {
		loginOut = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		showProgressDialog();
		// The stored token is read at call time and placed into the URL by Config, so this getData
		// request carries no body map.
		loginOut.getData(Config.getInstance().URL_loginOut(AppTools.getToken(context)));
	}

	@Override
	public void uploadAppeal(final int code, String id, String phone, String fileNum) {
		uploadAppeal = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		showProgressDialog();
		// No token is added; phone and fileNum are stored under appealPhone and appealFile, next
		// to studentId.
		Map<String , String> map = new HashMap<String , String>();
		map.put("studentId", id);
		map.put("appealPhone", phone);
		map.put("appealFile", fileNum);
		L.d("GetDataDAO", map.keySet().toString());
		uploadAppeal.postData(Config.getInstance().URL_uploadAppeal(), map);
	}

	@Override
	public void edit(final int code, String studentName, String studentSex,
			String studentHometown, String schoolId, String collegeId,
			String studentNo, String studentEntranceYear) {
		edit = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		showProgressDialog();
		// All seven profile fields go into one map together with the stored token, which is read
		// at call time.
		Map<String , String> map = new HashMap<String , String>();
		map.put("studentName", studentName);
		map.put("studentSex", studentSex);
		map.put("studentHometown", studentHometown);
		map.put("schoolId", schoolId);
		map.put("collegeId", collegeId);
		map.put("studentNo", studentNo);
		map.put("studentEntranceYear", studentEntranceYear);
		map.put("token" , AppTools.getToken(context));
		edit.postData(Config.getInstance().URL_StudentEdit(), map);
	}

	@Override
	public void register2(final int code, String phone, String password,
			String checkNum, String studentId, String year, int school, int college) {
		register2 = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		showProgressDialog();
		
		// Unlike register, the keys carry a student prefix, the school and college ids are added,
		// and there is no jpushKey or os.
		Map<String, String> map = new HashMap<String, String>();
		map.put("studentPhone",phone);
		map.put("studentPassword", password);
		map.put("checkcode", checkNum);
		map.put("studentNo", studentId);
		map.put("studentEntranceYear", year);
		// The int ids become decimal strings by concatenation; for example, school 12 becomes "12"
		// and college -3 becomes "-3".
		map.put("schoolId", school+"");
		map.put("collegeId", college+"");
		L.d("GetDataDAO", map.keySet().toString());
		register2.postData(Config.getInstance().URL_studentRegister(), map);
	}

	@Override
	public void prefectInfo(final int code,String phone, String headPic, String sex,
			String name, String carId, String hometown) {
		// The DAO is kept in the upLoad field, and carId is sent under studentCardNo.
		upLoad = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("studentPhone", phone);
		map.put("studentHeadPic", headPic);
		map.put("studentSex", sex);
		map.put("studentName", name);
		map.put("studentCardNo", carId);
		map.put("studentHometown", hometown);
		L.d("GetDataDAO", map.keySet().toString());
		upLoad.postData(Config.getInstance().URL_studentPerfectInfo(), map);
	}

	@Override
	public void getRegisterCount(final int code) {
		// Runs without the progress dialog: nothing here shows it and neither callback dismisses
		// it.
		getReisterCount = new GetDataDAO<StringBaseData>(context, StringBaseData.class, new AOCallBack<StringBaseData>() {

			@Override
			public void dealWithTrue(StringBaseData obj) {
				iViewInterface.updateView(code, obj);
			}

			@Override
			public void dealWithException(boolean isCache, Object obj) {
				iViewInterface.getDataFail(code, isCache, obj);
			}
		});
		
		getReisterCount.getData(Config.getInstance().Url_getRegisterCount());
	}

	@Override
	public void rebindPhone(final int code, String phone, String checkCode) {
		rebindPhone = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		// Sent without showing the progress dialog first; the new phone and check code are paired
		// with the stored token.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("checkcode", checkCode);
		map.put("token", AppTools.getToken(context));
		rebindPhone.postData(Config.getInstance().URL_RebindPhone(), map);
	}

	@Override
	public void getBackPasswd(final int code, final String phone, String checkCode,
			String newPasswd) {
		getBackPasswd = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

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
		
		showProgressDialog();
		
		// Carries the same phone, checkcode and newPassword keys as resetPassword, plus the stored
		// token, and posts them to URL_GetBackPasswd.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("checkcode", checkCode);
		map.put("newPassword", newPasswd);
		map.put("token", AppTools.getToken(context));
		getBackPasswd.postData(Config.getInstance().URL_GetBackPasswd(), map);
	}

}
