package de.lorsalio.client;

public class Main {

    public static void main(String[] args) {
        // Every request path is appended to this base.
        final String BASE_URI = "http://localhost:8080/rest";
        //hier erstelle ich einen neuen clienten
        BesucherClient besucher = new BesucherClient(BASE_URI);
        //hier geht die methode dann los
        besucher.start();
    }
}
