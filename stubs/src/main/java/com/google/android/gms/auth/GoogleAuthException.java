// Stand-in for Play services' auth library (not on these machines): what GoogleAccountCredential
// of google-api-client-android catches when no token can be had.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
