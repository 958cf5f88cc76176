/*
 * Holds a call-to-action element: a message and a target URL read from snake_case JSON keys, with
 * a show flag, saved as one ORMLite row.
 */
package io.welsania.atlas.models.news.prefs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_prefs_data_call_to_action")
public class NewsPrefsCallToAction implements Serializable {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsPrefsCallToActionId;

    /**
     * Read only through isShow; the message and URL getters ignore it, so a hidden action can
     * still have non-null text.
     */
    @JsonProperty
    @DatabaseField
    private boolean show;

    /**
     * Null when the JSON omits "action_message"; there is no default.
     */
    @JsonProperty("action_message")
    @DatabaseField
    private String actionMessage;

    @JsonProperty("action_url")
    @DatabaseField
    private String actionUrl;

    public NewsPrefsCallToAction() {
        // ORMLite needs a no-arg constructor

    }

    public String getActionMessage() {
        return actionMessage;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public boolean isShow() {
        return show;
    }

}
