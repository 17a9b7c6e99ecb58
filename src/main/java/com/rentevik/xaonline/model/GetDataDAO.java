/*
 * Sends GET, POST and multipart upload requests through xUtils, turns the JSON reply into an
 * instance of clazz with Gson, and reports to aoCallBack. Each request's anonymous callback only
 * records the reply text and an error flag, and decides what to do in onFinished. From there it
 * calls handGetData or handPostData, or handException with code -1 and a message. A reply that
 * parses to BaseData with code 0 goes to dealWithTrue. A nonzero code, an empty body, no network
 * or a parse failure goes to dealWithException(false, BaseData). A GET answered offline from
 * cached text goes to dealWithException(true, t).
 */
package com.rentevik.xaonline.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.NetworkUtils;
import com.rentevik.xaonline.utils.StringUtils;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetDataDAO<T> {

    /**
     * Receives every outcome of every request made through this instance.
     */
    protected AOCallBack<T> aoCallBack;
    /**
     * Target type for Gson; it must be BaseData or a subclass for the callback to be reached.
     */
    private Class<T> clazz;
    private Context context;
    private final static String TAG = "GetDataDAO";

    public GetDataDAO(Context context, Class<T> clazz, AOCallBack<T> aoCallBack) {
        this.context = context;
        this.aoCallBack = aoCallBack;
        this.clazz = clazz;
    }

    public void getData(String url) {
        // The L suffix makes the product long: 1000 × 60 × 60 × 24 × 30 = 2,592,000,000 ms (30
        // days), which would overflow an int.
        getData(url, 1000L * 60 * 60 * 24 * 30, false);
    }

    public void getData(String url, boolean isTrust) {
        getData(url, 1000L * 60 * 60 * 24 * 30, isTrust);
    }

    /**
     * 缓存周期过后才会去服务器重新请求数据
     *
     * @param url
     * @param cacheTime
     * @param isTrust   是否信任缓存 默认false 如少数据不去服务器请求最新数据
     */
    public void getData(String url, long cacheTime, boolean isTrust) {
        L.d(TAG, "get--->url--->" + url);
        // Connectivity is sampled once, before the request, and that value decides the offline
        // branch in onFinished and in handGetData.
        final boolean connected = NetworkUtils.haveNetworkConnection();
        RequestParams requestParams = new RequestParams(url);
        requestParams.setCacheMaxAge(cacheTime);
        x.http().get(requestParams, new Callback.CacheCallback<String>() {
            // Holds the cached text from onCache and is overwritten by onSuccess when a network
            // reply follows.
            private String result;
            private boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                L.d(TAG, "get--->onSuccess()--->" + s);
                result = s;
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                L.d(TAG, "get--->onError()--->");
                hasError = true;
            }

            @Override
            public void onCancelled(CancelledException e) {
                L.d(TAG, "get--->onCancelled()");
            }


            @Override
            public boolean onCache(String s) {
                L.d(TAG, "get--->onCache()--->" + s);
                // Stored before returning, so that if the network request then fails, onFinished
                // still has the cached text to parse.
                result = s;
                return isTrust;
            }

            @Override
            public void onFinished() {
                L.d(TAG, "get--->onFinished()");
                // The offline check runs first. Offline with cached text passes both checks and
                // reaches handGetData with connected false, which reports it as cached data.
                // Offline with no text reports the no-network message.
                if(!connected&&StringUtils.isEmpty(result)){
                    handException(-1,"当前网络不可用，请检测你的网络设置");
                    return;
                }
                // Online with an error but with cached text falls through, so handGetData delivers
                // the cached data as a normal success.
                if (hasError && StringUtils.isEmpty(result)) {
                    handException(-1, "服务器繁忙");
                    return;
                }
                handGetData(result, connected);
            }
        });
    }

    public void postData(String url, Map<String, String> datas) {
        L.d(TAG, "post--->url--->" + url);
        // POST and upload check connectivity up front, send no request when offline, and have no
        // cache fallback.
        if (NetworkUtils.haveNetworkConnection()) {
            RequestParams requestParams = new RequestParams(url);
            for (Map.Entry<String, String> entry : datas.entrySet()) {
                // Each map entry is added as a query-string parameter rather than as a form body
                // field.
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                private String result;
                private boolean hasError = false;

                @Override
                public void onSuccess(String s) {
                    L.d(TAG, "post--->onSuccess()--->" + s);
                    result = s;
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    L.d(TAG, "get--->onError()--->");
                    hasError = true;
                }

                @Override
                public void onCancelled(CancelledException e) {
                    L.d(TAG, "post--->onCancelled()");
                }

                @Override
                public void onFinished() {
                    L.d(TAG, "post--->onFinished()");
                    // Any error reports server busy, without looking at the reply text.
                    if (hasError) {
                        handException(-1, "服务器繁忙");
                        return;
                    }
                    handPostData(result);
                }
            });
        } else {
            handException(-1, "当前网络不可用，请检测你的网络设置");
        }

    }

    /**
     * 上传文件
     *
     * @param url
     * @param fileAdress
     */
    public void uploadFile(String url, String fileAdress) {
        L.d(TAG, "uploadFile--->url--->" + url + "--->" + fileAdress);
        if (NetworkUtils.haveNetworkConnection()) {
            RequestParams requestParams = new RequestParams(url);
            // Multipart body with one part named "file" holding the file at fileAdress.
            requestParams.setMultipart(true);
            requestParams.addBodyParameter("file",new File(fileAdress));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                private String result;
                private boolean hasError = false;

                @Override
                public void onSuccess(String s) {
                    L.d(TAG, "uploadFile--->onSuccess()--->" + s);
                    result = s;
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    L.d(TAG, "uploadFile--->onError()--->");
                    hasError = true;
                }

                @Override
                public void onCancelled(CancelledException e) {
                    L.d(TAG, "uploadFile--->onCancelled()");
                }

                @Override
                public void onFinished() {
                    L.d(TAG, "uploadFile--->onFinished()");
                    if (hasError) {
                        handException(-1, "服务器繁忙");
                        return;
                    }
                    // The upload reply is parsed and dispatched exactly like a POST reply.
                    handPostData(result);
                }
            });
        } else {
            handException(-1, "当前网络不可用，请检测你的网络设置");
        }

    }


    public void handGetData(String result, boolean haveConnect) {
        Gson gson = new Gson();
        // An empty reply is reported with a message chosen by the connectivity sampled before the
        // request.
        if (StringUtils.isEmpty(result)) {
            if (haveConnect) {
                handException(-1, "服务器繁忙");
            } else {
                handException(-1, "当前网络不可用，请检测你的网络设置");
            }

        } else {
            try {
                T t = gson.fromJson(result, clazz);
                // Only a BaseData result reaches the callback; a parsed object of any other type
                // leads to no callback at all.
                if (t instanceof BaseData) {
                    BaseData baseData = (BaseData) t;
                    int code = baseData.getCode();
                    String msg = baseData.getMsg();
                    // A nonzero server code is passed on with the server's own message, not
                    // remapped to -1.
                    if (code != 0) {
                        handException(code, msg);
                    } else {
                        L.d(TAG, "handData--->code ==0");
                        if (haveConnect) {
                            aoCallBack.dealWithTrue(t);
                        } else {
                            // A code-0 reply read while offline came from the cache, so it is
                            // delivered through the exception path with isCache true and the
                            // parsed object.
                            aoCallBack.dealWithException(true, t);
                        }
                    }
                }
            } catch (JsonParseException e) {
                L.d(TAG, e.getMessage());
                handException(-1, "数据解析错误，请联系客服。。。");
            }
        }
    }

    public void handPostData(String result) {
        Gson gson = new Gson();
        if (StringUtils.isEmpty(result)) {
            handException(-1, "服务器繁忙");
        } else {
            try {
                T t = gson.fromJson(result, clazz);
                if (t instanceof BaseData) {
                    BaseData baseData = (BaseData) t;
                    int code = baseData.getCode();
                    String msg = baseData.getMsg();
                    if (code != 0) {
                        handException(code, msg);
                    } else {
                        L.d(TAG, "handData--->code ==0");
                        aoCallBack.dealWithTrue(t);
                    }
                }
            } catch (JsonParseException e) {
                handException(-1, "数据解析错误，请联系客服。。。");
            }
        }
    }

    /**
     * Wraps a local failure in a fresh BaseData and always reports it with isCache false.
     */
    private void handException(int errorCode, String errorMessage) {
        L.d(TAG, "handException--->errorCode--->" + errorCode + "<---errorMessage-->" + errorMessage);
        BaseData baseData = new BaseData();
        baseData.setCode(errorCode);
        baseData.setMsg(errorMessage);
        aoCallBack.dealWithException(false, baseData);
    }

}
