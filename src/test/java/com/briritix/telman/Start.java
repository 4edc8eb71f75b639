/*
 * Runs the launch test from a plain main method, prints each failure's header and trace to
 * standard error, and turns the outcome into the process exit status.
 */
package com.briritix.telman;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app on the JVM: runs {@link LaunchApp} through JUnitCore (so Robolectric, the host,
 * sets up the Android sandbox) and exits 0 when the screens came up.
 */
public final class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println("FAILED: " + f.getTestHeader());
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "START OK" : "START FAILED");
        // System.exit also stops any threads that are still running after the test.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
