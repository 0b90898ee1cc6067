package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's error (com.facebook.ads.AdError): none is ever made.
 */
public class AdError {
    public int getErrorCode() {
        // Always 0 here; real errors carry their actual code.
        return 0;
    }

    public String getErrorMessage() {
        return "";
    }
}
