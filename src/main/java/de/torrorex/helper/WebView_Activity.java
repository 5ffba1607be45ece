/*
 * Portrait viewer that shows either a PDF from the PDF_URI extra in a PDFView or a web page from
 * the URL extra in a WebView; it closes with a toast when neither extra is given. Before inflating
 * its layout it sets the base context's locale to English when the language override preference is
 * on, and otherwise to the system language. While it lives it holds a wake lock through
 * ManageWakeLock and can show over the lock screen. onDestroy releases the lock and re-enables the
 * keyguard.
 */
package de.torrorex.helper;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.sun.mail.imap.x_2;

import de.torrorex.ManageKeyguard;
import de.torrorex.ManageWakeLock;
import de.torrorex.R;

import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class WebView_Activity extends AppCompatActivity {

    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_PDF_URI = "PDF_URI";
    public PDFView pdfView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppPreferences appPreferences = new AppPreferences(this.getBaseContext());
        boolean overrideEnabled = appPreferences.getBoolean("pref_override_language", false);
        String locale_lang;

        if (overrideEnabled) {
            locale_lang = "en";
        } else {
            locale_lang = Resources.getSystem().getConfiguration().locale.getLanguage();
        }

        Locale mylocale = x_2.n(locale_lang);
        // The configuration carries only the locale and is applied before setContentView, so the
        // strings in the inflated layout use it.
        Configuration locale_conf = new Configuration();
        locale_conf.locale = mylocale;
        this.getBaseContext().getResources().updateConfiguration(locale_conf,this.getBaseContext(). getResources().getDisplayMetrics());

        setContentView(R.layout.webview_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        ManageWakeLock.acquire(getBaseContext());

        WebView webView = findViewById(R.id.webview);


        pdfView = findViewById(R.id.pdfView); // PDFView initialisieren

        String pdfUriString = getIntent().getStringExtra(EXTRA_PDF_URI);

        // The PDF extra takes precedence, so when both extras are present the URL is ignored.
        if (pdfUriString != null) {
            // Wenn eine PDF-URI übergeben wurde, zeige sie im PDFView an
            webView.setVisibility(View.GONE); // Versteckt die WebView
            pdfView.setVisibility(View.VISIBLE); // Macht den PDFView sichtbar
            Uri pdfUri = Uri.parse(pdfUriString);
            pdfView.fromUri(pdfUri)
                    .enableSwipe(true) // Erlaubt das Wischen durch Seiten
                    .enableDoubletap(true) // Erlaubt Doppeltippen zum Zoomen
                    .defaultPage(0) // Öffnet die Seite 0
                    .load();
        } else {
            // Ansonsten zeige die übergebene URL in der WebView an
            String url = getIntent().getStringExtra(EXTRA_URL);
            if (url != null) {
                pdfView.setVisibility(View.GONE); // Versteckt die PDFView
                webView.setVisibility(View.VISIBLE); // Macht die WebView sichtbar
                WebSettings webSettings = webView.getSettings();
                // JavaScript is turned on, and setting a plain WebViewClient keeps link navigation
                // inside this WebView instead of passing it to another app.
                webSettings.setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
            } else {
                // Fehler, wenn keine URL oder URI übergeben wurde
                Toast.makeText(this, "Keine Adresse übergeben", Toast.LENGTH_LONG).show();
                finish();
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The menu key is swallowed, so no options menu opens here.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Waking is on by default. The flags let the page show over the lock screen, dismiss the
        // keyguard and turn the screen on.
        if (prefs.getBoolean(getString(R.string.pref_wakescreen), true)) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide animation runs after the default back handling, matching the enter
        // transition set in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

    }

    @Override
    public void onResume(){
        super.onResume();
        // The wake lock is requested on each resume as well as in onCreate, and onDestroy releases
        // it.
        ManageWakeLock.acquire(getBaseContext());
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        ManageWakeLock.release();
        ManageKeyguard.reenableKeyguard();
    }
}
