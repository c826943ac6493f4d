/*
 * Drives the rate prompt only through app launches: launch() builds a fresh MainActivity, runs the
 * main looper and returns the prompt if this launch showed it. moveBack fakes elapsed time by
 * rewriting a timestamp in RatePrompt's preferences. Those preferences carry the launch count and
 * dates from one launch to the next within a test, so each test's steps work only in the order
 * written.
 */
package rate.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torrira.daily.toeic.test.MainActivity;
import com.torrira.daily.toeic.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 12 and the rate prompt's conditions as MainActivity sets them: one day after install, three
 * launches, two days after "later". Dates are moved back in the prompt's own preference file.
 */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /**
     * In milliseconds. moveBack multiplies it by up to 720 hours, which is 2,592,000,000 ms and
     * past the int range, so the product is kept in long.
     */
    private static final long HOUR = 60L * 60 * 1000;

    private MainActivity activity;

    /** Launches the app and returns the rate prompt if this launch showed it. */
    private AlertDialog launch() {
        // Shown dialogs pile up over the whole test, so only those added after this count are
        // searched. Otherwise an earlier prompt would be found again.
        int before = ShadowDialog.getShownDialogs().size();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during startup, so a prompt shown from a posted task is in the
        // list before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(before, shown.size())) {
            // The prompt is picked by its message text because other dialogs may show at launch. A
            // dialog with no message view reads as an empty text and never matches.
            if (text(dialog, android.R.id.message).equals(activity.getString(R.string.rate_dialog_message))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private void moveBack(String key, long hours) {
        // Stores now minus the given hours, as if the key had been written that long ago; 48 makes
        // it two days old.
        RatePrompt.prefs(activity).edit().putLong(key, System.currentTimeMillis() - hours * HOUR).apply();
    }

    private void press(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        // Idles so that work posted by the click, such as starting the store, is done before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdLaunchDaysAfterInstallShowsPromptAndRateOpensStore() {
        assertNull(launch());
        moveBack(RatePrompt.KEY_INSTALL_DATE, 48);
        // Enough days but only two launches.
        assertNull(launch());
        // On the third launch, with the install date two days back, both conditions are met.
        AlertDialog prompt = launch();
        assertNotNull(prompt);
        assertEquals(activity.getString(R.string.rate_dialog_title), text(prompt, androidx.appcompat.R.id.alertTitle));
        assertEquals(activity.getString(R.string.rate_dialog_ok), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.rate_dialog_cancel), prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(activity.getString(R.string.rate_dialog_no), prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        press(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // Once the user has rated, a further launch shows nothing.
        assertNull(launch());
    }

    @Test
    public void tooEarlyKeepsPromptBackUntilInstallDaysPassed() {
        assertNull(launch());
        assertNull(launch());
        assertNull(launch());
        // Three launches are already counted, but 23 hours is under a day, so the fourth launch
        // shows nothing; at 25 hours the fifth launch does.
        moveBack(RatePrompt.KEY_INSTALL_DATE, 23);
        assertNull(launch());
        moveBack(RatePrompt.KEY_INSTALL_DATE, 25);
        assertNotNull(launch());
    }

    @Test
    public void laterWaitsRemindIntervalAndNeverStopsPrompt() {
        assertNull(launch());
        moveBack(RatePrompt.KEY_INSTALL_DATE, 48);
        assertNull(launch());
        AlertDialog prompt = launch();
        assertNotNull(prompt);
        // The neutral button is "later" and starts no activity.
        press(prompt, DialogInterface.BUTTON_NEUTRAL);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(launch());
        // 47 hours falls short of the two-day wait after "later"; 49 hours is past it.
        moveBack(RatePrompt.KEY_REMIND_FROM, 47);
        assertNull(launch());
        moveBack(RatePrompt.KEY_REMIND_FROM, 49);
        prompt = launch();
        assertNotNull(prompt);

        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After the negative button, even dates moved 30 days back (720 hours) bring no prompt.
        moveBack(RatePrompt.KEY_REMIND_FROM, 24 * 30);
        moveBack(RatePrompt.KEY_INSTALL_DATE, 24 * 30);
        assertNull(launch());
    }
}
