package de.lorsalio.common;

/**
 * Ein Besucher des Theaters
 * @param vorname der Vorname
 * @param nachname der Nachname
 */
public record Besucher(String vorname, String nachname) {
}
