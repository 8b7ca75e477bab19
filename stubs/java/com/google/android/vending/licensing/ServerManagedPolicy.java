/*
 * Stand-in for the Google Play licensing library (LVL), which no registry here serves: only the
 * members that this app calls. See LicenseChecker.
 */
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * The policy that LicenseChecker asks. Nothing is ever allowed: the licence server is not here.
 */
public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
