/*
 * Opens SolriTroDetailActivity for one place served by a local PlacesServer stub from
 * stubs/places.json and checks the phone number and website it shows. It then checks that the
 * phone, website and address actions each need a confirming dialog before they start a dial,
 * browser or navigation intent. The server's URL goes into AppPreferences under
 * pref_places_address before the activity is built. The finally block stops the server even when
 * an assertion fails.
 */
package de.torrorex.solriTro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.torrorex.HostTestRunner;
import de.torrorex.R;
import de.torrorex.stubs.PlacesServer;

import java.io.File;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(HostTestRunner.class)
public class SolriTroDetailActivityTest {

    /**
     * Shared by the three actions: click the view, accept the newest AlertDialog, let the main
     * looper run, then return the activity that was started.
     */
    private static Intent confirm(SolriTroDetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void detailsShowPhoneAndWebsiteAndEachActionAsksFirst() throws Exception {
        PlacesServer server = new PlacesServer(new File("stubs/places.json"));
        try {
            new AppPreferences(ApplicationProvider.getApplicationContext()).put("pref_places_address", server.url());
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SolriTroDetailActivity.class)
                    .putExtra("reference", "apotheke-am-markt").putExtra("distance", 0.21);
            SolriTroDetailActivity activity = Robolectric.buildActivity(SolriTroDetailActivity.class, intent).setup().get();
            TextView phone = activity.findViewById(R.id.tvPhone);
            // The phone field is still empty right after setup, so the test polls with the search
            // test's await until it fills.
            SolriTroSearchResultsActivityTest.await(() -> phone.getText().length() > 0);

            assertEquals("+49 421 5550300", phone.getText().toString());
            assertEquals("https://apotheke-am-markt.example.org/", ((TextView) activity.findViewById(R.id.tvWebsite)).getText().toString());

            Intent dial = confirm(activity, R.id.ivPhone);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:+49 421 5550300", dial.getDataString());
            Intent browser = confirm(activity, R.id.tvWebsite);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://apotheke-am-markt.example.org/", browser.getDataString());
            Intent navigation = confirm(activity, R.id.ivAddress);
            assertEquals("google.navigation", navigation.getData().getScheme());
            // substring(2) drops the two characters that stand before the address in the
            // scheme-specific part.
            assertEquals("Marktplatz 3, 28195 Bremen", navigation.getData().getSchemeSpecificPart().substring(2));
        } finally {
            server.stop();
        }
    }
}
