/*
 * Switches the language of the activity's resources to languageId by setting a new Locale on their
 * Configuration and applying it with updateConfiguration. Lookups through those resources after
 * the call use that language.
 */
package de.torrorex.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageHelper {

    public static final void setAppLocale(final String languageId, final Activity activity)
    {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = new Locale(languageId);
        config.setLocale(locale);

        Context context = activity.getApplicationContext();
        context.createConfigurationContext(config);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
