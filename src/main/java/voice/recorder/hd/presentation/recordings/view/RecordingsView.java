/*
 * Declares the two updates the presenter can push to the screen: show a list of recordings, and
 * switch delete mode on or off.
 */
package voice.recorder.hd.presentation.recordings.view;

import com.arellomobile.mvp.MvpView;

import java.util.List;

import voice.recorder.hd.models.RecordingItem;

public interface RecordingsView extends MvpView {
    void showRecordings(List<RecordingItem> recordingItems);

    void setDeleteMode(boolean enter);
}
