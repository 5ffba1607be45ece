/*
 * Robolectric test for the ICE screen. It fills in the fields, saves, and opens a fresh instance
 * that must read the same values back. It then clicks the saved link through the text view's link
 * handler and follows the started intent into `WebView_Activity`, which must load that URL.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spannable;
import android.webkit.WebView;
import android.text.style.URLSpan;

import de.torrorex.helper.TextViewLinkHandler;
import de.torrorex.helper.WebView_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ICE_ActivityTest {

    @Test
    public void savedDataIsReadBackAndTheLinkOpensInTheWebView() {
        ICE_Activity activity = Robolectric.buildActivity(ICE_Activity.class).setup().get();
        // These values cover a text field, a field containing a space and a plus sign, and a
        // checkbox.
        activity.binding.ICESurname.setText("Anna");
        activity.binding.ICEBlood.setText("A Rh+");
        activity.binding.ICEPets.setChecked(true);
        activity.binding.ICEPDF.setText("https://example.org/ice");
        activity.binding.ICEButtonSave.performClick();

        // A second, separate instance shows that the data was persisted rather than kept in the
        // first screen's views.
        ICE_Activity again = Robolectric.buildActivity(ICE_Activity.class).setup().get();
        assertEquals("Anna", again.binding.ICESurname.getText().toString());
        assertEquals("A Rh+", again.binding.ICEBlood.getText().toString());
        assertTrue(again.binding.ICEPets.isChecked());

        // The saved URL is shown as a spannable whose `URLSpan` gives the address to click.
        Spannable link = (Spannable) again.binding.ICETextViewPDF.getText();
        URLSpan[] spans = link.getSpans(0, link.length(), URLSpan.class);
        ((TextViewLinkHandler) again.binding.ICETextViewPDF.getMovementMethod()).onLinkClick(spans[0].getURL());
        // The link handler opens the URL by starting `WebView_Activity`, not an external browser.
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), opened.getComponent().getClassName());
        // The started intent is passed in unchanged, so the page loaded comes from its extras.
        WebView_Activity web = Robolectric.buildActivity(WebView_Activity.class, opened).setup().get();
        assertEquals("https://example.org/ice",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
