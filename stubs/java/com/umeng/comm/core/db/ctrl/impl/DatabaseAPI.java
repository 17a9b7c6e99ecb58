/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.comm.core.db.ctrl.impl;

import com.umeng.comm.core.beans.CommUser;

import java.util.HashMap;
import java.util.Map;

public class DatabaseAPI {
    private static final DatabaseAPI INSTANCE = new DatabaseAPI();
    private final UserDBAPI userDBAPI = new UserDBAPI();

    public static DatabaseAPI getInstance() {
        return INSTANCE;
    }

    public UserDBAPI getUserDBAPI() {
        return userDBAPI;
    }

    public static class UserDBAPI {
        private final Map<String, CommUser> users = new HashMap<>();

        public void saveUserInfoToDB(CommUser user) {
            users.put(user.id, user);
        }
    }
}
