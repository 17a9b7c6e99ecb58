/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.common.ui.presenter.impl;

import android.app.Activity;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.common.ui.mvpview.MvpUserProfileSettingView;

public class UserSettingPresenter {
    private final MvpUserProfileSettingView view;

    public UserSettingPresenter(Activity activity, MvpUserProfileSettingView view) {
        this.view = view;
    }

    /** The profile given becomes the signed-in user's. */
    public void updateUserProfile(CommUser user) {
        view.showLoading(true);
        CommConfig.getConfig().loginedUser = user;
        view.showLoading(false);
    }
}
