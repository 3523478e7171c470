// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
// (google-api-client-android, which needs play-services-auth): it authorizes Drive requests for the selected
// stand-in account with a local bearer token, and refuses them when no account is selected.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private final Context context;
    private Account selectedAccount;

    GoogleAccountCredential(Context context) {
        this.context = context;
    }

    /**
     * Scopes are ignored, unlike the real credential.
     */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context);
    }

    public final Context getContext() {
        return context;
    }

    public final GoogleAccountCredential setSelectedAccount(Account account) {
        this.selectedAccount = account;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(r -> {
            if (selectedAccount == null) {
                throw new UserRecoverableAuthIOException("No signed-in account");
            }
            // The token is made from the account name here, while the real credential fetches an
            // OAuth token from Google.
            r.getHeaders().setAuthorization("Bearer stand-in:" + selectedAccount.name);
        });
    }
}
