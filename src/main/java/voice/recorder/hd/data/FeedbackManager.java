/*
 * Shows a rate-us dialog on a throttled schedule and turns written feedback into an email.
 * showRateUsIfNeeded reads and updates the recording counter and the last-shown time in
 * RecordingsPreferences. It then builds a dialog whose listener writes the chosen rating into a
 * shared field, and when feedback is sent or the rating is submitted it turns the dialog off
 * through setShouldShow. The feedback path builds an email body from the text, that rating and
 * device details. Each detail lookup catches its own exceptions, so a failing lookup empties only
 * its own line.
 */
package voice.recorder.hd.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.widget.Toast;

import javax.inject.Inject;
import javax.inject.Singleton;

import voice.lib.rateus.dialog.RateUsDialog;
import voice.lib.rateus.callback.RateUsListener;
import voice.recorder.hd.data.preferences.RecordingsPreferences;

@Singleton
public class FeedbackManager {

    /**
     * This is passed as EXTRA_EMAIL, which takes an array of recipient addresses.
     */
    private static final String[] supportEmails = new String[]{"app-support@mail.example"};

    private final Context context;

    private final RecordingsPreferences settings;

    private RateUsDialog rateUsDialog;

    /**
     * -1 means no rating has been chosen in the current dialog, and the email body then shows
     * Rated: -1.
     */
    private volatile int rating = -1;

    @Inject
    public FeedbackManager(Context context, RecordingsPreferences settings) {
        this.context = context;
        this.settings = settings;
    }

    private RateUsDialog createRateUsDialog(Activity activity) {
        return new RateUsDialog()
                .setListener(new RateUsListener() {
                    @Override
                    public void onRatingChanged(int rating) {
                        // Stores the dialog's value plus one, so a reported 0 is written as 1.
                        FeedbackManager.this.rating = rating + 1;
                    }

                    @Override
                    public void onMessage(String feedbackText) {
                        sendFeedbackEmail(activity, feedbackText);
                        // Sending feedback also turns the dialog off, so the shouldShow check ends
                        // every later showRateUsIfNeeded call early.
                        RateUsDialog.setShouldShow(context, false);
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onRate() {
                        RateUsDialog.setShouldShow(context, false);
                    }
                });
    }

    /**
     * A new recording raises the counter first, so only every third one can show the dialog, and
     * at most once per 24 hours. Returns whether the dialog was shown.
     */
    public boolean showRateUsIfNeeded(Activity activity, boolean isNewRecording) {
        if (!RateUsDialog.shouldShow(context)) return false;

        // The dialog is shown through a support fragment manager, so any Activity that is not a
        // FragmentActivity is refused.
        if (activity == null || !(activity instanceof FragmentActivity)) return false;

        long lastTime = settings.getLastShowed();
        int recordingCount = settings.getRecordingCount();

        if (isNewRecording) {
            // The counter is saved before the third-recording check, so recordings that don't
            // trigger the dialog still count toward the next one.
            settings.setRecordingCount(++recordingCount);
        }

        // With counts 1 and 2 this returns false, and at 3 the time rule decides. Calls with
        // isNewRecording false leave the counter alone and face only the time rule.
        if (isNewRecording && !isThirdRecording(recordingCount)) return false;

        if (!isDayPassed(lastTime)) return false;

        // Resets the shared rating so a value from an earlier dialog does not reach this dialog's
        // email.
        rating = -1;

        rateUsDialog = createRateUsDialog(activity);
        rateUsDialog.show(context, ((FragmentActivity) activity).getSupportFragmentManager(), activity.getPackageName());

        // This is stored only if show returns without throwing, and it restarts the 24-hour
        // window.
        settings.setLastShowed(System.currentTimeMillis());

        return true;
    }

    private boolean isThirdRecording(int recordingCount) {
        return recordingCount % 3 == 0;
    }

    private boolean isDayPassed(long lastTime) {
        return System.currentTimeMillis() - lastTime >= DateUtils.DAY_IN_MILLIS;
    }

    private void sendFeedbackEmail(Activity activity, String feedbackText) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, supportEmails);
        intent.putExtra(Intent.EXTRA_SUBJECT, getAppName(activity) + " Feedback");

        // Null text becomes empty, so the body starts with the detail lines instead of the word
        // null.
        if (feedbackText == null) feedbackText = "";
        String text = buildFeedbackBody(feedbackText);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private String buildFeedbackBody(String feedbackText) {
        try {
            // The body is the text, a blank line, then the Rated, Android SDK and Device lines,
            // followed by fixed application and AB version lines.
            return feedbackText + "\n\n" + describeRating() + "\n" + describeAndroid() + "\n"
                    + describeDevice() + "\nApplication version: 1.0.16\nAB version: 6";
        } catch (Exception ex) {
        }
        // Falls back to the bare text if building the full body throws.
        return feedbackText;
    }

    private String describeRating() {
        try {
            return "Rated: " + rating;
        } catch (Exception ex) {
            return "";
        }
    }

    private String describeAndroid() {
        try {
            String name = Build.VERSION.RELEASE;
            return "Android SDK: " + Build.VERSION.SDK_INT + " (" + name + ")";
        } catch (Exception ex) {
            return "";
        }
    }

    private String describeDevice() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Avoids repeating the maker. Manufacturer acme with model acme X1 gives Acme X1, and
            // with model X1 it also gives Acme X1.
            String device = model.startsWith(manufacturer)
                    ? capitalize(model)
                    : capitalize(manufacturer) + ' ' + model;
            return "Device: " + device;
        } catch (Exception ex) {
            return "";
        }
    }

    private String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }

        char first = str.charAt(0);
        // A string that already starts in upper case comes back unchanged. Otherwise only the
        // first character is raised.
        if (Character.isUpperCase(first)) {
            return str;
        }

        return Character.toUpperCase(first) + str.substring(1);
    }

    private String getAppName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // labelRes 0 means the label is a literal, so nonLocalizedLabel is used. Any failure
            // yields an empty name, and the subject becomes a leading space plus Feedback.
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } catch (Exception ex) {
            return "";
        }
    }
}
