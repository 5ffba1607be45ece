/*
 * Runs SolriTroSearchResultsActivity against a local PlacesServer stub serving stubs/places.json,
 * once for a term with matches and once for a term without. Before each test the server starts,
 * fine location is granted and AppPreferences gets the server URL and a fixed point; after each
 * test the server stops. Results are not shown when setup returns, so await polls the main looper
 * until they are. SolriTroDetailActivityTest reuses await.
 */
package de.torrorex.solriTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import de.torrorex.HostTestRunner;
import de.torrorex.R;
import de.torrorex.adapter.SolriTroResultAdapter;
import de.torrorex.stubs.PlacesServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostTestRunner.class)
public class SolriTroSearchResultsActivityTest {
    private PlacesServer server;

    @Before
    public void startServer() throws Exception {
        server = new PlacesServer(new File("stubs/places.json"));
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppPreferences preferences = new AppPreferences(app);
        preferences.put("pref_places_address", server.url());
        preferences.put("POINT_LATITUDE_KEY", 53.0760f);
        preferences.put("POINT_LONGITUDE_KEY", 8.8070f);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 seconds plus
     * idle time. A condition that is already true skips the loop, and one that never becomes true
     * fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private SolriTroSearchResultsActivity search(String term) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SolriTroSearchResultsActivity.class)
                .putExtra("searchterm", term);
        return Robolectric.buildActivity(SolriTroSearchResultsActivity.class, intent).setup().get();
    }

    @Test
    public void termGivesResultsByDistanceWithMarkers() throws Exception {
        SolriTroSearchResultsActivity activity = search("Apotheke");
        // resultsView is checked for null before its adapter, since either may still be unset.
        await(() -> activity.resultsView != null && activity.resultsView.getAdapter() != null);
        SolriTroResultAdapter adapter = (SolriTroResultAdapter) activity.resultsView.getAdapter();

        // Two matches are expected, nearest first as the test name says, each with one map marker.
        assertEquals(2, adapter.getItemCount());
        assertEquals("Apotheke am Markt", ((SolriTroResult) adapter.results.get(0)).getName());
        assertEquals("Stern-Apotheke", ((SolriTroResult) adapter.results.get(1)).getName());
        assertEquals(2, activity.markers.size());
        // A row is created and bound by hand, and its footer must read like "ca. 0.21 km", with
        // any digits after "0.".
        RecyclerView.ViewHolder row = adapter.createViewHolder(activity.resultsView, 0);
        adapter.bindViewHolder((SolriTroResultAdapter.ViewHolder) row, 0);
        assertTrue(((TextView) row.itemView.findViewById(R.id.footer)).getText().toString().matches("ca\\. 0\\.\\d+ km"));
    }

    @Test
    public void termWithoutMatchShowsNoResultText() throws Exception {
        SolriTroSearchResultsActivity activity = search("Tierarzt");
        TextView message = activity.findViewById(R.id.tvNoInternet);
        // The no-result text appears in the tvNoInternet view, so the wait is on that view
        // becoming visible.
        await(() -> message.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.solriTro_no_search_result), message.getText().toString());
    }
}
