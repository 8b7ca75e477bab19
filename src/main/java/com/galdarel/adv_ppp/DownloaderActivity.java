package com.galdarel.adv_ppp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarel.bad_end.R;
import com.galdarel.silver_arrow.AlertDialogUtil;
import com.galdarel.silver_arrow.Define;
import com.galdarel.silver_arrow.LOG;
import com.galdarel.silver_arrow.StorageUtil;

/**
 * Makes sure the main expansion file is in the OBB folder, downloading it through
 * ObbDownloaderService when it is not, and then starts OBBMountActivity. A failed download ends in
 * dialog 997 and nothing further starts; this activity always finishes.
 */
public class DownloaderActivity extends Activity implements java.lang.Runnable{
	private static final String TAG = "DownloaderActivity";
	private Thread mThread       = null;
	private Handler mHandler     = null;
	private boolean m_isExit     = false;
	/**
	 * 100 tells run() to start OBBMountActivity on exit, and 101 tells it not to.
	 */
	private int m_iResult        = Define.ACTIVITY_RESULT_ERROR;
	/**
	 * The download state last shown; each state is acted on once, so a failure requests dialog 997
	 * once.
	 */
	private int m_iState         = 0;

	private ProgressBar m_ProgressBar;
	private TextView m_StatusText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    LOG.i(TAG,"onCreate ----------------------------------------");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		m_ProgressBar = findViewById(R.id.progressBar);
		m_StatusText  = findViewById(R.id.statusText);
		m_isExit    = false;
		m_iResult   = Define.ACTIVITY_RESULT_ERROR;

		if(mHandler==null){
			mHandler = new Handler();
		}

		AlertDialogUtil.Init(this);
		StorageUtil.Init(this);

		if(IsDelivered()){
			LOG.i(TAG,"    OBB_0: delivered");
			m_iResult = Define.ACTIVITY_RESULT_OK;
			m_isExit  = true;
		}
		else{
			LOG.i(TAG,"    OBB_0: download");
			ObbDownloaderService.startDownloadService(this, ObbDownloaderService.class);
		}

		if(mThread==null){
			mThread = new Thread(this);
			mThread.start();
		}
	}

	/**
	 * The main expansion file is there when it has exactly INSTALL_SIZE bytes.
	 */
	private boolean IsDelivered(){
		String OBB_Src = StorageUtil.GetExt1OBBPath_Src(true, BuildSettings.OBB_FILE_0);
		return StorageUtil.FileGetSize(OBB_Src) == BuildSettings.INSTALL_SIZE;
	}

	@Override
	public void run() {
	    LOG.i(TAG,"run");
		// Polls every 100 ms: the failure dialog first, then the download's state.
		while(m_isExit==false){
			try{
				if(AlertDialogUtil.GetRequest()!=0){
					if(isFinishing()==true){
					    LOG.i(TAG,"[warning] dialog: open - skip");
					}
					else{
						AlertDialogUtil.SetRequest(0);
						AlertDialogUtil.Init(this);
						LOG.i(TAG,"mHandler.post");

						mHandler.post(new Runnable() {
							public void run() {
								AlertDialogUtil.Open();
							}
						});
					}
				}
				else{
					int id = AlertDialogUtil.GetID();
					if(AlertDialogUtil.GetResult()!=-1){
						AlertDialogUtil.Close();

						// Any answer to the download-error dialog ends with 101.
						if(id==Define.DLG_ID_OBB_COULD_NOT_DOWNLOAD){
							m_iResult = Define.ACTIVITY_RESULT_ERROR;
							m_isExit  = true;
						}
					}
					else{
						Download_run();
					}
				}
			}catch(Exception e){
			    LOG.e(TAG,"Exception: ");
			}
			try{
				Thread.sleep(100); //milli second
		    }catch(Exception e){
		        LOG.e(TAG,"Exception: ");
		    }
		}
	    LOG.i(TAG,"run - exit");

		if(m_iResult==Define.ACTIVITY_RESULT_OK){
			Intent i = new Intent(this, OBBMountActivity.class);
			startActivityForResult(i, Define.ACTIVITY_OBB_MOUNT);
		}
		finish();
	}

	/**
	 * Shows a new state of the download; a completed one moves on, a failed one asks for dialog
	 * 997.
	 */
	private void Download_run(){
		final int iState = ObbDownloaderService.getDownloadState();
		if(iState==m_iState){
			return;
		}
		m_iState = iState;
		LOG.i(TAG,"    download: state = " + iState);

		final int iText;
		switch(iState){
		case ObbDownloaderService.STATE_CONNECTING:         iText = R.string.state_connecting;        break;
		case ObbDownloaderService.STATE_COMPLETED:          iText = R.string.state_completed;         break;
		case ObbDownloaderService.STATE_FAILED_UNLICENSED:  iText = R.string.state_failed_unlicensed; break;
		default:                                            iText = R.string.state_failed;            break;
		}
		mHandler.post(new Runnable() {
			public void run() {
				m_StatusText.setText(iText);
			}
		});

		if(iState==ObbDownloaderService.STATE_COMPLETED){
			if(IsDelivered()){
				m_iResult = Define.ACTIVITY_RESULT_OK;
				m_isExit  = true;
				return;
			}
		}
		else
		if(iState==ObbDownloaderService.STATE_CONNECTING){
			return;
		}

		mHandler.post(new Runnable() {
			public void run() {
				m_ProgressBar.setVisibility(View.INVISIBLE);
			}
		});
		String strOK     = getString(R.string.app_btn_ok);
		String strCancel = getString(R.string.app_btn_cancel);
		String strTitle  = getString(R.string.downloader_alert_title);
		String strMsg    = getString(R.string.downloader_alert_msg_failed);
		LOG.i(TAG,"[error] OBB_0: download - failed");
		AlertDialogUtil.OpenRequest(Define.DLG_ID_OBB_COULD_NOT_DOWNLOAD,Define.DLG_TYPE_OK,android.R.drawable.ic_dialog_alert,strOK,strCancel,strTitle,strMsg);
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
		if(isFinishing()==true){
		    LOG.i(TAG,"onPause (finishing)");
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
