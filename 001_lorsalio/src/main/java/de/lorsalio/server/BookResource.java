package de.lorsalio.server;

import java.sql.SQLException;
import java.util.ArrayList;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * Die Bücher der Bibliothek über REST unter /books
 */
@Path("books")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class BookResource {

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
     * @param book das neue Buch
     * @return das Buch mit seiner id
     * @throws SQLException
     */
    @POST
    public Book postBook(Book book) throws SQLException {
        return dbc.addBook(book);
    }

    /**
     * Ändert ein Buch, eine unbekannte id gibt 404
     * @param id die id des Buchs
     * @param book die neuen Werte
     * @throws SQLException
     */
    @PUT
    @Path("{id}")
    public void putBook(@PathParam("id") int id, Book book) throws SQLException {
        book.setId(id);
        if (!dbc.updateBook(book)) {
            throw new NotFoundException();
        }
    }

    /**
     * Löscht ein Buch, eine unbekannte id gibt 404
     * @param id die id des Buchs
     * @throws SQLException
     */
    @DELETE
    @Path("{id}")
    public void deleteBook(@PathParam("id") int id) throws SQLException {
        if (!dbc.deleteBook(id)) {
            throw new NotFoundException();
        }
    }
}
