/*
 * Static front end over the system Vibrator: Init fetches the service, and the other methods
 * vibrate once, run the fixed pattern, cancel, or report presence, logging any exception instead
 * of throwing it.
 */
package com.galdarel.silver_arrow;

import android.content.Context;
import android.os.Vibrator;

public final class VibratorUtil
{
	static final String TAG = "Silver-Arrow: VibratorUtil";

	private static Vibrator vib = null;

	// sleep delay, vibrate, sleep, vibrate, sleep, vibrate (milliseconds)
	private static long[] pattern = {1000, 200, 700, 200, 400, 200};



	/**
	 * Must run first; until then vib is null and every other call ends in its catch block.
	 */
	public static void Init(Context context)
	{
		try
		{
			vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		catch(Exception e)
		{
			LOG.e(TAG, "Exception: " + e.getMessage());
		}
	}

	// the requires android.permission.VIBRATE

	public static void onVibrate(int msec)
	{
		try
		{
			LOG.i(TAG, "onVibrate: time = " + msec);
			vib.vibrate(msec);
		}
		catch(Exception e)
		{
			LOG.e(TAG, "Exception: " + e.getMessage());
		}
	}

	// index : ( -1 ) play once / ( >= 0 ) repeat from this index
	public static void onVibratePattern(int index)
	{
		try
		{
			vib.vibrate(pattern, index);
		}
		catch(Exception e)
		{
			LOG.e(TAG, "Exception: " + e.getMessage());
		}
	}

	public static void onStop()
	{
		try
		{
			vib.cancel();
		}
		catch(Exception e)
		{
			LOG.e(TAG, "Exception: " + e.getMessage());
		}
	}

	/**
	 * Returns 1 when a vibrator exists and 0 otherwise, including before Init or after an error.
	 */
	public static int IsExist()
	{
		try
		{
			if(vib.hasVibrator() == true)
				return 1;
			else
				return 0;
		}
		catch (Exception e)
		{
			LOG.e(TAG, "Exception: " + e.getMessage());
			return 0;
		}
	}
}
