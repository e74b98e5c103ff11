/*
 * Formats timestamps, durations and byte counts as display strings, with dates in the default time
 * zone.
 */
package voice.recorder.hd.utils;

import org.joda.time.DateTime;

public class TimeFormatter {

    public static String formatDateTime(long milliSeconds) {
        DateTime time = new DateTime(milliSeconds);
        int month = time.getMonthOfYear();
        int day = time.getDayOfMonth();
        int year = time.getYear();
        int hour = time.getHourOfDay();
        int minute = time.getMinuteOfHour();
        // Only minutes are zero-padded, so day 3, month 7, hour 9 and minute 5 give 3/7/year,
        // 9:05.
        return day + "/" + month + "/" + year + ", " + hour + ":" + prefixString(minute);
    }

    private static String prefixString(int num) {
        return num < 10 ? '0' + String.valueOf(num) : String.valueOf(num);
    }

    public static String formatDuration(long milliSeconds) {

        // Truncates, so 125999 ms gives 125 s, shown as 2:05. Minutes never roll into hours, so
        // 3600000 ms gives 60:00.
        long totalSecs = milliSeconds / 1000;

        long minutes = totalSecs / 60;

        long seconds = totalSecs % 60;

        return minutes + ":" + formatSeconds(seconds);
    }

    private static String formatSeconds(long seconds) {
        long tens = seconds / 10;
        String secondStr;
        if (tens > 0) {
            secondStr = String.valueOf(seconds);
        } else {
            secondStr = "0" + seconds;
        }
        return secondStr;
    }

    public static String formatFileSize(long size) {
        // Kilobytes are truncated, and below 1024 KB the result stays in whole KB, so 512000 bytes
        // gives 500 KB.
        int fileSize = (int) (size / 1024);

        int mb = fileSize / 1024;

        if (mb == 0) return fileSize + " KB";

        // The two-digit fraction is the leftover KB divided by 10, capped at 99. For example, 1536
        // KB gives 1 MB and 512 / 10 = 51, so 1.51 MB.
        int decimal = (fileSize % 1024) / 10;

        if (decimal > 99) decimal = 99;

        String decimalStr = prefixString(decimal);

        return mb + "." + decimalStr + " MB";
    }
}
