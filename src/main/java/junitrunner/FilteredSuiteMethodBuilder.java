package junitrunner;

import org.junit.internal.builders.SuiteMethodBuilder;
import org.junit.internal.requests.ClassRequest;
import org.junit.runner.Runner;

public final class FilteredSuiteMethodBuilder extends SuiteMethodBuilder {

    public final ClassRequest request;

    public FilteredSuiteMethodBuilder(final ClassRequest request) {
        this.request = request;
    }

    /**
     * Returning null makes the builder chain pass this class on to the next builder. This happens
     * for the request's own class when request.d is false.
     */
    public final Runner runnerForClass(final Class testClass) throws Throwable {
        if (testClass == request.c && !request.d) {
            return null;
        } else {
            return super.runnerForClass(testClass);
        }
    }
}
