package com.sun.mail.imap;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Small helpers shared by the alarm screens (locale, location criteria, map markers, strings).
 * <p>
 * Robolectric never loads com.sun.* classes inside its Android sandbox, so this class names no
 * Android or map type: it reaches them through the class loader of the caller's objects (or the
 * thread's), the same one the app uses.
 */
public final class x_2 {

    private x_2() {
    }

    /** The locale of the given language code. */
    public static Locale n(String language) {
        return new Locale(language);
    }

    /** An android.location.Criteria with the given accuracy (Criteria.ACCURACY_*). */
    @SuppressWarnings("unchecked")
    public static <C> C d(int accuracy) {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> type = Class.forName("android.location.Criteria", true,
                    loader != null ? loader : x_2.class.getClassLoader());
            Object criteria = type.getConstructor().newInstance();
            type.getMethod("setAccuracy", int.class).invoke(criteria, accuracy);
            return (C) criteria;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the four parts, joined, as the title of the MarkerOptions. */
    public static <M> M e(String a, String b, String c, String d, M options) {
        call(options, "title", String.class, a + b + c + d);
        return options;
    }

    /** Adds the marker (MarkerOptions) to the GoogleMap with the given drawable as its icon. */
    public static void p(int drawableId, Object options, Object map) {
        try {
            Class<?> factory = Class.forName("com.google.android.gms.maps.model.BitmapDescriptorFactory", true,
                    map.getClass().getClassLoader());
            Object icon = factory.getMethod("fromResource", int.class).invoke(null, drawableId);
            call(options, "icon", icon.getClass(), icon);
            call(map, "addMarker", options.getClass(), options);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String j(String a, String b, String c) {
        return a + b + c;
    }

    private static void call(Object target, String name, Class<?> parameterType, Object argument) {
        try {
            Method method = target.getClass().getMethod(name, parameterType);
            method.invoke(target, argument);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
