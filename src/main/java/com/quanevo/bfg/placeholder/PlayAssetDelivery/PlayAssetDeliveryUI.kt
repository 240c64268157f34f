/*
 * A status screen that reads the service from the current GameActivity on every access, so it does
 * not keep a stale service. While resumed, it installs render as the service's change callback and
 * clears it on pause, so a hidden screen is not redrawn.
 */
package com.quanevo.bfg.placeholder.PlayAssetDelivery

import android.app.Activity
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode
import com.quanevo.bfg.placeholder.GameActivity
import com.quanevo.cc5.R

/** Shows the asset packs' state from the game's PlayAssetDeliveryService; closes when ready. */
class PlayAssetDeliveryUI : Activity() {
    private val service: PlayAssetDeliveryService?
        get() = GameActivity.getGameActivity()?.playAssetDeliveryService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.asset_delivery)
    }

    override fun onResume() {
        super.onResume()
        service?.onStateChanged = { render() }
        render()
    }

    override fun onPause() {
        super.onPause()
        service?.onStateChanged = null
    }

    private fun render() {
        val state = service
        findViewById<ProgressBar>(R.id.assetProgress)!!.progress = state?.progress ?: 0
        // The order sets priority: readiness beats an error, an error beats progress, and zero
        // progress shows waiting.
        findViewById<TextView>(R.id.assetStatus)!!.text = when {
            state == null -> getString(R.string.asset_none)
            state.isReady -> getString(R.string.asset_ready)
            state.errorCode != AssetPackErrorCode.NO_ERROR -> getString(R.string.asset_failed, state.errorCode)
            state.progress > 0 -> getString(R.string.asset_downloading, state.progress)
            else -> getString(R.string.asset_waiting)
        }
        // This also closes the screen for packs that became ready while it was paused, because
        // onResume renders at once.
        if (state?.isReady == true) finish()
    }
}
