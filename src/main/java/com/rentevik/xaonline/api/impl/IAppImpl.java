/*
 * Fetches the latest app version info with one GET, optionally under the progress dialog inherited
 * from IBaseImpl. Success goes to iBaseViewInterface.updateView; failure dismisses the dialog and
 * hands the message of the returned BaseData to T.showShort instead of reporting it to a view.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IApp;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.UpdateData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IBaseViewInterface;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.T;

public class IAppImpl extends IBaseImpl implements IApp {
    public static final String TAG = "IAppImpl";
    private Context context;

    private IViewInterface viewInterface;
    private GetDataDAO<UpdateData> getUpdate;
    private IBaseViewInterface iBaseViewInterface;

    public IAppImpl(Context mContext, IViewInterface iView) {
        super(mContext);
        context = mContext;
        viewInterface = iView;
        iBaseViewInterface = iView;
    }

    /**
     * With this constructor viewInterface stays null; getUpDate only uses iBaseViewInterface, so
     * it works with either constructor.
     */
    public IAppImpl(Context mContext, IBaseViewInterface iBaseViewInterface) {
        super(mContext);
        context = mContext;
        this.iBaseViewInterface = iBaseViewInterface;
    }

    @Override
    public void getUpDate(final int requestCode, boolean isShowDialog) {
        getUpdate = new GetDataDAO<UpdateData>(context, UpdateData.class,
                new AOCallBack<UpdateData>() {

                    @Override
                    public void dealWithTrue(UpdateData data) {
                        dismissProgressDialog();
                        iBaseViewInterface.updateView(requestCode, data);
                    }

                    // o is cast to BaseData to read its message, so the failure object must be a
                    // BaseData or a ClassCastException is thrown.
                    @Override
                    public void dealWithException(boolean isCache, Object o) {
                        dismissProgressDialog();
                        T.showShort(context, ((BaseData) o).getMsg());
                    }
                });

        // With isShowDialog false no dialog is shown, yet both callbacks still call
        // dismissProgressDialog.
        if (isShowDialog)  showProgressDialog();

        getUpdate.getData(Config.getInstance().URL_Update());
    }
}
