/*
 * Signs the player into Google Play Games when the host activity is created, then looks up the
 * current player's id. onCreate must run first, because it sets the lateinit gamesSignInClient
 * that onSignInFail also uses. It first checks for an existing session and starts the interactive
 * sign-in only when there is none. Both success paths lead to the players-client lookup.
 * isAuthenticated and playerId are filled in later by task callbacks, so they read false and null
 * until then.
 */
package com.quanevo.bfg.placeholder.services.google

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.quanevo.bfg.placeholder.billing.ActivityObserver
import com.quanevo.bfg.placeholder.helpers.helperFuncs
import com.google.android.gms.games.AuthenticationResult
import com.google.android.gms.games.GamesSignInClient
import com.google.android.gms.games.Player
import com.google.android.gms.games.PlayGames
import com.google.android.gms.tasks.Task

/**
 * The constructor's onSignInSuccess is the caller's optional callback, and the private method of
 * the same name does the player lookup. Calls that pass an activity go to the method, and invoke()
 * reaches the callback.
 */
class GooglePlayGamesService(private val activity: FragmentActivity, private var onSignInSuccess: (() -> Unit)? = null) : ActivityObserver() {

    var playerId: String? = null
    var isAuthenticated = false

    private lateinit var gamesSignInClient: GamesSignInClient

    override fun onStart() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onDestroy() {}
    override fun onNewIntent(intent: Intent) {}
    /**
     * Always returns true, while the other lifecycle overrides do nothing.
     */
    override fun onBackPressed(): Boolean { return true }

    override fun onCreate() {
        // Получаем клиент входа в Google Play Games
        // ----------------------------------------------------------------
        gamesSignInClient = PlayGames.getGamesSignInClient(activity)
        // ----------------------------------------------------------------
        // Провеяем - авторизован ли пользователь в службе
        // ----------------------------------------------------------------
        gamesSignInClient.isAuthenticated.addOnCompleteListener(
            { task: Task<AuthenticationResult> ->
                isAuthenticated =
                    task.isSuccessful && task.result.isAuthenticated
                // Because && stops early, task.result is never read on a failed task. A failed
                // task counts as not authenticated, so the code goes to the interactive sign-in.
                if (isAuthenticated) {
                    // Установили игровую сессию
                    // ----------------------------------------------------------------
                    onSignInSuccess(activity)
                } else {
                    // Начинаем авторизацию с указанием функции обратного вызова
                    // ----------------------------------------------------------------
                    onSignInFail(activity)
                }
            })
    }

    /**
     * The found player's id is kept in playerId. When the player lookup fails, the callback is not
     * called, yet isAuthenticated stays true.
     */
    private fun onSignInSuccess(activity: FragmentActivity) {
        PlayGames.getPlayersClient(activity).currentPlayer
            .addOnCompleteListener(
                { task: Task<Player> ->
                    if (task.isSuccessful && task.isComplete) {
                        playerId = task.result.playerId
                        // Runs only after playerId has been stored, so the callback can already
                        // read it.
                        onSignInSuccess?.invoke()
                    }
                })
    }

    private fun onSignInFail(activity: FragmentActivity) {
        // Shows the Play Games sign-in flow and checks the result the same way as onCreate. A
        // second failure only shows a toast and does not retry.
        gamesSignInClient.signIn()
            .addOnCompleteListener { task: Task<AuthenticationResult> ->
                isAuthenticated =
                    task.isSuccessful && task.result.isAuthenticated
                if (isAuthenticated) {
                    // Игровая сессия установлена
                    // ----------------------------------------------------------------
                    onSignInSuccess(activity)
                } else {
                    // Ошибка
                    // ----------------------------------------------------------------
                    helperFuncs.showQuickToast("Error Google Play Games Service")
                }
            }
    }
}
