// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth): the sign-in
// intent opens SignInStandInActivity, which keeps an account on this machine; sign-out forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInStandInActivity.class);
    }

    /**
     * Returns an already finished task; the real sign-out finishes asynchronously.
     */
    public Task<Void> signOut() {
        GoogleSignIn.store(context).edit().remove(GoogleSignIn.KEY_EMAIL).apply();
        return Tasks.forResult(null);
    }
}
