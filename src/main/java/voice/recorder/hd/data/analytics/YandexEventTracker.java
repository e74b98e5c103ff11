/*
 * Reports both events through the static YandexMetrica API. It uses the same event names as the
 * other trackers and needs no Context.
 */
package voice.recorder.hd.data.analytics;

import com.yandex.metrica.YandexMetrica;

public class YandexEventTracker implements EventTracker {

    @Override
    public void reportShared() {
        YandexMetrica.reportEvent("event_shared_recording");
    }

    @Override
    public void reportPlaying() {
        YandexMetrica.reportEvent("event_playing_recording");
    }
}
