/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.comm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.utils.ToastMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommunitySDK {
    private final Context context;

    public CommunitySDK(Context context) {
        this.context = context;
        ToastMsg.context = context;
    }

    /** Signs the app's own account in: the user given becomes the signed-in user. */
    public void loginToUmengServerBySelfAccount(Context context, CommUser user, LoginListener listener) {
        listener.onStart();
        CommConfig.getConfig().loginedUser = user;
        listener.onComplete(0, user);
    }

    /** Nothing is posted to this stand-in's community, so the recommended list is empty. */
    public void fetchRecommendedFeeds(Listeners.FetchListener<FeedsResponse> listener) {
        listener.onStart();
        listener.onComplete(new FeedsResponse());
    }

    /** The community's screens are the vendor's; this says whom it opened for. */
    public void openCommunity(Context context) {
        Toast.makeText(context, "社区：" + CommConfig.getConfig().loginedUser.name, Toast.LENGTH_SHORT).show();
    }

    /** Keeps the portrait as a file and answers with its URL. */
    public void updateUserProtrait(Bitmap bitmap, Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
        listener.onStart();
        PortraitUploadResponse response = new PortraitUploadResponse();
        File file = new File(context.getCacheDir(), "portrait_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            response.mIconUrl = "file://" + file.getAbsolutePath();
            response.mJsonObject.put("icon_url", response.mIconUrl);
        } catch (IOException | org.json.JSONException | NullPointerException e) {
            response.errCode = 1;
        }
        listener.onComplete(response);
    }
}
