/*
 * Supplies TimeConverter instances: create returns one shared factory, and get builds a new
 * converter on each call.
 */
package voice.recorder.hd.record.data;

import dagger.internal.Factory;

public final class TimeConverterFactory implements Factory<TimeConverter> {

  private static final TimeConverterFactory INSTANCE = new TimeConverterFactory();

  @Override
  public TimeConverter get() {
    return createConverter();
  }

  public TimeConverter createConverter() {
    return new TimeConverter();
  }

  public static TimeConverterFactory create() {
    return INSTANCE;
  }
}
