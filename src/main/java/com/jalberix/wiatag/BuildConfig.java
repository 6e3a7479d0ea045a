package com.jalberix.wiatag;

/**
 * The build's constants (no Gradle build runs here to generate them).
 */
public final class BuildConfig {
    // "1" disables the QR login deep link (the AliasLinkMainActivity alias) at start
    public static final String IS_QR_DISABLED = "0";

    private BuildConfig() {
    }
}
