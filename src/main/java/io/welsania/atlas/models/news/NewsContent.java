/*
 * Persists one piece of news content as a row of the news_content table, pairing body text with
 * the layout URL taken from the JSON "layout_url" key.
 */
package io.welsania.atlas.models.news;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_content")
public class NewsContent implements Serializable {

    @JsonProperty
    @DatabaseField
    private String body;

    /**
     * Generated by ORMLite on insert and ignored by Jackson, so freshly parsed content holds 0
     * until it is saved.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true)
    private int newsContentId;

    @JsonProperty("layout_url")
    @DatabaseField
    private String layout;

    public String getBody() {
        return body;
    }

    public String getLayout() {
        return layout;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

}
