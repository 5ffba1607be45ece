package junitrunner;

import org.junit.internal.builders.AllDefaultPossibilitiesBuilder;
import org.junit.internal.requests.ClassRequest;
import org.junit.runners.model.RunnerBuilder;

/**
 * The default runner builder, except that the suite-method step is replaced with one that checks
 * the request.
 */
public final class ClassRequestBuilder extends AllDefaultPossibilitiesBuilder {

    public final ClassRequest request;

    public ClassRequestBuilder(final ClassRequest request) {
        this.request = request;
    }

    /**
     * Only suite-method handling is replaced; the other default builders stay as they are.
     */
    public final RunnerBuilder suiteMethodBuilder() {
        return new FilteredSuiteMethodBuilder(request);
    }
}
