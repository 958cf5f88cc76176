/*
 * Persists a news source in news_source: its name, URL and an integer trust value read from JSON.
 */
package io.welsania.atlas.models.news;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_source")
public class NewsSource implements Serializable {

    @JsonProperty
    @DatabaseField
    private String name;

    /**
     * Generated by ORMLite on insert and skipped by Jackson, so parsed sources hold 0 until saved.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true)
    private int newsSourceId;

    @JsonProperty
    @DatabaseField
    private int trust;

    @JsonProperty
    @DatabaseField
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

}
