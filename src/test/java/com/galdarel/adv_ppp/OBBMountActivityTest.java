/*
 * Checks that OBBMountActivity mounts the main expansion file, records the mount path in
 * StorageUtil slot 0, and then starts GL2JNIActivity. Setup clears both slots so each test begins
 * unmounted, and the file is deleted after each test. A zip archive mounts, and its entry can be
 * read under the slot 0 path. A second run with the archive still mounted starts the game again. A
 * file that is not an archive ends in the could-not-mount dialog, with nothing started and slot 0
 * left empty.
 */
package com.galdarel.adv_ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galdarel.bad_end.R;
import com.galdarel.silver_arrow.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OBBMountActivityTest {
    private File obb;

    @Before public void obbPath() {
        obb = Host.obbFile("main.401003.com.galdarel.bad_end.obb");
        StorageUtil.SetExt1OBBPath(0, null);
        StorageUtil.SetExt1OBBPath(1, null);
    }

    @After public void removeIt() {
        obb.delete();
    }

    private static OBBMountActivity start() {
        return Robolectric.buildActivity(OBBMountActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), OBBMountActivity.class)).setup().get();
    }

    private void zippedObb() throws Exception {
        // A one-entry archive, movie/op.mp4 holding the five bytes of "movie", which are read back
        // through the mount.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("movie/op.mp4"));
            zip.write("movie".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test public void mountedObbIsStoredInSlot0AndTheGameStarts() throws Exception {
        zippedObb();
        OBBMountActivity screen = start();
        Host.waitFor(screen::isFinishing);

        File mounted = new File(StorageUtil.GetExt1OBBPath(0));
        assertEquals("movie", new String(Files.readAllBytes(new File(mounted, "movie/op.mp4").toPath()), StandardCharsets.UTF_8));
        // Only the main file is mounted and no patch exists, so slot 1 stays null.
        assertNull(StorageUtil.GetExt1OBBPath(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GL2JNIActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test public void obbStillMountedFromAnEarlierRunStartsTheGameAgain() throws Exception {
        zippedObb();
        Host.waitFor(start()::isFinishing);
        // Clearing slot 0 makes the second run look up the existing mount instead of reusing the
        // stored path.
        StorageUtil.SetExt1OBBPath(0, null);
        OBBMountActivity again = start();
        Host.waitFor(again::isFinishing);
        assertNotNull(StorageUtil.GetExt1OBBPath(0));
        assertEquals(GL2JNIActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void obbThatCannotBeMountedEndsInDialog996() throws Exception {
        // Plain text is no zip archive, so the mount must fail.
        Files.write(obb.toPath(), "not a zip archive".getBytes(StandardCharsets.UTF_8));
        OBBMountActivity screen = start();
        AlertDialog dialog = Host.waitForAlert();
        assertEquals(screen.getString(R.string.app_obb_alert_title), shadowOf(dialog).getTitle());
        assertEquals(screen.getString(R.string.app_obb_alert_msg_could_not_mount), shadowOf(dialog).getMessage());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(screen::isFinishing);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The failed mount leaves slot 0 unset.
        assertNull(StorageUtil.GetExt1OBBPath(0));
    }
}
