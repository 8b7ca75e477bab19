/*
 * Stand-in for the Google Play licensing library (LVL), which no registry here serves: only the
 * members that this app calls. See LicenseChecker.
 */
package com.google.android.vending.licensing;

/**
 * Receives the answer of LicenseChecker.checkAccess, on a thread of the checker's own.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
