/*
 * Carries one read: the raw PCM bytes, the MP3 buffer and how many of its bytes are valid.
 */
package voice.recorder.hd.record.model;

public class AudioChunk {

  /**
   * May be longer than the data; only the first encodedLength bytes count.
   */
  public byte[] encoded;
  public byte[] pcm;
  public int encodedLength;

  public AudioChunk(byte[] pcm, byte[] encoded, int encodedLength) {
    this.pcm = pcm;
    this.encoded = encoded;
    this.encodedLength = encodedLength;
  }
}
