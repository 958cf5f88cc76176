/*
 * Holds the inner-view element set: it reuses every foreign link from NewsPrefsElements and adds a
 * generated key, stored in its own table that NewsInnerBlock points to.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_prefs_inner_elements")
public class NewsPrefsInnerElements extends NewsPrefsElements implements Serializable {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsPrefsInnerElementsId;

    public NewsPrefsInnerElements() {
        // ORMLite needs a no-arg constructor
        super();

    }

}
