// Stand-in for the AndroidLame library's builder, written for this app: collects the encoder's
// settings (AudioRecorder sets each one; there are no defaults) and builds the encoder.
package com.naman14.androidlame;

public class LameBuilder {

  int inSampleRate;
  int outSampleRate;
  int outBitrate;

  /** Sample rate of the PCM input, in Hz. */
  public LameBuilder setInSampleRate(int inSampleRate) {
    this.inSampleRate = inSampleRate;
    return this;
  }

  /** Sample rate of the MP3 output, in Hz. */
  public LameBuilder setOutSampleRate(int outSampleRate) {
    this.outSampleRate = outSampleRate;
    return this;
  }

  /** Bitrate of the MP3 output, in kbit/s. */
  public LameBuilder setOutBitrate(int outBitrate) {
    this.outBitrate = outBitrate;
    return this;
  }

  /** Number of channels: the app asks for 1; the encoder is mono (left only) in any case. */
  public LameBuilder setOutChannels(int channels) {
    return this;
  }

  public AndroidLame build() {
    return new AndroidLame(this);
  }
}
