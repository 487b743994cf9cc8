package com.welnenia.info;

/**
 * Holds the flag that AppInstalledReciver sets when a package is installed.
 */
public class OfferInstallActivity {
    /**
     * This flag is static, so it lasts only as long as the process. PartsTest resets it to false
     * before checking it.
     */
    public static boolean isInstalling = false;
}
