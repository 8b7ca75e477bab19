/*
 * Plays a movie through MoviePlayer inside a running game, with the movie and the skip dialog's
 * images served from temporary folders set as the main and patch OBB paths. play() requests the
 * movie as the engine would, waits for the game view to hide, then emits the surface change that
 * playback waits for. Most tests end by checking that the game view is visible again and the
 * player has stopped. ShadowMediaPlayer reports each source as a 10 second movie, which lets
 * looper time run a movie to its end. The cases cover skip types, both buttons of the skip dialog,
 * a missing message image, the patch fallback, and pause and resume with and without the keyguard.
 */
package com.galdarel.adv_ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarel.silver_arrow.StorageUtil;
import com.galdarel.silver_arrow.movie.MoviePlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<GL2JNIActivity> controller;
    private View gameView;
    private File main;

    /** A mounted main OBB with the movie and the skip dialog's images; the device's decoder. */
    @Before public void mountedObbAndRunningGame() throws Exception {
        // Each source reports a length of 10000 ms and no preparation delay, so idling the looper
        // for 11 seconds plays a movie to completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        main = folder.newFolder("main");
        new File(main, "base/movie").mkdirs();
        new File(main, "movie").mkdirs();
        Files.write(new File(main, "movie/op.mp4").toPath(), new byte[] {0, 0, 0, 24});
        for (String image : new String[] {"skip_msg", "skip_btn_yes", "skip_btn_no"}) {
            // The @2x names and the 40 pixel width are what the first test checks on the dialog's
            // first image.
            ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", new File(main, "base/movie/" + image + "@2x.png"));
        }
        controller = Host.game().setup();
        gameView = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Slot 0 points at the main folder and slot 1 at an empty patch folder, the fallback that
        // the patch test fills.
        StorageUtil.SetExt1OBBPath(0, main.getPath());
        StorageUtil.SetExt1OBBPath(1, folder.newFolder("patch").getPath());
    }

    /** Requests the movie as the engine does and lets its surface change; it is shown then. */
    private MediaPlayer play(int skipType) {
        MoviePlayer.OpenRequest("movie/op.mp4", 0.8f, skipType);
        Host.waitFor(() -> MoviePlayer.GetVisible());
        assertEquals(View.INVISIBLE, gameView.getVisibility());
        // The 640 x 360 surface is reported only after the movie is visible, and playback is
        // awaited after it.
        shadowOf(MoviePlayer.m_View).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 360);
        Host.waitFor(() -> MoviePlayer.m_MediaPlayer.isPlaying());
        return MoviePlayer.m_MediaPlayer;
    }

    private static void tap() {
        // A single down event at (5, 5) counts as a tap on the movie; idling runs whatever the tap
        // posts.
        MoviePlayer.m_View.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertGameBack() {
        Host.waitFor(() -> gameView.getVisibility() == View.VISIBLE);
        assertFalse(MoviePlayer.GetVisible());
        assertFalse(MoviePlayer.m_MediaPlayer.isPlaying());
    }

    @Test public void movieFromTheObbPlaysAndItsSkipDialogStopsItOnYes() {
        // A safe area with left 8 and right 16 must come back as the movie view's side margins.
        GL2JNILib.setSafeArea(8, 0, 16, 0);
        MediaPlayer player = play(2);
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) MoviePlayer.m_View.getLayoutParams();
        assertEquals(8, margins.leftMargin);
        assertEquals(16, margins.rightMargin);
        assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0, player.getCurrentPosition());

        // Taps wait for at least 10 counted frames; the skip-type test shows that a tap at 0
        // frames is ignored.
        Host.waitFor(() -> MoviePlayer.m_MovieFrameCount >= 10);
        tap();
        Dialog skip = ShadowDialog.getLatestDialog();
        assertTrue(skip.isShowing());
        assertEquals(40, ((BitmapDrawable) ((ImageView) skip.findViewById(1)).getDrawable()).getBitmap().getWidth());
        // View id 3 in the skip dialog answers no: it sets the skip result to 0, closes the dialog
        // and leaves the movie playing, while id 2 below answers yes and stops it.
        skip.findViewById(3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        Host.waitFor(() -> MoviePlayer.GetSkipResult() == 0);
        assertFalse(skip.isShowing());
        assertTrue(player.isPlaying());

        tap();
        skip = ShadowDialog.getLatestDialog();
        skip.findViewById(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        assertGameBack();
        controller.pause();
    }

    @Test public void skipDialogWithoutItsMessageImageStillStopsTheMovieOnYes() {
        // Without the message image the dialog still offers yes at id 2, and yes still ends the
        // movie.
        new File(main, "base/movie/skip_msg@2x.png").delete();
        play(2);
        Host.waitFor(() -> MoviePlayer.m_MovieFrameCount >= 10);
        tap();
        ShadowDialog.getLatestDialog().findViewById(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        assertGameBack();
        controller.pause();
    }

    @Test public void movieMissingFromTheMainObbPlaysFromThePatchObb() throws Exception {
        // The movie is moved out of the main folder, so it exists only under the patch OBB's movie
        // folder.
        File patch = new File(StorageUtil.GetExt1OBBPath(1), "movie");
        patch.mkdirs();
        Files.move(new File(main, "movie/op.mp4").toPath(), new File(patch, "op.mp4").toPath());
        assertTrue(play(2).isPlaying());
        controller.pause();
    }

    @Test public void skipTypesCompletionAndEarlyTaps() {
        // With skip type 0 a tap does nothing, and the movie ends on its own once 11 seconds pass
        // its 10 second length.
        play(0);
        Host.waitFor(() -> MoviePlayer.m_MovieFrameCount >= 10);
        tap();
        assertTrue(MoviePlayer.GetVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertGameBack();

        play(1);
        // Skip type 1 is tested with the game paused; the frame counter is set by hand to show
        // that a tap at 0 frames is ignored and one at 10 frames returns to the game without a
        // dialog.
        controller.pause();
        MoviePlayer.m_MovieFrameCount = 0;
        tap();
        assertTrue(MoviePlayer.GetVisible());
        MoviePlayer.m_MovieFrameCount = 10;
        tap();
        assertGameBack();
    }

    @Test public void movieStillPlaysAfterAPauseWhileLockedThenAnUnlockedResume() {
        KeyguardManager keyguard = (KeyguardManager) controller.get().getSystemService(Context.KEYGUARD_SERVICE);
        controller.pause();
        shadowOf(keyguard).setinRestrictedInputMode(true);
        // A resume while locked and the pause after it must not stop a movie from playing once an
        // unlocked resume follows.
        controller.resume().pause();
        shadowOf(keyguard).setinRestrictedInputMode(false);
        controller.resume();
        assertTrue(play(0).isPlaying());
        controller.pause();
    }

    @Test public void pauseKeepsThePositionAndResumePlaysOnFromIt() {
        MediaPlayer player = play(0);
        // 1500 ms of looper time move the position to 1500, which must survive pause and resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        Host.waitFor(() -> MoviePlayer.GetVisible() && gameView.getVisibility() == View.INVISIBLE);
        // After resume the surface has to change again before playback goes on.
        shadowOf(MoviePlayer.m_View).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 360);
        Host.waitFor(player::isPlaying);
        assertEquals(1500, player.getCurrentPosition());
        controller.pause();
    }
}
