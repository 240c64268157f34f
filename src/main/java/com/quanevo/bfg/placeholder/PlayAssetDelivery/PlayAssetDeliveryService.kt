/*
 * Tracks Play asset pack downloads and tells GameActivity once every pack in the asset_packs array
 * is installed. updateAssetState registers a state listener, queries current states, starts a
 * fetch if packs are missing and opens PlayAssetDeliveryUI while not ready. Both the query and the
 * listener feed the shared states map through update, which recomputes progress, error and
 * readiness and then notifies the screen.
 */
package com.quanevo.bfg.placeholder.PlayAssetDelivery

import android.content.Intent
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.quanevo.bfg.placeholder.GameActivity
import com.quanevo.cc5.R

/**
 * The game's resources as Play asset packs. The game starts once every pack is there; until then
 * the last known state is kept for PlayAssetDeliveryUI.
 */
class PlayAssetDeliveryService(private val activity: GameActivity) {
    private val manager = AssetPackManagerFactory.getInstance(activity)
    private val packs = activity.resources.getStringArray(R.array.asset_packs).toList()
    /**
     * Keyed by pack name; it holds only the latest state of each pack, so later updates overwrite
     * earlier ones.
     */
    private val states = HashMap<String, AssetPackState>()
    private val listener = AssetPackStateUpdateListener { state ->
        states[state.name()] = state
        update()
    }

    var isReady = false
        private set
    var progress = 0
        private set
    var errorCode = AssetPackErrorCode.NO_ERROR
        private set
    /** The screen's refresh, while it is shown. */
    var onStateChanged: (() -> Unit)? = null

    fun updateAssetState() {
        manager.registerListener(listener)
        manager.getPackStates(packs).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                states.putAll(task.result.packStates())
                update()
                // fetch downloads all listed packs; a failure goes to onError, while progress
                // arrives through the listener.
                if (!isReady) manager.fetch(packs).addOnFailureListener { onError(it) }
            } else {
                onError(task.exception)
            }
            // Runs even after a failed query, so the player sees the error on screen instead of
            // waiting with nothing shown.
            if (!isReady) activity.startActivity(Intent(activity, PlayAssetDeliveryUI::class.java))
        }
    }

    private fun onError(error: Exception?) {
        // Failures that are not AssetPackException, and a null exception, become INTERNAL_ERROR.
        errorCode = (error as? AssetPackException)?.errorCode ?: AssetPackErrorCode.INTERNAL_ERROR
        onStateChanged?.invoke()
    }

    private fun update() {
        val known = packs.mapNotNull { states[it] }
        val total = known.sumOf { it.totalBytesToDownload() }
        // Percent over the packs with a known state; for example, 30 of 120 bytes gives 25. With
        // no total yet it stays 0, so nothing is divided by zero.
        progress = if (total > 0) (known.sumOf { it.bytesDownloaded() } * 100 / total).toInt() else 0
        errorCode = known.firstOrNull { it.errorCode() != AssetPackErrorCode.NO_ERROR }?.errorCode() ?: AssetPackErrorCode.NO_ERROR
        // Readiness needs a state for every listed pack, not just the known ones. The isReady
        // guard makes onObbResourceReady fire once and removes the listener.
        if (!isReady && known.size == packs.size && known.all { it.status() == AssetPackStatus.COMPLETED }) {
            isReady = true
            manager.unregisterListener(listener)
            activity.onObbResourceReady()
        }
        onStateChanged?.invoke()
    }
}
