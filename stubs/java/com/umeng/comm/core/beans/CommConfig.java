/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.comm.core.beans;

public class CommConfig {
    private static final CommConfig CONFIG = new CommConfig();
    /** The signed-in user; a user with no id until someone signs in. */
    public CommUser loginedUser = new CommUser();

    public static CommConfig getConfig() {
        return CONFIG;
    }
}
