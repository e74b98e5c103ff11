/*
 * Builds time-stamped recording file names and finds the folder that holds them. buildFileName
 * wraps a day-month-year, hour_minute_second stamp of the current local time in record-[...] and
 * adds the given extension. getRecordsDirectory creates a Records folder under a VoiceRecorderHD
 * folder on external storage when one is missing.
 */
package voice.recorder.hd.utils;

import android.os.Environment;

import java.io.File;

import org.joda.time.DateTime;

import timber.log.Timber;

public class RecordFileNames {

    public static String buildFileName(String ext) {
        String time = buildTimestamp();
        return "record-" +
                "[" + time + "]." + ext;
    }

    private static String buildTimestamp() {
        DateTime now = new DateTime();
        int year = now.getYear();
        String month = prefixString(now.getMonthOfYear());
        String day = prefixString(now.getDayOfMonth());
        String hour = prefixString(now.getHourOfDay());
        String minute = prefixString(now.getMinuteOfHour());
        String second = prefixString(now.getSecondOfMinute());
        // Fields run day-month-year, and with hour 9, minute 5 and second 30 the time part reads
        // 09_05_30.
        return day + "-" + month + "-" + year + ", " + hour + "_" + minute + "_" + second;
    }

    private static String prefixString(int num) {
        // Pads single digits, so 7 gives 07 and 12 stays 12. The char plus a String concatenates
        // rather than adds.
        return num < 10 ? '0' + String.valueOf(num) : String.valueOf(num);
    }

    public static File getRecordsDirectory() {
        // When storage is not mounted the parent is null, and Java then treats this as a relative
        // path named Records.
        File localFolder = new File(getStorageDirectory(), "Records");
        if (!localFolder.exists()) {
            localFolder.mkdirs();
        }
        return localFolder;
    }

    private static File getStorageDirectory() {
        File parentDirectory = null;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            parentDirectory = new File(Environment.getExternalStorageDirectory(), "VoiceRecorderHD");

            if (!parentDirectory.exists()) {
                parentDirectory.mkdirs();
            }
        } else {
            Timber.w("External storage is not mounted READ/WRITE.");
        }
        // This is null whenever external storage is not mounted read/write.
        return parentDirectory;
    }
}
