/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.comm.core.beans;

public class CommUser {
    public String id;
    public String name;
    public String iconUrl;
    public Gender gender;

    public enum Gender {
        MALE, FEMALE;

        public static Gender convertToEnum(String name) {
            return FEMALE.name().equals(name) ? FEMALE : MALE;
        }
    }
}
