/*
 * Error result holding an ErrorType constant resolved from a numeric code at construction, an
 * optional message and a retryAfter integer. equals and hashCode use all three fields. toString
 * lists the code and, if present, the message. writeToParcel stores the code, message and
 * retryAfter as field ids 2, 3 and 4.
 */
package app.parcel;

import helpers.Holder;

import android.os.Parcel;
import android.os.Parcelable;

import objects.ObjectUtils;

import common.ParcelWriter;

import text.ValueHolder;

import java.util.Arrays;

public final class ErrorResponse extends AbstractResponse {
    public static final Parcelable.Creator<ErrorResponse> CREATOR = new ParcelCreator(9);
    public final ErrorType errorType;
    public final String errorMessage;
    public final int retryAfter;

    public ErrorResponse(String errorMessage, int code, int retryAfter) {
        ErrorType found;
        try {
            ErrorType[] errorTypes = ErrorType.values();
            int length = errorTypes.length;
            int index = 0;
            // Scans ErrorType.values() in order and takes the first constant whose code matches;
            // running past the end means the code is unknown.
            while (true) {
                if (index >= length) {
                    throw new UnsupportedErrorCodeException(code);
                }
                ErrorType candidate = errorTypes[index];
                if (code == candidate.code) {
                    found = candidate;
                    break;
                }
                index++;
            }
        } catch (UnsupportedErrorCodeException e) {
            // The checked exception is rethrown unchecked, so callers see IllegalArgumentException
            // with it as the cause and no object is built.
            throw new IllegalArgumentException(e);
        }
        this.errorType = found;
        this.errorMessage = errorMessage;
        this.retryAfter = retryAfter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ErrorResponse)) {
            return false;
        }
        ErrorResponse errorResponse = (ErrorResponse) obj;
        return ObjectUtils.equal(this.errorType, errorResponse.errorType) && ObjectUtils.equal(this.errorMessage, errorResponse.errorMessage) && ObjectUtils.equal(Integer.valueOf(this.retryAfter), Integer.valueOf(errorResponse.retryAfter));
    }

    @Override
    public final int hashCode() {
        Integer valueOf = Integer.valueOf(this.retryAfter);
        return Arrays.hashCode(new Object[]{this.errorType, this.errorMessage, valueOf});
    }

    @Override
    public final String toString() {
        Holder helper = new Holder(ErrorResponse.class.getSimpleName());
        // The numeric code is printed, not the enum constant's name.
        String code = String.valueOf(this.errorType.code);
        Holder entry = new ValueHolder();
        ((Holder) helper.child).child = entry;
        helper.child = entry;
        entry.value = code;
        entry.label = "errorCode";
        String str = this.errorMessage;
        // A null message is left out of the string entirely rather than printed.
        if (str != null) {
            helper.add(str, "errorMessage");
        }
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, dest);
        // Only the enum's integer code is written, not the constant itself.
        int code = this.errorType.code;
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(code);
        ParcelWriter.writeString(dest, 3, this.errorMessage, false);
        ParcelWriter.writeHeader(dest, 4, 4);
        dest.writeInt(this.retryAfter);
        ParcelWriter.finishObjectHeader(beginObjectHeader, dest);
    }
}
