/*
 * Base for the app's activities: it sets one fragment container, receives the navigator holder,
 * playback reporter, settings and feedback helper, and lets subclasses choose the first screen in
 * initScreen. The navigator field turns commands into actions. The player and main_record keys
 * start activities, IdCommand opens a rename dialog, RenameFileCommand shares a file and
 * PositionCommand shows a toast. Everything else goes to super.applyCommand, with fragments from
 * screen keys. Request code 252 links the share chooser to the rate prompt in onActivityResult.
 */
package voice.recorder.hd.presentation.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;
import android.widget.Toast;

import javax.inject.Inject;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.android.SupportFragmentNavigator;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.R;
import voice.recorder.hd.data.FeedbackManager;
import voice.recorder.hd.data.analytics.PlaybackManager;
import voice.recorder.hd.data.preferences.SettingsStore;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.navigation.IdCommand;
import voice.recorder.hd.navigation.PositionCommand;
import voice.recorder.hd.navigation.RecordingCommand;
import voice.recorder.hd.navigation.RenameFileCommand;
import voice.recorder.hd.presentation.MainActivity;
import voice.recorder.hd.presentation.PlayRecordActivity;
import voice.recorder.hd.presentation.main.ui.RecordFragment;
import voice.recorder.hd.presentation.main.ui.RenameAudioFragment;
import voice.recorder.hd.presentation.recordings.ui.RecordingsFragment;
import voice.recorder.hd.presentation.settings.ui.SettingsFragment;
import voice.recorder.hd.presentation.splash.ui.SplashFragment;

public abstract class BaseActivity extends AppCompatActivity {

    @Inject
    protected NavigatorHolder navigatorHolder;
    @Inject
    protected PlaybackManager eventTracker;
    @Inject
    protected SettingsStore preferences;
    @Inject
    protected FeedbackManager feedbackManager;

