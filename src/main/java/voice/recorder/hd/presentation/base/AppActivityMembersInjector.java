/*
 * Static setters write each injected field of BaseActivity directly, one setter per field:
 * navigatorHolder, eventTracker, preferences and feedbackManager. They reach the protected fields
 * because they share BaseActivity's package. They make no null checks, so whatever value is
 * passed is stored.
 */
package voice.recorder.hd.presentation.base;

import ru.terrakok.cicerone.NavigatorHolder;

import voice.recorder.hd.data.FeedbackManager;
import voice.recorder.hd.data.analytics.PlaybackManager;
import voice.recorder.hd.data.preferences.SettingsStore;

public final class AppActivityMembersInjector {


    public static void injectNavigatorHolder(BaseActivity instance, NavigatorHolder navigatorHolder) {
        instance.navigatorHolder = navigatorHolder;
    }

    public static void injectEventTracker(BaseActivity instance, PlaybackManager eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectPreferences(BaseActivity instance, SettingsStore preferences) {
        instance.preferences = preferences;
    }

    public static void injectFeedbackManager(BaseActivity instance, FeedbackManager feedbackManager) {
        instance.feedbackManager = feedbackManager;
    }
}
