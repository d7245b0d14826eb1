/*
 * Declares the operations a measurement service exposes across a binder boundary, which is why
 * every method may throw RemoteException. Most calls pass a Caller describing the requester;
 * computeBundleBytes, getUserProperties, logTimestampedEvent and getUserPropertyList are the four
 * that do not. List results are raw, so their element types are fixed by the implementation, as
 * MeasurementServiceProxy decodes them into EventRecord, ConditionalProperty or UserAttribute
 * records.
 */
package measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IMeasurementService extends IInterface {

    void resetData(final Caller caller) throws RemoteException;

    byte[] computeBundleBytes(final RawEvent rawEvent, final String packageName) throws RemoteException;

    void setUserProperty(final UserAttribute userAttribute, final Caller caller) throws RemoteException;

    void beginSession(final Caller caller) throws RemoteException;

    void setConditionalProperty(final ConditionalProperty conditionalProperty, final Caller caller) throws RemoteException;

    List fetchTriggeredEvents(final Bundle bundle, final Caller caller) throws RemoteException;

    void setDefaults(final Bundle bundle, final Caller caller) throws RemoteException;

    List getConditionalProperties(final String packageName, final String appId, final Caller caller) throws RemoteException;

    void disconnect(final Caller radioContext) throws RemoteException;

    void logEvent(final RawEvent rawEvent, final Caller caller) throws RemoteException;

    /**
     * Differs from fetchUserProperties in taking no Caller and one more string;
     * MeasurementServiceProxy sends null instead of packageName, so that value never reaches the
     * service.
     */
    List getUserProperties(final String packageName, final String name, final String value, final boolean includeAnalyticsAppInstanceData) throws RemoteException;

    void flushQueue(final Caller caller) throws RemoteException;

    String getAppInstanceId(final Caller caller) throws RemoteException;

    void logTimestampedEvent(final long timestamp, final String param, final String name, final String rawEvent) throws RemoteException;

    /**
     * MeasurementServiceProxy also sends this without packageName, and its results arrive as
     * ConditionalProperty records.
     */
    List getUserPropertyList(final String packageName, final String name, final String appId) throws RemoteException;

    void startUpload(final Caller caller) throws RemoteException;

    void resetPending(final Caller caller) throws RemoteException;

    List fetchUserProperties(final String packageName, final String name, final boolean includeAnalyticsAppInstanceData, final Caller caller) throws RemoteException;

    AppMetadata getAppMetadata(final Caller caller) throws RemoteException;

    void finishUpload(final Caller caller) throws RemoteException;
}
