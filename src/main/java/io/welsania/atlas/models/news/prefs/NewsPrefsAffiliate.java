/*
 * Holds affiliate element data: an image URL and a sponsored link under snake_case JSON keys, plus
 * a show flag, persisted as one row.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_prefs_data_affiliate")
public class NewsPrefsAffiliate implements Serializable {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsPrefsAffiliateId;

    /**
     * Returned exactly as received; this class prefixes no host.
     */
    @JsonProperty("image_url")
    @DatabaseField
    private String imageUrl;

    @JsonProperty("sponsored_url")
    @DatabaseField
    private String sponsoredUrl;

    /**
     * The getters return the URLs whether or not this is true, so callers must check it.
     */
    @JsonProperty
    @DatabaseField
    private boolean show;

    public NewsPrefsAffiliate() {
        // ORMLite needs a no-arg constructor

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSponsoredUrl() {
        return sponsoredUrl;
    }

    public boolean isShow() {
        return show;
    }

}
