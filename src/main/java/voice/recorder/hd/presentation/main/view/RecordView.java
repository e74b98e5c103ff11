/*
 * Callbacks the presenter uses to update the timer, recording state and waveform.
 */
package voice.recorder.hd.presentation.main.view;

import com.arellomobile.mvp.MvpView;

public interface RecordView extends MvpView {

    void updateTimer(String text);

    void toggleState(int state);

    void updateWaves(byte[] amplitude);

}
