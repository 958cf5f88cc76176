/*
 * One informer item, holding either an image-only or a text-with-icon content block. Its
 * advertisement flag is taken from whichever block is present, and that derived flag joins both
 * blocks in equality and hashing.
 */
package io.welsania.atlas.models.informer;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class InformerItemData implements Serializable {

    @JsonProperty("image_only")
    private InformerItemContentData imageOnly;

    @JsonProperty("text_and_optional_icon")
    private InformerItemContentData textAndOptionalIcon;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof InformerItemData)) {
            return false;
        }

        InformerItemData rhs = (InformerItemData) o;
        // The derived flag is compared first, then both content blocks by their own equals.
        return new EqualsBuilder()
                .append(isAdvertisement(), rhs.isAdvertisement())
                .append(getImageOnly(), rhs.getImageOnly())
                .append(getTextAndOptionalIcon(), rhs.getTextAndOptionalIcon())
                .isEquals();
    }

    public InformerItemContentData getImageOnly() {
        return imageOnly;
    }

    public InformerItemContentData getTextAndOptionalIcon() {
        return textAndOptionalIcon;
    }

    @Override
    public int hashCode() {
        // Uses the same three values as equals, so equal items always hash equally.
        return new HashCodeBuilder(17, 37)
                .append(getImageOnly())
                .append(getTextAndOptionalIcon())
                .append(isAdvertisement())
                .toHashCode();
    }

    public boolean isAdvertisement() {
        // imageOnly wins when set, even if the text block also exists; with only a text block
        // flagged true the result is true, and with neither block it is false.
        return imageOnly != null
                ? imageOnly.isAdvertisement()
                : textAndOptionalIcon != null
                ? textAndOptionalIcon.isAdvertisement()
                : false;
    }
}
