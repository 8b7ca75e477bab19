/*
 * Holds the integer codes shared across the app. These cover activity and activity-result codes,
 * dialog IDs and dialog types, status values for ads, downloads and online storage, and selectors
 * for language, IAP and web type. Codes within a group only need to differ from each other, and
 * several groups leave gaps in their numbering.
 */
package com.galdarel.silver_arrow;

public final class Define {
    // Activity
    public static final int ACTIVITY_MAIN = 0;
    /**
     * These do not form a continuous range: the downloader is 11, the license checker is 10 and
     * ACTIVITY_GDRIVE is 50. Compare them by name rather than by iterating over a range.
     */
    public static final int ACTIVITY_BOOT = 1;
    public static final int ACTIVITY_DOWNLOADER = 11;
    public static final int ACTIVITY_LICENSE_CHECKER = 10;
    public static final int ACTIVITY_IN_APP_BILLING = 12;
    public static final int ACTIVITY_WEB_VIEW = 13;
    public static final int ACTIVITY_EDIT_TEXT= 14;
    public static final int ACTIVITY_OBB_MOUNT = 15;
    public static final int ACTIVITY_GDRIVE = 50;

    // Activity Result
    public static final int ACTIVITY_RESULT_OK = 100;
    public static final int ACTIVITY_RESULT_ERROR = 101;

    //自身を超える定数を設定する（随時増やす)
    //デバッグ用設定
    public final static int DLG_ID_TEST = 2;

    //アプリ終了時（オプション）
    public static final int DLG_ID_APP_QUIT  = 999;

    //LicenseChecker系の設定
    public static final int DLG_ID_LVL_NG  = 998;

    //Obb Install
    public static final int DLG_ID_OBB_INVALID_SIZE = 995;
    public static final int DLG_ID_OBB_COULD_NOT_MOUNT = 996;
    public static final int DLG_ID_OBB_COULD_NOT_DOWNLOAD = 997;

    //ストアチェック系の設定（In-app Billing）
    public static final int DLG_ID_IAB_RESTORE_COMPLETE = 979;
    public static final int DLG_ID_IAB_RESTORE_FAIL     = 978;

    //WebViewの警告表示
    public static final int DLG_ID_WEB_COULD_NOT_OPEN = 980;

    //アプリエラー・警告
    public static final int DLG_ID_APP_ERROR = 1000;
    public static final int DLG_ID_APP_WARNING = 1001;

    //DialogType
    public static final int DLG_TYPE_OK       = 0;
    public static final int DLG_TYPE_OK_CANCEL= 1;

    //Advertisement
    public static final int ADMOB_ST_NONE       = 0;
    public static final int ADMOB_ST_LOAD_REQUEST  = 1;
    public static final int ADMOB_ST_LOADING    = 2;
    public static final int ADMOB_ST_LOAD_COMPLETE = 3;
    public static final int ADMOB_ST_SHOWING    = 4;

    // Language Type
    public static final int LANG_TYPE_EN = 0;
    public static final int LANG_TYPE_JA = 1;

    // IAP
    public static final int IAP_NO_RESTORE = -1;
    /**
     * -1 lies outside the range that starts at IAP_NO_NONE's 0, so the two values cannot clash.
     */
    public static final int IAP_NO_NONE = 0;

    // Downloader
    public static final int DOWNLOADER_ST_NONE = 0;
    public static final int DOWNLOADER_ST_BEGIN = 1;
    public static final int DOWNLOADER_ST_END = 2;
    /**
     * The error code 1000 stands apart from steps 0 to 2, so a check for an error cannot be
     * confused with a normal step.
     */
    public static final int DOWNLOADER_ST_ERROR = 1000;

    // WebType
    public static final int WEB_TYPE_WEB_BROWSER    = 0;
    public static final int WEB_TYPE_MAILER         = 1;
    public static final int WEB_TYPE_WEB_VIEW       = 2;

    public static final int WEB_TYPE_WEB_VIEW_VENDOR= 20;   // for custom

    // Touch Event
    public static final int TOUCH_EVENT_BACK = 1;

    // Online Storage Status
    public static final int OSTORAGE_ST_NONE         = 0;
    /**
     * Steps 1 to 9 come in threes for connect, upload and download: a request, an in-progress
     * state and a done state. The errors 70, 71 and 72 follow the same order: connect, upload,
     * download.
     */
    public static final int OSTORAGE_ST_CONNECT      = 1;
    public static final int OSTORAGE_ST_CONNECTING   = 2;
    public static final int OSTORAGE_ST_CONNECTED    = 3;
    public static final int OSTORAGE_ST_UPLOAD       = 4;
    public static final int OSTORAGE_ST_UPLOADING    = 5;
    public static final int OSTORAGE_ST_UPLOADED     = 6;
    public static final int OSTORAGE_ST_DOWNLOAD     = 7;
    public static final int OSTORAGE_ST_DOWNLOADING  = 8;
    public static final int OSTORAGE_ST_DOWNLOADED   = 9;

    public static final int OSTORAGE_ST_DISCONNECT      = 50;
    public static final int OSTORAGE_ST_ERROR_CONNECTED = 70;
    public static final int OSTORAGE_ST_ERROR_UPLOADED  = 71;
    public static final int OSTORAGE_ST_ERROR_DOWNLOADED= 72;
}
