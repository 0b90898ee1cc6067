package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Stand-in for Google Play services' advertising id lookup
 * (com.google.android.gms.ads.identifier.AdvertisingIdClient): there are no Play services here.
 */
public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Always throws, which the real call does only without Play services.
        throw new GooglePlayServicesNotAvailableException();
    }

    public static class Info {
        public String getId() {
            return null;
        }
    }
}
