package app.solritro.dialogs;

import com.google.gson.reflect.TypeToken;

public final class JsonTypeToken extends TypeToken {}
