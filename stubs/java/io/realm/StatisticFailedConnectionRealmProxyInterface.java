// Stand-in for the Realm Java 1.x generated proxy interface of the app's StatisticFailedConnection
// model (io.realm.StatisticFailedConnectionRealmProxyInterface): its field accessors.
package io.realm;

public interface StatisticFailedConnectionRealmProxyInterface {
    String realmGet$customDimension();

    void realmSet$customDimension(String customDimension);
}
