// Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo: settings and last fetch time.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings;
    private final long fetchTimeMillis;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings, long fetchTimeMillis) {
        this.configSettings = configSettings;
        this.fetchTimeMillis = fetchTimeMillis;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() { return configSettings; }

    public long getFetchTimeMillis() { return fetchTimeMillis; }
}
