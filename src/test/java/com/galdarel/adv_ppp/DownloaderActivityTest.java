/*
 * Drives DownloaderActivity under Robolectric from both sides of its exact-size check. A file of
 * exactly INSTALL_SIZE bytes must lead straight to OBBMountActivity with no download service
 * started. A file one byte short must start ObbDownloaderService; the test then runs that service
 * so the download reaches a failed state, answers the failure dialog and checks that nothing
 * starts. Each test gets the path from Host.obbFile, sizes the file, and only then starts the
 * activity; the file is deleted after each test so the next one begins without it.
 */
package com.galdarel.adv_ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.galdarel.bad_end.R;
import com.galdarel.silver_arrow.Define;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloaderActivityTest {
    /**
     * Path of the main expansion file; the file exists only once a test sizes it.
     */
    private File obb;

    @Before public void placeTheExpansionFile() {
        obb = Host.obbFile(BuildSettings.OBB_FILE_0);
    }

    @After public void removeIt() {
        obb.delete();
    }

    /**
     * Creates or resizes the file to the given length without writing content; IsDelivered
     * compares only the length, so a zero-filled file of the right size counts as delivered.
     */
    private void sized(long size) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            file.setLength(size);
        }
    }

    /**
     * setup() runs create, start and resume, so when this returns onCreate has already chosen
     * between delivery and download and started the polling thread.
     */
    private static DownloaderActivity start() {
        return Robolectric.buildActivity(DownloaderActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), DownloaderActivity.class)).setup().get();
    }

    @Test public void deliveredExpansionFileGoesOnToTheMount() throws Exception {
        sized(BuildSettings.INSTALL_SIZE);
        DownloaderActivity screen = start();
        // The polling thread calls finish() only after startActivityForResult, so once the
        // activity is finishing the mount request has been recorded.
        Host.waitFor(screen::isFinishing);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(OBBMountActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(Define.ACTIVITY_OBB_MOUNT, next.requestCode);
        assertNull(shadowOf(screen).getNextStartedService());
    }

    /**
     * One byte short, INSTALL_SIZE - 1, fails the exact-size comparison, so onCreate starts the
     * download service instead of the mount.
     */
    @Test public void fileOfAnotherSizeIsDownloadedAndTheUnlicensedFailureEndsInDialog997() throws Exception {
        sized(BuildSettings.INSTALL_SIZE - 1);
        DownloaderActivity screen = start();
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(ObbDownloaderService.class.getName(), service.getComponent().getClassName());
        // The test expects the unlicensed failure here, since the placeholder key passes no
        // licence check.
        Robolectric.buildService(ObbDownloaderService.class, service).create().startCommand(0, 1);

        AlertDialog dialog = Host.waitForAlert();
        assertEquals(screen.getString(R.string.downloader_alert_title), shadowOf(dialog).getTitle());
        assertEquals(screen.getString(R.string.downloader_alert_msg_failed), shadowOf(dialog).getMessage());
        TextView status = screen.findViewById(R.id.statusText);
        // Download_run posts the status text before it requests the dialog, so by the time the
        // dialog shows the text already reads the unlicensed state.
        assertEquals(screen.getString(R.string.state_failed_unlicensed), status.getText().toString());

        // Any answer to this dialog sets the error result, so the thread ends without starting
        // OBBMountActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(screen::isFinishing);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
