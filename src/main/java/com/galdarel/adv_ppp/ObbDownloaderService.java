package com.galdarel.adv_ppp;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the expansion files. LicenseCheckerActivity uses the same key and salt for its check.
 */
public class ObbDownloaderService extends DownloaderService
{
    /**
     * The app's licensing key from the Play Console goes here. This placeholder is no key, so no
     * licence check passes with it.
     */
    private static final String BASE64_PUBLIC_KEY = "PUT_THE_APP_LICENSING_KEY_HERE";

    private static final byte[] SALT = new byte[] {
        40, -3, 17, 88, -61, 5, 102, -29, 74, -118, 9, 33, -90, 61, 12, -47, 126, -8, 53, 20
    };

    @Override public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override public byte[] getSALT() {
        return SALT;
    }
}
