package de.lorsalio.server;

import java.util.Set;

import jakarta.ws.rs.core.Application;

/**
 * Die REST-Anwendung, sie meldet die Ressourcen des Servers an
 */
public class BookApplication extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        return Set.of(BookResource.class, BesucherResource.class);
    }
}
