package de.torrorex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import app.solritro.dialogs.RateDismissListener;

import java.lang.ref.WeakReference;

/**
 * Counts the app's starts and, once the configured days since install and number of starts are
 * reached, asks the user to rate the app. The answer is kept in the preference file "RateThisApp".
 */
public final class RateThisApp {

    public static final String PREF_NAME = "RateThisApp";
    public static final String KEY_INSTALL_DATE = "rta_install_date";
    public static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    public static final String KEY_OPT_OUT = "rta_opt_out";

    public static Config config = new Config(7, 10);
    public static Callback callback = null;
    public static WeakReference<AlertDialog> dialogRef = new WeakReference<>(null);

    /**
     * Days since install and number of starts before the dialog is shown, and an optional store
     * address that replaces the Play listing.
     */
    public static final class Config {
        public final int criteriaInstallDays;
        public final int criteriaLaunchTimes;
        public String storeUrl = null;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }

        public void setUrl(String url) {
            this.storeUrl = url;
        }
    }

    /** Told which button of the dialog was chosen. */
    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    private RateThisApp() {
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    /** Stores the install date on the first call and counts this start. */
    public static void onStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.commit();
    }

    /** Shows the dialog when shouldShowRateDialog allows it; returns whether it was shown. */
    public static boolean showRateDialogIfNeeded(Context context, int themeId) {
        if (!shouldShowRateDialog(context)) {
            return false;
        }
        showRateDialog(context, themeId);
        return true;
    }

    /** False once the user rated or declined; otherwise both criteria must be met. */
    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        if (pref.getInt(KEY_LAUNCH_TIMES, 0) < config.criteriaLaunchTimes) {
            return false;
        }
        long threshold = config.criteriaInstallDays * 24L * 60 * 60 * 1000;
        return System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, 0) >= threshold;
    }

    public static void showRateDialog(Context context, int themeId) {
        AlertDialog dialog = new AlertDialog.Builder(context, themeId)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, new RateYesClickListener(context))
                .setNeutralButton(R.string.rta_dialog_cancel, new RateAskLaterClickListener(context))
                .setNegativeButton(R.string.rta_dialog_no, new RateNoClickListener(context))
                .setOnCancelListener(new RateCancelListener(context))
                .setOnDismissListener(new RateDismissListener())
                .create();
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    /** The user rated or declined: the dialog is not shown again. */
    public static void recordDecision(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_OPT_OUT, true).commit();
    }
}
