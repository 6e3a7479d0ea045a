// Stand-in for Google Play services' ApiException (com.google.android.gms.common.api): a call the
// stand-ins could not carry out.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    /**
     * Real ApiException is built from a Status instead.
     */
    public ApiException(String message) {
        super(message);
    }
}
