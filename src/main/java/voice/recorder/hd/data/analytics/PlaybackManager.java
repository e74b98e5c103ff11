/*
 * Builds a fixed set of three trackers once, in the constructor, and passes each share or playback
 * call to all of them in list order. Callers therefore depend on a single EventTracker rather than
 * on each backend.
 */
package voice.recorder.hd.data.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

// Forwards every event to each analytics backend.
@Singleton
public class PlaybackManager implements EventTracker {

    private final Context context;
    private List<EventTracker> trackers;

    @Inject
    public PlaybackManager(Context context) {
        this.context = context;
        initTrackers();
    }

    /**
     * This order is also the dispatch order: Firebase first, then Facebook, then Yandex. If one
     * tracker throws, the trackers after it miss that event.
     */
    private void initTrackers() {
        trackers = new ArrayList<>();
        trackers.add(new FirebaseEventTracker(context));
        trackers.add(new FacebookEventTracker(context));
        trackers.add(new YandexEventTracker());
    }

    @Override
    public void reportShared() {
        for (EventTracker tracker : trackers) {
            tracker.reportShared();
        }
    }

    @Override
    public void reportPlaying() {
        for (EventTracker tracker : trackers) {
            tracker.reportPlaying();
        }
    }
}
