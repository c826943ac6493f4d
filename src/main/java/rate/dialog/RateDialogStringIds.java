/*
 * Default string resource ids for the rate dialog's title, message and buttons, as
 * RateDialogConfig reads them.
 */
package rate.dialog;

public final class RateDialogStringIds {

    public static final int rate_dialog_cancel = 2131689594;

    /**
     * It is assigned in a static block, so unlike the others it is not a compile-time constant and
     * is not inlined into callers.
     */
    public static final int rate_dialog_message;
    static {
        rate_dialog_message = 2131689595;
    }

    public static final int rate_dialog_no = 2131689596;

    public static final int rate_dialog_ok = 2131689597;

    public static final int rate_dialog_title = 2131689598;

}
