package app.util;

import de.torrorex.helper.JSSEProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.commons.logging.LogFactory;

/**
 * Runs one of four privileged tasks chosen by runnerType: 0, 1 and 2 are handled by their cases,
 * and any other value reads enum constants. target must have the type each case casts it to, or
 * run throws ClassCastException.
 */
public final class PrivilegedRunner implements PrivilegedAction {
    public final int runnerType;
    public final Object target;

    public PrivilegedRunner(Object target, int runnerType) {
        this.runnerType = runnerType;
        this.target = target;
    }

    @Override
    public final Object run() {
        switch (runnerType) {
            case 0: {
                // Installs the class loader belonging to the target; returns the previous loader,
                // or this class as a marker when nothing had to change
                Thread thread = Thread.currentThread();
                Object previousLoader = thread.getContextClassLoader();
                ClassLoader loader;
                // A null target installs a null context loader. A ClassLoader target is used as it
                // is, rather than the loader of its own class.
                if (target == null) {
                    loader = null;
                } else if (target instanceof ClassLoader) {
                    loader = (ClassLoader) target;
                } else if (target instanceof Class) {
                    loader = ((Class<?>) target).getClassLoader();
                } else if (target instanceof Thread) {
                    loader = ((Thread) target).getContextClassLoader();
                } else {
                    loader = target.getClass().getClassLoader();
                }
                // Returning this class when nothing changed lets the caller tell "no change" apart
                // from a previous loader that was null.
                if (previousLoader != loader) {
                    thread.setContextClassLoader(loader);
                } else {
                    previousLoader = PrivilegedRunner.class;
                }
                return previousLoader;
            }
            case 1: {
                JSSEProvider provider = (JSSEProvider) target;
                // Needs a JSSEProvider target. These keys register the TLS context and the X509
                // key and trust manager factories, and TLSv1 is added as an alias of TLS.
                provider.put("SSLContext.TLS", "org.apache.harmony.xnet.provider.jsse.SSLContextImpl");
                provider.put("Alg.Alias.SSLContext.TLSv1", "TLS");
                provider.put("KeyManagerFactory.X509", "org.apache.harmony.xnet.provider.jsse.KeyManagerFactoryImpl");
                provider.put("TrustManagerFactory.X509",
                        "org.apache.harmony.xnet.provider.jsse.TrustManagerFactoryImpl");
                return null;
            }
            case 2: {
                // Loads the properties behind the URL, or returns null if they cannot be read
                URL url = (URL) target;
                InputStream stream = null;
                try {
                    URLConnection connection = url.openConnection();
                    // Caching is turned off so each read opens a new connection instead of reusing
                    // a cached one.
                    connection.setUseCaches(false);
                    stream = connection.getInputStream();
                    if (stream != null) {
                        Properties properties = new Properties();
                        properties.load(stream);
                        stream.close();
                        // already closed, so the finally block must not close it again
                        stream = null;
                        return properties;
                    }
                } catch (IOException e) {
                    if (LogFactory.isDiagnosticsEnabled()) {
                        LogFactory.logDiagnostic("Unable to read URL " + url);
                    }
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            if (LogFactory.isDiagnosticsEnabled()) {
                                LogFactory.logDiagnostic("Unable to close stream for URL " + url);
                            }
                        }
                    }
                }
                // Also reached when getInputStream returns null, so callers must handle null as
                // well as unreadable URLs.
                return null;
            }
            default: {
                // Collects the enum constants of the target class and makes them accessible
                Field[] declaredFields = ((Class<?>) target).getDeclaredFields();
                ArrayList<Field> list = new ArrayList<>(declaredFields.length);
                for (Field field : declaredFields) {
                    if (field.isEnumConstant()) {
                        list.add(field);
                    }
                }
                Field[] fields = list.toArray(new Field[0]);
                // All the constants are made accessible in one call. This may throw
                // SecurityException if access is denied.
                AccessibleObject.setAccessible(fields, true);
                return fields;
            }
        }
    }
}
