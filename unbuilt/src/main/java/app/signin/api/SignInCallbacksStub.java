/*
 * Receives incoming binder calls under the sign-in callbacks interface descriptor and dispatches
 * them by transaction code. Codes 3, 4, 6, 7 and 9 read their parcelable arguments and then drop
 * them. Only code 8 acts: it posts a P_2 task, built from the decoded ResolveAccountResponse, onto
 * g of this object viewed as N_2. Known codes reply with no exception and return true, and any
 * other code returns false.
 */
package app.signin.api;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.N_2;
import com.google.android.gms.common.api.internal.P_2;

import account.AccountInfo;
import parcels.SafeParcelReader;
import binder.BinderStub;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 1);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        AccountInfo accountInfo;
        SignInResult signInResult;
        Status status;
        GoogleSignInAccount signInAccount;
        ResolveAccountResponse accountResponse;
        SignInResponse response;

        switch (code) {
            case 3:
                // Arguments must be read in the order the caller wrote them: AccountInfo first,
                // then SignInResult.
                accountInfo = (AccountInfo) SafeParcelReader.readParcelable(data, AccountInfo.CREATOR);
                signInResult = (SignInResult) SafeParcelReader.readParcelable(data, SignInResult.CREATOR);
                break;

            case 4:
                status = (Status) SafeParcelReader.readParcelable(data, Status.CREATOR);
                break;

            case 6:
                status = (Status) SafeParcelReader.readParcelable(data, Status.CREATOR);
                break;

            case 7:
                status = (Status) SafeParcelReader.readParcelable(data, Status.CREATOR);
                signInAccount = (GoogleSignInAccount) SafeParcelReader.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;

            case 8:
                accountResponse = (ResolveAccountResponse) SafeParcelReader.readParcelable(data, ResolveAccountResponse.CREATOR);

                // The cast requires the concrete subclass to be an N_2; otherwise a
                // ClassCastException is thrown here during the transaction.
                N_2 handler = (N_2) this;
                P_2 task = new P_2(handler, 2, accountResponse);
                handler.g.post(task);
                break;

            case 9:
                response = (SignInResponse) SafeParcelReader.readParcelable(data, SignInResponse.CREATOR);
                break;

            default:
                // Returns false without writing a reply, leaving the unknown code unhandled here.
                return false;
        }

        reply.writeNoException();
        return true;
    }
}
