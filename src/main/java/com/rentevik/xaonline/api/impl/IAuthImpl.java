/*
 * Submits the user's authentication pictures as a POST and fetches stored authentication info as a
 * GET, both sending the token from AppTools and both run under the IBaseImpl progress dialog. Each
 * method shows the dialog before its request and both of its callbacks dismiss it, so success and
 * failure both close it before the view is told.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IAuth;
import com.rentevik.xaonline.bean.AuthData;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class IAuthImpl extends IBaseImpl implements IAuth {
    private static final String TAG = "IAuthImpl";
    private GetDataDAO<BaseData> submit;
    private GetDataDAO<AuthData> get;

    private IViewInterface viewInterface;
    private Context context;

    public IAuthImpl(Context context, IViewInterface viewInterface) {
        super(context);
        this.context = context;
        this.viewInterface = viewInterface;
    }

    @Override
    public void submit(final int requestCode, String picUrl, String otherPicUrl) {
        submit = new GetDataDAO<BaseData>(context,
                BaseData.class, new AOCallBack<BaseData>() {

            @Override
            public void dealWithTrue(BaseData baseData) {
                dismissProgressDialog();
                viewInterface.updateView(requestCode, baseData);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                dismissProgressDialog();
                viewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("authPicUrl", picUrl);
        // otherPicUrl is optional: when StringUtils.isEmpty is true for it, the key
        // authOtherPicUrls is left out of the form rather than sent empty, while authPicUrl is put
        // whatever its value.
        if (!StringUtils.isEmpty(otherPicUrl)) {
            map.put("authOtherPicUrls", otherPicUrl);
        }
        // The token travels in the POST body here, while get puts it into the URL through
        // URL_AuthGet.
        map.put("token", AppTools.getToken(context));
        submit.postData(Config.getInstance().URL_AuthSubmit(), map);
    }

    @Override
    public void get(final int requestCode) {
        // Like submit, each call builds a new DAO, so the field only keeps the most recent one.
        get = new GetDataDAO<AuthData>(context, AuthData.class, new AOCallBack<AuthData>() {

            @Override
            public void dealWithTrue(AuthData data) {
                dismissProgressDialog();
                viewInterface.updateView(requestCode, data);
            }

            @Override
            public void dealWithException(boolean isCache, Object o) {
                dismissProgressDialog();
                viewInterface.getDataFail(requestCode, isCache, o);
            }
        });

        showProgressDialog();
        get.getData(Config.getInstance().URL_AuthGet(AppTools.getToken(context)));
    }
}
