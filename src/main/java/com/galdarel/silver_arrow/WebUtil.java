/*
 * Records one pending request, to open a URL, a mail composer or a web view, in static fields that
 * Open later acts on. Each OpenRequest variant sets the type, the address and m_isRequest = 1.
 * GetRequest, GetType and GetURL expose that state, and SetRequest resets the flag, which Open
 * leaves untouched. Open launches a system activity only for the mailer and browser types.
 */
package com.galdarel.silver_arrow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public final class WebUtil
{
	static final String TAG = "Silver-Arrow: WebUtil";

	static Context m_hContext  = null;

	static int     m_iType    = 0;
	// 0: web browsing
	// 1: sending mail
	// 2: web browsing with self-embedded view
	// 20:Via Vendor, (web browsing with self-embedded view)

	static int     m_isRequest= 0;
	static String  m_strURL;
	static String  m_strSubject;
	static String  m_strBody;

	/**
	 * Clears any pending request; Open needs the stored Context to query and start its intents.
	 */
	public static void Init(Context context)
	{
		m_hContext = context;
		m_isRequest= 0;
	}

	public static void OpenRequest(String strURL)
	{
		LOG.i(TAG, "OpenRequest");

		m_iType    = Define.WEB_TYPE_WEB_BROWSER;
		m_strURL   = strURL;
		m_isRequest= 1;
	}

	public static void  OpenRequest_Mailer(String strAddr, String strSubject, String strBody)
	{
		LOG.i(TAG, "OpenRequest_Mailer");

		m_iType    = Define.WEB_TYPE_MAILER;
		// The address becomes the ACTION_SENDTO data URI through Uri.parse.
		m_strURL   = strAddr;
		m_strSubject = strSubject;
		m_strBody  = strBody;
		m_isRequest= 1;
	}

	public static void  OpenRequest_WebView(String strAddr)
	{
		LOG.i(TAG, "OpenRequest_WebView");

		m_iType = Define.WEB_TYPE_WEB_VIEW;
		m_strURL = strAddr;
		m_isRequest = 1;
	}

	public static void OpenRequest_WebView_Vendor(String strAddr)
	{
		LOG.i(TAG, "OpenRequest_WebView_Vendor");

		m_iType = Define.WEB_TYPE_WEB_VIEW_VENDOR;
		m_strURL = strAddr;
		m_isRequest = 1;
	}

	public static int GetRequest()
	{
		return m_isRequest;
	}

	public static void SetRequest(int isRequest)
	{
		m_isRequest = isRequest;
	}

	public static int GetType()
	{
		return m_iType;
	}

	public static String GetURL()
	{
		return m_strURL;
	}

	/**
	 * Returns 0 only after starting an activity; it returns 1 for a web view request, an unhandled
	 * type, or when no installed activity matches the intent.
	 */
	public static int Open()
	{
		LOG.i(TAG, "Open");

		switch (m_iType)
		{
		case Define.WEB_TYPE_WEB_VIEW:
			return 1;

		case Define.WEB_TYPE_MAILER:
		{
			Intent mailIntent = new Intent();
			mailIntent.setAction(Intent.ACTION_SENDTO);
			mailIntent.setData(Uri.parse(m_strURL));
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, m_strSubject);
			mailIntent.putExtra(Intent.EXTRA_TEXT, m_strBody);

			// detect default activity
			List activityList = m_hContext.getPackageManager().queryIntentActivities(mailIntent, 0);
			// An empty match list means no app can handle the intent; returning here keeps
			// startActivity from being called with it.
			if(activityList.size() == 0)
			{
				LOG.i(TAG, "[error] Open: activity not found");
				return 1;
			}

			m_hContext.startActivity(mailIntent);
			break;
		}

		case Define.WEB_TYPE_WEB_BROWSER:
		{
			Uri hWebPage = Uri.parse(m_strURL);
			Intent hWebIntent = new Intent(Intent.ACTION_VIEW, hWebPage);

			// detect default activity
			List activityList = m_hContext.getPackageManager().queryIntentActivities(hWebIntent, 0);
			if(activityList.size() == 0)
			{
				LOG.i(TAG, "[error] Open: activity not found");
				return 1;
			}

			m_hContext.startActivity(hWebIntent);
			break;
		}

		default:
			return 1;
		}

		return 0;
	}
}
