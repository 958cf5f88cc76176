/*
 * Wraps the single NewsUnit that JSON supplies under the "root" key.
 */
package io.welsania.atlas.models.news;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NewsElement implements Serializable {

    @JsonProperty
    private NewsUnit root;

    public NewsUnit getRoot() {
        return root;
    }

}
