/*
 * Realm entity holding one custom-dimension string for a failed-connection statistic; ID names
 * that field for queries. Realm requires the no-argument constructor.
 */
package io.welsania.atlas.models;

import io.realm.RealmObject;
import io.realm.StatisticFailedConnectionRealmProxyInterface;

public class StatisticFailedConnection extends RealmObject implements StatisticFailedConnectionRealmProxyInterface {

    public static final String ID = "customDimension";

    private String customDimension;

    public StatisticFailedConnection() {
    }

    public StatisticFailedConnection(String customDimension) {
        this.customDimension = customDimension;
    }

    public String getCustomDimension() {
        // Reads through realmGet$ so a managed proxy subclass overriding it returns the stored
        // value rather than this field.
        return realmGet$customDimension();
    }

    @Override
    public String realmGet$customDimension() {
        return customDimension;
    }

    @Override
    public void realmSet$customDimension(String customDimension) {
        this.customDimension = customDimension;
    }
}
