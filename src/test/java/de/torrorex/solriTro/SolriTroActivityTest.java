/*
 * Builds SolriTroActivity under HostTestRunner and checks two entries. A tapped row of the
 * llUrgent list must open SolriTroSearchResultsActivity with that row's term. The doctor entry,
 * once its dialog is accepted, must call the number saved under pref_doc before the activity was
 * built.
 */
package de.torrorex.solriTro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import de.torrorex.HostTestRunner;
import de.torrorex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(HostTestRunner.class)
public class SolriTroActivityTest {

    @Test
    public void tappedTermOpensItsResults() {
        SolriTroActivity activity = Robolectric.buildActivity(SolriTroActivity.class).setup().get();
        LinearLayout urgent = activity.findViewById(R.id.llUrgent);
        // There is one child view per entry of tertiarySearchTerms, and the third child, at index
        // 2, must carry the term Apotheke.
        assertEquals(activity.tertiarySearchTerms.size(), urgent.getChildCount());

        urgent.getChildAt(2).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolriTroSearchResultsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Apotheke", next.getStringExtra("searchterm"));
    }

    @Test
    public void doctorEntryCallsStoredNumber() {
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putString("pref_doc", "0421123456").commit();
        SolriTroActivity activity = Robolectric.buildActivity(SolriTroActivity.class).setup().get();

        activity.findViewById(R.id.llCallMedicalEmergencyService).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the dialog button posted before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0421123456", call.getDataString());
    }
}
