/*
 * Static setters that put each of RenameAudioFragment's four injected dependencies into its
 * package-visible fields, one method per field, so code in this package can fill the fragment
 * without reflection.
 */
package voice.recorder.hd.presentation.main.ui;

import voice.recorder.hd.data.AdLimiter;
import voice.recorder.hd.data.FeedbackManager;
import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.navigation.RecordingCommands;

public final class RenameAudioFragmentInjector {
    
    public static void injectDatabase(RenameAudioFragment instance, AppDataBase database) {
        instance.database = database;
    }

    public static void injectRouter(RenameAudioFragment instance, RecordingCommands router) {
        instance.router = router;
    }

    public static void injectAdManager(RenameAudioFragment instance, AdLimiter adManager) {
        instance.adManager = adManager;
    }

    public static void injectFeedbackManager(RenameAudioFragment instance, FeedbackManager feedbackManager) {
        instance.feedbackManager = feedbackManager;
    }
    
}
