/*
 * One rate value; current stays 0 when the source omits it.
 */
package io.welsania.atlas.models.exchange;

public class ExchangeRatesValue {

    private float current;

    public float getCurrent() {
        return current;
    }

}
