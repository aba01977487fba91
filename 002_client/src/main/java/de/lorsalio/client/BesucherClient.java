/*
 * A console client for a theater seat reservation REST service. The constructor fetches the hall
 * size from GET /besucher. start() loops over a text menu and sends each choice to post, delete,
 * put or get, all of which read from one shared Scanner on System.in. Each request builds its
 * target through getTarget, which prints the method and full URL, then passes the response to
 * status, which prints the status line, and finally closes the response. Reservations are sent as
 * plain text in the form "vorname: nachname: reihe: platz".
 */
package de.lorsalio.client;

import de.lorsalio.common.Besucher;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.InputMismatchException;
import java.util.Scanner;

/**
 *
 * Another variant for a common CRUD implementation
 *
 */
public class BesucherClient {
    private final Client client;
    private final String baseURI;
    private final Scanner sc;
    /**
     * Row and seat counts of the hall. They stay 0 unless the constructor's GET returns 200, and
     * they are only printed in menu option 1, not checked against the user's input.
     */
    private int anzahlReihen = 0;
    private int anzahlPlaetze = 0;
    /**
     * Set only by menu option 5. The outer loop in start() checks it once per round, so the
     * program ends after that round.
     */
    private boolean beendet;

    public BesucherClient(String baseURI) {
        this.baseURI = baseURI;
        this.client = ClientBuilder.newClient();
        this.sc = new Scanner( System.in );

        final WebTarget target = getTarget("GET", "/besucher");
        final Response response = target.request( MediaType.TEXT_PLAIN ).get();
        if( status(response) == 200 ) {
            final String result = response.readEntity( String.class );
            // Expects a body such as "10: 20": the split gives {"10", "20"}, so there are 10 rows
            // and 20 seats. A body without ": " yields a one-element array, and reading s[1] then
            // throws ArrayIndexOutOfBoundsException.
            final String[] s = result.split(": ");
            this.anzahlReihen = Integer.parseInt(s[0]);
            this.anzahlPlaetze = Integer.parseInt(s[1]);
        }
        // Closing releases the connection even when the status was not 200 and the body was never
        // read.
        response.close();
    }

    /**
     * Starts the client cli.
     */
    public void start() {
        while (!this.beendet) {
            // Reset to -1 each round, so a failed nextInt leaves an out-of-range value and the
            // menu is shown again. Input 0 passes the range check, reaches the empty default
            // branch and just redisplays the menu.
            int auswahl = -1;
            do {
                System.out.println("Willkommen beim Theaterservice! \n Was wollen Sie tun? \n Sitzplatz Reservieren\t [1] \n Reservierung aufheben \t [2]\n Reservierung aendern \t [3]\n Reservierung ansehen\t [4]\n Programm schliessen \t [5]");
                try {
                    auswahl = sc.nextInt();
                } catch( InputMismatchException e ) {
                    System.err.println("Geben Sie eine korrekte Zahl an");
                    // Discards the token that failed to parse. Without it, nextInt would hit the
                    // same token again and loop forever.
                    sc.next();
                }
            } while (auswahl > 5 || auswahl < 0);

            switch (auswahl) {
                case 1:
                    System.out.println("\nSie haben sich fuer eine Reservierung entschieden\nEs gibt: " + anzahlReihen + " Reihen und " + anzahlPlaetze + " Plaetze.");

                    var besucher = leseBesucher();

                    System.out.println("Bitte geben Sie jetzt ihre gewuenschte Reihe an: ");
                    int wunschReihe = leseZahl();
                    System.out.println("Bitte geben Sie jetzt ihren gewuenschten Platz an: ");
                    int wunschPlatz = leseZahl();

                    post("/besucher", besucher, wunschReihe, wunschPlatz);
                    break;
                case 2:
                    System.out.println("\nBitte geben Sie ihren Sitzplatz an und wir heben ihre Reservierung auf.\nReihe: ");
                    int deleteReihe = leseZahl();
                    System.out.println("Platz: ");
                    int deletePlatz = leseZahl();
                    // The seat goes into the path, so row 3, seat 7 becomes "/besucher/3/7".
                    delete("/besucher/" + deleteReihe + "/" + deletePlatz);
                    break;
                case 3:
                    System.out.println("\nSie haben sich fuer eine Reservierungsaenderung entschieden\n");

                    var besucher1 = leseBesucher();

                    System.out.println("Bitte geben Sie jetzt ihre gewuenschte Reihe an: ");
                    int wunschReihe1 = leseZahl();
                    System.out.println("Bitte geben Sie jetzt ihren gewuenschten Platz an: ");
                    int wunschPlatz1 = leseZahl();

                    // Unlike delete and get, the seat travels in the text body, in the same format
                    // as post, and the URI is the plain collection path.
                    put("/besucher", besucher1, wunschReihe1, wunschPlatz1);
                    break;
                case 4:
                    System.out.println("Geben Sie die Reihe an: ");
                    int showReihe = leseZahl();
                    System.out.println("Geben Sie den Platz an: ");
                    int showPlatz = leseZahl();
                    get("/besucher/" + showReihe + "/" + showPlatz);
                    break;
                case 5:
                    System.out.println("Das Programm wird nun beendet");
                    this.beendet = true;
                    break;
                default:
            }
        }
    }

