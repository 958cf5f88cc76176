/*
 * Jackson-mapped readability result: content maps by field name, while the layout URL and readable
 * flag come from the "layout_url" and "is_readable" keys.
 */
package io.welsania.atlas.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Readability {

    private String content;

    @JsonProperty("layout_url")
    private String layout;

    @JsonProperty("is_readable")
    private boolean isReadable;

    public String getContent() {
        return content;
    }

    public String getLayout() {
        return layout;
    }

    public boolean isReadable() {
        return isReadable;
    }

}
