/*
 * Persists a tag in news_tag with the name and path read from JSON.
 */
package io.welsania.atlas.models.news;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_tag")
public class NewsTag implements Serializable {

    @JsonProperty
    @DatabaseField
    private String name;

    /**
     * Row key generated on insert; ignored by Jackson, so it stays 0 on freshly parsed tags.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true)
    private int newsTagId;

    @JsonProperty
    @DatabaseField
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

}
