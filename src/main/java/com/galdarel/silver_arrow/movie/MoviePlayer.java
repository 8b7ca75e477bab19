/*
 * Plays a movie file full screen through one static MediaPlayer drawing into a SurfaceView, and
 * shows a bottom-anchored image dialog that records whether the user chose to skip. All state is
 * static and shared: Init must run first to build the view, layout and player, and OpenRequest
 * only records the file, volume and skip type and raises the request and playing flags, which are
 * exposed through getters and setters. Prepare resolves the path, falling back to the patch OBB
 * when the main one lacks the file, and prepares the player. Play registers the listener that sets
 * volume, seeks and starts once prepared. Pause, Resume and Stop keep the saved position and the
 * 0/1 flags in step.
 */
package com.galdarel.silver_arrow.movie;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdarel.silver_arrow.LOG;
import com.galdarel.silver_arrow.StorageUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class MoviePlayer implements View.OnTouchListener {
	/**
	 * Values stored in m_iSkipResult by the dialog buttons; 0 means no choice yet and is restored
	 * by Init, OpenRequest, OpenSkipDialog, Stop and CloseSkipDialog.
	 */
	public final static int SKIP_OK     = 1;
	public final static int SKIP_CANCEL = 2;
	
    /**
     *  Variables
     */  
    static final String TAG = "Silver-Arrow: MoviePlayer";

    public static MediaPlayer m_MediaPlayer =null;
    public static SurfaceView m_View        =null;
    public static LinearLayout m_Layout     =null;
    public static SurfaceHolder m_Holder    =null;
    
    static Dialog m_Dialog = null;
    
    static Context m_hContext             =null;
    static String m_strMovieFile          =null;
    static String m_strOBBFile            =null;
    /**
     * Counts FrameMove calls; the prepared listener resets it to 0 when playback starts.
     */
    public static long m_MovieFrameCount  =0;
    /**
     * The int flags below hold only 0 or 1.
     */
    static int m_isRequest                =0;
    static int m_isPlaying                =0;
    static int m_isMargin                 =0;
    static int m_isPrepare                =0;
    static int m_isPaused                 =0;
    static int m_isSuspended              =0;
    /**
     * Playback position in milliseconds, saved by Pause and applied with seekTo by the prepared
     * listener; Play and Stop reset it to 0.
     */
    static int m_iPosition                =0;
    static float m_fVol                   =1.f;
    static boolean m_bVisible             =false;
    
    /**
     * 0 when the movie was prepared from the main location, 1 when from the patch OBB; the
     * prepared listener passes it to GetAbsoluteFileName.
     */
    static int m_isPatch                  =0;
    
    static int m_iSkipResult              =0;
    static int m_iSkipType                =0;
    
    /**
     *  Main
     */
    public static void Init(Context hContext, String strOBBFile)
    {
    	// Must run before any other method here that touches m_View, m_Layout, m_MediaPlayer or
    	// m_hContext, since they are only created in Init.
    	m_hContext   = hContext;
    	m_View       = new SurfaceView(m_hContext);
        m_Holder     = m_View.getHolder();
        m_MediaPlayer= new MediaPlayer();
        
        m_Layout     = new LinearLayout(m_hContext);
        m_Layout.setGravity(Gravity.CENTER_HORIZONTAL);
        m_Layout.setBackgroundColor(Color.BLACK);
        m_Layout.addView(m_View, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called after m_View and m_Layout exist because SetVisible changes both; the player
        // starts hidden.
        MoviePlayer.SetVisible(false);
        
        m_strOBBFile = strOBBFile;
    	m_isRequest  = 0;
        m_isPlaying  = 0;
        m_isMargin   = 0;
        
        m_isPrepare  = 0;
        m_isPaused   = 0;
        m_isSuspended= 0;
        
        m_iSkipResult= 0;
    }
  
    public static void SetMargin(int iLeft, int iTop, int iRight, int iBottom)
    {
    	// Margins are applied once per Init; later calls return here until Init clears m_isMargin.
    	if(m_isMargin!=0)
    	{
    		return;
    	}
    	LOG.i(TAG, "margin = ("+iLeft+", "+iTop+", "+iRight+", "+iBottom+")");

    	// The cast holds because LinearLayout converts the params given to addView into
    	// LinearLayout.LayoutParams, a MarginLayoutParams subclass. New margins add to the current
    	// ones: with 0 everywhere, SetMargin(10, 20, 10, 20) yields exactly those values.
    	ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)(m_View.getLayoutParams());
    	params.setMargins(
    			params.leftMargin   + iLeft,
    			params.topMargin    + iTop,
    			params.rightMargin  + iRight,
    			params.bottomMargin + iBottom);
    	m_View.setLayoutParams(params);
        
        m_isMargin = 1;
    }

 
                
    /**
     *  State functions
     */
    public static void OpenRequest(String strFileName, float fVol, int iSkipType)
    {
    	LOG.i(TAG, "OpenRequest");
    	// Only records the request; nothing is loaded until Prepare and Play run.
    	m_strMovieFile= strFileName ;
    	m_fVol    = fVol;
    	m_iSkipType = iSkipType;
    	m_isRequest = 1;
        m_isPlaying = 1;
        m_iSkipResult=0;
    }
    
    public static String   GetFileName()
    {
    	return m_strMovieFile;
    }
    
    public static String   GetAbsoluteFileName(int iPatch)
    {
    	if(m_strOBBFile==null)
    	{
    		return StorageUtil.GetExt1Path()+"/base/"+m_strMovieFile;
    	}
    	else
    	{
    		return StorageUtil.GetExt1OBBPath(iPatch)+"/"+m_strMovieFile;
    	}
    }
    
    public static int  GetSkipResult()
    {
    	return m_iSkipResult;
    }
    
    public static void SetSkipResult(int v)
    {
    	m_iSkipResult = v;
    }
    
    public static int  GetRequest()
    {
    	return m_isRequest;
    }
    
    public static void SetRequest(int v)
    {
    	m_isRequest = v;
    }
    
    public static int  GetPlaying()
    {
    	return m_isPlaying;
    }
    
    public static void SetPlaying(int v)
    {
    	m_isPlaying = v;
    }
    
    public static int  GetSkipType()
    {
    	return m_iSkipType;
    }
    
        
    public static void FrameMove()
    {
    	m_MovieFrameCount++;
    }
    
    public static boolean GetVisible()
    {
    	return m_bVisible;
    }
    
    public static void SetVisible(boolean bVal)
    {
    	// INVISIBLE hides both views but keeps their space in the layout.
    	m_bVisible = bVal;
    	
    	if(GetVisible())
    	{
    		m_View.setVisibility(View.VISIBLE);
    		m_Layout.setVisibility(View.VISIBLE);
    		
    		LOG.i(TAG, "    movie: visible");
    	}
    	else
    	{
    		m_View.setVisibility(View.INVISIBLE);
    		m_Layout.setVisibility(View.INVISIBLE);
    		
    		LOG.i(TAG, "    movie: invisible");
    	}
    }
    
    public static boolean IsShown(){
    	// True only when the layout and every ancestor are visible and it is attached to a window,
    	// which can differ from m_bVisible.
    	return m_Layout.isShown();
    }
    
    /**
     *  Movie functions
     */ 
    public static void Prepare() {
    	if(GetVisible()==false)
    	{
    		LOG.i(TAG, "    movie: prepare - skip (invisible)");
    		return;
    	}
    	// m_isPrepare is set on a successful prepare and cleared only in the prepared listener, so
    	// repeated Prepare calls before that listener runs are ignored.
    	if(m_isPrepare!=0)
    	{
    		LOG.i(TAG, "    movie: prepare - skip (still doing)");
    		return;
    	}
        
    	LOG.i(TAG, "    movie: prepare");
    	
        boolean bMissing = false;
        final String strFile= MoviePlayer.GetAbsoluteFileName(0);
        
        LOG.i(TAG, "        file  = ["+strFile+"]");
        LOG.i(TAG, "        frame = "+m_MovieFrameCount);
        LOG.i(TAG, "        paused = "+m_isPaused);
        LOG.i(TAG, "        suspended = "+m_isSuspended);
 
        try (FileInputStream fis = new FileInputStream(strFile)) {
        	// reset returns the player to the idle state so setDataSource is legal after a
        	// previous movie; the stream is closed when the try block exits, success or not.
        	m_MediaPlayer.reset();
            m_MediaPlayer.setDataSource(fis.getFD());
            
            m_MediaPlayer.setDisplay(m_Holder);
            m_MediaPlayer.prepare();

            m_isPrepare= 1;
            m_isPatch  = 0;
        } catch(FileNotFoundException fe) {
        	// A missing file triggers the patch retry only in OBB mode; otherwise it is logged and
        	// m_isPrepare stays 0. Any other exception, such as prepare failing, is logged without
        	// retrying.
        	if(m_strOBBFile!=null)
        	{
        		bMissing=true;
        	}
        	else
        	{
        		LOG.e(TAG, "Exception: " + fe.getMessage());
        	}
        } catch(Exception e) {
	    	LOG.e(TAG, "Exception: " + e.getMessage());
        }
        
        // not found in the main OBB: retry with the patch OBB
        if(bMissing)
        {
        	// Second attempt with the patch OBB path; on success m_isPatch becomes 1 so later path
        	// lookups use the patch location.
        	final String strFile1= MoviePlayer.GetAbsoluteFileName(1);
        	
        	LOG.i(TAG, "        file  = ["+strFile1+"]");
            LOG.i(TAG, "        frame = "+m_MovieFrameCount);
        	
            try (FileInputStream fis1 = new FileInputStream(strFile1)) {
        	    m_MediaPlayer.reset();
                m_MediaPlayer.setDataSource(fis1.getFD());
                
                m_MediaPlayer.setDisplay(m_Holder);
                m_MediaPlayer.prepare();
                
                m_isPrepare= 1;
                m_isPatch  = 1;
            } catch(FileNotFoundException fe) {
                LOG.e(TAG, "Exception: " + fe.getMessage());
            } catch(Exception e) {
                LOG.e(TAG, "Exception: " + e.getMessage());
            }
        }
                
    }

    public static void Play()
    {
        LOG.i(TAG, "    movie: play");
        
        // Runs once the player reports prepared: clears m_isPrepare so Prepare may run again,
        // clears a pending pause, applies volume and the saved position, starts playback and
        // restarts the frame count. Both suspended branches start playback; the suspended case
        // only adds a warning log.
        m_MediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        	public void onPrepared(MediaPlayer mp)
        	{
        		m_isPrepare = 0;
        		
        		if(m_isPaused!=0)
        		{
        			LOG.i(TAG, "    movie: replay - complete");
        			m_isPaused = 0;
        		}
        		
        		final String strPath = MoviePlayer.GetAbsoluteFileName(m_isPatch);
        		
        		LOG.i(TAG, "    movie: prepared");
        	    LOG.i(TAG, "        pos   = "+m_iPosition);
                LOG.i(TAG, "        frame = "+m_MovieFrameCount);
                LOG.i(TAG, "        vol   = "+m_fVol);
    	        LOG.i(TAG, "    movie: start ["+strPath+"]");
        	                
    	        m_MediaPlayer.setVolume(m_fVol, m_fVol); 
    	        m_MediaPlayer.seekTo(m_iPosition);
    	        
    	        if(m_isSuspended!=0)
    	        {
    	        	LOG.i(TAG, "[warning] movie: app suspended");
            	    m_MediaPlayer.start();
    	        }
    	        else
    	        {
                    m_MediaPlayer.start();
    	        }
    	        
                m_MovieFrameCount= 0;
            }
        });
        
        // Zeroed after the listener is registered; the listener reads m_iPosition when it fires,
        // so playback starts at 0 unless Pause saves a position first.
        m_iPosition = 0;
        
        MoviePlayer.SetPlaying(1);
    }
    
    public static void Stop()
    {
    	LOG.i(TAG, "    movie: stop");
    	
    	// stop is only called while playing; reset runs in every case so the next Prepare can set
    	// a new data source.
    	if(m_MediaPlayer.isPlaying())
    	{
    	    m_MediaPlayer.stop();
    	}
        m_iPosition = 0;
        m_MediaPlayer.reset();
        
        MoviePlayer.SetPlaying(0);
        MoviePlayer.SetSkipResult(0);
    }

    public static int Resume()
    {
    	// Does not restart playback; it clears the suspended flag and reports 1 when visible, 0
    	// otherwise.
    	if(GetVisible()==false)
    	{
    		LOG.i(TAG, "    movie: replay - skip (invisible)");
    		return 0;
    	}
    	m_isSuspended = 0;
    	LOG.i(TAG, "    movie: replay (pos = "+m_iPosition+")");
        
        return 1;
    }
    
    public static void Pause()
    {
    	if(!m_Layout.isShown())
    	{
    		LOG.i(TAG, "    movie: pause - skip (not shown)");
    		return;
    	}
    	// Set before the prepare and paused checks, so a pause skipped for either reason still
    	// marks the player suspended.
    	m_isSuspended = 1;
    	if(m_isPrepare!=0)
    	{
    		LOG.i(TAG, "    movie: pause - skip (prepare)");
    		return;
    	}
    	if(m_isPaused != 0)
    	{
    		LOG.i(TAG, "    movie: pause - skip (still doing)");
    		return;
    	}
    	
    	m_MediaPlayer.pause();
        // Saved so the next prepared listener seeks back to this point; m_isPaused stays 1 until
        // that listener clears it, blocking repeated pauses.
        m_iPosition = m_MediaPlayer.getCurrentPosition();
        
    	LOG.i(TAG, "    movie: pause (pos = "+m_iPosition+")");
    	m_isPaused = 1;
    }
    
    /**
     * decodeFile returns null for a missing or undecodable file; then there is no image and null
     * is returned. The scale is uniform: 200x100 at 0.5 gives 100x50.
     */
    public static Bitmap SkipDialog_CreateBitmap(String strFile, float scale) {
    	Bitmap bitmap = BitmapFactory.decodeFile(strFile);
    	if (bitmap == null) return null;

        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        
        // Filtering is on, so the scaled copy is smoothed rather than nearest-neighbour sampled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    public static void OpenSkipDialog(String strPath, float scale)
    {
    	// Only one skip dialog is shown at a time; a call while it is showing changes nothing,
    	// including the skip result.
    	if((m_Dialog != null) && (m_Dialog.isShowing()))
    	{
    		return;
    	}
    	
    	LOG.i(TAG, "OpenSkipDialog");
    	
    	m_iSkipResult = 0;
    	
    	// メッセージ部分の作成 ----------------
    	// keywords: scaling image
    	ImageView imageView_MSG = new ImageView(m_hContext);
    	// All three images are read from "<strPath>/base/movie/"; a missing image gives a null
    	// bitmap and an empty view.
    	imageView_MSG.setImageBitmap(SkipDialog_CreateBitmap(strPath+"/base/movie/skip_msg@2x.png", scale));
    	imageView_MSG.setScaleType(ImageView.ScaleType.FIT_XY);
    	// 元画像のアスペクト比などを考慮する
    	imageView_MSG.setAdjustViewBounds(true);
    	
    	// Ids 1 to 3 let the layout rules refer to views; the NO button is placed LEFT_OF id 2,
    	// the YES button.
    	imageView_MSG.setId(1);
    	
    	// はいボタンの作成 ----------------
    	ImageView imageView_YES = new ImageView(m_hContext);
    	imageView_YES.setImageBitmap(SkipDialog_CreateBitmap(strPath+"/base/movie/skip_btn_yes@2x.png", scale));
    	imageView_YES.setScaleType(ImageView.ScaleType.FIT_XY);
    	imageView_YES.setAdjustViewBounds(true);
    	
    	imageView_YES.setId(2);
    	
    	// Any touch event, not only a completed tap, records the choice and dismisses; returning
    	// true consumes it.
    	imageView_YES.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_iSkipResult = SKIP_OK;
				m_Dialog.dismiss();
				return true;
			}
		});
    	
    	// いいえボタンの作成 ----------------
    	ImageView imageView_NO = new ImageView(m_hContext);
    	imageView_NO.setImageBitmap(SkipDialog_CreateBitmap(strPath+"/base/movie/skip_btn_no@2x.png", scale));
    	imageView_NO.setScaleType(ImageView.ScaleType.FIT_XY);
    	imageView_NO.setAdjustViewBounds(true);
    	
    	imageView_NO.setId(3);
    	
    	imageView_NO.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_iSkipResult = SKIP_CANCEL;
				m_Dialog.dismiss();
				return true;
			}
		});
    	
    	// 個々のボタンのパラメータを定義する ----------------
    	RelativeLayout relativeLayout= new RelativeLayout(m_hContext);
    	relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	
    	RelativeLayout.LayoutParams layoutParams_MSG= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	layoutParams_MSG.addRule(RelativeLayout.CENTER_VERTICAL);
    	layoutParams_MSG.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	// Margins are in pixels: 128 on the left and 32 below the message image.
    	layoutParams_MSG.setMargins(4*32, 0, 0, 1*32);
    	relativeLayout.addView(imageView_MSG, layoutParams_MSG);
    	
    	RelativeLayout.LayoutParams layoutParams_YES= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	layoutParams_YES.addRule(RelativeLayout.CENTER_VERTICAL);
    	layoutParams_YES.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	// YES sits 64 pixels from the right edge, and NO sits left of YES with a 32-pixel gap.
    	layoutParams_YES.setMargins(0, 0, 2*32, 0);
    	relativeLayout.addView(imageView_YES, layoutParams_YES);
    	
    	RelativeLayout.LayoutParams layoutParams_NO= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	layoutParams_NO.addRule(RelativeLayout.CENTER_VERTICAL);
    	layoutParams_NO.addRule(RelativeLayout.LEFT_OF, 2);
    	layoutParams_NO.setMargins(0, 0, 1*32, 0);
    	relativeLayout.addView(imageView_NO, layoutParams_NO);
    	
		// ダイアログに全体のレイアウトを代表するViewとパラメータ定義を組み込む ----------------
    	
    	m_Dialog= new Dialog(m_hContext);
    	// requestFeature must come before setContentView, or Android throws.
    	m_Dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	m_Dialog.setContentView(relativeLayout);
    	m_Dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 横幅いっぱい
    	m_Dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM; // 表示位置は下
    	m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	// Outside touches cannot dismiss the dialog, but the back key still cancels it, leaving
    	// m_iSkipResult at 0.
    	m_Dialog.setCanceledOnTouchOutside(false);
    	
    	m_Dialog.show();
    }
    
    public static void CloseSkipDialog()
    {
    	// The result is reset only when a showing dialog is actually dismissed here.
    	if(m_Dialog == null) return;
    	if(m_Dialog.isShowing()==false) return;
    	
    	m_Dialog.dismiss();
    	m_iSkipResult = 0;
    }

    /**
     * Returns false, so touches passed to this listener are never consumed.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return false;
    }   

}
