// Stand-in for net.grandcentrix.tray, which the registry does not serve.
package net.grandcentrix.tray.core;

import android.content.Context;

public abstract class AbstractTrayPreference<S> extends Preferences<TrayItem, S> {
    protected AbstractTrayPreference(Context context, String module) {
        super(context, module);
    }
}
