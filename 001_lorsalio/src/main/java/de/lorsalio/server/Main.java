/*
 * Prepares the database, then runs a Grizzly HTTP server that hosts the Jersey resources of
 * BookApplication under /rest and static files from the web directory under the root path. The
 * server keeps running until input arrives on standard input, then shuts down at once.
 */
package de.lorsalio.server;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.grizzly.http.server.ServerConfiguration;
import org.glassfish.grizzly.http.server.StaticHttpHandler;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * Hauptklasse der Serveranwendung
 *
 */
public class Main {

    public static void main( String[] args ) throws IOException, URISyntaxException, SQLException, ClassNotFoundException {
        DBConnection dbc = DBConnection.getInstance();
        dbc.createDB();

        //Logging und Serverkonfiguration vorbereiten
        Logger.getLogger("org.glassfish").setLevel(Level.SEVERE);
        URI baseURI = new URI("http://0.0.0.0:8080/rest");
        ResourceConfig config = ResourceConfig.forApplicationClass(BookApplication.class);

        //Server erzeugen
        HttpServer server = GrizzlyHttpServerFactory.createHttpServer(baseURI,config);
        StaticHttpHandler handler = new StaticHttpHandler("web");
        // With the file cache off, static files are read from disk on each request.
        handler.setFileCacheEnabled(false);
        ServerConfiguration serverConfig = server.getServerConfiguration();
        serverConfig.addHttpHandler(handler, "/");

        //Server starten wenn er nicht schon an ist
        if (!server.isStarted()){
            // createHttpServer already starts the server, so this check only prevents a second
            // start.
            server.start();
        }

        System.out.println("ENTER stoppt den Server");
        // Blocks the main thread until a byte is read, for example when ENTER is pressed.
        System.in.read();
        server.shutdownNow();
    }


}
