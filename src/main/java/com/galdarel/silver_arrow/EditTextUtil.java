/*
 * Holds a pending request for a text-input screen as static state: an input type, a maximum
 * character count and a default text, together with request and active flags. OpenRequest fills
 * the fields and raises the request flag. Other code reads the flag with GetRequest, takes the
 * values through the getters, and sets both flags through SetRequest and SetActive. Apart from
 * Init, nothing here lowers either flag.
 */
package com.galdarel.silver_arrow;

import android.content.Context;

public final class EditTextUtil {
    //---------------------------------------------------------------
    // デバッグタグ
    //---------------------------------------------------------------
    static final String TAG = "Silver-Arrow: EditTextUtil";

    //---------------------------------------------------------------
    // メンバ変数
    //---------------------------------------------------------------
    static Context m_hContext = null;

    static int m_isActive = 0;
    static int m_isRequest = 0;

    static int m_iType = 0;
    static int m_iMax = 0;
    /**
     * Stays null until the first OpenRequest, so GetDefault can return null.
     */
    static String m_strDefault = null;

    //---------------------------------------------------------------
    // 基本処理
    //---------------------------------------------------------------
    //=======================================================================
    // 初期化処理
    //=======================================================================
    public static void Init(Context hContext)
    {
        // Type, maximum and default text are not reset here, so they keep the values from the last
        // request.
        m_hContext = hContext;
        m_isActive = 0;
        m_isRequest = 0;
    }

    //=======================================================================
    // 動作状態取得
    //=======================================================================
    public static int GetActive()
    {
        return m_isActive;
    }

    //=======================================================================
    // 動作状態設定
    //=======================================================================
    public static void SetActive(int is_active)
    {
        m_isActive = is_active;
    }

    //=======================================================================
    // EditView表示リクエスト
    //=======================================================================
    public static void OpenRequest(int type, int max, String def)
    {
        // There is no check of the active flag here, unlike AlertDialogUtil. A new request
        // overwrites the stored values even while input is in progress.
        LOG.i(TAG, "OpenRequest");

        m_iType = type;
        m_iMax = max;
        m_strDefault = def;

        m_isRequest = 1;
    }

    //=======================================================================
    // EditView表示リクエスト
    //=======================================================================
    public static int GetRequest()
    {
        return m_isRequest;
    }

    //=======================================================================
    // EditView表示リクエスト設定
    //=======================================================================
    public static void SetRequest(int is_request)
    {
        m_isRequest = is_request;
    }

    //=======================================================================
    // EditView種別取得
    //=======================================================================
    public static int GetType()
    {
        return m_iType;
    }

    //=======================================================================
    // 文字数最大値取得
    //=======================================================================
    public static int GetMax()
    {
        return m_iMax;
    }

    //=======================================================================
    // Default EditText取得
    //=======================================================================
    public static String GetDefault()
    {
        return m_strDefault;
    }
}
