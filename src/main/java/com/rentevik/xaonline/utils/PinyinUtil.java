/*
 * Turns a string into uppercase, toneless pinyin one character at a time with pinyin4j, keeping
 * each character's first reading and passing other characters through uppercased.
 */
package com.rentevik.xaonline.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese names, in capitals without tones (上海 gives SHANGHAI), so that its first
 * letter matches the letters of FancyIndexer. Other characters are kept, in capitals.
 */
public class PinyinUtil {
    /**
     * Shared by all calls and set once in the static block below; ü comes out as V, so 绿 gives LV.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String getPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // Returns null for characters with no reading, such as digits or Latin letters.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                L.e("PinyinUtil", e.getMessage());
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings keeps only the one pinyin4j lists first.
                pinyin.append(readings[0]);
            } else {
                // For example "a1" gives "A1".
                pinyin.append(Character.toUpperCase(c));
            }
        }
        return pinyin.toString();
    }
}
