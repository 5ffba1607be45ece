// Stand-in for net.grandcentrix.tray, which the registry does not serve: names the storage kind
// in the preferences' types; the values live in SharedPreferences (see core.Preferences).
package net.grandcentrix.tray.provider;

public class ContentProviderStorage {
}
