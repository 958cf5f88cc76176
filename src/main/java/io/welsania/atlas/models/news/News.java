/*
 * Holds a parsed news feed: its config with base URLs, its layout templates and its list of root
 * screens. It also holds a list of data URLs that JSON never fills. A feed's identity comes from
 * its roots' titles through hashCode.
 */
package io.welsania.atlas.models.news;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {

    @JsonProperty
    private NewsConfig config;

    @JsonProperty("layouts")
    private ArrayList<NewsLayout> layoutsList;

    /**
     * Not read from JSON; callers supply it through setLocalDataUrlList.
     */
    @JsonIgnore
    private ArrayList<String> localDataUrlList;

    @JsonProperty("root")
    private ArrayList<NewsRoot> newsRoot;

    /**
     * Two News are equal when their hashCode values match, so equality follows newsRoot whenever
     * it is set. Null and other classes are never equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof News && hashCode() == o.hashCode();
    }

    public NewsConfig getConfig() {
        return config;
    }

    public ArrayList<NewsLayout> getLayoutsList() {
        return layoutsList;
    }

    public ArrayList<String> getLocalDataUrlList() {
        return localDataUrlList;
    }

    public ArrayList<NewsRoot> getNewsRoot() {
        return newsRoot;
    }

    /**
     * ArrayList.hashCode combines each NewsRoot's title-based hash in order, so two feeds whose
     * roots share titles in the same order match; with no roots the identity hash is used.
     */
    @Override
    public int hashCode() {
        if (newsRoot != null) {
            return newsRoot.hashCode();
        }
        return super.hashCode();
    }

    public void setLocalDataUrlList(ArrayList<String> localDataUrlList) {
        this.localDataUrlList = localDataUrlList;
    }

    public void setNewsRoot(ArrayList<NewsRoot> newsRoot) {
        this.newsRoot = newsRoot;
    }

}
