package de.lorsalio.server;

/**
 * Ein Buch der Bibliothek
 */
public class Book {

    private int id;
    private String title;
    private String author;
    private String publisher;
    private int rating;
    private String summary;

    /**
     * Leerer Konstruktor für die JSON-Umwandlung
     */
    public Book() {
    }

    /**
     * Erzeugt ein neues Buch, die id vergibt die Datenbank
     * @param title der Titel
     * @param author der Autor
     * @param publisher der Verlag
     * @param rating die Bewertung von 1 bis 5
     * @param summary die Zusammenfassung
     */
    public Book(String title, String author, String publisher, int rating, String summary) {
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.rating = rating;
        this.summary = summary;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
