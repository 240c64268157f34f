package com.quanevo.bfg.placeholder.downloader

import androidx.core.content.pm.PackageInfoCompat
import com.quanevo.bfg.placeholder.GameActivity
import com.quanevo.bfg.placeholder.helpers.helperFuncs
import com.quanevo.cc5.R
import java.io.File

/**
 * Resources from Google Play's expansion file: they are ready when this version's main OBB file is
 * in the OBB folder. Downloading it needs Google Play's licensed download service, which this
 * build does not include, so the player is told and the game waits for the file.
 */
class GooglePlayObbDownloaderClient {
    private val activity = GameActivity.getGameActivity()
    private var isReady = false

    fun onCreate() {
        checkExpansionFile()
        if (!isReady) helperFuncs.showLongToast(activity.getString(R.string.obb_download_needed))
    }

    fun onStart() = checkExpansionFile()
    fun onResume() = checkExpansionFile()
    fun onStop() {}

    private fun checkExpansionFile() {
        if (isReady) return
        val versionCode = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
        if (File(activity.obbDir, "main.$versionCode.${activity.packageName}.obb").exists()) {
            isReady = true
            activity.onObbResourceReady()
        }
    }
}
