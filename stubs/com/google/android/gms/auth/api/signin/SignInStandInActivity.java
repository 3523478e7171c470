// Stand-in for Google's sign-in screen (play-services-auth): it keeps the local user's account
// (<user>@localhost) on this machine and returns RESULT_OK at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public final class SignInStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("user.name", "user") + "@localhost";
        GoogleSignIn.store(this).edit().putString(GoogleSignIn.KEY_EMAIL, email).apply();
        // The result carries no account data, unlike Google's sign-in screen.
        setResult(RESULT_OK);
        finish();
    }
}
