package de.lorsalio.server;

import jakarta.inject.Singleton;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * Die Sitzplatzreservierungen des Theaters über REST unter /besucher, als Klartext.
 * Die Reservierungen liegen im Speicher, solange der Server läuft.
 */
@Path("besucher")
@Singleton
@Produces(MediaType.TEXT_PLAIN)
@Consumes(MediaType.TEXT_PLAIN)
public class BesucherResource {

    /** Der Saal hat 10 Reihen mit je 20 Plätzen, beide ab 1 gezählt */
    static final int REIHEN = 10;
    static final int PLAETZE = 20;

    /** "Vorname Nachname" des Besuchers je Sitzplatz, null ist frei */
    private final String[][] saal = new String[REIHEN][PLAETZE];

    /** Eine gelesene Reservierung, Reihe und Platz ab 1 gezählt */
    private record Reservierung(String besucher, int reihe, int platz) {
    }

    /**
     * @return die Größe des Saals als "Reihen: Plätze"
     */
    @GET
    public String getSaal() {
        return REIHEN + ": " + PLAETZE;
    }

    /**
     * Reserviert einen Sitzplatz, der Text hat die Form "Vorname: Nachname: Reihe: Platz"
     * @param text die Reservierung
     * @param uriInfo die URI der Anfrage
     * @return 201 mit der Location der Reservierung, 409 wenn der Platz belegt ist
     */
    @POST
    public synchronized Response reservieren(String text, @Context UriInfo uriInfo) {
        Reservierung neu = lesen(text);
        if (saal[neu.reihe() - 1][neu.platz() - 1] != null) {
            return Response.status(Response.Status.CONFLICT).build();
        }
        saal[neu.reihe() - 1][neu.platz() - 1] = neu.besucher();
        return Response.created(uriInfo.getAbsolutePathBuilder().path(neu.reihe() + "/" + neu.platz()).build()).build();
    }

    /**
     * @return "Vorname Nachname" des Besuchers auf dem Platz, 404 wenn er frei ist
     */
    @GET
    @Path("{reihe}/{platz}")
    public synchronized String anzeigen(@PathParam("reihe") int reihe, @PathParam("platz") int platz) {
        return belegt(reihe, platz);
    }

    /**
     * Setzt die Reservierung des Besuchers auf einen anderen Platz, der Text hat die Form
     * "Vorname: Nachname: Reihe: Platz"
     * @param text die neue Reservierung
     * @return 200, 404 ohne Reservierung unter dem Namen, 409 wenn der Platz belegt ist
     */
    @PUT
    public synchronized Response aendern(String text) {
        Reservierung neu = lesen(text);
        for (int r = 0; r < REIHEN; r++) {
            for (int p = 0; p < PLAETZE; p++) {
                if (neu.besucher().equals(saal[r][p])) {
                    String belegt = saal[neu.reihe() - 1][neu.platz() - 1];
                    if (belegt != null && !(r == neu.reihe() - 1 && p == neu.platz() - 1)) {
                        throw new ClientErrorException(Response.Status.CONFLICT);
                    }
                    saal[r][p] = null;
                    saal[neu.reihe() - 1][neu.platz() - 1] = neu.besucher();
                    return Response.ok().build();
                }
            }
        }
        throw new NotFoundException();
    }

    /**
     * Hebt die Reservierung eines Platzes auf, 404 wenn er frei ist
     */
    @DELETE
    @Path("{reihe}/{platz}")
    public synchronized void aufheben(@PathParam("reihe") int reihe, @PathParam("platz") int platz) {
        belegt(reihe, platz);
        saal[reihe - 1][platz - 1] = null;
    }

    /**
     * @return der Besucher auf dem Platz; ein freier Platz gibt 404, einer außerhalb des Saals 400
     */
    private String belegt(int reihe, int platz) {
        pruefen(reihe, platz);
        if (saal[reihe - 1][platz - 1] == null) {
            throw new NotFoundException();
        }
        return saal[reihe - 1][platz - 1];
    }

    /**
     * Zerlegt "Vorname: Nachname: Reihe: Platz", ein anderer Text oder ein Platz außerhalb des
     * Saals gibt 400
     */
    private Reservierung lesen(String text) {
        String[] teile = text.split(": ");
        if (teile.length != 4) {
            throw new BadRequestException();
        }
        try {
            Reservierung reservierung = new Reservierung(teile[0] + " " + teile[1],
                    Integer.parseInt(teile[2]), Integer.parseInt(teile[3]));
            pruefen(reservierung.reihe(), reservierung.platz());
            return reservierung;
        } catch (NumberFormatException e) {
            throw new BadRequestException();
        }
    }

    /**
     * Ein Platz außerhalb des Saals gibt 400
     */
    private void pruefen(int reihe, int platz) {
        if (reihe < 1 || reihe > REIHEN || platz < 1 || platz > PLAETZE) {
            throw new BadRequestException();
        }
    }
}
