package de.lorsalio.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Die Verbindung zur SQLite-Datenbank der Bibliothek, es gibt nur eine Instanz
 */
public class DBConnection {

    private static final DBConnection INSTANCE = new DBConnection();
    private Connection connection;

    private DBConnection() {
    }

    /**
     * @return die einzige Instanz der Datenbankverbindung
     */
    public static DBConnection getInstance() {
        return INSTANCE;
    }

    /**
     * Öffnet die Datenbankdatei und legt die Tabelle der Bücher an, wenn sie fehlt
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public synchronized void createDB() throws SQLException, ClassNotFoundException {
        Class.forName("org.sqlite.JDBC");
        if (connection == null) {
            connection = DriverManager.getConnection("jdbc:sqlite:bibliothek.db");
        }
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS books (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title TEXT, author TEXT, publisher TEXT, rating INTEGER, summary TEXT)");
        }
    }

    /**
     * @return alle Bücher der Datenbank
     * @throws SQLException
     */
    public synchronized ArrayList<Book> getBooks() throws SQLException {
        ArrayList<Book> books = new ArrayList<Book>();
        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT * FROM books ORDER BY id")) {
            while (rs.next()) {
                Book book = new Book(rs.getString("title"), rs.getString("author"), rs.getString("publisher"),
                        rs.getInt("rating"), rs.getString("summary"));
                book.setId(rs.getInt("id"));
                books.add(book);
            }
        }
        return books;
    }

    /**
     * Speichert ein neues Buch, die Datenbank vergibt die id
     * @param book das neue Buch
     * @return das Buch mit seiner id
     * @throws SQLException
     */
    public synchronized Book addBook(Book book) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(
                "INSERT INTO books (title, author, publisher, rating, summary) VALUES (?, ?, ?, ?, ?)",
                Statement.RETURN_GENERATED_KEYS)) {
            setFields(statement, book);
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                keys.next();
                book.setId(keys.getInt(1));
            }
        }
        return book;
    }

    /**
     * Ändert das Buch mit der id des übergebenen Buchs
     * @param book das geänderte Buch
     * @return false, wenn es kein Buch mit dieser id gibt
     * @throws SQLException
     */
    public synchronized boolean updateBook(Book book) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(
                "UPDATE books SET title = ?, author = ?, publisher = ?, rating = ?, summary = ? WHERE id = ?")) {
            setFields(statement, book);
            statement.setInt(6, book.getId());
            return statement.executeUpdate() > 0;
        }
    }

    /**
     * Löscht das Buch mit der id
     * @param id die id des Buchs
     * @return false, wenn es kein Buch mit dieser id gibt
     * @throws SQLException
     */
    public synchronized boolean deleteBook(int id) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("DELETE FROM books WHERE id = ?")) {
            statement.setInt(1, id);
            return statement.executeUpdate() > 0;
        }
    }

    private void setFields(PreparedStatement statement, Book book) throws SQLException {
        statement.setString(1, book.getTitle());
        statement.setString(2, book.getAuthor());
        statement.setString(3, book.getPublisher());
        statement.setInt(4, book.getRating());
        statement.setString(5, book.getSummary());
    }
}
