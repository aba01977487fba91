package de.lorsalio.server;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

/**
 * Die Bücher der Bibliothek über REST unter /books, anlegen, ändern und löschen darf nur der Admin
 */
@Path("books")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class BookResource {

    /** Der Authorization-Header des Admins mit Benutzername und Passwort "Admin" */
    private static final String ADMIN = "Basic " + Base64.getEncoder().encodeToString("Admin:Admin".getBytes(StandardCharsets.UTF_8));

    private final DBConnection dbc = DBConnection.getInstance();

    /**
     * @return alle Bücher
     * @throws SQLException
     */
    @GET
    public ArrayList<Book> getBooks() throws SQLException {
        return dbc.getBooks();
    }

    /**
     * Speichert ein neues Buch
     * @param zugang der Authorization-Header, ohne den Admin gibt es 401
     * @param book das neue Buch
     * @return das Buch mit seiner id
     * @throws SQLException
     */
    @POST
    public Book postBook(@HeaderParam(HttpHeaders.AUTHORIZATION) String zugang, Book book) throws SQLException {
        pruefeAdmin(zugang);
        return dbc.addBook(book);
    }

    /**
     * Ändert ein Buch, eine unbekannte id gibt 404
     * @param zugang der Authorization-Header, ohne den Admin gibt es 401
     * @param id die id des Buchs
     * @param book die neuen Werte
     * @throws SQLException
     */
    @PUT
    @Path("{id}")
    public void putBook(@HeaderParam(HttpHeaders.AUTHORIZATION) String zugang, @PathParam("id") int id, Book book) throws SQLException {
        pruefeAdmin(zugang);
        book.setId(id);
        if (!dbc.updateBook(book)) {
            throw new NotFoundException();
        }
    }

    /**
     * Löscht ein Buch, eine unbekannte id gibt 404
     * @param zugang der Authorization-Header, ohne den Admin gibt es 401
     * @param id die id des Buchs
     * @throws SQLException
     */
    @DELETE
    @Path("{id}")
    public void deleteBook(@HeaderParam(HttpHeaders.AUTHORIZATION) String zugang, @PathParam("id") int id) throws SQLException {
        pruefeAdmin(zugang);
        if (!dbc.deleteBook(id)) {
            throw new NotFoundException();
        }
    }

    private static void pruefeAdmin(String zugang) {
        if (!ADMIN.equals(zugang)) {
            throw new NotAuthorizedException("Basic");
        }
    }
}
