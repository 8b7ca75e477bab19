/*
 * Shows the page named by the "URL" intent extra in a WebView with a close button, and hands
 * control back to GL2JNIActivity when the activity finishes. If the WebView cannot be found in the
 * layout, GL2JNIActivity is started from onCreate at once. Leaving through the close button or
 * back leads to onPause with isFinishing true, which starts GL2JNIActivity.
 */
package com.galdarel.adv_ppp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.galdarel.bad_end.R;
import com.galdarel.silver_arrow.Define;
import com.galdarel.silver_arrow.LOG;

public class WebViewActivity extends Activity {
	private static final String TAG = "WebViewActivity";
	private WebView m_WebView      = null;
	private Button m_ButtonClose   = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LOG.i(TAG,"onCreate ----------------------------------------");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);

		m_ButtonClose = findViewById(R.id.webview_btn_close);
		m_ButtonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOG.i(TAG,"button: close");
				// finish leads to onPause with isFinishing true, where GL2JNIActivity is launched.
				finish();
			}
		});

		// Set WebView
		m_WebView = findViewById(R.id.webview_1);
		// A layout without webview_1 sends the user straight on to GL2JNIActivity without loading
		// anything.
		if(m_WebView == null){
			LOG.e(TAG,"[error] R not found");
			Intent i = new Intent(this, GL2JNIActivity.class);
			startActivityForResult(i, Define.ACTIVITY_MAIN);
		}else{
			m_WebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					LOG.i(TAG,"shouldOverrideUrlLoading");

					// Returning false makes the WebView load every link itself instead of passing
					// it to another app.
					return false;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					LOG.i(TAG,"onPageStarted");
					//开始加载界面时调用
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					LOG.i(TAG,"onPageFinished");
					//加载界面完成后调用
				}
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					LOG.i(TAG,"onReceivedError");
					//加载界面错误时调用，如断网、找不到页面等情况
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
			});
			m_WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存，只从网络获取数据。

			// 获取传过来的网址
			Intent intent = getIntent();
			// getStringExtra returns null if the caller did not put a "URL" extra.
			String strURL = intent.getStringExtra("URL");

			// WebView读取网址
			m_WebView.loadUrl(strURL);
		}
	}

	@Override
	protected void onRestart() {
		LOG.i(TAG,"onRestart ---------------------------------------");
		super.onRestart();
	}
	@Override
	protected void onStart() {
		LOG.i(TAG,"onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		LOG.i(TAG,"onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		// isFinishing separates a real exit (close button or back) from the activity only going
		// into the background, so GL2JNIActivity is started only on exit.
		if(isFinishing()==true){
		    LOG.i(TAG,"onPause (finishing)");
			Intent i = new Intent(this, GL2JNIActivity.class);
			startActivityForResult(i, Define.ACTIVITY_MAIN);
		}
		else{
			LOG.i(TAG,"onPause");
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		LOG.i(TAG,"onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LOG.i(TAG,"onDestroy");
		super.onDestroy();
	}
}
