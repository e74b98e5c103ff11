/*
 * Callback contract with a single hook for handling a back press.
 */
package voice.recorder.hd.navigation;

public interface RecordingCommand {
    void onBackPressed();
}
