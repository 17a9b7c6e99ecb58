/*
 * Fetches system, council and school notices and a paged message list, and marks a message read.
 * Each method passes its result to the stored view under the caller's code. The notice and message
 * fetches are GET requests with the token in the URL. markRead instead posts the message id and
 * the token as form fields. None of these methods touch the base class's progress dialog.
 */
package com.rentevik.xaonline.api.impl;

import android.content.Context;

import com.rentevik.xaonline.api.IMessage;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.CouncilNoticeBean;
import com.rentevik.xaonline.bean.MessageListBean;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.model.AOCallBack;
import com.rentevik.xaonline.model.GetDataDAO;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;

import java.util.HashMap;

/**
 * Notice and message requests. Each DAO is built anew on every call, so each result carries the
 * code of that call.
 */
public class IMessageImpl extends IBaseImpl implements IMessage {
    /**
     * The three notice DAOs parse the same CouncilNoticeBean but are separate instances. Each
     * keeps its own callback and the code of its own call.
     */
    private GetDataDAO<CouncilNoticeBean> CouncilNotice;
    private GetDataDAO<CouncilNoticeBean> sysNotice;
    private GetDataDAO<CouncilNoticeBean> schoolNotice;
    private GetDataDAO<MessageListBean> getMessage;
    private GetDataDAO<BaseData> markRead;

    /**
     * Used to build each DAO and to read the token at call time.
     */
    private Context context;
    private IViewInterface viewInterface;

    public IMessageImpl(Context context, IViewInterface viewInterface) {
        super(context);
        this.context = context;
        this.viewInterface = viewInterface;
    }


    @Override
    public void getSysNotice(final int code) {
        // The success callback passes the whole CouncilNoticeBean to the view unchanged.
        sysNotice = new GetDataDAO(context, CouncilNoticeBean.class, new AOCallBack<CouncilNoticeBean>() {
            @Override
            public void dealWithTrue(CouncilNoticeBean obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // The URL carries only the token, so every call asks for the same notice list.
        sysNotice.getData(Config.getInstance().URL_SysNotice(AppTools.getToken(context)));
    }

    @Override
    public void getCouncilNotices(final int code) {
        // Same bean type and callback shape as the system and school notices; only the URL and the
        // caller's code differ.
        CouncilNotice = new GetDataDAO(context, CouncilNoticeBean.class, new AOCallBack<CouncilNoticeBean>() {
            @Override
            public void dealWithTrue(CouncilNoticeBean obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // Council notices come from their own Config URL, built from the token.
        CouncilNotice.getData(Config.getInstance().URL_CouncilNotice(AppTools.getToken(context)));
    }

    @Override
    public void getSchoolNotice(final int code) {
        schoolNotice = new GetDataDAO(context, CouncilNoticeBean.class, new AOCallBack<CouncilNoticeBean>() {
            @Override
            public void dealWithTrue(CouncilNoticeBean obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // School notices use a third URL, also built only from the token.
        schoolNotice.getData(Config.getInstance().URL_SchoolNotice(AppTools.getToken(context)));
    }

    @Override
    public void addReadCount(final int code, int noticeId, int type) {

    }

    @Override
    public void getMessage(final int code, int pageNo, int pageSize, boolean all) {
        // The message list is parsed as MessageListBean, not as the notice bean.
        getMessage = new GetDataDAO<>(context, MessageListBean.class, new AOCallBack<MessageListBean>() {
            @Override
            public void dealWithTrue(MessageListBean obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // Paging values and the all flag go into the GET URL together with the token.
        getMessage.getData(Config.getInstance().URL_getMessage(pageNo, pageSize, all, AppTools.getToken(context)));
    }

    @Override
    public void deleteMessage(int code, String id) {

    }

    @Override
    public void markRead(final int code, String id) {
        // The response is read as plain BaseData, and it reaches the view under the caller's code.
        markRead = new GetDataDAO(context, BaseData.class, new AOCallBack<BaseData>() {
            @Override
            public void dealWithTrue(BaseData obj) {
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithException(boolean isCache, Object obj) {
                viewInterface.getDataFail(code, isCache, obj);
            }
        });
        // Here the token travels in the POST body, unlike the GET requests above, which put it in
        // the URL.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", AppTools.getToken(context));
        // URL_markRead takes no arguments; the id and the token reach the server only through the
        // form map.
        markRead.postData(Config.getInstance().URL_markRead(), map);
    }

    @Override
    public void clearMessage(int code, String token) {

    }
}
