/*
 * Reads up to three stored contacts from app preferences and derives lists of numbers and email
 * addresses from them. call and list include a slot's number only when that slot's checkbox
 * preference is set and the number is non-empty; email includes every non-empty address. check
 * tests whether all three numbers are empty. If they are, it stops the app's services, resets
 * their toggle preferences, cancels the Reactivate alarm and stops the sleep timer, then returns
 * true.
 */
package de.torrorex.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.torrorex.BatteryService;
import de.torrorex.FallDetectorService;
import de.torrorex.GPSMapService;
import de.torrorex.PanicService;
import de.torrorex.Reactivate;
import de.torrorex.Voice_Vosk_Hotword_Service;
import de.torrorex.reminder.ReminderService;
import de.torrorex.sleeptimer.SleepTimerService;
import de.torrorex.sleeptimer.TimerResetService;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class Contacts {
    /**
     * Catches every Throwable, so a service that is not running or fails to stop never interrupts
     * the shutdown sequence in check.
     */
    public static void stopServiceQuietly(Context context, Class<?> serviceClass) {
        try { context.stopService(new Intent(context, serviceClass)); } catch (Throwable ignored) {}
    }
    /**
     * Entries keep slot order 1, 2, 3, and CALL uses positions in this list as indexes. For
     * example, if slots 1 and 3 are checked and filled, the result is [phone1, phone3], and index
     * 1 is phone3.
     */
    public static List<String> call(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        List<String> contactsCall = new ArrayList<>();
        contactsCall.clear();
        String phone1 = appPreferences.getString("CONTACTONENUMBER", "");
        String phone2 = appPreferences.getString("CONTACTTWONUMBER", "");
        String phone3 = appPreferences.getString("CONTACTTHREENUMBER", "");
        boolean checkCall1 = appPreferences.getBoolean("C1CCBX", false);
        boolean checkCall2 = appPreferences.getBoolean("C2CCBX", false);
        boolean checkCall3 = appPreferences.getBoolean("C3CCBX", false);
        // The non-short-circuit & gives the same result as && here, because both operands are
        // plain boolean tests.
        if (checkCall1 & phone1.length() != 0) {
            contactsCall.add(phone1);
        }
        if (checkCall2 & phone2.length() != 0) {
            contactsCall.add(phone2);
        }
        if (checkCall3 & phone3.length() != 0) {
            contactsCall.add(phone3);
        }
        return contactsCall;
    }
    /**
     * Returns false for a null context or when any number is stored. Returns true only after the
     * reset below has run.
     */
    public static Boolean check(Context context) {
        if (context == null) return false;
        // Using the application context keeps the preferences access and the service stops
        // independent of the caller's lifetime.
        Context appContext = context.getApplicationContext();
        AppPreferences appPreferences = new AppPreferences(appContext);
        String phone1 = appPreferences.getString("CONTACTONENUMBER", "");
        String phone2 = appPreferences.getString("CONTACTTWONUMBER", "");
        String phone3 = appPreferences.getString("CONTACTTHREENUMBER", "");
        // The reset runs only when all three numbers are empty. For example, if only phone1 is
        // set, check returns false and stops nothing.
        if (phone1.length() == 0 & phone2.length() == 0 & phone3.length() == 0) {
            // Alle Hintergrund-Services robust stoppen, selbst wenn nicht gestartet
            stopServiceQuietly(appContext, BatteryService.class);
            stopServiceQuietly(appContext, GPSMapService.class);
            // App zurücksetzen
            stopServiceQuietly(appContext, PanicService.class);
            stopServiceQuietly(appContext, ReminderService.class);
            stopServiceQuietly(appContext, Voice_Vosk_Hotword_Service.class);
            stopServiceQuietly(appContext, FallDetectorService.class);
            // Service-Schalter im UI zurücksetzen
            appPreferences.put("togglebtn_akku", false);
            appPreferences.put("togglebtn_radius", false);
            appPreferences.put("togglebtn_onoff", false);
            appPreferences.put("tb_reminder_onoff", false);
            appPreferences.put("togglebtn_onoff_voice", false);
            appPreferences.put("togglebtn_onoff_fall", false);
            // Alarm/Reactivate abbrechen
            AlarmManager alarmManager = null;
            PendingIntent pendingIntent_alarm = null;
            try {
                Intent intent_alarm = new Intent(appContext, Reactivate.class);
                // cancel removes only alarms whose PendingIntent matches this one in component,
                // action and request code 0. Extras are not compared.
                pendingIntent_alarm = PendingIntent.getService(appContext, 0, intent_alarm,
                        PendingIntent.FLAG_IMMUTABLE);
                alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent_alarm);
                }
            } catch (Throwable ignored) {
            }
            stopServiceQuietly(appContext, Reactivate.class);
            stopServiceQuietly(appContext, BatteryService.class);
            try {
                Intent intent_stopTimer = new Intent(appContext, SleepTimerService.class);
                // The stop action is delivered to SleepTimerService as a service start through a
                // PendingIntent with request code 1, before the service is stopped directly.
                intent_stopTimer.setAction("de.gpsbodyguard.sleeptimer.ACTION_STOP_TIMER");
                PendingIntent pendingIntent_cancelTimer = PendingIntent.getService(appContext, 1,
                        intent_stopTimer, PendingIntent.FLAG_IMMUTABLE);
                pendingIntent_cancelTimer.send();
            } catch (Throwable ignored) {
            }
            stopServiceQuietly(appContext, SleepTimerService.class);
            // The running flag is cleared in preferences whether or not the stops above succeeded.
            appPreferences.put("is_service_timer_running", false);
            stopServiceQuietly(appContext, PanicService.class);
            stopServiceQuietly(appContext, ReminderService.class);
            stopServiceQuietly(appContext, TimerResetService.class);
            stopServiceQuietly(appContext, Voice_Vosk_Hotword_Service.class);
            stopServiceQuietly(appContext, FallDetectorService.class);
            return true;
        }
        return false;
    }
    /**
     * No checkbox filters this list. Every non-empty address is returned in slot order, so an
     * empty result means all three slots are blank.
     */
    public static List<String> email(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        List<String> emailContacts = new ArrayList<>();
        emailContacts.clear();
        String phone1 = appPreferences.getString("CONTACTONEEMAIL", "");
        String phone2 = appPreferences.getString("CONTACTTWOEMAIL", "");
        String phone3 = appPreferences.getString("CONTACTTHREEEMAIL", "");
        if (phone1.length() != 0) {
            emailContacts.add(phone1);
        }
        if (phone2.length() != 0) {
            emailContacts.add(phone2);
        }
        if (phone3.length() != 0) {
            emailContacts.add(phone3);
        }
        return emailContacts;
    }
    /**
     * Works like call but is filtered by the C1TCBX to C3TCBX checkboxes, so a number can appear
     * in this list and not in the call list, or the reverse.
     */
    public static List<String> list(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        List<String> contactsList = new ArrayList<>();
        contactsList.clear();
        String phone1 = appPreferences.getString("CONTACTONENUMBER", "");
        String phone2 = appPreferences.getString("CONTACTTWONUMBER", "");
        String phone3 = appPreferences.getString("CONTACTTHREENUMBER", "");
        boolean checkList1 = appPreferences.getBoolean("C1TCBX", false);
        boolean checkList2 = appPreferences.getBoolean("C2TCBX", false);
        boolean checkList3 = appPreferences.getBoolean("C3TCBX", false);
        if (checkList1 & phone1.length() != 0) {
            contactsList.add(phone1);
        }
        if (checkList2 & phone2.length() != 0) {
            contactsList.add(phone2);
        }
        if (checkList3 & phone3.length() != 0) {
            contactsList.add(phone3);
        }
        return contactsList;
    }
}
