/*
 * Holds the base URLs read from the JSON "base_url" array; the getter hands back the same list
 * object.
 */
package io.welsania.atlas.models.news;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsConfig implements Serializable {

    @JsonProperty("base_url")
    private ArrayList<String> baseUrls;

    public ArrayList<String> getBaseUrls() {
        return baseUrls;
    }

}