    /**
     * Liest eine Zahl von der Konsole, nach einer falschen Eingabe wird erneut gelesen.
     * @return die Zahl
     */
    private int leseZahl() {
        // Repeats until an int is read, consuming bad tokens as start() does. Negative values and
        // values beyond anzahlReihen or anzahlPlaetze are accepted.
        while (true) {
            try {
                return sc.nextInt();
            } catch( InputMismatchException e ) {
                System.err.println("Geben Sie eine korrekte Zahl an");
                sc.next();
            }
        }
    }

    /**
     * Reads a Besucher from the console.
     * @return a besucher.
     */
    private Besucher leseBesucher() {
        System.out.println("Bitte geben Sie nun ihren Vornamen an:");
        // next() reads one whitespace-separated token, so for a first name with a space, the
        // second word is taken as the last name.
        var vorname = sc.next();
        System.out.println("Bitte geben Sie ihren Nachnamen an!");
        var nachname = sc.next();

        return new Besucher(vorname, nachname);
    }

    /**
     * Implements the GET method.
     * Fetches the person at the {uri}.
     * @param uri Der URI der GET-Anfrage
     */
    public void get(final String uri) {
        final WebTarget target = getTarget("GET", uri);
        final Response response = target.request( MediaType.TEXT_PLAIN ).get();
        // The visitor text is printed only on 200. For any other code, only the status line from
        // status() appears.
        if( status(response) == 200 ) {
            final String besucher = response.readEntity( String.class );
            System.out.println( "Sitzplatz belegt von: " + besucher );
        }
        response.close();
    }

    /**
     * Implements the PUT method.
     * @param uri Der URI der PUT-Anfrage
     */
    public void put(final String uri, Besucher besucher, int reihe, int platz) {
        final WebTarget target = getTarget( "PUT", uri  );
        // For first name V, last name N, row 3 and seat 7, the body is "V: N: 3: 7", the same
        // layout the constructor parses with ": ".
        String bes = besucher.vorname() + ": " + besucher.nachname() + ": " + reihe + ": " + platz;
        Entity<String> entity = Entity.entity(bes, MediaType.TEXT_PLAIN);
        final Response response = target.request().put(entity);
        status( response );
        response.close();
    }

    /**
     * Implements the POST method.
     * Adds entity to the URI.
     * @param uri Der URI der POST-Anfrage
     */
    public void post( final String uri, Besucher besucher, int reihe, int platz ) {
        final WebTarget target = getTarget( "POST", uri  );
        String bes = besucher.vorname() + ": " + besucher.nachname() + ": " + reihe + ": " + platz;
        Entity<String> entity = Entity.entity(bes, MediaType.TEXT_PLAIN);
        final Response response = target.request().post(entity);
        // The Location header is read only for 201. Other codes only produce the printed status
        // line.
        if( status(response) == 201 ) {
            String location = response.getLocation().toString();
            System.out.println( "Location: " + location );
        }
        response.close();
    }

    /**
     * Implements the delete method.
     * Deletes the person at the specified URI.
     * @param uri Der URI der DELETE-Anfrage
     */
    public void delete( final String uri ) {
        final WebTarget target = getTarget( "DELETE", uri );
        final Response response = target.request().delete();
        // The returned code is ignored, so success or failure is shown to the user only through
        // the printed status line.
        status( response );
        response.close();
    }

    private WebTarget getTarget( String crud, String uri ) {
        // Logs each request before it is sent, e.g. "--- DELETE " followed by baseURI and
        // "/besucher/3/7".
        System.out.printf("%n--- %s %s%s%n", crud, this.baseURI, uri );
        // The URL is built by plain concatenation, so every uri passed in must begin with "/".
        return client.target(baseURI+uri);
    }

    /**
     * Prints the numeric code and reason phrase, then returns the code so that callers can branch
     * on 200 or 201.
     */
    private int status( final Response response ) {
        final int code = response.getStatus();
        final String reason = response.getStatusInfo().getReasonPhrase();
        System.out.printf( "Status: %d %s%n", code, reason );
        return code;
    }
}
