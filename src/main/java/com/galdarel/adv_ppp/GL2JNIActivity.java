/*
 * Hosts the native OpenGL app: it shows a GL2JNIView with a full-screen movie layer above it, and
 * a worker thread started in onCreate loops while the activity is active, asking the view to
 * render and polling native exit, dialog, web and movie requests. Work that touches views is
 * posted through mHandler to the UI thread. Lifecycle callbacks pass resume, pause and destroy to
 * GL2JNILib and register or drop the battery receiver, wake lock and accelerometer listener. A
 * keyguard check defers the resume work until the user unlocks.
 */
package com.galdarel.adv_ppp;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.bad_end.R;
import com.galdarel.silver_arrow.AlertDialogUtil;
import com.galdarel.silver_arrow.Define;
import com.galdarel.silver_arrow.KeychainUtil;
import com.galdarel.silver_arrow.LOG;
import com.galdarel.silver_arrow.StorageUtil;
import com.galdarel.silver_arrow.VibratorUtil;
import com.galdarel.silver_arrow.WebUtil;
import com.galdarel.silver_arrow.movie.MoviePlayer;
import com.galdarel.silver_arrow.os.AppInfo;

import java.util.List;

/**
 * GL2JNIActivity
 */
public class GL2JNIActivity extends Activity implements Runnable, SensorEventListener, SurfaceHolder.Callback
{
    private static final String TAG = "GL2JNIActivity";

    static GL2JNIActivity me;

    private GL2JNIView  mView;
    private Thread      mThread   = null;
    private Handler     mHandler  = null;

    /**
     * Written on the UI thread (true at the end of onResume, false in onPause) and read by the
     * worker thread in run, hence volatile; while it is false the loop only sleeps.
     */
    private volatile boolean m_bActive        = false;
    /**
     * m_bReceiverLockScreen records whether mReceiverLockScreen is registered, so it is registered
     * at most once and unregistered only when held; m_bLockScreen is true while resume work is
     * deferred behind the keyguard.
     */
    private boolean     m_bReceiverLockScreen = false;
    private boolean     m_bLockScreen         = false;
    /**
     * Like the lock-screen flag, these guard the battery receiver and the wake lock so that
     * repeated resumes neither register nor acquire twice.
     */
    private boolean     m_bReceiverBattery    = false;
    private PowerManager pm;
    private boolean     m_bWakeLock           = false;
    private PowerManager.WakeLock lock;
    private SensorManager manager;

