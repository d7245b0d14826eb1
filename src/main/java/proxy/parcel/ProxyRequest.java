/*
 * Parcelable request carrying a URL, an int method, a long timeout, a body, extra data and a
 * version code. writeToParcel frames the object with beginHeader and finishHeader. It writes each
 * value under a numbered field id: 1 to 5 for the data and 1000 for the version. CREATOR rebuilds
 * instances on the receiving side.
 */
package proxy.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ProxyRequest extends safeparcel.SafeParcelBase {

    public final int versionCode;
    public final String url;
    public final int method;
    public final long timeout;
    public final byte[] body;
    public final Bundle extras;
    public static final Parcelable.Creator<ProxyRequest> CREATOR =
            new android.support.v4.media.a_2(13);

    public ProxyRequest(int versionCode, String url, int method, long timeout, byte[] body, Bundle extras) {
        super(0);
        this.versionCode = versionCode;
        this.url = url;
        this.method = method;
        this.timeout = timeout;
        this.body = body;
        this.extras = extras;
    }

    /**
     * Leaves out the timeout, the body and the extras.
     */
    public final String toString() {
        return "ProxyRequest[ url: " + this.url + ", method: " + this.method + " ]";
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position returned here is handed to finishHeader after every field has been
        // written.
        int start = parcelio.ParcelWriter.beginHeader(20293, parcel);
        parcelio.ParcelWriter.writeString(parcel, 1, this.url, false);
        // The size in each header matches the value after it: 4 bytes for an int, 8 for the long
        // timeout.
        parcelio.ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.method);
        parcelio.ParcelWriter.writeFieldHeader(parcel, 3, 8);
        parcel.writeLong(this.timeout);
        parcelio.ParcelWriter.writeByteArray(parcel, 4, this.body, false);
        parcelio.ParcelWriter.writeBundle(parcel, 5, this.extras, false);
        parcelio.ParcelWriter.writeFieldHeader(parcel, 1000, 4);
        parcel.writeInt(this.versionCode);
        parcelio.ParcelWriter.finishHeader(start, parcel);
    }
}
