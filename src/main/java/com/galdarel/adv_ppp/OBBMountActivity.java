/*
 * Mounts one or two OBB expansion files through StorageManager while a spinner is shown, then
 * starts GL2JNIActivity once mounting is finished. onCreate starts a background polling thread
 * (run) and asks for slot 0 to be mounted, and for slot 1 only when BuildSettings.OBB_FILE_1 is
 * set. The two listeners store the mounted path in StorageUtil and set their slot's exit flag on
 * success, or queue an alert through AlertDialogUtil.OpenRequest on failure. run checks every 100
 * ms, opens queued dialogs on the UI thread and, once an error dialog is answered, marks both
 * slots done. When both flags are true it starts GL2JNIActivity if m_iResult is OK, and finishes
 * either way.
 */
package com.galdarel.adv_ppp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import com.galdarel.bad_end.R;
import com.galdarel.silver_arrow.AlertDialogUtil;
import com.galdarel.silver_arrow.Define;
import com.galdarel.silver_arrow.LOG;
import com.galdarel.silver_arrow.StorageUtil;

public class OBBMountActivity extends Activity implements java.lang.Runnable{
	private static final String TAG = "OBBMountActivity";
	private Thread mThread       = null;
	private Handler mHandler     = null;
	/**
	 * One flag per OBB slot, written by the listeners or by run; the polling loop ends only when
	 * both are true.
	 */
	private boolean[] m_isExit   = {false,false};
	/**
	 * 100 tells run() to start GL2JNIActivity on exit, and 101 tells it not to. Only a MOUNTED
	 * (or ERROR_ALREADY_MOUNTED) callback sets 100.
	 */
	private int m_iResult        = Define.ACTIVITY_RESULT_ERROR;
	/**
	 * Per-slot guard so OBB_Mount sends at most one mount request for each slot.
	 */
	private boolean[] m_OBB_isMount= {false,false};

