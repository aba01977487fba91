/*
 * Drives the JavaFX client windows the way a user would, against a server that TestServer starts
 * once for the class. Every UI action runs on the FX application thread through fx, which blocks
 * the test thread until the action has finished or thrown, so the assertions that follow see the
 * updated scene. Books the tests need are created straight over REST with BOOK_CLIENT, logged in
 * as Admin. Their titles get a System.nanoTime suffix, so rows left in the persistent database
 * file by earlier runs never match. The field stage holds the main window that oeffnen opened
 * last, and knoten, zeilen and anmelden all read it, so oeffnen must run first.
 */
package de.lorsalio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorsalio.server.Book;
import de.lorsalio.server.TestServer;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Bedient die Fenster des Clients wie ein Nutzer, der Server läuft dabei auf Port 8080
 */
class ClientTest {

    /**
     * Like Runnable but may throw checked exceptions, so fx can hand any failure back to the test
     * thread.
     */
    interface Schritt {
        void run() throws Exception;
    }

    /**
     * Shared by all tests and logged in once in start, so anlegen and the checks in buchLoeschen
     * reach the server without going through a window.
     */
    static final BookClient BOOK_CLIENT = new BookClient("http://localhost:8080/rest");
    Stage stage;

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
        BOOK_CLIENT.logIn("Admin", "Admin");
        // The FX toolkit can be started only once per JVM; setImplicitExit(false) keeps it alive
        // after the last window closes, which happens when a test calls gast.close.
        Platform.startup(() -> Platform.setImplicitExit(false));
    }

    @AfterAll
    static void stop() throws Exception {
        TestServer.stop();
    }

    @Test
    void anmelden() throws Exception {
        fx(() -> oeffnen("", ""));
        assertTrue(knoten("#logInPane").isVisible());
        fx(() -> anmelden("Admin", "falsch"));
        assertTrue(knoten("#tWarning").isVisible());
        assertTrue(knoten("#logInPane").isVisible());
        fx(() -> anmelden("Admin", "Admin"));
        assertFalse(knoten("#logInPane").isVisible());
        assertFalse(knoten("#newEditButton").isDisabled());

        // A guest login with an empty password still hides the login pane, but the new/edit button
        // stays disabled, so a non-admin can only read.
        fx(() -> oeffnen("Gast", ""));
        assertFalse(knoten("#logInPane").isVisible());
        assertTrue(knoten("#newEditButton").isDisabled());
    }

    @Test
    void buchHinzufuegen() throws Exception {
        // The suffix makes the title unique, so the negative check before saving cannot be fooled
        // by an older row.
        String titel = "Neu " + System.nanoTime();
        fx(() -> oeffnen("Admin", "Admin"));
        fx(() -> ((Button) knoten("#newEditButton")).fire());
        Stage neu = fenster("Neues Buch");
        // Saving with every field empty must show the warning and must add no row to the list.
        fx(() -> ((Button) neu.getScene().lookup("#btSave")).fire());
        assertTrue(neu.getScene().lookup("#tWarn").isVisible());
        assertFalse(zeilen().contains(titel));

        fx(() -> {
            ausfuellen(neu, "#tfTitle", titel);
            ausfuellen(neu, "#tfAuthor", "Autor");
            ausfuellen(neu, "#tfPublisher", "Verlag");
            ausfuellen(neu, "#taSummary", "Inhalt");
            ((ComboBox<Integer>) neu.getScene().lookup("#cbRating")).setValue(2);
            ((Button) neu.getScene().lookup("#btSave")).fire();
        });
        assertFalse(neu.isShowing());
        // A row reads like " 7  ||  Titel  |  Autor  |  Verlag  |  2 ★", with the id first;
        // matching from " ||  " avoids depending on the generated id.
        assertTrue(zeilen().contains(" ||  " + titel + "  |  Autor  |  Verlag  |  2 \u2605"));
    }

    @Test
    void buchOeffnenUndAendern() throws Exception {
        // Created over REST with rating 3 and author "Autor", which the assertions below rely on.
        Book book = anlegen();
        fx(() -> oeffnen("Gast", ""));
        Stage gast = zeileKlicken(book);
        assertEquals("Autor", ((TextInputControl) gast.getScene().lookup("#tfAuthor")).getText());
        assertFalse(((TextInputControl) gast.getScene().lookup("#tfTitle")).isEditable());
        assertTrue(gast.getScene().lookup("#btSave").isDisabled());
        assertTrue(gast.getScene().lookup("#btDelete").isDisabled());
        // Closed so that fenster cannot pick this leftover guest window when the admin opens the
        // same book under the same title.
        fx(gast::close);

        fx(() -> oeffnen("Admin", "Admin"));
        Stage edit = zeileKlicken(book);
        fx(() -> {
            ausfuellen(edit, "#tfAuthor", "Anderer Autor");
            ((Button) edit.getScene().lookup("#btSave")).fire();
        });
        assertTrue(zeilen().contains(" ||  " + book.getTitle() + "  |  Anderer Autor  |  Verlag  |  3 \u2605"));
    }

    @Test
    void buchLoeschen() throws Exception {
        Book book = anlegen();
        fx(() -> oeffnen("Admin", "Admin"));
        Stage edit = zeileKlicken(book);
        fx(() -> ((Button) edit.getScene().lookup("#btDelete")).fire());
        assertFalse(zeilen().contains(book.getTitle()));
        // Checks the server as well, not only the list in the window.
        assertTrue(BOOK_CLIENT.getBookArrayList().stream().noneMatch(b -> b.getId() == book.getId()));
    }

    /** Öffnet ein neues Hauptfenster wie Main und meldet sich an */
    private void oeffnen(String name, String passwort) throws Exception {
        // A fresh stage replaces the field, so every later lookup targets this newest main window.
        stage = new Stage();
        new Main().start(stage);
        anmelden(name, passwort);
    }

    private void anmelden(String name, String passwort) {
        ausfuellen(stage, "#tfUsername", name);
        ausfuellen(stage, "#tfPassword", passwort);
        ((Button) knoten("#okButton")).fire();
    }

    private static void ausfuellen(Stage fenster, String id, String text) {
        ((TextInputControl) fenster.getScene().lookup(id)).setText(text);
    }

    private Node knoten(String id) {
        return stage.getScene().lookup(id);
    }

    private String zeilen() {
        return ((ListView<?>) knoten("#bookListView")).getItems().toString();
    }

    private static Book anlegen() {
        String titel = "Buch " + System.nanoTime();
        BOOK_CLIENT.postNewBook(new Book(titel, "Autor", "Verlag", 3, "Inhalt"));
        // Finding the book by its unique title yields its server-assigned id; get() throws if the
        // post failed.
        return BOOK_CLIENT.getBookArrayList().stream().filter(b -> b.getTitle().equals(titel)).findFirst().get();
    }

    /** Wählt die Zeile des Buchs, klickt sie an und gibt das geöffnete Fenster zurück */
    private Stage zeileKlicken(Book book) throws Exception {
        fx(() -> {
            ListView<String> liste = (ListView<String>) knoten("#bookListView");
            // Rows start with " <id>  ||", so the id alone picks the row even when titles look
            // alike.
            liste.getSelectionModel().select(liste.getItems().stream()
                    .filter(zeile -> zeile.startsWith(" " + book.getId() + "  ||")).findFirst().get());
            // A synthetic single primary click with only stillSincePress set, so it counts as a
            // click and not as the end of a drag.
            Event.fireEvent(liste, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, false, false, false, false, false, true, null));
        });
        // Runs after fx has returned, so a window the click handler opened is already showing.
        return fenster(book.getTitle());
    }

    private static Stage fenster(String titel) {
        // Takes the first showing window with exactly this title; get() throws
        // NoSuchElementException when none is open.
        return (Stage) Window.getWindows().stream()
                .filter(w -> w.isShowing() && titel.equals(((Stage) w).getTitle())).findFirst().get();
    }

    private static void fx(Schritt schritt) throws Exception {
        CompletableFuture<Void> fertig = new CompletableFuture<>();
        // Throwable is caught so that failed assertions inside the step also reach the test
        // thread, wrapped in an ExecutionException from get.
        Platform.runLater(() -> {
            try {
                schritt.run();
                fertig.complete(null);
            } catch (Throwable t) {
                fertig.completeExceptionally(t);
            }
        });
        // The timeout makes a stuck FX step fail the test with TimeoutException instead of
        // hanging.
        fertig.get(30, TimeUnit.SECONDS);
    }
}
