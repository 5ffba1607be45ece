/*
 * Inflates layouts whose tags are unqualified class names by trying the android.widget,
 * android.webkit and android.app packages in turn before the default lookup.
 */
package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public final class PrefixedLayoutInflater extends LayoutInflater {
    public static final String[] PREFIXES = new String[]{
            "android.widget.",
            "android.webkit.",
            "android.app."
    };

    public PrefixedLayoutInflater(Context context) {
        super(context);
    }

    /**
     * The int argument is not used; cloneInContext builds its copies through this constructor.
     */
    public PrefixedLayoutInflater(Context context, int ignored) {
        super(context);
    }

    @Override
    public final LayoutInflater cloneInContext(Context context) {
        return new PrefixedLayoutInflater(context, 0);
    }

    @Override
    public final View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // Try each framework package prefix before falling back to the default lookup.
        for (String prefix : PREFIXES) {
            // A class missing under one prefix is swallowed so the next prefix is tried.
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        // With no prefix matching, the base class tries android.view., and its
        // ClassNotFoundException reaches the caller.
        return super.onCreateView(name, attrs);
    }
}
