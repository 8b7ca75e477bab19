/*
 * Resolves app storage locations (internal files, app external files, OBB, a secondary card,
 * cache, public pictures) and offers small file helpers over java.io.File and StatFs. Init stores
 * the Context that the context-based getters read, so it must run before them, and logs each path
 * with its free space. Two OBB path slots are kept in static fields that are set and read by
 * index. Most failures come back as null, 0 or false rather than as exceptions.
 */
package com.galdarel.silver_arrow;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtil
{
	static final String TAG = "Silver-Arrow: StorageUtil";

	static Context m_hContext;

	static String m_strPathOBB0, m_strPathOBB1;

	public static void Init (Context hContext)
	{
		m_hContext = hContext;

		LOG.i(TAG, "internal   path = [" + GetIntPath()     + "]");
		LOG.i(TAG, "external 1 path = [" + GetExt1Path()    + "]");
		LOG.i(TAG, "external 2 path = [" + GetExt2Path()    + "]");

		// Integer division truncates, so 1,572,864 free bytes logs as 1 MB, and a path StatFs
		// rejects logs as 0.
		final long MB = 1024*1024;
		LOG.i(TAG, "internal   free = " + DirGetFree(GetIntPath()) /MB + " MB");
		LOG.i(TAG, "external 1 free = " + DirGetFree(GetExt1Path())/MB + " MB");
		LOG.i(TAG, "external 2 free = " + DirGetFree(GetExt2Path())/MB + " MB");
	}



	public static String GetIntPath()
	{
		return m_hContext.getFilesDir().getPath();
	}

	public static String GetExt1Path()
	{
		String strPath = null;
		try
		{
			// getExternalFilesDir returns null when shared storage is unavailable; the resulting
			// NullPointerException is caught and null is returned.
			strPath = m_hContext.getExternalFilesDir(null).getPath();
			// "/mnt/sdcard/Android/data/com.my_package/files",
			// "%EMU_EXTERNAL_STORAGE%/Android/data/com.my_package/files"
		}
		catch (Exception e)
		{ e.printStackTrace(); }

		return strPath;
	}

	public static String GetExt1RootPath()
	{
		return Environment.getExternalStorageDirectory().getPath(); // "/mnt/sdcard"
	}

	/**
	 * bAPK selects the package OBB directory, otherwise the external files directory is used;
	 * strOBB is appended after a slash, so "main.obb" gives "<dir>/main.obb".
	 */
	public static String GetExt1OBBPath_Src(boolean bAPK, String strOBB)
	{
		StringBuilder sb = new StringBuilder();
		if (bAPK == false)
			 sb.append(StorageUtil.GetExt1Path());
			 // "/mnt/sdcard/Android/data/com.my_package/files",
			 // "%EMU_EXTERNAL_STORAGE%/Android/data/com.my_package/files"
		else sb.append(m_hContext.getObbDir().getPath());
		sb.append ("/").append(strOBB);
		return sb.toString();
	}

	/**
	 * Index 0 picks the first slot; any other value, negatives included, picks the second.
	 */
	public static String GetExt1OBBPath(int iIndex)
	{
		if (iIndex == 0)	return m_strPathOBB0;
		else			return m_strPathOBB1;
	}

	public static void SetExt1OBBPath(int iIndex, String strPath)
	{
		if (iIndex == 0)	m_strPathOBB0 = strPath;
		else			m_strPathOBB1 = strPath;
	}

	/**
	 * Checks EXTERNAL_ALT_STORAGE, then EXTERNAL_STORAGE2, then EXTERNAL_STORAGE or the primary
	 * external directory, and the first non-null value wins.
	 */
	public static String GetExt2Path()
	{
		final String path0 = System.getenv("EXTERNAL_ALT_STORAGE"); // "/storage/sdcard1"
		if (path0 != null)
			 return path0;

		final String path1 = System.getenv("EXTERNAL_STORAGE2");    // "/storage/sdcard1"
		if (path1 != null)
			 return path1;

		String path2 = System.getenv("EXTERNAL_STORAGE"); // "/storage/sdcard0" or "/sdcard"
		if (path2 == null)
			path2 = Environment.getExternalStorageDirectory().getPath();

		// On the primary-storage fallback, an existing ext_sd entry beneath it is preferred.
		File file = new File(path2+"/ext_sd");
		if (file.exists() == true) path2 = file.getPath();
		return path2;
	}

	public static String getCacheDir()
	{
		return m_hContext.getCacheDir().getPath();
	}

	public static String GetUserPicturesPath()
	{
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
	}



	public static boolean IsDir(String strPath)
	{
		boolean isDir = true;
		try
		{
			File dir = new File(strPath);
			isDir = dir.isDirectory();
		}
		catch (Exception e) { isDir = false; }
		return isDir;
	}

	/**
	 * Any existing entry at the path, directory or not, counts as success; mkdir creates only the
	 * last component, so a missing parent gives false.
	 */
	public static boolean DirCreate(String strPrefix)
	{
		File dir = new File(strPrefix);
		// "%EMU_EXTERNAL_STORAGE%/Android/data/com.my_package/files/"

		if (dir.exists() == true)
			return true;

		if (dir.mkdir() == false) {
			return false;
		}

		if (dir.exists() == false) {
			return false;
		}

		return true;
	}

	public static long DirGetFree(String strPrefix)
	{
		long free = 0;
		try
		{
			StatFs hStatFs = new StatFs(strPrefix);

			long lBlockSize		= hStatFs.getBlockSize ();
			long lBlockAvail	= hStatFs.getAvailableBlocks();

			// Example: 4096-byte blocks with 1000 available give 4,096,000 bytes.
			free = lBlockSize * lBlockAvail;
		}
		catch (java.lang.IllegalArgumentException | java.lang.NullPointerException e)
		{
			// A path StatFs rejects, or none (shared storage unavailable), reports 0 free bytes.
			free = 0L;
			e.printStackTrace();
		}

		return free;
	}



	public static int FileEnumCount(String strPrefix)
	{
		File hDir = new File(strPrefix);
		// "%EMU_EXTERNAL_STORAGE%/Android/data/com.my_package/files/"

		File[] files = hDir.listFiles();
		// listFiles yields null for a missing path or a non-directory, which is counted as 0
		// entries.
		return (files == null) ? 0 : files.length;
	}

	/**
	 * Lists the directory again on each call, so index i matches FileEnumCount only while the
	 * contents are unchanged; i must lie in 0..count-1, and directory entries return null.
	 */
	public static String FileEnum(String strPrefix, int i)
	{
		File hDir = new File(strPrefix);
		// "%EMU_EXTERNAL_STORAGE%/Android/data/com.my_package/files/"

		File[] files = hDir.listFiles();
		if (files == null)
			return null;

		File file = files[i];

		if (file.isDirectory() == true)
			return null;

		return file.getName();
	}



	public static long FileGetSize(String strPathName)
	{
	    File file = new File(strPathName);
		// File.length gives 0 for a missing file.
		return file.length();
	}

	/**
	 * A missing file counts as deleted; success is judged by re-checking existence, not by the
	 * return value of delete.
	 */
	public static boolean FileDelete(String strPathName)
	{
		File file = new File(strPathName);
		if (file.exists() == false)
			return true;

		file.delete();

		if (file.exists() == true)
			return false;

		return true;
	}



}
