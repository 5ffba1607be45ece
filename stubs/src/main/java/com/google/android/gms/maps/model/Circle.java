// Stand-in for Google Play services' maps Circle: a circle the map holds.
package com.google.android.gms.maps.model;

public final class Circle {
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    public double getRadius() {
        return radius;
    }
}
