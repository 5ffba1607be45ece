package httpauth;

import org.apache.http.HttpRequest;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthSchemeRegistry;
import org.apache.http.protocol.HttpContext;

/**
 * Creates the auth scheme by looking up a fixed scheme name in the registry.
 */
public final class RegistryAuthSchemeProvider implements AuthSchemeProvider {
    public final AuthSchemeRegistry registry;
    public final String name;

    public RegistryAuthSchemeProvider(final AuthSchemeRegistry registry, final String name) {
        this.registry = registry;
        this.name = name;
    }

    public final AuthScheme create(final HttpContext context) {
        // Needs the current request stored under "http.request" in the context. If it is missing,
        // getParams throws NullPointerException.
        return registry.getAuthScheme(name, ((HttpRequest) context.getAttribute("http.request")).getParams());
    }
}
