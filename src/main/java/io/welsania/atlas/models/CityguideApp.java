/*
 * Describes one app by display name, package name and icon drawable resource id, with read-only
 * accessors. Being Serializable, it can be passed in intents and bundles.
 */
package io.welsania.atlas.models;

import java.io.Serializable;

public class CityguideApp implements Serializable {

    private String name;
    private String packageName;

    private int iconResource;

    public CityguideApp(String name, String packageName, int iconResource) {
        this.name = name;
        this.packageName = packageName;
        this.iconResource = iconResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

}
