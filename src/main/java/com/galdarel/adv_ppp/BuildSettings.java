/*
 * Holds compile-time switches and values for the build: flags for ads, in-app billing, license
 * checking, the expansion-file downloader and the assets installer, plus the expected install
 * version and size and the expansion file names. GL2JNIActivity passes OBB_FILE_0 to the movie
 * player.
 */
package com.galdarel.adv_ppp;

/**
 * BuildSettings
 */
public final class BuildSettings
{
    public static final boolean AD_ENABLE                     = false;
    public static final boolean ADMOB_ENABLE                  = false;
    public static final String  ADMOB_AD_UNIT_ID              = "ca-app-pub-";
    public static final boolean IAB_ENABLE                    = false;
    public static final String  IAB_ITEM_ID_PREFIX            = "com.yoxproject..dlc";
    public static final boolean LVL_ENABLE                    = true;
    public static final boolean OBB_DOWNLOADER_ENABLE         = true;
    /**
     * Matches the number embedded in the name held by OBB_FILE_0.
     */
    public static final int     INSTALL_VERSION               = 401003;
    public static final long    INSTALL_SIZE                  = 57514551L;
    public static final boolean OBB_IS_DEFAULT_PATH           = true;
    public static final String  OBB_FILE_0                    = "main.401003.com.galdarel.bad_end.obb";
    public static final String  OBB_FILE_1                    = null;
    public static final boolean ASSETS_INSTALLER_ENABLE       = false;
    public static final String  ASSETS_INSTALLER_VERSION_STR  = "000000";
}
