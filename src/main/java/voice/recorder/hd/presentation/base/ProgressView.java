/*
 * Marker interface that adds nothing to MvpView; BaseProgressFragment implements it.
 */
package voice.recorder.hd.presentation.base;

import com.arellomobile.mvp.MvpView;

public interface ProgressView extends MvpView {
}
