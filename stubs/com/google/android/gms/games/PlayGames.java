/*
 * Stand-in for Google Play Games Services v2 sign-in, which Maven Central does not serve; its
 * answers are real Tasks of play-services-tasks. No player is authenticated until signIn() has run
 * in this process; signIn() signs in a local player, whom getCurrentPlayer() then answers.
 * A test's own call to failSignIn signs the player out and makes signIn() fail.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PlayGames {
    private static Exception signInFailure;
    private static Player signedInPlayer;

    private PlayGames() {
    }

    public static void failSignIn(Exception failure) {
        signInFailure = failure;
        signedInPlayer = null;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient() {
            @Override
            public Task<AuthenticationResult> isAuthenticated() {
                return Tasks.forResult(new AuthenticationResult(signedInPlayer != null));
            }

            @Override
            public Task<AuthenticationResult> signIn() {
                if (signInFailure != null) return Tasks.forException(signInFailure);
                signedInPlayer = new Player("local-player");
                return Tasks.forResult(new AuthenticationResult(true));
            }
        };
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return () -> signedInPlayer != null ? Tasks.forResult(signedInPlayer)
                : Tasks.forException(new IllegalStateException("Not signed in"));
    }
}
