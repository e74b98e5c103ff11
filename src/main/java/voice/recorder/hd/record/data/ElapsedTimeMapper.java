package voice.recorder.hd.record.data;

import io.reactivex.functions.Function;

/**
 * Turns the elapsed tick count into a RecordTime through the converter; input must be a Long.
 */
final class ElapsedTimeMapper implements Function {
  private final TimeConverter repository;

  private ElapsedTimeMapper(TimeConverter repository) {
    this.repository = repository;
  }

  static Function create(TimeConverter repository) {
    return new ElapsedTimeMapper(repository);
  }


  @Override
  public Object apply(Object value) {
    return repository.convert((Long) value);
  }
}
