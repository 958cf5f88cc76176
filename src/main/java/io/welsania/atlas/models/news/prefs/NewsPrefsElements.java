/*
 * Provides the shared body of the inner and outer element sets: eight optional foreign links to
 * per-element preference rows, each created with this row when it has no id yet and loaded along
 * with it. It has no table of its own, so it is stored through subclasses such as the inner and
 * outer element sets, which add their own generated keys. Only getImage filters; every other
 * getter returns the child as stored, whether hidden or not.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class NewsPrefsElements implements Serializable {

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsPrefsAds ads;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsPrefsAffiliate affiliate;

    @JsonProperty("call_to_action")
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsPrefsCallToAction callToAction;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsPrefsGallery gallery;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsPrefsImage image;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsPrefsMeta meta;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsPrefsPartner partner;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsPrefsTag tag;

    public NewsPrefsElements() {
        // ORMLite needs a no-arg constructor

    }

    public NewsPrefsAds getAds() {
        return ads;
    }

    public NewsPrefsAffiliate getAffiliate() {
        return affiliate;
    }

    public NewsPrefsCallToAction getCallToAction() {
        return callToAction;
    }

    public NewsPrefsGallery getGallery() {
        return gallery;
    }

    /**
     * For example, an image parsed with show false yields null here, so callers test for null
     * instead of calling isShow; a missing image also gives null.
     */
    public NewsPrefsImage getImage() {
        return image != null && image.isShow() ? image : null;
    }

    public NewsPrefsMeta getMeta() {
        return meta;
    }

    public NewsPrefsPartner getPartner() {
        return partner;
    }

    public NewsPrefsTag getTag() {
        return tag;
    }

}
