/*
 * Stand-in for Google Mobile Ads, which no registry here serves and whose ad server cannot be
 * reached: only the members that this app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

public final class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
