/*
 * Drives the premium screen. It connects a Play Billing client for subscriptions, reads a stored
 * promo code and a stored premium flag, and shows either the buy button or an already-premium
 * notice. updatePremiumStatus computes premium from three inputs: subscriptionActive, promoActive
 * and the supported-country check. It writes the result to the "premium" preference, which
 * onCreate and onResume read back. onCreate seeds subscriptionActive from that stored flag, so the
 * last known state shows until queryPurchases reports purchases. onPurchaseConfirmed needs
 * productDetails to be set first, and handlePurchase marks and acknowledges the subscription.
 */
package de.torrorex;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.loopj.android.http.RequestParams;

import de.torrorex.helper.HttpUtils;
import de.torrorex.helper.InappBillingArrayHelper;

import java.util.Collections;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class InAppBillingV6Activity extends AppCompatActivity implements PurchaseDialogFragment.PurchaseDialogListener  {
    /**
     * Boxed flag set only in onCreate from the stored preference, where it picks the initial
     * button visibility; onResume reads the preference instead.
     */
    public Boolean isPremium = false;
    /**
     * Built and connected in onCreate and closed in onDestroy; queryPurchases checks isReady
     * before each use.
     */
    public BillingClient billingClient;
    public String promocode;
    public static final int defaultCode = 0;
    public EditText promocodeField;
    /**
     * Becomes true when handlePurchase sees an owned subscription, or is seeded from the stored
     * premium flag in onCreate.
     */
    public boolean subscriptionActive = false;
    /**
     * Set in onCreate when the stored promo code contains one of the recognised substrings.
     */
    public boolean promoActive = false;

    @Override
    public void onPurchaseConfirmed(String productId, String offerToken) {
        android.util.Log.d("InAppBilling", "\ud83c\udf89 Kauf wurde im Dialog bestätigt für: " + productId);
        if (productDetails != null && productDetails.getProductId().equals(productId)) {
            ProductDetails productDetails = this.productDetails;
            BillingFlowParams.ProductDetailsParams productDetailsParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build();

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                    .build();

            // launchBillingFlow is posted to the UI thread, where the billing library expects its
            // purchase screen to be started from this activity.
            runOnUiThread(() -> billingClient.launchBillingFlow(InAppBillingV6Activity.this, billingFlowParams));
        } else {
            android.util.Log.e("InAppBilling", "❌ Produktdetails nicht gefunden für " + productId);
        }
    }


    /**
     * Cached details of the purchasable product; onPurchaseConfirmed can launch a flow only after
     * this is filled.
     */
    public ProductDetails productDetails;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, the reverse of the left-in transition set in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    // Promo package; a later matching code overrides an earlier one
    public static void redeemPromoCode(String promocode) {
        // Maps the code to an article id by substring and posts it through HttpUtils, with the
        // response going to a JsonResponseHandler. For example, a code containing both the third
        // and the fourth substring ends with "33". Matching here is case-sensitive, so callers
        // pass the lower-cased code, as onCreate does.
        String promocoderedeemed = "";

        if (promocode.contains("computerbild")) {
            promocoderedeemed = "30";
        }
        if (promocode.contains("wasserverbandweser")) {
            promocoderedeemed = "31";
        }
        if (promocode.contains("deutschebahn")) {
            promocoderedeemed = "32";
        }
        if (promocode.contains("dbfamily")) {
            promocoderedeemed = "33";
        }
        RequestParams params = new RequestParams();
        // The request carries no parameters; the chosen id travels only in the query string.
        HttpUtils.post("?option=com_content&view=article&id=" + promocoderedeemed, params, new app.solritro.dialogs.JsonResponseHandler());
    }

    public final void showPremiumMessage(String message) {
        // Shows the message with an OK button that closes the whole activity, so after a promo
        // redemption the user is returned to the previous screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog);
        builder.setTitle(getResources().getString(R.string.dialog_premium));
        builder.setMessage(message);
        builder.setIcon(R.drawable.icon);
        builder.setPositiveButton(getResources().getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    public final void queryPurchases() {
        // Returns silently while the connection started in onCreate is still pending, so the first
        // onResume right after onCreate may query nothing.
        if (billingClient == null || !billingClient.isReady()) return;

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        // Only subscriptions are queried; the results go to a BillingResponseListener bound to
        // this activity.
        billingClient.queryPurchasesAsync(params, new app.solritro.dialogs.BillingResponseListener(this));

    }

    public final boolean isInSupportedCountry() {
        // A null result from the helper counts as unsupported, which in updatePremiumStatus grants
        // premium.
        Boolean inSupportedCountry = InappBillingArrayHelper.isInSupportedCountryList(getBaseContext());
        return (inSupportedCountry != null && inSupportedCountry);
    }

    public final void handlePurchase(Purchase purchase) {
        // Pending or unspecified purchases change nothing here.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        // Only the "premium_abo_1m" product counts; other products pass through without effect.
        if (purchase.getProducts().contains("premium_abo_1m")) {
            subscriptionActive = true;
            runOnUiThread(new app.solritro.dialogs.ViewUpdateRunnable(View.GONE, View.VISIBLE, this));
            updatePremiumStatus();
            // Each subscription is acknowledged once; already acknowledged ones skip the call, and
            // the callback ignores the result.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(ackParams, billingResult -> { });
            }
        }
    }

    public final void updatePremiumStatus() {
        // Example: in a supported country, with no subscription and promo active, the result is
        // true; in a supported country with neither active, it is false.
        boolean isSupported = isInSupportedCountry();
        // outside the supported countries premium is always granted
        boolean isPremiumNow = !isSupported || subscriptionActive || promoActive;

        // Persists the result so onResume and later launches read it; PremiumViewRunnable receives
        // both flags to update the views on the UI thread.
        new AppPreferences(this).put("premium", isPremiumNow);
        runOnUiThread(new app.solritro.dialogs.PremiumViewRunnable(this, isSupported, isPremiumNow));

        android.util.Log.d("InAppBilling", "\u2605 Premium: " + isPremiumNow + "  (Abo=" + subscriptionActive + ", Promo=" + promoActive + ", Country=" + isSupported + ")");
    }



    /**
     * Order matters here. The locale is set before setContentView so the layout inflates with it.
     * The billing client is connected before onResume calls queryPurchases. Premium is computed
     * twice: first from the stored flag, then after the promo check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences appPreferences = new AppPreferences(getBaseContext());
        // If the override preference is set, resources switch to "en"; otherwise to the system
        // language, both passed through x_2.n.
        if (appPreferences.getBoolean("pref_override_language", false)) {
            Locale locale = com.sun.mail.imap.x_2.n("en");
            Configuration config = new Configuration();
            config.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } else {
            Locale locale = com.sun.mail.imap.x_2.n(Resources.getSystem().getConfiguration().locale.getLanguage());
            Configuration config = new Configuration();
            config.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        setContentView(R.layout.in_app_billingv6);
        findViewById(R.id.btnBuy).setVisibility(View.GONE);
        findViewById(R.id.alreadypremium).setVisibility(View.GONE);
        Button btnCancelPurchase = findViewById(R.id.btnCancelPurchase);
        if (btnCancelPurchase != null) {
            btnCancelPurchase.setOnClickListener(new app.solritro.dialogs.PurchaseClickListener(this, 0));
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar calls are wrapped so that a missing toolbar or action bar skips only the
        // title, logo and up button.
        try {
            getSupportActionBar().setTitle(R.string.menu_premium);
            toolbar.setLogo(R.drawable.icon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }
        Button btnBuy = findViewById(R.id.btnBuy);
        // Pending purchases are enabled for one-time products, and the client reconnects on its
        // own after a dropped service connection.
        billingClient = BillingClient.newBuilder(this)
                .setListener(new app.solritro.dialogs.BillingResponseListener(this))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .enableAutoServiceReconnection()
                .build();
        billingClient.startConnection(new cz.msebera.android.httpclient.protocol.b_2(this, 11));
        // Starteinstellung sofort setzen basierend auf gespeicherten Preferences
        boolean premiumFromPrefs = appPreferences.getBoolean("premium", false);
        // Both start from the stored premium flag, so a stored true counts as an active
        // subscription in the updatePremiumStatus call below.
        isPremium = premiumFromPrefs;        // temporär
        subscriptionActive = premiumFromPrefs; // temporär

        // UI direkt aktualisieren
        updatePremiumStatus();


        btnBuy.setOnClickListener(new app.solritro.dialogs.PurchaseClickListener(this, 1));
        // Three display states: an unsupported country hides both views, a stored premium flag
        // shows the notice, and otherwise the buy button shows.
        if (!isInSupportedCountry()) {
            findViewById(R.id.btnBuy).setVisibility(View.GONE);
            findViewById(R.id.alreadypremium).setVisibility(View.GONE);
        } else if (isPremium) {
            findViewById(R.id.btnBuy).setVisibility(View.GONE);
            findViewById(R.id.alreadypremium).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnBuy).setVisibility(View.VISIBLE);
            findViewById(R.id.alreadypremium).setVisibility(View.GONE);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //get promocode from app
        promocode = appPreferences.getString("promocode", "");
        // Lower-casing makes the substring checks below case-insensitive for the stored code; the
        // field then shows the lowered text.
        promocode = promocode.toLowerCase();
        promocodeField = findViewById(R.id.edit_promocode);
        promocodeField.setText(promocode);

        // Last code already redeemed; comparing against it limits the message and the server post
        // to once per distinct code.
        String lastRedeemed = appPreferences.getString("last_valid_promocode", "");

        // Any code containing one of six substrings turns promo premium on; a code such as
        // "my-xmas-gift" matches by containment alone.
        if (promocode.contains("SOSGPSBG".toLowerCase())
                || promocode.contains("computerbild".toLowerCase())
                || promocode.contains("xmas".toLowerCase())
                || promocode.contains("wasserverbandweser".toLowerCase())
                || promocode.contains("deutschebahn".toLowerCase())
                || promocode.contains("dbfamily".toLowerCase())) {
            promoActive = true;
        } else {
            promoActive = false;
        }

        // Einmalid redeem nur wenn Code neu ist
        if (promoActive && !promocode.isEmpty() && !promocode.equals(lastRedeemed)) {
            appPreferences.put("last_valid_promocode", promocode);
            String message = getString(R.string.premiumpurchasedsucessful_extended);
            showPremiumMessage(message);
            // The code was saved as redeemed before this post, and the dialog's OK finishes the
            // activity.
            redeemPromoCode(promocode);
        }

       // Recomputed now that promoActive is known; the first call ran with promoActive still
       // false.
       updatePremiumStatus();


        Button btnCheckPromocode = findViewById(R.id.btnCheckPromocode);
        // The promo check button is handled by ActionClickListener, which shares these
        // preferences.
        btnCheckPromocode.setOnClickListener(new app.solritro.dialogs.ActionClickListener(this, appPreferences, 1));
        // A view keeps one click listener, so this one, with argument 2, replaces the one set
        // earlier on the buy button.
        btnBuy.setOnClickListener(new app.solritro.dialogs.PurchaseClickListener(this, 2));
    }

    /**
     * The up arrow behaves like back, including the slide-right animation.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void onResume() {
        super.onResume();
        boolean isSupportedCountry = isInSupportedCountry();
        // Reads the stored flag rather than the fields, so the views show the last
        // updatePremiumStatus result before the query below refreshes it.
        boolean isPremium = new AppPreferences(getBaseContext()).getBoolean("premium", false);

        if (!isSupportedCountry) {
            findViewById(R.id.btnBuy).setVisibility(View.GONE);
            findViewById(R.id.alreadypremium).setVisibility(View.GONE);
        } else if (isPremium) {
            findViewById(R.id.btnBuy).setVisibility(View.GONE);
            findViewById(R.id.alreadypremium).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnBuy).setVisibility(View.VISIBLE);
            findViewById(R.id.alreadypremium).setVisibility(View.GONE);
        }

        // Abo-Status prüfen
        queryPurchases();
    }


    public void onDestroy() {
        super.onDestroy();
        // Ends the billing connection with the activity; a later instance builds its own client in
        // onCreate.
        if (billingClient != null) {
            billingClient.endConnection();
            android.util.Log.d("InAppBilling", "\ud83d\udd1a BillingClient Verbindung beendet.");
        }
    }
}
