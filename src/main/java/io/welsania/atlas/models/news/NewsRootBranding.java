/*
 * Holds the branding title that a NewsRoot reads from its JSON "branding" object.
 */
package io.welsania.atlas.models.news;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NewsRootBranding implements Serializable {

    @JsonProperty
    private String title;

    public String getTitle() {
        return title;
    }

}
