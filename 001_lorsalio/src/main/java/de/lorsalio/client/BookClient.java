package de.lorsalio.client;

import de.lorsalio.server.Book;

import java.util.ArrayList;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

/**
 * Der REST-Client für die Bücher des Servers
 */
public class BookClient {
    private final Client client;
    private final String baseURI;

    /**
     * @param baseURI die Basis aller Anfragen, zum Beispiel http://localhost:8080/rest
     */
    public BookClient(String baseURI) {
        this.baseURI = baseURI;
        this.client = ClientBuilder.newClient();
    }

    /**
     * Sendet ab jetzt Benutzername und Passwort mit, der Server erlaubt Änderungen nur dem Admin
     * @param username der Benutzername
     * @param password das Passwort
     */
    public void logIn(String username, String password) {
        client.register(HttpAuthenticationFeature.basic(username, password));
    }

    /**
     * @return alle Bücher des Servers
     */
    public ArrayList<Book> getBookArrayList() {
        return getTarget("/books").request(MediaType.APPLICATION_JSON).get(new GenericType<ArrayList<Book>>() {});
    }

    /**
     * Speichert ein neues Buch, der Server vergibt die id
     * @param book das neue Buch
     * @return der Statuscode der Antwort
     */
    public int postNewBook(Book book) {
        return status(getTarget("/books").request().post(Entity.entity(book, MediaType.APPLICATION_JSON)));
    }

    /**
     * Speichert die Änderungen eines Buchs
     * @param book das geänderte Buch
     * @return der Statuscode der Antwort, 404 wenn es das Buch nicht gibt
     */
    public int putBook(Book book) {
        return status(getTarget("/books/" + book.getId()).request().put(Entity.entity(book, MediaType.APPLICATION_JSON)));
    }

    /**
     * Löscht ein Buch
     * @param book das Buch
     * @return der Statuscode der Antwort, 404 wenn es das Buch nicht gibt
     */
    public int deleteBook(Book book) {
        return status(getTarget("/books/" + book.getId()).request().delete());
    }

    private WebTarget getTarget(String uri) {
        return client.target(baseURI + uri);
    }

    private int status(final Response response) {
        final int code = response.getStatus();
        response.close();
        return code;
    }
}
