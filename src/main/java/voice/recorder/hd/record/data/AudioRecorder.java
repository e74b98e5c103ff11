/*
 * Captures microphone PCM, encodes it to MP3 with LAME and writes it through RecordingFileWriter.
 * start builds a Flowable that opens an AudioRecord at the first working configuration. It then
 * loops, reading, encoding and emitting AudioChunk values, until stop clears recording. A
 * PublishProcessor passes each chunk both to a file-writing subscriber and to audioRelay, which
 * publishes the raw PCM bytes. On completion the file is saved; on error it is discarded and the
 * callback told. reset then clears both subscriptions and puts silence back into the relay.
 */
package voice.recorder.hd.record.data;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import voice.recorder.hd.record.ErrorReporter;
import voice.recorder.hd.record.model.AudioChunk;

@Singleton
public class AudioRecorder extends AbstractRecorder {

  private AndroidLame encoder;
  private AudioRecord audioRecord;
  private final RecordingFileWriter fileWriter;
  /**
   * Set by createRecord from getMinBufferSize for the configuration last tried. It is also the
   * pcmBuffer length and the number of shorts requested per read.
   */
  private int bufferSize;
  private byte[] pcmBuffer;
  /**
   * Set by createRecord to the rate last tried; the encoder also uses it for input and output.
   */
  private int sampleRate;
  /**
   * Tried in this order, highest first.
   */
  private final int[] sampleRates = {44100, 22050, 16000, 11025, 8000};
  /**
   * volatile because stop writes it on the caller's thread while the recording loop reads it on an
   * io thread.
   */
  private volatile boolean recording = false;
  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  /**
   * Starts with silence and returns to it, so subscribers get a value before and after a
   * recording.
   */
  private final com.jakewharton.rxrelay2.BehaviorRelay<byte[]> audioRelay;

  /**
   * 1024 zero bytes, published when no recording is running.
   */
  private static final byte[] silence = new byte[1024];

  @Inject
  public AudioRecorder(RecordingFileWriter fileWriter) {
    this.fileWriter = fileWriter;
    audioRelay = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(silence);
  }

  @Override
  public void start() {
    // recording becomes true inside the stream once the device starts, so this check only catches
    // a capture that is already running.
    if (recording) {
      return;
    }
    startRecording();
  }

