// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
// (google-api-client-android, which needs play-services-auth): thrown when no signed-in account can
// authorize a Drive request.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    /**
     * Offers no recovery intent, unlike the real class.
     */
    public UserRecoverableAuthIOException(String message) {
        super(message);
    }
}
