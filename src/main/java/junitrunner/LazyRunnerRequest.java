package junitrunner;

import java.util.concurrent.locks.ReentrantLock;

import org.junit.runner.Request;
import org.junit.runner.Runner;

/**
 * Creates the runner at most once, on first use.
 */
public abstract class LazyRunnerRequest extends Request {

    public abstract Runner createRunner();

    public volatile Runner runner;
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Double-checked locking: the volatile field makes a finished runner visible to all threads.
     * The second check stops a racing thread from building it again.
     */
    public final Runner getRunner() {
        if (runner == null) {
            lock.lock();
            try {
                if (runner == null) {
                    runner = createRunner();
                }
            } finally {
                lock.unlock();
            }
        }
        return runner;
    }

}
