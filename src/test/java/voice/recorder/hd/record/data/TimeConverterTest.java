/*
 * Checks that TimeConverter splits elapsed seconds into hours, minutes and seconds, and also
 * reports the total in milliseconds.
 */
package voice.recorder.hd.record.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import voice.recorder.hd.record.model.RecordTime;

public class TimeConverterTest {

  @Test
  public void convertSplitsElapsedSecondsIntoHoursMinutesSeconds() {
    TimeConverter converter = new TimeConverter();
    // 3725 s = 3600 + 120 + 5, giving 1 h 2 min 5 s and 3,725,000 ms. 3599 s is the last value
    // below an hour: 0 h 59 min 59 s.
    RecordTime overAnHour = converter.convert(3725L);
    assertEquals(1, overAnHour.hours);
    assertEquals(2, overAnHour.minutes);
    assertEquals(5, overAnHour.seconds);
    assertEquals(3725000, overAnHour.millis);
    RecordTime underAnHour = converter.convert(3599L);
    assertEquals(0, underAnHour.hours);
    assertEquals(59, underAnHour.minutes);
    assertEquals(59, underAnHour.seconds);
  }
}
