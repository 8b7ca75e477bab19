/*
 * Exercises GL2JNIActivity under Robolectric by watching what reaches the engine. Each test takes
 * Host.engineMark before acting and then waits for matching lines in the engine's log, so calls
 * from earlier steps or earlier tests never satisfy a wait. The tests cover the running game's
 * inputs: battery, accelerometer, multi-touch and window insets. They also check the wake lock and
 * receivers across pause and stop, the engine resume held back while the keyguard restricts input,
 * and the quit and engine dialogs, whose answers go to the engine.
 */
package com.galdarel.adv_ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.galdarel.bad_end.R;
import com.galdarel.silver_arrow.AlertDialogUtil;
import com.galdarel.silver_arrow.movie.MoviePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @Test public void gameRunsTheEngineWithTouchSensorBatteryAndWakeLock() {
        ActivityController<GL2JNIActivity> controller = Host.game().create();
        GL2JNIActivity game = controller.get();
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added after create but before start and resume, so it already
        // exists when the game is resumed; the stop at the end checks that the game is no longer
        // listening.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Taken before resume, this mark makes the waits below ignore the engine calls made during
        // create.
        long mark = Host.engineMark();
        controller.start().resume().visible();
        Host.waitForEngine(mark, "onResume");

        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof GL2JNIView);
        // The engine's view is the content's first child, and the movie layout sits over it as the
        // second.
        assertSame(MoviePlayer.m_Layout, content.getChildAt(1));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // Level 45 on a scale of 50 is 45 * 100 / 50 = 90 percent, the value the engine must
        // receive.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        Host.waitForEngine(mark, "setBatteryLevel 90");
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 2f, 3f}).build());
        // The engine gets the three axes formatted with two decimals each.
        Host.waitForEngine(mark, "setAccelerometerValue 1.00 2.00 3.00");
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 10f;
        at[0].y = 20f;
        at[1].x = 30f;
        at[1].y = 40f;
        // A two-pointer move; GL2JNIView makes one engine call per pointer with y before x and the
        // pointer count last, so pointer 0 at x 10, y 20 arrives as 20.0 10.0, after action 2
        // (ACTION_MOVE).
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0));
        Host.waitForEngine(mark, "onTouchEvent 2 0 20.0 10.0 2");
        Host.waitForEngine(mark, "onTouchEvent 2 1 40.0 30.0 2");

        controller.pause();
        Host.waitForEngine(mark, "onPause");
        // No receiver may stay registered after pause, while the wake lock is kept until stop, as
        // the following asserts show.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        assertTrue(lock.isHeld());
        controller.stop();
        assertFalse(lock.isHeld());
        assertFalse(shadowOf(sensors).hasListener(game));
    }

    @Test public void lockedScreenDefersTheEngineResumeUntilUnlocked() {
        ActivityController<GL2JNIActivity> controller = Host.game().create();
        KeyguardManager keyguard = (KeyguardManager) controller.get().getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode stands for a locked screen, so this resume must not reach the
        // engine's onResume.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        long mark = Host.engineMark();
        controller.start().resume().visible();
        // With a condition that is already true, waitFor idles the main looper once, letting
        // anything posted run before the check.
        Host.waitFor(() -> true);
        assertFalse(Host.engineSince(mark).contains("onResume"));

        // Two unlock broadcasts in a row must still give exactly one engine resume.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Host.waitForEngine(mark, "onResume");
        Host.waitFor(() -> true);
        // Splitting with limit -1 gives one more piece than there are occurrences, so one onResume
        // yields 2 pieces and a count of 2 - 1 = 1.
        assertEquals(1, Host.engineSince(mark).split("onResume", -1).length - 1);
        controller.pause();
    }

    @Test public void backOffersToQuitAndOnlyOkFinishes() {
        ActivityController<GL2JNIActivity> controller = Host.game().setup();
        GL2JNIActivity game = controller.get();
        long mark = Host.engineMark();
        // Back is handled on key up; the engine gets the key, logged with action 1 (ACTION_UP),
        // and the quit dialog follows.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        Host.waitForEngine(mark, "onKeyEvent 1");
        AlertDialog quit = Host.waitForAlert();
        assertEquals(game.getString(R.string.app_quit_alert_title), shadowOf(quit).getTitle());
        assertEquals(game.getString(R.string.app_quit_alert_msg), shadowOf(quit).getMessage());

        // Cancel reports 1 to the engine and keeps the game running; OK below reports 0 and the
        // game finishes.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitForEngine(mark, "dialogOnClose 1");
        assertFalse(game.isFinishing());

        // A fresh mark, so the earlier dialogOnClose line cannot satisfy the next wait.
        mark = Host.engineMark();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForEngine(mark, "dialogOnClose 0");
        Host.waitFor(game::isFinishing);
        controller.pause();
    }

    @Test public void engineDialogAnswerGoesToTheEngineAndDialog1000Finishes() {
        ActivityController<GL2JNIActivity> controller = Host.game().setup();
        GL2JNIActivity game = controller.get();
        long mark = Host.engineMark();
        // A dialog requested the way the engine does, with an id other than 1000; its OK only
        // reports 0 to the engine and the game keeps running.
        AlertDialogUtil.OpenRequest(2, 0, -1, "OK", "Cancel", "Test", "Test dialog");
        AlertDialog test = Host.waitForAlert();
        assertEquals("Test", shadowOf(test).getTitle());
        test.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitForEngine(mark, "dialogOnClose 0");
        assertFalse(game.isFinishing());

        // Dialog 1000 is the one whose OK finishes the game.
        AlertDialogUtil.OpenRequest(1000, 0, -1, "OK", "Cancel", "Error", "The game stopped");
        AlertDialog error = Host.waitForAlert();
        assertEquals("Error", shadowOf(error).getTitle());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(game::isFinishing);
        controller.pause();
    }

    @Test public void displayCutoutSafeInsetsReachTheEngineAndComeBackAsMargins() {
        ActivityController<GL2JNIActivity> controller = Host.game().setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        long mark = Host.engineMark();
        // Insets without a display cutout must not send a safe area at all.
        content.getChildAt(0).dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertFalse(Host.engineSince(mark).contains("setSafeArea"));

        // The cutout's safe insets are left 10, top 20, right 30 and bottom 40; they reach the
        // engine in that order and come back unchanged as the four screen margins.
        DisplayCutout cutout = new DisplayCutout(Insets.of(10, 20, 30, 40), null, new Rect(40, 0, 60, 20), null, null);
        content.getChildAt(0).dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        Host.waitForEngine(mark, "setSafeArea 10 20 30 40");
        assertEquals(10, GL2JNILib.getScreenMarginL());
        assertEquals(20, GL2JNILib.getScreenMarginT());
        assertEquals(30, GL2JNILib.getScreenMarginR());
        assertEquals(40, GL2JNILib.getScreenMarginB());
        controller.pause();
    }
}
