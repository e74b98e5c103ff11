/*
 * Adapts a RecordingsView into an RxJava Consumer, so the presenter can pass each emitted list
 * straight to showRecordings.
 */
package voice.recorder.hd.presentation.recordings.presenter;

import io.reactivex.functions.Consumer;

import java.util.List;

import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.presentation.recordings.view.RecordingsView;

final class RecordsConsumer implements Consumer {

    private final RecordingsView view;

    private RecordsConsumer(RecordingsView view) {
        this.view = view;
    }

    static Consumer of(RecordingsView view) {
        return new RecordsConsumer(view);
    }

    @Override
    public void accept(Object items) {
        // The raw Consumer receives Object, so this cast depends on the stream emitting
        // List<RecordingItem>.
        view.showRecordings((List<RecordingItem>) items);
    }
}
