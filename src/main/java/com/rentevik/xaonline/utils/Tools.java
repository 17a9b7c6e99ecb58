/*
 * Checks phone numbers and nicknames against regular expressions, and masks phone numbers for
 * display.
 */
package com.rentevik.xaonline.utils;

import java.util.regex.Pattern;

public class Tools {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkIsPhoneNumber(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * 用户名只能包含中文、中英文字母、数字
     */
    public static boolean checkNickName(String name) {
        // The range 4e00 to 9fa5 covers the common CJK ideographs; spaces, punctuation and an
        // empty name all fail.
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9]+$", name);
    }

    /**
     * Masks the middle four digits: 13812345678 gives 138****5678.
     */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
