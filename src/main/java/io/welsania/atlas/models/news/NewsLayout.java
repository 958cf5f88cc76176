/*
 * Describes one layout template by the URL it is loaded from and a numeric update stamp, both
 * mapped from snake-case JSON keys and settable in code.
 */
package io.welsania.atlas.models.news;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NewsLayout implements Serializable {

    @JsonProperty("layout_url")
    private String layoutUrl;

    @JsonProperty("updated_at")
    private long updatedAt;

    public String getLayoutUrl() {
        return layoutUrl;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setLayoutUrl(String layoutUrl) {
        this.layoutUrl = layoutUrl;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

}
