/*
 * Declares the two events that every analytics backend reports: a recording was shared, and a
 * recording was played.
 */
package voice.recorder.hd.data.analytics;

public interface EventTracker {

    void reportShared();

    void reportPlaying();
}