    /**
     * Receives ACTION_USER_PRESENT after a locked resume and runs the deferred onResume_Core once,
     * since the flag is cleared afterward.
     */
    private BroadcastReceiver mReceiverLockScreen = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.i(TAG, "    lock-screen: unlock");
            if (m_bLockScreen) {
                onResume_Core();
                m_bLockScreen = false;
            }
        }
    };

    private BroadcastReceiver mReceiverBattery = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int iLevel  = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int iScale  = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                int iMaxLevel = 100;
                // Converts to a 0 to 100 percentage, multiplying before the integer division so no
                // precision is lost: level 45 at scale 50 gives 100 * 45 / 50 = 90.
                GL2JNILib.setBatteryLevel(iMaxLevel * iLevel / iScale);
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        LOG.i(TAG, "onCreate ----------------------------------------");
        super.onCreate(savedInstanceState);

        me = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mView = new GL2JNIView(getApplication());
        setContentView(mView);
        mView.setVisibility(View.VISIBLE);
        SupportDisplayCutout.Apply(this, mView);

        // MoviePlayer
        MoviePlayer.Init(this, BuildSettings.OBB_FILE_0);
        // The activity becomes the movie surface's callback, so surfaceChanged prepares the player
        // whenever that surface is sized.
        MoviePlayer.m_Holder.addCallback(this);
        // Added after setContentView, so the movie layout stacks above the GL view; the two are
        // swapped later by toggling visibility.
        addContentView(MoviePlayer.m_Layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AppInfo.Init(this);

        // The handler is created here on the UI thread, before the worker thread starts, so every
        // post made from run executes on the UI thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }

        if (mThread == null) {
            mThread = new Thread(this);
            mThread.start();
        }

        StorageUtil.Init(this);
        KeychainUtil.Init(this);
        AlertDialogUtil.Init(this);
        WebUtil.Init(this);
        VibratorUtil.Init(this);

        pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        manager = (SensorManager)getSystemService(SENSOR_SERVICE);

        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);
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

        // If the keyguard is up, native resume, sensors and the wake lock wait for
        // ACTION_USER_PRESENT instead of starting behind the lock screen.
        KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            LOG.i(TAG, "    lock-screen: status=enabled");

            if (!m_bReceiverLockScreen) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_USER_PRESENT);
                registerReceiver(mReceiverLockScreen, filter);
                m_bReceiverLockScreen = true;
            }

            m_bLockScreen = true;
        }
        else {
            LOG.i(TAG, "    lock-screen: status=disabled");
            m_bLockScreen = false;
            onResume_Core();
        }

        // Set even while locked, so the worker loop renders again before the deferred native
        // resume has run.
        m_bActive = true;
    }

    /**
     * Starts what runs while the app is visible: native resume, battery updates, the wake lock,
     * the accelerometer and any movie that was playing. It is called from onResume or from the
     * unlock receiver.
     */
    private void onResume_Core() {
        GL2JNILib.onResume();

        if (!m_bReceiverBattery) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(mReceiverBattery, filter);
            m_bReceiverBattery = true;
        }

        // Acquired here but released only in onStop, so it stays held between pause and stop.
        if (!m_bWakeLock) {
            lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GL2JNIActivity");
            lock.acquire();
            m_bWakeLock = true;
        }

        // Only the first accelerometer in the list is used; a device without one gets no listener.
        List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensors.size() > 0) {
            Sensor s = sensors.get(0);
            manager.registerListener(this, s, SensorManager.SENSOR_DELAY_UI);
        }

        // MOVIE
        if (MoviePlayer.Resume() != 0) {
            mHandler.post(new Runnable() {
                @Override public void run() {
                    MoviePlayer.SetVisible(true);
                    mView.setVisibility(View.INVISIBLE);
                    MoviePlayer.SetPlaying(1);
                }
            });
        }
    }

    /**
     * Worker loop: while inactive it sleeps one second per pass; while active it renders and polls
     * requests with no pause between passes. It ends only when native code asks to exit.
     */
    @Override public void run() {
        LOG.i(TAG, "run");
        while (true) {
            if (!m_bActive) {
                try {
                    Thread.sleep(1000);
                }
                catch (Exception e) {
                    LOG.e(TAG, "Exception: " + e.getMessage());
                }
                continue;
            }

            mView.requestRender();

            // A nonzero exit request finishes the activity and ends the loop.
            if (GL2JNILib.getExitRequest() != 0) {
                finish();
                break;
            }

            try {
                // A pending request is cleared, the utility is re-bound to this activity and Open
                // is posted to the UI thread; otherwise a result other than -1 means the open
                // dialog was answered.
                if (AlertDialogUtil.GetRequest() != 0) {
                    // While finishing, the request stays set and no dialog is opened.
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
                    if (iResult != -1) {
                        // Native code hears of the answer before the activity acts on it.
                        GL2JNILib.dialogOnClose(iResult);
                        AlertDialogUtil.Close();
                        switch(iID) {
                        case Define.DLG_ID_TEST:
                            break;
                        case Define.DLG_ID_APP_QUIT:  // dialog-exit
                            // On the quit dialog only result 0 exits, and any other answer keeps
                            // the app running; error and mount-failure dialogs exit on any answer.
                            if (iResult == 0) {
                                finish();
                            }
                            break;
                        case Define.DLG_ID_APP_ERROR:
                            finish();
                            break;
                        case Define.DLG_ID_OBB_COULD_NOT_MOUNT:
                            finish();
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
            catch (Exception e) {
                LOG.e(TAG, "Exception: " + e.getMessage());
            }

            // A web-view request opens WebViewActivity with the URL in the extra "URL"; any other
            // type goes through WebUtil.Open, and a nonzero return queues an OK error dialog that
            // a later pass of this loop opens.
            if (WebUtil.GetRequest() != 0) {
                WebUtil.SetRequest(0);
                if (WebUtil.GetType() == Define.WEB_TYPE_WEB_VIEW) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("URL", WebUtil.GetURL());
                    startActivityForResult(intent, Define.ACTIVITY_WEB_VIEW);
                }
                else {
                    if (WebUtil.Open() != 0) {
                        AlertDialogUtil.OpenRequest(Define.DLG_ID_WEB_COULD_NOT_OPEN, Define.DLG_TYPE_OK, android.R.drawable.ic_dialog_alert, getString(R.string.app_btn_ok), getString(R.string.app_btn_cancel), getString(R.string.app_web_alert_title), getString(R.string.app_web_alert_msg));
                    }
                }
            }

            Movie_run();
        }
    }

    /**
     * Stops native work and drops both receivers but keeps the sensor listener and wake lock until
     * onStop; clearing m_bActive after MoviePlayer.Pause makes the worker loop fall back to
     * sleeping.
     */
    @Override protected void onPause() {
        if (isFinishing()) {
            LOG.i(TAG, "onPause (finishing)");
        }
        else {
            LOG.i(TAG, "onPause");
        }

        super.onPause();
        GL2JNILib.onPause();

        if (m_bReceiverLockScreen) {
            unregisterReceiver(mReceiverLockScreen);
            m_bReceiverLockScreen = false;
        }

        if (m_bReceiverBattery) {
            unregisterReceiver(mReceiverBattery);
            m_bReceiverBattery = false;
        }

        // MOVIE
        MoviePlayer.Pause();

        m_bActive = false;

        // When finishing, or when an error or mount-failure dialog is still unanswered (result
        // -1), the task is moved to the back.
        if (isFinishing()) {
            LOG.i(TAG, "    kill process (finishing)");
            moveTaskToBack(true);
        }
        else {
            if (AlertDialogUtil.GetResult() == -1) {
                int iID = AlertDialogUtil.GetID();
                if (iID == Define.DLG_ID_OBB_COULD_NOT_MOUNT || iID == Define.DLG_ID_APP_ERROR) {
                    LOG.i(TAG, "    kill process (before finishing)");
                    moveTaskToBack(true);
                }
            }
        }
    }

    /**
     * Releases what onResume_Core took beyond the receivers: the sensor listener, and the wake
     * lock if it is held.
     */
    @Override protected void onStop() {
        LOG.i(TAG, "onStop");
        super.onStop();
        manager.unregisterListener(this);
        if (m_bWakeLock) {
            lock.release();
            m_bWakeLock = false;
        }
    }

    @Override protected void onDestroy() {
        LOG.i(TAG, "onDestroy");
        super.onDestroy();
        GL2JNILib.onDestroy();
        // System.exit ends the whole process right after native cleanup, taking the worker thread
        // with it.
        System.exit(0);  // kill process
    }

    /**
     * Only the release of the back key is handled here; every other event falls through to the
     * default dispatch.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP &&
            event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When isExit returns 0 the back press goes to native code alone; otherwise the quit
            // confirmation is queued for the worker loop to open and native code still gets the
            // event. Both paths consume the key.
            if (GL2JNILib.isExit() == 0) {
                LOG.i(TAG, "dispatchKeyEvent = [" + "KEYCODE_BACK" + "]");
                GL2JNILib.onKeyEvent(Define.TOUCH_EVENT_BACK);
                return true;
            }
            else {
                LOG.i(TAG, "dispatchKeyEvent = [" + "KEYCODE_BACK" + "] - exit");
                AlertDialogUtil.OpenRequest(
                    Define.DLG_ID_APP_QUIT, Define.DLG_TYPE_OK_CANCEL,
                    android.R.drawable.ic_dialog_info,
                    getString(R.string.app_btn_ok), getString(R.string.app_btn_cancel),
                    getString(R.string.app_quit_alert_title), getString(R.string.app_quit_alert_msg)
                );
                GL2JNILib.onKeyEvent(Define.TOUCH_EVENT_BACK);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each size change of the movie surface posts Prepare to the UI thread, except while
        // resume is deferred behind the keyguard.
        if (m_bLockScreen) {
            LOG.i(TAG, "surfaceChanged - skip");
            return;
        }
        LOG.i(TAG, "surfaceChanged");
        mHandler.post(new Runnable() {
            @Override public void run() {
                MoviePlayer.Prepare();
            }
        });
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        LOG.i(TAG, "surfaceCreated");
    }

    @Override public void surfaceDestroyed(SurfaceHolder holder) {
        LOG.i(TAG, "surfaceDestroyed");
    }

    /**
     * Runs on the worker thread on each active pass: a visible movie is stepped and its skip
     * result handled; otherwise a pending movie request is cleared and playback is set up on the
     * UI thread.
     */
    private void Movie_run() {
        try {
            if (MoviePlayer.GetVisible()) {
                if (MoviePlayer.IsShown()) {
                    MoviePlayer.FrameMove();

                    switch (MoviePlayer.GetSkipResult()) {
                    // SKIP_OK stops the movie and shows the GL view on the UI thread; SKIP_CANCEL
                    // only resets the result to 0 so the next pass does not act on it again.
                    case MoviePlayer.SKIP_OK:
                        mHandler.post(new Runnable() {
                            public void run() {
                                MoviePlayer.Stop();
                                mView.setVisibility(View.VISIBLE);
                                MoviePlayer.SetVisible(false);
                            }
                        });
                        break;
                    case MoviePlayer.SKIP_CANCEL:
                        MoviePlayer.SetSkipResult(0);
                        break;
                    }
                }
            }
            else {
                if (MoviePlayer.GetRequest() != 0) {
                    MoviePlayer.SetRequest(0);
                    LOG.i(TAG, "mHandler.post");
                    mHandler.post(new Runnable() {
                        public void run() {
                            MoviePlayer.SetMargin(GL2JNILib.getScreenMarginL(), GL2JNILib.getScreenMarginT(), GL2JNILib.getScreenMarginR(), GL2JNILib.getScreenMarginB());
                            MoviePlayer.SetVisible(true);
                            mView.setVisibility(View.INVISIBLE);

                            // Natural completion undoes the setup: it closes any skip dialog,
                            // shows the GL view, and hides and stops the player.
                            MoviePlayer.m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override public void onCompletion(MediaPlayer sp) {
                                    LOG.i(TAG, "    movie: onCompletion");
                                    MoviePlayer.CloseSkipDialog();
                                    mView.setVisibility(View.VISIBLE);
                                    MoviePlayer.SetVisible(false);
                                    MoviePlayer.Stop();
                                }
                            });

                            MoviePlayer.m_View.setOnTouchListener(new View.OnTouchListener() {
                                @Override public boolean onTouch(View v, MotionEvent event) {
                                    LOG.i(TAG, "    movie: onTouch");

                                    // Touches during the first 10 frames, and anything but a
                                    // press, are consumed without effect.
                                    if (MoviePlayer.m_MovieFrameCount < 10) {
                                        return true;
                                    }

                                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                                        return true;
                                    }

                                    // Skip type 0 ignores taps, 1 ends the movie at once as
                                    // completion does, and 2 opens the skip dialog with the path
                                    // from StorageUtil.GetExt1OBBPath(0) and the native dialog
                                    // scale.
                                    switch (MoviePlayer.GetSkipType()) {
                                    case 0:
                                        LOG.i(TAG, "    movie: onTouch: skip = disabled");
                                        break;
                                    case 1:
                                        LOG.i(TAG, "    movie: onCompletion");
                                        MoviePlayer.CloseSkipDialog();
                                        mView.setVisibility(View.VISIBLE);
                                        MoviePlayer.SetVisible(false);
                                        MoviePlayer.Stop();
                                        break;
                                    case 2:
                                        MoviePlayer.OpenSkipDialog(StorageUtil.GetExt1OBBPath(0), GL2JNILib.movieGetSkipDialogScale());
                                        break;
                                    }
                                    return true;
                                }
                            });

                            // Playback starts only after both listeners are set.
                            MoviePlayer.Play();
                        }
                    });
                }
            }
        }
        catch (Exception e) {
            LOG.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Raw x, y and z values are passed to native code unchanged.
            GL2JNILib.setAccelerometerValue(event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
