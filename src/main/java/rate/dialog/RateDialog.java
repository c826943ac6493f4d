/*
 * Builds the rate dialog's AlertDialog from a RateDialogConfig and acts on its buttons, writing
 * the outcome to the prefs file that RatePrompt reads. create wires every button to this object's
 * onClick, which records the choice and, for the positive button, opens the store page through
 * RateStore.
 */
package rate.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

/**
 * The rate dialog built from a RateDialogConfig. Rate opens this app's store page and, like never,
 * stops the prompt; later stores now as the date the reminder interval counts from.
 */
final class RateDialog implements DialogInterface.OnClickListener {

    private final Context context;
    private final RateDialogConfig config;

    RateDialog(Context context, RateDialogConfig config) {
        this.context = context;
        this.config = config;
    }

    AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(config.getTitle(context));
        builder.setMessage(config.getMessage(context));
        builder.setCancelable(config.isCancelable());
        if (config.getView() != null) {
            builder.setView(config.getView());
        }
        builder.setPositiveButton(config.getOkText(context), this);
        // Without the reminder there is no neutral button, so the user can only rate or decline.
        if (config.isReminderEnabled()) {
            builder.setNeutralButton(config.getCancelText(context), this);
        }
        builder.setNegativeButton(config.getNoText(context), this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = RatePrompt.prefs(context).edit();
        // Only the neutral button keeps the prompt alive. Cancelling with back doesn't reach
        // onClick, so it changes nothing and the prompt may show again.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            editor.putLong(RatePrompt.KEY_REMIND_FROM, System.currentTimeMillis());
        } else {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openStore();
            }
            editor.putBoolean(RatePrompt.KEY_SHOW_PROMPT, false);
        }
        // apply writes to disk in the background, but readers of these prefs in this process see
        // the new values at once.
        editor.apply();
    }

    private void openStore() {
        String packageName = context.getPackageName();
        RateStore store = config.getStore();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, store.getUri(packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, store.getWebUri(packageName)));
        }
    }
}
