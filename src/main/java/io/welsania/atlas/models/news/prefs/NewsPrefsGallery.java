/*
 * Holds only a show flag for the gallery element, read from JSON and stored in its own table with
 * a generated key.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_prefs_data_gallery")
public class NewsPrefsGallery implements Serializable {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsPrefsGalleryId;

    /**
     * False when the JSON omits "show", since boolean fields start false.
     */
    @JsonProperty
    @DatabaseField
    private boolean show;

    public NewsPrefsGallery() {
        // ORMLite needs a no-arg constructor

    }

    public boolean isShow() {
        return show;
    }

}
