/*
 * Pairs a layout string with the inner element set. Jackson fills both from JSON, and ORMLite
 * stores them in one table row that links to a NewsPrefsInnerElements row.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_inner_block")
public class NewsInnerBlock implements Serializable {

    /**
     * Set by ORMLite on insert and kept out of JSON, so it stays zero on objects read only from
     * JSON.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsInnerId;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsPrefsInnerElements elements;

    @JsonProperty
    @DatabaseField
    private String layout;

    public NewsInnerBlock() {
        // ORMLite needs a no-arg constructor

    }

    public NewsPrefsInnerElements getElements() {
        return elements;
    }

    public String getLayout() {
        return layout;
    }

}
