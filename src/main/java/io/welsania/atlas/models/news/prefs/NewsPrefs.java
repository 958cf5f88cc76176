/*
 * Roots the news display preferences. Jackson builds it with an inner and an outer block, and
 * because each foreign link auto-creates and auto-refreshes, creating this row also creates any
 * missing child rows down the tree.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_prefs")
public class NewsPrefs implements Serializable {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsPrefsId;

    /**
     * Either block stays null when the JSON omits its key, and the getters pass that null on.
     */
    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsInnerBlock inner;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsOuterBlock outer;

    public NewsPrefs() {
        // ORMLite needs a no-arg constructor

    }

    public NewsInnerBlock getInner() {
        return inner;
    }

    public NewsOuterBlock getOuter() {
        return outer;
    }

}
