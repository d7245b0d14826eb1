/*
 * Client-side binder stub that turns each IMeasurementService call into a parcel transaction on
 * the remote object, under the descriptor given in the constructor. Every method fills a fresh
 * Parcel with its arguments in a fixed order and tags it with a numeric transaction code that the
 * service side must match. Methods with no result send through zzb and read nothing back. Methods
 * with a result send through zza, decode the reply Parcel into a byte array, string, typed list or
 * AppMetadata, and recycle that reply before returning.
 */
package measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzbu;
import com.google.android.gms.internal.measurement.zzbw;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends zzbu implements IMeasurementService {

    public MeasurementServiceProxy(final IBinder iBinder) {
        // The descriptor names the interface the wrapped binder is expected to implement.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final void resetData(final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, caller);
        this.zzb(20, a_);
    }

    @Override
    public final byte[] computeBundleBytes(final RawEvent rawEvent, final String s) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, rawEvent);
        a_.writeString(s);
        // The event goes in before the package name string; the reply's byte array is taken out
        // before the reply is recycled.
        final Parcel zza = this.zza(9, a_);
        final byte[] byteArray = zza.createByteArray();
        zza.recycle();
        return byteArray;
    }

    @Override
    public final void setUserProperty(final UserAttribute userAttribute, final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, userAttribute);
        zzbw.zza(a_, caller);
        this.zzb(2, a_);
    }

    @Override
    public final void beginSession(final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, caller);
        this.zzb(26, a_);
    }

    @Override
    public final void setConditionalProperty(final ConditionalProperty conditionalProperty, final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, conditionalProperty);
        zzbw.zza(a_, caller);
        this.zzb(12, a_);
    }

    @Override
    public final List fetchTriggeredEvents(final Bundle bundle, final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        // Here the caller is written before the bundle, the reverse of setDefaults, so this order
        // must stay as the service reads it.
        zzbw.zza(a_, caller);
        zzbw.zza(a_, bundle);
        final Parcel zza = this.zza(24, a_);
        // The reply is decoded as a typed list of EventRecord via its CREATOR, and the list is
        // built before the reply Parcel is recycled.
        final ArrayList typedArrayList = zza.createTypedArrayList(EventRecord.CREATOR);
        zza.recycle();
        return typedArrayList;
    }

    @Override
    public final List getConditionalProperties(final String s, final String s2, final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        a_.writeString(s);
        a_.writeString(s2);
        zzbw.zza(a_, caller);
        final Parcel zza = this.zza(16, a_);
        final ArrayList typedArrayList = zza.createTypedArrayList(ConditionalProperty.CREATOR);
        zza.recycle();
        return typedArrayList;
    }

    @Override
    public final void disconnect(final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, caller);
        this.zzb(4, a_);
    }

    @Override
    public final void logEvent(final RawEvent rawEvent, final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, rawEvent);
        zzbw.zza(a_, caller);
        this.zzb(1, a_);
    }

    @Override
    public final List getUserProperties(final String s, final String s2, final String s3, final boolean b) throws RemoteException {
        final Parcel a_ = this.a_();
        // The first argument is not sent; null is written in its place.
        a_.writeString(null);
        a_.writeString(s2);
        a_.writeString(s3);
        // The boolean goes through zzbw.zza rather than a Parcel write method, and no Caller
        // follows it, unlike fetchUserProperties.
        zzbw.zza(a_, b);
        final Parcel zza = this.zza(15, a_);
        final ArrayList typedArrayList = zza.createTypedArrayList(UserAttribute.CREATOR);
        zza.recycle();
        return typedArrayList;
    }

    @Override
    public final void flushQueue(final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, caller);
        this.zzb(18, a_);
    }

    @Override
    public final String getAppInstanceId(final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, caller);
        final Parcel zza = this.zza(11, a_);
        // A single string is read from the reply; it must be taken before recycle, because a
        // recycled Parcel may not be read.
        final String string = zza.readString();
        zza.recycle();
        return string;
    }

    @Override
    public final void logTimestampedEvent(final long n, final String s, final String s2, final String s3) throws RemoteException {
        final Parcel a_ = this.a_();
        // The long goes first, then the three strings exactly in the order the parameters are
        // declared.
        a_.writeLong(n);
        a_.writeString(s);
        a_.writeString(s2);
        a_.writeString(s3);
        this.zzb(10, a_);
    }

    @Override
    public final List getUserPropertyList(final String s, final String s2, final String s3) throws RemoteException {
        final Parcel a_ = this.a_();
        // The first argument is not sent; null is written in its place.
        a_.writeString(null);
        a_.writeString(s2);
        a_.writeString(s3);
        final Parcel zza = this.zza(17, a_);
        // Replies to this code are decoded as ConditionalProperty records, not UserAttribute.
        final ArrayList typedArrayList = zza.createTypedArrayList(ConditionalProperty.CREATOR);
        zza.recycle();
        return typedArrayList;
    }

    @Override
    public final void startUpload(final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, caller);
        this.zzb(27, a_);
    }

    @Override
    public final void resetPending(final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, caller);
        this.zzb(6, a_);
    }

    @Override
    public final List fetchUserProperties(final String s, final String s2, final boolean b, final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        a_.writeString(s);
        a_.writeString(s2);
        // The order is both strings, the boolean, then the caller; results decode as UserAttribute
        // records, as in getUserProperties.
        zzbw.zza(a_, b);
        zzbw.zza(a_, caller);
        final Parcel zza = this.zza(14, a_);
        final ArrayList typedArrayList = zza.createTypedArrayList(UserAttribute.CREATOR);
        zza.recycle();
        return typedArrayList;
    }

    @Override
    public final AppMetadata getAppMetadata(final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, caller);
        final Parcel zza = this.zza(21, a_);
        // The AppMetadata is decoded from the reply with its CREATOR through zzbw.zza; this is the
        // only method here that returns a single parcelable.
        final AppMetadata appMetadata = zzbw.zza(zza, AppMetadata.CREATOR);
        zza.recycle();
        return appMetadata;
    }

    @Override
    public final void finishUpload(final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, caller);
        this.zzb(25, a_);
    }

    @Override
    public final void setDefaults(final Bundle bundle, final Caller caller) throws RemoteException {
        final Parcel a_ = this.a_();
        zzbw.zza(a_, bundle);
        zzbw.zza(a_, caller);
        this.zzb(19, a_);
    }
}
