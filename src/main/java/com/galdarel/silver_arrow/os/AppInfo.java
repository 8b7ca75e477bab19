/*
 * Logs device build details and caches the system's available memory in megabytes, read later
 * through a static getter. Init must run before GetMemAvailable; before that, or if the memory
 * query fails, the getter returns 0.
 */
package com.galdarel.silver_arrow.os;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.galdarel.silver_arrow.LOG;

public final class AppInfo
{
    static final String TAG = "Silver-Arrow: AppInfo";

    static int m_iMemTotal;
    static int m_iMemAvailable;

    static public void Init( final Context context )
    {
        // Reset first so that a repeated Init that fails reports 0 rather than an older value.
        m_iMemTotal     = 0;
        m_iMemAvailable = 0;
        try
        {
            LOG.i( TAG, "Build.VERSION:      " + Build.VERSION.RELEASE );
            LOG.i( TAG, "Build.API_LEVEL:    " + Build.VERSION.SDK_INT );
            LOG.i( TAG, "Build.BRAND:        " + Build.BRAND           );
            LOG.i( TAG, "Build.MODEL:        " + Build.MODEL           );
            LOG.i( TAG, "Build.CPU_ABI:      " + Build.CPU_ABI         );

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes, so dividing by 1048576 gives whole megabytes; for example,
            // 3221225472 bytes becomes 3072.
            m_iMemAvailable = (int)( memoryInfo.availMem / 1048576L );

            LOG.i( TAG, "mem total     = unknown MB" );
            LOG.i( TAG, "mem available = " + m_iMemAvailable + " MB" );
        }
        catch(Exception e)
        {
            LOG.e(TAG, "Exception: " + e.getMessage());
        }
    }

    static public int GetMemAvailable( )
    {
        return m_iMemAvailable;
    }
}
