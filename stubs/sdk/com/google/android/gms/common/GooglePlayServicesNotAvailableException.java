package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "not available" error
 * (com.google.android.gms.common.GooglePlayServicesNotAvailableException).
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
