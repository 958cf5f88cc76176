/*
 * Persists one block of a news section in the news_block table. A block holds its type, an
 * optional title and a list of item strings, and that list is stored as a single serialized
 * column.
 */
package io.welsania.atlas.models.news;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.welsania.atlas.nyc.R;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "news_block")
public class NewsBlock implements Serializable {

    @JsonProperty
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> collection;

    @JsonIgnore
    @DatabaseField(generatedId = true)
    private int newsBlockId;

    @JsonProperty("title")
    @DatabaseField
    private String title;

    @JsonProperty
    @DatabaseField
    private String type;

    /**
     * A null or empty title falls back to the localized R.string.title_news text, so callers get a
     * display string either way.
     */
    public String getAvailableTitle(Context context) {
        return TextUtils.isEmpty(title) ? context.getString(R.string.title_news) : title;
    }

    public ArrayList<String> getCollection() {
        return collection;
    }

    public String getType() {
        return type;
    }

    /**
     * Sums the title's hash, the collection's hash and the generated id, skipping empty parts; int
     * overflow wraps. A title "A" (65), an empty collection and id 3 give 68. A block not yet
     * saved adds no id.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        if (!TextUtils.isEmpty(title)) {
            hashCode += title.hashCode();
        }
        if (collection != null && !collection.isEmpty()) {
            hashCode += collection.hashCode();
        }
        if (newsBlockId != 0) {
            hashCode += newsBlockId;
        }
        return hashCode;
    }

    public void setType(String type) {
        this.type = type;
    }

}
