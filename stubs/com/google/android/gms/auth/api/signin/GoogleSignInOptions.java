// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (play-services-auth): the sign-in
// stand-in grants every scope, so the options carry nothing.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        /**
         * Scope and email requests are dropped; the real builder keeps them.
         */
        public GoogleSignInOptions build() {
            return DEFAULT_SIGN_IN;
        }
    }
}
