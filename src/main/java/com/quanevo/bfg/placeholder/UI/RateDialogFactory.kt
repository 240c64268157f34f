/*
 * Shows a three-button rating prompt. Rate now and Never both store never_rate_dialog = 1 in
 * GameActivity's shared preferences, and rate now also calls rateApp. Later has no listener, so it
 * only dismisses the dialog and stores nothing.
 */
package com.quanevo.bfg.placeholder.UI

import android.app.AlertDialog
import com.quanevo.bfg.placeholder.GameActivity
import com.quanevo.cc5.R

/** Rating now or never is remembered under the key isAppRated() reads; later asks again. */
class RateDialogFactory {
    fun show(activity: GameActivity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate_now) { _, _ ->
                remember()
                activity.rateApp()
            }
            .setNeutralButton(R.string.rate_later, null)
            .setNegativeButton(R.string.rate_never) { _, _ -> remember() }
            .show()
    }

    private fun remember() {
        GameActivity.m_SharedPreferences.edit().putInt("never_rate_dialog", 1).apply()
    }
}
