package de.lorsalio.client;

import de.lorsalio.server.Book;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * Der Controller der Buch bearbeiten oder hinzufügen Ansicht
 */
public class EditController implements Initializable {

    @FXML
    public TextField tfTitle;
    @FXML
    public TextField tfAuthor;
    @FXML
    public TextField tfPublisher;
    @FXML
    public TextArea taSummary;
    @FXML
    public Text tWarn;
    @FXML
    public ComboBox<Integer> cbRating;
    @FXML
    public Button btSave, btDelete;

    private boolean isNew = false;
    private boolean isAdmin = false;

    MainController controller;

    BookClient bookClient;
    ObservableList<Integer> ratings = FXCollections.observableArrayList(1, 2, 3, 4, 5);
    private Book book;

    /**
     *
     * @param bookClient der Buchclient
     * @param isNew gibt an, ob ein neues Buch eingetragen werden soll
     * @param isAdmin gibt an, ob ein Admin eingeloggt ist
     * @param controller der Hauptcontroller
     */
    public EditController(BookClient bookClient, boolean isNew, boolean isAdmin, MainController controller) {
        this.isNew = isNew;
        this.isAdmin = isAdmin;
        this.bookClient = bookClient;
        this.controller = controller;
    }

    /**
     *
     * @param bookClient der Buchclient
     * @param book das Buch, welches verändert werden soll
     * @param isAdmin gibt an, ob Admin eingeloggt ist
     * @param controller der Hauptcontroller
     */
    public EditController(BookClient bookClient, Book book, boolean isAdmin, MainController controller) {
        this.book = book;
        this.isAdmin = isAdmin;
        this.bookClient = bookClient;
        this.controller = controller;
    }

    /**
     * initialisiert das menü für Buch hinzufügen, oder verändern
     * @param location
     * @param resources
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        cbRating.setItems(ratings);

        if (!isNew) {
            fillWindow();
            btDelete.setDisable(false);
        } else {
            btDelete.setDisable(true);
        }

        if (!isAdmin) {
            tfTitle.setEditable(false);
            tfPublisher.setEditable(false);
            tfAuthor.setEditable(false);
            taSummary.setEditable(false);
            cbRating.setDisable(true);
            btDelete.setDisable(true);
            btSave.setDisable(true);
        }

        btSave.setOnAction(event -> saveBook(event));
        btDelete.setOnAction(event -> deleteBook(event));
    }

    /**
     * speichert das Buch aus den gefüllten Feldern
     * @param actionEvent
     */
    private void saveBook(ActionEvent actionEvent) {
        String title = tfTitle.getText();
        String author = tfAuthor.getText();
        String publisher = tfPublisher.getText();

        int rating = 0;
        if (cbRating.getValue() != null) {
            rating = cbRating.getValue();
        } else if (cbRating.getPromptText() != null) {
            rating = Integer.parseInt(cbRating.getPromptText());
        }

        String summary = taSummary.getText();

        if (title.isEmpty() || author.isEmpty() || publisher.isEmpty() || rating == 0 || summary.isEmpty()) {
            tWarn.setVisible(true);
        } else {
            if (isNew) {
                bookClient.postNewBook(new Book(title, author, publisher, rating, summary));
            } else {
                book.setAuthor(author);
                book.setTitle(title);
                book.setPublisher(publisher);
                book.setRating(rating);
                book.setSummary(summary);
                bookClient.putBook(book);
            }
            Stage stage = (Stage) btSave.getScene().getWindow();
            stage.close();
            controller.fillList();
        }
    }

    /**
     * löscht das Buch
     * @param actionEvent
     */
    private void deleteBook(ActionEvent actionEvent) {
        bookClient.deleteBook(book);
        Stage stage = (Stage) btDelete.getScene().getWindow();
        stage.close();
        controller.fillList();
    }

    /**
     * füllt das Textfeld, wenn das Buch verändert werden soll
     */
    private void fillWindow() {
        tfTitle.setText(book.getTitle());
        tfAuthor.setText(book.getAuthor());
        tfPublisher.setText(book.getPublisher());
        cbRating.setPromptText(Integer.toString(book.getRating()));
        taSummary.setText(book.getSummary());

    }
}
