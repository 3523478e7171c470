/*
 * Abstract base for response parcelables; ErrorResponse extends it without adding members here.
 */
package app.parcel;

import base.SafeParcelableBase;

public abstract class AbstractResponse extends SafeParcelableBase {
}
