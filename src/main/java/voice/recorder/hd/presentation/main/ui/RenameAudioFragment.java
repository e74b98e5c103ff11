/*
 * A dialog that names a stored recording, either renaming it or naming a freshly saved one, and
 * then decides where the user goes next. onCreateView binds the views, injects the database,
 * router, ad limiter and feedback manager, and reads the record id and mode from the arguments
 * before setting the title. OK stores a non-empty trimmed name. OK and cancel both dismiss the
 * dialog and run closeDialog, which may show a rate prompt after a save, otherwise an ad if the
 * limiter allows, otherwise navigation. When an ad is shown, navigation waits for onAdClosed.
 */
package voice.recorder.hd.presentation.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import timber.log.Timber;
import com.rennetec.AdListener;
import com.rennetec.RenneTec;

import javax.inject.Inject;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.R;
import voice.recorder.hd.data.AdLimiter;
import voice.recorder.hd.data.FeedbackManager;
import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.presentation.PlayRecordActivity;
import voice.recorder.hd.presentation.recordings.ui.RecordingsFragment;

public class RenameAudioFragment extends AppCompatDialogFragment implements AdListener {

    @Inject
    AppDataBase database;
    @Inject
    RecordingCommands router;
    @Inject
    AdLimiter adManager;
    @Inject
    FeedbackManager feedbackManager;

    @BindView(R.id.name_field)
    AppCompatEditText nameField;
    @BindView(R.id.rename_title)
    TextView title;

    /**
     * -1 means no record, and onOkClicked then skips the rename.
     */
    private long recordId = -1;
    // 0 = rename, 1 = save a new recording
    private int dialogMode = 0;
    // -1 when opened from the player, 0 otherwise
    private int source;


    /**
     * The id and mode go into the arguments so they survive fragment recreation; readArguments
     * restores them in onCreateView.
     */
    public static RenameAudioFragment newInstance(long recId, int dialogMode) {
        RenameAudioFragment fragment = new RenameAudioFragment();
        Bundle b = new Bundle();
        b.putLong("rec_id", recId);
        b.putInt("dialog_mode", dialogMode);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fmt_rename, container, false);
        ButterKnife.bind(this, content);
        // Injection happens before any click can reach onOkClicked, which needs the database.
        AndroidApplication.getAppComponent().injectRenameFragment(this);
        // The arguments must be read before updateTitle, which picks the title from dialogMode.
        readArguments();
        updateTitle();

        return content;
    }

    private void updateTitle() {
        if (dialogMode == 0) {
            title.setText(R.string.rename);
        } else {
            title.setText(R.string.enter_name);
        }
    }

    private void readArguments() {
        Bundle b = getArguments();
        // Missing arguments or keys leave the defaults: no record id and rename mode.
        if (b != null) {
            if (b.containsKey("rec_id")) {
                recordId = b.getLong("rec_id");
            }

            if (b.containsKey("dialog_mode")) {
                dialogMode = b.getInt("dialog_mode");
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume so the dialog window stretches to full width and its height fits
        // the content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @OnClick(R.id.btn_ok)
    public void onOkClicked() {
        // Example: input of only spaces trims to an empty name, so nothing is saved but the dialog
        // still closes.
        String name = nameField.getText().toString().trim();
        if (name.length() > 0 && recordId != -1) {
            database.rename(recordId, name);
            Toast.makeText(getActivity(), name + " " + getString(R.string.saved), Toast.LENGTH_SHORT).show();

        }
        // The dialog closes whether or not a name was saved.
        dismiss();
        closeDialog();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClicked() {
        dismiss();
        closeDialog();
    }

    private void closeDialog() {
        // Inside the player activity, source becomes -1, so navigateBack exits instead of opening
        // the records list.
        if (getActivity() instanceof PlayRecordActivity) {
            source = -1;
        } else {
            source = 0;
        }

        // The rate prompt is considered only after saving a new recording outside the player; the
        // && short-circuit keeps showRateUsIfNeeded from running in any other case.
        boolean shouldShowRate =
                (dialogMode == 1 && source != -1)
                        && feedbackManager.showRateUsIfNeeded(getActivity(), true);

        if (!shouldShowRate) {
            // show AD or closing Fragment
            if (getFragmentManager().findFragmentById(R.id.container_fragment) instanceof RecordingsFragment) {
                return;
            }
            if (adManager.canShowAd()) {
                // Marking the ad before showing it lets the limiter count it; navigation then
                // waits for onAdClosed.
                adManager.markShown();
                RenneTec.setAdListener(this);
                RenneTec.showLoadedAd();
            } else {
                navigateBack();
            }
        }
    }

    private void navigateBack() {
        if (source != -1) {
            router.navigateTo("records");
        } else {
            router.exit();
        }
    }


    /*
        RenneTec Callback Listeners
     */
    @Override
    public void onAdLoaded() {
        Timber.d("AdListener/ onAdLoaded");
    }

    @Override
    public void onAdFailed() {
        // Only logs; navigation after an ad happens only in onAdClosed.
        Timber.d("AdListener/ onAdFailed");

    }

    @Override
    public void onAdOpened() {
        Timber.d("AdListener/ onAdOpened");

    }

    @Override
    public void onAdClicked() {
        Timber.d("AdListener/ onAdClicked");

    }

    @Override
    public void onAdClosed() {
        Timber.d("AdListener/ onAdClosed");
        // The navigation deferred from closeDialog happens here, and then the next ad is
        // requested.
        navigateBack();
        RenneTec.load();
    }
}
