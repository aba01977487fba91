/*
 * Runs the book REST API end to end through BookClient and checks that the server delivers static
 * files from the web folder. Books are found again by a unique title prefix, since the database
 * file keeps books from earlier runs.
 */
package de.lorsalio.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.lorsalio.client.BookClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import jakarta.ws.rs.client.ClientBuilder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @AfterAll
    static void stop() throws Exception {
        TestServer.stop();
    }

    @Test
    void buecherAnlegenAuflistenAendernLoeschen() {
        BookClient client = new BookClient("http://localhost:8080/rest");
        client.logIn("Admin", "Admin");
        String kennung = "Test " + System.nanoTime();
        // postBook returns the stored Book as JSON, so a successful post answers 200 rather than
        // 201.
        assertEquals(200, client.postNewBook(new Book(kennung + " A", "Autor A", "Verlag A", 3, "Inhalt A")));
        assertEquals(200, client.postNewBook(new Book(kennung + " B", "Autor B", "Verlag B", 4, "Inhalt B")));
        // getBooks sorts by id and autoincrement gives A the lower id, so index 0 is A and index 1
        // is B.
        List<Book> eigene = eigene(client, kennung);
        assertEquals(2, eigene.size());
        Book a = eigene.get(0);
        Book b = eigene.get(1);

        // Ohne die Anmeldung des Admins ändert sich nichts
        BookClient gast = new BookClient("http://localhost:8080/rest");
        // Without logIn no Authorization header is sent, pruefeAdmin finds no match and answers
        // 401.
        assertEquals(401, gast.deleteBook(a));
        gast.logIn("Admin", "Falsch");
        // A wrong password yields a different Basic header than ADMIN, so the post is refused
        // before anything is stored.
        assertEquals(401, gast.postNewBook(a));

        a.setAuthor("Neuer Autor");
        a.setRating(5);
        // Both resource methods return void, so success is 204.
        assertEquals(204, client.putBook(a));
        assertEquals(204, client.deleteBook(b));

        eigene = eigene(client, kennung);
        assertEquals(1, eigene.size());
        assertEquals(a.getId(), eigene.get(0).getId());
        assertEquals("Neuer Autor", eigene.get(0).getAuthor());
        assertEquals(5, eigene.get(0).getRating());
        // The summary survives because putBook sends the whole object, not only the changed
        // fields.
        assertEquals("Inhalt A", eigene.get(0).getSummary());

        // Das gelöschte Buch gibt es nicht mehr
        assertEquals(404, client.putBook(b));
        // After the delete, no row matches the id, executeUpdate returns 0 and the resource
        // answers 404.
        assertEquals(404, client.deleteBook(b));
    }

    @Test
    void dateienAusWeb() throws Exception {
        // Resolved against the working directory; the finally block removes the file and then the
        // folder, which fails if the folder holds anything else.
        Path datei = Path.of("web", "probe.html");
        Files.createDirectories(datei.getParent());
        Files.writeString(datei, "<p>Probe</p>");
        try {
            assertEquals("<p>Probe</p>", ClientBuilder.newClient().target("http://localhost:8080/probe.html")
                    .request().get(String.class));
        } finally {
            Files.delete(datei);
            Files.delete(datei.getParent());
        }
    }

    private static List<Book> eigene(BookClient client, String kennung) {
        return client.getBookArrayList().stream().filter(book -> book.getTitle().startsWith(kennung)).toList();
    }
}
