/*
 * Stand-in for libgl2jni.so, the game's native engine, which is not here and is not rebuilt.
 * It implements each native method of com.galdarel.adv_ppp.GL2JNILib so that the Java side runs:
 * every call that hands the engine something is printed on stderr as one line, its name and its
 * arguments; the values that the game loop polls each pass are answered without a line.
 * getExitRequest is 0 (the game never asks to end), isExit is 1 (BACK offers to quit), the
 * screen margins are the safe area last set, the movie skip dialog's scale is 1.0, the rest 0.
 */
#include <jni.h>
#include <stdio.h>

#define ENGINE(name) Java_com_galdarel_adv_1ppp_GL2JNILib_##name

static int margin_l, margin_t, margin_r, margin_b;

JNIEXPORT void JNICALL ENGINE(init)(JNIEnv *env, jclass cls, jint width, jint height)
{ fprintf(stderr, "engine: init %d %d\n", width, height); }

JNIEXPORT void JNICALL ENGINE(step)(JNIEnv *env, jclass cls) {}

JNIEXPORT jint JNICALL ENGINE(getExitRequest)(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT void JNICALL ENGINE(setSafeArea)(JNIEnv *env, jclass cls, jint l, jint t, jint r, jint b)
{
    fprintf(stderr, "engine: setSafeArea %d %d %d %d\n", l, t, r, b);
    margin_l = l; margin_t = t; margin_r = r; margin_b = b;
}

JNIEXPORT void JNICALL ENGINE(onResume)(JNIEnv *env, jclass cls) { fprintf(stderr, "engine: onResume\n"); }
JNIEXPORT void JNICALL ENGINE(onPause)(JNIEnv *env, jclass cls) { fprintf(stderr, "engine: onPause\n"); }
JNIEXPORT void JNICALL ENGINE(onDestroy)(JNIEnv *env, jclass cls) { fprintf(stderr, "engine: onDestroy\n"); }

JNIEXPORT jint JNICALL ENGINE(getScreenMarginL)(JNIEnv *env, jclass cls) { return margin_l; }
JNIEXPORT jint JNICALL ENGINE(getScreenMarginT)(JNIEnv *env, jclass cls) { return margin_t; }
JNIEXPORT jint JNICALL ENGINE(getScreenMarginR)(JNIEnv *env, jclass cls) { return margin_r; }
JNIEXPORT jint JNICALL ENGINE(getScreenMarginB)(JNIEnv *env, jclass cls) { return margin_b; }

JNIEXPORT void JNICALL ENGINE(onKeyEvent)(JNIEnv *env, jclass cls, jint key)
{ fprintf(stderr, "engine: onKeyEvent %d\n", key); }

JNIEXPORT void JNICALL ENGINE(onKeyEventExt)(JNIEnv *env, jclass cls, jint key, jint repeat)
{ fprintf(stderr, "engine: onKeyEventExt %d %d\n", key, repeat); }

JNIEXPORT jint JNICALL ENGINE(isExit)(JNIEnv *env, jclass cls) { return 1; }

JNIEXPORT void JNICALL ENGINE(editboxSetResult)(JNIEnv *env, jclass cls, jstring text)
{
    const char *s = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    fprintf(stderr, "engine: editboxSetResult %s\n", s ? s : "(null)");
    if (s) (*env)->ReleaseStringUTFChars(env, text, s);
}

JNIEXPORT jint JNICALL ENGINE(iabGetRequest)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL ENGINE(iabSetRequest)(JNIEnv *env, jclass cls, jint request)
{ fprintf(stderr, "engine: iabSetRequest %d\n", request); }
JNIEXPORT jint JNICALL ENGINE(iabGetProcessing)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL ENGINE(iabSetProcessing)(JNIEnv *env, jclass cls, jint request)
{ fprintf(stderr, "engine: iabSetProcessing %d\n", request); }
JNIEXPORT void JNICALL ENGINE(iabUnlockProductComplete)(JNIEnv *env, jclass cls)
{ fprintf(stderr, "engine: iabUnlockProductComplete\n"); }

JNIEXPORT jint JNICALL ENGINE(pnGetEnable)(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jint JNICALL ENGINE(ostorageGetState)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL ENGINE(ostorageSetState)(JNIEnv *env, jclass cls, jint state)
{ fprintf(stderr, "engine: ostorageSetState %d\n", state); }

JNIEXPORT jfloat JNICALL ENGINE(movieGetSkipDialogScale)(JNIEnv *env, jclass cls) { return 1.0f; }

JNIEXPORT void JNICALL ENGINE(dialogOnClose)(JNIEnv *env, jclass cls, jint result)
{ fprintf(stderr, "engine: dialogOnClose %d\n", result); }

JNIEXPORT void JNICALL ENGINE(setAccelerometerValue)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{ fprintf(stderr, "engine: setAccelerometerValue %.2f %.2f %.2f\n", x, y, z); }

JNIEXPORT void JNICALL ENGINE(setBatteryLevel)(JNIEnv *env, jclass cls, jint value)
{ fprintf(stderr, "engine: setBatteryLevel %d\n", value); }

JNIEXPORT void JNICALL ENGINE(onTouchEvent)(JNIEnv *env, jclass cls, jint action, jint pointerId, jfloat y, jfloat x, jint pointerCount)
{ fprintf(stderr, "engine: onTouchEvent %d %d %.1f %.1f %d\n", action, pointerId, y, x, pointerCount); }
