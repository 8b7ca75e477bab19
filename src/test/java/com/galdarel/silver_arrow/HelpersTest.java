/*
 * Exercises the static helpers the engine calls, against a game screen created fresh before each
 * test under Robolectric with shadowed storage, memory and vibrator services. It covers storage
 * paths and file operations, a version file that holds one whole number, text rendered into an
 * ARGB pixel buffer, DLC flags kept in shared preferences, vibration, available memory and the
 * single-dialog rule of AlertDialogUtil. Setup only creates the screen and runs no later lifecycle
 * steps.
 */
package com.galdarel.silver_arrow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;

import com.galdarel.adv_ppp.Host;
import com.galdarel.silver_arrow.os.AppInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The helpers that the engine calls, after the game screen's onCreate has initialised them. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private Activity game;

    @Before public void gameCreated() {
        // Without a registered external directory, getExternalFilesDir(null) would have no path
        // for GetExt1Path to be compared with.
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3221225472 bytes is 3 GiB, which the memory test expects back as 3221225472 / 1048576 =
        // 3072 megabytes.
        memory.availMem = 3221225472L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        game = Host.game().create().get();
    }

    @Test public void storagePathsFoldersAndFiles() throws Exception {
        assertEquals(game.getFilesDir().getPath(), StorageUtil.GetIntPath());
        assertEquals(game.getExternalFilesDir(null).getPath(), StorageUtil.GetExt1Path());
        assertEquals(game.getCacheDir().getPath(), StorageUtil.getCacheDir());

        String dir = StorageUtil.GetIntPath() + "/save";
        assertTrue(StorageUtil.DirCreate(dir));
        assertTrue(StorageUtil.IsDir(dir));
        // DirCreate makes only the last folder, so a path whose parent is missing fails.
        assertFalse(StorageUtil.DirCreate(dir + "/missing/child"));
        Files.write(new File(dir, "a.dat").toPath(), new byte[7]);
        Files.write(new File(dir, "b.dat").toPath(), new byte[1]);
        new File(dir, "sub").mkdir();
        // The count includes the subfolder as well as the two files.
        assertEquals(3, StorageUtil.FileEnumCount(dir));
        assertEquals(0, StorageUtil.FileEnumCount(dir + "/missing"));
        HashSet<String> names = new HashSet<>();
        // Enumeration order is not fixed, so the three results are gathered into a set; the folder
        // entry comes back as null instead of a name.
        for (int i = 0; i < 3; i++) {
            names.add(StorageUtil.FileEnum(dir, i));
        }
        assertEquals(new HashSet<>(Arrays.asList("a.dat", "b.dat", null)), names);
        assertEquals(7, StorageUtil.FileGetSize(dir + "/a.dat"));
        assertFalse(StorageUtil.IsDir(dir + "/a.dat"));

        assertTrue(StorageUtil.FileDelete(dir + "/a.dat"));
        assertFalse(new File(dir, "a.dat").exists());
        // Deleting a file that is already gone still reports success.
        assertTrue(StorageUtil.FileDelete(dir + "/a.dat"));

        ShadowStatFs.registerStats(dir, 100, 50, 40);
        // The stats are 100 blocks, 50 free and 40 available; DirGetFree uses the 40 available
        // blocks times the shadow's 4096-byte block size.
        assertEquals(40L * 4096, StorageUtil.DirGetFree(dir));
    }

    @Test public void versionFileLoadsWholeNumbersOnly() throws Exception {
        String file = StorageUtil.GetIntPath() + "/version.txt";
        FileVER ver = new FileVER();
        assertTrue(ver.Create(file, "401003"));
        assertEquals(401003, ver.Load(file));
        Files.write(new File(file).toPath(), "4.1".getBytes(StandardCharsets.UTF_8));
        // "4.1" is not a whole number, so Load gives 0, as it does after the file is deleted.
        assertEquals(0, ver.Load(file));
        assertTrue(ver.Delete(file));
        assertEquals(0, ver.Load(file));
    }

    @Test public void textRendersToArgbPixels() {
        FontToRAW.SetStyle(32);
        FontToRAW.Render("Bad End");
        int w = FontToRAW.GetW();
        int h = FontToRAW.GetH();
        assertTrue(w > 0 && h > 0);
        // The buffer holds one int per pixel, and at least one pixel must have a non-zero alpha in
        // its top byte.
        assertEquals(w * h, FontToRAW.GetBuffer().length);
        assertTrue(Arrays.stream(FontToRAW.GetBuffer()).anyMatch(pixel -> (pixel >>> 24) != 0));
    }

    @Test public void dlcItemsAreStoredInAccountData() {
        KeychainUtil.SetItem(3, 1);
        assertEquals(1, KeychainUtil.GetItem(3));
        // Item 3 is stored under the two-digit key "dlc03", and an item never set reads as 0.
        assertEquals(1, game.getSharedPreferences("AccountData", Context.MODE_PRIVATE).getInt("dlc03", 0));
        assertEquals(0, KeychainUtil.GetItem(4));
    }

    @Test public void vibrationReachesTheVibrator() {
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1, VibratorUtil.IsExist());
        VibratorUtil.onVibrate(300);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        // The pattern is fixed inside the helper; a repeat of -1 tells the vibrator not to repeat
        // it.
        VibratorUtil.onVibratePattern(-1);
        assertArrayEquals(new long[] {1000, 200, 700, 200, 400, 200}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        VibratorUtil.onStop();
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test public void availableMemoryIsInMegabytes() {
        assertEquals(3072, AppInfo.GetMemAvailable());
    }

    @Test public void dialogRequestWhileOneIsActiveIsDroppedAndOnlyOkCancelHasCancel() {
        AlertDialogUtil.OpenRequest(5, Define.DLG_TYPE_OK, -1, "OK", "Cancel", "Five", "");
        // With request 0 set, Open shows dialog 5; an OK-only dialog hides its negative button.
        AlertDialogUtil.SetRequest(0);
        AlertDialogUtil.Open();
        assertEquals(android.view.View.GONE, AlertDialogUtil.m_AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        AlertDialogUtil.OpenRequest(6, Define.DLG_TYPE_OK_CANCEL, -1, "OK", "Cancel", "Six", "");
        // The second request arrives while dialog 5 is showing, so it is dropped and both the id
        // and the request value stay as they were.
        assertEquals(5, AlertDialogUtil.GetID());
        assertEquals(0, AlertDialogUtil.GetRequest());
    }
}
