// Stand-in for the AndroidLame library's builder, written for this app: collects the encoder's
// settings (as AudioRecorder sets them) and builds the encoder.
package com.naman14.androidlame;

public class LameBuilder {

  int inSampleRate = 44100;
  int outSampleRate = 44100;
  int outBitrate = 128;
  int channels = 1;

  /** Sample rate of the PCM input, in Hz. */
  public LameBuilder a(int inSampleRate) {
    this.inSampleRate = inSampleRate;
    return this;
  }

  /** Sample rate of the MP3 output, in Hz. */
  public LameBuilder b(int outSampleRate) {
    this.outSampleRate = outSampleRate;
    return this;
  }

  /** Bitrate of the MP3 output, in kbit/s. */
  public LameBuilder c(int outBitrate) {
    this.outBitrate = outBitrate;
    return this;
  }

  /** Number of channels: 1 (mono, left only) or 2 (stereo). */
  public LameBuilder d(int channels) {
    this.channels = channels;
    return this;
  }

  public AndroidLame a() {
    return new AndroidLame(this);
  }
}
