/*
 * Holds the generic type ArrayList<LatLng> so Gson can rebuild the list at runtime.
 */
package app.solritro.dialogs;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class JsonTypeToken extends TypeToken<ArrayList<LatLng>> {}
