/*
 * Drives the saved-recordings screen. It loads the list from RecordingRepository on an IO thread
 * and delivers it on the main thread to the view state through RecordsConsumer. User actions
 * become RecordingCommands navigation calls or repository deletions. The only state it keeps is
 * the load subscription, which onDestroy disposes after clearing the recordings component that
 * supplied this presenter.
 */
package voice.recorder.hd.presentation.recordings.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.R;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.presentation.recordings.view.RecordingsView;
import voice.recorder.hd.repository.RecordingRepository;

@InjectViewState
public class RecordingsPresenter extends MvpPresenter<RecordingsView> {

    private final RecordingRepository recordingsManager;
    private final RecordingCommands navigator;

    /**
     * Holds the current list load so onDestroy can dispose it. It stays null until loadRecordings
     * runs, which is why clearSubscription checks for null.
     */
    Disposable subscription;

    @Inject
    public RecordingsPresenter(RecordingCommands navigator, RecordingRepository recordingsManager) {
        this.navigator = navigator;
        this.recordingsManager = recordingsManager;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs once per presenter, not on every view re-attach. Views that attach later get the
        // list replayed from the view state instead.
        loadRecordings();
    }

    public void loadRecordings() {
        // Results go to getViewState() rather than to a concrete view, so a list that arrives
        // while no view is attached is still kept for the next one.
        subscription = recordingsManager.getRecordings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecordsConsumer.of(getViewState()), this::logError);
    }

    private void logError(Throwable error) {
        timber.log.Timber.e(error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared recordings component, so the fragment's next createPresenter call
        // builds a fresh component and a fresh presenter through it.
        AndroidApplication.clearRecordingsSubcomponent();
        clearSubscription();
    }

    public void goBack() {
        navigator.exit();
    }

    public void openPlayer(RecordingItem item) {
        navigator.navigateTo("player", item);
    }

    private void clearSubscription() {
        timber.log.Timber.d("LIST CLEAR STREAM");
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void shareRecording(RecordingItem item) {
        // Wraps the item's stored path in a File and passes it with the audio MIME type and the
        // share_recording string.
        navigator.shareFile(new File(item.getFilePath()), "audio/*", R.string.share_recording);
    }

    public void deleteRecordings(List<RecordingItem> selectedItems) {
        // The repository emits the removed recordings, and notifyDeleted receives that list on the
        // main thread.
        recordingsManager.removeRecordings(selectedItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyDeleted, this::logDeleteError);
    }

    private void notifyDeleted(List<RecordingItem> removedRecordings) {
        if (removedRecordings.size() > 0) navigator.showMessage(R.string.recordings_deleted);
    }

    private void logDeleteError(Throwable error) {
        timber.log.Timber.e(error);
    }
}
