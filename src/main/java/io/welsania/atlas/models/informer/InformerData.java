/*
 * Wraps the list of informer items under the "informers" key. The list is null when the key is
 * absent, and Serializable lets it travel in bundles.
 */
package io.welsania.atlas.models.informer;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class InformerData implements Serializable {

    @JsonProperty
    private ArrayList<InformerItemData> informers;

    public ArrayList<InformerItemData> getInformers() {
        return informers;
    }

    public void setInformers(ArrayList<InformerItemData> informers) {
        this.informers = informers;
    }

}
