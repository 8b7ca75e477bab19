package com.galdarel.adv_ppp;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's OpenGL ES 2 surface. The engine draws each frame in GL2JNILib.step; a frame is drawn
 * when GL2JNIActivity's loop asks for one.
 */
class GL2JNIView extends GLSurfaceView
{
    public GL2JNIView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Each pointer of the event goes to the engine as its own call.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        int action       = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            GL2JNILib.onTouchEvent(action, event.getPointerId(i), event.getY(i), event.getX(i), pointerCount);
        }
        return true;
    }

    private static class Renderer implements GLSurfaceView.Renderer {
        @Override public void onDrawFrame(GL10 gl) {
            GL2JNILib.step();
        }

        @Override public void onSurfaceChanged(GL10 gl, int width, int height) {
            GL2JNILib.init(width, height);
        }

        @Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }
    }
}
