package de.lorsalio.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Startet den Server für die Tests so wie Main, die Taste ENTER kommt über eine Pipe
 */
public class TestServer {

    private static PipedOutputStream enter;
    private static Thread thread;

    /**
     * Startet Main und wartet, bis der Server läuft und auf ENTER wartet
     */
    public static void start() throws Exception {
        InputStream tastatur = System.in;
        CountDownLatch wartet = new CountDownLatch(1);
        enter = new PipedOutputStream();
        System.setIn(new PipedInputStream(enter) {
            @Override
            public synchronized int read() throws IOException {
                wartet.countDown();
                return super.read();
            }
        });
        thread = new Thread(() -> {
            try {
                Main.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        assertTrue(wartet.await(60, TimeUnit.SECONDS), "Server nicht gestartet");
        System.setIn(tastatur);
    }

    /**
     * Stoppt den Server mit ENTER
     */
    public static void stop() throws Exception {
        enter.write('\n');
        enter.flush();
        thread.join(30000);
        assertFalse(thread.isAlive(), "ENTER hat den Server nicht gestoppt");
    }
}
