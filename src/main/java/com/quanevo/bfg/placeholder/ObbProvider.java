package com.quanevo.bfg.placeholder;

/**
 * Like StorePlatform, one fixed string picks where the game's resources come from. This build
 * ships them in the app.
 */
public class ObbProvider {
    public enum ObbProviderType { NONE, GOOGLE, GOOGLE_PLAY_ASSET_DELIVERY }

    public static String getObbProviderTypeString() {
        return "NONE";
    }

    public static ObbProviderType getObbProviderType() {
        return ObbProviderType.valueOf(getObbProviderTypeString());
    }
}
