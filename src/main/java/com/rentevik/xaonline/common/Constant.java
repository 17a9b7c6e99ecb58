/*
 * Shared constants: string keys for stored values, the question count and score for each of three
 * question types, and one mutable running score.
 */
package com.rentevik.xaonline.common;

public class Constant {
    public static final String USER_SHARED_PREFERENCES = "User Session";
    public static final String USER_NAME = "user_name";
    public static final String USER_PASS = "user_pass";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_ID = "user_id";
    public static final String JPUSH_REGISTRATIONID = "xaonline_jpush_registrationid";
    public static final String MESSAGE_HAS_NEW = "message_has_new";
    public static final String QUESTION_BANK_VERSION_CODE = "question_bank_version_code";

    public static final String QUESTION_MAX_PULL_TIME = "question_max_pull_time";

    /**
     * Counts pair with the scores below by type number: 10 x 1 + 25 x 2 + 10 x 4 = 100 points for
     * a full set.
     */
    public static final int QUESTION_TYPE_1_COUNT = 10;
    public static final int QUESTION_TYPE_2_COUNT = 25;
    public static final int QUESTION_TYPE_3_COUNT = 10;

    public static final float QUESTION_TYPE_1_SCORE = 1.0F;
    public static final float QUESTION_TYPE_2_SCORE = 2.0F;
    public static final float QUESTION_TYPE_3_SCORE = 4.0F;

    /**
     * Not final, so any class can read or overwrite it; it starts at 0 each time the class is
     * loaded.
     */
    public static int TotalScore = 0;
}
