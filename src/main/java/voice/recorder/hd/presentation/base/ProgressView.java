/*
 * Marker interface that adds nothing to g; BaseProgressFragment implements it.
 */
package voice.recorder.hd.presentation.base;

import com.arellomobile.mvp.g;

public interface ProgressView extends g {
}
