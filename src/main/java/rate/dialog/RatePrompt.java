/*
 * Decides when to ask for a rating, from launch counts and dates kept in a private
 * SharedPreferences file. A caller configures the single instance through with and the setters,
 * calls countLaunch once per launch, then calls showIfConditionsMet from an activity. RateDialog
 * writes the user's answer to the same file through prefs.
 */
package rate.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate prompt: counts launches and shows the RateDialog once the days since install, the
 * launches and the days since "later" set here have all been reached.
 */
public final class RatePrompt {

    // MainActivity reads the launch count back from this file and key.
    static final String PREF_FILE = "android_rate_pref_file";
    static final String KEY_LAUNCH_TIMES = "android_rate_launch_times";
    static final String KEY_INSTALL_DATE = "android_rate_install_date";
    static final String KEY_REMIND_FROM = "android_rate_remind_from";
    static final String KEY_SHOW_PROMPT = "android_rate_show_prompt";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * One shared instance, so thresholds set once stay in force for every later call in the
     * process.
     */
    private static RatePrompt instance;

    private final RateDialogConfig config = new RateDialogConfig();
    private Context context;
    private int installDays;
    private int launchTimes;
    private int remindInterval;
    // When on, the prompt shows whatever the conditions.
    private boolean debug;

    private RatePrompt() {
    }

    public static RatePrompt with(Context context) {
        if (instance == null) {
            instance = new RatePrompt();
        }
        // Replaced on every call and reduced to the application context, so the static instance
        // keeps no activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Shared with RateDialog, so both read and write the same keys.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public RatePrompt setInstallDays(int days) {
        installDays = days;
        return this;
    }

    public RatePrompt setLaunchTimes(int launches) {
        launchTimes = launches;
        return this;
    }

    public RatePrompt setRemindInterval(int days) {
        remindInterval = days;
        return this;
    }

    public RatePrompt setReminderEnabled(boolean reminderEnabled) {
        config.setReminderEnabled(reminderEnabled);
        return this;
    }

    public RatePrompt setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Counts this launch; the first call also stores the install date.
     */
    public void countLaunch() {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Written only when absent, so the install date is the first counted launch, not the
        // latest one.
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /**
     * Shows the dialog when the conditions are met and returns whether it showed.
     */
    public static boolean showIfConditionsMet(Activity activity) {
        RatePrompt rate = with(activity);
        // Debug skips every check, including a prompt that was already declined.
        if (!rate.debug && !rate.shouldShow()) {
            return false;
        }
        // The dialog is built on the activity rather than the stored application context, because
        // it needs a window.
        new RateDialog(activity, rate.config).create().show();
        return true;
    }

    private boolean shouldShow() {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        long remindFrom = prefs.getLong(KEY_REMIND_FROM, 0);
        // All five conditions must hold. With installDays 3, launchTimes 5 and remindInterval 2,
        // that means five counted launches, three days since the install date, and two days since
        // "later" if it was pressed; a remindFrom of 0 means it never was. A missing install date
        // counts as now, which passes only when installDays is 0. installDays times DAY_MILLIS is
        // computed as a long, so large day counts don't overflow.
        return config.isPromptEnabled()
                && prefs.getBoolean(KEY_SHOW_PROMPT, true)
                && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= launchTimes
                && now >= prefs.getLong(KEY_INSTALL_DATE, now) + installDays * DAY_MILLIS
                && (remindFrom == 0 || now >= remindFrom + remindInterval * DAY_MILLIS);
    }
}
