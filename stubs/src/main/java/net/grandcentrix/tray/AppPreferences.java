// Stand-in for net.grandcentrix.tray, which the registry does not serve: the app's one module of
// preferences.
package net.grandcentrix.tray;

import android.content.Context;

import net.grandcentrix.tray.core.AbstractTrayPreference;
import net.grandcentrix.tray.provider.ContentProviderStorage;

public class AppPreferences extends AbstractTrayPreference<ContentProviderStorage> {
    public AppPreferences(Context context) {
        super(context, "app");
    }
}
