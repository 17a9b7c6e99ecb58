/*
 * Formats a duration given in seconds as text with Chinese unit names. The two-argument
 * formatDuration walks the unit levels from maxFormat down to seconds, appending each unit's count
 * and carrying the remainder to the next level. The int overload always splits into hours, minutes
 * and seconds, leaving out zero hours and zero minutes.
 */
package com.rentevik.xaonline.utils;

public class TimeUtils {
    public final static int SECOND = 0;
    public final static int MINUTE = 1;
    public final static int HOUR = 2;
    public final static int DAY = 3;
    public final static int WEEK = 4;
    public final static int MONTH = 5;
    public final static int YEAR = 6;
    public final static int AUTO = -1;

    public final static String SECOND_TEXT = "秒";
    public final static String MINUTE_TEXT = "分";
    public final static String HOUR_TEXT = "时";
    public final static String DAY_TEXT = "天";
    public final static String WEEK_TEXT = "周";
    public final static String MONTH_TEXT = "月";
    public final static String YEAR_TEXT = "年";

    /**
     * @param duration  单位秒
     * @param maxFormat 最大格式化单位(秒，分，时，天，周，月，年)
     * @return
     */
    public static String formatDuration(long duration, int maxFormat) {
        String result = "";
        long lastDuration = duration;
        int maxLevel = maxFormat;
        // With AUTO (-1) or any other negative maxFormat, the loop never runs and the result is
        // empty. Values above 6 run extra passes that match no case. For example, 3725 with
        // maxFormat HOUR gives 1时, remainder 125, then 2分, then 5秒.
        for (int i = maxLevel; i >= 0; i--) {
            switch (i) {
                case SECOND:
                    result += lastDuration + SECOND_TEXT;
                    break;
                case MINUTE:
                    // Only the minute count is skipped when zero, and every other level is
                    // appended even as 0. For example, 65 with maxFormat HOUR gives 0时1分5秒.
                    if (lastDuration / 60 != 0)
                        result += lastDuration / 60 + MINUTE_TEXT;
                    lastDuration %= 60;
                    break;
                case HOUR:
                    result += lastDuration / 3600 + HOUR_TEXT;
                    lastDuration %= 3600;
                    break;
                case DAY:
                    result += lastDuration / (3600 * 24) + DAY_TEXT;
                    lastDuration %= (3600 * 24);
                    break;
                case WEEK:
                    result += lastDuration / (3600 * 24 * 7) + WEEK_TEXT;
                    lastDuration %= (3600 * 24 * 7);
                    break;
                case MONTH:
                    result += lastDuration / (3600 * 24 * 30) + MONTH_TEXT;
                    lastDuration %= (3600 * 24 * 30);
                    break;
                case YEAR:
                    // A month is taken as 30 days and a year as 12 such months, or 360 days, and
                    // 3600 * 24 * 30 * 12 = 31104000 stays within int range.
                    result += lastDuration / (3600 * 24 * 30 * 12) + YEAR_TEXT;
                    lastDuration %= (3600 * 24 * 30 * 12);
                    break;
            }
        }
        return result;
    }

    public static String formatDuration(int duration) {
        String result = "";
        int dur = duration;
        // For example, 3725 gives 1 hour with remainder 125, then 2 minutes and 5 seconds, so
        // 1时2分5秒. 45 gives just 45秒, since zero hours and minutes are left out.
        int tmp = duration / 3600;
        if (tmp > 0) {
            dur = duration % 3600;
            result += tmp + HOUR_TEXT;
        }
        tmp = dur / 60;
        if (tmp > 0) {
            dur = dur % 60;
            result += tmp + MINUTE_TEXT;
        }
        result += dur + SECOND_TEXT;
        return result;
    }
}
