package com.mivorio.dev102374.app307409;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import feedserver.FeedServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part in tests: serves the feed, runs the services a screen starts and waits for
 * background work.
 */
final class TestSupport {
    private TestSupport() {
    }

    /** Serves stubs/feed on the feed server's port for the length of each test. */
    static ExternalResource feedServer() {
        return new ExternalResource() {
            private FeedServer server;

            @Override
            protected void before() throws Throwable {
                server = FeedServer.start(FeedServer.PORT, new File("stubs/feed"));
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the next service that the app started, as the system would; returns its intent. */
    static Intent runStartedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return null;
        }
        RssService service = Robolectric.buildService(RssService.class, intent).create().get();
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }
}
