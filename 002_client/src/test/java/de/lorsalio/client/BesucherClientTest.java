/*
 * Runs the console client with typed input fed through System.in and captures everything it prints
 * to stdout and stderr. Checks are made on the printed text and on the list of "Status: " codes.
 * The server keeps reservations in memory in one resource instance while it runs, and both tests
 * share that server. The second test uses only seats in row 1, so whichever test runs first does
 * not change the expected codes.
 */
package de.lorsalio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorsalio.server.TestServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Bedient den Konsolenclient mit getippten Eingaben, der Server läuft dabei auf Port 8080
 */
class BesucherClientTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @AfterAll
    static void stop() throws Exception {
        TestServer.stop();
    }

    @Test
    void reservierenAnsehenAendernAufhebenBeenden() {
        String ausgabe = tippen("1 Anna Meier zwei 2 3\n1 Ben Kurz 2 4\n4 2 3\n3 Anna Meier 6 6\n4 6 6\n2 2 4\n4 2 4\nabc\n5\n");
        assertTrue(ausgabe.contains("Es gibt: 10 Reihen und 20 Plaetze."));
        assertTrue(ausgabe.contains("Location: http://localhost:8080/rest/besucher/2/3"));
        assertTrue(ausgabe.contains("Location: http://localhost:8080/rest/besucher/2/4"));
        assertTrue(ausgabe.contains("Sitzplatz belegt von: Anna Meier\n"));
        assertTrue(ausgabe.contains("GET http://localhost:8080/rest/besucher/6/6\nStatus: 200 OK\nSitzplatz belegt von: Anna Meier"));
        assertTrue(ausgabe.contains("Geben Sie eine korrekte Zahl an"));
        assertTrue(ausgabe.endsWith("Das Programm wird nun beendet\n"));
        assertEquals(List.of("200", "201", "201", "200", "200", "200", "204", "404"), status(ausgabe));
    }

    @Test
    void abgelehnteAnfragen() {
        String ausgabe = tippen("1 Cara Lang 1 1\n1 Dirk Ott 1 1\n1 Eva Sol 11 1\n2 1 2\n4 0 1\n3 Max Muster 1 3\n"
                + "1 Dirk Ott 1 2\n3 Dirk Ott 1 1\n5\n");
        // Traced against BesucherResource: 1/1 free gives 201; 1/1 taken gives 409; row 11 exceeds
        // REIHEN gives 400; the free seat 1/2 gives 404; row 0 gives 400; no seat held by "Max
        // Muster" gives 404; 1/2 gives 201; moving Dirk onto 1/1, held by Cara, gives 409.
        assertEquals(List.of("200", "201", "409", "400", "404", "400", "404", "201", "409"), status(ausgabe));
    }

    /** Startet den Client mit den Eingaben und gibt zurück, was er ausgegeben hat */
    private static String tippen(String eingaben) {
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream ausgabe = new ByteArrayOutputStream();
        PrintStream puffer = new PrintStream(ausgabe, true);
        // Every input line ends with "\n", and the final "5" is expected to end the client so that
        // start returns.
        System.setIn(new ByteArrayInputStream(eingaben.getBytes()));
        System.setOut(puffer);
        System.setErr(puffer);
        try {
            new BesucherClient("http://localhost:8080/rest").start();
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        // Removing carriage returns lets the "\n"-based expectations match on any line separator.
        return ausgabe.toString().replace("\r", "");
    }

    private static List<String> status(String ausgabe) {
        // "Status: " is 8 characters long, so characters 8 to 10 are the three-digit code, for
        // example "404" from "Status: 404 Not Found".
        return ausgabe.lines().filter(zeile -> zeile.startsWith("Status: ")).map(zeile -> zeile.substring(8, 11)).toList();
    }
}
