/*
 * Parcelable record of an SDK version string, major and minor numbers, and two flags.
 * writeToParcel lays these out as numbered fields 2 to 6 inside one header.
 */
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import app.parcelable.ParcelableBase;
import app.parcelwriter.Preconditions;

public final class AdSdkVersionInfo extends ParcelableBase {
    public static final Parcelable.Creator<AdSdkVersionInfo> CREATOR = new ParcelCreator(16);
    public final String version;
    public final int major;
    public final int minor;
    public final boolean enabled;
    public final boolean logging;

    public AdSdkVersionInfo(final int major, final int minor) {
        // Builds the version string from the numbers and sets enabled to true and logging to
        // false; major 20 and minor 1 give afma-sdk-a-v20.1.0.
        this("afma-sdk-a-v" + major + "." + minor + ".0", major, minor, true, false);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns a bookmark that finishHeader needs at the end to close the object,
        // so every field must be written between the two calls.
        int bookmark = Preconditions.beginHeader(20293, parcel);
        Preconditions.writeString(parcel, 2, this.version, false);
        // Each int field gets a header with its field number before its value; the string field at
        // 2 writes its own.
        Preconditions.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.major);
        Preconditions.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(this.minor);
        Preconditions.writeFieldHeader(parcel, 5, 4);
        // Booleans travel as ints, 1 for true and 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
        Preconditions.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(this.logging ? 1 : 0);
        Preconditions.finishHeader(bookmark, parcel);
    }

    public  AdSdkVersionInfo(final  String version, final int major, final int minor, final boolean enabled, final boolean logging) {
        this.version = version;
        this.major = major;
        this.minor = minor;
        this.enabled = enabled;
        this.logging = logging;
    }
}
