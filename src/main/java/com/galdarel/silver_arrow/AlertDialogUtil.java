/*
 * Keeps one modal alert dialog as shared static state and runs it through a request-and-poll
 * cycle. OpenRequest stores the texts and raises a request flag. A caller that sees GetRequest
 * return 1 calls Open to build and show the dialog, and clears the flag itself with SetRequest,
 * because Open does not. A button tap stores 0 or 1 as the result and drops the active flag. The
 * caller then polls GetActive until it reads 0, reads GetID and GetResult, and calls Close. Only
 * one dialog is tracked at a time.
 */
package com.galdarel.silver_arrow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AlertDialogUtil {
    //---------------------------------------------------------------
    // デバッグタグ
    //---------------------------------------------------------------
    static final String TAG = "Silver-Arrow: AlertDialogUtil";

    //---------------------------------------------------------------
    // メンバ変数
    //---------------------------------------------------------------
    static Context m_hContext = null;    // 実行コンテキスト

    /**
     * Both flags are ints used as booleans: 1 means set and 0 means clear.
     */
    static int m_isRequest  = 0;    // 表示リクエスト
    static int m_isActive   = 0;    // 動作状態
    /**
     * -1 means no answer yet. Init and Close put it back to -1 so the next dialog does not read a
     * stale answer.
     */
    static int m_iResult    = -1;   // 処理結果（0:OK, 1:Cancel）

    /**
     * Returned by GetID so the poller can tell which request, such as a Define DLG_ID value, a
     * result belongs to.
     */
    static int m_iID        = -1;       // DialogID
    static int m_iType      = 0;        // DialogType（0:OKのみ, 1:OK/Canel）
    static int m_iIconID    = -1;       // ICON ID
    static String m_strBtnOK;           // OK Button Text
    static String m_strBtnCancel;       // Cancel Button Text
    static String m_strTitle;           // Title Text
    static String m_strMessage;         // Message Text

    static AlertDialog m_AlertDialog;   // AlertDialog インスタンス

    //---------------------------------------------------------------
    // 基本処理
    //---------------------------------------------------------------
    //=======================================================================
    // 初期化処理
    //=======================================================================
    public static void Init(Context hContext){
        // Resets only the flags and the result. The ID, the texts and the last dialog instance
        // keep their old values until they are overwritten.
        m_hContext = hContext;
        m_isRequest = 0;
        m_isActive  = 0;
        m_iResult   = -1;
    }

    //=======================================================================
    // 表示リクエスト
    //=======================================================================
    public static void OpenRequest(
            int     iID,
            int     iType,
            int     iIconID,
        String  strBtnOK,
        String  strBtnCancel,
        String  strTitle,
        String  strMessage)
    {
        // Refuses while a dialog is shown, so its ID and texts stay as they are until the answer
        // is read. A second request made before Open runs is not blocked, and it replaces the
        // pending one.
        if(GetActive() != 0) {
            LOG.i(TAG, "OpenRequest - skip");
            return;
        }

        // 表示リクエスト
        LOG.i(TAG, "OpenRequest");

        m_iID        = iID;
        m_iType      = iType;
        m_iIconID    = iIconID;
        m_strBtnOK        = strBtnOK;
        m_strBtnCancel    = strBtnCancel;
        m_strTitle        = strTitle;
        m_strMessage      = strMessage;

        m_isRequest = 1;
    }

    //=======================================================================
    // 表示リクエストチェック
    //=======================================================================
    public static int GetRequest(){
        return m_isRequest;
    }

    //=======================================================================
    // 表示リクエスト設定
    //=======================================================================
    public static void SetRequest(int is_request){
        m_isRequest = is_request;
    }

    //=======================================================================
    // 表示
    //=======================================================================
    public static void Open(){
        LOG.i(TAG, "Open");

        // Marked active before the dialog is built. It goes back to 0 only through a button
        // callback.
        m_isActive = 1;

        AlertDialog.Builder builder = new AlertDialog.Builder(m_hContext);

        builder.setTitle(m_strTitle);
        builder.setMessage(m_strMessage);
        if(m_iIconID != -1)
            builder.setIcon(m_iIconID);
        // The back key and outside touches cannot dismiss the dialog, so only a button ends it.
        // The buttons are what reset m_isActive, and without them the flag would stay 1 and every
        // later OpenRequest would be skipped.
        builder.setCancelable(false);
        builder.setPositiveButton(m_strBtnOK,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        m_iResult   = 0;
                        m_isActive  = 0;
                    }
                });
        // Any other type, including DLG_TYPE_OK, gets a single OK button, and m_strBtnCancel is
        // ignored.
        if(m_iType == Define.DLG_TYPE_OK_CANCEL)
            builder.setNegativeButton(m_strBtnCancel,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            m_iResult   = 1;
                            m_isActive  = 0;
                        }
                    });

        m_AlertDialog = builder.create();
        m_AlertDialog.show();
    }

    //=======================================================================
    // ID取得
    //=======================================================================
    public static int GetID(){
        return m_iID;
    }

    //=======================================================================
    // 結果取得
    //=======================================================================
    public static int GetResult(){
        return m_iResult;
    }

    //=======================================================================
    // ダイアログクローズ処理
    //=======================================================================
    public static void Close(){
        LOG.i(TAG, "Close");

        // Open must have run at least once first, because m_AlertDialog is assigned only there.
        m_AlertDialog.dismiss();
        // Clears the answer so the next cycle starts from -1. m_isActive was already cleared by
        // the button callback.
        m_iResult = -1;
    }

    //=======================================================================
    // 状態取得
    //=======================================================================
    public static int GetActive(){
        return m_isActive;
    }
}
