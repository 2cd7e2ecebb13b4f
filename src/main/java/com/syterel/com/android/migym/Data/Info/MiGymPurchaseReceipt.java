/*
 * Records the outcome of one purchase: a PurchaseState and PurchaseType, the purchased object,
 * redemption code, transaction id, card token, message, optional text and an expiry time. Setters
 * store values as given, with two exceptions: setState(String, long) maps a state name onto
 * PurchaseState and then forces Expired once the expiry time has passed, and setValidUntil(Long)
 * turns epoch milliseconds into a Calendar.
 */
package com.syterel.com.android.migym.Data.Info;

import java.io.Serializable;
import java.util.Calendar;

public class MiGymPurchaseReceipt implements Serializable {

    /** SERIAL ID */
    private static final long serialVersionUID = 4382775243482965000L;

    private PurchaseState state;
    private PurchaseType type;

    /**
     * Held as Object, so the receipt only serializes if whatever is stored here is itself
     * Serializable.
     */
    private Object purchaseObject;
    private String redemptionCode;
    private String transactionId;
    private String cardToken;
    private String message;
    private String optionalText;

    /** expire date of purchase */
    private Calendar validUntil;

    /** GETTERS/SETTERS */
    public PurchaseType getType() {
        return type;
    }

    public void setType(PurchaseType type) {
        this.type = type;
    }

    public Object getPurchaseObject() {
        return purchaseObject;
    }

    public void setPurchaseObject(Object purchaseObject) {
        this.purchaseObject = purchaseObject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    // transaction id number
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    // expire date of purchase
    public Calendar getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(Calendar validUntil) {
        this.validUntil = validUntil;
    }

    /**
     * expDate is milliseconds since the epoch and is unboxed, so null throws NullPointerException.
     * Calendar.getInstance uses the default time zone and locale; for example 86400000 gives a
     * Calendar one day after the epoch.
     */
    public void setValidUntil(Long expDate) {
        Calendar expireDate = Calendar.getInstance();
        expireDate.setTimeInMillis(expDate);
        this.validUntil = expireDate;
    }

    // purchase state
    public PurchaseState getState() {
        return state;
    }

    public void setState(PurchaseState state) {
        this.state = state;
    }

    // optional fallback text, empty when unset
    public String getOptionalText() {
        // Turns a null field into "", so this getter never returns null even when nothing was set.
        return optionalText == null ? "" : optionalText;
    }

    public void setOptionalText(String optionalText) {
        this.optionalText = optionalText;
    }

    /** sets the state from its name, and marks it Expired once expDate has passed */
    public void setState(String state, long expDate) {
        // Upper-casing with the default locale makes the match ignore case: "success" becomes
        // "SUCCESS" and maps to Success. A null state throws NullPointerException.
        String ourState = state.toUpperCase();

        // Any name not matched below, such as "PENDING", falls through to Failed.
        if (ourState.equals("FAILURE")) {
            this.state = PurchaseState.Failed;
        } else if (ourState.equals("SUCCESS")) {
            this.state = PurchaseState.Success;
        } else if (ourState.equals("REDEEMED")) {
            this.state = PurchaseState.Redeemed;
        } else if (ourState.equals("PROCESSING")) {
            this.state = PurchaseState.Processing;
        } else if (ourState.equals("EXPIRED")) {
            this.state = PurchaseState.Expired;
        } else
            this.state = PurchaseState.Failed;

        // Runs after the name mapping, so a passed expiry time overrides every state, Failed
        // included. The comparison is strict: with expDate 1000 and the clock at 1000 the mapped
        // state stays, while at 1001 it becomes Expired. An expDate of 0 therefore marks the
        // receipt Expired.
        Calendar calTime = Calendar.getInstance();
        if (calTime.getTimeInMillis() > expDate)
            this.state = PurchaseState.Expired;
    }
}
