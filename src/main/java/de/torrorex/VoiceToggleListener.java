/*
 * Reacts to the voice alarm switch. When Contacts.check returns true, it shows a prompt, stores
 * the toggle as off, unchecks the switch, clears voiceEnabled and stops the Vosk hotword service,
 * whichever state was chosen. Turning on also needs a non-empty model-en-us folder in the app
 * files directory. Only then is the flag stored true and the service started as a foreground
 * service. Turning off stores false and stops the service.
 */
package de.torrorex;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.CompoundButton;
import android.widget.Toast;

import de.torrorex.helper.Contacts;

import java.io.File;

import net.grandcentrix.tray.AppPreferences;

/**
 * Eigener OnCheckedChangeListener für den Sprachalarm-ToggleButton.
 *
 * Verhalten:
 * - ohne gesetzte Notfallkontakte wird der Schalter sofort zurückgesetzt
 * - ohne vorbereitetes Vosk-Modell wird kein Dauerdienst gestartet
 * - erst bei gespeichertem Modell darf die Suchwort-Spracherkennung starten
 */
public final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private final VoiceActivity activity;

    public VoiceToggleListener(VoiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        try
        {
            // The flag "togglebtn_onoff_voice" is kept in these tray preferences.
            AppPreferences tPrefs = new AppPreferences(activity.getBaseContext());

            if (Contacts.check(activity.getBaseContext()))
            {
                // Ohne Notfallkontakte darf der Sprachalarm nicht aktiv bleiben.
                Toast.makeText(
                        activity.getApplicationContext(),
                        R.string.please_select_smsnumber,
                        Toast.LENGTH_LONG
                ).show();

                tPrefs.put("togglebtn_onoff_voice", false);
                // Unchecking a checked switch calls this listener again with isChecked false. The
                // contact check fails again, and this time setChecked causes no change, so the
                // re-entry ends there.
                activity.voiceSwitch.setChecked(false);
                activity.voiceEnabled = false;
                activity.stopService(
                        new Intent(activity.getBaseContext(), Voice_Vosk_Hotword_Service.class));
                return;
            }

            if (isChecked == true)
            {
                File mdl = new File(activity.getFilesDir(), "model-en-us");

                // listFiles returns null when the path is not a readable directory. A null result
                // and an empty folder are treated like a missing model.
                if (!mdl.exists() || mdl.listFiles() == null || mdl.listFiles().length <= 0)
                {
                    Toast.makeText(
                            activity.getApplicationContext(),
                            "Modell wird noch vorbereitet – bitte warten.",
                            Toast.LENGTH_LONG
                    ).show();

                    // Unchecking re-enters the listener with isChecked false, which stores false
                    // and stops the service. The flag is never set true on this path.
                    activity.voiceSwitch.setChecked(false);
                    return;
                }

                tPrefs.put("togglebtn_onoff_voice", true);

                Intent serviceIntent =
                        new Intent(activity.getBaseContext(), Voice_Vosk_Hotword_Service.class);

                // A service started this way must call startForeground shortly afterwards, or the
                // system ends it.
                activity.getBaseContext().startForegroundService(serviceIntent);
            }
            else
            {
                tPrefs.put("togglebtn_onoff_voice", false);

                Intent stopVoice =
                        new Intent(activity.getBaseContext(), Voice_Vosk_Hotword_Service.class);

                activity.stopService(stopVoice);
            }
        }
        catch (Resources.NotFoundException e)
        {
            // A missing resource is rethrown unchecked instead of being swallowed.
            throw new RuntimeException(e);
        }
    }
}