	private ProgressDialog m_ProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    LOG.i(TAG,"onCreate ----------------------------------------");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.obbmount);
		// Flags and result are reset before the polling thread starts, so the loop always begins
		// by waiting.
		m_isExit[0] = false;
		m_isExit[1] = false;
		m_iResult   = Define.ACTIVITY_RESULT_ERROR;

		// The Handler is created here on the UI thread before the thread starts, because run posts
		// dialog work through it.
		if(mHandler==null){
			mHandler = new Handler();
		}
		if(mThread==null){
			mThread = new Thread(this);
			mThread.start();
		}

		AlertDialogUtil.Init(this);
		StorageUtil.Init(this);

		OBB_Mount(0);
		if(BuildSettings.OBB_FILE_1 != null) {
			OBB_Mount(1);
		}
		else{
			m_isExit[1] = true;
		}
		m_ProgressDialog = new ProgressDialog(this);
		m_ProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_ProgressDialog.setMessage("Now Loading...");
		// The spinner cannot be cancelled by the user; it stays up until onDestroy dismisses it.
		m_ProgressDialog.setCancelable(false);
		m_ProgressDialog.show();
	}

	@Override
	public void run() {
	    LOG.i(TAG,"run");
		while((m_isExit[0]==false)||(m_isExit[1]==false)){
			try{
				// A nonzero request means a listener queued a dialog; it is opened on the UI
				// thread through mHandler, never from this thread.
				if(AlertDialogUtil.GetRequest()!=0){
					if(isFinishing()==true){
					    LOG.i(TAG,"[warning] dialog: open - skip");
					}
					else{
						// The request is cleared before posting so the next 100 ms pass does not
						// post the same dialog again.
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
					// A result other than -1 is taken as the dialog having been answered; for
					// either error dialog id both slots are marked done with an error result, so
					// the loop exits without launching the main activity.
					if(AlertDialogUtil.GetResult()!=-1){

						AlertDialogUtil.Close();

						if(id==Define.DLG_ID_OBB_COULD_NOT_MOUNT){
							m_iResult     = Define.ACTIVITY_RESULT_ERROR;
							m_isExit[0]   = true;
							m_isExit[1]   = true;
						}
						else
						if(id==Define.DLG_ID_APP_ERROR){
							m_iResult     = Define.ACTIVITY_RESULT_ERROR;
							m_isExit[0]   = true;
							m_isExit[1]   = true;
						}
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

		// For example, when both mounts report MOUNTED, m_iResult is OK and GL2JNIActivity is
		// started; finish runs in every case.
		if(m_iResult==Define.ACTIVITY_RESULT_OK){
			Intent i = new Intent(this, GL2JNIActivity.class);
			startActivityForResult(i, Define.ACTIVITY_MAIN);
		}
		finish();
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
		m_ProgressDialog.dismiss();
	}

	private void OBB_Mount(int index){
		// A repeated call for a slot that already sent a request returns without mounting again.
		if(m_OBB_isMount[index]==true){
			return;
		}

		// Slot 0 mounts BuildSettings.OBB_FILE_0 and slot 1 BuildSettings.OBB_FILE_1, both without a
		// key.
		if(index==0) {
			String OBB_Src = StorageUtil.GetExt1OBBPath_Src(true, BuildSettings.OBB_FILE_0);
			StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
			// mountObb works asynchronously; its outcome arrives later in the listener given here,
			// not as a return value.
			sm.mountObb(OBB_Src, null, obbStateChangeListenerMain);
			LOG.i(TAG, "    OBB_0: mount [" + OBB_Src + "]");
		}
		else{
			String OBB_Src = StorageUtil.GetExt1OBBPath_Src(true, BuildSettings.OBB_FILE_1);
			StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
			sm.mountObb(OBB_Src, null, obbStateChangeListenerPatch);
			LOG.i(TAG, "    OBB_1: mount [" + OBB_Src + "]");
		}

		// The flag records that a request was sent, not that the mount completed.
		m_OBB_isMount[index] = true;
	}
	private OnObbStateChangeListener obbStateChangeListenerMain = new OnObbStateChangeListener() {
		@Override
		public void onObbStateChange(String path, int state) {
			// ERROR_ALREADY_MOUNTED is treated like MOUNTED, so a file left mounted earlier still
			// yields its mount path.
			if(state==OnObbStateChangeListener.MOUNTED || state==OnObbStateChangeListener.ERROR_ALREADY_MOUNTED) {
				StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
				String OBB_Path = sm.getMountedObbPath(path);
				StorageUtil.SetExt1OBBPath(0, OBB_Path);
				LOG.i(TAG, "    OBB_0: mount - complete [" + OBB_Path + "]");
				// m_iResult is shared by both listeners; a success from either slot sets it to OK.
				m_iResult = Define.ACTIVITY_RESULT_OK;
				m_isExit[0] = true;
			}
			else
			if(state==OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT) {
				String strOK     = getString(R.string.app_btn_ok);
				String strCancel = getString(R.string.app_btn_cancel);
				String strTitle  = getString(R.string.app_obb_alert_title);
				String strMsg    = getString(R.string.app_obb_alert_msg_could_not_mount);
				LOG.i(TAG, "[error] OBB_0: mount - ERROR_COULD_NOT_MOUNT");
				// Only queues the dialog; the polling thread in run opens it, and answering it
				// ends the loop with an error.
				AlertDialogUtil.OpenRequest(Define.DLG_ID_OBB_COULD_NOT_MOUNT,Define.DLG_TYPE_OK,android.R.drawable.ic_dialog_alert,strOK,strCancel,strTitle,strMsg);
			}
			else{
				String strOK     = getString(R.string.app_btn_ok);
				String strCancel = getString(R.string.app_btn_cancel);
				String strTitle  = getString(R.string.app_obb_alert_title);
				String strMsg    = getString(R.string.app_obb_alert_msg_unknown);
				LOG.i(TAG,"[error] OBB_0: state = " + state + ".");
				// For any other state the numeric state is appended to the title in parentheses,
				// using the same dialog id as the could-not-mount case.
				AlertDialogUtil.OpenRequest(Define.DLG_ID_OBB_COULD_NOT_MOUNT,Define.DLG_TYPE_OK,android.R.drawable.ic_dialog_alert,strOK,strCancel,strTitle + " (" + state + ")",strMsg);
			}
		}
	};
	private OnObbStateChangeListener obbStateChangeListenerPatch = new OnObbStateChangeListener() {
		@Override
		public void onObbStateChange(String path, int state) {
			// Same handling as the main listener, but it writes StorageUtil slot 1 and
			// m_isExit[1].
			if(state==OnObbStateChangeListener.MOUNTED || state==OnObbStateChangeListener.ERROR_ALREADY_MOUNTED) {
				StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
				String OBB_Path = sm.getMountedObbPath(path);
				StorageUtil.SetExt1OBBPath(1, OBB_Path);
				LOG.i(TAG, "    OBB_1: mount - complete [" + OBB_Path + "]");
				m_iResult = Define.ACTIVITY_RESULT_OK;
				m_isExit[1] = true;
			}
			else
			if(state==OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT) {
				String strOK     = getString(R.string.app_btn_ok);
				String strCancel = getString(R.string.app_btn_cancel);
				String strTitle  = getString(R.string.app_obb_alert_title);
				String strMsg    = getString(R.string.app_obb_alert_msg_could_not_mount);
				LOG.i(TAG, "[error] OBB_1: mount - ERROR_COULD_NOT_MOUNT");
				AlertDialogUtil.OpenRequest(Define.DLG_ID_OBB_COULD_NOT_MOUNT,Define.DLG_TYPE_OK,android.R.drawable.ic_dialog_alert,strOK,strCancel,strTitle,strMsg);
			}
			else{
				String strOK     = getString(R.string.app_btn_ok);
				String strCancel = getString(R.string.app_btn_cancel);
				String strTitle  = getString(R.string.app_obb_alert_title);
				String strMsg    = getString(R.string.app_obb_alert_msg_unknown);
				LOG.i(TAG,"[error] OBB_1: state = " + state + ".");
				AlertDialogUtil.OpenRequest(Define.DLG_ID_OBB_COULD_NOT_MOUNT,Define.DLG_TYPE_OK,android.R.drawable.ic_dialog_alert,strOK,strCancel,strTitle + " (" + state + ")",strMsg);
			}
		}
	};
}
