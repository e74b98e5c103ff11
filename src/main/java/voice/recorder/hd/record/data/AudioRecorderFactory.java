/*
 * Builds AudioRecorder instances around a RecordingFileWriter taken from its provider, one new
 * recorder per get.
 */
package voice.recorder.hd.record.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioRecorderFactory implements Factory<AudioRecorder> {

  private final Provider<RecordingFileWriter> fileWriterProvider;

  public AudioRecorderFactory(Provider<RecordingFileWriter> fileWriterProvider) {
    this.fileWriterProvider = fileWriterProvider;
  }

  @Override
  public AudioRecorder get() {
    return createRecorder();
  }

  public AudioRecorder createRecorder() {
    // Always constructs a new recorder; nothing here keeps a single instance.
    return new AudioRecorder(fileWriterProvider.get());
  }

  public static AudioRecorderFactory create(
      Provider<RecordingFileWriter> fileWriterProvider) {
    return new AudioRecorderFactory(fileWriterProvider);
  }
}
