package rate.dialog;

import android.content.Context;
import android.view.View;

import java.lang.ref.Reference;

/**
 * Settings for the rate dialog. Each text getter returns its string when one is set, and otherwise
 * resolves its resource id.
 */
final class RateDialogConfig {

    // Turn the application prompt on or off.
    private boolean promptEnabled = true;

    private boolean cancelable = true;
    
    private boolean reminderEnabled = true;
    
    private boolean dismissed = false;

    /**
     * Defaults to Google Play.
     */
    private RateStore store = RateStore.GOOGLEPLAY;

    // The title that appears on the Dialog
    private int titleRes = RateDialogStringIds.rate_dialog_title;

    // The message that appears on the Dialog
    private int messageRes = RateDialogStringIds.rate_dialog_message;

    // The OK button text to appear on the Dialog
    private int okRes = RateDialogStringIds.rate_dialog_ok;

    // The cancel button text to appear on the Dialog
    private int cancelRes = RateDialogStringIds.rate_dialog_cancel;

    // The no button text to appear on the Dialog
    private int noRes = RateDialogStringIds.rate_dialog_no;

    private View dialogView;

    // Alternatively, use strings; these take precedence over the resources
    private String titleText = null;
    private String messageText = null;
    private String okText = null;
    private String cancelText = null;
    private String noText = null;
    /**
     * Held through a Reference, so this config alone does not keep the dialog reachable.
     */
    private Reference<RateDialog> listener;


    public boolean isDismissed() {
        return dismissed;
    }


    /**
     * Returns null when no listener was set or the referenced dialog has been cleared.
     */
    public RateDialog getListener() {
        return listener != null ? listener.get() : null;
    }

    /**
     * The context is used only when messageText is null; a set string is returned without touching
     * it.
     */
    public String getMessage(Context context) {
        return messageText == null ? context.getString(messageRes) : messageText;
    }

    public String getNoText(Context context) {
        return noText == null ? context.getString(noRes) : noText;
    }

    public String getCancelText(Context context) {
        return cancelText == null ? context.getString(cancelRes) : cancelText;
    }

    public String getOkText(Context context) {
        return okText == null ? context.getString(okRes) : okText;
    }

    public RateStore getStore() {
        return store;
    }

    public String getTitle(Context context) {
        return titleText == null ? context.getString(titleRes) : titleText;
    }

    public View getView() { return dialogView; }

    /**
     * Enable/Disable prompt.
     *
     * @param enabled  - Set to false to turn off.
     */
    public void setPromptEnabled( boolean enabled ) {
        promptEnabled = enabled;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isPromptEnabled() {
        return promptEnabled;
    }
    

    public boolean isReminderEnabled() {
        return reminderEnabled;
    }

    public void setReminderEnabled(boolean enabled) {
        reminderEnabled = enabled;
    }

  
}
