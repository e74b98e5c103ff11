/*
 * Hosts the saved-recordings list and is both the RecordingsView the presenter updates and the
 * listener the adapter reports to. Delete mode is always switched through
 * presenter.getViewState().setDeleteMode, which calls back into setDeleteMode here and records the
 * mode so a recreated view gets it back. The delete button and its text first enter delete mode,
 * then ask for confirmation and pass the adapter's selection to the presenter.
 */
package voice.recorder.hd.presentation.recordings.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.ArrayList;
import java.util.List;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.R;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.navigation.RecordingCommand;
import voice.recorder.hd.presentation.base.BaseProgressFragment;
import voice.recorder.hd.presentation.main.ui.RenameAudioFragment;
import voice.recorder.hd.presentation.recordings.presenter.RecordingsPresenter;
import voice.recorder.hd.presentation.recordings.view.RecordingsView;

public class RecordingsFragment extends BaseProgressFragment implements RecordingCommand, RecordingsView,
        RecordingsAdapter.RecordingActionListener {

    @BindView(R.id.recordings_frame)
    ViewGroup frame;
    @BindView(R.id.records_list)
    RecyclerView recordsList;
    @BindView(R.id.btn_select_all)
    ImageView selectAll;
    @BindView(R.id.btn_delete_text)
    TextView deleteText;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.title)
    TextView toolbarTitle;

    private RecordingsAdapter adapter;
    private Unbinder unbinder;

    @InjectPresenter
    RecordingsPresenter presenter;

    public static RecordingsFragment newInstance() {
        RecordingsFragment fragment = new RecordingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @ProvidePresenter
    public RecordingsPresenter createPresenter() {
        // The component that supplies this presenter is cleared by RecordingsPresenter.onDestroy.
        return AndroidApplication.getRecordingsSubcomponent().getRecordingsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_records, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupRecordsList();
        timber.log.Timber.d("STOP/ VIEW");
        return view;
    }

    private void setupRecordsList() {
        // Every new view starts with an empty adapter. Its contents come from showRecordings calls
        // that the view state replays.
        adapter = new RecordingsAdapter(new ArrayList<>(), this);
        recordsList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordsList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null until onCreateView binds again.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_delete)
    public void onDeleteClicked() {
        if (adapter.isSelectionMode()) {
            showDeleteDialog();
        } else {
            enterDeleteMode();
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.delete_dialog));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            // The adapter's selection list is passed by reference. setDeleteMode(false) then gives
            // the adapter a new list rather than clearing this one, so the presenter still
            // receives every chosen item.
            presenter.deleteRecordings(adapter.getSelectedItems());
            presenter.getViewState().setDeleteMode(false);
            dialog.cancel();
        });
        builder.setNegativeButton(getString(R.string.no), (dialogInterface, i) -> dialogInterface.cancel());
        builder.create().show();
    }

    private void enterDeleteMode() {
        presenter.getViewState().setDeleteMode(true);
        Snackbar.make(frame, R.string.snackbar_delete_mode_opened, Snackbar.LENGTH_LONG).show();
    }

    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        if (adapter.isSelectionMode()) {
            // Back first leaves delete mode, and only navigates away when nothing is being
            // selected.
            presenter.getViewState().setDeleteMode(false);
        } else {
            presenter.goBack();
        }
    }

    @Override
    public void showRecordings(List<RecordingItem> recordingItems) {
        adapter.updateItems(recordingItems);
        // updateItems inserts new recordings at the top, so the list scrolls there to show them.
        recordsList.smoothScrollToPosition(0);
    }

    @OnClick(R.id.btn_select_all)
    public void onSelectAllClicked() {
        adapter.toggleSelectAll();
        updateSelectedTitle();
    }

    @Override
    public void setDeleteMode(boolean enter) {
        adapter.setSelectionMode(enter);
        if (enter) {
            selectAll.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
            // While selecting, the icon is hidden and the text button takes its place; both call
            // onDeleteClicked.
            btnDelete.setVisibility(View.INVISIBLE);

            updateSelectedTitle();
        } else {
            selectAll.setVisibility(View.INVISIBLE);
            btnDelete.setVisibility(View.VISIBLE);

            toolbarTitle.setText(R.string.saved_recordings);
            deleteText.setVisibility(View.INVISIBLE);
        }

    }

    @OnClick(R.id.btn_delete_text)
    public void onDeleteTextClicked() {
        onDeleteClicked();
    }

    @Override
    public void onPlay(RecordingItem item) {
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(item);
            // At zero selected, the adapter has already triggered onSelectionEmptied, which left
            // delete mode and restored the toolbar title, so no count is written.
            if (adapter.getSelectedCount() > 0) {
                updateSelectedTitle();
            }
        } else {
            presenter.openPlayer(item);
        }
    }

    private void updateSelectedTitle() {
        String title = getString(R.string.selected) + " " + adapter.getSelectedCount();
        toolbarTitle.setText(title);
    }

    @Override
    public void onRename(RecordingItem item) {
        RenameAudioFragment fragment = RenameAudioFragment.newInstance(item.getId(), 0);
        // commitAllowingStateLoss lets the transaction run even after the fragment's state has
        // been saved, instead of throwing.
        getFragmentManager().beginTransaction().add(fragment, "dialog").commitAllowingStateLoss();
    }

    @Override
    public void onShare(RecordingItem item) {
        presenter.shareRecording(item);
    }

    @Override
    public void onSelectionEmptied() {
        presenter.getViewState().setDeleteMode(false);
    }

    @Override
    public boolean onLongClick(RecordingItem item) {
        // Delete mode must be entered first, so that onPlay sees selection mode and selects the
        // pressed item instead of opening the player. The adapter only calls this method when it
        // is not already selecting.
        enterDeleteMode();
        onPlay(item);

        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
