// Stand-in for Google Play services' Geofence (no Play services host here): a circular region
// that GeofencingClient watches.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        /**
         * Defaults to NEVER_EXPIRE, unlike the library, whose build() throws when no expiration
         * was set.
         */
        private long expirationDuration = NEVER_EXPIRE;
        private int transitionTypes;
        private int loiteringDelay;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            this.loiteringDelay = loiteringDelayMs;
            return this;
        }

        /**
         * No checks here, unlike the library, whose build() rejects a missing request ID, region
         * or transition types.
         */
        public Geofence build() {
            return new Circle(requestId, latitude, longitude, radius, expirationDuration, transitionTypes, loiteringDelay);
        }
    }

    /** The region a Builder makes. */
    final class Circle implements Geofence {
        final String requestId;
        final double latitude;
        final double longitude;
        final float radius;
        final long expirationDuration;
        final int transitionTypes;
        final int loiteringDelay;

        Circle(String requestId, double latitude, double longitude, float radius, long expirationDuration,
               int transitionTypes, int loiteringDelay) {
            this.requestId = requestId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.expirationDuration = expirationDuration;
            this.transitionTypes = transitionTypes;
            this.loiteringDelay = loiteringDelay;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}
