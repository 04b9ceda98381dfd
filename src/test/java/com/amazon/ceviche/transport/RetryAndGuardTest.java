/*
 * Tests the retry policy and the health guard that TransportModule builds for batch uploads, with
 * delays and limits read from system properties. Each retry call runs a scripted Callable that
 * returns status codes or throws exceptions in order, so the tests can check which answers are
 * retried and when the policy gives up. The guard test counts failures in its own preferences file
 * and checks when the guard switches between healthy and unhealthy.
 */
package com.amazon.ceviche.transport;

import static com.amazon.ceviche.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.SystemProperties;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.TestSupport;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.p11.spy.guard.Guard;
import com.amazon.p11.spy.preferences.Prefs;
import com.amazon.p11.spy.retries.ExponentialBackoffStrategyFactory;
import com.amazon.p11.spy.retries.HttpResponseCodeRetryResultStrategyFactory;
import com.amazon.p11.spy.retries.HttpRetryExceptionStrategyFactory;
import com.amazon.p11.spy.retries.MaxRetriesReachedException;
import com.amazon.p11.spy.retries.NonRetryableException;
import com.amazon.p11.spy.retries.Retry;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.Callable;

public class RetryAndGuardTest extends TestSupport {
    private final TransportModule module = new TransportModule();

    /**
     * Clears the delay properties so later tests read the configured defaults again.
     */
    @After
    public void clearKnobs() {
        SystemProperties.set("cev_retry_init_delay_ms", "");
        SystemProperties.set("cev_retry_max_delay_ms", "");
    }

    private Retry retry() {
        return retry("2");
    }

    /**
     * The delay properties are set before the configuration is read to build the backoff factory,
     * and a 1 ms initial delay keeps the retries fast.
     */
    private Retry retry(String maxDelay) {
        SystemProperties.set("cev_retry_init_delay_ms", "1");
        SystemProperties.set("cev_retry_max_delay_ms", maxDelay);
        Configuration configuration = Deps.get().configuration();
        return module.provideRetryForBatchHttpClient(new HttpResponseCodeRetryResultStrategyFactory(),
                new HttpRetryExceptionStrategyFactory(),
                new ExponentialBackoffStrategyFactory(module.provideInitialDelayMilliseconds(configuration),
                        module.provideMaxDelayMilliseconds(configuration), module.provideMaxRetries(configuration)));
    }

    /**
     * Each call removes the next scripted answer, throwing it if it is an Exception and otherwise
     * returning it as an Integer; a call past the last answer throws NoSuchElementException.
     */
    private static Callable<Integer> answers(Object... answers) {
        Deque<Object> queue = new ArrayDeque<>(Arrays.asList(answers));
        return () -> {
            Object next = queue.removeFirst();
            if (next instanceof Exception) {
                throw (Exception) next;
            }
            return (Integer) next;
        };
    }

    @Test
    public void retriesOnTooManyRequestsServerErrorsAndIoErrorsThenGivesUp() throws Exception {
        // 429, 503 and an IOException are each retried, so the fourth answer, 200, is returned.
        assertEquals(200, (int) retry().retry("t", answers(429, 503, new IOException("reset"), 200), null));
        // 404 is returned at once and is not retried, so the 200 is never reached.
        assertEquals(404, (int) retry().retry("t", answers(404, 200), null));
        // A maximum delay no longer than the initial one still waits and retries.
        assertEquals(200, (int) retry("1").retry("t", answers(503, 200), null));
        // The default maximum is 3 retries: the fourth 500 is the answer.
        assertEquals(500, (int) retry().retry("t", answers(500, 500, 500, 500, 200), null));
        try {
            // One first attempt plus three retries uses up all four IOExceptions, so the policy
            // gives up with MaxRetriesReachedException.
            retry().retry("t", answers(new IOException("a"), new IOException("b"), new IOException("c"), new IOException("d")), null);
            fail();
        } catch (MaxRetriesReachedException expected) {
        }
        try {
            // An exception that is not an IOException is not retried and comes back wrapped in
            // NonRetryableException.
            retry().retry("t", answers(new IllegalStateException("bad")), null);
            fail();
        } catch (NonRetryableException expected) {
        }
    }

    @Test
    public void guardTurnsUnhealthyPastTheThresholdAndHealthyAfterASuccess() {
        // A separate preferences file keeps this failure count apart from the app's own
        // preferences.
        Prefs prefs = new Prefs(app().getSharedPreferences("guard-test", Context.MODE_PRIVATE));
        Guard guard = module.provideGuardForHttpBatchTransporter(Deps.get().configuration(), prefs);

        // The default threshold is 3 failures before any backoff.
        for (int i = 0; i < 3; i++) {
            guard.failure();
            assertTrue(guard.isHealthy());
        }
        guard.failure();
        assertFalse(guard.isHealthy());

        // One success makes the guard healthy again and resets the stored failure count to zero.
        guard.success();
        assertTrue(guard.isHealthy());
        assertEquals(0, prefs.getLong("guard.HttpBatchTransporter.failures", 0));
    }
}
