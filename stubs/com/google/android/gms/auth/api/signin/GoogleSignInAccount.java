// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth): an account
// kept on this machine, known by its email address.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public final class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    /**
     * Given even without requestEmail, unlike play-services-auth, where it is then null.
     */
    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
