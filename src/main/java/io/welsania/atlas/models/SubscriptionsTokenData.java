/*
 * Token pair from a subscriptions response: "campaign_token" maps to campaignToken, token maps by
 * name.
 */
package io.welsania.atlas.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SubscriptionsTokenData {

    @JsonProperty("campaign_token")
    private String campaignToken;

    private String token;

    public String getCampaignToken() {
        return campaignToken;
    }

    public String getToken() {
        return token;
    }

}
