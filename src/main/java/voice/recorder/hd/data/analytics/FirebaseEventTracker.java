/*
 * Reports both events through the FirebaseAnalytics instance for the given Context. Each event
 * gets an empty Bundle because neither event carries parameters.
 */
package voice.recorder.hd.data.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventTracker implements EventTracker {

    private final FirebaseAnalytics analytics;

    public FirebaseEventTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        // Turns collection on every time a tracker is built, so these events are recorded even if
        // collection was switched off earlier.
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public void reportShared() {
        Bundle bundle = new Bundle();
        analytics.logEvent("event_shared_recording", bundle);
    }

    @Override
    public void reportPlaying() {
        Bundle bundle = new Bundle();
        analytics.logEvent("event_playing_recording", bundle);
    }
}
