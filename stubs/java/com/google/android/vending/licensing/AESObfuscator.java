/*
 * Stand-in for the Google Play licensing library (LVL), which no registry here serves: only the
 * members that this app calls. See LicenseChecker.
 */
package com.google.android.vending.licensing;

/**
 * Binds a policy's cached answers to the app's salt, package name and device id. No answer is
 * ever cached here, since the stand-in server refuses every check.
 */
public class AESObfuscator {
    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
