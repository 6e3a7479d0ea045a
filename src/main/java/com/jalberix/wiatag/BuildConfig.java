package com.jalberix.wiatag;

/**
 * The build's constants (no Gradle build runs here to generate them).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalberix.wiatag";
    // "1" disables the QR login deep link (the AliasLinkMainActivity alias) at start
    public static final String IS_QR_DISABLED = "0";

    private BuildConfig() {
    }
}
