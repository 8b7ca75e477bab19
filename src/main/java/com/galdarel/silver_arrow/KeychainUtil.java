/*
 * Stores per-index integer values in the app's private shared preferences file "AccountData",
 * under keys built from the index. Init must be given a context before GetItem or SetItem is
 * called, since both open the preferences through it.
 */
package com.galdarel.silver_arrow;

import android.content.Context;
import android.content.SharedPreferences;

public final class KeychainUtil {
    //---------------------------------------------------------------
    // デバッグタグ
    //---------------------------------------------------------------
    static final String TAG = "Silver-Arrow: KeychainUtil";

    //---------------------------------------------------------------
    // メンバ変数
    //---------------------------------------------------------------
    static Context m_hContext = null;

    //---------------------------------------------------------------
    // 基本処理
    //---------------------------------------------------------------
    //=======================================================================
    // 初期化処理
    //=======================================================================
    public static void Init(Context hContext)
    {
        m_hContext = hContext;
    }

    //=======================================================================
    // TODO：暗号化してほしい
    //=======================================================================
    public static int GetItem(int index)
    {
        // インスタンス生成（MODE_PRIVATE: プライベートを指定）
        SharedPreferences preferences = m_hContext.getSharedPreferences(
                "AccountData", Context.MODE_PRIVATE);

        // アイテム取得
        return preferences.getInt(String.format("dlc%1$02d", index), 0);
    }

    public static void SetItem(int index, int value)
    {
        // インスタンス生成（MODE_PRIVATE: プライベートを指定）
        SharedPreferences settings = m_hContext.getSharedPreferences(
                "AccountData", Context.MODE_PRIVATE);

        // エディタ取得
        SharedPreferences.Editor editor = settings.edit();

        // アイテム設定
        editor.putInt(String.format("dlc%1$02d", index), value);

        // 設定反映
        editor.apply();
    }
}
