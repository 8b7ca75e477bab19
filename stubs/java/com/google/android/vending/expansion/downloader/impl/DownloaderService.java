/*
 * Stand-in for the APK expansion downloader library's service, which no registry here serves:
 * only the members that this app calls. The download itself comes from Google Play's servers,
 * which are not here. A started service first asks the licence stand-in, with the subclass's key
 * and salt, as the library does; the licence stand-in always refuses, so the download ends as
 * STATE_FAILED_UNLICENSED. The state is kept where the app's screen polls it.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public abstract class DownloaderService extends Service {
    public static final int STATE_CONNECTING        = 3;
    public static final int STATE_COMPLETED         = 5;
    public static final int STATE_FAILED_UNLICENSED = 15;
    public static final int STATE_FAILED            = 19;

    private static volatile int sState = STATE_CONNECTING;

    /**
     * The app's licensing key, which the licence check needs.
     */
    public abstract String getPublicKey();

    /**
     * The salt of the app's licence policy.
     */
    public abstract byte[] getSALT();

    /**
     * Starts a new download by the given service; its state begins at STATE_CONNECTING.
     */
    public static void startDownloadService(Context context, Class<? extends DownloaderService> serviceClass) {
        sState = STATE_CONNECTING;
        context.startService(new Intent(context, serviceClass));
    }

    public static int getDownloadState() {
        return sState;
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, final int startId) {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LicenseChecker checker = new LicenseChecker(this,
            new ServerManagedPolicy(this, new AESObfuscator(getSALT(), getPackageName(), deviceId)),
            getPublicKey());
        checker.checkAccess(new LicenseCheckerCallback() {
            // Allowed, the download would fetch its address from the licence server's answer;
            // no such server is here, so the download fails.
            public void allow(int reason) {
                end(STATE_FAILED, startId);
            }

            public void dontAllow(int reason) {
                end(STATE_FAILED_UNLICENSED, startId);
            }

            public void applicationError(int errorCode) {
                end(STATE_FAILED, startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void end(int state, int startId) {
        sState = state;
        stopSelf(startId);
    }
}
