/*
 * Checks the app's license with the Play licensing library before going on, showing a spinner
 * meanwhile. The result arrives through MyLicenseCheckerCallback: an allow sets result 100 and
 * asks the worker thread to exit, while a denial or error queues alert 998. The worker thread
 * polls AlertDialogUtil every 100 ms, opens queued dialogs on the UI thread, and exits once alert
 * 998 is answered, leaving result 101. On exit it starts DownloaderActivity only for result 100,
 * then finishes.
 */
package com.galdarel.adv_ppp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.galdarel.bad_end.R;
import com.galdarel.silver_arrow.AlertDialogUtil;
import com.galdarel.silver_arrow.LOG;

/**
 * LicenseCheckerActivity
 */
public class LicenseCheckerActivity extends Activity implements Runnable
{
    private static final String TAG = "LicenseCheckerActivity";

    private Thread          mThread  = null;
    private Handler         mHandler = null;
    /**
     * m_isExit ends the worker loop; m_iResult is 100 for an allowed license and 101 otherwise,
     * and it starts at 101 so any exit not caused by allow skips the next activity.
     */
    private boolean         m_isExit = false;
    private int             m_iResult = 101;
    private ProgressDialog  m_ProgressDialog;

    private LicenseChecker mChecker;
    private LicenseCheckerCallback mLicenseCheckerCallback;

    @Override public void onCreate(Bundle savedInstanceState) {
        LOG.i(TAG, "onCreate ----------------------------------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licensing);
        m_isExit  = false;
        m_iResult = 101;

        // The handler is made on the UI thread before the worker starts, so its posts run on the
        // UI thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mThread == null) {
            mThread = new Thread(this);
            mThread.start();
        }
        AlertDialogUtil.Init(this);

        // The ServerManagedPolicy stores responses encrypted under a key built from the salt from
        // ObbDownloaderService, the package name and this device's ANDROID_ID.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        ObbDownloaderService obbDownloaderService = new ObbDownloaderService();
        mChecker = new LicenseChecker(
            this,
            new ServerManagedPolicy(
                this,
                new AESObfuscator(
                    obbDownloaderService.getSALT(),
                    getPackageName(),
                    deviceId
                )
            ),
            obbDownloaderService.getPublicKey()
        );
        doCheck();

        // The spinner cannot be cancelled and stays until onDestroy dismisses it.
        m_ProgressDialog = new ProgressDialog(this);
        m_ProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_ProgressDialog.setMessage("Now Loading...");
        m_ProgressDialog.setCancelable(false);
        m_ProgressDialog.show();
    }

    @Override public void run() {
        LOG.i(TAG, "run");
        // The loop checks m_isExit at the top of each 100 ms pass.
        while (!m_isExit) {
            try {
                if (AlertDialogUtil.GetRequest() != 0) {
                    if (isFinishing()) {
                        LOG.i(TAG, "[warning] dialog: open - skip");
                    }
                    else {
                        AlertDialogUtil.SetRequest(0);
                        AlertDialogUtil.Init(this);
                        LOG.i(TAG, "mHandler.post");
                        mHandler.post(new Runnable() {
                            @Override public void run() {
                                AlertDialogUtil.Open();
                            }
                        });
                    }
                }
                else {
                    int iID     = AlertDialogUtil.GetID();
                    int iResult = AlertDialogUtil.GetResult();
                    // A result other than -1 means the dialog was answered; for alert 998 any
                    // button ends the loop with result 101.
                    if (iResult != -1) {
                        AlertDialogUtil.Close();
                        if (iID == 998) {
                            m_iResult = 101;
                            m_isExit = true;
                        }
                    }
                }
            }
            catch (Exception e) {
                LOG.e(TAG, "Exception: ");
            }
            try {
                Thread.sleep(100);
            }
            catch (Exception e) {
                LOG.e(TAG, "Exception: ");
            }
        }
        LOG.i(TAG, "run - exit");

        // Only an allowed license goes on to DownloaderActivity; either way this activity
        // finishes.
        if (m_iResult == 100) {
            GotoNextActivity();
        }

        finish();
    }

    private void GotoNextActivity() {
        Intent intent = new Intent(this, DownloaderActivity.class);
        startActivityForResult(intent, 11);
    }

    @Override protected void onRestart() {
        LOG.i(TAG, "onRestart ---------------------------------------");
        super.onRestart();
    }

    @Override protected void onStart() {
        LOG.i(TAG, "onStart");
        super.onStart();
    }

    @Override protected void onResume() {
        LOG.i(TAG, "onResume");
        super.onResume();
    }

    @Override protected void onPause() {
        if (isFinishing()) {
            LOG.i(TAG, "onPause (finishing)");
        }
        else {
            LOG.i(TAG, "onPause");
        }
        super.onPause();
    }

    @Override protected void onStop() {
        LOG.i(TAG, "onStop");
        super.onStop();
    }

    @Override protected void onDestroy() {
        LOG.i(TAG, "onDestroy");
        super.onDestroy();
        // Shuts down the checker and dismisses the spinner shown since onCreate.
        mChecker.onDestroy();
        m_ProgressDialog.dismiss();
    }

    private void doCheck() {
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        /**
         * On an allow, the worker thread leaves its loop on its next pass and starts
         * DownloaderActivity.
         */
        public void allow(int reason) {
            LOG.i(TAG, "result = OK (" + reason + ")");
            m_iResult = 100;
            m_isExit = true;
        }

        /**
         * On a denial, alert 998 is queued with the reason in the title; the worker opens it, and
         * answering it ends the activity without going on.
         */
        public void dontAllow(int reason) {
            LOG.i(TAG, "result = NG (" + reason + ")");
            String okText        = getString(R.string.app_btn_ok);
            String cancelText    = getString(R.string.app_btn_cancel);
            String alertTitle    = getString(R.string.lvl_alert_title);
            String alertMessage  = getString(R.string.lvl_alert_msg_dont_allow);
            AlertDialogUtil.OpenRequest(
                998, 0,
                android.R.drawable.ic_dialog_alert,
                okText, cancelText,
                alertTitle + " (" + reason + ")", alertMessage
            );
        }

        /**
         * Queues the same alert as a denial, with the error code in the title and its own message.
         */
        public void applicationError(int errorCode) {
            LOG.i(TAG, "result = App error (" + errorCode + ")");
            String okText        = getString(R.string.app_btn_ok);
            String cancelText    = getString(R.string.app_btn_cancel);
            String alertTitle    = getString(R.string.lvl_alert_title);
            String alertMessage  = getString(R.string.lvl_alert_msg_application_error);
            AlertDialogUtil.OpenRequest(
                998, 0,
                android.R.drawable.ic_dialog_alert,
                okText, cancelText,
                alertTitle + " (" + errorCode + ")", alertMessage
            );
        }
    }
}