  private void startRecording() {
    final PublishProcessor<AudioChunk> recordDataProcessor = PublishProcessor.create();

    // The stream runs on an io thread and feeds the processor, which hands each chunk to both
    // consumers.
    createRecordingStream()
        .subscribeOn(Schedulers.io())
        .subscribe(recordDataProcessor);
    final io.reactivex.disposables.Disposable recordDisposable =
        recordDataProcessor.onBackpressureBuffer()
        .observeOn(Schedulers.io())
        .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<AudioChunk>() {
          @Override
          public void onNext(AudioChunk audioChunk) {
            // Only positive encoded lengths reach the file.
            if (audioChunk.encodedLength > 0) {
              fileWriter.write(audioChunk.encoded, audioChunk.encodedLength);
            }
          }

          @Override
          public void onError(Throwable e) {
            Timber.d("Recorder/ AudioMethod: ERROR");
            // reset runs first, so both subscriptions end and the relay goes back to silence
            // before the file is deleted.
            reset();
            fileWriter.discard();
            logError("recordDataProcessor", e);
            if (callback != null) {
              callback.onError(0);
            }
          }

          @Override
          public void onComplete() {
            Timber.d("Recorder/ AudioMethod: complete");
            fileWriter.save(record);
            reset();
          }
        });
    // Only the PCM part of each chunk goes to the relay; errors here are logged and not passed on.
    final io.reactivex.disposables.Disposable pcmDisposable = recordDataProcessor.toObservable()
        .subscribeOn(Schedulers.single())
        .map(chunk -> chunk.pcm)
        .subscribe(audioRelay, e -> ErrorReporter.logError("Bytes", e));
    disposables.add(pcmDisposable);
    disposables.add(recordDisposable);
  }

  private void reset() {
    disposables.clear();
    recording = false;
    audioRelay.accept(silence);
  }

  private io.reactivex.Flowable<AudioChunk> createRecordingStream() {
    return io.reactivex.Flowable.create(emitter -> {
      audioRecord = findRecord();
      if (audioRecord == null) {
        // Thrown inside Flowable.create, so it reaches the subscribers as onError and the file is
        // discarded.
        throw new RuntimeException("Supported rate is not found");
      }
      pcmBuffer = new byte[bufferSize];

      // A short buffer of sampleRate * 2 * 5, e.g. 441000 at 44100 Hz; each read fills only
      // bufferSize of it.
      int recordingBufferSize = sampleRate * 2 * 5;
      short[] pcmShortBuffer = new short[recordingBufferSize];
      // At 44100 Hz this gives 7200 + (int)(441000 * 2 * 1.25) = 1109700 bytes.
      int encodedBufferSize = 7200 + (int) (pcmShortBuffer.length * 2 * 1.25);
      byte[] mp3Buffer = new byte[encodedBufferSize];
      fileWriter.open();
      // Mono output at 32 kbps, with input and output both at the chosen sampleRate.
      encoder = new LameBuilder().setInSampleRate(sampleRate)
          .setOutChannels(1)
          .setOutBitrate(32)
          .setOutSampleRate(sampleRate)
          .build();
      try {
        recording = true;
        audioRecord.startRecording();
        Timber.d("Recorder/ AudioMethod: Started");
        do {
          // Pausing is checked on each pass; while callback.isPaused is true, the loop only
          // re-checks recording and reads nothing.
          if (!callback.isPaused()) {
            // Requests bufferSize shorts; readCount is how many arrived, or negative on failure.
            int readCount = audioRecord.read(pcmShortBuffer, 0, bufferSize);
            // Split each 16-bit sample into low and high bytes
            for (int index = 0; index < bufferSize / 2; ++index) {
              pcmBuffer[2 * index] = (byte) (pcmShortBuffer[index] & 255);
              pcmBuffer[2 * index + 1] = (byte) (pcmShortBuffer[index] >> 8 & 255);
            }
            // A negative count ends the loop with an error.
            if (readCount < 0) {
              emitter.onError(new Throwable("Record failure"));
              break;
            }
            int encodedSize =
                encoder.encode(pcmShortBuffer, pcmShortBuffer, readCount, mp3Buffer);
            // pcmBuffer and mp3Buffer are reused on every pass, so a chunk's arrays are
            // overwritten by the next read.
            emitter.onNext(new AudioChunk(pcmBuffer, mp3Buffer, encodedSize));
          }
        } while (recording);
      } finally {
        // Runs in finally, so the encoder's buffered tail is written whether the loop ended
        // normally or broke on error.
        int flushResult = encoder.flush(mp3Buffer);
        if (flushResult > 0) {
          fileWriter.write(mp3Buffer, flushResult);
        }
        // The device is stopped and released, and the encoder closed, only when the record was
        // initialized.
        if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
          try {
            audioRecord.stop();
          } catch (Exception e) {
            Timber.e(e);
          }
          audioRecord.release();
          if (encoder != null) {
            encoder.close();
          }
        }
      }
      // Completion is sent after cleanup; after an earlier onError the emitter ignores it.
      emitter.onComplete();
    }, BackpressureStrategy.DROP);
  }

  private AudioRecord findRecord() {
    // First tries the microphone at 44100 Hz, mono, 16-bit.
    AudioRecord recorder = createRecord(MediaRecorder.AudioSource.MIC, sampleRates[0],
        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

    // Fall back to probing other formats and channel layouts
    if (recorder == null || (recorder.getState() == AudioRecord.STATE_UNINITIALIZED)) {
      recorder = findSupportedRecord(MediaRecorder.AudioSource.MIC);
    }

    return recorder;
  }

  private AudioRecord createRecord(int audioSource, int sampleRateInHz, int channelConfig,
      int audioFormat) {
    AudioRecord audioRecord;
    // Overwrites the shared bufferSize on every attempt, so it matches the last configuration
    // tried.
    bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

    if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
      return null;
    }

    sampleRate = sampleRateInHz;

    try {
      audioRecord =
          new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat,
              bufferSize * 2);
    } catch (Exception e) {
      // If the chosen source makes the constructor throw, the same settings are retried with the
      // default source.
      audioRecord =
          new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRateInHz, channelConfig,
              audioFormat, bufferSize * 2);
    }
    return audioRecord;
  }

  private AudioRecord findSupportedRecord(int audioSource) {
    AudioRecord recorder;
    // Tries each rate from 44100 down, 16-bit before 8-bit and mono before stereo. The first
    // initialized record wins; if none works, the method returns null.
    for (int rate : sampleRates) {
      for (short audioFormat : new short[]{
          AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT
      }) {
        for (short channelConfig : new short[]{
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO
        }) {
          try {
            Timber.i("Attempting rate %s Hz, bits: %s, channel: %s", rate, audioFormat,
                channelConfig);
            recorder = createRecord(audioSource, rate, channelConfig, audioFormat);

            if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
              Timber.i("Chosen rate %s Hz, bits: %s, channel: %s", rate, audioFormat,
                  channelConfig);
              return recorder;
            }
          } catch (Exception e) {
            Timber.w(rate + " Exception, keep trying.", e);
          }
        }
      }
    }
    // A null here makes createRecordingStream throw.
    return null;
  }

  @Override
  public void stop() {
    // Only clears the flag; the loop ends after its current pass, and cleanup runs in its finally
    // block.
    recording = false;
  }

  @Override
  public void pause() {

  }

  @Override
  public void resume() {

  }

  @Override
  public Observable<byte[]> getAudioStream() {
    return audioRelay;
  }
}