    /**
     * The overrides decide per command whether to start an activity, open a dialog, share, toast
     * or defer to super.applyCommand; createFragment builds fragments by screen key.
     */
    protected Navigator navigator = new SupportFragmentNavigator(getSupportFragmentManager(), R.id.container_fragment) {

        @Override
        public void applyCommand(Command command) {
            // For a Forward command, "player" reports playback and starts PlayRecordActivity
            // with its transition data cast to RecordingItem, so that payload must be a RecordingItem;
            // "main_record" restarts MainActivity; neither reaches super.applyCommand.
            if (command instanceof Forward) {
                Forward navigationCommand = (Forward) command;
                if (navigationCommand.getScreenKey().equals("player")) {
                    eventTracker.reportPlaying();
                    PlayRecordActivity.start(BaseActivity.this, (RecordingItem) navigationCommand.getTransitionData());
                    return;
                } else if (navigationCommand.getScreenKey().equals("main_record")) {
                    navigateToMain();
                    return;
                }
            }

            if (command instanceof IdCommand) {
                long id = ((IdCommand) command).getId();
                // An id of -1 is consumed without opening any dialog.
                if (id != -1) {
                    RenameAudioFragment.newInstance(id, 1).show(getSupportFragmentManager(), "dialog");
                }
                return;
            }
            if (command instanceof RenameFileCommand) {
                shareRecording((RenameFileCommand) command);
                return;
            }
            if (command instanceof PositionCommand) {
                // getMessageRes() is a string resource id, and the resolved text goes to
                // the toast override of showSystemMessage below.
                showSystemMessage(getString(((PositionCommand) command).getMessageRes()));
                return;
            }
            super.applyCommand(command);
        }

        @Override
        protected Fragment createFragment(String screenKey, Object data) {
            // Unknown keys fall back to RecordFragment, the same screen as main_record; a key of
            // "about", for example, yields a RecordFragment.
            switch (screenKey) {
                case "splash":
                    return SplashFragment.newInstance();
                case "main_record":
                    return RecordFragment.newInstance();
                case "records":
                    return RecordingsFragment.newInstance();
                case "settings":
                    return SettingsFragment.newInstance();
                default:
                    return RecordFragment.newInstance();
            }
        }


        @Override
        protected void setupFragmentTransactionAnimation(Command command, Fragment currentFragment, Fragment nextFragment, FragmentTransaction fragmentTransaction) {
            if (command instanceof Forward) {
                Forward navigationCommand = (Forward) command;

                // A player command opens an activity rather than a fragment, and a null
                // currentFragment means nothing is shown yet, so both leave the transaction
                // without transitions.
                if (navigationCommand.getScreenKey().equals("player")) {
                    return;
                }

                if (currentFragment == null) {
                    return;
                }
                // From Lollipop on, the outgoing screen fades out in 150 ms while the incoming one
                // slides in from the right in 300 ms and slides out in 150 ms when popped; the
                // reenter transition is set to none.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Slide goingLeftTransition = new Slide(Gravity.RIGHT);
                    goingLeftTransition.setDuration(300);
                    Slide gotRightTransition = new Slide(Gravity.RIGHT);
                    gotRightTransition.setDuration(150);
                    Fade fadeTransition = new Fade();
                    fadeTransition.setDuration(150);

                    currentFragment.setExitTransition(fadeTransition);
                    currentFragment.setReenterTransition(null);

                    nextFragment.setEnterTransition(goingLeftTransition);
                    nextFragment.setReturnTransition(gotRightTransition);
                } else {
                    // Older versions use the support TransitionSet and Fade, with one TransitionSet
                    // instance shared by the exit and enter sides.
                    TransitionSet transition = new TransitionSet();
                    android.support.transition.Fade tt = new android.support.transition.Fade();
                    tt.setDuration(300);
                    transition.addTransition(tt);
                    currentFragment.setExitTransition(transition);
                    nextFragment.setEnterTransition(transition);
                }
                // Reordering is allowed only for Forward commands that pass the checks above.
                fragmentTransaction.setReorderingAllowed(true);
            }
        }

        @Override
        protected void showSystemMessage(String message) {
            Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void exit() {
            finish();
        }
    };

    private void navigateToMain() {
        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, this one included, so
        // MainActivity becomes the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Injection runs after setContentView but before initScreen, so a subclass can use
        // navigatorHolder and the other injected fields there.
        AndroidApplication.getAppComponent().injectPresentation(this);

        // On recreation the fragment manager restores the earlier fragments, so the first screen
        // is set up only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            initScreen();
        }
    }

    abstract protected void initScreen();

    /**
     * Shares command.getFile() as a content URI with read permission granted. The chooser title
     * comes from getString(command.getTitleRes()), and the result returns under request code 252.
     */
    private void shareRecording(RenameFileCommand command) {
        eventTracker.reportShared();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider"; it must match a FileProvider
        // configured for the file's directory, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(BaseActivity.this,  getApplicationContext().getPackageName() + ".fileprovider",command.getFile());
        timber.log.Timber.d("SHARE/ %s %s",uri, command.getFile());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setDataAndType(uri, command.getMimeType());
        startActivityForResult(Intent.createChooser(intent, getString(command.getTitleRes())), 252);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Returning from the share chooser started with 252 may show the rate prompt.
            case 252:
                feedbackManager.showRateUsIfNeeded(BaseActivity.this, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // setNavigator here pairs with removeNavigator in onPause, and the busy-count increment
        // pairs with its decrement there, so both stay balanced across resume and pause.
        navigatorHolder.setNavigator(navigator);
        AndroidApplication.incrementBusyCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidApplication.decrementBusyCount();
        navigatorHolder.removeNavigator();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // A fragment that implements RecordingCommand takes over back handling completely, and
        // super.onBackPressed is not called for it.
        if (fragment != null && fragment instanceof RecordingCommand) {
            ((RecordingCommand) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

}
