/*
 * Reports both events through one AppEventsLogger. The logger is made from the given Context at
 * construction and reused for every later call, with the same event names as the other trackers.
 */
package voice.recorder.hd.data.analytics;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public class FacebookEventTracker implements EventTracker {

    private final AppEventsLogger logger;

    public FacebookEventTracker(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    @Override
    public void reportShared() {
        logger.logEvent("event_shared_recording");
    }

    @Override
    public void reportPlaying() {
        logger.logEvent("event_playing_recording");
    }
}
