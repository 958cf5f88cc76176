/*
 * Holds one chapter's title and body, with the body read from the JSON "content" key; Jackson
 * fills both and only getters expose them.
 */
package io.welsania.atlas.models.news;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NewsChapter implements Serializable {

    @JsonProperty("content")
    private String body;

    @JsonProperty
    private String title;

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

}
