package com.tormelia.hits.videos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Runs the server stand-in (stubs/server.py) on the port of the server setting for the tests, and
 * waits for the app's answers on the main looper. The process is kept in the JVM's system
 * properties, since each Robolectric sandbox loads this class anew.
 */
public final class TestServer {
    private static final String PROCESS = "hits.server.process";

    private TestServer() {
    }

    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            Process process = (Process) System.getProperties().get(PROCESS);
            if (process != null && process.isAlive()) {
                return;
            }
            String port = String.valueOf(URI.create(System.getProperty("hits.server")).getPort());
            process = new ProcessBuilder("python3", "stubs/server.py", port).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            assertTrue("server stand-in did not start: " + line, line != null && line.startsWith("serving on"));
            System.getProperties().put(PROCESS, process);
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        }
    }

    /** Takes the server down, as a lost connection. */
    public static void stop() throws Exception {
        Process process = (Process) System.getProperties().get(PROCESS);
        process.destroy();
        process.waitFor();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
