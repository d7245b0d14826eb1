/*
 * Parcelable reply holding a status code, an error code, a PendingIntent, extra data, a response
 * body and a version code. writeToParcel wraps all fields between beginHeader and finishHeader. It
 * writes status, intent, error, extras and body under ids 1 to 5, and the version under 1000.
 */
package proxy.parcel;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ProxyResponse extends safeparcel.SafeParcelBase {

    public final int versionCode;
    public final int statusCode;
    public final int errorCode;
    public final Bundle extras;
    public final byte[] body;
    public final PendingIntent pendingIntent;
    public static final Parcelable.Creator<ProxyResponse> CREATOR =
            new android.support.v4.media.a_2(14);

    /**
     * The constructor takes pendingIntent third, between statusCode and errorCode, an order that
     * differs from the field declarations.
     */
    public ProxyResponse(
            int versionCode, int statusCode, PendingIntent pendingIntent, int errorCode, Bundle extras, byte[] body) {
        super(0);
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.extras = extras;
        this.body = body;
        this.pendingIntent = pendingIntent;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = parcelio.ParcelWriter.beginHeader(20293, parcel);
        parcelio.ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.statusCode);
        // flags are passed on so the nested PendingIntent is written with the same parcel flags.
        parcelio.ParcelWriter.writeParcelable(parcel, 2, this.pendingIntent, flags, false);
        parcelio.ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.errorCode);
        parcelio.ParcelWriter.writeBundle(parcel, 4, this.extras, false);
        parcelio.ParcelWriter.writeByteArray(parcel, 5, this.body, false);
        parcelio.ParcelWriter.writeFieldHeader(parcel, 1000, 4);
        parcel.writeInt(this.versionCode);
        parcelio.ParcelWriter.finishHeader(start, parcel);
    }
}
