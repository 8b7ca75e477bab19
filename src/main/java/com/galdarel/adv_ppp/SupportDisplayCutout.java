/*
 * On Android P and later, makes the activity window fullscreen and allowed to draw into the
 * short-edge display cutout, then passes the cutout's safe insets to native code through
 * GL2JNILib.setSafeArea each time window insets are applied to rootView. Below P it only logs and
 * returns, leaving the window unchanged.
 */
package com.galdarel.adv_ppp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.galdarel.silver_arrow.LOG;

import java.util.List;

public final class SupportDisplayCutout {
    static final String TAG = "Silver-Arrow: SupportDisplayCutout";

    public static void Apply(Context context, View rootView)
	{
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.P) {
			LOG.i(TAG,"feature = [not supported].");
			return;
		}

		LOG.i(TAG,"feature = [supported].");

		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) context;
		int newVisibility =
			View.SYSTEM_UI_FLAG_FULLSCREEN |
			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		activity.getWindow().getDecorView().setSystemUiVisibility(newVisibility);

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// SHORT_EDGES lets content extend into a cutout on the short edges of the screen.
		lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		activity.getWindow().setAttributes(lp);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

   		// The listener runs on every insets dispatch, so setSafeArea is called again after
   		// rotation or other inset changes.
   		rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                DisplayCutout cutout = insets.getDisplayCutout();
				// With no cutout, the insets pass through unchanged and setSafeArea is not called.
				if(cutout==null) {
					LOG.i(TAG,"onApplyWindowInsets: state = [skip].");
					return insets;
				}

				List<Rect> rects = cutout.getBoundingRects();

				if (rects==null||rects.size()==0) {
					LOG.i(TAG,"onApplyWindowInsets: state = [none].");
					return insets;
				}

                LOG.i(TAG,"onApplyWindowInsets: state = [OK], rect size = " + rects.size());

                // setSafeArea receives the same whole-cutout safe insets on every pass, so two
                // bounding rects give two identical calls.
                for (Rect r : rects) {
					LOG.i(TAG, "onApplyWindowInsets: Safe margin = (left = " + cutout.getSafeInsetLeft() + ", top = " + cutout.getSafeInsetTop() + ", right = " + cutout.getSafeInsetRight() + ", bottom = " + cutout.getSafeInsetBottom() + ")");
                    LOG.i(TAG,"onApplyWindowInsets: Notch area = (left = "
					+ r.left + ", top = " + r.top
					+ ", right = " + r.right + ", bottom = " + r.bottom + ")");

					GL2JNILib.setSafeArea(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                }
                return insets;
            }
        });
    }
}
