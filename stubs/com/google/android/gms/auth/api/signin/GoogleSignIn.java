// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth), which cannot be had
// here: the signed-in account is the one SignInStandInActivity keeps on this machine.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
    static final String PREFS = "google_sign_in_stand_in";
    static final String KEY_EMAIL = "email";

    private GoogleSignIn() {
    }

    static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The account kept by the last sign-in, or null when nobody is signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = store(context).getString(KEY_EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // The options are ignored in this stub; in play-services-auth they set what the client
        // requests.
        return new GoogleSignInClient(context.getApplicationContext());
    }
}
