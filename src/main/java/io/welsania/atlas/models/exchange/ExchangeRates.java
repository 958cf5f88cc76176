/*
 * Holds three quotes, brent, eur and usd, each an ExchangeRatesValue. With no setters or
 * constructor, only reflective mapping fills them; an absent quote stays null.
 */
package io.welsania.atlas.models.exchange;

public class ExchangeRates {

    private ExchangeRatesValue brent;
    private ExchangeRatesValue eur;
    private ExchangeRatesValue usd;

    public ExchangeRatesValue getBrent() {
        return brent;
    }

    public ExchangeRatesValue getEur() {
        return eur;
    }

    public ExchangeRatesValue getUsd() {
        return usd;
    }

}
