/*
 * Loads schools, the colleges of a school, and a paged list of school contacts, and passes each
 * result to the stored view under the caller's code. getSchoolList, getCollegeList and
 * getContactOfSchool show the base class's progress dialog before requesting and close it in both
 * callbacks. getSchoolList2 closes the dialog without opening it, and getCollegeList2 does not use
 * it. Only the contact request carries a token.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.ISchool;
import com.rentevik.xaonline.bean.CollegeListBean;
import com.rentevik.xaonline.bean.CollegeListData;
import com.rentevik.xaonline.bean.SchoolContactBean;
import com.rentevik.xaonline.bean.SchoolListBean;
import com.rentevik.xaonline.bean.SchoolListData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;

import org.xutils.x;

/**
 * School and college lookups. Each DAO is built anew on every call, so each result carries the
 * code of that call.
 */
public class ISchoolImpl extends IBaseImpl implements ISchool{
    private GetDataDAO<SchoolListData> getSchoolList;
    private GetDataDAO<CollegeListData> getCollegeList;
    private GetDataDAO<SchoolContactBean> schoolContactDao;
    /**
     * The methods ending in 2 parse the Bean types and take int ids; the other school and college
     * methods parse the Data types and take a String school id.
     */
    private GetDataDAO<SchoolListBean> getSchoolist;
    private GetDataDAO<CollegeListBean> getCollegelist;
    private Context context;
    private IViewInterface iViewInterface;

    public ISchoolImpl(Context context, IViewInterface iViewInterface) {
        super(context);
        this.context = context;
        this.iViewInterface = iViewInterface;
    }

    @Override
    public void getSchoolList(final int code) {
        // The dialog is closed before the view gets the result, on success and on failure alike.
        getSchoolList = new GetDataDAO<SchoolListData>(context, SchoolListData.class, new AOCallBack<SchoolListData>() {
            @Override
            public void dealWithTrue(SchoolListData obj) {
                dismissProgressDialog();
                iViewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                dismissProgressDialog();
                iViewInterface.getDataFail(code, isCache, obj);
            }
        });
        // Shown after the DAO is built and just before the request starts.
        showProgressDialog();
        // The full school list URL takes no arguments and no token.
        getSchoolList.getData(Config.getInstance().URL_getSchoolList());
    }

    @Override
    public void getCollegeList(final int code, String schoolId) {
        getCollegeList = new GetDataDAO<CollegeListData>(context, CollegeListData.class, new AOCallBack<CollegeListData>() {
            @Override
            public void dealWithTrue(CollegeListData obj) {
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
        // The String schoolId is passed to Config as given, without any check.
        getCollegeList.getData(Config.getInstance().URL_getCollegeList(schoolId));
    }

    @Override
    public void getContactOfSchool(final int code, int pageNo, int pageSize, boolean all) {
        schoolContactDao = new GetDataDAO<>(context, SchoolContactBean.class, new AOCallBack<SchoolContactBean>() {
            @Override
            public void dealWithTrue(SchoolContactBean obj) {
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
        // The token is read through x.app() rather than through the stored context.
        schoolContactDao.getData(Config.getInstance().
                URL_getSchoolContact(pageNo, pageSize, all, AppTools.getToken(x.app())));

    }


    /**
     * 获取院校信息
     * @param code
     * @param proId
     */
    @Override
    public void getSchoolList2(final int code, int proId) {
        // The callbacks close the dialog, but this method does not open it itself.
        getSchoolist = new GetDataDAO<>(context, SchoolListBean.class, new AOCallBack<SchoolListBean>() {
            @Override
            public void dealWithTrue(SchoolListBean obj) {
                dismissProgressDialog();
                iViewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                dismissProgressDialog();
                iViewInterface.getDataFail(code, isCache, obj);
            }
        });

        // Schools are requested by proId with no token.
        getSchoolist.getData(Config.getInstance().URL_getSchool(proId));
    }

    @Override
    public void getCollegeList2(final int code, int schoolId) {
        // This callback leaves the progress dialog alone; it only forwards the result.
        getCollegelist = new GetDataDAO<CollegeListBean>(context, CollegeListBean.class, new AOCallBack<CollegeListBean>() {
            @Override
            public void dealWithTrue(CollegeListBean obj) {
                iViewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                iViewInterface.getDataFail(code, isCache, obj);
            }
        });
        // Colleges are requested by an int schoolId, through a different Config URL than
        // getCollegeList.
        getCollegelist.getData(Config.getInstance().URL_getCollege(schoolId));
    }
}
