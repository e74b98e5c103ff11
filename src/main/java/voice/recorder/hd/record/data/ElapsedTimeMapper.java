/*
 * Untyped RxJava Function that casts each value to Long and returns the TimeConverter's result for
 * it; a non-Long input throws ClassCastException.
 */
package voice.recorder.hd.record.data;

import io.reactivex.functions.Function;

final class ElapsedTimeMapper implements Function {
  private final TimeConverter converter;

  private ElapsedTimeMapper(TimeConverter converter) {
    this.converter = converter;
  }

  static Function create(TimeConverter converter) {
    return new ElapsedTimeMapper(converter);
  }


  @Override
  public Object apply(Object value) {
    return converter.convert((Long) value);
  }
}
