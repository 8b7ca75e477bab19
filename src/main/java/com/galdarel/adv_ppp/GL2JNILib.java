/*
 * Declares the Java entry points of the native gl2jni library: lifecycle and frame calls, input,
 * sensor and battery feeds, and polled flags for exit, dialogs, billing and storage that the
 * activity's worker loop reads back. Every method is static and native.
 */
package com.galdarel.adv_ppp;

/**
 * GL2JNILib
 */
public class GL2JNILib
{
    static {
        // Runs on first use of the class; if the library cannot be loaded, the class fails to
        // initialize and no native call works.
        System.loadLibrary("gl2jni");
    }

    public static native void init(int width, int height);
    public static native void step();
    public static native int  getExitRequest();

    // safe-area
    public static native void setSafeArea(int left_pixel, int top_pixel, int right_pixel, int bottom_pixel);

    // resume & pause
    public static native void onResume();
    public static native void onPause();
    public static native void onDestroy();

    // screen-margin
    public static native int getScreenMarginL();
    public static native int getScreenMarginT();
    public static native int getScreenMarginR();
    public static native int getScreenMarginB();

    // key
    public static native void onKeyEvent(int key);
    public static native void onKeyEventExt(int key, int repeat);

    // dialog-exit
    public static native int  isExit();

    // editbox
    public static native void editboxSetResult(String text);

    // iab
    public static native int  iabGetRequest();
    public static native void iabSetRequest(int iRequest);
    public static native int  iabGetProcessing();
    public static native void iabSetProcessing(int iRequest);
    public static native void iabUnlockProductComplete();

    public static native int  pnGetEnable();

    // ostorage
    public static native int  ostorageGetState();
    public static native void ostorageSetState(int iState);

    // movie
    public static native float movieGetSkipDialogScale();

    // dialog
    public static native void dialogOnClose(int result);

    // Accelerometer
    public static native void setAccelerometerValue(float x, float y, float z);

    // Battery Level
    public static native void setBatteryLevel(int value);

    // Touch
    public static native void onTouchEvent(int action, int pointerId, float y, float x, int pointerCount);
}
