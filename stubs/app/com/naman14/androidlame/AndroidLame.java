// Stand-in for the AndroidLame library's MP3 encoder, written for this app: hands the encoding
// on to jump3r's LameEncoder (a pure-Java LAME), turning the 16-bit samples into its
// little-endian byte PCM. It encodes mono, the only layout the app asks for.
package com.naman14.androidlame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

public class AndroidLame {

  private final LameEncoder encoder;

  AndroidLame(LameBuilder builder) {
    AudioFormat source = new AudioFormat(builder.inSampleRate, 16, 1, true, false);
    Map<String, Object> properties = new HashMap<>();
    properties.put(LameEncoder.P_BITRATE, builder.outBitrate);
    AudioFormat target = new AudioFormat(LameEncoder.MPEG1L3, builder.outSampleRate,
        AudioSystem.NOT_SPECIFIED, 1, AudioSystem.NOT_SPECIFIED,
        AudioSystem.NOT_SPECIFIED, false, properties);
    encoder = new LameEncoder(source, target);
  }

  /** Encodes samples of left (right is not used) into mp3buf; returns the bytes written. */
  public int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
    byte[] pcm = new byte[samples * 2];
    for (int i = 0; i < samples; i++) {
      pcm[2 * i] = (byte) left[i];
      pcm[2 * i + 1] = (byte) (left[i] >> 8);
    }
    return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
  }

  /** Writes the last frames into mp3buf; returns the bytes written. */
  public int flush(byte[] mp3buf) {
    return encoder.encodeFinish(mp3buf);
  }

  public void close() {
    encoder.close();
  }
}
