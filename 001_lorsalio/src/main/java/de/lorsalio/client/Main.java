/*
 * Starts the JavaFX client and opens the main library window from bibwindow.fxml, wired to a new
 * MainController.
 */
package de.lorsalio.client;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Die Hauptklasse der Client-Anwendung
 *
 */
public class Main extends Application {

    public static void main(String[] args) {
        // Hands control to JavaFX, which creates the application instance and calls start on its
        // application thread.
        launch();
    }

    /**
     * Startet eine neue Instanz von der Bibliothek
     * @param stage
     * @throws IOException
     */
    @Override
    public void start(Stage stage) throws IOException {
        FXMLLoader fxmlLoader = new FXMLLoader(MainController.class.getResource("/de.lorsalio.client/bibwindow.fxml"));
        MainController controller = new MainController();
        // The controller is set before load so that load fills the FXML fields of this instance.
        fxmlLoader.setController(controller);
        Scene scene = new Scene(fxmlLoader.load());
        stage.setResizable(false);
        stage.setTitle("Informatikfachbibliothek");
        stage.setScene(scene);
        stage.show();
    }
}
