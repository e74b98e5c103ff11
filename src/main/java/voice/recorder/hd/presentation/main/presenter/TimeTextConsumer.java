/*
 * An Rx consumer that casts each emitted item to String and shows it as the view's timer text. A
 * non-String item throws ClassCastException.
 */
package voice.recorder.hd.presentation.main.presenter;

import io.reactivex.functions.Consumer;

import voice.recorder.hd.presentation.main.view.RecordView;

final class TimeTextConsumer implements Consumer {
    private final RecordView view;

    private TimeTextConsumer(RecordView view) {
        this.view = view;
    }

    static Consumer create(RecordView view) {
        return new TimeTextConsumer(view);
    }

    @Override
    public void accept(Object text) {
        this.view.updateTimer((String) text);
    }
}
