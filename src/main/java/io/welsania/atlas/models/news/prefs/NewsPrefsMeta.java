/*
 * Holds place details for a news item: address, a latin title, coordinates, phone, website, hours
 * and two free-text fields, read from JSON and stored in one row. getDisplayWebsite turns the
 * website into a short host for display.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.net.URI;

@DatabaseTable(tableName = "news_prefs_data_meta")
public class NewsPrefsMeta implements Serializable {

    @JsonIgnore
    private static final String WWW = "www.";

    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsPrefsMetaId;

    @JsonProperty
    @DatabaseField
    private String address;

    @JsonProperty("latin_title")
    @DatabaseField
    private String latinTitle;

    /**
     * Zero when the JSON omits it, which cannot be told apart from a real zero coordinate.
     */
    @JsonProperty
    @DatabaseField
    private double latitude;

    @JsonProperty
    @DatabaseField
    private double longitude;

    @JsonProperty
    @DatabaseField
    private String navi;

    @JsonProperty
    @DatabaseField
    private String misc;

    @JsonProperty
    @DatabaseField
    private String phone;

    @JsonProperty
    @DatabaseField
    private boolean show;

    @JsonProperty
    @DatabaseField
    private String website;

    @JsonProperty("working_hours")
    @DatabaseField
    private String workingHours;

    public NewsPrefsMeta() {
        // ORMLite needs a no-arg constructor

    }

    public String getAddress() {
        return address;
    }

    public String getDisplayWebsite() {
        String host;
        try {
            host = new URI(website).getHost();
            if (host.startsWith(WWW)) {
                host = host.substring(WWW.length());
            }
        } catch (Exception e) {
            host = "";
        }
        return host;
    }

    public String getLatinTitle() {
        return latinTitle;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMisc() {
        return misc;
    }

    public String getNavi() {
        return navi;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public boolean isShow() {
        return show;
    }

}
