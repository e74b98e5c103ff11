package voice.recorder.hd.record.data;

import io.reactivex.b.e;

/**
 * Turns the elapsed tick count into a RecordTime through the converter; input must be a Long.
 */
final class ElapsedTimeMapper implements e {
  private final TimeConverter repository;

  private ElapsedTimeMapper(TimeConverter repository) {
    this.repository = repository;
  }

  static e create(TimeConverter repository) {
    return new ElapsedTimeMapper(repository);
  }


  @Override
  public Object a(Object value) {
    return repository.convert((Long) value);
  }
}
