/*
 * Starts the app as the launcher would and follows LicenseCheckerActivity to a refusal. A spinner
 * shows while the licence check runs. The test expects a not-licensed answer, which opens a dialog
 * with the response code in its title and only an OK button. After OK the activity finishes
 * without starting anything, and tearing it down must also dismiss the spinner.
 */
package com.galdarel.adv_ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galdarel.bad_end.R;
import com.google.android.vending.licensing.LicenseChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerActivityTest {
    @Test public void launcherRefusedByTheLicenceServerShowsDialog998AndStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry must be this activity, so the test enters the app where a
        // user would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LicenseCheckerActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<LicenseCheckerActivity> controller =
            Robolectric.buildActivity(LicenseCheckerActivity.class, launch).setup();
        LicenseCheckerActivity activity = controller.get();
        // The latest dialog right after setup is the spinner shown while the check runs.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());

        AlertDialog dialog = Host.waitForAlert();
        ShadowAlertDialog shown = shadowOf(dialog);
        // The title carries the licence response code in brackets after the alert title.
        assertEquals(app.getString(R.string.lvl_alert_title) + " (" + LicenseChecker.NOT_LICENSED + ")", shown.getTitle());
        assertEquals(app.getString(R.string.lvl_alert_msg_dont_allow), shown.getMessage());
        // The cancel button is hidden, so OK is the only way out.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(activity::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Destroying the activity must dismiss the spinner it left showing.
        controller.pause().stop().destroy();
        assertFalse(spinner.isShowing());
    }
}
