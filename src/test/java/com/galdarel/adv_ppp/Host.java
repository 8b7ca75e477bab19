package com.galdarel.adv_ppp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.galdarel.silver_arrow.StorageUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** What the tests share: waiting on the screens' worker threads, and the engine's log. */
public final class Host {
    private Host() {}

    /** The game screen, as OBBMountActivity starts it; not yet created. */
    public static ActivityController<GL2JNIActivity> game() {
        return Robolectric.buildActivity(GL2JNIActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), GL2JNIActivity.class));
    }

    /** A file of the given name in the OBB folder, once external storage is there; not created. */
    public static File obbFile(String name) {
        ShadowEnvironment.addExternalDir("sdcard");
        StorageUtil.Init(RuntimeEnvironment.getApplication());
        File obb = new File(StorageUtil.GetExt1OBBPath_Src(true, name));
        obb.getParentFile().mkdirs();
        return obb;
    }

    /** Runs the main looper until the condition holds, as the worker threads post to it. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            }
            catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The alert dialog that AlertDialogUtil shows next (a spinner is no such dialog). */
    public static AlertDialog waitForAlert() {
        final AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
            return found[0] != null;
        });
        return found[0];
    }

    private static File engineLog() {
        return new File(System.getenv("ENGINE_LOG"));
    }

    /** Where the engine's log ends now. */
    public static long engineMark() {
        return engineLog().length();
    }

    /** What reached the engine since the mark, a line a call. */
    public static String engineSince(long mark) {
        try {
            byte[] all = Files.readAllBytes(engineLog().toPath());
            return new String(all, (int) mark, all.length - (int) mark, StandardCharsets.UTF_8);
        }
        catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the engine has got the given call. */
    public static void waitForEngine(long mark, String call) {
        waitFor(() -> engineSince(mark).contains("engine: " + call + "\n"));
    }
}
