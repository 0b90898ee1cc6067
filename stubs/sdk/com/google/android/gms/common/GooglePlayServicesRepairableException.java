package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "repairable" error
 * (com.google.android.gms.common.GooglePlayServicesRepairableException).
 */
public class GooglePlayServicesRepairableException extends Exception {
}
