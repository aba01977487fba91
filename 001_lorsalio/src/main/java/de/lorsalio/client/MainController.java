/*
 * Drives the main library window: it shows each book from the BookClient as one text line, handles
 * the login pane and opens edit windows. The display text also serves as the lookup key, since
 * rowClicked reads the id back out of the line built by getBookListAsString. EditController
 * windows get this controller and call fillList after a save or delete. The admin flag set by
 * logIn is copied into each window when it opens.
 */
package de.lorsalio.client;

import de.lorsalio.server.Book;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class MainController implements Initializable {

    @FXML
    public TextField tfUsername;
    @FXML
    public Pane logInPane;
    @FXML
    public PasswordField tfPassword;
    @FXML
    public Button okButton;
    @FXML
    public Text tWarning;
    @FXML
    public Button newEditButton;
    @FXML
    public ListView<String> bookListView;

    /**
     * Has to match the port and path the server binds in its Main; the BookClient is built from it
     * once in the constructor.
     */
    final String BASE_URI = "http://localhost:8080/rest";
    BookClient bookClient;
    /**
     * Stays false until logIn accepts Admin/Admin and is never set back to false in this class.
     */
    boolean isAdmin = false;

    /**
     * Controller für den initialen Start der Bibliothek
     */
    public MainController() {
        bookClient = new BookClient(BASE_URI);
    }

    /**
     * Initialisiert die Ansicht
     *
     * @param location
     * @param resources
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The list is loaded before any login, so books are shown to every user.
        fillList();
        okButton.setOnAction(event -> logIn(event));
        bookListView.setOnMouseClicked(event -> rowClicked(event));
        newEditButton.setOnAction(event -> loadNewWindow(event));
    }

    /**
     * Wenn ein Eintrag angeklickt wird, wird das jeweilige Buch gesucht und gibt an ein neues Fenster weiter
     * @param mouseEvent
     */
    private void rowClicked(MouseEvent mouseEvent) {
        // Reloads the list from the client before the selection is read.
        fillList();
        if (!bookListView.getSelectionModel().getSelectedItems().isEmpty()) {
            ArrayList<Book> bookArrayList = bookClient.getBookArrayList();
            String s = bookListView.getSelectionModel().getSelectedItems().toString();
            // The selection list prints as "[" followed by the entry, which starts with a space,
            // so the id is the second token: " 7  ||  Title..." gives "[ 7  ||  Title...]", split
            // yields "[", "7", ... and the id is 7.
            String[] sArray = s.split(" ");
            int id = Integer.parseInt(sArray[1]);
            // The books are fetched again and matched by id; each match opens its own edit window.
            for (Book book : bookArrayList
            ) {
                if (book.getId() == id) {
                    loadEditWindow(book);
                }
            }
        }
    }

    /**
     * Lädt die Ansicht für das neue Buch eintragen
     * @param event
     */
    private void loadNewWindow(ActionEvent event) {
        FXMLLoader fxmlLoader = new FXMLLoader(EditController.class.getResource("/de.lorsalio.client/editnewwindow.fxml"));
        Stage stage = new Stage();
        // true marks a new book, so the window starts empty with delete disabled; isAdmin is
        // copied now, so a later login does not change an open window.
        EditController controller = new EditController(bookClient, true, isAdmin, this);
        fxmlLoader.setController(controller);
        Scene scene = null;
        try {
            // Load failures are rethrown unchecked because this runs inside an event handler that
            // cannot throw IOException.
            scene = new Scene(fxmlLoader.load());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        stage.setResizable(false);
        stage.setTitle("Neues Buch");
        stage.setScene(scene);
        stage.show();
    }

    /**
     * Lädt die Ansicht für das bearbeiten von einem Buch
     * @param book
     */
    private void loadEditWindow(Book book) {
        FXMLLoader fxmlLoader = new FXMLLoader(EditController.class.getResource("/de.lorsalio.client/editnewwindow.fxml"));
        Stage stage = new Stage();
        // Passing the book picks the edit constructor, so isNew stays false and the window is
        // filled from the book.
        EditController controller = new EditController(bookClient, book, isAdmin, this);
        fxmlLoader.setController(controller);
        Scene scene = null;
        try {
            scene = new Scene(fxmlLoader.load());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        stage.setResizable(false);
        stage.setTitle(book.getTitle());
        stage.setScene(scene);
        stage.show();
    }

    /**
     * Meldet den Nutzer an. Wenn Username und Passwort "Admin" sind, ist Admin eingeloggt und hat mehr Rechte
     *
     * @param actionEvent
     */
    private void logIn(ActionEvent actionEvent) {
        // Only Admin/Admin also logs the BookClient in; any other non-empty name hides the pane as
        // a plain user without checking the password, Admin with a wrong password shows the
        // warning, and an empty name changes nothing.
        if (tfUsername.getText().equals("Admin") && tfPassword.getText().equals("Admin")) {
            logInPane.setVisible(false);
            newEditButton.setDisable(false);
            isAdmin = true;
            bookClient.logIn(tfUsername.getText(), tfPassword.getText());
        } else if (!tfUsername.getText().isEmpty() && !tfUsername.getText().equals("Admin")) {
            logInPane.setVisible(false);
        } else if (tfUsername.getText().equals("Admin") && !tfPassword.getText().equals("Admin")) {
            tWarning.setVisible(true);
        }
        // Runs in every branch, including a rejected login.
        fillList();
    }

    /**
     * Füllt die ListView mit den Büchern
     */
    public void fillList() {
        // Public so EditController can refresh the list after it saves or deletes a book.
        ObservableList<String> bookObservableList = FXCollections.observableArrayList(getBookListAsString(bookClient.getBookArrayList()));
        bookListView.setItems(bookObservableList);
    }

    /**
     * Wandelt eine Liste von Büchern in eine Liste von Anzeigetexten um
     * @param list
     * @return
     */
    public ArrayList<String> getBookListAsString(ArrayList<Book> list) {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        String s;
        for (Book book : list
        ) {
            // The leading space and the id position are what rowClicked parses. The last character
            // comes from the array text of Character.toChars(9733), where index 1 is the single
            // char after the opening bracket.
            s = " " + book.getId() + "  ||  " + book.getTitle() + "  |  " + book.getAuthor() + "  |  " + book.getPublisher() + "  |  " + book.getRating() + " " + Arrays.toString(Character.toChars(9733)).charAt(1);
            stringArrayList.add(s);
        }
        return stringArrayList;
    }
}
