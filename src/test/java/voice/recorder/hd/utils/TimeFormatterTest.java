/*
 * Pins the display formats of TimeFormatter for dates, durations and file sizes.
 */
package voice.recorder.hd.utils;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

  @Test
  public void dateIsDayMonthYearWithPaddedMinutes() {
    // DateTime uses the default zone in both directions, so 5 March 2021 09:07 comes back as
    // day/month/year with unpadded day, month and hour and two-digit minutes.
    assertEquals("5/3/2021, 9:07", TimeFormatter.formatDateTime(new DateTime(2021, 3, 5, 9, 7).getMillis()));
    assertEquals("25/12/2020, 23:45", TimeFormatter.formatDateTime(new DateTime(2020, 12, 25, 23, 45).getMillis()));
  }

  @Test
  public void durationIsMinutesAndPaddedSecondsWithoutHours() {
    assertEquals("1:10", TimeFormatter.formatDuration(70_000));
    // 3,725,000 ms is 3725 s, or 62 min 5 s. Hours are folded into the minutes.
    assertEquals("62:05", TimeFormatter.formatDuration(3_725_000));
  }

  @Test
  public void sizeIsKilobytesBelowOneMegabyteThenMegabytesWithTwoDigits() {
    // 1,048,575 bytes is one byte under a megabyte, so it stays in whole kilobytes (1023.99 shown
    // as 1023). The last case, 3 MB minus 1 KB, shows 2.99 rather than 3.00.
    assertEquals("1023 KB", TimeFormatter.formatFileSize(1024 * 1024 - 1));
    assertEquals("1.05 MB", TimeFormatter.formatFileSize(1024 * 1024 + 50 * 1024));
    assertEquals("1.51 MB", TimeFormatter.formatFileSize(1572864));
    assertEquals("2.99 MB", TimeFormatter.formatFileSize(3L * 1024 * 1024 - 1024));
  }
}
