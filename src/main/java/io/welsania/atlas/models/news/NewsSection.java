/*
 * Groups the blocks shown under one section title, with equality built on the title and the
 * blocks' hashes.
 */
package io.welsania.atlas.models.news;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsSection implements Serializable {

    @JsonProperty
    private ArrayList<NewsBlock> blocks;

    @JsonProperty
    private String title;

    /**
     * Sections are equal when their titles are equal and their hash codes match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof NewsSection && hashCode() == o.hashCode() && TextUtils.equals(title, ((NewsSection) o).title);
    }

    public ArrayList<NewsBlock> getBlocks() {
        return blocks;
    }

    /**
     * Adds the title's hash (0 when empty) to the blocks list's hash, which combines each
     * NewsBlock.hashCode in order; blocks must be set.
     */
    @Override
    public int hashCode() {
        int hashCode = !TextUtils.isEmpty(title) ? title.hashCode() : 0;
        return hashCode + blocks.hashCode();
    }

}
