/*
 * Holds one search hit unchanged: the constructor sets all four final fields and the getters only
 * return them, so a result cannot be altered after it is built. toString reports the name,
 * reference and distance but leaves out the marker.
 */
package de.torrorex.solriTro;

import com.google.android.gms.maps.model.Marker;

/**
 * One place found by the nearby search: its name, details reference, map marker and distance in km.
 */
public class SolriTroResult {
    private final String name;
    private final String reference;
    private final Marker marker;
    /**
     * Boxed, so it holds whatever the caller passed, null included; toString then prints "null"
     * for it.
     */
    private final Double distance;

    public SolriTroResult(String name, String reference, Marker marker, Double distance) {
        this.name = name;
        this.reference = reference;
        this.marker = marker;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public String getReference() {
        return reference;
    }

    public Marker getMarker() {
        return marker;
    }

    public Double getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "SolriTroResult{name=" + name + ", reference=" + reference + ", distance=" + distance + "}";
    }
}
