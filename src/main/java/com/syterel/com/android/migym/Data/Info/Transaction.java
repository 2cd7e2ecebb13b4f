/*
 * Records one purchase, built with all four values. Afterwards only its state can change, through
 * setState; the id, type and receipt stay fixed.
 */
package com.syterel.com.android.migym.Data.Info;

import java.io.Serializable;

/**
 * A purchase kept on disk by TransactionManager: its id, state, type and the receipt data.
 */
public class Transaction implements Serializable {

	/**
	 * A fixed serial version lets records saved earlier still deserialize while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String transactionId;
	private PurchaseState state;
	private PurchaseType type;
	private String receiptData;

	public Transaction(String transactionId, PurchaseState state, PurchaseType type, String receiptData) {
		this.transactionId = transactionId;
		this.state = state;
		this.type = type;
		this.receiptData = receiptData;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public PurchaseState getState() {
		return state;
	}

	/**
	 * Changes this record in place, so every holder of the reference sees the new state.
	 */
	public void setState(PurchaseState state) {
		this.state = state;
	}

	public PurchaseType getType() {
		return type;
	}

	public String getReceiptData() {
		return receiptData;
	}
}
