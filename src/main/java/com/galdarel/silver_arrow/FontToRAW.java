/*
 * Renders a string of text at a set font size into an ARGB pixel array. SetStyle fixes the text
 * size first. Render then measures the text, draws it antialiased into a bitmap sized to fit, and
 * copies the pixels out. GetBuffer, GetW and GetH return the results of the latest Render. Each
 * Render replaces all three, so read the buffer and its sizes together before rendering again.
 */
package com.galdarel.silver_arrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class FontToRAW {
    //---------------------------------------------------------------
    // デバッグタグ
    //---------------------------------------------------------------
    static final String TAG = "Silver-Arrow: FontToRAW";
    static final int PADDING_LEFT = 0;

    //---------------------------------------------------------------
    // メンバ変数
    //---------------------------------------------------------------
    static Context m_hContext = null;
    static int m_iFontSize;
    static int m_iImageW;
    static int m_iImageH;
    static int[] m_pRAW = null;

    //---------------------------------------------------------------
    // 基本処理
    //---------------------------------------------------------------
    //=======================================================================
    // 初期化
    //=======================================================================
    public static void Init(Context hContext)
    {
        m_hContext = hContext;
    }

    //=======================================================================
    // スタイル設定
    //=======================================================================
    public static void SetStyle(int font_size)
    {
        m_iFontSize = font_size;
    }

    //=======================================================================
    // イメージレンダ
    //=======================================================================
    public static void Render(String strText)
    {
        // ペイントの準備
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(m_iFontSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();

        // The text must measure at least one pixel wide, and the font size must give a nonzero
        // height. Bitmap.createBitmap requires positive width and height.
        m_iImageW = GetTextW(paint, strText);
        m_iImageH = GetTextH(metrics);

        // バッファ生成
        Bitmap bmp = Bitmap.createBitmap(
                m_iImageW,
                m_iImageH,
                Bitmap.Config.ARGB_8888
        );

        // キャンバス初期化
        Canvas canvas = new Canvas(bmp);

        // 文字表示
        canvas.drawText(strText, PADDING_LEFT, Math.abs(metrics.ascent), paint);

        // バッファ転送
        m_pRAW = new int[m_iImageW * m_iImageH];
        // The stride equals the width, so pixel (x, y) is at index y * width + x, each packed as
        // one ARGB int.
        bmp.getPixels(m_pRAW, 0, m_iImageW, 0, 0, m_iImageW, m_iImageH);
        // The pixels have already been copied, so the bitmap's memory can be released at once.
        bmp.recycle();
    }

    //=======================================================================
    // RAWバッファ取得
    //=======================================================================
    public static int[] GetBuffer()
    {
        return m_pRAW;
    }

    //=======================================================================
    // イメージW取得
    //=======================================================================
    public static int GetW()
    {
        return m_iImageW;
    }

    //=======================================================================
    // イメージH取得
    //=======================================================================
    public static int GetH()
    {
        return m_iImageH;
    }

    //=======================================================================
    // テキストサイズ取得
    //=======================================================================
    private static int GetTextW(Paint paint, String text) {
        int text_length = (int) Math.ceil(paint.measureText(text));
        return text_length + PADDING_LEFT;
    }
    /**
     * Height is |ascent| plus twice |descent|, rounded up. For example, an ascent of -12.3 and a
     * descent of 3.2 give 12.3 + 6.4 = 18.7, so 19 rows, with spare room below the descenders.
     */
    private static int GetTextH(Paint.FontMetrics fontMetrics) {
        float desc = Math.abs(fontMetrics.descent);
        return (int) Math.ceil(Math.abs(fontMetrics.ascent) + desc + desc);
    }
}
