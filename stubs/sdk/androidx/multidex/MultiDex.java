package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for androidx MultiDex (androidx.multidex.MultiDex): one class path here, nothing to do.
 */
public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Empty, unlike the real install, which loads secondary dex files below API 21.
     */
    public static void install(Context context) {
    }
}
