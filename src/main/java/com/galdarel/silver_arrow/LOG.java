/*
 * Static wrappers over android.util.Log at five levels (v, d, i, w, e). Each one forwards the tag
 * and message only while m_isOutput is true.
 */
package com.galdarel.silver_arrow;

import android.util.Log;

public class LOG
{
	/**
	 * A single shared switch that every method reads.
	 */
	private static boolean m_isOutput;

	public static final void v (String tag, String msg)
	{
		if (m_isOutput) Log.v(tag,msg);
	}

	public static final void d (String tag, String msg)
	{
		if (m_isOutput) Log.d(tag,msg);
	}

	public static final void i (String tag, String msg)
	{
		if (m_isOutput) Log.i(tag,msg);
	}

	public static final void w (String tag, String msg)
	{
		if (m_isOutput) Log.w(tag,msg);
	}

	public static final void e (String tag, String msg)
	{
		if (m_isOutput) Log.e(tag,msg);
	}
}
