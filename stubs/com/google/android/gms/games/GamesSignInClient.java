// Stand-in for the Google Play Games v2 sign-in client: signs the player in unless refuseSignIn is set.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    /** When true, sign-in completes with an unauthenticated result, as when the player declines. */
    public static volatile boolean refuseSignIn;

    private static volatile boolean sAuthenticated;

    public Task<AuthenticationResult> signIn() {
        sAuthenticated = !refuseSignIn;
        return Tasks.forResult(new AuthenticationResult(sAuthenticated));
    }

    static boolean isAuthenticated() {
        return sAuthenticated;
    }

    /** The answer the game-server clients give while no player is signed in. */
    static <T> Task<T> notSignedIn() {
        return Tasks.forException(new IllegalStateException("No player is signed in to Play Games"));
    }
}
