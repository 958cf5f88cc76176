/*
 * One informer block's content: icon and image URLs, text, target and material URLs, two lists of
 * tracking URLs and an advertisement flag, mostly filled from snake_case JSON keys. Equality and
 * hashing both use the same seven fields, so equal objects hash alike; the advertisement flag
 * takes part in neither.
 */
package io.welsania.atlas.models.informer;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class InformerItemContentData implements Serializable {

    @JsonProperty("icon_url")
    private String iconUrl;

    @JsonProperty("image_url")
    private String imageUrl;

    private String text;
    private String url;

    @JsonProperty("material_url")
    private String materialUrl;

    @JsonProperty("tracking_urls")
    private ArrayList<String> trackingUrls;

    @JsonProperty("tracking_material_urls")
    private ArrayList<String> trackingMaterialUrls;

    @JsonProperty("is_advertisement")
    private boolean isAdvertisement;

    /**
     * Compares the seven content fields pairwise; the tracking lists compare element by element in
     * order, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Also rejects null, since instanceof is false for null.
        if (!(o instanceof InformerItemContentData)) {
            return false;
        }

        InformerItemContentData rhs = (InformerItemContentData) o;

        return new EqualsBuilder()
                .append(getIconUrl(), rhs.getIconUrl())
                .append(getImageUrl(), rhs.getImageUrl())
                .append(getText(), rhs.getText())
                .append(getUrl(), rhs.getUrl())
                .append(getMaterialUrl(), rhs.getMaterialUrl())
                .append(getTrackingUrls(), rhs.getTrackingUrls())
                .append(getTrackingMaterialUrls(), rhs.getTrackingMaterialUrls())
                .isEquals();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getTrackingMaterialUrls() {
        return trackingMaterialUrls;
    }

    public ArrayList<String> getTrackingUrls() {
        return trackingUrls;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Starts from the seed 17 and multiplier 37, folding in the fields in the same order as
        // equals.
        return new HashCodeBuilder(17, 37)
                .append(getIconUrl())
                .append(getImageUrl())
                .append(getText())
                .append(getUrl())
                .append(getMaterialUrl())
                .append(getTrackingUrls())
                .append(getTrackingMaterialUrls())
                .toHashCode();
    }

    public boolean isAdvertisement() {
        return isAdvertisement;
    }

    /**
     * text is the only mutable field, and it feeds hashCode, so changing it while the object sits
     * in a hash-based collection stops lookups from finding it.
     */
    public void setText(String text) {
        this.text = text;
    }

}
