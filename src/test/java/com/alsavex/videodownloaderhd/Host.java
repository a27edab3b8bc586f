/*
 * Gives Robolectric runs what a phone would provide. startServer starts the local HTTP server once
 * per JVM and is repeatable, because it swallows the bind failure of a later start. startStore
 * registers a billing service for the store's BIND intent; it has to run before an activity binds,
 * since it only sets the mapping that Robolectric consults at bind time. waitUntil polls a
 * condition while draining the main looper.
 */
package com.alsavex.videodownloaderhd;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** What a phone gives the app, for the start and the tests: the stand-ins for the servers and the
 * store, and waiting. */
public final class Host {

    /** Starts the stand-in server (stubs/server), unless it is up already. */
    public static void startServer() {
        try {
            // main reads stubs/server/data.tsv relative to the working directory, so runs must
            // start from the project root. A second call in the same JVM cannot bind port 8089
            // again and throws BindException.
            StubServer.main(new String[0]);
        } catch (BindException alreadyUp) {
            // one server serves all
        } catch (IOException e) {
            // Any other failure, such as a missing data file, is rethrown unchecked, so callers
            // like the @Before methods need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /** Binds a new store billing stand-in for the app's BIND intent, as the store is on a phone. */
    public static StoreBillingService startStore() {
        StoreBillingService store = new StoreBillingService();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Makes Robolectric's bindService, for this exact intent, connect to store within the same
        // process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", StoreBillingService.class.getName()), store);
        return store;
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s. The looper is idled each round so that callbacks
        // posted from background threads run before the check.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // The condition is checked once more after the deadline passes, and only then does the
            // wait fail.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
        }
    }
}
