package model;

/** A purchase the game asks the SDK to pay: the game's own order id and the amount in cents. */
public class PayInfo {
    private final String cpOrderId;
    private final int amount;

    public PayInfo(String cpOrderId, int amount) {
        this.cpOrderId = cpOrderId;
        this.amount = amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /** An order id and a positive amount. */
    public boolean isValid() {
        return cpOrderId != null && !cpOrderId.isEmpty() && amount > 0;
    }

    @Override
    public String toString() {
        return "PayInfo{cpOrderId=" + cpOrderId + ", amount=" + amount + "}";
    }
}
