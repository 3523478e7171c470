/*
 * Immutable credential record carrying an id, a type, raw id bytes, client data JSON, optional
 * extension results and one of three responses: assertion, attestation or error. The constructor
 * throws IllegalArgumentException unless exactly one response is given, so every built object
 * holds one. equals compares the raw id bytes by content with Arrays.equals and compares every
 * other field through ObjectUtils.equal. writeToParcel emits the eight fields as ids 1 to 8, in
 * constructor order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import objects.ObjectUtils;

import base.SafeParcelableBase;

import common.ParcelWriter;

import java.util.Arrays;

public final class Credential extends SafeParcelableBase {
    public static final Parcelable.Creator<Credential> CREATOR = new ParcelCreator(0);
    public final String credentialId;
    public final String credentialType;
    public final byte[] rawId;
    public final AssertionResponse assertionResponse;
    public final AttestationResponse attestationResponse;
    public final ErrorResponse errorResponse;
    public final CompositeResult clientExtensionResults;
    public final String clientDataJson;

    public Credential(String credentialId, String credentialType, byte[] rawId, AssertionResponse assertionResponse, AttestationResponse attestationResponse, ErrorResponse errorResponse, CompositeResult clientExtensionResults, String clientDataJson) {
        // Exactly one of the three responses must be present
        boolean valid = true;
        // The first clause fails only for assertion-only input and the second only for
        // attestation-only input. Either of those cases keeps valid true, and every other mix
        // falls through to the error-only check.
        if ((assertionResponse == null || attestationResponse != null || errorResponse != null) && (assertionResponse != null || attestationResponse == null || errorResponse != null)) {
            // For example, with both assertion and error present, both clauses hold, this test
            // fails, and valid becomes false. Passing no response at all also fails here.
            if (!(assertionResponse == null && attestationResponse == null && errorResponse != null)) {
                valid = false;
            }
        }
        if (valid) {
            this.credentialId = credentialId;
            this.credentialType = credentialType;
            this.rawId = rawId;
            this.assertionResponse = assertionResponse;
            this.attestationResponse = attestationResponse;
            this.errorResponse = errorResponse;
            this.clientExtensionResults = clientExtensionResults;
            this.clientDataJson = clientDataJson;
            return;
        }
        // Reached only when the shape check failed, before any field has been assigned.
        throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Credential)) {
            return false;
        }
        Credential credential = (Credential) obj;
        return ObjectUtils.equal(this.credentialId, credential.credentialId) && ObjectUtils.equal(this.credentialType, credential.credentialType) && Arrays.equals(this.rawId, credential.rawId) && ObjectUtils.equal(this.assertionResponse, credential.assertionResponse) && ObjectUtils.equal(this.attestationResponse, credential.attestationResponse) && ObjectUtils.equal(this.errorResponse, credential.errorResponse) && ObjectUtils.equal(this.clientExtensionResults, credential.clientExtensionResults) && ObjectUtils.equal(this.clientDataJson, credential.clientDataJson);
    }

    @Override
    public final int hashCode() {
        CompositeResult compositeResult = this.clientExtensionResults;
        String str = this.clientDataJson;
        return Arrays.hashCode(new Object[]{this.credentialId, this.credentialType, this.rawId, this.attestationResponse, this.assertionResponse, this.errorResponse, compositeResult, str});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeString(dest, 1, this.credentialId, false);
        ParcelWriter.writeString(dest, 2, this.credentialType, false);
        ParcelWriter.writeByteArray(dest, 3, this.rawId, false);
        ParcelWriter.writeParcelable(dest, 4, this.assertionResponse, flags, false);
        ParcelWriter.writeParcelable(dest, 5, this.attestationResponse, flags, false);
        ParcelWriter.writeParcelable(dest, 6, this.errorResponse, flags, false);
        ParcelWriter.writeParcelable(dest, 7, this.clientExtensionResults, flags, false);
        ParcelWriter.writeString(dest, 8, this.clientDataJson, false);
        ParcelWriter.finishObjectHeader(beginObjectHeader, dest);
    }
}
