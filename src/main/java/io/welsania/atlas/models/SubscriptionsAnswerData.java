/*
 * Response body of a subscriptions call: a status string and a message read from the "msg" key.
 */
package io.welsania.atlas.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SubscriptionsAnswerData {

    private String status;

    @JsonProperty("msg")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
