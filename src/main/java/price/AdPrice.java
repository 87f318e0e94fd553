package price;

/**
 * The price an ad network reported for one show.
 */
public class AdPrice {
    public double ecpm;
    public double revenue;
    public String currency;
    public String ecpmPrecision;

    public double getEcpm() {
        return ecpm;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEcpmPrecision() {
        return ecpmPrecision;
    }
}
