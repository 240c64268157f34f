/*
 * Reports which app store this build targets: a fixed type string is turned into the enum on every
 * read, and the boolean shortcuts compare against that result.
 */
package com.quanevo.bfg.placeholder

object StorePlatform {
    private fun getStorePlatformTypeString(): String {
        return "GOOGLE_PLAY"
    }

    /**
     * valueOf throws IllegalArgumentException if the string matches no constant name exactly, with
     * case counted.
     */
    val storePlatformType: StorePlatformType
        get() = StorePlatformType.valueOf(getStorePlatformTypeString())

    val googlePlay: Boolean
        get() = storePlatformType == StorePlatformType.GOOGLE_PLAY

    val amazonAppStore: Boolean
        get() = storePlatformType == StorePlatformType.AMAZON_APPSTORE

    val galaxyStore: Boolean
        get() = storePlatformType == StorePlatformType.GALAXY_STORE

    enum class StorePlatformType {
        UNKNOWN,
        GOOGLE_PLAY,
        AMAZON_APPSTORE,
        XIAOMI_MIAPPSTORE,
        ASCPlatform,
        QuickSDK,
        MarSDKPlatform,
        GALAXY_STORE
    }
}
