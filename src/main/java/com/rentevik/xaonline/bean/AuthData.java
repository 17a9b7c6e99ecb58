package com.rentevik.xaonline.bean;

/**
 * Answer of the identity record query; authReason says why a record was refused.
 */
public class AuthData extends BaseData {
    private Auth data;

    public Auth getData() {
        return data;
    }

    public class Auth {
        private String authReason;

        public String getAuthReason() {
            return authReason;
        }
    }
}
