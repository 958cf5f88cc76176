/*
 * Holds a partner element: an image URL, a message and a link under snake_case JSON keys, plus a
 * show flag, saved as one ORMLite row with a generated key.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_prefs_data_partner")
public class NewsPrefsPartner implements Serializable {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsPrefsPartnerId;

    /**
     * The getters below return their values regardless of this flag, so callers must check isShow
     * themselves.
     */
    @JsonProperty
    @DatabaseField
    private boolean show;

    /**
     * Returned as received, without the host joining that NewsPrefsImage does.
     */
    @JsonProperty("partner_image_url")
    @DatabaseField
    private String partnerImageUrl;

    @JsonProperty("partner_message")
    @DatabaseField
    private String partnerMessage;

    @JsonProperty("partner_url")
    @DatabaseField
    private String partnerUrl;

    public NewsPrefsPartner() {
        // ORMLite needs a no-arg constructor

    }

    public String getPartnerImageUrl() {
        return partnerImageUrl;
    }

    public String getPartnerMessage() {
        return partnerMessage;
    }

    public String getPartnerUrl() {
        return partnerUrl;
    }

    public boolean isShow() {
        return show;
    }

}
