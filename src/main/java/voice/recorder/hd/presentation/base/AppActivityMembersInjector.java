/*
 * Static setters write each injected field of BaseActivity directly, one setter per field: router,
 * recordingsManager, preferences and tempFileCleaner. They reach the protected fields because they
 * share BaseActivity's package. They make no null checks, so whatever value is passed is stored.
 */
package voice.recorder.hd.presentation.base;

import ru.terrakok.cicerone.NavigatorHolder;

import voice.recorder.hd.data.FeedbackManager;
import voice.recorder.hd.data.analytics.PlaybackManager;
import voice.recorder.hd.data.preferences.SettingsStore;

public final class AppActivityMembersInjector {


    public static void injectRouter(BaseActivity instance, NavigatorHolder router) {
        instance.router = router;
    }

    public static void injectRecordingsManager(BaseActivity instance, PlaybackManager recordingsManager) {
        instance.recordingsManager = recordingsManager;
    }

    public static void injectPreferences(BaseActivity instance, SettingsStore preferences) {
        instance.preferences = preferences;
    }

    public static void injectTempFileCleaner(BaseActivity instance, FeedbackManager tempFileCleaner) {
        instance.tempFileCleaner = tempFileCleaner;
    }
}
