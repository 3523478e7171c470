/*
 * Checked exception whose message embeds the unmatched error code.
 */
package app.parcel;

import util.Strings;

public final class UnsupportedErrorCodeException extends Exception {
    public UnsupportedErrorCodeException(int code) {
        super(Strings.format("Error code ", code, " is not supported"));
    }
}
