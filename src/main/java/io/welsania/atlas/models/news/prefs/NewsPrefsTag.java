/*
 * Holds a tag element: a name, a path and a show flag read from JSON and stored in one table row.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_prefs_data_tag")
public class NewsPrefsTag implements Serializable {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsPrefsTagId;

    /**
     * Not applied by the getters, so a hidden tag still returns its name and path.
     */
    @JsonProperty
    @DatabaseField
    private boolean show;

    @JsonProperty
    @DatabaseField
    private String name;

    /**
     * Returned raw; no host or prefix is added here.
     */
    @JsonProperty
    @DatabaseField
    private String path;

    public NewsPrefsTag() {
        // ORMLite needs a no-arg constructor

    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isShow() {
        return show;
    }

}
