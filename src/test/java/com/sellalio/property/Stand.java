package com.sellalio.property;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import propertyserver.PropertyServer;

/** The property server's stand-in, started once for all tests, and waiting for the app's answers. */
public final class Stand {
    public static final PropertyServer SERVER = new PropertyServer();

    static {
        try {
            SERVER.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Stand() {
    }

    /** Resets the stand-in's data to its seed. */
    public static PropertyServer server() {
        SERVER.reset();
        return SERVER;
    }

    /** Idles the main looper until the condition holds (answers come from the io threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
