/*
 * Models one root screen of a news feed: its title, screen type, branding, sections and a list of
 * collection strings. addDataToScreenPage merges collections from a News feed into this root's own
 * list. hashCode ties a root's identity to its title.
 */
package io.welsania.atlas.models.news;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsRoot implements Serializable {

    @JsonProperty
    private NewsRootBranding branding;

    @JsonProperty
    private ArrayList<String> collection;

    @JsonProperty("screen_type")
    private String screenType;

    @JsonProperty
    private ArrayList<NewsSection> sections;

    @JsonProperty
    private String title;

    @JsonProperty("updated_at")
    private String updatedAt;

    @JsonProperty
    private String url;

    /**
     * Requires this collection, the feed's root list and every root's screen type to be set. A
     * null index, or one at or past the end, appends the collection of every root with an equal
     * screen type. With three roots, index 3 takes that path, while index 2 copies only root 2's
     * collection.
     */
    public void addDataToScreenPage(Integer newsRootIndex, News newsNodes) {
        if (newsRootIndex == null || newsNodes.getNewsRoot().size() <= newsRootIndex) {
            for (NewsRoot newsRoot : newsNodes.getNewsRoot()) {
                if (newsRoot.getScreenType().equals(screenType)) {
                    collection.addAll(newsRoot.getCollection());
                }
            }
        }
        else {
            collection.addAll(newsNodes.getNewsRoot().get(newsRootIndex).getCollection());
        }
    }

    public NewsRootBranding getBranding() {
        return branding;
    }

    public ArrayList<String> getCollection() {
        return collection;
    }

    public String getScreenType() {
        return screenType;
    }

    public ArrayList<NewsSection> getSections() {
        return sections;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A non-empty title gives title.hashCode(), so roots with equal titles hash alike; an untitled
     * root falls back to its identity hash.
     */
    @Override
    public int hashCode() {
        return !TextUtils.isEmpty(title) ?
                title.hashCode() :
                super.hashCode();
    }

    public void setCollection(ArrayList<String> collection) {
        this.collection = collection;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
