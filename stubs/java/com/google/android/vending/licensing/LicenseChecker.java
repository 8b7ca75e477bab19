/*
 * Stand-in for the Google Play licensing library (LVL). No registry here serves that library and
 * its licence server is not here, so this stand-in answers every check itself, and always with a
 * refusal: dontAllow(NOT_LICENSED). No key or setting makes it allow.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    /**
     * The reason code given with a refusal: the user has no licence for this app.
     */
    public static final int NOT_LICENSED = 0x0123;

    private volatile boolean mDestroyed = false;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    /**
     * Answers on a thread of its own, as the library answers from its service connection.
     */
    public void checkAccess(final LicenseCheckerCallback callback) {
        new Thread(new Runnable() {
            @Override public void run() {
                if (!mDestroyed) {
                    callback.dontAllow(NOT_LICENSED);
                }
            }
        }, "LicenseChecker").start();
    }

    /**
     * Releases the checker: an answer not yet given is dropped.
     */
    public void onDestroy() {
        mDestroyed = true;
    }
}
